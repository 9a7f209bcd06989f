/*
 * Maps a numeric state to the visibility of up to three views in a BaseViewHolder; subclasses
 * supply the layout and view ids, and a tertiary id of 0 means there is no third view.
 */
package unnamed;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import ixbevio.BaseViewHolder;

public abstract class VisibilityStateHandler {

    public int state;

    public boolean forceVisible;


    public VisibilityStateHandler() {

        // State 1 hides all three views.
        this.state = 1;
    }

    public final void applyState(BaseViewHolder helper) {
        // State 2 shows only the primary view, 3 only the secondary, 4 only the tertiary and 1
        // none; any other value leaves the views unchanged.
        switch (this.state) {
            case 2:
                this.setPrimaryVisibility(helper, true);
                this.setSecondaryVisibility(helper, false);
                this.setTertiaryVisibility(helper, false);
                break;
            case 3:
                this.setPrimaryVisibility(helper, false);
                this.setSecondaryVisibility(helper, true);
                this.setTertiaryVisibility(helper, false);
                break;
            case 4:
                this.setPrimaryVisibility(helper, false);
                this.setSecondaryVisibility(helper, false);
                this.setTertiaryVisibility(helper, true);
            // State 4 falls through to here and stops, so the fall-through adds nothing.
            default:
                break;
            case 1:
                this.setPrimaryVisibility(helper, false);
                this.setSecondaryVisibility(helper, false);
                this.setTertiaryVisibility(helper, false);
        }
    }

    public final void setPrimaryVisibility(BaseViewHolder helper, boolean isVisible) {
        helper.setVisible(this.getPrimaryId(), isVisible);
    }

    public final void setSecondaryVisibility(BaseViewHolder helper, boolean isVisible) {
        helper.setVisible(this.getSecondaryId(), isVisible);
    }

    public final void setTertiaryVisibility(BaseViewHolder helper, boolean isVisible) {
        // An id of 0 is skipped, so handlers without a third view never pass 0 to setVisible.
        if (this.getTertiaryId() != 0) {
            helper.setVisible(this.getTertiaryId(), isVisible);
        }
    }

    public final boolean isAlwaysVisible() {
        // True when there is no tertiary view or forceVisible is set.
        return (this.getTertiaryId() == 0) || this.forceVisible;
    }

    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    public abstract int getPrimaryId();

    @IdRes
    public abstract int getSecondaryId();

    @IdRes
    public abstract int getTertiaryId();
}
