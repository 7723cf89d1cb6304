/*
 * Runs in the background to send an approve or reject vote, which may be marked withdrawn, on one
 * state history entry of the editor's asset through the REST client. A non-blank comment is posted
 * first and linked into the vote. The cached state histories are then cleared and the editor
 * reloads from the server on the UI thread. The asset stays flagged busy until the finally block.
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

class VoteJob extends Job {
	private final AssetEditor editor;

	private final StateHistory history;

	private final boolean approve;

	private final boolean withdraw;

	private final String commentText;

	private final Shell shell;

	/**
	 * @param name
	 * @param editor
	 * @param history
	 * @param approve
	 * @param withdraw
	 * @param commentText
	 * @param shell
	 */
	VoteJob(String name, AssetEditor editor, StateHistory history, boolean approve,
			boolean withdraw, String commentText, Shell shell) {
		super(name);
		this.editor = editor;
		this.history = history;
		this.approve = approve;
		this.withdraw = withdraw;
		this.commentText = commentText;
		this.shell = shell;
	}

	protected IStatus run(IProgressMonitor monitor) {
		AssetInformation ai = AssetFileUtilities.createAssetIdentification(editor
				.getAssetFileObject(), null);
		AssetIdentification ad = ai == null ? null : ai.getIdentification();
		if (ad != null) {
			AssetManager.getInstance().setBusy(ad, true);
		}
		try {
			RAM1AccessHTTPClient client = RAMServiceUtilities.getRAMClient(editor
					.getRepositoryConnection());
			Link<StateHistory> stateHistoryLink = JAXBLinksUtil.getStateHistoryLink(history
					.getAsset(), history.getIdentifier());

			Vote vote = new Vote();
			VoteChoice choice = new VoteChoice();
			// When approve is true the choice is APPROVE, otherwise REJECT. Withdrawal is a
			// separate flag, so a withdrawn rejection can be sent.
			choice.setValue(approve ? VoteChoice.APPROVE : VoteChoice.REJECT);
			vote.setChoice(choice);
			vote.setWithdrawn(withdraw);

			// When the comment text is blank, no comment is posted and the vote carries no comment
			// link.
			if (!StringUtils.isBlank(commentText)) {
				Comment primDoComment = LifecyclePage.primDoComment(history, commentText, shell,
						editor);
				// The comment link is built from the state history link and the posted comment, so
				// the comment must exist before the vote is sent.
				vote.setComment(JAXBLinksUtil.getLink(stateHistoryLink, primDoComment));
			}

			try {
				client.getRestClient().putVote(history.getAsset(), history.getIdentifier(), vote);
			} catch (RAMServiceException exception) {
				shell.getDisplay().syncExec(new VoteErrorRunnable(this, shell, exception));
			}
			editor.clearStateHistories();
			shell.getDisplay().syncExec(new VoteRefreshRunnable(this, editor));

		} finally {
			if (ad != null) {
				AssetManager.getInstance().setBusy(ad, false);
			}
		}
		// OK is returned even after a vote error; that failure reaches the user only through the
		// dialog.
		return Status.OK_STATUS;
	}

}
