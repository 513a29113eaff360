/*
 * FutureTask.done runs on whichever thread finishes or cancels the task, so it only posts to a
 * main-looper Handler. The posted runnable checks isCancelled again because a cancel can arrive
 * after the result is posted but before it runs. Exceptions from doInBackground surface on the
 * main thread wrapped in a RuntimeException.
 */
package com.weldator.customer_thyroid.http.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 在线程池中执行Worker.doInBackground，结果在主线程交给Worker.onPostExecute。
 * 取消返回的FutureTask时调用Worker.abort，onPostExecute不再执行。
 */
public class AsyncExcutor {
	/**
	 * An unbounded cached pool shared by every AsyncExcutor instance, which reuses idle threads.
	 */
	private static final ExecutorService threadPool = Executors.newCachedThreadPool();

	public <T> FutureTask<T> execute(final Worker<T> worker) {
		// 调用方可能在非主线程（如Timer线程），所以结果固定交给主线程
		final Handler handler = new Handler(Looper.getMainLooper());
		FutureTask<T> task = new FutureTask<T>(new Callable<T>() {
			@Override
			public T call() throws Exception {
				return worker.doInBackground();
			}
		}) {
			@Override
			protected void done() {
				if (isCancelled()) {
					worker.abort();
					return;
				}
				try {
					final T result = get();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (!isCancelled()) {
								worker.onPostExecute(result);
							}
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (final ExecutionException e) {
					// 后台出错时在主线程抛出
					handler.post(new Runnable() {
						@Override
						public void run() {
							throw new RuntimeException(e.getCause());
						}
					});
				}
			}
		};
		threadPool.execute(task);
		return task;
	}

	public static abstract class Worker<T> {
		public abstract T doInBackground();

		public abstract void onPostExecute(T data);

		public abstract void abort();
	}
}
