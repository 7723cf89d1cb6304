package com.ibm.ram.repository.web.upload;

import com.ibm.faces.component.UIRequest;
import com.ibm.fsearch.InvalidQueryException;
import com.ibm.ram.common.emf.ConstraintGrouping;
import com.ibm.ram.common.emf.ConstraintMatch;
import com.ibm.ram.common.emf.RelationshipConstraint;
import com.ibm.ram.common.emf.RelationshipGrouping;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.RelationshipConstraintValidationError;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * Class to manage the Asset Relationships page of the Submit Asset Wizard
 * 
 */
public class SubmitAssetRelationship extends SubmitAssetPageBase {
	
	private Logger logger = Logger.getLogger(SubmitAssetRelationship.class);

	/**
	 * Key under which search results are stored in the view root attributes.
	 */
	public static final String RESULTS_KEY = "results";
	
	/**
	 * String used for the relationship type if no relationship type is selected in the UI.
	 * 
	 */
	public static final String NO_RELATIONSHIP_TYPE = "";
	
	/**
	 * Table entry for a related asset.
	 * 
	 */
	public class RelatedAssetTableEntry {

		/**
		 * true if this object is selected.
		 */
		private boolean selected = false;
        
		/**
		 * The relationship as a related asset object.
		 */
		private RelatedAsset relatedAsset;
		
        /**
		 * The Display Name of the relationship type
		 */
        private String relationshipDisplayName;
        
        private String type;
        
        private List localRelationshipTypes;
        
		/**
		 * Construct a RelatedAssetTableEntry object from a RelatedAsset object.
		 * @param ra RelatedAsset object
		 * @param rellookup lookup used to find the relationship display name
		 */
		public RelatedAssetTableEntry(RelatedAsset ra, AssetRelationshipManager.AssetRelationTypesLookup rellookup) {
			this.relatedAsset = ra;
			// Falls back to the internal type name when the lookup has no display name for it.
			this.relationshipDisplayName = rellookup.getDisplayNameFromName(ra.getRelationshipType());
			if (this.relationshipDisplayName == null){
			    this.relationshipDisplayName = ra.getRelationshipType(); 
			}
		}

		/**
		 * Return whether the object is selected. This is used to determine whether the object is
		 * selected in the UI.
		 * 
		 * @return whether the object is selected
		 */
		public boolean isSelected() {
			return selected;
		}

		/**
		 * Set whether the object is selected. This is called by the UI layer.
		 * 
		 * @param selected whether the object is selected
		 */
		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		/**
		 * Get the RelatedAsset object
		 * @return RelatedAsset
		 */
		public RelatedAsset getRelatedAsset() {
			return this.relatedAsset;
		}

		/**
		 * Set the RelatedAsset object.
		 * @param ra RelatedAsset object
		 */
		public void setRelatedAsset(RelatedAsset ra) {
			this.relatedAsset = ra;
		}
		
		/**
		 * Get the name of the asset
		 * @return name
		 */
		public String getName() {
			return this.relatedAsset.getName();
		}
		
		/**
		 * Get the asset id
		 * @return asset id
		 */
		public String getAssetId()
		{
			return this.relatedAsset.getAssetId();
		}
		
		/**
		 * Get the asset version
		 * @return asset version.
		 */
		public String getAssetVersion()
		{
			return this.relatedAsset.getAssetVersion();
		}
		
		/**
		 * Get the type of the related asset.
		 * If the asset is not found, it is logged and "" is returned.
		 * @return the asset type.
		 */
		public String getAssetType()
		{
			// The result is cached, including "" after a failed lookup, so the repository is
			// queried at most once per entry.
			if (type == null){
				type="";
				try {
					AssetType aType = AssetManager.getInstance().getAssetType(relatedAsset.getAssetId(), relatedAsset.getAssetVersion(), false);
					if (aType != null){
						type = aType.getName();
					}
				}
				
				catch (IRepositoryAccess.AssetNotFoundException e) {
					logger.info("Unable to find asset with guid="+relatedAsset.getAssetId()+", "+"version="+relatedAsset.getAssetVersion(), e);
				}
			}
			return type;
		}
		
		/**
		 * Get the relationship type from the related asset
		 * @return relationship type
		 */
		public String getRelationshipType() {
			return this.relatedAsset.getRelationshipType();
		}

