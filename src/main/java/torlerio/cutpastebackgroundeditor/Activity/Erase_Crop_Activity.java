package torlerio.cutpastebackgroundeditor.Activity;

import android.graphics.Bitmap;

/**
 * Holds the image that the editor places over its background. MainActivity sets it from the
 * picked photo; nothing here erases or crops.
 */
public class Erase_Crop_Activity {

    public static Bitmap croppedBitmap;
}
