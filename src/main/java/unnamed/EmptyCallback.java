/*
 * LoadSir callback that inflates the SDK's empty-list layout for the empty state.
 */
package unnamed;

import com.evledex.asrsdk.R;
import com.kingja.loadsir.callback.Callback;

/** LoadSir state shown when a list has nothing to show. */
public class EmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_loadsir_empty;
    }
}
