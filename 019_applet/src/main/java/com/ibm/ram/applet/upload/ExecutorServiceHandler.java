package com.ibm.ram.applet.upload;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 
 * Centralized class controlling the executor services used to process
 * uploads. It uses a separate executor for each of the two kinds of task,
 * upload task and upload sub task
 *
 */
public class ExecutorServiceHandler {
	
	private ExecutorService uploadTaskExecutor;
	private ExecutorService uploadSubTaskExecutor;

	/**
	 * Returns the single-thread executor that runs the upload tasks,
	 * creating it on first use
	 *
	 * @return
	 */
	private ExecutorService getUploadTaskExecutorService(){
		if (uploadTaskExecutor == null){
			// A single thread runs upload tasks one at a time, in submission order.
			uploadTaskExecutor = Executors.newFixedThreadPool(1);
		}
		return uploadTaskExecutor;
	}
	
	/**
	 * Returns the two-thread executor that runs the upload sub tasks,
	 * creating it on first use
	 *
	 * @return
	 */
	private ExecutorService getUploadSubTaskExecutorService(){
		if (uploadSubTaskExecutor == null){
			// At most two sub tasks run at once. Later ones wait in the queue.
			uploadSubTaskExecutor = Executors.newFixedThreadPool(2);
		}
		return uploadSubTaskExecutor;
	}
	
	/**
	 * This allows to stop the upload process
	 */
	public void shutdownNow(){
		// shutdownNow interrupts running tasks and discards queued ones. Nulling the fields lets
		// the next submit create fresh executors, so the handler can be reused after a stop.
		if (uploadSubTaskExecutor != null){
			uploadSubTaskExecutor.shutdownNow();
			uploadSubTaskExecutor = null;
		}
		if (uploadTaskExecutor != null){
			uploadTaskExecutor.shutdownNow();
			uploadTaskExecutor = null;
		}
		
	}
	
	/**
	 * Submits a runnable to the matching executor
	 *
	 * @param runnable
	 * @return the future of the task, or null if the runnable is neither an
	 *         upload task nor an upload sub task
	 */
	public Future<?> submit(Runnable runnable){
		Future<?> future = null;
		
		// UploadTask is tested first. A runnable of neither type is never executed.
		if (runnable instanceof UploadTask){
			future = getUploadTaskExecutorService().submit(runnable);
		} else if (runnable instanceof UploadTask.UploadSubTask){ 
			future = getUploadSubTaskExecutorService().submit(runnable);
		}
		return future;
	}
}
