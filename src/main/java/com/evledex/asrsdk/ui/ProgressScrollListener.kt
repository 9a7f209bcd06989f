package com.evledex.asrsdk.ui

import com.evledex.asrsdk.widget.AudioProgressView

/**
 * Seeks on each scroll only while playback is paused, and always seeks once the scroll stops.
 */
internal class ProgressScrollListener(private val activity: AudioTranslateDetailActivity) : AudioProgressView.ScrollListener {

    override fun onScroll() {
        if (!activity.mediaPlayer.isPlaying) {
            activity.syncPlaybackPosition()
        }
    }

    override fun onScrollStopped() {
        activity.syncPlaybackPosition()
    }
}
