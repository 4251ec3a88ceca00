package recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView adapter whose rows are built and bound through createHolder / bindHolder. */
public abstract class RowAdapter extends RecyclerView.Adapter<RowHolder> {

    public abstract RowHolder createHolder(RecyclerView recyclerView, int viewType);

    public abstract void bindHolder(RowHolder holder, int position);

    @Override
    public final RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent a RecyclerView creates its rows for is the RecyclerView itself.
        return createHolder((RecyclerView) parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RowHolder holder, int position) {
        bindHolder(holder, position);
    }
}
