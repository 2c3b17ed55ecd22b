/*
 * Checks for and offers a newer APK. isUpdate must run first, and off the main thread, because it
 * does network I/O and fills the apkInfo that checkUpdate reads. checkUpdate then shows a dialog
 * that cannot be cancelled. It either starts DownloadService with that info, or opens
 * LoginActivity and finishes the current Activity.
 */
package com.brarino.shop.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.brarino.shop.R;
import com.brarino.shop.activity.LoginActivity;
import com.brarino.shop.code.ApkVersion;
import com.brarino.shop.code.AppConfig;
import com.brarino.shop.code.Const;
import com.brarino.shop.infos.ApkInfo;
import com.brarino.shop.service.DownloadService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新
 */
public class UpdateManager {

	private Context mContext;
	private ApkInfo apkInfo;

	public UpdateManager(Context context) {
		mContext = context;
	}

	/**
	 * 读取服务器上的版本信息, 比本应用新时返回true
	 */
	public boolean isUpdate() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(Const.APKXML).openConnection();
			// Only a 5-second connect timeout is set; reads use the connection's default.
			conn.setConnectTimeout(5000);
			InputStream is = conn.getInputStream();
			apkInfo = ApkVersion.getUpdateInfo(is);
			is.close();
			// Versions are compared as floats, so "1.10" reads as 1.1 and counts as older than
			// 1.2. Any exception, including an unparsable version, returns false, and no update is
			// offered.
			return Float.parseFloat(apkInfo.getApkversion()) > AppConfig.APK_Version;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 询问是否更新: 更新则开始下载, 否则进入登录
	 */
	public void checkUpdate() {
		new AlertDialog.Builder(mContext).setTitle(R.string.soft_update_title)
				.setMessage(apkInfo.getApkdescription())
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(mContext, DownloadService.class);
						intent.putExtra("apkinfo", apkInfo);
						mContext.startService(intent);
					}
				}).setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// mContext must be an Activity, because the next line casts it to finish
						// the screen.
						mContext.startActivity(new Intent(mContext, LoginActivity.class));
						((Activity) mContext).finish();
					}
				}).setCancelable(false).show();
	}
}
