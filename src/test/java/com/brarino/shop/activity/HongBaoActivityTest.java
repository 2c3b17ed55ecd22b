/*
 * Checks creating red packets and viewing who claimed them. open() signs in, starts
 * HongBaoActivity and waits until the intro mentions an amount, which means the shop's limit has
 * loaded. send() fills the count, amount and remark fields and taps send. lastRed() reads the
 * newest packet from the server's reds array, so tests check what the server stored and the shop's
 * balance after it. The detail tests start HongbaoDetailsActivity with a "redid" extra and page
 * its claimant list through the footer.
 */
package com.brarino.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarino.shop.AppTestCase;
import com.brarino.shop.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HongBaoActivityTest extends AppTestCase {

	/**
	 * The intro gains its amount only after the shop's data has loaded, so waiting on it means
	 * every field reads loaded values.
	 */
	private HongBaoActivity open(String user, String password) throws InterruptedException {
		signIn(user, password);
		HongBaoActivity hongbao = start(HongBaoActivity.class);
		waitFor(() -> hongbao.findViewById(R.id.intro) != null
				&& ((TextView) hongbao.findViewById(R.id.intro)).getText().toString().contains("元"));
		return hongbao;
	}

	private void send(HongBaoActivity hongbao, String count, String money, String remark) {
		((EditText) hongbao.findViewById(R.id.hongbaoCount)).setText(count);
		((EditText) hongbao.findViewById(R.id.hongbaoMOney)).setText(money);
		((EditText) hongbao.findViewById(R.id.liuyan)).setText(remark);
		hongbao.findViewById(R.id.send_red).performClick();
	}

	/**
	 * The newest packet is the last element of the server's reds array.
	 */
	private JsonObject lastRed() {
		return server.api.data.getAsJsonArray("reds").get(server.api.data.getAsJsonArray("reds").size() - 1).getAsJsonObject();
	}

	@Test
	public void theNormalTabChecksItsFieldsThenCreatesAPacket() throws Exception {
		HongBaoActivity hongbao = open("shop01", "shop123");
		assertEquals("每人将获得固定金额，您当前的单个金额上线为200.0元", ((TextView) hongbao.findViewById(R.id.intro)).getText().toString());
		// Each empty required field raises its own toast and sends nothing, so the later
		// successful send is the only request.
		send(hongbao, "", "2", "");
		assertEquals("红包个数不能为空", ShadowToast.getTextOfLatestToast());
		send(hongbao, "3", "", "");
		assertEquals("单个金额不能为空", ShadowToast.getTextOfLatestToast());

		// On the normal tab the amount is per packet, so three packets of 2.50 cost 3 × 2.50 =
		// 7.50. The balance drops from 5000 to 4992.50, and the new packet's id 3 comes back in
		// the result intent.
		send(hongbao, "3", "2.50", "恭喜发财");
		waitFor(hongbao::isFinishing);
		Intent result = shadowOf(hongbao).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(hongbao).getResultCode());
		assertEquals(3, result.getIntExtra("id", 0));
		assertEquals("普通红包", result.getStringExtra("title"));
		assertEquals("7.50", lastRed().get("money").getAsString());
		assertEquals("恭喜发财", lastRed().get("remark").getAsString());
		assertEquals("4992.50", server.api.find("shops", "username", "shop01").get("money").getAsString());
	}

	@Test
	public void theRandomTabCreatesAPacketOfTheTotal() throws Exception {
		HongBaoActivity hongbao = open("shop01", "shop123");
		((RadioGroup) hongbao.findViewById(R.id.radgroup_tab)).check(R.id.randomHB);
		waitFor(() -> "总金额".equals(((TextView) hongbao.findViewById(R.id.jietishi)).getText().toString()));
		send(hongbao, "4", "10", "");
		waitFor(hongbao::isFinishing);
		assertEquals("随机红包", shadowOf(hongbao).getResultIntent().getStringExtra("title"));
		assertEquals("random", lastRed().get("type").getAsString());
		assertEquals("4990.00", server.api.find("shops", "username", "shop01").get("money").getAsString());
	}

	@Test
	public void anAmountAboveTheBalanceIsRefused() throws Exception {
		HongBaoActivity hongbao = open("shop02", "lisi888");
		// Two packets of 200 would cost 400, more than shop02's 300, so the send is refused. The
		// activity stays open and the balance is unchanged.
		send(hongbao, "2", "200", "");
		waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(hongbao.isFinishing());
		assertEquals("300.00", server.api.find("shops", "username", "shop02").get("money").getAsString());
	}

	@Test
	public void theDetailsListTheClaimantsPagedToTheLast() throws Exception {
		signIn("shop01", "shop123");
		HongbaoDetailsActivity details = start(HongbaoDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HongbaoDetailsActivity.class).putExtra("redid", "1").putExtra("get", true));
		ListView list = (ListView) details.findViewById(R.id.listview);
		waitFor(() -> items(list).size() == 5);
		assertEquals("好邻居便利店的红包", ((TextView) details.findViewById(R.id.title)).getText().toString());
		assertEquals("新年快乐", ((TextView) details.findViewById(R.id.des)).getText().toString());
		// The header compares the claimed count and money with the packet's number and total: 5 of
		// 8 packets, 6.25 of 10.00.
		assertEquals("已领取5/8个，共6.25/10.00元", ((TextView) details.findViewById(R.id.checkdetails)).getText().toString());
		assertEquals("共10.00", ((TextView) details.findViewById(R.id.money)).getText().toString());

		// The first footer click adds the second page (5 + 2 = 7). The next click only toasts that
		// this is the last page and adds nothing.
		details.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> items(list).size() == 7);
		details.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals("最后一页", ShadowToast.getTextOfLatestToast());
		assertEquals(7, items(list).size());

		// Without the "get" extra the header shows the fully claimed wording and totals instead of
		// the claimed/total pair.
		HongbaoDetailsActivity claimed = start(HongbaoDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HongbaoDetailsActivity.class).putExtra("redid", "2"));
		waitFor(() -> "已领完".equals(((TextView) claimed.findViewById(R.id.money)).getText().toString()));
		assertEquals("共领取2个红包，共3.00元", ((TextView) claimed.findViewById(R.id.checkdetails)).getText().toString());
		// one page: the page after it comes back empty as the last, and the next load-more ends
		TextView hint = (TextView) claimed.findViewById(R.id.xlistview_footer_hint_textview);
		// Clearing toasts first means the toast checked after the second click cannot be left over
		// from the first.
		ShadowToast.reset();
		claimed.findViewById(R.id.xlistview_footer_content).performClick();
		// The footer hint returns to its normal text once the first load-more has finished, so the
		// second click comes after that empty page.
		waitFor(() -> claimed.getString(R.string.xlistview_footer_hint_normal).equals(hint.getText().toString()));
		claimed.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals("最后一页", ShadowToast.getTextOfLatestToast());
		assertEquals(2, items((ListView) claimed.findViewById(R.id.listview)).size());
	}

	@Test
	public void aPacketWhoseCentsAddUpIsShownFullyClaimed() throws Exception {
		signIn("shop01", "shop123");
		// Packet 3 is a copy of packet 2, set to a total of 0.33 in 3 parts. A third claimant is
		// copied from the first, and every claimant gets 0.11. Adding 0.11 three times must reach
		// the 0.33 total, so the packet shows as fully claimed.
		JsonObject red = server.api.find("reds", "id", "2").deepCopy();
		red.addProperty("id", 3);
		red.addProperty("money", "0.33");
		red.addProperty("number", 3);
		JsonArray users = red.getAsJsonArray("users");
		users.add(users.get(0).deepCopy());
		users.forEach(user -> user.getAsJsonObject().addProperty("money", "0.11"));
		server.api.data.getAsJsonArray("reds").add(red);
		HongbaoDetailsActivity details = start(HongbaoDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HongbaoDetailsActivity.class).putExtra("redid", "3"));
		waitFor(() -> items((ListView) details.findViewById(R.id.listview)).size() == 3);
		assertEquals("已领完", ((TextView) details.findViewById(R.id.money)).getText().toString());
	}

	@Test
	public void aLoneDecimalPointCountsAsNoAmountYetOnBothTabs() throws Exception {
		// A lone "." in the amount field must count as zero, showing ￥0.00 instead of failing to
		// parse. Both tabs are checked because each computes the total itself.
		HongBaoActivity hongbao = open("shop01", "shop123");
		((EditText) hongbao.findViewById(R.id.hongbaoCount)).setText("3");
		((EditText) hongbao.findViewById(R.id.hongbaoMOney)).setText(".");
		assertEquals("￥0.00", ((TextView) hongbao.findViewById(R.id.moneyTotal)).getText().toString());
		((RadioGroup) hongbao.findViewById(R.id.radgroup_tab)).check(R.id.randomHB);
		waitFor(() -> "总金额".equals(((TextView) hongbao.findViewById(R.id.jietishi)).getText().toString()));
		((EditText) hongbao.findViewById(R.id.hongbaoMOney)).setText(".");
		assertEquals("￥0.00", ((TextView) hongbao.findViewById(R.id.moneyTotal)).getText().toString());
	}
}
