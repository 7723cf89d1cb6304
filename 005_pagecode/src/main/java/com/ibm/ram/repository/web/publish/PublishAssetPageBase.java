package com.ibm.ram.repository.web.publish;

/**
 * A page of the publish wizard, which the session's PublishAssetHandler holds: whether it is
 * complete and may be shown, its help, and its next and back actions.
 */
public abstract class PublishAssetPageBase {

	public abstract boolean isCompleted();

	public abstract boolean isEnabled();

	public abstract String doNextAction();

	public abstract String doBackAction();

	/** The page's help text, or null when it has none. */
	public String getHelpText() {
		return null;
	}
}
