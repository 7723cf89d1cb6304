/*
 * Holds the results of an asset search and serves them to Swing views as a flat table, a
 * relationship-grouped table and a tree table, all fed from the same shared arrays. setResults
 * picks one of three layouts and records it in primaryModel. The layouts group results by their
 * link to a given asset, group them by ownership for a given user, or list them flat. The nested
 * table models, span model and renderers read the outer instance's headers, row arrays and sort
 * state directly, so a header change, sort or checkbox edit made through one is seen by the
 * others. Observers get a null argument after bulk changes and an ExplorerCheckboxValue when a
 * checkbox cell is edited.
 */
package com.ibm.ram.applet.navigation.model;

import com.ibm.ram.applet.navigation.NavigationApplet;
import com.ibm.ram.applet.navigation.registry.FontRegistry;
import com.ibm.ram.applet.navigation.registry.ImageRegistry;
import com.ibm.ram.applet.navigation.swing.GradientButton;
import com.ibm.ram.applet.navigation.swing.NavigationPanel;
import com.ibm.ram.applet.navigation.util.VersionUtilities;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.common.data.SearchOwnerInformationSO;
import com.ibm.ram.internal.common.data.SearchRelationshipInformationSO;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.TreeMap;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Observable subject shared by all the views; every nested model and renderer holds a reference
 * back to one instance of it.
 */
public class SearchModel extends Observable {

	/**
	 * Possible values of primaryModel: the flat result table, or the tree table together with its
	 * companion relationship table.
	 */
	public static final int TABLE_MODEL = 0;
	public static final int TREE_TABLE_MODEL = 1;
	/**
	 * Marker kept in the last cell of a relationshipTableData row to flag it as a group header.
	 * Asset rows hold their relationship count there, which is an array length and never negative,
	 * so the two cannot collide.
	 */
	public static final Integer RELATIONSHIP_FLAG = new Integer(-1);
	/**
	 * Label of the branch, and map key, that collects results with no link to the related asset or
	 * not owned by the user.
	 */
	private String noRelationshipBranch = NavigationApplet.messages.getString("tree_table_no_relationship");
	private String ownerBranch = NavigationApplet.messages.getString("tree_table_owner");
	
	/**
	 * Default headers in row-layout order. Renderers find the Name and Relationships columns by
	 * looking up entries 1 and 6 of this array in the current headers.
	 */
	private String[] defaultResultTableColumnNames = {"", NavigationApplet.messages.getString("table_header_name"), //$NON-NLS-1$
		NavigationApplet.messages.getString("table_header_version"), //$NON-NLS-1$
		NavigationApplet.messages.getString("table_header_type"), //$NON-NLS-1$
		NavigationApplet.messages.getString("table_header_community"), //$NON-NLS-1$
		NavigationApplet.messages.getString("table_header_submitter"), //$NON-NLS-1$
		NavigationApplet.messages.getString("table_header_relationships")}; //$NON-NLS-1$

    /**
     * Headers shared by the flat and relationship table models, which both take their column count
     * from it. sort and the span model also resolve column positions against this array.
     */
    private String[] resultTableColumns = defaultResultTableColumnNames;
    
    /**
     * Row layout has seven cells: explorer Boolean, asset object, version, type name, community,
     * submitter, and Integer relationship count. These match the default headers position by
     * position.
     */
    private Object[][] resultTableData = new Object[][]{};
    /**
     * Same seven-cell layout as resultTableData, with group header rows interleaved; a header
     * row's last cell is RELATIONSHIP_FLAG.
     */
    private Object[][] relationshipTableData = new Object[][]{};
    
    private SearchAssetInformationSO relatedAsset;
    private UserInformation user;
        
    private int primaryModel;
    private SearchTableModel tableModel;
    private SearchResultTreeTableModel treeTableModel;
    private SearchRelationshipTableModel relationshipTableModel;
    private SearchRelationshipSpanTableModel relationshipSpanTableModel;
    
    private SearchTableCellRenderer cellRenderer;
    private SearchRelationshipTableCellRenderer relationshipCellRenderer;
    
    /**
     * Header array in force at the last setResults call. It is compared by reference to choose
     * between a data-changed and a structure-changed event.
     */
    private String[] previousColumnHeaders = defaultResultTableColumnNames;
    /**
     * Index of the column last sorted, or -1 when no sort arrow should be drawn; both renderers
     * read it.
     */
    private int lastSortColumn = -1;
    private String lastSortHeader;
    private boolean ascending = true;
    
	/**
	 * Creates each view model once; views keep these instances, and later calls replace only the
	 * arrays and roots they read. The tree model starts with an unnamed root that has no children.
	 */
	public SearchModel() {
		super();
		tableModel = new SearchTableModel(this);
		treeTableModel = new SearchResultTreeTableModel();
		relationshipTableModel = new SearchRelationshipTableModel(this);
		primaryModel = TABLE_MODEL;
		
		cellRenderer = new SearchTableCellRenderer(this);
		relationshipCellRenderer = new SearchRelationshipTableCellRenderer(this);
		relationshipSpanTableModel = new SearchRelationshipSpanTableModel();

	}
	
