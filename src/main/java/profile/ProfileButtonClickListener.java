package profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.soldalio.app.ui.wallet.AddFundActivity;

/**
 * Two buttons of ProfileActivity that act through a card, selected by [kind]: 0 (add fund, the
 * profile card) opens AddFundActivity from the card's context; 1 (help, the bank details card)
 * clicks that card, which opens the bank details.
 */
public final class ProfileButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ProfileButtonClickListener(CardView target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        CardView card = (CardView) target;
        switch (kind) {
            case 0: // com.soldalio.app.ui.wallet.AddFundActivity
                Context context = card.getContext();
                context.startActivity(new Intent(context, AddFundActivity.class));
                return;
            default: // the bank details card
                card.performClick();
                return;
        }
    }
}
