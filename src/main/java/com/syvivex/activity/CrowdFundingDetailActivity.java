/*
 * Shows one crowdfunding project. The title, main image and name come from the intent, and the
 * figures, detail image and purchase records come from the reply with code 408. Each image is
 * loaded asynchronously and handed to a callback that holds this activity and the requested path.
 * The purchase record list is shown only when isShowRecord is true.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivex.common.ImageLoader;
import com.syvivex.network.http.api.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 众筹项目详情；isShowRecord 时显示购买记录 <br>
 */
public class CrowdFundingDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Package-private so the image callbacks, which receive this activity, can set these views.
	 */
	ImageView primaryImageView;
	ImageView secondaryImageView;
	private BaseAdapter recordAdapter;
	/**
	 * The backing list for recordAdapter. It is filled in place, so notifying the adapter is
	 * enough to show new rows.
	 */
	private List<HashMap<String, String>> recordList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crowdfunding_detail);
		Intent intent = getIntent();
		String batch = intent.getStringExtra("batch");
		String shortName = intent.getStringExtra("shortName");
		((TextView) findViewById(R.id.titleText)).setText(batch == null || batch.length() == 0 ? shortName
				: shortName + " 第" + batch + "期");
		findViewById(R.id.titleBack).setOnClickListener(this);
		primaryImageView = (ImageView) findViewById(R.id.crowdfundingDetail_image);
		secondaryImageView = (ImageView) findViewById(R.id.crowdfundingDetail_image2);
		String imagePath = intent.getStringExtra("imagePath");
		// The callback holds the requested path together with the activity.
		new ImageLoader().load(imagePath, new CrowdFundingDetailPrimaryImageCallback(this, imagePath));
		ListView recordListView = (ListView) findViewById(R.id.crowdfundingDetail_records);
		// The records list is hidden unless the caller set isShowRecord. CrowdFundingActivity sets
		// it to true.
		recordListView.setVisibility(intent.getBooleanExtra("isShowRecord", false) ? View.VISIBLE : View.GONE);
		recordAdapter = new com.syvivex.adapter.BuyHistoryAdapter(this, recordList);
		recordListView.setAdapter(recordAdapter);

		String productSeq = intent.getStringExtra("productSeq");
		showProgressDialog("正在获取数据，请稍候", false);
		SessionRequest.send(this, "queryGfProductInfo", 408, "productSeq", productSeq);
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		dismissProgressDialog();
		// Null replies and replies with other codes only close the dialog.
		if (map == null || requestCode != 408) {
			return;
		}
		if (!"S".equals(map.get("transStat"))) {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
			return;
		}
		((TextView) findViewById(R.id.crowdfundingDetail_info)).setText(getIntent().getStringExtra("productName")
				+ "\n目标金额：" + map.get("profitAmt") + "元  剩余金额：" + map.get("viewSurplusAmt") + "元\n"
				+ map.get("productDesc"));
		String detailImagePath = (String) map.get("detailImagePath");
		new ImageLoader().load(detailImagePath, new CrowdFundingDetailSecondaryImageCallback(this, detailImagePath));
		// 购买记录每行已是显示文字：info、date
		ResponseParser.parseList((String) map.get("buyRecordList"), recordList);
		// The records are parsed straight into the adapter's list, so this notify is what makes
		// them appear.
		recordAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
