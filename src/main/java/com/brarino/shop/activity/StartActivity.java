/*
 * Runs the splash screen: it counts launches in the "count" preferences, sends first-time users to
 * GuideActivity, and fades in the welcome image over four seconds. The animation listener drives
 * what follows. At the start of the fade it checks the network, then either goes straight to
 * LoginActivity or asks UpdateManager on a background thread whether an update exists. At the end
 * of the fade it either opens LoginActivity or runs the update check.
 */
package com.brarino.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.brarino.shop.R;
import com.brarino.shop.util.NetUtil;
import com.brarino.shop.util.UpdateManager;

public class StartActivity extends Activity{
		private ImageView welcomeImg = null;
		private UpdateManager manager;
		private Thread thread;
		private Handler handler;
		private Context context;
		/**
		 * Written by the background thread started in onAnimationStart and read in onAnimationEnd;
		 * if that thread has not finished within the four-second fade, the value is still false
		 * and the user goes to login.
		 */
		private Boolean isupdate = false;
		SharedPreferences preferences;

	    /** Called when the activity is first created. */
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
	        setContentView(R.layout.activity_start);
	        context = this;
	        welcomeImg = (ImageView) findViewById(R.id.welcome_img);
	    	manager = new UpdateManager(context);
	    	
	    	preferences = getSharedPreferences("count",Context.MODE_PRIVATE);
	    	// 取出数据
	    	int count = preferences.getInt("count", 0);
	
	    	// A stored count of 0 means first launch; finish() does not return early, so the count
	    	// is still written and the animation still starts. The count is pre-incremented before
	    	// it is stored, e.g. 0 is saved as 1, so the guide appears only once.
	    	if (count == 0) {
	    		Intent intent = new Intent();
	    		intent.setClass(getApplicationContext(), GuideActivity.class);
	    		startActivity(intent);
	    		this.finish();
	    	}
	    	/*
	    	 * 存入数据
	    	 */
	    	SharedPreferences.Editor editor = preferences.edit();
	    	// 存入数据
	    	editor.putInt("count", ++count);
	    	// 提交修改
	    	editor.commit();
	    	
	        // Fades from 30% to full opacity over 4000 ms; the end of this fade is when the next
	        // screen is chosen.
	        AlphaAnimation anima = new AlphaAnimation(0.3f, 1.0f);
	        anima.setDuration(4000);// 设置动画显示时间
	        welcomeImg.startAnimation(anima);
	        anima.setAnimationListener(new AnimationImpl());
	    }
	    
	    @Override
		protected void onResume() {
			super.onResume();
		}
	    
	    @Override
		protected void onPause() {
			super.onPause();
			
		}
	    
	    private void skip() {
	        startActivity(new Intent(this, LoginActivity.class));
	        finish();
	    }

		/**
		 * 动画效果监听
		 */
	    private class AnimationImpl implements Animation.AnimationListener {
	    	@Override
	    	public void onAnimationEnd(Animation animation) {
				if (!isupdate) {
					skip();
				} else {
					// Runs only when the background check reported an update; the app does not
					// open login from this branch.
					manager.checkUpdate();
				}
	    	}
	    	
	    	@Override
	    	public void onAnimationRepeat(Animation animation) {
	    		
	    	}

	    	@Override
	    	public void onAnimationStart(Animation animation) {
	    		// Without a network the update check is skipped and login opens at once, before
	    		// the fade ends.
	    		if (!NetUtil.isNetworkAvailable(context)) {
	    			Toast.makeText(context, "请检查您的网络是否可用！", Toast.LENGTH_LONG).show();
	    			skip();
	        	} else {
	    			// 开启线程执行
	    			new Thread(new Runnable() {
	    				@Override
	    	            public void run() {
	    					isupdate = manager.isUpdate();
	    	            }
	    			}).start();
	        	}
	    	}
	    }
}
