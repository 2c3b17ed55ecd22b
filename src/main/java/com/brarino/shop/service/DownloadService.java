/*
 * Downloads an APK in the background, shows the progress in a notification and opens the package
 * installer when the download is done. onStartCommand reads an ApkInfo extra and starts
 * loadThread, which calls downApkFile with the URL and the directory and file name from Const. The
 * worker thread shares progress with the main thread through the filesize and downloadsize fields.
 * It sends codes through handler: 0 when writing starts, 1 after each chunk and 2 after the last
 * chunk. handleMessage turns these codes into showNotification or apkInstall calls.
 */
package com.brarino.shop.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.brarino.shop.R;
import com.brarino.shop.activity.MainActivity;
import com.brarino.shop.code.Const;
import com.brarino.shop.infos.ApkInfo;
import com.brarino.shop.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {
	private NotificationManager nManager;
	private Notification nNotification;
	private RemoteViews rViews;
	private ApkInfo apkInfo;
	private Context mContext = DownloadService.this;
	private int filesize;
	private int downloadsize;
	private File apkfile;
	/**
	 * Created when the service is instantiated, so it handles messages on the main thread while
	 * the worker thread only posts to it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					showNotification(filesize, downloadsize, 0);
					break;
				case 1:
					// Integer percent: 512000 of 2048000 bytes gives 512000*100/2048000 = 25.
					// filesize is not zero here, because downApkFile throws before sending any
					// code 1 when the length is not positive.
					int result = downloadsize * 100 / filesize;
					showNotification(filesize, downloadsize, result);
					break;
				case 2:
					apkInstall();
					break;

				default:
					break;
				}
			}
		}
	};
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		apkInfo = (ApkInfo) intent.getSerializableExtra("apkinfo");
		new Thread(new loadThread()).start();

		// 被系统杀掉后不以空的intent重启
		return START_NOT_STICKY;
	}

	/**
	 * 显示下载进度
	 */
	public void showNotification(int filesize, int downloadsize, int result) {
		// A new Notification and a new RemoteViews are built on every call. Posting with the same
		// id replaces the previous notification instead of adding another.
		nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nNotification = new Notification(R.drawable.icon, "", System.currentTimeMillis());

		// 指定某个自定义的layout作为通知内容
		rViews = new RemoteViews(getPackageName(), R.layout.noti_download_layout);
		rViews.setProgressBar(R.id.dl_progress, filesize, downloadsize, false);
		rViews.setTextViewText(R.id.dl_tv, "" + result + "%");

		// 显示RemoteView
		nNotification.contentView = rViews;
		Log.i("contentview", ">>>>>>>>>>>>>>>>>>>>" + nNotification.contentView);

		// 这里是点击这个通知时启动MainActivity
		Intent intent = new Intent(this, MainActivity.class);
		nNotification.contentIntent = PendingIntent.getActivity(this, 0, intent, 0);

		nManager.notify(R.layout.noti_download_layout, nNotification);
	}
	
	public void downApkFile(String apkurl,String sdpath,String apkname) {	
		try {
			URL url = new URL(apkurl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			InputStream inStream = conn.getInputStream();
			// getContentLength returns -1 when the server sends no length. The throw is caught
			// below, so no file is created and no notification appears.
			filesize = conn.getContentLength();
			Log.i("filesize", "=================" + conn.getContentLength());
			if (filesize <= 0) {
				throw new RuntimeException("");
			}
			FileUtils fiUtils = new FileUtils();
			
			 Log.i("dir","=======================" + sdpath);
			 File dir =	fiUtils.createSDDir(sdpath);
			 Log.i("dir","=======================" + dir.getPath());
			 Log.i("dirfile", ">>>>>>>>>>>>>>>>>>>>>" + dir.getPath() + "/" + apkname);
			apkfile = fiUtils.createSDFile(sdpath + "/" + apkname);
			FileOutputStream outputStream = new FileOutputStream(apkfile);
			byte[] bt = new byte[1024];

			int numread;
			downloadsize = 0;
			sendMessage(0);//开始下载

			// Reads up to 1024 bytes at a time, and each chunk sends one progress message.
			while ((numread = inStream.read(bt)) > 0) {
				outputStream.write(bt, 0, numread);
				downloadsize += numread;

				Log.i("download", ">>>>>>>>>>>>>>>>>" + downloadsize);
				Log.i("thread", ">>>>>>>>>>>>>>>>>>>>>>" + Thread.currentThread().getId());
				sendMessage(1);//下载中

			}
			
			sendMessage(2);//下载完成
			inStream.close();
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void sendMessage(int flag) {
		Message msg = new Message();
		msg.what = flag;

		handler.sendMessage(msg);
	}
	
	class loadThread implements Runnable {
		
		@Override
		public void run() {
			downApkFile(apkInfo.getApkpath(),Const.SD_DIR,Const.SD_DIR_APk);
			Log.i("run", apkInfo.getApkpath());
		}

	}
	
	private void apkInstall() {
		Log.i("file", "=========================" + apkfile.getPath());
		if (apkfile.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Opens the system installer by MIME type. FLAG_ACTIVITY_NEW_TASK is needed because
			// the start comes from a service rather than an activity.
			intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}
	
}
