/*
 * Backs the asset-information step of the submit wizard: name, version, descriptions, community,
 * asset type, tags, effort metrics and custom attributes. Most values are read from and written to
 * the handler's manifest builder, while this object caches the sorted select lists and the current
 * selections. When there is more than one choice, the community and type lists start with the
 * handler's placeholder entry, and the two validators reject that placeholder. Changing the
 * community rebuilds the type list and checks the chosen type against it, and the custom-attribute
 * entries are rebuilt whenever the chosen type instance changes. Setters that change input raise
 * the handler's page-changes flag, which doNextAction consumes.
 */
package com.ibm.ram.repository.web.upload;

import com.ibm.faces.context.AjaxFacesContext;
import com.ibm.ram.common.util.CustomAttibuteValidationError;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.ManifestBuilder.CustomAttributeUpdate;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.AssetTag;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.faces.validator.ValidatorException;

/**
 * The fields below cache select lists, selections and page flags; the asset's own values live in
 * the handler's manifest builder.
 */
public class SubmitAssetInfo extends SubmitAssetPageBase {

	/**
	 * Wraps one custom attribute update from the manifest builder for display. It adds a cached
	 * option list and an error message that the outer isValidCustomAttributes writes directly.
	 */
	public class CustomAttributeEntry {
		
		private String errorMessage;
		private CustomAttributeUpdate customAttribute;
		/**
		 * Built on the first call to getValidAttributeValues and kept for the life of this entry.
		 */
		private List valueItems;
		
		public CustomAttributeEntry(CustomAttributeUpdate customAttribute) {
			this.customAttribute = customAttribute; 
		}
		
		public String getName() {
			return customAttribute.getName();
		}
		
		public String getDescription() {
			return customAttribute.getDescription();
		}
		
		public String getURIString() {
			return customAttribute.getURIString();
		}
		
		public boolean isRequired() {
			return customAttribute.isRequired();
		}
		
		/**
		 * For a restricted attribute, shows the name of the first chosen restricted value. If none
		 * is chosen, it falls back to the free-text value.
		 */
		public String getAttributeValue() {
			if (customAttribute.isRestrictedValues()) {
				NodeDescriptor desc = getRestrictedAttributeValue();
				if (desc != null)
					return desc.getName();
			}
			
			return customAttribute.getAttributeValue();
		}
		
		public NodeDescriptor getRestrictedAttributeValue() {
			NodeDescriptor[] descs = customAttribute.getRestrictedAttributeValues();
			if (descs != null && descs.length > 0)
				return descs[0];
	
			return null;
		}
		
		/**
		 * Each option's value is the NodeDescriptor itself and its label is the descriptor's name,
		 * so a selection comes back to setRestrictedAttributeValue as a descriptor.
		 */
		public List getValidAttributeValues() {
			if (valueItems == null) {
				NodeDescriptor[] valueDescriptors = customAttribute.getValidAttributeValues();
				valueItems = new ArrayList();
				for (int i=0; i<valueDescriptors.length; i++) {
					valueItems.add(new SelectItem(valueDescriptors[i], 
															valueDescriptors[i].getName()));
				}
			
			}
			return valueItems;
		}
		
		public boolean isRestrictedValues() {
			return customAttribute.isRestrictedValues();
		}
		
		/**
		 * Both setters raise the page-changes flag so that doNextAction later clears the handler's
		 * review options.
		 */
		public void setAttributeValue(String value) {
			handler.setPageChanges(true);
			customAttribute.setAttributeValue(value);
		}
		
		/**
		 * Replaces any earlier restricted values with a one-element array holding the chosen
		 * value.
		 */
		public void setRestrictedAttributeValue(NodeDescriptor value) {
			handler.setPageChanges(true);
			customAttribute.setAttributeValues(new NodeDescriptor[]{value});
		}
	
		public String getErrorMessage() {
			return errorMessage;
		}
			
	}
	
