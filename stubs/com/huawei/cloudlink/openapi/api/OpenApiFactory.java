// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.openapi.api.OpenApiFactory): makes the API objects, one per class.
package com.huawei.cloudlink.openapi.api;

import android.app.Application;
import java.util.HashMap;
import java.util.Map;

public class OpenApiFactory {
    private static final OpenApiFactory INSTANCE = new OpenApiFactory();

    public static OpenApiFactory getInstance() {
        return INSTANCE;
    }


    private final Map<Class<?>, Object> apis = new HashMap<>();

    public synchronized <T> T createApi(Class<T> type, Application application, boolean singleton) {
        Object api = singleton ? apis.get(type) : null;
        if (api == null) {
            try {
                api = type.getConstructor(Application.class).newInstance(application);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + type.getName(), e);
            }
            if (singleton) {
                apis.put(type, api);
            }
        }
        return type.cast(api);
    }
}
