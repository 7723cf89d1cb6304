/*
 * Declares the accessors of a review process. It holds a double order, a review description kept
 * as an XML string, and its resource group, held both as an int id and as an object reference.
 */
package com.ibm.ram.repository.sdo;

import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOPackage;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * The model object 'ReviewProcess' that ReviewProcessImpl implements: its features' accessors.
 */
public interface ReviewProcess extends EDataObject {

	int getId();

	void setId(int newId);

	int getGroupId();

	void setGroupId(int newGroupId);

	double getOrder();

	void setOrder(double newOrder);

	String getReviewInfoXML();

	void setReviewInfoXML(String newReviewInfoXML);

	ResourceGroup getResourceGroup();

	void setResourceGroup(ResourceGroup newResourceGroup);
}
