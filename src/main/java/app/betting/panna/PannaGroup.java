package app.betting.panna;

import java.util.ArrayList;

/**
 * One game's bets on the motor screen: SP (3, Single Panna), DP (4, Double Panna) or TP (5,
 * Triple Panna). The subtitle is also the game name sent to the server.
 */
public final class PannaGroup {
	public final ArrayList<Bet> bets = new ArrayList<>();
	public final String title;
	public final String subtitle;
	public final int gameId;
	public final String gameName;

	public PannaGroup(String title, int gameId, String subtitle) {
		this.title = title;
		this.gameId = gameId;
		this.subtitle = subtitle;
		this.gameName = subtitle;
	}
}
