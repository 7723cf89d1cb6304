/*
 * Background job that submits an approve or reject vote on one state history of the asset open in
 * the editor. The vote can be marked withdrawn and can carry a comment. The asset is flagged busy
 * in AssetManager while the job runs. Any comment is posted first, so that the vote can link to
 * it, and then the vote is PUT through the REST client. A vote failure is shown through
 * LifecyclePage$19$1. Either way, the job then clears the editor's cached state histories and
 * refreshes from the server through LifecyclePage$19$2.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.jaxb.Comment;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.Vote;
import com.ibm.ram.internal.jaxb.VoteChoice;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Shell;

class LifecyclePage$19 extends Job
{
	private final AssetEditor editor;
	private final StateHistory history;
	private final boolean approve;
	private final boolean withdraw;
	private final String commentText;
	private final Shell shell;

	LifecyclePage$19(String name, AssetEditor editor, StateHistory history, boolean approve, boolean withdraw, String commentText, Shell shell)
	{
		super(name);
		this.editor = editor;
		this.history = history;
		this.approve = approve;
		this.withdraw = withdraw;
		this.commentText = commentText;
		this.shell = shell;
	}

	protected IStatus run(IProgressMonitor monitor)
	{
		AssetInformation ai = AssetFileUtilities.createAssetIdentification(this.editor.getAssetFileObject(), null);
		AssetIdentification ad = ai == null ? null : ai.getIdentification();
		// The busy flag is set only when an identification was found, and the finally block tests
		// the same ad, so setting and clearing stay paired.
		if (ad != null) {
			AssetManager.getInstance().setBusy(ad, true);
		}
		try
		{
			RAM1AccessHTTPClient client = RAMServiceUtilities.getRAMClient(this.editor.getRepositoryConnection());

			Link<StateHistory> stateHistoryLink = JAXBLinksUtil.getStateHistoryLink(this.history.getAsset(), this.history.getIdentifier());
			Vote vote = new Vote();
			VoteChoice choice = new VoteChoice();
			choice.setValue(this.approve ? VoteChoice.APPROVE : VoteChoice.REJECT);
			vote.setChoice(choice);

			vote.setWithdrawn(this.withdraw);

			// For null, empty or blank text, no comment is posted and the vote carries no comment
			// link.
			if (!StringUtils.isBlank(this.commentText))
			{
				Comment primDoComment = LifecyclePage.primDoComment(this.history, this.commentText, this.shell, this.editor);

				// The comment link is built from the state history link and the comment that was
				// just posted.
				vote.setComment(JAXBLinksUtil.getLink(stateHistoryLink, primDoComment));
			}
			try
			{
				client.getRestClient().putVote(this.history.getAsset(), this.history.getIdentifier(), vote);
			}
			catch (RAMServiceException e)
			{
				// syncExec blocks this job until the modal dialog closes. The catch does not
				// return, so the refresh below still runs after a failure.
				this.shell.getDisplay().syncExec(new LifecyclePage$19$1(this, this.shell, e));
			}

			this.editor.clearStateHistories();
			// This is synchronous, so the busy flag is cleared only after the refresh has
			// finished.
			this.shell.getDisplay().syncExec(new LifecyclePage$19$2(this, this.editor));
		}
		finally
		{
			if (ad != null) {
				AssetManager.getInstance().setBusy(ad, false);
			}
		}
		// OK is returned even when putVote failed, because that failure is reported only through
		// the dialog.
		return Status.OK_STATUS;
	}
}
