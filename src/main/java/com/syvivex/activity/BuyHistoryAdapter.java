/*
 * Turns the activity's buyHistoryList, a list of HashMap rows, into list rows, inflating a new
 * finacingproduct_buyhistory_item view for every position instead of reusing convertView. Each row
 * shows the purchase amount with either an anonymous label or a masked phone number. Below it goes
 * the date from formatDate, followed by purchaseTime split into HH:mm:ss.
 */
package com.syvivex.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 购买记录 BaseAdapter
 * 用于 ListView 展示购买历史记录
 */
class BuyHistoryAdapter extends BaseAdapter
{

	// 持有外部 Activity 引用，用于访问数据源和上下文
	final InvestmentSureActivity activity;

	/**
	 * 构造方法
	 * @param investmentsureactivity 购买确认 Activity
	 */
	BuyHistoryAdapter(InvestmentSureActivity investmentsureactivity) {
		activity = investmentsureactivity;
	}

	// 获取数据项数量
	public int getCount() {
		return activity.buyHistoryList.size();
	}

	// 获取指定位置的数据项（未使用，返回 null）
	public Object getItem(int i) {
		return null;
	}

	// 获取指定位置的条目ID（未使用，返回 0）
	public long getItemId(int i) {
		return 0L;
	}

	// 构建每个条目的视图
	public View getView(int i, View view, ViewGroup viewgroup) {
		// 加载布局文件
		view = View.inflate(activity, R.layout.finacingproduct_buyhistory_item,
				null);
		// 获取条目中的两个 TextView
		TextView infoText = (TextView) view.findViewById(R.id.buyhistory_info);
		// Each row needs purchaseAmt, purchaseDate and a purchaseTime of at least 6 chars, plus a
		// phoneNo of at least 8 chars when isAnonymous is not "Y", or substring throws. Masking
		// keeps the first 3 chars and everything from index 8, so "abcdefghijk" shows as
		// "abc*****ijk", and "123456" shows as 12:34:56.
		TextView dateText = (TextView) view.findViewById(R.id.buyhistory_date);

		// 判断是否为匿名用户（"Y" 表示匿名）
		if ("Y".equals(((HashMap) activity.buyHistoryList.get(i))
				.get("isAnonymous")))
		{
			// 匿名用户：显示“匿名用户购买了XXX元”
			infoText.setText((new StringBuilder("匿名用户购买了"))
					.append((String) ((HashMap) activity.buyHistoryList.get(i)).get("purchaseAmt"))
					.append("元").toString());
		} else
		{ // 实名用户：手机号脱敏显示
			// 获取手机号
			String phoneNo = (String) ((HashMap) activity.buyHistoryList
					.get(i)).get("phoneNo");
			// 掩码显示：前3位 + ***** + 第9位起的剩余部分
			infoText.setText((new StringBuilder(String.valueOf(phoneNo.substring(0, 3))))
					.append("*****").append(phoneNo.subSequence(8, phoneNo.length()))
					.append("购买了")
					.append((String) ((HashMap) activity.buyHistoryList.get(i)).get("purchaseAmt"))
					.append("元").toString());
		}
		// 获取购买时间（HHmmss 格式）
		String purchaseTime = (String) ((HashMap) activity.buyHistoryList
				.get(i)).get("purchaseTime");
		// 拼接日期 + 时间（日期调用 formatDate() 格式化，时间拆分）
		dateText
				.setText((new StringBuilder(String
						.valueOf(activity.formatDate((String) ((HashMap) activity.buyHistoryList
								.get(i)).get("purchaseDate")))))
						.append(" ").append(purchaseTime.substring(0, 2)).append(":")
						.append(purchaseTime.substring(2, 4)).append(":")
						.append(purchaseTime.substring(4, 6)).toString());
		return view;
	}
}
