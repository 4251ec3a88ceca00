/*
 * Click handler bound to one displayed bet: it removes that bet from its group, drops the group
 * from selectedPannas once it is empty, then re-renders the list and recomputes the total.
 */
package app.betting.panna;

import android.view.View;

import com.soldalio.app.ui.betting.mumbai.MumbaiSpDpTpActivity;

/** Removes a bet from its group, and the group once it is empty. */
public final class RemoveBetClickListener implements View.OnClickListener {

	public final MumbaiSpDpTpActivity activity;
	public final PannaGroup group;
	public final Bet bet;

	public RemoveBetClickListener(MumbaiSpDpTpActivity activity, PannaGroup group, Bet bet) {
		this.activity = activity;
		this.group = group;
		this.bet = bet;
	}

	@Override
	public void onClick(View v) {
		// Bet does not override equals, so removal matches this exact instance.
		group.bets.remove(bet);
		if (group.bets.isEmpty()) activity.selectedPannas.remove(group);
		activity.renderPannaList();
		activity.updateTotal();
	}
}
