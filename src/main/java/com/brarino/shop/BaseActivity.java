/*
 * Base for the app's screens. onCreate sets up mContext, the shared preferences helper and one
 * loading dialog, so subclasses must call super.onCreate before using any of them, since all three
 * are null until then. Subclasses and their fragments start background work through putAsyncTask,
 * and onDestroy cancels every task started that way before dismissing the dialog.
 */
package com.brarino.shop;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.brarino.shop.dialog.FlippingLoadingDialog;
import com.brarino.shop.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面基类: 加载框, 提示, 异步任务
 */
public abstract class BaseActivity extends FragmentActivity {

	protected Context mContext;
	protected SharePreferenceUtil mSharePreferenceUtil;
	protected FlippingLoadingDialog mLoadingDialog;
	/**
	 * Holds every task started by putAsyncTask so onDestroy can cancel it; finished tasks are not
	 * removed and stay here until the screen is destroyed.
	 */
	private List<AsyncTask<Void, Void, Boolean>> mAsyncTasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mSharePreferenceUtil = SharePreferenceUtil.getInstance();
		mLoadingDialog = new FlippingLoadingDialog(this, "请求提交中");
	}

	@Override
	protected void onDestroy() {
		// 取消未完成的任务
		for (AsyncTask<Void, Void, Boolean> asyncTask : mAsyncTasks) {
			// Passing true interrupts a running doInBackground, and a cancelled task gets
			// onCancelled instead of onPostExecute, so it does not touch this screen's views
			// afterwards.
			asyncTask.cancel(true);
		}
		mAsyncTasks.clear();
		dismissLoadingDialog();
		super.onDestroy();
	}

	/** 初始化视图 */
	protected abstract void initViews();

	/** 初始化事件 */
	protected abstract void initEvents();

	protected void putAsyncTask(AsyncTask<Void, Void, Boolean> asyncTask) {
		// execute() starts the task at once and returns the same instance, which is what gets
		// stored; a task can be executed only once, so each call needs a new task.
		mAsyncTasks.add(asyncTask.execute());
	}

	protected void showLoadingDialog(String text) {
		// A null text keeps whatever the dialog showed last, at first the text given in onCreate.
		if (text != null) {
			mLoadingDialog.setText(text);
		}
		mLoadingDialog.show();
	}

	protected void dismissLoadingDialog() {
		// The check lets onDestroy call this even when nothing is showing.
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	protected void showCustomToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	protected void showCustomToast(int resId) {
		showCustomToast(getString(resId));
	}

	protected void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	protected void showLogError(String tag, String msg) {
		Log.e(tag, msg);
	}

	protected void defaultFinish() {
		super.finish();
	}

	protected void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}
}
