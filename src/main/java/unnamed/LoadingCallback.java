/*
 * Supplies only the layout id; LoadSir inflates the layout when this state is shown.
 */
package unnamed;

import com.evledex.asrsdk.R;
import com.kingja.loadsir.callback.Callback;

/** LoadSir state shown while a list loads. */
public class LoadingCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.asrsdk_ui_loadsir_loading;
    }
}
