package support.cast;

import kotlin.jvm.internal.ReflectionFactory;

public class ReflectionSupport {
    public static final ReflectionFactory reflectionFactory;

    public static final kotlin.reflect.KClass[] emptyFunctions;

    static {
        ReflectionFactory reflection;

        try {
            // Use the full reflection implementation when it is on the classpath.
            reflection = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl")
                    .newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException |
                 IllegalAccessException ignored) {
            reflection = null;
        }

        // A missing class or one that is not a ReflectionFactory leaves reflection null, so reflectionFactory
        // falls back to a plain ReflectionFactory and is never null.
        reflectionFactory = reflection == null
                ? new ReflectionFactory()
                : reflection;
        emptyFunctions = new kotlin.reflect.KClass[0];
    }
}
