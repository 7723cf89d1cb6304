/*
 * Records a policy's name, an integer status and a message, plus two lists of detail messages and
 * detail statuses, all held reflectively by EMF. Accessors look up each feature by name through
 * WsmodelFactoryImpl.feature and pass it to eGet or eSet.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.PolicyResult;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The PolicyResult of the rich client's model; its features are kept reflectively by EMF.
 */
public class PolicyResultImpl extends EObjectImpl implements PolicyResult {

	protected PolicyResultImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("PolicyResult");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getPolicyName() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "policyName"), true);
	}

	public void setPolicyName(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "policyName"), value);
	}

	public int getStatus() {
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "status"), true)).intValue();
	}

	public void setStatus(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "status"), new Integer(value));
	}

	public String getMessage() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "message"), true);
	}

	public void setMessage(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "message"), value);
	}

	public EList getDetailMessages() {
		// The two detail lists are separate features with no setters. Nothing in this class keeps
		// their lengths equal, so callers fill each list in place.
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "detailMessages"), true);
	}

	public EList getDetailStatuses() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "detailStatuses"), true);
	}
}
