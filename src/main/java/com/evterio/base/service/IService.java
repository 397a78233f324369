package com.evterio.base.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Service locator: the app registers one implementation per service interface at start-up, and
 * callers fetch it with getService.
 */
public final class IService {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private IService() {
    }

    /**
     * A later registration for the same interface replaces the earlier one.
     */
    public static <T> void register(Class<T> service, T implementation) {
        SERVICES.put(service, implementation);
    }

    /**
     * @return the registered implementation, or null when none is registered
     */
    public static <T> T getService(Class<T> service) {
        return service.cast(SERVICES.get(service));
    }
}
