package unnamed;

import java.util.List;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Supplies cookies for outgoing requests and receives cookies from responses, per URL.
 */
public interface CookieJar2 extends okhttp3.CookieJar {
  /**
   * A cookie jar that never accepts any cookies.
   */
  public static final CookieJar2 NO_COOKIES = new NoCookieJar();

  List<Cookie> loadForRequest(HttpUrl url);

  void saveFromResponse(HttpUrl url, List<Cookie> cookies);
}
