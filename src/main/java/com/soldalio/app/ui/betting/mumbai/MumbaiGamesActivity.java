/*
 * Shows the Mumbai game choices as a three-column grid of tiles. The game tables are parallel
 * arrays of ten entries each, indexed by game position, so entry n of every array describes the
 * same game. onCreate copies the market id, name, close time, bettype status and bid limits from
 * the launching intent into public fields. It then hands this activity, together with 0, to a
 * GameTileAdapter.
 */
package com.soldalio.app.ui.betting.mumbai;

import app.ui.action.BaseActivity;

import betting.GameTileAdapter;

import com.soldalio.app.R;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Mumbai game selection grid: Single Digit, Jodi, SP/DP/TP, Sangam.
 */
public class MumbaiGamesActivity extends BaseActivity {

    // ── Game definitions ──────────────────────────────────────────────────────
    public static final String[] GAME_NAMES = {
        "Single Digit",
        "Jodi Digit",
        "Single Panna",
        "Double Panna",
        "Triple Panna",
        "SP Motor",
        "DP Motor",
        "SP/DP/TP Motor",
        "Half Sangam",
        "Full Sangam"
    };
    /**
     * Kept in the same order as GAME_NAMES. Adding or removing a game means changing every table
     * at the same index, since the tables are read by position.
     */
    public static final String[] GAME_DESCRIPTIONS = {
        "0 \u00e0\u00a4\u00b8\u00e0\u00a5\u2021 9",
        "00 \u00e0\u00a4\u00b8\u00e0\u00a5\u2021 99",
        "\u00e0\u00a4\u00a4\u00e0\u00a5\u20ac\u00e0\u00a4\u00a8 \u00e0\u00a4\u2026\u00e0\u00a4\u201a\u00e0\u00a4\u2022\u00e0\u00a5\u2039\u00e0\u00a4\u201a \u00e0\u00a4\u2022\u00e0\u00a4\u00be \u00e0\u00a4\u00af\u00e0\u00a5\u2039\u00e0\u00a4\u2014",
        "\u00e0\u00a4\u00a1\u00e0\u00a4\u00ac\u00e0\u00a4\u00b2 \u00e0\u00a4\u2026\u00e0\u00a4\u201a\u00e0\u00a4\u2022",
        "\u00e0\u00a4\u0178\u00e0\u00a5\u008d\u00e0\u00a4\u00b0\u00e0\u00a4\u00bf\u00e0\u00a4\u00aa\u00e0\u00a4\u00b2 \u00e0\u00a4\u2026\u00e0\u00a4\u201a\u00e0\u00a4\u2022",
        "\u00e0\u00a4\u00b8\u00e0\u00a4\u00bf\u00e0\u00a4\u201a\u00e0\u00a4\u2014\u00e0\u00a4\u00b2 \u00e0\u00a4\u00aa\u00e0\u00a4\u00a8\u00e0\u00a5\u008d\u00e0\u00a4\u00a8\u00e0\u00a4\u00be \u00e0\u00a4\u00ae\u00e0\u00a5\u2039\u00e0\u00a4\u0178\u00e0\u00a4\u00b0",
        "\u00e0\u00a4\u00a1\u00e0\u00a4\u00ac\u00e0\u00a4\u00b2 \u00e0\u00a4\u00aa\u00e0\u00a4\u00a8\u00e0\u00a5\u008d\u00e0\u00a4\u00a8\u00e0\u00a4\u00be \u00e0\u00a4\u00ae\u00e0\u00a5\u2039\u00e0\u00a4\u0178\u00e0\u00a4\u00b0",
        "\u00e0\u00a4\u00a4\u00e0\u00a5\u20ac\u00e0\u00a4\u00a8\u00e0\u00a5\u2039\u00e0\u00a4\u201a \u00e0\u00a4\u00ae\u00e0\u00a5\u2039\u00e0\u00a4\u0178\u00e0\u00a4\u00b0 \u00e0\u00a4\u2014\u00e0\u00a5\u2021\u00e0\u00a4\u00ae",
        "\u00e0\u00a4\u00b9\u00e0\u00a4\u00be\u00e0\u00a4\u00ab\u00e0\u00a4\u00bc \u00e0\u00a4\u00b8\u00e0\u00a4\u201a\u00e0\u00a4\u2014\u00e0\u00a4\u00ae",
        "\u00e0\u00a4\u00aa\u00e0\u00a5\u201a\u00e0\u00a4\u00b0\u00e0\u00a4\u00be \u00e0\u00a4\u00b8\u00e0\u00a4\u201a\u00e0\u00a4\u2014\u00e0\u00a4\u00ae"
    };
    /**
     * Indexes 5, 6 and 7 all open MumbaiSpDpTpActivity, and PANNA_TYPES gives those three the
     * values sp, dp and all, which is the only thing telling the three motor games apart. Every
     * other index has a null panna type.
     */
    public static final String[] GAME_CODES = {
        "1", "12", "123", "22",
        "333", "SP", "DP", "M",
        "\u00c2\u00bd", "\u00e2\u02dc\u2026"
    };
    /**
     * One colour value per tile, in game order.
     */
    public static final int[] GAME_COLORS = {
        -94109, -9683483, -14498466, -1096636,
        -1395960, -15817239, -7643914, -16337196,
        -429290, -103376
    };

