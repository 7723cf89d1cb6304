/*
 * A resizable JFace dialog that records how an SCM import treats branches: import by value, keep
 * the current branch, use another existing branch, or create a new named branch. The dialog area
 * holds a SelectSCMBranchComposite that is handed this dialog, so it can read and set the choice
 * flags and the branch name through the public accessors. isOKEnabled decides from those flags
 * whether OK may be pressed and leaves any validation message in statusMsg, which getStatusMsg
 * exposes. updateButtons applies that decision to the OK button. For a new branch, isOKEnabled
 * validates the name through the TeamContributor passed to setContributors, so that call has to
 * come first.
 */
package com.ibm.ram.internal.rich.ui.scm;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.internal.rich.ui.handler.DownloadAssetHandler;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.scm.TeamContributor;
import com.ibm.ram.rich.ui.scm.TeamUIContributor;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class SelectSCMBranchDialog extends TrayDialog {

	private static final Logger logger = Logger.getLogger(SelectSCMBranchDialog.class.getName());

	/**
	 * Starts true, so a freshly opened dialog allows OK before the composite changes any choice.
	 */
	private boolean useCurrentBranch = true;
	private boolean useOtherExistingBranch = false;
	private boolean createNewBranch = false;
	private String branchName = null;
	private boolean importByValue = false;
	private Artifact[] scmArtifacts = null;
	private TeamContributor contributor = null;
	private TeamUIContributor uiContributor = null;
	private String statusMsg;
	// JOB to get the branches
	private DownloadAssetHandler.BranchResultsJob branchNamesJob;
	
	private SelectSCMBranchComposite selectSCMBranchComposite; 
	
	public SelectSCMBranchDialog(Shell parentShell) {
		super(parentShell);
		// Adds SWT.RESIZE to the inherited style so the user can resize the dialog away from its
		// initial 500 by 300 size.
		this.setShellStyle(this.getShellStyle() | SWT.RESIZE);
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.SelectSCMBranchDialog_DialogTitle);
		
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite content =  (Composite)super.createDialogArea(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(content.getShell(),HelpIds.CONTEXT_SCM_IMPORTASSET_DIALOG);
		// The composite receives this dialog so it can reach the dialog's setters, getters and
		// updateButtons.
		selectSCMBranchComposite =  new SelectSCMBranchComposite(content, SWT.NONE, this);
		return content;
	}

	protected Point getInitialSize() {
		return new Point(500, 300);
	}
	
	protected void updateButtons() {
		// The OK button exists only after the button bar is built and is disposed after close, so
		// calls outside that window do nothing.
		if (getButton(IDialogConstants.OK_ID) == null || getButton(IDialogConstants.OK_ID).isDisposed()) {
			return;
		}
		getButton(IDialogConstants.OK_ID).setEnabled(isOKEnabled());
	}

	protected boolean isOKEnabled() {
		// Clearing first means a message survives only if this evaluation produced it.
		statusMsg = null;
		
		// The checks run in priority order. A by-value import or the current branch enables OK
		// whatever the branch name is, e.g. importByValue true with branchName null returns true.
		if (isImportByValue()) {
			return true;
		}
		if (isUseCurrentBranch()) {
			return true;
		} 
		// An other existing branch needs only a non-blank name; it is not checked against the
		// branch list or the contributor.
		if (isUseOtherExistingBranch() && getBranchName() != null && getBranchName().trim().length() > 0) {
			return true;
		}
		if (isCreateNewBranch()) {
			if ( getBranchName() != null && getBranchName().trim().length() > 0) {
				
				boolean sameAsExisting = false;
				
				// Duplicates are found case-insensitively: a typed "Main" matches an existing
				// "main" and keeps OK disabled. A null branch list skips the check.
				String[] existingBranches = selectSCMBranchComposite.getBranches();
				if ( existingBranches != null ) {
					for ( int bc=0; bc < existingBranches.length; bc++ ) {
						if (  existingBranches[bc].toLowerCase().equals(getBranchName().toLowerCase())) {
							sameAsExisting = true;
							break;
						}
					}
				}
				 boolean validBranchName = true;
					// The contributor is asked even when the name is a duplicate, so its message
					// can still be shown; a null status counts as valid.
					IStatus status = contributor.validateBranchName(getBranchName());
							
					if ( status != null && !status.isOK()) {
						validBranchName = false;
						// need to display warning message to user
						statusMsg = status.getMessage();
						logger.info(statusMsg);
					} 
					
					// Only a name that is both new and accepted enables OK, and any message is
					// dropped in that case.
					if (sameAsExisting==false && validBranchName) {
						statusMsg = null;
						return true;
					}
			} else if (getBranchName() == null || getBranchName().trim().length() == 0) {
				// For a null or blank name the contributor is still asked, so any message it
				// returns becomes statusMsg; OK stays disabled either way.
				IStatus status = contributor.validateBranchName(getBranchName());
				
				if ( status != null && !status.isOK()) {
					// need to display warning message to user
					statusMsg = status.getMessage();
					logger.info(statusMsg);
				} 
			
			}
		}
		// Also reached when no choice flag is set.
		return false;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public boolean isUseOtherExistingBranch() {
		return useOtherExistingBranch;
	}

	public void setUseOtherExistingBranch(boolean useLatest) {
		this.useOtherExistingBranch = useLatest;
	}

	/**
	 * Returns the job stored by setBranchNamesJob.
	 */
	public DownloadAssetHandler.BranchResultsJob getBranchNames() {
		return branchNamesJob;
	}

	public void setBranchNamesJob(DownloadAssetHandler.BranchResultsJob getBranchNamesJob) {
		this.branchNamesJob = getBranchNamesJob;
	}

	public boolean isImportByValue() {
		return importByValue;
	}

	public void setImportByValue(boolean importByValue) {
		this.importByValue = importByValue;
	}

	public boolean isCreateNewBranch() {
		return createNewBranch;
	}

	public void setCreateNewBranch(boolean createNewBranch) {
		this.createNewBranch = createNewBranch;
	}

	public boolean isUseCurrentBranch() {
		return useCurrentBranch;
	}

	public void setUseCurrentBranch(boolean useCurrentBranch) {
		this.useCurrentBranch = useCurrentBranch;
	}

	public void setSCMArtifacts(Artifact[] rootSCMArtifacts) {
		this.scmArtifacts = rootSCMArtifacts;
	}

	public String getStatusMsg() {
		// Never returns null; with no message it returns an empty string.
		return statusMsg == null ? "" : statusMsg;
	}

	public TeamContributor getTeamContributor() {
		return contributor;
	}

	/**
	 * The TeamContributor given here is the one isOKEnabled uses to validate new branch names.
	 */
	public void setContributors(TeamContributor contributor, TeamUIContributor uiContributor ) {
		this.contributor = contributor;
		this.uiContributor = uiContributor;
	}

	
}
