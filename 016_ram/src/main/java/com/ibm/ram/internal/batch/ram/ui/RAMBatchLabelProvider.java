/*
 * Supplies icons and labels for the nodes of a JFace viewer showing a batch of items mapped from a
 * source to a target. Those nodes are source containers, assets and saved searches, plus target
 * containers for assets, communities, asset types, relationship types, users, categories,
 * attributes, problems and forums. getImage and getText each walk a chain of instanceof tests, and
 * the first match wins. Plain data objects get shared images from ImageUtil, while batch nodes
 * build a cache key and an overlay array and hand both to decorate. decorate creates each 16x16
 * composite once per key and keeps it in a map that this provider owns along with its search
 * image; dispose, or else finalize, frees both. A mapped item's label is its source name, followed
 * by " -> " and the target's name when the two differ.
 */
package com.ibm.ram.internal.batch.ram.ui;

import com.ibm.ram.client.RAMAssetValidation;
import com.ibm.ram.client.RAMRelationshipType;
import com.ibm.ram.client.RAMSubCategory;
import com.ibm.ram.common.data.AssetAttribute;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.AssetType;
import com.ibm.ram.common.data.Category;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.common.data.SearchQuery;
import com.ibm.ram.common.data.SubCategory;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.batch.filesystem.FileSystemDataSource;
import com.ibm.ram.internal.client.batch.BatchTarget;
import com.ibm.ram.internal.client.batch.RAMDataSource;
import com.ibm.ram.internal.rich.core.batch.WorkspaceBatchTarget;
import com.ibm.ram.internal.rich.core.batch.WorkspaceRAMDataSource;
import com.ibm.ram.internal.rich.core.batch.WorkspaceUtilities;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.ArrayUtils;
import com.ibm.ram.internal.rich.ui.util.DecoratorCompositeImageDescriptor;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class RAMBatchLabelProvider extends LabelProvider {
	/**
	 * Keys without a leading colon name the kind of node and start a cache key, and keys with a
	 * leading colon are suffixes for one overlay or state. A full key therefore spells out the
	 * base image and every overlay, for example "AssetContainer:problem_detected".
	 */
	private static final String BATCH_ATTRIBUTE_IMAGE_KEY = "BatchAttribute"; //$NON-NLS-1$

	private static final String ATTRIBUTES_CONTAINER_IMAGE_KEY = "AttributesContainer"; //$NON-NLS-1$

	private static final String BATCH_SUB_CATEGORY_IMAGE_KEY = "BatchSubCategory"; //$NON-NLS-1$

	private static final String CATEGORIZATION_CONTAINER_IMAGE_KEY = "CategorizationContainer"; //$NON-NLS-1$

	private static final String BATCH_USER_IMAGE_KEY = "BatchUser"; //$NON-NLS-1$

	private static final String USER_CONTAINER_IMAGE_KEY = "UserContainer"; //$NON-NLS-1$

	private static final String BATCH_RELATIONSHIP_TYPE_IMAGE_KEY = "BatchRelationshipType"; //$NON-NLS-1$

	private static final String RELATIONSHIP_TYPES_CONTAINER_IMAGE_KEY = "RelationshipTypesContainer"; //$NON-NLS-1$

	private static final String BATCH_ASSET_TYPE_IMAGE_KEY = "BatchAssetType"; //$NON-NLS-1$

	private static final String ASSET_TYPES_CONTAINER_IMAGE_KEY = "AssetTypesContainer"; //$NON-NLS-1$

	private static final String CREATE_OUTGOING_OVERLAY_IMAGE_KEY = ":create_outgoing"; //$NON-NLS-1$

	private static final String BATCH_COMMUNITY_IMAGE_KEY = "BatchCommunity"; //$NON-NLS-1$

	private static final String COMMUNITY_CONTAINER_IMAGE_KEY = "CommunityContainer"; //$NON-NLS-1$

	private static final String OUTGOING_OVERLAY_IMAGE_KEY = ":outgoing_overlay"; //$NON-NLS-1$

	private static final String BATCH_ASSET_NO_STATE_IMAGE_KEY = ":no_state"; //$NON-NLS-1$

	private static final String BATCH_ASSET_IMAGE_KEY = "BATCH_ASSET"; //$NON-NLS-1$

	private static final String OVERLAY_CONFLICT_OVERLAY_IMAGE_KEY = ":overlay_conflict"; //$NON-NLS-1$

	private static final String PROBLEM_DETECTED_OVERLAY_IMAGE_KEY = ":problem_detected"; //$NON-NLS-1$

	private static final String ASSET_CONTAINER_IMAGE_KEY = "AssetContainer"; //$NON-NLS-1$

	/**
	 * Created per provider instance, so this provider owns it and frees it in dispose.
	 */
	private Image fSearchImage = ImageUtil.SAVESEARCH_IMAGE.createImage();

	/**
	 * Used only by finalize to log failures while freeing images.
	 */
	public static Logger logger = Logger.getLogger(RAMBatchLabelProvider.class.getName());
	/**
	 * Maps a cache key string to the composite Image that decorate built for it. Each value is
	 * created by this provider and must be disposed by it, which dispose and finalize do by
	 * walking values().
	 */
	private Map decoratedImagesCache = new HashMap();

	/**
	 * Returns shared ImageUtil images for plain nodes, and these are not owned here. For batch
	 * nodes, it returns either a cached composite or the base image unchanged when no overlay
	 * applies. Unknown elements fall through to LabelProvider.getImage, which gives null.
	 */
	public Image getImage(Object element) {
		if (element instanceof BatchTarget)
			return ImageUtil.REPOSITORY_CONNECTION_NAVIGATOR_IMAGE;

		if (element instanceof RAMDataSource)
			return ImageUtil.REPOSITORY_CONNECTION_NAVIGATOR_IMAGE;

		if (element instanceof RAMDataSource.SourceAssetsContainer)
			return ImageUtil.ASSET_ICON;

		if (element instanceof RAMDataSource.SourceQueryContainer)
			return fSearchImage;

		if (element instanceof SearchQuery)
			return ImageUtil.SEARCHRESULT_QUERY;

		if (element instanceof RAMDataSource.SourceRAMQuery)
			return ImageUtil.SAVED_SEARCH;

		if (element instanceof BatchTarget.AssetContainer) {
			BatchTarget.AssetContainer batchAsset = (BatchTarget.AssetContainer) element;
			String key = ASSET_CONTAINER_IMAGE_KEY;

			Image ret = ImageUtil.ASSET_ICON_SUBMITTED;

			// Five overlay slots are passed to DecoratorCompositeImageDescriptor; this class only
			// ever fills slot 3 (problem, conflict, outgoing) or slot 1 (create).
			ImageDescriptor[] overLays = new ImageDescriptor[5];

			// The else makes error win over conflict, so a container that is both gets only the
			// problem overlay and the key ends in ":problem_detected".
			if (batchAsset.isInError()) { // error (has higher priority than other overlays)
				overLays[3] = UIExtensionPlugin.getImageDescriptor("icons/ovr16/problem-detected.gif"); //$NON-NLS-1$
				key += PROBLEM_DETECTED_OVERLAY_IMAGE_KEY;
			} else
				// conflict
				if (batchAsset.isInConflict()) {
					overLays[3] = ImageUtil.OVERLAY_CONFLICT_SMALL;
					key += OVERLAY_CONFLICT_OVERLAY_IMAGE_KEY;
				}
			// With neither flag set, every slot is null and decorate returns ASSET_ICON_SUBMITTED
			// itself, so no composite is cached for the bare key.
			return decorate(key, ret, overLays);

		}

		if (element instanceof BatchTarget.BatchAsset) {
			BatchTarget.BatchAsset batchAsset = (BatchTarget.BatchAsset) element;
			Image ret = null;
			ImageDescriptor[] overLays = new ImageDescriptor[5];

			String key = BATCH_ASSET_IMAGE_KEY;

			// Updates show the image for the target's state, and the state name goes into the key
			// so each state gets its own composite. For example, state "Approved" in error gives
			// key "BATCH_ASSET:Approved:problem_detected".
			if (batchAsset.getTargetAsset() != null && batchAsset.getTargetAsset().isUpdate()) {
				ret = ImageUtil.getStateImage(batchAsset.getTargetAsset().getStateName());
				key += ":" + batchAsset.getTargetAsset().getStateName(); //$NON-NLS-1$
			} else {
				ret = ImageUtil.ASSET_ICON;
				key += BATCH_ASSET_NO_STATE_IMAGE_KEY;
			}

			if (batchAsset.isInError()) {
				overLays[3] = UIExtensionPlugin.getImageDescriptor("icons/ovr16/problem-detected.gif"); //$NON-NLS-1$
				key += PROBLEM_DETECTED_OVERLAY_IMAGE_KEY;
			} else
				// if its create - decorate it with the outgoing overlay
				if (batchAsset.getTargetAsset() != null && !batchAsset.getTargetAsset().isUpdate()) {
					overLays[3] = ImageUtil.OVERLAY_OUTGOING_ADDL;
					key += OUTGOING_OVERLAY_IMAGE_KEY;
				}

			return decorate(key, ret, overLays);

		}

		if (element instanceof AssetInformation)
			return ImageUtil.ASSET_ICON;

		if (element instanceof RAMDataSource.SourceRAMAsset)
			return ImageUtil.ASSET_ICON;
		if (element instanceof BatchTarget.CommunityContainer) {
			Image baseImage = ImageUtil.COMMUNITIES;

			BatchTarget.CommunityContainer batchCommunityContainer = (BatchTarget.CommunityContainer) element;

			String key = COMMUNITY_CONTAINER_IMAGE_KEY;

			ImageDescriptor[] overLays = new ImageDescriptor[5];

			// Containers mark errors with an overlay on their own icon, whereas the leaf batch
			// items below swap the whole base image instead.
			if (batchCommunityContainer.isInError()) {
				overLays[3] = UIExtensionPlugin.getImageDescriptor("icons/ovr16/problem-detected.gif"); //$NON-NLS-1$
				key += PROBLEM_DETECTED_OVERLAY_IMAGE_KEY;
			}
			return decorate(key, baseImage, overLays);
		}

		if (element instanceof BatchTarget.BatchCommunity) {
			Image baseImage = ImageUtil.COMMUNITIES;
			String key = BATCH_COMMUNITY_IMAGE_KEY;
			ImageDescriptor[] overLays = new ImageDescriptor[5];
			BatchTarget.BatchCommunity batchCommunity = (BatchTarget.BatchCommunity) element;

			// An error replaces the base image and fills no slot, so decorate returns
			// IMAGE_PROBLEM directly and the appended key suffix is never used for caching.
			if (batchCommunity.isInError()) {
				baseImage = ImageUtil.IMAGE_PROBLEM;
				key += PROBLEM_DETECTED_OVERLAY_IMAGE_KEY;
			} else
				// if its create - it would be - decorate it with create outgoing
				if (batchCommunity.isCreate()) {
					// Creates use slot 1, not slot 3, so the create marker and the problem marker
					// sit in different positions of the composite.
					overLays[1] = UIExtensionPlugin.getImageDescriptor("icons/ovr16/create_co.gif"); //$NON-NLS-1$
					key += CREATE_OUTGOING_OVERLAY_IMAGE_KEY;
				}
			return decorate(key, baseImage, overLays);
		}

		if (element instanceof BatchTarget.AssetTypesContainer) {
			Image baseImage = ImageUtil.ASSET_TYPES;

			BatchTarget.AssetTypesContainer assetTypesContainer = (BatchTarget.AssetTypesContainer) element;

			String key = ASSET_TYPES_CONTAINER_IMAGE_KEY;

			ImageDescriptor[] overLays = new ImageDescriptor[5];
			if (assetTypesContainer.isInError()) {
				overLays[3] = UIExtensionPlugin.getImageDescriptor("icons/ovr16/problem-detected.gif"); //$NON-NLS-1$
				key += PROBLEM_DETECTED_OVERLAY_IMAGE_KEY;
			}
			return decorate(key, baseImage, overLays);
		}

		if (element instanceof BatchTarget.BatchAssetType) {
			Image baseImage = ImageUtil.ASSET_TYPES;
			BatchTarget.BatchAssetType batchAssetType = (BatchTarget.BatchAssetType) element;

			String key = BATCH_ASSET_TYPE_IMAGE_KEY;
			ImageDescriptor[] overLays = new ImageDescriptor[5];

			if (batchAssetType.isInError()) {
				baseImage = ImageUtil.IMAGE_PROBLEM;
				key += PROBLEM_DETECTED_OVERLAY_IMAGE_KEY;
			} else
				// if its create - it would be - decorate it with create outgoing
				if (batchAssetType.isCreate()) {
					overLays[1] = UIExtensionPlugin.getImageDescriptor("icons/ovr16/create_co.gif"); //$NON-NLS-1$
					key += CREATE_OUTGOING_OVERLAY_IMAGE_KEY;
				}
			return decorate(key, baseImage, overLays);

		}

		if (element instanceof BatchTarget.RelationshipTypesContainer) {
			Image baseImage = ImageUtil.RELATIONSHIP_TYPES;

			BatchTarget.RelationshipTypesContainer batchRelationshipType = (BatchTarget.RelationshipTypesContainer) element;

			ImageDescriptor[] overLays = new ImageDescriptor[5];
			String key = RELATIONSHIP_TYPES_CONTAINER_IMAGE_KEY;

			if (batchRelationshipType.isInError()) {
				overLays[3] = UIExtensionPlugin.getImageDescriptor("icons/ovr16/problem-detected.gif"); //$NON-NLS-1$
				key += PROBLEM_DETECTED_OVERLAY_IMAGE_KEY;
			}
			return decorate(key, baseImage, overLays);
		}

		// A repository relationship type, as opposed to a batch one, gets the shared relationship
		// image without any overlay.
		if (element instanceof RAMRelationshipType) {
			return ImageUtil.RELATIONSHIP_TYPES;
		}

		if (element instanceof BatchTarget.BatchRelationshipType) {
			Image baseImage = ImageUtil.RELATIONSHIP_TYPES;

			BatchTarget.BatchRelationshipType batchRelationshipType = (BatchTarget.BatchRelationshipType) element;

			String key = BATCH_RELATIONSHIP_TYPE_IMAGE_KEY;

			ImageDescriptor[] overLays = new ImageDescriptor[5];

			// Relationship types, users, subcategories and attributes have no create case, so
			// their only change is the error base image, and none of them ever produces a cached
			// composite.
			if (batchRelationshipType.isInError()) {
				baseImage = ImageUtil.IMAGE_PROBLEM;
				key += PROBLEM_DETECTED_OVERLAY_IMAGE_KEY;
			}
			return decorate(key, baseImage, overLays);
		}

		if (element instanceof BatchTarget.UserContainer) {
			Image baseImage = ImageUtil.USER;

			BatchTarget.UserContainer batchUsers = (BatchTarget.UserContainer) element;
			ImageDescriptor[] overLays = new ImageDescriptor[5];
			String key = USER_CONTAINER_IMAGE_KEY;

			if (batchUsers.isInError()) {
				overLays[3] = UIExtensionPlugin.getImageDescriptor("icons/ovr16/problem-detected.gif"); //$NON-NLS-1$
				key += PROBLEM_DETECTED_OVERLAY_IMAGE_KEY;
			}
			return decorate(key, baseImage, overLays);
		}

		if (element instanceof UserInformation) {
			return ImageUtil.USER;
		}

		if (element instanceof BatchTarget.BatchUser) {

			Image baseImage = ImageUtil.USER;
			BatchTarget.BatchUser batchUser = (BatchTarget.BatchUser) element;

			String key = BATCH_USER_IMAGE_KEY;
			ImageDescriptor[] overLays = new ImageDescriptor[5];
			if (batchUser.isInError()) {
				baseImage = ImageUtil.IMAGE_PROBLEM;
				key += PROBLEM_DETECTED_OVERLAY_IMAGE_KEY;
			}

			return decorate(key, baseImage, overLays);

		}
		if (element instanceof BatchTarget.CategorizationContainer) {
			Image baseImage = ImageUtil.CATEGORIES;
			BatchTarget.CategorizationContainer batchCategorizations = (BatchTarget.CategorizationContainer) element;
			ImageDescriptor[] overLays = new ImageDescriptor[5];
			String key = CATEGORIZATION_CONTAINER_IMAGE_KEY;
			if (batchCategorizations.isInError()) {
				overLays[3] = UIExtensionPlugin.getImageDescriptor("icons/ovr16/problem-detected.gif"); //$NON-NLS-1$
				key += PROBLEM_DETECTED_OVERLAY_IMAGE_KEY;
			}
			return decorate(key, baseImage, overLays);

		}

		if (element instanceof BatchTarget.BatchSubCategory) {
			Image baseImage = ImageUtil.CATEGORIES;
			BatchTarget.BatchSubCategory batchCategorization = (BatchTarget.BatchSubCategory) element;

			String key = BATCH_SUB_CATEGORY_IMAGE_KEY;
			ImageDescriptor[] overLays = new ImageDescriptor[5];

			if (batchCategorization.isInError()) {
				baseImage = ImageUtil.IMAGE_PROBLEM;
				key += PROBLEM_DETECTED_OVERLAY_IMAGE_KEY;
			}

			return decorate(key, baseImage, overLays);

		}

		if (element instanceof CategorySchema) {
			return ImageUtil.CATEGORY_SCHEMA_IMAGE;
		}

		if (element instanceof Category) {
			return ImageUtil.CATEGORIES;
		}

		if (element instanceof SubCategory) {
			return ImageUtil.CATEGORIES;
		}

		if (element instanceof BatchTarget.AttributesContainer) {
			Image baseImage = ImageUtil.CUSTOM_ATTRIBUTES;

			String key = ATTRIBUTES_CONTAINER_IMAGE_KEY;
			BatchTarget.AttributesContainer batchCategorizations = (BatchTarget.AttributesContainer) element;
			ImageDescriptor[] overLays = new ImageDescriptor[5];

			if (batchCategorizations.isInError()) {
				overLays[3] = UIExtensionPlugin.getImageDescriptor("icons/ovr16/problem-detected.gif"); //$NON-NLS-1$
				key += PROBLEM_DETECTED_OVERLAY_IMAGE_KEY;
			}
			return decorate(key, baseImage, overLays);
		}

		if (element instanceof BatchTarget.BatchAttribute) {
			Image baseImage = ImageUtil.CUSTOM_ATTRIBUTES;
			BatchTarget.BatchAttribute batchCustomAttribute = (BatchTarget.BatchAttribute) element;

			String key = BATCH_ATTRIBUTE_IMAGE_KEY;
			ImageDescriptor[] overLays = new ImageDescriptor[5];

			if (batchCustomAttribute.isInError()) {
				baseImage = ImageUtil.IMAGE_PROBLEM;
				key += PROBLEM_DETECTED_OVERLAY_IMAGE_KEY;
			}

			return decorate(key, baseImage, overLays);
		}

		if (element instanceof BatchTarget.BatchAttributeValue) {
			return ImageUtil.CUSTOM_ATTRIBUTE_VALUE;
		}

		// An array of validations stands for the group node holding the problems, and each element
		// is a single problem; forums follow the same array-then-element pattern below.
		if (element instanceof RAMAssetValidation[]) {
			return ImageUtil.IMAGE_PROBLEMS;
		}

		if (element instanceof RAMAssetValidation) {
			return ImageUtil.IMAGE_PROBLEM;
		}

		if (element instanceof BatchTarget.BatchForum[]) {
			return ImageUtil.DISCUSSIONS_FORUM;
		}

		if (element instanceof BatchTarget.BatchForum) {
			return ImageUtil.DISCUSSIONS_FORUM;
		}

		return super.getImage(element);
	}

	/**
	 * Combines baseImage with the non-null overlays into a 16x16 image and returns the one already
	 * cached under key when present. The key alone identifies the result, so callers must put
	 * every choice that changes the base or the overlays into it.
	 */
	Image decorate(String key, Image baseImage, ImageDescriptor[] overLayImages) {
		// No overlay means no composite: the caller's base image is returned as is and is never
		// cached, so it is never disposed by this provider.
		if (ArrayUtils.areAllNull(overLayImages)) {
			return baseImage;
		}
		// A hit returns the first image built for this key even if baseImage differs on a later
		// call, which is why state names and overlay suffixes are appended to keys.
		Image decoratedImage = (Image) decoratedImagesCache.get(key);
		if (decoratedImage == null) {
			DecoratorCompositeImageDescriptor overlay = new DecoratorCompositeImageDescriptor(baseImage,
																							  overLayImages,
																							  new Point(16, 16));
			// The composite is created here and owned by this cache; dispose frees it.
			decoratedImage = overlay.createImage();
			// Storing the new image is what lets dispose and finalize find and free it later; an
			// image not put here would leak.
			decoratedImagesCache.put(key, decoratedImage);
		}
		return decoratedImage;
	}

	/**
	 * Returns the element's label
	 */
	public String getText(Object element) {
		// Repository-backed targets and sources are labelled by the identifier label from
		// WorkspaceUtilities, while file-system sources show their root path.
		if (element instanceof WorkspaceBatchTarget)
			return WorkspaceUtilities.getRepositoryIdentifierLabel(((WorkspaceBatchTarget) element)
					.getRepositoryIdentifier());

		if (element instanceof WorkspaceRAMDataSource)
			return WorkspaceUtilities.getRepositoryIdentifierLabel(((WorkspaceRAMDataSource) element)
					.getRepositoryIdentifier());

		if (element instanceof FileSystemDataSource) {
			FileSystemDataSource fsds = (FileSystemDataSource) element;
			return fsds.getRootPath();
		}

		if (element instanceof RAMDataSource.SourceAssetsContainer) {
			RAMDataSource.SourceAssetsContainer container = (RAMDataSource.SourceAssetsContainer) element;
			// The count is turned into a String before formatting so that MessageFormat inserts it
			// as text instead of applying number formatting; an Integer 1234 would otherwise show
			// with a grouping separator, such as "1,234".
			return MessageFormat.format(Messages.BatchLabelProvider_ASSETS,
										new Object[] {Integer.toString(container.getAssetCount())});
		}

		if (element instanceof RAMDataSource.SourceQueryContainer) {
			RAMDataSource.SourceQueryContainer container = (RAMDataSource.SourceQueryContainer) element;
			// The number shown is the length of the queries array, not a separately stored count.
			return MessageFormat.format(Messages.BatchLabelProvider_ASSET_SEARCHS,
										new Object[] {Integer.toString(container.getQueries().length)});
		}

		if (element instanceof BatchTarget.AssetContainer) {
			BatchTarget.AssetContainer container = (BatchTarget.AssetContainer) element;
			return MessageFormat.format(Messages.BatchLabelProvider_ASSETS,
										new Object[] {Integer.toString(container.getAssetCount())});
		}
		if (element instanceof BatchTarget.CommunityContainer) {
			BatchTarget.CommunityContainer container = (BatchTarget.CommunityContainer) element;
			return MessageFormat.format(Messages.BatchLabelProvider_COMMUNITIES,
										new Object[] {Integer.toString(container.getCommunityCount())});
		}
		if (element instanceof BatchTarget.AssetTypesContainer) {
			BatchTarget.AssetTypesContainer container = (BatchTarget.AssetTypesContainer) element;
			return MessageFormat.format(Messages.BatchLabelProvider_ASSET_TYPES,
										new Object[] {Integer.toString(container.getAssetTypesCount())});
		}
		if (element instanceof BatchTarget.RelationshipTypesContainer) {
			BatchTarget.RelationshipTypesContainer container = (BatchTarget.RelationshipTypesContainer) element;
			return MessageFormat.format(Messages.BatchLabelProvider_RELATIONSHIP_TYPES,
										new Object[] {Integer.toString(container.getRelationshipTypesCount())});
		}
		if (element instanceof BatchTarget.UserContainer) {
			BatchTarget.UserContainer container = (BatchTarget.UserContainer) element;
			return MessageFormat.format(Messages.BatchLabelProvider_USERS,
										new Object[] {Integer.toString(container.getUserCount())});
		}
		if (element instanceof BatchTarget.CategorizationContainer) {
			BatchTarget.CategorizationContainer container = (BatchTarget.CategorizationContainer) element;
			return MessageFormat.format(Messages.BatchLabelProvider_CATEGORIZATIONS,
										new Object[] {Integer.toString(container.getCategoriesCount())});
		}
		if (element instanceof BatchTarget.AttributesContainer) {
			BatchTarget.AttributesContainer container = (BatchTarget.AttributesContainer) element;
			return MessageFormat.format(Messages.BatchLabelProvider_ASSET_ATTRIBUTES,
										new Object[] {Integer.toString(container.getAttributesCount())});
		}

		// Starts from the source asset's toString and appends target details depending on how the
		// two identifications compare.
		if (element instanceof BatchTarget.BatchAsset) {
			AssetInformation asset = ((BatchTarget.BatchAsset) element).getSourceAsset();
			String ret = asset.toString();
			AssetInformation target = ((BatchTarget.BatchAsset) element).getTargetAsset();
			if (target != null) {
				AssetIdentification sourceId = asset.getIdentification();
				AssetIdentification targetId = target.getIdentification();
				// A different GUID marks the target as a duplicate. For example, source GUID "A"
				// version "1.0" against target GUID "B" version "2.0" gives "<asset> -> <duplicate
				// label>[2.0]", and if both versions were "1.0" no bracket is added.
				if (sourceId.getGUID() != null && !sourceId.getGUID().equals(targetId.getGUID())) {
					ret += " -> " + Messages.RAMBatchLabelProvider_DUPLICATE_ASSET_LABEL; //$NON-NLS-1$
					if (sourceId.getVersion() == null || !sourceId.getVersion().equals(targetId.getVersion())) {
						ret += "[" + targetId.getVersion() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
					}
				} else
					if (sourceId.getVersion() == null || !sourceId.getVersion().equals(targetId.getVersion())) {
						ret += " -> [" + targetId.getVersion() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
					}

			}
			return ret;
		}

		if (element instanceof AssetInformation) {
			AssetInformation asset = (AssetInformation) element;
			return asset.toString();
		}

		if (element instanceof RAMDataSource.SourceRAMAsset) {
			AssetInformation asset = ((RAMDataSource.SourceRAMAsset) element).getRAMAsset();
			return asset.toString();
		}
		if (element instanceof BatchTarget.BatchCommunity) {
			BatchTarget.BatchCommunity community = (BatchTarget.BatchCommunity) element;
			String ret = null;
			// The arrow form appears only when a target exists and its name differs. For example,
			// source "Dev" mapped to target "Development" gives "Dev -> Development", while a
			// missing or same-named target gives just "Dev".
			if (community.getTargetCommunity() != null
					&& ! (community.getTargetCommunity().getName().equals(community.getSourceCommunity().getName()))) {
				ret = community.getSourceCommunity().getName() + " -> " + community.getTargetCommunity().getName(); //$NON-NLS-1$
			} else {
				ret = community.getSourceCommunity().getName();
			}
			return ret;
		}
		if (element instanceof BatchTarget.BatchAssetType) {
			BatchTarget.BatchAssetType assetType = (BatchTarget.BatchAssetType) element;
			String ret = null;

			// An empty or null source name is replaced by the source URI for display only; the
			// comparison on the next condition still uses the source's getName.
			String sourceTypeName = assetType.getSourceAssetType().getName();
			if (sourceTypeName == null || sourceTypeName.length() == 0) {
				sourceTypeName = assetType.getSourceAssetType().getURI();
			}

			if (assetType.getTargetAssetType() != null
					&& ! (assetType.getTargetAssetType().getName().equals(assetType.getSourceAssetType().getName()))) {
				ret = sourceTypeName + " -> " + assetType.getTargetAssetType().getName(); //$NON-NLS-1$
			} else {
				ret = sourceTypeName;
			}
			return ret;
		}
		if (element instanceof BatchTarget.BatchRelationshipType) {
			BatchTarget.BatchRelationshipType relationshipType = (BatchTarget.BatchRelationshipType) element;
			String ret = null;
			if (relationshipType.getTargetRelationshipType() != null
					&& ! (relationshipType.getTargetRelationshipType().getDisplayName().equals(relationshipType
																	   .getSourceRelationshipType().getDisplayName()))) {
				ret = relationshipType.getSourceRelationshipType().getDisplayName() + " -> " + relationshipType.getTargetRelationshipType().getDisplayName(); //$NON-NLS-1$
			} else {
				ret = relationshipType.getSourceRelationshipType().getDisplayName();
			}
			return ret;
		}
		if (element instanceof BatchTarget.BatchUser) {
			BatchTarget.BatchUser user = (BatchTarget.BatchUser) element;
			String ret = null;
			// Users are matched on uid rather than name, and both sides show "name (uid)". For
			// example, source uid "jd1" against target uid "jd2" gives "<name> (jd1) -> <name>
			// (jd2)".
			if (user.getTargetUser() != null
					&& ! (user.getSourceUser().getUid().equals(user.getTargetUser().getUid()))) {
				ret = user.getSourceUser().getName() + " (" + user.getSourceUser().getUid() + ")" + " -> " + user.getTargetUser().getName() + " (" + user.getTargetUser().getUid() + ")"; //$NON-NLS-1$
			} else {
				ret = user.getSourceUser().getName() + " (" + user.getSourceUser().getUid() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			}
			return ret;
		}
		if (element instanceof UserInformation) {
			UserInformation user = (UserInformation) element;
			return user.getName() + " (" + user.getUid() + ")";
		}

		if (element instanceof CategorySchema) {
			CategorySchema schema = (CategorySchema) element;
			return schema.getName();
		}

		if (element instanceof Category) {
			Category category = (Category) element;
			return category.getName();
		}

		if (element instanceof SubCategory) {
			RAMSubCategory subcategory = (RAMSubCategory) element;
			return subcategory.getName();
		}

		if (element instanceof SubCategory) {
			RAMSubCategory subcategory = (RAMSubCategory) element;
			return subcategory.getName();
		}

		if (element instanceof BatchTarget.BatchSubCategory) {
			BatchTarget.BatchSubCategory subCategory = (BatchTarget.BatchSubCategory) element;
			String ret = null;
			// Subcategories are compared and shown by full path, so two subcategories with the
			// same name under different parents still show an arrow.
			if (subCategory.getTargetSubCategory() != null
					&& ! (subCategory.getTargetSubCategory().getFullPath().equals(subCategory.getSourceSubCategory()
																	 .getFullPath()))) {
				ret = subCategory.getSourceSubCategory().getFullPath() + " -> " + subCategory.getTargetSubCategory().getFullPath(); //$NON-NLS-1$
			} else {
				ret = subCategory.getSourceSubCategory().getFullPath();
			}
			return ret;
		}

		if (element instanceof AssetAttribute) {
			AssetAttribute attribute = (AssetAttribute) element;
			return attribute.getName();
		}

		if (element instanceof BatchTarget.BatchAttribute) {
			BatchTarget.BatchAttribute attribute = (BatchTarget.BatchAttribute) element;
			String ret = null;
			if (attribute.getTargetAttribute() != null
					&& ! (attribute.getTargetAttribute().getName().equals(attribute.getSourceAttribute().getName()))) {
				ret = attribute.getSourceAttribute().getName() + " -> " + attribute.getTargetAttribute().getName(); //$NON-NLS-1$
			} else {
				ret = attribute.getSourceAttribute().getName();
			}
			return ret;
		}

		if (element instanceof BatchTarget.BatchAttributeValue) {
			BatchTarget.BatchAttributeValue attribute = (BatchTarget.BatchAttributeValue) element;
			String ret = null;
			// Attribute values are compared with equals on the source value, and the label is the
			// raw value strings joined by " -> ".
			if (attribute.getTargetAttributeValue() != null
					&& ! (attribute.getSourceAttributeValue().equals(attribute.getTargetAttributeValue()))) {
				ret = attribute.getSourceAttributeValue() + " -> " + attribute.getTargetAttributeValue();
			} else {
				ret = attribute.getSourceAttributeValue();
			}
			return ret;
		}
		if (element instanceof AssetType) {
			AssetType assetType = (AssetType) element;
			return assetType.getName();
		}

		if (element instanceof SearchQuery)
			return element.toString();

		if (element instanceof RAMDataSource.SourceRAMQuery)
			return ((RAMDataSource.SourceRAMQuery) element).toString();

		if (element instanceof RAMAssetValidation[])
			return Messages.BatchLabelProvider_PROBLEMS;

		if (element instanceof RAMAssetValidation)
			return ((RAMAssetValidation) element).getMessage();

		if (element instanceof BatchTarget.BatchForum[])
			return Messages.BatchLabelProvider_FORUMS;

		if (element instanceof BatchTarget.BatchForum) {
			String title = ((BatchTarget.BatchForum) element).getSourceForum().getTitle();
			// This one forum title is swapped for the localized quick-discussion title, and every
			// other title is shown as stored.
			if ("com.ibm.ram.forum.quickDiscussion".equals(title)) //$NON-NLS-1$
				return Messages.ForumsPage_QuickDiscussionForumTitle;
			return title;
		}

		// Unlike LabelProvider.getText, which falls back to toString, an unmatched element gets a
		// null label here.
		return null;
	}

	/**
	 * Frees the composites in decoratedImagesCache and fSearchImage on the UI thread when the viewer
	 * disposes this provider.
	 */
	public void dispose() {
		// Disposes every composite that decorate created, and only those, since base images from
		// ImageUtil never enter the map.
		Iterator iterator = decoratedImagesCache.values().iterator();
		while (iterator.hasNext()) {
			((Image) iterator.next()).dispose();
		}
		// Clearing after disposing leaves nothing for a later finalize to dispose a second time.
		decoratedImagesCache.clear();
		// The isDisposed check lets this run after finalize or a repeated dispose without
		// disposing the search image twice.
		if (fSearchImage != null && !fSearchImage.isDisposed())
			fSearchImage.dispose();
		super.dispose();
	}

	/**
	 * Repeats the cleanup of dispose for a provider that was never disposed by its viewer. If
	 * dispose already ran, the map is empty and the search image is already disposed, so little is
	 * left to do here.
	 */
	protected void finalize() throws Throwable {
		try {

			Iterator iterator = decoratedImagesCache.values().iterator();

			while (iterator.hasNext()) {
				Image image = (Image) iterator.next();
				// Each image is disposed in its own try so that one failure does not stop the
				// remaining cache entries from being freed.
				try {
					image.dispose();
				} catch (Exception e) {
				}
			}
			decoratedImagesCache.clear();
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		} finally {
			// super.dispose runs in finally so it is reached even when walking the cache throws,
			// and its own RuntimeException is logged rather than propagated out of finalize.
			try {
				super.dispose();
			} catch (RuntimeException e) {
				logger.error("Internal error while disposing editor", e); //$NON-NLS-1$
			}
		}

		// Freed after the cache block and outside the try, guarded by isDisposed in the same way
		// as in dispose.
		if (fSearchImage != null && !fSearchImage.isDisposed())
			fSearchImage.dispose();

		super.finalize();
	}

}
