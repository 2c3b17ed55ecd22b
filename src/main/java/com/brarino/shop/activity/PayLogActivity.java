/*
 * Shows the signed-in user's expenditure records as a paged list, with pull-to-refresh and pull-up
 * load-more. refreshList resets paging and queues RefreshTast, which posts the first page request
 * and replaces the list adapter with the result. A pull-up queues LoadmoreTast, which requests the
 * page in PAGEINDEX and appends it to that adapter. Both tasks share PAGEINDEX and IsPageEnd with
 * the activity, and each calls onLoad before using its result so the list's pull indicators always
 * close.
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
import com.brarino.shop.adapter.TranLogAdapter;
import com.brarino.shop.code.Const;
import com.brarino.shop.infos.TransInfo;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.view.HeaderLayout;
import com.brarino.shop.view.PhshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayLogActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
    
    private PhshListView phshListView;
    private Context context;
    private List<TransInfo> transInfos;
    private TranLogAdapter transLogAdapter;
    /**
     * Sent as the request's "limit".
     */
    private int PAGESIZE = 5;
    /**
     * Next page to request, sent as "page"; refreshList sets it back to 1 and each successful task
     * moves it forward by one.
     */
    private int PAGEINDEX = 1;
    private final String TAG = "PayLogActivity";
    private ImageView animview;
    private AnimationDrawable animationDrawable;
    /**
     * When true, RefreshTast shows and starts the loading animation before its request; a
     * successful refresh sets it back to false.
     */
    private boolean ISLOAD = false;
    private HeaderLayout mHeaderLayout;
    private LinearLayout mLayoutRightImageButtonLayout;
    private ImageView backiv;
    private TextView titleview;
    /**
     * Set by LoadmoreTast once the server's page "total" equals "now"; while true, a pull-up only
     * closes the footer and shows a toast.
     */
    private Boolean IsPageEnd = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paylog_layout);
        context = this;
        transInfos = new LinkedList<>();
        transLogAdapter = new TranLogAdapter(context, transInfos);
        // Registers this activity with Const.closeUtil.
        Const.closeUtil.Add(this);
        initViews();
        initEvents();
        // Runs last because the tasks use phshListView and the animation views that initViews
        // looks up.
        refreshList();
    }
    @Override
    protected void initViews() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.pay_header);
        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_BACK_RIGHTBOTTON);
        mLayoutRightImageButtonLayout = (LinearLayout) mHeaderLayout
                .findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout);
        phshListView = (PhshListView) findViewById(R.id.pay_listview);
        animview = (ImageView) findViewById(R.id.comment_load);
        // The cast requires the comment_load image in the layout to hold an AnimationDrawable; any
        // other drawable throws ClassCastException here.
        animationDrawable = (AnimationDrawable) animview.getDrawable();
        titleview = (TextView) findViewById(R.id.top_txt);
        backiv = (ImageView) findViewById(R.id.top_img_back);
    }
    @Override
    protected void initEvents() {
        mHeaderLayout.setTitleBackRightBotton("支出", null,
                R.drawable.arrow_back_header,
                new HeaderLayout.onBackImageButtonClickListener() {

                    @Override
                    public void onClick() {
                        defaultFinish();
                    }
                }, R.drawable.icon_header_lists,
                new HeaderLayout.onRightImageButtonClickListener() {

                    @Override
                    public void onClick() {
                        showCustomToast("您点击了广告按钮");
                    }
                });
        // The right button is set up with a toast handler but hidden, so it cannot be tapped.
        mLayoutRightImageButtonLayout.setVisibility(View.INVISIBLE);
        phshListView.setXListViewListener(xListViewListener);
        // Load-more starts enabled; RefreshTast turns it off when the first page comes back empty.
        phshListView.setPullLoadEnable(true);
        phshListView.setOnItemClickListener(PayLogActivity.this);
    }
    
    /**
     * Ends both the refresh and load-more states, whichever is active, and stamps the current
     * local time as the last refresh time.
     */
    private void onLoad(){
        phshListView.stopRefresh();
        phshListView.stopLoadMore();
        phshListView.setRefreshTime(new Date().toLocaleString());
        Log.i("======", "onLoad");
    }
    /**
     * Clears the end flag and rewinds to page 1 before queuing, so the request asks for the first
     * page again.
     */
    private void refreshList() {
        IsPageEnd = false;
        PAGEINDEX = 1;
        putAsyncTask(new RefreshTast());
    }
    
    /**
     * Uses PAGEINDEX as the last successful task left it.
     */
    private void getmoreList(){
        putAsyncTask(new LoadmoreTast());
        
    }
    private PhshListView.IXListViewListener xListViewListener = new PhshListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            refreshList();
        }

        @Override
        public void onLoadMore() {
            if(IsPageEnd)
            {   
                // Still needed at the last page, since without it the footer stays in its loading
                // state.
                onLoad();
                showCustomToast("最后一页");
            }else{
                getmoreList();
            }
        }
    };

    /**
     * Fetches the first page and replaces the whole list with it.
     */
    protected class RefreshTast extends AsyncTask<Void, Void, Boolean> {
        /**
         * Holds the parsed page; separate from the activity's list of the same name.
         */
        private List<TransInfo> transInfos;
        private Map<String, Object> map, tranmap;

        @Override
        protected void onPreExecute() {
            IsPageEnd = false;
            super.onPreExecute();
            if (ISLOAD) {
                animview.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("method",
                    "user_statistics"));
            nameValuePairs.add(new BasicNameValuePair("status", "1"));
            nameValuePairs.add(new BasicNameValuePair("limit", String
                    .valueOf(PAGESIZE)));
            nameValuePairs.add(new BasicNameValuePair("page", String
                    .valueOf(PAGEINDEX)));
            nameValuePairs.add(new BasicNameValuePair("token",
                    mSharePreferenceUtil.getToken()));
            nameValuePairs.add(new BasicNameValuePair("type", "click,share"));
            String resultData = HttpClientUtil.postHttpData("https://www.mall-api.example/api.php",
                    nameValuePairs);
            // A null or empty response returns false with map left null, which onPostExecute turns
            // into the network prompt.
            if ((resultData != null) && (!"".equals(resultData))) {
                map = JsonUtil.resolveDataMap(resultData);
                // Only a "code" equal to the string "0" counts as success; any other code returns
                // false with map set, so the server's "message" is shown instead.
                if ("0".equals(map.get("code"))) {
                    // The "data" entry is parsed again into tranmap so onPostExecute can read its
                    // "list".
                    tranmap = JsonUtil.resolveDataMap(map.get("data")
                            .toString());
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onLoad();
            if (result) {
                Type type = new TypeToken<List<TransInfo>>() {
                }.getType();
                Gson gson = new Gson();
                // The "list" value is turned back into text with toString and parsed by Gson as a
                // list of TransInfo.
                transInfos = gson
                        .fromJson(tranmap.get("list").toString(), type);
                // A full page of 5 or a short page of 3 both satisfy the check, moving PAGEINDEX
                // from 1 to 2 for the next load-more.
                if (transInfos != null && transInfos.size() <= PAGESIZE) {
                    PAGEINDEX++;
                }
                if (transInfos != null) {
                    // An empty first page disables pull-up, since there is nothing to follow it.
                    if (transInfos.size() > 0) {
                        phshListView.setPullLoadEnable(true);
                    } else {
                        phshListView.setPullLoadEnable(false);
                    }
                    // A fresh adapter replaces the one made in onCreate; LoadmoreTast later
                    // appends to this one.
                    transLogAdapter = new TranLogAdapter(context, transInfos);
                    phshListView.setAdapter(transLogAdapter);
                    phshListView.setVisibility(View.VISIBLE);
                    animationDrawable.stop();
                    animview.setVisibility(View.GONE);
                    ISLOAD = false;
                } else {
                    animationDrawable.stop();
                    animview.setVisibility(View.GONE);
                    ISLOAD = false;
                }
            } else {
                // On failure the animation view is hidden.
                animview.setVisibility(View.GONE);
                if (map != null) {
                    showCustomToast(map.get("message").toString());
                } else {
                    showCustomToast(R.string.network_prompt);
                }
            }
        }
    }
    
    /**
     * Fetches the page in PAGEINDEX and appends it to the current adapter.
     */
    private class LoadmoreTast extends AsyncTask<Void, Void, Boolean> {
        private List<TransInfo> transInfos;
        /**
         * pagemap holds the response's "page" object, whose "total" and "now" decide IsPageEnd.
         */
        private Map<String, Object> map,tranmap,pagemap;
        
        @Override
        protected Boolean doInBackground(Void... arg0) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("method",
                    "user_statistics"));
            nameValuePairs.add(new BasicNameValuePair("status", "1"));
            nameValuePairs.add(new BasicNameValuePair("limit", String
                    .valueOf(PAGESIZE)));
            nameValuePairs.add(new BasicNameValuePair("page", String
                    .valueOf(PAGEINDEX)));
            nameValuePairs.add(new BasicNameValuePair("token",
                    mSharePreferenceUtil.getToken()));
            nameValuePairs.add(new BasicNameValuePair("type", "click,share"));
            String resultData = HttpClientUtil.postHttpData("https://www.mall-api.example/api.php",
                    nameValuePairs);
            Log.e(TAG, "返回数据"+resultData);
            if (!(resultData == null || "".equals(resultData))) {
                map = JsonUtil.resolveDataMap(resultData);
                if ("0".equals(map.get("code"))) {
                    tranmap = JsonUtil.resolveDataMap(map.get("data").toString());
                    // Success requires "data" to contain a "page" entry as well as "list".
                    pagemap = JsonUtil.resolveDataMap(tranmap.get("page").toString());
                    return true;
                } 
            }
            return false;
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
            onLoad();
            if (result) {
                // Nothing is appended once the end has been reached.
                if(!IsPageEnd){
                Type type = new TypeToken<List<TransInfo>>() {}.getType();
                Gson gson = new Gson();
                transInfos = gson.fromJson(tranmap.get("list").toString(), type);
                if (transInfos != null && transInfos.size() <= PAGESIZE) {
                    // After page 2 arrives, PAGEINDEX moves from 2 to 3.
                    PAGEINDEX++;
                }
                if (transInfos != null) {
                    // Appends to the adapter created by the last RefreshTast and redraws the list.
                    transLogAdapter.addListData(transInfos);
                    transLogAdapter.notifyDataSetChanged();
                }
                }
                // Uses equals on the two parsed values, so both must be equal objects of the same
                // type; for example total 3 and now 3 marks the end.
                if(pagemap.get("total").equals(pagemap.get("now"))){
                    IsPageEnd = true;
                }

            } else {
                // A parsed response with a non-"0" code shows the server's message; a null map
                // means no usable response.
                if (map != null) {
                    showCustomToast(map.get("message").toString());
                } else {
                    showCustomToast(R.string.network_prompt);
                }
            }
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        
    }
    
    @Override
    public void onClick(View v) {
           // Only top_img_back is handled; it finishes the activity, and every other id is
           // ignored.
           switch (v.getId()) {
           case R.id.top_img_back:
               finish();
               break;
           default:
               break;
           }
    }
}
