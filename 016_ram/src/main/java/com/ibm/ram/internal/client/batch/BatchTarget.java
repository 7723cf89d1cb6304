package com.ibm.ram.internal.client.batch;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.client.RAMAssetValidation;
import com.ibm.ram.client.RAMRelationship;
import com.ibm.ram.client.RAMRelationshipType;
import com.ibm.ram.client.RAMSession;
import com.ibm.ram.common.data.Asset;
import com.ibm.ram.common.data.AssetAttribute;
import com.ibm.ram.common.data.AssetType;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.Forum;
import com.ibm.ram.common.data.Relationship;
import com.ibm.ram.common.data.RelationshipType;
import com.ibm.ram.common.data.SubCategory;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.client.RAMMappings;
import com.ibm.ram.internal.client.util.AssetUtil;
import com.ibm.ram.internal.client.util.BatchTargetModifiedEvent;

/**
 * The repository that a batch update or upload writes to, with the assets it makes there: each
 * source asset added gets a target asset in the target's session, and the communities, asset
 * types, attributes, relationship types, categories and users that the source assets use are
 * listed with the target's object of the same name (none when the target lacks it: the entry is
 * in error, and the mappings mark the name invalid until it is mapped or created).
 */
public class BatchTarget {

	private RAMSession fTargetSession;

	private RAMMappings fMappings = new RAMMappings();

	private final List fListeners = new ArrayList();

	private final AssetContainer fAssets = new AssetContainer();

	private final CommunityContainer fCommunities = new CommunityContainer();

	private final AssetTypesContainer fAssetTypes = new AssetTypesContainer();

	private final RelationshipTypesContainer fRelationshipTypes = new RelationshipTypesContainer();

	private final UserContainer fUsers = new UserContainer();

	private final CategorizationContainer fCategorizations = new CategorizationContainer();

	private final AttributesContainer fAttributes = new AttributesContainer();

	public BatchTarget() {
	}

	public BatchTarget(RAMSession targetSession) {
		fTargetSession = targetSession;
	}

	public RAMSession getTargetSession() {
		return fTargetSession;
	}

	protected void setTargetSession(RAMSession targetSession) {
		fTargetSession = targetSession;
	}

	public RAMMappings getMappings() {
		return fMappings;
	}

	public boolean isFollowRelatedAssets() {
		return fMappings.isFollowRelatedAssets();
	}

	public void setFollowRelatedAssets(boolean follow) {
		fMappings.setFollowRelatedAssets(follow);
	}

	public boolean isFilterOutExistingAssets() {
		return fMappings.isFilterOutExistingAssets();
	}

	public void setFilterOutExistingAssets(boolean filter) {
		fMappings.setFilterOutExistingAssets(filter);
	}

	public void addModifiedListener(BatchTargetModifiedListener listener) {
		if (!fListeners.contains(listener))
			fListeners.add(listener);
	}

	public void removeModifiedListener(BatchTargetModifiedListener listener) {
		fListeners.remove(listener);
	}

	/** Tells the listeners that the assets and what they use changed. */
	protected void fireModified() {
		BatchTargetModifiedEvent event = new BatchTargetModifiedEvent(this);
		event.setAssetsModified(true);
		event.setAssetTypesModified(true);
		event.setAttributesModified(true);
		event.setCategorizationsModified(true);
		event.setCommunitiesModified(true);
		event.setRelationshipTypesModified(true);
		event.setUsersModified(true);
		Object[] listeners = fListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
			((BatchTargetModifiedListener) listeners[i]).handleEvent(event);
	}

	public AssetContainer getAssets() {
		return fAssets;
	}

	public CommunityContainer getCommunities() {
		return fCommunities;
	}

	public AssetTypesContainer getAssetTypes() {
		return fAssetTypes;
	}

	public RelationshipTypesContainer getRelationshipTypes() {
		return fRelationshipTypes;
	}

	public UserContainer getUser() {
		return fUsers;
	}

	public CategorizationContainer getCategorizations() {
		return fCategorizations;
	}

	public AttributesContainer getAttributes() {
		return fAttributes;
	}

