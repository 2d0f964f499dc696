/*
 * Scroller that ignores any duration a caller passes to startScroll and always uses its own
 * duration field instead. The field is in milliseconds, starts at 800 and can be changed with
 * setDuration.
 */
package app.widget.scroll;

import android.content.Context;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
    public int duration=800;

    public void setDuration(int duration){
        this.duration=duration;
    }
    public FixedDurationScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }


}
