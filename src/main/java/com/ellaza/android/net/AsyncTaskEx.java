package com.ellaza.android.net;

/**
 * A background task on its own named thread: execute runs doInBackground there once; cancel marks
 * the task cancelled, calls onCancelled and may interrupt the thread.
 */
public abstract class AsyncTaskEx<Params, Progress, Result> {
	private final String mName;
	private volatile boolean mCancelled = false;
	private Thread mThread = null;

	public AsyncTaskEx(String name) {
		mName = name;
	}

	protected abstract Result doInBackground(Params... params);

	protected void onCancelled() {
	}

	public final void execute(final Params... params) {
		mThread = new Thread(mName) {
			public void run() {
				doInBackground(params);
			}
		};
		mThread.start();
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		if (mCancelled) {
			return false;
		}
		mCancelled = true;
		onCancelled();
		if (mayInterruptIfRunning && mThread != null) {
			mThread.interrupt();
		}
		return true;
	}

	public final boolean isCancelled() {
		return mCancelled;
	}
}
