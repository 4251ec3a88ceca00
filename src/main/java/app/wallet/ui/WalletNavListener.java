/*
 * Opens the add-fund or withdraw screen from the wallet tab. The intent uses the fragment's
 * requireContext(), which throws if the fragment is not attached when the click happens.
 */
package app.wallet.ui;

import android.content.Intent;
import android.view.View;

import com.soldalio.app.ui.wallet.AddFundActivity;
import com.soldalio.app.ui.wallet.WithdrawActivity;

/// Click handler for the two buttons of [WalletFragment]: [mode] 0 opens
/// [AddFundActivity], any other mode opens [WithdrawActivity].
public final class WalletNavListener implements View.OnClickListener {
	public final int mode;
	public final WalletFragment fragment;

	public WalletNavListener(WalletFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0: {
				fragment.startActivity(new Intent(fragment.requireContext(), AddFundActivity.class));
				return;
			}

			default: {
				fragment.startActivity(new Intent(fragment.requireContext(), WithdrawActivity.class));
				return;
			}
		}
	}
}
