package com.brarino.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brarino.shop.dialog.FlippingLoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment基类: 依次调用initViews, initEvents, init; 加载框, 提示, 异步任务
 */
public abstract class BaseFragment extends Fragment {

	protected Context mContext;
	protected View mView;
	private FlippingLoadingDialog mLoadingDialog;
	private List<AsyncTask<Void, Void, Boolean>> mAsyncTasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();

	public BaseFragment() {
	}

	public BaseFragment(Activity activity, Context context) {
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mContext == null) {
			mContext = getActivity();
		}
		mLoadingDialog = new FlippingLoadingDialog(mContext, "请求提交中");
		initViews();
		initEvents();
		init();
		return mView;
	}

	@Override
	public void onDestroy() {
		for (AsyncTask<Void, Void, Boolean> asyncTask : mAsyncTasks) {
			asyncTask.cancel(true);
		}
		mAsyncTasks.clear();
		super.onDestroy();
	}

	protected abstract void initViews();

	protected abstract void initEvents();

	protected abstract void init();

	public View findViewById(int id) {
		return mView.findViewById(id);
	}

	protected void putAsyncTask(AsyncTask<Void, Void, Boolean> asyncTask) {
		mAsyncTasks.add(asyncTask.execute());
	}

	protected void showLoadingDialog(String text) {
		if (text != null) {
			mLoadingDialog.setText(text);
		}
		mLoadingDialog.show();
	}

	protected void dismissLoadingDialog() {
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	protected void showCustomToast(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
	}

	protected void showCustomToast(int resId) {
		showCustomToast(mContext.getString(resId));
	}

	protected void startActivity(Class<?> cls) {
		startActivity(new Intent(getActivity(), cls));
	}
}
