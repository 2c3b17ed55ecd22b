/*
 * Tests the invitation notice screen. It writes two invitation rows straight into the signed-in
 * user's database table through DatabaseHelper, opens the screen, and checks that the rows are
 * listed newest first. It then checks that the right header button empties both the list and the
 * table.
 */
package com.brarino.shop.activity;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import com.brarino.shop.AppTestCase;
import com.brarino.shop.R;
import com.brarino.shop.db.DatabaseHelper;
import com.brarino.shop.easemob.DemoDBManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NewFriendsMsgActivityTest extends AppTestCase {

	@Test
	public void listsTheInvitationsAndDeleteEmptiesTableAndScreen() {
		signIn("shop01", "shop123");
		DemoDBManager.getInstance().getMessagesList();
		// The database is opened under the user name shop01, and the screen listing both rows
		// shows it is the one the manager reads.
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication(), "shop01").getWritableDatabase();
		for (String from : new String[] {"u3", "u7"}) {
			ContentValues values = new ContentValues();
			values.put("username", from);
			values.put("reason", "申请加入老顾客群");
			db.insert(DemoDBManager.TABLE_NAME, null, values);
		}

		NewFriendsMsgActivity notices = start(NewFriendsMsgActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.list);
		assertEquals(2, items(list).size());
		// u7 was inserted last and appears at the top.
		assertEquals("u7", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

		notices.findViewById(R.id.header_ib_right_imagebutton).performClick();
		assertEquals(0, items(list).size());
		assertEquals(0, DemoDBManager.getInstance().getMessagesList().size());
	}
}