	/**
	 * Adds a source asset to the batch: its target asset is the asset of the target's session that
	 * the mappings name for it, else the target's asset of its GUID and version, updated from it,
	 * or a new one made from it; the target asset is validated, and what the source uses is
	 * listed. With the existing assets filtered out, an asset that the target's repository holds
	 * already is left out.
	 * 
	 * @return the batch asset, the one that was added before for the same GUID and version, or
	 *         null when the asset is left out
	 */
	public BatchAsset addAsset(final Asset source, IProgressMonitor monitor) {
		String sourceKey = sessionKey(source);
		BatchAsset ret = (BatchAsset) fAssets.fAssets.get(sourceKey);
		String targetKey = (String) fMappings.getAssetMappings().get(sourceKey);
		if (ret == null && targetKey == null && isFilterOutExistingAssets()
				&& find(new Find() { Object run(String n) { return fTargetSession.getAsset(source.getGUID(), n); } }, source.getVersion()) != null) {
			monitor.done();
			return null;
		}
		if (ret == null) {
			RAMAsset target = null;
			RAMAsset[] modified = targetKey != null ? fTargetSession.getModifiedAssets() : new RAMAsset[0];
			for (int i = 0; target == null && i < modified.length; i++) {
				if (targetKey.equals(sessionKey(modified[i])))
					target = modified[i];
			}
			if (target == null) {
				target = fTargetSession.createAsset(source, source.getGUID(), source.getVersion());
				fMappings.getAssetMappings().put(sourceKey, sessionKey(target));
			}
			ret = new BatchAsset(source, target);
			fAssets.fAssets.put(sourceKey, ret);
			track(source);
			ret.validate();
		}
		monitor.done();
		fireModified();
		return ret;
	}

	/** The asset's GUID and version; a source asset without a GUID yet (a folder's) by its name. */
	private static String sessionKey(Asset asset) {
		return RAMMappings.createSessionKey(asset.getGUID() != null ? asset.getGUID() : asset.getName(), asset.getVersion());
	}

	/** Lists what the source asset uses, each with the target's object of its name. */
	private void track(Asset source) {
		CommunityInformation community = source.getCommunity();
		if (community != null && !fCommunities.fItems.containsKey(community.getName())) {
			BatchCommunity entry = new BatchCommunity(community);
			entry.setTargetCommunity((CommunityInformation) find(new Find() { Object run(String n) { return fTargetSession.getCommunity(n); } }, community.getName()));
			fCommunities.fItems.put(community.getName(), entry);
			fMappings.setCommunityIsInvalid(community.getName(), entry.isInError());
		}
		AssetType type = source.getAssetType();
		if (type != null && !fAssetTypes.fItems.containsKey(type.getName())) {
			BatchAssetType entry = new BatchAssetType(type);
			entry.setTargetAssetType((AssetType) find(new Find() { Object run(String n) { return fTargetSession.getAssetType(n); } }, type.getName()));
			fAssetTypes.fItems.put(type.getName(), entry);
			fMappings.setAssetTypeIsInvalid(type.getName(), entry.isInError());
		}
		AssetAttribute[] attributes = source.getAssetAttributes();
		for (int i = 0; attributes != null && i < attributes.length; i++) {
			String name = attributes[i].getName();
			BatchAttribute entry = fAttributes.getBatchAttribute(name);
			if (entry == null) {
				entry = fAttributes.addAttribute(attributes[i]);
				entry.setTargetAttribute((AssetAttribute) find(new Find() { Object run(String n) { return fTargetSession.getAssetAttribute(n); } }, name));
				fMappings.setAssetAttributeIsInvalid(name, entry.isInError());
			}
			String[] values = attributes[i].getValues();
			for (int j = 0; values != null && j < values.length; j++)
				entry.addValue(values[j]);
		}
		Relationship[] relationships = source.getRelationships();
		for (int i = 0; relationships != null && i < relationships.length; i++) {
			String name = relationships[i].getRelationshipTypeName();
			if (name == null || fRelationshipTypes.fItems.containsKey(name))
				continue;
			RelationshipType relType = relationships[i] instanceof RAMRelationship
					? ((RAMRelationship) relationships[i]).getRelationshipType() : null;
			if (relType == null) {
				relType = new RelationshipType();
				relType.setName(name);
				relType.setDisplayName(name);
			}
			BatchRelationshipType entry = new BatchRelationshipType(relType);
			entry.setTargetRelationshipType((RAMRelationshipType) find(new Find() { Object run(String n) { return fTargetSession.getRelationshipType(n); } }, name));
			BatchRelationshipType reverse = (BatchRelationshipType) fRelationshipTypes.fItems.get(relType.getReverseName());
			if (reverse != null) {
				entry.fReverse = reverse;
				reverse.fReverse = entry;
			}
			fRelationshipTypes.fItems.put(name, entry);
			fMappings.setRelationshipTypeIsInvalid(name, entry.isInError());
		}
		CategorySchema[] schemas = source.getCategorySchemas();
		for (int i = 0; schemas != null && i < schemas.length; i++)
			for (int j = 0; schemas[i].getCategories() != null && j < schemas[i].getCategories().length; j++)
				trackSubCategories(schemas[i].getCategories()[j].getSubCategories());
		UserInformation[] owners = source.getOwners();
		for (int i = 0; owners != null && i < owners.length; i++) {
			if (owners[i].getUid() != null && !fUsers.fItems.containsKey(owners[i].getUid())) {
				BatchUser entry = new BatchUser(owners[i]);
				// the target answers a placeholder for a user it lacks: that one stays in error, to be registered
				UserInformation user = (UserInformation) find(new Find() { Object run(String n) { return fTargetSession.getUser(n); } }, owners[i].getUid());
				entry.setTargetUser(user != null && user.isRegistered() ? user : null);
				fUsers.fItems.put(owners[i].getUid(), entry);
			}
		}
	}

