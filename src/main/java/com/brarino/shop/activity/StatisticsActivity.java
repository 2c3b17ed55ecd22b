/*
 * Shows a shop's statistics screen: six counters and a weekly line chart of paid amounts, both
 * fetched from the shop API. onCreate looks up the views, styles the chart axes and header, and
 * caches the preference helper. Every onResume then queues two background tasks through
 * putAsyncTask, so the figures are fetched again each time the screen comes back to the front.
 * Each task posts form fields carrying the stored token and treats a null or empty reply as a
 * network failure. On the main thread it checks the reply's code before touching any view.
 */
package com.brarino.shop.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.infos.StatisticsInfo;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.util.SharePreferenceUtil;
import com.brarino.shop.view.HeaderLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 统计
 */
public class StatisticsActivity extends BaseActivity {

    /**
     * Container of the header's right image button, kept only so initEvents can hide it.
     */
    private LinearLayout mLayoutRightImageButtonLayout;
    private HeaderLayout mHeaderLayout;

    /**
     * Counter labels that StatisticsTastReLoad fills from the matching StatisticsInfo getters:
     * articles, members and balance, then paid, month_paid and week_paid.
     */
    private TextView txtAdvCount;
    private TextView txtMembersCount;
    private TextView txtYueCount;
    private TextView txt_zhf;
    private TextView txtYuehuafei;
    private TextView txtZhouhuafei;

    /**
     * Supplies the token sent with both requests. init assigns it during onCreate, which runs
     * before the first onResume queues the tasks, so it is set by the time doInBackground reads
     * it.
     */
    private SharePreferenceUtil sharePreferenceUtil;

    /**
     * Decides whether each task opens the loading dialog in onPreExecute; init sets it to true and
     * nothing shown here changes it.
     */
    private boolean IsShowLoading;