		/**
		 * Get the relationship Display Name (in the current locale).
		 * @return relationship display name
		 */
		public String getRelationshipDisplayName() {
		
			return this.relationshipDisplayName;
		}
		
		/**
		 * Set the relationship display name for a particular RelatedAssetTableEntry.
		 * @param relationshipDisplayName the relationship display name
		 */
		public void setRelationshipDisplayName(String relationshipDisplayName) {
			this.relationshipDisplayName = relationshipDisplayName;
			// Clears the cached option list so the next getRelationshipTypes call rebuilds it for
			// the new display name.
			localRelationshipTypes=null;
		}
		
		/**
		 *  Gets a list of relationship type names, including this entry's display name.
		 * @return Relationship type list.
		 */
	    public List getRelationshipTypes()
	    {
	    	if (localRelationshipTypes== null){
	    		List allRelationshipTypes = SubmitAssetRelationship.this.getRelationshipTypes();
	    		
	    		Iterator iter = allRelationshipTypes.iterator();
	    		while(iter.hasNext()){
	    			SelectItem rel = (SelectItem) iter.next();
	    			if(relationshipDisplayName.equals(rel.getValue())){
	    				// The page-wide list is shared here rather than copied. A row only gets
	    				// its own copy when its display name is missing from that list.
	    				localRelationshipTypes = allRelationshipTypes;	                    		    
	    				return localRelationshipTypes;
	    			}
	    		}

	    		localRelationshipTypes = new ArrayList(allRelationshipTypes);
	    	    // The shared list always has the "" not-specified item at index 0, so a display
	    	    // name that is not among the known types is inserted right after it. A copy is
	    	    // used so that other rows do not get this extra option.
	    	    localRelationshipTypes.add(1, new SelectItem(relationshipDisplayName));
	    	    
	    	    return localRelationshipTypes;
	    	}
	    	else{
	    		return localRelationshipTypes;
	    	}
	    }
	        
	}
	
	/**
	 * Table entry for a relationship constraint.
	 * 
	 */
	public class ConstraintsTableEntry {

        RelationshipConstraint constraint;
        String relationshipDisplayName;
        private String requiredAssetTypeName;
        
		/**
		 * Construct a ConstraintsTableEntry object from a RelationshipConstraint object.
		 * @param constraint RelationshipConstraint object
		 * @param lookup lookup used to find the relationship display name
		 */
		public ConstraintsTableEntry(RelationshipConstraint constraint, AssetRelationshipManager.AssetRelationTypesLookup lookup) {
			
			this.constraint = constraint;
			// Unlike the related-asset rows, there is no fallback here, so the display name is
			// whatever the lookup returns.
			relationshipDisplayName = lookup.getDisplayNameFromName(getRelationship());
			// The required asset type name is looked up only for a non-empty type; otherwise it
			// stays null.
			if(constraint.getRequiredAssetType() != null && constraint.getRequiredAssetType().length() > 0)
				requiredAssetTypeName = getAssetType(constraint.getRequiredAssetType()).getName();
		}


		public int getCount(){
			return this.constraint.getCount();
		}
		
		public String getCountTypeName(){
			// These are suffixes appended after the count: nothing for an exact count, and a
			// leading space before the other two texts.
			if(constraint.getCountType() == ConstraintMatch.EXACTLY_LITERAL){
				return "";
			}
			else if(constraint.getCountType() == ConstraintMatch.SAME_OR_LESS_LITERAL){
				return " " + WebMessages.getString("submit_wiz_associate_bean_6"); //$NON-NLS-1$
			}
			else{
				return " " + WebMessages.getString("submit_wiz_associate_bean_7"); //$NON-NLS-1$
			}
		}

		public String getRelationship()
		{
			return this.constraint.getRelationship();
		}

		/**
		 * Get the relationship Display Name (in the current locale).
		 * @return relationship display name
		 */
		public String getRelationshipDisplayName() {
		
			return this.relationshipDisplayName;
		}
		public String getRequiredAssetTypeName() {
			
			return requiredAssetTypeName;
		}
	}
	
	/**
	 * Class for rendering a group of related assets with the same relationship type.
	 * 
	 */
	public class RelatedAssetDisplay {

		private String name = null;
		private List assets = new ArrayList();

