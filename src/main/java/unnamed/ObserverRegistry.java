/*
 * Keeps the data set observers registered through the spinner adapter bridge, creating the list
 * only on first registration.
 */
package unnamed;

import android.database.DataSetObserver;

import java.util.LinkedList;
import java.util.List;

public abstract class ObserverRegistry implements SpinnerAdapterBridge {

	public List<DataSetObserver> observers;

	@Override
	public final void unregisterObserver(DataSetObserver observer) {
		// Unregistering before any registration does nothing; a duplicate registration is stored
		// twice and removed one entry at a time.
		if (observers != null) {
			observers.remove(observer);
		}
	}

	@Override
	public final void registerObserver(DataSetObserver observer) {
		if (observers == null) {
			observers = new LinkedList<>();
		}
		observers.add(observer);
	}

}
