package com.ibm.ram.rich.ui.extension.core.wsmodel.impl;

import com.ibm.ram.rich.ui.extension.core.wsmodel.WsmodelFactory;
import com.ibm.ram.rich.ui.extension.core.wsmodel.WsmodelPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Package implementation of the wsmodel. It holds the accessors for the
 * model's classes and their features, plus the routine that builds the
 * package's classifiers and features.
 */
public class WsmodelPackageImpl extends EPackageImpl implements WsmodelPackage {
	/**
	 * Every classifier field stays null until createPackageContents runs. Until then the plain
	 * getters return null, and the feature accessors throw NullPointerException.
	 */
	private EClass artifactDetailEClass = null;

	private EClass assetFileObjectEClass = null;

	private EClass assetPermissionItemEClass = null;

	private EClass assetPermissionValueEClass = null;

	private EClass assetRelationshipTypeEClass = null;

	private EClass assetTypeEClass = null;

	private EClass categoryURIEClass = null;

	private EClass discussionPostItemEClass = null;

	private EClass discussionTopicItemEClass = null;

	private EClass groupPermissionEClass = null;

	private EClass ratingItemEClass = null;

	private EClass repositoryConnectionEClass = null;

	private EClass repositoryStoreEClass = null;

	private EClass tagItemEClass = null;

	private EClass teamspaceEClass = null;

	private EClass typeForCreateEClass = null;

	private EClass userItemEClass = null;

	private EClass iAdaptableEClass = null;

	private EClass myInformationEClass = null;

	private EClass facetEClass = null;

	private EClass facetItemEClass = null;

	private EClass subscriptionEClass = null;

	private EClass recentDownloadEClass = null;

	private EClass assetInformationEClass = null;

	private EClass toDoEClass = null;

	private EClass eAssetToAssetCacheMapEntryEClass = null;

	private EClass assetCacheEClass = null;

	private EClass eAssetToArtifactDetailMapEntryEClass = null;

	private EClass assetMetricEClass = null;

	private EClass assetSearchMetricEClass = null;

	private EClass forumEClass = null;

	private EClass assetEventEClass = null;

	private EEnum syncStatusEEnum = null;

	private EEnum submitStatusEEnum = null;

	private EDataType cipherEDataType = null;

	/**
	 * Calling this before createPackageContents fails on a null assetInformationEClass.
	 */
	public EAttribute getAssetInformation_TypeName() {
		// Accessors read features by position in the owner's list. Index 10 holds because
		// createPackageContents adds the eleventh assetInformation feature with createEAttribute,
		// and index 11 is created with createEReference. Reordering those calls returns the wrong
		// feature or makes this cast fail.
		return (EAttribute) assetInformationEClass.getEStructuralFeatures()
				.get(10);
	}

	public EReference getAssetInformation_RepositoryConnection() {
		return (EReference) assetInformationEClass.getEStructuralFeatures()
				.get(11);
	}

	public EClass getToDo() {
		return toDoEClass;
	}

