/*
 * Orders ConvertRecordEntity objects by passing every comparison to
 * RecordPresenter2.compareRecords; the shared INSTANCE holds no state, so one comparator serves
 * all sorts.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import java.util.Comparator;

/**
 * 转写记录排序
 */
public final class ConvertRecordComparator implements Comparator<ConvertRecordEntity> {

    public static final ConvertRecordComparator INSTANCE = new ConvertRecordComparator();


    @Override
    public int compare(ConvertRecordEntity o1, ConvertRecordEntity o2) {
        return RecordPresenter2.compareRecords(o1, o2);
    }
}
