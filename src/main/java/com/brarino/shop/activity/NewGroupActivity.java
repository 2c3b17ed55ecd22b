/*
 * Creates a chat group in two steps. The header's save button checks that a name was typed and
 * opens GroupPickContactsActivity to choose members. When that returns RESULT_OK, the group is
 * created on a background thread as public or private, according to the checkbox, with a limit of
 * maxUsers. A progress dialog covers the creation; success returns RESULT_OK to the caller and
 * closes the screen, and failure shows a toast with the exception's message.
 */
package com.brarino.shop.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.view.HeaderLayout;

/**
 * 创建群组
 */
public class NewGroupActivity extends BaseActivity {
	// 群名称
	private EditText groupNameEditText;
	private ProgressDialog progressDialog;
	// 群简介
	private EditText introductionEditText;
	// 公开
	private CheckBox checkBox;
	// 默认2000人的群
	private int maxUsers = 2000;
	// 头部
	private HeaderLayout mHeaderLayout;
	// 右边
	private LinearLayout mLayoutRightImageButtonLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_group);

		initViews();
		initEvents();

	}

	/**
	 * An empty name stops here with a toast. Otherwise the name is passed to the picker as the
	 * groupName extra, with request code 0.
	 */
	public void save() {
		getResources().getString(R.string.Group_name_cannot_be_empty);
		final String name = groupNameEditText.getText().toString();
		if (TextUtils.isEmpty(name)) {
			showCustomToast("\u8bf7\u8f93\u5165\u7fa4\u540d\u79f0");
		} else {
			// 选人
			startActivityForResult(new Intent(this, GroupPickContactsActivity.class).putExtra("groupName", name), 0);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String creatingMessage = getResources().getString(R.string.Is_to_create_a_group_chat);
		final String failedMessage = getResources().getString(R.string.Failed_to_create_groups);
		// Any other result, such as a cancelled picker, leaves the screen as it is and creates no
		// group; the request code is not checked.
		if (resultCode == RESULT_OK) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(creatingMessage);
			// Touching outside cannot dismiss the dialog, so it stays until the thread posts a
			// result.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			// The group manager calls run on a new thread, and every UI change is posted back with
			// runOnUiThread.
			new Thread(new Runnable() {
				public void run() {
					// Name and description are read again here, so edits made before the picker
					// returned are used; the name is trimmed but the description is not.
					String groupName = groupNameEditText.getText().toString().trim();
					String desc = introductionEditText.getText().toString();
					// Members come from the picker's newmembers extra.
					String[] members = data.getStringArrayExtra("newmembers");
					try {
						// Apart from the create method, the only difference is the fourth
						// argument: false for public groups and true for private ones.
						if (checkBox.isChecked()) {
							// 创建公开群，此种方式创建的群，可以自由加入
							// 创建公开群时，每个用户加群都是直接加入群，不需要群主或群成员审批
							EMGroupManager.getInstance().createPublicGroup(groupName, desc, members, false, maxUsers);
						} else {
							// 创建不公开群，此种方式创建的群，如果想加入群，需要群主或群成员审批
							EMGroupManager.getInstance().createPrivateGroup(groupName, desc, members, true, maxUsers);
						}
						runOnUiThread(new Runnable() {
							public void run() {
								progressDialog.dismiss();
								// RESULT_OK tells the starting screen that a group was made before
								// this one closes.
								setResult(RESULT_OK);
								finish();
							}
						});
					} catch (final EaseMobException e) {
						runOnUiThread(new Runnable() {
							public void run() {
								progressDialog.dismiss();
								// On failure the screen stays open with its fields intact, so
								// saving again restarts the contact picking.
								showCustomToast(failedMessage + e.getLocalizedMessage());
							}
						});
					}
				}
			}).start();
		}
	}
	public void back(View view) {
		finish();
	}

	@Override
	protected void initViews() {
		groupNameEditText = (EditText) findViewById(R.id.edit_group_name);
		introductionEditText = (EditText) findViewById(R.id.edit_group_introduction);
		checkBox = (CheckBox) findViewById(R.id.cb_public);
		// 初始化头部
		mHeaderLayout = (HeaderLayout) findViewById(R.id.act_group_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_BACK_RIGHTBOTTON);
		// 设置右边按钮
		mLayoutRightImageButtonLayout = (LinearLayout) mHeaderLayout.findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout);
	}

	@Override
	protected void initEvents() {
		// 绑定数据
		mHeaderLayout.setTitleBackRightBotton("\u65b0\u5efa\u7fa4\u804a", null, R.drawable.arrow_back_header,
				new HeaderLayout.onBackImageButtonClickListener() {

					@Override
					public void onClick() {
						defaultFinish();
					}
				},R.drawable.icon_header_save,new HeaderLayout.onRightImageButtonClickListener() {

					@Override
					public void onClick() {
						save();

					}
				});

	}
}
