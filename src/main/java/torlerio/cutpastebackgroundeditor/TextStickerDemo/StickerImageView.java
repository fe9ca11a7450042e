package torlerio.cutpastebackgroundeditor.TextStickerDemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A sticker that shows an image: a drawable or a bitmap such as rendered text.
 */
public class StickerImageView extends DemoStickerView {

    public StickerImageView(Context context, StickerListener listener) {
        super(context, listener, new ImageView(context));
    }

    public void setImageBitmap(Bitmap bitmap) {
        ((ImageView) getChildAt(0)).setImageBitmap(bitmap);
    }

    public void setImageResource(int resId) {
        ((ImageView) getChildAt(0)).setImageResource(resId);
    }
}