	private SubmitAssetHandler handler;
	/**
	 * Stays false until the first doNextAction, so required-field messages are not shown before
	 * the user tries to move on.
	 */
	private boolean displayErrors = false;
	/**
	 * Prompt text shown in an empty tags field. setTags turns it back into an empty string.
	 */
	private static final String DEFAULT_TAGS = WebMessages.getString("submit_wiz_describe_enterTags");
	private String tags;
	private ResourceGroup group;
	private List groups;
	private AssetType assetType;
	private List assetTypes;
	/**
	 * Last user seen by getCurrentUser. When it differs from the handler's user, the cached group
	 * list is dropped.
	 */
	private IUser user;
	private List customAttributes;	
	/**
	 * Asset type instance that the customAttributes list was built for. It is compared by
	 * identity.
	 */
	private AssetType currentAssetType;
	
	/**
	 * Set on the first forward move. isEnabled also reads it.
	 */
	private boolean visited = false;
	
	public SubmitAssetInfo(SubmitAssetHandler handler) {
		this.handler = handler;
	
	}
	
	/**
	 * Runs when the user leaves the page forward. It returns a navigation outcome: either the page
	 * named by the handler's hidden URL or "next".
	 */
	public String doNextAction() {
		if(!visited){
			visited = true;
			// On the first forward move only, the confirm and relationship pages are fetched from
			// the handler.
			handler.getSubmitAssetConfirm();
			handler.getSubmitAssetRelationship();
		}
		
		// Any edit on this page clears the handler's review options and resets the flag, so the
		// next move does not clear them again.
		if (handler.isPageChanges()) {
			handler.setReviewOptions(null);
			handler.setPageChanges(false);
		}
		
		// make sure the fields are populated correctly before moving on
		isValidCustomAttributes();
		// The validation result is ignored; the call fills each entry's error message, and
		// displayErrors then lets the page show those messages.
		displayErrors = true;
		
		String wizardPage = handler.getHiddenURL();
		
		// A hidden URL naming another page wins. One that is empty or contains "AssetInfo" falls
		// through to "next". The URL is cleared in both branches so it is not reused on a later
		// move.
		if (wizardPage != null && wizardPage.length() > 0 && wizardPage.indexOf("AssetInfo") == -1) {
			handler.setHiddenURL(null);
			return handler.goToPage(wizardPage);	
		}
		else {
			handler.setHiddenURL(null);
			return "next";
		}
	}
	
	/**
	 * The hidden URL is cleared first so that doNextAction cannot redirect. Its outcome is
	 * discarded in favour of the confirm page.
	 */
	public String goToAssetConfirmPage(){
		handler.setHiddenURL(null);
		doNextAction();
		return handler.goToAssetConfirmPage();
	}
	
	/**
	 * The name, version and description accessors read and write the manifest builder directly,
	 * with no caching here.
	 */
	public String getAssetName() {
		return handler.getManifestBuilder().getName();
	}
	
	public void setAssetName(String assetName){
		handler.getManifestBuilder().setName(assetName);
	}
	
	public String getAssetVersion(){
		return handler.getManifestBuilder().getVersion();
	}
	
	public void setAssetVersion(String assetVersion){
		handler.getManifestBuilder().setVersion(assetVersion);
	}
	
	public String getShortDescription(){
		return handler.getManifestBuilder().getShortDescription();
	}
	
	public void setShortDescription(String shortDescription){
		handler.getManifestBuilder().setShortDescription(shortDescription);
	}
	public String getDescription(){
		return handler.getManifestBuilder().getDescription();
	}
	
	public void setDescription(String description){
		handler.getManifestBuilder().setDescription(description);
	}
	
	/**
	 * Compared by identity, so any new user object from the handler invalidates the cached groups.
	 */
	public IUser getCurrentUser() {
		IUser loginUser = handler.getUser();
		if (loginUser != user) {
			groups = null;
			user = loginUser;
		}
		return user;
	}
	
