package com.google.android.gms.games.c;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play Games leaderboards, which can't be had here. a() keeps the last score sent
 * for each leaderboard in submitted, and logs it.
 */
public class i {

	public static final Map<String, Long> submitted = new HashMap<String, Long>();

	public static void a(GoogleApiClient client, String leaderboardId, long score) {
		submitted.put(leaderboardId, score);
		Log.i("LEADERBOARD", "Score " + score + " sent to " + leaderboardId);
	}
}
