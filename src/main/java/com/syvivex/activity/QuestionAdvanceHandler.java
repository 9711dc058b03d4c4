/*
 * Advances the risk questionnaire when a what-1 message arrives. If another question exists, it
 * moves currentIndex forward, shows the next title, refreshes the answer list, animates the
 * question area and hides submit. At the last question it only shows the submit view.
 */
package com.syvivex.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

class QuestionAdvanceHandler extends Handler {

    private final FinancingInfoRiskEvaluationActivity activity;

    /**
     * @param activity
     */
    QuestionAdvanceHandler(FinancingInfoRiskEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:

                // With 5 questions, indices 0 to 3 advance; at index 4 the check 5 < 5 fails and
                // submit appears.
                if ((activity.currentIndex + 1) < activity.questionList.size()) {

                    activity.currentIndex = activity.currentIndex + 1;

                    activity.questionTitleView.setText(activity.questionList.get(activity.currentIndex).getTitle());

                    // The answer adapter reads answers through currentIndex, so the index must
                    // change before this refresh.
                    activity.answerAdapter.notifyDataSetChanged();

                    activity.questionLayout.setAnimation(AnimationUtils.loadAnimation(activity,
                            R.anim.push_left_out));
                    activity.submitView.setVisibility(View.GONE);
                } else {
                    activity.submitView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