	/**
	 * Builds the community list once per user and keeps it cached until getCurrentUser detects a
	 * different user.
	 */
	public List getGroups() {
		IUser user = getCurrentUser();
		if (groups == null) {
			groups = new ArrayList();
			// A new submission offers every group the user may submit to. In update mode only the
			// asset's current group is offered, and only if the user can update the asset;
			// otherwise the list stays empty.
			if (!handler.isUpdateMode()) {								
					ResourceGroup[] submitGroups = AssetManager.getInstance().getSubmitGroups(user);
					for (int i = 0; i < submitGroups.length; i++) {
						groups.add(new SelectItem(submitGroups[i], submitGroups[i].getName()));
					}
			} else if (AssetManager.getInstance().canUpdate(user, handler.getAssetForUpdate())) {
				ResourceGroup rg = handler.getAssetForUpdate().getGroup();
				groups.add(new SelectItem(rg, rg.getName()));
			}
			
			// Sorts by label with a Collator for the handler's locale, which is created once per
			// sort.
			Collections.sort(groups, new Comparator() {
				Collator c;
				{
					c = Collator.getInstance(handler.getLocale());
				}
				public int compare(Object o1, Object o2) {
					SelectItem e1 = (SelectItem)o1;
					SelectItem e2 = (SelectItem)o2;
					return c.compare(e1.getLabel(), e2.getLabel());
				}
				
			});
			// The placeholder is added after sorting so it stays first. With groups B and A, the
			// list becomes [placeholder, A, B]. With a single group, no placeholder is added.
			if (groups.size() > 1) {
				ResourceGroup newGroup = handler.getDummyResourceGroup();
				groups.add(0, new SelectItem(newGroup, newGroup.getName()));
			}
		}	
		return groups;
	}
	
	public void setGroups(List l) {
		// the group list is always computed in getGroups(), so the value is ignored
	}
	
	/**
	 * Defaults to the first list entry. With two or more groups, that entry is the placeholder, so
	 * isValidInput fails until the user picks a real group.
	 */
	public ResourceGroup getGroup() {
		if (group == null) {
			List memberGroups = getGroups();
			if (memberGroups.size() > 0) {
				group = (ResourceGroup)((SelectItem)memberGroups.get(0)).getValue();
			}
		}
		return group;
	}
	
	/**
	 * Uses an identity compare. A new group rebuilds the type list at once, so the chosen type is
	 * checked against the new community's types.
	 */
	public void setGroup(ResourceGroup group) {
		if (this.group != group) {
			handler.setPageChanges(true);
			this.group = group;
			assetTypes = null;
			getAssetTypes();
		}
	}
	
