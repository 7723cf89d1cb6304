package com.ibm.ram.defaultprofile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The model object 'ContextRef' of the default profile (the asset manifest): the accessors of its features.
 * @model
 */
public interface ContextRef extends EObject {

	EList<Activity> getActivity();

	Context getContext();

	void setContext(Context value);
}
