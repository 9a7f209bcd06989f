/*
 * Sends each request first. When its URL is listed in DomainWhiteList and the reply is a 401, the
 * token is refreshed through APIRequest. If the refresh succeeds, the first response is closed and
 * the same request is sent once more. If it fails, TokenHandler is called and the 401 response is
 * still returned.
 */
package com.qualeren.android.network.interceptor;

import com.qualeren.android.common.safe.impl.AES;
import com.qualeren.android.model.bean.TokenBean;
import com.qualeren.android.network.APIRequest;
import com.zalnonia.mobileplatform.dao.shared.MPShard;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * token拦截器
 * <p>
 * 拦截时判断当前url是否在白名单中
 *
 * 然后当后台返回401时，判断为token过期
 *
 * 此时请求刷新接口，如果成功则重新发起当前API接口请求操作，否则交给TokenHandler处理
 */
public class TokenInterceptor implements Interceptor {
    private static final String TAG = "TokenInterceptor";
    public AES mAES = new AES();
    private TokenHandler handler;

    public TokenInterceptor(TokenHandler handler) {
        this.handler = handler;
    }


    public interface TokenHandler {
        void handler();
    }

    private boolean isTokenExpired(Response response) throws IOException {
        if (response.code() == 401) {
            return true;
        }
        return false;
    }

    /**
     * 同步请求方式
     *
     * @return 重新请求token的状态
     */
    private synchronized boolean refreshToken() throws IOException {
        TokenBean body = APIRequest.refreshToken();
        if (body != null) {
            // A null bean counts as a failed refresh; on success only the refresh token is stored.
            MPShard.setRefreshToken(body.getRefreshToken());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        Response response = chain.proceed(oldRequest);
        if (DomainWhiteList.isInWhite(oldRequest.url().toString()) && isTokenExpired(response)) {
            if (refreshToken()) {
                // The first response is closed to release its connection before proceeding again.
                // A second proceed is allowed only when this is registered as an application
                // interceptor.
                response.close();
                return chain.proceed(oldRequest);
            } else {
                // After the handler runs, the original 401 response is returned to the caller.
                handler.handler();
            }
        }
        return response;
    }
}
