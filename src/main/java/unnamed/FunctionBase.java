/*
 * Base for function objects: keeps the arity given at construction and builds toString through
 * Kotlin's Reflection lambda rendering.
 */
package unnamed;

import java.io.Serializable;
import kotlin.jvm.internal.Reflection;

public abstract class FunctionBase<R> implements kotlin.jvm.internal.FunctionBase<R>, Serializable {
    private final int arity;

    public int getArity() {
        return this.arity;
    }

    public FunctionBase(int arity) {
        this.arity = arity;
    }

    @Override
    public String toString() {
        String rendered = Reflection.renderLambdaToString(this);
        return rendered;
    }
}
