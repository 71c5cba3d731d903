/*
 * Checks that ReflectionSupport's reflectionFactory field is set.
 */
package support.cast;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class ReflectionSupportTest {
    @Test
    public void reflectionFactoryIsNeverNull() {
        assertNotNull(ReflectionSupport.reflectionFactory);
    }
}
