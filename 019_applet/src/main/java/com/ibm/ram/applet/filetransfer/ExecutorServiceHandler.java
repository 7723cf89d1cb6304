package com.ibm.ram.applet.filetransfer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * This executor service manager limit the number of threads running to prevent exhausting a system resource. 
 * 
 * 
 */
public class ExecutorServiceHandler {

	private ExecutorService uploadTaskExecutor;
	private ExecutorService uploadSubTaskExecutor;

	/**
	 * @return ExecutorService
	 */
	private ExecutorService getDownloadTaskExecutorService() {
		if(uploadTaskExecutor == null) {
			uploadTaskExecutor =  Executors.newFixedThreadPool(4);
		}
		return uploadTaskExecutor;
	}
	
	/**
	 * 
	 * @return ExecutorService
	 */
	private synchronized ExecutorService getDownloadSubTaskExecutorService() {
		if(uploadSubTaskExecutor == null) {
			uploadSubTaskExecutor =  Executors.newFixedThreadPool(4);
		}
		return uploadSubTaskExecutor;
	}
	
	
	/**
	 * Shutdown the currently running threads
	 */
	public void shutdownNow() {
		if(uploadSubTaskExecutor != null) {
			uploadSubTaskExecutor.shutdownNow();
			uploadSubTaskExecutor = null;
		}
		if(uploadTaskExecutor != null) {
			uploadTaskExecutor.shutdownNow();
			uploadTaskExecutor = null;
		}
	}
	
	/**
	 * Add a download task to the executor service managed pool
	 * @param task
	 */
	public Future<?> submit(Runnable task) {
		if (task instanceof DownloadTask ) {
			return getDownloadTaskExecutorService().submit(task);
		}else if (task instanceof DownloadTask.DownloadSubTask){
			return getDownloadSubTaskExecutorService().submit(task);
		}
		return null;
	}
}
