package k0;

import android.view.View;

/** Edges of a child view along one axis: b() its start, a() its end. */
public interface s0_2 {

    int b(View view);

    int a(View view);
}
