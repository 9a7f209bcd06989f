/*
 * One call delivers both outcomes together, completed records first and failed records second. The
 * wildcard lists accept any subtype of ConvertRecordEntity.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import java.util.List;

/**
 * Told by AsrRecordManager how the records it polls have ended.
 */
public interface PendingCallback {
    void onResult(List<? extends ConvertRecordEntity> translateCompleteAudioList,
                  List<? extends ConvertRecordEntity> translateFailAudioList);
}
