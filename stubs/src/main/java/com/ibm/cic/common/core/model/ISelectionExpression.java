/*
 * Stand-in for the software installer's agent API (outside code that no registry serves): the members that
 * the project's installer plug-ins call, so that they run in the small host installhost.InstallerHost.
 */
package com.ibm.cic.common.core.model;

import org.eclipse.core.runtime.IStatus;

public interface ISelectionExpression {

	/** What the agent hands to an expression: it adapts to the agent and to the job being checked. */
	interface EvaluationContext {
	}

	IStatus evaluate(EvaluationContext context);
}
