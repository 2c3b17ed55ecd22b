/*
 * Shows a paged list of comments from the shop API, with pull-to-refresh and pull-up load-more.
 * onCreate builds an empty adapter, wires the header and the list listener, then calls
 * refreshList. refreshList runs RefreshTast, which fetches a page and replaces the list's adapter
 * with a new one. onLoadMore runs LoadmoreTast, which appends the next page to the current
 * adapter. Both tasks share PAGEINDEX and IsPageEnd: a refresh resets them, each successful fetch
 * advances the page, and a short page marks the end, after which load-more only stops the footer
 * and shows a toast.
 */
package com.brarino.shop.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.adapter.CommentAdapter;
import com.brarino.shop.code.Const;
import com.brarino.shop.infos.CommentInfo;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.view.HeaderLayout;
import com.brarino.shop.view.PhshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @description:  评论
 *
 */
public class CommentActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	
    private Context context;
    
    private HeaderLayout mHeaderLayout;
    private LinearLayout mLayoutRightImageButtonLayout;
    
    private ImageView animview;
    private TextView titleview;
    private ImageView backiv;
    
    
    //数据
    private List<CommentInfo> commentInfos;
    private PhshListView phshListView;
 
    private AnimationDrawable animationDrawable;
    /**
     * Replaced by a new instance on every successful refresh and appended to by load-more, so
     * load-more always extends the list set by the latest refresh.
     */
    private CommentAdapter commentAdapter;
    //数据列表每页的数据量 ，第一页的页码
  	private int PAGESIZE = 5;
  	/**
  	 * Page number sent with the next request; RefreshTast and LoadmoreTast both read it when they
  	 * build their request.
  	 */
  	private int PAGEINDEX = 1;
  	private final String TAG = "CommentActivity";
    
	private boolean ISLOAD = false;
	/**
	 * Only LoadmoreTast sets this to true; refreshList and RefreshTast.onPreExecute clear it.
	 */
	private Boolean IsPageEnd  = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.comment_layout);
      
        commentInfos = new ArrayList<CommentInfo>();
        commentAdapter = new CommentAdapter(context, commentInfos);
        
        Const.closeUtil.Add(this);
        initViews();
        initEvents();
       
        // Loads the first page as soon as the screen opens, without waiting for a pull.
        refreshList();
    } 
    
    @Override
    protected void initViews() {
    	//获取头部
    	mHeaderLayout = (HeaderLayout) findViewById(R.id.comment_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_BACK_RIGHTBOTTON);
		mLayoutRightImageButtonLayout = (LinearLayout) mHeaderLayout.findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout);
		
        phshListView = (PhshListView) findViewById(R.id.comment_listview);

    }

    @Override
    protected void initEvents() {
    	phshListView.setXListViewListener(xListViewListener);
		phshListView.setPullLoadEnable(true);
		phshListView.setOnItemClickListener(this);
		//初始化标题
		mHeaderLayout.setTitleBackRightBotton("留言评论", null, R.drawable.arrow_back_header,
				new HeaderLayout.onBackImageButtonClickListener() {
					@Override
					public void onClick() {
						defaultFinish();
					}
				}, R.drawable.icon_header_lists, new HeaderLayout.onRightImageButtonClickListener() {
					@Override
					public void onClick() {
					}
				});
		// INVISIBLE hides the unused right button but keeps its space, so the title stays where it
		// is.
		mLayoutRightImageButtonLayout.setVisibility(View.INVISIBLE);
    }


	private PhshListView.IXListViewListener xListViewListener = new PhshListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			//刷新列表
			refreshList();
		}

		@Override
		public void onLoadMore() {
			//加载数据
			if(IsPageEnd){
				onLoad();
				showCustomToast("最后一页");
			}else
			{
				getmoreList();
			}
		}
	};
	/**
	 * Called by both tasks whether or not they succeed, so neither the header nor the footer is
	 * left spinning.
	 */
	private void onLoad() {
		phshListView.stopRefresh();
		phshListView.stopLoadMore();
		phshListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}
	
	//下拉刷新
	private void refreshList() {
		// Resets paging before the task is queued, so the request asks for page 1 and load-more is
		// allowed again.
		IsPageEnd = false;
		PAGEINDEX = 1;
		putAsyncTask(new RefreshTast());
	}
	
	//加载更多
	private void getmoreList() {
		putAsyncTask(new LoadmoreTast());
	}
    /**
	 * 刷新任务类
	 * 
	 *
	 */
	protected class RefreshTast extends AsyncTask<Void, Void, Boolean> {
		private Map<String, Object> map;
		private List<CommentInfo> commentInfos;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			IsPageEnd = false;
			showLoadingDialog("加载中...");
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			// This query string is only written to the log; the request itself sends the same
			// values as POST form pairs.
			String paramurl = "https://www.shop-api.example/api.php";
			paramurl += "?method=brarino_comments&limit="+PAGESIZE+"&page="+PAGEINDEX;
			Log.e(TAG, "paramurl:" + paramurl);
			//调用服务接口
			List<NameValuePair> methodParams = new ArrayList<NameValuePair>();
            methodParams.add(new BasicNameValuePair("method", "brarino_comments"));
            methodParams.add(new BasicNameValuePair("limit", String.valueOf(PAGESIZE)));
            methodParams.add(new BasicNameValuePair("page", String.valueOf(PAGEINDEX)));
            methodParams.add(new BasicNameValuePair("token", mSharePreferenceUtil.getToken()));
            String strData = HttpClientUtil.postHttpData("https://www.shop-api.example/api.php", methodParams);
			
			// A null or empty response returns false with map still null, which onPostExecute
			// shows as the network prompt.
			if (strData != null && !"".equals(strData)) {// 连接服务器成功
				map = JsonUtil.resolveDataMap(strData);
				// Any code other than "0" also returns false, but map is set, so the server's
				// message is shown instead.
				if ("0".equals(map.get("code"))) {
					//加载数据成功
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
			onLoad();
			if (result) {
				// Advances the page after a refresh when the reply holds at most PAGESIZE items.
				// For example, 5 items move PAGEINDEX from 1 to 2, so the next load-more asks for
				// page 2. A refresh never sets IsPageEnd, even for a short page.
				if(commentInfos.size() <= PAGESIZE){
					PAGEINDEX++;
				}
				if (commentInfos!= null) {
					int count = commentInfos.size();
					// An empty first page turns off pull-up loading; any items turn it back on.
					if (count > 0) {
						phshListView.setPullLoadEnable(true);
					} else {
						phshListView.setPullLoadEnable(false);
					}
					
					// A new adapter discards every page that load-more appended earlier.
					commentAdapter = new CommentAdapter(context, commentInfos);
					phshListView.setAdapter(commentAdapter);
					phshListView.setVisibility(View.VISIBLE);
					ISLOAD = false;
					
				} else {
					ISLOAD = false;
				}
			} else {
				// map is null only when no usable response arrived.
				if(map != null){
					showCustomToast(map.get("message").toString());
				}else{
					showCustomToast(R.string.network_prompt);
				}
				
			}
		}
	}

	
	/**
	 * 加载数据
	 */
	private class LoadmoreTast extends AsyncTask<Void, Void, Boolean> {
		private Map<String, Object> map;
		private List<CommentInfo> commentInfos;
		
		@Override
		protected Boolean doInBackground(Void... params) {
			//调用服务接口
			List<NameValuePair> methodParams = new ArrayList<NameValuePair>();
            methodParams.add(new BasicNameValuePair("method", "brarino_comments"));
            methodParams.add(new BasicNameValuePair("limit", String.valueOf(PAGESIZE)));
            methodParams.add(new BasicNameValuePair("page", String.valueOf(PAGEINDEX)));
            methodParams.add(new BasicNameValuePair("token", mSharePreferenceUtil.getToken()));
            
            String strData = HttpClientUtil.postHttpData("https://www.shop-api.example/api.php", methodParams);
			// Unlike a refresh, load-more shows no loading dialog; the list footer is its only
			// indicator.
			Log.e(TAG,"返回数据" + strData);
			if (strData != null && !"".equals(strData)) {// 连接服务器成功
				map = JsonUtil.resolveDataMap(strData);
				if ("0".equals(map.get("code"))) {
					//加载数据成功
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
				// Results are ignored once the end has been reached.
				if(!IsPageEnd){
						// A page shorter than PAGESIZE marks the end. For example, 3 items with
						// PAGESIZE 5 set IsPageEnd, and the next pull only shows "最后一页". PAGEINDEX
						// still advances either way.
						if (commentInfos.size() < PAGESIZE) {
							IsPageEnd = true;
						}
						PAGEINDEX++;
					if (commentInfos != null) {
						commentAdapter.addListData(commentInfos);
						commentAdapter.notifyDataSetChanged();
					} 
				} 
			} else {
				if(map != null){
					showCustomToast(map.get("message").toString());
				}else{
					showCustomToast(R.string.network_prompt);
				}
			}
        	
		}
	}
	


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the back view is handled; any other id is ignored.
		case R.id.top_img_back:
			finish();
			break;
		default:
			break;
		}
	}

}
