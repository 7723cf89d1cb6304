package com.ibm.ram.repository.sdo;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * The flow state for an asset.
 */
public interface State extends EDataObject
{
	/**
	 * @return The generated ID for the state.
	 */
    int getId();
    
	/**
	 * @param id The generated ID for the state.
	 */
    void setId(int id);
    
	/**
	 * @return The unique ID for the state, used by the API.
	 */
	String getName();

	/**
	 * @return The name for the state, displayed in the UI.
	 */
    String getDisplayName();
    
	/**
	 * @param name The unique ID for the state.
	 */
    void setName(String name);
    
    /**
	 * @return A list of asset state joins.
     */
	EList<Asset_sdo> getAsset_state();	

	/**
	 * The lifecycle workflow's id and the state's id in it, as "workflow/state".
	 */
	String getWorkflowId();

	void setWorkflowId(String workflowId, String stateId);

	String getJazzWorkflowId();

	String getJazzStateId();
}
