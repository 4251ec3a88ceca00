/*
 * Privacy policy screen: onCreate inflates a layout, runs the base class view setup, and hides the
 * menu-dots view if the layout has one.
 */
package com.soldalio.app.ui.pending;

import app.ui.action.BaseActivity;

import android.os.Bundle;
import android.view.View;

import com.soldalio.app.R;

public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    public final void onCreate(
            Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);

        setContentView(
                R.layout.activity_privacy_policy
        );

        initViews();

        View tvMenuDots =
                findViewById(
                        R.id.tvMenuDots
                );

        // findViewById returns null when the layout holds no view with this id, and then the
        // hiding step is skipped.
        if (tvMenuDots != null) {

            tvMenuDots.setVisibility(
                    View.GONE
            );
        }
    }
}
