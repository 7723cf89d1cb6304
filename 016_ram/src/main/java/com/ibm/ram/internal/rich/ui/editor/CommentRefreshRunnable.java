/*
 * Runs on the display thread to reload the editor from the server after commenting.
 */
package com.ibm.ram.internal.rich.ui.editor;

class CommentRefreshRunnable implements Runnable {
	private final AssetEditor editor;

	CommentRefreshRunnable(CommentJob commentJob, AssetEditor editor) {
		this.editor = editor;
	}

	public void run() {
		editor.refreshFromServer();
	}
}
