/*
 * Sets the RSA public key from the app.rsaPublicKey property, calls APIRequest.loginMoa, and
 * blocks until the callback answers, failing with the error message on anything but success. It
 * then waits until the portal has counted a token refresh beyond the count seen before the login,
 * and the cookie jar's moaToken names a session the portal knows.
 */
package testsupport;

import com.qualeren.android.common.safe.impl.RSA;
import com.qualeren.android.model.bean.HainanUserBean;
import com.qualeren.android.network.APIRequest;
import com.qualeren.android.network.CookieJar;
import com.zalnonia.mobileplatform.network.PlatformCallback;

import stubs.Portal;

/**
 * Signs in as the stand-in portal's user through the app's own login call, as the splash's silent
 * login does, and waits for the token refresh that follows it.
 */
public final class Session {
    public static final String USER = "zhangsan";
    public static final String PASSWORD = "Zs#2023pass";

    public static void signIn() {
        RSA.setRsaPublicKey(System.getProperty("app.rsaPublicKey"));
        // The count is read before the login so that a refresh counted from an earlier sign-in
        // cannot satisfy the wait below.
        int refreshes = Portal.tokenRefreshes;
        String[] result = new String[1];
        APIRequest.loginMoa(USER, PASSWORD, new PlatformCallback<HainanUserBean>() {
            @Override
            public void onSuccess(HainanUserBean bean) {
                result[0] = "ok";
            }

            @Override
            public void onError(int code, String message) {
                result[0] = message;
            }
        });
        Wait.until(() -> result[0] != null);
        if (!"ok".equals(result[0])) {
            throw new AssertionError(result[0]);
        }
        // the refresh that follows is this login's when the app's token is a live session again
        Wait.until(() -> Portal.tokenRefreshes > refreshes && CookieJar.getCookies().stream()
                .anyMatch(cookie -> cookie.name().equals("moaToken") && Portal.sessions.containsKey(cookie.value())));
    }
}
