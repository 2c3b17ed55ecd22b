/*
 * Tests the settings screen: the notification and wifi toggles surviving a reload, the about page,
 * clearing the cache folders, and signing out. Every test first signs in as shop01 through
 * @Before.
 */
package com.brarino.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.brarino.shop.AppTestCase;
import com.brarino.shop.R;
import com.brarino.shop.util.FileCacheUtil;
import com.brarino.shop.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;

public class SettingActivityTest extends AppTestCase {

	@Before
	public void signInShop01() {
		signIn("shop01", "shop123");
	}

	@Test
	public void theTogglesKeepTheirStateWhenTheScreenOpensAgain() throws Exception {
		SettingActivity settings = start(SettingActivity.class);
		// Notifications start switched on.
		assertTrue(((CheckBox) settings.findViewById(R.id.setting_noti)).isChecked());
		settings.findViewById(R.id.setting_noti).performClick();
		settings.findViewById(R.id.setting_wifi).performClick();

		// The reflection clears SharePreferenceUtil's static instance. The next screen then has to
		// rebuild it, so the checks prove the toggles were written out and not just held in
		// memory.
		Field instance = SharePreferenceUtil.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null); // read from storage again
		SettingActivity again = start(SettingActivity.class);
		assertFalse(((CheckBox) again.findViewById(R.id.setting_noti)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.setting_wifi)).isChecked());
	}

	@Test
	public void aboutOpensItsPage() {
		start(SettingActivity.class).findViewById(R.id.mine_setting_about).performClick();
		AboutActivity about = start(AboutActivity.class, nextStarted());
		// The about screen loads its page into the WebView.
		assertEquals("http://shop-about.example/about_us.html", shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void clearCacheEmptiesTheUsersCacheFolders() throws Exception {
		FileCacheUtil cache = FileCacheUtil.getInstance(RuntimeEnvironment.getApplication());
		File[] cached = new File[2];
		int i = 0;
		// One empty file is created in each of the HEAD and ARTICLE cache folders.
		for (FileCacheUtil.FileMode mode : new FileCacheUtil.FileMode[] {FileCacheUtil.FileMode.HEAD, FileCacheUtil.FileMode.ARTICLE}) {
			File dir = cache.getCachePath(mode);
			dir.mkdirs();
			cached[i] = new File(dir, "cached.png");
			assertTrue(cached[i++].createNewFile());
		}
		start(SettingActivity.class).findViewById(R.id.setting_clear).performClick();
		// The files are checked right after the click, so clearing must finish before performClick
		// returns.
		assertFalse(cached[0].exists());
		assertFalse(cached[1].exists());
	}

	@Test
	public void signOutAsksThenShowsTheSignInScreenWithTheUserCleared() {
		MainActivity main = start(MainActivity.class);
		// This throws away the intent MainActivity starts, so the next one read is the sign-in
		// screen started by sign-out.
		nextStarted();
		SettingActivity settings = start(SettingActivity.class);
		((ImageView) settings.findViewById(R.id.loginout_iv)).performClick();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出当前账号吗？", shadowOf(question).getMessage().toString());
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the work that follows the confirm button finish before the
		// checks.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("", SharePreferenceUtil.getInstance().getToken());
		// Signing out finishes both the main screen and the settings screen and clears the stored
		// token.
		assertTrue(main.isFinishing());
		assertTrue(settings.isFinishing());
	}
}
