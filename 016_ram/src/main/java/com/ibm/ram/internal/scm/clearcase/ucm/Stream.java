package com.ibm.ram.internal.scm.clearcase.ucm;

/**
 * A UCM stream of a project: the baselines it was founded on, the views attached to it and the
 * stream it delivers to. Selectors have the form name@project-VOB.
 */
public class Stream {

	private final String selector;

	private final String streamProject;

	private final String defaultDeliverStream;

	private final String[] views;

	private final String[] foundationBaselines;

	private final boolean integrationStream;

	public Stream(String selector, String streamProject, String defaultDeliverStream, String[] views,
			String[] foundationBaselines, boolean integrationStream) {
		this.selector = selector;
		this.streamProject = streamProject;
		this.defaultDeliverStream = defaultDeliverStream;
		this.views = views;
		this.foundationBaselines = foundationBaselines;
		this.integrationStream = integrationStream;
	}

	/** The stream, name@project-VOB. */
	public String getSelector() {
		return selector;
	}

	/** The stream's name, without its project VOB. */
	public String getStreamName() {
		return selector.substring(0, selector.indexOf('@'));
	}

	/** The project of the stream. */
	public String getStreamProject() {
		return streamProject;
	}

	/** The stream that a deliver from this one goes to; null for none. */
	public String getDefaultDeliverStream() {
		return defaultDeliverStream;
	}

	/** The tags of the views attached to the stream. */
	public String[] getViews() {
		return views;
	}

	public String[] getFoundationBaselines() {
		return foundationBaselines;
	}

	/** Whether this is its project's integration stream. */
	public boolean isIntegrationStream() {
		return integrationStream;
	}
}
