/*
 * Immutable value holding one panna number and its stake amount.
 */
package app.betting.panna;

public final class Bet {
	public final String number;
	public final long amount;

	public Bet(String number, long amount) {
		this.number = number;
		this.amount = amount;
	}
}
