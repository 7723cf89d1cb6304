/*
 * Reloads the editor from the server on the display thread after a vote.
 */
package com.ibm.ram.internal.rich.ui.editor;

class VoteRefreshRunnable implements Runnable {
	private final AssetEditor editor;

	VoteRefreshRunnable(VoteJob voteJob, AssetEditor editor) {
		this.editor = editor;
	}

	public void run() {
		editor.refreshFromServer();
	}
}
