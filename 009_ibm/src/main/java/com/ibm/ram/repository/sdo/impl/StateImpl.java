package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.util.LifecycleUtilities;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.State;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * An implementation of the model object 'State'. Its features are kept by the reflective EMF store
 * of the class that SDOPackage defines; the name shown in the UI is the state's name.
 */
public class StateImpl extends EDataObjectImpl implements State {

	private static final long serialVersionUID = 1L;

	protected StateImpl() {
		super();
		eSetClass(SDOPackage.eINSTANCE.getState());
	}

	public int getId() {
		return ((Integer) eGet(SDOPackage.eINSTANCE.getState_Id())).intValue();
	}

	public void setId(int value) {
		eSet(SDOPackage.eINSTANCE.getState_Id(), new Integer(value));
	}

	public String getName() {
		return (String) eGet(SDOPackage.eINSTANCE.getState_Name());
	}

	public String getDisplayName() {
		return getName();
	}

	public void setName(String value) {
		eSet(SDOPackage.eINSTANCE.getState_Name(), value);
	}

	/**
	 * The lifecycle workflow's id and the state's id in it, as "workflow/state".
	 */
	public String getWorkflowId() {
		return (String) eGet(SDOPackage.eINSTANCE.getState_WorkflowId());
	}

	public void setWorkflowId(String workflowId, String stateId) {
		eSet(SDOPackage.eINSTANCE.getState_WorkflowId(), Utilities.formStateWorkflowId(workflowId, stateId));
	}

	public String getJazzWorkflowId() {
		return LifecycleUtilities.getWorkflowAndStateId(getWorkflowId())[0];
	}

	public String getJazzStateId() {
		return LifecycleUtilities.getWorkflowAndStateId(getWorkflowId())[1];
	}

	public EList getAsset_state() {
		return (EList) eGet(SDOPackage.eINSTANCE.getState_Asset_state());
	}

}
