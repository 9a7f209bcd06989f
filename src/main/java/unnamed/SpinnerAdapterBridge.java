/*
 * Declares the adapter calls a spinner needs: the item count, views for the closed and drop-down
 * states, and registration of data-set observers.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface SpinnerAdapterBridge {
    View getDropDownView(int position, View convertView, ViewGroup parent);

    void registerObserver(DataSetObserver observer);

    void unregisterObserver(DataSetObserver observer);

    int getCount();

    View getView(View convertView, ViewGroup parent);
}
