/*
 * Shows a paged list of pay-type records for one user, fetched from the server's card_statistics
 * method and bound to a PhshListView. init restores userid from the fragment arguments and calls
 * getList, which resets paging and runs MyAdvTastReLoad to build a fresh LiushuiDetailAdapter.
 * Pull-to-load goes through onLoadMore and getmore, which advance PAGEINDEX and run MyAdvTastMore
 * to append rows to that same adapter. The paging fields PAGEINDEX, ISPAGE and IsPageEnd are
 * shared by both tasks and set back to their start values only by getList. Both tasks call onLoad
 * first in onPostExecute, so the list's spinners stop whatever the outcome.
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

/**
 * 流水明细 消费
 */
@SuppressLint("ValidFragment")
public class MingxiXiaofeiFragment extends BaseFragment implements PhshListView.IXListViewListener{
    private final String TAG = "MingxiXiaofeiFragment";
    private PhshListView mListView;
    private SharePreferenceUtil sharePreferenceUtil;
    public LiushuiDetailAdapter detailAdapter;
    private ImageView animimageview;
    private AnimationDrawable animationDrawable;
    private boolean IsShowLoading;
    private ImageView attentionnull;
    private ArrayList<LiushuiDetailInfo> detailInfos;
    /**
     * While true, getmore adds one to PAGEINDEX before a load-more request; MyAdvTastMore clears
     * it after a page of PAGESIZE rows or fewer, and getList sets it back to true.
     */
    private boolean ISPAGE=true;
    /**
     * Sent as the limit parameter of both requests and compared with the size of each appended
     * page.
     */
    private int PAGESIZE=5;                 //默认每页五条数据
    /**
     * One-based page number sent as the page parameter; getList puts it back to 1.
     */
    private int PAGEINDEX=1;
    private int STATUS=1;
    /**
     * Set once the server reports page.total equal to page.now after a load-more; onLoadMore then
     * only stops the spinners and shows a toast instead of sending a request.
     */
    private Boolean IsPageEnd=false;     //页数到底了的情况
    private String userid;

    public MingxiXiaofeiFragment()
    {

    }
    public MingxiXiaofeiFragment(Activity activity,String userid,Context context) {
        this.userid=userid;
        Bundle args=new Bundle(); // 界面重建时用无参构造, userid从参数恢复
        args.putString("userid",userid);
        setArguments(args);
    }

