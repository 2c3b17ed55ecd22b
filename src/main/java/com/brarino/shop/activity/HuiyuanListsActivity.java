/*
 * Shows the card's members as a paged list with pull-to-refresh and load-more. Both AsyncTasks
 * post the same card_member request with token, limit, page and card, and share PAGEINDEX,
 * IsPageEnd and the adapter with the activity. StatisticsTastReLoad loads the page named by
 * PAGEINDEX, which is 1 at start and after a refresh, and then advances it. StatisticsTastMore
 * loads the next page, appends it, and sets IsPageEnd once the server's page info reports the last
 * page. Tapping a row opens HuiyuanDetailActivity for that member.
 */
package com.brarino.shop.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.adapter.HuiyuanAdapter;
import com.brarino.shop.infos.HuiyuanInfo;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.view.HeaderLayout;
import com.brarino.shop.view.PhshListView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HuiyuanListsActivity extends BaseActivity implements PhshListView.IXListViewListener,AdapterView.OnItemClickListener{
	PhshListView mLvHuiyuan;
	HuiyuanAdapter mAdapter;
	/**
	 * True only for the first load in initEvents, so that load shows a loading dialog; onRefresh
	 * clears it so pull-to-refresh runs without the dialog.
	 */
	private boolean IsShowLoading;
	ArrayList<HuiyuanInfo> mlist=new ArrayList<HuiyuanInfo>();

	private HeaderLayout mHeaderLayout;
	private LinearLayout mLayoutRightImageButtonLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huiyuan_lists);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mLvHuiyuan=(PhshListView)findViewById(R.id.huiyuan_relist);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.edit_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_BACK_RIGHTBOTTON);
		mHeaderLayout.setTitleBackRightBotton("会员列表", null,
				R.drawable.arrow_back_header, new HeaderLayout.onBackImageButtonClickListener() {
					@Override
					public void onClick() {
						defaultFinish();
					}
				}, R.drawable.icon_header_search, new HeaderLayout.onRightImageButtonClickListener() {
					@Override
					public void onClick() {
						
					}
				});
		mLayoutRightImageButtonLayout = (LinearLayout) mHeaderLayout.findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout);
		mLayoutRightImageButtonLayout.setVisibility(View.INVISIBLE);
		mLvHuiyuan.setOnItemClickListener(this);
	}
	@Override
	protected void initEvents() {
		mLvHuiyuan.setXListViewListener(this);
		mLvHuiyuan.setPullLoadEnable(true);
		mLvHuiyuan.setOnItemClickListener(this);
		mAdapter = new HuiyuanAdapter(mContext, R.layout.list_item_huiyuanlist, mlist);
		mLvHuiyuan.setAdapter(mAdapter);
		IsShowLoading = true;
		putAsyncTask(new StatisticsTastReLoad());
	}
	public void getList() {
		// Resets paging so the reload requests page 1 and load-more is allowed again.
		IsPageEnd = false;
		PAGEINDEX = 1;
		putAsyncTask(new StatisticsTastReLoad());
	}
	/**
	 * Ends both the refresh and load-more indicators and stamps the current time as the last
	 * refresh. Each task's onPostExecute calls it whatever the outcome.
	 */
	private void onLoad() {
		mLvHuiyuan.stopRefresh();
		mLvHuiyuan.stopLoadMore();
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String date = format.format(new Date());
		mLvHuiyuan.setRefreshTime(date);
	}

	private void getmore() {
		putAsyncTask(new StatisticsTastMore());
	}
	
	@Override
	public void onRefresh() {
		IsShowLoading = false;
		getList();
	}

	@Override
	public void onLoadMore() {
		// Once the last page has been appended, further pulls only stop the indicator and repeat
		// the toast; no request is sent.
		if (IsPageEnd) {
			onLoad();
			showCustomToast("最后一页");
		} else {
			getmore();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position is shifted by one against mlist, so position 1 opens mlist.get(0).
		startActivity(new Intent(mContext, HuiyuanDetailActivity.class).putExtra("info", mlist.get(position-1)));
	}
	private Boolean IsPageEnd = false;
	private boolean ISPAGE = true;
	/**
	 * Sent as limit with each request and compared against the size of each appended page.
	 */
	private int PAGESIZE = 5;
	/**
	 * Page to request next. It starts at 1, each successful reload or load-more advances it, and
	 * getList resets it.
	 */
	private int PAGEINDEX = 1;
	/**
	 * 异步下拉更多
	 */
	public class StatisticsTastMore extends AsyncTask<Void, Void, Boolean> {
		Map<String, Object> map;
		private Map<String, Object> tranmap;
		private Map<String, Object> pagemap;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Boolean doInBackground(Void... arg0) {
			Boolean hasSuccess = false;
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			values.add(new BasicNameValuePair("method", "card_member"));
			values.add(new BasicNameValuePair("token", mSharePreferenceUtil.getToken()));
			values.add(new BasicNameValuePair("limit",PAGESIZE + ""));
			values.add(new BasicNameValuePair("page",PAGEINDEX + ""));
			values.add(new BasicNameValuePair("card",mSharePreferenceUtil.getUserInfo().getCard()));
			String strData = HttpClientUtil
					.postHttpData("https://www.shop-api.example/api.php", values);
			if (strData != null && !"".equals(strData)){
				map = JsonUtil.resolveDataMap(strData);
				if("0".equals(map.get("code"))){
					hasSuccess=true;
					tranmap=JsonUtil.resolveDataMap(map.get("data").toString());
					pagemap=JsonUtil.resolveDataMap(tranmap.get("page").toString());
				}
			}
			return hasSuccess;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Indicators stop before the result is examined, so they also end on failure.
			onLoad();
			if (result) {
				// Rows are parsed again from map's data rather than taken from tranmap.
				if(IsPageEnd==false){
				Gson gson = new Gson();
				Map<String, Object> infomap=JsonUtil.resolveDataMap(map.get("data").toString());
		           Type type = new TypeToken<List<HuiyuanInfo>>() {}.getType();
		           ArrayList<HuiyuanInfo> more = gson.fromJson(infomap.get("list").toString(), type);
		           if(more != null){
		        	   // Any non-null list of PAGESIZE rows or fewer advances the page. With
		        	   // PAGESIZE 5, lists of 5, 3 and 0 rows all advance it.
		        	   if(more.size() <= PAGESIZE){
	                          PAGEINDEX++;
	                      }
		        	   if(more.size()>0){
		        		   mAdapter.addItemLast(more);
		        		   mAdapter.notifyDataSetChanged();
		        	   }
		           }
				}
				// The last page is appended first, then marks the end. "total" and "now" are
				// compared as text, for example "3" and "3".
				if(pagemap.get("total").equals(pagemap.get("now"))){
					IsPageEnd=true;
					showCustomToast("最后一页");
				}
				} else {
					// map is null when the response was empty, so that case shows the network
					// prompt instead of a server message.
					if (map != null) {
						showCustomToast(map.get("message").toString());
					} else {
						showCustomToast(R.string.network_prompt);
					}
				}
			}
	}

	/**
	 * 异步下拉刷新
	 */
	public class StatisticsTastReLoad extends AsyncTask<Void, Void, Boolean> {
		Map<String, Object> map;
		ArrayList<HuiyuanInfo> list;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (IsShowLoading)
			showLoadingDialog("加载中,请稍后...");
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Boolean doInBackground(Void... arg0) {
			Boolean hasSuccess = false;
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			values.add(new BasicNameValuePair("method", "card_member"));
			values.add(new BasicNameValuePair("token", mSharePreferenceUtil.getToken()));
			values.add(new BasicNameValuePair("limit",PAGESIZE + ""));
			values.add(new BasicNameValuePair("page",PAGEINDEX + ""));
			values.add(new BasicNameValuePair("card",mSharePreferenceUtil.getUserInfo().getCard()));
			String strData = HttpClientUtil
					.postHttpData("https://www.shop-api.example/api.php", values);
			if (strData != null && !"".equals(strData)){
				map = JsonUtil.resolveDataMap(strData);
				hasSuccess = true;
			}
			return hasSuccess;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Dismissed on every outcome, although it was shown only when IsShowLoading was true.
			dismissLoadingDialog();
			onLoad();
			if (result) {
				// The code is compared as the string "0". Any other value shows the server's
				// message and leaves PAGEINDEX unchanged.
				if (!"0".equals(map.get("code"))) {
					showCustomToast(map.get("message").toString());
				} else {
					Gson gson = new Gson();
					Map<String, Object> infomap=JsonUtil.resolveDataMap(map.get("data").toString());
			           Type type = new TypeToken<List<HuiyuanInfo>>() {
			           }.getType();
			           list = gson.fromJson(infomap.get("list").toString(), type);
					// The fetched page goes to addItemTop, so a refresh puts its rows at the top
					// of the adapter.
					mAdapter.addItemTop(list);
					mAdapter.notifyDataSetChanged();
					// the next load-more asks for page 2
					PAGEINDEX++;

				}
			} else {
				// An empty or missing response lands here, and PAGEINDEX stays where getList left
				// it.
				showCustomToast("请检查您的网络");
			}
		}

	}
}
