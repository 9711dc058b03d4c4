/*
 * Binds the crowdfunding activity's projectList, a list of string maps, to list rows. getView
 * reuses row views through a CrowdFundingViewHolder stored in each view's tag, and fills name,
 * rate, term, status badge and funding progress from the row's map. It also starts an image load
 * whose callback later finds the image view in listView by its tag. projectList is read live on
 * every call, so changes to it show after notifyDataSetChanged.
 */
package com.syvivex.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvivex.common.ImageLoader;

class CrowdFundingAdapter extends BaseAdapter {

    final CrowdFundingActivity activity;
    /**
     * The callback finds its target view in listView by the path tag rather than holding the view,
     * so a row recycled for another project before the load finishes keeps its new image.
     */
    private void loadImage(String imagePath, ImageView imageView) {
        new ImageLoader().load(imagePath, new CrowdFundingListImageCallback(this, imagePath));
    }

    /**
     * The list hosting these rows; the image callback searches it with findViewWithTag.
     */
    ListView listView;

    /**
     * 构造函数
     *
     * @param activity
     * @param listView
     */
    public CrowdFundingAdapter(CrowdFundingActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        // Positions map directly onto projectList indexes, and getItemId returns the position
        // itself.
        return activity.projectList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.projectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CrowdFundingViewHolder viewHolder;

        // A row is inflated only when no recycled view is offered; its children are looked up once
        // and kept in the holder set as the view's tag.
        if (view == null) {
            view = View.inflate(activity, R.layout.activity_crowdfunding_list_item_2, null);
            viewHolder = new CrowdFundingViewHolder(activity);
            viewHolder.nameView = (TextView) view.findViewById(R.id.crowdfundingItemTextViewName);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.crowdfundingItemImageViewName);
            viewHolder.rateView = (TextView) view.findViewById(R.id.crowdfundingItemTextViewNum3);
            viewHolder.daysView = (TextView) view.findViewById(R.id.crowdfundingItemTextViewDays);
            viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.crowdfundingItem_progressBar1);
            viewHolder.stateView = (ImageView) view.findViewById(R.id.crowdfundingItem_state);

            view.setTag(viewHolder);
        } else {
            viewHolder = (CrowdFundingViewHolder) view.getTag();
        }

        // Each field comes from the row's map, and a missing key yields null.
        String productName = activity.projectList.get(position).get("shortName");
        String batchNo = activity.projectList.get(position).get("batch");
        String image = activity.projectList.get(position).get("imagePath");
        String profitAmt = activity.projectList.get(position).get("profitAmt");// 期望金额
        String stat = activity.projectList.get(position).get("stat");// 状态
        String tmLimit = activity.projectList.get(position).get("timeLimit");
        String rate = activity.projectList.get(position).get("usrProfitRate");
        String viewSurplusAmt = activity.projectList.get(position).get("viewSurplusAmt");// 剩余金额

        if ("S".equals(stat)) {
            viewHolder.stateView.setImageResource(R.drawable.crowfunding_state_tab_1);
        } else if ("I".equals(stat)) {
            viewHolder.stateView.setImageResource(R.drawable.crowfunding_state_tab_2);
        } else if ("C".equals(stat)) {
            // A C project counts as fully funded: with nothing remaining, the progress below works
            // out to 1 and is set as 100.
            viewSurplusAmt = "0.00";
            viewHolder.stateView.setImageResource(R.drawable.crowfunding_state_tab_3);
        }

        // Progress is the funded share of the target: a target of 10000 with 2500 remaining gives
        // (10000 - 2500) / 10000 = 0.75, which is set as 75. Parsing throws if either amount is
        // null or not a number.
        float progress = (float) ((Double.parseDouble(profitAmt) - Double.parseDouble(viewSurplusAmt)) / Double
                .parseDouble(profitAmt));

        viewHolder.progressBar.setProgress((int) (progress * 100));
        // A batch number adds a suffix, so name X with batch 3 shows as "X 第3期".
        if (batchNo == null || "".equals(batchNo)) {
            viewHolder.nameView.setText(productName);
        } else {
            viewHolder.nameView.setText(productName + " " + "第" + batchNo + "期");
        }

        viewHolder.rateView.setText(rate);
        // The term is prefixed with ≤, so timeLimit 90 shows as ≤90.
        viewHolder.daysView.setText("≤" + tmLimit);

        // The tag is set before the load starts because the callback finds this view by matching
        // the tag to the image path.
        viewHolder.imageView.setTag(image);
        loadImage(image, viewHolder.imageView);

        return view;
    }

}
