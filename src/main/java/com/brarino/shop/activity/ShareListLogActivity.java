/*
 * Shows the user's share log as a paged list with pull-to-refresh, fed by the usermoneylog API.
 * onCreate builds the views and calls getList, which runs a RefreshTast with the loading
 * animation. Pull-to-refresh runs refreshList, which starts again from page 1. Load-more runs
 * getmoreList, which runs a LoadmoreTast for the next page. Both tasks fetch and parse on a
 * background thread into their own list, then on the UI thread stop the list's indicators and
 * either replace the adapter (refresh) or append to it (load more), while PAGEINDEX and ISPAGE,
 * shared by all these calls, decide which page each request asks for.
 */
package com.brarino.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarino.shop.R;
import com.brarino.shop.adapter.ShareListLogAdapter;
import com.brarino.shop.infos.SharelogInfo;
import com.brarino.shop.util.CloseUtil;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.util.SharePreferenceUtil;
import com.brarino.shop.view.PhshListView;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 分享记录
 * 
 */
public class ShareListLogActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener{

	private PhshListView phshListView;
	/**
	 * Page size sent as limit, and also the threshold for a short page: a load-more result with
	 * fewer than 5 rows marks the last page.
	 */
	private int PAGESIZE = 5;
	private int PAGEINDEX = 1;
	/**
	 * True while further pages may exist; while it holds, getmoreList advances PAGEINDEX before
	 * each request, and refreshList sets it back to true.
	 */
	private boolean ISPAGE = true;
	private final String TAG_API = "r=api/usermoneylog";
	private final String TAG = "ShareListLogActivity";

