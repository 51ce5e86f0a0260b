/*
 * Runs DoInBackground on a newly started thread, then posts the result to the owner activity's UI
 * thread, where one of the two OnPostExecute overloads receives it. execute() picks the
 * one-argument overload, and execute(Handler) picks the one that also gets the handler.
 */
package com.galmelix.hlsdk.util;

import android.app.Activity;
import android.os.Handler;

public abstract class AsyncTask<T> {
	private Thread mThread = null;

	protected abstract T DoInBackground();

	protected abstract void OnPostExecute(T result);

	public abstract Activity GetOwnerActivity();

	protected abstract void OnPostExecute(T result, Handler handler);


	public void execute() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final T obj = DoInBackground();

				// If there is no owner activity, the result is dropped and no OnPostExecute runs.
				if (GetOwnerActivity() == null)
					return;

				GetOwnerActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						OnPostExecute(obj);
					}
				});
			}
		});

		thread.start();
	}

	/**
	 * Same flow as execute(), except the given handler is captured and passed along to the
	 * two-argument OnPostExecute.
	 */
	public void execute(final Handler handler) {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final T obj = DoInBackground();

				if (GetOwnerActivity() == null)
					return;

				GetOwnerActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						OnPostExecute(obj, handler);
					}
				});
			}
		});

		thread.start();
	}
}
