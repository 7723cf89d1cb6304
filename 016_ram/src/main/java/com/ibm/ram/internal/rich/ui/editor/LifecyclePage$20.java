/*
 * Background job that posts one comment on a state history through LifecyclePage.primDoComment,
 * with the asset flagged busy in AssetManager while it runs. After posting, it clears the editor's
 * cached state histories. It then runs LifecyclePage$20$1 on the UI thread through syncExec and
 * waits for that server refresh to finish. The busy flag is cleared in finally, so it is released
 * even if posting throws.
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

class LifecyclePage$20 extends Job
{
	private final AssetEditor editor;
	private final StateHistory history;
	private final String commentText;
	private final Shell shell;

	LifecyclePage$20(String name, AssetEditor editor, StateHistory history, String commentText, Shell shell)
	{
		super(name);
		this.editor = editor;
		this.history = history;
		this.commentText = commentText;
		this.shell = shell;
	}

	protected IStatus run(IProgressMonitor monitor)
	{
		AssetInformation ai = AssetFileUtilities.createAssetIdentification(this.editor.getAssetFileObject(), null);
		AssetIdentification ad = ai == null ? null : ai.getIdentification();
		if (ad != null) {
			AssetManager.getInstance().setBusy(ad, true);
		}
		try
		{
			LifecyclePage.primDoComment(this.history, this.commentText, this.shell, this.editor);

			this.editor.clearStateHistories();
			this.shell.getDisplay().syncExec(new LifecyclePage$20$1(this, this.editor));
		}
		finally
		{
			if (ad != null) {
				AssetManager.getInstance().setBusy(ad, false);
			}
		}
		// OK is returned on every normal completion. An exception from primDoComment leaves run
		// after the busy flag is cleared.
		return Status.OK_STATUS;
	}
}
