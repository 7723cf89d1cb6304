package com.ibm.ram.internal.scm.clearcase.ucm;

/**
 * A UCM baseline: a label on the versions of one component, made on a stream. Its selector and
 * those of its stream and component have the form name@project-VOB.
 */
public class BaseLine {

	private final String selector;

	private final String uuid;

	private final String stream;

	private final String component;

	public BaseLine(String selector, String uuid, String stream, String component) {
		this.selector = selector;
		this.uuid = uuid;
		this.stream = stream;
		this.component = component;
	}

	/** The baseline, name@project-VOB. */
	public String getSelector() {
		return selector;
	}

	/** The baseline's object id, as references record it. */
	public String getUUID() {
		return uuid;
	}

	/** The stream the baseline was made on. */
	public String getStream() {
		return stream;
	}

	/** The component the baseline labels. */
	public String getComponent() {
		return component;
	}
}
