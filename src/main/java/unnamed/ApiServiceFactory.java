/*
 * Supplies the ApiService from ApiUtil.getService() as a zero-argument Kotlin function, so the
 * shared INSTANCE can be handed to a lazy delegate.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ApiServiceFactory extends Lambda<ApiService> implements Function0<ApiService> {
    public static final ApiServiceFactory INSTANCE = new ApiServiceFactory();

    @Override
    public final ApiService invoke() {
        return ApiUtil.getService();
    }

    public ApiServiceFactory() {
        super(0);
    }
}
