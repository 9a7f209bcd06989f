/*
 * Holds a user's name, a mutable status and a fixed version.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class UserInfo2 {
    public final String userName;
    public int status;
    public final int version;

    public UserInfo2(int id, String userName, int status, int version) {
        // userName must not be null; Kotlin's check throws on null.
        Intrinsics.checkNotNullParameter(userName, "userName");
        this.userName = userName;
        this.status = status;
        this.version = version;
    }
}
