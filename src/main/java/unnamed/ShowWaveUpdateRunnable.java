/*
 * Runnable that hands one prepared VolumeData to the view's setWaveData when run;
 * LoadAudioFunction posts it with runOnUiThread.
 */
package unnamed;

public final class ShowWaveUpdateRunnable implements Runnable {
    private final LoadAudioFunction loadAudioFunction;
    private final VolumeData finalWaveData;

    public ShowWaveUpdateRunnable(LoadAudioFunction loadAudioFunction, VolumeData data) {
        this.loadAudioFunction = loadAudioFunction;
        finalWaveData = data;
    }

    @Override
    public void run() {
        loadAudioFunction.presenter.view.setWaveData(finalWaveData);
    }
}
