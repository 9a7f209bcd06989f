/*
 * Pipeline step that downsamples its stored audio bytes with the presenter's encoder and writes
 * them to temp/<fileName>.wave in the wave directory. It then returns the incoming String
 * unchanged, and a non-String input fails the cast.
 */
package unnamed;

import io.reactivex.functions.Function;

import java.io.File;

public final class WaveFileWriter implements Function {
   public final AsrPresenter presenter;
   public final byte[] audioData;
   public final String fileName;

   @Override
   public final Object apply(Object input) {
      String result = (String) input;
      AudioUtil.writeAudio(presenter.encoder.downsample(this.audioData), new File(StoragePaths.getWaveDir() + File.separator + "temp" + File.separator + this.fileName + ".wave"));
      return result;
   }

   public WaveFileWriter(AsrPresenter presenter, byte[] audioData, String fileName) {
      this.presenter = presenter;
      this.audioData = audioData;
      this.fileName = fileName;
   }
}
