package com.talnora.core.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.talnora.core.task.command.abstracts.EfunCommand;

/**
 * Runs commands one after another on a worker thread and calls each command's callback on the
 * activity's main thread. A command that throws still gets its callback, with whatever response it
 * holds.
 */
public class EfunCommandExecute {
	private static EfunCommandExecute instance;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static synchronized EfunCommandExecute getInstance() {
		if (instance == null) {
			instance = new EfunCommandExecute();
		}
		return instance;
	}

	public void asynExecute(final Activity activity, final EfunCommand command) {
		// A command with a message shows it in a loading dialog while it runs.
		final ProgressDialog loading = command.getCommandMsg() == null ? null
				: ProgressDialog.show(activity, null, command.getCommandMsg(), true);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					command.execute();
				} catch (Exception e) {
					Log.e("efun", "command failed: " + command.getClass().getSimpleName(), e);
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (loading != null && loading.isShowing()) {
							loading.dismiss();
						}
						if (command.getCallback() != null) {
							command.getCallback().cmdCallBack(command);
						}
					}
				});
			}
		});
	}
}
