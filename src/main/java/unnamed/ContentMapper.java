/*
 * Maps a wave file path to the VolumeData parsed from it, as a step in an RxJava map.
 */
package unnamed;

import io.reactivex.functions.Function;

/**
 * 把波形文件路径解析成波形数据。
 */
public final class ContentMapper implements Function<String, VolumeData> {

    public ContentMapper(RecordPresenter presenter) {
    }

    @Override
    public VolumeData apply(String data) {
        return FileTypeUtils.parseVolumes(data);
    }
}
