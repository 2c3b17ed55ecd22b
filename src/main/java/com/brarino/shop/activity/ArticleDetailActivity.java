/*
 * Shows one image-and-text ad taken from an ArticleInfo extra. It lists the users who shared it in
 * a grid that loads PAGESIZE rows per page, and offers push, detail and statistics actions.
 * onCreate first builds the popup, then reads the article, binds the views and runs initEvents,
 * which needs both the popup and articleInfo. Three AsyncTasks post form pairs (method, token,
 * articleid, and page and limit for the share lists) through HttpClientUtil and parse the reply
 * with JsonUtil on the background thread. onPostExecute treats a code of "0" as success and
 * otherwise shows the server's message. The first-page and load-more tasks share PAGEINDEX, ISPAGE
 * and memberAdapter.
 */
package com.brarino.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.adapter.ShareMemberAdapter;
import com.brarino.shop.infos.ArticleInfo;
import com.brarino.shop.popupwindow.Advpopwindow;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.view.HeaderLayout;
import com.brarino.shop.view.TagGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 图文广告详情
 *
 */
public class ArticleDetailActivity extends BaseActivity implements
        View.OnClickListener {

    private final String TAG = "ArticleDetailActivity";

    // 标题栏
    private HeaderLayout mHeaderLayout;
    private LinearLayout mLayoutRightImageButtonLayout;
    // 数据显示的控件
    private TextView tvtitle, tvtime, maxmoney, padmoney, clickmoney, sharemoney,
            tvmoreuser;
    // 查看详情的button，加载中的图标，推送的图标
    private ImageView ivDetail, ivLoading, ivpush;
    // 分享用户的grid
    private TagGridView gv;
    // 分享用户的适配器
    private ShareMemberAdapter memberAdapter;
    // 文章的id
    private int id;
    // 加载更多的动画
    private Animation mLoadingAnimation;

    /**
     * Rows requested per page, sent as the limit parameter.
     */
    private int PAGESIZE = 12;
    /**
     * One-based page number, sent as the page parameter and reset to 1 before the first load.
     */
    private int PAGEINDEX = 1;

    /**
     * While true, a tap on "more" advances PAGEINDEX before the request. initEvents sets it;
     * GetMoreArticleShareUser clears it.
     */
    private boolean ISPAGE;

    private ArrayList<Map<String, Object>> data;
    // 文章的信息对象
    private ArticleInfo articleInfo;
    // 弹出的菜单
    private Advpopwindow advpopwindow;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.act_art_detail);
        // The popup must exist before initEvents registers its item listener, and init must fill
        // articleInfo before initEvents reads it.
        initPopupWindow();
        init();
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {

        mHeaderLayout = (HeaderLayout) findViewById(R.id.act_art_header);
        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_BACK_RIGHTBOTTON);
        mLayoutRightImageButtonLayout = (LinearLayout) mHeaderLayout
                .findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout);

        tvtitle = (TextView) findViewById(R.id.art_title);
        tvtime = (TextView) findViewById(R.id.tv_time);
        maxmoney = (TextView) findViewById(R.id.max_money);
        padmoney = (TextView) findViewById(R.id.pad_money);
        clickmoney = (TextView) findViewById(R.id.click_num);
        sharemoney = (TextView) findViewById(R.id.share_money);

        ivDetail = (ImageView) findViewById(R.id.btn_art_detail);
        gv = (TagGridView) findViewById(R.id.member_gv);
        ivLoading = (ImageView) findViewById(R.id.loading);
        tvmoreuser = (TextView) findViewById(R.id.detail_more);
        ivpush = (ImageView) findViewById(R.id.btn_push);

        mLoadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading);
    }

    @Override
    protected void initEvents() {

        // The text fields are filled and the first page is requested only when an article was
        // supplied, always starting from page 1.
        if (articleInfo != null) {
            tvtitle.setText(articleInfo.getTitle());
            tvtime.setText("发布时间：" + articleInfo.getTime());
            maxmoney.setText(articleInfo.getMax());
            padmoney.setText(articleInfo.getPaid());
            clickmoney.setText(articleInfo.getClickfee());
            sharemoney.setText(articleInfo.getSharefee());
            PAGEINDEX = 1;
            ISPAGE = true;
            putAsyncTask(new GetArticleShareUser());
        }

        ivDetail.setOnClickListener(this);
        tvmoreuser.setOnClickListener(this);
        ivpush.setOnClickListener(this);

        // Statistics opens AdvStatisticsActivity with the artid and articleTitle extras that it
        // reads. Push and detail do the same as the on-screen push and detail buttons.
        advpopwindow.setOnAdvpopwindowItemClickListener(new Advpopwindow.onAdvpopwindowItemClickListener() {

            @Override
            public void OnStaticClick() {
                Intent it = new Intent();
                it.putExtra("artid", articleInfo.getId());
                it.putExtra("articleTitle", articleInfo.getTitle());
                it.setClass(ArticleDetailActivity.this,
                        AdvStatisticsActivity.class);
                startActivity(it);
            }

            @Override
            public void OnPushClick() {
                putAsyncTask(new PushArticle());
            }

            @Override
            public void OnDetailClick() {
                Intent it = new Intent();
                it.putExtra("artid", articleInfo.getId());
                it.setClass(ArticleDetailActivity.this, DetailInfoActivity.class);
                startActivity(it);
            }
        });

        mHeaderLayout.setTitleBackRightBotton("广告", null,
                R.drawable.arrow_back_header, new HeaderLayout.onBackImageButtonClickListener() {

			@Override
			public void onClick() {
				defaultFinish();
			}
		}, R.drawable.icon_header_lists, new HeaderLayout.onRightImageButtonClickListener() {

			@Override
			public void onClick() {
				advpopwindow.showAsDropDown(mLayoutRightImageButtonLayout);
			}
		});
        // A transparent selector removes the highlight drawn on pressed grid cells.
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The launching intent must carry a Serializable ArticleInfo under "articleinfo". Because the
     * log line calls toString on it, a missing extra stops the activity here.
     */
    private void init() {
        articleInfo = (ArticleInfo) getIntent().getSerializableExtra(
                "articleinfo");
        Log.e(TAG, "articleInfo:" + articleInfo.toString());
    }

    protected void initPopupWindow() {
        // Converts 180 dp to pixels for the popup width; at a density of 2.0 that is 360 px.
        final int mWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 180, getResources()
                        .getDisplayMetrics());
        advpopwindow = new Advpopwindow(this,mWidth, LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_art_detail:
                Intent it = new Intent();
                it.putExtra("artid", articleInfo.getId());
                it.setClass(this, DetailInfoActivity.class);
                startActivity(it);
                break;
            case R.id.detail_more:
                if (memberAdapter == null) { // 第一页还没有加载成功, 先加载第一页
                    putAsyncTask(new GetArticleShareUser());
                    break;
                }
                // With ISPAGE still true after the first page, PAGEINDEX goes from 1 to 2 and page
                // 2 is requested. The spinner replaces the "more" link until
                // GetMoreArticleShareUser's onPostExecute swaps them back.
                if (ISPAGE) {
                    PAGEINDEX++;
                }
                ivLoading.setVisibility(View.VISIBLE);
                ivLoading.startAnimation(mLoadingAnimation);
                tvmoreuser.setVisibility(View.GONE);
                putAsyncTask(new GetMoreArticleShareUser());
                break;
            case R.id.btn_push:
                putAsyncTask(new PushArticle());
                break;
            case R.id.top_img_back:
                finish();
                break;
        }
    }

    /**
     * 推送文章数据
     *
     */
    class PushArticle extends AsyncTask<Void, Void, Boolean> {

        /**
         * Filled on the background thread and read in onPostExecute only when doInBackground
         * returned true.
         */
        Map<String, Object> map = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog("正在推送...");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // 请求参数列表
            Boolean flag = false;
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("method",
                    "article_push"));
            nameValuePairs.add(new BasicNameValuePair("token",
                    mSharePreferenceUtil.getToken()));
            nameValuePairs.add(new BasicNameValuePair("articleid",
                    String.valueOf(articleInfo.getId())));

            String strdata = HttpClientUtil.postHttpData("https://www.shop-server.example/api.php", nameValuePairs);

            // A null or empty reply returns false. onPostExecute then shows nothing at all, not
            // even the network toast that the other tasks show.
            if (strdata != null && !"".equals(strdata)) {
                map = JsonUtil.resolveDataMap(strdata);
                flag = true;
            }

            return flag;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissLoadingDialog();
            if (result) {
                // Success means the "code" value equals the string "0". Any other code shows the
                // server's "message" text.
                if (!"0".equals(map.get("code"))) {
                    showCustomToast(map.get("message").toString());
                } else {
                    showCustomToast("已推送到客户");
                }
            }
        }
    }

    /**
     * 加载更多的更新数据
     *
     */

    class GetMoreArticleShareUser extends AsyncTask<Void, Void, Boolean> {

        /**
         * Written in doInBackground and read on the UI thread in onPostExecute, only when the
         * result is true.
         */
        Map<String, Object> map;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // 请求参数列表
            Boolean flag = false;
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("method",
                    "article_shared_user"));
            nameValuePairs.add(new BasicNameValuePair("token",
                    mSharePreferenceUtil.getToken()));
            nameValuePairs.add(new BasicNameValuePair("articleid",
                    String.valueOf(articleInfo.getId())));
            nameValuePairs.add(new BasicNameValuePair("page", String
                    .valueOf(PAGEINDEX)));
            nameValuePairs.add(new BasicNameValuePair("limit", String
                    .valueOf(PAGESIZE)));

            // paramurl is built only for the log line and omits the token. The request itself
            // posts nameValuePairs.
            String paramurl = "https://www.shop-server.example/api.php";
            paramurl += "?method=article_shared_user";
            paramurl += "&articleid=" + String.valueOf(articleInfo.getId());
            paramurl += "&page=" + String.valueOf(PAGEINDEX);
            paramurl += "&limit=" + String.valueOf(PAGESIZE);

            Log.e(TAG, "paramurl:" + paramurl);
            String strdata = HttpClientUtil.postHttpData("https://www.shop-server.example/api.php",
                    nameValuePairs);
            Log.e(TAG, "ArticledDetail data:" + strdata);
            if (strdata != null && !"".equals(strdata)) {
                map = JsonUtil.resolveDataMap(strdata);
                flag = true;
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // The spinner is stopped and the "more" link restored whatever the outcome, so the
            // user can tap again.
            ivLoading.clearAnimation();
            ivLoading.setVisibility(View.GONE);
            tvmoreuser.setVisibility(View.VISIBLE);

            if (result) {
                if (!"0".equals(map.get("code"))) {
                    showCustomToast(map.get("message").toString());
                } else {
                    List<Map<String, Object>> lstdata = JsonUtil
                            .resolveData(map.get("data").toString());

                    // With PAGESIZE 12, any reply of 12 rows or fewer clears ISPAGE and advances
                    // PAGEINDEX. For example, page 2 returning 5 rows leaves PAGEINDEX at 3, and
                    // later taps request page 3 without advancing further.
                    if (lstdata.size() <= PAGESIZE) {
                        ISPAGE = false;
                        PAGEINDEX++;
                    }

                    // An empty page leaves the grid untouched. Otherwise rows are appended to the
                    // adapter from the first page, whose existence onClick checks before starting
                    // this task.
                    if (lstdata.size() > 0) {
                        memberAdapter.addListData(lstdata);
                        memberAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                showCustomToast("请检查您的网络");
            }
        }

    }

    /**
     * 文章的分享用户数据的加载
     *
     */
    class GetArticleShareUser extends AsyncTask<Void, Void, Boolean> {

        Map<String, Object> map;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog("加载中...");
        }

        /**
         * Sends the same request as the load-more task. The two differ only in how onPostExecute
         * uses the rows.
         */
        @Override
        protected Boolean doInBackground(Void... params) {

            // 请求参数列表
            Boolean flag = false;
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("method",
                    "article_shared_user"));
            nameValuePairs.add(new BasicNameValuePair("token",
                    mSharePreferenceUtil.getToken()));
            nameValuePairs.add(new BasicNameValuePair("articleid",
                    String.valueOf(articleInfo.getId())));
            nameValuePairs.add(new BasicNameValuePair("page", String
                    .valueOf(PAGEINDEX)));
            nameValuePairs.add(new BasicNameValuePair("limit", String
                    .valueOf(PAGESIZE)));

            String paramurl = "https://www.shop-server.example/api.php";
            paramurl += "?method=article_shared_user";
            paramurl += "&articleid=" + String.valueOf(articleInfo.getId());
            paramurl += "&page=" + String.valueOf(PAGEINDEX);
            paramurl += "&limit=" + String.valueOf(PAGESIZE);

            Log.e(TAG, "paramurl:" + paramurl);
            String strdata = HttpClientUtil.postHttpData("https://www.shop-server.example/api.php",
                    nameValuePairs);
            Log.e(TAG, "ArticledDetail data:" + strdata);
            if (strdata != null && !"".equals(strdata)) {
                map = JsonUtil.resolveDataMap(strdata);
                flag = true;
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissLoadingDialog();

            // On failure memberAdapter stays null, so the next "more" tap reruns this first-page
            // load with PAGEINDEX unchanged.
            if (result) {
                if (!"0".equals(map.get("code"))) {
                    showCustomToast(map.get("message").toString());
                } else {
                    List<Map<String, Object>> lstdata = JsonUtil
                            .resolveData(map.get("data").toString());

                    // A new adapter replaces any earlier one, dropping rows appended before. From
                    // now on, "more" taps take the load-more path.
                    memberAdapter = new ShareMemberAdapter(context, lstdata);
                    gv.setAdapter(memberAdapter);
                }
            } else {
                showCustomToast("请检查您的网络");
            }
        }

    }

}
