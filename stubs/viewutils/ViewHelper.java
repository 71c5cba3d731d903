// Stands in for material's internal view helper: SheetCallback implements its callback type,
// which has no method SheetCallback would have to provide.
package viewutils;

public class ViewHelper {
    public interface Callback {
    }
}
