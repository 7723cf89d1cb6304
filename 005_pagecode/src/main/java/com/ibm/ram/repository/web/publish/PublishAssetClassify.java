/*
 * Backs the categorize step of the asset publish wizard. For each classification schema it builds
 * a table of top-level nodes, and each node holds a chain of drop-down levels for walking down the
 * category tree. The user's chosen category paths are kept in a nested map. getSchemaTableEntries
 * builds the tables on first use or when the asset's type object changes; on later calls it
 * refills the lower levels from the selection made in the level above. addNodeToResults and
 * removeNodeFromResults edit the chosen paths from request parameters, rehydrate reloads them from
 * an asset manifest, and the getters render them as strings, HTML or URIs. Three shared static
 * placeholder descriptors head or fill the lists and are recognised by reference.
 */
package com.ibm.ram.repository.web.publish;

import com.ibm.ram.common.emf.CategoryGrouping;
import com.ibm.ram.common.emf.ConstraintGrouping;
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

import java.io.FileNotFoundException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.component.UIViewRoot;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * Handles page interactions for the Publish Asset Wizard's Categorize page.
 * Also handles repopulating the selected categories for a manifest.
 */
public class PublishAssetClassify extends PublishAssetPageBase
{
	private Logger logger;

	/**
	 * Labels of the placeholder heading a populated list: one wording for exclusive nodes and one
	 * for non-exclusive nodes, picked in createPopulatedDummySelectItem.
	 */
	static final String DUMMY_NODE_POPULATED_MULTI_NAMES;
	static final String DUMMY_NODE_POPULATED_SINGLE_NAME;
	static final String DUMMY_NODE_UNPOPULATED_NAME = "";  //$NON-NLS-1$
	static
	{
		DUMMY_NODE_POPULATED_MULTI_NAMES = WebMessages.getString("submit_wiz_categorize_many"); //$NON-NLS-1$
		DUMMY_NODE_POPULATED_SINGLE_NAME = WebMessages.getString("submit_wiz_categorize_oneOnly"); //$NON-NLS-1$
	}
	/**
	 * Placeholder descriptors are shared by every instance, and isDummyDescriptor compares against
	 * them by reference, so a look-alike descriptor built elsewhere is never treated as a
	 * placeholder.
	 */
	static NodeDescriptor dummyPopulatedMultiNodeDescriptor = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
	static 
	{
		dummyPopulatedMultiNodeDescriptor.setName(DUMMY_NODE_POPULATED_MULTI_NAMES);
	};
	
	static NodeDescriptor dummyPopulatedSingleNodeDescriptor = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
	
	static 
	{
		dummyPopulatedSingleNodeDescriptor.setName(DUMMY_NODE_POPULATED_SINGLE_NAME);
	};
	
	/**
	 * Placeholder for a level that has nothing to offer yet, because the level above has no real
	 * selection with children.
	 */
	static NodeDescriptor dummyUnPopulatedNodeDescriptor = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
	static
	{
		dummyUnPopulatedNodeDescriptor.setName(DUMMY_NODE_UNPOPULATED_NAME); 
	}
	
	private PublishAssetHandler handler;
	/**
	 * Schema entries shown on the page; null until getSchemaTableEntries first builds them, and
	 * set back to null by rehydrate to force a rebuild.
	 */
	private List schemaTableEntries;
	/**
	 * Schema entries keyed by their escaped parameter name, filled alongside schemaTableEntries.
	 */
	private Map schemaTableMap;
	/**
	 * Scratch result of countLevels: the deepest level index found below one top-level node, reset
	 * to zero before each top node is examined.
	 */
	private Integer finalCount;
	/**
	 * Chosen categories, shaped as schema name to a map from top-level node name to a set of
	 * display paths, for example Service Registry to {Region to {Europe/North}}; created lazily by
	 * getResultDescriptorNames.
	 */
	private Map resultDescriptorNames;
	/**
	 * Asset type the tables were last built for, compared by reference in hasAssetTypeChanged.
	 */
	private AssetType currentAssetType;
	/**
	 * True only when the current asset type has a category grouping that lists at least one schema
	 * URI.
	 */
	boolean hasCategoryFilters;

	/**
	 * One classification schema on the page with its top-level node entries, kept both in order
	 * and by parameter name.
	 */
	public class SchemaTableEntry
	{
		private String name;
		private boolean initClosed = false;
		private List nodeTableEntries = new ArrayList(); /* list of NodeTableEntrys */
		private Map nodeTableMap = new HashMap(); /* NodeTableEntry key names */
		private ClassificationSchema schema;
		private boolean optional = false;

		public ClassificationSchema getSchema()
		{
			return schema;
		}

		public void setSchema(ClassificationSchema schema)
		{
			this.schema = schema;
		}

		public String getName()
		{
			return name;
		}
		
		public String getParameterName()
		{
			return useAsHTMLArg(name);
		}

		public void setName(String name)
		{
			this.name = name;
		}
		
		/**
		 * Optional schemas get a localized prefix before their name, separated by one space.
		 */
		public String getDisplayName(){
			
				return optional? 
						WebMessages.getString("submit_wiz_categorize_bean_3") + " " + getName()
						: getName();
		}

		public List getNodeTableEntries()
		{
			return nodeTableEntries;
		}

