/*
 * Shows a centered dialog where the user rates a transcription record on four levels and reports
 * the choice to the server and to the caller. initView fills appraiseList with four beans,
 * attaches AppraiseAdapter and preselects the first row. The adapter picks each row's bean by
 * position and highlights the row matching selectedPosition. Confirming sends a save request when
 * a record is present, passes the chosen bean's image and title to onConfirm, then dismisses.
 * Cancelling stores a timestamp preference and calls onDismiss, while show() also sends an
 * appraise request for the record.
 */
package ixbevio;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.AppraiseRequest;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.SaveEvaluateRequest;

import java.util.ArrayList;

import unnamed.ApiUtil;
import unnamed.BaseDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import unnamed.PrefsUtils;
import unnamed.StringConstants;

/**
 * 转写结果评价
 */
public final class AppraiseDialog extends BaseDialog {
    /**
     * Inner (non-static) adapter, so its convert reads this dialog's appraiseList directly.
     */
    public final AppraiseAdapter adapter;
    public final OnConfirmListener onConfirm;
    public final OnDismissListener onDismiss;
    /**
     * Filled in initView from most to least accurate; row position i shows entry i, and that
     * position also fixes the score sent on confirm.
     */
    public final ArrayList<AppraiseDialog.AppraiseBean> appraiseList;
    /**
     * May be null; then no request is sent on show or confirm, but onConfirm is still called.
     */
    public final ConvertRecordEntity entity;

    public AppraiseDialog(Context context, ConvertRecordEntity bean, AppraiseDialog.OnConfirmListener onConfirm, AppraiseDialog.OnDismissListener onDismiss) {
        super(context);
        this.entity = bean;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.appraiseList = new ArrayList<AppraiseDialog.AppraiseBean>();
        this.adapter = new AppraiseDialog.AppraiseAdapter(R.layout.layout_appraise_item, context);
    }

    @Override
    public final int getLayoutResID() {
        return R.layout.layout_appraise_result;
    }

