package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects for an ImageView, each a colour-matrix filter on the view.
 */
public class ImageEffects {

    /**
     * Sets the saturation first, then scales red, green and blue and adds offset to each.
     */
    private static void apply(ImageView view, float saturation, float red, float green, float blue, float offset) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        matrix.postConcat(new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0}));
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void applyOriginal(ImageView view) {
        view.clearColorFilter();
    }

    // grey
    public static void applyEffect1(ImageView view) { apply(view, 0, 1, 1, 1, 0); }
    // sepia
    public static void applyEffect2(ImageView view) { apply(view, 0, 1.2f, 1, 0.8f, 0); }
    // invert
    public static void applyEffect3(ImageView view) { apply(view, 1, -1, -1, -1, 255); }
    // red, green and blue tints
    public static void applyEffect4(ImageView view) { apply(view, 1, 1.5f, 1, 1, 0); }
    public static void applyEffect5(ImageView view) { apply(view, 1, 1, 1.5f, 1, 0); }
    public static void applyEffect6(ImageView view) { apply(view, 1, 1, 1, 1.5f, 0); }
    // warmer, cooler
    public static void applyEffect7(ImageView view) { apply(view, 1, 1.2f, 1.05f, 0.85f, 0); }
    public static void applyEffect8(ImageView view) { apply(view, 1, 0.85f, 1.05f, 1.2f, 0); }
    // brighter, darker
    public static void applyEffect9(ImageView view) { apply(view, 1, 1, 1, 1, 50); }
    public static void applyEffect10(ImageView view) { apply(view, 1, 1, 1, 1, -50); }
    // more, less saturated
    public static void applyEffect11(ImageView view) { apply(view, 2, 1, 1, 1, 0); }
    public static void applyEffect12(ImageView view) { apply(view, 0.4f, 1, 1, 1, 0); }
    // more, less contrast
    public static void applyEffect13(ImageView view) { apply(view, 1, 1.5f, 1.5f, 1.5f, -64); }
    public static void applyEffect14(ImageView view) { apply(view, 1, 0.6f, 0.6f, 0.6f, 51); }
    // yellow, magenta and cyan tints
    public static void applyEffect15(ImageView view) { apply(view, 1, 1.2f, 1.2f, 0.7f, 0); }
    public static void applyEffect16(ImageView view) { apply(view, 1, 1.2f, 0.7f, 1.2f, 0); }
    public static void applyEffect17(ImageView view) { apply(view, 1, 0.7f, 1.2f, 1.2f, 0); }
    // faded
    public static void applyEffect18(ImageView view) { apply(view, 0.6f, 0.9f, 0.9f, 0.9f, 40); }
    // dark sepia, blue grey, high-contrast grey
    public static void applyEffect19(ImageView view) { apply(view, 0, 1, 0.8f, 0.6f, 0); }
    public static void applyEffect20(ImageView view) { apply(view, 0, 0.8f, 0.9f, 1.2f, 0); }
    public static void applyEffect21(ImageView view) { apply(view, 0, 1.6f, 1.6f, 1.6f, -90); }
    // vivid warm
    public static void applyEffect22(ImageView view) { apply(view, 1.6f, 1.15f, 1, 0.9f, 0); }
}
