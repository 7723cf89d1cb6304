/*
 * Holds a problem tracking query record: an int id, a name, a description, an int configuration id
 * with the configuration object it names, a metadata string and a list of forum queries. Each
 * accessor passes one SDOPackage feature to eGet or eSet on the EMF store whose class the
 * constructor sets. getConfigId and getConfig read separate features, and nothing here derives one
 * from the other.
 */
package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.ProblemTrackingConfiguration;
import com.ibm.ram.repository.sdo.ProblemTrackingQuery;
import com.ibm.ram.repository.sdo.SDOPackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * An implementation of the model object 'ProblemTrackingQuery'. Its features are kept by the reflective EMF store
 * of the class that SDOPackage defines, so containment and opposite ends are kept up to date.
 */
public class ProblemTrackingQueryImpl extends EDataObjectImpl implements ProblemTrackingQuery {

	private static final long serialVersionUID = 1L;

	protected ProblemTrackingQueryImpl() {
		super();
		// Must come before any accessor, since each of them names a feature of the class set here.
		eSetClass(SDOPackage.eINSTANCE.getProblemTrackingQuery());
	}

	public int getId() {
		// The cast and unboxing need an Integer stored under the id feature; a null there would
		// fail on this line rather than return zero.
		return ((Integer) eGet(SDOPackage.eINSTANCE.getProblemTrackingQuery_Id())).intValue();
	}

	public void setId(int value) {
		eSet(SDOPackage.eINSTANCE.getProblemTrackingQuery_Id(), new Integer(value));
	}

	public String getName() {
		return (String) eGet(SDOPackage.eINSTANCE.getProblemTrackingQuery_Name());
	}

	public void setName(String value) {
		eSet(SDOPackage.eINSTANCE.getProblemTrackingQuery_Name(), value);
	}

	public String getDescription() {
		return (String) eGet(SDOPackage.eINSTANCE.getProblemTrackingQuery_Description());
	}

	public void setDescription(String value) {
		eSet(SDOPackage.eINSTANCE.getProblemTrackingQuery_Description(), value);
	}

	public int getConfigId() {
		return ((Integer) eGet(SDOPackage.eINSTANCE.getProblemTrackingQuery_ConfigId())).intValue();
	}

	public void setConfigId(int value) {
		eSet(SDOPackage.eINSTANCE.getProblemTrackingQuery_ConfigId(), new Integer(value));
	}

	public String getMetadata() {
		return (String) eGet(SDOPackage.eINSTANCE.getProblemTrackingQuery_Metadata());
	}

	public void setMetadata(String value) {
		eSet(SDOPackage.eINSTANCE.getProblemTrackingQuery_Metadata(), value);
	}

	/**
	 * There is no setter for this list: entries are added or removed through the list that eGet
	 * returns for the many-valued feature.
	 */
	public EList getForumQueries() {
		return (EList) eGet(SDOPackage.eINSTANCE.getProblemTrackingQuery_ForumQueries());
	}

	public ProblemTrackingConfiguration getConfig() {
		return (ProblemTrackingConfiguration) eGet(SDOPackage.eINSTANCE.getProblemTrackingQuery_Config());
	}

	public void setConfig(ProblemTrackingConfiguration value) {
		eSet(SDOPackage.eINSTANCE.getProblemTrackingQuery_Config(), value);
	}
}
