// Stands in for CardView's delegate (androidx.cardview's CardViewDelegate is package-private): d() the card's
// background, c() whether it uses compat padding, b() whether it keeps content off the corners,
// a(l, t, r, b) sets the shadow padding.
package p;

public interface b_2 {
    Object d();

    boolean c();

    boolean b();

    void a(int left, int top, int right, int bottom);
}
