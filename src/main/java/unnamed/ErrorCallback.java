/*
 * LoadSir callback that inflates the SDK's error layout for a list that failed to load.
 */
package unnamed;

import com.evledex.asrsdk.R;
import com.kingja.loadsir.callback.Callback;

/** LoadSir state shown when a list failed to load. */
public class ErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.asrsdk_loadsir_error;
    }
}
