/*
 * Checks the article detail screen for article 1. It covers the article's fields, a sharer grid
 * paged from 12 to 14 by a more button, and pushing the article to customers. It also covers the
 * detail page the screen opens, the header menu's three entries, and a retry after a failed first
 * load. The article is read from the server's own data and passed in as a Gson-built extra, so the
 * screen shows what the server holds.
 */
package com.brarino.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarino.shop.AppTestCase;
import com.brarino.shop.R;
import com.brarino.shop.infos.ArticleInfo;
import com.brarino.shop.util.SharePreferenceUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ArticleDetailActivityTest extends AppTestCase {

	private ArticleDetailActivity detail;
	private GridView users;

	@Before
	public void openTheFirstArticle() throws Exception {
		signIn("shop01", "shop123");
		// server.api.find returns the stored JSON object, which is turned into the ArticleInfo
		// used as the extra.
		ArticleInfo article = new Gson().fromJson(server.api.find("articles", "id", "1"), ArticleInfo.class);
		detail = start(ArticleDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("articleinfo", article));
		users = (GridView) detail.findViewById(R.id.member_gv);
		// Setup waits for the first page of 12 sharers, so every test starts from a loaded grid.
		waitFor(() -> items(users).size() == 12);
	}

	private String text(int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheArticleAndItsSharersPagedByMore() throws Exception {
		assertEquals("冬季新品上市第1期", text(R.id.art_title));
		assertEquals("发布时间：2026-12-01 09:00", text(R.id.tv_time));
		assertEquals("500.00", text(R.id.max_money));
		assertEquals("0.50", text(R.id.share_money));
		// Grid rows are maps and are read by key.
		assertEquals("张伟", ((Map<?, ?>) items(users).get(0)).get("nickname"));

		detail.findViewById(R.id.detail_more).performClick();
		waitFor(() -> items(users).size() == 14);
		assertEquals("朱琳", ((Map<?, ?>) items(users).get(13)).get("nickname"));
	}

	@Test
	public void pushRecordsThePushOnTheServer() throws Exception {
		detail.findViewById(R.id.btn_push).performClick();
		waitFor(() -> "已推送到客户".equals(ShadowToast.getTextOfLatestToast()));
		// The push is checked against the server's stored data, not only through the toast.
		assertEquals("1", server.api.data.getAsJsonArray("pushes").get(0).getAsJsonObject().get("articleid").getAsString());
	}

	@Test
	public void theDetailPageAsksForTheArticleWithTheToken() {
		detail.findViewById(R.id.btn_art_detail).performClick();
		Intent page = nextStarted();
		assertEquals(1, page.getIntExtra("artid", 0));
		DetailInfoActivity info = start(DetailInfoActivity.class, page);
		// The loaded page must carry the token that signIn stored in preferences.
		assertEquals("https://www.shop-api.example/article.php?id=1&token=" + SharePreferenceUtil.getInstance().getToken(),
				shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void theHeaderMenuOpensDetailStatisticsAndPush() throws Exception {
		detail.findViewById(R.id.header_ib_right_imagebutton).performClick();
		// One popup holds all three entries. Each click is checked with nextStarted, which takes
		// intents in the order they were started.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.linear_get).performClick();
		assertEquals(DetailInfoActivity.class.getName(), nextStarted().getComponent().getClassName());

		menu.getContentView().findViewById(R.id.see_statics_layout).performClick();
		Intent statistics = nextStarted();
		assertEquals(AdvStatisticsActivity.class.getName(), statistics.getComponent().getClassName());
		assertEquals(1, statistics.getIntExtra("artid", 0));
		assertEquals("冬季新品上市第1期", statistics.getStringExtra("articleTitle"));

		menu.getContentView().findViewById(R.id.linear_payout).performClick();
		// The push entry starts no screen, so it is checked by the single record it adds on the
		// server.
		waitFor(() -> server.api.data.getAsJsonArray("pushes").size() == 1);
	}

	@Test
	public void moreAfterAFailedFirstLoadLoadsTheFirstPage() throws Exception {
		// Clearing earlier toasts keeps an old network toast from satisfying the wait below.
		ShadowToast.reset();
		offline();
		ArticleDetailActivity again = start(ArticleDetailActivity.class, detail.getIntent());
		waitFor(() -> "请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
		online();
		// After the failed load, more must fetch the first page of 12 rows, not a second page.
		again.findViewById(R.id.detail_more).performClick();
		GridView sharers = (GridView) again.findViewById(R.id.member_gv);
		waitFor(() -> items(sharers).size() == 12);
		assertEquals("张伟", ((Map<?, ?>) items(sharers).get(0)).get("nickname"));
	}
}