    /**
     * Line chart that initEvents styles and analysisTask fills with data.
     */
    LineChart chart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_layout);

        // initViews must run first because initEvents configures chart and mHeaderLayout, which
        // stay null until initViews assigns them.
        initViews();
        initEvents();

        init();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        txtAdvCount = (TextView) findViewById(R.id.txt_adv_count);
        txtMembersCount = (TextView) findViewById(R.id.txt_members_count);
        txtYueCount = (TextView) findViewById(R.id.txt_yue_count);
        txt_zhf = (TextView) findViewById(R.id.txt_zhf);
        txtYuehuafei = (TextView) findViewById(R.id.txt_yuehuafei);
        txtZhouhuafei = (TextView) findViewById(R.id.txt_zhouhuafei);

        chart = (LineChart) findViewById(R.id.chart_line);

        mHeaderLayout = (HeaderLayout) findViewById(R.id.act_static_header);
        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_BACK_RIGHTBOTTON);
        mLayoutRightImageButtonLayout = (LinearLayout) mHeaderLayout
                .findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout);
    }

    /**
     * 初始化事件
     */
    @Override
    protected void initEvents() {
        // Axis styling: labels along the bottom with only the axis line drawn, and five labels on
        // each Y axis. Horizontal grid lines come only from the left axis, since the right one has
        // them turned off.
        chart.setDrawGridBackground(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(5);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setLabelCount(5);
        rightAxis.setDrawGridLines(false);

        // The back button closes the screen through defaultFinish. The right button gets an empty
        // listener and its container is hidden just below, so only the title and back arrow
        // respond.
        mHeaderLayout.setTitleBackRightBotton("统计", null, R.drawable.arrow_back_header,
                new HeaderLayout.onBackImageButtonClickListener() {
                    @Override
                    public void onClick() {
                        StatisticsActivity.this.defaultFinish();
                    }
                }, R.drawable.icon_header_lists, new HeaderLayout.onRightImageButtonClickListener() {

                    @Override
                    public void onClick() {
                    }
                });
        mLayoutRightImageButtonLayout.setVisibility(View.INVISIBLE);
    }

    private void init() {
        sharePreferenceUtil = SharePreferenceUtil.getInstance();
        IsShowLoading = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both tasks are queued on every resume, so returning to this screen reloads the counters
        // and the chart.
        putAsyncTask(new StatisticsTastReLoad());
        putAsyncTask(new analysisTask());
    }

    /**
     * Loads the summary counters by posting method shop_statistics with the token. It then maps
     * the data object onto StatisticsInfo and writes its six values into the labels.
     */
    public class StatisticsTastReLoad extends AsyncTask<Void, Void, Boolean> {

        /**
         * Filled by doInBackground and read in onPostExecute. It stays null when the reply was
         * empty, which is why onPostExecute reads it only when result is true.
         */
        Map<String, Object> map;
        StatisticsInfo statisticsInfo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (IsShowLoading) {
                showLoadingDialog("加载中,请稍后...");
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // 初始化请求接口需要的参数
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            valuePairs.add(new BasicNameValuePair("method", "shop_statistics"));
            valuePairs.add(new BasicNameValuePair("token", sharePreferenceUtil.getToken()));

            // paramurl is only written to the log; the request itself is the POST below, built
            // from valuePairs.
            String paramurl = "https://www.shop.example/api.php";
            paramurl += "?method=shop_statistics&token=***";
            paramurl += "&shopid=" + sharePreferenceUtil.getId();
            Log.e("shop_statistics", "paramurl:" + paramurl);
            // 执行请求操作
            String strData = HttpClientUtil.postHttpData("https://www.shop.example/api.php", valuePairs);
            // A null or empty body returns false, which onPostExecute reports as a network
            // problem; any other body is parsed into map.
            if (strData == null || "".equals(strData)) {
                return false;
            } else {
                map = JsonUtil.resolveDataMap(strData);
                return true;
            }
        }

        @SuppressWarnings({"unchecked"})
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissLoadingDialog();

            if (result) {
                // Success needs code to be the String "0". A non-string value, such as a numeric
                // 0, fails String.equals, so the reply's message is toasted instead.
                if (!"0".equals(map.get("code"))) {
                    showCustomToast(map.get("message").toString());
                } else {
                    Gson gson = new Gson();
                    // The data value is turned back into text with toString and parsed by Gson; a
                    // null result leaves the labels unchanged.
                    statisticsInfo = gson.fromJson(map.get("data").toString(), StatisticsInfo.class);
                    if (statisticsInfo != null) {
                        txtAdvCount.setText(String.valueOf(statisticsInfo.getArticles()));
                        txtMembersCount.setText(String.valueOf(statisticsInfo.getMembers()));
                        txtYueCount.setText(String.valueOf(statisticsInfo.getBalance()));

                        txt_zhf.setText(String.valueOf(statisticsInfo.getPaid()));
                        txtYuehuafei.setText(String.valueOf(statisticsInfo.getMonth_paid()));
                        txtZhouhuafei.setText(String.valueOf(statisticsInfo.getWeek_paid()));

                    }
                }
            } else {
                showCustomToast("请检查您的网络");
            }
        }
    }

    /**
     * Loads the weekly chart by posting method user_analysis with mode week. It expects data to be
     * an object keyed by date whose values each carry pay_money.
     */
    private class analysisTask extends AsyncTask<Void, Void, Boolean> {

        Map<String, Object> map;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (IsShowLoading) {
                showLoadingDialog("加载中,请稍后...");
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // 初始化请求接口需要的参数
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            valuePairs.add(new BasicNameValuePair("method", "user_analysis"));
            valuePairs.add(new BasicNameValuePair("token", sharePreferenceUtil.getToken()));
            valuePairs.add(new BasicNameValuePair("mode", "week"));

            String paramurl = "https://www.shop.example/api.php";
            paramurl += "?method=shop_statistics&token=***";
            paramurl += "&shopid=" + sharePreferenceUtil.getId();
            Log.e("shop_statistics", "paramurl:" + paramurl);
            // 执行请求操作
            String strData = HttpClientUtil.postHttpData("https://www.shop.example/api.php", valuePairs);
            if (strData == null || "".equals(strData)) {
                return false;
            } else {
                map = JsonUtil.resolveDataMap(strData);
                return true;
            }
        }

        @SuppressWarnings({"unchecked"})
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            dismissLoadingDialog();
            if (result) {
                if (!"0".equals(map.get("code"))) {
                    showCustomToast(map.get("message").toString());
                } else {
                    // Any failure while building the chart ends in the catch below, which logs it
                    // and leaves the chart without new data. Examples are a key that cannot be
                    // parsed as MM-dd or a pay_money that is not a number.
                    try {
                        ArrayList<String> xAxis = new ArrayList<String>();
                        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
                        int index = 0;
                        // map now holds the decoded data object, replacing the parsed reply that
                        // the field held before.
                        map = JsonUtil.resolveDataMapOne(map.get("data").toString());
                        // Points follow the iteration order of the returned map. index becomes
                        // each point's X position and pairs it with the label added to xAxis in
                        // the same step.
                        for (Map.Entry<String, Object> entry : map.entrySet()) {
                            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
                            // The key is parsed and reformatted with MM-dd in the default locale,
                            // so the label is the month and day the key parses to; the key 05-03
                            // gives the label 05-03.
                            xAxis.add(sdf.format(sdf.parse(entry.getKey())));

                            Map<String, Object> map1 = JsonUtil.resolveDataMapOne(entry.getValue().toString());

                            // With three days whose pay_money values are 12.5, 0 and 30, the
                            // entries become 12.5 at X 0, 0 at X 1 and 30 at X 2.
                            yVals1.add(new Entry(Float.valueOf(map1.get("pay_money").toString()), index));
                            index++;
                        }

                        // A single data set labelled as the weekly summary, drawn 2.5 wide with
                        // point circles of size 4.5 and no value text on the points.
                        LineDataSet set1 = new LineDataSet(yVals1, "周报汇总");

                        set1.setLineWidth(2.5f);
                        set1.setCircleSize(4.5f);
                        set1.setHighLightColor(Color.rgb(244, 117, 117));
                        set1.setDrawValues(false);

                        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
                        dataSets.add(set1);
                        // LineData pairs the X labels with the points by index, so xAxis and
                        // yVals1 must stay the same length; the loop keeps this by adding one of
                        // each per entry.
                        LineData data = new LineData(xAxis, dataSets);

                        chart.setData(data);
                        // After setData, animateX draws the chart in along the X axis over 750
                        // milliseconds.
                        chart.animateX(750);
                    } catch (Exception e) {
                        Log.e("STATISTICSF", e.toString());
                    }

                }
            } else {
                showCustomToast("请检查您的网络");
            }
        }
    }

}
