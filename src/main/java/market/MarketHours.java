package market;

import app.ui.action.BaseActivity;

/** Market-hours check of the motor screen; the same rule as BaseActivity.isMarketClosed. */
public final class MarketHours {

    public static boolean isClosed(String closeTime) {
        return BaseActivity.isMarketClosed(closeTime);
    }
}
