/*
 * Adapts View.OnClickListener to OnItemClickListener. Each instance fixes one position at
 * construction, and every click reports that position together with the clicked view.
 */
package app.ui.listener;

import android.view.View;

/**
 * A click listener that tells its owner which of its listeners fired (the binding classes give
 * each clickable view its own position).
 */
public final class PositionClickListener implements View.OnClickListener {
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private final OnItemClickListener listener;
    private final int position;

    public PositionClickListener(OnItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is the constructor value, not read from v. This lets one
        // OnItemClickListener serve many views, each wrapped with its own position.
        listener.onItemClick(position, v);
    }
}