    @Override
    public final void initView() {
        ((RecyclerView) this.findViewById(R.id.rvList)).setLayoutManager(new LinearLayoutManager(this.context));
        this.appraiseList.add(new AppraiseDialog.AppraiseBean(R.drawable.appraise_very_high, "非常准", "几乎没有错误，流畅阅读"));
        this.appraiseList.add(new AppraiseDialog.AppraiseBean(R.drawable.appraise_high, "比较准", "少量错误，不影响整体"));
        this.appraiseList.add(new AppraiseDialog.AppraiseBean(R.drawable.appraise_just_so_so, "一般", "较多错误，勉强可读"));
        this.appraiseList.add(new AppraiseDialog.AppraiseBean(R.drawable.appraise_not_exactly, "很不准", "大量错误，难以阅读"));
        ((RecyclerView) this.findViewById(R.id.rvList)).setAdapter(this.adapter);
        // The four placeholder strings only set the row count to four; convert ignores each string
        // and takes the row's content from appraiseList by position.
        this.adapter.setData(CollectionsKt.listOf(new String[]{"", "", "", ""}));
        final AppraiseDialog appraiseDialog = this;
        // Row taps only move the highlight; nothing is sent until the confirm button is pressed.
        this.adapter.onItemClickListener = (itemAdapter, view, position) -> appraiseDialog.adapter.selectPosition(position);
        // Preselecting row 0 means selectedPosition is not -1 once initView has run, so confirm
        // has a choice to report.
        this.adapter.selectPosition(0);
        ((TextView) this.findViewById(R.id.tvAppraise)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                if (appraiseDialog.adapter.selectedPosition != -1) {
                    ConvertRecordEntity entity = appraiseDialog.entity;
                    if (entity != null) {
                        // The score counts down from the list size: with four entries, row 0 gives
                        // 4, row 1 gives 3 and row 3 gives 1.
                        int score = appraiseDialog.appraiseList.size() - appraiseDialog.adapter.selectedPosition;
                        // Converts the record id to an int for the request.
                        Integer idValue = Integer.valueOf(entity.getId());
                        Intrinsics.checkNotNullExpressionValue(idValue, "valueOf(entity.id)");
                        int id = idValue.intValue();
                        int type = entity.getType();
                        // The result goes only to SaveEvaluateObserver; the dialog does not wait
                        // for it before confirming and closing.
                        ApiUtil.saveEvaluate(new SaveEvaluateRequest(id, type, score), new SaveEvaluateObserver());

                    }

                    // Called whether or not a record was present, with the selected bean's
                    // drawable id and title.
                    appraiseDialog.onConfirm.onConfirm(appraiseDialog.appraiseList.get(appraiseDialog.adapter.selectedPosition).imageRes, appraiseDialog.appraiseList.get(appraiseDialog.adapter.selectedPosition).title);
                    appraiseDialog.dismiss();
                }
            }
        });
        ((TextView) this.findViewById(R.id.tvCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Cancel stores the current time plus StringConstants.timeOffset under the fixed
                // prefix joined with StringConstants.keySuffix; onDismiss is reached only through
                // this button, not after confirm.
                PrefsUtils.putLong(Intrinsics.stringPlus("last_appraise_result_time_", StringConstants.keySuffix), System.currentTimeMillis() + StringConstants.timeOffset);
                appraiseDialog.onDismiss.onDismiss();
                appraiseDialog.dismiss();
            }
        });
    }

    @Override
    public final void setWindow() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = 17;
        // Width is 81% of the screen width, truncated: on a 1080 px wide display that is 874.8,
        // stored as 874.
        lp.width = (int) (this.getContext().getResources().getDisplayMetrics().widthPixels * 0.81);
        this.getWindow().setWindowAnimations(this.getAnimationsRes());
        this.getWindow().setAttributes(lp);
    }

    @Override
    public final void show() {
        // Every show sends an appraise request for this record, when there is one.
        super.show();
        ConvertRecordEntity entity = this.entity;
        if (entity == null) {
            return;
        }
        // Converts the record id to an int for the request.
        Integer val = Integer.valueOf(entity.getId());
        Intrinsics.checkNotNullExpressionValue(val, "valueOf(entity.id)");
        int id = val.intValue();
        int type = entity.getType();
        AppraiseRequest appraiseRequest = new AppraiseRequest(id, type);
        ApiUtil.submitAppraise(appraiseRequest, new AppraiseResponseObserver());
    }

    /**
     * 转写结果评价
     */
    public static final class AppraiseBean {
        public final String title;
        public final String desc;

        public final int imageRes;

        /**
         * Holds one rating level; argument order is drawable, title, description, matching the
         * four calls in initView.
         */
        public AppraiseBean(int res, String title ,String desc){
            imageRes = res;
            this.title = title;
            this.desc = desc;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof AppraiseBean)) {
                return false;
            }
            AppraiseBean other = (AppraiseBean) o;
            if (imageRes != other.imageRes) {
                return false;
            }
            if (!Intrinsics.areEqual(title, other.title)) {
                return false;
            }
            if (!Intrinsics.areEqual(desc, other.desc)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Combines the same three fields as equals using the multiply-by-31 scheme, so equal
            // beans hash equal.
            return (imageRes * 31 + title.hashCode()) * 31 + desc.hashCode();
        }

        @Override
        public final String toString() {
            return "AppraiseBean(imageRes=" + imageRes + ", title=" + title + ", desc=" + desc + ")";
        }
    }

    public interface OnConfirmListener {
        /**
         * Receives the chosen level's drawable id and title after a confirm.
         */
        void onConfirm(int imageRes, String title);
    }

    public interface OnDismissListener {
        /**
         * Fired only from the cancel button.
         */
        void onDismiss();
    }

    /**
     * 评价适配器
     */
    public final class AppraiseAdapter extends AstItemAdapter<String, BaseViewHolder> {
        /**
         * Last row passed to selectPosition, kept so the old highlight can be repainted; -1 before
         * any selection.
         */
        public int previousPosition = -1;
        /**
         * Row that bindItem draws highlighted; -1 means none.
         */
        public int selectedPosition = -1;
        private final Context context;

        public AppraiseAdapter(int layoutResId, Context context) {
            super(layoutResId);
            this.context = context;
        }

        /**
         * Loads the icon with Glide and colors the row: the selected row gets the pressed
         * background and blue text, every other row a white background with gray title and
         * description.
         */
        public void bindItem(Context context, ImageView icon, TextView tvTitle, TextView tvDesc, BaseViewHolder baseViewHolder, AppraiseDialog.AppraiseAdapter appraiseAdapter, AppraiseDialog.AppraiseBean bean) {
            Glide.with(context).load(bean.imageRes).into(icon);
            tvTitle.setText(bean.title);
            tvDesc.setText(bean.desc);
            if (baseViewHolder.getAdapterPosition() == appraiseAdapter.selectedPosition) {
                baseViewHolder.itemView.setBackgroundResource(R.drawable.shape_appraise_item_pressed);
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_467cff));
                tvDesc.setTextColor(ContextCompat.getColor(context, R.color.color_467cff));
            } else {
                baseViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_gray_33));
                tvDesc.setTextColor(ContextCompat.getColor(context, R.color.color_gray_66));
            }
        }

        @Override
        public final void convert(BaseViewHolder helper, String item) {
            Intrinsics.checkNotNullParameter(helper, "helper");
            Intrinsics.checkNotNullParameter(item, "item");
            ImageView icon = (ImageView) helper.getView(R.id.iv_icon);
            TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
            TextView tvDesc = (TextView) helper.getView(R.id.tv_desc);
            // Adapter position picks the bean; positions past 3 are left unbound.
            switch (helper.getAdapterPosition()) {
                case 0:
                    this.bindItem(context, icon, tvTitle, tvDesc, helper, this, appraiseList.get(0));
                    break;
                case 1:
                    this.bindItem(context, icon, tvTitle, tvDesc, helper, this, appraiseList.get(1));
                    break;
                case 2:
                    this.bindItem(context, icon, tvTitle, tvDesc, helper, this, appraiseList.get(2));
                    break;
                case 3:
                    this.bindItem(context, icon, tvTitle, tvDesc, helper, this, appraiseList.get(3));
            }

        }

        /**
         * Repeating the current position does nothing. Otherwise both the new and the previous
         * rows are rebound so convert redraws the highlight; moving from 0 to 2 refreshes rows 2
         * and 0.
         */
        public final void selectPosition(int position) {
            if (this.previousPosition != position) {
                this.selectedPosition = position;
                this.notifyItemChanged(position);
                this.notifyItemChanged(this.previousPosition);
                this.previousPosition = position;
            }
        }
    }
}
