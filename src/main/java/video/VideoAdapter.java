/*
 * Shows a list of video entries as tappable tiles. Each row is inflated from item_video, given the
 * entry's title and a thumbnail loaded with Glide, and gets a click listener built from this
 * adapter, the kind 3 and the entry. The adapter keeps the list and the callback it was given, and
 * the listener receives the adapter itself.
 */
package video;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ActionClickListener;

import com.bumptech.glide.Glide;
import com.soldalio.app.R;
import com.soldalio.app.model.YouTubeLinkResponse;

import java.util.ArrayList;

import tasks.ConnectionCheckTask;

/** Video tiles: thumbnail and title; a tap opens the video (ActionClickListener kind 3). */
public final class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Untyped list: every element must be a YouTubeLinkResponse.Video, because onBindViewHolder
     * casts it, and the row count follows its size.
     */
    public final ArrayList videos;
    /** Its target is the WatchVideoActivity that opens the video. */
    public final ConnectionCheckTask callback;

    public VideoAdapter(ArrayList videos, ConnectionCheckTask callback) {
        this.videos = videos;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row; its views are looked up by id at bind time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Anything else in the list fails here with a ClassCastException.
        YouTubeLinkResponse.Video video = (YouTubeLinkResponse.Video) videos.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tvVideoTitle)).setText(video.title);
        Glide.with(holder.itemView).load(video.thumbnail)
                .into((ImageView) holder.itemView.findViewById(R.id.ivVideoThumb));
        // The listener is set again on every bind, so a recycled row opens the video now bound to
        // it, not an earlier one.
        holder.itemView.setOnClickListener(new ActionClickListener(this, 3, video));
    }
}
