package com.soldalio.app.ui.games;

import app.ui.action.ScreenClickListener;
import app.ui.action.BaseActivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.soldalio.app.R;

/**
 * Generic mini-game hosting activity: loads games/{gameName}/index.html from assets
 * into a WebView.
 *
 * Intent extras: "game_name" (assets folder), optional "game_title".
 * To add a game: put its index.html under assets/games/<name>/.
 */
public class GamesActivity extends BaseActivity {

    public WebView webView;
    public String gameName;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games);

        // The extra becomes part of the asset path as given; without it the "snake" folder is
        // loaded.
        gameName = getIntent().getStringExtra("game_name");
        getIntent().getStringExtra("game_title");
        if (gameName == null) gameName = "snake"; // fallback

        ImageButton back = this.<ImageButton>findViewById(R.id.backBtn);
        if (back != null) back.setOnClickListener(new ScreenClickListener(7, this));

        // Hide the banner and the user id label, not used on this screen
        View ticker = findViewById(R.id.promoBanner); if (ticker != null) ticker.setVisibility(View.GONE);
        View footer = findViewById(R.id.homeUserText);  if (footer != null) footer.setVisibility(View.GONE);

        webView = findViewById(R.id.gameWebView);
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setAllowFileAccess(true);
        s.setAllowContentAccess(true);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("file:///android_asset/games/" + gameName + "/index.html");
    }

    @Override
    public final void onBackPressed() {
        // Back first steps through the game's own page history; the activity closes only when none
        // is left.
        if (webView != null && webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        // The WebView is destroyed before the activity tears down, and must not be touched
        // afterwards.
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