	/**
	 * Builds the type select list once until setGroup or setAssetTypes resets it.
	 */
	public List getAssetTypes() {
		if (assetTypes == null) {
			// a chosen community offers its types: the restricted ones only where the community has them
			boolean communityChosen = getGroup() != null && getGroup() != handler.getDummyResourceGroup();
			List types = communityChosen ? AssetTypeManager.getInstance().getAssetTypes(getGroup()) : AssetTypeManager.getInstance().getAssetTypes();
			
			if (communityChosen) {
				IInternalUser intUser = (IInternalUser)handler.getUser();				
				String[] typesForThisUser = intUser.getValidTypesForCreate(getGroup());
				// Keeps only the community's types whose URI is in the user's allowed list. If
				// none match, the result is an empty list rather than the full set.
				if (typesForThisUser != null && typesForThisUser.length > 0) {
					assetTypes = new ArrayList(typesForThisUser.length);					
					Iterator iter = types.iterator();
					while (iter.hasNext()) {
						AssetType type = (AssetType)iter.next();
						for (int i = 0; i < typesForThisUser.length; i++) {
							if (typesForThisUser[i].equals(type.getURI())) {
								assetTypes.add(new SelectItem(type, type.getName()));
							}
						}
					}
				}
			}
			
			// Reached with no group, the placeholder group, or a null or empty allowed list: every
			// type (of the community, once one is chosen) is offered.
			if (assetTypes == null && !types.isEmpty()) {
				assetTypes = new ArrayList(types.size());
				Iterator iter = types.iterator();
				while (iter.hasNext()) {
					AssetType type = (AssetType)iter.next();
					assetTypes.add(new SelectItem(type, type.getName()));
				}				
			}
			
			if (assetTypes != null) {
				Collections.sort(assetTypes, new Comparator() {
					Collator c;
					{
						c = Collator.getInstance(handler.getLocale());
					}
					public int compare(Object o1, Object o2) {
						SelectItem e1 = (SelectItem)o1;
						SelectItem e2 = (SelectItem)o2;
						return c.compare(e1.getLabel(), e2.getLabel());
					}
				});					
			}
			else {
				// With no types at all, the list is the shared immutable empty list; its size of 0
				// means the placeholder step does not add to it.
				assetTypes = Collections.EMPTY_LIST;
			}
			
		// As with groups, the placeholder type is added first only when there are at least two
		// real choices.
		if (assetTypes.size() > 1) {
			AssetType newType = handler.getDummyAssetType();
			assetTypes.add(0, new SelectItem(newType, newType.getName()));
		}
		
			// A real chosen type is matched by URI against the rebuilt list. It becomes the list's
			// own instance, or null if the new list lacks it. The builder's type URI is then
			// updated to match.
			if (assetType != null &&  assetType != handler.getDummyAssetType()) {
				// check if our assetType still exists
				if (assetTypes != null) {
					boolean assetTypeFound = false;
					AssetType type = null;
					Iterator iter = assetTypes.iterator();
					while (iter.hasNext() && !assetTypeFound) {
						type = (AssetType)((SelectItem)iter.next()).getValue();
						
						if (Utilities.objectsEqual(type.getURI(), assetType.getURI())) {
							assetTypeFound = true;
						}
					}
					
					if (assetTypeFound) {
						assetType = type;
					}
					else {
						assetType = null;
					}
				}
				
				String typeURI = null;
				if (assetType != null && assetType != handler.getDummyAssetType()) {
					typeURI = getAssetType().getURI();
				}
				handler.getManifestBuilder().setAssetTypeLocalized(typeURI);
			}       
		}
		return assetTypes;
	}
	
	/**
	 * Marks the page changed and replaces the cache. Passing null forces a rebuild on the next
	 * getAssetTypes.
	 */
	public void setAssetTypes(List assetTypes) {
		handler.setPageChanges(true);
		this.assetTypes = assetTypes;
	}
	
	/**
	 * Defaults to the first list entry, which is the placeholder when there are two or more types.
	 * In that case setAssetTypeURI stores a null URI.
	 */
	public AssetType getAssetType() {
		if (assetType == null) {
			List assetTypes = getAssetTypes();
			if (assetTypes.size() > 0) {
				assetType = (AssetType)((SelectItem)assetTypes.get(0)).getValue();
				
				setAssetTypeURI(assetType);
			}
		}
		return assetType;
	}
	

	
	/**
	 * Reads the URI back through getAssetType(), so callers assign the field before calling this
	 * method. The placeholder or null stores a null URI in the builder.
	 */
	private void setAssetTypeURI(AssetType assetType){
		String typeURI = null;
		if (assetType != null && assetType != handler.getDummyAssetType()) {
			typeURI = getAssetType().getURI();
		}
		handler.getManifestBuilder().setAssetTypeLocalized(typeURI);
	}
	
	/**
	 * Choosing the same non-null instance again does nothing. Null always passes through, clears
	 * the type and sets a null URI.
	 */
	public void setAssetType(AssetType assetType) {
		if(assetType != null) {
			if (this.assetType != null) {
				if (this.assetType == assetType) {
					// if they are the same don't bother setting, instead return
					return;					
				}
			}
		}

		handler.setPageChanges(true);
		this.assetType = assetType;
		
		setAssetTypeURI(assetType);
	}

