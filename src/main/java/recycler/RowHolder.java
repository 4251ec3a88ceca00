package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of a RowAdapter. */
public class RowHolder extends RecyclerView.ViewHolder {

    public RowHolder(View itemView) {
        super(itemView);
    }
}
