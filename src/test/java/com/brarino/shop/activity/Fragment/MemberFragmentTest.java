/*
 * Checks the members tab. The shop's members are fetched into a local database and listed by the
 * first letter of their names. A sidebar jumps to a letter, a search box filters by name or
 * pinyin, and a tap opens a member's detail. openTheMembersTab is the one entry point: it starts
 * MainActivity, switches to the second tab, waits for the expected member count and only then
 * keeps the list. That list is what names() and every assertion read. Tests that change server
 * data reset the friends update time so that the reopened tab fetches again instead of showing
 * what it holds.
 */
package com.brarino.shop.activity.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarino.shop.AppTestCase;
import com.brarino.shop.R;
import com.brarino.shop.activity.MainActivity;
import com.brarino.shop.activity.MemberInfoActivity;
import com.brarino.shop.code.Const;
import com.brarino.shop.db.DatabaseHelper;
import com.brarino.shop.db.UserInfoTable;
import com.brarino.shop.infos.MemberItemInfo;
import com.brarino.shop.infos.ShopInfo;
import com.brarino.shop.util.SharePreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class MemberFragmentTest extends AppTestCase {

	private MainActivity main;
	private ListView list;

	@Before
	public void signInAndOpenTheMembersTab() throws Exception {
		signIn("shop01", "shop123");
		openTheMembersTab(14);
	}

	/**
	 * The list view exists only once the tab's fragment has built its view, so the wait checks for
	 * null before counting rows. The list is read again after the wait because a new activity
	 * brings a new view.
	 */
	private void openTheMembersTab(int members) throws Exception {
		main = start(MainActivity.class);
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.bar_bottom);
		tabs.check(tabs.getChildAt(1).getId());
		waitFor(() -> main.findViewById(R.id.find_listview) != null
				&& items((ListView) main.findViewById(R.id.find_listview)).size() == members);
		list = (ListView) main.findViewById(R.id.find_listview);
	}

	/**
	 * Returns the nicknames in the order the adapter holds them, so assertions see the displayed
	 * order.
	 */
	private List<String> names() {
		List<String> names = new ArrayList<>();
		for (Object item : items(list)) {
			names.add(((MemberItemInfo) item).getNickname());
		}
		return names;
	}

	@Test
	public void loadsTheMembersIntoTheDatabaseAndShowsThemByLetter() {
		assertEquals(14, Const.dbUtil.getMembers(1).size());
		assertEquals("会员", ((TextView) main.findViewById(R.id.top_txt)).getText().toString());
		List<String> names = names();
		assertEquals("陈静", names.get(0));
		assertEquals("黄勇", names.get(1));
		// within a letter, the latest follower first
		assertEquals(List.of("朱琳", "周杰", "赵敏", "张伟"), names.subList(10, 14));
		assertEquals("Z", ((MemberItemInfo) items(list).get(13)).getSortLetters());
	}

	@Test
	public void theSideBarJumpsToALetter() throws Exception {
		View sideBar = main.findViewById(R.id.sidrbar);
		// The sidebar splits its height into 27 equal slots, and the touch lands in the middle of
		// slot 22, which the test expects to select "W". For example, a bar 540 pixels high gives
		// y = 540 × 22.5 / 27 = 450.
		float y = sideBar.getHeight() * (22 + 0.5f) / 27; // "W"
		long now = SystemClock.uptimeMillis();
		sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("W", ((TextView) main.findViewById(R.id.dialog)).getText().toString());
		// Position 6 holds the first member under that letter, so selecting it scrolls the list
		// there.
		waitFor(() -> list.getFirstVisiblePosition() == 6);
		assertEquals("吴霞", ((MemberItemInfo) list.getItemAtPosition(6)).getNickname());
	}

	@Test
	public void theSearchBoxFiltersByNameOrPinyinAndClearingShowsAll() {
		EditText search = (EditText) main.findViewById(R.id.filter_edit);
		// A single character matches against the name, while "zh" matches the start of the pinyin.
		// The four matches keep the order they have in the full list, and an empty box restores
		// all 14.
		search.setText("丽");
		assertEquals(List.of("孙丽"), names());
		search.setText("zh");
		assertEquals(List.of("朱琳", "周杰", "赵敏", "张伟"), names());
		search.setText("");
		assertEquals(14, names().size());
	}

	@Test
	public void tappingAMemberOpensItsDetail() {
		list.performItemClick(null, 0, 0);
		Intent detail = nextStarted();
		// The detail activity is started with the exact intent the click produced, so it shows the
		// member carried by that intent.
		MemberInfoActivity member = start(MemberInfoActivity.class, detail);
		assertEquals("陈静", ((TextView) member.findViewById(R.id.tv_nickname)).getText().toString());
		assertEquals("本地号：13900001005", ((TextView) member.findViewById(R.id.member_username)).getText().toString());
		assertEquals("关注时间：2026-11-05 10:00", ((TextView) member.findViewById(R.id.tv_time)).getText().toString());
	}

	@Test
	public void namesWithLettersOrDigitsAreKeptAsTheyAreAndSortedByTheirFirstLetter() throws Exception {
		// Each added member copies the first one and gets the next id before it is appended (with
		// 14 members, ids 15, 16 and 17).
		JsonArray members = server.api.data.getAsJsonArray("members");
		for (String name : new String[] {"Bob Lee", "alice王", "7号"}) {
			JsonObject member = members.get(0).getAsJsonObject().deepCopy();
			member.addProperty("id", members.size() + 1);
			member.addProperty("nickname", name);
			members.add(member);
		}
		SharePreferenceUtil.getInstance().setFriendsUpdateTime(0L); // the hour's cache is over
		// 14 existing members plus the 3 added make 17.
		openTheMembersTab(17);
		List<String> names = names();
		// Latin names are kept as written and sorted by their first letter regardless of case:
		// "alice…" under A comes before "Bob…" under B and before the first C member. The name
		// starting with a digit goes last, under "#".
		assertEquals(List.of("alice王", "Bob Lee", "陈静"), names.subList(0, 3));
		assertEquals("7号", names.get(16));
		assertEquals("#", ((MemberItemInfo) items(list).get(16)).getSortLetters());
	}

	@Test
	public void aReusedRowOfAMemberWithoutTotalShowsNoOldTotal() throws Exception {
		server.api.find("members", "id", "8").remove("total"); // 黄勇, the second row
		SharePreferenceUtil.getInstance().setFriendsUpdateTime(0L);
		openTheMembersTab(14);
		waitFor(() -> ((MemberItemInfo) items(list).get(1)).getTotal() == null); // the reload, not the rows kept from before
		// The recycled row must show an empty total rather than the amount of the member it last
		// displayed.
		assertEquals("", ((TextView) reused(list, 0, 1).findViewById(R.id.member_money)).getText().toString());
	}

	@Test
	public void aShopSignedInAfterTheLastSignedOutKeepsItsOwnDatabase() throws Exception {
		SharePreferenceUtil.getInstance().Clear(); // as signing out does
		// The second shop signs in on top of a cleared state, and its own two members must be
		// listed.
		signIn("shop02", "lisi888");
		openTheMembersTab(2);
		assertEquals(List.of("郭峰", "何雪"), names());

		// shop01's table is opened first. The row written through shop02's table, which holds shop
		// 1's info, is then read straight from shop02's database. This shows the second instance
		// writes to its own shop's database and not to the one opened earlier.
		UserInfoTable.getInstance(RuntimeEnvironment.getApplication(), "shop01");
		UserInfoTable.getInstance(RuntimeEnvironment.getApplication(), "shop02")
				.add(new Gson().fromJson(server.api.find("shops", "id", "1"), ShopInfo.class));
		Cursor row = new DatabaseHelper(RuntimeEnvironment.getApplication(), "shop02").getReadableDatabase()
				.rawQuery("select nickname from userinfo_table", null);
		assertTrue(row.moveToFirst());
		assertEquals("好邻居便利店", row.getString(0));
	}
}
