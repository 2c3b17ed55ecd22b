/*
 * The host's part of the start command (README): starts the stand-in server, then the app from its
 * launcher activity under Robolectric, and prints each screen the app opens (activity and visible
 * texts) until no screen opens for ten seconds, when the app waits for the user.
 */
package shopserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void run() throws Exception {
		new ShopServer().useAsProxy();
		Application app = RuntimeEnvironment.getApplication();
		Deque<Intent> pending = new ArrayDeque<>();
		pending.add(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Dialog shown = null;
		for (int quiet = 0; quiet < 10; quiet++) {
			Intent intent = pending.poll();
			if (intent != null) {
				Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
				print("screen " + screen.getSimpleName(), activity.getWindow().getDecorView());
				quiet = 0;
			}
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			List<Intent> started = new ArrayList<>();
			for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
				started.add(next);
			}
			Collections.reverse(started);
			pending.addAll(started);
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog != shown && dialog.isShowing()) {
				shown = dialog;
				print("dialog", dialog.getWindow().getDecorView());
			}
		}
		System.out.println("== waiting for the user");
	}

	private static void print(String title, View root) {
		System.out.println("== " + title);
		printTexts(root);
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println("   " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
