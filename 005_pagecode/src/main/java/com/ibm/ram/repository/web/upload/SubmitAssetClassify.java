/*
 * Backs a submit-wizard page on which an asset is placed into categories taken from classification
 * schemas. getSchemaTableEntries builds a tree of view rows and caches it per asset type: one
 * SchemaTableEntry per schema, one NodeTableEntry per top-level node of that schema, and one
 * DescriptorTableEntry per depth level, each holding drop-down choices. On later calls,
 * repopulateSelectedNodeDescriptors refills the lower levels from the user's picks.
 * addNodeToResults and removeNodeFromResults keep a nested map of chosen node paths and mirror
 * each change into the handler's ManifestBuilder. Shared sentinel descriptors mark levels with no
 * real pick, and the handler's page-changes flag tells doNextAction to clear the review step.
 */
package com.ibm.ram.repository.web.upload;

import com.ibm.ram.common.emf.CategoryGrouping;
import com.ibm.ram.common.emf.ConstraintGrouping;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Classification;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.DescriptorGroup;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.ClassificationSchemaManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.web.RAMmessageException;
import com.ibm.ram.repository.web.bundles.WebMessages;
import com.ibm.ram.repository.web.jsf.components.WebCategorySchema;

import java.io.FileNotFoundException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class SubmitAssetClassify extends SubmitAssetPageBase {

	static final String DUMMY_NODE_POPULATED_MULTI_NAMES = WebMessages.getString("submit_wiz_categorize_many");
	static final String DUMMY_NODE_POPULATED_SINGLE_NAME = WebMessages.getString("submit_wiz_categorize_oneOnly");
	static final String DUMMY_NODE_UNPOPULATED_NAME = "";
	
	/**
	 * Three shared sentinel descriptors that are never real schema nodes. One of the two populated
	 * ones heads each level that has choices, chosen by whether the parent node is exclusive. The
	 * unpopulated one fills levels with nothing to choose. isDummyDescriptor recognises them by
	 * identity, so these instances must not be replaced or copied.
	 */
	static NodeDescriptor dummyPopulatedMultiNodeDescriptor = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
	static NodeDescriptor dummyPopulatedSingleNodeDescriptor;
	static NodeDescriptor dummyUnPopulatedNodeDescriptor;
	
	static {
		dummyPopulatedMultiNodeDescriptor.setName(DUMMY_NODE_POPULATED_MULTI_NAMES);
		dummyPopulatedSingleNodeDescriptor = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
		dummyPopulatedSingleNodeDescriptor.setName(DUMMY_NODE_POPULATED_SINGLE_NAME);
		dummyUnPopulatedNodeDescriptor= DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
		dummyUnPopulatedNodeDescriptor.setName(DUMMY_NODE_UNPOPULATED_NAME);		
	}
	
	private Logger logger;
	private SubmitAssetHandler handler;
	/**
	 * Cached schema rows built by getSchemaTableEntries; setting this to null forces a rebuild on
	 * the next call.
	 */
	private List schemaTableEntries;
	/**
	 * The same schema rows, keyed by their escaped parameter name; used to resolve the sname
	 * request parameter.
	 */
	private Map schemaTableMap;
	/**
	 * Scratch maximum depth found by countLevels for the top-level node being built; reset to zero
	 * before each one.
	 */
	private Integer finalCount;
	/**
	 * Chosen categories, mapping schema name to top node name to a set of display paths; created
	 * lazily by getResultDescriptorNames.
	 */
	private Map resultDescriptorNames;
	/**
	 * Asset type the cached rows were built for; compared by identity in hasAssetTypeChanged.
	 */
	private AssetType currentAssetType;
	/**
	 * True only while the asset type's category grouping lists schema URIs; in that case, schemas
	 * not in the list are marked optional.
	 */
	boolean hasCategoryFilters; 
	
	static Class loggerClass;
	
	/**
	 * Row group for one classification schema that has at least one descriptor.
	 * getSchemaTableEntries sets uri and optional directly. Node rows can be reached both in order
	 * and by escaped name.
	 */
	public class SchemaTableEntry {
		
		private String name;
		private boolean initClosed = false;
		private List nodeTableEntries = new ArrayList();
		private Map nodeTableMap = new HashMap();
		private ClassificationSchema schema;
		private String uri;
		private boolean optional = false;
		
		public ClassificationSchema getSchema(){
			return schema;
		}
		
		public String getDescription(){
			if (getSchema()!=null &&getSchema().getDescription()!= null){
				return getSchema().getDescription().getValue();
			}
			else {
			   return null;
			}
		}
		
		public void setSchema(ClassificationSchema schema){
			this.schema= schema;
		}
		
        /**
         * @return Returns the name.
         */
        public String getName() {
            return name;
        }
        
        public String getParameterName(){
        	// Escaped form of the schema name, used as this row's key in schemaTableMap.
        	return useAsHTMLArg(name);        	
        }
        /**
         * @param name The name to set.
         */
        public void setName(String name) {
            this.name = name;
        }
        public String getDisplayName()
        {
        	// Optional schemas are shown with a localized prefix before their name.
        	return optional ? WebMessages.getString("submit_wiz_categorize_bean_3") + " " + getName() : getName();
        }
        public List getNodeTableEntries() {
            return nodeTableEntries;
        }        
        public NodeTableEntry getNodeTableEntry(String nodeName) {
            return (NodeTableEntry) nodeTableMap.get(nodeName);
        }
        /**
         * Indexes the node by its escaped name, so getNodeTableEntry must be given that escaped
         * form.
         */
        void addNodeTableEntry(NodeTableEntry nte) {
            nodeTableEntries.add(nte);
            nodeTableMap.put(nte.getParameterName(), nte);
        }
        /**
         * Closed state of the schema's section; false until the page sets it.
         */
        public boolean isSectionClosed(){
        	return initClosed;
        }
        public void setSectionClosed(boolean closed){
        	initClosed = closed;
        }
        public boolean isOptional()
        {
        	return optional;
        }        
	}
	
	/**
	 * Rows for one top-level node of a schema. descriptorTableEntries holds one entry per depth
	 * level: the first lists the node's direct children, and later ones are filled as the user
	 * picks deeper nodes. schemaName is the raw schema name; together with getName it keys this
	 * node's chosen paths in the result map.
	 */
	public class NodeTableEntry{
		private String name;
		private String schemaName;
        private List descriptorTableEntries;
		/**
		 * Cache of the deepest level with a real pick; setSelectedDescriptor on any level resets
		 * it to null.
		 */
		private DescriptorTableEntry selectedDescriptorTableEntry = null;
		
		public NodeTableEntry(String schemaName){
			this.schemaName=schemaName;
		}

	    public List getDescriptorTableEntries() {
	    	if(descriptorTableEntries == null) {
	    		descriptorTableEntries = new ArrayList();
	    	}
	        return descriptorTableEntries;
	    }
	    void addDescriptorTableEntry(DescriptorTableEntry dte) {
            getDescriptorTableEntries().add(dte);
            
        }
	    /**
	     * Looks up a real choice by its display path across every level and returns the first
	     * match, or null when no level offers that path.
	     */
	    public NodeDescriptor getNodeDescriptor(String nodePathName){
	    	Iterator iter = descriptorTableEntries.iterator();
	    	while (iter.hasNext()){
	    		DescriptorTableEntry dte = (DescriptorTableEntry)iter.next();
	    		NodeDescriptor nd = dte.getNodeDescriptor(nodePathName);
	    		if (nd !=  null){
	    			return nd;
	    		}
	    	}
	    	return null;
	    }
		public String getName() {
			return name;
		}
		
		/**
		 * Escaped form of the node name, used as this row's key in its schema's node map.
		 */
		public String getParameterName(){
        	return useAsHTMLArg(name);        	
        }
				
		public void setName(String name) {
			this.name = name;
		}
		
		/**
		 * Builds a fresh list on each call from the result map. Order follows the HashSet and is
		 * not stable. Returns an empty list when the schema or node has no chosen paths.
		 */
		public List getResultsTableEntries()
		{
			List  resultsTableEntries = new ArrayList();
			Map nodes = (Map)getResultDescriptorNames().get(schemaName);
    		if (nodes != null){
    			if (nodes.get(getName()) !=  null){
    		    	Set nodenames = (Set)nodes.get(getName());
    		    	if (nodenames !=  null)
    		    	{
    		    		Iterator iter = nodenames.iterator();
    		    		while(iter.hasNext())
    		    		{
    		    			resultsTableEntries.add(new ResultsTableEntry((String)iter.next()));
    		    		}
    		    		return resultsTableEntries;
    		    	}
    			}
    		}    		   	
			return resultsTableEntries;
		}
		
		/**
		 * True when the entry is the last level, or when the level after it holds a sentinel pick,
		 * meaning nothing deeper is shown. A following level whose pick is still null does not
		 * count, and an entry not in this node's list gives false. Example: with three levels
		 * where the second holds the placeholder, the first level is the last one shown.
		 */
		public boolean isLastShownDescriptor(DescriptorTableEntry dTableEntry)
		{
			List entries = getDescriptorTableEntries();
			int index = entries.indexOf(dTableEntry);
			if (index != -1)
			{
				if (index == (entries.size() -1))
				{
					return true;
				}
				else
				{
					if ((index +1) < entries.size())
					{
						DescriptorTableEntry nextEntry = (DescriptorTableEntry)entries.get(index + 1);
						if (isDummyDescriptor(nextEntry.selectedDescriptor))
						{
							return true;
						}
					}
				}
			}
			
			return false;			
		}
		
		/**
		 * The results table is shown when it already has paths or when some level offers an add
		 * button.
		 */
		public boolean isShowResultTableEntries()
		{			
			//return true if results table entries not empty
			if (!getResultsTableEntries().isEmpty())
			{
				return true;
			}
			//return true if any of the child node table entries show an "add" button 
			Iterator iter = getDescriptorTableEntries().iterator();
			while(iter.hasNext())
			{
				DescriptorTableEntry dte = (DescriptorTableEntry)iter.next();
				if (dte.isShowSelectButton())
				{
					return true;
				}
			}
			return false;
		}
		public String getResultsTableName()
		{
			return getName() + " " + WebMessages.getString("submit_wiz_categorize_bean_6");
		}
		
		/**
		 * Scans every level without stopping, so the deepest level holding a non-sentinel pick
		 * wins. When no level has one, the result stays null and the scan repeats on the next
		 * call.
		 */
		public DescriptorTableEntry getSelectedDescriptorTableEntry()
		{		
			if(selectedDescriptorTableEntry == null) {
				Iterator iter = getDescriptorTableEntries().iterator();
				while (iter.hasNext()){
					DescriptorTableEntry descriptorEntry = (DescriptorTableEntry) iter.next();
					if (descriptorEntry.getSelectedDescriptor() != null){
						if (!isDummyDescriptor(descriptorEntry.getSelectedDescriptor())){
							selectedDescriptorTableEntry = descriptorEntry; 
						}
					}
				}
			}					
			
			return selectedDescriptorTableEntry;
		}
		
		/**
		 * Returns the display path of the deepest real pick, so it is meant for node rows where
		 * getSelectedDescriptorTableEntry is not null.
		 */
		public String getSelectedNodeParameterName()
		{
					
			return getNodeName(getSelectedDescriptorTableEntry().getSelectedDescriptor());
		}
		
		/**
		 * Display path of the given node (its ancestors below the root, joined by slashes), or an
		 * empty string for null.
		 */
		public String getNodeName(NodeDescriptor selectedDescriptor)
		{
			if (selectedDescriptor !=  null)
			{
				return getNodeDescriptorDisplayName(selectedDescriptor);				
			}
			        
			return "";
		}
		
		/**
		 * True only when a deepest real pick exists and canShowSelectButton allows adding it to
		 * the results.
		 */
		public boolean isShowSelectButton()
		{
			return getSelectedDescriptorTableEntry() == null ? false :(isDummyDescriptor(getSelectedDescriptorTableEntry().getSelectedDescriptor()) ||  !canShowSelectButton(getSelectedDescriptorTableEntry())) ? false : true;
		}
		
	}
	
	/**
	 * One depth level of a node row. It holds the drop-down items, a map from display path to the
	 * real descriptors among them, and the current pick, which starts as null.
	 */
	public class DescriptorTableEntry{
		private List selectItems;
		private Map nodeNamesToNodes;
		private NodeDescriptor selectedDescriptor;
		private NodeTableEntry parent;
		private boolean exclusive = false;
		
		public DescriptorTableEntry(NodeTableEntry parent){
			this.selectItems = new ArrayList();
			this.nodeNamesToNodes = new HashMap();
			this.parent = parent;
		}
		
		/**
		 * The add button appears on a level only if that level has a real pick, is the last level
		 * shown for its node, and canShowSelectButton permits the pick.
		 */
		public boolean isShowSelectButton()
		{
			return selectedDescriptor == null ? false :(isDummyDescriptor(selectedDescriptor) || !parent.isLastShownDescriptor(this) || !canShowSelectButton(this)) ? false  : true;
		}
		
		/**
		 * A level with a single item offers nothing to choose: either the placeholder alone, or a
		 * top level whose node has no children.
		 */
		public boolean isDisabledSelectItem()
		{
			//remove selection list if only has one value
			if (selectItems.size() == 1)
			{
				return true;
			}
			return false;
		}
		
	    public NodeDescriptor getSelectedDescriptor() {
	        return selectedDescriptor;
	    }
	    /**
	     * Changing any level's pick drops the parent's cached deepest-pick entry so that it is
	     * recomputed.
	     */
	    public void setSelectedDescriptor(NodeDescriptor selectedDescriptor) {
	        this.selectedDescriptor = selectedDescriptor;
	        parent.selectedDescriptorTableEntry = null;
	    }
	    public List getSelectItems() {
	        return selectItems;
	    }
	    
	    /**
	     * Clears the items and the name map together so they stay in step before a refill.
	     */
	    void clearSelectItems()
	    {
	    	selectItems.clear();
	    	nodeNamesToNodes.clear();
	    }
	    
	    /**
	     * Sentinel items are shown but not indexed, so getNodeDescriptor never returns a sentinel.
	     * Real items are indexed by display path; a later item with the same path replaces the
	     * earlier mapping.
	     */
	    void addSelectItem(SelectItem selectItem, boolean dummy) {
	        selectItems.add(selectItem);
	        if (!dummy){
		        NodeDescriptor node = (NodeDescriptor)selectItem.getValue();
		        nodeNamesToNodes.put(getNodeDescriptorDisplayName(node), node);	      
	        }
	    }
	    
	    public NodeDescriptor getNodeDescriptor(String nodePathName){
	    	return (NodeDescriptor)nodeNamesToNodes.get(nodePathName);
	    	
	    }

		public boolean isExclusive() {
			return exclusive;
		}

		/**
		 * Copied from the exclusive flag of the node whose children this level lists;
		 * canShowSelectButton uses it to allow only one result from the level.
		 */
		public void setExclusive(boolean exclusive) {
			this.exclusive = exclusive;
		}
	}
	
	/**
	 * One chosen display path shown in a node's results table.
	 */
	public class ResultsTableEntry{
		private String name;
		public ResultsTableEntry(String nodename)
		{
			this.name = nodename;
		}
		public String getName() {
			return name;
		}
		
		public String getParameterName(){
        	return useAsHTMLArg(name);        	
        }
		
		public void setName(String name) {
			this.name = name;
		}
		private NodeDescriptor node;		
		public NodeDescriptor getNode() {
			return node;
		}
		public void setNode(NodeDescriptor node) {
			this.node = node;
		}		
	}
	
	/**
	 * On first construction, resolves the logger class once into the shared static field; a failed
	 * lookup is turned into NoClassDefFoundError. The page starts with no category filters and no
	 * cached rows.
	 */
	public SubmitAssetClassify(SubmitAssetHandler handler){
		super();
			if (loggerClass == null) {
    			try {
    				loggerClass = Class.forName("com.ibm.ram.repository.web.upload.SubmitAssetClassify");
    			} catch (java.lang.ClassNotFoundException e) {
    				throw new NoClassDefFoundError(e.getMessage());
    			}
    		}
    		this.logger = Logger.getLogger(loggerClass);
    		this.hasCategoryFilters = false;
			this.handler = handler;					
	}

    /**
     * @see com.ibm.ram.repository.web.upload.SubmitAssetPageBase#getHelpText()
     */
	public String getHelpText() {
    	// Inserts the localized add and remove labels into the help message as its first and
    	// second arguments.
    	return MessageFormat.format(WebMessages.getString("submit_wiz_categorize_help"),
    			WebMessages.getString("submit_wiz_categorize_add"),
    			WebMessages.getString("common_remove"));
	}

	/**
	 * @see com.ibm.ram.repository.web.upload.SubmitAssetPageBase#doNextAction()
	 */
	public String doNextAction() {
		// clear the review step since we have made changes
		// which will affect it.
		if (handler.isPageChanges()){
			handler.setReviewOptions(null);
			handler.setPageChanges(false);
		}
		
		/*
		 * Check to see if the next page was passed in.
		 */
		String wizardPage = handler.getHiddenURL();
		// A pending target page from the hidden URL is followed unless it is empty or names this
		// page. The hidden URL is cleared in both branches so it is used only once; otherwise the
		// wizard's default next outcome is returned.
		if(wizardPage != null &&
		   wizardPage.length() > 0 && 
		   wizardPage.indexOf("AssetClassify") == -1) {
			handler.setHiddenURL(null);
			return handler.goToPage(wizardPage);
		} else {
			handler.setHiddenURL(null);
			return "next";
		}
	}

	/**
	 * @see com.ibm.ram.repository.web.upload.SubmitAssetPageBase#doBackAction()
	 */
	public String doBackAction() {
		// Fixed navigation outcome for the previous wizard step.
		return "back";
	}

	/**
	 * @see com.ibm.ram.repository.web.upload.SubmitAssetPageBase#isCompleted()
	 */
	public boolean isCompleted() {
		// The page reports itself complete whatever has been chosen.
		return true;
	}
	
	public boolean isEnabled() {
		// Enabled in update mode and submit-like-another mode; otherwise the submit info decides.
		return handler.isUpdateMode()
		       || handler.isSubmitLikeAnotherMode()
		       || handler.getSubmitAssetInfo().isEnabled();
	}
	
	/**
	 * Builds a level holding only the unpopulated placeholder item; its pick is left null.
	 */
	private DescriptorTableEntry createUnPopulatedDummyDescriptorTableEntry(NodeTableEntry parent)
	{
		DescriptorTableEntry dummyDTE = new DescriptorTableEntry(parent);
    	dummyDTE.addSelectItem(new SelectItem(dummyUnPopulatedNodeDescriptor, dummyUnPopulatedNodeDescriptor.getName()), true);		
    	return dummyDTE;
	}
	
	/**
	 * Chooses the heading sentinel for a level listing node's children: the single-choice label
	 * when node is exclusive, the multi-choice label otherwise.
	 */
	private SelectItem createPopulatedDummySelectItem(NodeDescriptor node)
	{			
		if(node.isExclusive())
		{
			return new SelectItem(dummyPopulatedSingleNodeDescriptor,dummyPopulatedSingleNodeDescriptor.getName());
		}
		else 
		{
			return new SelectItem(dummyPopulatedMultiNodeDescriptor,dummyPopulatedMultiNodeDescriptor.getName());
		}
		
	}
        
    /**
     * Records in finalCount the deepest level reached below nodeDescs, counting from the given
     * value; finalCount must be non-null first. Example: child A with A1 under it and A2 under A1,
     * called with count 0, recurses to A1's list at count 1 and A2's list at count 2. That leaves
     * finalCount at 2, which becomes two extra placeholder levels.
     */
    private void countLevels(List nodeDescs, int count) {
    	if (count > finalCount.intValue()) {
    		finalCount = new Integer(count);
    	}
    	for (int j=0; j<nodeDescs.size(); j++) {
    		NodeDescriptor nodeDesc = (NodeDescriptor) nodeDescs.get(j);
    		if (!nodeDesc.getSpecific().isEmpty()) {
    			List children = nodeDesc.getSpecific();
    			countLevels(children, count+1);
    		}
    	}
    }
    
    /**
     * @return the category schemas of the asset's type, for the submit asset dialog
     */
    public List<WebCategorySchema> getSchemaWrappers() {
    	// Delegates with no URI filter, so every built schema row is wrapped.
    	return getSchemaWrappers(null);
    }

    /**
     * @return the category schema of that URI (all of them when null), for the submit asset dialog
     */
    public List<WebCategorySchema> getSchemaWrappers(String uri) {
    	// Wraps each schema row whose stored URI equals uri, or every row when uri is null.
    	// Calling it can trigger a rebuild through getSchemaTableEntries.
    	List<WebCategorySchema> wrappers = new ArrayList<WebCategorySchema>();
    	for (Iterator iter = getSchemaTableEntries().iterator(); iter.hasNext();) {
    		SchemaTableEntry ste = (SchemaTableEntry) iter.next();
    		if (uri == null || uri.equals(ste.uri)) {
    			wrappers.add(new WebCategorySchema(ste.uri, ste.getSchema(), ste.isOptional()));
    		}
    	}
    	return wrappers;
    }

    /**
     * Returns the cached schema rows. It rebuilds them when none exist or when the submit info's
     * asset type is a different object from the one they were built for. Otherwise the cached rows
     * are refreshed from the current picks.
     */
    public List getSchemaTableEntries() {
    	AssetType assetType = handler.getSubmitAssetInfo().getAssetType(); 
    	
    	if (this.schemaTableEntries == null ||  hasAssetTypeChanged(assetType)) {
    		// A rebuild marks the page as changed so the review step is cleared on the next
    		// action.
    		this.handler.setPageChanges(true);
    		this.hasCategoryFilters = false;
    		this.schemaTableEntries = new ArrayList();
    		this.schemaTableMap = new HashMap();
    		this.currentAssetType = assetType;
            // Schema manager bound to the manifest builder's resource set; it supplies every known
            // schema below.
            ClassificationSchemaManager schemaManager =ClassificationSchemaManager.getInstance(IRepositoryAccess.FACTORY.getInstance(this.handler.getManifestBuilder().getManifestResourceSet()));
            List filteredCategories = null;
            List optionalCategories = null;
            List categoryGroupings = null; 
            if(assetType != null)
        	{
            	List groupings = assetType.getGroupings();
            	CategoryGrouping categoryGrouping = null;
            	Iterator iter = groupings.iterator();
            	// Only the first CategoryGrouping of the asset type is used.
            	while (iter.hasNext()){
            		ConstraintGrouping g = (ConstraintGrouping)iter.next();
            		if (g instanceof CategoryGrouping)
            		{
            			categoryGrouping =  (CategoryGrouping)g;
            			break;
            		}
            	}
        		
        		if(categoryGrouping != null)
        		{
        			categoryGroupings = categoryGrouping.getClassificationSchemaURIs();
        			// A grouping that lists no URIs yields an empty table. Because
        			// currentAssetType is already recorded, later calls with the same type do not
        			// rebuild.
        			if(categoryGroupings.isEmpty())
        			{
        				return this.schemaTableEntries;
        			}
        			else
        			{
        				// Listed schemas become the required rows; every other schema is kept as
        				// optional.
        				hasCategoryFilters = true;
        				filteredCategories  = new ArrayList(categoryGroupings.size());
        				optionalCategories  = new ArrayList();        				
        			}
        		}       		
        	}
            List allCategories =  new ArrayList();
            
            List allSDO = schemaManager.getAllClassificationSchemas();            
            Iterator iter = allSDO.iterator();
            while (iter.hasNext()){                
                ClassificationSchema_sdo schemaSDO = (ClassificationSchema_sdo)iter.next();
                ClassificationSchema schema;
                try {
                    schema = schemaManager.getSchema(schemaSDO);
                } catch (FileNotFoundException | IRepositoryAccess.CollisionDetectedException e) {
                    // A schema that fails to load stops the whole build with a page message error.
                    throw new RAMmessageException(e.getLocalizedMessage());
                }
                SchemaTableEntry ste = new SchemaTableEntry();
                ste.setSchema(schema);
                ste.uri = schemaSDO.getURI();
                if (!hasCategoryFilters)
                {
                   allCategories.add(ste);
                }
                else
                {
                	if (categoryGroupings.indexOf(schemaSDO.getURI()) == -1)
                	{
                		ste.optional =true;
                		optionalCategories.add(ste);                		
                	}
                	else
                	{
                		filteredCategories.add(ste);
                	}
                	// Rebuilt after each schema, so the final order is all listed schemas followed
                	// by all optional ones, each in the manager's order. Example: manager order X,
                	// Y, Z with only Z listed gives Z, X, Y, with X and Y optional.
                	allCategories = new ArrayList(filteredCategories);
                	allCategories.addAll(optionalCategories);
                }
            }          
            Iterator iter1 = allCategories.iterator();
            while (iter1.hasNext()){                		
                SchemaTableEntry ste = (SchemaTableEntry)iter1.next();
                // Schemas without descriptors get a name but are not added to the table or map;
                // their descriptor loop below does nothing.
                ste.setName(ste.getSchema().getName());
                List descriptors = ste.getSchema().getDescriptor();
                if (!descriptors.isEmpty()){
                	this.schemaTableEntries.add(ste);
                	this.schemaTableMap.put(ste.getParameterName(), ste);
                }
                for (int i=0; i<descriptors.size(); i++) {
                    Descriptor desc = (Descriptor)descriptors.get(i);
                    // Only node descriptors at the schema's top level become node rows; other
                    // descriptor kinds are skipped.
                    if (desc instanceof NodeDescriptor) {
                        NodeTableEntry nte = new NodeTableEntry(ste.getSchema().getName());
                        nte.setName(desc.getName());
                        DescriptorTableEntry dte = new DescriptorTableEntry(nte);
                        dte.setExclusive(((NodeDescriptor) desc).isExclusive());
                        List nodeDescs = ((NodeDescriptor) desc).getSpecific();  
                        // Depth counter reset for this top node before countLevels runs.
                        this.finalCount = new Integer(0);
                        // The first level opens with the heading sentinel, followed by the node's
                        // direct children; its pick stays null until the page sets one.
                        dte.addSelectItem(createPopulatedDummySelectItem((NodeDescriptor) desc), true);
                        for (Iterator iterator = nodeDescs.iterator(); iterator.hasNext();) {
                        	NodeDescriptor nodedesc = (NodeDescriptor) iterator.next();                        	
                        	SelectItem item = new SelectItem(nodedesc,nodedesc.getName()); 
                            dte.addSelectItem(item, false);
                            if (!nodedesc.getSpecific().isEmpty()){
                            // Depth is measured over the whole child list, so finalCount holds the
                            // deepest chain under any child.
                            countLevels(nodeDescs, 0);
                            }
                        }                       
                        nte.addDescriptorTableEntry(dte);
                        /*this is to add dummy nodeDescriptor to descriptorTableEntry list such that when the layout needs to generate
                         * the rows of decreasing levels it has something to repeat over.(empty are skipped)
                         */                       
                        for (int j = 0; j<finalCount.intValue();j++) {                            
                            nte.getDescriptorTableEntries().add(createUnPopulatedDummyDescriptorTableEntry(nte));
                         } 
                        ste.addNodeTableEntry(nte);
                    }
                }
            }
    	}
    	else
    	{
    		// Cached rows are kept, and only their levels are refilled to match the current picks.
    		repopulateSelectedNodeDescriptors();
    	}
        return this.schemaTableEntries;
    }
    
    /**
     * Walks each node row top-down, carrying the children of the last real pick into the next
     * level. A level is refilled with the heading sentinel plus those children, and the sentinel
     * is picked, in three cases: it holds the placeholder, it has fewer than two items, or its
     * first real item is not the same object as the first child. After each level, if the previous
     * level holds a sentinel, no pick or a leaf, the current level is reset to the placeholder,
     * and this reset cascades downward.
     */
    private void repopulateSelectedNodeDescriptors()
    {
    	Iterator iter = this.schemaTableEntries.iterator();
    	while (iter.hasNext()){
    		SchemaTableEntry ste = (SchemaTableEntry)iter.next();
    		List nodeEntries = ste.getNodeTableEntries();
    		Iterator nodesIter = nodeEntries.iterator();
			while (nodesIter.hasNext()){
				NodeTableEntry nte = (NodeTableEntry)nodesIter.next();
				List children = null;
				NodeDescriptor selectedNTE = null;
				List dtes = nte.getDescriptorTableEntries(); 
				for (int i=0; i< dtes.size(); i++)
				{					
					DescriptorTableEntry dte = (DescriptorTableEntry)dtes.get(i);
					// refill this level with the children of the level above when they differ
					if (children != null && !children.isEmpty())
					{						
						if(dte.getSelectedDescriptor() == dummyUnPopulatedNodeDescriptor ||//add case
						   dte.getSelectItems().size() < 2 ||
						   children.get(0) != ((SelectItem)dte.getSelectItems().get(1)).getValue()) //remove case
						{
							dte.clearSelectItems();							
							dte.addSelectItem(createPopulatedDummySelectItem(selectedNTE), true);
							Iterator iterator = children.iterator();
							while (iterator.hasNext()) {
								NodeDescriptor nodedesc = (NodeDescriptor) iterator.next();
								SelectItem item = new SelectItem(nodedesc,nodedesc.getName());
								dte.addSelectItem(item, false);
							}
							// Picking the sentinel makes the user choose again. Example: level 0
							// picks A, which has children A1 and A2; level 1 held the placeholder,
							// so it becomes heading, A1, A2, with the heading picked.
							dte.setSelectedDescriptor((NodeDescriptor)((SelectItem)dte.getSelectItems().get(0)).getValue());
							// The refilled level takes the exclusive flag of the node whose
							// children it lists.
							if (selectedNTE != null){
								dte.setExclusive(selectedNTE.isExclusive());
							}
													
						}
					}
										
					// Only a real pick supplies children to the next level; a sentinel or null
					// pick ends the chain.
					if(!isDummyDescriptor(dte.getSelectedDescriptor()) && dte.getSelectedDescriptor() != null)
					{
						selectedNTE = dte.getSelectedDescriptor();
						children = selectedNTE.getSpecific();								
					}
					else
					{
						children = null;
					}
					// This runs after children were taken from this level's old pick. Even so, the
					// next level is reset in turn, because this level now holds the placeholder.
					if(i != 0)
					{
						DescriptorTableEntry previousDTE = (DescriptorTableEntry)dtes.get(i-1);
						if(isDummyDescriptor(previousDTE.getSelectedDescriptor()) || 
								previousDTE.getSelectedDescriptor() == null || 
								previousDTE.getSelectedDescriptor().getSpecific().isEmpty())
						{
							dte.clearSelectItems();
							dte.addSelectItem(new SelectItem(dummyUnPopulatedNodeDescriptor, dummyUnPopulatedNodeDescriptor.getName()), true);
							dte.setSelectedDescriptor(dummyUnPopulatedNodeDescriptor);						
						}
					}
				}
			}
    	}
    }
    
    /**
     * Builds display text from the manifest builder's classification updates: one CategoryDisplay
     * per update, listing each node as its root name, a colon, then the path below the root.
     * Example: node C under B under root R gives R, the common_ltr_mark text, ': ', then B, the
     * mark, ' / ', C. Nodes whose root name is empty are left out, and displays that end with no
     * category are not returned.
     */
    public List getConfirmedCategories() {
    	List schemas= new ArrayList();
    	Map classificationInfos = this.handler.getManifestBuilder().getClassificationInfos();
    	if(!classificationInfos.isEmpty())
    	{
    		List nodelist = new ArrayList();
    		Iterator citer = classificationInfos.values().iterator();
    		while(citer.hasNext())
    		{
    			CategoryDisplay cd = new CategoryDisplay();
    			ManifestBuilder.ClassificationUpdate cu = (ManifestBuilder.ClassificationUpdate)citer.next();
    			cd.setSchema(cu.getSchema().getName());
    			Iterator iter = cu.getNodeDescriptors().iterator();
    			while(iter.hasNext())
    			{
    				NodeDescriptor nd = (NodeDescriptor)iter.next();
    				// nodelist is reused for each node, so it is cleared first. It ends ordered
    				// from the node up to its root.
    				nodelist.clear();
        			NodeDescriptor nextup_nd = nd.getGeneral();
        			nodelist.add(nd);
        			while (nextup_nd != null)
        			{   
        				nodelist.add(nextup_nd);
        				nextup_nd = nextup_nd.getGeneral();
        			}
        			String nodeURL = "";
        			String topnodeRef = "";
        			StringBuffer category = new StringBuffer();       			
        			if (!nodelist.isEmpty())
        			{
        				topnodeRef = ((NodeDescriptor)nodelist.get(nodelist.size()-1)).getName();
        				if (topnodeRef != null &&  topnodeRef.length() > 0)
        				{
        					topnodeRef = FacetConverter.convertFacetName(topnodeRef);
        					StringBuffer nodeBuffer = new StringBuffer();
        					// Walks from the root down. The root becomes the prefix, and each
        					// lower name is followed by a separator, except the chosen node itself
        					// at index 0. Names that are null or empty are skipped.
        					for(int i=nodelist.size()-1;i >= 0;i--)
        					{
        						String nodename = ((NodeDescriptor)nodelist.get(i)).getName();
        						if (nodename != null && nodename.length() > 0)
        						{
        							String facetnodename = FacetConverter.convertFacetName(nodename);
        							if(i ==  (nodelist.size() - 1))
        							{
        								// A node with no parent is its own root, so its text is
        								// only its name and the colon.
        								category.append(new StringBuffer(nodename).append(WebMessages.getString("common_ltr_mark")).append(": ").toString());
        							}
        							else
        							{
            	        				nodeBuffer.append(nodename);
            	    					if (i > 0)
            	    					{
            	    						nodeBuffer.append(WebMessages.getString("common_ltr_mark") + " / ");
            	    					}
            	        				nodeURL= new StringBuffer(nodeURL).append("|").append(topnodeRef).append(",").append(facetnodename).toString();     								
        							}
        						}
        					}        					
        					
        					cd.addCategory(category.append(nodeBuffer).toString());	
        				}
        			}
    			}
    			if(!cd.getCategories().isEmpty())
    			{
    				schemas.add(cd);
    			}    			
    		}
    		return schemas;
    	}    	
    	return schemas;
    }

	/**
	 * Rebuilds the rows from scratch, then adds each node of the asset's manifest classification
	 * to the result map under its group name, root name and display path. Groups with no name, or
	 * named AssetType, are skipped. Existing result entries are kept and added to, and nothing is
	 * written to the manifest builder here.
	 */
	public void rehydrate(IAsset asset) {
		//first populate the schematable and node table entries
		//reset the cached entries to force a rebuild.
		this.schemaTableEntries = null;
		this.schemaTableMap = null;
		getSchemaTableEntries();
				
		Classification assetClassification = asset.getManifestAccessor().getManifest().getClassification();
		if (assetClassification != null)
		{
			List dgs = assetClassification.getDescriptorGroup();
			Iterator iter = dgs.iterator();
			while (iter.hasNext()) {
				DescriptorGroup dg = (DescriptorGroup) iter.next();
				if (dg.getName() != null && !dg.getName().equals("AssetType")){
					List nds = dg.getNodeDescriptor();
					Iterator iterator = nds.iterator();
					while (iterator.hasNext()) {                    
						NodeDescriptor nd = (NodeDescriptor) iterator.next();
						String ndName =  getNodeDescriptorDisplayName(nd);
						String nodename = getTopNodeName(nd);
						addNodeToResults(dg.getName(), nodename, ndName);
					}
				}           
			}
		}		
	}
	
	/**
	 * Name of the farthest ancestor, found by climbing getGeneral. A node with no parent, or null,
	 * gives an empty string.
	 */
	private String getTopNodeName(NodeDescriptor node)
	{
		String name = "";
		if (node != null) 
		{
			NodeDescriptor nextup_nd = node.getGeneral();
			while (nextup_nd != null)
			{   
				name = nextup_nd.getName();
				nextup_nd = nextup_nd.getGeneral();
			}
		}
		return name;
	}
          
    /**
     * Builds the path that is shown and used as a key: the node's name, preceded by each ancestor
     * except the root, joined by the mark text and a slash. Example: D under C under B under root
     * R gives B, mark, /, C, mark, /, D. A direct child of the root gives just its own name.
     */
    private String getNodeDescriptorDisplayName(NodeDescriptor node)
    {
    	StringBuffer name = new StringBuffer();
    	if (node != null) 
    	{
    		name.append(node.getName());
    		NodeDescriptor nextup_nd = node.getGeneral();
    		
    		while (nextup_nd != null) {                                    
    			if (nextup_nd.getGeneral() != null)
    			{
    				name.insert(0,WebMessages.getString("common_ltr_mark") + '/');
    				name.insert(0,nextup_nd.getName());
    			}
    			nextup_nd = nextup_nd.getGeneral();
    		}
    	}
        return name.toString();
    }
        
    /**
     * Holds one schema's name and the category texts built by getConfirmedCategories.
     */
    public class CategoryDisplay {
    	private String schema;
    	private List categories ;
    	
    	public CategoryDisplay()
    	{
    		this.categories = new ArrayList();
    	}
		public void setSchema(String schema) {
			this.schema = schema;
		}
		public String getSchema() {
			return schema;
		}
		public void addCategory(String category) {
			this.categories.add(category);
		}
		public List getCategories() {
			return categories;
		}
    }
    
    /**
     * Created on first use so that callers never see a null map.
     */
    private Map getResultDescriptorNames()
    {
    	if (this.resultDescriptorNames ==  null)
    	{
    		this.resultDescriptorNames = new HashMap();
    	}
    	return this.resultDescriptorNames;
    }
    
    /**
     * Handles an add request, where sname, nname and addname come from the request. Both nname and
     * addname must be non-empty, or nothing changes. The path is stored in the result map. If some
     * level of the node row offers a descriptor with that path, that descriptor is added to the
     * manifest. The same sname and nname values key the result map and also look up schemaTableMap
     * and the node map, which hold escaped names.
     */
    public void addNodeToResults()
    {
    	String schemaName = (String)this.handler.getRequestParam().get("sname");
    	String nodename = (String)this.handler.getRequestParam().get("nname");
    	String addname = (String)this.handler.getRequestParam().get("addname");
    	
    	if (nodename != null && nodename.length() > 0 && addname != null && addname.length() > 0 )
    	{
    		addNodeToResults(schemaName, nodename, addname);
    		SchemaTableEntry ste = (SchemaTableEntry)this.schemaTableMap.get(schemaName);
    		NodeTableEntry nte = ste.getNodeTableEntry(nodename);
    		NodeDescriptor node = nte.getNodeDescriptor(addname);
    		if (node != null)
    		{
    			this.handler.getManifestBuilder().addNodeDescriptorToManifest(node);
    		}
    		this.handler.setPageChanges(true);
    	}    	
    	// Logged whether or not anything was added.
    	if (logger.isDebugEnabled()) {
    		logger.debug("Adding \"/" + addname + "\" to results table");
    	}
    }
    
    /**
     * Adds addname to the set for this schema and node, creating the nested map and set on first
     * use. Because it is a set, adding the same path twice keeps one copy.
     */
    private void addNodeToResults(String schemaName, String nodename, String addname )
    {
    	if (this.getResultDescriptorNames().get(schemaName)!=null){
    		Map nodes = (Map)this.getResultDescriptorNames().get(schemaName);
    		if (nodes.get(nodename) != null){
    			((Set)nodes.get(nodename)).add(addname);
    		}
    		else{
    			Set nodeset = new HashSet();
    			nodeset.add(addname);
    			nodes.put(nodename, nodeset);
    		}
    	}
    	else {
    		Map nodes = new HashMap();
    		Set nodeset = new HashSet();
    		nodeset.add(addname);
    		nodes.put(nodename,nodeset);
    		this.getResultDescriptorNames().put(schemaName, nodes);
    	}
    }
    
    /**
     * Handles a remove request using sname, nname and delname. An emptied node set is removed, and
     * then an emptied schema map, so later lookups find no entry. The page is marked changed only
     * when a node's set becomes empty. The matching descriptor, if a level offers it, is removed
     * from the manifest even when the result map had no such entry.
     */
    public void removeNodeFromResults()
    {
    	String schemaName = (String)this.handler.getRequestParam().get("sname");
    	String nodename = (String)this.handler.getRequestParam().get("nname");
    	String delname = (String)this.handler.getRequestParam().get("delname");
    	
    	if (nodename != null && nodename.length() > 0 && delname != null && delname.length() > 0){
    		if (this.getResultDescriptorNames().get(schemaName)!=null){
        		Map nodes = (Map)this.getResultDescriptorNames().get(schemaName);
        		if (nodes.get(nodename) != null){
        			((Set)nodes.get(nodename)).remove(delname);
        			if( ((Set)nodes.get(nodename)).isEmpty()){
        				nodes.remove(nodename);
        				this.handler.setPageChanges(true);
        			}
        		}
        		if (nodes.isEmpty()){
        		   this.getResultDescriptorNames().remove(schemaName);
        		}
        	}
    		SchemaTableEntry ste = (SchemaTableEntry)this.schemaTableMap.get(schemaName);
    		NodeTableEntry nte = ste.getNodeTableEntry(nodename);
    		NodeDescriptor node = nte.getNodeDescriptor(delname);
    		if (node != null)
    		{
    			this.handler.getManifestBuilder().removeNodeDescriptorFromManifest(node);
    		}
    	}    	
    	if (logger.isDebugEnabled()) {
    		logger.debug("Removing \"/" + delname + "\" from results table");
    	}
    }
    
    /**
     * Decides whether the entry's current pick may be added. The answer is no when its display
     * path is already in the node's results. For an exclusive level, it is also no when any item
     * of the level is already there. With no results for the node, the pick may be added.
     */
    private boolean canShowSelectButton(DescriptorTableEntry entry)
    {    	
    	//if result table is empty then "add" button should be displayed    
    	Map nodes = (Map)this.getResultDescriptorNames().get(entry.parent.schemaName);
    	if (nodes != null && !nodes.isEmpty()){
    		if (nodes.get(entry.parent.getName()) !=  null){
    	    	Set nodenames = (Set)nodes.get(entry.parent.getName());    
    	    	//do not display "add" when in the table
    	    	if(nodenames.contains(getNodeDescriptorDisplayName(entry.getSelectedDescriptor())))
    	    	{
    	    		return false;
    	    	}
    	    	
    	    	//if scoped level is exclusive then show "add" button only if no other value in the result table
    	    	if (entry.isExclusive())
    	    	{    	    	
    	    		Iterator iter =  entry.getSelectItems().iterator();
    	    		while (iter.hasNext()){    	    	
    	    			SelectItem element = (SelectItem)iter.next();
    	    			if (nodenames.contains(getNodeDescriptorDisplayName((NodeDescriptor)element.getValue())))
    	    			{
    	    				return false;
    	    			}     	    			
    	    		}  
    	    		return true;    				
    			}    		
    		}
    	}    		
    	return true;
    }    
    
    /**
     * Sentinels are recognised by identity, never by name.
     */
    private boolean isDummyDescriptor(NodeDescriptor descriptor){
    	return descriptor == dummyPopulatedMultiNodeDescriptor ||
    	       descriptor == dummyPopulatedSingleNodeDescriptor || 
    		   descriptor == dummyUnPopulatedNodeDescriptor;
    }    
    /**
     * Compares by identity, not equality: an equal but distinct asset type object still causes a
     * rebuild.
     */
    private boolean hasAssetTypeChanged(AssetType assetType)
    {    	
    	if(assetType != this.currentAssetType)
    	{
    		return true;
    	}    	
    	return false;
    }
    /*
     * Escapes ampersands so the value can be passed as a request parameter.
     */	
    private String useAsHTMLArg(String arg)
	{		
		// Example: R&D becomes R%26D.
		return arg.replaceAll("&", "%26");
	}

}
