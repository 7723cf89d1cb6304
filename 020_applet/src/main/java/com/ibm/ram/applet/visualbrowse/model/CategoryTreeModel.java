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

/**
 * The CategoryTreeModel is the model for the category tree.  
 */
public class CategoryTreeModel extends Observable implements TreeWillExpandListener, TreeSelectionListener {

	public static final String OPEN_COUNT = " ["; //$NON-NLS-1$

	public static final String CLOSE_COUNT = "]"; //$NON-NLS-1$

	/**
	 * Tree model 
	 */
	private DefaultTreeModel treeModel;

	/**
	 * Tree root node
	 */
	private DefaultMutableTreeNode rootNode;

	/**
	 * The selected name
	 */
	private String selectedComponent = null;
	
	/**
	 * A cached schema map
	 */
	private Map cachedSchemaMap;
	
	/**
	 * Determines if the tree is filtered on update
	 */
	private boolean filterCategoryTree = true;

	/**
	 * Value changed was called
	 */
	private boolean valueChangedCalled = false;
	
	/**
	 * The last time node was collapsed
	 */
	private long lastCollapseTime = 0;
	
	/**
	 * Constructor
	 * @param filters the filters that belong in the tree.  The tree is
	 * generated from the schemas of the classification filter
	 * @param schemas the available categories schemas
	 */
	public CategoryTreeModel(SearchFilter[] filters, CategorySchema[] schemas) {
		// Keyed by schema name, but lookups below use a filter item's display name, so a schema's
		// categories are found only when the two are equal. A missing entry gives null, and the
		// schema node is then added with no children.
		cachedSchemaMap = new HashMap();
		if(schemas!=null){
			for(int i=0; i<schemas.length; i++){
				cachedSchemaMap.put(schemas[i].getName(), schemas[i].getCategories());
			}
		}
		
		rootNode = new DefaultMutableTreeNode("Categories"); //$NON-NLS-1$
		
		SearchFilterItem[] filterSchemas = (SearchFilterItem[]) null;
		if(filters!=null){
			for(int i=0; i< filters.length; i++){
				// Only the first filter named "Classification" is used. Each of its items becomes
				// one top-level schema node, in the order the items arrive.
				if(filters[i].getName().equals("Classification")){ //$NON-NLS-1$
					filterSchemas = (SearchFilterItem[])filters[i].getItems();
					break;
				}
			}
		}
		
		if(filterSchemas!=null){
			for(int i=0; i< filterSchemas.length; i++){
				DefaultMutableTreeNode child = new DefaultMutableTreeNode(filterSchemas[i].getDisplayName());
				addNodes((Category[])cachedSchemaMap.get(filterSchemas[i].getDisplayName()), child, null);
				rootNode.add(child);
			}
		}
		
		// The model is created only after all nodes are attached, so building the tree fires no
		// model events.
		treeModel = new DefaultTreeModel(rootNode);
	}
	
	/**
	 * Adds nodes for the categories under the given root
	 * @param categories
	 * @param root
	 * @param categoryNames the names to include, or null for all
	 */
	private void addNodes(Category[] categories, DefaultMutableTreeNode root, Set categoryNames){
		// The name set limits only the top-level categories. Subcategories of an included category
		// are always added in full.
		if (categories != null && categories.length > 0) {
			for (int i = 0; i < categories.length; i++) {	
				if(categoryNames==null || categoryNames.contains(categories[i].getName())){
					DefaultMutableTreeNode child = new DefaultMutableTreeNode(categories[i].getName());                       
					root.add(child);
					SubCategory[] subCategories = categories[i].getSubCategories();

					if (subCategories != null && subCategories.length > 0) {                    	
						addNodes(subCategories, child);
					}
				}
			}
		}
	}
	
	/**
	 * @param categories
	 * @param root
	 */
	private void addNodes(SubCategory[] categories, DefaultMutableTreeNode root){
		if (categories != null && categories.length > 0) {
			for (int i = 0; i < categories.length; i++) {						
				DefaultMutableTreeNode child = new DefaultMutableTreeNode(categories[i].getName());                       
				root.add(child);
				SubCategory[] subCategories = categories[i].getSubCategories();

				if (subCategories != null && subCategories.length > 0) {
					addNodes(subCategories, child);
				}
			}
		}
	}
	
	/**
	 * Returns the tree model
	 * @return the tree model
	 */
	public DefaultTreeModel getTreeModel(){
		return treeModel;
	}
	
	/**
	 * Gets the selectedComponent.
	 * @return the selected component name 
	 */
	public String getSelectedComponent() {
		return selectedComponent;
	}

	/**
	 * Sets the selectedComponent.
	 * @param selectedComponent The selectedComponent to set
	 */
	public void setSelectedComponent(String selectedComponent) {
		this.selectedComponent = selectedComponent;
	}
	
