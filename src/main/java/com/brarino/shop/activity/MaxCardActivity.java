/*
 * Shop card screen. It reads the ShopInfo passed as "shopinfo", shows its logo, nickname and
 * account, and renders a QR code of the shop's invite link into a 300 by 300 bitmap. Without the
 * extra, the views keep what the layout gives them.
 */
package com.brarino.shop.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.infos.ShopInfo;
import com.brarino.shop.util.FileCacheUtil;
import com.brarino.shop.util.ImageLoader;
import com.brarino.shop.view.HeaderLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 我的名片: 商家logo, 名称, 本地号和邀请链接的二维码
 */
public class MaxCardActivity extends BaseActivity {

	/**
	 * Side of the QR bitmap in pixels, used both for encoding and for the pixel buffer.
	 */
	private static final int QR_SIZE = 300;
	private HeaderLayout mHeaderLayout;
	private ImageView mIvLogo, mIvQrCode;
	private TextView mTvName, mTvAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.max_card_layout);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.act_maxcard_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_BACK_RIGHTBOTTON);
		mIvLogo = (ImageView) findViewById(R.id.mine_iv);
		mTvName = (TextView) findViewById(R.id.nickname_tv);
		mTvAccount = (TextView) findViewById(R.id.username_tv);
		mIvQrCode = (ImageView) findViewById(R.id.maxcard_img);
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.setTitleBackRightBotton("我的名片", null, R.drawable.arrow_back_header,
				new HeaderLayout.onBackImageButtonClickListener() {
					@Override
					public void onClick() {
						defaultFinish();
					}
				}, R.drawable.icon_header_lists, new HeaderLayout.onRightImageButtonClickListener() {
					@Override
					public void onClick() {
					}
				});
		// INVISIBLE hides the right header button but keeps its space; its click handler is empty.
		mHeaderLayout.findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout).setVisibility(View.INVISIBLE);
		ShopInfo shopInfo = (ShopInfo) getIntent().getSerializableExtra("shopinfo");
		if (shopInfo != null) {
			new ImageLoader(this, FileCacheUtil.FileMode.HEAD).DisplayImage(shopInfo.getImageurl(), this, mIvLogo);
			mTvName.setText(shopInfo.getNickname());
			mTvAccount.setText("本地号：" + shopInfo.getAccount());
			// 与"我的"页分享的邀请链接相同
			mIvQrCode.setImageBitmap(createQrCode("http://www.shopapp.example/invite.php?invite=" + shopInfo.getInvite()));
		}
	}

	private static Bitmap createQrCode(String text) {
		try {
			// Encodes the text at the requested size; the loops then read only the first QR_SIZE
			// rows and columns.
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
			int[] pixels = new int[QR_SIZE * QR_SIZE];
			for (int y = 0; y < QR_SIZE; y++) {
				for (int x = 0; x < QR_SIZE; x++) {
					// Row-major order: pixel (x, y) sits at y * 300 + x, so (5, 2) is index 605;
					// set bits become black and the rest white.
					pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			// On an encoding failure the method returns null, and setImageBitmap(null) leaves the
			// view with no image.
			return null;
		}
	}
}
