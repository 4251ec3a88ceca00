/*
 * Spaces list rows by splitting one density-scaled gap between each row's top and bottom.
 */
package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Spaces the rows of the history lists 8dp apart. */
public final class HistoryItemDecoration extends RecyclerView.ItemDecoration {

    public final int space;

    public HistoryItemDecoration(Context context) {
        space = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // At density 2.0, space is 16 px, so each row gets 8 px above and 8 px below, and
        // neighbouring rows sit 16 px apart.
        outRect.set(0, space / 2, 0, space / 2);
    }
}