	/**
	 * Updates this tree model.  Assumes that updates are received in order.
	 * Additions/Deletions are made based on the names.
	 * @param resultFilters
	 * @param currentFilters
	 */
	public synchronized void update(SearchFilter[] resultFilters, Set<JFilter> currentFilters){
		// While filtering is off, the tree is left exactly as it is.
		if(!filterCategoryTree){
			return;
		}
		if(resultFilters!=null){
			// A TreeSet keeps schema names in ascending order. The insertion loop below relies on
			// the new nodes arriving in that order.
			Set<String> selectedCategories = new TreeSet<String>();
			
			// currentFilters must not be null whenever resultFilters is not null.
			Iterator iter = currentFilters.iterator();
			while(iter.hasNext()){
				JFilter jFilter = (JFilter)iter.next();
				FilterSelection filter = jFilter.getFilter();
				if(filter.getType() == FilterSelection.CATEGORY_TYPE){
					selectedCategories.add(filter.getName());
				}
			}
			
			Set<String> categoryNames = new HashSet<String>();
			
			//Look for a category filter or the filter for existing categories
			for(int i=0; i< resultFilters.length; i++){
				if(FilterUtilities.isFilterType(resultFilters[i].getName())){
					categoryNames.add(resultFilters[i].getDisplayName());
				} else if(FilterUtilities.isCategory(resultFilters[i].getName())){
					SearchFilterItem[] items = resultFilters[i].getItems();
					for(int j=0; j<items.length; j++){
						selectedCategories.add(items[j].getDisplayName());
					}
				}
			}
			if(categoryNames.size()==0){
				categoryNames = null;
			}
			
			//Found category names to filter the tree
			for(int i=0; i<rootNode.getChildCount(); i++){
				String nodeName = rootNode.getChildAt(i).toString();
				if(!selectedCategories.contains(nodeName)){
					MutableTreeNode node = (MutableTreeNode)rootNode.getChildAt(i);
					treeModel.removeNodeFromParent(node);  
					// Removing a child shifts the next one into slot i. For example, removing B
					// from [A,B,C] puts C at index 1, so i is stepped back and index 1 is checked
					// again.
					i = i - 1; //exclude this entry
				} else {
					selectedCategories.remove(nodeName);
				}
			}
					
			List<DefaultMutableTreeNode> schemaNodesToAdd = new ArrayList<DefaultMutableTreeNode>();
			iter = selectedCategories.iterator();
			while(iter.hasNext()){
				String schema = (String)iter.next();
				DefaultMutableTreeNode schemaNode = new DefaultMutableTreeNode(schema);
				addNodes((Category[])cachedSchemaMap.get(schema), schemaNode, categoryNames);
				schemaNodesToAdd.add(schemaNode);
			}
			
			//Found categories to be added to the tree
			int index = 0;
			boolean reloadTreeModel = false;
			String child = null;
			iter = schemaNodesToAdd.iterator();
			while(iter.hasNext()){
				MutableTreeNode newNode = null;
				try {
					newNode = (MutableTreeNode)iter.next();
					// getChildAt throws ArrayIndexOutOfBoundsException when the root has no
					// children or index is past the end. The catch below turns that into an
					// append.
					child = rootNode.getChildAt(index).toString();
					// Advances past existing children that sort before the new name. With root
					// [B,D] and new node C, the loop stops at D, so C goes in at index 1, giving
					// [B,C,D].
					while(newNode.toString().compareTo(child) > 0){
						index = index +1;
						if(index < rootNode.getChildCount()){
							child = rootNode.getChildAt(index).toString();
						} else {
							// The new name sorts after every existing child, so it is appended at
							// the end.
							index = rootNode.getChildCount();
							break;
						}
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					// An exception at index 0 means the root was empty. Once set, the flag stays
					// true, so the model is reloaded after this insert and after every later one.
					if(index==0){
						reloadTreeModel = true;
					}
					index = rootNode.getChildCount();
				}
				if(newNode!=null){
					treeModel.insertNodeInto(newNode, rootNode, index);
				}
				if(reloadTreeModel){
					treeModel.reload();					
				}
			}
		}
	}

	public void valueChanged(TreeSelectionEvent e){
		// Selection events that arrive within 30 ms of a collapse are ignored, because collapsing
		// a node can move the selection.
		long delta = System.currentTimeMillis() - lastCollapseTime;
		if(delta >30){ //Ignore selection events fired right after a collapse
			String path = FilterUtilities.getDisplayFilter(e.getPath());
			// Selecting the current path again clears the selection.
			if(path.equals(selectedComponent)){
				selectedComponent = null;
			} else {
				selectedComponent = path;
			}
			setChanged();
			notifyObservers();
			// This tells valueSelected that this click was already handled, so observers are not
			// notified twice.
			valueChangedCalled = true;
		}
	}
	
	public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
		lastCollapseTime = System.currentTimeMillis();
	}

	public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
		//ignore
	}

	/**
     * Select a search filter
     * @param path
     */
    public void valueSelected(TreePath path){
    	String selectedPath = FilterUtilities.getDisplayFilter(path);
    	// Re-clicking a node that is already selected fires no selection event. In that case only
    	// this path notifies observers again.
    	if(selectedComponent != null && selectedComponent.equals(selectedPath) && !valueChangedCalled){
			selectedComponent = selectedPath;
			setChanged();
			notifyObservers();
    	} 
    	
    	// The flag is reset on every call, so it covers a single click only.
    	valueChangedCalled = false;
	}
}
