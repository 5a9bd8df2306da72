package com.google.android.gms.common.api;

/**
 * Stand-in for the Play Games sign-in client, which can't be had here. connect() signs in at once,
 * with no account and no network; c() tells whether it is signed in.
 */
public class GoogleApiClient {

	private boolean connected;

	public void connect() {
		// Connected at once here, unlike the real client, which connects asynchronously.
		connected = true;
	}

	public boolean c() {
		return connected;
	}
}
