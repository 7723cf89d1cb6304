/*
 * Declares an EMF object for a policy's outcome: the policy name, an integer status, a message,
 * and lists of detail messages and detail statuses.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface PolicyResult extends EObject {

	String getPolicyName();

	void setPolicyName(String value);

	int getStatus();

	void setStatus(int value);

	String getMessage();

	void setMessage(String value);

	EList getDetailMessages();

	EList getDetailStatuses();
}
