/*
 * Shows a card account summary and opens related screens from its rows. initEvents sets up the
 * header and the row clicks, then builds a popup under the header's right button. It then posts
 * "card_load" with the stored token and card through getDataTask. That reply fills four amounts
 * and keeps title, intro and discountIntro for the detail screen. In the popup, "modify" opens
 * AddHuiyuanCardActivity and "stop" posts "card_status" through SubmitStyleTask. Both tasks show a
 * loading dialog before the request and close it afterwards.
 */
package com.brarino.shop.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.popupwindow.HuiyuanCardPopupWindow;
import com.brarino.shop.popupwindow.HuiyuanCardPopupWindow.moneypopItemClickListener;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.util.SharePreferenceUtil;
import com.brarino.shop.view.HeaderLayout;
import com.brarino.shop.view.HeaderLayout.HeaderStyle;
import com.brarino.shop.view.HeaderLayout.onBackImageButtonClickListener;
import com.brarino.shop.view.HeaderLayout.onRightImageButtonClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HuiyuanCardActivity extends BaseActivity implements OnClickListener {
	private HeaderLayout mHeaderLayout;
	/**
	 * Anchor view; the popup opens as a drop-down below it.
	 */
	LinearLayout mLayoutRightImageButtonLayout;
	TextView rechargeMoney, xiaofeiMoney, huiyuanka, accountyue;
	/**
	 * Created later in initEvents, in the same UI-thread call that installs the header listener
	 * that shows it, so it exists before any click can arrive.
	 */
	HuiyuanCardPopupWindow mpopwindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huiyuancard);
		initViews();
		initEvents();

	}

	@Override
	protected void initViews() {
		this.mHeaderLayout = (HeaderLayout) findViewById(R.id.edit_header);
		this.mHeaderLayout.init(HeaderStyle.TITLE_BACK_RIGHTBOTTON);
		this.mLayoutRightImageButtonLayout = (LinearLayout) this.mHeaderLayout.findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout);
		rechargeMoney = (TextView) findViewById(R.id.rechargeMoney);
		xiaofeiMoney = (TextView) findViewById(R.id.xiaofeiMoney);
		huiyuanka = (TextView) findViewById(R.id.huiyuanka);
		accountyue = (TextView) findViewById(R.id.accountyue);
	}

	@Override
	protected void initEvents() {
		this.mHeaderLayout.setTitleBackRightBotton("会员卡", null, R.drawable.arrow_back_header, new onBackImageButtonClickListener() {

			@Override
			public void onClick() {
				defaultFinish();

			}
		}, R.drawable.icon_header_lists, new onRightImageButtonClickListener() {

			@Override
			public void onClick() {
				mpopwindow.showAsDropDown(mLayoutRightImageButtonLayout);
			}
		});
		findViewById(R.id.tixianll).setOnClickListener(this);
		findViewById(R.id.receiverecordll).setOnClickListener(this);
		findViewById(R.id.huiyuancardCountll).setOnClickListener(this);
		findViewById(R.id.detailll).setOnClickListener(this);

		// Converts 180 dp and 100 dp to pixels with the screen density; at density 2.0 that gives
		// 360 by 200 px.
		int mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());
		int mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
		mpopwindow = new HuiyuanCardPopupWindow(mContext, mWidth, mHeaderHeight);
		mpopwindow.setMoneypopItemClickListener(new moneypopItemClickListener() {

			@Override
			public void Click(int id) {
				if (id == R.id.modifyll) {
					startActivity(new Intent(mContext, AddHuiyuanCardActivity.class).putExtra("title", "修改会员卡"));
				} else if (id == R.id.stopll) {
					List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
					valuePairs.add(new BasicNameValuePair("method", "card_status"));
					valuePairs.add(new BasicNameValuePair("format", "json"));
					valuePairs.add(new BasicNameValuePair("token", SharePreferenceUtil.getInstance().getToken()));
					// Sends status "0" for the user's card; SubmitStyleTask then toasts whatever
					// message the server returns.
					valuePairs.add(new BasicNameValuePair("status", "0"));
					valuePairs.add(new BasicNameValuePair("card", mSharePreferenceUtil.getUserInfo().getCard()));
					putAsyncTask(new SubmitStyleTask(valuePairs));
				}

			}
		});
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("method", "card_load"));
		valuePairs.add(new BasicNameValuePair("format", "json"));
		valuePairs.add(new BasicNameValuePair("token", SharePreferenceUtil.getInstance().getToken()));
		valuePairs.add(new BasicNameValuePair("card", mSharePreferenceUtil.getUserInfo().getCard()));
		// The summary loads once, when the screen is created; the amounts keep their layout text
		// until the reply arrives.
		putAsyncTask(new getDataTask(valuePairs));

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tixianll:
			// Passes the withdrawable balance as the text now shown, so a tap before the load
			// completes sends the layout's default text.
			startActivity(new Intent(HuiyuanCardActivity.this, TixianActivity.class).putExtra("money", accountyue.getText().toString()));
			break;

		case R.id.huiyuancardCountll:
			startActivity(HuiyuanListsActivity.class);
			break;

		case R.id.receiverecordll:
			startActivity(LiuShuiMingxiActivity.class);
			break;
		case R.id.detailll:
			// The extra keys "title", "intros" and "namesub" must match what
			// HuiyuanCardDetailActivity reads.
			startActivity(new Intent(HuiyuanCardActivity.this, HuiyuanCardDetailActivity.class).putExtra("title", title).putExtra("intros", intro)
					.putExtra("namesub", discountIntro));
			break;

		default:
			break;
		}

	}

	/**
	 * Filled only by a successful getDataTask reply and null before that.
	 */
	String title, intro, discountIntro;

	/**
	 * Loads the card summary. doInBackground treats any non-empty reply as success, and
	 * onPostExecute checks the server code.
	 */
	class getDataTask extends AsyncTask<Void, Void, Boolean> {
		Map<String, Object> map;
		List<NameValuePair> valuePairs;

		public getDataTask(List<NameValuePair> valuePairs) {
			this.valuePairs = valuePairs;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog(getResources().getString(R.string.dialog_progress_load));
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean isOk = false;
			String strData = HttpClientUtil.postHttpData("https://www.shop.example/api.php", valuePairs);
			Log.i("URI", String.valueOf(strData));
			if (strData != null && !"".equals(strData)) {
				// True here only means a reply arrived; map is parsed before onPostExecute reads
				// it.
				isOk = true;
				map = JsonUtil.resolveDataMap(strData);

			}
			return isOk;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			dismissLoadingDialog();
			if (aBoolean) {
				if ("0".equals(map.get("code"))) {
					try {
						// getString throws JSONException when a key is missing, which skips the
						// remaining fields; optString returns "" instead.
						JSONObject json = new JSONObject(map.get("data").toString());
						rechargeMoney.setText(json.getString("recharge_total"));
						xiaofeiMoney.setText(json.getString("pay_total"));
						huiyuanka.setText(json.getString("member_num") + "张");
						accountyue.setText(json.getString("can_withdraw"));
						title = json.optString("name");
						intro = json.optString("intro");
						discountIntro = json.optString("discount_intro");
					} catch (Exception e) {
					}

				} else {
					showCustomToast(map.get("message").toString());
				}
			} else {
				showCustomToast("服务器通讯失败,请检查您的网络");
			}
		}
	}

	/**
	 * Posts the given pairs and shows the server's "message" for any reply code.
	 */
	class SubmitStyleTask extends AsyncTask<Void, Void, Boolean> {
		Map<String, Object> map;
		List<NameValuePair> valuePairs;

		public SubmitStyleTask(List<NameValuePair> valuePairs) {
			this.valuePairs = valuePairs;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog(getResources().getString(R.string.dialog_progress_load));
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean isOk = false;
			String strData = HttpClientUtil.postHttpData("https://www.shop.example/api.php", valuePairs);
			if (strData != null && !"".equals(strData)) {
				isOk = true;
				map = JsonUtil.resolveDataMap(strData);

			}
			return isOk;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			dismissLoadingDialog();
			if (aBoolean) {
				showCustomToast(map.get("message").toString());
			} else {
				showCustomToast("服务器通讯失败,请检查您的网络");
			}
		}
	}

}
