/*
 * Timer task that posts a what-1 message to the activity's questionHandler, so the question change
 * runs on the handler's thread instead of the timer thread.
 */
package com.syvivex.activity;

import android.os.Message;

import java.util.TimerTask;

class QuestionAdvanceTask extends TimerTask {

    private final FinancingInfoRiskEvaluationActivity activity;

    /**
     * @param activity
     */
    QuestionAdvanceTask(FinancingInfoRiskEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 需要做的事:发送消息
        Message message = Message.obtain();
        message.what = 1;
        activity.questionHandler.sendMessage(message);
    }
}
