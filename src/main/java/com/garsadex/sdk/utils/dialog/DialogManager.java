/*
 * One shared instance keeps two lists: dialogs now showing, in the order they were admitted, and
 * dialogs queued. Callers ask checkShowEnable before showing a dialog and call onDismiss after it
 * closes. Both methods lock the instance while they change the lists.
 */
package com.garsadex.sdk.utils.dialog;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets a dialog show at once when no dialog is showing or it weighs more than the top one;
 * otherwise it waits, and the heaviest waiting dialog (the earliest of equals) shows when the last
 * showing one is dismissed.
 */
public class DialogManager {
    /**
     * Created eagerly when the class loads, so every caller shares the same two lists.
     */
    private static final DialogManager INSTANCE = new DialogManager();
    private final List<IDialog> showing = new ArrayList<>();
    private final List<IDialog> waiting = new ArrayList<>();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return true when the dialog may show now; false when it waits or the activity is finishing
     */
    public synchronized boolean checkShowEnable(Activity activity, IDialog dialog) {
        if (activity.isFinishing()) {
            return false;
        }
        // The weight is compared only with the most recently admitted dialog. A tie queues the
        // dialog, so HIGH over HIGH waits. Enum order gives LOW < MEDIA < HIGH.
        if (showing.isEmpty() || dialog.getWeight().compareTo(showing.get(showing.size() - 1).getWeight()) > 0) {
            showing.add(dialog);
            return true;
        }
        // A false result means the caller must not show the dialog now; onDismiss later shows it
        // through showIDialog.
        waiting.add(dialog);
        return false;
    }

    public void onDismiss(IDialog dialog) {
        IDialog next = null;
        synchronized (this) {
            // Removing a dialog that is not in the list changes nothing, but if the list is then
            // empty a queued dialog is still promoted.
            showing.remove(dialog);
            if (showing.isEmpty()) {
                // The strict > keeps the earliest of equal weights. For example, a queue of [MEDIA
                // a, HIGH b, HIGH c] picks b.
                for (IDialog candidate : waiting) {
                    if (next == null || candidate.getWeight().compareTo(next.getWeight()) > 0) {
                        next = candidate;
                    }
                }
                if (next != null) {
                    waiting.remove(next);
                    showing.add(next);
                }
            }
        }
        // showIDialog runs outside the lock, after the lists are updated, so the dialog already
        // counts as showing while its code runs.
        if (next != null) {
            next.showIDialog();
        }
    }
}
