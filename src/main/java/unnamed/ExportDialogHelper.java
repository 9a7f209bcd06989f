/*
 * Shows a two-item choice menu for exporting text or audio. The caller fills a fresh
 * CallbackHolder through resultBuilder before the dialog appears, and each selection is routed to
 * that holder.
 */
package unnamed;

import android.app.Activity;

import com.evledex.asrsdk.bean.ast.IconItem;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * 对话框产生一个回调 {导出文字 导出音频}
 */
public final class ExportDialogHelper {
    public static final ExportDialogHelper INSTANCE = new ExportDialogHelper();
    public static void showExportDialog(Activity activity, Function1<? super CallbackHolder, Unit> resultBuilder) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(resultBuilder, "resultBuilder");
        CallbackHolder callbackHolder = new CallbackHolder();
        resultBuilder.invoke(callbackHolder);

        List<IconItem> iconItems = CollectionsKt.listOf(new IconItem[]{new IconItem(1, "导出文字"), new IconItem(2, "导出音频")});
        ChoiceMenuDialog choiceMenuDialog = new ChoiceMenuDialog(activity, iconItems);
        // The lambda captures this call's holder, so each shown dialog reports to its own
        // callbacks.
        choiceMenuDialog.itemClickListener = item -> onItemSelected(callbackHolder, item);
        choiceMenuDialog.show();
    }

    public static final boolean onItemSelected(CallbackHolder listener, IconItem it) {
        Intrinsics.checkNotNullParameter(listener, "$listener");
        (it.getId() == 1 ? listener.onShow : listener.onHide).invoke();
        return true;
    }

}
