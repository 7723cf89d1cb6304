/*
 * EMF model interface describing one artifact of an asset as a tree node, with nested artifacts
 * held in its children list.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface ArtifactInformation extends EObject {

	/** The mode of an artifact that is a URL. */
	int IO_TYPE_URL = 3;

	String getName();

	void setName(String value);

	String getPath();

	void setPath(String value);

	String getLabel();

	void setLabel(String value);

	String getType();

	void setType(String value);

	String getDescription();

	void setDescription(String value);

	/**
	 * IO_TYPE_URL (3) is the mode of an artifact that is a URL.
	 */
	int getMode();

	void setMode(int value);

	String getReferenceValue();

	void setReferenceValue(String value);

	boolean isDynamic();

	void setDynamic(boolean value);

	EList getChildren();
}
