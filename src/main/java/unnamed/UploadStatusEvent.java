/*
 * Both fields are final, so the list position and the record stay paired as posted.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

/**
 * 导入音频上传状态变化
 */
public final class UploadStatusEvent {
    public final int position;
    public final ConvertRecordEntity convertRecordEntity;

    public UploadStatusEvent(int position, ConvertRecordEntity convertRecordEntity) {
        this.position = position;
        this.convertRecordEntity = convertRecordEntity;
    }
}
