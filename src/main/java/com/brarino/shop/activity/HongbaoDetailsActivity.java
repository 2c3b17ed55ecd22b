/*
 * Shows the details of one packet, chosen by the "redid" intent extra: a title, a claim summary
 * and a paged list of the users who claimed it. onCreate builds the views, binds the adapter to
 * the shared list, then runs refreshList. refreshList resets paging and starts RefreshTast, which
 * fills the header texts and replaces the list. A pull-down repeats that refresh, and a pull-up
 * starts LoadmoreTast, which appends the next page, unless IsPageEnd is already set. Both tasks
 * post the same request built from PAGESIZE and PAGEINDEX, and they share those fields with
 * IsPageEnd; their replies are applied on the UI thread in onPostExecute.
 */
package com.brarino.shop.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.adapter.HongbaoAdapter;
import com.brarino.shop.code.Const;
import com.brarino.shop.infos.HongbaoInfo;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.view.HeaderLayout;
import com.brarino.shop.view.HeaderLayout.HeaderStyle;
import com.brarino.shop.view.HeaderLayout.onBackImageButtonClickListener;
import com.brarino.shop.view.HeaderLayout.onRightImageButtonClickListener;
import com.brarino.shop.view.PhshListView;
import com.brarino.shop.view.PhshListView.IXListViewListener;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HongbaoDetailsActivity extends BaseActivity implements OnClickListener {

	private HeaderLayout mHeaderLayout;
	private Context context;
	private HongbaoAdapter mAdapter;
	/**
	 * Backing list handed to the adapter in initEvents; RefreshTast clears and refills this same
	 * object, so notifyDataSetChanged is enough to redraw.
	 */
	private ArrayList<HongbaoInfo> list = new ArrayList<HongbaoInfo>();
	ListView mLVhongbao;
	/**
	 * Sent as "limit" by both tasks and compared with the reply size before PAGEINDEX is advanced.
	 */
	private int PAGESIZE = 5;// 每面条目数
	/**
	 * One-based page number sent as "page". refreshList resets it to 1, and each task advances it
	 * after a successful reply.
	 */
	private int PAGEINDEX = 1;
	/**
	 * RefreshTast shows the loading animation only while this is true, and sets it back to false
	 * once a reply is handled.
	 */
	private boolean ISLOAD = false;
	/**
	 * Set by LoadmoreTast when the server's "total" equals "now". While it is true, onLoadMore
	 * makes no request.
	 */
	private Boolean IsPageEnd = false;
	// 动画效果
	private ImageView animview;
	private AnimationDrawable animationDrawable;

	private TextView mTvtitle, mTvdes, mTvcheckdetails, mTvmoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.activity_hongbao_details);
		Const.closeUtil.Add(this);
		// initViews must come first: initEvents binds the adapter to the list view found there,
		// and refreshList's task writes to those views.
		initViews();
		initEvents();
		refreshList();
	}

	@Override
	protected void initViews() {
		this.mHeaderLayout = (HeaderLayout) findViewById(R.id.edit_header);
		this.mHeaderLayout.init(HeaderStyle.TITLE_BACK_RIGHTBOTTON);
		this.mHeaderLayout.setTitleBackRightBotton("红包详情", null, R.drawable.arrow_back_header, new onBackImageButtonClickListener() {

			@Override
			public void onClick() {
				defaultFinish();

			}
		}, R.drawable.btn_header_submit_normal, new onRightImageButtonClickListener() {

			@Override
			public void onClick() {

			}
		});
		// The right button gets an empty handler and is then hidden, so this screen shows only the
		// back button.
		this.mHeaderLayout.findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout).setVisibility(View.INVISIBLE);
		mTvtitle = (TextView) findViewById(R.id.title);
		mTvdes = (TextView) findViewById(R.id.des);
		mTvcheckdetails = (TextView) findViewById(R.id.checkdetails);
		mTvmoney = (TextView) findViewById(R.id.money);
		mLVhongbao = (ListView) findViewById(R.id.listview);
		animview = (ImageView) findViewById(R.id.Webview_load);
		// The ImageView's drawable in the layout must be an animation list, or this cast throws
		// ClassCastException.
		animationDrawable = (AnimationDrawable) animview.getDrawable();

	}

	@Override
	protected void initEvents() {
		mAdapter = new HongbaoAdapter(context, R.layout.list_item_hongbao_check, list);
		mLVhongbao.setAdapter(mAdapter);
		((PhshListView) mLVhongbao).setXListViewListener(xListViewListener);
		((PhshListView) mLVhongbao).setPullLoadEnable(true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_img_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Resetting both page fields makes the reload start at page 1, and it lets load-more work
	 * again after the last page was reached.
	 */
	private void refreshList() {
		IsPageEnd = false;
		PAGEINDEX = 1;
		putAsyncTask(new RefreshTast());
	}

	/**
	 * Uses the current PAGEINDEX, which earlier successful replies have advanced.
	 */
	private void getmoreList() {
		putAsyncTask(new LoadmoreTast());
	}

	/**
	 * Fetches page PAGEINDEX and appends its users to the adapter. Unlike RefreshTast, it also
	 * parses the "page" object that marks the last page.
	 */
	private class LoadmoreTast extends AsyncTask<Void, Void, Boolean> {
		private Map<String, Object> map, pagemap, tranmap;
		private ArrayList<HongbaoInfo> hongbaoInfos;

		@Override
		protected Boolean doInBackground(Void... params) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("method", "red_load"));
			valuePairs.add(new BasicNameValuePair("red", getIntent().getStringExtra("redid")));
			valuePairs.add(new BasicNameValuePair("limit", String.valueOf(PAGESIZE)));
			valuePairs.add(new BasicNameValuePair("page", String.valueOf(PAGEINDEX)));
			valuePairs.add(new BasicNameValuePair("token", mSharePreferenceUtil.getToken()));
			String strData = HttpClientUtil.postHttpData("https://www.shop.example/api.php", valuePairs);
			Log.i("URI", "返回数据" + strData);
			// A null or empty reply returns false with map still null, so onPostExecute shows the
			// network prompt instead of a server message.
			if (strData != null && !"".equals(strData)) {
				map = JsonUtil.resolveDataMap(strData);
				// The code is compared as the string "0". Any other code returns false with map
				// set, so the server's "message" is shown.
				if ("0".equals(map.get("code"))) {
					tranmap = JsonUtil.resolveDataMap(map.get("data").toString());
					pagemap = JsonUtil.resolveDataMap(tranmap.get("page").toString());
					return true;
				}

			}
			return false;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			// Runs first, so the pull-up footer stops whether or not the request succeeded.
			onLoad();
			if (result) {
				if (!IsPageEnd) {
					Type type = new TypeToken<List<HongbaoInfo>>() {
					}.getType();
					Gson gson = new Gson();
					// Gson needs the TypeToken to build a List of HongbaoInfo, because a plain
					// class literal cannot carry the element type.
					hongbaoInfos = gson.fromJson(tranmap.get("users").toString(), type);
					if (hongbaoInfos.size() <= PAGESIZE)
						PAGEINDEX++;
					if (hongbaoInfos != null) {
						mAdapter.addListData(hongbaoInfos);
						mAdapter.notifyDataSetChanged();

					}
				}
				// The last page is appended first, then marks the end. "total" and "now" are compared
				// with equals on the parsed values, so both must parse to the same type.
				if (pagemap.get("total").equals(pagemap.get("now"))) {
					IsPageEnd = true;
				}

			} else {
				if (map != null)
					showCustomToast(map.get("message").toString());
				else {
					showCustomToast(R.string.network_prompt);
				}
			}

		}
	}

	protected class RefreshTast extends AsyncTask<Void, Void, Boolean> {
		private Map<String, Object> map;
		private Map<String, Object> tranmap;

		private ArrayList<HongbaoInfo> hongbaoInfos;

		@Override
		protected void onPreExecute() {
			// Cleared again on the UI thread before the request, so a finished refresh never
			// starts out in the end state.
			IsPageEnd = false;
			super.onPreExecute();
			if (ISLOAD) {
				animview.setVisibility(View.VISIBLE);
				animationDrawable.start();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("method", "red_load"));
			valuePairs.add(new BasicNameValuePair("red", getIntent().getStringExtra("redid")));
			valuePairs.add(new BasicNameValuePair("limit", String.valueOf(PAGESIZE)));
			valuePairs.add(new BasicNameValuePair("page", String.valueOf(PAGEINDEX)));
			valuePairs.add(new BasicNameValuePair("token", mSharePreferenceUtil.getToken()));
			String strData = HttpClientUtil.postHttpData("https://www.shop.example/api.php", valuePairs);
			Log.i("URI", "请求链接strData：" + strData);
			if (strData != null && !"".equals(strData)) {
				map = JsonUtil.resolveDataMap(strData);
				// Only "data" is parsed here; the "page" object is not read, so this task does not
				// set IsPageEnd.
				if ("0".equals(map.get("code"))) {
					tranmap = JsonUtil.resolveDataMap(map.get("data").toString());
					return true;
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(final Boolean result) {

			if (result) {
				mTvtitle.setText(tranmap.get("shop_name") + "的红包");
				// The description is replaced only by a non-empty remark; otherwise the layout's
				// own text stays.
				if(!TextUtils.isEmpty(tranmap.get("remark").toString())){
				mTvdes.setText(tranmap.get("remark").toString());
				}
				Type type = new TypeToken<List<HongbaoInfo>>() {
				}.getType();
				Gson gson = new Gson();
				hongbaoInfos = gson.fromJson(tranmap.get("users").toString(), type);
				// Sums the money of the users in this reply only, in exact decimals. For example,
				// entries "1.50" and "2.00" give 3.50.
				BigDecimal money = BigDecimal.ZERO;
				for (int i = 0; i < hongbaoInfos.size(); i++) {
					money = money.add(new BigDecimal(hongbaoInfos.get(i).getMoney()));
				}
				// With "get" true the text shows received over total, e.g. "已领取2/5个，共3.50/10.00元";
				// otherwise it shows only the server totals.
				if (getIntent().getBooleanExtra("get", false))
					mTvcheckdetails.setText("已领取" + hongbaoInfos.size() + "/" + tranmap.get("number") + "个，共" + money + "/" + tranmap.get("money") + "元");
				else
					mTvcheckdetails.setText("共领取" + tranmap.get("number") + "个红包，共" + tranmap.get("money") + "元");

				// The summed user amounts must equal "money" for the packet to show as fully
				// claimed. The "yuan" label is then hidden.
				if (money.compareTo(new BigDecimal(tranmap.get("money").toString())) == 0) {
					mTvmoney.setText("已领完");
					findViewById(R.id.yuan).setVisibility(View.GONE);
				} else {
					mTvmoney.setText("共" + tranmap.get("money"));
				}
				if (hongbaoInfos.size() <= PAGESIZE)
					PAGEINDEX++;
				if (hongbaoInfos != null) {
					// Clearing before addAll makes a refresh replace the rows instead of appending
					// to them.
					list.clear();
					list.addAll(hongbaoInfos);
					mAdapter.notifyDataSetChanged();
					mLVhongbao.setVisibility(View.VISIBLE);
					animationDrawable.stop();
					animview.setVisibility(View.GONE);
					ISLOAD = false;
				} else {
					animationDrawable.stop();
					animview.setVisibility(View.GONE);
					ISLOAD = false;
				}

			} else {
				// On failure only the loading view is hidden; rows already in the list stay on
				// screen.
				animview.setVisibility(View.GONE);
				if (map != null)
					showCustomToast(map.get("message").toString());
				else {
					showCustomToast(R.string.network_prompt);
				}
			}
		}
	}

	/**
	 * onRefresh restarts from page 1. onLoadMore either ends the loading state with a "最后一页" toast
	 * or fetches the next page.
	 */
	private IXListViewListener xListViewListener = new IXListViewListener() {

		@Override
		public void onRefresh() {
			refreshList();

		}

		@Override
		public void onLoadMore() {
			if (IsPageEnd) {
				// No request is made here, so onLoad is needed to stop the footer's loading state.
				onLoad();
				showCustomToast("最后一页");
			} else {
				getmoreList();
			}
		}
	};

	/**
	 * Ends the pull-down or load-more state of the list.
	 */
	private void onLoad() {
		((PhshListView) mLVhongbao).stopRefresh();
		((PhshListView) mLVhongbao).stopLoadMore();
		Log.i("======", "onLoad");
	}
}
