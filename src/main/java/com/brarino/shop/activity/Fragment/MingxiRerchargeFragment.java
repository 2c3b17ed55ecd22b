/*
 * Shows a paged list of recharge records for a card, fetched from the shop API with the
 * "card_statistics" method and type "recharge". getList resets paging and runs MyAdvTastReLoad,
 * which installs a new LiushuiDetailAdapter and writes a count-and-amount summary into the hosting
 * LiuShuiMingxiActivity. Pull-up loading runs MyAdvTastMore, which appends pages to that adapter.
 * The paging fields are shared by both tasks: doInBackground reads them to build the request, and
 * onPostExecute updates them on the main thread.
 */
package com.brarino.shop.activity.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarino.shop.BaseFragment;
import com.brarino.shop.R;
import com.brarino.shop.activity.LiuShuiMingxiActivity;
import com.brarino.shop.adapter.LiushuiDetailAdapter;
import com.brarino.shop.infos.LiushuiDetailInfo;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.util.SharePreferenceUtil;
import com.brarino.shop.view.PhshListView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MingxiRerchargeFragment extends BaseFragment implements
		PhshListView.IXListViewListener {
	@SuppressWarnings("unused")
	private final String TAG = "MingxiRerchargeFragment";
	private boolean IsShowLoading;
	private AnimationDrawable animationDrawable;
	private ImageView animimageview;

	@SuppressWarnings("unused")
	private boolean ISPAGE = true;
	private int PAGESIZE = 5;
	/**
	 * PAGEINDEX is the 1-based page number sent as the "page" pair, and getList puts it back to 1.
	 */
	private int PAGEINDEX = 1, STATUS = 1;
	/**
	 * Set when the server's page info reports the current page as equal to the total. While it is
	 * true, onLoadMore only stops the footer and shows a toast, until getList clears it.
	 */
	private Boolean IsPageEnd = false;
	private ImageView attentionnull;
	private PhshListView mListView;
	private ArrayList<LiushuiDetailInfo> detailInfos;
	/**
	 * Null until the first reload returns a list. getmore treats null as "reload first", and
	 * MyAdvTastMore appends into this instance.
	 */
	public LiushuiDetailAdapter detailAdapter;
	private SharePreferenceUtil sharePreferenceUtil;

	/**
	 * Sent as the "user" pair; it is set by the three-argument constructor and read back from the
	 * arguments in init.
	 */
	String userid;
	public MingxiRerchargeFragment() {

	}

	@SuppressLint("ValidFragment")
	public MingxiRerchargeFragment(Activity activity, Context context) {
	}

	@SuppressLint("ValidFragment")
	public MingxiRerchargeFragment(Activity activity, String userid, Context context) {
		this.userid = userid;
		Bundle args = new Bundle(); // 界面重建时用无参构造, userid从参数恢复
		args.putString("userid", userid);
		setArguments(args);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_manage_layout, null);
		mListView = (PhshListView) findViewById(R.id.adv_mrl_relist);
	}

	@Override
	protected void initEvents() {
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		// Both tasks read sharePreferenceUtil in doInBackground, so this must be set before
		// getList runs.
		sharePreferenceUtil = SharePreferenceUtil.getInstance();
		IsShowLoading = true;
	}

	@Override
	protected void init() {
		if (getArguments() != null) {
			userid = getArguments().getString("userid");
		}
		getList();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 读取列表
	 */
	public void getList() {
		// Resetting here makes a refresh request page 1 again and re-enables paging, even after
		// the end was reached.
		PAGEINDEX = 1;
		IsPageEnd = false;
		ISPAGE = true;
		putAsyncTask(new MyAdvTastReLoad());
	}

	/***
	 * 读取更多
	 */
	private void getmore() {
		if (detailAdapter == null) { // 第一页还没有加载成功, 先加载第一页
			getList();
			return;
		}
		// Trace: after the first page, PAGEINDEX is 1 and ISPAGE is true, so this asks for page 2.
		// A reply of at most PAGESIZE (5) rows clears ISPAGE and bumps PAGEINDEX to 3, so the next
		// call skips this increment and requests page 3.
		if (ISPAGE)
			PAGEINDEX += 1;
		putAsyncTask(new MyAdvTastMore());
	}

	// 刷新
	public void onRefresh() {
		IsShowLoading = false;
		getList();
	}

	/***
	 * 加载更多
	 */
	public void onLoadMore() {
		if (IsPageEnd) {

			onLoad();
			showCustomToast("最后一页");
			return;
		} else {
			getmore();
		}

	}

	private void onLoad() {
		// Stops both indicators, since either gesture may have started the request, and labels the
		// list with the current time to the minute.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String date = format.format(new Date());
		mListView.setRefreshTime(date);
	}

	/**************************************************************
	 * 异步任务请求
	 */
	public class MyAdvTastMore extends AsyncTask<Void, Void, Boolean> {

		Map<String, Object> map;
		List<LiushuiDetailInfo> detailInfos;
		private Map<String, Object> pagemap;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			// Returns true only when a response came back with code "0". The "page" block is
			// parsed here so onPostExecute can test for the last page.
			boolean bln = false;
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("method", "card_statistics"));
			valuePairs.add(new BasicNameValuePair("card", sharePreferenceUtil
					.getUserInfo().getCard()));
			valuePairs.add(new BasicNameValuePair("token", sharePreferenceUtil
					.getToken()));
			valuePairs.add(new BasicNameValuePair("user", userid));
			valuePairs.add(new BasicNameValuePair("limit", String.valueOf(PAGESIZE)));
			valuePairs.add(new BasicNameValuePair("page", String.valueOf(PAGEINDEX)));
			valuePairs.add(new BasicNameValuePair("type", "recharge"));
			// request URL, only used for logging
			String paramurl = "https://api.localshop.example/api.php";
			paramurl += "?method=shop_article&limit=0";
			paramurl += "&shopid=" + sharePreferenceUtil.getId();

			Log.e(TAG, "paramurl:" + paramurl);
			String strdata = HttpClientUtil.postHttpData("https://api.localshop.example/api.php", valuePairs);
			if (strdata != null) {

				map = JsonUtil.resolveDataMap(strdata);
				if ("0".equals(map.get("code"))) {
					Map<String, Object> datamap = JsonUtil
							.resolveDataMap(map.get("data").toString());
					pagemap=JsonUtil.resolveDataMap(datamap.get("page").toString());
					bln = true;
				}
			}
			return bln;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Called before the result check so the spinners stop even on failure.
			onLoad();
			if (result) {
				if (!"0".equals(map.get("code"))) {
					showCustomToast(map.get("message").toString());
					return;
				} else {
					
					Map<String, Object> datamap = JsonUtil
							.resolveDataMap(map.get("data").toString());
					Type listType = new TypeToken<List<LiushuiDetailInfo>>() {
					}.getType();
					Gson gson = new Gson();
					detailInfos = gson.fromJson(datamap.get("list")
							.toString(), listType);
					if (detailInfos != null) {

						// With PAGESIZE 5, a page of 0 to 5 rows advances PAGEINDEX here instead
						// of in getmore.
						if (detailInfos.size() <= PAGESIZE) {
							ISPAGE = false;
							PAGEINDEX++;
						}
						if (detailInfos.size() > 0) {
							detailAdapter.addListData(detailInfos);
							detailAdapter.notifyDataSetChanged();
						}
					}
					// The last page is appended first, then marks the end; "total" and "now" are
					// compared as text.
					if (pagemap.get("total").equals(pagemap.get("now"))) {
						IsPageEnd = true;
						showCustomToast("最后一页");
					}

				}

			} else {
				showCustomToast("请检查您的网络");
			}
		}
	}

	/**************************************************************
	 * 异步任务请求
	 */
	public class MyAdvTastReLoad extends AsyncTask<Void, Void, Boolean> {

		Map<String, Object> map;
		List<LiushuiDetailInfo> detailInfos;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			boolean bln = false;
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("method", "card_statistics"));
			valuePairs.add(new BasicNameValuePair("card", sharePreferenceUtil
					.getUserInfo().getCard()));
			valuePairs.add(new BasicNameValuePair("token", sharePreferenceUtil
					.getToken()));
			valuePairs.add(new BasicNameValuePair("user", userid));
			valuePairs.add(new BasicNameValuePair("limit", String.valueOf(PAGESIZE)));
			valuePairs.add(new BasicNameValuePair("page", String.valueOf(PAGEINDEX)));
			valuePairs.add(new BasicNameValuePair("type", "recharge"));
			// request URL, only used for logging
			String paramurl = "https://api.localshop.example/api.php";
			paramurl += "?method=card_statistics&limit=0";
			paramurl += "&card="+sharePreferenceUtil.getUserInfo().getCard();
			paramurl += "&user="+sharePreferenceUtil.getUserInfo().getId();
			paramurl+= "&type=recharge";
			Log.i("URI", "paramurl:" + paramurl);

			String strdata = HttpClientUtil.postHttpData("https://api.localshop.example/api.php", valuePairs);
			Log.i("URI", "strData:" + strdata);
			// Success here means only a non-empty response. The code is checked in onPostExecute,
			// where a non-"0" code shows the server's "message".
			if (strdata != null&&!"".equals(strdata)) {
				map = JsonUtil.resolveDataMap(strdata);
				bln = true;
			}

			return bln;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			Log.e(TAG, "aBooleana:" + result);
			dismissLoadingDialog();
			onLoad();
			if (result) {
				if (!"0".equals(map.get("code"))) {
					showCustomToast(map.get("message").toString());
					return;
				} else {
					Map<String, Object> datamap = JsonUtil
							.resolveDataMap(map.get("data").toString());
					Type listType = new TypeToken<List<LiushuiDetailInfo>>() {
					}.getType();
					Gson gson = new Gson();
					detailInfos = gson.fromJson(datamap.get("list")
							.toString(), listType);
					// A null list keeps the previous adapter. An empty list still replaces it,
					// discarding earlier pages, after the no-records toast.
					if (detailInfos != null) {
						if (detailInfos.size() == 0) {
							showCustomToast("没有信息");
						}
						detailAdapter = new LiushuiDetailAdapter(mContext,
								detailInfos);
						detailAdapter.setState(1);
						mListView.setAdapter(detailAdapter);
					}
					// The count is the "page" object's "total" read with optInt (0 if absent or
					// not numeric). The amount is data's "total", with the string "null" shown as
					// "0", so 3 and 150 give 共充值3次，总额150元。 A missing key, bad JSON or a host other
					// than LiuShuiMingxiActivity lands in the empty catch and leaves the header
					// unchanged.
					try {
						JSONObject jsonObject=new JSONObject(datamap.get("page").toString());
						int total=jsonObject.optInt("total");
						((LiuShuiMingxiActivity)getActivity()).setTopTextRe("共充值"+total+"次，总额"+(datamap.get("total").equals("null")?"0":datamap.get("total"))+"元。");
					} catch (Exception e) {
					}
				}

			} else {
				showCustomToast("请检查您的网络");
			}
		}
	}
}
