// Stands in for the script engine's string value (an internal of the measurement SDK): r is the text, which
// also names the method when the value stands for a call.
package t3;

public class StringValue implements Value {
    public final String r;

    public StringValue(String r) {
        this.r = r;
    }

    @Override
    public String h() {
        return r;
    }
}
