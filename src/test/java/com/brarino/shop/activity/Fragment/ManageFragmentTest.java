/*
 * Checks the ads list that MainActivity shows first after a shop signs in, with the server's data
 * reached through server.api. Before every test the shop signs in, the activity starts and the
 * test waits until the first page of five articles has arrived, so each test begins with a filled
 * list. The tests then drive the list through its footer click, pull-down, item click, a changed
 * server token and an offline start. They check the list items, the intent started next, the
 * latest toast and the stored token.
 */
package com.brarino.shop.activity.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarino.shop.AppTestCase;
import com.brarino.shop.R;
import com.brarino.shop.activity.ArticleDetailActivity;
import com.brarino.shop.activity.LoginActivity;
import com.brarino.shop.activity.MainActivity;
import com.brarino.shop.infos.ArticleInfo;
import com.brarino.shop.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ManageFragmentTest extends AppTestCase {

	private MainActivity main;
	private ListView list;

	@Before
	public void openTheAdsTab() throws Exception {
		signIn("shop01", "shop123");
		main = start(MainActivity.class);
		list = (ListView) main.findViewById(R.id.adv_mrl_relist);
		// Loading happens off the test thread, so the setup polls until the first page of five has
		// arrived instead of reading the list at once.
		waitFor(() -> items(list).size() == 5);
	}

	@Test
	public void theTabBarShowsAndTheAdsTabListsTheShopsPublishedArticles() {
		assertEquals(4, ((RadioGroup) main.findViewById(R.id.bar_bottom)).getChildCount());
		assertEquals("广告", ((TextView) main.findViewById(R.id.top_txt)).getText().toString());
		assertEquals("冬季新品上市第1期", ((ArticleInfo) items(list).get(0)).getTitle());
	}

	@Test
	public void pullingUpAppendsTheNextPageAndPullingDownReloads() throws Exception {
		// A footer click loads the next page, which adds two articles to the five (5 + 2 = 7). The
		// last of them has id 7.
		main.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> items(list).size() == 7);
		assertEquals(7, ((ArticleInfo) items(list).get(6)).getId());

		// A pull-down replaces the list with the first page again, so the count falls back from 7
		// to 5 instead of growing.
		pullDown(list);
		waitFor(() -> items(list).size() == 5);
	}

	@Test
	public void tappingAnArticleOpensItsDetail() {
		list.performItemClick(null, 1, 0);
		Intent detail = nextStarted();
		assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, ((ArticleInfo) detail.getSerializableExtra("articleinfo")).getId());
	}

	@Test
	public void aServerErrorSignsTheUserOut() throws Exception {
		// Once the server's stored token no longer matches the one the app sends, the reload fails
		// authentication. The app must then toast, finish MainActivity, start LoginActivity and
		// leave the stored token empty.
		server.api.find("shops", "username", "shop01").addProperty("token", "expired");
		pullDown(list);
		waitFor(() -> "登录验证失败，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("", SharePreferenceUtil.getInstance().getToken());
	}

	@Test
	public void pullingUpAfterAFailedFirstLoadLoadsTheFirstPage() throws Exception {
		// Clearing earlier toasts makes the wait below match only the toast raised by this offline
		// start.
		ShadowToast.reset();
		offline();
		MainActivity again = start(MainActivity.class);
		waitFor(() -> "请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
		online();
		// No page was loaded while offline, so load-more must ask for the first page: the list
		// starts at id 1 with five rows rather than skipping ahead.
		again.findViewById(R.id.xlistview_footer_content).performClick();
		ListView ads = (ListView) again.findViewById(R.id.adv_mrl_relist);
		waitFor(() -> items(ads).size() == 5);
		assertEquals(1, ((ArticleInfo) items(ads).get(0)).getId());
	}

	@Test
	public void aReusedRowOfAnArticleWithoutCoverShowsNoOldCover() throws Exception {
		// Article 2 gets a blank cover. After the reload, a row view first drawn for position 0
		// and reused for position 1 must have its image cleared, not keep the earlier cover.
		server.api.find("articles", "id", "2").addProperty("cover", "");
		pullDown(list);
		waitFor(() -> "".equals(((ArticleInfo) items(list).get(1)).getCover()));
		assertNull(((ImageView) reused(list, 0, 1).findViewById(R.id.iv_loading)).getDrawable());
	}
}
