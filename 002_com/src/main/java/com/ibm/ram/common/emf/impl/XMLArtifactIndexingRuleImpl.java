/*
 * Describes one indexing rule for XML artifacts: an IndexingRuleType, a list of FileSelection
 * objects and a list of XMLElementIndexingEntry objects. The type has a getter and a setter. Both
 * lists have no setter and are edited in place on the lists that eGet returns. All three are held
 * in EMF's dynamic storage.
 */
package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.common.emf.FileSelection;
import com.ibm.ram.common.emf.IndexingRuleType;
import com.ibm.ram.common.emf.XMLArtifactIndexingRule;
import com.ibm.ram.common.emf.XMLElementIndexingEntry;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The model object XMLArtifactIndexingRule. Its features are kept by EMF's reflective storage
 * (the features described in EMFPackageImpl).
 */
public class XMLArtifactIndexingRuleImpl extends EObjectImpl implements XMLArtifactIndexingRule {

	protected XMLArtifactIndexingRuleImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return EMFPackage.Literals.XML_ARTIFACT_INDEXING_RULE;
	}

	protected int eStaticFeatureCount() {
		return 0;
	}

	public IndexingRuleType getType() {
		return (IndexingRuleType)eGet(EMFPackage.Literals.XML_ARTIFACT_INDEXING_RULE__TYPE, true);
	}

	public void setType(IndexingRuleType value) {
		eSet(EMFPackage.Literals.XML_ARTIFACT_INDEXING_RULE__TYPE, value);
	}

	/**
	 * The returned list is live, so FileSelection objects are added to it directly.
	 */
	public EList getFileSelections() {
		return (EList)eGet(EMFPackage.Literals.XML_ARTIFACT_INDEXING_RULE__FILE_SELECTIONS, true);
	}

	public EList getElements() {
		return (EList)eGet(EMFPackage.Literals.XML_ARTIFACT_INDEXING_RULE__ELEMENTS, true);
	}
}
