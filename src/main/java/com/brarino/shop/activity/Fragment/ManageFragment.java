/*
 * Shows the shop's articles in a pull-to-refresh list, fetched from the server a page at a time.
 * init and onRefresh go through getList, which resets paging and runs MyAdvTastReLoad; that task
 * replaces the adapter with page one. onLoadMore goes through getmore, which runs MyAdvTastMore to
 * append to the existing adapter. Both tasks share PAGEINDEX, ISPAGE, PAGESIZE and STATUS with the
 * fragment. Both stop the list's indicators through onLoad. Tapping a row opens the article's
 * detail screen.
 */
package com.brarino.shop.activity.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarino.shop.BaseFragment;
import com.brarino.shop.R;
import com.brarino.shop.activity.ArticleDetailActivity;
import com.brarino.shop.activity.LoginActivity;
import com.brarino.shop.activity.MainActivity;
import com.brarino.shop.adapter.ManageAdapter;
import com.brarino.shop.code.Const;
import com.brarino.shop.infos.ArticleInfo;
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

/**
 * The host activity must be a MainActivity, because getList reads its STATUS field.
 */
public class ManageFragment extends BaseFragment implements AdapterView.OnItemClickListener, PhshListView.IXListViewListener {
    private final String TAG = "ManageFragment";
    private PhshListView mListView;
    private boolean IsShowLoading;
    private AnimationDrawable animationDrawable;
    private ImageView animimageview;
    public ManageAdapter manageAdapter;
    private SharePreferenceUtil sharePreferenceUtil;
    private ImageView attentionnull;
    /**
     * While true, each load-more bumps PAGEINDEX before the request; MyAdvTastMore clears it after
     * a page arrives.
     */
    private boolean ISPAGE = true;
    /**
     * Sent as "limit", so each request asks for up to five articles.
     */
    private int PAGESIZE = 5;
    private int PAGEINDEX = 1;

    public ManageFragment() {
    }

