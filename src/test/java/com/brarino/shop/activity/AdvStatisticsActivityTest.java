/*
 * Checks the ad statistics screen for article 1. It covers paging the share and click tabs through
 * the footer, the billed and unbilled filters in the more popup, and the return to the first page
 * after a pause and resume. Each test signs in and opens the screen first. Rows are read through
 * AppTestCase.items and polled until the expected count appears, since loads finish in the
 * background.
 */
package com.brarino.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.brarino.shop.AppTestCase;
import com.brarino.shop.R;
import com.brarino.shop.infos.AdvStatisticsInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdvStatisticsActivityTest extends AppTestCase {

	private AdvStatisticsActivity statistics;

	@Before
	public void openTheFirstArticlesStatistics() {
		signIn("shop01", "shop123");
		statistics = start(AdvStatisticsActivity.class, new Intent(RuntimeEnvironment.getApplication(), AdvStatisticsActivity.class)
				.putExtra("artid", 1).putExtra("articleTitle", "冬季新品上市第1期"));
	}

	private ListView list() {
		// The list is looked up on each call, since a check may run before it exists.
		return (ListView) statistics.findViewById(R.id.adv_mrl_relist);
	}

	private List<Object> waitForRows(int count) throws InterruptedException {
		waitFor(() -> list() != null && items(list()).size() == count);
		return items(list());
	}

	@Test
	public void theShareTabPagesToTheLastPageWithNoRowTwice() throws Exception {
		waitForRows(5);
		// Pages hold five rows: 5, then 10, and the third page adds only 4, giving 14.
		for (int shown : new int[] {10, 14}) {
			statistics.findViewById(R.id.xlistview_footer_content).performClick();
			waitForRows(shown);
		}
		// The last-page toast is expected as soon as the short page arrives, without another
		// click.
		assertEquals("最后一页", ShadowToast.getTextOfLatestToast());
		Set<String> names = new HashSet<>();
		for (Object row : items(list())) {
			names.add(((AdvStatisticsInfo) row).getNickname());
		}
		// Fourteen distinct nicknames across 14 rows shows that no row was loaded twice across
		// pages.
		assertEquals(14, names.size());
	}

	@Test
	public void theClickTabListsTheClicks() throws Exception {
		waitForRows(5);
		((RadioGroup) statistics.findViewById(R.id.radgroup_tab)).check(R.id.radbtn_click);
		// Both tabs open with five rows, so the first row's money value is what tells the click
		// list apart from the share list.
		waitFor(() -> items(list()).size() == 5 && "0.10".equals(((AdvStatisticsInfo) items(list()).get(0)).getMoney()));
		statistics.findViewById(R.id.xlistview_footer_content).performClick();
		waitForRows(8);
	}

	@Test
	public void moreListsBilledOrUnbilledSharesAndClicks() throws Exception {
		waitForRows(5);
		statistics.findViewById(R.id.btn_more).performClick();
		// The same popup is reused for the second filter below, so its content view is kept.
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		more.getContentView().findViewById(R.id.linear_nobillingclick).performClick();
		assertEquals("黄勇", ((AdvStatisticsInfo) waitForRows(2).get(1)).getNickname());

		statistics.findViewById(R.id.btn_more).performClick();
		more.getContentView().findViewById(R.id.linear_billingshare).performClick();
		waitForRows(5);
		statistics.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals("马超", ((AdvStatisticsInfo) waitForRows(7).get(6)).getNickname());
	}

	@Test
	public void comingBackAfterPagingShowsTheFirstPageAgain() throws Exception {
		// A second activity is built here to keep its controller, which the pause and resume below
		// need.
		ActivityController<AdvStatisticsActivity> controller = Robolectric.buildActivity(AdvStatisticsActivity.class,
				statistics.getIntent()).setup();
		statistics = controller.get();
		String first = ((AdvStatisticsInfo) waitForRows(5).get(0)).getNickname();
		statistics.findViewById(R.id.xlistview_footer_content).performClick();
		waitForRows(10);
		// Pausing and resuming reloads from page one, so the list drops back to five rows with the
		// same first entry.
		controller.pause().resume();
		waitFor(() -> items(list()).size() == 5 && first.equals(((AdvStatisticsInfo) items(list()).get(0)).getNickname()));
	}
}
