/*
 * Lists click statistics for one article, identified by the "artid" int in the fragment's
 * arguments, PAGESIZE entries per request. Every onResume and every pull-down runs
 * StatisticsTastReLoad for page 1. Pull-up runs StatisticsTastMore for PAGEINDEX + 1 unless
 * IsPageEnd is set. Both tasks post "article_statistics" with type "click"; the response's "data"
 * object holds a "list" of AdvStatisticsInfo and, on the load-more path, a "page" object whose
 * "total" and "now" decide the last page. One adapter created in init receives every result:
 * reloads insert at the top and load-more appends at the bottom. init must run before onResume
 * because the tasks use bundle and adapter.
 */
package com.brarino.shop.activity.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarino.shop.BaseFragment;
import com.brarino.shop.R;
import com.brarino.shop.adapter.AdvStatisticsAdapter;
import com.brarino.shop.infos.AdvStatisticsInfo;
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

public class AdvClickFragment extends BaseFragment implements AdapterView.OnItemClickListener,PhshListView.IXListViewListener {

    /**
     * Created once in init and never replaced.
     */
    AdvStatisticsAdapter adapter;
    /**
     * Reassigned by StatisticsTastMore to each fetched page; the reload task keeps its own list.
     */
    List<AdvStatisticsInfo> list;
    int artid;
    Bundle bundle;
    private PhshListView mListView;
    private boolean ISPAGE = true;
    private int PAGESIZE = 5;
    /**
     * Number of the last page loaded; load-more requests one past it, and getList resets it to 1.
     */
    private int PAGEINDEX = 1;
    /**
     * Set when the server reports "now" equal to "total"; cleared only by getList.
     */
    private Boolean IsPageEnd = false;
    private SharePreferenceUtil sharePreferenceUtil;
    /**
     * True from init and initEvents, so the first load shows a dialog. onRefresh sets it false and
     * nothing sets it back, so later resume reloads also skip the dialog.
     */
    private boolean IsShowLoading;

    public AdvClickFragment(){}

    public AdvClickFragment(Activity rootActivity, Context context) {
        super(rootActivity, context);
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
        // 监听滚动条事件
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setOnItemClickListener(this);
        // Fetched here and again in init, so it is set whichever runs first.
        sharePreferenceUtil = SharePreferenceUtil.getInstance();
        IsShowLoading=true;
    }

    @Override
    protected void init() {
        sharePreferenceUtil = SharePreferenceUtil.getInstance();
        IsShowLoading=true;
        // The arguments must carry "artid"; Bundle.getInt returns 0 when the key is absent.
        bundle=getArguments();
        list = new ArrayList<AdvStatisticsInfo>();
        list.clear();
        adapter = new AdvStatisticsAdapter(mContext, list);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1; addItemTop adds those rows to whatever the adapter already
        // holds.
        getList();
    }
    /**创建刷新加载的对象**/
    public class StatisticsTastReLoad extends AsyncTask<Void, Void, Boolean> {

        List<AdvStatisticsInfo> list;
        Map<String, Object> map;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(IsShowLoading) {
                showLoadingDialog("加载中,请稍后...");
            }
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            List<NameValuePair> list_data = new ArrayList<NameValuePair>();
            list_data.add(new BasicNameValuePair("method", "article_statistics"));
            list_data.add(new BasicNameValuePair("token", sharePreferenceUtil.getToken()));
            list_data.add(new BasicNameValuePair("limit", String.valueOf(PAGESIZE)));
            list_data.add(new BasicNameValuePair("page", String.valueOf(PAGEINDEX)));
            list_data.add(new BasicNameValuePair("articleid",String.valueOf(bundle.getInt("artid"))));
            list_data.add(new BasicNameValuePair("type", "click"));

            // This query string only feeds the log line; the request posts list_data.
            String paramurl = "https://www.shop-api.example/api.php" + "?";
            paramurl += "method=article_statistics";
            paramurl += "&articleid=" + sharePreferenceUtil.getId();
            paramurl += "&page=" + String.valueOf(PAGEINDEX);
            paramurl += "&limit=" + String.valueOf(PAGESIZE);
            paramurl += "&type=click";
            Log.e("shop_statistics", "paramurl:" + paramurl);

            String strData = HttpClientUtil.postHttpData("https://www.shop-api.example/api.php", list_data);

            // True for any non-empty body, even an error code; onPostExecute checks the code.
            Boolean isReturn = false;

