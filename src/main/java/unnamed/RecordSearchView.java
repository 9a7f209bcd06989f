/*
 * Callbacks for the picker: no records, the first list, later updates, load errors and refused
 * storage permission, plus its Context.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/** The local audio picker, as RecordSearchPresenter drives it. */
public interface RecordSearchView {
    Context getContext();

    void onNoRecords();

    void onRecordsLoaded(List<ListItem> list);

    void onRecordsUpdated(List<ListItem> list);

    void onError(Throwable throwable);

    void onStoragePermissionDenied();
}