		public NodeTableEntry getNodeTableEntry(String nodeName)
		{
			return (NodeTableEntry) nodeTableMap.get(nodeName);
		}

		/**
		 * The map key is the escaped parameter name, so lookups through getNodeTableEntry must use
		 * that form too.
		 */
		void addNodeTableEntry(NodeTableEntry nte)
		{
			nodeTableEntries.add(nte);
			nodeTableMap.put(nte.getParameterName(), nte);
		}

		public boolean isSectionClosed()
		{
			return initClosed;
		}

		public void setSectionClosed(boolean closed)
		{
			this.initClosed = closed;
		}

		public boolean isOptional()
		{
			return optional;
		}
	}
	
	/**
	 * One top-level node of a schema and its chain of drop-down levels: the first level lists the
	 * node's direct children, and each later level is filled from the selection in the level
	 * before it.
	 */
	public class NodeTableEntry
	{
		private String name;
		private String schemaName;
		private List descriptorTableEntries;
		/**
		 * Holds the result of getSelectedDescriptorTableEntry; setSelectedDescriptor on any child
		 * level clears it, so the next call searches again.
		 */
		private DescriptorTableEntry selectedDescriptorTableEntry = null;	//Some kind of cache

		public NodeTableEntry(String schemaName)
		{
			this.schemaName = schemaName;
		}

	
		/**
		 * Created lazily so callers never see a null list.
		 */
		public List getDescriptorTableEntries(){
			
			if( descriptorTableEntries == null)
				descriptorTableEntries = new ArrayList();
			return descriptorTableEntries;
		}
		
		void addDescriptorTableEntry( DescriptorTableEntry dte ){
			getDescriptorTableEntries().add( dte );
		}

		/**
		 * Searches every level for a real select item with a matching display path and returns the
		 * first hit, or null.
		 */
		public NodeDescriptor getNodeDescriptor(String nodePathName)
		{
			Iterator iter = descriptorTableEntries.iterator();
			while (iter.hasNext())
			{
				DescriptorTableEntry dte = (DescriptorTableEntry) iter.next();
				NodeDescriptor nd = dte.getNodeDescriptor(nodePathName);
				if (nd != null)
					return nd;
			}
			return null;
		}
		
		public String getName()
		{
			return name;
		}
		
		public String getParameterName()
		{
			return useAsHTMLArg(name);
		}
		
		public void setName(String name)
		{
			this.name = name;
		}

		/**
		 * Builds a fresh list on each call from the paths stored for this schema and this node's
		 * name; the list is empty when nothing is chosen.
		 */
		public List getResultsTableEntries()
		{
			List resultsTableEntries = new ArrayList();
			Map nodes = (Map) getResultDescriptorNames().get(schemaName);
			if (nodes != null)
			{
				if (nodes.get(getName()) != null)
				{
					Set nodenames = (Set) nodes.get(getName());
					if (nodenames != null)
					{
						Iterator iter = nodenames.iterator();
						while (iter.hasNext())
						{
							resultsTableEntries.add(new ResultsTableEntry((String) iter.next()));
						}
						return resultsTableEntries;
					}
				}
			}
			return resultsTableEntries;
		}
		
		/**
		 * True when the entry is the final level, or when the level after it currently shows a
		 * placeholder. With levels [A, B, placeholder], B is the last shown. An entry not in the
		 * list gives false.
		 */
		public boolean isLastShownDescriptor(DescriptorTableEntry dTableEntry){
			
			List entries = getDescriptorTableEntries();
			int index = entries.indexOf(dTableEntry);
			if( index != -1 ){
				if( index == entries.size()-1 )
					return true;
				else if( index+1 < entries.size() ){
					
					//Check the next DescriptorTableEntry, see if it is a 'dummy', if it is,
					//then we have the last shown dTableEntry
					DescriptorTableEntry nextEntry = (DescriptorTableEntry) entries.get(index+1);
					if( isDummyDescriptor( nextEntry.selectedDescriptor ) )
						return true;
				}
			}
			
			return false;
		}
		