		/**
		 * Add another asset to the list of assets for this relationship type.
		 * 
		 * @param asset The name of the asset.
		 * @param version The version of the asset.
		 */
		public void addAsset(String asset, String version)
		{
		    // The asset name and version are passed as the two format arguments of the
		    // common_asset_version message.
		    assets.add(MessageFormat.format(WebMessages.getString("common_asset_version"), asset, version)); //$NON-NLS-1$
		}

		/**
		 * Get all assets for this relationship type
		 * 
		 * @return A List of strings.
		 */
		public List getAssets()
		{
		    return assets;
		}
		
		/**
		 * Get the relationship type for this relationship.
		 * 
		 * @return A relationship type string
		 */
		public String getRelationshipDisplayName()
		{
		    return name;
		}

		/**
		 * Sets the relationship display name.
		 * @param displayName 
		 *            The display name for this relationship
		 */
		public void setDisplayName(String displayName)
		{
		    name = displayName;
		}

		/**
		 * Adds the specified related asset to the list.
		 * 
		 * @param ra
		 *            A non-null related asset
		 */
		public void addAsset(RelatedAsset ra)
		{
		    addAsset(ra.getName(), ra.getAssetVersion());
		}
	}

	
	// handler
	private SubmitAssetHandler handler;
	
	private List relatedAssetTableEntries;
	private String searchText;
	private List searchResults;

	private List relationshipTypes;
	private AssetType currentAssetType;
	private List constraintsTableEntries;
	
	private AssetRelationshipManager.AssetRelationTypesLookup relLookup;
	
	private boolean displayErrors;
	
	private AssetType[] repTypes;
	
    /**
	 * Construct the relationships page for the given handler.
	 * @param handler the submit asset handler
	 */
	public SubmitAssetRelationship(SubmitAssetHandler handler) {
		
		// Relationship errors stay hidden until the first Next, Finish or Back.
		displayErrors = false;
		
		this.handler = handler;
	}

	/**
	 * Remove a related asset.
	 * @return null
	 */
    public String doRemoveRelatedAsset(){
        String raId = (String)UIRequest.getParameter("raid");
        String raVersion = (String)UIRequest.getParameter("raver");
        Iterator iter = relatedAssetTableEntries.iterator();
        while(iter.hasNext())
        {
            RelatedAssetTableEntry entry = (RelatedAssetTableEntry)iter.next();
            // Every row with this id and version is removed, from the manifest as well as from the
            // table, not just the first match.
            if(entry.getAssetId().equals(raId) &&  
                entry.getAssetVersion().equals(raVersion))
            {
                handler.getManifestBuilder().removeRelatedAsset(entry.getRelatedAsset());
                iter.remove();
            }
        }
        return null;
    }
    
	/**
	 * Called when the next button is clicked. This method is responsible for handling whatever this page
	 * is supposed to do and moving to the next page.
	 * 
	 * @return The next JSF action to navigate to
	 */
	public String doNextAction()
	{
		// Order matters: relationships are written to the manifest, the page-change reset runs,
		// and then validation sees the updated manifest.
		processPageChanges();
		
		String wizardPage = handler.getHiddenURL();
		// A hidden URL that names some other wizard page wins over plain "next". It is cleared on
		// both paths so it is used only once.
		if(wizardPage!=null&&wizardPage.length()>0 && wizardPage.indexOf("AssetRelationship") == -1){
			handler.setHiddenURL(null);
			return handler.goToPage(wizardPage); 
		}
		
		handler.setHiddenURL(null);
		return "next";
	}

	private void processPageChanges() {
		// write the relationships back to the manifest
		updateRelationships();
		
		if(handler.isPageChanges()){
			// Any change to relationships invalidates the review options and the computed
			// contained assets.
			handler.setReviewOptions(null);
			handler.setPageChanges(false);
			handler.getSubmitAssetFile().resetContainedAssets();
		}
		
		// on the next page, display any relationship errors
		// validate the relationship constraints
		displayErrors = true;
		
		List errors = getRelationshipConstraintsErrors();
		if (!(errors.isEmpty())) {
			// add an overall error message
			handler.getFacesContext().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, WebMessages.getString("submit_wiz_associate_bean_12"), null));
			
