package unnamed;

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
}