            if (strData != null && !"".equals(strData)) {
                isReturn = true;
                map = JsonUtil.resolveDataMap(strData);
            }
            return isReturn;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dismissLoadingDialog();
            // Stops the header and footer spinners whatever the result.
            onLoad();
            if (aBoolean) {
                // A nonzero code shows the server's message and adds nothing.
                if (!"0".equals(map.get("code"))) {
                    showCustomToast(map.get("message").toString());
                } else {
                    Gson gson = new Gson();
                    // "data" is an object, re-parsed into a map to reach its "list" array.
                    Map<String, Object> infoMap = JsonUtil.resolveDataMap(map.get("data").toString());
                    Type type = new TypeToken<List<AdvStatisticsInfo>>() {}.getType();
                    list = gson.fromJson(infoMap.get("list").toString(), type);
                    // The page-1 rows are inserted at the top of the existing rows.
                    adapter.addItemTop(list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Reached only when the body was null or empty.
                showCustomToast("请检查您的网络");
            }
        }
    }


    public void getList() {
        IsPageEnd = false;
        PAGEINDEX = 1;
        putAsyncTask(new StatisticsTastReLoad());
    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();

        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        String date = format.format(new Date());
        mListView.setRefreshTime(date);
    }

    /**
     * 上拉加载更多数据。
     */
    private void getmore() {
        // Unlike getList, this leaves PAGEINDEX alone; the task requests the page after it.
        putAsyncTask(new StatisticsTastMore());
    }

    /**
     * Parses the page counters on the background thread and the rows in onPostExecute; map stays
     * null on a network failure.
     */
    public class StatisticsTastMore extends AsyncTask<Void, Void, Boolean> {
        Map<String, Object> map;
        private Map<String, Object> pagemap;
        private Map<String, Object> tranmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            List<NameValuePair> list_data = new ArrayList<NameValuePair>();
            list_data.add(new BasicNameValuePair("method", "article_statistics"));
            list_data.add(new BasicNameValuePair("token", sharePreferenceUtil.getToken()));
            list_data.add(new BasicNameValuePair("limit", String.valueOf(PAGESIZE)));
            // Asks for the next page without changing PAGEINDEX, which advances only after a
            // successful response.
            list_data.add(new BasicNameValuePair("page", String.valueOf(PAGEINDEX + 1)));
            list_data.add(new BasicNameValuePair("articleid",String.valueOf(bundle.getInt("artid"))));
            list_data.add(new BasicNameValuePair("type", "click"));

            String strData = HttpClientUtil.postHttpData("https://www.shop-api.example/api.php", list_data);

            if (strData != null && !"".equals(strData)) {
                map = JsonUtil.resolveDataMap(strData);
                if ("0".equals(map.get("code"))) {

                    tranmap = JsonUtil.resolveDataMap(map.get("data").toString());
                    // The "page" object must be present, because onPostExecute compares its
                    // "total" and "now".
                    pagemap = JsonUtil.resolveDataMap(tranmap.get("page").toString());
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            onLoad();
            if (aBoolean) {
                if (!IsPageEnd) {// 如果不是最后一页
                    Gson gson = new Gson();
                    Map<String, Object> infoMap = JsonUtil.resolveDataMap(map.get("data").toString());
                    Type type = new TypeToken<List<AdvStatisticsInfo>>() {}.getType();
                    // Assigns the fragment's list field, not a task-local one.
                    list = gson.fromJson(infoMap.get("list").toString(), type);
                    if (list != null) {
                        // With PAGEINDEX 1, page 2 is requested; a reply of 5 items (at most 5)
                        // raises PAGEINDEX to 2, so the next request asks for page 3.
                        if (list.size() <= PAGESIZE) {// 如果是最后一页
                            PAGEINDEX++;// 最后一页，赋值数加1
                        }
                        // An empty page appends nothing but still advances PAGEINDEX.
                        if (list.size() > 0) {
                            adapter.addItemLast(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // Compared with equals on whatever objects JsonUtil produced, e.g. total 3 and now
                // 3 ends paging; this check runs even when IsPageEnd was already set.
                if (pagemap.get("total").equals(pagemap.get("now"))) {
                    IsPageEnd = true;
                    showCustomToast("最后一页");
                }
            } else {
                // map set means the server replied with a nonzero code; null means there was no
                // usable body.
                if (map != null) {
                    showCustomToast(map.get("message").toString());
                } else {
                    showCustomToast(R.string.network_prompt);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull-down relies on the list header instead of the dialog.
        IsShowLoading=false;
        getList();
    }

    @Override
    public void onLoadMore() {

        // Once the end is reached, pull-up only stops the footer until getList clears the flag.
        if (IsPageEnd) {// 如果是最后一页，不再加载数据
            onLoad();
            showCustomToast("最后一页");
        } else {
            getmore();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
