package unnamed;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

/**
 * Abstract presenter for convert-record views.
 */
public abstract class BaseAstPresenter extends RecordPresenter2<ConvertRecordView> {
    public abstract void refresh();

    public BaseAstPresenter(ConvertRecordView view) {
        super(view);
    }

    public abstract void showText(String text);

    public abstract void updateStatus(boolean z, int resIconColor);

    /** The list has cleared the record's new mark: the server is told it was read. */
    public void markNewFlag(ConvertRecordEntity entity) {
        execute(ApiUtil.getService().markRecordRead(entity.getId(), "1"), null, null);
    }
}