	/**
	 * True only when both the basic fields and the custom attributes pass.
	 */
	public boolean isCompleted() {
		return (isValidInput() && isValidCustomAttributes());
	}
	
	/**
	 * The page can be reached directly in update or submit-like-another mode; otherwise only after
	 * a forward move from it.
	 */
	public boolean isEnabled() {
		return handler.isUpdateMode() || handler.isSubmitLikeAnotherMode() ||visited;
	}
	
	public void validateResourceGroup( FacesContext facesContext,
										UIComponent component,
										Object value )
								 throws ValidatorException {

		// Ajax partial requests skip this check, so picking the placeholder during a partial
		// refresh raises no message.
		if(facesContext instanceof AjaxFacesContext) return;
		if (value instanceof ResourceGroup && value == handler.getDummyResourceGroup()) {
			FacesMessage facesMsg = new FacesMessage( FacesMessage.SEVERITY_ERROR, WebMessages.getString("submit_wiz_select"), WebMessages.getString("submit_wiz_select") );
			throw new ValidatorException(facesMsg);
		}
	}
	
	/**
	 * Unlike the group validator, this one also runs for Ajax requests.
	 */
	public void validateAssetType( FacesContext facesContext,
			 UIComponent component,
			 Object value )
			throws ValidatorException {
		if (value instanceof AssetType && value == handler.getDummyAssetType()) {
			FacesMessage facesMsg = new FacesMessage( FacesMessage.SEVERITY_ERROR, WebMessages.getString("submit_wiz_select"), WebMessages.getString("submit_wiz_select") );
			throw new ValidatorException(facesMsg);
		}
	}
	
	/**
	 * Prefills the page from an existing asset according to the handler's mode, then selects the
	 * matching type and group and rebuilds the tag string.
	 */
	public void rehydrate(IAsset asset) {
		if (handler.isSubmitLikeAnotherMode()) {
			handler.getManifestBuilder().setName(MessageFormat.format(WebMessages.getString("submit_wiz_describe_bean_7"), asset.getName()));
			String serverPath = ConfigurationManager.getInstance().getProperty("ram.serverPath");
			StringBuffer linkBuff = new StringBuffer(serverPath);
			CoreUtilities.createAssetDetailsLink(asset, linkBuff);
			handler.getManifestBuilder().setDescription(MessageFormat.format(WebMessages.getString("submit_wiz_describe_bean_8"), linkBuff.toString(), asset.getName(), asset.getDescription()));
		}
		
		if (handler.isCreateNewVersionMode()) {
			handler.getManifestBuilder().setVersion(MessageFormat.format(WebMessages.getString("submit_wiz_version_change_input"), asset.getVersion()));
		}
		
		// The type is selected before the group. setGroup then rebuilds the type list and rechecks
		// this type by URI, keeping it only if the asset's community offers it.
		if (asset.getType() != null) {
			AssetType at = asset.getType();
			List types = getAssetTypes();
			Iterator iter = types.iterator();
			while (iter.hasNext()) {
				AssetType itemAssetType = (AssetType)((javax.faces.model.SelectItem)iter.next()).getValue();
				if (at.getId() == itemAssetType.getId()) {
					setAssetType(itemAssetType);
					break;
				}
			}
		}
		
		if (asset.getGroup() != null) {
			ResourceGroup rg = asset.getGroup();
			List types = getGroups();
			Iterator iter = types.iterator();
			while (iter.hasNext()) {
				ResourceGroup itemResourcGroup = (ResourceGroup)((javax.faces.model.SelectItem)iter.next()).getValue();
				if (rg.getId() == itemResourcGroup.getId()) {
					setGroup(itemResourcGroup);
					break;
				}
			}
		}
		
		// Labels that contain a space are quoted and all labels are joined with single spaces. For
		// example, tags "java" and "web service" become java "web service".
		StringBuffer tagBuffer = new StringBuffer();
		AssetTag[] tagsForUpdate = handler.getTagsForUpdate();
		for (int i=0; i<tagsForUpdate.length; i++) {
			if (tagsForUpdate[i].getLabel().indexOf(" ") > -1) {
				tagBuffer.append("\"");
				tagBuffer.append(tagsForUpdate[i].getLabel());
				tagBuffer.append("\"");
			}
			else {
				tagBuffer.append(tagsForUpdate[i].getLabel());
			}
			if (i < tagsForUpdate.length - 1) {
				tagBuffer.append(" ");
			}
		}
		tags = tagBuffer.toString();
	}
	
