/*
 * Builds the facet navigation data for asset search from classification schemas, asset states,
 * asset types, resource groups and tags. The constructor sorts schemas, states, types and groups
 * in place with the session handler's collator; tags keep the caller's order. It then calls
 * load(), which fills the inherited fields. loadFacetNames() supplies the facet names and
 * dependency maps, loadFacetTrees() and createFacetTree() build one TreeNode tree per facet, and
 * makePaths() derives path maps from each tree. Values are converted through FacetConverter, so
 * the trees hold converted forms rather than display names.
 */
package com.ibm.ram.repository.fsearch.assets;

import com.ibm.fsearch.config.AbstractFacetData;
import com.ibm.fsearch.config.TreeNode;
import com.ibm.fsearch.search.FacetItem;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.sdo.util.SDOUtility;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FacetDataImpl extends AbstractFacetData {

	public static final String SCHEMA_FACET = "Classification"; //$NON-NLS-1$
	public static final String STATE_FACET = "fState"; //$NON-NLS-1$
	public static final String TYPE_FACET = "fType"; //$NON-NLS-1$
	public static final String GROUP_FACET = "fGroup";	 //$NON-NLS-1$
	public static final String TAG_FACET = "fTag";	 //$NON-NLS-1$
	public static final String RATING_FACET = "fRate"; //$NON-NLS-1$
	
	/**
	 * The order here sets the order of facetNames, and each of these facets gets its own "root"
	 * tree.
	 */
	public static final String[] ROOT_FACETS = new String[]{TYPE_FACET, SCHEMA_FACET, STATE_FACET, 
			GROUP_FACET, TAG_FACET, RATING_FACET};
	
	private List<ClassificationSchema> classificationSchemas;
	private List<State> states;
	private List<AssetType> types;
	private List<ResourceGroup> groups;
	private List<String> tags;
	
	/**
	 * Fixed rating values, highest first, used as the children of the rating facet tree.
	 */
	final private static List<String> ratings = Arrays.asList("4","3","2","1");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	
	public FacetDataImpl(List<ClassificationSchema> classificationSchemas, List<State> assetStates, List<AssetType> assetTypes, List<ResourceGroup> resourceGroups, List<String> tags) {
		super();	

		this.classificationSchemas = classificationSchemas;
		this.states = assetStates;
		this.types = assetTypes;
		this.groups = resourceGroups;
		this.tags = tags;
		
		final Collator c = RepositorySessionHandler.getRepositorySessionHandler().getIgnoreCaseCollator();
		// Sorting is done on the caller's lists, so those lists are reordered too.
		Collections.sort(this.classificationSchemas, new Comparator<ClassificationSchema>() {

			public int compare(ClassificationSchema thisObj, ClassificationSchema thatObj) {
				return c.compare(thisObj.getName(), thatObj.getName());
			}			
		});
				
		Collections.sort(states, new Comparator<State>() {

			public int compare(State thisObj, State thatObj) {
				return c.compare(SDOUtility.getStateDisplayName(thisObj), SDOUtility.getStateDisplayName(thatObj));
			}			
		});

		Collections.sort(types, new Comparator<AssetType>() {

			public int compare(AssetType thisObj, AssetType thatObj) {
				return c.compare(thisObj.getName(), thatObj.getName());
			}			
		});

		Collections.sort(groups, new Comparator<ResourceGroup>() {

			public int compare(ResourceGroup thisObj, ResourceGroup thatObj) {
				return c.compare(thisObj.getName(), thatObj.getName());
			}			
		});
		
		// Runs after sorting so that tree children are added in collated order.
		load();
	}
	
	public void load() {		
		this.facetNames = loadFacetNames(this.classificationSchemas);
		Map<String, TreeNode> trees = loadFacetTrees(this.classificationSchemas, this.states, this.types, this.groups, this.tags);

		// New maps replace the old ones, so a repeated load() rebuilds the paths instead of
		// merging them. facetTrees is assigned only after all paths are made.
		this.facetPaths = new HashMap<String, Map<String,String>>();
		this.facetPath = new HashMap<String, Map<String,String>>();

		for (Map.Entry<String, TreeNode> entry : trees.entrySet()) {
			
			String facetName = entry.getKey();
			TreeNode n = entry.getValue();

			Map<String, String> paths = new HashMap<String, String>();
			Map<String, String> path = new HashMap<String, String>();
			this.facetPaths.put(facetName, paths);
			this.facetPath.put(facetName, path);
			// Starts makePaths() from the tree root with empty prefixes.
			makePaths(n, paths, path, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		this.facetTrees = trees;
	}
	
	
	/**
	 * Creates the six root-facet trees, plus one tree for each distinct converted descriptor name
	 * across all schemas. Two schemas with a descriptor of the same name share one tree, which
	 * records both schema names in its root ids. This method also rebuilds categoryFacetItemMap.
	 */
	private Map<String, TreeNode> loadFacetTrees(List<ClassificationSchema> schemas, List<State> states, List<AssetType> types, List<ResourceGroup> groups, List<String> tags) {
		Map<String, TreeNode> trees = new HashMap<String, TreeNode>();
		
		for (String rootFacet : ROOT_FACETS) {
				trees.put(rootFacet, new TreeNode("root")); //$NON-NLS-1$
		}
		
		TreeNode node = trees.get(STATE_FACET);
		for (State assetState:states) {
			node.addChild(new TreeNode(FacetConverter.convertFacetValue(SDOUtility.getStateDisplayName(assetState))));
		}

		node = trees.get(TYPE_FACET);
		for (AssetType assetType:types) {
			node.addChild(new TreeNode(FacetConverter.convertFacetValue(assetType.getName())));
		}

		node = trees.get(GROUP_FACET);
		for (ResourceGroup group:groups) {
			node.addChild(new TreeNode(FacetConverter.convertFacetValue(group.getName())));
		}
		
		node = trees.get(TAG_FACET);
		for (String tag:tags) {
			// Tags are added as given; unlike states, types and groups they are not converted.
			node.addChild(new TreeNode(tag));
		}
		
		node = trees.get(RATING_FACET);
		for (String rating:ratings) {
			node.addChild(new TreeNode(rating));
		}
		
		categoryFacetItemMap = new HashMap<String, Set<FacetItem>>();
		for (ClassificationSchema schema : schemas) {

			// Looked up again on every pass because node is reassigned to descriptor trees inside
			// the loop.
			node = trees.get(SCHEMA_FACET);
			String schemaName = schema.getName();
			String convertedSchemaName = FacetConverter.convertFacetValue(schemaName);
			node.addChild(new TreeNode(convertedSchemaName));
			
			for (Descriptor descriptor : schema.getDescriptor()) {
				
				if(descriptor instanceof NodeDescriptor){
				
					String descriptorName = descriptor.getName();
					// Descriptor names go through convertFacetName, while schema names go through
					// convertFacetValue.
					String convertedDescriptorName = FacetConverter.convertFacetName(descriptorName);
					node = trees.get(convertedDescriptorName);
					// The first schema that uses a descriptor name creates its tree with that
					// schema as root id; later schemas only add their name.
					if(node==null){
						node = new TreeNode("root",convertedSchemaName,null); //$NON-NLS-1$
						trees.put(convertedDescriptorName, node);
					}
					else{
						node.getRootId().add(convertedSchemaName);
					}
						
					
					// For schema "Domain" and descriptor "Region", the path starts as "Domain >
					// Region".
					StringBuilder pathBuilder = new StringBuilder(schemaName);
					pathBuilder.append(" > "); //$NON-NLS-1$
					pathBuilder.append(descriptorName);
					createFacetTree(node,(NodeDescriptor)descriptor,convertedSchemaName, convertedDescriptorName, pathBuilder.toString());
				}
			}
		}
		
		return trees;
	}
	
	/**
	 * Walks the descriptor hierarchy depth first. For each child it records a FacetItem, then
	 * either merges into a matching node under parent or creates a new one, and recurses with the
	 * child's name appended to the path.
	 */
	private void createFacetTree(TreeNode parent, NodeDescriptor descriptor, String schemaName, String descriptorName, String path){
		
		for(NodeDescriptor child:descriptor.getSpecific()){
			String name = child.getName();
			String convertedName = FacetConverter.convertFacetName(child.getName());
			
			StringBuilder pathBuilder = new StringBuilder(path);
			List<String> schemaList = new ArrayList<String>();
			schemaList.add(schemaName);
			// The item's path is the parent path before this child is appended. Under "Domain >
			// Region", a child "Europe" gets the item path "Domain > Region", while its own
			// children start from "Domain > Region > Europe".
			FacetItem facetItem = new FacetItem(descriptorName,convertedName, pathBuilder.toString(), schemaList, 0);
								
			// Keyed by the raw child name, so categories with the same name in different
			// descriptors or schemas collect in one set.
			Set<FacetItem> facetItemSet = this.categoryFacetItemMap.get(name);
			if(facetItemSet == null){ 
				facetItemSet = new HashSet<FacetItem>();
				facetItemSet.add(facetItem);
				this.categoryFacetItemMap.put(name, facetItemSet); 
			}
			else{
				facetItemSet.add(facetItem);
			}
			
			pathBuilder.append(" > ");  //$NON-NLS-1$
			pathBuilder.append(name);
			
			// Reusing an existing node merges same-named categories from several schemas into one
			// node; the branch below only adds the schema to that node's root ids.
			TreeNode node = TreeNode.findNode(parent, convertedName);
			
			if(node!=null){
				if(!node.getRootId().contains(schemaName)){
					node.getRootId().add(schemaName);
				}
				this.createFacetTree(node, child, schemaName, descriptorName, pathBuilder.toString());
			}else{
				node = new TreeNode(convertedName,schemaName,descriptorName);
				parent.addChild(node); 
				this.createFacetTree(node, child, schemaName, descriptorName, pathBuilder.toString());
			}
		}
	}
	
	/**
	 * Returns only the six root facet names. As side effects it marks peer-enabled facets and
	 * builds three dependency structures. dependentFacetNames maps a descriptor facet to the
	 * schemas containing it. dependentItemNames maps a schema to its descriptor facets.
	 * dependentFacetNamesByOrder lists descriptor facets in first-seen order without repeats.
	 */
	private List<String> loadFacetNames(List<ClassificationSchema> schemas) {
		List<String> names = new ArrayList<String>();
		for (String rootFacet : ROOT_FACETS) {
			names.add(rootFacet);
		}
		
		// Tag and schema facets are always peer-enabled; a descriptor facet is peer-enabled only
		// when it is not exclusive.
		this.peerEnabledFacets.add(TAG_FACET);
		this.peerEnabledFacets.add(SCHEMA_FACET);
		
		this.dependentFacetNames = new HashMap<String, List<String>>();
		this.dependentFacetNamesByOrder = new ArrayList<String>();
		
		this.dependentItemNames = new HashMap<String, List<String>>();
		for (ClassificationSchema schema: schemas) {
			
			String schemaItemName = FacetConverter.convertFacetValue(schema.getName());
			
			for (Descriptor descriptor: schema.getDescriptor()) {
				
				if(descriptor instanceof NodeDescriptor){
					String name = FacetConverter.convertFacetName(descriptor.getName());
					
					if(!((NodeDescriptor)descriptor).isExclusive()) {
						this.peerEnabledFacets.add(name);
					}
					
					List<String> dependentItemList = this.dependentFacetNames.get(name);
					if(dependentItemList==null){
						dependentItemList = new ArrayList<String>();						
					}
					dependentItemList.add(schemaItemName);
					this.dependentFacetNames.put(name, dependentItemList);	
					
					if(!this.dependentFacetNamesByOrder.contains(name)) {
						this.dependentFacetNamesByOrder.add(name);
					}
					
					List<String> dependentFacetList = this.dependentItemNames.get(schemaItemName);
					if(dependentFacetList==null){
						dependentFacetList = new ArrayList<String>();
					}
					dependentFacetList.add(name);
					this.dependentItemNames.put(schemaItemName, dependentFacetList);
				
					
					
				}
			}
		}
		
		return names;
	}

	/**
	 * Always returns null, so no modification time is reported.
	 */
	public Date getLastModified() {
		return null;
	}
}
