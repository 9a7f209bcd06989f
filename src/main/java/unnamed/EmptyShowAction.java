/*
 * A shared no-op show action: invoke returns Unit and does nothing, and INSTANCE is
 * CallbackHolder's default onShow.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyShowAction extends FunctionBase<Unit> implements Function0<Unit> {
    public static final EmptyShowAction INSTANCE;

    static {
        EmptyShowAction emptyShowAction = new EmptyShowAction();
        INSTANCE = emptyShowAction;
    }

    public EmptyShowAction() {
        // Arity 0 because invoke takes no arguments.
        super(0);
    }

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }

}
