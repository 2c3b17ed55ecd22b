/*
 * Tests the balances list and what it leads to. openTheShopWithABalance signs in as shop01 and
 * expects one row, an 80.00 balance at shop 2. It clicks that row and starts ShopDetailActivity
 * from the intent that was recorded. pay fills the payment dialog and returns the toast that
 * appears after submitting. The payment test then signs in as shop02 to check the transfer from
 * the receiving side.
 */
package com.brarino.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarino.shop.AppTestCase;
import com.brarino.shop.R;
import com.brarino.shop.infos.ShopInfo;
import com.brarino.shop.infos.TransInfo;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The balances at other shops, a shop's detail, paying it, and chatting with it. */
public class MoneyActivityTest extends AppTestCase {

	private ShopDetailActivity openTheShopWithABalance() throws InterruptedException {
		signIn("shop01", "shop123");
		MoneyActivity balances = start(MoneyActivity.class);
		ListView list = (ListView) balances.findViewById(R.id.money_listview);
		waitFor(() -> items(list).size() == 1);
		assertEquals("李四水果店", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
		assertEquals("80.00", ((TextView) row(list, 0).findViewById(R.id.tv_money)).getText().toString());
		// With a null view and id 0, this still fires the list's item listener for position 0.
		list.performItemClick(null, 0, 0);
		Intent detail = nextStarted();
		// The clicked shop travels to the detail screen as a serializable "shopinfo" extra.
		assertEquals("2", ((ShopInfo) detail.getSerializableExtra("shopinfo")).getId());
		return start(ShopDetailActivity.class, detail);
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private String pay(ShopDetailActivity shop, String money) throws InterruptedException {
		shop.findViewById(R.id.shop_pay).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.pay_money)).setText(money);
		((EditText) dialog.findViewById(R.id.et_content)).setText("买水果");
		// The toast shown before the click is kept, so the wait ends only on a toast raised by
		// this payment.
		String before = ShadowToast.getTextOfLatestToast();
		dialog.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(before));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theShopDetailShowsTheNoticeAndPaysWithinTheBalance() throws Exception {
		ShopDetailActivity shop = openTheShopWithABalance();
		waitFor(() -> "09:00-21:00".equals(text(shop, R.id.shoppdt_text)));
		assertEquals("李四水果店", text(shop, R.id.shop_title));
		assertEquals("13900139000", text(shop, R.id.zixun_phone));
		assertEquals("-不提供发票", text(shop, R.id.fapiao_tv));
		assertEquals("-可以参与其他优惠活动", text(shop, R.id.youhui_tv));
		assertEquals("-不提供停车场", text(shop, R.id.park_tv));
		assertEquals(View.GONE, shop.findViewById(R.id.other_tv).getVisibility());

		// Paying 30 from the 80.00 balance leaves 50.00 in the stub server's balance record for
		// holder 1.
		assertEquals("付款成功", pay(shop, "30"));
		assertEquals("50.00", server.api.find("balances", "holder", "1").get("consumable_balance").getAsString());
		// Asking for 60 when only 50.00 is left is refused, and the message quotes the remaining
		// balance.
		assertEquals("余额不足，当前可消费余额50.00元", pay(shop, "60"));

		signIn("shop02", "lisi888");
		TransLogActivity income = start(TransLogActivity.class);
		ListView list = (ListView) income.findViewById(R.id.trans_listview);
		waitFor(() -> items(list).size() == 1);
		TransInfo received = (TransInfo) items(list).get(0);
		assertEquals("好邻居便利店", received.getUser());
		// The receiver's log holds the 30 paid as 3000.
		assertEquals("3000", received.getMoney());
	}

	@Test
	public void theMenuOpensTheChatWhereASentTextShows() throws Exception {
		ShopDetailActivity shop = openTheShopWithABalance();
		shop.findViewById(R.id.header_ib_right_imagebutton).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.linear_get).performClick();
		Intent chatIntent = nextStarted();
		// The menu's linear_get entry opens the chat with the shop's chat user u2 and the "shop"
		// user type.
		assertEquals("u2", chatIntent.getStringExtra("userId"));
		assertEquals("shop", chatIntent.getStringExtra("usertype"));

		ChatActivity chat = start(ChatActivity.class, chatIntent);
		assertEquals("李四水果店", text(chat, R.id.top_txt));
		ListView messages = (ListView) chat.findViewById(R.id.list);
		chat.findViewById(R.id.btn_send).performClick();
		// Sending with an empty input adds no message.
		assertEquals(0, items(messages).size());
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("老板，今天有草莓吗？");
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals("老板，今天有草莓吗？", items(messages).get(0));
		// After a send, the input box is cleared.
		assertEquals("", text(chat, R.id.et_sendmessage));

		// A second chat screen with the same intent shows the earlier message, so sent messages
		// are kept between screens.
		ChatActivity again = start(ChatActivity.class, chatIntent);
		assertEquals(1, items((ListView) again.findViewById(R.id.list)).size());
	}

	@Test
	public void aReusedRowOfAShopWithoutImageShowsNoOldImage() throws Exception {
		signIn("shop01", "shop123");
		// Shop 1 loses its image, and a copy of the balance record pointed at shop 1 is added. The
		// list then holds two rows, one for the shop without an image.
		server.api.find("shops", "id", "1").addProperty("imageurl", "");
		// deepCopy keeps the edits from changing the existing balance record.
		JsonObject own = server.api.find("balances", "holder", "1").deepCopy();
		own.addProperty("shop", "1");
		server.api.data.getAsJsonArray("balances").add(own);
		ListView list = (ListView) start(MoneyActivity.class).findViewById(R.id.money_listview);
		waitFor(() -> items(list).size() == 2);
		// The row at position 1 is built on the view of row 0, and it must not show any image left
		// over from that row.
		assertNull(((ImageView) reused(list, 0, 1).findViewById(R.id.article_cover)).getDrawable());
	}
}
