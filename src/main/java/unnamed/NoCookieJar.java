/*
 * Cookie jar whose save keeps nothing and whose load returns an empty list for any URL. Both
 * methods only check their arguments, and a null argument throws from the Kotlin null checks.
 */
package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** A cookie jar that never retains any cookies. */
public final class NoCookieJar implements CookieJar2 {
  @Override public List<Cookie> loadForRequest(HttpUrl url) {
    Intrinsics.checkNotNullParameter(url, "url");
    return CollectionsKt.emptyList();
  }

  @Override public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
    Intrinsics.checkNotNullParameter(url, "url");
    Intrinsics.checkNotNullParameter(cookies, "cookies");
  }
}
