/*
 * Builds and serves the Ecore metamodel for the defaultprofile package: twenty-nine EClasses such
 * as Asset, Profile, Artifact, Activity and Descriptor, with their attributes and references,
 * which EMF runtime code reads to create, navigate and serialize model objects. The static init
 * method creates or reuses one registered instance. It then runs createPackageContents, which
 * allocates each class and feature under a numeric ID, and initializePackageContents, which names
 * them, sets their types, bounds, containment and opposites, and binds each class to its Java
 * interface; last it freezes the package. The many get methods fetch those objects by position in
 * each class's own feature list, so they only work after creation has run and must match its
 * order. Java interfaces found by name are cached in static fields shared by all instances.
 */
package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Extends EPackageImpl, whose protected helpers (createEClass, createEAttribute, createEReference,
 * initEClass, initEAttribute, initEReference, addAnnotation) do the actual building. This class
 * supplies only the IDs, names, types and flags, and implements the DefaultprofilePackage accessor
 * interface on top of the objects those helpers produce.
 */
public class DefaultprofilePackageImpl extends EPackageImpl implements DefaultprofilePackage {
	/**
	 * Each EClass field starts null and is assigned exactly once, by createPackageContents. The
	 * accessors below read these fields directly. Calling a class getter before creation therefore
	 * returns null, and calling a feature getter then throws NullPointerException, because it
	 * dereferences the field to reach its feature list.
	 */
	private EClass assetEClass = null;

	private EClass profileEClass = null;

	private EClass relatedProfileEClass = null;

	private EClass descriptionEClass = null;

	private EClass classificationEClass = null;

	private EClass classificationSchemaEClass = null;

	private EClass contextEClass = null;

	/**
	 * DescriptorGroup owns the most features of any class here (nine), mixing one attribute with
	 * references that nest groups in one another and link to descriptors, free-form values and
	 * artifacts.
	 */
	private EClass descriptorGroupEClass = null;

	/**
	 * Descriptor is the one class initialized as abstract, and it is the supertype that
	 * FreeFormDescriptor and NodeDescriptor both extend, so its three features are shared by those
	 * two.
	 */
	private EClass descriptorEClass = null;

	private EClass solutionEClass = null;

	private EClass artifactEClass = null;

	private EClass artifactContextEClass = null;

	private EClass artifactDependencyEClass = null;

	private EClass variabilityPointEClass = null;

	private EClass artifactTypeEClass = null;

	private EClass usageEClass = null;

	private EClass artifactActivityEClass = null;

	private EClass contextRefEClass = null;

	private EClass assetActivityEClass = null;

	private EClass activityEClass = null;

	private EClass variabilityPointBindingEClass = null;

	private EClass relatedAssetEClass = null;

	private EClass activityParameterEClass = null;

	/**
	 * Reference pairs a required string value with a contained ReferenceKind and an optional link
	 * to any EObject; its value feature gets an XML element mapping in
	 * createExtendedMetaDataAnnotations.
	 */
	private EClass referenceEClass = null;

	private EClass referenceKindEClass = null;

	/**
	 * FreeFormDescriptor declares no features of its own; its only content is what it inherits
	 * from Descriptor.
	 */
	private EClass freeFormDescriptorEClass = null;

	private EClass freeFormValueEClass = null;

	/**
	 * NodeDescriptor is the second Descriptor subclass; its own features start at feature ID 3
	 * because the three inherited ones take IDs 0 to 2.
	 */
	private EClass nodeDescriptorEClass = null;

	private EClass dependencyKindEClass = null;

	/**
	 * Private, so instances come only from init. The superclass constructor receives the namespace
	 * URI and the factory instance; EMF's EPackageImpl registers a package constructed this way in
	 * the global package registry under that URI, which is the entry the registry lookups in init
	 * later find.
	 */
	private DefaultprofilePackageImpl() {
		super("http:///defaultprofileram.ecore", DefaultprofileFactory.eINSTANCE);
	}

	/**
	 * Static, so it is shared across the whole class: once any call to init has passed the guard,
	 * every later call returns whatever the registry holds for the URI, without building again.
	 */
	private static boolean isInited = false;

