// Stands in for the script engine's object value (an internal of the measurement SDK): its own properties by
// name; k(name) tells whether it has one, L(name) reads it.
package t3;

import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectValue implements Value {
    public final Map<String, Value> properties = new LinkedHashMap<>();

    public boolean k(String name) {
        return properties.containsKey(name);
    }

    public Value L(String name) {
        return properties.get(name);
    }

    @Override
    public String h() {
        return "[object Object]";
    }
}
