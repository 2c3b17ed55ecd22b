/*
 * Resets the password for a mobile account in two steps. The authcode button validates the phone
 * number and asks AuthCode to send a code. The submit button runs valid(), then hashes the new
 * password into key and starts MyTast. MyTast posts param=resetpassword, mobile and key to
 * Const.WEB_API. On code "0" it opens LoginActivity and closes this screen; otherwise it shows the
 * error text in an alert dialog. The click handler and the task share mPhone, newpwd and key, so
 * these must be set before the task runs.
 */
package com.brarino.shop.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarino.shop.R;
import com.brarino.shop.code.Const;
import com.brarino.shop.util.AuthCode;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.util.MyMD5Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 忘记密码
 * 
 */
public class ForgetPwdActivity extends Activity implements View.OnClickListener{

	private Button authcodebtn;// 验证码
	private EditText useret;
	private EditText pwdet;
	private EditText repwdet;
	private AuthCode authCode;// 验证码
	private TextView titleview;
	private ImageView registerButton;
	private ImageView backbtn;
	private EditText authcodeedit;
	/**
	 * Returned by MyTast when the reset succeeds; any other string is treated as error text to
	 * show the user.
	 */
	private final String PROG_DIALOG_FINISH = "0";
	private Context mContext;
	private ProgressDialog dialog;
	private final String TAG = "ForgetPwdActivity";
	private final String TAG_API = "resetpassword";
	
	private String mPhone = "", mAuthcode = "", newpwd = "", key = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		init();
	}

	private void init() {
		LayoutInflater mInflater = getLayoutInflater();
		authCode = AuthCode.getInstance(mContext);
		
		// The layout is inflated by hand, so views are looked up on view, which only becomes the
		// content view at the end of init.
		View view = mInflater.inflate(R.layout.activity_forgetpwd, null);
		authcodebtn = (Button) view.findViewById(R.id.forget_one_btn);
		useret = (EditText) view.findViewById(R.id.reg_user_et);
		pwdet = (EditText) view.findViewById(R.id.reg_pwd_et);
		repwdet = (EditText) view.findViewById(R.id.reg_repwd_et);
		
		titleview = (TextView) view.findViewById(R.id.top_txt);
		backbtn = (ImageView) view.findViewById(R.id.top_img_back);
		backbtn.setImageResource(R.drawable.icon_arrow_back);
		backbtn.setOnClickListener(this);

		titleview.setText(getResources().getText(R.string.top_forget));
		backbtn.setVisibility(View.VISIBLE);
		registerButton = (ImageView) view.findViewById(R.id.reg_sub_btn);
		authcodeedit = (EditText) view.findViewById(R.id.forget_two_edt);
		registerButton.setOnClickListener(this);
		authcodebtn.setOnClickListener(this);
		this.setContentView(view);
	}
	/**
	 * The OK listener is empty because the positive button already closes an AlertDialog.
	 */
	private Dialog dialogErrMsg(String msg) {
		android.app.AlertDialog.Builder dBuilder = new android.app.AlertDialog.Builder(mContext)
				.setTitle(R.string.dialog_prompt)
				.setMessage(msg)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(R.string.dialog_sure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
		return dBuilder.create();
	}
	@Override
	public void onClick(View view) {
		// The phone number is read on every click, including back, so the authcode branch sees the
		// current text.
		mPhone = useret.getText().toString();
		if (view == backbtn) {
			finish();
		} else if (view == authcodebtn) {
			try {
				if (isMobileNO(mPhone)) {
					authCode.reqHttp(mContext, "2", authcodebtn, mPhone);
				}else{
					Toast.makeText(mContext, getResources().getString(R.string.moblie_err), Toast.LENGTH_SHORT).show();
				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} else if (view == registerButton) {
			if (valid()) {
				// Only the lowercase MD5 hex of a fixed prefix plus the new password is sent,
				// never the password itself.
				key = MyMD5Util.getMD5("SALT_PLACEHOLDER"+newpwd).toLowerCase();
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("param", TAG_API);
				new MyTast().execute(data);
			}
		}

	}
	
	/**
	 * Checks run in order, and only the first failure is shown. Phone format comes first, then the
	 * code compared with AuthCode.getAuthcode(), then length; for example, "12345" fails with
	 * pwd_err because it is shorter than 6. Next come an empty confirmation and a mismatch.
	 * Returns true only when every check passes.
	 */
	public boolean valid() {
		mPhone = useret.getText().toString();
		newpwd = pwdet.getText().toString();
		
		mAuthcode = authcodeedit.getText().toString();
		String repwd = repwdet.getText().toString();
		// 验证用户名
		if (!isMobileNO(mPhone)) {
			// 如果用户名的输入有错误或空输入
			Toast.makeText(mContext, getResources().getString(R.string.moblie_err), Toast.LENGTH_SHORT).show();
		} else if (!mAuthcode.equals(authCode.getAuthcode())) {
			// 如果验证码输入有错误
			Toast.makeText(mContext, getResources().getString(R.string.authcode_err), Toast.LENGTH_SHORT).show();
		} else if ("".equals(newpwd) || newpwd.length() < 6) {
			// 如果密码输入有错误
			Toast.makeText(mContext, getResources().getString(R.string.pwd_err), Toast.LENGTH_SHORT).show();
		} else if ("".equals(repwd)) {
			// 返回密码输入有错误
			Toast.makeText(mContext, getResources().getString(R.string.repwd_none), Toast.LENGTH_SHORT).show();
		} else if (!repwd.equals(newpwd)) {
			// 返回密码输入有错误
			Toast.makeText(mContext, getResources().getString(R.string.repwd_err), Toast.LENGTH_SHORT).show();
		} else {
			return true;
		}
		return false;
	}
	
	/**
	 * 判断手机号码是否合理.
	 * 
	 * @param mobiles
	 */
	public static boolean isMobileNO(String mobiles) {
		/*
		 * 第一位必定为1，第二位必定为3或5或8，其他位置的可以为0-9
		 */
		String telRegex = "[1][358]\\d{9}";// "[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		if (TextUtils.isEmpty(mobiles)) {
			return false;
		} else {
			return mobiles.matches(telRegex);
		}
	}
	
	class MyTast extends AsyncTask<Map<String, Object>, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(mContext, null, "重置密码，请稍候...");
		}

		@Override
		protected String doInBackground(Map<String, Object>... params) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// Each entry of the caller's map becomes a form pair; here that is only
			// param=resetpassword.
			for (Map.Entry<String, Object> entry : params[0].entrySet()) {
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
			}
			pairs.add(new BasicNameValuePair("mobile", mPhone));
			pairs.add(new BasicNameValuePair("key", key));
			String strData = HttpClientUtil.postHttpData(Const.WEB_API, pairs);
			// A null response short-circuits with a network message, which onPostExecute shows in
			// the error dialog.
			if (strData == null) {
				return "服务器通讯失败,请检查您的网络";
			}
			Map<String, Object> map = JsonUtil.resolveDataMap(strData);
			// String.valueOf turns an absent "message" into the text "null" rather than throwing.
			return "0".equals(map.get("code")) ? PROG_DIALOG_FINISH : String.valueOf(map.get("message"));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The progress dialog is closed on both branches before the result is shown.
			if (result.equals(PROG_DIALOG_FINISH)) {
				dialog.dismiss();
				Toast.makeText(mContext, "密码已修改", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(mContext, LoginActivity.class); 
				startActivity(intent);
				finish();
			} else {
				dialog.dismiss();
				dialogErrMsg(result).show();
			}
		}
	}
}
