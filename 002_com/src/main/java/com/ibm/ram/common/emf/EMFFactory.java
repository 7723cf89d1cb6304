package com.ibm.ram.common.emf;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the emf model: one create method for each class that is not abstract.
 */
public interface EMFFactory extends EFactory {

	EMFFactory eINSTANCE = com.ibm.ram.common.emf.impl.EMFFactoryImpl.init();

	ArtifactDetail createArtifactDetail();

	ArtifactDetails createArtifactDetails();

	ArtifactConstraint createArtifactConstraint();

	ArtifactGrouping createArtifactGrouping();

	AttributeGrouping createAttributeGrouping();

	/** Returns a 7.5.1 grouping holding the constraints of an old grouping, or null when it has none. */
	Attribute751Grouping migrateAttributeGrouping(AttributeGrouping oldGrouping);

	/** Moves the custom constraints of a 7.5.1 grouping into an old grouping; null when there are none. */
	AttributeGrouping regressAttributeGrouping(Attribute751Grouping grouping);

	AttributeConstraint createAttributeConstraint();

	/** Gives a constraint the name and description of the attribute that it constrains. */
	void fillInConstraint(AttributeConstraint constraint, Attribute attr);

	CategoryGrouping createCategoryGrouping();

	RelationshipConstraint createRelationshipConstraint();

	RelationshipGrouping createRelationshipGrouping();

	AssetTypeConfiguration createAssetTypeConfiguration();

	FileSelection createFileSelection();

	AttributeUnrestricted createAttributeUnrestricted();

	AttributeUnrestricted createAttributeUnrestricted(String name, String description);

	AttributeUnrestricted createAttributeUnrestricted(String initialAttributeID);

	AttributeUnrestricted createAttributeUnrestricted(String initialAttributeID, String name, String description);

	AttributeRestricted createAttributeRestricted();

	AttributeRestricted createAttributeRestricted(String name, String description, boolean singleSetting);

	AttributeRestricted createAttributeRestricted(String initialAttributeID);

	AttributeRestricted createAttributeRestricted(String initialAttributeID, String name, String description, boolean singleSetting);

	AttributeSetting createAttributeSetting();

	AttributeSetting createAttributeSetting(String name, String description);

	AttributeSetting createAttributeSetting(String initialAttributeID);

	AttributeSetting createAttributeSetting(String initialAttributeID, String name, String description);

	XMLArtifactConstraintGrouping createXMLArtifactConstraintGrouping();

	XMLArtifactCategoryConstraint createXMLArtifactCategoryConstraint();

	NamespaceMapping createNamespaceMapping();

	ArtifactMatch createArtifactMatch();

	XMLArtifactIndexingRule createXMLArtifactIndexingRule();

	XMLElementIndexingEntry createXMLElementIndexingEntry();

	Attribute751Grouping createAttribute751Grouping();

	/** A 7.5.1 grouping with the required system constraints (owners, community, type, guid) in column 1. */
	Attribute751Grouping createDefaultAttribute751Grouping();

	AttributeSection createAttributeSection();

	EMFPackage getEMFPackage();
}
