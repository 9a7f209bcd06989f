/*
 * Event carrying newly added transcription records in a public, mutable list that stays null until
 * it is set.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import java.util.List;

/**
 * 新增的转写记录
 */
public final class ConvertUpdateEvent {
    public List<ConvertRecordEntity> list;
}