    public ManageFragment(Activity activity, Context context) {
        super(activity, context);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_manage_layout, null);
        mListView = (PhshListView) findViewById(R.id.adv_mrl_relist);
    }

    @Override
    protected void initEvents() {
        // Registers this fragment for both pull-to-refresh and pull-to-load-more callbacks, and
        // for row taps.
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setOnItemClickListener(this);
        sharePreferenceUtil = SharePreferenceUtil.getInstance();
        IsShowLoading = true;
    }

    @Override
    protected void init() {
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
     * Article status filter sent with every request; it is copied from MainActivity only on a
     * reload, so a load-more keeps the filter of the last reload.
     */
    private int STATUS = 1;

    /**
     * Starts again from page one, so a refresh always rebuilds the list from the first page.
     */
    public void getList() {
        PAGEINDEX = 1;
        ISPAGE = true;
        STATUS = ((MainActivity) getActivity()).STATUS;
        putAsyncTask(new MyAdvTastReLoad());
    }

    private void getmore() {
        // addListData needs an existing adapter, so a load-more before any successful first page
        // falls back to a full reload.
        if (manageAdapter == null) { // 第一页还没有加载成功, 先加载第一页
            getList();
            return;
        }
        if (ISPAGE) {
            PAGEINDEX++;
        }
        putAsyncTask(new MyAdvTastMore());

    }

    @Override
    public void onRefresh() {
        IsShowLoading = false;
        getList();
    }

    @Override
    public void onLoadMore() {
        getmore();
    }

    //点击获取更多
    public class MyAdvTastMore extends AsyncTask<Void, Void, Boolean> {

        Map<String, Object> map;
        List<ArticleInfo> articleInfos;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Posts the same query as the reload, but with the already advanced PAGEINDEX; only a null
         * reply counts as failure.
         */
        protected Boolean doInBackground(Void... params) {
            List<NameValuePair> valuePairs = new ArrayList<>();
            valuePairs.add(new BasicNameValuePair("method", "shop_article"));
            valuePairs.add(new BasicNameValuePair("shopid", sharePreferenceUtil.getId()));
            valuePairs.add(new BasicNameValuePair("limit", String.valueOf(PAGESIZE)));
            valuePairs.add(new BasicNameValuePair("page", String.valueOf(PAGEINDEX)));
            valuePairs.add(new BasicNameValuePair("status", String.valueOf(STATUS)));
            valuePairs.add(new BasicNameValuePair("token", sharePreferenceUtil.getToken()));
            String strData = HttpClientUtil.postHttpData("https://www.shop-api.example/api.php", valuePairs);
            if (strData != null) {
                map = JsonUtil.resolveDataMap(strData);
                return true;
            }
            return false;
        }

        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Stops the refresh and load-more indicators before the result is checked, so a failed
            // request does not leave them spinning.
            onLoad();
            if (aBoolean) {
                // Unlike the reload, a non-zero code here only shows the server's message and
                // keeps the session.
                if (!"0".equals(map.get("code"))) {
                    showCustomToast(map.get("message").toString());
                } else {
                    Map<String, Object> datamap = JsonUtil.resolveDataMap(map.get("data").toString());
                    Type type = new TypeToken<List<ArticleInfo>>() {
                    }.getType();
                    Gson gson = new Gson();
                    articleInfos = gson.fromJson(datamap.get("articles").toString(), type);
                    if (articleInfos != null) {
                        if (articleInfos.size() <= PAGESIZE) {
                            ISPAGE = false;
                            PAGEINDEX++;
                        }

                        // An empty page leaves the adapter unchanged; any other page is appended
                        // and the list redrawn.
                        if (articleInfos.size() > 0) {
                            manageAdapter.addListData(articleInfos);
                            manageAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                showCustomToast("请检查您的网络");
            }
        }
    }

    public class MyAdvTastReLoad extends AsyncTask<Void, Void, Boolean> {

        Map<String, Object> map;
        List<ArticleInfo> articleInfos;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected Boolean doInBackground(Void... params) {
            List<NameValuePair> valuePairs = new ArrayList<>();
            valuePairs.add(new BasicNameValuePair("method", "shop_article"));
            valuePairs.add(new BasicNameValuePair("shopid", sharePreferenceUtil.getId()));
            valuePairs.add(new BasicNameValuePair("limit", String.valueOf(PAGESIZE)));
            valuePairs.add(new BasicNameValuePair("page", String.valueOf(PAGEINDEX)));
            valuePairs.add(new BasicNameValuePair("status", String.valueOf(STATUS)));
            valuePairs.add(new BasicNameValuePair("token", sharePreferenceUtil.getToken()));
            String strData = HttpClientUtil.postHttpData("https://www.shop-api.example/api.php", valuePairs);
            if (strData != null && !"".equals(strData)) {
                map = JsonUtil.resolveDataMap(strData);
                return true;
            }
            return false;
        }

        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Closes any loading dialog and stops the list indicators whatever the outcome.
            dismissLoadingDialog();
            onLoad();
            if (aBoolean) {
                // On a reload, any non-zero code is treated as a lost session. It closes what
                // Const.closeUtil tracks, clears the stored preferences and opens the login
                // screen.
                if (!"0".equals(map.get("code"))) {
                    showCustomToast(map.get("message").toString());

                    Const.closeUtil.Close();
                    sharePreferenceUtil.Clear();
                    Intent it = new Intent();
                    it.setClass(getActivity(), LoginActivity.class);
                    startActivity(it);
                } else {
                    Map<String, Object> datamap = JsonUtil.resolveDataMap(map.get("data").toString());
                    Type type = new TypeToken<List<ArticleInfo>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // The "articles" member of "data" is parsed as a JSON array of ArticleInfo
                    // through Gson with a TypeToken, so the generic list type survives.
                    articleInfos = gson.fromJson(datamap.get("articles").toString(), type);
                    if (articleInfos != null) {
                        if (articleInfos.size() == 0) {
                            showCustomToast("没有信息");
                        }
                        // Even an empty page gets a new adapter, so the list is cleared and later
                        // load-mores have something to append to.
                        manageAdapter = new ManageAdapter(mContext, articleInfos);
                        mListView.setAdapter(manageAdapter);

                    }
                }
            } else {
                showCustomToast("请检查您的网络");
            }
        }
    }

    /**
     * Ends both pull gestures and stamps the header with the current time, formatted as year,
     * month, day, hour and minute.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        String date = format.format(new Date());
        mListView.setRefreshTime(date);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Asks the parent view for the row item, and the null check skips rows that carry no
        // article. The ArticleInfo is passed to the detail screen as the "articleinfo" extra.
        ArticleInfo info = (ArticleInfo) parent.getItemAtPosition(position);
        if (info != null) {
            Intent it = new Intent(getActivity(), ArticleDetailActivity.class);
            it.putExtra("articleinfo", info);
            startActivity(it);
        }
    }


}
