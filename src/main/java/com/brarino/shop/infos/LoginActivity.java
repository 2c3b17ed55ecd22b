/*
 * Login screen. It reads a user name and password, posts them on a background task and opens
 * MainActivity when the response code is 0. Typed user names are kept in SharedPreferences as one
 * comma-separated string, newest first. That string feeds the drop-down suggestions of the user
 * name field. The password field has a right-side icon that switches between showing and hiding
 * the text.
 */
package com.brarino.shop.infos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.activity.MainActivity;
import com.brarino.shop.code.Const;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.view.XEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends BaseActivity implements View.OnClickListener,XEditText.DrawableRightListener {
	private final String TAG = "LoginActivity";

	private ImageView loginImg; // 登录
	private AutoCompleteTextView userNameTxt; // 用户名称
	private XEditText userPwdTxt; // 用户密码
	/**
	 * Tracks whether the password is shown; it starts hidden, and each icon tap flips it.
	 */
	private boolean isshow=false;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		mContext = this;
		// initViews must run before initEvents, because initEvents attaches listeners to the views
		// it finds.
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		loginImg = (ImageView) findViewById(R.id.btn_login_sub);
		userNameTxt = (AutoCompleteTextView) findViewById(R.id.login_username_et);
		initAutoComplete("history", userNameTxt);
		userPwdTxt = (XEditText) findViewById(R.id.login_password_et);
	}

	@Override
	protected void initEvents() {
		loginImg.setOnClickListener(this);
		userPwdTxt.setDrawableRightListener(this);
		userPwdTxt.setLongClickable(false);
	}

	@Override
	public void onClick(View v) {
		if (v == loginImg) {
			// Each click starts a new task, so repeated taps can send more than one login request.
			new MyloginTask().execute();
		}
	}

	/**
	 * Example: a stored history of "bob,alice," splits into two names, since split drops the
	 * trailing empty entry. When there are more than 50 names, only the first 50 are shown. With a
	 * threshold of 1, suggestions appear after one typed character. With no history no adapter is
	 * set, but the focus listener is still attached.
	 */
	private void initAutoComplete(String field, AutoCompleteTextView auto) {
		SharedPreferences sp = getSharedPreferences(Const.LOGIN_AUTO_HISTORY, Context.MODE_PRIVATE);
		String longhistory = sp.getString("history", "");
		if (!"".equals(longhistory)) {
			String[] hisArrays = longhistory.split(",");
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.autotextview_down, R.id.down_tv,
					hisArrays);
			if (hisArrays.length > 50) {
				String[] newArrays = new String[50];
				System.arraycopy(hisArrays, 0, newArrays, 0, 50);
				adapter = new ArrayAdapter<String>(this, R.layout.autotextview_down, R.id.down_tv, newArrays);
			}
			auto.setAdapter(adapter);
			auto.setThreshold(1);
		}

		auto.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			// 获取焦点,自动显示下拉
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AutoCompleteTextView view = (AutoCompleteTextView) v;
				if (hasFocus) {
					view.showDropDown();
				}
			}
		});
	}

	/**
	 * 把指定AutoCompleteTextView中内容保存到sharedPreference中指定的字符段
	 * 
	 * @param field 保存在sharedPreference中的字符段
	 * @param auto 要操作的AutoCompleteTextView
	 */
	private void saveHistory(String field, AutoCompleteTextView auto) {
		String text = auto.getText().toString();
		SharedPreferences sp = getSharedPreferences(Const.LOGIN_AUTO_HISTORY, Context.MODE_PRIVATE);
		String longhistory = sp.getString(field, "");
		// Example: with history "bob,alice," and text "bob", the check finds "bob," and nothing is
		// written. A new name is put in front, so the newest name is listed first.
		if (longhistory.contains(text + ",")) {
			return;
		}
		StringBuilder sb = new StringBuilder(longhistory);
		sb.insert(0, text + ",");
		// commit writes synchronously, so the history has already been saved when initAutoComplete
		// reads it back right after.
		sp.edit().putString("history", sb.toString()).commit();
	}

	@Override
	public void onDrawableRightClick(View view) {
		if (view == userPwdTxt) {
			if (!isshow) {
				// edittext显示内容
				userPwdTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				userPwdTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_showpw_normal, 0);
			} else {
				// edittext隐藏内容
				userPwdTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				userPwdTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_showpw_pressed, 0);
			}
			isshow = !isshow;
		}
	}

	/**
	 * Runs the login request off the main thread. The parsed response is kept in the info field
	 * instead of the returned string, which is always empty.
	 */
	class MyloginTask extends AsyncTask<Map<String, Object>, Integer, String> {

		Codeinfos info;

		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog(getResources().getString(R.string.dialog_progress_load));
		}

		@Override
		protected String doInBackground(Map<String, Object>... params) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("method", "user_login"));
			valuePairs.add(new BasicNameValuePair("format", "json"));
			valuePairs.add(new BasicNameValuePair("username", userNameTxt.getText().toString().trim()));
			valuePairs.add(new BasicNameValuePair("password", userPwdTxt.getText().toString().trim()));
			String strData = HttpClientUtil.postHttpData("https://www.shopapp.example/api.php", valuePairs);
			// Logs the raw response on every attempt.
			Log.e(TAG, "strdata:" + strData);
			if (strData != null) {
				JsonUtil jUtil = new JsonUtil();
				// info stays null when there is no response, so onPostExecute reports a connection
				// failure.
				info = jUtil.parseInfoFromJson(strData, Codeinfos.class);
			}
			return "";
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// History is saved and the suggestion list rebuilt on every attempt, whether the login
			// succeeds or fails.
			saveHistory("history", userNameTxt);
			initAutoComplete("history", userNameTxt);
			dismissLoadingDialog();
			if (info != null) {
				if (!"0".equals(info.getCode())) {// 登录不成功,弹出提示
					showCustomToast(info.getMsg());
				} else {// 登录成功,跳转主界面
					// The user data from the response is saved before MainActivity starts. finish
					// then removes the login screen, so Back does not return to it.
					mSharePreferenceUtil.setUserInfo(info.getData());
					Intent intent = new Intent();
					intent.setClass(mContext, MainActivity.class);
					startActivity(intent);
					finish();
				}

			} else {// 未知异常
				showCustomToast("服务器通讯失败,请检查您的网络");
			}
		}

	}

}
