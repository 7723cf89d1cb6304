package com.ibm.ram.repository.web.upload;

/**
 * A page of the submit wizard, which the session's SubmitAssetHandler holds: whether it is
 * complete and may be shown, its help, and its next and back actions.
 */
public abstract class SubmitAssetPageBase {

	public abstract boolean isCompleted();

	public abstract boolean isEnabled();

	public abstract String doNextAction();

	public String doBackAction() {
		return "back"; //$NON-NLS-1$
	}

	/** The page's help text, or null when it has none. */
	public String getHelpText() {
		return null;
	}
}
