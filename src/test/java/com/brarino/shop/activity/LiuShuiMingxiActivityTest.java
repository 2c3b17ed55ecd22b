/*
 * Tests the transaction-records screen and its three tabs for recharges, purchases and withdrawals
 * against the stub server. @Before signs in as shop01 and starts the screen, and the first tab
 * loads on its own. Each tab test checks a tab first, then calls pageThrough. That helper waits
 * until the list holds that tab's first page, clicks the footer for the rest and checks the
 * last-page toast. The records field is shared by list() and text(), so reassigning it makes later
 * lookups use a reopened screen.
 */
package com.brarino.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarino.shop.AppTestCase;
import com.brarino.shop.R;
import com.brarino.shop.infos.LiushuiDetailInfo;
import com.brarino.shop.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LiuShuiMingxiActivityTest extends AppTestCase {

	/**
	 * Every view lookup in the helpers goes through this field, so it must point at the screen
	 * whose list is being waited on.
	 */
	private LiuShuiMingxiActivity records;

	@Before
	public void open() throws Exception {
		signIn("shop01", "shop123");
		records = start(LiuShuiMingxiActivity.class);
	}

	private ListView list() {
		// The list sits inside the content frame that the selected tab fills, and the waits check
		// for null because it may not be there yet.
		return (ListView) records.findViewById(R.id.framelayout_contentmingxi).findViewById(R.id.adv_mrl_relist);
	}

	/** Waits for the tab whose first row is of the given type, then pages it to the last page. */
	private void pageThrough(String type, int firstPage, int all) throws InterruptedException {
		// The check needs both the row count and the first row's type. A list left from the tab
		// shown before can already hold five rows, so after switching to purchases the wait holds
		// until row 0 is "pay".
		waitFor(() -> list() != null && items(list()).size() == firstPage
				&& type.equals(((LiushuiDetailInfo) items(list()).get(0)).getType()));
		// The footer click asks for the next page. For recharges the first page has 5 rows and the
		// second brings the total to 7.
		records.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> items(list()).size() == all);
		// When loading reaches the end, the screen shows the last-page toast, and it must be the
		// latest toast here.
		assertEquals("最后一页", ShadowToast.getTextOfLatestToast());
	}

	private String text(int id) {
		return ((TextView) records.findViewById(id)).getText().toString();
	}

	@Test
	public void theRechargeTabPagesWithItsSummaryAndOpensARecord() throws Exception {
		pageThrough("recharge", 5, 7);
		// Each tab has its own summary view, and the recharge summary is tishi1.
		assertEquals("共充值2次，总额700.00元。", text(R.id.tishi1));
		View row = row(list(), 0);
		row.findViewById(R.id.rootll).performClick();
		// The row click only records an intent, so the detail screen is built here from the intent
		// nextStarted returns.
		RechargeDetailActivity detail = start(RechargeDetailActivity.class, nextStarted());
		assertEquals("100.0", ((TextView) detail.findViewById(R.id.money)).getText().toString());
		// The detail must show the same formatted time as the row it came from.
		assertEquals(((TextView) row.findViewById(R.id.time)).getText().toString(),
				((TextView) detail.findViewById(R.id.time)).getText().toString());
	}

	@Test
	public void theConsumptionTabPages_andARecordsRemarkIsSavedAndShownAgain() throws Exception {
		((RadioGroup) records.findViewById(R.id.radgroup_tab)).check(R.id.xiaofei);
		pageThrough("pay", 5, 6);
		assertEquals("共消费2次，总额141.00元。", text(R.id.tishi2));
		// After the pull-down the list drops back to 5 rows and one footer click gives 6 again.
		// That shows the refresh restarted the page count and did not go on from page two.
		pullDown(list()); // a refresh pages again from the first page
		waitFor(() -> items(list()).size() == 5);
		records.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> items(list()).size() == 6);

		row(list(), 0).findViewById(R.id.rootll).performClick();
		XiaofeiDetailActivity detail = start(XiaofeiDetailActivity.class, nextStarted());
		assertEquals("21.0", ((TextView) detail.findViewById(R.id.money)).getText().toString());
		// The right header button opens a popup menu, and its linear_get entry opens the remark
		// dialog.
		detail.findViewById(R.id.header_ib_right_imagebutton).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.linear_get).performClick();
		Dialog remark = ShadowDialog.getLatestDialog();
		((EditText) remark.findViewById(R.id.sendbackzhouqi)).setText("已送货上门");
		remark.findViewById(R.id.dialog_generic_btn_button2).performClick();
		waitFor(() -> "备注已保存".equals(ShadowToast.getTextOfLatestToast()));
		// The saved text must reach record 8 in the stub server's card_records table.
		assertEquals("已送货上门", server.api.find("card_records", "id", "8").get("shopremark").getAsString());

		// A new screen loads its rows again, so the remark seen below comes from the reloaded data
		// and not from the old row.
		LiuShuiMingxiActivity reopened = start(LiuShuiMingxiActivity.class);
		((RadioGroup) reopened.findViewById(R.id.radgroup_tab)).check(R.id.xiaofei);
		records = reopened;
		waitFor(() -> list() != null && items(list()).size() == 5
				&& "已送货上门".equals(((LiushuiDetailInfo) items(list()).get(0)).getShopremark()));
	}

	@Test
	public void theWithdrawalTabPagesWithItsOwnSummary() throws Exception {
		// The wait lets the recharge tab finish its first load before the data changes and the tab
		// switches. The assertion after paging then shows that loading withdrawals leaves the
		// recharge summary unchanged.
		waitFor(() -> text(R.id.tishi1).startsWith("共充值"));
		// With endtime emptied, withdrawal 1 shows an empty end time in its detail.
		server.api.find("card_withdraws", "id", "1").addProperty("endtime", ""); // not paid yet
		((RadioGroup) records.findViewById(R.id.radgroup_tab)).check(R.id.tixian);
		pageThrough("bank", 5, 6);
		assertEquals("共提现2次，总额300.00元。", text(R.id.tishi3));
		assertEquals("共充值2次，总额700.00元。", text(R.id.tishi1));
		row(list(), 0).findViewById(R.id.rootll).performClick();
		TixianDetailActivity detail = start(TixianDetailActivity.class, nextStarted());
		assertEquals("50.0", ((TextView) detail.findViewById(R.id.money)).getText().toString());
		// The expected text comes from the same Utils.getDateFromLong call, so the test does not
		// hard-code a formatted date.
		assertEquals(Utils.getDateFromLong(1796259600), ((TextView) detail.findViewById(R.id.time_start)).getText().toString());
		assertEquals("", ((TextView) detail.findViewById(R.id.time_end)).getText().toString());
		// Row 1 keeps its end time, so its detail shows it formatted the same way.
		row(list(), 1).findViewById(R.id.rootll).performClick();
		detail = start(TixianDetailActivity.class, nextStarted());
		assertEquals(Utils.getDateFromLong(1796432400), ((TextView) detail.findViewById(R.id.time_end)).getText().toString());
	}

	@Test
	public void pullingUpAfterAFailedFirstLoadLoadsTheFirstPageOfEachTab() throws Exception {
		// The reset clears toasts from earlier screens, so the wait below can end only on this
		// screen's network-error toast.
		ShadowToast.reset();
		offline();
		records = start(LiuShuiMingxiActivity.class); // the recharge tab first
		// Each tab first fails to load while offline. After going back online, a footer click must
		// bring in the first 5 rows and not a second page.
		for (int tab : new int[] {R.id.chognzhi, R.id.xiaofei, R.id.tixian}) {
			((RadioGroup) records.findViewById(R.id.radgroup_tab)).check(tab);
			waitFor(() -> "请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
			online();
			records.findViewById(R.id.xlistview_footer_content).performClick();
			waitFor(() -> list() != null && items(list()).size() == 5);
			ShadowToast.reset();
			// Going offline again before the next tab is checked makes that tab's first load fail
			// too.
			offline();
		}
	}
}