    // Panna type per game index (motor games only)
    public static final String[] PANNA_TYPES = {
        null, null, null, null, null, "sp", "dp", "all", null, null
    };

    // Activity class for each game index
    public static final Class<?>[] GAME_ACTIVITIES = {
        MumbaiSingleDigitActivity.class,  // 0
        MumbaiJodiDigitActivity.class,    // 1
        MumbaiSinglePannaActivity.class,  // 2
        MumbaiDoublePannaActivity.class,  // 3
        MumbaiTriplePannaActivity.class,  // 4
        MumbaiSpDpTpActivity.class,       // 5
        MumbaiSpDpTpActivity.class,       // 6
        MumbaiSpDpTpActivity.class,       // 7
        MumbaiHalfSangamActivity.class,   // 8
        MumbaiFullSangamActivity.class    // 9
    };

    // ── Market fields ─────────────────────────────────────────────────────────
    public int    marketId;
    public String marketName;
    public String closeTime = "";
    /**
     * Defaults to 1 when the extra is missing, the same default the shown bet screens use when
     * they read bettype_status.
     */
    public int    betTypeStatus = 1;
    /**
     * When absent, minBid defaults to 1 and every max limit to 0. The shown bet screens treat a 0
     * max as unset and fall back to the session's limits.
     */
    public int    minBid;
    public int    maxAnkBid;
    public int    maxJodiBid;
    public int    maxPannaBid;
    public int    maxSangamBid;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_games_mumbai);

        Intent intent = getIntent();
        marketId      = intent.getIntExtra("market_id", 0);
        marketName    = intent.getStringExtra("market_name");
        betTypeStatus = intent.getIntExtra("bettype_status", 1);
        minBid        = intent.getIntExtra("mumin_bid_all", 1);
        maxAnkBid     = intent.getIntExtra("mumax_bid_ank", 0);
        maxJodiBid    = intent.getIntExtra("mumax_bid_jodi", 0);
        maxPannaBid   = intent.getIntExtra("mumax_bid_panna", 0);
        maxSangamBid  = intent.getIntExtra("mumax_bid_sangam", 0);
        // A missing close time becomes an empty string, so later readers of closeTime do not meet
        // null.
        closeTime     = intent.getStringExtra("market_closetime");
        if (closeTime == null) closeTime = "";

        initViews();

        RecyclerView rv = findViewById(R.id.rv_game_col);
        // Three columns for ten games gives four rows, with the last row holding only the tenth
        // tile.
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter receives the activity, so it can reach the static tables and these market
        // fields.
        rv.setAdapter(new GameTileAdapter(this, 0));
    }
}
