package com.ibm.ram.common.emf;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The model object XMLArtifactIndexingRule of the emf package.
 * @model
 */
public interface XMLArtifactIndexingRule extends EObject {

	IndexingRuleType getType();

	void setType(IndexingRuleType value);

	EList getFileSelections();

	EList getElements();
}
