/*
 * Turns a list of drawable resource ids into plain ImageViews, one per position. Layout id 0 is
 * passed because getView builds every view itself.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows each drawable, given by its resource id.
 */
public class StickerAdapter extends ArrayAdapter<Integer> {

    public StickerAdapter(Context context, ArrayList<Integer> drawables) {
        super(context, 0, drawables);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call creates a new view.
        ImageView view = new ImageView(getContext());
        view.setImageResource(getItem(position));
        return view;
    }
}
