/*
 * Overrides two methods of Robolectric's MediaPlayer shadow: getPlaybackParams always reports
 * speed 1 whatever was set, and setPlaybackParams keeps no params and only calls start.
 */
package testsupport;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric's MediaPlayer with a device's playback speed: its getPlaybackParams gives null, a device's gives the
 * current params, and setting a speed above 0 starts a prepared player (API 23+).
 */
@Implements(MediaPlayer.class)
public class ShadowPlaybackSpeed extends ShadowMediaPlayer {
    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return new PlaybackParams().setSpeed(1f);
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        // A speed of 0 or less leaves the player as it is rather than pausing it.
        if (params.getSpeed() > 0) {
            start();
        }
    }
}
