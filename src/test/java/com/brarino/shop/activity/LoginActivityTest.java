/*
 * Tests the sign-in screen against the stub server: a right and a wrong password, the password
 * visibility toggle, and skipping the screen when a token is already stored. signInWith always
 * starts a fresh LoginActivity, fills both fields and submits without waiting, so each test waits
 * for its own sign of the asynchronous result. Success is checked through the stored preferences
 * and the screen that is started next.
 */
package com.brarino.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.brarino.shop.AppTestCase;
import com.brarino.shop.R;
import com.brarino.shop.code.Const;
import com.brarino.shop.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

	private LoginActivity signInWith(String username, String password) {
		LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_username_et)).setText(username);
		((EditText) login.findViewById(R.id.login_password_et)).setText(password);
		login.findViewById(R.id.btn_login_sub).performClick();
		return login;
	}

	@Test
	public void rightPasswordStoresTheUserAndOpensTheMainScreen() throws Exception {
		LoginActivity login = signInWith("shop01", "shop123");
		// The request runs in the background, and the screen finishing is the sign that it
		// succeeded.
		waitFor(login::isFinishing);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		SharePreferenceUtil prefs = SharePreferenceUtil.getInstance();
		assertEquals("shop01", prefs.getUsername());
		// The stored token must match the token the stub server holds for shop01.
		assertEquals(server.api.find("shops", "username", "shop01").get("token").getAsString(), prefs.getToken());

		// Starting the main screen after sign-in is what leaves Const.dbUtil set.
		start(MainActivity.class);
		assertNotNull(Const.dbUtil);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage_andTheNameIsOfferedNextTime() throws Exception {
		LoginActivity login = signInWith("shop01", "wrong");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// A failed attempt starts no screen and leaves the stored token empty.
		assertNull(nextStarted());
		assertEquals("", SharePreferenceUtil.getInstance().getToken());

		// A new sign-in screen offers the name from the failed attempt in its autocomplete list.
		ListAdapter history = ((AutoCompleteTextView) start(LoginActivity.class).findViewById(R.id.login_username_et)).getAdapter();
		assertEquals("shop01", history.getItem(0));
	}

	@Test
	public void theEyeTogglesThePasswordsVisibility() {
		LoginActivity login = start(LoginActivity.class);
		EditText password = (EditText) login.findViewById(R.id.login_password_et);
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		long now = SystemClock.uptimeMillis();
		// An ACTION_UP one pixel inside the right edge, at y 5, lands on the eye area. Sending the
		// same event twice switches to plain text and then back to hidden.
		MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, password.getWidth() - 1, 5, 0);
		password.dispatchTouchEvent(up);
		assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		password.dispatchTouchEvent(up);
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void storedTokenSignsInToTheChatAtOnce() {
		// signIn stores a token before the screen starts, so LoginActivity finishes at once and
		// opens MainActivity.
		signIn("shop01", "shop123");
		LoginActivity login = start(LoginActivity.class);
		assertTrue(login.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
