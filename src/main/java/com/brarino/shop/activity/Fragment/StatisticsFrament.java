/*
 * Shows a shop's summary figures and a weekly payment line chart, both fetched from the same API
 * each time the fragment resumes. initViews inflates the layout, binds six counters and styles the
 * chart axes, while init takes the shared preference helper that supplies the token and shop id.
 * onResume starts two AsyncTasks. One posts method shop_statistics and writes the Gson-decoded
 * StatisticsInfo into the text views. The other posts user_analysis with mode week and turns each
 * entry of the returned data object into an x label and a point. Both do the network call in
 * doInBackground and touch views only in onPostExecute, on the UI thread.
 */
package com.brarino.shop.activity.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.brarino.shop.BaseFragment;
import com.brarino.shop.R;
import com.brarino.shop.infos.StatisticsInfo;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("ValidFragment")
public class StatisticsFrament extends BaseFragment{
	/**
	 * 布局view
	 * */
	 private TextView txtAdvCount;
     private TextView txtMembersCount;
     private TextView txtYueCount;
     private TextView txt_zhf;
     private TextView txtYuehuafei;
     private TextView txtZhouhuafei;
	/**
	 * 是否显示进度条
	 * */
	private boolean IsShowLoading;
	/**
	 * sharePreference
	 * */
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Filled by analysisTask: its axes are styled once in initViews, and its data is replaced on
	 * every successful weekly load.
	 */
	LineChart chart;
	/**
	 * Android recreates fragments through this public no-argument constructor; the lint
	 * suppression on the class covers the extra two-argument constructor below.
	 */
	public StatisticsFrament() {
	}
	
	public StatisticsFrament(Activity activity, Context context) {
		super(activity, context);
	}
	
	@Override
	protected void initViews() {
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.activity_statistics_layout, null);
		txtAdvCount = (TextView) findViewById(R.id.txt_adv_count);
		txtMembersCount = (TextView) findViewById(R.id.txt_members_count);
		txtYueCount = (TextView) findViewById(R.id.txt_yue_count);
		txt_zhf = (TextView)findViewById(R.id.txt_zhf);
		txtYuehuafei = (TextView)findViewById(R.id.txt_yuehuafei);
		txtZhouhuafei = (TextView)findViewById(R.id.txt_zhouhuafei);
		chart = (LineChart) findViewById(R.id.chart_line);
		chart.setDrawGridBackground(false);
		
		// X labels sit under the plot with no vertical grid lines, but the axis line itself is
		// drawn.
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(true);

