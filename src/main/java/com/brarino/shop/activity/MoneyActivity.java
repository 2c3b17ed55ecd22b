/*
 * Balance list. On create it starts MoneyTask through putAsyncTask, which posts "user_money" with
 * the saved token to the web API off the main thread, then parses the reply and appends the shops
 * to the adapter. Because the base class holds the task, leaving the screen cancels it. Tapping a
 * row opens ShopDetailActivity with that ShopInfo as "shopinfo".
 */
package com.brarino.shop.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.adapter.MoneyAdapter;
import com.brarino.shop.code.Const;
import com.brarino.shop.infos.ShopInfo;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.JsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 余额: 在哪些商家有可消费的余额, 点击进入商户详情
 */
public class MoneyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView mLvMoney;
	private MoneyAdapter mAdapter;
	private List<ShopInfo> shopInfos = new ArrayList<ShopInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_layout);
		initViews();
		initEvents();
		// Started after initEvents so mAdapter exists by the time onPostExecute adds to it.
		putAsyncTask(new MoneyTask());
	}

	@Override
	protected void initViews() {
		mLvMoney = (ListView) findViewById(R.id.money_listview);
	}

	@Override
	protected void initEvents() {
		mAdapter = new MoneyAdapter(mContext, shopInfos);
		mLvMoney.setAdapter(mAdapter);
		mLvMoney.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(mContext, ShopDetailActivity.class).putExtra("shopinfo",
				(ShopInfo) parent.getItemAtPosition(position)));
	}

	private class MoneyTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Filled in doInBackground and read in onPostExecute; it is set only when the reply was
		 * non-empty.
		 */
		private Map<String, Object> map;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before doInBackground starts.
			showLoadingDialog(getResources().getString(R.string.dialog_progress_load));
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("method", "user_money"));
			valuePairs.add(new BasicNameValuePair("token", mSharePreferenceUtil.getToken()));
			String strData = HttpClientUtil.postHttpData(Const.WEB_API, valuePairs);
			// A null or empty reply counts as a network failure; any other reply is parsed and
			// reported as transport success.
			if (strData != null && !"".equals(strData)) {
				map = JsonUtil.resolveDataMap(strData);
				return true;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissLoadingDialog();
			if (!result) {
				showCustomToast("服务器通讯失败,请检查您的网络");
			} else if (!"0".equals(map.get("code"))) {
				showCustomToast(map.get("message").toString());
			} else {
				// The "data" field is parsed again as a map, and the string form of its "list"
				// entry is what Gson turns into ShopInfo objects.
				Map<String, Object> data = JsonUtil.resolveDataMap(map.get("data").toString());
				List<ShopInfo> shops = new Gson().fromJson(data.get("list").toString(), new TypeToken<List<ShopInfo>>() {
				}.getType());
				mAdapter.addListData(shops);
				// Appends to the rows already present; nothing clears them first.
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
