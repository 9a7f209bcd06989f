package com.evledex.asrsdk.ui;

import com.evledex.asrsdk.widget.AudioProgressView;

public final class AstResultActivity2$4 implements AudioProgressView.ScrollListener {

    public final AstResultActivity2 act;

    public AstResultActivity2$4(AstResultActivity2 activity) {
        this.act = activity;
    }

    @Override
    public final void onScroll() {
        // While idle, drag seeks are throttled to one every 100 ms. During playback only the stop
        // event seeks.
        if (!act.player.isPlaying() && System.currentTimeMillis() - AstResultActivity2.getLastProgressTime(act) > 100L) {
            AstResultActivity2.onProgressDragged(act);
            AstResultActivity2.setLastProgressTime(act, System.currentTimeMillis());
        }
    }

    @Override
    public final void onScrollStopped() {
        // The final position always applies when scrolling stops, even inside the throttle window.
        AstResultActivity2.onProgressDragged(act);
    }

}
