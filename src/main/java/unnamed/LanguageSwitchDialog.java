/*
 * Wraps a ChoiceMenuDialog holding two items with ids 1 and 2, and turns the id of the tapped item
 * into a listener call.
 */
package unnamed;

import android.content.Context;

import com.evledex.asrsdk.bean.ast.IconItem;

import java.util.Arrays;

/**
 * Menu choosing the recognition language: Chinese or English.
 */
public final class LanguageSwitchDialog {
    public interface OnLanguageSelected {
        void onChinese();

        void onEnglish();
    }

    public OnLanguageSelected listener;
    private final ChoiceMenuDialog menu;

    public LanguageSwitchDialog(Context context) {
        menu = new ChoiceMenuDialog(context, Arrays.asList(new IconItem(1, "中文"), new IconItem(2, "英文")));
        // Any id other than 2 counts as Chinese. listener is read at click time, so it may be set
        // after construction or left null.
        menu.itemClickListener = item -> {
            if (listener != null) {
                if (item.getId() == 2) listener.onEnglish();
                else listener.onChinese();
            }
            return true;
        };
    }

    public void show() {
        menu.show();
    }
}
