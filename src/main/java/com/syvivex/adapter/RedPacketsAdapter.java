/*
 * Lists red packets waiting to open, each item a Map with issuer, wish text, begin date and time,
 * and an optional "second" count of seconds left. getView formats the begin time for display. When
 * fewer than 7200 seconds remain, it hides that time and shows a RedPacketsTimerTextView instead.
 * formatCountdown splits the remaining time into days, hours, minutes and seconds, which are fed
 * to the timer before it runs.
 */
package com.syvivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvivex.activity.R;
import com.syvivex.utils.DateFormatter;
import com.syvivex.view.RedPacketsTimerTextView;
import com.syvivex.utils.DebugLog;

import java.util.List;
import java.util.Map;

public class RedPacketsAdapter extends BaseAdapter {
    private Context context;

    private List items;

    public RedPacketsAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RedPacketsViewHolder holder;
        if (convertView == null) {
            holder = new RedPacketsViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.redpackets_list_item, null);
            holder.companyText = (TextView) convertView
                    .findViewById(R.id.redpackets_list_item_companyName);
            holder.beginTimeText = (TextView) convertView
                    .findViewById(R.id.redpackets_list_item_beginTime);
            holder.blessingText = (TextView) convertView
                    .findViewById(R.id.redpackets_list_item_blessingLanguage);
            holder.balanceTimer = (RedPacketsTimerTextView) convertView
                    .findViewById(R.id.redpackets_list_item_balance);
            convertView.setTag(holder);
        } else {
            holder = (RedPacketsViewHolder) convertView.getTag();
        }

        // "expBeginDate" and "expBeginTime" are joined into one yyyyMMddHHmmss string and
        // reformatted with dashes and colons as yyyy-MM-dd HH:mm:ss.
        String time = DateFormatter.format(DateFormatter.parse(
                (String) ((Map) (items.get(position))).get("expBeginDate")
                        + (String) ((Map) (items.get(position))).get("expBeginTime"),
                "yyyyMMddHHmmss"), "yyyy-MM-dd HH:mm:ss");

        holder.beginTimeText.setText("开抢时间：" + time);
        holder.companyText.setText((CharSequence) ((Map) (items.get(position))).get(
                "issuerName"));
        holder.blessingText.setText((CharSequence) ((Map) (items.get(position))).get(
                "wishContent"));

        // 小于2小时隐藏开抢时间
        if (((Map) (items.get(position))).get("second") != null
                && Long.valueOf((String) ((Map) (items.get(position))).get("second")) < 7200) {
            // 7200 seconds is two hours: 7199 shows the countdown, while 7200 or a missing
            // "second" shows the begin time. A non-numeric "second" makes Long.valueOf throw
            // NumberFormatException.
            holder.beginTimeText.setVisibility(View.GONE);
            holder.balanceTimer.setVisibility(View.VISIBLE);
        } else {
            holder.balanceTimer.setVisibility(View.GONE);
            holder.beginTimeText.setVisibility(View.VISIBLE);
        }

        // Seconds are converted to milliseconds for formatCountdown. A missing "second" starts no
        // countdown.
        String countdown = ((Map) (items.get(position))).get("second") == null ? null : formatCountdown(Long.valueOf(
                (String) ((Map) (items.get(position))).get("second")) * 1000);

        // The countdown is set and started while balanceTimer has not finished, or when the recycled
        // row showed another packet before.
        if (!holder.balanceTimer.isFinished() || holder.balanceTimer.getTag() != items.get(position)) {
            // The tag check is by reference, so the timer counts as bound to the same packet only
            // while the list holds that very Map object; tagging here records which packet the
            // timer now shows.
            holder.balanceTimer.setTag(items.get(position));
            DebugLog.log("sssssssssssssssssss:" + countdown);
            // With no "second" the timer is neither given a new countdown nor run.
            if (countdown != null && countdown.length() > 0) {
                String[] times = countdown.split(":");
                if (times.length >= 4) {
                    holder.balanceTimer.setCountdown(Long.valueOf(times[0]),
                            Long.valueOf(times[1]), Long.valueOf(times[2]),
                            Long.valueOf(times[3]));
                }
                holder.balanceTimer.run();
            }
        }
        return convertView;
    }

    /**
     * 倒计时时间格式化，返回"天:时:分:秒"
     */
    private String formatCountdown(long ms) {

        // Unit sizes in milliseconds: 1,000 per second, 60,000 per minute, 3,600,000 per hour and
        // 86,400,000 per day.
        long ss = 1000;
        long mi = ss * 60;
        long hh = mi * 60;
        long dd = hh * 24;

        // Each unit takes what the larger units leave. For example, 3725 seconds (3,725,000 ms)
        // gives 0 days, 1 hour, 2 minutes and 5 seconds, returned as "0:1:2:5" with no zero
        // padding. Any sub-second remainder is dropped.
        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;

        return new StringBuilder().append(day)
                .append(":").append(hour).append(":").append(minute).append(":")
                .append(second).toString();
    }
}
