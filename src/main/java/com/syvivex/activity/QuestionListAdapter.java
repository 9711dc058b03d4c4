/*
 * Lists the answers of the risk questionnaire's current question. Every call reads
 * activity.questionList at currentIndex, so after the index changes a notifyDataSetChanged is
 * enough to show the next question's answers. getView reuses rows through a QuestionItemViewHolder
 * kept in the view tag. It marks the row whose position equals the question's selected index with
 * the selected icon and colours, and takes the answer text from its questionDesc entry.
 */
package com.syvivex.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class QuestionListAdapter extends BaseAdapter {

    private final FinancingInfoRiskEvaluationActivity activity;

    /**
     * @param activity
     */
    QuestionListAdapter(FinancingInfoRiskEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count comes from the current question's answers; an empty questionList or an
        // out-of-range currentIndex makes get throw.
        return activity.questionList.get(activity.currentIndex).getAnswers().size();
    }

    @Override
    public Object getItem(int position) {
        return activity.questionList.get(activity.currentIndex).getAnswers().get(
                position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        QuestionItemViewHolder viewHolder = null;

        // A row is inflated, with no parent, only when no recycled row is given; its lookups are
        // done once and stored in the holder.
        if (convertView == null) {
            viewHolder = new QuestionItemViewHolder(this);
            view = LayoutInflater.from(activity).inflate(
                    R.layout.activity_finacingriskevaluation_question_item,
                    null);

            viewHolder.titleView = (TextView) view
                    .findViewById(R.id.finacingriskevaluationquestion_TextView);
            viewHolder.containerView = (LinearLayout) view
                    .findViewById(R.id.finacingriskevaluationquestion_itembg);
            viewHolder.indicatorView = (ImageView) view
                    .findViewById(R.id.finacingriskevaluationquestion_img);
            view.setTag(viewHolder);
        } else {
            viewHolder = (QuestionItemViewHolder) convertView.getTag();
        }
        // Both branches set all three views because a recycled row may still carry the other
        // state. For example, with selected index 2 only row 2 is highlighted, and rows 0, 1 and 3
        // are reset.
        if (position == activity.questionList.get(activity.currentIndex).getSelectedIndex()) {
            viewHolder.indicatorView.setImageResource(R.drawable.quretion_selecetd);
            viewHolder.containerView.setBackgroundColor(activity.getResources().getColor(
                    R.color.finacingriskevaluation_selectbg));
            viewHolder.titleView.setTextColor(activity.getResources().getColor(
                    R.color.finacingriskevaluation_selectTextcolor));
        } else {
            viewHolder.indicatorView.setImageResource(R.drawable.creditcard_remind_dot);
            viewHolder.containerView.setBackgroundColor(activity.getResources().getColor(
                    R.color.finacingriskevaluation_noselectbg));
            viewHolder.titleView.setTextColor(activity.getResources().getColor(
                    R.color.finacingriskevaluation_noselecttextcolor));
        }

        // The text is the questionDesc entry of the answer map at this position.
        viewHolder.titleView.setText(activity.questionList.get(activity.currentIndex).getAnswers()
                .get(position).get("questionDesc"));

        return view;
    }
}