	private List<SharelogInfo> sharelogInfos;
	private LoadmoreTast loadmoreTast;
	private RefreshTast refreshTast;
	private Context context;
	private SharePreferenceUtil preferenceUtil;
	private ShareListLogAdapter shareListLogAdapter;
	/**
	 * Set only by getList, so the spinning image in RefreshTast.onPreExecute appears on the first
	 * load but not on pull-to-refresh; both branches of RefreshTast.onPostExecute clear it.
	 */
	private boolean ISLOAD = false;
	private CloseUtil instance;
	private ImageView backiv;//返回
	 private AnimationDrawable animationDrawable;
	private ImageView  animview;
	private TextView titleview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		preferenceUtil = SharePreferenceUtil.getInstance();
		View view = LayoutInflater.from(context).inflate(
				R.layout.share_listlog_layout, null);
		phshListView = (PhshListView) view.findViewById(R.id.share_listview);
		phshListView.setXListViewListener(xListViewListener);
		phshListView.setPullLoadEnable(true);
		phshListView.setOnItemClickListener(this);
		// This list only seeds the adapter built below; the tasks deserialize into their own field
		// of the same name and never fill it.
		sharelogInfos = new LinkedList<SharelogInfo>();
		
		
		// The adapter is not attached to the list here; the list gets an adapter only when a
		// RefreshTast returns a non-empty page.
		shareListLogAdapter = new ShareListLogAdapter(context,sharelogInfos);
		animview = (ImageView) view.findViewById(R.id.share_load);
        animationDrawable = (AnimationDrawable) animview.getDrawable();
		titleview = (TextView) view.findViewById(R.id.top_txt);
		titleview.setText("分享");
		instance = CloseUtil.getInstance();
		instance.Add(this);
		backiv = (ImageView) view.findViewById(R.id.top_img_back);
		backiv.setImageResource(R.drawable.icon_arrow_back);
		backiv.setVisibility(View.VISIBLE);
		backiv.setOnClickListener(this);
		setContentView(view);
		initListview();
	}

	/**
	 * 初始化分享记录 listview
	 */
	private void initListview(){
		getList();
	}
	
	/**
	 * 刷新数据
	 */
	private void refreshListview(){
		refreshList();
	}
	
	/**
	 * Ends both pull indicators and stamps the header with the current local time; each task calls
	 * it first in onPostExecute, whether the request succeeded or not.
	 */
	private void onLoad() {
		phshListView.stopRefresh();
		phshListView.stopLoadMore();
		phshListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======","onLoad");
	}
	
	private PhshListView.IXListViewListener xListViewListener = new PhshListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			//刷新数据
			refreshListview();
		}

		@Override
		public void onLoadMore() {
			//加载更多数据
			getmoreList();
		}
	};
	
	/**
	 * 获得网络数据
	 */
	private void getList(){
		Map<String, Object> dataMap = new HashMap<String, Object>();
		String paramurl = "r=api/usermoneylog";
		paramurl += "&limit=" + PAGESIZE + "&page=" + PAGEINDEX + "&token="
				+ preferenceUtil.getToken();
		dataMap.put("param", paramurl);
		// Set before execute because onPreExecute runs synchronously inside execute and must see
		// it to start the animation.
		ISLOAD = true;
        refreshTast = new RefreshTast();
        refreshTast.execute(dataMap);
	}
	
	/**
	 * 刷新网络数据
	 */
	private void refreshList(){
		Map<String, Object> dataMap = new HashMap<String, Object>();
		String paramurl = "r=api/usermoneylog";
		// A refresh always starts over: with PAGEINDEX back at 1 and ISPAGE true, the next
		// load-more asks for page 2.
		PAGEINDEX = 1;
		ISPAGE = true;
		paramurl += "&limit=" + PAGESIZE + "&page=" + PAGEINDEX + "&token="
				+ preferenceUtil.getToken();
		dataMap.put("param", paramurl);
        refreshTast = new RefreshTast();
        refreshTast.execute(dataMap);
	}
	
	/**
	 * 加载更多网络数据
	 */
	private void getmoreList(){
		Map<String, Object> dataMap = new HashMap<String, Object>();
		String paramurl = "r=api/usermoneylog";
		// Example: after a refresh PAGEINDEX is 1, so this request asks for page 2; once a short
		// page has set ISPAGE to false, the index is no longer advanced here and the request
		// reuses the page number LoadmoreTast left.
		if (ISPAGE) {
			PAGEINDEX += 1;
		}
		paramurl += "&limit=" + PAGESIZE + "&page=" + PAGEINDEX + "&token="
				+ preferenceUtil.getToken();
		Log.i("PAGEINDEX","页数"+PAGEINDEX);
		dataMap.put("param", paramurl);
		loadmoreTast = new LoadmoreTast();
		loadmoreTast.execute(dataMap);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {

	}
	
	
	protected class LoadmoreTast extends AsyncTask<Map<String, Object>,Integer,String>{
		private List<SharelogInfo> sharelogInfos;
		@Override
		protected String doInBackground(Map<String, Object>... maps) {
			String param = maps[0].get("param").toString();
			// The token value is masked before logging, e.g. "token=abc&page=2" is logged as
			// "token=***&page=2".
			Log.i(TAG, "请求参数" + param.replaceAll("token=[^&]*", "token=***"));
			String strData = HttpClientUtil
					.GetHttpData("https://www.shop.example/api.php?" + param);
			Log.i(TAG, "返回数据" + strData);
			JsonUtil jsonUtil;
			// A null response skips parsing and returns null, leaving the list field null so
			// onPostExecute adds nothing.
			if (strData != null) {
				jsonUtil = new JsonUtil();
				Map<String, Object> map = jsonUtil.resolveDataMap(strData);
				// The API signals success with code "1"; any other code returns the server's msg
				// and leaves the list null.
				if ("1".equals(map.get("code"))) {
					Map<String, Object> datamap = jsonUtil.resolveDataMap(map
							.get("data").toString());
					Type type = new TypeToken<List<SharelogInfo>>() {
					}.getType();
					Gson gson = new Gson();
					// Gson turns the logs array into SharelogInfo objects held in this task's
					// field, not the activity's list.
					sharelogInfos = gson.fromJson(
							datamap.get("logs").toString(), type);
					Log.i(TAG,"获得LoadTast的数据"+sharelogInfos.toString());

				} else {
					return map.get("msg").toString();
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			onLoad();
			if(sharelogInfos != null){
				// A page shorter than PAGESIZE, e.g. 3 rows with size 5, sets ISPAGE to false and
				// bumps PAGEINDEX once here, so getmoreList stops advancing it on later calls.
				if (sharelogInfos.size() < PAGESIZE) {
					ISPAGE = false;
					PAGEINDEX++;
				}
				// Appends to whichever adapter the field holds at this moment, normally the one
				// the last successful RefreshTast attached.
				shareListLogAdapter.addListData(sharelogInfos);
				shareListLogAdapter.notifyDataSetChanged();
			}
		}
		
	}
	
	 protected class RefreshTast extends
		AsyncTask<Map<String, Object>, Integer, String> {
	private List<SharelogInfo> sharelogInfos;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (ISLOAD) {
			animview.setVisibility(View.VISIBLE);// 设置显示动画图片资源
			animationDrawable.start();
		}
	}
	
	@Override
	protected String doInBackground(Map<String, Object>... maps) {
		String param = maps[0].get("param").toString();
		Log.i(TAG, "请求参数" + param.replaceAll("token=[^&]*", "token=***"));
		String strData = HttpClientUtil
				.GetHttpData("https://www.shop.example/api.php?" + param);
		Log.i(TAG, "返回数据" + strData);
		JsonUtil jsonUtil;
		if (strData != null) {
			jsonUtil = new JsonUtil();
			Map<String, Object> map = jsonUtil.resolveDataMap(strData);
			if ("1".equals(map.get("code"))) {
				Map<String, Object> datamap = jsonUtil.resolveDataMap(map
						.get("data").toString());
				Type type = new TypeToken<List<SharelogInfo>>() {
				}.getType();
				Gson gson = new Gson();
				sharelogInfos = gson.fromJson(
						datamap.get("logs").toString(), type);
				Log.i(TAG,"获得RefreshTast的数据"+sharelogInfos.toString());

			} else {
				return map.get("msg").toString();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		onLoad();
		// 分享记录
		if (sharelogInfos != null && !"[]".equals(sharelogInfos.toString())) {
				// A fresh adapter replaces the previous one, which drops the rows appended by
				// earlier load-more calls.
				shareListLogAdapter = new ShareListLogAdapter(context,sharelogInfos);
				phshListView.setAdapter(shareListLogAdapter);
				phshListView.setVisibility(View.VISIBLE);
				animationDrawable.stop();
				animview.setVisibility(View.GONE);
				ISLOAD = false;
	    }else{
	    	animationDrawable.stop();
			animview.setVisibility(View.GONE);
	    	ISLOAD = false;
	    }
	}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_img_back:
			finish();
			break;
		default:
			break;
		}
	}

}
