/*
 * Shows a merchant's details from the ShopInfo passed in the launching intent under "shopinfo",
 * and lets the user pay the merchant or open a chat with it. onCreate must run initPopupWindow and
 * initViews before initEvents, because initEvents wires the header to the popup and fills the
 * views found by initViews. When a ShopInfo is present, initEvents also loads the logo and starts
 * LoadingShow. LoadingShow posts a shop_notice request in the background and, on the UI thread,
 * maps the returned notice fields onto the text views. The pay button opens a transfer dialog for
 * the merchant's account.
 */
package com.brarino.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.code.Const;
import com.brarino.shop.db.DbUtil;
import com.brarino.shop.infos.MemberItemInfo;
import com.brarino.shop.infos.ShopInfo;
import com.brarino.shop.popupwindow.TalkShoperPopupWindow;
import com.brarino.shop.util.FileCacheUtil;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.ImageLoader;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.util.TransferDialog;
import com.brarino.shop.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 商户详情
 * 
 */
public class ShopDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private int PAGESIZE = 5;
	private int PAGEINDEX = 1;
	private final String TAG = "ShopDetailActivity";
	private String shopid = "";
	private ShopInfo shopInfo;
	private TextView  shoptitletxt,fapiaotext,youhuitext,parktext,othertext,contenttxt,titletxt,yingyetimetext,zixun_phonetext;
	private ImageLoader imageLoader;
	private Context context;
	private AnimationDrawable animationDrawable;
	private ImageView aimageview,backbtn,logoimage;
	private Boolean IsPageEnd = false;;
	private Button  paybtn;
	private HeaderLayout mHeaderLayout;
	private LinearLayout mLayoutRightImageButtonLayout;
	private TalkShoperPopupWindow mPoptalk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_layout);
		// Registers the activity with the shared close list held in Const.
		Const.closeUtil.Add(this);
		context = this;
		// Images loaded through this loader use the SHOP file cache mode.
		imageLoader = new ImageLoader(context, FileCacheUtil.FileMode.SHOP);
		shopInfo = (ShopInfo) getIntent().getSerializableExtra("shopinfo");
		initPopupWindow();
		initViews();
		initEvents();
	}


	protected void initPopupWindow() {
		// Converts 180 dp to pixels for the popup width, e.g. 360 px on a screen with density 2.0.
		int mWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 180, this.getResources()
						.getDisplayMetrics());
		mPoptalk = new TalkShoperPopupWindow(this, mWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mPoptalk.setMoneypopItemClickListener(new TalkShoperPopupWindow.moneypopItemClickListener() {
			@Override
			public void Click() {
				mPoptalk.dismiss();
				Intent intent = new Intent(mContext,ChatActivity.class);
				// Looks up a stored member by the shop's nickname.
				MemberItemInfo memberItemInfo = new DbUtil().getMemberItemDetails(shopInfo
						.getNickname());
				if (memberItemInfo != null) {
					intent.putExtra("nickname", memberItemInfo.getNickname());
				}

				// The chat target id is the shop id prefixed with "u", e.g. shop id 42 gives
				// "u42".
				intent.putExtra("userId", "u" + shopInfo.getId());
				// This put replaces any nickname set from the member lookup above, because Intent
				// extras keep one value per key.
				intent.putExtra("nickname", shopInfo.getNickname());
				intent.putExtra("from", "money");
				intent.putExtra("usertype", "shop");
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.act_art_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_BACK_RIGHTBOTTON);
		mLayoutRightImageButtonLayout = (LinearLayout) mHeaderLayout
				.findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout);
		//初始化运营时间
		yingyetimetext = (TextView) findViewById(R.id.shoppdt_text);
		//咨询电话
		zixun_phonetext = (TextView) findViewById(R.id.zixun_phone);
		// 发票
		fapiaotext = (TextView) findViewById(R.id.fapiao_tv);
		//优惠
		youhuitext = (TextView) findViewById(R.id.youhui_tv);
		// 停车场信息
		parktext = (TextView) findViewById(R.id.park_tv);
		// 其他信息
		othertext = (TextView) findViewById(R.id.other_tv);
		// 店铺头像
		logoimage = (ImageView) findViewById(R.id.shop_coverimg);
		// 店铺名称
		shoptitletxt = (TextView) findViewById(R.id.shop_title);
		// 店铺内容
		contenttxt = (TextView) findViewById(R.id.shop_content);
		titletxt = (TextView) findViewById(R.id.top_txt);
		aimageview = (ImageView) findViewById(R.id.Webview_load);
			
		backbtn = (ImageView) findViewById(R.id.top_img_back);

		animationDrawable = (AnimationDrawable) aimageview.getDrawable();

		// 支付
		paybtn = (Button) findViewById(R.id.shop_pay);
	}

	@Override
	protected void initEvents() {
		// 设置点击事件
		paybtn.setOnClickListener(this);

		shoptitletxt.setText(shopInfo.getNickname());

		// The header title, menu button, logo and notice request are set up only when a ShopInfo
		// came with the intent.
		if (shopInfo != null) {
			mHeaderLayout.setTitleBackRightBotton(
					shopInfo.getNickname(),
					null,
					R.drawable.arrow_back_header,
					new HeaderLayout.onBackImageButtonClickListener() {
						@Override
						public void onClick() {
							defaultFinish();
						}
					},
					R.drawable.icon_header_lists,
					new HeaderLayout.onRightImageButtonClickListener() {
						@Override
						public void onClick() {
							// The chat popup drops down below the header's right button layout.
							mPoptalk.showAsDropDown(mLayoutRightImageButtonLayout);
						}
					});
			mLayoutRightImageButtonLayout.setVisibility(View.VISIBLE);
			
			imageLoader
					.DisplayImage(shopInfo.getImageurl(), this, logoimage);
			
			putAsyncTask(new LoadingShow());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shop_pay:
			// 打开支付页面
			if (shopInfo!= null) {
				// The dialog is built with the merchant's account and closes on a touch outside
				// it.
				TransferDialog transferDialog = new TransferDialog(context,shopInfo.getAccount());
				transferDialog.setCanceledOnTouchOutside(true);
				transferDialog.show();
			}else{
				showCustomToast("商户为空,请检查您的网络");
			}
			break;
		case R.id.top_img_back:
			defaultFinish();
			break;
		default:
			break;
		}
	}

	protected class LoadingShow extends AsyncTask<Void, Void, Boolean> {
		Map<String, Object> map;
		Map<String, Object> xuzhimap;

		@Override
		protected Boolean doInBackground(Void... voids) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("method", "shop_notice"));
			valuePairs.add(new BasicNameValuePair("token",
					mSharePreferenceUtil.getToken()));
			valuePairs.add(new BasicNameValuePair("id", shopInfo.getId()));

			// Built only for the log line; the request itself sends the same three values as POST
			// pairs.
			String paramurl = "?method=shop_notice&token="
					+ mSharePreferenceUtil.getToken();
			paramurl += "&id=" + shopInfo.getId();
			Log.e(TAG, "paramurl:" + paramurl.replaceAll("token=[^&]*", "token=***"));
			String strdata = HttpClientUtil.postHttpData(
					"https://www.shop.example/api.php", valuePairs);
			// Any non-empty body counts as success and is parsed on this background thread; a null
			// or empty body returns false and leaves the screen untouched.
			if (strdata != null && !"".equals(strdata)) {
				map = JsonUtil.resolveDataMap(strdata);
				return true;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// The loading image is hidden once any response arrives, whatever its code.
				aimageview.setVisibility(View.GONE);
				// This endpoint treats code "0" as success, unlike the share log API, which uses
				// "1".
				if ("0".equals(map.get("code"))) {
					xuzhimap = JsonUtil.resolveDataMap(map.get("data")
							.toString());
					Log.e(TAG, "xuzhimap:" + xuzhimap.toString());
					//运营时间
					if (!"null".equals(xuzhimap.get("opening").toString())) {
						yingyetimetext.setVisibility(View.VISIBLE);
						yingyetimetext.setText(xuzhimap.get("opening").toString());
					} else {
						yingyetimetext.setVisibility(View.GONE);
					}
					//咨询电话
					if (xuzhimap.get("tel") != null){
						zixun_phonetext.setVisibility(View.VISIBLE);
						zixun_phonetext.setText(xuzhimap.get("tel").toString());
					}else{
						zixun_phonetext.setVisibility(View.GONE);
					}
					//发票
					if (xuzhimap.get("invoice") != null){
						String invoice = xuzhimap.get("invoice").toString();
						// Invoice flag "1" means an invoice is offered and any other value means
						// none; when the flag is present, the view keeps its layout visibility.
						if("1".equals(invoice)){
							fapiaotext.setText("-可提供发票");
						}else{
							fapiaotext.setText("-不提供发票");
						}
					}else{
						fapiaotext.setVisibility(View.GONE);
					}
					//可否优惠
					if (xuzhimap.get("otherdiscount") != null){
						String otherDiscount = xuzhimap.get("otherdiscount").toString();
						if("1".equals(otherDiscount)){
							youhuitext.setText("-可以参与其他优惠活动");
						}else{
							youhuitext.setText("-不可参与其他优惠活动");
						}
					}else{
						youhuitext.setVisibility(View.GONE);
					} 

					// 停车场信息
					String	park = xuzhimap.get("park").toString();
					// Park flag "1" means a free car park; any other value shows that none is
					// offered.
					if("1".equals(park)){
						parktext.setText("-免费停车场");
					}else{
						parktext.setText("-不提供停车场");
					}

					// 其他声明
					if (!"null".equals(xuzhimap.get("otherintro").toString())) {
						String str = xuzhimap.get("otherintro").toString();
						othertext.setVisibility(View.VISIBLE);
						othertext.setText(str);
					} else {
						othertext.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

	}

}
