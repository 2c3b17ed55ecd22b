/*
 * Tests group creation. NewGroupActivity refuses an empty name, or else starts
 * GroupPickContactsActivity for a result. The picker lists 14 members, filters them, and returns
 * the ticked ones. Handing that result back to NewGroupActivity creates the group on the chat
 * server with the name, public flag and members. @Before starts MainActivity and throws away the
 * intent it starts, so later lookups see only intents from the group screens.
 */
package com.brarino.shop.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.brarino.shop.AppTestCase;
import com.brarino.shop.R;
import com.brarino.shop.adapter.GroupPickAdapter;
import com.brarino.shop.infos.MemberItemInfo;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class NewGroupActivityTest extends AppTestCase {

	private NewGroupActivity newGroup;

	@Before
	public void openAfterSignIn() {
		signIn("shop01", "shop123");
		start(MainActivity.class);
		nextStarted();
		newGroup = start(NewGroupActivity.class);
	}

	private GroupPickContactsActivity namedAndPicking(String name) throws InterruptedException {
		((EditText) newGroup.findViewById(R.id.edit_group_name)).setText(name);
		newGroup.findViewById(R.id.header_ib_right_imagebutton).performClick();
		// The header button starts the picker for a result, and that intent is replayed into a
		// real picker here.
		ShadowActivity.IntentForResult pick = shadowOf(newGroup).getNextStartedActivityForResult();
		GroupPickContactsActivity picker = start(GroupPickContactsActivity.class, pick.intent);
		waitFor(() -> items((ListView) picker.findViewById(R.id.find_listview)).size() == 14);
		return picker;
	}

	@Test
	public void anEmptyNameIsRefused() {
		newGroup.findViewById(R.id.header_ib_right_imagebutton).performClick();
		assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void confirmingWithNoneTickedIsRefused() throws Exception {
		GroupPickContactsActivity picker = namedAndPicking("老顾客群");
		picker.findViewById(R.id.top_r_iv).performClick();
		// Confirming with nothing ticked shows a toast and keeps the picker open.
		assertEquals("请选择至少一个好友!", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());
	}

	@Test
	public void theSearchBoxFiltersTheMembersJustLoaded() throws Exception {
		GroupPickContactsActivity picker = namedAndPicking("老顾客群");
		((EditText) picker.findViewById(R.id.filter_edit)).setText("丽");
		assertEquals("孙丽", ((MemberItemInfo) items((ListView) picker.findViewById(R.id.find_listview)).get(0)).getNickname());
	}

	@Test
	public void theTickedMembersMakeAPublicGroup() throws Exception {
		((CheckBox) newGroup.findViewById(R.id.cb_public)).setChecked(true);
		GroupPickContactsActivity picker = namedAndPicking("老顾客群");
		ListView list = (ListView) picker.findViewById(R.id.find_listview);
		list.getChildAt(0).findViewById(R.id.cb_public).performClick(); // 陈静, member 5
		list.getChildAt(1).findViewById(R.id.cb_public).performClick(); // 黄勇, member 8
		picker.findViewById(R.id.top_r_iv).performClick();
		assertTrue(picker.isFinishing());
		// The picker returns the ticked members in its result intent with RESULT_OK.
		Intent chosen = shadowOf(picker).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

		// This delivers the picker's result back to the group screen. Creating the group runs
		// asynchronously, and the screen finishing marks the end.
		shadowOf(newGroup).receiveResult(shadowOf(newGroup).peekNextStartedActivity(), Activity.RESULT_OK, chosen);
		waitFor(newGroup::isFinishing);
		EMGroup group = EMGroupManager.getInstance().getGroupFromServer("1");
		assertEquals("老顾客群", group.getGroupName());
		assertTrue(group.isPublic());
		// The members come back in the order of the two ticked rows.
		assertEquals(List.of("u5", "u8"), group.getMembers());
	}

	@Test
	public void aPickListGivenItsMembersAtOnceOrLaterHasABoxForEachRow() throws Exception {
		ListView list = (ListView) namedAndPicking("老顾客群").findViewById(R.id.find_listview);
		List<MemberItemInfo> members = new ArrayList<>();
		items(list).forEach(item -> members.add((MemberItemInfo) item));
		// The adapter starts with only the first two members. Its checked state must then grow
		// when addListData adds two more, so that getView for row 3 works and the earlier tick
		// stays at index 0.
		GroupPickAdapter adapter = new GroupPickAdapter(newGroup, new ArrayList<>(members.subList(0, 2)), new ArrayList<String>());
		adapter.getView(0, null, null).findViewById(R.id.cb_public).performClick();
		adapter.addListData(members.subList(2, 4));
		adapter.getView(3, null, null);
		assertArrayEquals(new boolean[] {true, false, false, false}, adapter.getCheckedArray());
	}
}