	/**
	 * Precondition: isAssetOnExplorer is read at the same index as searchAssetInformation, so it
	 * must be at least as long. A non-null relatedAsset takes precedence over user, and with
	 * neither a flat table is built.
	 */
	public void setResults(SearchAssetInformationSO[] searchAssetInformation, boolean[] isAssetOnExplorer, 
			SearchAssetInformationSO relatedAsset, UserInformation user) {
		
		// If either array is null, both are replaced with empty arrays, so the branches below run
		// over zero assets.
		if(searchAssetInformation == null || isAssetOnExplorer == null){
			searchAssetInformation = new SearchAssetInformationSO[]{};
			isAssetOnExplorer = new boolean[]{};
		}
		
		this.relatedAsset = relatedAsset;
		this.user = user;
		
		// Relationship layout: results are grouped under the relationship type linking them to
		// relatedAsset, both as tree branches and as header rows in the relationship table.
		if(relatedAsset != null){
			// relatedAssets maps a related asset id to its relationship display type.
			// relationships maps each display type to its branch node, kept in the TreeMap's
			// sorted key order.
			Map relatedAssets = new HashMap();
			Map relationships = new TreeMap();
			
			//create the list of relationship nodes
			SearchRelationshipInformationSO[] relInfo = relatedAsset.getRelationshipInformation();
			for(int i=0; i<relInfo.length;i++){
				// A repeated display type reuses one key, and the later node replaces the earlier
				// before any children are set. If one asset id is linked under two types, the
				// later type wins in relatedAssets.
				relationships.put(relInfo[i].getDisplayRelationshipType(), 
						new SearchResultTreeTableNode(relInfo[i].getDisplayRelationshipType(), Boolean.FALSE));
				relatedAssets.put(relInfo[i].getRelatedAssetId(), relInfo[i].getDisplayRelationshipType());
			}
			//this is a default branch for no relationship found
			relationships.put(noRelationshipBranch, 
					new SearchResultTreeTableNode(noRelationshipBranch, Boolean.FALSE));
			
			// childAssets maps a display type, or the no-relationship label, to the asset nodes
			// found under it. A key appears only once at least one result lands there.
			Map childAssets = new HashMap();
			for(int i=0; i<searchAssetInformation.length; i++){
				String id = searchAssetInformation[i].getGUID();
				// Example: with links A to "uses" and B to "depends" and results A and C, A goes
				// under "uses" and C under the no-relationship label, while "depends" gets no
				// entry.
				String relationship = (String)relatedAssets.get(id);
				//if the relationship has a connection from the related asset
				if(relationship != null){
					List childAssetList = (List)childAssets.get(relationship);
					if(childAssetList != null){
						childAssetList.add(new SearchResultTreeTableNode(searchAssetInformation[i], 
								Boolean.valueOf(isAssetOnExplorer[i])));
					}else{
						childAssetList = new ArrayList();
						childAssetList.add(new SearchResultTreeTableNode(searchAssetInformation[i], 
								Boolean.valueOf(isAssetOnExplorer[i])));
						childAssets.put(relationship, childAssetList);
					}
				}else{
					List unrelatedAssets = (List)childAssets.get(noRelationshipBranch);
					if(unrelatedAssets != null){
						unrelatedAssets.add(new SearchResultTreeTableNode(searchAssetInformation[i], 
								Boolean.valueOf(isAssetOnExplorer[i])));
					}else{
						unrelatedAssets = new ArrayList();
						unrelatedAssets.add(new SearchResultTreeTableNode(searchAssetInformation[i], 
								Boolean.valueOf(isAssetOnExplorer[i])));
						childAssets.put(noRelationshipBranch, unrelatedAssets);
					}
				}
			}
			
			//populate the table data array for the relationship table
			List relationshipTableDataList = new ArrayList();
			// Builds one header row per group, then that group's asset rows, skipping the
			// no-relationship group entirely. Order follows HashMap iteration, so it need not
			// match the tree's sorted branch order.
			Iterator iter = childAssets.keySet().iterator();
			int i = 0;
			while(iter.hasNext()){
				String relationship = (String) iter.next();
				if(!relationship.equals(noRelationshipBranch)){
					relationshipTableDataList.add(new Object[]{Boolean.FALSE, relationship, "", "", "", "", RELATIONSHIP_FLAG}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					i++;
					List relationshipChildren = (List)childAssets.get(relationship);
					if(relationshipChildren != null){
						for(int j=0; j<relationshipChildren.size(); j++){
							SearchResultTreeTableNode node = (SearchResultTreeTableNode) relationshipChildren.get(j);
							SearchAssetInformationSO asset = (SearchAssetInformationSO) node.getNode();
							relationshipTableDataList.add(new Object[]{node.getNodeOnCanvas(), asset, asset.getVersion(), asset.getTypeName(), 
									asset.getCommunityName(), asset.getSubmitterName(), new Integer(asset.getRelationshipInformation().length)});
							i++;
						}
					}
				}
			}
			// Converts the list into the two-dimensional array the relationship table model
			// indexes by row.
			relationshipTableData = (Object[][])relationshipTableDataList.toArray(new Object[relationshipTableDataList.size()][]);
			
			//set the chidlren of each relationship on the tree table
			Iterator relationshipIter = childAssets.keySet().iterator();
			// Every childAssets key is also a relationships key: display types were registered
			// above and the no-relationship branch was added by hand. So the node lookup always
			// finds a node.
			while(relationshipIter.hasNext()){
				String relationship = (String) relationshipIter.next();
				SearchResultTreeTableNode relationshipNode = (SearchResultTreeTableNode) relationships.get(relationship);
				List assets = (List) childAssets.get(relationship);
				relationshipNode.setChildren(assets.toArray(new Object[assets.size()]));
			}
			
			//if the default branch is empty, then remove it,  if the branch has children place it in the root.
			List childern = new ArrayList();
			Object noRelationshipNode = null;
			Iterator nodeIter = relationships.keySet().iterator();
			while(nodeIter.hasNext()){
				String key = (String) nodeIter.next(); 
				SearchResultTreeTableNode node = (SearchResultTreeTableNode) relationships.get(key);
				if(node.hasChildren()){
					if(!key.equals(noRelationshipBranch)){
						childern.add(relationships.get(key));
					}else{
						noRelationshipNode = relationships.get(key);
					}
				}
			}
			if(noRelationshipNode != null){
				childern.add(noRelationshipNode);
			}
			
			// The root is labelled with the related asset's name and carries the asset icon.
			SearchResultTreeTableNode root = 
				new SearchResultTreeTableNode(relatedAsset.getName(), Boolean.FALSE, ImageRegistry.ASSET);
			root.setChildren( childern.toArray( new Object[childern.size()] ) );
			
			treeTableModel.setRoot(root);
			// Tree mode makes getResults read relationshipTableData; resultTableData is left as it
			// was.
			primaryModel = TREE_TABLE_MODEL;
		}else if(user != null){
			// Ownership layout: splits results into assets whose owner ids include the user's uid
			// and all others.
			List owner = new ArrayList();
			List noRelationship = new ArrayList();
			
			for(int i=0; i<searchAssetInformation.length; i++){
				SearchOwnerInformationSO[] owners = searchAssetInformation[i].getSearchOwnerInformation();
				boolean isOwner = false;
				// Stops at the first matching owner. An asset with an empty owner array goes to
				// the non-owned group.
				for(int j=0; j<owners.length; j++){
					if(owners[j].getId().equals(user.getUid())){
						isOwner = true;
						break;
					}
				}
				if(isOwner){
					owner.add(new SearchResultTreeTableNode(searchAssetInformation[i], 
							Boolean.valueOf(isAssetOnExplorer[i])));
				}else{
					noRelationship.add(new SearchResultTreeTableNode(searchAssetInformation[i], 
						Boolean.valueOf(isAssetOnExplorer[i])));
				}
			}
			
			List rootChildren = new ArrayList();
			// Empty groups are left out of the tree, so a search with no owned assets shows only
			// the second branch.
			if(owner.size() > 0){
				SearchResultTreeTableNode ownersNode = new SearchResultTreeTableNode(
						ownerBranch, Boolean.FALSE);
				ownersNode.setChildren(owner.toArray(new Object[owner.size()]));
				rootChildren.add(ownersNode);
			}
			
			if(noRelationship.size() > 0){
				SearchResultTreeTableNode noRelNode = new SearchResultTreeTableNode(
						noRelationshipBranch, Boolean.FALSE);
				noRelNode.setChildren(noRelationship.toArray(new Object[noRelationship.size()]));
				rootChildren.add(noRelNode);
			}
			
			SearchResultTreeTableNode root = new SearchResultTreeTableNode(
					user.getName(), Boolean.FALSE, ImageRegistry.OWNER);
			root.setChildren(rootChildren.toArray(new Object[rootChildren.size()]));
			
			treeTableModel.setRoot(root);
			
			// One header row plus one row per owned asset; non-owned assets are not in this table.
			// With three owned assets the array has four rows, and row index maps to
			// owner.get(index - 1).
			relationshipTableData = new Object[owner.size() + 1][];
			//this is the owner relationship row
			relationshipTableData[0] = new Object[]{Boolean.FALSE, NavigationApplet.messages.getString("table_data_owner"), "", "", "", "", RELATIONSHIP_FLAG}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			//these are the owned assets
			for(int index = 1; index<relationshipTableData.length; index++){
				SearchResultTreeTableNode node = (SearchResultTreeTableNode) owner.get(index - 1);
				SearchAssetInformationSO asset = (SearchAssetInformationSO) node.getNode();
				relationshipTableData[index] = new Object[]{node.getNodeOnCanvas(), asset, asset.getVersion(), asset.getTypeName(), 
						asset.getCommunityName(), asset.getSubmitterName(), new Integer(asset.getRelationshipInformation().length)};
			}

			primaryModel = TREE_TABLE_MODEL;
		}else{
			// Flat layout; of the three branches, only this one rewrites resultTableData, one row
			// per result in input order.
			resultTableData = new Object[searchAssetInformation.length][];
			for(int i=0; i<searchAssetInformation.length; i++){
				resultTableData[i] = new Object[]{
						isAssetOnExplorer[i], searchAssetInformation[i],
						searchAssetInformation[i].getVersion(), searchAssetInformation[i].getTypeName(), 
						searchAssetInformation[i].getCommunityName(), searchAssetInformation[i].getSubmitterName(),
						new Integer(searchAssetInformation[i].getRelationshipInformation().length)};
			}
			primaryModel = TABLE_MODEL;
		}

		// equals on arrays compares references. A structure change therefore fires only when
		// setResultTableColumns installed another array since the previous call.
		if(resultTableColumns.equals(previousColumnHeaders)){
			tableModel.fireTableDataChanged();
		}else{
			tableModel.fireTableStructureChanged();	
		}
		previousColumnHeaders = resultTableColumns;
		// Clears the sort arrow. ascending is left unchanged, but the next sort resets it to true
		// because no column index equals -1.
		lastSortColumn = -1;
		setChanged();
		// Notifies with a null argument, which observers can tell apart from an
		// ExplorerCheckboxValue.
		notifyObservers();
	}

    /**
     * Sorts resultTableData in place by the column whose current header equals headerValue; an
     * unknown header changes nothing. Repeating a column flips direction: Name, Name, Type gives
     * ascending, descending, then ascending. Only the flat table is reordered.
     */
    public void sort(String headerValue){
        int colIndex = getHeaderValueColumn(headerValue);
        
        if(colIndex != -1){
            if(colIndex == lastSortColumn){
                ascending = !ascending;
            }else{
                ascending = true;
            }
            
            // Cases are positions in the row layout. Column 1 holds asset objects compared by
            // name, column 2 holds version strings compared through VersionUtilities, and column 6
            // holds Integer counts. Other columns compare toString values, so column 0 puts false
            // before true when ascending.
            switch(colIndex){
            case 1:
                Arrays.sort(resultTableData, 
                        new Comparator(){
                            public int compare(Object o1, Object o2) {
                                Object[] data1 = (Object[]) o1;
                                Object[] data2 = (Object[]) o2;
                                String string1 = ((SearchAssetInformationSO)data1[colIndex]).getName();
                                String string2 = ((SearchAssetInformationSO)data2[colIndex]).getName();                                
                                if(ascending){
                                    return string1.compareTo(string2);
                                }else{
                                    return string2.compareTo(string1);
                                }
                            } 
                    }
                );  
                break;
            case 2:
                Arrays.sort(resultTableData, 
                        new Comparator(){
                            public int compare(Object o1, Object o2) {
                                Object[] data1 = (Object[]) o1;
                                Object[] data2 = (Object[]) o2;
                                String string1 = data1[colIndex].toString();
                                String string2 = data2[colIndex].toString();
                                if(ascending){
                                    return VersionUtilities.compareVersions(string1, string2);
                                }else{
                                    return VersionUtilities.compareVersions(string2, string1);
                                }
                            } 
                    }
                ); 
                break;                
            // Comparing Integers keeps numeric order; as strings, "10" would sort before "9".
            case 6:    
                Arrays.sort(resultTableData, 
                        new Comparator(){
                            public int compare(Object o1, Object o2) {
                                Object[] data1 = (Object[]) o1;
                                Object[] data2 = (Object[]) o2;
                                Integer value1 = (Integer)data1[colIndex];
                                Integer value2 = (Integer)data2[colIndex];
                                if(ascending){
                                    return value1.compareTo(value2);
                                }else{
                                    return value2.compareTo(value1);
                                }
                            } 
                    }
                );          
                break;
            default:                
                Arrays.sort(resultTableData, 
                    new Comparator(){
                        public int compare(Object o1, Object o2) {
                            Object[] data1 = (Object[]) o1;
                            Object[] data2 = (Object[]) o2;
                            String string1 = data1[colIndex].toString();
                            String string2 = data2[colIndex].toString();
                            if(ascending){
                                return string1.compareTo(string2);
                            }else{
                                return string2.compareTo(string1);
                            }
                        } 
                    }
                );                  
                break;
            }
            
            // Recorded after sorting so the next call with this header toggles direction, and so
            // both renderers draw the arrow on this column.
            lastSortColumn = colIndex;
            tableModel.fireTableDataChanged();
        }
    }
	
	/**
	 * Restores the default headers and empties both row arrays. It then installs a childless root
	 * with the old root's label and icon, so the tree view shows only the root.
	 */
	public void clearResultTable(){
		resultTableColumns = defaultResultTableColumnNames;
		
		resultTableData = new Object[][]{};
		relationshipTableData = new Object[][]{};
        tableModel.fireTableDataChanged();
        
        SearchResultTreeTableNode root = 
            (SearchResultTreeTableNode) treeTableModel.getRoot();
        
        SearchResultTreeTableNode clearRoot = new SearchResultTreeTableNode(
                root.toString(), Boolean.FALSE, root.getIcon());

        treeTableModel.setRoot(clearRoot);
        
        setChanged();
		notifyObservers();
	}
 
	public String[] getResultTableColumns() {
		return resultTableColumns;
	}

	/**
	 * Marks the model changed without notifying; observers learn of it at the next notifyObservers
	 * call. The flat table rebuilds its columns at once, and the next setResults sees a new array
	 * and fires a structure change too.
	 */
	public void setResultTableColumns(String[] resultTableColumns) {
		this.resultTableColumns = resultTableColumns;
		tableModel.fireTableStructureChanged();
		setChanged();
	}

	public Object[][] getResultTableData() {
		return resultTableData;
	}
	
	public SearchTableModel getTableModel() {
		return tableModel;
	}

	public SearchRelationshipTableModel getRelationshipTableModel() {
		return relationshipTableModel;
	}
	
	public SearchRelationshipSpanTableModel getRelationshipSpanTableModel() {
		return relationshipSpanTableModel;
	}

	/**
	 * In flat mode, returns column 1 of every row in current, possibly sorted, order. In tree mode
	 * it reads relationshipTableData and skips header rows, whose column 1 is a String label, so
	 * in user mode only owned assets come back.
	 */
	public SearchAssetInformationSO[] getResults() {
		List results = new ArrayList();
		if(primaryModel == TABLE_MODEL){
			for(int i=0; i<resultTableData.length; i++){
				results.add(resultTableData[i][1]);
			}
		}else{
			for(int i=0; i<relationshipTableData.length; i++){
				Object o = relationshipTableData[i][1];
				if(o instanceof SearchAssetInformationSO){
					results.add(o);
				}
			}
		}
		return (SearchAssetInformationSO[])results.toArray(new SearchAssetInformationSO[results.size()]);
	}

	public SearchAssetInformationSO getRelatedAsset() {
		return relatedAsset;
	}

	public UserInformation getUser() {
		return user;
	}

	/**
	 * The structure change makes the flat table rebuild its columns before observers get a null
	 * argument.
	 */
	public void setChangedAndNotify() {
		getTableModel().fireTableStructureChanged();
		setChanged();
		notifyObservers();
	}

	public int getPrimaryModel() {
		return primaryModel;
	}
	
	public SearchTableCellRenderer getCellRenderer() {
		return cellRenderer;
	}
	
	public SearchRelationshipTableCellRenderer getRelationshipCellRenderer() {
		return relationshipCellRenderer;
	}

	public SearchResultTreeTableModel getTreeTableModel() {
		return treeTableModel;
	}
	
	/* private methods */
	
    private int getHeaderValueColumn(String headerValue) {
        // Returns the first index whose current header equals headerValue, or -1. Callers treat -1
        // as no match, which turns off sorting and tooltips for that header.
        int colIndex = -1;
        for(int i=0; i<resultTableColumns.length; i++){
            if(headerValue.equals(resultTableColumns[i])){
                colIndex = i;
                break;
            }
        }
        return colIndex;
    }

    /* inner classes */
    
	//search result table model ------------------------------------------
	public static class SearchTableModel extends AbstractTableModel{
		
		private static final long serialVersionUID = 1L;
		/**
		 * Outer model read at every call, with no copy of its arrays, so replacing them there
		 * takes effect on the next event or repaint.
		 */
		final SearchModel searchModel;
		
		public SearchTableModel(SearchModel model)
		{
			super();
			searchModel = model;
		}
		
		/**
		 * Column 0 reports Boolean so it is drawn as a checkbox. The rest report String, matching
		 * getValueAt, which turns counts into text.
		 */
		public Class getColumnClass(int columnIndex) {
			return columnIndex != 0 ? String.class : Boolean.class;
		}
		
        public int getColumnCount()
		{
        	return searchModel.resultTableColumns.length;
		}
        
        public String getColumnName(int columnIndex) {
			return searchModel.resultTableColumns[columnIndex];
		}
        
        public int getRowCount()
		{
        	return searchModel.resultTableData.length;
		}
      
		public Object getValueAt(int rowIndex, int columnIndex)
		{
            // Column 1 holds the asset object and is shown as its name. Strings are trimmed and
            // Integers converted, each with one leading space of padding: a count of 3 becomes "
            // 3".
            Object o = 
                columnIndex != 1 ? 
                searchModel.resultTableData[rowIndex][columnIndex] : 
                ((SearchAssetInformationSO)searchModel.resultTableData[rowIndex][columnIndex]).getName();
            
            if(o instanceof String){
                o = " " + ((String)o).trim(); //$NON-NLS-1$
            }else if(o instanceof Integer){
                o = " " + o.toString(); //$NON-NLS-1$
            }
            
			return o;
		}

        /**
         * Only the explorer checkbox can be edited.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return (columnIndex == 0);
		}
		
		public void setValueAt(Object value, int rowIndex, int columnIndex)
		{
			// setChanged runs for any column, but observers are notified only for column 0 edits.
			// The notification carries the asset from column 1 and the new state.
			searchModel.setChanged();
			if(columnIndex == 0){
				searchModel.resultTableData[rowIndex][0] = (Boolean) value;
				searchModel.notifyObservers(searchModel.new ExplorerCheckboxValue(
						(SearchAssetInformationSO)searchModel.resultTableData[rowIndex][1], ((Boolean) value).booleanValue()));
			}
			fireTableCellUpdated(rowIndex, columnIndex);
		}
	}
	
	//basic cell renderer for the search result table ---------------------------------
	public static class SearchTableCellRenderer extends DefaultTableCellRenderer{

		final SearchModel searchModel;
		
		public SearchTableCellRenderer(SearchModel model){
			super();
			searchModel = model;
		}
		
		public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			// Row -1 is the header case. A new GradientButton is built on each call, with an up or
			// down arrow when this header's column is the last sorted one, chosen by ascending.
			if(row == -1)
			{
				GradientButton button = 
					new GradientButton(NavigationPanel.TABLE_HEADER_COLOR_1, NavigationPanel.TABLE_HEADER_COLOR_2);
				button.setBorder(new LineBorder(new Color(178,198,169), 1, false));
				button.setFont(FontRegistry.getResultTableHeaderFont());
				button.setForeground(new Color(70,120,57));
				
				if(searchModel.lastSortColumn == searchModel.getHeaderValueColumn(value.toString())){
				    if(searchModel.ascending){
	                    button.setRightIcons(new Image[]{ImageRegistry.ARROW_UP.getImage()});
	                }else{
	                    button.setRightIcons(new Image[]{ImageRegistry.ARROW_DOWN.getImage()});
	                }
				}
				
				button.setHorizontalAlignment(SwingConstants.LEFT);
				button.setText(" " + value.toString()); //$NON-NLS-1$
				button.setPreferredSize(new Dimension(0,22));
				
				return button;
			}

			// The Relationships column is found by its default header, so this still works when
			// headers are reordered. If that header is absent the lookup gives -1, which matches
			// no column, and no tooltip is set.
			if(column == searchModel.getHeaderValueColumn(searchModel.defaultResultTableColumnNames[6]))
			{	
				// Uses the name from the Name column and this cell's padded count in the tooltip
				// message.
				String asset = (String) table.getValueAt(row, searchModel.getHeaderValueColumn(searchModel.defaultResultTableColumnNames[1]));
				setToolTipText(MessageFormat.format(NavigationApplet.messages.getString("related_assets"), new String[]{asset, (String) value})); //$NON-NLS-1$
			}else{
				// The same renderer component draws every cell, so the tooltip is cleared here or
				// it would carry over from a Relationships cell.
				setToolTipText(null);
			}

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
					row, column);
		}	
	}
	
	//relationship view table model -----------------------------------------------
	public static class SearchRelationshipTableModel extends AbstractTableModel{
		
		private static final long serialVersionUID = 1L;
		final SearchModel searchModel;
		
		public SearchRelationshipTableModel(SearchModel model){
			super();
			searchModel = model;
		}
		
		public Class getColumnClass(int columnIndex) {
			return columnIndex != 0 ? String.class : Boolean.class;
		}
		
        /**
         * Shares the flat table's headers, so relationship rows must keep the seven-cell layout to
         * line up with them.
         */
        public int getColumnCount(){
        	return searchModel.resultTableColumns.length;
		}
        
        public String getColumnName(int columnIndex) {
			return searchModel.resultTableColumns[columnIndex];
		}
        
        public int getRowCount(){
        	return searchModel.relationshipTableData.length;
		}
      
		/**
		 * Any cell holding an asset shows its name. Header rows hold a String label in column 1
		 * and empty strings in the middle cells, and all of these get the same leading-space
		 * padding.
		 */
		public Object getValueAt(int rowIndex, int columnIndex){
            Object o = searchModel.relationshipTableData[rowIndex][columnIndex];
            if(o instanceof SearchAssetInformationSO){
                o = ((SearchAssetInformationSO)o).getName();
            }
            
            if(o instanceof String){
                o = " " + ((String)o).trim(); //$NON-NLS-1$
            }else if(o instanceof Integer){
                o = " " + o.toString(); //$NON-NLS-1$
            }
            
			return o;
		}

        public boolean isCellEditable(int rowIndex, int columnIndex){
			return (columnIndex == 0);
		}
		
		/**
		 * Mirrors the flat model's edit handling, but writes into relationshipTableData and
		 * reports the asset from that row.
		 */
		public void setValueAt(Object value, int rowIndex, int columnIndex){
			searchModel.setChanged();
			if(columnIndex == 0){
				searchModel.relationshipTableData[rowIndex][0] = (Boolean) value;
				searchModel.notifyObservers(searchModel.new ExplorerCheckboxValue(
						(SearchAssetInformationSO)searchModel.relationshipTableData[rowIndex][1], ((Boolean) value).booleanValue()));
			}
			fireTableCellUpdated(rowIndex, columnIndex);
		}
	}
	
	//class to specifically handle the spanning of rows
	public class SearchRelationshipSpanTableModel implements SpanTableModel{

		/**
		 * Header rows draw as one cell starting at column 1 and spanning the remaining columns:
		 * with seven headers that is 6 columns, covering 1 through 6. Every other cell spans 1.
		 */
		public int span(int row, int column) {
			if(isRelationshipRow(row)){
				if(column == 1){
					return SearchModel.this.resultTableColumns.length - 1;
				}else{
					return 1;
				}
			}else{
				return 1;
			}
		}

		/**
		 * For header rows every column resolves to the spanning cell at column 1; asset rows
		 * resolve each column to itself.
		 */
		public int visibleCell(int row, int column) {
			if(isRelationshipRow(row)){
				return 1;
			}else{
				return column;
			}
		}

		public boolean isFullSpanLeft(int row, int column) {
			return isRelationshipRow(row);
		}
		
		public boolean isFillBackground(int row, int column) {
			return isRelationshipRow(row);
		}
		
		/**
		 * Rows outside the array count as asset rows. The flag is read at the last header index,
		 * so this depends on the header count matching the seven-cell row layout; with default
		 * headers that index is 6.
		 */
		private boolean isRelationshipRow(int row){
			if(row >= 0 && SearchModel.this.relationshipTableData.length > row &&
					SearchModel.this.relationshipTableData[row][SearchModel.this.resultTableColumns.length - 1].equals(SearchModel.RELATIONSHIP_FLAG))
				return true;
			else
				return false;
		}
	}
	
	//cell renderer for the relationship view table -----------------------------------------------------------
	public static class SearchRelationshipTableCellRenderer extends DefaultTableCellRenderer{

		private static final long serialVersionUID = 1L;
		final SearchModel searchModel;
		
		public SearchRelationshipTableCellRenderer(SearchModel model){
			super();
			searchModel = model;
		}
		
		public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			// Same header drawing as the flat renderer, including the sort arrow.
			if(row == -1)
			{
				GradientButton button = 
					new GradientButton(NavigationPanel.TABLE_HEADER_COLOR_1, NavigationPanel.TABLE_HEADER_COLOR_2);
				button.setBorder(new LineBorder(new Color(178,198,169), 1, false));
				button.setFont(FontRegistry.getResultTableHeaderFont());
				button.setForeground(new Color(70,120,57));
				if(searchModel.lastSortColumn == searchModel.getHeaderValueColumn(value.toString())){
				    if(searchModel.ascending){
	                    button.setRightIcons(new Image[]{ImageRegistry.ARROW_UP.getImage()});
	                }else{
	                    button.setRightIcons(new Image[]{ImageRegistry.ARROW_DOWN.getImage()});
	                }
				}
				button.setHorizontalAlignment(SwingConstants.LEFT);
				button.setText(" " + value.toString()); //$NON-NLS-1$
				button.setPreferredSize(new Dimension(0,22));
				
				return button;
			}
			
			// A String cell in a header row gets a new bold JLabel with a trailing colon.
			// Non-String cells in those rows, such as the Boolean in column 0, fall through to
			// default rendering.
			if(searchModel.getRelationshipSpanTableModel().isRelationshipRow(row)){
				if(value instanceof String){
					JLabel label = new JLabel((String)value + ":"); //$NON-NLS-1$
					Font f = label.getFont();
					f = f.deriveFont(Font.BOLD);
					label.setFont(f);
					return label;
				}
			}else{
				// Asset rows get the same related-assets tooltip as in the flat table, found by
				// default header names.
				if(column == searchModel.getHeaderValueColumn(searchModel.defaultResultTableColumnNames[6]))
				{	
					String asset = (String) table.getValueAt(row, searchModel.getHeaderValueColumn(searchModel.defaultResultTableColumnNames[1]));
					setToolTipText(MessageFormat.format(NavigationApplet.messages.getString("related_assets"), new String[]{asset, (String) value})); //$NON-NLS-1$
				}
			}

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
					row, column);
		}	
	}
	
	//search results table model --------------------------------------------------------------
	public class SearchResultTreeTableModel extends AbstractTreeTableModel {
		
		/**
		 * The tree column at index 0 takes the place of Name, so this model has six columns. That
		 * is one fewer than the flat table, and its indexes are one lower than the row-array
		 * positions for the same fields.
		 */
		private final String[] columnNames = { 
				"", NavigationApplet.messages.getString("table_header_version"), NavigationApplet.messages.getString("table_header_type"), NavigationApplet.messages.getString("table_header_community"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				NavigationApplet.messages.getString("table_header_submitter"), NavigationApplet.messages.getString("table_header_relationships")}; //$NON-NLS-1$ //$NON-NLS-2$
		public final Class[] columnTypes = new Class[] { TreeTableModel.class,
				String.class, String.class, String.class, String.class, String.class};
		
		/**
		 * Starts with an unnamed, childless root until setResults installs a real one.
		 */
		public SearchResultTreeTableModel() {
			super(new SearchResultTreeTableNode("", Boolean.FALSE)); //$NON-NLS-1$
		}

		public SearchResultTreeTableModel(SearchResultTreeTableNode root) {
			super(root);
		}
		
		/**
		 * Installs the root and then fires a structure change listing its children, so attached
		 * views rebuild from the top.
		 */
		public void setRoot(SearchResultTreeTableNode root){
			super.setRoot(root);
			super.fireTreeStructureChanged(root, new String[]{""}, new int[]{0}, root.getChildren());
		}
		
		private Object[] getChildren(Object node){
			SearchResultTreeTableNode resultNode = (SearchResultTreeTableNode) node;
			return resultNode.getChildren();
		}
		
		/**
		 * Asset leaves have null children and report zero.
		 */
		public int getChildCount(final Object node)
		{
			final Object[] children = getChildren(node);
			return (children == null) ? 0 : children.length;
		}

		public Object getChild(final Object node, final int i)
		{
			return getChildren(node)[i];
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}
		
		public String getColumnName(final int column)
		{
			return columnNames[column];
		}

		public Class getColumnClass(final int column)
		{
			return columnTypes[column];
		}

		/**
		 * Root and branch nodes carry a String, so their detail columns show a lone space. Asset
		 * nodes show their fields: an asset with two relationship entries gives " 2" in column 5.
		 * A SecurityException thrown during lookup yields null.
		 */
		public Object getValueAt(final Object node, final int column)
		{
			SearchResultTreeTableNode resultNode = (SearchResultTreeTableNode) node;
			try {
				SearchAssetInformationSO asset = null;
				if(resultNode.getNode() instanceof SearchAssetInformationSO){
					asset = (SearchAssetInformationSO) resultNode.getNode();
				}
				switch (column)
				{
					case 0:
						return resultNode.toString();
					case 1:
						return " " + (asset != null ? asset.getVersion() : ""); //$NON-NLS-1$
					case 2:
						return " " + (asset != null ? asset.getTypeName() : ""); //$NON-NLS-1$
					case 3:
						return " " + (asset != null ? asset.getCommunityName() : ""); //$NON-NLS-1$
					case 4:
						return " " + (asset != null ? asset.getSubmitterName() : ""); //$NON-NLS-1$
					case 5:
						return " " + (asset != null ? Integer.toString(asset.getRelationshipInformation().length) : ""); //$NON-NLS-1$
					default:
						return null;
				}
			} catch (final SecurityException se) {
				return null;
			}
		}
	}
	
	//search results table node ------------------------------------------------------------------------
	public class SearchResultTreeTableNode {
		/**
		 * A SearchAssetInformationSO for a leaf, or a String label for a root or branch.
		 */
		Object node;
		/**
		 * Explorer checkbox state for asset nodes. Every root and branch built in this class gets
		 * Boolean.FALSE.
		 */
		Boolean nodeOnCanvas;
		/**
		 * Null for leaves; setChildren replaces the whole array.
		 */
		Object[] children = null;
		/**
		 * Set only by the three-argument constructor and null otherwise; clearResultTable carries
		 * it over to the replacement root.
		 */
		Icon icon;

		public SearchResultTreeTableNode(Object node, Boolean nodeOnCanvas) {
			this.node = node;
			this.nodeOnCanvas = nodeOnCanvas;
		}
		
		public SearchResultTreeTableNode(Object node, Boolean nodeOnCanvas, Icon icon) {
			this.node = node;
			this.nodeOnCanvas = nodeOnCanvas;
			this.icon = icon;
		}
		
		public Object[] getChildren() {
			return children;
		}

		/**
		 * False for both null and empty arrays; setResults relies on this to drop empty branches.
		 */
		public boolean hasChildren() {
			if (getChildren() == null || getChildren().length <= 0)
				return false;
			else
				return true;
		}

		public void setChildren(Object[] children) {
			this.children = children;
		}
		
		public Object getNode(){
			return node;
		}
		
		public Boolean getNodeOnCanvas(){
			return nodeOnCanvas;
		}
		
		public Icon getIcon(){
			return icon;
		}
		
		/**
		 * Supplies the label for the tree column and the label that clearResultTable keeps for the
		 * replacement root.
		 */
		public String toString(){
			if(node instanceof SearchAssetInformationSO){
				return ((SearchAssetInformationSO)node).getName();
			}else{
				return node.toString();
			}
		}
	}
	
	//explorer checkbox -----------------------------------------------
	public class ExplorerCheckboxValue{
		/**
		 * Observer argument sent when a checkbox cell changes: the asset of the edited row and the
		 * state it was set to.
		 */
		private SearchAssetInformationSO assetInformation;
		private boolean onCanvas;
		
		public ExplorerCheckboxValue(SearchAssetInformationSO assetInformation, boolean onCanvas){
			this.assetInformation = assetInformation;
			this.onCanvas = onCanvas;
		}
		
		public SearchAssetInformationSO getAssetInformation(){return assetInformation;}
		public boolean isOnCanvas(){return onCanvas;}
	}
}
