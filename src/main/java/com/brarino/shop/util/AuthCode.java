/*
 * Sends an SMS verification code and locks a button during a 60-second countdown. getInstance
 * keeps one shared timer of 60000 ms that ticks every 1000 ms, and it stores the context in a
 * static field. For any type other than "1", reqHttp creates a four-digit code, URL-encodes the
 * message text and runs AuthcodeTask. That task starts the countdown and posts the form fields on
 * a background thread.
 */
package com.brarino.shop.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.Toast;

import com.brarino.shop.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AuthCode extends CountDownTimer {
	
	public static AuthCode mAuthCode = null;
	private static Context mcontext;
	private static final SecureRandom RANDOM = new SecureRandom();
	private Button mBtn;
	private String TAG = "AuthCode";
	private String mType = "";
	private String httpUrl = ""; 
	private String msg = "";
	private String mobile = "";
	private String authcode = "";
	
	/**
	 * Returns the code made by the latest reqHttp call that sent a message, and is empty before
	 * that.
	 */
	public String getAuthcode() {
		return authcode;
	}

	public AuthCode(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public static AuthCode getInstance(Context context) {
		mcontext = context;
		if(mAuthCode == null) {
			mAuthCode = new AuthCode(60000,1000);
		}
		return mAuthCode;
	}
	public void reqHttp(Context context,String type,Button btn,String phone) throws UnsupportedEncodingException {
		mBtn = btn;
		mType = type;
		mcontext = context;
		// Type "1" only clears the URL: no code is made, and no request or countdown starts.
		if("1".equals(mType)){
			httpUrl = "";
		} else {
			httpUrl = "http://203.0.113.10/msg/HttpSendSM";
			authcode = createRandom(true, 4);
			msg = URLEncoder.encode("" +
					"您的短信验证码" + authcode + ",请于2分钟内使用！【"
					+ mcontext.getResources().getString(R.string.app_name) + ""
					, "utf-8");
			mobile = phone;
			new AuthcodeTask().execute();
		}
	}
	
	@Override
	public void onFinish() {
		mBtn.setText("");
		mBtn.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mBtn.setClickable(false);
		// Shows the whole seconds left, e.g. 42500 ms becomes 42500/1000 = 42.
		mBtn.setText(millisUntilFinished/1000 + "");
	}
	
	/**
	 * 生成至少包含两位数字的随机验证码
	 * @param numberFlag 是否数字
	 * @param length     生成验证码长度
	 */
	public static String createRandom(boolean numberFlag, int length) {
		// Loops until at least two of the drawn characters are digits, so length must be at least
		// 2 or the loop never ends. With numberFlag true every character is a digit, so the first
		// pass always succeeds.
		String retStr = "";
		String strTable = numberFlag ? "1234567890"
				: "1234567890abcdefghijkmnpqrstuvwxyz";
		int len = strTable.length();
		boolean bRetry = true;
		do {
			retStr = "";
			int count = 0;
			for (int i = 0; i < length; i++) {
				double dblR = RANDOM.nextDouble() * len;
				// nextDouble is in [0, 1), so the floor is an index from 0 to len-1. For example,
				// 0.37 * 10 = 3.7 gives index 3, the character '4'.
				int intR = (int) Math.floor(dblR);
				char c = strTable.charAt(intR);
				if (('0' <= c) && (c <= '9')) {
					count++;
				}
				retStr += strTable.charAt(intR);
			}
			if (count >= 2) {
				bRetry = false;
			}
		} while (bRetry);
		return retStr;
	}
	
	class AuthcodeTask extends AsyncTask<Map<String,Object>, Integer, String> {
		
		protected void onPreExecute() {
			super.onPreExecute();
			// Starts the static shared timer, so mAuthCode must already have been set by
			// getInstance.
			mAuthCode.start();
		}
		
		@Override
		protected String doInBackground(Map<String, Object>... params) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("account", "YOUR_ACCOUNT"));
			list.add(new BasicNameValuePair("", ""));
			list.add(new BasicNameValuePair("msg", msg));
			list.add(new BasicNameValuePair("mobile", mobile));
			list.add(new BasicNameValuePair("needstatus", "true"));
			list.add(new BasicNameValuePair("product", ""));
			return HttpClientUtil.postHttpData(httpUrl, list);
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The toast is shown for every result, and the server reply in result is not
			// inspected.
			Toast.makeText(mcontext, "已向你手机发送验证码", Toast.LENGTH_LONG).show();
		}
	}

}
