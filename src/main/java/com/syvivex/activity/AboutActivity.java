/*
 * Shows the app's version on the about screen and lets the user open a detail page or ask the
 * server whether a newer build exists. queryVersion sends a signed request, and onResponse either
 * offers an upgrade through a confirm dialog with id 1, storing the download address, or shows a
 * toast that the app is current. Pressing the confirm button lands in onConfirm, which opens the
 * stored address through a view intent.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.session.UserSession;

import java.util.HashMap;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backImage;
	private ImageView logoImage;

	private TextView versionText;
	private RelativeLayout aboutLayout;
	private RelativeLayout updateLayout;
	/**
	 * Set by onResponse when the server reports an update and read by onConfirm; it stays null
	 * until an update reply arrives.
	 */
	private String updateUrl;

	@Override
	public void onConfirm(int id) {
		super.onConfirm(id);
		// Id 1 is the id given to the upgrade confirm dialog in onResponse, so other dialog ids
		// are handled only by the base class.
		if (id == 1) {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(updateUrl));
				startActivity(intent);
			} catch (Exception e) {
				this.showAlertDialog(this, "无效的地址", "提示", 5, "确定");
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onResponse(HashMap data, int type) {
		super.onResponse(data, type);
		dismissProgressDialog();
		// Replies without transStat "S" are dropped silently, apart from the progress dialog being
		// closed above.
		if ("S".equals(data.get("transStat"))) {
			if ("Y".equals(data.get("isNeedUpdate"))) {
				showConfirmDialog(this, (String) data.get("description"), "版本更新",
						1, "升级", "取消", false);
				// Stored after the dialog is shown, which still works because onConfirm runs only
				// later, when the user presses the button.
				updateUrl = (String) data.get("updateUrl");
			} else {
				showToast(context, "当前已是最新版本", 2000);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aboutImageViewBack:
			finish();
			break;
		case R.id.aboutRelativeLayout:
			Intent intent = new Intent(this, AboutDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.updateRelativeLayout:
			queryVersion();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		String version = getAppVersionName();
		backImage = (ImageView) this.findViewById(R.id.aboutImageViewBack);
		logoImage = (ImageView) this.findViewById(R.id.aboutImageView);
		versionText = (TextView) this.findViewById(R.id.aboutTextView);
		versionText.setText(getResources().getString(R.string.string_version)
				+ version);
		aboutLayout = (RelativeLayout) this
				.findViewById(R.id.aboutRelativeLayout);
		updateLayout = (RelativeLayout) this
				.findViewById(R.id.updateRelativeLayout);
		backImage.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
	}

	/**
	 * 查询新版本
	 */
	public void queryVersion() {
		String[][] data = new String[4][2];
		data[0][0] = "merId";
		data[0][1] = UserSession.getInstance().getMerId();
		data[1][0] = "appPlatform";
		data[1][1] = "01";
		data[2][0] = "appVersion";
		data[2][1] = getAppVersionName();
		// The check value comes from the md5 helper over merId, platform and version joined in
		// that order, then the session sign key, upper-cased; merId "A" gives the input "A" + "01"
		// + version + key.
		data[3][0] = "chkValue";
		data[3][1] = md5(data[0][1] + data[1][1] + data[2][1]
				+ UserSession.getInstance().getSignKey()).toUpperCase();
		String param = this.buildJsonParams(data);
		showProgressDialog("正在检查版本，请稍候", false);
		sendHttpRequest("queryVersion", ApiConfig.SERVER_URL, param, "post", null,
				55, 20000);
	}
}
