/*
 * Receives the filtered search list on the main thread and puts it into the picker's search pane.
 * It keeps the keyword of its own request and applies results only while that still equals
 * picker.searchKeyword, so a response for an older search is ignored. Its subscription is
 * registered through ContactPickerView.addDisposable, and errors show a toast and the search error
 * page.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kingja.loadsir.core.LoadService;
import com.evledex.asrsdk.R;

import io.reactivex.disposables.Disposable;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * 搜索结果的回调
 */
public final class SearchResultObserver implements ResultCallback {
    public final ContactPickerView picker;
    public final String keyword;

    public SearchResultObserver(ContactPickerView contactPickerView, String str) {
        this.picker = contactPickerView;
        this.keyword = str;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onNext(Object o) {
        List t = (List) o;
        Intrinsics.checkNotNullParameter(t, "value");
        // Example: searching "a" and then "ab" means that when the result for "a" arrives,
        // searchKeyword is "ab", so the result for "a" is ignored.
        if (Intrinsics.areEqual(picker.searchKeyword, keyword)) {
            // An empty result shows a not-found message in blue inside the footer; any other
            // result hides the footer.
            if (t.isEmpty()) {
                picker.matchedCountText.setText("找不到该用户，请检查您输入的名字是否有误");
                TextView textView = picker.matchedCountText;
                Context context = picker.rootView.getContext();
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_blue_7FFF));
                picker.footerView.setVisibility(View.VISIBLE);
            } else {
                picker.footerView.setVisibility(View.GONE);
            }
            picker.searchAdapter.setData(t);
            LoadService service = picker.searchService;
            if (service == null) {
                Intrinsics.throwUninitializedPropertyAccessException("searchService");
                throw null;
            }
            service.showSuccess();
        }
    }

    @Override
    public final void onSubscribe(Disposable d) {
        Intrinsics.checkNotNullParameter(d, "d");
        ContactPickerView.addDisposable(picker, d);
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(String message) {
        ToastUtil.showBottomToast(message);
        LoadService service = picker.searchService;
        if (service == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchService");
            throw null;
        }
        service.showCallback(ErrorCallback.class);
    }
}
