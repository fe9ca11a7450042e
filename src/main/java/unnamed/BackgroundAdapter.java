/*
 * Reuses StickerAdapter's image cells, filling its list with the thumbnail resource id of each
 * BackgroundItem, in the order of items.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Shows the thumbnail of each background.
 */
public class BackgroundAdapter extends StickerAdapter {

    public BackgroundAdapter(Context context, ArrayList<BackgroundItem> items) {
        super(context, new ArrayList<Integer>());
        for (BackgroundItem item : items) {
            add(item.getThumbResId());
        }
    }
}
