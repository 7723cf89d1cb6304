/*
 * Declares the metadata of the default profile model that describes an asset manifest. It gives
 * the package's name, namespace and prefix, the shared instance, and one accessor for each model
 * class and each of its features. Each EAttribute accessor gives a plain-valued feature. Each
 * EReference accessor gives a link to another model object, for example an Asset's Description,
 * which is an object of the Description class and not a string. Callers use these objects for
 * EMF's reflective eGet and eSet calls and for type checks on model objects. The factory accessor
 * at the end creates instances of the classes.
 */
package com.ibm.ram.defaultprofile;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

import org.eclipse.emf.ecore.EPackage;

/**
 * The package of the default profile model (the asset manifest): each class and its features,
 * as DefaultprofilePackageImpl builds them.
 */
public interface DefaultprofilePackage extends EPackage {

	/**
	 * The package's short name, which matches the namespace prefix below.
	 */
	String eNAME = "defaultprofile";

	/**
	 * The namespace URI that identifies this package; serialized manifests and package lookups use
	 * it, so changing it breaks reading existing data.
	 */
	String eNS_URI = "http:///defaultprofileram.ecore";

	String eNS_PREFIX = "defaultprofile";

	/**
	 * The interface's field initializer calls DefaultprofilePackageImpl.init(). The first use of
	 * any constant on this interface therefore builds the whole package, and every later use
	 * shares the one instance that init returns.
	 */
	DefaultprofilePackage eINSTANCE = com.ibm.ram.defaultprofile.impl.DefaultprofilePackageImpl.init();

	/**
	 * An accessor that returns a model class. Its feature accessors follow it, named
	 * Class_Feature.
	 */
	EClass getAsset();

	EAttribute getAsset_Name();

	EAttribute getAsset_Id();

	EAttribute getAsset_Date();

	EAttribute getAsset_State();

	EAttribute getAsset_Version();

	EAttribute getAsset_AccessRights();

	EAttribute getAsset_ShortDescription();

	EReference getAsset_Classification();

	EReference getAsset_Solution();

	EReference getAsset_Usage();

	EReference getAsset_RelatedAsset();

	EReference getAsset_Profile();

	/**
	 * Like Profile, RelatedProfile and several other classes, Asset holds its description as a
	 * reference to a Description object whose Value attribute carries the text.
	 */
	EReference getAsset_Description();

	EClass getProfile();

	EAttribute getProfile_Name();

	EAttribute getProfile_IdHistory();

	EAttribute getProfile_VersionMajor();

	EAttribute getProfile_VersionMinor();

	EReference getProfile_Description();

	EReference getProfile_RelatedProfile();

	EReference getProfile_Artifact();

	EReference getProfile_ClassificationSchema();

	EReference getProfile_Element();

	EReference getProfile_RequiredElement();

	EReference getProfile_RequiredAttribute();

	EReference getProfile_SemanticConstraint();

	EReference getProfile_DependencyKind();

	EClass getRelatedProfile();

	EAttribute getRelatedProfile_Name();

	EAttribute getRelatedProfile_Id();

	EAttribute getRelatedProfile_VersionMajor();

	EAttribute getRelatedProfile_VersionMinor();

	EAttribute getRelatedProfile_ParentId();

	EReference getRelatedProfile_Description();

	EReference getRelatedProfile_Artifact();

	EClass getDescription();

	EAttribute getDescription_Value();

	EClass getClassification();

	EReference getClassification_DescriptorGroup();

	EReference getClassification_Context();

	EClass getClassificationSchema();

	EAttribute getClassificationSchema_Name();

	EReference getClassificationSchema_Descriptor();

	EReference getClassificationSchema_Description();

	EReference getClassificationSchema_Profile();

	EClass getContext();

	EAttribute getContext_Name();

	EReference getContext_DescriptorGroup();

	EReference getContext_Description();

	EClass getDescriptorGroup();

	EAttribute getDescriptorGroup_Name();

	EReference getDescriptorGroup_Description();

	EReference getDescriptorGroup_ClassificationSchema();

	/**
	 * Container and Contains link descriptor groups to one another, so the groups can form a tree.
	 */
	EReference getDescriptorGroup_Container();

	EReference getDescriptorGroup_Contains();

	EReference getDescriptorGroup_NodeDescriptor();

