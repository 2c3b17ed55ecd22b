/*
 * Drives TixianActivity, opened with 400.00 in its "money" extra, through its bank card and Alipay
 * withdrawal forms. Each test first submits an incomplete form to get the screen's own toast, then
 * fills the form and submits it to the server. submitAndReadTheResult clicks submit and returns
 * the text of the result dialog that follows. The first test also checks the row the server
 * stores, and the second checks that a refused amount stores nothing.
 */
package com.brarino.shop.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarino.shop.AppTestCase;
import com.brarino.shop.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TixianActivityTest extends AppTestCase {

	private TixianActivity tixian;

	@Before
	public void open() throws Exception {
		signIn("shop01", "shop123");
		tixian = start(TixianActivity.class, new Intent(RuntimeEnvironment.getApplication(), TixianActivity.class).putExtra("money", "400.00"));
		waitFor(() -> tixian.findViewById(R.id.submitbtn) != null);
	}

	/**
	 * Fields are looked up inside the form's container, whose content changes with the tab, so the
	 * same ids serve whichever form is shown.
	 */
	private void type(int id, String text) {
		((EditText) tixian.findViewById(R.id.framelayout_content_tixian).findViewById(id)).setText(text);
	}

	private String submitAndReadTheResult() throws InterruptedException {
		// The dialog shown before the click is kept so that the wait below accepts only a new
		// dialog, not one left over from an earlier submit.
		Dialog before = ShadowDialog.getLatestDialog();
		tixian.findViewById(R.id.submitbtn).performClick();
		// A new dialog alone is not enough: its errorState text must also be in place before it is
		// read.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.errorState) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.errorState)).getText().toString();
	}

	@Test
	public void theBankCardFormChecksItsFieldsAndRecordsTheWithdrawal() throws Exception {
		// The heading repeats the "money" extra passed in open().
		assertEquals("可提现总额400.00元", ((TextView) tixian.findViewById(R.id.tishi1)).getText().toString());
		tixian.findViewById(R.id.submitbtn).performClick();
		// With every field empty, the card number is the first one reported missing.
		assertEquals("银行卡号不能为空", ShadowToast.getTextOfLatestToast());
		type(R.id.bankcard, "6222020200001234");
		type(R.id.name, "王老板");
		type(R.id.bankname, "工商银行");
		type(R.id.money, "120");
		assertEquals("提现申请成功", submitAndReadTheResult());
		JsonArray withdraws = server.api.data.getAsJsonArray("card_withdraws");
		JsonObject last = withdraws.get(withdraws.size() - 1).getAsJsonObject();
		// The server keeps withdrawals in cents, so 120 yuan is stored as "12000".
		assertEquals("12000", last.get("money").getAsString());
		assertEquals("bank", last.get("type").getAsString());
	}

	@Test
	public void theAlipayFormShowsTheServersRefusalAboveTheBalance() throws Exception {
		((RadioGroup) tixian.findViewById(R.id.radgroup_tab)).check(R.id.zfbtixian);
		// The Alipay form has no bank name field, so its absence shows the form was replaced. The
		// submit button must also be back before typing.
		waitFor(() -> tixian.findViewById(R.id.bankname) == null && tixian.findViewById(R.id.submitbtn) != null);
		type(R.id.bankcard, "shop01@alipay.example");
		tixian.findViewById(R.id.submitbtn).performClick();
		assertEquals("支付宝姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(R.id.name, "王老板");
		type(R.id.money, "500");
		// 500 exceeds the 400.00 the server allows (recharges minus earlier withdrawals), so the
		// dialog shows the server's refusal text.
		assertEquals("可提现金额不足，最多可提现400.00元", submitAndReadTheResult());
		// The refused request adds no row, and six is the count the table holds here.
		assertEquals(6, server.api.data.getAsJsonArray("card_withdraws").size());
	}
}
