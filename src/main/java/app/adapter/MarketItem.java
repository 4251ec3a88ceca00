package app.adapter;

/** One row of the home market list (MarketAdapter); status "Active" means open for bets. */
public final class MarketItem {
    public final int marketId;
    public final String marketName, status, statusText, todayResult, dateText;

    public MarketItem(int marketId, String marketName, String status, String statusText, String todayResult, String dateText) {
        this.marketId = marketId;
        this.marketName = marketName;
        this.status = status;
        this.statusText = statusText;
        this.todayResult = todayResult;
        this.dateText = dateText;
    }
}
