/*
 * Picks a waveform source for an audio file and reports the idle-line width. It looks first for a
 * .wave file in a directory keyed by AudioUtil.getFileKey, then for one named after the file under
 * "temp". Either one is loaded asynchronously through loadWaveFile. When neither exists, it reads
 * the duration with a fallback and asks for an idle centre line.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.DecodePcmResult;

import io.reactivex.functions.Function;

import java.io.File;

public final class DecodeFunction implements Function {

    private final ImportAudioPresenter presenter;
    private final File file;
    private final long fallbackDuration;

    public DecodeFunction(ImportAudioPresenter importAudioPresenter, File file, long duration) {
        presenter = importAudioPresenter;
        this.file = file;
        fallbackDuration = duration;
    }

    @Override
    public Object apply(Object o) {
        boolean needDrawCenterLine = false;
        if (file.exists()) {
            File waveFile = new File(StoragePaths.getWaveDir() + File.separator + AudioUtil.getFileKey(file.getAbsolutePath()) + File.separator + AudioUtil.getFileKey(file.getAbsolutePath()) + ".wave");
            if (waveFile.exists()) {
                ImportAudioPresenter.loadWaveFile(presenter, waveFile.getAbsolutePath());
            } else if (new File(StoragePaths.getWaveDir() + File.separator + "temp" + File.separator + file.getName() + ".wave").exists()) {
                ImportAudioPresenter.loadWaveFile(presenter, StoragePaths.getWaveDir() + File.separator + "temp" + File.separator + file.getName() + ".wave");
            } else {
                needDrawCenterLine = true;
                presenter.duration = AudioUtil.getDuration(file.getAbsolutePath());
                presenter.duration = presenter.duration <= 0 ? fallbackDuration : presenter.duration;
            }
        } else {
            presenter.duration = AudioUtil.getDuration(file.getAbsolutePath());
            presenter.duration = presenter.duration <= 0 ? fallbackDuration : presenter.duration;
        }
        // Example: a duration of 10000 gives a width of 400. When a wave file was found, duration
        // is not set here, so its earlier value is used.
        int wave = (int) (presenter.duration / 25L);
        return new DecodePcmResult(wave, needDrawCenterLine);
    }
}
