/*
 * Screen for creating or editing the user's member card and its recharge styles. If the stored
 * user info already has a card, getDataTask loads it and fills the form, the style list and id.
 * Styles added through the dialog go into datas for display and into listValues for upload.
 * Submitting runs SubmitTask; on success it stamps the card onto every queued style and starts one
 * SubmitStyleTask per style, and the activity finishes after the last of them returns, or at once
 * when none were queued.
 */
package com.brarino.shop.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.adapter.RechargeTypeAdapter;
import com.brarino.shop.dialog.AddRechargeStyleDialog;
import com.brarino.shop.infos.RechargeStyleInfo;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.util.SharePreferenceUtil;
import com.brarino.shop.view.FixedListView;
import com.brarino.shop.view.HeaderLayout;
import com.brarino.shop.view.HeaderLayout.HeaderStyle;
import com.brarino.shop.view.HeaderLayout.onBackImageButtonClickListener;
import com.brarino.shop.view.HeaderLayout.onRightImageButtonClickListener;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 添加会员卡
 *
 */
public class AddHuiyuanCardActivity extends BaseActivity implements
		OnClickListener {

	private HeaderLayout mHeaderLayout;

	private EditText mEtName;
	private EditText metBankName;
	private EditText mEtzfb;
	private EditText mEtdiscount;
	private EditText metintro;
	RechargeTypeAdapter mAdapter;

	/**
	 * Backs the list adapter; replaced wholesale by getDataTask and appended to by the dialog.
	 */
	ArrayList<RechargeStyleInfo> datas = new ArrayList<>();
	/**
	 * Parameter lists for styles added through the dialog only; SubmitTask appends a card pair to
	 * each entry in place before posting it.
	 */
	public ArrayList<List<NameValuePair>> listValues = new ArrayList<>();
	FixedListView mLvStyle;

	private AddRechargeStyleDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_huiyuan_card);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {

		mEtName = (EditText) findViewById(R.id.huiyuanName);
		metBankName = (EditText) findViewById(R.id.bandBAnkCard);
		mEtzfb = (EditText) findViewById(R.id.bandZfb);
		mEtdiscount = (EditText) findViewById(R.id.instruction);

		mHeaderLayout = (HeaderLayout) findViewById(R.id.edit_header);
		mHeaderLayout
				.init(HeaderStyle.TITLE_BACK_RIGHTBOTTON);
		mLvStyle = (FixedListView) findViewById(R.id.rechargetype);
		mAdapter = new RechargeTypeAdapter(mContext,
				R.layout.list_item_recharge_style, datas);

		metintro = (EditText) findViewById(R.id.instructionEt);

	}

	@Override
	protected void initEvents() {

		String title = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(title)) {
			title = "添加会员卡";
		}
		mHeaderLayout.setTitleBackRightBotton(title, null,
				R.drawable.arrow_back_header,
				new onBackImageButtonClickListener() {
					@Override
					public void onClick() {
						defaultFinish();
					}
				}, R.drawable.icon_header_lists,
				new onRightImageButtonClickListener() {

					@Override
					public void onClick() {

					}
				});
		// The right header button is made invisible, so its empty click listener cannot be
		// reached.
		mHeaderLayout.findViewByHeaderId(
				R.id.header_layout_right_imagebuttonlayout).setVisibility(
				View.INVISIBLE);

		findViewById(R.id.addrechargestyle).setOnClickListener(this);
		findViewById(R.id.submitbtn).setOnClickListener(this);
		mLvStyle.setAdapter(mAdapter);

		// Only an existing card is loaded; with no stored card the form starts empty, id stays ""
		// and submitting sends an empty id.
		if(!TextUtils.isEmpty(SharePreferenceUtil.getInstance().getUserInfo().getCard())){
			putAsyncTask(new getDataTask());
		}
	}


	/**
	 * Reloads the card from the server, replacing datas and the form fields.
	 */
	public void refresh(){
		putAsyncTask(new getDataTask());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addrechargestyle:
			dialog = new AddRechargeStyleDialog(AddHuiyuanCardActivity.this);
			dialog.setTitle("添加充值类型");
			dialog.setButton1("", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AddHuiyuanCardActivity.this.dialog.dismiss();
				}
			});
			dialog.setButton2("", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Both collections are fed from the same dialog: the display object goes to
					// datas, its request parameters to listValues.
					datas.add(AddHuiyuanCardActivity.this.dialog.getObject());
					mAdapter.notifyDataSetChanged();
					listValues.add(AddHuiyuanCardActivity.this.dialog.getValues());
					AddHuiyuanCardActivity.this.dialog.dismiss();
				}
			});
			dialog.show();

			break;

		case R.id.submitbtn:

			putAsyncTask(new SubmitTask());
			break;
		default:
			break;
		}
	}
	/**
	 * Empty until getDataTask reads the loaded card's id; SubmitTask sends it as the id parameter
	 * and, while it is empty, treats the response data as a newly created card.
	 */
	String id="";

	/**
	 * Posts one recharge style's parameters, already carrying the card pair, and counts
	 * completions toward closing the screen.
	 */
	class SubmitStyleTask extends AsyncTask<Void, Void, Boolean> {
		List<NameValuePair> valuePairs;
		Map<String, Object> map;

		public SubmitStyleTask(List<NameValuePair> valuePairs) {
			super();
			this.valuePairs = valuePairs;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog(getResources().getString(
					R.string.dialog_progress_load));
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean flag = false;
			String strData = HttpClientUtil.postHttpData("https://api.example/api.php",
					valuePairs);
			if (strData == null || "".equals(strData)) {
				flag = false;
			} else {
				map = JsonUtil.resolveDataMap(strData);
				flag = true;
			}
			return flag;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			dismissLoadingDialog();

			// count rises on success and failure alike, so with three styles queued the screen
			// finishes on the third callback whatever their results.
			count++;
			// aBoolean only means a non-empty body arrived; the server's code is not checked, and
			// its message is shown as is.
			if (aBoolean) {
				showCustomToast(map.get("message").toString());
			} else {
				showCustomToast("服务器通讯失败,请检查您的网络");
			}
			if(count == listValues.size()){
				finish();
			}
		}
	}

	/**
	 * Number of SubmitStyleTask runs that have returned; compared with listValues.size() to decide
	 * when to finish.
	 */
	int count = 0;

	class SubmitTask extends AsyncTask<Void, Void, Boolean> {
		Map<String, Object> map;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog(getResources().getString(
					R.string.dialog_progress_load));
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean flag = false;
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("method", "card_create"));
			valuePairs.add(new BasicNameValuePair("format", "json"));
			valuePairs.add(new BasicNameValuePair("token", SharePreferenceUtil
					.getInstance().getToken()));
			// Each form field is URL-encoded before it becomes a pair.
			valuePairs.add(new BasicNameValuePair("name", URLEncoder
					.encode(mEtName.getText().toString())));
			valuePairs.add(new BasicNameValuePair("bank", URLEncoder
					.encode(metBankName.getText().toString())));
			valuePairs.add(new BasicNameValuePair("alipay", URLEncoder
					.encode(mEtzfb.getText().toString())));
			valuePairs.add(new BasicNameValuePair("discount", URLEncoder
					.encode(mEtdiscount.getText().toString())));
			valuePairs.add(new BasicNameValuePair("intro", URLEncoder
					.encode(metintro.getText().toString())));
			valuePairs.add(new BasicNameValuePair("id",id));

			String strData = HttpClientUtil.postHttpData("https://api.example/api.php",
					valuePairs);
			if (strData == null || "".equals(strData)) {
				flag = false;
			} else {
				map = JsonUtil.resolveDataMap(strData);
				flag = true;
			}
			return flag;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			dismissLoadingDialog();
			if (aBoolean) {
				// Success is the string "0" under code; any other value, including a missing code,
				// only shows the server message.
				if ("0".equals(map.get("code"))) {
					String card = "";
					if(TextUtils.isEmpty(id)){
						// For a new card the data is parsed as JSON and its id stored as the
						// user's card; a parse failure is swallowed and leaves the stored card as
						// it was.
						try {

							JSONObject jsonObject = new JSONObject(map.get("data").toString());
							mSharePreferenceUtil.getUserInfo().setCard(jsonObject.optString("id"));
						} catch (Exception E) {
						}
					}

						// Card resolution: the raw data string for a new card or id for an
						// existing one, then overridden by any stored card. Example: a new card
						// answered with data {"id":"7"} stores 7, so card ends as "7", not the
						// JSON text; if data is not JSON and no card was stored, card stays the
						// raw data string.
						if (TextUtils.isEmpty(id)) {
							card = map.get("data").toString();
						} else {
							card = id;
						}
						if (!TextUtils.isEmpty(mSharePreferenceUtil.getUserInfo().getCard())) {
							card = mSharePreferenceUtil.getUserInfo().getCard();
						}
						// Each queued style gets the card pair appended and its own task; with
						// none queued the screen closes right after the toast.
						if (listValues.size() > 0) {
							for (int i = 0; i < listValues.size(); i++) {
								listValues.get(i).add(new BasicNameValuePair("card", card));
								putAsyncTask(new SubmitStyleTask(listValues.get(i)));
							}
						} else {
							showCustomToast(map.get("message").toString());
							finish();
						}
				} else {
					showCustomToast(map.get("message").toString());

				}
			} else {
				showCustomToast("服务器通讯失败,请检查您的网络");
			}
		}
	}

	
	class getDataTask extends AsyncTask<Void, Void, Boolean> {
		Map<String, Object> map;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog(getResources().getString(
					R.string.dialog_progress_load));
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean flag = false;
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			// Loads the card named by the stored user info, the same value that gated this task in
			// initEvents.
			valuePairs.add(new BasicNameValuePair("method", "card_load"));
			valuePairs.add(new BasicNameValuePair("format", "json"));
			valuePairs.add(new BasicNameValuePair("token", SharePreferenceUtil
					.getInstance().getToken()));
			valuePairs.add(new BasicNameValuePair("card", mSharePreferenceUtil.getUserInfo().getCard()));
		
			// 仅用于日志，不含token
			String url ="https://api.example/api.php" + "?method=card_load" +
					"&card=" + mSharePreferenceUtil.getUserInfo().getCard();

			Log.i("URI", url);
			String strData = HttpClientUtil.postHttpData("https://api.example/api.php",
					valuePairs);
			
			if (strData == null || "".equals(strData)) {
				flag = false;
			} else {
				
				map = JsonUtil.resolveDataMap(strData);
				flag = true;
			}
			return flag;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			dismissLoadingDialog();
			if (aBoolean) {
				if ("0".equals(map.get("code"))) {
					try {
						 // getString for bank, name and alipay throws when a key is missing; the
						 // catch swallows it after id and any earlier fields are already set,
						 // leaving the rest of the form and list unchanged.
						 JSONObject jsonObject = new JSONObject(map.get("data").toString());
						 
						 id=jsonObject.optString("id");
						 metBankName.setText(jsonObject.getString("bank"));
						 metintro.setText(jsonObject.optString("intro"));
						 mEtdiscount.setText(jsonObject.optString("discount_intro"));
						 mEtName.setText(jsonObject.getString("name"));
						 mEtzfb.setText(jsonObject.getString("alipay"));

						Type type =new TypeToken<List<RechargeStyleInfo>>(){}.getType();
						// datas is cleared before parsing, so a missing discount array
						// (optJSONArray gives null, then toString throws) leaves datas empty
						// without the adapter being notified.
						datas.clear();
						datas.addAll(new Gson().<ArrayList<RechargeStyleInfo>>fromJson(jsonObject.optJSONArray("discount").toString(), type));
						mAdapter.notifyDataSetChanged();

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

}
