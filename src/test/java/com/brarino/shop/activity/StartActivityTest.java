/*
 * Tests the splash screen's three paths. A first start leads to the guide, and the guide leads to
 * sign-in. A newer server version makes it ask, then download the package and offer it for
 * install. The same version goes straight to sign-in. runSplash pauses frames and steps the clock
 * itself, and then drains every intent started so far. Setting the "count" preference to 1 makes
 * the splash behave like a later start and skip the guide.
 */
package com.brarino.shop.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brarino.shop.AppTestCase;
import com.brarino.shop.R;
import com.brarino.shop.infos.ApkInfo;
import com.brarino.shop.service.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StartActivityTest extends AppTestCase {

	/**
	 * Lets the splash animation run to its end and returns the screens it started. With a newer
	 * version on the server it first waits for the update check, which runs on its own thread.
	 * Frames are paused, so that the 4 s fade runs only as the clock is moved on here, frame by frame,
	 * and not all within start() while the check may still be running.
	 */
	private List<String> runSplash(boolean newerVersion) throws Exception {
		ShadowChoreographer.setPaused(true);
		StartActivity splash = start(StartActivity.class);
		// The first 100 ms run the work the splash posts as it starts.
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		if (newerVersion) {
			// The private isupdate flag is read by reflection, and it turns true once the update
			// check has finished.
			Field isupdate = StartActivity.class.getDeclaredField("isupdate");
			isupdate.setAccessible(true);
			waitFor(() -> {
				try {
					return (Boolean) isupdate.get(splash);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			});
		} else {
			// With no newer version there is no flag to wait on, so a fixed pause gives the check
			// thread time.
			Thread.sleep(500);
		}
		// 5000 / 16 is 312 frames of 16 ms, about 4992 ms, which passes the end of the 4 s fade.
		for (int frame = 0; frame < 5000 / 16; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
		}
		List<String> started = new ArrayList<>();
		// Every intent started during the splash is collected, so callers can check for both the
		// guide and the sign-in screen.
		for (Intent next = nextStarted(); next != null; next = nextStarted()) {
			started.add(next.getComponent().getShortClassName());
		}
		return started;
	}

	@Test
	public void firstStartShowsTheGuideWhichLeadsToSignIn_secondStartSkipsIt() throws Exception {
		// as an app targeting Android 7, which refuses world-readable preferences
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		assertTrue(runSplash(false).contains(".activity.GuideActivity"));

		GuideActivity guide = start(GuideActivity.class);
		View enter = guide.findViewById(R.id.button);
		// The enter button stays hidden until the last guide page, index 2.
		assertEquals(View.GONE, enter.getVisibility());
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		// On the second run the guide is skipped and only the sign-in screen starts.
		assertEquals(List.of(".activity.LoginActivity"), runSplash(false));
	}

	@Test
	public void newerVersionAsksAndDownloadsTheApk() throws Exception {
		// The stub server's version file is replaced with version 1.1 and a download URL.
		server.files.put("/apk/shopversion.xml", ("<info><version>1.1</version>"
				+ "<url>http://www.shopserver.example/apk/shop.apk</url><description>新版本</description></info>")
				.getBytes(StandardCharsets.UTF_8));
		RuntimeEnvironment.getApplication().getSharedPreferences("count", 0).edit().putInt("count", 1).commit();

		// With a newer version the splash starts no screen and waits on the dialog.
		assertEquals(List.of(), runSplash(true));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("新版本", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the looper lets the download service start once the positive button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals("1.1", ((ApkInfo) download.getSerializableExtra("apkinfo")).getApkversion());

		// The service is run by hand with start id 1, because the test framework does not run
		// started services itself.
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		Intent[] install = new Intent[1];
		// A one-element array lets the lambda keep the install intent it found.
		waitFor(() -> (install[0] = nextStarted()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		// The file named in the install intent must match the stub package byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/apk/shop.apk")), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void sameVersionGoesOnToSignInWithoutAsking() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("count", 0).edit().putInt("count", 1).commit();
		assertEquals(List.of(".activity.LoginActivity"), runSplash(false));
		// At the same version no dialog is ever shown.
		assertNull(ShadowAlertDialog.getLatestDialog());
	}
}
