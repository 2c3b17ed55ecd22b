/*
 * Shows a paged list of share statistics for one article. The article id is read from the fragment
 * arguments on every request, and the type is always posted as share. init binds an
 * AdvStatisticsAdapter to the list view found by initViews, so initViews must run first. onResume
 * and pull-to-refresh reset paging and run StatisticsTastReLoad for page 1, while pulling up runs
 * StatisticsTastMore for the page after PAGEINDEX. The tasks share PAGEINDEX and IsPageEnd with
 * the fragment, and each passes the parsed JSON reply from doInBackground to onPostExecute through
 * its map field.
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

@SuppressWarnings("deprecation")
public class AdvShareFragment extends BaseFragment implements AdapterView.OnItemClickListener, PhshListView.IXListViewListener {
    /**
     * Decides whether the reload task shows the loading dialog. onRefresh clears it for
     * pull-to-refresh, and only init and initEvents set it back to true.
     */
    private boolean IsShowLoading;
    Bundle bundle;
    private PhshListView mListView;
    private SharePreferenceUtil sharePreferenceUtil;
    AdvStatisticsAdapter adapter;
    List<AdvStatisticsInfo> list;
    int artid;
    //每页条数
    private int PAGESIZE = 5;
    //分页索引默认为1
    private int PAGEINDEX = 1;

    /**
     * Set when the reply's page.now equals page.total; onLoadMore then stops requesting, and
     * getList clears it again.
     */
    private Boolean IsPageEnd = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public AdvShareFragment() {
    }

    /**
     * Hands both arguments to BaseFragment and keeps no copy of the context here.
     */
    public AdvShareFragment(Activity activity, Context context) {
        super(activity, context);
    }

    @Override
    protected void initViews() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_manage_layout, null);
        mListView = (PhshListView) findViewById(R.id.adv_mrl_relist);
    }

    @Override
    protected void initEvents() {
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setOnItemClickListener(this);
        sharePreferenceUtil = SharePreferenceUtil.getInstance();
        //第一次加载数据
        IsShowLoading = true;
    }

    @Override
    protected void init() {
        sharePreferenceUtil = SharePreferenceUtil.getInstance();
        IsShowLoading = true;
        // Kept so both tasks can read "artid" from it during the request; it must be non-null
        // before the first task runs.
        bundle = getArguments();
        list = new ArrayList<AdvStatisticsInfo>();
        list.clear();
        adapter = new AdvStatisticsAdapter(mContext, list);
        mListView.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 each time the fragment becomes visible again.
        getList();
    }

    public void getList() {
        // Resetting before the task starts means the next load-more asks for page 2 again,
        // whatever page had been reached.
        IsPageEnd = false;
        PAGEINDEX = 1;
        putAsyncTask(new StatisticsTastReLoad());
    }

    /**
     * Does not touch PAGEINDEX; the task requests PAGEINDEX + 1 and raises it only after a
     * successful reply, so a failed load-more retries the same page.
     */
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
        // Past the last page this only closes the footer and shows a toast, without making a
        // request.
        if (IsPageEnd) {
            onLoad();
            showCustomToast("最后一页");
        } else {
            getmore();
        }

    }

    /**
     * Runs after every request so the pull header and footer always stop, and it stamps the
     * current local time as the refresh time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        String datetime = format.format(new Date());
        mListView.setRefreshTime(datetime);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    public class StatisticsTastReLoad extends AsyncTask<Void, Void, Boolean> {

        Map<String, Object> map;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (IsShowLoading) {
                showLoadingDialog("加载中,请稍后...");
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // true here only means a non-empty body arrived; the code field is checked later in
            // onPostExecute.
            Boolean isSuccess = false;
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("method", "article_statistics"));
            nameValuePairs.add(new BasicNameValuePair("token", sharePreferenceUtil.getToken()));
            nameValuePairs.add(new BasicNameValuePair("limit", String.valueOf(PAGESIZE)));
            nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(PAGEINDEX)));
            nameValuePairs.add(new BasicNameValuePair("articleid", String.valueOf(bundle.getInt("artid"))));
            nameValuePairs.add(new BasicNameValuePair("type", "share"));

            // Built only for the log; the request posts nameValuePairs instead.
            String paramurl = "https://api.shop.example/api.php";
            paramurl = paramurl + "?method=article_statistics&token=***";
            paramurl = paramurl + "&articleid=" + String.valueOf(bundle.getInt("artid"))+"&type=share";
            Log.e("article_statistics", "paramurl:" + paramurl);


            String strData = HttpClientUtil.postHttpData("https://api.shop.example/api.php",
                    nameValuePairs);
            // A null or empty body leaves map null and is reported as a network problem.
            if (strData != null && !"".equals(strData)) {
                isSuccess = true;
                map = JsonUtil.resolveDataMap(strData);

            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            onLoad();
            dismissLoadingDialog();
            if (aBoolean) {
                // Only the code string "0" counts as success; anything else shows the server's
                // message.
                if (!"0".equals(map.get("code"))) {
                    showCustomToast(map.get("message").toString());
                } else {

                    Gson gson = new Gson();
                    // The data entry is parsed again, and its list entry is turned back into a
                    // string so Gson can build AdvStatisticsInfo objects from it.
                    Map<String, Object> infomap = JsonUtil.resolveDataMap(map.get("data").toString());
                    Type type = new TypeToken<List<AdvStatisticsInfo>>() {
                    }.getType();
                    list = gson.fromJson(infomap.get("list").toString(), type);
                    // The page goes to the adapter's addItemTop; earlier entries are not cleared
                    // here.
                    adapter.addItemTop(list);
                    adapter.notifyDataSetChanged();

                }
            } else {
                showCustomToast("请检查您的网络");
            }
        }
    }

    public class StatisticsTastMore extends AsyncTask<Void, Void, Boolean> {
        Map<String, Object> map;
        private Map<String, Object> pagemap;
        private Map<String, Object> tranmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Success here needs a non-empty body and code "0", and data.page is also extracted so
            // onPostExecute can detect the last page.
            Boolean isSuccess = false;
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("method", "article_statistics"));
            nameValuePairs.add(new BasicNameValuePair("token", sharePreferenceUtil.getToken()));
            nameValuePairs.add(new BasicNameValuePair("limit", String.valueOf(PAGESIZE)));
            // Requests the page after the last one loaded; for example, PAGEINDEX 2 asks for page
            // 3.
            nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(PAGEINDEX + 1)));
            nameValuePairs.add(new BasicNameValuePair("articleid", String.valueOf(bundle.getInt("artid"))));
            nameValuePairs.add(new BasicNameValuePair("type", "share"));
            // This log line shows PAGEINDEX itself, while the posted page field is PAGEINDEX + 1.
            String paramurl = "https://api.shop.example/api.php";
            paramurl = paramurl + "?method=article_statistics&token=***";
            paramurl = paramurl + "&articleid=" + String.valueOf(bundle.getInt("artid"))+"&type=share";
            paramurl=paramurl+"&limit="+PAGESIZE+"&page="+PAGEINDEX;
            Log.e("article_statistics", "paramurl:" + paramurl);



            String strData = HttpClientUtil.postHttpData("https://api.shop.example/api.php",
                    nameValuePairs);

            if (strData != null && !"".equals(strData)) {
                map = JsonUtil.resolveDataMap(strData);
                if ("0".equals(map.get("code"))) {
                    isSuccess = true;
                    tranmap = JsonUtil.resolveDataMap(map.get("data").toString());
                    pagemap = JsonUtil.resolveDataMap(tranmap.get("page").toString());
                }

            }
            return isSuccess;


        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            onLoad();
            if (aBoolean) {
                if (!IsPageEnd) {
                    Gson gson = new Gson();
                    Map<String, Object> infomap = JsonUtil.resolveDataMap(map.get("data").toString());
                    Type type = new TypeToken<List<AdvStatisticsInfo>>() {
                    }.getType();
                    list = gson.fromJson(infomap.get("list").toString(), type);
                    if (list != null) {
                        // A reply of up to PAGESIZE items advances the index; for example, five
                        // items with PAGEINDEX 1 move it to 2.
                        if (list.size() <= PAGESIZE) {
                            PAGEINDEX++;
                            Log.e("listpageindex", "pageindex:" + PAGEINDEX);
                        }
                        // An empty reply still advances the index but leaves the adapter
                        // unchanged.
                        if (list.size() > 0) {
                            adapter.addItemLast(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // total and now must be equal objects of the same type for the end to be detected;
                // total 4 with now 4 marks the last page.
                if (pagemap.get("total").equals(pagemap.get("now"))) {
                    IsPageEnd = true;
                    showCustomToast("最后一页");
                }
            } else {
                // map is null only when no body came back, so this branch separates a server error
                // message from a network failure.
                if (map != null) {
                    showCustomToast(map.get("message").toString());
                } else {
                    showCustomToast(R.string.network_prompt);
                }

            }
        }
    }
}
