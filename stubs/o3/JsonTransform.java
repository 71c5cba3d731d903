// Stands in for the ads SDK's internal transform of one value that may fail on JSON (Codec.e_3).
package o3;

import org.json.JSONException;

public interface JsonTransform {
    Object e_3(Object value) throws JSONException;
}