	EReference getDescriptorGroup_FreeFormValue();

	EReference getDescriptorGroup_FreeFormDescriptor();

	EReference getDescriptorGroup_Artifact();

	EClass getDescriptor();

	EAttribute getDescriptor_Name();

	EReference getDescriptor_ClassificationSchema();

	EReference getDescriptor_Description();

	EClass getSolution();

	EReference getSolution_Artifact();

	EClass getArtifact();

	EAttribute getArtifact_Name();

	EAttribute getArtifact_Type();

	EReference getArtifact_Reference();

	EAttribute getArtifact_Version();

	EAttribute getArtifact_DigestName();

	EAttribute getArtifact_DigestValue();

	EAttribute getArtifact_AccessRights();

	EReference getArtifact_ArtifactContext();

	EReference getArtifact_ArtifactDependency();

	EReference getArtifact_Artifact();

	EReference getArtifact_VariabilityPoint();

	EReference getArtifact_Description();

	EReference getArtifact_ArtifactType();

	EClass getArtifactContext();

	EReference getArtifactContext_Context();

	EClass getArtifactDependency();

	EAttribute getArtifactDependency_DependencyType();

	EReference getArtifactDependency_Artifact();

	EReference getArtifactDependency_DependencyKind();

	EClass getVariabilityPoint();

	EAttribute getVariabilityPoint_Name();

	EReference getVariabilityPoint_Context();

	EReference getVariabilityPoint_Description();

	EReference getVariabilityPoint_Artifact();

	EClass getArtifactType();

	EAttribute getArtifactType_Type();

	EClass getUsage();

	EReference getUsage_ContextRef();

	EReference getUsage_ArtifactActivity();

	EReference getUsage_AssetActivity();

	EReference getUsage_Artifact();

	EClass getArtifactActivity();

	EReference getArtifactActivity_Activity();

	EReference getArtifactActivity_Context();

	EReference getArtifactActivity_Artifact();

	EClass getContextRef();

	EReference getContextRef_Activity();

	EReference getContextRef_Context();

	EClass getAssetActivity();

	EReference getAssetActivity_Activity();

	EClass getActivity();

	EAttribute getActivity_Task();

	EReference getActivity_ActivityParameter();

	EAttribute getActivity_Role();

	EAttribute getActivity_TaskType();

	EReference getActivity_Activity();

	EReference getActivity_VariabilityPointBinding();

	EReference getActivity_Description();

	EReference getActivity_Artifact();

	EClass getVariabilityPointBinding();

	EAttribute getVariabilityPointBinding_BindingRule();

	EReference getVariabilityPointBinding_VariabilityPoint();

	EClass getRelatedAsset();

	EAttribute getRelatedAsset_Name();

	EAttribute getRelatedAsset_RelationshipType();

	EAttribute getRelatedAsset_AssetId();

	EReference getRelatedAsset_Description();

	EReference getRelatedAsset_Artifact();

	EAttribute getRelatedAsset_AssetVersion();

	EClass getActivityParameter();

	EAttribute getActivityParameter_Name();

	EAttribute getActivityParameter_Value();

	EAttribute getActivityParameter_DefaultValue();

	EClass getReference();

	EAttribute getReference_Value();

	EReference getReference_Description();

	EReference getReference_Element();

	EReference getReference_ReferenceKind();

	EClass getReferenceKind();

	EAttribute getReferenceKind_Name();

	/**
	 * FreeFormDescriptor declares no features of its own here; FreeFormValue points at it through
	 * getFreeFormValue_FreeFormDescriptor.
	 */
	EClass getFreeFormDescriptor();

	EClass getFreeFormValue();

	EAttribute getFreeFormValue_Value();

	EReference getFreeFormValue_FreeFormDescriptor();

	EClass getNodeDescriptor();

	EAttribute getNodeDescriptor_Exclusive();

	/**
	 * General and Specific link node descriptors to one another, and the Exclusive attribute sits
	 * beside them.
	 */
	EReference getNodeDescriptor_General();

	EReference getNodeDescriptor_Specific();

	EClass getDependencyKind();

	EAttribute getDependencyKind_Name();

	EReference getDependencyKind_Profile();


	/**
	 * Returns the factory that creates instances of the classes declared above.
	 */
	DefaultprofileFactory getDefaultprofileFactory();
}
