/*
 * Feeds a list view from the activity's treasureList, reading that list live on every call, so the
 * row count and the row contents always reflect what the list holds now. getView chooses one of
 * two row layouts by each item's status: status 0 uses the on-item layout, and any other status
 * uses the ed-item layout. Both branches fill the same five text fields: project name, total
 * invested, gain, arrival date and state.
 */
package com.syvivex.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvivex.session.TreasureItem;

/**宝藏库项目Adapter*/
class MyTreasureProjectAdapter extends BaseAdapter{

	/**
	 * Back-reference whose treasureList supplies every row; the adapter keeps no copy of the data.
	 */
	final MyTreasureActivity activity;
	
	MyTreasureProjectAdapter(MyTreasureActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.treasureList.size();
		
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view =null;
		// Status 0 selects the on-item layout; every other value, negatives included, falls
		// through to the ed-item layout.
		if(activity.treasureList.get(position).getStatus() == 0){
		 view = View.inflate(activity, R.layout.activity_mytreasure_project_on_item, null);
		 /**名称*/
		TextView projectItem = (TextView) view.findViewById(R.id.myTreasureTextViewOnProjectItem);
		/**累计投资*/
		TextView totalInvestItem = (TextView) view.findViewById(R.id.myTreasureTextViewOnTotalInvestItem);
		/**累计赚取*/
		TextView gainItem = (TextView) view.findViewById(R.id.myTreasureTextViewOnGainItem);
		/**到账日期*/
		TextView arivalDateItem = (TextView) view.findViewById(R.id.myTreasureTextViewOnArivalDateItem);
		/**项目状态*/
		TextView projectState = (TextView) view.findViewById(R.id.myTreasureTextViewOnProjectState);
		
		projectItem.setText(activity.treasureList.get(position).getProjectName());
		// Appending an empty string turns the numeric value into text, so setText receives a
		// CharSequence rather than a bare number.
		totalInvestItem.setText(activity.treasureList.get(position).getTotalInvest()+"");
		gainItem.setText(activity.treasureList.get(position).getGain()+"");
		arivalDateItem.setText(activity.treasureList.get(position).getArrivalDate());
		projectState.setText(activity.treasureList.get(position).getState());
		}else {
			 // Same five fields as the status-0 branch, but bound through the ed-item layout's own
			 // view ids.
			 view = View.inflate(activity, R.layout.activity_mytreasure_project_ed_item, null);
			 /**名称*/
			TextView projectItem = (TextView) view.findViewById(R.id.myTreasureTextViewEdProjectItem);
			/**累计投资*/
			TextView totalInvestItem = (TextView) view.findViewById(R.id.myTreasureTextViewEdTotalInvestItem);
			/**累计赚取*/
			TextView gainItem = (TextView) view.findViewById(R.id.myTreasureTextViewEdGainItem);
			/**到账日期*/
			TextView arivalDateItem = (TextView) view.findViewById(R.id.myTreasureTextViewEdArivalDateItem);
			/**项目状态*/
			TextView projectState = (TextView) view.findViewById(R.id.myTreasureTextViewEdProjectState);
			
			projectItem.setText(activity.treasureList.get(position).getProjectName());
			totalInvestItem.setText(activity.treasureList.get(position).getTotalInvest()+"");
			gainItem.setText(activity.treasureList.get(position).getGain()+"");
			arivalDateItem.setText(activity.treasureList.get(position).getArrivalDate());
			projectState.setText(activity.treasureList.get(position).getState());
		}
		return view;
	}
}
