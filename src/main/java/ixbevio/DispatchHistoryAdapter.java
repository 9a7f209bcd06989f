/*
 * Renders one row per assignee with the user's name. When a task exists, it also shows total time,
 * word count, a status label and an SMS control. The status comes from read, submit and reject
 * values, and the SMS color, icon and click registration follow getFlag. Users without a task get
 * a gray explanatory status and hidden SMS controls.
 */
package ixbevio;

import android.graphics.Paint;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.DispatchTaskBean;

import unnamed.AppUtils;

/**
 * 任务列表
 */
public final class DispatchHistoryAdapter extends AstItemAdapter {

    public DispatchHistoryAdapter() {
        super(R.layout.item_ast_dispatch_history);
    }

    @Override
    public final void convert(BaseViewHolder helper, Object item) {
        DispatchTaskBean itemBean = (DispatchTaskBean) item;
        TextView tvName = helper.getView(R.id.tv_ast_dispatch_name);
        TextView tvStatus = helper.getView(R.id.tv_status);

        tvName.setText(String.valueOf(itemBean.getUserName()));
        // Hidden first so a recycled row that showed a task does not keep those values for an item
        // without one.
        helper.setVisible(R.id.tv_times, false);
        helper.setVisible(R.id.tv_count, false);

        if (itemBean.getHasTask()) {
            helper.setVisible(R.id.tv_times, true);
            helper.setVisible(R.id.tv_count, true);
            // A null or non-positive total time shows a fixed zero-minutes text instead of calling
            // the formatter.
            helper.setText(R.id.tv_times, itemBean.getTotalTime() != null && itemBean.getTotalTime() > 0 ? AppUtils.formatDuration(itemBean.getTotalTime()) : "0分钟");
            helper.setText(R.id.tv_count, itemBean.getNumberOfWords() + "字");

            helper.setVisible(R.id.tv_SMS_send, true);
            helper.setVisible(R.id.iv_msg, true);

            // Unread (isRead 0) takes precedence. Otherwise a submitted task shows its reject
            // state in the finished color, and an unsubmitted one shows in-progress in red.
            if (itemBean.isRead() == 0) {
                tvStatus.setText("未读");
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(context, R.color.color_gray_909ab2));
            } else {
                if (itemBean.getSubmitFlag()) {
                    // 0 maps to submitted, 2 to rejected and 1 to completed. Any other value falls
                    // back to submitted.
                    switch (itemBean.isReject()) {
                        case 0:
                            tvStatus.setText("已提交");
                            break;
                        case 2:
                            tvStatus.setText("已驳回");
                            break;
                        case 1:
                            tvStatus.setText("已完成");
                            break;
                        default:
                            tvStatus.setText("已提交");
                            break;
                    }
                    helper.setTextColor(R.id.tv_status, ContextCompat.getColor(context, R.color.color_ast_dispatch_finished));
                } else {
                    tvStatus.setText("进行中");
                    helper.setTextColor(R.id.tv_status, ContextCompat.getColor(context, R.color.color_red_f64102));
                }
            }

            // Only in this branch is a click listener registered on the SMS text, together with
            // the blue color and the enabled icon.
            if (itemBean.getFlag()) {
                helper.setTextColor(R.id.tv_SMS_send, ContextCompat.getColor(context, R.color.color_blue_4080fb));
                helper.addOnClickListener(R.id.tv_SMS_send);
                helper.setImageResource(R.id.iv_msg, R.drawable.ast_dispatch_msg_enable);
            } else {
                helper.setTextColor(R.id.tv_SMS_send, ContextCompat.getColor(context, R.color.color_gray_909ab2));
                helper.setImageResource(R.id.iv_msg, R.drawable.ast_dispatch_msg_normal);
            }

            //发短信图标下划线
            TextView textView = helper.getView(R.id.tv_SMS_send);
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            textView.getPaint().setAntiAlias(true);

        } else {
            // Explains that no task was assigned because there were too many people.
            tvStatus.setText("由于人数过多 未分配任务");
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(context, R.color.color_gray_909ab2));
            helper.setVisible(R.id.tv_SMS_send, false);
            helper.setVisible(R.id.iv_msg, false);
        }

    }

}
