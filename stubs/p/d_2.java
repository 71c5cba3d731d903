// Stands in for CardView's round-rect background (androidx.cardview's RoundRectDrawable is package-private):
// a the corner radius, b the elevation its padding is cached for, c and d the compat-padding and
// corner-overlap flags cached with it; b(bounds) insets the drawn bounds by that padding.
package p;

import android.graphics.Rect;

public class d_2 {
    public float a;
    public float b;
    public boolean c;
    public boolean d;
    public final Rect e = new Rect();

    public d_2(float radius) {
        a = radius;
    }

    /** A null bounds keeps the last ones. */
    public void b(Rect bounds) {
        if (bounds != null) {
            e.set(bounds);
        }
        if (c) {
            int horizontal = (int) Math.ceil(e_2.a(b, a, d));
            int vertical = (int) Math.ceil(e_2.b(b, a, d));
            e.inset(horizontal, vertical);
        }
    }
}
