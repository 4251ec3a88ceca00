package com.soldalio.app.ui.betting.delhi;

import app.betting.listeners.BetAmountWatcher;
import app.betting.listeners.JodiClickListener;

import com.soldalio.app.R;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Delhi jodi: one amount field per number 00-99 (index = number) and a live total.
 */
public class DelhiJodiBettingActivity extends DelhiBettingActivity {

    // 0 means the session's jodi limit applies.
    public int     maxBidJodi = 0;

    public final EditText[] jodiInputs = new EditText[100];
    public TextView totalText;
    public Button   submitButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpMarket(R.layout.activity_delhi_jodi);
        maxBidJodi = getIntent().getIntExtra("max_bid_jodi", 0);

        totalText    = findViewById(R.id.tvTotal);
        submitButton = findViewById(R.id.btnSubmit);

        GridLayout grid = findViewById(R.id.gridJodi);
        float density = getResources().getDisplayMetrics().density;
        int margin = (int) (2 * density);
        for (int i = 0; i < 100; i++) {
            LinearLayout cell = new LinearLayout(this);
            cell.setOrientation(LinearLayout.VERTICAL);
            GridLayout.LayoutParams cellParams = new GridLayout.LayoutParams();
            cellParams.width = 0;
            cellParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
            cellParams.setMargins(margin, margin, margin, margin);
            cell.setLayoutParams(cellParams);

            TextView label = new TextView(this);
            label.setText(String.format("%02d", i));
            label.setGravity(Gravity.CENTER);
            label.setBackgroundResource(R.drawable.number_cell_border);
            cell.addView(label);

            EditText input = new EditText(this);
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            input.setGravity(Gravity.CENTER);
            input.setTypeface(null, Typeface.BOLD);
            input.setBackgroundResource(R.drawable.number_input_border);
            input.addTextChangedListener(new BetAmountWatcher(this, input, 1));
            cell.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (36 * density)));
            jodiInputs[i] = input;
            grid.addView(cell);
        }

        submitButton.setOnClickListener(new JodiClickListener(this, 0));
        findViewById(R.id.btnOpenHaruf).setOnClickListener(new JodiClickListener(this, 1));
        findViewById(R.id.btnOpenCrossing).setOnClickListener(new JodiClickListener(this, 2));
        findViewById(R.id.btnOpenCopyPaste).setOnClickListener(new JodiClickListener(this, 3));
    }
}
