/*
 * Creates startup components lazily and caches each one under its Initializer class. One
 * process-wide instance holds the application context and the cache. initializeComponent builds an
 * Initializer reflectively, initializes its declared dependencies depth-first, then stores what
 * create returns. The caller's initializing set tracks the chain in progress, so a class that
 * reappears among its own dependencies is reported as a cycle. All of this work runs under the
 * static lock, which also guards instance creation.
 */
package startup;

import android.content.Context;
import android.os.Trace;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ComponentInitializer {
    /**
     * The field is volatile so the double-checked lock below hands other threads a fully built
     * instance.
     */
    public static volatile ComponentInitializer instance;
    public static final Object lock = new Object();

    public final Context appContext;
    public final Set<Class<? extends Initializer<?>>> componentClasses;
    public final Map<Class<?>, Object> components;

    public ComponentInitializer(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the context
        // it was given.
        appContext = context.getApplicationContext();
        componentClasses = new HashSet<>();
        components = new HashMap<>();
    }

    public static ComponentInitializer getInstance(Context context) {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ComponentInitializer(context);
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T initializeComponent(Class<? extends Initializer<?>> componentClass, Set<Class<?>> initializing) {
        // Recursive dependency calls take this same monitor again, which Java monitors allow.
        synchronized (lock)
        {
            boolean trace = androidx.tracing.Trace.isEnabled();

            try {
                if (trace) Trace.beginSection(componentClass.getSimpleName());

                // For example, if A depends on B and B depends on A, A and then B are added to the
                // set, B asks for A, and A is found, so this throws.
                if (initializing.contains(componentClass))
                    throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", componentClass.getName()));

                // A component that is already cached skips construction and goes straight to the
                // lookup below.
                if (!components.containsKey(componentClass)) {

                    initializing.add(componentClass);

                    try {
                        Initializer<?> provider;

                        // The Initializer class needs a no-argument constructor.
                        provider = componentClass.getDeclaredConstructor().newInstance();
                        List<Class<? extends Initializer<?>>> dependencies = provider.dependencies();

                        if (!dependencies.isEmpty()) {
                            for (Class<? extends Initializer<?>> dependency : dependencies) {
                                if (!components.containsKey(dependency)) {
                                    initializeComponent(dependency, initializing);
                                }
                            }
                        }

                        T instance = (T) provider.create(appContext);

                        // The class leaves the chain only once create has succeeded.
                        initializing.remove(componentClass);
                        components.put(componentClass, instance);

                    } catch (Throwable t) {
                        // Any failure is wrapped, including a cycle error from a nested call, so
                        // an error from a deep dependency comes out wrapped once per level.
                        throw new StartupException(t);
                    }
                }
                return (T) components.get(componentClass);

            } finally {
                Trace.endSection();
            }
        }
    }
}
