/*
 * Ignores the emitted value and posts the work to the content view. The posted code marks the text
 * ready and shows the filtered or plain text according to the activity's own filterEnabled flag,
 * not the presenter's. It then hides the tip and attaches a scroll listener to the progress view.
 */
package unnamed;

import android.text.SpannableString;
import android.widget.TextView;

import com.evledex.asrsdk.ui.ProgressScrollListener2;

import io.reactivex.functions.Consumer;

// Display recognition result
public final class TextUpdateConsumer implements Consumer<Object> {
    public final ResultPresenter presenter;

    public TextUpdateConsumer(ResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object result) {
        presenter.activity.contentText.post(new Runnable() {
            @Override
            public final void run() {
                presenter.textReady = true;

                if (presenter.activity.filterEnabled) {
                    // The SPANNABLE buffer type lets spans be added to the shown text later
                    // without setting the text again.
                    presenter.activity.contentText.setText(new SpannableString(presenter.filteredText.toString()), TextView.BufferType.SPANNABLE);
                } else {
                    presenter.activity.contentText.setText(new SpannableString(presenter.plainText.toString()), TextView.BufferType.SPANNABLE);
                }
                presenter.activity.hideTip();

                presenter.activity.progressView.setScrollChangeListener(new ProgressScrollListener2(presenter.activity));
            }
        });
    }
}
