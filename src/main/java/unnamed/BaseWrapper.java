/*
 * Abstract generic base that hands its non-null host object straight to PermissionRequest2.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class BaseWrapper<T> extends PermissionRequest2<T> {
    public BaseWrapper(@NonNull T host) {
        super(host);
    }
}
