/*
 * Comparator that MergeRecordsFunction uses to sort records by creation time.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import java.util.Comparator;

// Orders records newest first
public final class CreateTimeComparator implements Comparator<ConvertRecordEntity> {
    public CreateTimeComparator(MergeRecordsFunction mergeRecordsFunction) {
    }

    @Override
    public final int compare(ConvertRecordEntity convertRecordEntity, ConvertRecordEntity convertRecordEntity2) {
        // With creation times 100 and 200, the difference is 100 and the method returns 1, so the
        // older record sorts after the newer one. Returning only the sign avoids narrowing the
        // long difference to int.
        long createTimeLong = convertRecordEntity2.getCreateTimeLong() - convertRecordEntity.getCreateTimeLong();
        if (createTimeLong > 0) {
            return 1;
        }
        return createTimeLong < 0 ? -1 : 0;
    }
}
