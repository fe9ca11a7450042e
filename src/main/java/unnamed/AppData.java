package unnamed;

import android.graphics.Bitmap;

/**
 * What the editor saves and the share screen shows: the captured frame and the path of its JPEG,
 * which lies in DCIM/folderName.
 */
public class AppData {

    public static Bitmap savedBitmap;
    public static String savedImagePath;
    public static String folderName = "EditedPhotos";
}
