/*
 * Shows an article page from the shop site in a WebView, identified by the "artid" intent extra.
 * initViews shows a loading dialog and sets up the WebView with JavaScript, DOM storage, and
 * database and app cache stored in a FileCache directory. initEvents then sets the header, builds
 * the URL with the user's token, and installs the clients before loading it. The WebChromeClient
 * closes the dialog when progress reaches 100, and the WebViewClient keeps every link inside the
 * same view. The Handler updates the share fields and the share icon when it receives a message.
 */
package com.brarino.shop.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.util.FileCache;
import com.brarino.shop.util.FileCacheUtil;
import com.brarino.shop.view.HeaderLayout;

import java.util.Map;

/**
 * @description:  详细
 *
 */
public class DetailInfoActivity extends BaseActivity implements View.OnClickListener {
	private Context context;

	private HeaderLayout mHeaderLayout;
	private LinearLayout mLayoutRightImageButtonLayout;

	private ImageView aimageview;
	private TextView titleview;
	private WebView webView;
	private ImageView backbtn;
	private ImageView shareimageview;
	
	private Handler handler;
	private int id;
	private String shopid = "";
	private String url = "";
	private String requesturl = "";
	private String ShareUrl = "";
	private AnimationDrawable animationDrawable;
	private final String TAG = "DetailInfoActivity";

	private FileCache fileCache;
	private String shareText = "";
	private String shareimg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailinfo_layout);
		context = this;
		fileCache =new FileCache(context,FileCacheUtil.FileMode.WEBCACHE);
		// Expects what == 1 and obj a map holding "title" and "imageurl", stored as the share text
		// and image. arg1 picks the icon state: 0 hides it, 1 shows it, and other values leave it
		// unchanged.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					Map<String, Object> shopmap = (Map<String, Object>)msg.obj;
					if (shopmap != null) {
						shareText =shopmap.get("title").toString();
						shareimg =shopmap.get("imageurl").toString();
					}
					switch (msg.arg1) {
					case 0:
						shareimageview.setVisibility(View.GONE);
						break;
					case 1:
						shareimageview.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
		};
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		
		
		mHeaderLayout = (HeaderLayout) findViewById(R.id.act_art_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_BACK_RIGHTBOTTON);
		mLayoutRightImageButtonLayout = (LinearLayout) mHeaderLayout
				.findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout);
		webView = (WebView) findViewById(R.id.webview);
		
		// Opened before the page starts loading; only the WebChromeClient's progress callback
		// closes it.
		showLoadingDialog("加载中...");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 	提高渲染的优先级
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); 
		//启用DOM存储
		webView.getSettings().setDomStorageEnabled(true);
		//启用数据库
		webView.getSettings().setDatabaseEnabled(true);
		// One directory from FileCache in WEBCACHE mode holds both the WebView database files and
		// the app cache.
		String strdir =fileCache.GetCacheDirPath();
		Log.i(TAG, "cacheDirPath="+strdir);
		webView.getSettings().setDatabasePath(strdir);
		webView.getSettings().setAppCachePath(strdir);
		webView.getSettings().setAppCacheEnabled(true);

	}

	@Override
	protected void initEvents() {
		// 初始化标题
		mHeaderLayout.setTitleBackRightBotton("广告", null, R.drawable.arrow_back_header,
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
		mLayoutRightImageButtonLayout.setVisibility(View.INVISIBLE);

		// When the extra is missing, id defaults to 0, no URL is built, and url keeps its initial
		// value for loadUrl below.
		id = getIntent().getIntExtra("artid",0);
		if(id != 0){
			url = "https://www.shop-api.example/article.php?id=" + id;
			// The token goes in the query string, so the article request carries the logged-in
			// user's identity.
			url += "&token=" +mSharePreferenceUtil.getToken();
		}
		webView.setWebChromeClient(new WebChromeClient() {
			// 页面加载完成时关闭加载框
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress 100 means the page has finished loading.
				if (newProgress == 100) {
					
					dismissLoadingDialog();
				}
			}
		});
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		webView.loadUrl(url);
	}
	
	

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		
		}
	}
}
