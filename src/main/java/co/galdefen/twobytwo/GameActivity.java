package co.galdefen.twobytwo;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The start: shows the game, or the game-over screen while a lost game is stored.
 */
public class GameActivity extends Activity {

	private GoogleApiClient apiClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// GameFragment's constructor reads the stored progress, also when the system re-creates it.
		GameSettings.init(getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		apiClient = new GoogleApiClient();
		// Only on a first start; on re-creation the fragment manager restores the shown fragment
		// itself.
		if (savedInstanceState == null) {
			Fragment first = GameSettings.isGameOver()
					? GameOverFragment.newInstance(new GameFragment()) : new GameFragment();
			getFragmentManager().beginTransaction().add(R.id.container, first).commit();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Without auto sign-in the client is never connected here.
		if (GameSettings.isAutoSignIn()) {
			apiClient.connect();
		}
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}
}
