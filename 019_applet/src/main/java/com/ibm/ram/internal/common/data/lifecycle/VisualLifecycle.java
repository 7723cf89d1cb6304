package com.ibm.ram.internal.common.data.lifecycle;

import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Workflow;

/**
 * What the lifecycle diagram shows and edits: the lifecycle, its workflow, and the state an asset
 * is in (null when the diagram shows no asset).
 */
public class VisualLifecycle {

	private Lifecycle lifecycle;
	private Workflow workflow;
	private String currentStateIdentifier;

	public Lifecycle getLifecycle() {
		return lifecycle;
	}

	public void setLifecycle(Lifecycle lifecycle) {
		this.lifecycle = lifecycle;
	}

	public Workflow getWorkflow() {
		return workflow;
	}

	public void setWorkflow(Workflow workflow) {
		this.workflow = workflow;
	}

	public String getCurrentStateIdentifier() {
		return currentStateIdentifier;
	}

	public void setCurrentStateIdentifier(String currentStateIdentifier) {
		this.currentStateIdentifier = currentStateIdentifier;
	}
}
