/*
 * Runs ComponentInitializer over small Initializer classes that record each creation in a shared
 * list. It checks that dependencies are created first, that a component is created once, and that
 * a dependency cycle is reported.
 */
package startup;

import static org.junit.Assert.*;

import android.content.Context;
import androidx.startup.Initializer;
import androidx.startup.StartupException;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComponentInitializerTest {
    /**
     * The list is static and never cleared, so the exact-list assertion below relies on nothing
     * else creating parts first.
     */
    static final List<String> created = new ArrayList<>();

    public static class Part implements Initializer<String> {
        List<Class<? extends Initializer<?>>> needs = Collections.emptyList();
        public String create(Context c) { created.add(getClass().getSimpleName()); return getClass().getSimpleName(); }
        public List<Class<? extends Initializer<?>>> dependencies() { return needs; }
    }
    public static class Base extends Part {}
    /**
     * Subclasses set their dependencies in an instance initializer; Ping and Pong name each other,
     * which forms a cycle.
     */
    public static class Top extends Part { { needs = Collections.singletonList(Base.class); } }
    public static class Ping extends Part { { needs = Collections.singletonList(Pong.class); } }
    public static class Pong extends Part { { needs = Collections.singletonList(Ping.class); } }

    @Test
    public void createsAfterDependenciesOnceAndReportsCycle() {
        ComponentInitializer init = new ComponentInitializer(RuntimeEnvironment.getApplication());
        assertEquals("Top", init.initializeComponent(Top.class, new HashSet<>()));
        // The second request returns the same value with no new create, since the list holds only
        // Base then Top.
        assertEquals("Top", init.initializeComponent(Top.class, new HashSet<>()));
        assertEquals(List.of("Base", "Top"), created);
        Throwable e = assertThrows(StartupException.class, () -> init.initializeComponent(Ping.class, new HashSet<>()));
        while (e.getCause() != null) e = e.getCause();
        assertEquals("Cannot initialize " + Ping.class.getName() + ". Cycle detected.", e.getMessage());
    }
}
