/*
 * Retrofit callback that appends each number from a successful response's single panna list to the
 * activity's singlePannas pool, which the create step matches candidates against. On failure the
 * activity is passed to MumbaiSpDpTpActivity.lock.
 */
package app.betting.panna;

import com.soldalio.app.model.PannaListResponse;
import com.soldalio.app.ui.betting.mumbai.MumbaiSpDpTpActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Populates pool A (single panna). */
public final class SinglePannaCallback implements Callback<PannaListResponse> {

	public final MumbaiSpDpTpActivity activity;

	public SinglePannaCallback(MumbaiSpDpTpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Call<PannaListResponse> call, Response<PannaListResponse> response) {
		MumbaiSpDpTpActivity a = activity;
		// A failed status, missing body or missing list adds nothing, and the pool keeps whatever
		// it already held.
		if (response.isSuccessful() && response.body() != null && response.body().singlePannaList != null)
			for (PannaListResponse.PannaItem it : response.body().singlePannaList) a.singlePannas.add(it.number);
		// empty lock on the activity
		synchronized (a) {}
	}

	@Override
	public void onFailure(Call<PannaListResponse> call, Throwable t) { MumbaiSpDpTpActivity.lock(activity); }
}