			Iterator iter = errors.iterator();
			while(iter.hasNext()){
				// add individual error messages
				handler.getFacesContext().addMessage(null, (FacesMessage) iter.next());
			}
		}
	}
	
	/**
	 * Called when the finish button is clicked. This method is responsible for handling whatever this page
	 * is supposed to do and moving to the next page.
	 * 
	 * @return The next JSF action to navigate to
	 */
	public String doFinishAction()
	{
		processPageChanges();
		
		return handler.doFinishAction();
	}
	
	/**
	 * Update the relationships in the Manifest from the relationships in the UI table
	 */
	private void updateRelationships()
	{
	    Iterator iter = getRelatedAssetTableEntries().iterator();
	    while(iter.hasNext())
	    {
	        RelatedAssetTableEntry entry = (RelatedAssetTableEntry)iter.next();
	        // need to check if the relationship has been removed or a new one added for an asset that is already related
	        // if so, then they add it to the list, which means we end up with two different relationships for
	        // the same asset.
	        // Check this by looping through the related assets in the manifest builder, and looking for that
	        // asset id and version in the manifest.  If present, do nothing; otherwise create a new 
	        // related asset with this id, version and type.
	        boolean exists = false;
	        Iterator iterator = handler.getManifestBuilder().getRelatedAssets().iterator();
	        while(iterator.hasNext()){
	        	RelatedAsset ra = (RelatedAsset) iterator.next();
	        	if(ra.getAssetId().equals(entry.getRelatedAsset().getAssetId()) &&
	                    ra.getAssetVersion().equals(entry.getRelatedAsset().getAssetVersion())){
	        		// The manifest keeps internal type names, so the display name is mapped back
	        		// before comparing. A mismatch means the type was changed in the UI; the stale
	        		// manifest entry is dropped here and recreated below.
	        		if (!ra.getRelationshipType().equals(getRelationshipLookup().getNameFromDisplayName(entry.getRelationshipDisplayName()))){
 	        			// delete the relationship from the manifest.
	        			iterator.remove();
	        		}
	        		else{
	        			exists = true;
	        		}
	        		// Only the first manifest entry with this asset id and version is examined.
	        		break;
	        	}
	        }
	        
	        if(!exists)
	        {
	            // The entry now points at the newly created manifest object, so later removals
	            // through getRelatedAsset target what the manifest actually holds. Setting page
	            // changes makes processPageChanges, which runs this method first, reset the review
	            // options and contained assets.
	            entry.setRelatedAsset( createRelatedAsset(entry.getName(), entry.getRelatedAsset().getAssetId(), entry.getAssetVersion(), entry.getRelationshipDisplayName()));
	            handler.setPageChanges(true);
	        }
	    }	        
	}

	/**
	 * Validate the relationship constraints
	 * @return any validation errors
	 */
	public List getRelationshipConstraintsErrors() {						
		List errors = new ArrayList();
		
		// The missing-type message is added at most once, and only after the first Next, Finish or
		// Back. Constraint validation errors are always collected.
		if(displayErrors){
			Iterator iter = getRelatedAssetTableEntries().iterator();
			while(iter.hasNext()){
				RelatedAssetTableEntry entry = (RelatedAssetTableEntry) iter.next();
				if(entry.getRelationshipType().equals("")){
					// found a relationship with no type
					errors.add( new FacesMessage(FacesMessage.SEVERITY_ERROR, WebMessages.getString("submit_wiz_associate_bean_14"), null));
					break;
				}
			}
		}
		
		RelationshipConstraintValidationError[] relationshipErrors = handler.getValidationManager().validateRelationshipConstraints();

		for(int i=0; i<relationshipErrors.length; i++){
			errors.add(new FacesMessage(FacesMessage.SEVERITY_ERROR, relationshipErrors[i].getErrorMessage(), null));
		}

		return errors;
	}

	/**
	 * @return <code>back</code>
	 */
	public String doBackAction()
	{
		processPageChanges();
	    return "back";
	}
		    	
	/**
	 * Completed when every related asset has a relationship type.
	 */
	public boolean isCompleted()
    {
		// An empty table counts as completed.
		boolean relationshipTypesSet = true;
		Iterator iter = getRelatedAssetTableEntries().iterator();
		while(iter.hasNext()){
			RelatedAssetTableEntry entry = (RelatedAssetTableEntry) iter.next();
			if(entry.getRelationshipType().equals("")){
				relationshipTypesSet = false;
				break;
			}
		}
            
        return relationshipTypesSet;
    }
	
	/**
	 * Enabled if info page is enabled or we are submitting like/updating another asset
	 */
	public boolean isEnabled()
    {
		// The page is enabled in update or submit-like mode even when the info page is disabled.
		return  handler.isUpdateMode() || handler.isSubmitLikeAnotherMode() || handler.getSubmitAssetInfo().isEnabled();
    }
	
			
    /**
     * Creates a RelatedAsset from a given IAssetInformation
     * @param te asset info to use for asset id and version
     * @param relationshipDisplayName relationship display type of the new related asset
     * @return RelatedAsset
     */
    private RelatedAsset createRelatedAsset(IAssetInformation te, String relationshipDisplayName)
    {
        return createRelatedAsset(te.getName(), te.getId(),te.getVersion(), relationshipDisplayName);
    }
	
	/**
	 * Creates a RelatedAsset in the manifest.
	 * 
	 * @param name name of the related asset
	 * @param assetId id of the related asset
	 * @param version version of the related asset
	 * @param relationshipDisplayName relationship display name of the new related asset
	 * @return RelatedAsset
	 */
    private RelatedAsset createRelatedAsset(String name, String assetId, String version, String relationshipDisplayName) {
		return handler.getManifestBuilder().addRelatedAsset(name,assetId,version, getRelationshipLookup().getNameFromDisplayName(relationshipDisplayName));
	}
	
	/**
	 * Return the related assets based on information for the UI
	 * @return List of RelatedAsset objects
	 */
	public List getRelatedAssets() {
		// The list is presized to the table size, and rows keep their table order.
		List results = new ArrayList(getRelatedAssetTableEntries().size());
		Iterator iter = getRelatedAssetTableEntries().iterator();
		while(iter.hasNext()){
			results.add(((RelatedAssetTableEntry)iter.next()).getRelatedAsset());
		}
		return results;
	}
	
	   /**
	    * Returns the currently entered related asset info
	    * @return  currently entered related asset info
	    */
	    public List getRelatedAssetTableEntries()
	    {
	        if(relatedAssetTableEntries == null){
	            relatedAssetTableEntries = new ArrayList();
	        }
	        return relatedAssetTableEntries;
	    }
	
	    /**
	     * Returns a list of RelatedAssetDisplay objects which contain the name of the relationship type and 
	     * the assets to display.  
	     * @return summary information
	     */
	    public List getConfirmedRelationships()
	    {
	        Map relatedAssetMap = new HashMap();
	        List relTypes = new ArrayList();
	        // With no rows, an empty list is returned.
	        if(!getRelatedAssetTableEntries().isEmpty()){
		        Iterator iter = getRelatedAssetTableEntries().iterator();
		        while(iter.hasNext())
		        {
		            RelatedAsset ra =  ((RelatedAssetTableEntry) iter.next()).getRelatedAsset();
		            addRelatedAssetToResultsMap(relatedAssetMap,ra,getRelationshipLookup().getDisplayNameFromName(ra.getRelationshipType()));
		        }
		
		        Iterator iter1 = relatedAssetMap.entrySet().iterator();
		        while(iter1.hasNext())
		        {
		            Map.Entry element = (Map.Entry)iter1.next();
		            RelatedAssetDisplay rad = new RelatedAssetDisplay();
		            // Group order follows HashMap iteration, not sorted order. An empty display
		            // name is shown with the not-specified label.
		            if(!element.getKey().equals("")){
		                rad.setDisplayName((String)element.getKey());
		            }
		            else{
		            	rad.setDisplayName(WebMessages.getString("label_not_specified"));
		            }
		
		            Set relatedAssets = (Set)element.getValue();
		            Iterator iterator = relatedAssets.iterator();
		            while(iterator.hasNext()){
		                RelatedAsset ra1 = (RelatedAsset) iterator.next(); 
		                rad.addAsset(ra1);
		            }
		
		            relTypes.add(rad);
		        }
		        return relTypes;
	        }
	        return relTypes;
	    }
	
	
	/**
	 * Add a relationship to the results map that stores relationship types as the keys
	 * and the related assets as the values.  In the case that an asset is duplicated 
	 * it is only added to the set once.  
	 */
	@SuppressWarnings("unchecked")
    private void addRelatedAssetToResultsMap(Map relatedAssetMap, RelatedAsset relatedAsset, String relationshipType)
    {
        // Assets are grouped in a Set per display name, so an equal RelatedAsset is listed only
        // once in its group.
        if(relatedAssetMap.containsKey(relationshipType)){
            ((Set)relatedAssetMap.get(relationshipType)).add(relatedAsset);
        }
        else{
            Set names = new HashSet();
            names.add(relatedAsset);
            relatedAssetMap.put(relationshipType, names);
        }
    }
	
	/**
	 * Called by the handler to restore this page.
	 * @param asset The asset being reloaded
	 */
	public void rehydrate(IAsset asset)
	{
		// Rows are appended to the existing table, and entries already present stay.
		if(!handler.getManifestBuilder().getRelatedAssets().isEmpty()){
			RelatedAsset ra;
			Iterator iter = handler.getManifestBuilder().getRelatedAssets().iterator(); 
			while(iter.hasNext()){
				ra = (RelatedAsset) iter.next();
				getRelatedAssetTableEntries().add(new RelatedAssetTableEntry(ra, getRelationshipLookup()));
			}
		}
	}
		
	/**
	 * Return the search text
	 * @return search text
	 */
    public String getSearchText(){
        return searchText;
    }
    
    /**
     * Set the search text.
     * @param searchText text to search for.
     */
    public void setSearchText(String searchText){
        this.searchText = searchText;
    }    

    /**
     * Gets all search results. A "searchText" request parameter triggers a new search;
     * otherwise the results are restored from the view.
     * 
     * @return All assets matching search results
     */
    public List getSearchResults()
    {
        // While the request carries a searchText parameter, every call reruns the search, even
        // when the getter is called more than once during the request.
        if(UIRequest.getParameter("searchText") != null){
            setSearchText((String)UIRequest.getParameter("searchText"));
            search();
        }
    	
        // Falls back to the results saved in the view attributes, so they survive postbacks of the
        // same view. The result stays null if nothing was saved yet.
        if(searchResults == null){
        	restoreResults();
        }
        return searchResults;
    }
    
    /** 
     * Search for assets matching the search text and store the results.
     * 
     * @return null
     * 
     */
    public String search()
    {
        try{
        	SearchResults results = 
    		AssetManager.getInstance().searchAssets(handler.getUser(), getSearchText(),false,false);
            
            searchResults = new ArrayList();
            for (int i=0;i<results.getAssets().length;++i){
                IAssetInformation asset = results.getAssets()[i];
                searchResults.add(new RelationshipResult(asset));
            }
            saveResults();
        }
        catch (InvalidQueryException e)
        {
        	// On an invalid query searchResults keeps its earlier value, and only the error
        	// message is added.
        	FacesMessage msg = new FacesMessage();
        	msg.setSummary(WebMessages.getString("submit_wiz_associate_bean_31")); //$NON-NLS-1$
        	msg.setSeverity(FacesMessage.SEVERITY_ERROR);
        	handler.getFacesContext().addMessage(null,msg);
        	SearchResults results = SearchResults.EMPTY_RESULTS;
        }
        return null;
    }
    
    /**
     *  Gets a list of relationship type names.
     * @return Relationship type list.
     */
    public List getRelationshipTypes()
    {
    	if (relationshipTypes == null){
	    	
    		// Also fills relLookup as a side effect, which getRelationshipLookup depends on.
    		relLookup = AssetRelationshipManager.getInstance().getLookupTables();
    	    relationshipTypes = new ArrayList(relLookup.getAssetRelationsCollection());
			
    		// sort the list with the preferred end first
    		Collections.sort(relationshipTypes, new Comparator(){
				
				// locale-specific string comparator
				Collator nlsCollator = Collator.getInstance(handler.getLocale());
				
				public int compare(Object o1, Object o2) {
					
					AssetRelationType at1 = (AssetRelationType) o1;
					AssetRelationType at2 = (AssetRelationType) o2;
					
					// Preferred ends sort before the others. Within each group, display names are
					// ordered by the collator for the handler's locale, which is taken once when
					// the comparator is created.
					if(at1.isPreferredEnd()==at2.isPreferredEnd()){
						// both are preferred or both are not preferred
						// compare locale specific display names
						return nlsCollator.compare(at1.getDisplayName(), at2.getDisplayName());
					}
					else{
						if(at1.isPreferredEnd()){
							return -1;
						}
						else{
							return 1;
						}
					}
				}});
    	    
    	    // create list of SelectItems from the AssetRelationTypes
		    ListIterator iter = relationshipTypes.listIterator();
		    while(iter.hasNext()){
		    	// Each AssetRelationType is replaced in place by a SelectItem holding its display
		    	// name, keeping the sorted order. From here on the list holds only SelectItems.
		    	iter.set(new SelectItem((((AssetRelationType) iter.next()).getDisplayName())));
		    }
		    
    	    // make not specified the first item in the list
			relationshipTypes.add(0, new SelectItem(""));
    	}
	    	    
	    return relationshipTypes;
    }
    
    /**
     * If a RelationshipResult is checked, then add it to the list of "Associated Assets".
     * If it is currently displaying in the "Associated Assets" part of the page then do nothing.
     * @return null
     */
    public String createRelationships()
    {
	    Iterator iter = getSearchResults().iterator();
	    while(iter.hasNext()){
	    	RelationshipResult result = (RelationshipResult) iter.next();
	    	boolean exists = false;
	    	if(result.isSelected()){
	    		// check to see if the added relationship already exists
	    		Iterator iterator = relatedAssetTableEntries.iterator(); 
	    		while(iterator.hasNext()){
	    			RelatedAsset ra = ((RelatedAssetTableEntry) iterator.next()).getRelatedAsset();
	    			// Duplicates are detected by asset id and version only, whatever relationship
	    			// type the existing row has.
	    			if(ra.getAssetId().equals(result.getId()) && ra.getAssetVersion().equals(result.getVersion()))
	    			{
	    				// a relationship with the same asset id and version exists
	    				exists = true;
	    				break;
	    			}
	    		}	    		
	    		if (!exists){
	    			// The new row starts with no relationship type and is written to the manifest
	    			// right away, not at the next page action.
	    			relatedAssetTableEntries.add(new RelatedAssetTableEntry(createRelatedAsset(result.getAssetInformation(),NO_RELATIONSHIP_TYPE), getRelationshipLookup()));
	    			handler.setPageChanges(true);
	    		}
	    	}
	    }
	    // The reset happens immediately and the flag is cleared, so a later processPageChanges
	    // will not repeat it for these additions.
	    if(handler.isPageChanges()){
			handler.setPageChanges(false);				
			handler.setReviewOptions(null);
			handler.getSubmitAssetFile().resetContainedAssets();
		}
	    
	    return null;
    }
        
    /**
     * Save the results to the view map.
     */
    private void saveResults()
    {
    	if(searchResults != null){
    		handler.getFacesContext().getViewRoot().getAttributes().put(RESULTS_KEY, searchResults);
    	}
    }
    
    /**
     * Restore the search results.
     */
    private void restoreResults()
    {
    	searchResults = (List)handler.getFacesContext().getViewRoot().getAttributes().get(RESULTS_KEY);
    }

    /**
     * Class for holding search results.
     * 
     *  
     */
    public class RelationshipResult {

        private IAssetInformation asset;
        private boolean selected;

        public RelationshipResult(IAssetInformation asset){
            this.asset = asset;
        }
        
        /**
         * Get the id of the asset
         * @return asset id.
         */
        public String getId(){
            
            return asset.getId();
        }
            
        /**
         * Get the name of the asset
         * @return asset name.
         */
        public String getName(){
            
            return asset.getName();
        }
        
        /**
         * Get the version of the asset
         * @return asset version.
         */
        public String getVersion(){
            return asset.getVersion();
        }
        
        /**
         * Get the Type of the asset
         * @return asset type.
         */
        public String getTypeStr(){
            return asset.getTypeStr();
        }
        
        /**
         * Get the IAssetInformation for this asset
         * @return IAssetInformation for this asset
         */
        public IAssetInformation getAssetInformation(){
        	return asset;
        }
        
        /**
		 * Return whether the object is selected. This is used to determine whether the object is
		 * selected in the UI.
		 * 
		 * @return whether the object is selected
		 */
		public boolean isSelected() {
			return selected;
		}

		/**
		 * Set whether the object is selected. This is called by the UI layer.
		 * 
		 * @param selected whether the object is selected
		 */
		public void setSelected(boolean selected) {
			this.selected = selected;
		}
    }

    /**
     * Remove the selected assets.
     * 
     */
    public void removeRelatedAssets()
    {
        ManifestBuilder bldr = handler.getManifestBuilder();
        Iterator iter = getRelatedAssetTableEntries().iterator();
        while(iter.hasNext()){
        	RelatedAssetTableEntry tableEntry = (RelatedAssetTableEntry) iter.next();
        	if(tableEntry.isSelected()){
        		bldr.removeRelatedAsset(tableEntry.getRelatedAsset());
        		// Removing through the iterator keeps the table and the manifest in step.
        		iter.remove();
        	}
        }
        // Review options are cleared even when no row was selected; the search is rerun with the
        // current search text.
        handler.setReviewOptions(null);

        // update search results 
        search();        
    }
        
    // Constraints table
    
    /**
     * Get the header for the table.
     * @return String.
     */
    public String getConstraintsHeader(){

    	return MessageFormat.format(WebMessages.getString("submit_wiz_associate_bean_33"), new Object[] {handler.getSubmitAssetInfo().getAssetType().getName()}); //$NON-NLS-1$
    	
    }
    
   /**
     * Return the constraints table entries based on information in the repository 
     * @return List of ConstraintsTableEntry objects
     */
    public List getConstraintsTableEntries() {
    	
       	// dummy assets don't have relationships
    	AssetType assetType = handler.getSubmitAssetInfo().getAssetType();
    	// This is an identity comparison with the handler's dummy type, and it returns the shared
    	// immutable empty list.
    	if(assetType == handler.getDummyAssetType()){
    		return Collections.EMPTY_LIST; 
    	}
    	
    	// The cache is rebuilt when the submitted asset type object differs by reference from the
    	// one it was built for. The null check covers the first call, when currentAssetType is
    	// still null.
    	if(this.constraintsTableEntries == null || hasAssetTypeChanged(assetType)){
    		
    		constraintsTableEntries = new ArrayList();
    		currentAssetType = assetType;
    		    		
    		List groupings = assetType.getGroupings();
    		Iterator iter = groupings.iterator();
    		while(iter.hasNext()){
    			ConstraintGrouping cg = (ConstraintGrouping) iter.next();
    			if (cg instanceof RelationshipGrouping){
       				List relationshipConstraints = ((RelationshipGrouping) cg).getConstraints();
       				Iterator iterator = relationshipConstraints.iterator();
    				while(iterator.hasNext()){
    					constraintsTableEntries.add(new ConstraintsTableEntry((RelationshipConstraint) iterator.next(), getRelationshipLookup()));
    				}
    				// Only the first RelationshipGrouping of the asset type contributes
    				// constraints.
    				break;
    			}
    		}
    	}
    	
        return constraintsTableEntries;
    }
    
    private boolean hasAssetTypeChanged(AssetType assetType){
    	if(currentAssetType != null && assetType != currentAssetType){
    		return true;
    	}
		return false;
	}

    /*  pre-load the relationships if they haven't been loaded.     */
    private AssetRelationshipManager.AssetRelationTypesLookup getRelationshipLookup(){
    	// relLookup is only assigned inside getRelationshipTypes, so that method is called just
    	// for its side effect.
    	if (relLookup == null)
    		getRelationshipTypes();
    	
    	return relLookup;
    }

	public boolean isDisplayErrors() {
		return displayErrors;
	}
	
	private AssetType getAssetType(String typeURI){
		if(repTypes == null){
			List types = AssetTypeManager.getInstance().getAssetTypes();
			repTypes = (AssetType[]) types.toArray(new AssetType[types.size()]);
		}
		for(int i=0; i<repTypes.length; i++){
			// This is a suffix match, so the first repository type whose URI ends with the given
			// string is returned, or null if none does. The type list is loaded once and kept for
			// the life of this page object.
			if(repTypes[i].getURI().endsWith(typeURI)){
				return repTypes[i];
			}
		}
		return null;
	}
	
	public String goToAssetConfirmPage(){
		handler.setHiddenURL(null);
		// The hidden URL is cleared first, so doNextAction returns "next" and that result is
		// discarded. The call is made only for its manifest update and validation messages.
		doNextAction();
		return handler.goToAssetConfirmPage();
	}

}
