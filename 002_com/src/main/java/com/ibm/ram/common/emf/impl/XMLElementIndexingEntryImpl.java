/*
 * Names an XML element to index, along with an entry string, an allAttributes flag, a list of
 * attributes and a list of selections, each kept in EMF's dynamic storage. The strings and the
 * flag have setters. The two lists are returned live by eGet and are edited in place.
 */
package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.common.emf.FileSelection;
import com.ibm.ram.common.emf.XMLElementIndexingEntry;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The model object XMLElementIndexingEntry. Its features are kept by EMF's reflective storage
 * (the features described in EMFPackageImpl).
 */
public class XMLElementIndexingEntryImpl extends EObjectImpl implements XMLElementIndexingEntry {

	protected XMLElementIndexingEntryImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return EMFPackage.Literals.XML_ELEMENT_INDEXING_ENTRY;
	}

	/**
	 * Zero static features routes every feature through reflective eGet and eSet.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getElement() {
		return (String)eGet(EMFPackage.Literals.XML_ELEMENT_INDEXING_ENTRY__ELEMENT, true);
	}

	public void setElement(String value) {
		eSet(EMFPackage.Literals.XML_ELEMENT_INDEXING_ENTRY__ELEMENT, value);
	}

	public String getEntry() {
		return (String)eGet(EMFPackage.Literals.XML_ELEMENT_INDEXING_ENTRY__ENTRY, true);
	}

	public void setEntry(String value) {
		eSet(EMFPackage.Literals.XML_ELEMENT_INDEXING_ENTRY__ENTRY, value);
	}

	public EList getSelections() {
		return (EList)eGet(EMFPackage.Literals.XML_ELEMENT_INDEXING_ENTRY__SELECTIONS, true);
	}

	public boolean isAllAttributes() {
		// The cast and unboxing require a non-null Boolean in the feature.
		return ((Boolean)eGet(EMFPackage.Literals.XML_ELEMENT_INDEXING_ENTRY__ALL_ATTRIBUTES, true)).booleanValue();
	}

	public void setAllAttributes(boolean value) {
		eSet(EMFPackage.Literals.XML_ELEMENT_INDEXING_ENTRY__ALL_ATTRIBUTES, Boolean.valueOf(value));
	}

	/**
	 * The flag and this list are stored separately, and neither setter touches the other.
	 */
	public EList getAttributes() {
		return (EList)eGet(EMFPackage.Literals.XML_ELEMENT_INDEXING_ENTRY__ATTRIBUTES, true);
	}
}
