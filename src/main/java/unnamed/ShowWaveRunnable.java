/*
 * UI-thread runnable that wraps the presenter's current waveData in a VolumeData with index
 * waveCount and volume 127 and passes it to the view.
 */
package unnamed;

public final class ShowWaveRunnable implements Runnable {
    private final LoadAudioFunction loadAudioFunction;

    public ShowWaveRunnable(LoadAudioFunction loadAudioFunction) {
        this.loadAudioFunction = loadAudioFunction;
    }

    @Override
    public void run() {
        VolumeData datas1 = new VolumeData(0, loadAudioFunction.presenter.waveData);
        datas1.index = loadAudioFunction.presenter.waveCount;
        datas1.volume = 127;
        loadAudioFunction.presenter.view.setWaveData(datas1);
    }
}
