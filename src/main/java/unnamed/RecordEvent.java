/*
 * Event carrying a RecordAudioRequest. The second constructor builds one from a
 * ConvertRecordEntity, copying its id, app file id, name and status.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

/**
 * 录音记录状态更新
 */
public final class RecordEvent {
    public final RecordAudioRequest record;

    public RecordEvent(RecordAudioRequest record) {
        this.record = record;
    }

    public RecordEvent(ConvertRecordEntity entity) {
        record = new RecordAudioRequest();
        record.setId(entity.getId());
        record.setAppFileID(entity.getAppFileID());
        record.setVoiceName(entity.getVoiceName());
        record.setVoiceStatus(entity.getVoiceStatus());
        // A target language of 0 is not copied, so the request keeps its own default value then.
        if (entity.getTargeLan() != 0) {
            record.setTargeLan(entity.getTargeLan());
        }
    }
}
