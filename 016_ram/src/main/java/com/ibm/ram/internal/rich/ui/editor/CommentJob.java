/*
 * Runs in the background to post a comment on one state history entry of the asset open in the
 * editor. It then drops the editor's cached state histories and has the editor reload from the
 * server on the UI thread. The asset is marked busy in the asset manager for the whole run.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Shell;

class CommentJob extends Job {
	private final AssetEditor editor;

	private final StateHistory history;

	private final String commentText;

	private final Shell shell;

	CommentJob(String name, AssetEditor editor, StateHistory history, String commentText,
			Shell shell) {
		super(name);
		this.editor = editor;
		this.history = history;
		this.commentText = commentText;
		this.shell = shell;
	}

	protected IStatus run(IProgressMonitor monitor) {

		AssetInformation ai = AssetFileUtilities.createAssetIdentification(editor
				.getAssetFileObject(), null);
		// The identification may be null; the busy flag is then neither set nor cleared.
		AssetIdentification ad = ai == null ? null : ai.getIdentification();
		if (ad != null) {
			AssetManager.getInstance().setBusy(ad, true);
		}
		try {
			LifecyclePage.primDoComment(history, commentText, shell, editor);
			editor.clearStateHistories();
			// syncExec waits until the refresh has run on the display thread, so the busy flag is
			// cleared only after the refresh.
			shell.getDisplay().syncExec(new CommentRefreshRunnable(this, editor));
		} finally {
			// This is in finally, so the busy flag is also cleared when posting the comment
			// throws.
			if (ad != null) {
				AssetManager.getInstance().setBusy(ad, false);
			}
		}

		return Status.OK_STATUS;
	}

}
