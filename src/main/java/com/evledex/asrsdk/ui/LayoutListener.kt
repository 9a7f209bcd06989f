/*
 * Once the waveform container first has a non-zero width, gives the wave view left and right
 * margins of half that width and a height of 50 dp, so that any point of the audio can scroll to
 * the container's centre.
 */
package com.evledex.asrsdk.ui

import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.evledex.asrsdk.R
import com.evledex.asrsdk.widget.AsrWaveView
import com.evledex.asrsdk.widget.AudioProgressView
import unnamed.DisplayUtil

internal class LayoutListener(private val activity: AudioTranslateDetailActivity) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (activity.findViewById<AudioProgressView>(R.id.layout_pcm_wave).width != 0) {
            // Removing itself makes the margin setup run only once, after a layout that has a real
            // width.
            activity.findViewById<AudioProgressView>(R.id.layout_pcm_wave).getViewTreeObserver()
                .removeOnGlobalLayoutListener(this)
            val params: ViewGroup.MarginLayoutParams =
                (activity.findViewById<AsrWaveView>(R.id.pcm_wave_view)
                    .getLayoutParams() as ViewGroup.MarginLayoutParams)
            params.rightMargin =
                activity.findViewById<AudioProgressView>(R.id.layout_pcm_wave).width / 2
            params.leftMargin =
                activity.findViewById<AudioProgressView>(R.id.layout_pcm_wave).width / 2
            params.height = DisplayUtil.dpToPxRounded(50f)
            activity.findViewById<AsrWaveView>(R.id.pcm_wave_view).layoutParams = params
        }
    }
}
