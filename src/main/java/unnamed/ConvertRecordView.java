/*
 * View contract for a list of conversion records: it shows, appends or updates records, reports an
 * error message and supplies a file path.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import java.util.List;

public interface ConvertRecordView extends AstView{
    void showError(String message);

    void showRecords(List<ConvertRecordEntity> convertRecordList);

    void appendRecords(List<? extends ConvertRecordEntity> convertRecordList);

    void updateRecords(List<? extends ConvertRecordEntity> convertRecordList);

    String getFilePath();
}
