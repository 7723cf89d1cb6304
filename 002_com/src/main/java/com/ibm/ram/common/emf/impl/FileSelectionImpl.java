/*
 * Holds a file pattern and a FileSelectionType for the EMF model, keeping both in EMF's dynamic
 * settings. Each accessor hands its EMFPackage feature literal to eGet (which resolves proxies) or
 * to eSet, so no Java field stores either value.
 */
package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.common.emf.FileSelection;
import com.ibm.ram.common.emf.FileSelectionType;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The model object FileSelection. Its features are kept by EMF's reflective storage
 * (the features described in EMFPackageImpl).
 */
public class FileSelectionImpl extends EObjectImpl implements FileSelection {

	protected FileSelectionImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return EMFPackage.Literals.FILE_SELECTION;
	}

	/**
	 * Zero static features sends every eGet and eSet on this object to the reflective dynamic
	 * storage.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getPattern() {
		return (String)eGet(EMFPackage.Literals.FILE_SELECTION__PATTERN, true);
	}

	public void setPattern(String value) {
		eSet(EMFPackage.Literals.FILE_SELECTION__PATTERN, value);
	}

	public FileSelectionType getType() {
		return (FileSelectionType)eGet(EMFPackage.Literals.FILE_SELECTION__TYPE, true);
	}

	public void setType(FileSelectionType value) {
		eSet(EMFPackage.Literals.FILE_SELECTION__TYPE, value);
	}
}
