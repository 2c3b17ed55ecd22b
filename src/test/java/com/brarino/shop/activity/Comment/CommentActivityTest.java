/*
 * Checks the tabbed comment screen and the older single comment list. It covers paging each tab to
 * its last page, opening a replied comment, and replying with text that is too short and then long
 * enough. It also covers failed refreshes on every list. Switching tabs can replace the list, so
 * it is looked up again each time, and loads are polled because they finish in the background.
 */
package com.brarino.shop.activity.Comment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarino.shop.AppTestCase;
import com.brarino.shop.R;
import com.brarino.shop.infos.CommentInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommentActivityTest extends AppTestCase {

	private CommentActivity comments;

	@Before
	public void open() throws Exception {
		signIn("shop01", "shop123");
		comments = start(CommentActivity.class);
		waitForRows(5);
	}

	private ListView list() {
		// The tab content sits under framelayout_content, so the lookup goes through it to reach
		// the current tab's list.
		return (ListView) comments.findViewById(R.id.framelayout_content).findViewById(R.id.comment_listview);
	}

	private void waitForRows(int count) throws InterruptedException {
		waitFor(() -> list() != null && items(list()).size() == count);
	}

	/** Pulls up until the list says it is at its last page, checking the count after each page. */
	private void pageThrough(int... counts) throws InterruptedException {
		for (int count : counts) {
			// Each footer click asks for the next page, and waitForRows checks the running total.
			comments.findViewById(R.id.xlistview_footer_content).performClick();
			waitForRows(count);
		}
		// One click past the last page must only show the toast and leave the count unchanged.
		comments.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals("最后一页", ShadowToast.getTextOfLatestToast());
		assertEquals(counts[counts.length - 1], items(list()).size());
	}

	private void openReplied() throws InterruptedException {
		RadioGroup tabs = (RadioGroup) comments.findViewById(R.id.radgroup_tab);
		tabs.check(R.id.radbtn_no_share);
		// The replied tab counts as showing only once its first row carries a reply, since the
		// other tab also has rows.
		waitFor(() -> list() != null && items(list()).size() > 0 && ((CommentInfo) items(list()).get(0)).getReply() != null);
	}

	@Test
	public void bothTabsPageThroughEveryPageOnce() throws Exception {
		// The unreplied tab reaches 7 rows with one extra page, and the replied tab reaches 6.
		pageThrough(7);
		openReplied();
		pageThrough(6);
	}

	@Test
	public void aTapOpensTheCommentWithItsDateTextAndReply() throws Exception {
		openReplied();
		// Position 1 is used because position 0 is the refresh header row, so this opens
		// items(list()).get(0).
		list().performItemClick(null, 1, 0);
		CommentInfo info = (CommentInfo) items(list()).get(0);
		CommentInfoActivity detail = start(CommentInfoActivity.class, nextStarted());
		// The comment's time is in seconds, so it is multiplied by 1000 before formatting.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(info.getTime()) * 1000)),
				((TextView) detail.findViewById(R.id.comment_time)).getText().toString());
		assertEquals("2026", ((TextView) detail.findViewById(R.id.comment_time)).getText().toString().substring(0, 4));
		assertEquals(info.getComment(), ((TextView) detail.findViewById(R.id.comment_content)).getText().toString());
		assertEquals("感谢您的支持，欢迎再次光临！", ((TextView) detail.findViewById(R.id.reply_content)).getText().toString());
		// A comment that already has a reply shows no reply button.
		assertEquals(View.GONE, detail.findViewById(R.id.btn_reply).getVisibility());
	}

	private String reply(CommentInfoActivity detail, String text) throws InterruptedException {
		detail.findViewById(R.id.btn_reply).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.et_content)).setText(text);
		// The dialog shown before submitting is remembered, so the wait ends only on a new dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		popup.getContentView().findViewById(R.id.btn_submit).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_share_tv) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_share_tv)).getText().toString();
	}

	@Test
	public void aLongEnoughReplyIsStoredAndTheCommentMovesToReplied() throws Exception {
		list().performItemClick(null, 1, 0);
		CommentInfoActivity detail = start(CommentInfoActivity.class, nextStarted());
		// A four-character reply is refused, and a longer one is accepted and stored on the
		// server.
		assertEquals("回复不能为空并要多于6个字符", reply(detail, "谢谢光临"));
		assertEquals("回复已提交", reply(detail, "谢谢您的好评，欢迎常来"));
		assertEquals("谢谢您的好评，欢迎常来", server.api.find("comments", "id", "1").get("reply").getAsString());

		openReplied();
		comments.findViewById(R.id.xlistview_footer_content).performClick();
		// The newly replied comment joins the replied tab, which now pages to 7 rows instead of 6.
		waitForRows(7);
	}

	@Test
	public void theOlderCommentListPagesThroughAllComments() throws Exception {
		// The older list is a different class in the activity package, and it pages 5, 10, 13.
		com.brarino.shop.activity.CommentActivity older = start(com.brarino.shop.activity.CommentActivity.class);
		ListView all = (ListView) older.findViewById(R.id.comment_listview);
		waitFor(() -> items(all).size() == 5);
		for (int count : new int[] {10, 13}) {
			older.findViewById(R.id.xlistview_footer_content).performClick();
			waitFor(() -> items(all).size() == count);
		}
		older.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals("最后一页", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedRefreshStopsTheHeaderOfEveryCommentList() throws Exception {
		// Each list is refreshed while offline and must hide its header once the request fails.
		refreshFailsAndStops(list());
		openReplied();
		refreshFailsAndStops(list());
		com.brarino.shop.activity.CommentActivity older = start(com.brarino.shop.activity.CommentActivity.class);
		ListView all = (ListView) older.findViewById(R.id.comment_listview);
		waitFor(() -> items(all).size() == 5);
		refreshFailsAndStops(all);
	}
}
