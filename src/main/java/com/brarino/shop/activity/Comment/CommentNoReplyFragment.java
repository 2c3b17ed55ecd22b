/*
 * Pages unreplied comments (reply=0) from the shop API into a pull-to-refresh PhshListView,
 * PAGESIZE rows at a time. refreshList resets PAGEINDEX to 1 and clears IsPageEnd, then
 * RefreshTast replaces the adapter with the first page. onLoadMore runs LoadmoreTast, which
 * appends the next page and sets IsPageEnd once a page returns fewer than PAGESIZE rows. Both
 * tasks post the same form parameters and parse the response on the background thread, and they
 * touch list state only in onPostExecute on the UI thread. Tapping a row opens CommentInfoActivity
 * with that row's CommentInfo.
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

public class CommentNoReplyFragment extends BaseFragment implements PhshListView.IXListViewListener, AdapterView.OnItemClickListener
{
	private CommentAdapter commentAdapter;
	private List<CommentInfo> commentInfos;
	private SharePreferenceUtil mSharePreferenceUtil;
	//每页条数
	private int PAGESIZE = 5;
	//当前页面
	private int PAGEINDEX = 1;
	/**
	 * Set to true only by LoadmoreTast when a page comes back short; refreshList and RefreshTast
	 * reset it to false.
	 */
	private Boolean IsPageEnd = false;
	private final String TAG = "CommentNoReplyFragment";
	private PhshListView phshListView;
	/**
	 * Android recreates fragments through a public no-argument constructor, which skips the
	 * two-argument setup below.
	 */
	public CommentNoReplyFragment()
	{
	}
	
	
	public CommentNoReplyFragment(Activity parentContext, Context mContext)
	{
		super(parentContext, mContext);
	}

	@Override
	protected void initViews()
	{
		mView = LayoutInflater.from(mContext).inflate(R.layout.comment_fragment_layout, null);
		
		// This adapter starts over an empty list; a successful RefreshTast replaces it with one
		// built over the fetched page.
		commentInfos = new ArrayList<CommentInfo>();
		commentAdapter = new CommentAdapter(mContext,commentInfos);
		phshListView = (PhshListView) findViewById(R.id.comment_listview);
	}


	@Override
	protected void initEvents()
	{
		phshListView.setXListViewListener(this);
		// Pull-up loading starts enabled; RefreshTast turns it off when the first page is empty.
		phshListView.setPullLoadEnable(true);
		phshListView.setOnItemClickListener(this);

	}


	@Override
	protected void init()
	{
		mSharePreferenceUtil = SharePreferenceUtil.getInstance();
		refreshList();
	}


	@Override
	public void onRefresh()
	{
		refreshList();
	}

	@Override
	public void onLoadMore()
	{
		// At the end, onLoad still runs so that the footer spinner stops before the toast appears.
		if (IsPageEnd)
		{
			onLoad();
			showCustomToast("最后一页");
		}
		else
		{
			getmoreList();
		}

	}
	
	private void onLoad() {
		phshListView.stopRefresh();
		phshListView.stopLoadMore();
		// Stamps the pull header with the current local time as the last refresh time.
		phshListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======","onLoad"); 
    }
	
	private void refreshList()
	{
		IsPageEnd = false;
		// Resetting before the task is queued makes the request ask for page 1.
		PAGEINDEX = 1;
		putAsyncTask(new RefreshTast());
	}
	
	private void getmoreList()
	{
		putAsyncTask(new LoadmoreTast());
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		// The row is read through the AdapterView, so the view's own adapter resolves the
		// position.
		CommentInfo commentInfo = (CommentInfo) adapterView.getItemAtPosition(position);
		Intent it = new Intent();
		// The key must match the one CommentInfoActivity reads with getSerializableExtra.
		it.putExtra("commentinfo", commentInfo);
		it.setClass(getActivity(), CommentInfoActivity.class);
		startActivity(it);
	}
	 
	private class LoadmoreTast extends AsyncTask<Void, Void, Boolean>{
		/**
		 * This list shadows the fragment's commentInfos and holds only the page fetched by this
		 * task.
		 */
		private List<CommentInfo> commentInfos;
		private Map<String, Object> map;
		
		
		@Override
		protected Boolean doInBackground(Void... params)
		{
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("method", "shop_comments"));//获取评论
			valuePairs.add(new BasicNameValuePair("limit", String.valueOf(PAGESIZE)));
			valuePairs.add(new BasicNameValuePair("page", String.valueOf(PAGEINDEX)));
			valuePairs.add(new BasicNameValuePair("token", mSharePreferenceUtil.getToken()));
			// reply=0 limits the result to comments that have no reply yet.
			valuePairs.add(new BasicNameValuePair("reply", "0"));//0,未回复
			String strData = HttpClientUtil.postHttpData("https://www.localshop.example/api.php", valuePairs);
			Log.e(TAG, "返回数据"+strData);
			// A null or empty response returns false with map still null, which leads to the
			// network toast.
			if(strData != null && !"".equals(strData)){
				map = JsonUtil.resolveDataMap(strData);
				// The code is compared as the string "0". Any other code returns false but keeps
				// map, so the server's message is shown.
				if ("0".equals(map.get("code")))
				{
					Type type = new TypeToken<List<CommentInfo>>()
					{
					}.getType();
					Gson gson = new Gson();
					// The string form of the "data" entry is parsed by Gson as a list of
					// CommentInfo.
					commentInfos = gson.fromJson(map.get("data").toString(), type);
					return true;
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Spinners are stopped before the result is checked, so they stop on failure too.
			onLoad();
			if(result)
			{
				if (!IsPageEnd)
				{
					if(commentInfos != null){
						// With PAGESIZE 5, a page of 3 rows marks the end and the next pull only
						// toasts. A full page of 5 rows keeps paging, and a later empty page (0 <
						// 5) ends it.
						if (commentInfos.size() < PAGESIZE) {
							IsPageEnd = true;
						}
						// The page number moves forward only after a successful, non-null page has
						// been appended.
						PAGEINDEX++;
						commentAdapter.addListData(commentInfos);
						commentAdapter.notifyDataSetChanged();
					}
				}
			}
			else
			{
				if (map != null)
				{
					// A non-null map here means the server answered with a non-zero code, and its
					// message text is shown.
					showCustomToast(map.get("message").toString());
				}
				else
				{
					showCustomToast(R.string.network_prompt);
				}
			}
		}
		
	}
	
	
	// 初始化数据
	protected class RefreshTast extends AsyncTask<Void, Void, Boolean>
	{
		/**
		 * Like LoadmoreTast's field, this shadows the fragment's list and holds only the fetched
		 * first page.
		 */
		private List<CommentInfo> commentInfos;
		private Map<String, Object> map;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Cleared again here as well as in refreshList before the first page is fetched.
			IsPageEnd = false;
			showLoadingDialog("加载中...");
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			
			String paramurl = "https://www.localshop.example/api.php";
			// This URL is built only for the log line; the request itself sends the parameters as
			// a POST body.
			paramurl = paramurl + "?method=shop_comments&limit=" + PAGESIZE + "&page=" + PAGEINDEX;
			Log.e(TAG, "paramurl:"+paramurl);
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("method", "shop_comments"));//获取评论
			valuePairs.add(new BasicNameValuePair("limit", String.valueOf(PAGESIZE)));
			valuePairs.add(new BasicNameValuePair("page", String.valueOf(PAGEINDEX)));
			valuePairs.add(new BasicNameValuePair("token", mSharePreferenceUtil.getToken()));
			valuePairs.add(new BasicNameValuePair("reply", "0"));//0,未回复
			String strData = HttpClientUtil.postHttpData("https://www.localshop.example/api.php", valuePairs);
			if(strData != null && !"".equals(strData)){
				map = JsonUtil.resolveDataMap(strData);
				
				if ("0".equals(map.get("code")))
				{
					Type type = new TypeToken<List<CommentInfo>>()
					{
					}.getType();
					Gson gson = new Gson();
					commentInfos = gson.fromJson(map.get("data").toString(), type);
					return true;
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			// The loading dialog opened in onPreExecute is closed first, whatever the result.
			dismissLoadingDialog();
			onLoad();
			if (result)
			{
				if(commentInfos != null){
					// The first page always has at most PAGESIZE rows, so a successful refresh
					// moves PAGEINDEX from 1 to 2 and the next pull-up asks for page 2. IsPageEnd
					// is not set here, even for a short first page.
					if(commentInfos.size()<=PAGESIZE){
						PAGEINDEX ++;
					}
					
					// An empty first page turns off pull-up loading, and a non-empty one turns it
					// back on.
					if(commentInfos.size()>0){
						phshListView.setPullLoadEnable(true);
					}else{
						phshListView.setPullLoadEnable(false);
					}
					// The field now points at this adapter, so LoadmoreTast's addListData appends
					// to the list shown here.
					commentAdapter = new CommentAdapter(mContext,commentInfos);
					phshListView.setAdapter(commentAdapter);
					phshListView.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if (map != null)
				{
					showCustomToast(map.get("message").toString());
				}
				else
				{
					showCustomToast(R.string.network_prompt);
				}
			}
		}
	}
}
