/*
 * Base for the main screen's tabs. onCreateView runs initViews, initEvents and init in that order
 * and returns mView, which initViews must set. The loading dialog, toasts and background tasks are
 * handed to the hosting BaseActivity, so those tasks are cancelled with that activity, not with
 * the fragment.
 */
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

/**
 * Fragment基类: 依次调用initViews, initEvents, init; 加载框, 提示和异步任务交给所在的界面
 */
public abstract class BaseFragment extends Fragment {

	protected Context mContext;
	protected View mView;

	public BaseFragment() {
	}

	public BaseFragment(Activity activity, Context context) {
		// The stored context is the host used by host(); a fragment made with the empty
		// constructor falls back to getActivity() in onCreateView.
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mContext == null) {
			mContext = getActivity();
		}
		initViews();
		initEvents();
		init();
		return mView;
	}

	protected abstract void initViews();

	protected abstract void initEvents();

	protected abstract void init();

	public View findViewById(int id) {
		// Works only after initViews has set mView.
		return mView.findViewById(id);
	}

	/** 所在的界面, 在Fragment移除后仍可使用 */
	private BaseActivity host() {
		// The cast needs the context to be a BaseActivity.
		return (BaseActivity) mContext;
	}

	protected void putAsyncTask(AsyncTask<Void, Void, Boolean> asyncTask) {
		host().putAsyncTask(asyncTask);
	}

	protected void showLoadingDialog(String text) {
		host().showLoadingDialog(text);
	}

	protected void dismissLoadingDialog() {
		host().dismissLoadingDialog();
	}

	protected void showCustomToast(String text) {
		host().showCustomToast(text);
	}

	protected void showCustomToast(int resId) {
		host().showCustomToast(resId);
	}

	protected void startActivity(Class<?> cls) {
		startActivity(new Intent(getActivity(), cls));
	}
}