	public String getTags() {
		return tags;
	}
	
	/**
	 * Submitting the unchanged prompt text stores an empty string.
	 */
	public void setTags(String tags) {
		if (!tags.equals(DEFAULT_TAGS)) this.tags = tags;
		else this.tags = "";
	}
	
	public String getDefaultTags(){
		return SubmitAssetInfo.DEFAULT_TAGS;
	}
	
	/**
	 * Each option's value is the raw scale key that is stored in the builder, and its label is the
	 * localized text. "person hours" comes first and serves as the default scale.
	 */
	public List getTimeScaleList() {
		List list = new ArrayList();
		list.add(new SelectItem("person hours", CoreMessages.getString(ManifestBuilder.getNLSKey("person hours"))));
		list.add(new SelectItem("person days", CoreMessages.getString(ManifestBuilder.getNLSKey("person days"))));
		list.add(new SelectItem("person months", CoreMessages.getString(ManifestBuilder.getNLSKey("person months"))));
		list.add(new SelectItem("person years", CoreMessages.getString(ManifestBuilder.getNLSKey("person years"))));
		
		return list;
	}
	
	/**
	 * Formats the stored amount with its localized scale. When nothing is stored, it returns the
	 * "not provided" text.
	 */
	public String getConfirmCreationTime(){
		String[] ct = handler.getManifestBuilder().getCreationTime();
		String creationTime;
		if(ct!=null){
			creationTime = MessageFormat.format(CoreMessages.getString("metric.time"), ct[0], CoreMessages.getString(ManifestBuilder.getNLSKey(ct[1])));
		}
		else{
			creationTime = CoreMessages.getString("metric.not.provided");
		}
		return creationTime;
	}
	
	/**
	 * The metric is stored as a pair: index 0 is the amount string and index 1 is the scale key.
	 * With nothing stored, the scale is "person hours".
	 */
	public String getCreationTimeScale() {
		
		String[] cTime = handler.getManifestBuilder().getCreationTime();
		return cTime!=null? cTime[1] : (String)((SelectItem)getTimeScaleList().get(0)).getValue();
	}
	
	/**
	 * Rewrites the whole pair and keeps the current amount, or uses "" if none is set.
	 */
	public void setCreationTimeScale(String creationTimeScale) {
		handler.getManifestBuilder().setCreationTime(new String[]{getCreationTime()==null?"":getCreationTime().toString(),creationTimeScale});
	}
	
	public String getConfirmUsageTime(){
		String[] ut = handler.getManifestBuilder().getUsageTime();
		String usageTime;
		if(ut!=null){
			usageTime = MessageFormat.format(CoreMessages.getString("metric.time"), ut[0], CoreMessages.getString(ManifestBuilder.getNLSKey(ut[1])));
		}
		else{
			usageTime = CoreMessages.getString("metric.not.provided");
		}
		return usageTime;
	}
	
	public String getUsageTimeScale() {
		String[] uTime = handler.getManifestBuilder().getUsageTime();
		return uTime!=null? uTime[1] : (String)((SelectItem)getTimeScaleList().get(0)).getValue();
	}
	
	public void setUsageTimeScale(String usageTimeScale) {
		handler.getManifestBuilder().setUsageTime( new String[]{getUsageTime()==null?"":getUsageTime().toString(),usageTimeScale});
	}
	
	/**
	 * Parses the stored amount for the input field. It returns null when no pair is stored.
	 */
	public Double getCreationTime() {
		String[] cTime = handler.getManifestBuilder().getCreationTime();
		return cTime!=null&&cTime[0]!=""? Double.valueOf(cTime[0]) : null;
	}
	
