// Stands in for the script engine's string value (an internal of the measurement SDK): r is the text, which
// also names the method when the value stands for a call.
package t3;

public class t_2 implements p_2 {
    public final String r;

    public t_2(String r) {
        this.r = r;
    }

    @Override
    public String h() {
        return r;
    }
}
