/*
 * Ties the list fragment's back control to its host: an EventBus page-switch event goes out first,
 * and then the activity runs its own back-press handling.
 */
package ixbevio;

import android.view.View;

import com.evledex.asrsdk.ui.AstListActivity;

import unnamed.PageSwitchEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * Posts a page switch to page 1, then closes the host. The host must be an AstListActivity for the
 * cast to hold.
 */
public final class BackClickListener2 implements View.OnClickListener {
    /**
     * Only getActivity() is read from it, and only at click time, so the fragment must still be
     * attached when the tap arrives.
     */
    private final AstListFragment2 fragment;

    public BackClickListener2(AstListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        //点出界面回去
        PageSwitchEvent spe = new PageSwitchEvent();
        spe.position = 1;
        // EventBus.getDefault() is the process-wide bus, so every registered PageSwitchEvent
        // subscriber receives this event.
        EventBus.getDefault().post(spe);
        ((AstListActivity) fragment.getActivity()).onBackPressed();
    }
}