    /**
     * Sets no arguments, so init finds none and userid stays null.
     */
    public MingxiXiaofeiFragment(Activity activity, Context context) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_manage_layout,null);
        mListView=(PhshListView)findViewById(R.id.adv_mrl_relist);
    }

    @Override
    protected void initEvents() {
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        sharePreferenceUtil = SharePreferenceUtil.getInstance();
        IsShowLoading=true;
    }

    @Override
    protected void init() {
        // init is where getList first runs, so userid has to be settled before that call.
        if(getArguments()!=null){
            userid=getArguments().getString("userid");
        }
        getList();
    }

    public void onStart() {
        super.onStart();
    }

    public void onResume() {
        super.onResume();
    }
    /**
     * 第一次加载
     */
    public void getList(){
        // The paging state is reset before the task is queued, because MyAdvTastReLoad reads
        // PAGEINDEX when it builds its request.
        PAGEINDEX=1;
        IsPageEnd=false;
        ISPAGE=true;
        putAsyncTask(new MyAdvTastReLoad());
    }
    /**
     * 下拉加载更多的方法
     */
    private void getmore(){
        if(detailAdapter==null){ // 第一页还没有加载成功, 先加载第一页
            getList();
            return;
        }
        // When ISPAGE is false the same PAGEINDEX is requested again, because MyAdvTastMore has
        // already advanced it. For example, page 1 loads with PAGEINDEX 1; the first load-more
        // raises it to 2; page 2 returns 5 rows, which is not more than 5, so ISPAGE becomes false
        // and PAGEINDEX 3; the next load-more then asks for page 3 without adding one.
        if(ISPAGE){
            PAGEINDEX=PAGEINDEX+1;
        }
        putAsyncTask(new MyAdvTastMore());
    }
    @Override
    public void onRefresh() {
        IsShowLoading=false;
        getList();
    }

    @Override
    public void onLoadMore() {
        if(IsPageEnd){
            onLoad();
            showCustomToast("最后一页");
        }else{
            getmore();
        }

    }
    /**
     * Stops both the refresh header and the load-more footer and stamps the header with the
     * current time in the given pattern.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        SimpleDateFormat format=new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        String data=format.format(new Date());
        mListView.setRefreshTime(data);
    }

    /**
     * 下拉加载更多
     */
    public class MyAdvTastMore extends AsyncTask<Void,Void,Boolean>{
        List<LiushuiDetailInfo> detailInfos;
        Map<String, Object> map;
        private Map<String, Object> pagemap;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Same parameters as MyAdvTastReLoad; only the current PAGEINDEX differs between the
            // two tasks.
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            valuePairs.add(new BasicNameValuePair("method","card_statistics"));
            valuePairs.add(new BasicNameValuePair("card",sharePreferenceUtil.getUserInfo().getCard()));
            valuePairs.add(new BasicNameValuePair("token",sharePreferenceUtil.getToken()));
            valuePairs.add(new BasicNameValuePair("user",userid));
            valuePairs.add(new BasicNameValuePair("limit",String.valueOf(PAGESIZE)));
            valuePairs.add(new BasicNameValuePair("page", String.valueOf(PAGEINDEX)));
            valuePairs.add(new BasicNameValuePair("type", "pay"));
            String paramurl= "https://www.shopapp.example/api.php";
            // token is masked, this URL is only logged
            paramurl=paramurl+"?method="+"shop_article"+"&limit="+"0"+"&token="+"***";
            paramurl=paramurl+"&shopid="+sharePreferenceUtil.getId();
            Log.e(TAG, "paramurl:" + paramurl);

            // A null reply is the only transport failure checked here; an empty string goes on to
            // resolveDataMap.
            String strData=HttpClientUtil.postHttpData("https://www.shopapp.example/api.php", valuePairs);
            if(strData!=null){
                map= JsonUtil.resolveDataMap(strData);
                // Page information from data.page is parsed only when code is "0", so pagemap is
                // filled whenever this method returns true.
                if("0".equals(map.get("code"))) {
                    pagemap = JsonUtil.resolveDataMap(JsonUtil.resolveDataMap(map.get("data").toString()).get("page").toString());
                    return true;
                }
            }
            // False covers both a null reply and a non-zero code, and onPostExecute then shows the
            // network toast for either.
            return false;

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            onLoad();
            if(aBoolean){
                if(!"0".equals(map.get("code"))) {
                    showCustomToast(map.get("message").toString());
                }else {
                    // Once the last page has been reached, a later success appends nothing and
                    // only repeats the end-of-list check.
                    if(!IsPageEnd){
                        Map<String, Object> datamap = JsonUtil.resolveDataMap(map.get("data").toString());
                        Type type = new TypeToken<List<LiushuiDetailInfo>>() {
                        }.getType();
                        Gson gson = new Gson();
                        detailInfos = gson.fromJson(datamap.get("list").toString(), type);
                        if (detailInfos != null) {
                            // A page of up to PAGESIZE rows stops the automatic step in getmore
                            // and moves PAGEINDEX on by itself.
                            if (detailInfos.size() <= PAGESIZE) {
                                ISPAGE = false;
                                PAGEINDEX = PAGEINDEX + 1;
                            }
                            if (detailInfos.size() > 0) {
                                // Rows are appended to the adapter built by MyAdvTastReLoad;
                                // getmore makes sure that adapter exists before this task runs.
                                detailAdapter.addListData(detailInfos);
                                detailAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // The end of the list is detected by comparing the raw total and now values
                    // from page with equals, so both must have the same type and value.
                    if(pagemap.get("total").equals(pagemap.get("now"))){
                        IsPageEnd=true;
                        showCustomToast("最后一页");
                    }
                }
            }else{
                showCustomToast("请检查您的网络");
            }
        }
    }
    /**
     * 重新加载
     */
    public class MyAdvTastReLoad extends AsyncTask<Void,Void,Boolean>{
        List<LiushuiDetailInfo> detailInfos;
        Map<String, Object> map;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            valuePairs.add(new BasicNameValuePair("method", "card_statistics"));
            valuePairs.add(new BasicNameValuePair("card",sharePreferenceUtil.getUserInfo().getCard()));
            valuePairs.add(new BasicNameValuePair("token",sharePreferenceUtil.getToken()));
            valuePairs.add(new BasicNameValuePair("user",userid));
            valuePairs.add(new BasicNameValuePair("limit",String.valueOf(PAGESIZE)));
            valuePairs.add(new BasicNameValuePair("page", String.valueOf(PAGEINDEX)));
            valuePairs.add(new BasicNameValuePair("type", "pay"));
            String paramurl= "https://www.shopapp.example/api.php";
            // token is masked, this URL is only logged
            paramurl=paramurl+"?method="+"card_statistics"+"&card="+sharePreferenceUtil.getUserInfo().getCard()+"&token="+"***";
            paramurl=paramurl+"&user="+userid;
            paramurl=paramurl+"&limit="+String.valueOf(PAGESIZE);
            paramurl=paramurl+"&page="+String.valueOf(PAGEINDEX);
            paramurl=paramurl+"&type=pay";
            Log.e("URI", "paramurl:" + paramurl);

            String strData=HttpClientUtil.postHttpData("https://www.shopapp.example/api.php",valuePairs);
            Log.e("URI","strData:" + strData);

            // Unlike the load-more task, an empty reply also counts as failure, and any parsed
            // reply returns true so the code is checked on the UI thread.
            if(strData!=null && !"".equals(strData)){
                map=JsonUtil.resolveDataMap(strData);
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dismissLoadingDialog();
            onLoad();
            if (aBoolean){
                if(!"0".equals(map.get("code"))) {
                    showCustomToast(map.get("message").toString());
                }else {
                    Map<String, Object> datamap = JsonUtil.resolveDataMap(map.get("data").toString());
                    Type type = new TypeToken<List<LiushuiDetailInfo>>() {
                    }.getType();
                    Gson gson = new Gson();
                    detailInfos = gson.fromJson(datamap.get("list").toString(), type);
                    if (detailInfos != null) {
                        if (detailInfos.size() == 0) showCustomToast("没有信息");
                        // A new adapter replaces the old one, so a reload drops every appended
                        // page and starts again from the rows of page 1.
                        detailAdapter=new LiushuiDetailAdapter(mContext,detailInfos);
                        detailAdapter.setState(2);
                        mListView.setAdapter(detailAdapter);
                    }
                    try {
                        // page.total is shown as the count of payments; a total of "null" is shown
                        // as 0. Any exception, such as a missing entry or a host activity that is
                        // not LiuShuiMingxiActivity, is caught so that the list still shows.
                        int consumenum = new JSONObject(datamap.get("page").toString()).optInt("total");
                        ((LiuShuiMingxiActivity)getActivity()).setTopTextXiaofei("共消费"+consumenum+"次，总额"+(datamap.get("total").equals("null")?"0":datamap.get("total"))+"元。");
                    } catch (Exception e) {
                    }
                }
            }else{
                showCustomToast("请检查您的网络");
            }
        }
    }

}
