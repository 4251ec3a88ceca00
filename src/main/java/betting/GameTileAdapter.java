/*
 * Drives the Mumbai games grid. Each adapter position indexes the parallel static arrays of
 * MumbaiGamesActivity (colors, codes, names, descriptions, target screens and panna types).
 * onBindViewHolder draws a tile from those arrays and wires its tap to openGame. openGame starts
 * that position's screen with the market settings held by the activity.
 */
package betting;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldalio.app.R;
import com.soldalio.app.ui.betting.mumbai.MumbaiGamesActivity;

/**
 * The ten Mumbai game tiles. A tap opens the game's screen with the market's extras, plus
 * motor_type for the motor games.
 */
public final class GameTileAdapter extends RecyclerView.Adapter<GameTileAdapter.TileHolder> {
    // 0: the Mumbai games grid, the only kind
    public final int kind;
    /**
     * Supplies the market values copied into every launch intent, and is the Context used to start
     * the game screen.
     */
    public final MumbaiGamesActivity activity;

    public GameTileAdapter(MumbaiGamesActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        // Each bind builds a new oval badge tinted with this position's entry from GAME_COLORS and
        // sets it as the code view's background.
        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(MumbaiGamesActivity.GAME_COLORS[position]);
        holder.codeView.setBackground(badge);
        holder.codeView.setText(MumbaiGamesActivity.GAME_CODES[position]);
        holder.nameView.setText(MumbaiGamesActivity.GAME_NAMES[position]);
        holder.descriptionView.setText(MumbaiGamesActivity.GAME_DESCRIPTIONS[position]);
        // The listener captures the bound position, which openGame uses to pick the target screen
        // and panna type.
        holder.itemView.setOnClickListener(v -> openGame(position));
    }

    @Override
    public int getItemCount() {
        // The tile count comes from GAME_NAMES alone. GAME_COLORS, GAME_CODES, GAME_DESCRIPTIONS,
        // GAME_ACTIVITIES and PANNA_TYPES must be at least as long, or binding or tapping the last
        // tiles throws ArrayIndexOutOfBoundsException.
        return MumbaiGamesActivity.GAME_NAMES.length;
    }

    // The bet screens read the same keys as the games grid.
    public void openGame(int position) {
        MumbaiGamesActivity a = activity;
        // The target class is this position's entry of GAME_ACTIVITIES. The nine extras that
        // follow are copied unchanged from the games screen's fields.
        Intent intent = new Intent(a, MumbaiGamesActivity.GAME_ACTIVITIES[position]);
        intent.putExtra("market_id", a.marketId);
        intent.putExtra("market_name", a.marketName);
        intent.putExtra("market_closetime", a.closeTime);
        intent.putExtra("bettype_status", a.betTypeStatus);
        intent.putExtra("mumin_bid_all", a.minBid);
        intent.putExtra("mumax_bid_ank", a.maxAnkBid);
        intent.putExtra("mumax_bid_jodi", a.maxJodiBid);
        intent.putExtra("mumax_bid_panna", a.maxPannaBid);
        intent.putExtra("mumax_bid_sangam", a.maxSangamBid);
        // Only positions with a non-null PANNA_TYPES entry pass motor_type, so the other game
        // screens receive no such extra.
        if (MumbaiGamesActivity.PANNA_TYPES[position] != null) {
            intent.putExtra("motor_type", MumbaiGamesActivity.PANNA_TYPES[position]);
        }
        a.startActivity(intent);
    }

    /**
     * Finds the tile's three text views once when the tile is inflated, so each bind only sets
     * their content.
     */
    public static final class TileHolder extends RecyclerView.ViewHolder {
        public final TextView codeView;
        public final TextView nameView;
        public final TextView descriptionView;

        public TileHolder(View itemView) {
            super(itemView);
            codeView = itemView.findViewById(R.id.tvTileCode);
            nameView = itemView.findViewById(R.id.tvTileName);
            descriptionView = itemView.findViewById(R.id.tvTileDescription);
        }
    }
}
