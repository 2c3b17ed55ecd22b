/*
 * Checks the shop's membership card: an overview of its figures, stopping it, its detail, and the
 * form that creates or edits it with its recharge styles. The server's card records, read through
 * card(), are what the tests compare against after each action. addStyle() drives the add-style
 * dialog the form opens, and the form keeps unsaved styles locally until submit. One test resets
 * the SharePreferenceUtil singleton by reflection to check that the shop's card id is kept in
 * stored preferences across a restart and the auto sign-in.
 */
package com.brarino.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarino.shop.AppTestCase;
import com.brarino.shop.R;
import com.brarino.shop.infos.RechargeStyleInfo;
import com.brarino.shop.util.SharePreferenceUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class HuiyuanCardActivityTest extends AppTestCase {

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private JsonObject card(String id) {
		return server.api.find("cards", "id", id);
	}

	@Test
	public void theOverviewShowsTheFigures_stopsTheCard_andOpensItsDetails() throws Exception {
		signIn("shop01", "shop123");
		HuiyuanCardActivity overview = start(HuiyuanCardActivity.class);
		// The recharge figure is the first to arrive; the other figures come from the same load
		// and are read once it has shown.
		waitFor(() -> "700.00".equals(text(overview, R.id.rechargeMoney)));
		assertEquals("141.00", text(overview, R.id.xiaofeiMoney));
		assertEquals("7张", text(overview, R.id.huiyuanka));
		assertEquals("400.00", text(overview, R.id.accountyue));

		overview.findViewById(R.id.detailll).performClick();
		HuiyuanCardDetailActivity detail = start(HuiyuanCardDetailActivity.class, nextStarted());
		assertEquals("好邻居会员卡", text(detail, R.id.title));
		assertEquals("充100送10元", text(detail, R.id.namesub));
		assertEquals("凭卡购物享受会员价", text(detail, R.id.intros));

		// The right header button opens a popup menu. Its stop row asks the server to stop the
		// card, which sets status "0" on card 1.
		overview.findViewById(R.id.header_ib_right_imagebutton).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.stopll).performClick();
		waitFor(() -> "会员卡已停用".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", card("1").get("status").getAsString());
	}

	@Test
	public void theCardIdSurvivesARestartAndTheAutoSignIn() throws Exception {
		signIn("shop01", "shop123");
		// The singleton is reached through its private "instance" field. Setting it to null makes
		// the next getInstance build a new one from the stored preferences.
		Field instance = SharePreferenceUtil.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null); // a new process reads the stored user again
		start(LoginActivity.class); // the auto sign-in writes that user back
		// The card id "1" must survive both the rebuild and the user that the sign-in writes back.
		assertEquals("1", SharePreferenceUtil.getInstance().getUserInfo().getCard());
		// A second reset reads back what the auto sign-in stored, not the instance it left in
		// memory.
		instance.set(null, null);
		assertEquals("1", SharePreferenceUtil.getInstance().getUserInfo().getCard());
	}

	/**
	 * Opens the style dialog, fills the recharge amount, gift and months, and confirms with the
	 * dialog's second button. The style is only added to the form's list, not sent.
	 */
	private Dialog addStyle(AddHuiyuanCardActivity form, String money, String gift, String months) {
		form.findViewById(R.id.addrechargestyle).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.rechargemoney)).setText(money);
		((EditText) dialog.findViewById(R.id.sendmoney)).setText(gift);
		((EditText) dialog.findViewById(R.id.sendbackzhouqi)).setText(months);
		dialog.findViewById(R.id.dialog_generic_btn_button2).performClick();
		return dialog;
	}

	@Test
	public void aNewCardIsSavedWithItsStylesAndShownAgain() throws Exception {
		signIn("shop02", "lisi888");
		AddHuiyuanCardActivity form = start(AddHuiyuanCardActivity.class);
		((EditText) form.findViewById(R.id.huiyuanName)).setText("李四水果卡");
		((EditText) form.findViewById(R.id.bandBAnkCard)).setText("6222 0000 1111");
		((EditText) form.findViewById(R.id.bandZfb)).setText("lisi@alipay.example");
		((EditText) form.findViewById(R.id.instruction)).setText("充50送5元 & 免配送费");
		((EditText) form.findViewById(R.id.instructionEt)).setText("水果会员专享");
		// Three styles are added locally; the middle one (300 with 40 over 12 months) is then
		// removed before submit.
		addStyle(form, "50", "5", "6");
		addStyle(form, "300", "40", "12");
		addStyle(form, "100", "12", "3");
		ListView rows = (ListView) form.findViewById(R.id.rechargetype);
		row(rows, 1).findViewById(R.id.delete).performClick(); // not saved yet: it goes with its request
		assertEquals(2, items(rows).size());
		// Submitting sends the card with the two styles left, in list order 50 then 100. The new
		// card's id is also stored in the signed-in user info.
		form.findViewById(R.id.submitbtn).performClick();
		waitFor(form::isFinishing);

		JsonObject card = card(server.api.find("shops", "username", "shop02").get("card").getAsString());
		assertEquals("李四水果卡", card.get("name").getAsString());
		assertEquals("充50送5元 & 免配送费", card.get("discount_intro").getAsString());
		JsonArray styles = card.getAsJsonArray("discount");
		assertEquals(2, styles.size());
		assertEquals("50", styles.get(0).getAsJsonObject().get("money").getAsString());
		assertEquals("100", styles.get(1).getAsJsonObject().get("money").getAsString());
		assertEquals(card.get("id").getAsString(), SharePreferenceUtil.getInstance().getUserInfo().getCard());

		// Reopening the form for a shop that now has a card loads the saved name, instruction and
		// styles back into it.
		AddHuiyuanCardActivity again = start(AddHuiyuanCardActivity.class);
		ListView styleList = (ListView) again.findViewById(R.id.rechargetype);
		waitFor(() -> items(styleList).size() == 2);
		assertEquals("李四水果卡", text(again, R.id.huiyuanName));
		assertEquals("水果会员专享", text(again, R.id.instructionEt));
		assertEquals("50", ((RechargeStyleInfo) items(styleList).get(0)).getMoney());
	}

	@Test
	public void aSavedStyleCanBeChangedOrDeletedFromTheList() throws Exception {
		signIn("shop01", "shop123");
		// The title extra opens the form for editing the shop's existing card, which already has
		// two saved styles.
		AddHuiyuanCardActivity form = start(AddHuiyuanCardActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AddHuiyuanCardActivity.class).putExtra("title", "修改会员卡"));
		ListView styles = (ListView) form.findViewById(R.id.rechargetype);
		waitFor(() -> items(styles).size() == 2);
		// A row's title is built from the recharge amount, gift and months: 100, 10 and 12.
		assertEquals("充值100元送10元（12个月）", ((TextView) styles.getChildAt(0).findViewById(R.id.title)).getText().toString());

		// Modify fills the dialog with the row's values. Only the amount changes to 150, so the
		// gift stays 10 after the update.
		styles.getChildAt(0).findViewById(R.id.modify).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("100", ((EditText) dialog.findViewById(R.id.rechargemoney)).getText().toString());
		assertEquals("10", ((EditText) dialog.findViewById(R.id.sendmoney)).getText().toString());
		((EditText) dialog.findViewById(R.id.rechargemoney)).setText("150");
		dialog.findViewById(R.id.dialog_generic_btn_button2).performClick();
		waitFor(() -> "150".equals(((RechargeStyleInfo) items(styles).get(0)).getMoney()));
		assertEquals("10", ((RechargeStyleInfo) items(styles).get(0)).getGift());

		// Deleting a saved style sends a request right away, so the server card drops from two
		// styles to one.
		styles.getChildAt(1).findViewById(R.id.delete).performClick();
		waitFor(() -> items(styles).size() == 1);
		assertEquals(1, card("1").getAsJsonArray("discount").size());
	}

	@Test
	public void aStyleGiftIsSentInWholeCentsAndALoneDecimalPointAsNone() throws Exception {
		signIn("shop01", "shop123");
		AddHuiyuanCardActivity form = start(AddHuiyuanCardActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AddHuiyuanCardActivity.class).putExtra("title", "修改会员卡"));
		waitFor(() -> items((ListView) form.findViewById(R.id.rechargetype)).size() == 2);
		// The two new styles are appended after the two saved ones, at indexes 2 and 3. Gift "2.5"
		// is sent in cents, 2.5 × 100 = 250, and "." is sent as an empty gift.
		addStyle(form, "500", "2.5", "6");
		addStyle(form, "800", ".", "6");
		form.findViewById(R.id.submitbtn).performClick();
		waitFor(form::isFinishing);
		JsonArray styles = card("1").getAsJsonArray("discount");
		assertEquals("250", styles.get(2).getAsJsonObject().get("gift").getAsString());
		assertEquals("", styles.get(3).getAsJsonObject().get("gift").getAsString());
	}
}
