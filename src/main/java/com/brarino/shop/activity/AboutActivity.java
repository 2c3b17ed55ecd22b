/*
 * Shows a fixed about page in a WebView under a header whose back button closes the activity.
 * onCreate inflates the layout into a view, wires the header from it, registers the activity with
 * CloseUtil, then sets the content and loads the page with JavaScript on and caching off. The two
 * nested clients keep link navigation inside the same WebView and drive a loading animation that
 * is hidden once progress reaches 100.
 */
package com.brarino.shop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarino.shop.R;
import com.brarino.shop.util.CloseUtil;

public class AboutActivity extends Activity implements OnClickListener {
	private ImageView backbtn;
	private TextView titleview;
	private WebView webView;
	private ImageView aimageview;

	private AnimationDrawable animationDrawable;
	private Context context;
	private final String TAG_API = "http://shop-about.example/about_us.html";
	private final String TAG = "AboutActivity";
	private String id;
	private String token = "";
	private SharedPreferences preferences;
	// 关闭activity
	private CloseUtil instance;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The header views are looked up on the inflated view, so they can be configured before
		// setContentView attaches it.
		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_about, null);
		titleview = (TextView) view.findViewById(R.id.top_txt);
		backbtn = (ImageView) view.findViewById(R.id.top_img_back);
		backbtn.setImageResource(R.drawable.icon_arrow_back);
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(this);
		titleview.setText("关于我们");
		// 获取关闭界面ACTIVITY类的对象
		instance = CloseUtil.getInstance();
		// 添加界面ACTIVITY对象
		instance.Add(this);
		setContentView(view);
		webView = (WebView) view.findViewById(R.id.webview);
		aimageview = (ImageView) view.findViewById(R.id.Webview_load);
		// The cast assumes the Webview_load image holds an AnimationDrawable; any other drawable
		// throws ClassCastException here.
		animationDrawable = (AnimationDrawable) aimageview.getDrawable();
		WebSettings websettings = webView.getSettings();
		// With the app cache off and LOAD_NO_CACHE set, each opening of the screen fetches the
		// page from the network.
		websettings.setAppCacheEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不加载缓存内容
		
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.loadUrl(TAG_API);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_img_back:
			finish();
			break;
		default:
			break;
		}
	}

	private class MyWebViewClient extends WebViewClient {
		// 处理网页加载失败时
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Only the error code is logged; nothing is shown to the user here.
			Log.i(TAG, errorCode + "");
		}

		// 在当前WebView中打开链接
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url); // 使用当前WebView处理跳转
			return true; // true表示处理完成
		}
	}

	// 监听页面加载进度
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// start() is called on every progress update; the image is hidden only at exactly 100,
			// so a load that stops short leaves it visible.
			animationDrawable.start();
			if (newProgress == 100) {
				aimageview.setVisibility(View.GONE);
			}
		}
	}

}