	public EAttribute getToDo_CompletedComment() {
		return (EAttribute) toDoEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getToDo_CompletedTime() {
		return (EAttribute) toDoEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getToDo_CreatedTime() {
		return (EAttribute) toDoEClass.getEStructuralFeatures().get(2);
	}

	public EReference getToDo_TargetUsers() {
		return (EReference) toDoEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getToDo_TodoLink() {
		return (EAttribute) toDoEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getToDo_TodoDescription() {
		return (EAttribute) toDoEClass.getEStructuralFeatures().get(5);
	}

	public EReference getToDo_TodoOrigin() {
		return (EReference) toDoEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getToDo_TodoType() {
		return (EAttribute) toDoEClass.getEStructuralFeatures().get(7);
	}

	public EClass getEAssetToAssetCacheMapEntry() {
		return eAssetToAssetCacheMapEntryEClass;
	}

	public EAttribute getEAssetToAssetCacheMapEntry_Key() {
		return (EAttribute) eAssetToAssetCacheMapEntryEClass
				.getEStructuralFeatures().get(0);
	}

	public EReference getEAssetToAssetCacheMapEntry_Value() {
		return (EReference) eAssetToAssetCacheMapEntryEClass
				.getEStructuralFeatures().get(1);
	}

	public EClass getAssetCache() {
		return assetCacheEClass;
	}

	public EReference getAssetCache_CachedPermissions() {
		// Index 0 matches the first createEReference call for assetCacheEClass.
		return (EReference) assetCacheEClass.getEStructuralFeatures().get(0);
	}

	public EReference getAssetCache_CachedTags() {
		return (EReference) assetCacheEClass.getEStructuralFeatures().get(1);
	}

	public EReference getAssetCache_CachedRatingItems() {
		return (EReference) assetCacheEClass.getEStructuralFeatures().get(2);
	}

	public EReference getAssetCache_CachedForums() {
		return (EReference) assetCacheEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getAssetCache_SyncStatus() {
		return (EAttribute) assetCacheEClass.getEStructuralFeatures().get(4);
	}

	public EReference getAssetCache_ArtifactDetails() {
		return (EReference) assetCacheEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getAssetCache_ConnectionUserName() {
		return (EAttribute) assetCacheEClass.getEStructuralFeatures().get(6);
	}

	public EReference getAssetCache_CachedAssetMetrics() {
		return (EReference) assetCacheEClass.getEStructuralFeatures().get(7);
	}

	public EReference getAssetCache_Owners() {
		return (EReference) assetCacheEClass.getEStructuralFeatures().get(8);
	}

	public EReference getAssetCache_AssetEvents() {
		return (EReference) assetCacheEClass.getEStructuralFeatures().get(9);
	}

	public EAttribute getAssetCache_SubmitStatus() {
		return (EAttribute) assetCacheEClass.getEStructuralFeatures().get(10);
	}

	public EClass getArtifactDetail() {
		return artifactDetailEClass;
	}

	public EAttribute getArtifactDetail_DynamicArtifact() {
		return (EAttribute) artifactDetailEClass.getEStructuralFeatures()
				.get(0);
	}

	public EClass getEAssetToArtifactDetailMapEntry() {
		return eAssetToArtifactDetailMapEntryEClass;
	}

	public EAttribute getEAssetToArtifactDetailMapEntry_Key() {
		return (EAttribute) eAssetToArtifactDetailMapEntryEClass
				.getEStructuralFeatures().get(0);
	}

	public EReference getEAssetToArtifactDetailMapEntry_Value() {
		return (EReference) eAssetToArtifactDetailMapEntryEClass
				.getEStructuralFeatures().get(1);
	}

	public EClass getAssetMetric() {
		return assetMetricEClass;
	}

	public EAttribute getAssetMetric_Rank() {
		return (EAttribute) assetMetricEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getAssetMetric_AverageDownloadForType() {
		return (EAttribute) assetMetricEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getAssetMetric_NumberOfAsset() {
		return (EAttribute) assetMetricEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getAssetMetric_SearchNumber() {
		return (EAttribute) assetMetricEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getAssetMetric_ArtifactBrowseCount() {
		return (EAttribute) assetMetricEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getAssetMetric_CreationTime() {
		return (EAttribute) assetMetricEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getAssetMetric_DownloadCnt() {
		return (EAttribute) assetMetricEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getAssetMetric_UniqueDownloadCnt() {
		return (EAttribute) assetMetricEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getAssetMetric_UsageTime() {
		return (EAttribute) assetMetricEClass.getEStructuralFeatures().get(8);
	}

	public EReference getAssetMetric_SearchMetrics() {
		return (EReference) assetMetricEClass.getEStructuralFeatures().get(9);
	}

	public EClass getAssetSearchMetric() {
		return assetSearchMetricEClass;
	}

	public EAttribute getAssetSearchMetric_Rank() {
		// All six assetSearchMetric features are attributes, so each of these accessors casts to
		// EAttribute.
		return (EAttribute) assetSearchMetricEClass.getEStructuralFeatures()
				.get(0);
	}

	public EAttribute getAssetSearchMetric_SearchCount() {
		return (EAttribute) assetSearchMetricEClass.getEStructuralFeatures()
				.get(1);
	}

	public EAttribute getAssetSearchMetric_DownloadCount() {
		return (EAttribute) assetSearchMetricEClass.getEStructuralFeatures()
				.get(2);
	}

	public EAttribute getAssetSearchMetric_AverageAssetType() {
		return (EAttribute) assetSearchMetricEClass.getEStructuralFeatures()
				.get(3);
	}

	public EAttribute getAssetSearchMetric_Terms() {
		return (EAttribute) assetSearchMetricEClass.getEStructuralFeatures()
				.get(4);
	}

	public EAttribute getAssetSearchMetric_Facets() {
		return (EAttribute) assetSearchMetricEClass.getEStructuralFeatures()
				.get(5);
	}

	public EClass getForum() {
		return forumEClass;
	}

	/**
	 * Forum alternates kinds. Positions 1 and 4 are references, and positions 0, 2, 3 and 5 are
	 * attributes.
	 */
	public EAttribute getForum_Id() {
		return (EAttribute) forumEClass.getEStructuralFeatures().get(0);
	}

	public EReference getForum_DiscussionTopics() {
		return (EReference) forumEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getForum_Title() {
		return (EAttribute) forumEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getForum_CreatedTime() {
		return (EAttribute) forumEClass.getEStructuralFeatures().get(3);
	}

	public EReference getForum_Creator() {
		return (EReference) forumEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getForum_Description() {
		return (EAttribute) forumEClass.getEStructuralFeatures().get(5);
	}

	public EClass getAssetEvent() {
		return assetEventEClass;
	}

	/**
	 * assetEvent has a single reference at position 1. All its other features are attributes.
	 */
	public EAttribute getAssetEvent_ShortDescription() {
		return (EAttribute) assetEventEClass.getEStructuralFeatures().get(0);
	}

	public EReference getAssetEvent_User() {
		return (EReference) assetEventEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getAssetEvent_Description() {
		return (EAttribute) assetEventEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getAssetEvent_CreatedTime() {
		return (EAttribute) assetEventEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getAssetEvent_Category() {
		return (EAttribute) assetEventEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getAssetEvent_Title() {
		return (EAttribute) assetEventEClass.getEStructuralFeatures().get(5);
	}

	public EEnum getSyncStatus() {
		return syncStatusEEnum;
	}

	public EEnum getSubmitStatus() {
		return submitStatusEEnum;
	}

	public EDataType getCipher() {
		return cipherEDataType;
	}

	/**
	 * The package's factory instance is cast to WsmodelFactory. If that instance does not
	 * implement the interface, this throws ClassCastException.
	 */
	public WsmodelFactory getWsmodelFactory() {
		return (WsmodelFactory) getEFactoryInstance();
	}

	/**
	 * Tracks whether createPackageContents has already built the classifiers and features.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package. This method is guarded to have no effect on any invocation but its
	 * first.
	 */
	public void createPackageContents() {
		// Any call after the first returns here, so the classifier fields keep the objects built
		// the first time and no duplicates are added to the package.
		if (isCreated) {
			return;
		}
		// The flag is set before anything is built, so a nested call made during creation returns
		// at once. If creation throws partway, the flag stays true and later calls will not retry
		// the build.
		isCreated = true;

		// Create classes and their features
		artifactDetailEClass = createEClass(0);
		// The second argument is the feature ID within the owning class. Each call appends to that
		// class's feature list, so the IDs must run 0, 1, 2 in call order. The get(n) lookups in
		// the accessors rely on exactly this order.
		createEAttribute(artifactDetailEClass, 0);

		assetFileObjectEClass = createEClass(1);
		// Attributes and references are mixed in one numbered sequence per class. Here position 0
		// is a reference and positions 1 to 4 are attributes. The kind created at each position
		// decides which cast its accessor must use.
		createEReference(assetFileObjectEClass, 0);
		createEAttribute(assetFileObjectEClass, 1);
		createEAttribute(assetFileObjectEClass, 2);
		createEAttribute(assetFileObjectEClass, 3);
		createEAttribute(assetFileObjectEClass, 4);

		assetPermissionItemEClass = createEClass(2);
		createEAttribute(assetPermissionItemEClass, 0);
		createEAttribute(assetPermissionItemEClass, 1);
		createEReference(assetPermissionItemEClass, 2);

		assetPermissionValueEClass = createEClass(3);
		createEAttribute(assetPermissionValueEClass, 0);
		createEAttribute(assetPermissionValueEClass, 1);
		createEAttribute(assetPermissionValueEClass, 2);
		createEAttribute(assetPermissionValueEClass, 3);
		createEAttribute(assetPermissionValueEClass, 4);
		createEAttribute(assetPermissionValueEClass, 5);
		createEAttribute(assetPermissionValueEClass, 6);

		assetRelationshipTypeEClass = createEClass(4);
		createEAttribute(assetRelationshipTypeEClass, 0);
		createEAttribute(assetRelationshipTypeEClass, 1);
		createEAttribute(assetRelationshipTypeEClass, 2);
		createEAttribute(assetRelationshipTypeEClass, 3);

		assetTypeEClass = createEClass(5);
		createEAttribute(assetTypeEClass, 0);
		createEAttribute(assetTypeEClass, 1);
		createEAttribute(assetTypeEClass, 2);
		createEAttribute(assetTypeEClass, 3);
		createEAttribute(assetTypeEClass, 4);

		categoryURIEClass = createEClass(6);
		createEAttribute(categoryURIEClass, 0);

		discussionPostItemEClass = createEClass(7);
		createEAttribute(discussionPostItemEClass, 0);
		createEAttribute(discussionPostItemEClass, 1);
		createEAttribute(discussionPostItemEClass, 2);
		createEAttribute(discussionPostItemEClass, 3);
		createEReference(discussionPostItemEClass, 4);

		discussionTopicItemEClass = createEClass(8);
		createEAttribute(discussionTopicItemEClass, 0);
		createEAttribute(discussionTopicItemEClass, 1);
		createEAttribute(discussionTopicItemEClass, 2);
		createEAttribute(discussionTopicItemEClass, 3);
		createEReference(discussionTopicItemEClass, 4);
		createEReference(discussionTopicItemEClass, 5);
		createEAttribute(discussionTopicItemEClass, 6);

		groupPermissionEClass = createEClass(9);
		createEAttribute(groupPermissionEClass, 0);
		createEReference(groupPermissionEClass, 1);
		createEAttribute(groupPermissionEClass, 2);
		createEAttribute(groupPermissionEClass, 3);
		createEReference(groupPermissionEClass, 4);

		ratingItemEClass = createEClass(10);
		createEAttribute(ratingItemEClass, 0);
		createEAttribute(ratingItemEClass, 1);
		createEAttribute(ratingItemEClass, 2);
		createEAttribute(ratingItemEClass, 3);
		createEAttribute(ratingItemEClass, 4);

		repositoryConnectionEClass = createEClass(11);
		createEAttribute(repositoryConnectionEClass, 0);
		createEAttribute(repositoryConnectionEClass, 1);
		createEReference(repositoryConnectionEClass, 2);
		createEAttribute(repositoryConnectionEClass, 3);
		createEAttribute(repositoryConnectionEClass, 4);
		createEAttribute(repositoryConnectionEClass, 5);
		createEAttribute(repositoryConnectionEClass, 6);
		createEReference(repositoryConnectionEClass, 7);
		createEReference(repositoryConnectionEClass, 8);
		createEReference(repositoryConnectionEClass, 9);
		createEReference(repositoryConnectionEClass, 10);
		createEReference(repositoryConnectionEClass, 11);
		createEReference(repositoryConnectionEClass, 12);
		createEReference(repositoryConnectionEClass, 13);

		repositoryStoreEClass = createEClass(12);
		createEReference(repositoryStoreEClass, 0);

		tagItemEClass = createEClass(13);
		createEAttribute(tagItemEClass, 0);
		createEAttribute(tagItemEClass, 1);
		createEAttribute(tagItemEClass, 2);
		createEReference(tagItemEClass, 3);

		teamspaceEClass = createEClass(14);
		createEAttribute(teamspaceEClass, 0);
		createEAttribute(teamspaceEClass, 1);
		createEAttribute(teamspaceEClass, 2);
		createEReference(teamspaceEClass, 3);

		// typeForCreate gets no features of its own here, so a get(n) on its feature list would
		// fail.
		typeForCreateEClass = createEClass(15);

		userItemEClass = createEClass(16);
		createEAttribute(userItemEClass, 0);
		createEAttribute(userItemEClass, 1);
		createEAttribute(userItemEClass, 2);
		createEAttribute(userItemEClass, 3);
		createEAttribute(userItemEClass, 4);
		createEAttribute(userItemEClass, 5);
		createEAttribute(userItemEClass, 6);
		createEAttribute(userItemEClass, 7);

		// iAdaptable is also created with no features.
		iAdaptableEClass = createEClass(17);

		// Create classes and their features
		myInformationEClass = createEClass(18);
		createEAttribute(myInformationEClass, 0);
		createEAttribute(myInformationEClass, 1);
		createEAttribute(myInformationEClass, 2);
		createEAttribute(myInformationEClass, 3);
		createEAttribute(myInformationEClass, 4);
		createEAttribute(myInformationEClass, 5);
		createEAttribute(myInformationEClass, 6);
		createEReference(myInformationEClass, 7);
		createEReference(myInformationEClass, 8);
		createEReference(myInformationEClass, 9);
		createEReference(myInformationEClass, 10);
		createEReference(myInformationEClass, 11);
		createEReference(myInformationEClass, 12);
		createEReference(myInformationEClass, 13);

		// Create classes and their features
		facetEClass = createEClass(19);
		createEAttribute(facetEClass, 0);
		createEAttribute(facetEClass, 1);
		createEReference(facetEClass, 2);

		// Create classes and their features
		facetItemEClass = createEClass(20);
		createEAttribute(facetItemEClass, 0);
		createEAttribute(facetItemEClass, 1);
		createEAttribute(facetItemEClass, 2);
		createEAttribute(facetItemEClass, 3);

		// Create classes and their features
		subscriptionEClass = createEClass(21);
		createEAttribute(subscriptionEClass, 0);
		createEAttribute(subscriptionEClass, 1);
		createEAttribute(subscriptionEClass, 2);
		createEReference(subscriptionEClass, 3);
		createEAttribute(subscriptionEClass, 4);
		createEAttribute(subscriptionEClass, 5);

		// Create classes and their features
		recentDownloadEClass = createEClass(22);
		createEAttribute(recentDownloadEClass, 0);
		createEReference(recentDownloadEClass, 1);

		// Create classes and their features
		assetInformationEClass = createEClass(23);
		createEAttribute(assetInformationEClass, 0);
		createEAttribute(assetInformationEClass, 1);
		createEAttribute(assetInformationEClass, 2);
		createEAttribute(assetInformationEClass, 3);
		createEAttribute(assetInformationEClass, 4);
		createEAttribute(assetInformationEClass, 5);
		createEAttribute(assetInformationEClass, 6);
		createEAttribute(assetInformationEClass, 7);
		createEAttribute(assetInformationEClass, 8);
		createEAttribute(assetInformationEClass, 9);
		createEAttribute(assetInformationEClass, 10);
		createEReference(assetInformationEClass, 11);

		// Create classes and their features
		toDoEClass = createEClass(24);
		createEAttribute(toDoEClass, 0);
		createEAttribute(toDoEClass, 1);
		createEAttribute(toDoEClass, 2);
		// Position 3 is a reference, which is why getToDo_TargetUsers casts to EReference.
		// Position 6 is likewise read by getToDo_TodoOrigin.
		createEReference(toDoEClass, 3);
		createEAttribute(toDoEClass, 4);
		createEAttribute(toDoEClass, 5);
		createEReference(toDoEClass, 6);
		createEAttribute(toDoEClass, 7);

		// Create classes and their features
		eAssetToAssetCacheMapEntryEClass = createEClass(25);
		// A map-entry class has its key as attribute 0 and its value as reference 1, matching
		// get(0) and get(1) in getEAssetToAssetCacheMapEntry_Key and _Value.
		createEAttribute(eAssetToAssetCacheMapEntryEClass, 0);
		createEReference(eAssetToAssetCacheMapEntryEClass, 1);

		// Create classes and their features
		assetCacheEClass = createEClass(26);
		// assetCache features are references except positions 4, 6 and 10, which are attributes.
		// This matches the EReference and EAttribute casts in the getAssetCache_ accessors.
		createEReference(assetCacheEClass, 0);
		createEReference(assetCacheEClass, 1);
		createEReference(assetCacheEClass, 2);
		createEReference(assetCacheEClass, 3);
		createEAttribute(assetCacheEClass, 4);
		createEReference(assetCacheEClass, 5);
		createEAttribute(assetCacheEClass, 6);
		createEReference(assetCacheEClass, 7);
		createEReference(assetCacheEClass, 8);
		createEReference(assetCacheEClass, 9);
		createEAttribute(assetCacheEClass, 10);

		// Create classes and their features
		eAssetToArtifactDetailMapEntryEClass = createEClass(27);
		// Same key-at-0, value-at-1 layout as the other map entry. The accessors for this entry
		// depend on it in the same way.
		createEAttribute(eAssetToArtifactDetailMapEntryEClass, 0);
		createEReference(eAssetToArtifactDetailMapEntryEClass, 1);

		// Create classes and their features
		assetMetricEClass = createEClass(28);
		createEAttribute(assetMetricEClass, 0);
		createEAttribute(assetMetricEClass, 1);
		createEAttribute(assetMetricEClass, 2);
		createEAttribute(assetMetricEClass, 3);
		createEAttribute(assetMetricEClass, 4);
		createEAttribute(assetMetricEClass, 5);
		createEAttribute(assetMetricEClass, 6);
		createEAttribute(assetMetricEClass, 7);
		createEAttribute(assetMetricEClass, 8);
		// Only the last assetMetric feature is a reference. getAssetMetric_SearchMetrics reads it
		// at index 9.
		createEReference(assetMetricEClass, 9);

		// Create classes and their features
		assetSearchMetricEClass = createEClass(29);
		createEAttribute(assetSearchMetricEClass, 0);
		createEAttribute(assetSearchMetricEClass, 1);
		createEAttribute(assetSearchMetricEClass, 2);
		createEAttribute(assetSearchMetricEClass, 3);
		createEAttribute(assetSearchMetricEClass, 4);
		createEAttribute(assetSearchMetricEClass, 5);

		// Create classes and their features
		forumEClass = createEClass(30);
		createEAttribute(forumEClass, 0);
		createEReference(forumEClass, 1);
		createEAttribute(forumEClass, 2);
		createEAttribute(forumEClass, 3);
		createEReference(forumEClass, 4);
		createEAttribute(forumEClass, 5);

		// Create classes and their features
		assetEventEClass = createEClass(31);
		createEAttribute(assetEventEClass, 0);
		createEReference(assetEventEClass, 1);
		createEAttribute(assetEventEClass, 2);
		createEAttribute(assetEventEClass, 3);
		createEAttribute(assetEventEClass, 4);
		createEAttribute(assetEventEClass, 5);

		// Create enums
		syncStatusEEnum = createEEnum(32);
		submitStatusEEnum = createEEnum(33);

		// Create data types
		cipherEDataType = createEDataType(34);
	}

	private boolean isInitialized = false;

}
