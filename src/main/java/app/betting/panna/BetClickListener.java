/*
 * Handles both buttons of the panna betting screen, chosen by mode. Mode 0 validates the entered
 * number and amount, refills the activity's selectedPannas with PannaGroup entries of Bet objects,
 * hides the create button and re-renders the list. Any other mode checks market hours and the busy
 * flag, builds a Gson request body from selectedPannas and enqueues it with a SubmitCallback. Both
 * paths work directly on the activity's public fields, so create must fill selectedPannas before
 * submit has anything to send.
 */
package app.betting.panna;

import util.AmountFormatter;

import android.view.View;

import com.soldalio.app.R;
import com.soldalio.app.ui.betting.mumbai.MumbaiSpDpTpActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import network.ApiClient;
import market.MarketHours;

/** Mode 0 creates bets from the motor input; any other mode submits the created bets. */
public final class BetClickListener implements View.OnClickListener {

	/**
	 * Selects the branch in onClick: 0 creates bets, every other value submits.
	 */
	public final int mode;
	public final MumbaiSpDpTpActivity activity;

	public BetClickListener(MumbaiSpDpTpActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MumbaiSpDpTpActivity a = activity;
		switch (mode) {
		case 0: {
			String message;
			// Both inputs are read trimmed, so whitespace-only entries count as empty and get the
			// prompts below.
			String ank = AmountFormatter.trimmedText(a.digitInput);
			String amtStr = AmountFormatter.trimmedText(a.amountInput);

			if (ank.isEmpty()) {
				// The prompt depends on motorType: sp and dp expect a multi-digit motor number,
				// any other type a single ank.
				message = "sp".equals(a.motorType) || "dp".equals(a.motorType) ? "Motor Number enter karo (4-6 digits)!" : "Motor Ank enter karo (0-9)!";
			} else if (amtStr.isEmpty()) {
				message = "Amount enter karo!";
			} else {
				long amt;
				// Non-numeric text or a value beyond the long range throws here, shows its own
				// toast and returns before message is used.
				try { amt = Long.parseLong(amtStr); } catch (NumberFormatException e) { a.showToast("Amount galat hai!"); return; }
				if (amt <= 0) {
					message = "Amount 0 se zyada hona chahiye!";
				} else if (amt < a.minBid || amt > (a.maxBid > 0 ? a.maxBid : a.ratesHelper.getMaxPannaBid())) {
					a.showToast("Bet amount must be between ₹" + a.minBid + " and ₹" + (a.maxBid > 0 ? a.maxBid : a.ratesHelper.getMaxPannaBid()));
					return;
				} else {
					// Earlier selections are discarded on each valid create, so a new create
					// replaces the list rather than adding to it.
					a.selectedPannas.clear();
					if ("sp".equals(a.motorType) || "dp".equals(a.motorType)) {
						if (ank.length() < 4 || ank.length() > 6) { a.showToast("Motor Number kam se kam 4 aur jyada se jyada 6 digits ka hona chahiye!"); return; }
						HashSet<Character> digitSet = new HashSet<>();
						// HashSet.add returns false for a digit already seen, so 1231 is rejected
						// at the second 1.
						for (char c : ank.toCharArray()) { if (!digitSet.add(c)) { a.showToast("Motor Number mein koi digit repeat ho raha hai! Sabhi digits unique honi chahiye."); return; } }
						List<String> pool = ("sp".equals(a.motorType)) ? a.singlePannas : a.doublePannas;
						PannaGroup group = new PannaGroup("sp".equals(a.motorType) ? "SP" : "DP", "sp".equals(a.motorType) ? 3 : 4, "sp".equals(a.motorType) ? "Single Panna" : "Double Panna");
						HashSet<String> usedPannas = new HashSet<>();
						char[] digits = ank.toCharArray();
						int len = digits.length;
						// The three loops visit every ordered triple of input positions, repeats
						// included, so 4 digits give 64 triples and pannas such as 112 or 111 can
						// arise; the pool decides which survive.
						for (int i = 0; i < len; i++)
							for (int j = 0; j < len; j++)
								for (int k = 0; k < len; k++) {
									int[] panna = { Character.getNumericValue(digits[i]), Character.getNumericValue(digits[j]), Character.getNumericValue(digits[k]) };
									Arrays.sort(panna);
									// leading zeros move to the end
									for (int z = 0; z < 2 && panna[0] == 0; z++) { panna[0] = panna[1]; panna[1] = panna[2]; panna[2] = 0; }
									// With 0,3,5 this builds "350", and 0,0,5 builds "500".
									String pannaStr = "" + panna[0] + panna[1] + panna[2];
									// usedPannas drops permutations already added, e.g. 1,2,3 and
									// 3,2,1 both yield 123; strings absent from the loaded pool
									// are skipped.
									if (usedPannas.contains(pannaStr) || !pool.contains(pannaStr)) continue;
									usedPannas.add(pannaStr);
									group.bets.add(new Bet(pannaStr, amt));
								}
						// An empty group is not stored, which lets the check below report that no
						// combination was made.
						if (!group.bets.isEmpty()) a.selectedPannas.add(group);
					} else {
						int match;
						// Ank must parse as an integer in 0..9; multi-digit or non-numeric text
						// shows the same toast and returns.
						try { match = Integer.parseInt(ank); if (match < 0 || match > 9) { message = "Motor Ank 0-9 hona chahiye!"; a.showToast(message); return; } } catch (NumberFormatException e) { message = "Motor Ank 0-9 hona chahiye!"; a.showToast(message); return; }
						if (!a.dpCheck.isChecked() && !a.spCheck.isChecked() && !a.tpCheck.isChecked()) { message = "Kam se kam ek type select karo!"; a.showToast(message); return; }
						// Groups are stored in SP, DP, TP order.
						if (a.spCheck.isChecked()) a.addPannaGroup("SP", "Single Panna", 3, a.singlePannas, match, amt);
						if (a.dpCheck.isChecked()) a.addPannaGroup("DP", "Double Panna", 4, a.doublePannas, match, amt);
						if (a.tpCheck.isChecked()) a.addPannaGroup("TP", "Triple Panna", 5, a.triplePannas, match, amt);
					}
					// When nothing was produced the create button stays visible for another try;
					// otherwise it is hidden and the list rendered.
					if (a.selectedPannas.isEmpty()) { a.showToast(("sp".equals(a.motorType) || "dp".equals(a.motorType)) ? "Is number se koi valid combination nahi bana!" : "Is ank (" + ank + ") se koi valid panna nahi mila!"); a.createButton.setVisibility(View.VISIBLE); return; }
					a.createButton.setVisibility(View.GONE);
					a.renderPannaList();
					return;
				}
			}
			a.showToast(message);
			return;
		}
		default:
			// busy blocks a second submission while a request is in flight; it is set true below
			// and cleared by SubmitCallback on failure.
			if (!a.busy) {
				String message;
				if (MarketHours.isClosed(a.closeTime)) {
					message = "Market is closed. Betting is not allowed.";
				} else if (a.selectedPannas.isEmpty()) {
					message = "Pehle bets create karo!";
				} else {
					// The total is recomputed from the current bets before the zero check, so bets
					// removed since creation are not counted.
					a.updateTotal();
					if (a.totalAmount > 0L) {
						String session = a.openRadio.isChecked() ? "Open" : "Close";
						a.busy = true;
						a.submitButton.setEnabled(false);
						a.submitButton.setText(a.getString(R.string.processing));
						// Type all sends every group with its own total; other types send only the
						// first group as a flat body.
						if ("all".equals(a.motorType)) {
							JsonArray groups = new JsonArray();
							for (PannaGroup group : (ArrayList<PannaGroup>) a.selectedPannas) {
								JsonArray bets = new JsonArray();
								// groupTotal sums this group's amounts, e.g. two bets of 10 give
								// 20, while the body's totalLotteriesAmount uses the activity's
								// overall total.
								long groupTotal = 0L;
								for (Bet bet : (ArrayList<Bet>) group.bets) {
									JsonObject betJson = new JsonObject();
									betJson.addProperty("number", bet.number);
									long amount = bet.amount;
									betJson.addProperty("amount", Long.valueOf(amount));
									bets.add(betJson);
									groupTotal += amount;
								}
								JsonObject groupJson = new JsonObject();
								groupJson.addProperty("mumbai_game_id", Integer.valueOf(group.gameId));
								groupJson.addProperty("game_name", group.gameName);
								groupJson.addProperty("totalLotteriesAmount", Long.valueOf(groupTotal));
								groupJson.add("mumbai_betting", bets);
								groups.add(groupJson);
							}
							JsonObject body = new JsonObject();
							AmountFormatter.putMemberId(a.ratesHelper, body, "member_id");
							body.addProperty("auth_token", a.ratesHelper.getAuthToken());
							body.addProperty("market_id", Integer.valueOf(a.marketId));
							body.addProperty("market_name", a.marketName);
							body.addProperty("totalLotteriesAmount", Long.valueOf(a.totalAmount));
							body.addProperty("status", "Active");
							body.addProperty("bet_type", session);
							body.addProperty("play_type", session);
							body.add("betting_groups", groups);
							a.enqueueCall(ApiClient.getApi().submitGroupedBets(body), new SubmitCallback(a, 0));
							return;
						}
						// Only index 0 is sent here; the sp and dp create path stores at most one
						// group.
						PannaGroup group = (PannaGroup) a.selectedPannas.get(0);
						JsonArray bets = new JsonArray();
						for (Bet bet : (ArrayList<Bet>) group.bets) {
							JsonObject betJson = new JsonObject();
							betJson.addProperty("number", bet.number);
							betJson.addProperty("amount", Long.valueOf(bet.amount));
							bets.add(betJson);
						}
						JsonObject body = new JsonObject();
						AmountFormatter.putMemberId(a.ratesHelper, body, "member_id");
						body.addProperty("auth_token", a.ratesHelper.getAuthToken());
						body.addProperty("market_id", Integer.valueOf(a.marketId));
						body.addProperty("market_name", a.marketName);
						body.addProperty("totalLotteriesAmount", Long.valueOf(a.totalAmount));
						body.addProperty("mumbai_game_id", Integer.valueOf(group.gameId));
						body.addProperty("game_name", group.gameName);
						body.addProperty("status", "Active");
						body.addProperty("bet_type", session);
						body.addProperty("play_type", session);
						body.add("mumbai_betting", bets);
						a.enqueueCall(ApiClient.getApi().submitBets(body), new SubmitCallback(a, 1));
						return;
					}
					message = "Total amount 0 hai!";
				}
				a.showToast(message);
			}
			return;
		}
	}
}
