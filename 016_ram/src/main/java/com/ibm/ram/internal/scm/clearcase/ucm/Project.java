package com.ibm.ram.internal.scm.clearcase.ucm;

/**
 * A UCM project: its integration stream and the components its streams may change. Selectors have
 * the form name@project-VOB.
 */
public class Project {

	private final String selector;

	private final String integrationStream;

	private final String[] modifiableComponents;

	public Project(String selector, String integrationStream, String[] modifiableComponents) {
		this.selector = selector;
		this.integrationStream = integrationStream;
		this.modifiableComponents = modifiableComponents;
	}

	/** The project, name@project-VOB. */
	public String getSelector() {
		return selector;
	}

	/** The project's name, without its project VOB. */
	public String getProjectName() {
		return selector.substring(0, selector.indexOf('@'));
	}

	public String getIntegrationStream() {
		return integrationStream;
	}

	/** The components, name@project-VOB each. */
	public String[] getModifiableComponents() {
		return modifiableComponents;
	}
}
