// Stands in for CardView's implementation type (androidx.cardview's CardViewImpl is package-private):
// k(card, elevation) applies an elevation to a card.
package p;

public interface c_2 {
    void k(b_2 cardView, float elevation);
}
