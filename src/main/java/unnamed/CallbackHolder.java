/*
 * Holds show and hide callbacks that start as shared no-op actions, so invoking either before a
 * setter runs does nothing.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackHolder {

    public Function0<Unit> onShow = EmptyShowAction.INSTANCE;

    public Function0<Unit> onHide = EmptyHideAction.INSTANCE;

    public final void setOnShow(Function0<Unit> function0) {
        onShow = function0;
    }

    public final void setOnHide(Function0<Unit> function0) {
        onHide = function0;
    }

}
