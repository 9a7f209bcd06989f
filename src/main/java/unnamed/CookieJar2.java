package unnamed;

import java.util.List;

/**
 * Supplies cookies for outgoing requests and receives cookies from responses, per URL.
 */
public interface CookieJar2 {
  /**
   * A cookie jar that never accepts any cookies.
   */
  public static final CookieJar2 NO_COOKIES = new NoCookieJar();

  List<Cookie> loadForRequest(HttpUrl url);

  void saveFromResponse(HttpUrl url, List<Cookie> cookies);
}
