/*
 * Implements DispatchDialog.ExtraCallback for the given AstResultActivity2, keeping a reference to
 * it.
 */
package unnamed;

import com.evledex.asrsdk.ui.AstResultActivity2;

public final class ResultActivityListener implements DispatchDialog.ExtraCallback {
    public final AstResultActivity2 activity;

    public ResultActivityListener(AstResultActivity2 activity) {
        this.activity = activity;
    }
}