	/**
	 * Keeps the current scale. With nothing stored, setCreationTime(2.5) writes ["2.5", "person
	 * hours"].
	 */
	public void setCreationTime(Double creationTime) {
		handler.getManifestBuilder().setCreationTime(new String[]{creationTime==null?"":creationTime.toString(), getCreationTimeScale()} );
	}
	
	public Double getUsageTime() {
		String[] uTime = handler.getManifestBuilder().getUsageTime();
		return uTime!=null&&uTime[0]!=""? Double.valueOf(uTime[0]) : null;
	}
	
	public void setUsageTime(Double usageTime) {
		handler.getManifestBuilder().setUsageTime(new String[]{usageTime==null?"":usageTime.toString(),getUsageTimeScale()});
	}
	
	/**
	 * Identity check. A type chosen after a build made with no type counts as a change.
	 */
	private boolean hasAssetTypeChanged(AssetType assetType) {
		if (assetType != currentAssetType) {
			return true;
		}
		return false;
	}
	
	/**
	 * Rebuilt whenever the chosen type instance differs from the one last used. Rebuilding wraps
	 * each value of the builder's attribute map and drops earlier error messages.
	 */
	public List getCustomAttributes() {		
		if (customAttributes == null || hasAssetTypeChanged(assetType)) {
			customAttributes = new ArrayList();
			currentAssetType = assetType;
			
			Map bldrAttributes = handler.getManifestBuilder().getCustomAttributes();
								
			Iterator iter = bldrAttributes.values().iterator();
			while (iter.hasNext()) {
				customAttributes.add(new CustomAttributeEntry((CustomAttributeUpdate)iter.next()));
			}
		}
		
		return customAttributes;
	}
	
	
	/**
	 * Returns true only when the validation manager reports no errors. An error whose URI matches
	 * no entry still makes the result false.
	 */
	private boolean isValidCustomAttributes() {	
		CustomAttibuteValidationError[] errors = handler.getValidationManager().validateCustomAttributes();
		
		List attributes = getCustomAttributes();
		Iterator iter = attributes.iterator();
		while (iter.hasNext()) {
			CustomAttributeEntry cae = (CustomAttributeEntry)iter.next();
			// Old messages are cleared first, so an attribute fixed since the last check loses its
			// message.
			if (cae.errorMessage != null) cae.errorMessage = null;
			
			for (int i=0; i<errors.length; i++) {
				if (errors[i].getURIString().equals(cae.getURIString())) {
					cae.errorMessage = WebMessages.getString("common_required");
					break;
				}
			}			
		}
			
		if (errors.length == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Checks in order: a non-blank name, a group other than the placeholder, a valid version, a
	 * non-blank short description and a type other than the placeholder. getGroup and getAssetType
	 * may build their lists as a side effect.
	 */
	private boolean isValidInput(){
		if(getAssetName() == null || getAssetName().trim().length() == 0 ) {
			return false;
		} else {
			if(getGroup() == this.handler.getDummyResourceGroup()) {
				return false;
			}else if(!this.isValidVersion()){
					return false;
			}else {
				if(getShortDescription() == null || getShortDescription().trim().length() == 0 ) {
					return false;
				} else {
					if (getAssetType() == handler.getDummyAssetType()) {
						return false;
					}
				}
			}
		}
		
		return true;
	}
	
	public boolean isDisplayErrors() {
		return displayErrors;
	}
	
	/**
	 * The version must be non-blank. When creating a new version it must also differ from the
	 * updated asset's version: "1.0" against "1.0" fails, while "1.1" passes.
	 */
	public boolean isValidVersion() {
		return  getAssetVersion() != null && getAssetVersion().trim().length() != 0
		&& (!handler.isCreateNewVersionMode() || !getAssetVersion().equals(handler.assetForUpdate.getVersion()));
	}
}