	private void trackSubCategories(SubCategory[] subCategories) {
		for (int i = 0; subCategories != null && i < subCategories.length; i++) {
			SubCategory[] children = subCategories[i].getSubCategories();
			if (children == null || children.length == 0) {
				final String path = subCategories[i].getFullPath();
				if (fCategorizations.getBatchSubCategory(path) == null) {
					BatchSubCategory entry = new BatchSubCategory(subCategories[i]);
					entry.setTargetSubCategory((SubCategory) find(new Find() {
						Object run(String n) { return AssetUtil.fetchSubCategory(fTargetSession, n); } }, path));
					fCategorizations.fItems.put(path, entry);
					fMappings.setCategorizationIsInvalid(path, entry.isInError());
				}
			} else {
				trackSubCategories(children);
			}
		}
	}

	private abstract static class Find {
		abstract Object run(String name);
	}

	/** What the target answers for this name; none when it lacks it or cannot answer. */
	private static Object find(Find find, String name) {
		try {
			return find.run(name);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Clears the batch's assets and what they use, and the mappings of the assets. */
	public void clear() {
		fAssets.clear();
	}

	/** The source of an entry, the target's object mapped to it, and whether it is made new. */
	private abstract static class Entry {
		protected Object fSource;
		protected Object fTarget;
		private boolean fCreate;

		Entry(Object source) {
			fSource = source;
		}

		public boolean isInError() {
			return fTarget == null;
		}

		public boolean isCreate() {
			return fCreate;
		}

		public void setCreate(boolean create) {
			fCreate = create;
		}
	}

	/**
	 * An asset of the batch: the asset of the data source and the asset that the target gets from
	 * it.
	 */
	public static class BatchAsset {

		private final Asset sourceAsset;

		private RAMAsset targetAsset;

		private boolean fSelected;

		private RAMAssetValidation[] fValidation = new RAMAssetValidation[0];

		public BatchAsset(Asset sourceAsset, RAMAsset targetAsset) {
			this.sourceAsset = sourceAsset;
			this.targetAsset = targetAsset;
		}

		public Asset getSourceAsset() {
			return sourceAsset;
		}

		public RAMAsset getTargetAsset() {
			return targetAsset;
		}

		public void setTargetAsset(RAMAsset targetAsset) {
			this.targetAsset = targetAsset;
		}

		public boolean isSelected() {
			return fSelected;
		}

		public void setSelected(boolean selected) {
			fSelected = selected;
		}

		/** Validates the target asset; its problems are then the validation messages. */
		public void validate() {
			fValidation = targetAsset != null ? targetAsset.validate() : new RAMAssetValidation[0];
		}

		public RAMAssetValidation[] getValidationMessages() {
			return fValidation;
		}

		public boolean isInError() {
			return targetAsset == null || fValidation.length > 0;
		}

		public BatchForum[] getForums() {
			Forum[] forums = sourceAsset instanceof RAMAsset ? ((RAMAsset) sourceAsset).getForums() : null;
			BatchForum[] ret = new BatchForum[forums == null ? 0 : forums.length];
			for (int i = 0; i < ret.length; i++)
				ret[i] = new BatchForum(forums[i]);
			return ret;
		}
	}

	public static class BatchForum {
		private final Forum fSourceForum;

		BatchForum(Forum sourceForum) {
			fSourceForum = sourceForum;
		}

		public Forum getSourceForum() {
			return fSourceForum;
		}
	}

	public static class BatchCommunity extends Entry {
		BatchCommunity(CommunityInformation source) {
			super(source);
		}

		public CommunityInformation getSourceCommunity() {
			return (CommunityInformation) fSource;
		}

		public CommunityInformation getTargetCommunity() {
			return (CommunityInformation) fTarget;
		}

		public void setTargetCommunity(CommunityInformation target) {
			fTarget = target;
		}
	}

	public static class BatchAssetType extends Entry {
		BatchAssetType(AssetType source) {
			super(source);
		}

		public AssetType getSourceAssetType() {
			return (AssetType) fSource;
		}

		public AssetType getTargetAssetType() {
			return (AssetType) fTarget;
		}

		public void setTargetAssetType(AssetType target) {
			fTarget = target;
		}
	}

	public static class BatchRelationshipType extends Entry {
		private BatchRelationshipType fReverse;

		BatchRelationshipType(RelationshipType source) {
			super(source);
		}

		public RelationshipType getSourceRelationshipType() {
			return (RelationshipType) fSource;
		}

		public RAMRelationshipType getTargetRelationshipType() {
			return (RAMRelationshipType) fTarget;
		}

		public void setTargetRelationshipType(RAMRelationshipType target) {
			fTarget = target;
		}

		/** The entry of the reverse type, when the batch uses it too. */
		public BatchRelationshipType getReverseType() {
			return fReverse;
		}

		public String getDisplayName() {
			return getSourceRelationshipType().getDisplayName();
		}
	}

	public static class BatchSubCategory extends Entry {
		BatchSubCategory(SubCategory source) {
			super(source);
		}

		public SubCategory getSourceSubCategory() {
			return (SubCategory) fSource;
		}

		public SubCategory getTargetSubCategory() {
			return (SubCategory) fTarget;
		}

		public void setTargetSubCategory(SubCategory target) {
			fTarget = target;
		}
	}

	public static class BatchAttribute extends Entry {
		private final Map fValues = new LinkedHashMap();

		BatchAttribute(AssetAttribute source) {
			super(source);
		}

		public String getName() {
			return getSourceAttribute().getName();
		}

		public AssetAttribute getSourceAttribute() {
			return (AssetAttribute) fSource;
		}

		public AssetAttribute getTargetAttribute() {
			return (AssetAttribute) fTarget;
		}

		public void setTargetAttribute(AssetAttribute target) {
			fTarget = target;
		}

		void addValue(String value) {
			if (!fValues.containsKey(value))
				fValues.put(value, new BatchAttributeValue(this, value));
		}

		public BatchAttributeValue[] getAttributeValues() {
			return (BatchAttributeValue[]) fValues.values().toArray(new BatchAttributeValue[fValues.size()]);
		}
	}

	/** A value of an attribute in the source assets, and the value that the target gets for it. */
	public static class BatchAttributeValue {
		private final BatchAttribute fAttribute;
		private final String fSourceValue;
		private String fTargetValue;

		BatchAttributeValue(BatchAttribute attribute, String sourceValue) {
			fAttribute = attribute;
			fSourceValue = sourceValue;
			fTargetValue = sourceValue;
		}

		public BatchAttribute getAttribute() {
			return fAttribute;
		}

		public String getSourceAttributeValue() {
			return fSourceValue;
		}

		public String getTargetAttributeValue() {
			return fTargetValue;
		}

		public void setTargetAttributeValue(String targetValue) {
			fTargetValue = targetValue;
		}

		public boolean isInError() {
			return fAttribute.isInError();
		}
	}

	public static class BatchUser extends Entry {
		BatchUser(UserInformation source) {
			super(source);
		}

		public UserInformation getSourceUser() {
			return (UserInformation) fSource;
		}

		public UserInformation getTargetUser() {
			return (UserInformation) fTarget;
		}

		public void setTargetUser(UserInformation target) {
			fTarget = target;
		}
	}

	/** The entries of one kind, by name, in the order they came. */
	private static class Container {
		final Map fItems = new LinkedHashMap();

		Object[] items(Object[] array) {
			return fItems.values().toArray(array);
		}

		public boolean isInError() {
			for (Iterator it = fItems.values().iterator(); it.hasNext();)
				if (((Entry) it.next()).isInError())
					return true;
			return false;
		}
	}

	public class AssetContainer {
		final Map fAssets = new LinkedHashMap();

		public BatchAsset[] getAssets() {
			return (BatchAsset[]) fAssets.values().toArray(new BatchAsset[fAssets.size()]);
		}

		public int getAssetCount() {
			return fAssets.size();
		}

		public boolean isInError() {
			BatchAsset[] assets = getAssets();
			for (int i = 0; i < assets.length; i++)
				if (assets[i].isInError())
					return true;
			return false;
		}

		/**
		 * True when two source assets get the same target asset (as two versions given one new
		 * version do): one upload would overwrite the other.
		 */
		public boolean isInConflict() {
			Set targets = new HashSet();
			BatchAsset[] assets = getAssets();
			for (int i = 0; i < assets.length; i++)
				if (assets[i].getTargetAsset() != null && !targets.add(sessionKey(assets[i].getTargetAsset())))
					return true;
			return false;
		}

		/** Drops the assets and what they use. */
		public void clear() {
			fAssets.clear();
			fCommunities.fItems.clear();
			fAssetTypes.fItems.clear();
			fAttributes.fItems.clear();
			fRelationshipTypes.fItems.clear();
			fCategorizations.fItems.clear();
			fUsers.fItems.clear();
		}
	}

	public static class CommunityContainer extends Container {
		public BatchCommunity[] getCommunities() {
			return (BatchCommunity[]) items(new BatchCommunity[0]);
		}

		public int getCommunityCount() {
			return fItems.size();
		}
	}

	public static class AssetTypesContainer extends Container {
		public BatchAssetType[] getAssetTypes() {
			return (BatchAssetType[]) items(new BatchAssetType[0]);
		}

		public int getAssetTypesCount() {
			return fItems.size();
		}
	}

	public static class RelationshipTypesContainer extends Container {
		public BatchRelationshipType[] getRelationshipTypes() {
			return (BatchRelationshipType[]) items(new BatchRelationshipType[0]);
		}

		public int getRelationshipTypesCount() {
			return fItems.size();
		}
	}

	public static class UserContainer extends Container {
		public BatchUser[] getUsers() {
			return (BatchUser[]) items(new BatchUser[0]);
		}

		public int getUserCount() {
			return fItems.size();
		}
	}

	public static class CategorizationContainer extends Container {
		public BatchSubCategory[] getCategorizations() {
			return (BatchSubCategory[]) items(new BatchSubCategory[0]);
		}

		public BatchSubCategory getBatchSubCategory(String fullPath) {
			return (BatchSubCategory) fItems.get(fullPath);
		}

		public int getCategoriesCount() {
			return fItems.size();
		}
	}

	public static class AttributesContainer extends Container {
		public BatchAttribute[] getAttributes() {
			return (BatchAttribute[]) items(new BatchAttribute[0]);
		}

		public BatchAttribute getBatchAttribute(String name) {
			return (BatchAttribute) fItems.get(name);
		}

		public BatchAttribute addAttribute(AssetAttribute attribute) {
			BatchAttribute ret = new BatchAttribute(attribute);
			fItems.put(attribute.getName(), ret);
			return ret;
		}

		public int getAttributesCount() {
			return fItems.size();
		}
	}
}
