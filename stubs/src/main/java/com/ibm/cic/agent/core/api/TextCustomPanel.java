/*
 * Stand-in for the software installer's agent API (outside code that no registry serves): the members that
 * the project's installer plug-ins call, so that they run in the small host installhost.InstallerHost.
 */
package com.ibm.cic.agent.core.api;

/** A panel of the agent's console mode: the agent shows the title, then calls perform unless shouldSkip. */
public abstract class TextCustomPanel {
	private final String title;

	protected TextCustomPanel(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public abstract boolean shouldSkip();

	public abstract void perform();
}
