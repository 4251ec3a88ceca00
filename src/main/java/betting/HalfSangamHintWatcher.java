package betting;

import android.text.Editable;
import android.text.TextWatcher;

import com.soldalio.app.ui.betting.mumbai.MumbaiHalfSangamActivity;

/**
 * Half sangam field watcher. Index 0 is the close panna (second_number), 1 the open panna
 * (first_number), each with its own hint, and 2 the amount (shown as the bid total).
 */
public final class HalfSangamHintWatcher implements TextWatcher {
    public final MumbaiHalfSangamActivity activity;
    public final int index;

    public HalfSangamHintWatcher(MumbaiHalfSangamActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        MumbaiHalfSangamActivity a = activity;
        String value = s.toString().trim();
        switch (index) {
            case 0: // second_number
                MumbaiHalfSangamActivity.updateHintVisibility(a, value, a.secondHintView);
                break;
            case 1: // first_number
                MumbaiHalfSangamActivity.updateHintVisibility(a, value, a.firstHintView);
                break;
            default: // bs (amount)
                a.totalView.setText("₹" + (value.isEmpty() ? "0" : value));
                break;
        }
    }
}
