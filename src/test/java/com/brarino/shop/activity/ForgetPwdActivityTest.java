/*
 * Checks the forgotten password screen. A phone number is validated before a code is sent by SMS,
 * and the reset form is checked field by field. A valid reset changes the password on the server,
 * after which only the new password signs in. The code is read from the AuthCode singleton once
 * the server has recorded the SMS, and AppTestCase clears that singleton before each test.
 */
package com.brarino.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import com.brarino.shop.AppTestCase;
import com.brarino.shop.R;
import com.brarino.shop.util.AuthCode;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ForgetPwdActivityTest extends AppTestCase {

	private ForgetPwdActivity forget;

	@Before
	public void open() {
		forget = start(ForgetPwdActivity.class);
	}

	private void type(int id, String text) {
		((EditText) forget.findViewById(id)).setText(text);
	}

	private String requestCode(String phone) throws InterruptedException {
		type(R.id.reg_user_et, phone);
		forget.findViewById(R.id.forget_one_btn).performClick();
		// The server records each SMS, so once one appears the code has been made and sent.
		waitFor(() -> !server.api.sentSms.isEmpty());
		return AuthCode.getInstance(forget).getAuthcode();
	}

	private void submit(String code, String password, String again, String expectedToast) {
		type(R.id.forget_two_edt, code);
		type(R.id.reg_pwd_et, password);
		type(R.id.reg_repwd_et, again);
		forget.findViewById(R.id.reg_sub_btn).performClick();
		// Validation errors show a toast at once on click, so they are checked without waiting. A
		// null skips the check for submits that go to the server.
		if (expectedToast != null) {
			assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aBadNumberIsRefused_aGoodOneGetsTheCodeBySmsAndTheButtonCountsDown() throws Exception {
		type(R.id.reg_user_et, "12345");
		forget.findViewById(R.id.forget_one_btn).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

		String code = requestCode("13800138000");
		assertTrue(server.api.sentSms.get(0), server.api.sentSms.get(0).startsWith("13800138000: 您的短信验证码" + code));
		Button button = (Button) forget.findViewById(R.id.forget_one_btn);
		// After sending, the button is disabled and shows only digits while it counts down.
		assertFalse(button.isClickable());
		assertTrue(button.getText().toString().matches("\\d+"));
	}

	@Test
	public void theResetIsCheckedThenChangesThePasswordOnTheServer() throws Exception {
		String code = requestCode("13800138000");
		// Checks run in this order: a wrong code (the real one with 1 appended), a password
		// shorter than 6, an empty repeat, and a mismatch, with each failing submit triggering one
		// error.
		submit(code + "1", "newpass1", "newpass1", "验证码错误");
		submit(code, "12345", "12345", "密码不能少于6位");
		submit(code, "newpass1", "", "请再次输入密码");
		submit(code, "newpass1", "newpass2", "两次输入的密码不一致");
		submit(code, "newpass1", "newpass1", null);
		waitFor(forget::isFinishing);
		assertEquals("密码已修改", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		LoginActivity login = start(LoginActivity.class);
		// The old password is refused, and the new one signs in and opens MainActivity.
		type(login, "shop01", "shop123");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(login, "shop01", "newpass1");
		waitFor(login::isFinishing);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void anUnknownNumberShowsTheServersRefusal() throws Exception {
		String code = requestCode("13500000000");
		submit(code, "newpass1", "newpass1", null);
		// A number with no account still gets a code, but the server refuses the reset in an alert
		// and the screen stays open.
		waitFor(() -> "该手机号码没有注册".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertFalse(forget.isFinishing());
	}

	private static void type(LoginActivity login, String username, String password) {
		((EditText) login.findViewById(R.id.login_username_et)).setText(username);
		((EditText) login.findViewById(R.id.login_password_et)).setText(password);
		login.findViewById(R.id.btn_login_sub).performClick();
	}
}
