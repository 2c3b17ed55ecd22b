/*
 * Checks the list of card members and the screens it leads to. The member list pages in through
 * the footer until the last page. A tap opens a member's detail, and from there the member's
 * records open, shown in a fragment whose radio tabs switch between kinds of record. The helpers
 * find the records list inside that fragment's container and return -1 while it does not exist
 * yet, so the waits keep polling until it does.
 */
package com.brarino.shop.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarino.shop.AppTestCase;
import com.brarino.shop.R;
import com.brarino.shop.infos.HuiyuanInfo;
import com.brarino.shop.infos.LiushuiDetailInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

public class HuiyuanListsActivityTest extends AppTestCase {

	@Test
	public void theCardMembersPageToTheLastAndATapOpensThatMembersRecords() throws Exception {
		signIn("shop01", "shop123");
		HuiyuanListsActivity members = start(HuiyuanListsActivity.class);
		ListView list = (ListView) members.findViewById(R.id.huiyuan_relist);
		waitFor(() -> items(list).size() == 5);
		// The footer click brings the second page of two more rows, and the last-page toast comes
		// with that same load.
		members.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> items(list).size() == 7);
		assertEquals("最后一页", ShadowToast.getTextOfLatestToast());
		// Seven distinct user ids among seven rows show the second page added new members and
		// repeated none of the first page.
		Set<String> users = new HashSet<>();
		items(list).forEach(item -> users.add(((HuiyuanInfo) item).getUser()));
		assertEquals(7, users.size());

		list.performItemClick(null, 6, 0); // the sixth row, from the second page
		Intent detailIntent = nextStarted();
		assertEquals("6", ((HuiyuanInfo) detailIntent.getSerializableExtra("info")).getUser());
		HuiyuanDetailActivity detail = start(HuiyuanDetailActivity.class, detailIntent);
		assertEquals("杨磊", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals("10000006", ((TextView) detail.findViewById(R.id.cardnum)).getText().toString());

		detail.findViewById(R.id.tomingxill).performClick();
		HuiyuanLiuShuiDetailActivity records = start(HuiyuanLiuShuiDetailActivity.class, nextStarted());
		// The records open on the first tab with a single entry of 10000. Checking the other tab
		// replaces it with a single entry of 2600.
		waitFor(() -> rows(records) == 1 && "10000".equals(first(records).getMoney()));
		((RadioGroup) records.findViewById(R.id.radgroup_tab)).check(R.id.xiaofei);
		waitFor(() -> rows(records) == 1 && "2600".equals(first(records).getMoney()));
	}

	/**
	 * The records list lives inside the fragment put into the framelayout_contentmingxi container,
	 * so it is looked up through that container. It is null until the fragment's view exists.
	 */
	private static ListView recordList(HuiyuanLiuShuiDetailActivity records) {
		return (ListView) records.findViewById(R.id.framelayout_contentmingxi).findViewById(R.id.adv_mrl_relist);
	}

	/**
	 * -1 stands for "no list yet", which no expected row count can match.
	 */
	private static int rows(HuiyuanLiuShuiDetailActivity records) {
		return recordList(records) == null ? -1 : items(recordList(records)).size();
	}

	private static LiushuiDetailInfo first(HuiyuanLiuShuiDetailActivity records) {
		return (LiushuiDetailInfo) items(recordList(records)).get(0);
	}
}
