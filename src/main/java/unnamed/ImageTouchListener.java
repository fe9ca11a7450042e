/*
 * Drags the view by the finger's raw screen movement since the previous event. lastX and lastY
 * update on every action, so each drag's first delta starts at the down point.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with the finger inside its parent.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private float lastX, lastY;

    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            view.setX(view.getX() + event.getRawX() - lastX);
            view.setY(view.getY() + event.getRawY() - lastY);
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
