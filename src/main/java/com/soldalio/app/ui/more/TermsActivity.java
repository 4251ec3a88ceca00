/*
 * Terms screen: onCreate inflates the layout, runs the base class view setup and keeps the
 * progress bar and header logo in public fields. It then queues the terms request with a
 * ResponseCallback built with the number 11 and this activity.
 */
package com.soldalio.app.ui.more;

import network.ApiClient;

import app.ui.action.BaseActivity;

import app.login.ResponseCallback;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.soldalio.app.R;

public class TermsActivity extends BaseActivity {

    public ProgressBar progressBar;
    public ImageView logoView;

    @Override
    public final void onCreate(
            Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);

        setContentView(
                R.layout.activity_terms
        );

        initViews();

        progressBar =
                findViewById(
                        R.id.progressBar
                );

        logoView =
                findViewById(
                        R.id.headerLogo
                );

        // The views are looked up first, so both fields are set before the request is queued.
        enqueueCall(
                ApiClient.getInstance()
                        .getTerms(),
                new ResponseCallback(
                        11,
                        this
                )
        );
    }
}
