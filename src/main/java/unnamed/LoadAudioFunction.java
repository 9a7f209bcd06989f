/*
 * Loads audio of non-zero file type. It sets the presenter's duration, falling back to the
 * caller's value, clears waveData, sets waveCount and posts the current wave to the view. Without
 * a finished wave file, it shows the temp file's wave, starts asynchronous generation through
 * presenter.waveListener and a five-second poll that redraws waveData. The listener ends the poll
 * when the file is ready. With a finished file, it loads that file through loadWaveByPath.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public final class LoadAudioFunction implements Function {

    public final ImportAudioPresenter presenter;
    public final File file;
    public final long fallbackDuration;

    public LoadAudioFunction(ImportAudioPresenter importAudioPresenter, File f, long currentDuration) {
        presenter = importAudioPresenter;
        file = f;
        fallbackDuration = currentDuration;
    }

    @Override
    public Object apply(Object o) {
        presenter.duration = AudioUtil.getDuration(file.getAbsolutePath());
        presenter.duration = presenter.duration <= 0 ? fallbackDuration : presenter.duration;
        if (file.exists()) {
            presenter.waveData.clear();
            File waveFile = WaveCacheManager.getWaveFile(file.getAbsolutePath(), presenter.appFileId);
            VolumeData datas1;
            presenter.waveCount = (int) WaveCacheManager.getAudioDuration(file.getAbsolutePath());
            presenter.view.runOnUiThread(new ShowWaveRunnable(this));

            if (!waveFile.exists()) {
                //  生成波形
                datas1 = FileTypeUtils.readWave(WaveCacheManager.getTempFile(file.getAbsolutePath(), presenter.appFileId).getAbsolutePath());
                // The temp wave is stamped with waveCount and volume 127 and its samples join
                // waveData, so later poll ticks include them.
                datas1.index = presenter.waveCount;
                presenter.waveData.addAll(datas1.volumes);
                datas1.volume = 127;
                presenter.view.runOnUiThread(new ShowWaveUpdateRunnable(this, datas1));
                WaveCacheManager.loadWaveAsync(file.getAbsolutePath(), presenter.appFileId, presenter.waveListener);
                // 每 5 秒刷新一次波形
                presenter.pollDisposable = Observable.interval(0, 5, TimeUnit.SECONDS)
                        .map(new WaveTickFunction(presenter))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new WaveConsumer(presenter), new ErrorConsumer(presenter));
            } else ImportAudioPresenter.loadWaveByPath(presenter, waveFile.getAbsolutePath());
        }
        // Rx map rejects null, so a placeholder value is returned; loadAudioFile gives no handler
        // for it.
        return false;
    }
}
