/*
 * Binds each transcription record to a list row: a subtitle of relative time plus word count or
 * duration, a one-line content preview, and the record name with an optional new icon. It also
 * sets the action, type and owner views, whose visibility, text and color depend on recordType,
 * voiceStatus, fileType and the proofreader and edit flags. Rows are reused, so convert resets
 * several views before applying the record's state. Upload progress for audio imports is read from
 * UploadTaskManager at bind time, so the shown percentage changes only when the row is rebound.
 * The new-icon span is built lazily once per adapter and shared by all rows.
 */
package ixbevio;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import unnamed.AppUtils;
import unnamed.CenteredImageSpan;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.NetworkTask;
import kotlin.text.StringsKt;
import unnamed.UploadTaskManager;

/**
 * 转写记录列表adapter
 */
public final class RecordListAdapter extends AstItemAdapter<ConvertRecordEntity, BaseViewHolder> {
    /**
     * Created on first getValue and reused afterwards; the same span object goes into every new
     * record's title.
     */
    public final Lazy newIconSpan;
    /**
     * Drawable with bounds set to its intrinsic size, built on first access; null when the
     * resource cannot be loaded.
     */
    public final Lazy newIconDrawable;

    private RecordListAdapter() {
        this(0);
    }

    /**
     * The argument is not read, so both constructors produce the item_ast_record layout.
     */
    public RecordListAdapter(int i) {
        super(R.layout.item_ast_record);
        final class NewIconDrawable extends Lambda<Drawable> implements Function0<Drawable> {
            NewIconDrawable() {
                super(0);
            }

            @Override
            public final Drawable invoke() {
                // mContext is read here, at the first getValue, not while the constructor runs.
                Drawable drawable = mContext.getDrawable(R.drawable.ast_record_list_new);
                if (drawable == null) {
                    return null;
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        }
        newIconDrawable = LazyKt.lazy(new NewIconDrawable());
        final class NewIconSpan extends Lambda<CenteredImageSpan> implements Function0<CenteredImageSpan> {
            NewIconSpan() {
                super(0);
            }

            @Override
            public final CenteredImageSpan invoke() {
                return new CenteredImageSpan(mContext, R.drawable.ast_record_list_new);
            }
        }
        newIconSpan = LazyKt.lazy(new NewIconSpan());
    }

    @Override
    public final void convert(BaseViewHolder helper, ConvertRecordEntity item) {
        if (item.getRecordType() == 3) {
            // Speed-note records (type 3) show a word count, e.g. "<relative time> | 120字"; other
            // types show the voice duration, cast to int before formatting.
            helper.setText(R.id.tv_record_info, AppUtils.formatRelativeTime(item.getCreateTime()) + " | " + item.getNumberOfWords() + '字');
        } else {
            helper.setText(R.id.tv_record_info, AppUtils.formatRelativeTime(item.getCreateTime()) + " | " + AppUtils.formatDurationFull((int) item.getVoiceTime()));
        }
        if (TextUtils.isEmpty(item.getContent())) {
            // Null or empty content gets a placeholder in a lighter gray.
            helper.setText(R.id.tv_content, "本记录无文字内容");
            helper.setTextColor(R.id.tv_content, ContextCompat.getColor(mContext, R.color.color_gray_909ab2));
        } else {
            // Newlines are removed so the preview reads as one continuous line; ignoreCase is
            // false.
            helper.setText(R.id.tv_content, StringsKt.replace(item.getContent(), "\n", "", false));
            helper.setTextColor(R.id.tv_content, ContextCompat.getColor(mContext, R.color.color_gray_33));
        }

        SpannableStringBuilder nameSpan;

        if (item.getIsNew()) {
            // Three spaces are appended and the icon span covers only the last one, leaving a
            // two-space gap: name "ab" gives length 5 and the span covers 4..5.
            nameSpan = new SpannableStringBuilder(item.getVoiceName() + "   ");
            nameSpan.setSpan((CenteredImageSpan) newIconSpan.getValue(), nameSpan.length() - 1, nameSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Without the new flag, a null or empty name becomes an empty title.
            nameSpan = new SpannableStringBuilder(TextUtils.isEmpty(item.getVoiceName()) ? "" : item.getVoiceName());
        }
        helper.setText(R.id.tv_record_title, nameSpan);

        // Registers the rename, dispatch, import and translate views for child-click callbacks on
        // each bind.
        helper.addOnClickListener(new int[]{R.id.tv_rename, R.id.tv_dispatch, R.id.tv_import, R.id.tv_translate});
        TextView tvDispatch = (TextView) helper.getView(R.id.tv_dispatch);

        final int recordType = item.getRecordType();
        // Defaults for a reused row: dispatch hidden, import shown; the branches below may change
        // both.
        helper.setVisible(R.id.tv_dispatch, false);
        helper.setVisible(R.id.tv_import, true);
        if (recordType == 2) { // 导入
            // For imports the preview is replaced: status 1 with text shows the full content with
            // newlines kept, anything else shows the not-yet-transcribed text, keeping the color
            // chosen above.
            helper.setText(R.id.tv_content, item.getVoiceStatus() == 1 ? (TextUtils.isEmpty(item.getContent()) ? "还未完成转写" : item.getContent()) : "还未完成转写");
        }
        final TextView tvRename = (TextView) helper.getView(R.id.tv_rename);

        // Rename is hidden for records received as a proofreading task.
        if (item.isProofreader()) {
            tvRename.setVisibility(View.GONE);
        } else {
            tvRename.setVisibility(View.VISIBLE);
        }

        tvDispatch = (TextView) helper.getView(R.id.tv_dispatch);
        if (item.getRecordType() != 1) {
            // 只有实时转写才有 分发
            tvDispatch.setVisibility(View.GONE);
        } else {
            // A proofreader copy shows "协同编辑" until its status flag is set and hides the import
            // view; an owned record shows "众包精校" only when it has content.
            if (item.isProofreader()) {
                // 协同校对同事分发的
                tvDispatch.setVisibility(item.isStatusFlag() ? View.GONE : View.VISIBLE);
                tvDispatch.setText("协同编辑");
                helper.setVisible(R.id.tv_import, false);
            } else {
                tvDispatch.setText("众包精校");
                tvDispatch.setVisibility(item.getRecordType() == 1 ? TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE : View.GONE);
                setLeftDrawable(tvDispatch, R.drawable.ast_list_item_dispatch);
            }
        }

        final TextView tvImport = (TextView) helper.getView(R.id.tv_translate);
        // The translate view shows only for import records (type 2) whose voiceStatus is not 1.
        if (item.getRecordType() != 2 || item.getVoiceStatus() == 1) { // 转写完成
            tvImport.setVisibility(View.GONE);
        } else {
            // Statuses 4 and 2 with fileType 0 or 1 are handled here, the same statuses with other
            // fileTypes fall to the next branch, and statuses 0, 5 and 3 to the last; any other
            // status leaves the view as this bind found it.
            if ((item.getVoiceStatus() == 4 || item.getVoiceStatus() == 2) && (item.getFileType() == 0 || item.getFileType() == 1)) {
                if (item.getFileType() == 0) { // 录音导入
                    // fileType 0 shows a disabled "转写中" for both status 4 and status 2.
                    tvImport.setEnabled(false);
                    tvImport.setText("转写中");
                    tvImport.setTextColor(Color.parseColor("#666666"));
                    tvImport.setVisibility(View.VISIBLE);
                    setLeftDrawable(tvImport, R.drawable.ast_audio_translate_disable_icon);
                } else if (item.getFileType() == 1) {
                    if (item.getVoiceStatus() == 4) {
                        // Looks up the upload by record id; toTaskId may return null, and then no
                        // task is searched.
                        Number taskId = UploadTaskManager.INSTANCE.toTaskId(item.getId());
                        NetworkTask networkTask = taskId == null ? null : UploadTaskManager.INSTANCE.findTaskOrRecord(taskId.longValue());
                        // Float division, truncated: 3,500 of 10,000 bytes gives 35, shown as
                        // "暂停35%". No task gives 0; a bytesTotal of 0 gives 0 when nothing was
                        // sent (NaN casts to 0) and Integer.MAX_VALUE otherwise.
                        int progress = networkTask == null ? 0 : (int) ((networkTask.bytesSent * 100f) / networkTask.bytesTotal);

                        // Status 4 is the only in-progress case left enabled.
                        tvImport.setEnabled(true);
                        tvImport.setText("暂停" + progress + "%");
                        tvImport.setTextColor(Color.parseColor("#666666"));
                        tvImport.setVisibility(View.VISIBLE);
                        setLeftDrawable(tvImport, R.drawable.ast_audio_translate_disable_icon);
                    } else if (item.getVoiceStatus() == 2) {
                        tvImport.setEnabled(false);
                        tvImport.setText("转写中");
                        tvImport.setTextColor(Color.parseColor("#666666"));
                        tvImport.setVisibility(View.VISIBLE);
                        setLeftDrawable(tvImport, R.drawable.ast_audio_translate_disable_icon);
                    }
                }
            } else if (item.getVoiceStatus() == 4 || item.getVoiceStatus() == 2) {
                tvImport.setEnabled(false);
                tvImport.setText("转写中");
                tvImport.setTextColor(Color.parseColor("#666666"));
                tvImport.setVisibility(View.VISIBLE);
                setLeftDrawable(tvImport, R.drawable.ast_audio_translate_disable_icon);
            } else if (item.getVoiceStatus() == 0 || item.getVoiceStatus() == 5 || item.getVoiceStatus() == 3) {
                // Statuses 0, 5 and 3 offer transcription: enabled, blue text and the active icon.
                tvImport.setEnabled(true);
                tvImport.setText("转写");
                tvImport.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray_467BFF));
                tvImport.setVisibility(View.VISIBLE);
                setLeftDrawable(tvImport, R.drawable.ast_audio_translate_icon);
            }
        }
        TextView tvType = (TextView) helper.getView(R.id.tv_type);
        int tvTypeColor;
        // Realtime records read "众包精校" for proofreader copies; imports split on fileType 1 versus
        // any other value; recordTypes other than 1, 2 and 3 leave tvType unchanged.
        if (item.getRecordType() == 1) { // 实时转写
            if (item.isProofreader()) { // 协同编辑
                tvType.setText("众包精校");
            } else {
                tvType.setText("实时转写");
            }
            tvTypeColor = Color.parseColor("#537BF6");
            tvType.setTextColor(tvTypeColor);
        } else if (item.getRecordType() == 2) { // 导入记录
            if (item.getFileType() != 1) { // 录音导入
                tvType.setText("录音转写");
                tvTypeColor = Color.parseColor("#9DCF8F");
                tvType.setTextColor(tvTypeColor);
            } else { //  音频
                tvType.setText("音频导入");
                tvTypeColor = Color.parseColor("#9A9CEE");
                tvType.setTextColor(tvTypeColor);
            }
        } else if (item.getRecordType() == 3) { // 语音速记
            tvType.setText("语音速记");
            tvTypeColor = Color.parseColor("#84C9F3");
            tvType.setTextColor(tvTypeColor);
        }

        TextView tvOwner = (TextView) helper.getView(R.id.tvOwner);
        // The owner line is shown by default and hidden only when the record is neither a
        // proofreader copy nor an edit assignment.
        tvOwner.setVisibility(View.VISIBLE);
        if (item.isProofreader()) {
            // 协同校对同事分发的
            SpannableString sp;
            if (item.isStatusFlag()) {
                StringBuilder builder = new StringBuilder();
                builder.append("由");
                String user = item.getOwner();
                builder.append(user);
                builder.append("分派的任务 ");
                String field = "已完成";
                builder.append(field);
                String content = builder.toString();

                // Spans are placed by indexOf from the start: owner "ab" yields "由ab分派的任务 已完成",
                // with the owner span at 1..3 in black and the status span at 9..12.
                int userIndex = StringsKt.indexOf(content, user, 0, false);
                int fieldIndex = StringsKt.indexOf(content, field, 0, false);
                sp = new SpannableString(content);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF000000")), userIndex, userIndex + item.getOwner().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_ast_dispatch_finished)), fieldIndex, fieldIndex + field.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append("由");
                String user = item.getOwner();
                builder.append(user);
                builder.append("分派的任务 ");
                String field = "未完成";
                builder.append(field);
                String content = builder.toString();

                int userIndex = StringsKt.indexOf(content, user, 0, false);
                int fieldIndex = StringsKt.indexOf(content, field, 0, false);
                sp = new SpannableString(content);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF000000")), userIndex, userIndex + item.getOwner().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The unfinished status uses #467BFF instead of the finished color resource.
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#467BFF")), fieldIndex, fieldIndex + field.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvOwner.setText(sp);
        } else if (item.isEditFlag()) { // 分派别人
            SpannableString sp;
            // Assignments to others show "已分派 " followed by the status; the status span starts at
            // index 4 and covers 3 characters.
            if (item.isEditDelFlag()) {
                StringBuilder builder = new StringBuilder();
                String fieldSp = "已完成";
                builder.append("已分派 ");
                builder.append(fieldSp);
                String content = builder.toString();

                int fieldIndex = StringsKt.indexOf(content, fieldSp, 0, false);
                sp = new SpannableString(content);
                sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_ast_dispatch_finished)), fieldIndex, fieldIndex + fieldSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                StringBuilder builder = new StringBuilder();
                String fieldSp = "未完成";
                builder.append("已分派 ");
                builder.append(fieldSp);
                String content = builder.toString();

                int fieldIndex = StringsKt.indexOf(content, fieldSp, 0, false);
                sp = new SpannableString(content);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#467BFF")), fieldIndex, fieldIndex + fieldSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvOwner.setText(sp);
        } else {
            tvOwner.setVisibility(View.GONE);
        }

        AppUtils.isFeatureA();
    }

    public final void setLeftDrawable(TextView tvImport, int resId) {
        // Bounds are set explicitly because setCompoundDrawables draws the drawable at its own
        // bounds; the other three sides are cleared.
        Drawable drawable = mContext.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvImport.setCompoundDrawables(drawable, null, null, null);
    }

}
