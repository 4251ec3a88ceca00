package betting;

import android.text.Editable;
import android.text.TextWatcher;

import com.soldalio.app.ui.betting.mumbai.MumbaiFullSangamActivity;

/**
 * Full sangam field watcher. Index 0 is the open panna, 1 the close panna (each shows its hint
 * when the panna is not in its list) and 2 the amount (shown as the bid total).
 */
public final class SangamHintWatcher implements TextWatcher {
    public final MumbaiFullSangamActivity activity;
    public final int index;

    public SangamHintWatcher(MumbaiFullSangamActivity activity, int index) {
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
        MumbaiFullSangamActivity a = activity;
        String value = s.toString().trim();
        switch (index) {
            case 0: // first_number
                MumbaiFullSangamActivity.updateHintVisibility(a, value, a.numberList, a.firstHintView);
                break;
            case 1: // second_number
                MumbaiFullSangamActivity.updateHintVisibility(a, value, a.sangamList, a.secondHintView);
                break;
            default: // bs (amount)
                a.totalView.setText("₹" + (value.isEmpty() ? "0" : value));
                break;
        }
    }
}
