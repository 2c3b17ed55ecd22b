/*
 * Base for the app's Robolectric tests. Each test gets a new ShopServer, which the app reaches as
 * its HTTP proxy, and the app's singletons are nulled so none carry state over from the previous
 * test. Helpers poll the main looper until background work answers, start activities, and read a
 * list's own rows apart from its header and footer. Others drive a pull to refresh, switch the
 * network off and on, and sign in by calling the server's API directly. After each test the server
 * must have recorded no token or password sent in cleartext.
 */
package com.brarino.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.brarino.shop.infos.Codeinfos;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.util.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Starts a fresh stand-in server for each test and clears the app's singletons of the last test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected ShopServer server;

	@Before
	public void startServer() throws Exception {
		server = new ShopServer().useAsProxy();
		// Nulls these static holders by reflection, so no instance built in an earlier test is
		// reused in this one.
		clearStatic("com.brarino.shop.util.SharePreferenceUtil", "instance");
		clearStatic("com.brarino.shop.db.DbUtil", "db");
		clearStatic("com.brarino.shop.code.Const", "dbUtil");
		clearStatic("com.brarino.shop.util.AuthCode", "mAuthCode");
		clearStatic("com.easemob.chat.EMGroupManager", "instance");
		clearStatic("com.brarino.shop.db.UserInfoTable", "instance");
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// Any entry recorded in server.cleartext fails the test once the server has stopped.
		assertEquals("token or password sent over plain http", Collections.emptyList(), server.cleartext);
	}

	private static void clearStatic(String className, String field) throws Exception {
		Field f = Class.forName(className).getDeclaredField(field);
		f.setAccessible(true);
		// A null target sets a static field, and setAccessible lets private fields be cleared too.
		f.set(null, null);
	}

	/** Runs the main looper until the condition holds, giving background tasks time to answer. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Idling first lets main-thread work that is already queued run before the first check.
		shadowOf(Looper.getMainLooper()).idle();
		boolean reached = condition.getAsBoolean();
		// Allows at most 500 rounds of 20 ms, about ten seconds, before the assertion fails.
		for (int i = 0; i < 500 && !reached; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			reached = condition.getAsBoolean();
		}
		assertTrue("condition not reached", reached);
	}

	protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
		// setup runs create, start, postCreate, resume and visible, so the views exist when this
		// returns.
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> activity) {
		return start(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
	}

	/** The rows a list shows, without its header and footer rows: as many as the list was told of. */
	protected static List<Object> items(AdapterView<?> list) {
		Adapter adapter = list.getAdapter();
		// getCount includes header and footer rows. A list with one header, one footer and a count
		// of 7 gives 5 rows.
		int shown = list.getCount();
		if (adapter instanceof HeaderViewListAdapter) {
			HeaderViewListAdapter wrapper = (HeaderViewListAdapter) adapter;
			shown -= wrapper.getHeadersCount() + wrapper.getFootersCount();
			adapter = wrapper.getWrappedAdapter();
		}
		List<Object> items = new ArrayList<>();
		// Reads from the wrapped adapter, whose index 0 is the first real row.
		for (int i = 0; adapter != null && i < shown; i++) {
			items.add(adapter.getItem(i));
		}
		return items;
	}

	/** A freshly bound view of a list's row, without its header rows. */
	protected static View row(AdapterView<?> list, int index) {
		return rowAdapter(list).getView(index, null, (ViewGroup) list);
	}

	/** The view of a list's row bound to one item, then reused for another, as a scrolling list does. */
	protected static View reused(AdapterView<?> list, int first, int then) {
		// The view from row(list, first) is passed back as convertView, so an adapter that reuses
		// views must fully rebind it.
		return rowAdapter(list).getView(then, row(list, first), (ViewGroup) list);
	}

	/** The adapter of a list's own rows, without its header and footer rows. */
	private static Adapter rowAdapter(AdapterView<?> list) {
		Adapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Drags a list down by 400 pixels from its top, as a pull to refresh. */
	protected static void pullDown(View list) {
		long now = SystemClock.uptimeMillis();
		// The finger goes down at y 10 and up at y 410, a 400 px drag, which passes the 60 dp
		// threshold at any density below about 6.6. Sending the events through dispatchTouchEvent
		// reaches both PhshListView and PullToRefreshView.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 50, 410, 0));
	}

	/** Cuts the app off from the server, as a phone without a network: its requests fail until online(). */
	protected static void offline() {
		// Pointing the proxy at port 1 makes every connection fail. online calls useAsProxy again
		// to restore the route.
		System.setProperty("http.proxyPort", "1");
		System.setProperty("https.proxyPort", "1");
	}

	protected void online() {
		server.useAsProxy();
	}

	/** Pulls a list down while offline and checks that its refresh header stops all the same. */
	protected void refreshFailsAndStops(View list) throws InterruptedException {
		View header = list.findViewById(R.id.xlistview_header_content);
		offline();
		pullDown(list);
		// The header appears synchronously during the pull, before any request answers.
		assertEquals(View.VISIBLE, header.getVisibility());
		waitFor(() -> header.getVisibility() == View.GONE);
		online();
	}

	protected static Intent nextStarted() {
		// Each call removes and returns the oldest started intent not yet read, or null if there
		// is none.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Signs the shop in on the server and stores its user as a sign-in does. */
	protected void signIn(String username, String password) {
		Map<String, String> params = new HashMap<>();
		params.put("method", "user_login");
		params.put("username", username);
		params.put("password", password);
		// Calls the server's API handler in-process rather than over HTTP, and stores the returned
		// user data so activities start signed in.
		Codeinfos info = new JsonUtil().parseInfoFromJson(server.api.handle(params), Codeinfos.class);
		SharePreferenceUtil.getInstance().setUserInfo(info.getData());
	}
}
