package support.cast;

import support.cast.e_2;

public class ReflectionSupport {
    public static final e_2 reflectionFactory;

    public static final g6.a_2[] emptyFunctions;

    static {
        e_2 reflection;

        try {
            // Use the full reflection implementation when it is on the classpath.
            reflection = (e_2) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl")
                    .newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException |
                 IllegalAccessException ignored) {
            reflection = null;
        }

        // A missing class or one that is not an e_2 leaves reflection null, so reflectionFactory
        // falls back to a plain e_2 and is never null.
        reflectionFactory = reflection == null
                ? new e_2()
                : reflection;
        emptyFunctions = new g6.a_2[0];
    }
}