		/**
		 * The results area shows when paths are already chosen for this node, or when any level
		 * offers a select button.
		 */
		public boolean isShowResultTableEntries(){
			
			if( ! getResultsTableEntries().isEmpty() )
				return true;
			else {
				Iterator iter = getDescriptorTableEntries().iterator();
				while( iter.hasNext() ){
					DescriptorTableEntry dte = (DescriptorTableEntry) iter.next();
					if( dte.isShowSelectButton() )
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
		 * Scans all levels and keeps the last one whose selection is real, so the deepest chosen
		 * level wins; the answer stays cached until a level's selection changes.
		 */
		public DescriptorTableEntry getSelectedDescriptorTableEntry()
		{
			if (selectedDescriptorTableEntry == null)
			{
				Iterator iter = getDescriptorTableEntries().iterator();
				while (iter.hasNext())
				{
					DescriptorTableEntry descriptorEntry = (DescriptorTableEntry) iter.next();
					if (descriptorEntry.getSelectedDescriptor() != null
							&& !isDummyDescriptor(descriptorEntry.getSelectedDescriptor()) )
						selectedDescriptorTableEntry = descriptorEntry;
				}
			}
			return selectedDescriptorTableEntry;
		}

		public String getSelectedNodeParameterName()
		{
			return getNodeName(getSelectedDescriptorTableEntry().getSelectedDescriptor());
		}

		public String getNodeName(NodeDescriptor selectedDescriptor)
		{
			if (selectedDescriptor != null)
				return getNodeDescriptorDisplayName(selectedDescriptor);
			return ""; //$NON-NLS-1$
		}

		/**
		 * Needs a real selection in the deepest chosen level that canShowSelectButton accepts;
		 * gives false when no level has a real selection.
		 */
		public boolean isShowSelectButton()
		{   			
			return getSelectedDescriptorTableEntry() == null ? false : ! isDummyDescriptor( getSelectedDescriptorTableEntry().getSelectedDescriptor() ) &&
							 canShowSelectButton( getSelectedDescriptorTableEntry() );
		}
	}

	/**
	 * One drop-down level: its select items, a lookup from display path to descriptor for the real
	 * items, the current selection, and whether the node offering these items is exclusive.
	 */
	public class DescriptorTableEntry
	{
		private List selectItems = new ArrayList();
		private Map nodeNamesToNodes = new HashMap();
		private NodeDescriptor selectedDescriptor;
		private NodeTableEntry parent;
		private boolean exclusive = false;

		public DescriptorTableEntry(NodeTableEntry parent)
		{
			this.parent = parent;
		}
		
		/**
		 * A level shows its own select button only if its selection is real, it is the last shown
		 * level, and the chosen paths allow it.
		 */
		public boolean isShowSelectButton(){
			
			return selectedDescriptor == null? false : ! isDummyDescriptor(selectedDescriptor)  
								&& parent.isLastShownDescriptor(this) &&
									canShowSelectButton( this );
		}

		/**
		 * A list holding a single item, such as one holding only a placeholder, is reported as
		 * disabled.
		 */
		public boolean isDisabledSelectItem()
		{
			if (selectItems.size() == 1)
				return true;
			return false;
		}

		public NodeDescriptor getSelectedDescriptor()
		{
			return selectedDescriptor;
		}

		public void setSelectedDescriptor(NodeDescriptor selectedDescriptor)
		{
			// Clearing the parent's cached entry is needed because the deepest real selection may
			// now sit in a different level.
			this.selectedDescriptor = selectedDescriptor;
			this.parent.selectedDescriptorTableEntry = null;
		}

		public List getSelectItems()
		{
			return selectItems;
		}

		void clearSelectItems()
		{
			selectItems.clear();
			nodeNamesToNodes.clear();
		}

		void addSelectItem(SelectItem selectItem, boolean dummy)
		{
			// Placeholder items are kept out of the lookup map. Real items are keyed by display
			// path, so when two items share a path, the map keeps only the later one.
			selectItems.add(selectItem);
			if (!dummy)
			{
				NodeDescriptor node = (NodeDescriptor) selectItem.getValue();
				// use the display name as the key
				nodeNamesToNodes.put(getNodeDescriptorDisplayName(node), node);
			}
		}

		public NodeDescriptor getNodeDescriptor(String nodePathName)
		{
			return (NodeDescriptor) nodeNamesToNodes.get(nodePathName);
		}

		public boolean isExclusive()
		{
			return exclusive;
		}

		public void setExclusive(boolean exclusive)
		{
			this.exclusive = exclusive;
		}

	}

	/**
	 * One chosen category path shown in a node's results table; its name is the display path
	 * stored in the results map.
	 */
	public class ResultsTableEntry
	{
		private String name;
		private NodeDescriptor node;

		public ResultsTableEntry(String nodename)
		{
			this.name = nodename;
		}

		public String getName()
		{
			return name;
		}
		
		public String getParameterName()
		{
			return useAsHTMLArg(name);
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public NodeDescriptor getNode()
		{
			return node;
		}

		public void setNode(NodeDescriptor node)
		{
			this.node = node;
		}
	}

	/**
	 * The handler supplies the asset, request parameters, faces context and page-change flag used
	 * throughout.
	 */
	public PublishAssetClassify(PublishAssetHandler handler)
	{
		logger = Logger.getLogger(PublishAssetClassify.class);
		hasCategoryFilters = false;
		this.handler = handler;
	}

	/**
	 * The help message receives the labels of the add and remove actions as its two arguments.
	 */
	public String getHelpText()
	{
		return MessageFormat.format(WebMessages.getString("publish_wiz_categorize_help"), //$NON-NLS-1$
				new Object[]
		                   {
				WebMessages.getString("publish_wiz_categorize_add"), //$NON-NLS-1$										
				WebMessages.getString("common_remove")}); //$NON-NLS-1$
	}

	/**
	 * When the handler holds a hidden target URL for some other page, this switches the faces view
	 * to it directly and returns a null outcome; otherwise it returns the next outcome. In both
	 * cases the URL is cleared, so it applies only once.
	 */
	public String doNextAction()
	{
		processPageChanges();
		
		String wizardPage = handler.getHiddenURL();
		if (wizardPage != null && wizardPage.length() > 0 && wizardPage.indexOf("AssetClassify") == -1)	//$NON-NLS-1$
		{
			// bypass the normal faces navigation and switch directly to the requested view
			UIViewRoot newView = handler.getFacesContext().getApplication()
					.getViewHandler().createView(handler.getFacesContext(), wizardPage);
			handler.getFacesContext().setViewRoot(newView);
			handler.setHiddenURL(null); // prevent repeated redirect
			return null;
		}
		else
		{
			handler.setHiddenURL(null); // reset for next time
			return "next"; //$NON-NLS-1$
		}
	}

	private void processPageChanges()
	{
	}

	public String doBackAction()
	{
		return "back"; //$NON-NLS-1$
	}

	/**
	 * The page never blocks the wizard: it always reports itself as completed and as enabled.
	 */
	public boolean isCompleted()
	{
		return true;

	}

	public boolean isEnabled()
	{
		return true;

	}
	
	//Create a descriptor table entry whose only select item is the unpopulated dummy
	private DescriptorTableEntry createUnPopulatedDummyDescriptorTableEntry(NodeTableEntry parent){
		
		// The placeholder item is added as a dummy, so it never enters the lookup map, and the
		// entry's selection is left null.
		DescriptorTableEntry dummyDTE = new DescriptorTableEntry( parent );
		dummyDTE.addSelectItem(new SelectItem( dummyUnPopulatedNodeDescriptor, dummyUnPopulatedNodeDescriptor.getName() ), true);
		return dummyDTE;
	}
	
	private SelectItem createPopulatedDummySelectItem(NodeDescriptor node ){
	
		// Exclusive nodes get the single-choice label; all others get the multiple-choice label.
		if( node.isExclusive() )
			return new SelectItem( dummyPopulatedSingleNodeDescriptor, dummyPopulatedSingleNodeDescriptor.getName() );
		
		return new SelectItem( dummyPopulatedMultiNodeDescriptor, dummyPopulatedMultiNodeDescriptor.getName() );
	}
	
	//Simple method to figure out how many levels deep the category tree is
	private void  countLevels( List nodeDescs, int count  ){
		
		// Records the deepest count reached, where each recursion into a node's children adds one.
		// For a list [A] where A has a leaf child B, the call with count 0 recurses once with
		// count 1, so finalCount ends at 1.
		if( count > finalCount.intValue() )
			finalCount = new Integer( count );
		
		for( int j=0;j< nodeDescs.size(); j++ ){
	
			NodeDescriptor nodeDesc = (NodeDescriptor) nodeDescs.get(j);
			if( ! nodeDesc.getSpecific().isEmpty() ){
				List children = nodeDesc.getSpecific();
				countLevels( children, count +1 );	
			}
		}
	}

	/**
	 * Builds the tables when none exist, or when the asset type object differs from the one they
	 * were built for, and marks the page as changed. Otherwise it only refills the lower levels
	 * from the current selections. The returned list is never null.
	 */
	public List getSchemaTableEntries()
	{
		AssetType assetType = handler.getAsset().getType();
		if (schemaTableEntries == null || hasAssetTypeChanged(assetType) )
		{
			handler.setPageChanges(true);
			hasCategoryFilters = false;
			
			schemaTableEntries = new ArrayList(); // always return a non-null list of SchemaTableEntrys
			schemaTableMap = new HashMap(); // cache of SchemaTableEntrys keyed by name

			currentAssetType = assetType;

			// The schema manager is obtained for the repository that owns the manifest's resource
			// set.
			ClassificationSchemaManager schemaManager = ClassificationSchemaManager
					.getInstance(IRepositoryAccess.FACTORY.getInstance(handler
							.getManifestBuilder().getManifestResourceSet()));

			List filteredCategories = null;
			List optionalCategories = null;
			List categoryGroupings = null;
			// Only the first category grouping of the asset type is used. A grouping with no
			// schema URIs ends the build early with an empty list. Because the type is already
			// recorded, later calls skip the rebuild and just refill that empty list.
			if (assetType != null)
			{
				List groupings = assetType.getGroupings();
				CategoryGrouping categoryGrouping = null;
				for (Iterator iter = groupings.iterator(); iter.hasNext();)
				{
					ConstraintGrouping g = (ConstraintGrouping) iter.next();
					if (g instanceof CategoryGrouping)
					{
						categoryGrouping = (CategoryGrouping) g;
						break;
					}
				}
				if (categoryGrouping != null)
				{
					categoryGroupings = categoryGrouping.getClassificationSchemaURIs();
					if (categoryGroupings.isEmpty() )
						return schemaTableEntries;
					hasCategoryFilters = true;
					filteredCategories = new ArrayList( categoryGroupings.size() );
					optionalCategories = new ArrayList();
				}
			}
			
			List allCategories = new ArrayList();
			//First grab all classification schemas, then add their nodes to the tree, 
			//if they have any
			List allSDO = schemaManager.getAllClassificationSchemas();
			for( Iterator iter = allSDO.iterator(); iter.hasNext(); ){
				
				ClassificationSchema_sdo schemaSDO = (ClassificationSchema_sdo) iter.next();
				
				//Only the Service Registry classification schema is offered
				if( ! schemaSDO.getName().equals("Service Registry") )
					continue;
				ClassificationSchema schema;
				try {
					// A missing schema file, or a collision reported by the repository, reaches
					// the page as a message exception.
					schema = schemaManager.getSchema(schemaSDO);
				} catch (FileNotFoundException | IRepositoryAccess.CollisionDetectedException e) {
					throw new RAMmessageException(e.getLocalizedMessage());
				}
				
				SchemaTableEntry ste = new SchemaTableEntry();
				ste.setSchema( schema );		
				// Without filters every offered schema is kept. With filters, schemas whose URI is
				// absent from the grouping become optional and are placed after the listed ones,
				// and the combined list is rebuilt after each schema.
				if( ! hasCategoryFilters ){
					allCategories.add( ste );
					continue;
				}
				else if( categoryGroupings.indexOf( schemaSDO.getURI() ) == -1 ){
						
					ste.optional = true;
					optionalCategories.add( ste );
				} else 
					filteredCategories.add( ste );
				
				//Make all categories as that which shall be added into the classifications tree
				allCategories = new ArrayList( filteredCategories );
				allCategories.addAll( optionalCategories );
			}
			
			//Here, add in the valid categories to be used for this asset type
			for( Iterator iter = allCategories.iterator(); iter.hasNext(); ){
				
				SchemaTableEntry ste = (SchemaTableEntry) iter.next();				
				ste.setName( ste.getSchema().getName() );				
				List descriptors = ste.getSchema().getDescriptor();	
				//If we have categories, go ahead and set them
				if( ! descriptors.isEmpty() ){
					schemaTableEntries.add( ste );
					schemaTableMap.put(ste.getParameterName(), ste);
				}
				
				// Top-level descriptors named Server are left out, and only node descriptors get a
				// table entry.
				for (int i = 0; i < descriptors.size(); i++)
				{			
					Descriptor desc = (Descriptor) descriptors.get(i);
					if( desc.getName().equals("Server") ) //$NON-NLS-1$
					    continue;
					if (desc instanceof NodeDescriptor)
					{
						NodeTableEntry nte = new NodeTableEntry( ste.getSchema().getName() );
						nte.setName(desc.getName());
						DescriptorTableEntry dte = new DescriptorTableEntry( nte );
						dte.setExclusive(((NodeDescriptor) desc).isExclusive());
						List nodeDescs = ((NodeDescriptor) desc).getSpecific();
				
						//Create a dummy select item for the top of the first combo box
						finalCount = new Integer( 0 );
						dte.addSelectItem( createPopulatedDummySelectItem((NodeDescriptor) desc ), true);
						for (Iterator iterator = nodeDescs.iterator(); iterator.hasNext();)
						{
							NodeDescriptor nodedesc = (NodeDescriptor) iterator.next();	
							SelectItem item = new SelectItem(nodedesc, nodedesc.getName());					
							dte.addSelectItem(item, false);
							
							//Count how deep the levels are (how many more dte's will need to be able to be selected
							if( ! nodedesc.getSpecific().isEmpty() ){
								// The depth is measured over the whole sibling list, so the result
								// is the same whichever child triggers it; it stays zero when the
								// top node has no grandchildren.
								countLevels( nodeDescs, 0 );
							}
						}

						nte.addDescriptorTableEntry( dte );
						// Adds one extra level per counted depth. A top node T with child A and
						// grandchild B gets finalCount 1, so two levels: one listing A, and one
						// placeholder level later refilled with B.
						for( int j=0; j< finalCount.intValue(); j++ ){

							//Populate the next n levels as unpopulated dummies					
							nte.getDescriptorTableEntries().add( createUnPopulatedDummyDescriptorTableEntry( nte ) );						
						}
						
						ste.addNodeTableEntry(nte);
					}
				}
			}
		}
		else
			repopulateSelectedNodeDescriptors();
		return schemaTableEntries;
	}
	
	/**
	 * Walks each node's levels in order, carrying the children of the previous level's real
	 * selection. A level is refilled with a placeholder plus those children when it was
	 * unpopulated, empty, or its first real item (index 1, after the placeholder) is not the first
	 * child. Otherwise its items and selection are kept.
	 */
	private void repopulateSelectedNodeDescriptors(){
			
		//Populate the already saved entries 
		Iterator iter = schemaTableEntries.iterator();				
		//For every schema...
		while( iter.hasNext() ){		
			
			SchemaTableEntry ste = (SchemaTableEntry) iter.next();
			List nodeEntries = ste.getNodeTableEntries();	
			
			Iterator nodesIter = nodeEntries.iterator();
			//For every node...
			while( nodesIter.hasNext() ){
				
				NodeTableEntry nte = (NodeTableEntry) nodesIter.next();	
				List children = null;
				NodeDescriptor selectedNTE = null;	
				List dtes = nte.getDescriptorTableEntries();
				//For every descriptor...
				for( int i=0; i<dtes.size(); i++ ){
					
					DescriptorTableEntry dte = (DescriptorTableEntry) dtes.get(i);				
					
					//If the previously selected node has children, offer them in this descriptor
					if( children != null && ! children.isEmpty() ){
						
						//if it is unpopulated, or the first child is not the value of the first real select item, replace the select items
						if( dte.getSelectedDescriptor() == dummyUnPopulatedNodeDescriptor  || 
								dte.getSelectItems().isEmpty() || 
								children.get(0) != ((SelectItem)dte.getSelectItems().get(1)).getValue() ){

							//Create dummy select item(s)
							dte.clearSelectItems();			
							dte.addSelectItem(createPopulatedDummySelectItem( selectedNTE ), true  );

							//Populate it with the next set of children						
							for (Iterator iterator = children.iterator(); iterator.hasNext();){
								
								NodeDescriptor nodedesc = (NodeDescriptor) iterator.next();	
								SelectItem item = new SelectItem(nodedesc, nodedesc.getName());					
								dte.addSelectItem(item, false);
							}
							
							// The new selection is the placeholder at index 0, so the user must
							// choose again at this level.
							dte.setSelectedDescriptor( (NodeDescriptor) ((SelectItem) dte.getSelectItems().get(0)).getValue() );
							if( selectedNTE != null )
								dte.setExclusive( selectedNTE.isExclusive() );
							
						//Otherwise, don't do anything (repopulated)			
						}
					}
					//this is getting the children that could be contained in this selected item
					children =  !isDummyDescriptor( dte.getSelectedDescriptor() ) && dte.getSelectedDescriptor() != null
							? (selectedNTE = dte.getSelectedDescriptor()).getSpecific() : null;		
					
					// After the first level, a level is reset to a lone unpopulated placeholder
					// when its predecessor has no real selection, or a selection without children.
					// Each deeper level then sees a placeholder above it and is reset in turn
					// within the same pass.
					if( i != 0 ){
						DescriptorTableEntry previousDTE = (DescriptorTableEntry) dtes.get(i-1);
						if( isDummyDescriptor( previousDTE.getSelectedDescriptor() ) || previousDTE.getSelectedDescriptor() == null ||
								previousDTE.getSelectedDescriptor().getSpecific().isEmpty() )
						{
							dte.clearSelectItems();
							dte.addSelectItem( new SelectItem( dummyUnPopulatedNodeDescriptor, dummyUnPopulatedNodeDescriptor.getName()),	true );							
							dte.setSelectedDescriptor( dummyUnPopulatedNodeDescriptor );
						}
					}
				}
			}
		}
	}

	/**
	 * Flattens the results map into strings of the form top node, slash, path, such as Region /
	 * Europe/North. Top nodes with empty names or empty sets are skipped, and an empty map gives
	 * the shared empty list.
	 */
	public List getSelectedClassifications()
	{
		Map classificationInfos = getResultDescriptorNames();
		if (!classificationInfos.isEmpty())
		{
			List classificationList = new ArrayList();
			Iterator citer = classificationInfos.keySet().iterator();
			while (citer.hasNext())
			{
				
				String schema = (String) citer.next();
				Map nodes = (Map) classificationInfos.get(schema);
				Set set = nodes.keySet();
				Iterator iter = set.iterator();
				while (iter.hasNext())
				{
					String topnodeRef = (String) iter.next();								
					Set nodeSet = (Set) nodes.get(topnodeRef);
					if (!nodeSet.isEmpty() && topnodeRef != null && topnodeRef
							.length() > 0)
					{
						Iterator iter2 = nodeSet.iterator();
						while (iter2.hasNext())
						{
							StringBuffer nodeBuffer = new StringBuffer();
							nodeBuffer.append(topnodeRef);
							nodeBuffer.append(" / "); //$NON-NLS-1$
							String nodename = (String) iter2.next();
							nodeBuffer.append(nodename);
							classificationList.add(nodeBuffer.toString());
						}						
					}
				}				
			}
			return classificationList;
		}
		else
			return Collections.EMPTY_LIST;
	}

	/**
	 * The service registry classifications of the chosen categories: the URIs that their nodes'
	 * descriptions keep.
	 */
	public List getSelectedClassificationURIs()
	{
		List uris = new ArrayList();
		// Calling getSchemaTableEntries here may build or refill the tables as a side effect.
		for (Iterator iter = getSchemaTableEntries().iterator(); iter.hasNext();)
		{
			SchemaTableEntry ste = (SchemaTableEntry) iter.next();
			Map nodes = (Map) getResultDescriptorNames().get(ste.getName());
			// Each chosen path is split on slashes and walked down from its top descriptor. At
			// each step the last child whose name matches becomes current, and an unmatched name
			// leaves the walk where it is. For Europe/North under Region, the walk ends at North,
			// and its description value is added when present.
			for (Iterator tops = ste.getSchema().getDescriptor().iterator(); nodes != null && tops.hasNext();)
			{
				Descriptor top = (Descriptor) tops.next();
				Set paths = nodes.get(top.getName()) == null ? Collections.EMPTY_SET : (Set) nodes.get(top.getName());
				for (Iterator path = paths.iterator(); path.hasNext();)
				{
					NodeDescriptor node = (NodeDescriptor) top;
					String[] names = ((String) path.next()).split("/"); //$NON-NLS-1$
					for (int i = 0; i < names.length; i++)
					{
						for (Iterator children = node.getSpecific().iterator(); children.hasNext();)
						{
							NodeDescriptor child = (NodeDescriptor) children.next();
							node = child.getName().equals(names[i]) ? child : node;
						}
					}
					if (node.getDescription() != null)
						uris.add(node.getDescription().getValue());
				}
			}
		}
		return uris;
	}

	/**
	 * Renders one table row per chosen path, with all names escaped; only the first row of each
	 * schema shows the schema name. With no chosen paths, a localized message is returned instead
	 * of a table.
	 */
	public String getClassificationHtml()
	{
		//print out the selected categories nicely.
		StringBuffer htmlBuffer = new StringBuffer();
		htmlBuffer
				.append("<table  style=\"padding-left:0px;margin-left:-6px;\" border=\"0\" cellspaing=\"0\" cellpadding=\"0\">"); //$NON-NLS-1$
		Map classificationInfos = getResultDescriptorNames();
		if (!classificationInfos.isEmpty())
		{
			Iterator citer = classificationInfos.keySet().iterator();
			while (citer.hasNext())
			{	
					
				String schema = (String) citer.next();
				boolean first = true;
				Map nodes = (Map) classificationInfos.get(schema);
				Set set = nodes.keySet();
				Iterator iter = set.iterator();
				while (iter.hasNext())
				{			
					String topnodeRef = (String) iter.next();							
					Set nodeSet = (Set) nodes.get(topnodeRef);
					if (!nodeSet.isEmpty() && topnodeRef != null && topnodeRef
							.length() > 0)
					{			
						Iterator iter2 = nodeSet.iterator();
						while (iter2.hasNext())
						{
							htmlBuffer.append("<tr><td>"); //$NON-NLS-1$
							if (!first)
								htmlBuffer.append("&nbsp"); //$NON-NLS-1$
							else
							{
								first = false;
								htmlBuffer.append("<b>"); //$NON-NLS-1$
								htmlBuffer.append(escapeHtml(schema));
								htmlBuffer.append(":</b>&nbsp;&nbsp;"); //$NON-NLS-1$
							}
							htmlBuffer.append("</td>"); //$NON-NLS-1$
							htmlBuffer.append("<td style=\"padding: 0\">"); //$NON-NLS-1$
							String nodename = (String) iter2.next();
							htmlBuffer.append(escapeHtml(topnodeRef));
							htmlBuffer.append(":&nbsp;&nbsp;"); //$NON-NLS-1$
							htmlBuffer.append(escapeHtml(nodename));
							htmlBuffer.append("</td></tr>"); //$NON-NLS-1$
						}			
					}
				}			
			}
			htmlBuffer.append("</table>"); //$NON-NLS-1$
			return htmlBuffer.toString();
		}
		else
		{
			return WebMessages.getString("submit_wiz_categorize_bean_26"); //$NON-NLS-1$
		}
	}

	// repopulate the category tree and the selected categories from the asset's manifest
	public void rehydrate(IAsset asset)
	{
		// Dropping the tables forces getSchemaTableEntries to rebuild them. The results map is not
		// cleared here, so paths from the manifest are merged into any already chosen.
		this.schemaTableEntries = null;
		this.schemaTableMap = null;
		getSchemaTableEntries(); // ensure that the schemaTableEntries get
									// loaded
		Classification assetClassification = asset.getManifestAccessor()
				.getManifest().getClassification();
		if (assetClassification != null)
		{
			List dgs = assetClassification.getDescriptorGroup();
			Iterator iter = dgs.iterator();
			while (iter.hasNext())
			{
				DescriptorGroup dg = (DescriptorGroup) iter.next();
				if (dg.getName() == null || dg.getName().equals("AssetType")) //$NON-NLS-1$
					continue; // ignore the asset type descriptor group
				List nds = dg.getNodeDescriptor();
				Iterator iterator = nds.iterator();
				while (iterator.hasNext())
				{

					NodeDescriptor nd = (NodeDescriptor) iterator.next();
					String ndName = getNodeDescriptorDisplayName(nd);
					String nodename = getTopNodeName(nd);
					// Only node descriptors in the Service Registry group whose top node is not
					// Server become results, stored under their top node name with their display
					// path.
					if (dg.getName().equals("Service Registry") && !nodename.equals("Server")) //$NON-NLS-1$ //$NON-NLS-2$
						addNodeToResults(dg.getName(), nodename, ndName);
				}
			}
		}
	}

	/**
	 * Climbs the general links to the root and returns the root's name; a null node or a node
	 * without a parent gives an empty string. For C under B under A under root R, it returns R.
	 */
	private String getTopNodeName(NodeDescriptor node)
	{
		String name = ""; //$NON-NLS-1$
		if (node != null)
		{
			NodeDescriptor nextup_nd = node.getGeneral();
			while (nextup_nd != null)
			{
				name = nextup_nd.getName();
				nextup_nd = nextup_nd.getGeneral();
			}
			return name;
		}
		return name;
	}

	/**
	 * Joins names from just below the root down to the node with slashes, leaving the root out.
	 * For C under B under A under root R it returns A/B/C; for a direct child of R it returns just
	 * the child's own name.
	 */
	private String getNodeDescriptorDisplayName(NodeDescriptor node)
	{
		StringBuffer name = new StringBuffer();
		if (node != null)
		{
			name.append(node.getName());
			NodeDescriptor nextup_nd = node.getGeneral();
			while (nextup_nd != null)
			{
				if (nextup_nd.getGeneral() != null)
				{
					name.insert(0, '/').insert(0, nextup_nd.getName());
				}
				nextup_nd = nextup_nd.getGeneral();
			}
		}
		return name.toString();
	}

	// the descriptor names that are to appear in the results table
	private Map getResultDescriptorNames()
	{
		if (resultDescriptorNames == null)
			resultDescriptorNames = new HashMap();
		return resultDescriptorNames;
	}

	/**
	 * Reads the schema, top node and path from the request parameters sname, nname and addname.
	 * Nothing is added unless the last two are non-empty, and only an actual add marks the page as
	 * changed.
	 */
	public void addNodeToResults()
	{
		String schemaName = (String) handler.getRequestParam().get("sname"); //$NON-NLS-1$
		String nodename = (String) handler.getRequestParam().get("nname");  //$NON-NLS-1$
		String addname = (String) handler.getRequestParam().get("addname"); //$NON-NLS-1$

		if (nodename != null && nodename.length() > 0 && addname != null && addname.length() > 0)
		{
			addNodeToResults(schemaName, nodename, addname);
			handler.setPageChanges(true);
		}
		if (logger.isDebugEnabled())
		{
			logger.debug("Adding \"/" + addname + "\" to results table"); //$NON-NLS-1$
		}

	}

	/**
	 * Paths under a top node named Server are ignored. The sets drop duplicates, so adding a path
	 * that is already chosen changes nothing.
	 */
	private void addNodeToResults(String schemaName, String nodename, String addname)
	{
		if (nodename.equals("Server")) //$NON-NLS-1$
			return;
		if (getResultDescriptorNames().get(schemaName) != null)
		{
			Map nodes = (Map) getResultDescriptorNames().get(schemaName);
			if (nodes.get(nodename) != null)
			{
				((Set) nodes.get(nodename)).add(addname);
			}
			else
			{
				Set nodeset = new HashSet();
				nodeset.add(addname);
				nodes.put(nodename, nodeset);
			}
		}
		else
		{
			Map nodes = new HashMap();
			Set nodeset = new HashSet();
			nodeset.add(addname);
			nodes.put(nodename, nodeset);
			getResultDescriptorNames().put(schemaName, nodes);
		}
	}
	
	/**
	 * Removes the path named by delname. A top node whose set becomes empty is dropped and marks
	 * the page as changed, and a schema left with no top nodes is dropped too.
	 */
	public void removeNodeFromResults()
	{
		String schemaName = (String) handler.getRequestParam().get("sname");  //$NON-NLS-1$
		String nodename = (String) handler.getRequestParam().get("nname");	  //$NON-NLS-1$ 
		String delname = (String) handler.getRequestParam().get("delname");  //$NON-NLS-1$
		if (nodename != null && nodename.length() > 0 && delname != null	&& delname.length() > 0 
								&& getResultDescriptorNames().get(schemaName) != null)
		{
			Map nodes = (Map) getResultDescriptorNames().get(schemaName);
			if (nodes.get(nodename) != null)
			{
				((Set) nodes.get(nodename)).remove(delname);
				if( ((Set) nodes.get(nodename)).isEmpty() ){
					
					nodes.remove(nodename);	
					handler.setPageChanges(true);
				}
			}
			if( nodes.isEmpty() )
				getResultDescriptorNames().remove(schemaName);			
		}
		if (logger.isDebugEnabled())
		{
			logger.debug("Removing \"/" + delname + "\" from results table"); //$NON-NLS-1$
		}
	}

	/**
	 * Blocks the select button when the selected path is already chosen for this node. For an
	 * exclusive level it also blocks it when any item in the list is already chosen, so at most
	 * one choice is taken from that list.
	 */
	private boolean canShowSelectButton(DescriptorTableEntry entry)
	{	
		Map nodes = (Map) getResultDescriptorNames().get(entry.parent.schemaName);
		if (nodes != null && !nodes.isEmpty() && nodes.get(entry.parent.getName()) != null)
		{
	
			Set nodenames = (Set) nodes.get(entry.parent.getName());
			if (nodenames.contains(getNodeDescriptorDisplayName(entry.getSelectedDescriptor())))
				return false;
			if (entry.isExclusive())
			{
				Iterator iter = entry.getSelectItems().iterator();
				while (iter.hasNext())
				{
					SelectItem element = (SelectItem) iter.next();
					if (nodenames.contains(
							getNodeDescriptorDisplayName((NodeDescriptor) element.getValue())))
						return false;
				}
			}
		}
		return true;
	}

	// NOTE: these node descriptors must be referenced through static variables
	// and it must always be the first item in the child select items
	// if that's not the case then this scheme will fail
	private boolean isDummyDescriptor(NodeDescriptor descriptor)
	{
		return descriptor == dummyPopulatedMultiNodeDescriptor || descriptor == dummyPopulatedSingleNodeDescriptor
				|| descriptor == dummyUnPopulatedNodeDescriptor;
	}
	
	/**
	 * Compares by reference: an equal asset type loaded as a new object still counts as changed
	 * and triggers a rebuild.
	 */
	private boolean hasAssetTypeChanged(AssetType assetType){
		
		if( assetType != currentAssetType )
			return true;
		return false;
	}
	
	//We want to use this arg for storing in an action command, so a '&' must not be
	//parsed by the server as a parameter separator
	private String useAsHTMLArg(String arg){
		
		// For example, R&D becomes R%26D; the argument must be non-null.
		return arg.replaceAll("&", "%26");
	}

	//Escape text written into the classification HTML
	private static String escapeHtml(String text){
		
		if( text == null )
			return null;
		// The '&' replacement must run first. Run later, it would re-escape the '&' in the "&lt;",
		// "&gt;" and "&quot;" entities just produced, giving "&amp;lt;" and so on. A null text is
		// passed through as null.
		return text.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;");
	}

}
