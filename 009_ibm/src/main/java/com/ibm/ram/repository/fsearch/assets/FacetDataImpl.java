/*
 * Builds the facet trees, the facet name list and the dependency maps for asset search from
 * classification schemas, states, types, resource groups and tags. The constructor sorts four of
 * the input lists by name. load then builds one tree per facet in loadFacetTrees and turns each
 * tree into the inherited path maps through makePaths. loadFacetNames also fills the inherited
 * peer-enabled and dependency structures, linking each schema to the facets its node descriptors
 * declare.
 */
package com.ibm.ram.repository.fsearch.assets;

import com.ibm.fsearch.config.AbstractFacetData;
import com.ibm.fsearch.config.TreeNode;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FacetDataImpl extends AbstractFacetData{ 
    public static final String SCHEMA_FACET = "Classification"; //$NON-NLS-1$
    public static final String STATE_FACET = "fState"; //$NON-NLS-1$
    public static final String TYPE_FACET = "fType"; //$NON-NLS-1$
    public static final String GROUP_FACET = "fGroup"; //$NON-NLS-1$
    public static final String TAG_FACET = "fTag"; //$NON-NLS-1$
    public static final String RATING_FACET = "fRate"; //$NON-NLS-1$
    
    /**
     * The six fixed facets. Each gets a root tree node and comes first, in this order, in the
     * facet name list.
     */
    public static final String[] ROOT_FACETS = new String[]{TYPE_FACET, SCHEMA_FACET, STATE_FACET, GROUP_FACET, TAG_FACET, RATING_FACET};
    private List classificationSchemas;
    private List states;
    private List types;
    private List groups;
    private List tags;
    private List ratings;
    
    public FacetDataImpl(List classificationSchemas, List assetStates, List assetTypes, List resourceGroups, List tags) {
        this.classificationSchemas = classificationSchemas;
        this.states = assetStates;
        this.types = assetTypes;
        this.groups = resourceGroups;
        this.tags = tags;
        // Ratings are the fixed values "4" down to "1". FacetMappingsSetImpl maps the same four
        // keys to localized labels.
        this.ratings = new ArrayList();
        ratings.add("4");
        ratings.add("3");
        ratings.add("2");
        ratings.add("1");
        
        // These sorts reorder the caller's lists in place, so the children of the state, type,
        // group and schema trees are added in name order. Tags and ratings keep the order they
        // were given.
        Collections.sort(classificationSchemas, new Comparator() {
			public int compare(Object thisObj, Object thatObj) {
				return ((ClassificationSchema)thisObj).getName().compareTo(((ClassificationSchema)thatObj).getName());
			}
		});
        Collections.sort(states, new Comparator() {
			public int compare(Object thisObj, Object thatObj) {
				return ((State)thisObj).getName().compareTo(((State)thatObj).getName());
			}
		});

        Collections.sort(types, new Comparator() {
			public int compare(Object thisObj, Object thatObj) {
				return ((AssetType)thisObj).getName().compareTo(((AssetType)thatObj).getName());
			}
		});

        Collections.sort(groups, new Comparator() {
			public int compare(Object thisObj, Object thatObj) {
				return ((ResourceGroup)thisObj).getName().compareTo(((ResourceGroup)thatObj).getName());
			}
		});
        load();
    }
    

    
	/**
	 * Names are built before trees, and both path maps are replaced with fresh ones. facetTrees is
	 * assigned only after every tree has its paths made.
	 */
	public void load() {
		facetNames = loadFacetNames(classificationSchemas);
		Map trees = loadFacetTrees(classificationSchemas, states, types, groups, tags);
		facetPaths = new HashMap();
		facetPath = new HashMap();
		for (Iterator i = trees.keySet().iterator(); i.hasNext(); ) {
			String facetName = (String)i.next();
			TreeNode n = (TreeNode)trees.get(facetName);
			Map paths = new HashMap();
			Map path = new HashMap();
			facetPaths.put(facetName, paths);
			facetPath.put(facetName, path);
			makePaths(n, paths, path, "", "");
		}
		facetTrees = trees;
		
		
	}
	/**
	 * Returns a map from facet name to a tree whose root node is named "root". State, type and
	 * group children use the converted value of each name, while tags and ratings are added
	 * unchanged.
	 */
	private Map loadFacetTrees(List schemas, List states, List types, List groups, List tags) {
		Map trees = new HashMap();
		//first create the root facets
		for (int i=0; i<ROOT_FACETS.length; i++) {
			trees.put(ROOT_FACETS[i], new TreeNode("root"));
		}

		TreeNode node = (TreeNode)trees.get(FacetDataImpl.STATE_FACET);
		for (Iterator iter=states.iterator(); iter.hasNext(); ) {
			State assetState = (State)iter.next();
			node.addChild(new TreeNode(FacetConverter.convertFacetValue(assetState.getName())));
		}
		node = (TreeNode)trees.get(FacetDataImpl.TYPE_FACET);
		for (Iterator iter=types.iterator(); iter.hasNext(); ) {
			AssetType assetType = (AssetType)iter.next();
			node.addChild(new TreeNode(FacetConverter.convertFacetValue(assetType.getName())));
        }
		node = (TreeNode)trees.get(FacetDataImpl.GROUP_FACET);
		for (Iterator iter=groups.iterator(); iter.hasNext(); ) {
			ResourceGroup group = (ResourceGroup)iter.next();
			node.addChild(new TreeNode(FacetConverter.convertFacetValue(group.getName())));
        }
		node = (TreeNode)trees.get(FacetDataImpl.TAG_FACET);
		for (Iterator iter=tags.iterator(); iter.hasNext(); ) {
			String tag= (String)iter.next();
			node.addChild(new TreeNode(tag));
        }
		node = (TreeNode)trees.get(FacetDataImpl.RATING_FACET);
		for (Iterator iter=ratings.iterator(); iter.hasNext(); ) {
			String rating = (String)iter.next();
			node.addChild(new TreeNode(rating));
        }
		
		
		
		//now create the children
		for (Iterator iter = schemas.iterator(); iter.hasNext(); ) {
			ClassificationSchema schema = (ClassificationSchema)iter.next();
			// node is looked up again for each schema because the descriptor loop below reassigns
			// it.
			node = (TreeNode)trees.get(FacetDataImpl.SCHEMA_FACET);
			node.addChild(new TreeNode(FacetConverter.convertFacetValue(schema.getName())));
			for (Iterator descriptors = schema.getDescriptor().iterator(); descriptors.hasNext(); ) {
					
				Descriptor descriptor = (Descriptor)descriptors.next();
				if (descriptor instanceof NodeDescriptor) {
					String name = FacetConverter.convertFacetName(descriptor.getName());
					node = (TreeNode)trees.get(name);
					// Descriptors from different schemas whose names convert to the same facet
					// name share one tree, so their child nodes merge into it.
					if (node == null) {
						node = new TreeNode("root"); //$NON-NLS-1$
						trees.put(name, node);
					}
					this.createFacetTree(node, (NodeDescriptor)descriptor);
				}
			}
			
		}
		return trees;
	}
	/**
	 * Walks the specific children depth first. A child whose converted name TreeNode.findNode
	 * already finds under parent is reused rather than added again, so repeated paths merge. Every
	 * child is cast to NodeDescriptor.
	 */
	private void createFacetTree(TreeNode parent, NodeDescriptor descriptor) {
		for (Iterator children = descriptor.getSpecific().iterator(); children.hasNext(); ) {
			NodeDescriptor child = (NodeDescriptor)children.next();
			String name = FacetConverter.convertFacetName(child.getName());
			TreeNode node = TreeNode.findNode(parent, name);
			if(node != null){
				createFacetTree(node, child);
			}
			else{
				node = new TreeNode(name);
				parent.addChild(node);
				createFacetTree(node, child);
			}
		}
	}
	
	/**
	 * Returns only the six root facet names. Descriptor facets go into dependentFacetNamesByOrder,
	 * in the order first seen. Tag and Classification are always peer-enabled, and a descriptor
	 * facet is peer-enabled unless its descriptor is exclusive.
	 */
	private List loadFacetNames(List schemas) {
		List names = new ArrayList();
		//first create the root facets
		for (int i=0; i<ROOT_FACETS.length; i++) {
			names.add(ROOT_FACETS[i]);
		}
		peerEnabledFacets.add(FacetDataImpl.TAG_FACET);
		peerEnabledFacets.add(FacetDataImpl.SCHEMA_FACET);

		dependentFacetNames = new HashMap();
		dependentFacetNamesByOrder = new ArrayList();
		dependentItemNames = new HashMap();
		for (Iterator iter = schemas.iterator(); iter.hasNext(); ) {
			ClassificationSchema schema = (ClassificationSchema)iter.next();
			String schemaItemName = FacetConverter.convertFacetValue(schema.getName());
			for (Iterator descriptors = schema.getDescriptor().iterator(); descriptors.hasNext(); ) {
					
				Descriptor descriptor = (Descriptor)descriptors.next();
				if (descriptor instanceof NodeDescriptor) {
					String name = FacetConverter.convertFacetName(descriptor.getName());
					if (!((NodeDescriptor)descriptor).isExclusive())
						peerEnabledFacets.add(name);

					// dependentFacetNames maps a facet to the schema values that declare it, and
					// dependentItemNames maps a schema value to its facets. For example, schemas X
					// and Y that both declare descriptor D give D to [X, Y], X to [D] and Y to
					// [D].
					List dependentItemList = (List)dependentFacetNames.get(name);
					if (dependentItemList == null) {
						dependentItemList = new ArrayList();
					}
					dependentItemList.add(schemaItemName);
					dependentFacetNames.put(name, dependentItemList);
					if (!dependentFacetNamesByOrder.contains(name))
						dependentFacetNamesByOrder.add(name);
					
					List dependentFacetList = (List)dependentItemNames.get(schemaItemName);
					if (dependentFacetList == null) {
						dependentFacetList = new ArrayList();
					}
					dependentFacetList.add(name);
					dependentItemNames.put(schemaItemName, dependentFacetList);
				}
			}
		}
		return names;
	}
	
    /**
     * No timestamp is kept, so null is returned.
     */
    public Date getLastModified() {
        return null;
    }
}
