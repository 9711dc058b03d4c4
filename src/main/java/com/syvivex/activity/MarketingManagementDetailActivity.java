/*
 * Shows one marketing campaign's details passed as a Bundle under the extra "map". bindData copies
 * every key into a string map and uses the stat code to pick the status icon and the label of the
 * detail row. It then formats the date and time and decodes the gender, age and consumption codes
 * into display text. The back image finishes the activity.
 */
package com.syvivex.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 营销管理详情页Activity
 *
 */
public class MarketingManagementDetailActivity extends BaseActivity implements OnClickListener{
	private ImageView backButton;// 返回按钮
	private LinearLayout detailLayout;//详情行
	private TextView dateText;// 发送日期/定时发送时间
	private ImageView statusImage;// 状态图标（等待发送、审核未通过、发送成功）
	private TextView contentText;// 营销内容
	private TextView detailText;//详情
	private TextView reasonText;// 拒绝原因/发送人数
	private TextView sexText;// 性别
	private TextView ageText;// 年龄
	private TextView consumptionText;// 消费状态
	private View marketingView;//空白行

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketing_management_detail);
		initViews();
		bindData();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.aboutImageViewBack);
		detailLayout = (LinearLayout) findViewById(R.id.marketingDetaillinear);
		dateText = (TextView) findViewById(R.id.marketingDetailDate);// 发送日期/定时发送时间
		statusImage = (ImageView) findViewById(R.id.marketingType);// 状态图标（等待发送、审核未通过、发送成功）
		contentText = (TextView) findViewById(R.id.marketingDetailContent);// 营销内容
		detailText = (TextView) findViewById(R.id.marketingDetail);//详情
		reasonText = (TextView) findViewById(R.id.marketingDetailReason);// 拒绝原因/发送人数
		sexText = (TextView) findViewById(R.id.marketingDetailSex);// 性别
		ageText = (TextView) findViewById(R.id.marketingDetailAge);// 年龄
		consumptionText = (TextView) findViewById(R.id.marketingDetailConsumption);// 消费状态
		marketingView = findViewById(R.id.marketingView);//空白行
		backButton.setOnClickListener(this);
	}
	
	/**
	 * 绑定数据
	 */
	private void bindData() {
		// The caller must put a Bundle under "map". Each key is read with getString, so a value
		// that is not a String becomes null in the map.
		Map<String, String> hashMap = new HashMap<String, String>();
		Bundle bundle = getIntent().getBundleExtra("map");
		Set<String> set = bundle.keySet();
		for (String string : set) {
			hashMap.put(string, bundle.getString(string));
		}
		// 判断状态，显示不同的Layout
		if ("I".equals(hashMap.get("stat"))) {// 等待发送
			detailLayout.setVisibility(View.GONE);
			marketingView.setVisibility(View.GONE);
			statusImage.setImageResource(R.drawable.marking_status_blue);
		} else if ("F".equals(hashMap.get("stat"))) {// 审核未通过
			statusImage.setImageResource(R.drawable.marking_status_purple);
			detailText.setText("拒绝原因");
			reasonText.setText(hashMap.get("refuseReason"));
		} else if ("S".equals(hashMap.get("stat"))) {//发送成功
			statusImage.setImageResource(R.drawable.marking_status_gray);
			detailText.setText("成功发送");
			reasonText.setText(hashMap.get("personDesc")+"人");
		}
		contentText.setText(hashMap.get("activityContent"));
		// 格式化日期
		String date = hashMap.get("actDate");
		String time = hashMap.get("actTime");

		// The first 8 characters of actDate are split 4/2/2 with dashes, and the first 4 of
		// actTime are split 2/2 with a colon; both strings must be at least that long.
		String dateTime = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8) + " " + time.substring(0, 2) + ":" + time.substring(2, 4);
		dateText.setText(dateTime);
		
		//性别显示数据
		String sex =  hashMap.get("genderScope");
		// Empty and "11" both show the unrestricted label, "10" male and "01" female; any other
		// value leaves the text as it is.
		if ("".equals(sex)) {
			sexText.setText("不限");
		} else if ("11".equals(sex)) {
			sexText.setText("不限");
		} else if ("10".equals(sex)) {
			sexText.setText("男");
		} else if ("01".equals(sex)) {
			sexText.setText("女");
		}
		
		//年龄显示数据
		String age = hashMap.get("ageScope");
		// age is a four-character flag string, one flag per bracket in the order given in the
		// comment below; empty, all zeros and all ones mean unrestricted.
		if ("".equals(age) || "0000".equals(age)) {
			ageText.setText("不限");
		} else if ("1111".equals(age)) {
			ageText.setText("不限");
		} else {
			//0-25岁:1000, 26-35岁:0100,36-45岁:0010,46岁以上:0001
			String upTo25, from26To35, from36To45, from46;
			upTo25 = from26To35 = from36To45 = from46 = "";
			if ("1".equals(age.substring(0, 1))) {
				upTo25 = "25岁及以下、";
			}
			if ("1".equals(age.substring(1, 2))) {
				from26To35 = "26~35岁、";
			}
			if ("1".equals(age.substring(2, 3))) {
				from36To45 = "36~45岁、";
			}
			if ("1".equals(age.substring(3, 4))) {
				from46 = "46岁及以上、";
			}
			
			// Each chosen bracket label ends with a separator, and the last character is cut. For
			// example, "1010" gives the first and third labels with the trailing separator
			// dropped.
			String ranges = upTo25+from26To35+from36To45+from46;
			String ageStr = ranges.substring(0, ranges.length()-1);
			ageText.setText(ageStr);

		}
		
		//消费状态显示数据
		String consume = hashMap.get("consumeType");
		// A null or empty code shows unrestricted. Codes "0" to "6" select labels from
		// unrestricted through widening no-purchase periods; other codes leave the text unchanged.
		if ("".equals(consume) || consume == null) {
			consumptionText.setText("不限");
		}else {
			if ("0".equals(consume)) {
				consumptionText.setText("不限");
			}
			if ("1".equals(consume)) {
				consumptionText.setText("最近7天未消费");
			}
			if ("2".equals(consume)) {
				consumptionText.setText("最近15天未消费");
			}
			if ("3".equals(consume)) {
				consumptionText.setText("最近1个月未消费");
			}
			if ("4".equals(consume)) {
				consumptionText.setText("最近2个月未消费");
			}
			if ("5".equals(consume)) {
				consumptionText.setText("最近3个月未消费");
			}
			if ("6".equals(consume)) {
				consumptionText.setText("最近半年未消费");
			}
			
		}

	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
