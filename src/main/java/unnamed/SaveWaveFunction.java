/*
 * Rx step that, as a side effect, downsamples bytes through manager.encode and writes the result
 * to getWaveDir()/temp/<fileName>.wave, then passes its input on unchanged. When delete is set,
 * processRecord copies from this temp layout.
 */
package unnamed;

import io.reactivex.functions.Function;

import java.io.File;

public final class SaveWaveFunction implements Function {
    public final AudioRecordManager manager;
    public final byte[] bytes;
    public final String fileName;

    public SaveWaveFunction(AudioRecordManager manager, byte[] bytes, String fileName) {
        this.manager = manager;
        this.bytes = bytes;
        this.fileName = fileName;
    }

    @Override
    public Object apply(Object o) {
        byte[] encoded = manager.encode(bytes);
        String path = StoragePaths.getWaveDir() + File.separator + "temp" + File.separator + fileName + ".wave";
        File file = new File(path);
        AudioUtil.saveBytes(encoded, file);
        return o;
    }
}
