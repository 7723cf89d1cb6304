/*
 * Declares the factory for the model's objects, with one create method per class, each returning a
 * new instance typed by its interface.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.ecore.EFactory;

/**
 * Creates the objects of the rich client's model.
 */
public interface WsmodelFactory extends EFactory {

	/**
	 * This shared instance is bound to WsmodelFactoryImpl.eINSTANCE when the interface is
	 * initialised. The shown Impl classes have protected constructors, so code outside their
	 * package creates objects through this factory.
	 */
	WsmodelFactory eINSTANCE = com.ibm.ram.internal.rich.core.wsmodel.impl.WsmodelFactoryImpl.eINSTANCE;

	ArtifactDetail createArtifactDetail();

	ArtifactInformation createArtifactInformation();

	AssetAttribute createAssetAttribute();

	AssetPermissionValue createAssetPermissionValue();

	AssetPermissionItem createAssetPermissionItem();

	AssetRelationshipType createAssetRelationshipType();

	AssetType createAssetType();

	/**
	 * TypeForCreate extends AssetType, so its result can be used wherever an AssetType is
	 * expected.
	 */
	TypeForCreate createTypeForCreate();

	AssetState createAssetState();

	AssetStateAction createAssetStateAction();

	UserItem createUserItem();

	DiscussionAttachment createDiscussionAttachment();

	DiscussionPostItem createDiscussionPostItem();

	DiscussionTopicItem createDiscussionTopicItem();

	Forum createForum();

	RatingItem createRatingItem();

	TagItem createTagItem();

	Teamspace createTeamspace();

	FacetItem createFacetItem();

	Facet createFacet();

	Subscription createSubscription();

	AssetInformation createAssetInformation();

	RecentDownload createRecentDownload();

	ToDo createToDo();

	SearchQuery createSearchQuery();

	MyInformation createMyInformation();

	AssetSearchMetric createAssetSearchMetric();

	AssetMetric createAssetMetric();

	AssetEvent createAssetEvent();

	PolicyResult createPolicyResult();

	AssetCache createAssetCache();

	RepositoryConnection createRepositoryConnection();

	RepositoryStore createRepositoryStore();

	AssetFileObject createAssetFileObject();

	WorkspaceAsset createWorkspaceAsset();

	AssetModel createAssetModel();

}
