/*
 * Payment dialog for one fixed account: it shows the account and reads an amount and a remark, and
 * the pay button starts PayTask. PayTask posts method user_transfer with the stored token to
 * Const.WEB_API in the background. Back on the UI thread it shows the server's message, closes the
 * dialog only when code is "0", and reports 0 or 1 to the listener.
 */
package com.brarino.shop.util;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brarino.shop.R;
import com.brarino.shop.code.Const;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 付款: 向账号付一笔钱, 显示服务器的消息; 结果0为成功
 */
public class TransferDialog extends Dialog implements View.OnClickListener {

	private String account;
	private EditText mEtMoney, mEtRemark;
	private OnRollBackListener listener;

	public TransferDialog(Context context, String account) {
		super(context, R.style.MyDialog);
		this.account = account;
		setContentView(R.layout.dialog_pay_layout);
		((TextView) findViewById(R.id.pay_aount)).setText(account);
		mEtMoney = (EditText) findViewById(R.id.pay_money);
		mEtRemark = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.btn_pay).setOnClickListener(this);
	}

	public void setOnRollBackListener(OnRollBackListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		String money = mEtMoney.getText().toString().trim();
		// Only emptiness is checked here. The trimmed amount is sent exactly as typed, and the
		// remark is sent untrimmed.
		if (TextUtils.isEmpty(money)) {
			Toast.makeText(getContext(), "请输入付款金额", Toast.LENGTH_SHORT).show();
			return;
		}
		new PayTask().execute(money, mEtRemark.getText().toString());
	}

	/**
	 * Receives 0 when the server returned code "0". It receives 1 for any other code and for a
	 * null or empty response.
	 */
	public interface OnRollBackListener {
		void OnBackListener(int what);
	}

	private class PayTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("method", "user_transfer"));
			valuePairs.add(new BasicNameValuePair("token", SharePreferenceUtil.getInstance().getToken()));
			valuePairs.add(new BasicNameValuePair("account", account));
			valuePairs.add(new BasicNameValuePair("money", params[0]));
			valuePairs.add(new BasicNameValuePair("remark", params[1]));
			return HttpClientUtil.postHttpData(Const.WEB_API, valuePairs);
		}

		@Override
		protected void onPostExecute(String result) {
			int what = 1;
			String message = "服务器通讯失败,请检查您的网络";
			// A null or empty result means postHttpData failed, so the network message and what =
			// 1 stay in place.
			if (result != null && !"".equals(result)) {
				Map<String, Object> map = JsonUtil.resolveDataMap(result);
				// Success requires the map value to equal the String "0"; any other object or text
				// gives 1.
				what = "0".equals(map.get("code")) ? 0 : 1;
				// A missing message becomes the text "null" through String.valueOf.
				message = String.valueOf(map.get("message"));
			}
			Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
			if (what == 0) {
				dismiss();
			}
			// The listener is optional. It is called on failure too, and on success it runs after
			// the dialog is dismissed.
			if (listener != null) {
				listener.OnBackListener(what);
			}
		}
	}
}
