/*
 * Shows a paged list of comments with replies, fetched from the shop API one page of PAGESIZE
 * items at a time. init loads the first page through refreshList. Pull-down repeats that load, and
 * pull-up runs LoadmoreTast unless IsPageEnd is set. Both tasks post the same parameters for the
 * current PAGEINDEX and, when "code" is "0", parse "data" into CommentInfo objects. On the UI
 * thread the refresh task installs a fresh adapter while load-more appends to the current one.
 * PAGEINDEX and IsPageEnd are fragment fields read on the background thread and changed on the UI
 * thread. Tapping a row opens CommentInfoActivity for that comment.
 */
package com.brarino.shop.activity.Comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarino.shop.BaseFragment;
import com.brarino.shop.R;
import com.brarino.shop.adapter.CommentAdapter;
import com.brarino.shop.infos.CommentInfo;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.util.SharePreferenceUtil;
import com.brarino.shop.view.PhshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommentReplyFragment extends BaseFragment implements PhshListView.IXListViewListener,AdapterView.OnItemClickListener{
	
	/**
	 * Replaced by every successful refresh; load-more appends to whichever instance is current.
	 */
	private CommentAdapter commentAdapter;
	private List<CommentInfo> commentInfos;
	private PhshListView phshListView;
	private SharePreferenceUtil mSharePreferenceUtil;
	/**
	 * Also the last-page threshold: a load-more response with fewer items than this sets
	 * IsPageEnd.
	 */
	private int PAGESIZE = 5;
	/**
	 * One-based page number sent with the next request; refreshList resets it to 1 and each
	 * successful page advances it.
	 */
	private int PAGEINDEX = 1;
	/**
	 * Set only by LoadmoreTast, cleared by refreshList and RefreshTast.onPreExecute, and read by
	 * onLoadMore.
	 */
	private Boolean IsPageEnd = false;

	public CommentReplyFragment() {
		super();
	}

	public CommentReplyFragment(Activity rootActivity, Context context) {
		super(rootActivity, context);
	}

	/** 定义标签 */
	private final String TAG = "CommentReplyFragment";

	@Override
	protected void initViews() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.comment_fragment_layout, null);
		commentInfos = new ArrayList<CommentInfo>();
		// This adapter is not attached to the list; the list first shows rows when RefreshTast
		// calls setAdapter.
		commentAdapter = new CommentAdapter(mContext, commentInfos);
		phshListView = (PhshListView) findViewById(R.id.comment_listview);
	}

	@Override
	protected void initEvents() {
		phshListView.setXListViewListener(this);
		// Pull-up is enabled before any data arrives; RefreshTast disables it when the first page
		// is empty.
		phshListView.setPullLoadEnable(true);
		phshListView.setOnItemClickListener(this);
	}

	@Override
	protected void init() {// 刷新
		// Must be set before refreshList, because the task reads the token from it on the
		// background thread.
		mSharePreferenceUtil = SharePreferenceUtil.getInstance();
		refreshList();
	}

	@Override
	public void onRefresh() {// 下拉刷新
		refreshList();
	}

	@Override
	public void onLoadMore() {// 上拉加载
		if (IsPageEnd) {// 如果是最后一页，不再加载数据
			// onLoad still runs so the footer spinner stops even though no request is made.
			onLoad();
			showCustomToast("最后一页");
		} else {
			getmoreList();
		}
	}

	private void onLoad() {
		phshListView.stopRefresh();
		phshListView.stopLoadMore();
		phshListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}

	/** 刷新评论列表 */
	private void refreshList() {
		// Clearing the end flag and page number lets paging start over after the last page was
		// reached.
		IsPageEnd = false;
		PAGEINDEX = 1;
		putAsyncTask(new RefreshTast());
	}

	/** 刷新数据操作 */
	protected class RefreshTast extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Shadows the fragment's list and holds only the page returned by this request.
		 */
		private List<CommentInfo> commentInfos;
		private Map<String, Object> map;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			IsPageEnd = false;
			showLoadingDialog("加载中...");
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			String paramurl = "https://www.shop-api.example/api.php";
			paramurl += "?method=shop_comments&limit=" + PAGESIZE + "&page="
					+ PAGEINDEX;
			Log.e(TAG, "paramurl:" + paramurl);
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("method", "shop_comments"));
			list.add(new BasicNameValuePair("limit", String.valueOf(PAGESIZE)));
			list.add(new BasicNameValuePair("page",String.valueOf(PAGEINDEX)));
			list.add(new BasicNameValuePair("token", mSharePreferenceUtil.getToken()));
			list.add(new BasicNameValuePair("reply","1"));
			String strData = HttpClientUtil.postHttpData("https://www.shop-api.example/api.php", list);
			// A null or empty body leaves map null, so onPostExecute shows the network prompt; a
			// non-"0" code leaves map set, and its "message" is shown instead.
			if (strData != null && !"".equals(strData)) {
				map = JsonUtil.resolveDataMap(strData);
				if ("0".equals(map.get("code"))) {//数据
					Type type = new TypeToken<List<CommentInfo>>() {}.getType();
					Gson gson = new Gson();
					commentInfos = gson.fromJson(map.get("data").toString(), type);
					return true;
				}
			}
			return false;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			dismissLoadingDialog();
			// Runs before the result check so the refresh header stops on failure too.
			onLoad();
			if (result) {
				if (commentInfos != null) {
					// Any first page of up to 5 items advances PAGEINDEX, e.g. from 1 to 2, so the
					// next pull-up asks for page 2.
					if (commentInfos.size() <= PAGESIZE) {// 下一次加载下一页
						PAGEINDEX++;
					}
					if (commentInfos.size() > 0) {
						phshListView.setPullLoadEnable(true);
					} else {
						phshListView.setPullLoadEnable(false);
					}
					// The new adapter wraps only this page, so rows appended by earlier load-more
					// calls are dropped.
					commentAdapter = new CommentAdapter(mContext,commentInfos);
					phshListView.setAdapter(commentAdapter);
					phshListView.setVisibility(View.VISIBLE);
				}
			} else {
				if (map != null) {
					showCustomToast(map.get("message").toString());// 显示提示信息
				} else {
					showCustomToast(R.string.network_prompt);// 网络异常，请稍后重试
				}
			}
		}
	}

	/** 加载多数据 */
	private void getmoreList() {
		putAsyncTask(new LoadmoreTast());
	}

	/** 加载更多数据的操作 */
	private class LoadmoreTast extends AsyncTask<Void, Void, Boolean> {

		private Map<String, Object> map;
		private List<CommentInfo> commentInfos;

		@Override
		protected Boolean doInBackground(Void... arg0) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("method", "shop_comments"));
			list.add(new BasicNameValuePair("limit", String.valueOf(PAGESIZE)));
			list.add(new BasicNameValuePair("page",String.valueOf(PAGEINDEX)));
			list.add(new BasicNameValuePair("token", mSharePreferenceUtil.getToken()));
			list.add(new BasicNameValuePair("reply","1"));
			String strData = HttpClientUtil.postHttpData("https://www.shop-api.example/api.php", list);
			Log.e(TAG, "返回数据" + strData);
			if (strData != null && !"".equals(strData)) {
				map = JsonUtil.resolveDataMap(strData);
				if ("0".equals(map.get("code"))) {//数据
					Type type = new TypeToken<List<CommentInfo>>() {}.getType();
					Gson gson = new Gson();
					commentInfos = gson.fromJson(map.get("data").toString(), type);
					return true;
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onLoad();
			if (result) {
				// Results are ignored if the end flag was set while this request was running.
				if (!IsPageEnd) {// 如果不是最后一页
					if (commentInfos != null) {
						// With PAGESIZE 5, a page of 3 ends paging; a full page of 5 leaves it
						// open, so the next pull-up sends another request.
						if (commentInfos.size() < PAGESIZE) {// 如果是最后一页
							IsPageEnd = true;// 等下判断用
						}
						PAGEINDEX++;
						// The page is appended to the adapter installed by the last refresh.
						commentAdapter.addListData(commentInfos);
						commentAdapter.notifyDataSetChanged();
					}
				}
			} else {
				if (map != null) {
					showCustomToast(map.get("message").toString());
				} else {
					showCustomToast(R.string.network_prompt);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CommentInfo info = (CommentInfo)parent.getItemAtPosition(position);//获取当前点击的评论
		Intent it=new Intent();
		// putExtra only accepts this object because CommentInfo is Serializable or Parcelable;
		// CommentInfoActivity reads it back under the key "commentinfo".
		it.putExtra("commentinfo", info);
		it.setClass(getActivity(),CommentInfoActivity.class);
		startActivity(it);
	}
}
