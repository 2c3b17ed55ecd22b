/*
 * Tests the shop profile screen. openFromTheMineTab starts MainActivity, switches the bottom bar
 * to its fourth tab, and waits until the nickname shows. It then clicks the header and builds
 * UserInfoActivity from the intent that was started. edit replays the round trip through
 * EditMyInfoActivity and hands its result back to the profile. Saved fields and an uploaded logo
 * must still be there when the profile is opened again.
 */
package com.brarino.shop.activity.Shopinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarino.shop.AppTestCase;
import com.brarino.shop.R;
import com.brarino.shop.activity.MainActivity;
import com.brarino.shop.infos.ShopInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The shop's profile, opened from the logo on the mine tab. */
public class UserInfoActivityTest extends AppTestCase {

	/**
	 * The field holds the main screen from the latest openFromTheMineTab, so the logo test can
	 * click its header a second time.
	 */
	private MainActivity main;

	@Before
	public void signInShop01() {
		signIn("shop01", "shop123");
	}

	private UserInfoActivity openFromTheMineTab() throws InterruptedException {
		main = start(MainActivity.class);
		nextStarted();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.bar_bottom);
		// Child 3 is the fourth button of the bottom bar.
		tabs.check(tabs.getChildAt(3).getId());
		// A filled nickname shows the shop's data has loaded before the header is clicked to pass
		// it on.
		waitFor(() -> main.findViewById(R.id.nickname_tv) != null
				&& ((TextView) main.findViewById(R.id.nickname_tv)).getText().length() > 0);
		main.findViewById(R.id.relativeLayout).performClick();
		return start(UserInfoActivity.class, nextStarted());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheFieldsAndSavesAnEditedTelAndAddress() throws Exception {
		UserInfoActivity profile = openFromTheMineTab();
		assertEquals("好邻居便利店", text(profile, R.id.tv_nickname_content));
		assertEquals("13800138000", text(profile, R.id.tv_tel_content));
		assertEquals("社区便利店，24小时营业", text(profile, R.id.tv_des_content));

		edit(profile, R.id.ll_tel, "010-66668888");
		// The address includes an ampersand, and the check on reopening requires it to come back
		// unchanged.
		edit(profile, R.id.ll_address, "朝阳路1号 & 2号");
		assertEquals("010-66668888", text(profile, R.id.tv_tel_content));

		// A freshly opened profile must show both saved values.
		UserInfoActivity reopened = openFromTheMineTab();
		assertEquals("010-66668888", text(reopened, R.id.tv_tel_content));
		assertEquals("朝阳路1号 & 2号", text(reopened, R.id.tv_address_content));
	}

	private void edit(UserInfoActivity profile, int row, String value) throws InterruptedException {
		profile.findViewById(row).performClick();
		ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
		EditMyInfoActivity editor = start(EditMyInfoActivity.class, request.intent);
		((EditText) editor.findViewById(R.id.et_content)).setText(value);
		editor.findViewById(R.id.header_ib_right_imagebutton).performClick();
		// Saving runs in the background, and the editor finishing marks the end.
		waitFor(editor::isFinishing);
		// The editor's result code and intent are delivered to the profile as its result for the
		// request.
		shadowOf(profile).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	@Test
	public void aLogoPickedFromTheGalleryIsCroppedAndUploaded() throws Exception {
		UserInfoActivity profile = openFromTheMineTab();
		profile.findViewById(R.id.iv_portrait).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.pickPhotoBtn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		// The picked image is stood in by a media-store content URI for image 7.
		Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
		shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
		// The gallery result leads to a crop request on the same URI.
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());

		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		// The cropped bitmap comes back in the "data" extra, and uploading it ends with the upload
		// toast.
		shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitFor(() -> "头像已上传".equals(ShadowToast.getTextOfLatestToast()));
		String logo = server.api.find("shops", "username", "shop01").get("imageurl").getAsString();
		// The stub server must now hold a new logo URL of the upload pattern.
		assertTrue(logo, logo.matches("http://www.shopserver.example/images/upload\\d+\\.jpg"));

		openFromTheMineTab();
		main.findViewById(R.id.relativeLayout).performClick();
		// The ShopInfo passed on by the main screen's header must carry the new logo URL.
		assertEquals(logo, ((ShopInfo) nextStarted().getSerializableExtra("shopinfo")).getImageurl());
	}
}
