/*
 * Application subclass that, on process start, publishes itself and its context through static
 * fields, records the package name and CloseUtil instance in Const, starts JPush, picks
 * Const.SERVER_DEFAULT from the current network, initialises hxSDKHelper and builds the shared
 * image display options. Other code reaches this state through getInstance(), the static context
 * and the public fields, all of which stay null until onCreate has run.
 */
package com.brarino.shop.action;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.brarino.shop.R;
import com.brarino.shop.code.Const;
import com.brarino.shop.easemob.DemoHXSDKHelper;
import com.brarino.shop.util.CloseUtil;
import com.brarino.shop.util.SharePreferenceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class MyApplication extends Application {

	// 环信的sdk
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();

	/** 上下文 */
	public static Context context;

	private static final String TAG = "MyApplication";
	private String tempcoor = "bd09ll";
	/**
	 * Set in onCreate; getInstance() returns null before then.
	 */
	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	/** ImageLoader 显示配置 */
	public DisplayImageOptions mImageOptions;
	public SharePreferenceUtil mSharePreferenceUtil;

	@Override
	public void onCreate() {
		super.onCreate();
		// Both statics are assigned first because setServerDefault reads the static context and
		// hxSDKHelper.onInit receives instance later in this method.
		instance = this;
		context = this;
		mSharePreferenceUtil = SharePreferenceUtil.getInstance();
		// 获取包名
		Const.PACK_NAME = context.getPackageName();
		// 获取CloseUtil实例
		Const.closeUtil = CloseUtil.getInstance();

		// 开启推送功能
		JPushInterface.setDebugMode(true);
		JPushInterface.init(context);

		setServerDefault();

		hxSDKHelper.onInit(instance);
		// 设置ImageLoader配置信息
		initImageOptions();
	}

	/**
	 * Wraps the given context and code in a Message taken from the shared handler and queues it;
	 * the handler has no case for any code, so each message falls through to the base
	 * Handler.handleMessage.
	 */
	public static void sendHandler(Context mcontext,int message) {
        final Message m = handler.obtainMessage();
        m.obj = mcontext;
        m.what=message;
        m.sendToTarget();
    }
	
    private static Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
            default:
                super.handleMessage(msg);
            }
        }
    };

	/**
	 * Chooses Const.SERVER_DEFAULT from the active connection: Wi-Fi, or a non-roaming mobile link
	 * whose SIM operator code matches one of the listed codes, sets it to SERVER_DOMAIN[0]. No
	 * connection, an unavailable one, roaming, a null or unlisted operator, or any other network
	 * type leaves the current value untouched. Needs the static context, so it only works once
	 * onCreate has assigned it.
	 */
	public static void setServerDefault(){
		ConnectivityManager mConnectivityManager;
		NetworkInfo mNetworkInfo;
		TelephonyManager mTelephony;
		String operator;// SIM卡运营商代码
		mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		operator = mTelephony.getSimOperator();
		mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
		if (mNetworkInfo != null) {  
			if (mNetworkInfo.isAvailable()) {  
				int type = mNetworkInfo.getType();
				if (type == ConnectivityManager.TYPE_WIFI) {  
					Const.SERVER_DEFAULT=Const.SERVER_DOMAIN[0];
				} else if (type == ConnectivityManager.TYPE_MOBILE ) { 
					// 漫游状态下不切换服务器
					if (!mTelephony.isNetworkRoaming()) {
						// 判断运营商
						if (operator != null) {
							// 移动运营商
							if (operator.equals("46000")
									|| operator.equals("46002")
									|| operator.equals("46007")) {
								 Const.SERVER_DEFAULT=Const.SERVER_DOMAIN[0];
							// 联通运营商
							} else if (operator.equals("46001")) {
								 Const.SERVER_DEFAULT=Const.SERVER_DOMAIN[0];
							// 电信运营商
							} else if (operator.equals("46003")) {
								 Const.SERVER_DEFAULT=Const.SERVER_DOMAIN[0];
							}
						}
					}
				}
			}
		}
	}

	private void InitSettingData() {
	}

	/**
	 * 退出环信登录
	 * 
	 * @param isGCM
	 * @param emCallBack
	 */
	public void logout(boolean isGCM, EMCallBack emCallBack) {
		hxSDKHelper.logout(isGCM, emCallBack);
	}

	/**
	 * 初始化ImageLoader显示配置
	 */
	private void initImageOptions() {
		// ImageLoader配置
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		// Images are cached in memory and on disk, downsampled by powers of two, faded in over 300
		// ms, and the default avatar stands in for empty URIs, failed loads and the loading state.
		builder.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.displayer(new FadeInBitmapDisplayer(300))
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.showImageForEmptyUri(R.drawable.img_default_avatar)
				.showImageOnFail(R.drawable.img_default_avatar)
				// 显示正在加载的图片
				.showImageOnLoading(R.drawable.img_default_avatar);

		// mImageOptions stays null until onCreate reaches this call, so it cannot be used earlier.
		mImageOptions = builder.build();

	}
}
