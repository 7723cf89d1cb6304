/*
 * Builds a Swing tree of category schemas and their nested categories, and tracks which tree node
 * is selected. The constructor caches each schema's top-level categories by name, then adds one
 * top-level node per item of the "Classification" filter, filled recursively from that cache.
 * update prunes and re-inserts top-level schema nodes through the DefaultTreeModel, so an attached
 * JTree receives insert and remove events, and it can limit the first level of categories to names
 * reported by the results. Selection arrives through the Swing listener callbacks and through
 * valueSelected, and observers are notified when it changes. A collapse time stamp lets selection
 * events that follow a collapse closely be ignored.
 */
package com.ibm.ram.applet.visualbrowse.model;

import com.ibm.ram.applet.visualbrowse.swing.JFilter;
import com.ibm.ram.applet.visualbrowse.util.FilterUtilities;
import com.ibm.ram.common.data.Category;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.common.data.SearchFilter;
import com.ibm.ram.common.data.SearchFilterItem;
import com.ibm.ram.common.data.SubCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class CategoryTreeModel extends Observable implements TreeWillExpandListener, TreeSelectionListener {
	
	public static final String OPEN_COUNT = " ["; //$NON-NLS-1$
	public static final String CLOSE_COUNT = "]"; //$NON-NLS-1$
	private DefaultTreeModel treeModel; 
	private DefaultMutableTreeNode rootNode;
	/**
	 * Display string of the selected path, as built by FilterUtilities.getDisplayFilter; null when
	 * nothing is selected or the selection was toggled off.
	 */
	private String selectedComponent = null;
	private TreePath selectedPaths;
	/**
	 * Schema name to top-level categories, filled only in the constructor; a schema name not
	 * present here later yields a node with no children, because addNodes ignores a null array.
	 */
	private Map<String, Category[]> cachedSchemaMap;
	/**
	 * Gates update; nothing in this class changes it from true.
	 */
	private boolean filterCategoryTree = true;
	/**
	 * Set by valueChanged and cleared by valueSelected, so a click already handled by valueChanged
	 * is not handled a second time.
	 */
	private boolean valueChangedCalled = false;
	/**
	 * Time in milliseconds of the last treeWillCollapse, compared in valueChanged.
	 */
	private long lastCollapseTime = 0;
	
    public CategoryTreeModel(SearchFilter[] filters, CategorySchema[] schemas){   	
    	
    	cachedSchemaMap = new HashMap<String, Category[]>();
    	// A null schema array leaves the cache empty, so every schema node built below stays
    	// childless.
    	if(schemas != null) {
    		for(int i=0;i<schemas.length;i++) {
        		cachedSchemaMap.put(schemas[i].getName(), schemas[i].getCategories());
        	}
    	}
        
    	
    	rootNode = new DefaultMutableTreeNode("Categories"); //$NON-NLS-1$
    	
        DefaultMutableTreeNode categoriesNode;
        DefaultMutableTreeNode classificationNode;
        
        SearchFilterItem[] filterSchemas = null;
        
        // Only the first filter named "Classification" supplies the schema list; with no such
        // filter the root gets no children.
        if(filters != null) {
	        for(int i=0;i<filters.length;i++) {
	        	if(filters[i].getName().equals("Classification")) {
	        		filterSchemas = filters[i].getItems();
	        		break;
	        	}
	        }
        }
        if(filterSchemas != null) {
        	for(int i=0;i<filterSchemas.length;i++) {
        		// The display name serves both as the node label and as the cache key, so it must
        		// equal the schema name for categories to appear.
        		classificationNode = new DefaultMutableTreeNode(filterSchemas[i].getDisplayName());
        		categoriesNode = classificationNode;
        		// A null name set means every category of the schema is included.
        		addNodes(cachedSchemaMap.get(filterSchemas[i].getDisplayName()), categoriesNode,null);
        		rootNode.add(categoriesNode);
        	}
        }
        
        treeModel = new DefaultTreeModel(rootNode);
    }
    
    /**
     * Adds one child per category, but only when its name is in categoryNames or the set is null.
     * Subcategories are then added by the other overload with no restriction, so the filter
     * applies to the first category level only.
     */
    private void addNodes(Category[] categories, DefaultMutableTreeNode root, Set<String> categoryNames){
    	if(categories != null) {
	    	if(categories.length > 0) {
	    		DefaultMutableTreeNode child;
		        for(int i=0;i<categories.length;i++) {
		        	// A null set means no restriction.
		        	if(categoryNames == null || categoryNames.contains(categories[i].getName())) {
			        	child = new DefaultMutableTreeNode(categories[i].getName());
				        root.add(child);
				        SubCategory[] subCategories = categories[i].getSubCategories();
				        if(subCategories != null) {
					        if(subCategories.length > 0) {
					        	addNodes(subCategories, child);
					        }
				        }
		        	}
		        }
	    	}
    	}
    }
    
    /**
     * Recursively mirrors the subcategory hierarchy under root, depth first and in array order.
     */
    private void addNodes(SubCategory[] categories, DefaultMutableTreeNode root){
    	if(categories != null) {
	    	if(categories.length > 0) {
	    		DefaultMutableTreeNode child;
		        for(int i=0;i<categories.length;i++) {
		        	child = new DefaultMutableTreeNode(categories[i].getName());
			        root.add(child);
			        SubCategory[] subCategories = categories[i].getSubCategories();
			        if(subCategories != null) {
				        if(subCategories.length > 0) {
				        	addNodes(subCategories, child);
				        }
			        }
		        }
	    	}
    	}
    }
    
    public DefaultTreeModel getTreeModel() {
    	return this.treeModel;
    }
    
    public String getSelectedComponent() {
    	return selectedComponent;
    }
    
    public TreePath getSelectedPaths() {
    	return selectedPaths;
    }
    
    /**
     * Update tree model based of facet selections
     * @param resultFilters
     * @param currentFilters
     */
    public synchronized void update(SearchFilter[] resultFilters, Set<JFilter> currentFilters) {
		// With null results the tree is left exactly as it is.
		if(filterCategoryTree && resultFilters != null) {
			// A TreeSet keeps schema names sorted, so the new nodes come out alphabetically; the
			// single-pass insertion loop below depends on this.
			Set<String> selectedCategories = new TreeSet<String>();
			FilterSelection filter;
			
			//Get Selected Categories
			for(JFilter f : currentFilters) {
				filter = f.getFilter();
				// CATEGORY_TYPE filters are treated as category selections, as in FilterModel.addFilter.
				if(filter.getType() == FilterSelection.CATEGORY_TYPE) {
					selectedCategories.add(filter.getName());
				}
			}
			
			//Get New Facet Categories
			Set<String> categoryNames = new HashSet<String>();
			SearchFilterItem[] items;
			for(int i=0;i<resultFilters.length;i++) {
				// Type facets name the first-level categories to keep, and category facets add
				// schema names to keep.
				if(FilterUtilities.isFilterType(resultFilters[i].getName())) {
					categoryNames.add(resultFilters[i].getDisplayName());
				} else if(FilterUtilities.isCategory(resultFilters[i].getName())) {
					items = resultFilters[i].getItems();
					for(int j=0;j<items.length;j++) {
						selectedCategories.add(items[j].getDisplayName());
					}
				}
			}
			// An empty set becomes null, which addNodes treats as no restriction.
			if(categoryNames.size() == 0) {
				categoryNames = null;
			}
			
			// A kept node is dropped from selectedCategories so it is not rebuilt, which means it
			// keeps its old children. Each other node is removed through treeModel so events fire,
			// and i-- revisits the index the next child shifted into. Example: children [A,B,C]
			// with {B} wanted removes A at i=0, keeps B at i=0, then removes C.
			for(int i=0;i<rootNode.getChildCount();i++) {
				String nodeName = rootNode.getChildAt(i).toString();
				if(selectedCategories.contains(nodeName)) {
					selectedCategories.remove(nodeName);
				} else {
					MutableTreeNode node = (MutableTreeNode)rootNode.getChildAt(i);
					treeModel.removeNodeFromParent(node);
					i--;
				}
			}
			
			List<DefaultMutableTreeNode> schemaNodesToAdd = new ArrayList<DefaultMutableTreeNode>();
			
			DefaultMutableTreeNode schemaNode;
			String child;
			
			for(String schema : selectedCategories) {
				schemaNode = new DefaultMutableTreeNode(schema);
				this.addNodes(cachedSchemaMap.get(schema), schemaNode,categoryNames);
				schemaNodesToAdd.add(schemaNode);
			}
			
			// index is not reset between nodes. Because both the new nodes and the existing
			// children are sorted, each node is placed after every child that sorts before it.
			// Example: root [B,D] with new [A,C,E]: A goes in at 0; C advances past A and B to 2;
			// E runs past the end, and index becomes 4, the end.
			int index = 0;
			boolean reloadTreeModel = false;
			
			for(MutableTreeNode categoryNode : schemaNodesToAdd) {
				try {
					child = rootNode.getChildAt(index).toString();
					while(categoryNode.toString().compareTo(child) > 0) {
						index++;
						if(index >= rootNode.getChildCount()) {
							index = rootNode.getChildCount();
							break;
						}
						child = rootNode.getChildAt(index).toString();
					}
				} catch(ArrayIndexOutOfBoundsException ex) {
					if(index == 0) {
						reloadTreeModel = true;
					}
					index = rootNode.getChildCount();
				}
				if(categoryNode != null) {
					treeModel.insertNodeInto(categoryNode, rootNode, index);
				}
				if(reloadTreeModel) {
					treeModel.reload();
				}
			}
		}
	}

	public void valueChanged(TreeSelectionEvent e) {
		// Selection events within 30 ms of a collapse are ignored, so a selection change caused by
		// collapsing is not taken as the user's choice.
		if(System.currentTimeMillis() - lastCollapseTime > 30) {
			String path = FilterUtilities.getDisplayFilter(e.getPath());
			// Selecting the path that is already selected toggles the selection off.
			if(path.equals(this.selectedComponent)) {
				selectedComponent = null;
				selectedPaths = null;
			} else {
				selectedComponent = path;
				selectedPaths = e.getPath();
			}
			this.setChanged();
			this.notifyObservers();
			valueChangedCalled = true;
		}
	}

	public void treeWillCollapse(TreeExpansionEvent event)
			throws ExpandVetoException {
		lastCollapseTime = System.currentTimeMillis();		
	}

	/**
	 * No veto; every expansion is allowed.
	 */
	public void treeWillExpand(TreeExpansionEvent event)
			throws ExpandVetoException {
		
	}
	
	/**
	 * Only called when a node is selected from Mouse Listener
	 * @param path
	 */
	public void valueSelected(TreePath path) {
		String selectedPath = FilterUtilities.getDisplayFilter(path);
		// Renotifies only when the clicked path is the current selection and valueChanged did not
		// just handle this click, so a repeated click on the selected node still reaches
		// observers.
		if(selectedComponent.equals(selectedPath) && !valueChangedCalled) {
			selectedComponent = selectedPath;
			selectedPaths = path;
			this.setChanged();
			this.notifyObservers();
		}
		// Reset so the next click is judged on its own.
		valueChangedCalled = false;
	}
}
