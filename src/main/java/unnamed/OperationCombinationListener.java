/*
 * Each callback receives the combination concerned, and an implementer must handle both outcomes.
 */
package unnamed;

import com.evledex.asrsdk.bean.CombinationBean;

/**
 * Told that a contact combination was saved on the server or deleted there.
 */
public interface OperationCombinationListener {
    void onCombinationSaved(CombinationBean combination);

    void onCombinationDeleted(CombinationBean combination);
}
