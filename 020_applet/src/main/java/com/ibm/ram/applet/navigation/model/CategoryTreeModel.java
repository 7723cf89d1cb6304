/*
 * Builds and maintains the Swing category tree: a root named Categories whose children are schema
 * nodes, each holding that schema's category hierarchy from a name-to-categories cache filled at
 * construction. update prunes and adds schema nodes to match the current filters and search
 * results, keeping them in name order. As the tree's selection and will-expand listener, it
 * records the selected display path, toggles it off on a repeated selection and notifies
 * observers. valueChanged and valueSelected share a flag so that one click does not notify twice.
 */
package com.ibm.ram.applet.navigation.model;

import com.ibm.ram.applet.navigation.swing.JFilter;
import com.ibm.ram.applet.navigation.util.FilterUtilities;
import com.ibm.ram.common.data.Category;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.common.data.SearchFilter;
import com.ibm.ram.common.data.SearchFilterItem;
import com.ibm.ram.common.data.SubCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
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

public class CategoryTreeModel extends Observable implements
		TreeWillExpandListener, TreeSelectionListener {

	public static final String OPEN_COUNT = " [";
	public static final String CLOSE_COUNT = "]";
	private DefaultTreeModel treeModel;
	private DefaultMutableTreeNode rootNode;
	private String selectedComponent = null;
	/**
	 * Maps each schema name to its Category array and is filled once by the constructor. A schema
	 * that is missing from this map gets a node with no children.
	 */
	private Map cachedSchemaMap;
	private boolean valueChangedCalled = false;
	/**
	 * Time of the last collapse; valueChanged ignores selection events that arrive within 30 ms of
	 * it.
	 */
	private long lastCollapseTime = 0;
	
	public CategoryTreeModel(SearchFilter[] filters, CategorySchema[] schemas){
		cachedSchemaMap = new HashMap();
		if(schemas != null){
			 for (int i = 0; i < schemas.length; i++){
				 cachedSchemaMap.put(schemas[i].getName(), schemas[i].getCategories());
			 }
		}
		
		//Create the nodes.
	    rootNode = new DefaultMutableTreeNode("Categories");
		
	    SearchFilterItem[] filterSchemas = null;
	    if(filters != null){
		    for (int i = 0; i < filters.length; i++){
		    	// Only the first filter named Classification supplies the schema list, and its
		    	// items' display names are looked up in the cache.
		    	if(filters[i].getName().equals("Classification")){
		    		filterSchemas = filters[i].getItems();
		    		break;
		    	}
		    }
	    }
	    if(filterSchemas != null){
		    DefaultMutableTreeNode child;
		    for (int i = 0; i < filterSchemas.length; i++){
			    child = new DefaultMutableTreeNode(filterSchemas[i].getDisplayName());
				addNodes((Category[])cachedSchemaMap.get(filterSchemas[i].getDisplayName()), child, null);
			    rootNode.add(child);
		    }
	    }
		
	    treeModel = new DefaultTreeModel(rootNode);
	}

	/**
	 * A null categoryNames keeps every top-level category; otherwise only the names in the set are
	 * kept. Subcategories of a kept category are added in full through the overload below.
	 */
	private void addNodes(Category[] categories, DefaultMutableTreeNode root, Set categoryNames) {
		if (categories == null || categories.length <= 0) {
			return;
		}
		DefaultMutableTreeNode child;
		SubCategory[] subCategories;
		for (int i = 0; i < categories.length; i++) {
			if(categoryNames == null || categoryNames.contains(categories[i].getName())){
				child = new DefaultMutableTreeNode(categories[i].getName());
				root.add(child);
				subCategories = categories[i].getSubCategories();
				if (subCategories != null && subCategories.length > 0) {
					addNodes(subCategories, child);
				}
			}
		}
	}

	private void addNodes(SubCategory[] categories, DefaultMutableTreeNode root) {
		if (categories == null || categories.length <= 0) {
			return;
		}
		DefaultMutableTreeNode child;
		SubCategory[] subCategories;
		for (int i = 0; i < categories.length; i++) {
			child = new DefaultMutableTreeNode(categories[i].getName());
			root.add(child);
			subCategories = categories[i].getSubCategories();
			if (subCategories != null && subCategories.length > 0) {
				addNodes(subCategories, child);
			}
		}
	}

	public DefaultTreeModel getTreeModel() {
		return treeModel;
	}

	public String getSelectedComponent() {
		return selectedComponent;
	}

	public void setSelectedComponent(String selectedComponent) {
		this.selectedComponent = selectedComponent;
	}

	/**
	 * Elements of currentFilters must be JFilter. The tree keeps the names of CATEGORY_TYPE filters plus
	 * the items of category result filters. Filter-type results limit which top-level categories a
	 * newly added schema shows. Schemas already in the tree are not rebuilt.
	 */
	public void update(SearchFilter[] resultFilters, Set currentFilters) {
		// A TreeSet, so the schemas still to add come out in ascending name order, which the
		// insertion loop below relies on.
		Set selectedCategories = new TreeSet(); //these will be the schemas
		//parse current filters to get the schema names
		Iterator iter = currentFilters.iterator();
		JFilter tempFilter;
		FilterSelection filter;
		while(iter.hasNext()){
			tempFilter = ((JFilter) iter.next());
			filter = tempFilter.getFilter();
			if(filter.getType() == FilterSelection.CATEGORY_TYPE){
				selectedCategories.add(filter.getName());
			}
		}
		Set categoryNames = new HashSet();
		for (int i = 0; i <	resultFilters.length; i++) {
			if(FilterUtilities.isFilterType(resultFilters[i].getName())){
				categoryNames.add(resultFilters[i].getDisplayName());
			}else if(FilterUtilities.isCategory(resultFilters[i].getName())){
				SearchFilterItem[] items =	resultFilters[i].getItems();
				for(int j=0;j<items.length;j++){
					selectedCategories.add(items[j].getDisplayName());
				}
			}
		}
		// An empty set becomes null so that addNodes keeps all categories instead of none.
		if(categoryNames.size() == 0){
			categoryNames = null;
		}
		//remove non-selected categories + added filters from not selected;
		for(int i=0;i<rootNode.getChildCount();i++){
			String nodeName = rootNode.getChildAt(i).toString();
			if(!selectedCategories.contains(nodeName)){
				MutableTreeNode node = (MutableTreeNode)  rootNode.getChildAt(i);
				treeModel.removeNodeFromParent(node);
				i--;
			}else{
				selectedCategories.remove(nodeName);
			}
		}
		List schemaNodesToAdd = new ArrayList();
		iter = selectedCategories.iterator();
		String schema;
		//gather schemas and filters not contained in the tree
		while(iter.hasNext()){
			schema = (String)iter.next();
			DefaultMutableTreeNode schemaNode = new DefaultMutableTreeNode(schema);
			addNodes((Category[])cachedSchemaMap.get(schema), schemaNode, categoryNames);
			schemaNodesToAdd.add(schemaNode);
		}
		//insert new nodes to correct location
		int index = 0;
		MutableTreeNode newNode;
		String child;
		boolean reloadTreeModel = false;
		iter = schemaNodesToAdd.iterator();
		while(iter.hasNext()){
			newNode = null;
			try{
				newNode = (MutableTreeNode)iter.next(); 
				child = rootNode.getChildAt(index).toString();
				while(newNode.toString().compareTo(child)>0){
					index++;
					if(index>=rootNode.getChildCount()){
						index = rootNode.getChildCount();
						break;
					}
					child = rootNode.getChildAt(index).toString();
				}
			} catch (final ArrayIndexOutOfBoundsException aioobe) {
				if(index == 0){
					reloadTreeModel = true;
				}
				index = rootNode.getChildCount();
			}
			if(newNode != null){
				treeModel.insertNodeInto(newNode,rootNode,index);
			}
			if(reloadTreeModel){
				treeModel.reload();
			}
		}
		
	}

	public void valueChanged(TreeSelectionEvent e) {
		// Within 30 ms of a collapse the event is ignored and valueChangedCalled is left as it
		// was.
		if((System.currentTimeMillis() - lastCollapseTime) > 30){
			String path = FilterUtilities.getDisplayFilter(e.getPath());
			// Selecting the path that is already selected clears it, so a second selection toggles
			// it off.
			if(path.equals(selectedComponent)){
				selectedComponent = null;
			}else{
				selectedComponent = path;
			}
			this.setChanged();
			this.notifyObservers();
			valueChangedCalled = true;
		}
	}

	public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
		lastCollapseTime = System.currentTimeMillis();
	}

	public void treeWillExpand(TreeExpansionEvent event)throws ExpandVetoException {
		//do nothing
		
	}
	
	
	
	/**
	 * Notifies only when the path is the current selection and valueChanged did not just handle
	 * the same click. The flag is cleared either way, ready for the next event.
	 */
	public void valueSelected(TreePath path) {
		String selectedPath = FilterUtilities.getDisplayFilter(path);
		if(selectedComponent.equals(selectedPath) && !valueChangedCalled){
			selectedComponent = selectedPath;
			this.setChanged();
			this.notifyObservers();
		}
		valueChangedCalled = false;
		
	}

}
