/*
 * Declares one create method for each instantiable class of the default profile model, plus access
 * to the model's package. Callers reach the factory through eINSTANCE rather than constructing
 * one.
 */
package com.ibm.ram.defaultprofile;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the default profile model (the asset manifest): one create method a class that can
 * have instances.
 */
public interface DefaultprofileFactory extends EFactory {

	/**
	 * Set when the interface is initialized, by calling init on the implementation factory, so
	 * every caller that reads this constant shares the one object it returns.
	 */
	DefaultprofileFactory eINSTANCE = com.ibm.ram.defaultprofile.impl.DefaultprofileFactoryImpl.init();

	Asset createAsset();

	Profile createProfile();

	RelatedProfile createRelatedProfile();

	Description createDescription();

	Classification createClassification();

	ClassificationSchema createClassificationSchema();

	Context createContext();

	DescriptorGroup createDescriptorGroup();

	Solution createSolution();

	Artifact createArtifact();

	ArtifactContext createArtifactContext();

	ArtifactDependency createArtifactDependency();

	VariabilityPoint createVariabilityPoint();

	ArtifactType createArtifactType();

	Usage createUsage();

	ArtifactActivity createArtifactActivity();

	ContextRef createContextRef();

	AssetActivity createAssetActivity();

	Activity createActivity();

	VariabilityPointBinding createVariabilityPointBinding();

	RelatedAsset createRelatedAsset();

	ActivityParameter createActivityParameter();

	Reference createReference();

	ReferenceKind createReferenceKind();

	FreeFormDescriptor createFreeFormDescriptor();

	FreeFormValue createFreeFormValue();

	NodeDescriptor createNodeDescriptor();

	DependencyKind createDependencyKind();

	/**
	 * Returns the EMF package that describes the model's classes, features and data types.
	 */
	DefaultprofilePackage getDefaultprofilePackage();

}
