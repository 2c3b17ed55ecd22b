/*
 * Signs a shop user in. The typed name and password are posted to the shop API in a background
 * task, and a response with code "0" passes the returned user to a second login with the chat
 * service. When that chat login succeeds, the user is stored and MainActivity opens. If a token is
 * already stored when the screen opens, the chat login runs at once with the saved user, skipping
 * the form. Typed user names are kept in private preferences as a comma-separated history and
 * offered as autocomplete suggestions, and the password field's right-hand icon toggles masking.
 */
package com.brarino.shop.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.code.Const;
import com.brarino.shop.infos.Codeinfos;
import com.brarino.shop.infos.UserInfo;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.util.MyMD5Util;
import com.brarino.shop.util.SharePreferenceUtil;
import com.brarino.shop.view.XEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends BaseActivity implements
		View.OnClickListener, XEditText.DrawableRightListener {
	private String MSG_ERROR = "";
	private ImageView loginImg;
	private AutoCompleteTextView userNameTxt;
	private XEditText userPwdTxt;
	private ProgressDialog pDialog;
	private Context mContext;
	private final int LOGIN_FINISHED = 2;
	private final int LOGIN_JSONNONE = 3;
	private final String TAG = "LoginActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		initViews();
		initEvents();
		// init must come after initViews because the chat login it may start uses mContext, which
		// is set there.
		init();
	}

	@Override
	protected void initViews() {
		mContext = this;
		loginImg = (ImageView) findViewById(R.id.btn_login_sub);
		// 设置登录账号
		userNameTxt = (AutoCompleteTextView) findViewById(R.id.login_username_et);

		// 设置登录密码
		userPwdTxt = (XEditText) findViewById(R.id.login_password_et);

	}

	@Override
	protected void initEvents() {
		loginImg.setOnClickListener(this);
		initAutoComplete("history", userNameTxt);
		userPwdTxt.setDrawableRightListener(this);
		userPwdTxt.setLongClickable(false);
	}

	private void init() {

		// 读取SharePreference用户信息
		mSharePreferenceUtil = SharePreferenceUtil.getInstance();

		// A non-empty stored token is taken as an earlier successful login, so the saved user goes
		// straight to the chat login without the form being used.
		if (!mSharePreferenceUtil.getToken().isEmpty()) {
			UserInfo userInfo = mSharePreferenceUtil.getUserInfo();
			// 环信的登录
			EMChatLogin(userInfo);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_sub:
			// 登录处理
			putAsyncTask(new MyloginTask());
			break;
		default:
			break;
		}

	}

	/**
	 * 初始化AutoCompleteTextView，最多显示50项提示，使 AutoCompleteTextView在一开始获得焦点时自动提示
	 */
	private void initAutoComplete(String field,
			AutoCompleteTextView mAutoCompleteTextView) {
		SharedPreferences sp = getSharedPreferences(Const.LOGIN_AUTO_HISTORY,
				Context.MODE_PRIVATE);
		String longhistory = sp.getString("history", "");
		// History is one comma-separated string, newest first, such as "carol,bob,alice,". When
		// nothing is stored no adapter is set, but the focus listener below is still attached.
		if (!"".equals(longhistory)) {
			String[] hisArrays = longhistory.split(",");

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.autotextview_down, R.id.down_tv, hisArrays);
			// Only the first 50 names are offered, and since saveHistory prepends, these are the
			// newest; for example, 60 stored names become a 50-entry adapter.
			if (hisArrays.length > 50) {
				String[] newArrays = new String[50];
				System.arraycopy(hisArrays, 0, newArrays, 0, 50);
				adapter = new ArrayAdapter<String>(this,
						R.layout.autotextview_down, R.id.down_tv, newArrays);
			}
			mAutoCompleteTextView.setAdapter(adapter);
			// With a threshold of 1, suggestions filter after a single typed character.
			mAutoCompleteTextView.setThreshold(1);
		}

		// 当输入框获得焦点的时候自动显示下拉选项
		mAutoCompleteTextView
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						AutoCompleteTextView view = (AutoCompleteTextView) v;
						if (hasFocus) {
							// Showing the drop-down on focus lists the history before anything is
							// typed.
							view.showDropDown();
						}
					}
				});
	}

	/**
	 * 保存用户名到历史记录
	 * 
	 * @param field
	 *            保存在sharedPreference中的字段名
	 * @param auto
	 *            EditText控件
	 */
	private void saveHistory(String field, AutoCompleteTextView auto) {
		String text = auto.getText().toString();
		SharedPreferences sp = getSharedPreferences(Const.LOGIN_AUTO_HISTORY,
				Context.MODE_PRIVATE);
		String longhistory = sp.getString(field, "");
		// A name already stored followed by a comma is not added again. Otherwise it is prepended,
		// so the string stays newest first; for example, "bob" added to "alice," gives
		// "bob,alice,".
		if (!longhistory.contains(text + ",")) {
			StringBuilder sb = new StringBuilder(longhistory);
			sb.insert(0, text + ",");
			sp.edit().putString("history", sb.toString()).commit();
		}
	}

	/**
	 * Runs the shop API login off the UI thread, and info carries the parsed response from
	 * doInBackground to onPostExecute, which runs on the UI thread.
	 */
	class MyloginTask extends AsyncTask<Void, Void, Boolean> {
		Codeinfos info;

		@Override
		protected void onPreExecute() {
			super.onPreExecute(); // 显示进度条
			showLoadingDialog(getResources().getString(
					R.string.dialog_progress_load));// 创建对话框
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			List<NameValuePair> datas = new ArrayList<NameValuePair>();
			datas.add(new BasicNameValuePair("method", "user_login"));
			datas.add(new BasicNameValuePair("format", "json"));
			datas.add(new BasicNameValuePair("username", userNameTxt.getText()
					.toString().trim()));
			datas.add(new BasicNameValuePair("password", userPwdTxt.getText()
					.toString().trim()));
			datas.add(new BasicNameValuePair("type", "shop"));

			String strData = HttpClientUtil.postHttpData("https://www.shop.example/api.php",
					datas);

			// A null reply and an unparsable reply both end in false, which leads to the same
			// communication-failure toast.
			if (strData != null) {
				JsonUtil jUtil = new JsonUtil();
				info = jUtil.parseInfoFromJson(strData, Codeinfos.class);

				showLogError(TAG, "info:" + info);
				// True only means a response was parsed; whether the login succeeded is decided in
				// onPostExecute from the response code.
				if (info != null) {
					return true;
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// The typed name is saved to history and the suggestions are rebuilt whatever the
			// outcome, before the result is examined.
			saveHistory("history", userNameTxt);
			initAutoComplete("history", userNameTxt);
			if (result) {
				// Any code other than "0" shows the server's own message and leaves the user on
				// the form.
				if (!"0".equals(info.getCode())) {
					// 请求错误,仅提示服务器返回对错误提示!
					dismissLoadingDialog();
					showCustomToast(info.getMsg());
				} else {
					// 登录成功!
					final UserInfo userInfo = info.getData();
					showMsgError(userInfo.toString());
					// 环信的登录
					EMChatLogin(userInfo);
				}
			} else {
				dismissLoadingDialog();
				showCustomToast("\u670d\u52a1\u5668\u901a\u8baf\u5931\u8d25,\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
			}

		}
	}

	public Dialog showMsgError(String errorMsg) {
		// 创建一个自定义提示框
		final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext)
				.setTitle(R.string.dialog_prompt).setMessage(errorMsg)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(R.string.dialog_sure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								pDialog.dismiss();
							}
						});
		return builder.create();
	}

	private boolean isshow = false;

	@Override
	public void onDrawableRightClick(View view) {
		if (view == userPwdTxt) {
			// While isshow is false the text is masked, so the click reveals it and sets the
			// normal icon; otherwise it masks again with the pressed icon, and the flag is flipped
			// afterwards.
			if (isshow == false) {
				userPwdTxt
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				userPwdTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.btn_showpw_normal, 0);
			} else {
				userPwdTxt
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				userPwdTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.btn_showpw_pressed, 0);
			}
			isshow = isshow == true ? false : true;

		}

	}

	/**
	 * 登录环信
	 */
	protected void EMChatLogin(final UserInfo userInfo) {

		// The chat account id is "U" followed by the user id, so id 42 gives "U42". Its password
		// is the lower-cased MyMD5Util result for the username, so both can be rebuilt from a
		// stored UserInfo during auto-login.
		EMChatManager.getInstance().login("U" + userInfo.getId(),
				MyMD5Util.getMD5(userInfo.getUsername()).toLowerCase(Locale.CHINA),
				new EMCallBack() {// 回调

					@Override
					public void onSuccess() {
						dismissLoadingDialog();

						// Storing the user, setting the nickname and starting MainActivity are
						// posted to the UI thread. finish then removes the login screen, so back
						// does not return to it.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								mSharePreferenceUtil.setUserInfo(userInfo);
								// 设置昵称
					            EMChatManager.getInstance().updateCurrentUserNick(
					            		userInfo.getNickname());
					            mSharePreferenceUtil.setUserInfo(userInfo);
								// 进入主页面
								Intent intent = new Intent();
								intent.setClass(mContext, MainActivity.class);
								startActivity(intent);
								finish();
							}
						});
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {
						dismissLoadingDialog();
						runOnUiThread(new Runnable() {
							public void run() {
								showCustomToast("\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef");
								// Any chat login failure, whether it started from the form or from
								// auto-login, shows a fixed message and calls Clear on the stored
								// preferences.
								mSharePreferenceUtil.Clear();
							}
						});

					}
				});
	}

}