	/**
	 * Entry point for obtaining the package. On the first call it builds the metadata in the fixed
	 * order create, initialize, freeze and returns the instance; on later calls it returns the
	 * registry entry for the namespace URI, cast to DefaultprofilePackage. If something else has
	 * replaced that entry with a different EPackage type, that cast throws ClassCastException.
	 */
	public static DefaultprofilePackage init() {
		// Returns the registered instance rather than the local one from the first call, so
		// callers share whatever the registry currently maps the URI to.
		if (isInited)
			return (DefaultprofilePackage)EPackage.Registry.INSTANCE.getEPackage("http:///defaultprofileram.ecore");
		// Reuses a DefaultprofilePackageImpl already registered under the URI; if the registry
		// holds nothing there, or holds some other kind of EPackage, a new instance is
		// constructed, which registers itself. The registry is read twice, once for the instanceof
		// test and once for the value that is cast.
		DefaultprofilePackageImpl theDefaultprofilePackage = (DefaultprofilePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///defaultprofileram.ecore") instanceof DefaultprofilePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///defaultprofileram.ecore") : new DefaultprofilePackageImpl());
		// Raised before building, not after, so that a call to init reached while
		// createPackageContents or initializePackageContents is still running returns the registry
		// entry instead of starting a second build of the same instance.
		isInited = true;
		// Must come before initializePackageContents: that method reaches every class and feature
		// through the getters, which only return objects once this step has made them.
		theDefaultprofilePackage.createPackageContents();
		theDefaultprofilePackage.initializePackageContents();
		// freeze, inherited from EPackageImpl, runs last so it sees the complete metadata,
		// including the supertypes, types and annotations added during initialization.
		theDefaultprofilePackage.freeze();
		return theDefaultprofilePackage;
	}

	/**
	 * Class getters return the field directly; feature getters instead look the feature up by
	 * position each time, and nothing caches that lookup.
	 */
	public EClass getAsset() {
		return assetEClass;
	}

	/**
	 * Positions in getEStructuralFeatures() follow the order features were appended in
	 * createPackageContents. For Asset, 0 to 6 are the seven attributes and 7 to 12 the six
	 * references, so index 0 here is the feature made by createEAttribute(assetEClass, 0). The
	 * cast must match the kind made at that position, or the call fails with ClassCastException.
	 */
	public EAttribute getAsset_Name() {
		return (EAttribute)assetEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getAsset_Id() {
		return (EAttribute)assetEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Despite its name, date is typed as a plain string in initializePackageContents, so no date
	 * parsing happens at this level.
	 */
	public EAttribute getAsset_Date() {
		return (EAttribute)assetEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getAsset_State() {
		return (EAttribute)assetEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getAsset_Version() {
		return (EAttribute)assetEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getAsset_AccessRights() {
		return (EAttribute)assetEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getAsset_ShortDescription() {
		return (EAttribute)assetEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * Index 7 is Asset's first reference, appended by createEReference(assetEClass, 7) straight
	 * after the last attribute at index 6; from here to index 12 the casts are to EReference.
	 */
	public EReference getAsset_Classification() {
		return (EReference)assetEClass.getEStructuralFeatures().get(7);
	}

	public EReference getAsset_Solution() {
		return (EReference)assetEClass.getEStructuralFeatures().get(8);
	}

	public EReference getAsset_Usage() {
		return (EReference)assetEClass.getEStructuralFeatures().get(9);
	}

	public EReference getAsset_RelatedAsset() {
		return (EReference)assetEClass.getEStructuralFeatures().get(10);
	}

	/**
	 * Profile at index 11 is a required single containment, so an Asset holds its Profile object
	 * rather than pointing at one kept elsewhere.
	 */
	public EReference getAsset_Profile() {
		return (EReference)assetEClass.getEStructuralFeatures().get(11);
	}

	public EReference getAsset_Description() {
		return (EReference)assetEClass.getEStructuralFeatures().get(12);
	}

	/**
	 * Profile's layout is four attributes at 0 to 3 (name, idHistory, versionMajor, versionMinor)
	 * followed by nine references at 4 to 12.
	 */
	public EClass getProfile() {
		return profileEClass;
	}

	public EAttribute getProfile_Name() {
		return (EAttribute)profileEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getProfile_IdHistory() {
		return (EAttribute)profileEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Backed by an EInt attribute whose metadata default literal is -1, set in
	 * initializePackageContents.
	 */
	public EAttribute getProfile_VersionMajor() {
		return (EAttribute)profileEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getProfile_VersionMinor() {
		return (EAttribute)profileEClass.getEStructuralFeatures().get(3);
	}

	public EReference getProfile_Description() {
		return (EReference)profileEClass.getEStructuralFeatures().get(4);
	}

	public EReference getProfile_RelatedProfile() {
		return (EReference)profileEClass.getEStructuralFeatures().get(5);
	}

	public EReference getProfile_Artifact() {
		return (EReference)profileEClass.getEStructuralFeatures().get(6);
	}

	public EReference getProfile_ClassificationSchema() {
		return (EReference)profileEClass.getEStructuralFeatures().get(7);
	}

	/**
	 * Element, RequiredElement, RequiredAttribute and SemanticConstraint, at indexes 8 to 11, are
	 * typed by Ecore's generic EObject rather than a class of this package, so they can point at
	 * objects from any model.
	 */
	public EReference getProfile_Element() {
		return (EReference)profileEClass.getEStructuralFeatures().get(8);
	}

	public EReference getProfile_RequiredElement() {
		return (EReference)profileEClass.getEStructuralFeatures().get(9);
	}

	public EReference getProfile_RequiredAttribute() {
		return (EReference)profileEClass.getEStructuralFeatures().get(10);
	}

	public EReference getProfile_SemanticConstraint() {
		return (EReference)profileEClass.getEStructuralFeatures().get(11);
	}

	/**
	 * Index 12 is the last Profile feature; it is a non-containment list, whereas
	 * ArtifactDependency contains its own DependencyKind.
	 */
	public EReference getProfile_DependencyKind() {
		return (EReference)profileEClass.getEStructuralFeatures().get(12);
	}

	/**
	 * RelatedProfile holds five attributes at 0 to 4 and two references at 5 and 6, so the casts
	 * switch from EAttribute to EReference after ParentId.
	 */
	public EClass getRelatedProfile() {
		return relatedProfileEClass;
	}

	public EAttribute getRelatedProfile_Name() {
		return (EAttribute)relatedProfileEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getRelatedProfile_Id() {
		return (EAttribute)relatedProfileEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getRelatedProfile_VersionMajor() {
		return (EAttribute)relatedProfileEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getRelatedProfile_VersionMinor() {
		return (EAttribute)relatedProfileEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * ParentId is the only optional attribute of RelatedProfile; name, id and both version numbers
	 * are required with bounds 1..1.
	 */
	public EAttribute getRelatedProfile_ParentId() {
		return (EAttribute)relatedProfileEClass.getEStructuralFeatures().get(4);
	}

	public EReference getRelatedProfile_Description() {
		return (EReference)relatedProfileEClass.getEStructuralFeatures().get(5);
	}

	public EReference getRelatedProfile_Artifact() {
		return (EReference)relatedProfileEClass.getEStructuralFeatures().get(6);
	}

	public EClass getDescription() {
		return descriptionEClass;
	}

	/**
	 * Description's single feature is its value attribute, which createExtendedMetaDataAnnotations
	 * maps to an XML element inside the class's mixed content.
	 */
	public EAttribute getDescription_Value() {
		return (EAttribute)descriptionEClass.getEStructuralFeatures().get(0);
	}

	public EClass getClassification() {
		return classificationEClass;
	}

	/**
	 * Classification has no attributes; both features are containment lists, so index 0 is a
	 * reference from the start.
	 */
	public EReference getClassification_DescriptorGroup() {
		return (EReference)classificationEClass.getEStructuralFeatures().get(0);
	}

	public EReference getClassification_Context() {
		return (EReference)classificationEClass.getEStructuralFeatures().get(1);
	}

	public EClass getClassificationSchema() {
		return classificationSchemaEClass;
	}

	/**
	 * ClassificationSchema is laid out as name at 0, then references descriptor, description and
	 * profile at 1 to 3.
	 */
	public EAttribute getClassificationSchema_Name() {
		return (EAttribute)classificationSchemaEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * One end of a bidirectional pair with getDescriptor_ClassificationSchema;
	 * initializePackageContents links the two as opposites.
	 */
	public EReference getClassificationSchema_Descriptor() {
		return (EReference)classificationSchemaEClass.getEStructuralFeatures().get(1);
	}

	public EReference getClassificationSchema_Description() {
		return (EReference)classificationSchemaEClass.getEStructuralFeatures().get(2);
	}

	public EReference getClassificationSchema_Profile() {
		return (EReference)classificationSchemaEClass.getEStructuralFeatures().get(3);
	}

	public EClass getContext() {
		return contextEClass;
	}

	/**
	 * Context has name at 0, then its contained descriptor groups and description at 1 and 2.
	 */
	public EAttribute getContext_Name() {
		return (EAttribute)contextEClass.getEStructuralFeatures().get(0);
	}

	public EReference getContext_DescriptorGroup() {
		return (EReference)contextEClass.getEStructuralFeatures().get(1);
	}

	public EReference getContext_Description() {
		return (EReference)contextEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * DescriptorGroup's feature order is name 0, description 1, container 2, contains 3,
	 * nodeDescriptor 4, freeFormValue 5, freeFormDescriptor 6, artifact 7 and classificationSchema
	 * 8; the getters below are not listed in that order.
	 */
	public EClass getDescriptorGroup() {
		return descriptorGroupEClass;
	}

	public EAttribute getDescriptorGroup_Name() {
		return (EAttribute)descriptorGroupEClass.getEStructuralFeatures().get(0);
	}

	public EReference getDescriptorGroup_Description() {
		return (EReference)descriptorGroupEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns index 8 although it is the third getter of the class: in creation order
	 * classificationSchema was appended last, after artifact at 7, and the index tracks creation
	 * order, not the order of these methods.
	 */
	public EReference getDescriptorGroup_ClassificationSchema() {
		return (EReference)descriptorGroupEClass.getEStructuralFeatures().get(8);
	}

	/**
	 * Container at 2 and Contains at 3 are opposites of each other: container is the single back
	 * link, contains the containment list.
	 */
	public EReference getDescriptorGroup_Container() {
		return (EReference)descriptorGroupEClass.getEStructuralFeatures().get(2);
	}

	public EReference getDescriptorGroup_Contains() {
		return (EReference)descriptorGroupEClass.getEStructuralFeatures().get(3);
	}

	public EReference getDescriptorGroup_NodeDescriptor() {
		return (EReference)descriptorGroupEClass.getEStructuralFeatures().get(4);
	}

	public EReference getDescriptorGroup_FreeFormValue() {
		return (EReference)descriptorGroupEClass.getEStructuralFeatures().get(5);
	}

	public EReference getDescriptorGroup_FreeFormDescriptor() {
		return (EReference)descriptorGroupEClass.getEStructuralFeatures().get(6);
	}

	public EReference getDescriptorGroup_Artifact() {
		return (EReference)descriptorGroupEClass.getEStructuralFeatures().get(7);
	}

	/**
	 * Descriptor's three features sit at 0 to 2. FreeFormDescriptor and NodeDescriptor inherit
	 * them but do not list them in their own getEStructuralFeatures(), so these getters are the
	 * way to reach them for any descriptor.
	 */
	public EClass getDescriptor() {
		return descriptorEClass;
	}

	public EAttribute getDescriptor_Name() {
		return (EAttribute)descriptorEClass.getEStructuralFeatures().get(0);
	}

	public EReference getDescriptor_ClassificationSchema() {
		return (EReference)descriptorEClass.getEStructuralFeatures().get(1);
	}

	public EReference getDescriptor_Description() {
		return (EReference)descriptorEClass.getEStructuralFeatures().get(2);
	}

	public EClass getSolution() {
		return solutionEClass;
	}

	/**
	 * Solution's only feature is a required containment list of artifacts, with at least one
	 * element.
	 */
	public EReference getSolution_Artifact() {
		return (EReference)solutionEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Artifact mixes kinds in creation order: attributes at 0 and 1, a reference at 2, attributes
	 * at 3 to 6 and references at 7 to 12.
	 */
	public EClass getArtifact() {
		return artifactEClass;
	}

	public EAttribute getArtifact_Name() {
		return (EAttribute)artifactEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getArtifact_Type() {
		return (EAttribute)artifactEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Index 2 is a reference placed between the attributes name and type at 0 and 1 and version at
	 * 3, so this getter casts to EReference while its neighbours cast to EAttribute.
	 */
	public EReference getArtifact_Reference() {
		return (EReference)artifactEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Back to an attribute after the reference at index 2; version, digestName, digestValue and
	 * accessRights fill indexes 3 to 6.
	 */
	public EAttribute getArtifact_Version() {
		return (EAttribute)artifactEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getArtifact_DigestName() {
		return (EAttribute)artifactEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getArtifact_DigestValue() {
		return (EAttribute)artifactEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getArtifact_AccessRights() {
		return (EAttribute)artifactEClass.getEStructuralFeatures().get(6);
	}

	public EReference getArtifact_ArtifactContext() {
		return (EReference)artifactEClass.getEStructuralFeatures().get(7);
	}

	public EReference getArtifact_ArtifactDependency() {
		return (EReference)artifactEClass.getEStructuralFeatures().get(8);
	}

	/**
	 * Artifact contains a list of further Artifacts here, so artifacts can nest to any depth.
	 */
	public EReference getArtifact_Artifact() {
		return (EReference)artifactEClass.getEStructuralFeatures().get(9);
	}

	public EReference getArtifact_VariabilityPoint() {
		return (EReference)artifactEClass.getEStructuralFeatures().get(10);
	}

	public EReference getArtifact_Description() {
		return (EReference)artifactEClass.getEStructuralFeatures().get(11);
	}

	public EReference getArtifact_ArtifactType() {
		return (EReference)artifactEClass.getEStructuralFeatures().get(12);
	}

	public EClass getArtifactContext() {
		return artifactContextEClass;
	}

	/**
	 * ArtifactContext's only feature is a required link to a Context, not a containment.
	 */
	public EReference getArtifactContext_Context() {
		return (EReference)artifactContextEClass.getEStructuralFeatures().get(0);
	}

	public EClass getArtifactDependency() {
		return artifactDependencyEClass;
	}

	/**
	 * ArtifactDependency has dependencyType at 0, then its target artifact at 1 and its contained
	 * DependencyKind at 2.
	 */
	public EAttribute getArtifactDependency_DependencyType() {
		return (EAttribute)artifactDependencyEClass.getEStructuralFeatures().get(0);
	}

	public EReference getArtifactDependency_Artifact() {
		return (EReference)artifactDependencyEClass.getEStructuralFeatures().get(1);
	}

	public EReference getArtifactDependency_DependencyKind() {
		return (EReference)artifactDependencyEClass.getEStructuralFeatures().get(2);
	}

	public EClass getVariabilityPoint() {
		return variabilityPointEClass;
	}

	/**
	 * VariabilityPoint is laid out as name at 0, then context, description and artifact at 1 to 3.
	 */
	public EAttribute getVariabilityPoint_Name() {
		return (EAttribute)variabilityPointEClass.getEStructuralFeatures().get(0);
	}

	public EReference getVariabilityPoint_Context() {
		return (EReference)variabilityPointEClass.getEStructuralFeatures().get(1);
	}

	public EReference getVariabilityPoint_Description() {
		return (EReference)variabilityPointEClass.getEStructuralFeatures().get(2);
	}

	public EReference getVariabilityPoint_Artifact() {
		return (EReference)variabilityPointEClass.getEStructuralFeatures().get(3);
	}

	public EClass getArtifactType() {
		return artifactTypeEClass;
	}

	public EAttribute getArtifactType_Type() {
		return (EAttribute)artifactTypeEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Usage has only references: three containment lists at 0 to 2 and a single non-containment
	 * artifact link at 3.
	 */
	public EClass getUsage() {
		return usageEClass;
	}

	public EReference getUsage_ContextRef() {
		return (EReference)usageEClass.getEStructuralFeatures().get(0);
	}

	public EReference getUsage_ArtifactActivity() {
		return (EReference)usageEClass.getEStructuralFeatures().get(1);
	}

	public EReference getUsage_AssetActivity() {
		return (EReference)usageEClass.getEStructuralFeatures().get(2);
	}

	public EReference getUsage_Artifact() {
		return (EReference)usageEClass.getEStructuralFeatures().get(3);
	}

	public EClass getArtifactActivity() {
		return artifactActivityEClass;
	}

	/**
	 * ArtifactActivity holds activities at 0, then non-containment links to a context at 1 and a
	 * required artifact at 2.
	 */
	public EReference getArtifactActivity_Activity() {
		return (EReference)artifactActivityEClass.getEStructuralFeatures().get(0);
	}

	public EReference getArtifactActivity_Context() {
		return (EReference)artifactActivityEClass.getEStructuralFeatures().get(1);
	}

	public EReference getArtifactActivity_Artifact() {
		return (EReference)artifactActivityEClass.getEStructuralFeatures().get(2);
	}

	public EClass getContextRef() {
		return contextRefEClass;
	}

	/**
	 * ContextRef holds a contained list of activities at 0 and a required link to a Context at 1.
	 */
	public EReference getContextRef_Activity() {
		return (EReference)contextRefEClass.getEStructuralFeatures().get(0);
	}

	public EReference getContextRef_Context() {
		return (EReference)contextRefEClass.getEStructuralFeatures().get(1);
	}

	public EClass getAssetActivity() {
		return assetActivityEClass;
	}

	public EReference getAssetActivity_Activity() {
		return (EReference)assetActivityEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Activity's feature order is task 0, role 1, taskType 2, activity 3, variabilityPointBinding
	 * 4, description 5, artifact 6, activityParameter 7.
	 */
	public EClass getActivity() {
		return activityEClass;
	}

	public EAttribute getActivity_Task() {
		return (EAttribute)activityEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Index 7 although listed right after Task: activityParameter was appended last in
	 * createPackageContents, after artifact at 6.
	 */
	public EReference getActivity_ActivityParameter() {
		return (EReference)activityEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getActivity_Role() {
		return (EAttribute)activityEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getActivity_TaskType() {
		return (EAttribute)activityEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Activity contains a list of further Activities here, giving a recursive tree of activities.
	 */
	public EReference getActivity_Activity() {
		return (EReference)activityEClass.getEStructuralFeatures().get(3);
	}

	public EReference getActivity_VariabilityPointBinding() {
		return (EReference)activityEClass.getEStructuralFeatures().get(4);
	}

	public EReference getActivity_Description() {
		return (EReference)activityEClass.getEStructuralFeatures().get(5);
	}

	public EReference getActivity_Artifact() {
		return (EReference)activityEClass.getEStructuralFeatures().get(6);
	}

	public EClass getVariabilityPointBinding() {
		return variabilityPointBindingEClass;
	}

	/**
	 * VariabilityPointBinding has a required bindingRule attribute at 0 and a required link to a
	 * VariabilityPoint at 1.
	 */
	public EAttribute getVariabilityPointBinding_BindingRule() {
		return (EAttribute)variabilityPointBindingEClass.getEStructuralFeatures().get(0);
	}

	public EReference getVariabilityPointBinding_VariabilityPoint() {
		return (EReference)variabilityPointBindingEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * RelatedAsset's order is name 0, relationshipType 1, assetId 2, description 3, artifact 4,
	 * assetVersion 5.
	 */
	public EClass getRelatedAsset() {
		return relatedAssetEClass;
	}

	public EAttribute getRelatedAsset_Name() {
		return (EAttribute)relatedAssetEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getRelatedAsset_RelationshipType() {
		return (EAttribute)relatedAssetEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getRelatedAsset_AssetId() {
		return (EAttribute)relatedAssetEClass.getEStructuralFeatures().get(2);
	}

	public EReference getRelatedAsset_Description() {
		return (EReference)relatedAssetEClass.getEStructuralFeatures().get(3);
	}

	public EReference getRelatedAsset_Artifact() {
		return (EReference)relatedAssetEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * An attribute at index 5, after the references at 3 and 4, because it was appended last; the
	 * cast follows the kind made at that position, not the grouping of the getters.
	 */
	public EAttribute getRelatedAsset_AssetVersion() {
		return (EAttribute)relatedAssetEClass.getEStructuralFeatures().get(5);
	}

	public EClass getActivityParameter() {
		return activityParameterEClass;
	}

	/**
	 * ActivityParameter holds three string attributes: name 0, value 1, defaultValue 2.
	 */
	public EAttribute getActivityParameter_Name() {
		return (EAttribute)activityParameterEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getActivityParameter_Value() {
		return (EAttribute)activityParameterEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getActivityParameter_DefaultValue() {
		return (EAttribute)activityParameterEClass.getEStructuralFeatures().get(2);
	}

	public EClass getReference() {
		return referenceEClass;
	}

	/**
	 * Reference is laid out as value at 0, then description, element and referenceKind at 1 to 3.
	 */
	public EAttribute getReference_Value() {
		return (EAttribute)referenceEClass.getEStructuralFeatures().get(0);
	}

	public EReference getReference_Description() {
		return (EReference)referenceEClass.getEStructuralFeatures().get(1);
	}

	public EReference getReference_Element() {
		return (EReference)referenceEClass.getEStructuralFeatures().get(2);
	}

	public EReference getReference_ReferenceKind() {
		return (EReference)referenceEClass.getEStructuralFeatures().get(3);
	}

	public EClass getReferenceKind() {
		return referenceKindEClass;
	}

	/**
	 * ReferenceKind and DependencyKind each carry a required name attribute at index 0.
	 */
	public EAttribute getReferenceKind_Name() {
		return (EAttribute)referenceKindEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * No feature getters follow for FreeFormDescriptor, because createPackageContents gives it
	 * none of its own.
	 */
	public EClass getFreeFormDescriptor() {
		return freeFormDescriptorEClass;
	}

	public EClass getFreeFormValue() {
		return freeFormValueEClass;
	}

	/**
	 * FreeFormValue has value at 0 and a required link to a FreeFormDescriptor at 1.
	 */
	public EAttribute getFreeFormValue_Value() {
		return (EAttribute)freeFormValueEClass.getEStructuralFeatures().get(0);
	}

	public EReference getFreeFormValue_FreeFormDescriptor() {
		return (EReference)freeFormValueEClass.getEStructuralFeatures().get(1);
	}

	public EClass getNodeDescriptor() {
		return nodeDescriptorEClass;
	}

	/**
	 * Index 0 of NodeDescriptor's own list is the attribute created with feature ID 3.
	 * getEStructuralFeatures() holds only locally declared features, while the ID passed at
	 * creation continues past Descriptor's three, so local index equals ID minus 3: 3 gives 0, 4
	 * gives 1, 5 gives 2.
	 */
	public EAttribute getNodeDescriptor_Exclusive() {
		return (EAttribute)nodeDescriptorEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * General and Specific are opposites of each other: specific is a containment list of
	 * NodeDescriptors, general the single back link to the one that contains it.
	 */
	public EReference getNodeDescriptor_General() {
		return (EReference)nodeDescriptorEClass.getEStructuralFeatures().get(1);
	}

	public EReference getNodeDescriptor_Specific() {
		return (EReference)nodeDescriptorEClass.getEStructuralFeatures().get(2);
	}

	public EClass getDependencyKind() {
		return dependencyKindEClass;
	}

	public EAttribute getDependencyKind_Name() {
		return (EAttribute)dependencyKindEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * A non-containment list of Profiles, while Profile's own dependencyKind list points back
	 * without either being declared the other's opposite, so the two sides are kept separately.
	 */
	public EReference getDependencyKind_Profile() {
		return (EReference)dependencyKindEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Casts whatever factory the package currently holds, which is the one passed to the
	 * constructor unless it has been replaced; a factory of another type would make the cast fail.
	 */
	public DefaultprofileFactory getDefaultprofileFactory() {
		return (DefaultprofileFactory)getEFactoryInstance();
	}

	/**
	 * Instance field, unlike the static isInited, so it guards this object only; a second call on
	 * the same instance returns at once and leaves the existing objects untouched.
	 */
	private boolean isCreated = false;

	/**
	 * Allocates each EClass and its features with numeric IDs but gives them no names, types or
	 * bounds; initializePackageContents fills those in. The order of calls here fixes the list
	 * positions the getters read, so inserting, removing or swapping a call shifts every later
	 * index of that class.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;
		// createEClass takes the classifier ID; the IDs run 0 to 28 in the same order as the
		// blocks below, one per EClass field.
		assetEClass = createEClass(0);
		// The second argument is the feature ID within the owning class. For Asset, IDs 0 to 6 are
		// attributes and 7 to 12 references, and these are also the positions the getters use,
		// because each call appends to the end of the class's feature list.
		createEAttribute(assetEClass, 0);
		createEAttribute(assetEClass, 1);
		createEAttribute(assetEClass, 2);
		createEAttribute(assetEClass, 3);
		createEAttribute(assetEClass, 4);
		createEAttribute(assetEClass, 5);
		createEAttribute(assetEClass, 6);
		createEReference(assetEClass, 7);
		createEReference(assetEClass, 8);
		createEReference(assetEClass, 9);
		createEReference(assetEClass, 10);
		createEReference(assetEClass, 11);
		createEReference(assetEClass, 12);

		// Profile: IDs 0 to 3 attributes, 4 to 12 references, matching the casts in the Profile
		// getters.
		profileEClass = createEClass(1);
		createEAttribute(profileEClass, 0);
		createEAttribute(profileEClass, 1);
		createEAttribute(profileEClass, 2);
		createEAttribute(profileEClass, 3);
		createEReference(profileEClass, 4);
		createEReference(profileEClass, 5);
		createEReference(profileEClass, 6);
		createEReference(profileEClass, 7);
		createEReference(profileEClass, 8);
		createEReference(profileEClass, 9);
		createEReference(profileEClass, 10);
		createEReference(profileEClass, 11);
		createEReference(profileEClass, 12);

		// RelatedProfile: five attributes at IDs 0 to 4, then two references at 5 and 6.
		relatedProfileEClass = createEClass(2);
		createEAttribute(relatedProfileEClass, 0);
		createEAttribute(relatedProfileEClass, 1);
		createEAttribute(relatedProfileEClass, 2);
		createEAttribute(relatedProfileEClass, 3);
		createEAttribute(relatedProfileEClass, 4);
		createEReference(relatedProfileEClass, 5);
		createEReference(relatedProfileEClass, 6);

		descriptionEClass = createEClass(3);
		createEAttribute(descriptionEClass, 0);

		// Classification gets references only, starting at ID 0.
		classificationEClass = createEClass(4);
		createEReference(classificationEClass, 0);
		createEReference(classificationEClass, 1);

		classificationSchemaEClass = createEClass(5);
		createEAttribute(classificationSchemaEClass, 0);
		createEReference(classificationSchemaEClass, 1);
		createEReference(classificationSchemaEClass, 2);
		createEReference(classificationSchemaEClass, 3);

		contextEClass = createEClass(6);
		createEAttribute(contextEClass, 0);
		createEReference(contextEClass, 1);
		createEReference(contextEClass, 2);

		// DescriptorGroup: one attribute at 0 and eight references at 1 to 8; the
		// classificationSchema reference is the last of these, at 8.
		descriptorGroupEClass = createEClass(7);
		createEAttribute(descriptorGroupEClass, 0);
		createEReference(descriptorGroupEClass, 1);
		createEReference(descriptorGroupEClass, 2);
		createEReference(descriptorGroupEClass, 3);
		createEReference(descriptorGroupEClass, 4);
		createEReference(descriptorGroupEClass, 5);
		createEReference(descriptorGroupEClass, 6);
		createEReference(descriptorGroupEClass, 7);
		createEReference(descriptorGroupEClass, 8);

		// Descriptor gets name at 0 and two references at 1 and 2; its subclasses inherit these
		// three.
		descriptorEClass = createEClass(8);
		createEAttribute(descriptorEClass, 0);
		createEReference(descriptorEClass, 1);
		createEReference(descriptorEClass, 2);

		solutionEClass = createEClass(9);
		createEReference(solutionEClass, 0);

		artifactEClass = createEClass(10);
		createEAttribute(artifactEClass, 0);
		createEAttribute(artifactEClass, 1);
		// Artifact interleaves kinds: ID 2 is a reference between attributes 1 and 3, matching the
		// EReference cast in getArtifact_Reference. Making this an attribute would make that cast
		// fail.
		createEReference(artifactEClass, 2);
		createEAttribute(artifactEClass, 3);
		createEAttribute(artifactEClass, 4);
		createEAttribute(artifactEClass, 5);
		createEAttribute(artifactEClass, 6);
		createEReference(artifactEClass, 7);
		createEReference(artifactEClass, 8);
		createEReference(artifactEClass, 9);
		createEReference(artifactEClass, 10);
		createEReference(artifactEClass, 11);
		createEReference(artifactEClass, 12);

		artifactContextEClass = createEClass(11);
		createEReference(artifactContextEClass, 0);

		artifactDependencyEClass = createEClass(12);
		createEAttribute(artifactDependencyEClass, 0);
		createEReference(artifactDependencyEClass, 1);
		createEReference(artifactDependencyEClass, 2);

		variabilityPointEClass = createEClass(13);
		createEAttribute(variabilityPointEClass, 0);
		createEReference(variabilityPointEClass, 1);
		createEReference(variabilityPointEClass, 2);
		createEReference(variabilityPointEClass, 3);

		artifactTypeEClass = createEClass(14);
		createEAttribute(artifactTypeEClass, 0);

		// Usage: four references and no attributes.
		usageEClass = createEClass(15);
		createEReference(usageEClass, 0);
		createEReference(usageEClass, 1);
		createEReference(usageEClass, 2);
		createEReference(usageEClass, 3);

		artifactActivityEClass = createEClass(16);
		createEReference(artifactActivityEClass, 0);
		createEReference(artifactActivityEClass, 1);
		createEReference(artifactActivityEClass, 2);

		contextRefEClass = createEClass(17);
		createEReference(contextRefEClass, 0);
		createEReference(contextRefEClass, 1);

		assetActivityEClass = createEClass(18);
		createEReference(assetActivityEClass, 0);

		// Activity: attributes at 0 to 2, references at 3 to 7; the reference at 7 is
		// activityParameter, read by getActivity_ActivityParameter.
		activityEClass = createEClass(19);
		createEAttribute(activityEClass, 0);
		createEAttribute(activityEClass, 1);
		createEAttribute(activityEClass, 2);
		createEReference(activityEClass, 3);
		createEReference(activityEClass, 4);
		createEReference(activityEClass, 5);
		createEReference(activityEClass, 6);
		createEReference(activityEClass, 7);

		variabilityPointBindingEClass = createEClass(20);
		createEAttribute(variabilityPointBindingEClass, 0);
		createEReference(variabilityPointBindingEClass, 1);

		relatedAssetEClass = createEClass(21);
		createEAttribute(relatedAssetEClass, 0);
		createEAttribute(relatedAssetEClass, 1);
		createEAttribute(relatedAssetEClass, 2);
		createEReference(relatedAssetEClass, 3);
		createEReference(relatedAssetEClass, 4);
		// RelatedAsset's last feature, ID 5, is an attribute appended after the references at 3
		// and 4, so getRelatedAsset_AssetVersion casts index 5 to EAttribute.
		createEAttribute(relatedAssetEClass, 5);

		activityParameterEClass = createEClass(22);
		createEAttribute(activityParameterEClass, 0);
		createEAttribute(activityParameterEClass, 1);
		createEAttribute(activityParameterEClass, 2);

		referenceEClass = createEClass(23);
		createEAttribute(referenceEClass, 0);
		createEReference(referenceEClass, 1);
		createEReference(referenceEClass, 2);
		createEReference(referenceEClass, 3);

		referenceKindEClass = createEClass(24);
		createEAttribute(referenceKindEClass, 0);

		// No createEAttribute or createEReference follows: FreeFormDescriptor's content comes from
		// Descriptor once the supertype is added during initialization.
		freeFormDescriptorEClass = createEClass(25);

		freeFormValueEClass = createEClass(26);
		createEAttribute(freeFormValueEClass, 0);
		createEReference(freeFormValueEClass, 1);

		// feature ids continue after the three features inherited from Descriptor
		nodeDescriptorEClass = createEClass(27);
		// These land at positions 0, 1 and 2 of NodeDescriptor's own feature list, which is where
		// its getters look, even though the IDs given here are 3 to 5.
		createEAttribute(nodeDescriptorEClass, 3);
		createEReference(nodeDescriptorEClass, 4);
		createEReference(nodeDescriptorEClass, 5);

		// Classifier ID 28 is the last; it matches the highest class$ cache field used during
		// initialization.
		dependencyKindEClass = createEClass(28);
		createEAttribute(dependencyKindEClass, 0);
		createEReference(dependencyKindEClass, 1);
	}

	/**
	 * Instance guard like isCreated: a second call on the same object returns at once, so
	 * supertypes, names and annotations are never added twice.
	 */
	private boolean isInitialized = false;

	/**
	 * Static caches of the Java interfaces looked up by name, one per classifier ID: class$0 for
	 * Asset through class$28 for DependencyKind. Each starts null, is filled by the first
	 * successful Class.forName in initializePackageContents, and every later read reuses it. Being
	 * package-private and static, they are shared by all instances and visible to the whole
	 * package.
	 */
	static Class class$0;
	static Class class$1;
	static Class class$2;
	static Class class$3;
	static Class class$4;
	static Class class$5;
	static Class class$6;
	static Class class$7;
	static Class class$8;
	static Class class$9;
	static Class class$10;
	static Class class$11;
	static Class class$12;
	static Class class$13;
	static Class class$14;
	static Class class$15;
	static Class class$16;
	static Class class$17;
	static Class class$18;
	static Class class$19;
	static Class class$20;
	static Class class$21;
	static Class class$22;
	static Class class$23;
	static Class class$24;
	static Class class$25;
	static Class class$26;
	static Class class$27;
	static Class class$28;

	/**
	 * Completes the objects made by createPackageContents, which must have run first or every
	 * getter here yields null. Class by class it calls initEClass, then initEAttribute or
	 * initEReference for each feature in ID order, each time passing the interface class as the
	 * feature's containing class. It then places the package in a resource and adds XML mapping
	 * annotations. Opposite references are fetched through their getters before their own init
	 * call, which works because they already exist.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		// Name and namespace prefix are the same string, and the URI repeats the one given to the
		// constructor, so the registry key and the package's own nsURI agree.
		setName("defaultprofile");
		setNsPrefix("defaultprofile");
		setNsURI("http:///defaultprofileram.ecore");
		// Adding Descriptor as supertype makes FreeFormDescriptor and NodeDescriptor inherit its
		// name, classificationSchema and description features; NodeDescriptor's creation IDs 3 to
		// 5 assume exactly those three inherited features.
		freeFormDescriptorEClass.getESuperTypes().add(getDescriptor());
		nodeDescriptorEClass.getESuperTypes().add(getDescriptor());
		EClass theAssetEClass = assetEClass;
		// Pattern repeated before each init call below: read the cached Class and, only if it is
		// still null, load the interface by name and store it. A missing interface is rethrown as
		// NoClassDefFoundError carrying the ClassNotFoundException's message, an Error that aborts
		// initialization, with isInited and isInitialized already set.
		Class instanceClass = class$0;
		if (instanceClass == null) {
			try {
				instanceClass = Class.forName("com.ibm.ram.defaultprofile.Asset");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$0 = instanceClass;
		}
		// The booleans after the name are isAbstract, isInterface and isGenerated: Asset is
		// concrete, not an interface, and has generated code. Only Descriptor passes true for
		// abstract.
		initEClass(theAssetEClass, instanceClass, "Asset", false, false, true);
		EAttribute theAsset_Name = getAsset_Name();
		EDataType theEString = ecorePackage.getEString();
		Class instanceClass1 = class$0;
		if (instanceClass1 == null) {
			try {
				instanceClass1 = Class.forName("com.ibm.ram.defaultprofile.Asset");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$0 = instanceClass1;
		}
		// initEAttribute takes type, name, default literal, lower and upper bound, containing
		// class, then transient, volatile, changeable, unsettable, ID, unique, derived and
		// ordered. Every attribute in this method uses the same false, false, true, false, false,
		// true, false, true flags, so only type, name, default and bounds differ. Bounds 1..1 make
		// name required and single-valued.
		initEAttribute(theAsset_Name, theEString, "name", null, 1, 1, instanceClass1, false, false, true, false, false, true, false, true);
		EAttribute theAsset_Id = getAsset_Id();
		EDataType theEString1 = ecorePackage.getEString();
		Class instanceClass2 = class$0;
		if (instanceClass2 == null) {
			try {
				instanceClass2 = Class.forName("com.ibm.ram.defaultprofile.Asset");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$0 = instanceClass2;
		}
		// Also required 1..1, but not flagged as an EMF ID attribute (the ID flag is false), so
		// EMF will not use it to build object identifiers.
		initEAttribute(theAsset_Id, theEString1, "id", null, 1, 1, instanceClass2, false, false, true, false, false, true, false, true);
		EAttribute theAsset_Date = getAsset_Date();
		EDataType theEString2 = ecorePackage.getEString();
		Class instanceClass3 = class$0;
		if (instanceClass3 == null) {
			try {
				instanceClass3 = Class.forName("com.ibm.ram.defaultprofile.Asset");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$0 = instanceClass3;
		}
		// Lower bound 0 makes date optional; like the other Asset attributes after id, it is a
		// single string.
		initEAttribute(theAsset_Date, theEString2, "date", null, 0, 1, instanceClass3, false, false, true, false, false, true, false, true);
		EAttribute theAsset_State = getAsset_State();
		EDataType theEString3 = ecorePackage.getEString();
		Class instanceClass4 = class$0;
		if (instanceClass4 == null) {
			try {
				instanceClass4 = Class.forName("com.ibm.ram.defaultprofile.Asset");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$0 = instanceClass4;
		}
		initEAttribute(theAsset_State, theEString3, "state", null, 0, 1, instanceClass4, false, false, true, false, false, true, false, true);
		EAttribute theAsset_Version = getAsset_Version();
		EDataType theEString4 = ecorePackage.getEString();
		Class instanceClass5 = class$0;
		if (instanceClass5 == null) {
			try {
				instanceClass5 = Class.forName("com.ibm.ram.defaultprofile.Asset");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$0 = instanceClass5;
		}
		initEAttribute(theAsset_Version, theEString4, "version", null, 0, 1, instanceClass5, false, false, true, false, false, true, false, true);
		EAttribute theAsset_AccessRights = getAsset_AccessRights();
		EDataType theEString5 = ecorePackage.getEString();
		Class instanceClass6 = class$0;
		if (instanceClass6 == null) {
			try {
				instanceClass6 = Class.forName("com.ibm.ram.defaultprofile.Asset");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$0 = instanceClass6;
		}
		initEAttribute(theAsset_AccessRights, theEString5, "accessRights", null, 0, 1, instanceClass6, false, false, true, false, false, true, false, true);
		EAttribute theAsset_ShortDescription = getAsset_ShortDescription();
		EDataType theEString6 = ecorePackage.getEString();
		Class instanceClass7 = class$0;
		if (instanceClass7 == null) {
			try {
				instanceClass7 = Class.forName("com.ibm.ram.defaultprofile.Asset");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$0 = instanceClass7;
		}
		initEAttribute(theAsset_ShortDescription, theEString6, "shortDescription", null, 0, 1, instanceClass7, false, false, true, false, false, true, false, true);
		EReference theAsset_Classification = getAsset_Classification();
		EClass theClassification = getClassification();
		Class instanceClass8 = class$0;
		if (instanceClass8 == null) {
			try {
				instanceClass8 = Class.forName("com.ibm.ram.defaultprofile.Asset");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$0 = instanceClass8;
		}
		// initEReference adds an opposite and flags for containment and resolveProxies after
		// changeable. Here containment is true and resolveProxies false, so an Asset owns at most
		// one Classification (bounds 0..1) and deleting the Asset takes it along.
		initEReference(theAsset_Classification, theClassification, null, "classification", null, 0, 1, instanceClass8, false, false, true, true, false, false, true, false, true);
		EReference theAsset_Solution = getAsset_Solution();
		EClass theSolution = getSolution();
		Class instanceClass9 = class$0;
		if (instanceClass9 == null) {
			try {
				instanceClass9 = Class.forName("com.ibm.ram.defaultprofile.Asset");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$0 = instanceClass9;
		}
		// Lower bound 1 makes Solution a required contained child of Asset.
		initEReference(theAsset_Solution, theSolution, null, "solution", null, 1, 1, instanceClass9, false, false, true, true, false, false, true, false, true);
		EReference theAsset_Usage = getAsset_Usage();
		EClass theUsage = getUsage();
		Class instanceClass10 = class$0;
		if (instanceClass10 == null) {
			try {
				instanceClass10 = Class.forName("com.ibm.ram.defaultprofile.Asset");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$0 = instanceClass10;
		}
		initEReference(theAsset_Usage, theUsage, null, "usage", null, 0, 1, instanceClass10, false, false, true, true, false, false, true, false, true);
		EReference theAsset_RelatedAsset = getAsset_RelatedAsset();
		EClass theRelatedAsset = getRelatedAsset();
		Class instanceClass11 = class$0;
		if (instanceClass11 == null) {
			try {
				instanceClass11 = Class.forName("com.ibm.ram.defaultprofile.Asset");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$0 = instanceClass11;
		}
		// Upper bound -1 is Ecore's unbounded multiplicity, so relatedAsset is a list of contained
		// RelatedAssets of any length, including empty.
		initEReference(theAsset_RelatedAsset, theRelatedAsset, null, "relatedAsset", null, 0, -1, instanceClass11, false, false, true, true, false, false, true, false, true);
		EReference theAsset_Profile = getAsset_Profile();
		EClass theProfile = getProfile();
		Class instanceClass12 = class$0;
		if (instanceClass12 == null) {
			try {
				instanceClass12 = Class.forName("com.ibm.ram.defaultprofile.Asset");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$0 = instanceClass12;
		}
		// Required 1..1 containment: each Asset must hold its own Profile object.
		initEReference(theAsset_Profile, theProfile, null, "profile", null, 1, 1, instanceClass12, false, false, true, true, false, false, true, false, true);
		EReference theAsset_Description = getAsset_Description();
		EClass theDescription = getDescription();
		Class instanceClass13 = class$0;
		if (instanceClass13 == null) {
			try {
				instanceClass13 = Class.forName("com.ibm.ram.defaultprofile.Asset");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$0 = instanceClass13;
		}
		initEReference(theAsset_Description, theDescription, null, "description", null, 0, 1, instanceClass13, false, false, true, true, false, false, true, false, true);
		EClass theProfileEClass = profileEClass;
		Class instanceClass14 = class$1;
		if (instanceClass14 == null) {
			try {
				instanceClass14 = Class.forName("com.ibm.ram.defaultprofile.Profile");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$1 = instanceClass14;
		}
		// Profile's initialization follows the same order as its IDs: four attributes, then nine
		// references.
		initEClass(theProfileEClass, instanceClass14, "Profile", false, false, true);
		EAttribute theProfile_Name = getProfile_Name();
		EDataType theEString7 = ecorePackage.getEString();
		Class instanceClass15 = class$1;
		if (instanceClass15 == null) {
			try {
				instanceClass15 = Class.forName("com.ibm.ram.defaultprofile.Profile");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$1 = instanceClass15;
		}
		initEAttribute(theProfile_Name, theEString7, "name", null, 1, 1, instanceClass15, false, false, true, false, false, true, false, true);
		EAttribute theProfile_IdHistory = getProfile_IdHistory();
		EDataType theEString8 = ecorePackage.getEString();
		Class instanceClass16 = class$1;
		if (instanceClass16 == null) {
			try {
				instanceClass16 = Class.forName("com.ibm.ram.defaultprofile.Profile");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$1 = instanceClass16;
		}
		// idHistory is a required single string, set up exactly like name apart from its name.
		initEAttribute(theProfile_IdHistory, theEString8, "idHistory", null, 1, 1, instanceClass16, false, false, true, false, false, true, false, true);
		EAttribute theProfile_VersionMajor = getProfile_VersionMajor();
		EDataType theEInt = ecorePackage.getEInt();
		Class instanceClass17 = class$1;
		if (instanceClass17 == null) {
			try {
				instanceClass17 = Class.forName("com.ibm.ram.defaultprofile.Profile");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$1 = instanceClass17;
		}
		// Default literal "-1" for an EInt: an unset versionMajor reports -1 through the metadata.
		// The RelatedProfile versions pass null instead and fall back to the data type's own
		// default.
		initEAttribute(theProfile_VersionMajor, theEInt, "versionMajor", "-1", 1, 1, instanceClass17, false, false, true, false, false, true, false, true);
		EAttribute theProfile_VersionMinor = getProfile_VersionMinor();
		EDataType theEInt1 = ecorePackage.getEInt();
		Class instanceClass18 = class$1;
		if (instanceClass18 == null) {
			try {
				instanceClass18 = Class.forName("com.ibm.ram.defaultprofile.Profile");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$1 = instanceClass18;
		}
		initEAttribute(theProfile_VersionMinor, theEInt1, "versionMinor", "-1", 1, 1, instanceClass18, false, false, true, false, false, true, false, true);
		EReference theProfile_Description = getProfile_Description();
		EClass theDescription1 = getDescription();
		Class instanceClass19 = class$1;
		if (instanceClass19 == null) {
			try {
				instanceClass19 = Class.forName("com.ibm.ram.defaultprofile.Profile");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$1 = instanceClass19;
		}
		// Containment with resolveProxies false, the combination used for every owned child in
		// this package.
		initEReference(theProfile_Description, theDescription1, null, "description", null, 0, 1, instanceClass19, false, false, true, true, false, false, true, false, true);
		EReference theProfile_RelatedProfile = getProfile_RelatedProfile();
		EClass theRelatedProfile = getRelatedProfile();
		Class instanceClass20 = class$1;
		if (instanceClass20 == null) {
			try {
				instanceClass20 = Class.forName("com.ibm.ram.defaultprofile.Profile");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$1 = instanceClass20;
		}
		initEReference(theProfile_RelatedProfile, theRelatedProfile, null, "relatedProfile", null, 0, -1, instanceClass20, false, false, true, true, false, false, true, false, true);
		EReference theProfile_Artifact = getProfile_Artifact();
		EClass theArtifact = getArtifact();
		Class instanceClass21 = class$1;
		if (instanceClass21 == null) {
			try {
				instanceClass21 = Class.forName("com.ibm.ram.defaultprofile.Profile");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$1 = instanceClass21;
		}
		// Non-containment (containment false, resolveProxies true): Profile.artifact points at an
		// Artifact owned elsewhere, and proxies to it may be resolved on access.
		initEReference(theProfile_Artifact, theArtifact, null, "artifact", null, 0, 1, instanceClass21, false, false, true, false, true, false, true, false, true);
		EReference theProfile_ClassificationSchema = getProfile_ClassificationSchema();
		EClass theClassificationSchema = getClassificationSchema();
		Class instanceClass22 = class$1;
		if (instanceClass22 == null) {
			try {
				instanceClass22 = Class.forName("com.ibm.ram.defaultprofile.Profile");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$1 = instanceClass22;
		}
		// Non-containment list with no opposite. ClassificationSchema.profile likewise names no
		// opposite, so setting one side never updates the other.
		initEReference(theProfile_ClassificationSchema, theClassificationSchema, null, "classificationSchema", null, 0, -1, instanceClass22, false, false, true, false, true, false, true, false, true);
		EReference theProfile_Element = getProfile_Element();
		// Typed by Ecore's own EObject class taken from ecorePackage, so the reference accepts any
		// model object.
		EClass theEObject = ecorePackage.getEObject();
		Class instanceClass23 = class$1;
		if (instanceClass23 == null) {
			try {
				instanceClass23 = Class.forName("com.ibm.ram.defaultprofile.Profile");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$1 = instanceClass23;
		}
		initEReference(theProfile_Element, theEObject, null, "element", null, 0, 1, instanceClass23, false, false, true, false, true, false, true, false, true);
		EReference theProfile_RequiredElement = getProfile_RequiredElement();
		EClass theEObject1 = ecorePackage.getEObject();
		Class instanceClass24 = class$1;
		if (instanceClass24 == null) {
			try {
				instanceClass24 = Class.forName("com.ibm.ram.defaultprofile.Profile");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$1 = instanceClass24;
		}
		// requiredElement, requiredAttribute and semanticConstraint all share this shape:
		// unbounded, non-containment, typed by EObject.
		initEReference(theProfile_RequiredElement, theEObject1, null, "requiredElement", null, 0, -1, instanceClass24, false, false, true, false, true, false, true, false, true);
		EReference theProfile_RequiredAttribute = getProfile_RequiredAttribute();
		EClass theEObject2 = ecorePackage.getEObject();
		Class instanceClass25 = class$1;
		if (instanceClass25 == null) {
			try {
				instanceClass25 = Class.forName("com.ibm.ram.defaultprofile.Profile");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$1 = instanceClass25;
		}
		initEReference(theProfile_RequiredAttribute, theEObject2, null, "requiredAttribute", null, 0, -1, instanceClass25, false, false, true, false, true, false, true, false, true);
		EReference theProfile_SemanticConstraint = getProfile_SemanticConstraint();
		EClass theEObject3 = ecorePackage.getEObject();
		Class instanceClass26 = class$1;
		if (instanceClass26 == null) {
			try {
				instanceClass26 = Class.forName("com.ibm.ram.defaultprofile.Profile");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$1 = instanceClass26;
		}
		initEReference(theProfile_SemanticConstraint, theEObject3, null, "semanticConstraint", null, 0, -1, instanceClass26, false, false, true, false, true, false, true, false, true);
		EReference theProfile_DependencyKind = getProfile_DependencyKind();
		EClass theDependencyKind = getDependencyKind();
		Class instanceClass27 = class$1;
		if (instanceClass27 == null) {
			try {
				instanceClass27 = Class.forName("com.ibm.ram.defaultprofile.Profile");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$1 = instanceClass27;
		}
		// Non-containment list of DependencyKinds, the last Profile feature at ID 12.
		initEReference(theProfile_DependencyKind, theDependencyKind, null, "dependencyKind", null, 0, -1, instanceClass27, false, false, true, false, true, false, true, false, true);
		EClass theRelatedProfileEClass = relatedProfileEClass;
		Class instanceClass28 = class$2;
		if (instanceClass28 == null) {
			try {
				instanceClass28 = Class.forName("com.ibm.ram.defaultprofile.RelatedProfile");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$2 = instanceClass28;
		}
		// RelatedProfile: required name, id and version numbers, optional parentId, a contained
		// description and a linked artifact.
		initEClass(theRelatedProfileEClass, instanceClass28, "RelatedProfile", false, false, true);
		EAttribute theRelatedProfile_Name = getRelatedProfile_Name();
		EDataType theEString9 = ecorePackage.getEString();
		Class instanceClass29 = class$2;
		if (instanceClass29 == null) {
			try {
				instanceClass29 = Class.forName("com.ibm.ram.defaultprofile.RelatedProfile");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$2 = instanceClass29;
		}
		initEAttribute(theRelatedProfile_Name, theEString9, "name", null, 1, 1, instanceClass29, false, false, true, false, false, true, false, true);
		EAttribute theRelatedProfile_Id = getRelatedProfile_Id();
		EDataType theEString10 = ecorePackage.getEString();
		Class instanceClass30 = class$2;
		if (instanceClass30 == null) {
			try {
				instanceClass30 = Class.forName("com.ibm.ram.defaultprofile.RelatedProfile");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$2 = instanceClass30;
		}
		initEAttribute(theRelatedProfile_Id, theEString10, "id", null, 1, 1, instanceClass30, false, false, true, false, false, true, false, true);
		EAttribute theRelatedProfile_VersionMajor = getRelatedProfile_VersionMajor();
		EDataType theEInt2 = ecorePackage.getEInt();
		Class instanceClass31 = class$2;
		if (instanceClass31 == null) {
			try {
				instanceClass31 = Class.forName("com.ibm.ram.defaultprofile.RelatedProfile");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$2 = instanceClass31;
		}
		// No default literal here, unlike Profile's versionMajor, so the two classes report
		// different values for an unset version.
		initEAttribute(theRelatedProfile_VersionMajor, theEInt2, "versionMajor", null, 1, 1, instanceClass31, false, false, true, false, false, true, false, true);
		EAttribute theRelatedProfile_VersionMinor = getRelatedProfile_VersionMinor();
		EDataType theEInt3 = ecorePackage.getEInt();
		Class instanceClass32 = class$2;
		if (instanceClass32 == null) {
			try {
				instanceClass32 = Class.forName("com.ibm.ram.defaultprofile.RelatedProfile");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$2 = instanceClass32;
		}
		initEAttribute(theRelatedProfile_VersionMinor, theEInt3, "versionMinor", null, 1, 1, instanceClass32, false, false, true, false, false, true, false, true);
		EAttribute theRelatedProfile_ParentId = getRelatedProfile_ParentId();
		EDataType theEString11 = ecorePackage.getEString();
		Class instanceClass33 = class$2;
		if (instanceClass33 == null) {
			try {
				instanceClass33 = Class.forName("com.ibm.ram.defaultprofile.RelatedProfile");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$2 = instanceClass33;
		}
		initEAttribute(theRelatedProfile_ParentId, theEString11, "parentId", null, 0, 1, instanceClass33, false, false, true, false, false, true, false, true);
		EReference theRelatedProfile_Description = getRelatedProfile_Description();
		EClass theDescription2 = getDescription();
		Class instanceClass34 = class$2;
		if (instanceClass34 == null) {
			try {
				instanceClass34 = Class.forName("com.ibm.ram.defaultprofile.RelatedProfile");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$2 = instanceClass34;
		}
		initEReference(theRelatedProfile_Description, theDescription2, null, "description", null, 0, 1, instanceClass34, false, false, true, true, false, false, true, false, true);
		EReference theRelatedProfile_Artifact = getRelatedProfile_Artifact();
		EClass theArtifact1 = getArtifact();
		Class instanceClass35 = class$2;
		if (instanceClass35 == null) {
			try {
				instanceClass35 = Class.forName("com.ibm.ram.defaultprofile.RelatedProfile");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$2 = instanceClass35;
		}
		// Non-containment link to an Artifact, with proxy resolution, the same shape as
		// Profile.artifact.
		initEReference(theRelatedProfile_Artifact, theArtifact1, null, "artifact", null, 0, 1, instanceClass35, false, false, true, false, true, false, true, false, true);
		EClass theDescriptionEClass = descriptionEClass;
		Class instanceClass36 = class$3;
		if (instanceClass36 == null) {
			try {
				instanceClass36 = Class.forName("com.ibm.ram.defaultprofile.Description");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$3 = instanceClass36;
		}
		// Description is concrete with a single optional string value; its XML form is set by the
		// annotations added at the end.
		initEClass(theDescriptionEClass, instanceClass36, "Description", false, false, true);
		EAttribute theDescription_Value = getDescription_Value();
		EDataType theEString12 = ecorePackage.getEString();
		Class instanceClass37 = class$3;
		if (instanceClass37 == null) {
			try {
				instanceClass37 = Class.forName("com.ibm.ram.defaultprofile.Description");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$3 = instanceClass37;
		}
		initEAttribute(theDescription_Value, theEString12, "value", null, 0, 1, instanceClass37, false, false, true, false, false, true, false, true);
		EClass theClassificationEClass = classificationEClass;
		Class instanceClass38 = class$4;
		if (instanceClass38 == null) {
			try {
				instanceClass38 = Class.forName("com.ibm.ram.defaultprofile.Classification");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$4 = instanceClass38;
		}
		// Classification only groups contained lists: descriptorGroup and context.
		initEClass(theClassificationEClass, instanceClass38, "Classification", false, false, true);
		EReference theClassification_DescriptorGroup = getClassification_DescriptorGroup();
		EClass theDescriptorGroup = getDescriptorGroup();
		Class instanceClass39 = class$4;
		if (instanceClass39 == null) {
			try {
				instanceClass39 = Class.forName("com.ibm.ram.defaultprofile.Classification");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$4 = instanceClass39;
		}
		// Unbounded containment list: a Classification owns its DescriptorGroups.
		initEReference(theClassification_DescriptorGroup, theDescriptorGroup, null, "descriptorGroup", null, 0, -1, instanceClass39, false, false, true, true, false, false, true, false, true);
		EReference theClassification_Context = getClassification_Context();
		EClass theContext = getContext();
		Class instanceClass40 = class$4;
		if (instanceClass40 == null) {
			try {
				instanceClass40 = Class.forName("com.ibm.ram.defaultprofile.Classification");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$4 = instanceClass40;
		}
		// Classification also owns its Contexts; ArtifactContext, VariabilityPoint,
		// ArtifactActivity and ContextRef all refer to Contexts without containing them.
		initEReference(theClassification_Context, theContext, null, "context", null, 0, -1, instanceClass40, false, false, true, true, false, false, true, false, true);
		EClass theClassificationSchemaEClass = classificationSchemaEClass;
		Class instanceClass41 = class$5;
		if (instanceClass41 == null) {
			try {
				instanceClass41 = Class.forName("com.ibm.ram.defaultprofile.ClassificationSchema");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$5 = instanceClass41;
		}
		// ClassificationSchema owns its descriptors and a description and links to a profile.
		initEClass(theClassificationSchemaEClass, instanceClass41, "ClassificationSchema", false, false, true);
		EAttribute theClassificationSchema_Name = getClassificationSchema_Name();
		EDataType theEString13 = ecorePackage.getEString();
		Class instanceClass42 = class$5;
		if (instanceClass42 == null) {
			try {
				instanceClass42 = Class.forName("com.ibm.ram.defaultprofile.ClassificationSchema");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$5 = instanceClass42;
		}
		initEAttribute(theClassificationSchema_Name, theEString13, "name", null, 1, 1, instanceClass42, false, false, true, false, false, true, false, true);
		EReference theClassificationSchema_Descriptor = getClassificationSchema_Descriptor();
		EClass theDescriptor = getDescriptor();
		EReference theDescriptor_ClassificationSchema = getDescriptor_ClassificationSchema();
		Class instanceClass43 = class$5;
		if (instanceClass43 == null) {
			try {
				instanceClass43 = Class.forName("com.ibm.ram.defaultprofile.ClassificationSchema");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$5 = instanceClass43;
		}
		// ClassificationSchema.descriptor is a containment list whose opposite is
		// Descriptor.classificationSchema, so adding a descriptor to a schema's list also sets
		// that descriptor's classificationSchema, and the reverse. Both ends must name each other,
		// as they do here and in the Descriptor block, or the pair is not kept in step.
		initEReference(theClassificationSchema_Descriptor, theDescriptor, theDescriptor_ClassificationSchema, "descriptor", "", 0, -1, instanceClass43, false, false, true, true, false, false, true, false, true);
		EReference theClassificationSchema_Description = getClassificationSchema_Description();
		EClass theDescription3 = getDescription();
		Class instanceClass44 = class$5;
		if (instanceClass44 == null) {
			try {
				instanceClass44 = Class.forName("com.ibm.ram.defaultprofile.ClassificationSchema");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$5 = instanceClass44;
		}
		initEReference(theClassificationSchema_Description, theDescription3, null, "description", null, 0, 1, instanceClass44, false, false, true, true, false, false, true, false, true);
		EReference theClassificationSchema_Profile = getClassificationSchema_Profile();
		EClass theProfile1 = getProfile();
		Class instanceClass45 = class$5;
		if (instanceClass45 == null) {
			try {
				instanceClass45 = Class.forName("com.ibm.ram.defaultprofile.ClassificationSchema");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$5 = instanceClass45;
		}
		// Non-containment 0..1 with proxies, and no opposite.
		initEReference(theClassificationSchema_Profile, theProfile1, null, "profile", null, 0, 1, instanceClass45, false, false, true, false, true, false, true, false, true);
		EClass theContextEClass = contextEClass;
		Class instanceClass46 = class$6;
		if (instanceClass46 == null) {
			try {
				instanceClass46 = Class.forName("com.ibm.ram.defaultprofile.Context");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$6 = instanceClass46;
		}
		// Context has a required name, contained descriptor groups and an optional description.
		initEClass(theContextEClass, instanceClass46, "Context", false, false, true);
		EAttribute theContext_Name = getContext_Name();
		EDataType theEString14 = ecorePackage.getEString();
		Class instanceClass47 = class$6;
		if (instanceClass47 == null) {
			try {
				instanceClass47 = Class.forName("com.ibm.ram.defaultprofile.Context");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$6 = instanceClass47;
		}
		initEAttribute(theContext_Name, theEString14, "name", null, 1, 1, instanceClass47, false, false, true, false, false, true, false, true);
		EReference theContext_DescriptorGroup = getContext_DescriptorGroup();
		EClass theDescriptorGroup1 = getDescriptorGroup();
		Class instanceClass48 = class$6;
		if (instanceClass48 == null) {
			try {
				instanceClass48 = Class.forName("com.ibm.ram.defaultprofile.Context");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$6 = instanceClass48;
		}
		// A second owner of DescriptorGroups besides Classification; EMF lets an object sit in
		// only one container at a time, so adding a group here removes it from any other
		// containment list.
		initEReference(theContext_DescriptorGroup, theDescriptorGroup1, null, "descriptorGroup", null, 0, -1, instanceClass48, false, false, true, true, false, false, true, false, true);
		EReference theContext_Description = getContext_Description();
		EClass theDescription4 = getDescription();
		Class instanceClass49 = class$6;
		if (instanceClass49 == null) {
			try {
				instanceClass49 = Class.forName("com.ibm.ram.defaultprofile.Context");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$6 = instanceClass49;
		}
		initEReference(theContext_Description, theDescription4, null, "description", null, 0, 1, instanceClass49, false, false, true, true, false, false, true, false, true);
		EClass theDescriptorGroupEClass = descriptorGroupEClass;
		Class instanceClass50 = class$7;
		if (instanceClass50 == null) {
			try {
				instanceClass50 = Class.forName("com.ibm.ram.defaultprofile.DescriptorGroup");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$7 = instanceClass50;
		}
		// DescriptorGroup: optional name, then eight references covering nesting, descriptors,
		// free-form values, an artifact and schemas.
		initEClass(theDescriptorGroupEClass, instanceClass50, "DescriptorGroup", false, false, true);
		EAttribute theDescriptorGroup_Name = getDescriptorGroup_Name();
		EDataType theEString15 = ecorePackage.getEString();
		Class instanceClass51 = class$7;
		if (instanceClass51 == null) {
			try {
				instanceClass51 = Class.forName("com.ibm.ram.defaultprofile.DescriptorGroup");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$7 = instanceClass51;
		}
		// Optional here, whereas the names of Asset, Profile, Context and Descriptor are required.
		initEAttribute(theDescriptorGroup_Name, theEString15, "name", null, 0, 1, instanceClass51, false, false, true, false, false, true, false, true);
		EReference theDescriptorGroup_Description = getDescriptorGroup_Description();
		EClass theDescription5 = getDescription();
		Class instanceClass52 = class$7;
		if (instanceClass52 == null) {
			try {
				instanceClass52 = Class.forName("com.ibm.ram.defaultprofile.DescriptorGroup");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$7 = instanceClass52;
		}
		initEReference(theDescriptorGroup_Description, theDescription5, null, "description", null, 0, 1, instanceClass52, false, false, true, true, false, false, true, false, true);
		EReference theDescriptorGroup_Container = getDescriptorGroup_Container();
		EClass theDescriptorGroup2 = getDescriptorGroup();
		EReference theDescriptorGroup_Contains = getDescriptorGroup_Contains();
		Class instanceClass53 = class$7;
		if (instanceClass53 == null) {
			try {
				instanceClass53 = Class.forName("com.ibm.ram.defaultprofile.DescriptorGroup");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$7 = instanceClass53;
		}
		// Container is the back end of the contains pair: containment and resolveProxies are both
		// false, bounds 0..1, and its opposite is contains. It is set implicitly when a group is
		// added to another group's contains list.
		initEReference(theDescriptorGroup_Container, theDescriptorGroup2, theDescriptorGroup_Contains, "container", null, 0, 1, instanceClass53, false, false, true, false, false, false, true, false, true);
		EReference theDescriptorGroup_Contains1 = getDescriptorGroup_Contains();
		EClass theDescriptorGroup3 = getDescriptorGroup();
		EReference theDescriptorGroup_Container1 = getDescriptorGroup_Container();
		Class instanceClass54 = class$7;
		if (instanceClass54 == null) {
			try {
				instanceClass54 = Class.forName("com.ibm.ram.defaultprofile.DescriptorGroup");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$7 = instanceClass54;
		}
		// Contains is the owning side: an unbounded containment list whose opposite is container,
		// so DescriptorGroups form a tree and each group has at most one parent group.
		initEReference(theDescriptorGroup_Contains1, theDescriptorGroup3, theDescriptorGroup_Container1, "contains", null, 0, -1, instanceClass54, false, false, true, true, false, false, true, false, true);
		EReference theDescriptorGroup_NodeDescriptor = getDescriptorGroup_NodeDescriptor();
		EClass theNodeDescriptor = getNodeDescriptor();
		Class instanceClass55 = class$7;
		if (instanceClass55 == null) {
			try {
				instanceClass55 = Class.forName("com.ibm.ram.defaultprofile.DescriptorGroup");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$7 = instanceClass55;
		}
		// Non-containment list of NodeDescriptors; the NodeDescriptors themselves live in a
		// ClassificationSchema or under another NodeDescriptor's specific list.
		initEReference(theDescriptorGroup_NodeDescriptor, theNodeDescriptor, null, "nodeDescriptor", null, 0, -1, instanceClass55, false, false, true, false, true, false, true, false, true);
		EReference theDescriptorGroup_FreeFormValue = getDescriptorGroup_FreeFormValue();
		EClass theFreeFormValue = getFreeFormValue();
		Class instanceClass56 = class$7;
		if (instanceClass56 == null) {
			try {
				instanceClass56 = Class.forName("com.ibm.ram.defaultprofile.DescriptorGroup");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$7 = instanceClass56;
		}
		// Contained list of FreeFormValues, each of which links to a FreeFormDescriptor.
		initEReference(theDescriptorGroup_FreeFormValue, theFreeFormValue, null, "freeFormValue", null, 0, -1, instanceClass56, false, false, true, true, false, false, true, false, true);
		EReference theDescriptorGroup_FreeFormDescriptor = getDescriptorGroup_FreeFormDescriptor();
		EClass theFreeFormDescriptor = getFreeFormDescriptor();
		Class instanceClass57 = class$7;
		if (instanceClass57 == null) {
			try {
				instanceClass57 = Class.forName("com.ibm.ram.defaultprofile.DescriptorGroup");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$7 = instanceClass57;
		}
		// Unlike the other references in this method, the last flag is false, so this contained
		// list of FreeFormDescriptors is declared unordered.
		initEReference(theDescriptorGroup_FreeFormDescriptor, theFreeFormDescriptor, null, "freeFormDescriptor", null, 0, -1, instanceClass57, false, false, true, true, false, false, true, false, false);
		EReference theDescriptorGroup_Artifact = getDescriptorGroup_Artifact();
		EClass theArtifact2 = getArtifact();
		Class instanceClass58 = class$7;
		if (instanceClass58 == null) {
			try {
				instanceClass58 = Class.forName("com.ibm.ram.defaultprofile.DescriptorGroup");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$7 = instanceClass58;
		}
		initEReference(theDescriptorGroup_Artifact, theArtifact2, null, "artifact", null, 0, 1, instanceClass58, false, false, true, false, true, false, true, false, true);
		EReference theDescriptorGroup_ClassificationSchema = getDescriptorGroup_ClassificationSchema();
		EClass theClassificationSchema1 = getClassificationSchema();
		Class instanceClass59 = class$7;
		if (instanceClass59 == null) {
			try {
				instanceClass59 = Class.forName("com.ibm.ram.defaultprofile.DescriptorGroup");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$7 = instanceClass59;
		}
		// Non-containment list of ClassificationSchemas, created last with feature ID 8.
		initEReference(theDescriptorGroup_ClassificationSchema, theClassificationSchema1, null, "classificationSchema", null, 0, -1, instanceClass59, false, false, true, false, true, false, true, false, true);
		EClass theDescriptorEClass = descriptorEClass;
		Class instanceClass60 = class$8;
		if (instanceClass60 == null) {
			try {
				instanceClass60 = Class.forName("com.ibm.ram.defaultprofile.Descriptor");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$8 = instanceClass60;
		}
		// The first boolean is true: Descriptor is abstract, so concrete descriptors come from
		// FreeFormDescriptor or NodeDescriptor.
		initEClass(theDescriptorEClass, instanceClass60, "Descriptor", true, false, true);
		EAttribute theDescriptor_Name = getDescriptor_Name();
		EDataType theEString16 = ecorePackage.getEString();
		Class instanceClass61 = class$8;
		if (instanceClass61 == null) {
			try {
				instanceClass61 = Class.forName("com.ibm.ram.defaultprofile.Descriptor");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$8 = instanceClass61;
		}
		initEAttribute(theDescriptor_Name, theEString16, "name", null, 1, 1, instanceClass61, false, false, true, false, false, true, false, true);
		EReference theDescriptor_ClassificationSchema1 = getDescriptor_ClassificationSchema();
		EClass theClassificationSchema2 = getClassificationSchema();
		EReference theClassificationSchema_Descriptor1 = getClassificationSchema_Descriptor();
		Class instanceClass62 = class$8;
		if (instanceClass62 == null) {
			try {
				instanceClass62 = Class.forName("com.ibm.ram.defaultprofile.Descriptor");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$8 = instanceClass62;
		}
		// Container side of the schema and descriptor pair: no containment, no proxy resolution,
		// bounds 0..1, opposite ClassificationSchema.descriptor.
		initEReference(theDescriptor_ClassificationSchema1, theClassificationSchema2, theClassificationSchema_Descriptor1, "classificationSchema", "", 0, 1, instanceClass62, false, false, true, false, false, false, true, false, true);
		EReference theDescriptor_Description = getDescriptor_Description();
		EClass theDescription6 = getDescription();
		Class instanceClass63 = class$8;
		if (instanceClass63 == null) {
			try {
				instanceClass63 = Class.forName("com.ibm.ram.defaultprofile.Descriptor");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$8 = instanceClass63;
		}
		// Contained optional description; FreeFormDescriptor and NodeDescriptor inherit this along
		// with name and classificationSchema.
		initEReference(theDescriptor_Description, theDescription6, null, "description", "", 0, 1, instanceClass63, false, false, true, true, false, false, true, false, true);
		EClass theSolutionEClass = solutionEClass;
		Class instanceClass64 = class$9;
		if (instanceClass64 == null) {
			try {
				instanceClass64 = Class.forName("com.ibm.ram.defaultprofile.Solution");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$9 = instanceClass64;
		}
		initEClass(theSolutionEClass, instanceClass64, "Solution", false, false, true);
		EReference theSolution_Artifact = getSolution_Artifact();
		EClass theArtifact3 = getArtifact();
		Class instanceClass65 = class$9;
		if (instanceClass65 == null) {
			try {
				instanceClass65 = Class.forName("com.ibm.ram.defaultprofile.Solution");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$9 = instanceClass65;
		}
		// Bounds 1..-1: a Solution must contain at least one Artifact, with no upper limit.
		initEReference(theSolution_Artifact, theArtifact3, null, "artifact", null, 1, -1, instanceClass65, false, false, true, true, false, false, true, false, true);
		EClass theArtifactEClass = artifactEClass;
		Class instanceClass66 = class$10;
		if (instanceClass66 == null) {
			try {
				instanceClass66 = Class.forName("com.ibm.ram.defaultprofile.Artifact");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$10 = instanceClass66;
		}
		// Artifact is initialized in ID order, so the reference at ID 2 is set up between the type
		// and version attributes.
		initEClass(theArtifactEClass, instanceClass66, "Artifact", false, false, true);
		EAttribute theArtifact_Name = getArtifact_Name();
		EDataType theEString17 = ecorePackage.getEString();
		Class instanceClass67 = class$10;
		if (instanceClass67 == null) {
			try {
				instanceClass67 = Class.forName("com.ibm.ram.defaultprofile.Artifact");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$10 = instanceClass67;
		}
		initEAttribute(theArtifact_Name, theEString17, "name", null, 0, 1, instanceClass67, false, false, true, false, false, true, false, true);
		EAttribute theArtifact_Type = getArtifact_Type();
		EDataType theEString18 = ecorePackage.getEString();
		Class instanceClass68 = class$10;
		if (instanceClass68 == null) {
			try {
				instanceClass68 = Class.forName("com.ibm.ram.defaultprofile.Artifact");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$10 = instanceClass68;
		}
		initEAttribute(theArtifact_Type, theEString18, "type", null, 0, 1, instanceClass68, false, false, true, false, false, true, false, true);
		EReference theArtifact_Reference = getArtifact_Reference();
		EClass theReference = getReference();
		Class instanceClass69 = class$10;
		if (instanceClass69 == null) {
			try {
				instanceClass69 = Class.forName("com.ibm.ram.defaultprofile.Artifact");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$10 = instanceClass69;
		}
		// Contained 0..1 Reference holding the artifact's reference value and kind.
		initEReference(theArtifact_Reference, theReference, null, "reference", null, 0, 1, instanceClass69, false, false, true, true, false, false, true, false, true);
		EAttribute theArtifact_Version = getArtifact_Version();
		EDataType theEString19 = ecorePackage.getEString();
		Class instanceClass70 = class$10;
		if (instanceClass70 == null) {
			try {
				instanceClass70 = Class.forName("com.ibm.ram.defaultprofile.Artifact");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$10 = instanceClass70;
		}
		initEAttribute(theArtifact_Version, theEString19, "version", null, 0, 1, instanceClass70, false, false, true, false, false, true, false, true);
		EAttribute theArtifact_DigestName = getArtifact_DigestName();
		EDataType theEString20 = ecorePackage.getEString();
		Class instanceClass71 = class$10;
		if (instanceClass71 == null) {
			try {
				instanceClass71 = Class.forName("com.ibm.ram.defaultprofile.Artifact");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$10 = instanceClass71;
		}
		initEAttribute(theArtifact_DigestName, theEString20, "digestName", null, 0, 1, instanceClass71, false, false, true, false, false, true, false, true);
		EAttribute theArtifact_DigestValue = getArtifact_DigestValue();
		EDataType theEString21 = ecorePackage.getEString();
		Class instanceClass72 = class$10;
		if (instanceClass72 == null) {
			try {
				instanceClass72 = Class.forName("com.ibm.ram.defaultprofile.Artifact");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$10 = instanceClass72;
		}
		// digestName and digestValue are two independent optional strings; nothing in this
		// metadata ties one to the other.
		initEAttribute(theArtifact_DigestValue, theEString21, "digestValue", null, 0, 1, instanceClass72, false, false, true, false, false, true, false, true);
		EAttribute theArtifact_AccessRights = getArtifact_AccessRights();
		EDataType theEString22 = ecorePackage.getEString();
		Class instanceClass73 = class$10;
		if (instanceClass73 == null) {
			try {
				instanceClass73 = Class.forName("com.ibm.ram.defaultprofile.Artifact");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$10 = instanceClass73;
		}
		initEAttribute(theArtifact_AccessRights, theEString22, "accessRights", null, 0, 1, instanceClass73, false, false, true, false, false, true, false, true);
		EReference theArtifact_ArtifactContext = getArtifact_ArtifactContext();
		EClass theArtifactContext = getArtifactContext();
		Class instanceClass74 = class$10;
		if (instanceClass74 == null) {
			try {
				instanceClass74 = Class.forName("com.ibm.ram.defaultprofile.Artifact");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$10 = instanceClass74;
		}
		// Contained list of ArtifactContexts, each pointing at a Context.
		initEReference(theArtifact_ArtifactContext, theArtifactContext, null, "artifactContext", null, 0, -1, instanceClass74, false, false, true, true, false, false, true, false, true);
		EReference theArtifact_ArtifactDependency = getArtifact_ArtifactDependency();
		EClass theArtifactDependency = getArtifactDependency();
		Class instanceClass75 = class$10;
		if (instanceClass75 == null) {
			try {
				instanceClass75 = Class.forName("com.ibm.ram.defaultprofile.Artifact");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$10 = instanceClass75;
		}
		initEReference(theArtifact_ArtifactDependency, theArtifactDependency, null, "artifactDependency", null, 0, -1, instanceClass75, false, false, true, true, false, false, true, false, true);
		EReference theArtifact_Artifact = getArtifact_Artifact();
		EClass theArtifact4 = getArtifact();
		Class instanceClass76 = class$10;
		if (instanceClass76 == null) {
			try {
				instanceClass76 = Class.forName("com.ibm.ram.defaultprofile.Artifact");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$10 = instanceClass76;
		}
		// Unbounded containment of Artifacts inside an Artifact, so artifacts nest recursively.
		initEReference(theArtifact_Artifact, theArtifact4, null, "artifact", null, 0, -1, instanceClass76, false, false, true, true, false, false, true, false, true);
		EReference theArtifact_VariabilityPoint = getArtifact_VariabilityPoint();
		EClass theVariabilityPoint = getVariabilityPoint();
		Class instanceClass77 = class$10;
		if (instanceClass77 == null) {
			try {
				instanceClass77 = Class.forName("com.ibm.ram.defaultprofile.Artifact");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$10 = instanceClass77;
		}
		initEReference(theArtifact_VariabilityPoint, theVariabilityPoint, null, "variabilityPoint", null, 0, -1, instanceClass77, false, false, true, true, false, false, true, false, true);
		EReference theArtifact_Description = getArtifact_Description();
		EClass theDescription7 = getDescription();
		Class instanceClass78 = class$10;
		if (instanceClass78 == null) {
			try {
				instanceClass78 = Class.forName("com.ibm.ram.defaultprofile.Artifact");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$10 = instanceClass78;
		}
		initEReference(theArtifact_Description, theDescription7, null, "description", null, 0, 1, instanceClass78, false, false, true, true, false, false, true, false, true);
		EReference theArtifact_ArtifactType = getArtifact_ArtifactType();
		EClass theArtifactType = getArtifactType();
		Class instanceClass79 = class$10;
		if (instanceClass79 == null) {
			try {
				instanceClass79 = Class.forName("com.ibm.ram.defaultprofile.Artifact");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$10 = instanceClass79;
		}
		// ArtifactType is contained as a list here, alongside the separate optional type string
		// attribute of the Artifact itself.
		initEReference(theArtifact_ArtifactType, theArtifactType, null, "artifactType", null, 0, -1, instanceClass79, false, false, true, true, false, false, true, false, true);
		EClass theArtifactContextEClass = artifactContextEClass;
		Class instanceClass80 = class$11;
		if (instanceClass80 == null) {
			try {
				instanceClass80 = Class.forName("com.ibm.ram.defaultprofile.ArtifactContext");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$11 = instanceClass80;
		}
		initEClass(theArtifactContextEClass, instanceClass80, "ArtifactContext", false, false, true);
		EReference theArtifactContext_Context = getArtifactContext_Context();
		EClass theContext1 = getContext();
		Class instanceClass81 = class$11;
		if (instanceClass81 == null) {
			try {
				instanceClass81 = Class.forName("com.ibm.ram.defaultprofile.ArtifactContext");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$11 = instanceClass81;
		}
		// Required 1..1 non-containment: an ArtifactContext must point at a Context that lives
		// elsewhere.
		initEReference(theArtifactContext_Context, theContext1, null, "context", null, 1, 1, instanceClass81, false, false, true, false, true, false, true, false, true);
		EClass theArtifactDependencyEClass = artifactDependencyEClass;
		Class instanceClass82 = class$12;
		if (instanceClass82 == null) {
			try {
				instanceClass82 = Class.forName("com.ibm.ram.defaultprofile.ArtifactDependency");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$12 = instanceClass82;
		}
		initEClass(theArtifactDependencyEClass, instanceClass82, "ArtifactDependency", false, false, true);
		EAttribute theArtifactDependency_DependencyType = getArtifactDependency_DependencyType();
		EDataType theEString23 = ecorePackage.getEString();
		Class instanceClass83 = class$12;
		if (instanceClass83 == null) {
			try {
				instanceClass83 = Class.forName("com.ibm.ram.defaultprofile.ArtifactDependency");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$12 = instanceClass83;
		}
		initEAttribute(theArtifactDependency_DependencyType, theEString23, "dependencyType", null, 0, 1, instanceClass83, false, false, true, false, false, true, false, true);
		EReference theArtifactDependency_Artifact = getArtifactDependency_Artifact();
		EClass theArtifact5 = getArtifact();
		Class instanceClass84 = class$12;
		if (instanceClass84 == null) {
			try {
				instanceClass84 = Class.forName("com.ibm.ram.defaultprofile.ArtifactDependency");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$12 = instanceClass84;
		}
		// Required non-containment target of the dependency.
		initEReference(theArtifactDependency_Artifact, theArtifact5, null, "artifact", null, 1, 1, instanceClass84, false, false, true, false, true, false, true, false, true);
		EReference theArtifactDependency_DependencyKind = getArtifactDependency_DependencyKind();
		EClass theDependencyKind1 = getDependencyKind();
		Class instanceClass85 = class$12;
		if (instanceClass85 == null) {
			try {
				instanceClass85 = Class.forName("com.ibm.ram.defaultprofile.ArtifactDependency");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$12 = instanceClass85;
		}
		// Required and contained: each ArtifactDependency owns one DependencyKind object, whereas
		// Profile's dependencyKind list only refers to them.
		initEReference(theArtifactDependency_DependencyKind, theDependencyKind1, null, "dependencyKind", null, 1, 1, instanceClass85, false, false, true, true, false, false, true, false, true);
		EClass theVariabilityPointEClass = variabilityPointEClass;
		Class instanceClass86 = class$13;
		if (instanceClass86 == null) {
			try {
				instanceClass86 = Class.forName("com.ibm.ram.defaultprofile.VariabilityPoint");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$13 = instanceClass86;
		}
		// VariabilityPoint has a required name, a linked context and artifact, and a contained
		// description.
		initEClass(theVariabilityPointEClass, instanceClass86, "VariabilityPoint", false, false, true);
		EAttribute theVariabilityPoint_Name = getVariabilityPoint_Name();
		EDataType theEString24 = ecorePackage.getEString();
		Class instanceClass87 = class$13;
		if (instanceClass87 == null) {
			try {
				instanceClass87 = Class.forName("com.ibm.ram.defaultprofile.VariabilityPoint");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$13 = instanceClass87;
		}
		initEAttribute(theVariabilityPoint_Name, theEString24, "name", null, 1, 1, instanceClass87, false, false, true, false, false, true, false, true);
		EReference theVariabilityPoint_Context = getVariabilityPoint_Context();
		EClass theContext2 = getContext();
		Class instanceClass88 = class$13;
		if (instanceClass88 == null) {
			try {
				instanceClass88 = Class.forName("com.ibm.ram.defaultprofile.VariabilityPoint");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$13 = instanceClass88;
		}
		// Optional non-containment link to a Context.
		initEReference(theVariabilityPoint_Context, theContext2, null, "context", null, 0, 1, instanceClass88, false, false, true, false, true, false, true, false, true);
		EReference theVariabilityPoint_Description = getVariabilityPoint_Description();
		EClass theDescription8 = getDescription();
		Class instanceClass89 = class$13;
		if (instanceClass89 == null) {
			try {
				instanceClass89 = Class.forName("com.ibm.ram.defaultprofile.VariabilityPoint");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$13 = instanceClass89;
		}
		initEReference(theVariabilityPoint_Description, theDescription8, null, "description", null, 0, 1, instanceClass89, false, false, true, true, false, false, true, false, true);
		EReference theVariabilityPoint_Artifact = getVariabilityPoint_Artifact();
		EClass theArtifact6 = getArtifact();
		Class instanceClass90 = class$13;
		if (instanceClass90 == null) {
			try {
				instanceClass90 = Class.forName("com.ibm.ram.defaultprofile.VariabilityPoint");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$13 = instanceClass90;
		}
		initEReference(theVariabilityPoint_Artifact, theArtifact6, null, "artifact", null, 0, 1, instanceClass90, false, false, true, false, true, false, true, false, true);
		EClass theArtifactTypeEClass = artifactTypeEClass;
		Class instanceClass91 = class$14;
		if (instanceClass91 == null) {
			try {
				instanceClass91 = Class.forName("com.ibm.ram.defaultprofile.ArtifactType");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$14 = instanceClass91;
		}
		// ArtifactType carries one required type string.
		initEClass(theArtifactTypeEClass, instanceClass91, "ArtifactType", false, false, true);
		EAttribute theArtifactType_Type = getArtifactType_Type();
		EDataType theEString25 = ecorePackage.getEString();
		Class instanceClass92 = class$14;
		if (instanceClass92 == null) {
			try {
				instanceClass92 = Class.forName("com.ibm.ram.defaultprofile.ArtifactType");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$14 = instanceClass92;
		}
		initEAttribute(theArtifactType_Type, theEString25, "type", null, 1, 1, instanceClass92, false, false, true, false, false, true, false, true);
		EClass theUsageEClass = usageEClass;
		Class instanceClass93 = class$15;
		if (instanceClass93 == null) {
			try {
				instanceClass93 = Class.forName("com.ibm.ram.defaultprofile.Usage");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$15 = instanceClass93;
		}
		// Usage owns three lists (contextRef, artifactActivity, assetActivity) and refers to one
		// artifact.
		initEClass(theUsageEClass, instanceClass93, "Usage", false, false, true);
		EReference theUsage_ContextRef = getUsage_ContextRef();
		EClass theContextRef = getContextRef();
		Class instanceClass94 = class$15;
		if (instanceClass94 == null) {
			try {
				instanceClass94 = Class.forName("com.ibm.ram.defaultprofile.Usage");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$15 = instanceClass94;
		}
		initEReference(theUsage_ContextRef, theContextRef, null, "contextRef", null, 0, -1, instanceClass94, false, false, true, true, false, false, true, false, true);
		EReference theUsage_ArtifactActivity = getUsage_ArtifactActivity();
		EClass theArtifactActivity = getArtifactActivity();
		Class instanceClass95 = class$15;
		if (instanceClass95 == null) {
			try {
				instanceClass95 = Class.forName("com.ibm.ram.defaultprofile.Usage");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$15 = instanceClass95;
		}
		initEReference(theUsage_ArtifactActivity, theArtifactActivity, null, "artifactActivity", null, 0, -1, instanceClass95, false, false, true, true, false, false, true, false, true);
		EReference theUsage_AssetActivity = getUsage_AssetActivity();
		EClass theAssetActivity = getAssetActivity();
		Class instanceClass96 = class$15;
		if (instanceClass96 == null) {
			try {
				instanceClass96 = Class.forName("com.ibm.ram.defaultprofile.Usage");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$15 = instanceClass96;
		}
		initEReference(theUsage_AssetActivity, theAssetActivity, null, "assetActivity", null, 0, -1, instanceClass96, false, false, true, true, false, false, true, false, true);
		EReference theUsage_Artifact = getUsage_Artifact();
		EClass theArtifact7 = getArtifact();
		Class instanceClass97 = class$15;
		if (instanceClass97 == null) {
			try {
				instanceClass97 = Class.forName("com.ibm.ram.defaultprofile.Usage");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$15 = instanceClass97;
		}
		// Optional non-containment link, the only Usage feature that is not a containment.
		initEReference(theUsage_Artifact, theArtifact7, null, "artifact", null, 0, 1, instanceClass97, false, false, true, false, true, false, true, false, true);
		EClass theArtifactActivityEClass = artifactActivityEClass;
		Class instanceClass98 = class$16;
		if (instanceClass98 == null) {
			try {
				instanceClass98 = Class.forName("com.ibm.ram.defaultprofile.ArtifactActivity");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$16 = instanceClass98;
		}
		// ArtifactActivity owns activities and links to a context and a required artifact.
		initEClass(theArtifactActivityEClass, instanceClass98, "ArtifactActivity", false, false, true);
		EReference theArtifactActivity_Activity = getArtifactActivity_Activity();
		EClass theActivity = getActivity();
		Class instanceClass99 = class$16;
		if (instanceClass99 == null) {
			try {
				instanceClass99 = Class.forName("com.ibm.ram.defaultprofile.ArtifactActivity");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$16 = instanceClass99;
		}
		initEReference(theArtifactActivity_Activity, theActivity, null, "activity", null, 0, -1, instanceClass99, false, false, true, true, false, false, true, false, true);
		EReference theArtifactActivity_Context = getArtifactActivity_Context();
		EClass theContext3 = getContext();
		Class instanceClass100 = class$16;
		if (instanceClass100 == null) {
			try {
				instanceClass100 = Class.forName("com.ibm.ram.defaultprofile.ArtifactActivity");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$16 = instanceClass100;
		}
		initEReference(theArtifactActivity_Context, theContext3, null, "context", null, 0, 1, instanceClass100, false, false, true, false, true, false, true, false, true);
		EReference theArtifactActivity_Artifact = getArtifactActivity_Artifact();
		EClass theArtifact8 = getArtifact();
		Class instanceClass101 = class$16;
		if (instanceClass101 == null) {
			try {
				instanceClass101 = Class.forName("com.ibm.ram.defaultprofile.ArtifactActivity");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$16 = instanceClass101;
		}
		// Required 1..1 non-containment link to an Artifact.
		initEReference(theArtifactActivity_Artifact, theArtifact8, null, "artifact", null, 1, 1, instanceClass101, false, false, true, false, true, false, true, false, true);
		EClass theContextRefEClass = contextRefEClass;
		Class instanceClass102 = class$17;
		if (instanceClass102 == null) {
			try {
				instanceClass102 = Class.forName("com.ibm.ram.defaultprofile.ContextRef");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$17 = instanceClass102;
		}
		// ContextRef owns activities and must point at exactly one Context.
		initEClass(theContextRefEClass, instanceClass102, "ContextRef", false, false, true);
		EReference theContextRef_Activity = getContextRef_Activity();
		EClass theActivity1 = getActivity();
		Class instanceClass103 = class$17;
		if (instanceClass103 == null) {
			try {
				instanceClass103 = Class.forName("com.ibm.ram.defaultprofile.ContextRef");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$17 = instanceClass103;
		}
		initEReference(theContextRef_Activity, theActivity1, null, "activity", null, 0, -1, instanceClass103, false, false, true, true, false, false, true, false, true);
		EReference theContextRef_Context = getContextRef_Context();
		EClass theContext4 = getContext();
		Class instanceClass104 = class$17;
		if (instanceClass104 == null) {
			try {
				instanceClass104 = Class.forName("com.ibm.ram.defaultprofile.ContextRef");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$17 = instanceClass104;
		}
		initEReference(theContextRef_Context, theContext4, null, "context", null, 1, 1, instanceClass104, false, false, true, false, true, false, true, false, true);
		EClass theAssetActivityEClass = assetActivityEClass;
		Class instanceClass105 = class$18;
		if (instanceClass105 == null) {
			try {
				instanceClass105 = Class.forName("com.ibm.ram.defaultprofile.AssetActivity");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$18 = instanceClass105;
		}
		// AssetActivity only owns a list of Activities.
		initEClass(theAssetActivityEClass, instanceClass105, "AssetActivity", false, false, true);
		EReference theAssetActivity_Activity = getAssetActivity_Activity();
		EClass theActivity2 = getActivity();
		Class instanceClass106 = class$18;
		if (instanceClass106 == null) {
			try {
				instanceClass106 = Class.forName("com.ibm.ram.defaultprofile.AssetActivity");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$18 = instanceClass106;
		}
		initEReference(theAssetActivity_Activity, theActivity2, null, "activity", null, 0, -1, instanceClass106, false, false, true, true, false, false, true, false, true);
		EClass theActivityEClass = activityEClass;
		Class instanceClass107 = class$19;
		if (instanceClass107 == null) {
			try {
				instanceClass107 = Class.forName("com.ibm.ram.defaultprofile.Activity");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$19 = instanceClass107;
		}
		// Activity: required task, optional role and taskType, then five references initialized in
		// ID order 3 to 7.
		initEClass(theActivityEClass, instanceClass107, "Activity", false, false, true);
		EAttribute theActivity_Task = getActivity_Task();
		EDataType theEString26 = ecorePackage.getEString();
		Class instanceClass108 = class$19;
		if (instanceClass108 == null) {
			try {
				instanceClass108 = Class.forName("com.ibm.ram.defaultprofile.Activity");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$19 = instanceClass108;
		}
		initEAttribute(theActivity_Task, theEString26, "task", null, 1, 1, instanceClass108, false, false, true, false, false, true, false, true);
		EAttribute theActivity_Role = getActivity_Role();
		EDataType theEString27 = ecorePackage.getEString();
		Class instanceClass109 = class$19;
		if (instanceClass109 == null) {
			try {
				instanceClass109 = Class.forName("com.ibm.ram.defaultprofile.Activity");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$19 = instanceClass109;
		}
		initEAttribute(theActivity_Role, theEString27, "role", null, 0, 1, instanceClass109, false, false, true, false, false, true, false, true);
		EAttribute theActivity_TaskType = getActivity_TaskType();
		EDataType theEString28 = ecorePackage.getEString();
		Class instanceClass110 = class$19;
		if (instanceClass110 == null) {
			try {
				instanceClass110 = Class.forName("com.ibm.ram.defaultprofile.Activity");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$19 = instanceClass110;
		}
		initEAttribute(theActivity_TaskType, theEString28, "taskType", null, 0, 1, instanceClass110, false, false, true, false, false, true, false, true);
		EReference theActivity_Activity = getActivity_Activity();
		EClass theActivity3 = getActivity();
		Class instanceClass111 = class$19;
		if (instanceClass111 == null) {
			try {
				instanceClass111 = Class.forName("com.ibm.ram.defaultprofile.Activity");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$19 = instanceClass111;
		}
		// Activity contains Activities, giving a recursive tree of activities.
		initEReference(theActivity_Activity, theActivity3, null, "activity", null, 0, -1, instanceClass111, false, false, true, true, false, false, true, false, true);
		EReference theActivity_VariabilityPointBinding = getActivity_VariabilityPointBinding();
		EClass theVariabilityPointBinding = getVariabilityPointBinding();
		Class instanceClass112 = class$19;
		if (instanceClass112 == null) {
			try {
				instanceClass112 = Class.forName("com.ibm.ram.defaultprofile.Activity");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$19 = instanceClass112;
		}
		initEReference(theActivity_VariabilityPointBinding, theVariabilityPointBinding, null, "variabilityPointBinding", null, 0, -1, instanceClass112, false, false, true, true, false, false, true, false, true);
		EReference theActivity_Description = getActivity_Description();
		EClass theDescription9 = getDescription();
		Class instanceClass113 = class$19;
		if (instanceClass113 == null) {
			try {
				instanceClass113 = Class.forName("com.ibm.ram.defaultprofile.Activity");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$19 = instanceClass113;
		}
		initEReference(theActivity_Description, theDescription9, null, "description", null, 0, 1, instanceClass113, false, false, true, true, false, false, true, false, true);
		EReference theActivity_Artifact = getActivity_Artifact();
		EClass theArtifact9 = getArtifact();
		Class instanceClass114 = class$19;
		if (instanceClass114 == null) {
			try {
				instanceClass114 = Class.forName("com.ibm.ram.defaultprofile.Activity");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$19 = instanceClass114;
		}
		// Optional non-containment link to an Artifact.
		initEReference(theActivity_Artifact, theArtifact9, null, "artifact", null, 0, 1, instanceClass114, false, false, true, false, true, false, true, false, true);
		EReference theActivity_ActivityParameter = getActivity_ActivityParameter();
		EClass theActivityParameter = getActivityParameter();
		Class instanceClass115 = class$19;
		if (instanceClass115 == null) {
			try {
				instanceClass115 = Class.forName("com.ibm.ram.defaultprofile.Activity");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$19 = instanceClass115;
		}
		// Initialized last because its ID is 7, even though the interface getter for it is
		// declared earlier.
		initEReference(theActivity_ActivityParameter, theActivityParameter, null, "activityParameter", null, 0, -1, instanceClass115, false, false, true, true, false, false, true, false, true);
		EClass theVariabilityPointBindingEClass = variabilityPointBindingEClass;
		Class instanceClass116 = class$20;
		if (instanceClass116 == null) {
			try {
				instanceClass116 = Class.forName("com.ibm.ram.defaultprofile.VariabilityPointBinding");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$20 = instanceClass116;
		}
		// VariabilityPointBinding: a required bindingRule string and a required link to one
		// VariabilityPoint.
		initEClass(theVariabilityPointBindingEClass, instanceClass116, "VariabilityPointBinding", false, false, true);
		EAttribute theVariabilityPointBinding_BindingRule = getVariabilityPointBinding_BindingRule();
		EDataType theEString29 = ecorePackage.getEString();
		Class instanceClass117 = class$20;
		if (instanceClass117 == null) {
			try {
				instanceClass117 = Class.forName("com.ibm.ram.defaultprofile.VariabilityPointBinding");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$20 = instanceClass117;
		}
		initEAttribute(theVariabilityPointBinding_BindingRule, theEString29, "bindingRule", null, 1, 1, instanceClass117, false, false, true, false, false, true, false, true);
		EReference theVariabilityPointBinding_VariabilityPoint = getVariabilityPointBinding_VariabilityPoint();
		EClass theVariabilityPoint1 = getVariabilityPoint();
		Class instanceClass118 = class$20;
		if (instanceClass118 == null) {
			try {
				instanceClass118 = Class.forName("com.ibm.ram.defaultprofile.VariabilityPointBinding");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$20 = instanceClass118;
		}
		// Required non-containment: a binding must name exactly one VariabilityPoint held
		// elsewhere.
		initEReference(theVariabilityPointBinding_VariabilityPoint, theVariabilityPoint1, null, "variabilityPoint", null, 1, 1, instanceClass118, false, false, true, false, true, false, true, false, true);
		EClass theRelatedAssetEClass = relatedAssetEClass;
		Class instanceClass119 = class$21;
		if (instanceClass119 == null) {
			try {
				instanceClass119 = Class.forName("com.ibm.ram.defaultprofile.RelatedAsset");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$21 = instanceClass119;
		}
		// RelatedAsset: required name and relationshipType, optional assetId and assetVersion, a
		// contained description and a linked artifact.
		initEClass(theRelatedAssetEClass, instanceClass119, "RelatedAsset", false, false, true);
		EAttribute theRelatedAsset_Name = getRelatedAsset_Name();
		EDataType theEString30 = ecorePackage.getEString();
		Class instanceClass120 = class$21;
		if (instanceClass120 == null) {
			try {
				instanceClass120 = Class.forName("com.ibm.ram.defaultprofile.RelatedAsset");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$21 = instanceClass120;
		}
		initEAttribute(theRelatedAsset_Name, theEString30, "name", null, 1, 1, instanceClass120, false, false, true, false, false, true, false, true);
		EAttribute theRelatedAsset_RelationshipType = getRelatedAsset_RelationshipType();
		EDataType theEString31 = ecorePackage.getEString();
		Class instanceClass121 = class$21;
		if (instanceClass121 == null) {
			try {
				instanceClass121 = Class.forName("com.ibm.ram.defaultprofile.RelatedAsset");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$21 = instanceClass121;
		}
		initEAttribute(theRelatedAsset_RelationshipType, theEString31, "relationshipType", null, 1, 1, instanceClass121, false, false, true, false, false, true, false, true);
		EAttribute theRelatedAsset_AssetId = getRelatedAsset_AssetId();
		EDataType theEString32 = ecorePackage.getEString();
		Class instanceClass122 = class$21;
		if (instanceClass122 == null) {
			try {
				instanceClass122 = Class.forName("com.ibm.ram.defaultprofile.RelatedAsset");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$21 = instanceClass122;
		}
		initEAttribute(theRelatedAsset_AssetId, theEString32, "assetId", null, 0, 1, instanceClass122, false, false, true, false, false, true, false, true);
		EReference theRelatedAsset_Description = getRelatedAsset_Description();
		EClass theDescription10 = getDescription();
		Class instanceClass123 = class$21;
		if (instanceClass123 == null) {
			try {
				instanceClass123 = Class.forName("com.ibm.ram.defaultprofile.RelatedAsset");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$21 = instanceClass123;
		}
		initEReference(theRelatedAsset_Description, theDescription10, null, "description", null, 0, 1, instanceClass123, false, false, true, true, false, false, true, false, true);
		EReference theRelatedAsset_Artifact = getRelatedAsset_Artifact();
		EClass theArtifact10 = getArtifact();
		Class instanceClass124 = class$21;
		if (instanceClass124 == null) {
			try {
				instanceClass124 = Class.forName("com.ibm.ram.defaultprofile.RelatedAsset");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$21 = instanceClass124;
		}
		initEReference(theRelatedAsset_Artifact, theArtifact10, null, "artifact", null, 0, 1, instanceClass124, false, false, true, false, true, false, true, false, true);
		EAttribute theRelatedAsset_AssetVersion = getRelatedAsset_AssetVersion();
		EDataType theEString33 = ecorePackage.getEString();
		Class instanceClass125 = class$21;
		if (instanceClass125 == null) {
			try {
				instanceClass125 = Class.forName("com.ibm.ram.defaultprofile.RelatedAsset");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$21 = instanceClass125;
		}
		// Initialized last because it was created last with ID 5, after the two references.
		initEAttribute(theRelatedAsset_AssetVersion, theEString33, "assetVersion", null, 0, 1, instanceClass125, false, false, true, false, false, true, false, true);
		EClass theActivityParameterEClass = activityParameterEClass;
		Class instanceClass126 = class$22;
		if (instanceClass126 == null) {
			try {
				instanceClass126 = Class.forName("com.ibm.ram.defaultprofile.ActivityParameter");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$22 = instanceClass126;
		}
		// ActivityParameter: name and value required, defaultValue optional, all strings.
		initEClass(theActivityParameterEClass, instanceClass126, "ActivityParameter", false, false, true);
		EAttribute theActivityParameter_Name = getActivityParameter_Name();
		EDataType theEString34 = ecorePackage.getEString();
		Class instanceClass127 = class$22;
		if (instanceClass127 == null) {
			try {
				instanceClass127 = Class.forName("com.ibm.ram.defaultprofile.ActivityParameter");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$22 = instanceClass127;
		}
		initEAttribute(theActivityParameter_Name, theEString34, "name", null, 1, 1, instanceClass127, false, false, true, false, false, true, false, true);
		EAttribute theActivityParameter_Value = getActivityParameter_Value();
		EDataType theEString35 = ecorePackage.getEString();
		Class instanceClass128 = class$22;
		if (instanceClass128 == null) {
			try {
				instanceClass128 = Class.forName("com.ibm.ram.defaultprofile.ActivityParameter");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$22 = instanceClass128;
		}
		initEAttribute(theActivityParameter_Value, theEString35, "value", null, 1, 1, instanceClass128, false, false, true, false, false, true, false, true);
		EAttribute theActivityParameter_DefaultValue = getActivityParameter_DefaultValue();
		EDataType theEString36 = ecorePackage.getEString();
		Class instanceClass129 = class$22;
		if (instanceClass129 == null) {
			try {
				instanceClass129 = Class.forName("com.ibm.ram.defaultprofile.ActivityParameter");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$22 = instanceClass129;
		}
		initEAttribute(theActivityParameter_DefaultValue, theEString36, "defaultValue", null, 0, 1, instanceClass129, false, false, true, false, false, true, false, true);
		EClass theReferenceEClass = referenceEClass;
		Class instanceClass130 = class$23;
		if (instanceClass130 == null) {
			try {
				instanceClass130 = Class.forName("com.ibm.ram.defaultprofile.Reference");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$23 = instanceClass130;
		}
		// Reference: required value, contained description, optional EObject link and a required
		// contained ReferenceKind.
		initEClass(theReferenceEClass, instanceClass130, "Reference", false, false, true);
		EAttribute theReference_Value = getReference_Value();
		EDataType theEString37 = ecorePackage.getEString();
		Class instanceClass131 = class$23;
		if (instanceClass131 == null) {
			try {
				instanceClass131 = Class.forName("com.ibm.ram.defaultprofile.Reference");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$23 = instanceClass131;
		}
		initEAttribute(theReference_Value, theEString37, "value", null, 1, 1, instanceClass131, false, false, true, false, false, true, false, true);
		EReference theReference_Description = getReference_Description();
		EClass theDescription11 = getDescription();
		Class instanceClass132 = class$23;
		if (instanceClass132 == null) {
			try {
				instanceClass132 = Class.forName("com.ibm.ram.defaultprofile.Reference");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$23 = instanceClass132;
		}
		initEReference(theReference_Description, theDescription11, null, "description", null, 0, 1, instanceClass132, false, false, true, true, false, false, true, false, true);
		EReference theReference_Element = getReference_Element();
		EClass theEObject4 = ecorePackage.getEObject();
		Class instanceClass133 = class$23;
		if (instanceClass133 == null) {
			try {
				instanceClass133 = Class.forName("com.ibm.ram.defaultprofile.Reference");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$23 = instanceClass133;
		}
		// Typed by Ecore's EObject, like Profile.element, so it may point at any model object.
		initEReference(theReference_Element, theEObject4, null, "element", null, 0, 1, instanceClass133, false, false, true, false, true, false, true, false, true);
		EReference theReference_ReferenceKind = getReference_ReferenceKind();
		EClass theReferenceKind = getReferenceKind();
		Class instanceClass134 = class$23;
		if (instanceClass134 == null) {
			try {
				instanceClass134 = Class.forName("com.ibm.ram.defaultprofile.Reference");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$23 = instanceClass134;
		}
		// Required and contained: each Reference owns exactly one ReferenceKind.
		initEReference(theReference_ReferenceKind, theReferenceKind, null, "referenceKind", null, 1, 1, instanceClass134, false, false, true, true, false, false, true, false, true);
		EClass theReferenceKindEClass = referenceKindEClass;
		Class instanceClass135 = class$24;
		if (instanceClass135 == null) {
			try {
				instanceClass135 = Class.forName("com.ibm.ram.defaultprofile.ReferenceKind");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$24 = instanceClass135;
		}
		initEClass(theReferenceKindEClass, instanceClass135, "ReferenceKind", false, false, true);
		EAttribute theReferenceKind_Name = getReferenceKind_Name();
		EDataType theEString38 = ecorePackage.getEString();
		Class instanceClass136 = class$24;
		if (instanceClass136 == null) {
			try {
				instanceClass136 = Class.forName("com.ibm.ram.defaultprofile.ReferenceKind");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$24 = instanceClass136;
		}
		initEAttribute(theReferenceKind_Name, theEString38, "name", null, 1, 1, instanceClass136, false, false, true, false, false, true, false, true);
		EClass theFreeFormDescriptorEClass = freeFormDescriptorEClass;
		Class instanceClass137 = class$25;
		if (instanceClass137 == null) {
			try {
				instanceClass137 = Class.forName("com.ibm.ram.defaultprofile.FreeFormDescriptor");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$25 = instanceClass137;
		}
		// Only the class itself is initialized; its features come through the Descriptor supertype
		// added at the start of this method.
		initEClass(theFreeFormDescriptorEClass, instanceClass137, "FreeFormDescriptor", false, false, true);
		EClass theFreeFormValueEClass = freeFormValueEClass;
		Class instanceClass138 = class$26;
		if (instanceClass138 == null) {
			try {
				instanceClass138 = Class.forName("com.ibm.ram.defaultprofile.FreeFormValue");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$26 = instanceClass138;
		}
		// FreeFormValue: an optional value string and a required link to a FreeFormDescriptor.
		initEClass(theFreeFormValueEClass, instanceClass138, "FreeFormValue", false, false, true);
		EAttribute theFreeFormValue_Value = getFreeFormValue_Value();
		EDataType theEString39 = ecorePackage.getEString();
		Class instanceClass139 = class$26;
		if (instanceClass139 == null) {
			try {
				instanceClass139 = Class.forName("com.ibm.ram.defaultprofile.FreeFormValue");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$26 = instanceClass139;
		}
		initEAttribute(theFreeFormValue_Value, theEString39, "value", "", 0, 1, instanceClass139, false, false, true, false, false, true, false, true);
		EReference theFreeFormValue_FreeFormDescriptor = getFreeFormValue_FreeFormDescriptor();
		EClass theFreeFormDescriptor1 = getFreeFormDescriptor();
		Class instanceClass140 = class$26;
		if (instanceClass140 == null) {
			try {
				instanceClass140 = Class.forName("com.ibm.ram.defaultprofile.FreeFormValue");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$26 = instanceClass140;
		}
		// Required non-containment: each FreeFormValue must point at one FreeFormDescriptor kept
		// elsewhere.
		initEReference(theFreeFormValue_FreeFormDescriptor, theFreeFormDescriptor1, null, "freeFormDescriptor", null, 1, 1, instanceClass140, false, false, true, false, true, false, true, false, true);
		EClass theNodeDescriptorEClass = nodeDescriptorEClass;
		Class instanceClass141 = class$27;
		if (instanceClass141 == null) {
			try {
				instanceClass141 = Class.forName("com.ibm.ram.defaultprofile.NodeDescriptor");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$27 = instanceClass141;
		}
		// NodeDescriptor adds an exclusive flag and the general and specific pair to what it
		// inherits from Descriptor.
		initEClass(theNodeDescriptorEClass, instanceClass141, "NodeDescriptor", false, false, true);
		EAttribute theNodeDescriptor_Exclusive = getNodeDescriptor_Exclusive();
		EDataType theEBoolean = ecorePackage.getEBoolean();
		Class instanceClass142 = class$27;
		if (instanceClass142 == null) {
			try {
				instanceClass142 = Class.forName("com.ibm.ram.defaultprofile.NodeDescriptor");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$27 = instanceClass142;
		}
		// The only EBoolean attribute in the package; it is optional 0..1.
		initEAttribute(theNodeDescriptor_Exclusive, theEBoolean, "exclusive", null, 0, 1, instanceClass142, false, false, true, false, false, true, false, true);
		EReference theNodeDescriptor_General = getNodeDescriptor_General();
		EClass theNodeDescriptor1 = getNodeDescriptor();
		EReference theNodeDescriptor_Specific = getNodeDescriptor_Specific();
		Class instanceClass143 = class$27;
		if (instanceClass143 == null) {
			try {
				instanceClass143 = Class.forName("com.ibm.ram.defaultprofile.NodeDescriptor");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$27 = instanceClass143;
		}
		// General is the container side of the pair: no containment or proxy resolution, bounds
		// 0..1, opposite specific.
		initEReference(theNodeDescriptor_General, theNodeDescriptor1, theNodeDescriptor_Specific, "general", null, 0, 1, instanceClass143, false, false, true, false, false, false, true, false, true);
		EReference theNodeDescriptor_Specific1 = getNodeDescriptor_Specific();
		EClass theNodeDescriptor2 = getNodeDescriptor();
		EReference theNodeDescriptor_General1 = getNodeDescriptor_General();
		Class instanceClass144 = class$27;
		if (instanceClass144 == null) {
			try {
				instanceClass144 = Class.forName("com.ibm.ram.defaultprofile.NodeDescriptor");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$27 = instanceClass144;
		}
		// Specific is the owning side: an unbounded containment list whose opposite is general, so
		// NodeDescriptors form a tree and each has at most one general parent.
		initEReference(theNodeDescriptor_Specific1, theNodeDescriptor2, theNodeDescriptor_General1, "specific", "", 0, -1, instanceClass144, false, false, true, true, false, false, true, false, true);
		EClass theDependencyKindEClass = dependencyKindEClass;
		Class instanceClass145 = class$28;
		if (instanceClass145 == null) {
			try {
				instanceClass145 = Class.forName("com.ibm.ram.defaultprofile.DependencyKind");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$28 = instanceClass145;
		}
		// DependencyKind: a required name and a non-containment list of Profiles.
		initEClass(theDependencyKindEClass, instanceClass145, "DependencyKind", false, false, true);
		EAttribute theDependencyKind_Name = getDependencyKind_Name();
		EDataType theEString40 = ecorePackage.getEString();
		Class instanceClass146 = class$28;
		if (instanceClass146 == null) {
			try {
				instanceClass146 = Class.forName("com.ibm.ram.defaultprofile.DependencyKind");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$28 = instanceClass146;
		}
		initEAttribute(theDependencyKind_Name, theEString40, "name", null, 1, 1, instanceClass146, false, false, true, false, false, true, false, true);
		EReference theDependencyKind_Profile = getDependencyKind_Profile();
		EClass theProfile2 = getProfile();
		Class instanceClass147 = class$28;
		if (instanceClass147 == null) {
			try {
				instanceClass147 = Class.forName("com.ibm.ram.defaultprofile.DependencyKind");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			class$28 = instanceClass147;
		}
		// Last feature of the last class; after it every class and feature has its name, type and
		// bounds.
		initEReference(theDependencyKind_Profile, theProfile2, null, "profile", null, 0, -1, instanceClass147, false, false, true, false, true, false, true, false, true);
		// Inherited from EPackageImpl: places the package in a new resource with its namespace URI
		// unless it already sits in one, so references to its classes can be written as URIs into
		// that resource.
		createResource("http:///defaultprofileram.ecore");
		// Runs after all features are initialized, because the annotations are attached to objects
		// fetched through the getters.
		createExtendedMetaDataAnnotations();
	}

	/**
	 * Attaches annotations under the key EMF's ExtendedMetaData reads, steering how XML maps to
	 * this model. Description, ActivityParameter, Reference and FreeFormValue are marked as mixed
	 * content, each with its value feature mapped to an XML element. Descriptor is marked as
	 * simple content, with no feature annotation.
	 */
	protected void createExtendedMetaDataAnnotations() {
		String source = "http:///org/eclipse/emf/ecore/util/ExtendedMetaData";
		// Each String array is read as key and value pairs, here the single pair kind and mixed
		// for the class.
		addAnnotation(descriptionEClass, source, new String[] {"kind", "mixed"});
		addAnnotation(getDescription_Value(), source, new String[] {"kind", "element"});
		// Descriptor is abstract; its subclasses are not annotated here.
		addAnnotation(descriptorEClass, source, new String[] {"kind", "simple"});
		addAnnotation(activityParameterEClass, source, new String[] {"kind", "mixed"});
		addAnnotation(getActivityParameter_Value(), source, new String[] {"kind", "element"});
		addAnnotation(referenceEClass, source, new String[] {"kind", "mixed"});
		addAnnotation(getReference_Value(), source, new String[] {"kind", "element"});
		addAnnotation(freeFormValueEClass, source, new String[] {"kind", "mixed"});
		addAnnotation(getFreeFormValue_Value(), source, new String[] {"kind", "element"});
	}
}
