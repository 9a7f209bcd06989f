/*
 * Entry screen with six buttons, plus the import path for shared audio. initData wires every id in
 * ENTRIES to onClick and, on a fresh start, hands the launch intent to importShared; onNewIntent
 * does the same for intents delivered to a running instance. importShared picks one Uri and passes
 * it to AudioImporter with this activity as the Callback2. onComplete or onError then reports the
 * result.
 */
package com.evledex.asrsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.ui.audiopicker.ui.LocalAudioFilePickerImportGuideActivity;
import com.evledex.asrsdk.ui.voicequickinput.VoiceQuickInputActivity;
import com.evledex.asrsdk.utils.AppGotoUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import ixbevio.BaseCommonActivity;
import unnamed.AudioImporter;
import unnamed.Callback2;
import unnamed.ImportSuccessEvent;
import unnamed.ToastUtil;

/**
 * Home of the speech SDK: opens its functions, and imports the audio another app shares to it
 * (intent data or clip data) or that a host names by path (extra "path").
 */
public class AstMainActivity extends BaseCommonActivity implements View.OnClickListener, Callback2 {

    public static final class Launcher {
        public static void startAstMain(Context context) {
            Intent intent = new Intent(context, AstMainActivity.class);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        /** Opens a record in the screen for its type: 1 real-time, 2 imported, 3 shorthand note. */
        public static void openByRecordType(Activity activity, int position, ConvertRecordEntity record) {
            switch (record.getRecordType()) {
                case 1:
                    AppGotoUtil.gotoAstResultActivity(activity, record, position);
                    break;
                case 2:
                    AppGotoUtil.gotoImportAudioDetailActivity(activity, record, position, false);
                    break;
                case 3:
                    VoiceQuickInputActivity.Companion.start(activity, record.getId());
                    break;
                default:
                    // Any other type, including 0, opens the audio translate detail screen by
                    // record id.
                    AppGotoUtil.gotoAudioTranslateDetailActivity(activity, record.getId(), record);
            }
        }
    }

    /**
     * initData makes this activity the click listener for each id here, so onClick needs a
     * matching branch for every entry.
     */
    private static final int[] ENTRIES = {R.id.tv_main_realtime, R.id.tv_main_record, R.id.tv_main_import,
            R.id.tv_main_quick, R.id.tv_main_list, R.id.tv_main_hotword};

    private boolean restored;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate. A recreated activity has a saved state, so it does not import
        // the launch intent a second time.
        restored = savedInstanceState != null;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.asrsdk_ui_activity_ast_main;
    }

    @Override
    public void initData() {
        setTitle("你说我记");
        for (int id : ENTRIES) {
            findViewById(id).setOnClickListener(this);
        }
        if (!restored) {
            importShared(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        importShared(intent);
    }

    private void importShared(Intent intent) {
        Uri uri = null;
        // Only one source is used, in this order: the path extra, then the intent data, then the
        // first clip item. For example, an intent with both a path and data imports the path.
        String path = intent.getStringExtra("path");
        if (!TextUtils.isEmpty(path)) {
            uri = Uri.fromFile(new File(path));
        } else if (intent.getData() != null) {
            uri = intent.getData();
        } else if (intent.getClipData() != null && intent.getClipData().getItemCount() > 0) {
            uri = intent.getClipData().getItemAt(0).getUri();
        }
        // An intent with none of these sources, such as a plain launch, imports nothing.
        if (uri != null) {
            AudioImporter.importAudio(this, uri, this);
        }
    }

    @Override
    public void onComplete() {
        ToastUtil.showToast("导入成功,请查看最新记录", Gravity.CENTER);
        // The event tells subscribers that an import finished; then the record list opens with
        // argument 1.
        EventBus.getDefault().post(new ImportSuccessEvent());
        AppGotoUtil.gotoAstListActivity(this, 1);
    }

    @Override
    public void onError(Throwable e) {
        // Shows the exception's message, or a fixed text when the message is null or empty.
        ToastUtil.showToast(TextUtils.isEmpty(e.getMessage()) ? "导入失败，请稍后再试" : e.getMessage(), Gravity.CENTER);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_main_realtime) {
            AppGotoUtil.gotoTranscription(0);
        } else if (id == R.id.tv_main_record) {
            AppGotoUtil.gotoTranscription(1);
        } else if (id == R.id.tv_main_import) {
            startActivity(new Intent(this, LocalAudioFilePickerImportGuideActivity.class));
        } else if (id == R.id.tv_main_quick) {
            VoiceQuickInputActivity.Companion.start(this, null);
        } else if (id == R.id.tv_main_list) {
            AppGotoUtil.gotoAstListActivity(this, 0);
        } else if (id == R.id.tv_main_hotword) {
            AstSuggestActivity.startActivity(this);
        }
    }
}
