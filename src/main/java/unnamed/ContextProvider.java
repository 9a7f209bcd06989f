/*
 * Declares a single accessor through which implementers hand out an Android Context.
 */
package unnamed;

import android.content.Context;

public abstract
interface ContextProvider {
    Context getContext();
}
