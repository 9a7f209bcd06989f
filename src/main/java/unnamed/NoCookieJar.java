package unnamed;

import java.util.List;

/** A cookie jar that never retains any cookies. */
public final class NoCookieJar implements CookieJar2 {
  /**
   * Always returns an empty list, whatever the url.
   */
  @Override public List<Cookie> loadForRequest(HttpUrl url) {
    Intrinsics.f(url, "url");
    return ListUtils.emptyList();
  }

  /**
   * The arguments are checked and then discarded, so nothing is kept.
   */
  @Override public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
    Intrinsics.f(url, "url");
    Intrinsics.f(cookies, "cookies");
  }
}
