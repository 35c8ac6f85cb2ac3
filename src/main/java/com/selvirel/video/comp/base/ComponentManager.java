package com.selvirel.video.comp.base;

import com.selvirel.video.comp.api.BaseEmptyComp;
import com.selvirel.video.comp.api.annotation.EmptyComponent;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the component behind each API: the real one the Application registered, else the
 * empty component named for the API, else one that does nothing and answers null, false or 0.
 */
public class ComponentManager {

    private static final ComponentManager INSTANCE = new ComponentManager();

    /**
     * Real components by API. A later register for the same API replaces the earlier one.
     */
    private final Map<Class<?>, Object> components = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> emptyComponents = new ConcurrentHashMap<>();

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    public <T> void register(Class<T> api, T component) {
        components.put(api, component);
    }

    /** Registers a fallback for the API its {@link EmptyComponent} names. */
    public void registerEmpty(BaseEmptyComp component) {
        // Throws if the class has no EmptyComponent annotation. A second fallback for the same API
        // replaces the first.
        emptyComponents.put(component.getClass().getAnnotation(EmptyComponent.class).value(), component);
    }

    public <T> T getApi(Class<T> api) {
        Object component = components.get(api);
        if (component == null) {
            // A registered real component always wins over the fallback.
            component = emptyComponents.get(api);
        }
        if (component == null) {
            // The proxy is built once per API and stored with the fallbacks, so later calls get
            // the same one. Only interfaces can be proxied.
            component = emptyComponents.computeIfAbsent(api, a -> Proxy.newProxyInstance(a.getClassLoader(),
                    new Class<?>[]{a}, (proxy, method, args) -> defaultValue(method.getReturnType())));
        }
        return api.cast(component);
    }

    /** The default of a return type: 0, false, or null. */
    private static Object defaultValue(Class<?> type) {
        // A one-element array holds the type's zero: int gives 0, boolean false. void and object
        // types give null.
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
