/*
 * Shows a QR code for the signed-in user's invite link. onCreate builds the link from
 * ApiConfig.INVITE_URL, the login phone and the merchant id. showQrCode then uses ZXing to render
 * it into a 150×150 black-and-white bitmap in the image view. The back arrow closes the screen.
 */
package com.syvivex.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.session.UserSession;

import java.util.Hashtable;

public class InviteFriendsActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView backButton;
	private ImageView qrImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		backButton = ((ImageView) findViewById(R.id.inviteImageViewBack));
		qrImageView = ((ImageView) findViewById(R.id.inviteImageView));
		qrImageView.setDrawingCacheEnabled(true);
		backButton.setOnClickListener(this);
		// The login phone (usrMp) goes straight after INVITE_URL with no separator, and the merId
		// follows "&merId=".
		showQrCode(new StringBuilder(String.valueOf(ApiConfig.INVITE_URL))
		.append(UserSession.getInstance().getUsrMp())
		.append("&merId=")
		.append(UserSession.getInstance().getMerId()).toString());
	}
	
	/***
	 * 生成二维码
	 * 
	 * @param path
	 */
	public void showQrCode(String path) {
		try {
			// A null or empty link leaves the image view unchanged.
			if(path == null || "".equals(path) || path.length() < 1)return;
			// 判断路径是否为空
			
			// 配置参数
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			// UTF-8 is set explicitly so any non-ASCII characters in the link are encoded as UTF-8
			// bytes.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			int qrWidth = 150;
			int qrHigh = 150;
			BitMatrix bitMatrix = new QRCodeWriter().encode(path,
					BarcodeFormat.QR_CODE, qrWidth, qrHigh, hints);
			// One ARGB int per pixel, in row-major order. Both sides are 150, so using qrHigh as
			// the row stride matches the qrWidth stride passed to setPixels.
			int[] pixel = new int[qrWidth * qrHigh];
			for (int y = 0; y < qrWidth; y++) {
				for (int x = 0; x < qrHigh; x++) {
					if (bitMatrix.get(x, y)){ 
						// Set bits become opaque black and clear bits opaque white.
						pixel[y * qrHigh + x] = 0xff000000;
					}
					else{
						pixel[y * qrHigh + x]  = 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHigh,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixel, 0, qrWidth, 0, 0, qrWidth, qrHigh);
			qrImageView.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inviteImageViewBack:
			finish();
			break;
		}
	}

}
