/*
 * Runs the settings screen: notification and Wi-Fi switches stored in SharePreferenceUtil as "1"
 * or "0", an about page, a logout dialog, a back button, and clearing the current user's cached
 * files. onCreate inflates the layout by hand, wires every view to the single onClick, and only
 * then sets it as the content view. onClick dispatches on the view id.
 */
package com.brarino.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarino.shop.R;
import com.brarino.shop.db.DbUtil;
import com.brarino.shop.util.CloseDialog;
import com.brarino.shop.util.CloseUtil;
import com.brarino.shop.util.FileCacheUtil;
import com.brarino.shop.util.SharePreferenceUtil;

public class SettingActivity extends Activity implements View.OnClickListener{

	private LinearLayout  settingclear;
	private LinearLayout aboutlinear;
	private Context mcontext;
    private DbUtil dbUtil;
    private CheckBox cknoti;
    private CheckBox ckwifi;
    private ImageView  backiv,logoutiv;
    private TextView titleview;
    private CloseUtil instance;
    private SharePreferenceUtil preferenceUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
		preferenceUtil = SharePreferenceUtil.getInstance();
		// Inflated without a parent, so every lookup below goes through layout until
		// setContentView at the end.
		View layout = LayoutInflater.from(mcontext).inflate(R.layout.settings_layout, null);
        dbUtil = new DbUtil();
        titleview = (TextView) layout.findViewById(R.id.top_txt);
        titleview.setText("设置");
        // Registers this activity with the CloseUtil singleton.
        instance = CloseUtil.getInstance();
        instance.Add(this);
        aboutlinear = (LinearLayout) layout.findViewById(R.id.mine_setting_about);
        aboutlinear.setOnClickListener(this);
        cknoti = (CheckBox) layout.findViewById(R.id.setting_noti);
        cknoti.setOnClickListener(this);
        // Checked only when the stored value is exactly "1"; any other value, null included, shows
        // unchecked.
        cknoti.setChecked("1".equals(preferenceUtil.getNotification()));
        ckwifi = (CheckBox) layout.findViewById(R.id.setting_wifi);
        ckwifi.setOnClickListener(this);
        ckwifi.setChecked("1".equals(preferenceUtil.getWifi()));
        settingclear = (LinearLayout) layout.findViewById(R.id.setting_clear);
        settingclear.setOnClickListener(this);
        backiv = (ImageView) layout.findViewById(R.id.top_img_back);
        backiv.setImageResource(R.drawable.icon_arrow_back);
        backiv.setVisibility(View.VISIBLE);
        backiv.setOnClickListener(this);
        logoutiv = (ImageView) layout.findViewById(R.id.loginout_iv);
        logoutiv.setOnClickListener(this);
        setContentView(layout);
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_noti:
			// By the time the click fires the CheckBox has already toggled, so isChecked is the
			// new state, saved as "1" or "0".
			preferenceUtil.setNotification(cknoti.isChecked() ? "1" : "0");
			break;
		case R.id.setting_wifi:
			preferenceUtil.setWifi(ckwifi.isChecked() ? "1" : "0");
			break;
		case R.id.mine_setting_about:
			startActivity(new Intent(this,AboutActivity.class));
			break;
		case R.id.loginout_iv:
			// Logout is handed entirely to CloseDialog.
			new CloseDialog(mcontext).show();
			break;
		case R.id.top_img_back:
			finish();
			break;
		case R.id.setting_clear:
			// 清除当前用户的缓存文件
			for (FileCacheUtil.FileMode mode : FileCacheUtil.FileMode.values()) {
				// Loops over every FileMode, so each cache category is cleared for the username
				// held in preferences.
				FileCacheUtil.getInstance(this).clearCache(preferenceUtil.getUsername(), mode);
			}
			// Shown after the loop finishes.
			Toast.makeText(this, "缓存已清除", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
