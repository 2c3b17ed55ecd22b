/*
 * Checks the income, expense and share-record screens against the server's paged answers.
 * pageThrough waits for the first page, then clicks the list footer to load each next page and
 * waits for the running item count given. A load past the last page must bring the "最后一页" toast,
 * and failed refreshes and load-mores must leave the lists in a usable state. TranLogAdapter must
 * clear a recycled row's title when the row's kind changes.
 */
package com.brarino.shop.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarino.shop.AppTestCase;
import com.brarino.shop.R;
import com.brarino.shop.adapter.TranLogAdapter;
import com.brarino.shop.infos.SharelogInfo;
import com.brarino.shop.infos.TransInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Income, expense and share records, each paged to its last page. */
public class TransLogActivityTest extends AppTestCase {

	@Before
	public void signInShop01() {
		signIn("shop01", "shop123");
	}

	/**
	 * counts are running totals, one per page. For example, 5, 10, 15, 16 means three full pages
	 * of five and then one row, and each wait targets the list size after that page.
	 */
	private ListView pageThrough(Activity screen, int listId, int... counts) throws InterruptedException {
		ListView list = (ListView) screen.findViewById(listId);
		waitFor(() -> items(list).size() == counts[0]);
		for (int i = 1; i < counts.length; i++) {
			int count = counts[i];
			// Each footer click asks for the next page, and the loop waits for it before clicking
			// again, so pages load in order.
			screen.findViewById(R.id.xlistview_footer_content).performClick();
			waitFor(() -> items(list).size() == count);
		}
		return list;
	}

	@Test
	public void incomeListsThePaymentsAndTransfers() throws Exception {
		TransLogActivity income = start(TransLogActivity.class);
		// Seven income rows arrive as a full page of five and a second page of two.
		ListView list = pageThrough(income, R.id.trans_listview, 5, 7);
		income.findViewById(R.id.xlistview_footer_content).performClick();
		// A further load past the last page brings this toast instead of rows.
		assertEquals("最后一页", ShadowToast.getTextOfLatestToast());
		Set<String> users = new HashSet<>();
		items(list).forEach(item -> users.add(((TransInfo) item).getUser()));
		// Each of the seven rows comes from a different payer, so the set holds seven names.
		assertEquals(7, users.size());
	}

	@Test
	public void expenseListsTheBilledClicksAndShares() throws Exception {
		PayLogActivity expense = start(PayLogActivity.class);
		// Sixteen expense rows arrive in pages of five, and only billed click and share entries
		// may appear among them.
		ListView list = pageThrough(expense, R.id.pay_listview, 5, 10, 15, 16);
		expense.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals("最后一页", ShadowToast.getTextOfLatestToast());
		for (Object item : items(list)) {
			String type = ((TransInfo) item).getType();
			assertEquals(true, type.equals("click") || type.equals("share"));
		}
		// Row 0 is the newest, as the server sorts records newest first. Its money is sent as
		// negative cents, -10, and shown as -0.10.
		View latest = row(list, 0);
		assertEquals("支出", ((TextView) latest.findViewById(R.id.trans_type)).getText().toString());
		assertEquals("-0.10", ((TextView) latest.findViewById(R.id.trans_balance)).getText().toString());
	}

	@Test
	public void shareRecordsPageThroughEveryShare() throws Exception {
		// Seventeen share records arrive as three pages of five, then two.
		ListView list = pageThrough(start(ShareListLogActivity.class), R.id.share_listview, 5, 10, 15, 17);
		// Index 16 is the last row, on the last page.
		assertEquals("文章分享", ((SharelogInfo) items(list).get(16)).getOperate_type());
	}

	@Test
	public void aFailedRefreshOrLoadMoreStopsTheExpenseAndShareLists() throws Exception {
		// Each list is loaded to its first page before its refresh is made to fail.
		refreshFailsAndStops(pageThrough(start(PayLogActivity.class), R.id.pay_listview, 5));

		ShareListLogActivity shares = start(ShareListLogActivity.class);
		refreshFailsAndStops(pageThrough(shares, R.id.share_listview, 5));
		TextView hint = (TextView) shares.findViewById(R.id.xlistview_footer_hint_textview);
		// After offline(), the load-more click is expected to fail, and the footer hint must come
		// back to its normal text.
		offline();
		shares.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> shares.getString(R.string.xlistview_footer_hint_normal).equals(hint.getText().toString()));
	}

	@Test
	public void aReusedExpenseRowOfAnotherKindKeepsNoOldTitle() {
		// A click row with an article title, then a transfer row that has none; the transfer is
		// drawn into the view made for the click.
		List<TransInfo> entries = new Gson().fromJson("[{\"type\":\"click\",\"article\":\"冬季新品\",\"money\":\"-10\",\"time\":\"1796259600\"},"
				+ "{\"type\":\"transfer\",\"user\":\"李四\",\"user_tel\":\"13900139000\",\"money\":\"500\",\"time\":\"1796259600\"}]",
				new TypeToken<List<TransInfo>>() {}.getType());
		TranLogAdapter adapter = new TranLogAdapter(start(PayLogActivity.class), entries);
		// Row 1 is drawn into the view returned for row 0, as a ListView reuses row views.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		// The click's title must not survive in the reused view.
		assertEquals("", ((TextView) row.findViewById(R.id.trans_title)).getText().toString());
	}
}
