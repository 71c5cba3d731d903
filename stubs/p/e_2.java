// Stands in for CardView's shadow padding rules (package-private in androidx.cardview): the horizontal (a)
// and vertical (b) padding from the elevation, the corner radius and whether corners add padding.
package p;

public final class e_2 {
    private static final double COS_45 = Math.cos(Math.toRadians(45));
    private static final float SHADOW_MULTIPLIER = 1.5f;

    private e_2() {}

    public static float a(float elevation, float radius, boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float) (elevation + (1 - COS_45) * radius);
        }
        return elevation;
    }

    public static float b(float elevation, float radius, boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float) (elevation * SHADOW_MULTIPLIER + (1 - COS_45) * radius);
        }
        return elevation * SHADOW_MULTIPLIER;
    }
}
