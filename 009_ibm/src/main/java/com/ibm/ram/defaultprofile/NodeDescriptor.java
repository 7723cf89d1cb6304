package com.ibm.ram.defaultprofile;

import org.eclipse.emf.common.util.EList;

/**
 * The model object 'NodeDescriptor' of the default profile (the asset manifest): the accessors of its features.
 * @model
 */
public interface NodeDescriptor extends Descriptor {

	boolean isExclusive();

	void setExclusive(boolean value);

	NodeDescriptor getGeneral();

	void setGeneral(NodeDescriptor value);

	EList<NodeDescriptor> getSpecific();
}
