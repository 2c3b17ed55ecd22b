/*
 * Tests the business-card screen. It builds a ShopInfo from the stub server's shop01 record with
 * Gson and passes it as the "shopinfo" extra. It then checks the nickname and decodes the shown
 * image with ZXing to confirm it is a QR code of the shop's invite link.
 */
package com.brarino.shop.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarino.shop.AppTestCase;
import com.brarino.shop.R;
import com.brarino.shop.infos.ShopInfo;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class MaxCardActivityTest extends AppTestCase {

	@Test
	public void theBusinessCardShowsTheNameAndAQrCodeOfTheInviteLink() throws Exception {
		signIn("shop01", "shop123");
		ShopInfo shop = new Gson().fromJson(server.api.find("shops", "username", "shop01"), ShopInfo.class);
		MaxCardActivity card = start(MaxCardActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MaxCardActivity.class).putExtra("shopinfo", shop));
		assertEquals("好邻居便利店", ((TextView) card.findViewById(R.id.nickname_tv)).getText().toString());

		// The QR image is read back as a bitmap from the ImageView's drawable.
		Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.maxcard_img)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		// The pixels are copied row by row with a stride equal to the width, which is the ARGB
		// layout RGBLuminanceSource expects.
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// The PURE_BARCODE hint tells the reader the image holds only the unrotated code, so no
		// finder-pattern search is needed.
		String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
				Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
		assertEquals("http://www.shopapp.example/invite.php?invite=HLJ8801", link);
	}
}
