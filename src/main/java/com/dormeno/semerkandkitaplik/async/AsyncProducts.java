/*
 * Runs DBManager.addProducts on a background thread and announces the outcome as a sticky
 * DataEvent on the default EventBus, so subscribers that register after the post still receive it.
 * Cancellation posts false instead.
 */
package com.dormeno.semerkandkitaplik.async;

import android.os.AsyncTask;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dormeno.semerkandkitaplik.data.DataEvent;
import com.dormeno.semerkandkitaplik.manager.DBManager;
import com.dormeno.semerkandkitaplik.utility.LogUtility;

import org.greenrobot.eventbus.EventBus;

public class AsyncProducts extends AsyncTask<Void, Integer, Boolean> {

	private static String TAG = LogUtility.makeLogTag(AsyncProducts.class);
	private boolean running = true;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		if(running) {
			// The returned Boolean is whatever addProducts reports, and it becomes the event's
			// hasUpdatedData flag.
			return DBManager.addProducts();
		}
		return false;
	}

	@Override
	protected void onProgressUpdate(Integer... progressCounter) {
		super.onProgressUpdate(progressCounter);
	}

	@Override
	protected void onPostExecute(Boolean hasUpdated) {
		super.onPostExecute(hasUpdated);
		LogUtility.i(TAG, "hasUpdate: " + hasUpdated);
		EventBus.getDefault().postSticky(new DataEvent(hasUpdated));
	}

	@Override
	protected void onCancelled() {
		// Cancellation clears running and still posts an event, so waiting subscribers are told
		// that no update happened.
		running = false;
		EventBus.getDefault().postSticky(new DataEvent(false));
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public void AsyncProducts() {}
}