		// Both Y axes ask for five labels; only the left one keeps horizontal grid lines, so the
		// right axis adds labels without doubling the grid.
		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setLabelCount(5);

		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setLabelCount(5);
		rightAxis.setDrawGridLines(false);
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void init() {
		sharePreferenceUtil = SharePreferenceUtil.getInstance();
		// Set true here and read by both tasks in onPreExecute, so each request opens the loading
		// dialog.
		IsShowLoading = true;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Both requests run again on every resume, so the figures refresh when the user comes
		// back; each task opens and closes the loading dialog on its own.
		putAsyncTask(new StatisticsTastReLoad());
		putAsyncTask(new analysisTask());
	}
	//统计数据
	public class StatisticsTastReLoad extends AsyncTask<Void, Void, Boolean>{
		/**
		 * Parsed top-level response; it is set in doInBackground only when the body is non-empty
		 * and read in onPostExecute.
		 */
		Map<String, Object> map;
		StatisticsInfo statisticsInfo;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(IsShowLoading){
				showLoadingDialog("加载中,请稍后...");
			}
		}
			@Override
			protected Boolean doInBackground(Void... params) {
				// The token travels only in the POST body; the URL built below is a log trace with
				// the token masked, not the request that is sent.
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				valuePairs.add(new BasicNameValuePair("method", "shop_statistics"));
				valuePairs.add(new BasicNameValuePair("token", sharePreferenceUtil.getToken()));
				String paramurl = "https://www.shopserver.example/api.php";
				// 日志中不输出token
			    paramurl += "?method=shop_statistics&token=***";
			    paramurl += "&shopid="+sharePreferenceUtil.getId();
			    Log.e("shop_statistics", "paramurl:"+paramurl);
			String strData = HttpClientUtil.postHttpData(
					"https://www.shopserver.example/api.php", valuePairs);
			// A null or empty body counts as a network failure; any other body, even an error
			// reply, returns true and leaves the code check to onPostExecute.
			if(strData == null || "".equals(strData)){//查询失败
				return false;
			}else{//查询成功
				map = JsonUtil.resolveDataMap(strData);
				return true;
			  }
		}
		
		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			// Dismissed before the result is checked, so the dialog closes on every outcome.
			dismissLoadingDialog();
			// Success needs a non-empty body and a code equal to the String "0", because equals
			// compares against a String value.
			if(aBoolean){//查询成功
				/**
				 * code:0返回成功，否则返回失败
				 * */
				if("0".equals(map.get("code"))){
					Gson gson = new Gson();
					// The data value is turned back into text and parsed again by Gson; the views
					// are left unchanged if that yields null.
					statisticsInfo = gson.fromJson(map.get("data").toString(), StatisticsInfo.class);
					if(statisticsInfo != null){
						txtAdvCount.setText(String.valueOf(statisticsInfo.getArticles()));
						txtMembersCount.setText(String.valueOf(statisticsInfo.getMembers()));
						txtYueCount.setText(String.valueOf(statisticsInfo.getBalance()));
						txt_zhf.setText(String.valueOf(statisticsInfo.getPaid()));
						txtYuehuafei.setText(String.valueOf(statisticsInfo.getMonth_paid()));
						txtZhouhuafei.setText(String.valueOf(statisticsInfo.getWeek_paid()));
					}
				}else{//返回失败
					showCustomToast(map.get("message").toString());
				}
			}else{//检查您的网络
				showCustomToast("请检查您的网络");
			}
		}
		}
     
	
	// analysis/statistics报表
	private class analysisTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Holds the whole response at first and is reassigned to the inner data object while the
		 * chart is built.
		 */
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
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			// mode week selects the weekly series; as above, the token is sent only in the body.
			valuePairs.add(new BasicNameValuePair("method",	"user_analysis"));
			valuePairs.add(new BasicNameValuePair("token", sharePreferenceUtil.getToken()));
			valuePairs.add(new BasicNameValuePair("mode", "week"));
			String paramurl = "https://www.shopserver.example/api.php";
			// 日志中不输出token
			paramurl += "?method=shop_statistics&token=***";
			paramurl += "&shopid=" + sharePreferenceUtil.getId();
			Log.e("shop_statistics", "paramurl:" + paramurl);
			String strData = HttpClientUtil.postHttpData(
					"https://www.shopserver.example/api.php", valuePairs);
			// Same rule as the summary task: only an empty or missing body is treated as a network
			// failure.
			if (strData == null || "".equals(strData)) {// 查询失败
				return false;
			} else {// 查询成功
				map = JsonUtil.resolveDataMap(strData);
				return true;
			}
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			dismissLoadingDialog();
			if (aBoolean) {// 查询成功
				/**
				 * code:0返回成功，否则返回失败
				 * */
				if ("0".equals(map.get("code"))) {
					// A parse failure, such as a missing or non-numeric pay_money, is caught and
					// logged, and the chart keeps its previous data.
					try {
					ArrayList<String> xVals = new ArrayList<String>();
					ArrayList<Entry> yVals = new ArrayList<Entry>();
					map = JsonUtil.resolveDataMapOne(map.get("data").toString());
					// i is the x index that ties each point to its label. For example, data
					// {"a":{"pay_money":"12.5"},"b":{"pay_money":"3"}} gives labels a, b and
					// points (0, 12.5), (1, 3); the order follows the iteration order of the map
					// from resolveDataMapOne.
					int i=0;
					for (Map.Entry<String, Object> entry : map.entrySet()) {  
						xVals.add(entry.getKey());
						Map<String, Object> map1 = JsonUtil.resolveDataMap(entry.getValue().toString());
						// In this chart API, Entry takes the y value first and the x index second.
						yVals.add(new Entry(Float.valueOf(map1.get("pay_money").toString()), i));
						i++;
					 }				
					// A single data set with point values hidden; only line width, circle size and
					// the highlight colour are customised.
					LineDataSet set1 = new LineDataSet(yVals, "周报汇总");
					set1.setLineWidth(2.5f);
					set1.setCircleSize(4.5f);
					set1.setHighLightColor(Color.rgb(244, 117, 117));
					set1.setDrawValues(false);
					ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
					lineDataSets.add(set1);
					// Pairs the label list with the data sets, so every index used in yVals needs
					// a matching entry in xVals.
					LineData cd = new LineData(xVals, lineDataSets);
					chart.setData(cd);
					// Draws the new line left to right over 750 ms.
					chart.animateX(750);
					}
					catch(Exception ex)
					{
						Log.e("STATISTICSF",ex.toString());
					}
				} else {// 返回失败
					// A non-zero code shows the server's message as a toast, and the chart is left
					// untouched.
					showCustomToast(map.get("message").toString());
				}
			} else {// 检查您的网络
				showCustomToast("请检查您的网络");
			}
		}
	}
}
