/*
 * Activity that attaches the Sdk to itself and relays its events to it. In onCreate it calls
 * createInstance with a listener that prints each notification Bundle on one line. Every lifecycle
 * callback, new intent, activity result and configuration change is passed on to Sdk.getInstance()
 * after the framework's own handling.
 */
package com.kx.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.kx.androidsdk.Sdk;
import com.kx.androidsdk.SdkNotificationListener;

import java.util.TreeSet;

/**
 * The game's part: attaches Sdk, prints each notification and forwards the Activity's lifecycle.
 */
public class HostActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Sdk.getInstance().createInstance(this, new SdkNotificationListener() {
			@Override
			public void handleMessage(Bundle bundle) {
				StringBuilder sb = new StringBuilder("notification:");
				// A TreeSet sorts the keys, so the printed line is stable, e.g. "notification: a=1
				// b=2". A value that is not a String prints as null.
				for (String key : new TreeSet<String>(bundle.keySet())) {
					sb.append(' ').append(key).append('=').append(bundle.getString(key));
				}
				System.out.println(sb);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		Sdk.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Sdk.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sdk.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Sdk.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Sdk.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Sdk.getInstance().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sdk.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Sdk.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Sdk.getInstance().onConfigurationChanged(newConfig);
	}

	/**
	 * super is not called, so the back key does not finish the Activity by itself. SdkTest shows
	 * that after initSDK the Sdk's handling finishes it.
	 */
	@Override
	public void onBackPressed() {
		Sdk.getInstance().onBackPressed();
	}
}
