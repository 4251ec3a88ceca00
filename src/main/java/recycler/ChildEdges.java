package recycler;

import android.view.View;

/** Edges of a child view along one axis: start() its start, end() its end. */
public interface ChildEdges {

    int start(View view);

    int end(View view);
}
