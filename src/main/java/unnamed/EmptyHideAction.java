/*
 * A shared no-op hide action: invoke returns Unit and does nothing, and INSTANCE is
 * CallbackHolder's default onHide.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyHideAction extends FunctionBase<Unit> implements Function0<Unit> {
    public static final EmptyHideAction INSTANCE;

    static {
        EmptyHideAction emptyHideAction = new EmptyHideAction();
        INSTANCE = emptyHideAction;
    }

    public EmptyHideAction() {
        // Arity 0 because invoke takes no arguments.
        super(0);
    }

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }

}
