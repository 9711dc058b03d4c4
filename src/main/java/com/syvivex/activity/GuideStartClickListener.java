/*
 * Ends the first-run guide. It stores isFirst as false in the activity's preferences, opens the
 * login screen carrying the guide's own intent extras, and finishes the guide so back does not
 * return to it.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.view.View;

class GuideStartClickListener implements View.OnClickListener {

    private final GuidePageActivity activity;

    /**
     * @param activity
     */
    GuideStartClickListener(GuidePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editor = activity.preferences.edit();
        // 存入数据
        activity.editor.putBoolean("isFirst", false);
        // 提交修改
        activity.editor.commit();
        // 页面跳转
        Intent intent = new Intent(activity, LoginActivity.class);
        // 启动页带来的更新信息（updateInfo）交给登录页
        intent.putExtras(activity.getIntent());
        activity.startActivity(intent);
        activity.finish();
    }
}
