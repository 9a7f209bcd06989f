/*
 * Listens to AudioProgressView scrolls and calls seekToScrollPosition on AstResultActivity, using
 * the activity's lastSeekTick as the shared throttle clock.
 */
package com.evledex.asrsdk.ui;

import com.evledex.asrsdk.widget.AudioProgressView;

/**
 * Turns wave scrolling into seeks on the result screen's player.
 */
public final class ProgressScrollListener2 implements AudioProgressView.ScrollListener {

    private final AstResultActivity activity;

    public ProgressScrollListener2(AstResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll() {
        long now = System.currentTimeMillis();
        // While paused, seeks at most once per 100 ms during a scroll.
        if (!activity.mediaPlayer.isPlaying() && now - activity.lastSeekTick > 100) {
            // For example, with scroll events 50 ms and 120 ms after the last seek, only the
            // second one seeks. While audio is playing, scrolling never seeks.
            AstResultActivity.seekToScrollPosition(activity);
            // A fresh time is taken after the seek, so the 100 ms gap counts from when the seek
            // ends.
            activity.lastSeekTick = System.currentTimeMillis();
        }
    }

    @Override
    public final void onScrollStopped() {
        // Always seeks once when scrolling stops.
        AstResultActivity.seekToScrollPosition(activity);
    }
}
