/*
 * Video list screen: onCreate binds a two-column grid and attaches a VideoAdapter backed by the
 * activity's own videos list. It shows only the loading bar, then queues the videos request with a
 * ResponseCallback built with the number 12 and this activity. The adapter, the list and the views
 * are public fields, so code holding this activity can reach them.
 */
package com.soldalio.app.ui.more;

import network.ApiClient;

import app.ui.action.BaseActivity;

import app.login.ResponseCallback;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldalio.app.R;

import video.VideoAdapter;

import java.util.ArrayList;

import tasks.ConnectionCheckTask;

public class WatchVideoActivity extends BaseActivity {

    public RecyclerView videoRecyclerView;

    public VideoAdapter videoAdapter;

    public ProgressBar loadingBar;
    public View emptyView;

    /**
     * A single list for the activity's whole life: it is final, and the adapter is given this same
     * instance, so changes made to it are what the adapter sees.
     */
    public final ArrayList videos =
            new ArrayList<>();

    @Override
    public final void onCreate(
            Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);

        setContentView(
                R.layout.activity_watch_video
        );

        initViews();

        videoRecyclerView =
                findViewById(
                        R.id.rvVideos
                );

        loadingBar =
                findViewById(
                        R.id.loadingBar
                );

        emptyView =
                findViewById(
                        R.id.emptyView
                );

        videoRecyclerView.setLayoutManager(
                new GridLayoutManager(
                        this, 2
                )
        );

        // The adapter also receives a ConnectionCheckTask made with the number 3 and this
        // activity.
        videoAdapter =
                new VideoAdapter(
                        videos,
                        new ConnectionCheckTask(
                                3,
                                this
                        )
                );

        videoRecyclerView.setAdapter(
                videoAdapter
        );

        /* ===== SHOW LOADER ===== */

        loadingBar.setVisibility(
                View.VISIBLE
        );

        // Until a response arrives, the loader is the only one of the three views shown; the empty
        // view and the grid stay gone.
        emptyView.setVisibility(
                View.GONE
        );

        videoRecyclerView.setVisibility(
                View.GONE
        );

        enqueueCall(
                ApiClient.getInstance()
                        .getVideos(),
                new ResponseCallback(
                        12,
                        this
                )
        );
    }
}
