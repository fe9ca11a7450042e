/*
 * Builds a sticker that starts five handle sizes square and is centred in its parent. Its content
 * and border are inset by half a handle, so the two handle icons sit over the corners. One touch
 * listener serves the sticker body and both handles, told apart by the touched view. It records
 * the down point, then moves or grows the sticker on each move by the raw-pixel change since the
 * previous event. On up it removes the sticker if the delete handle was touched, or clicks the
 * body if the finger stayed within touch slop. lastX and lastY are shared by all three views.
 */
package torlerio.cutpastebackgroundeditor.TextStickerDemo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A sticker: its content inside a border, with a delete handle at the top left and a resize
 * handle at the bottom right. Dragging the sticker moves it; a touch that does not move is a
 * click.
 */
public class DemoStickerView extends FrameLayout implements View.OnTouchListener {

    /**
     * Told of every touch on a sticker.
     */
    public interface StickerListener {
        void onStickerTouched();
    }

    public View border;
    public ImageView deleteHandle, resizeHandle;
    private final StickerListener listener;
    private float downX, downY, lastX, lastY;

    public DemoStickerView(Context context, StickerListener listener, View content) {
        super(context);
        this.listener = listener;
        // handle is 32 dp in pixels; at density 2 it is 64 px, so the sticker starts at 320 by 320
        // and the content is inset 32 px on each side.
        int handle = (int) (32 * getResources().getDisplayMetrics().density);
        setLayoutParams(new LayoutParams(handle * 5, handle * 5, Gravity.CENTER));
        LayoutParams inner = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        inner.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        addView(content, inner);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(2, Color.WHITE);
        border = new View(context);
        border.setBackground(frame);
        // The border takes a copy of inner's params, so it frames exactly the content area.
        addView(border, new LayoutParams(inner));
        deleteHandle = addHandle(android.R.drawable.ic_menu_close_clear_cancel, Gravity.TOP | Gravity.START, handle);
        resizeHandle = addHandle(android.R.drawable.ic_menu_crop, Gravity.BOTTOM | Gravity.END, handle);
        setOnTouchListener(this);
    }

    private ImageView addHandle(int icon, int gravity, int size) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(icon);
        view.setOnTouchListener(this);
        addView(view, new LayoutParams(size, size, gravity));
        return view;
    }

    public void setControlItemsHidden(boolean hidden) {
        int visibility = hidden ? View.GONE : View.VISIBLE;
        border.setVisibility(visibility);
        deleteHandle.setVisibility(visibility);
        resizeHandle.setVisibility(visibility);
    }

    public boolean onTouch(View view, MotionEvent event) {
        float x = event.getRawX(), y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                if (view == this) {
                    // Only a down on the sticker body reaches the listener; a down on a handle
                    // does not.
                    listener.onStickerTouched();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (view == resizeHandle) {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    // Size never drops below twice the handle, so both handles keep room; with a
                    // 64 px handle, shrinking stops at 128 px.
                    params.width = Math.max(resizeHandle.getWidth() * 2, params.width + (int) (x - lastX));
                    params.height = Math.max(resizeHandle.getHeight() * 2, params.height + (int) (y - lastY));
                    setLayoutParams(params);
                } else if (view == this) {
                    // Raw screen coordinates keep the delta independent of the view moving under
                    // the finger.
                    setX(getX() + x - lastX);
                    setY(getY() + y - lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // moved measures the whole gesture, from down to up, so a drag that returns to its
                // start still counts as a click.
                boolean moved = Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // The delete handle removes the sticker whether or not the finger moved.
                if (view == deleteHandle) {
                    ((ViewGroup) getParent()).removeView(this);
                } else if (view == this && !moved) {
                    performClick();
                }
                break;
        }
        // These update after every action, including down, so the first move's delta starts from
        // the down point.
        lastX = x;
        lastY = y;
        return true;
    }
}
