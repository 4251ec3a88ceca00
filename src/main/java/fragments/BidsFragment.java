/*
 * Inflates the history tab and wires each of its four buttons to start one history screen with a
 * plain intent that carries no extras.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.soldalio.app.R;
import com.soldalio.app.ui.history.CommissionHistoryActivity;
import com.soldalio.app.ui.history.DelhiBettingHistoryActivity;
import com.soldalio.app.ui.history.MumbaiBettingHistoryActivity;
import com.soldalio.app.ui.history.WinningHistoryActivity;

/** The history tab: the way to the Delhi and Mumbai betting histories, winnings and commissions. */
public class BidsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to container here; the fragment manager adds the returned view
        // itself.
        View root = inflater.inflate(R.layout.fragment_bids, container, false);
        open(root, R.id.btnDelhiBids, DelhiBettingHistoryActivity.class);
        open(root, R.id.btnMumbaiBids, MumbaiBettingHistoryActivity.class);
        open(root, R.id.btnWinningHistory, WinningHistoryActivity.class);
        open(root, R.id.btnCommissionHistory, CommissionHistoryActivity.class);
        return root;
    }

    /**
     * Attaches a click listener that starts the given activity class; the id must exist in root,
     * because findViewById returning null makes the setOnClickListener call throw.
     */
    public final void open(View root, int id, Class<?> screen) {
        root.findViewById(id).setOnClickListener(v -> startActivity(new Intent(requireContext(), screen)));
    }
}
