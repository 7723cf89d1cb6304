/*
 * Builds and runs the Swing search screen. The left side holds a search field, the active filters
 * and collapsible facet sections for types, categories, states, communities, ratings and tags,
 * nested in five vertical split panes. The right side holds a result or relationship table above a
 * search canvas. Each component is created lazily by its getter, and initialize() pulls the whole
 * tree into being through getVerticalSplitPane(). The panel observes the search, filter, status
 * and facet models, and update() redraws the affected area. User input goes to the
 * CanvasController, which changes the models and so leads back into update().
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.messages.AppletMessages;
import com.ibm.ram.applet.navigation.NavigationApplet;
import com.ibm.ram.applet.navigation.container.SearchCanvas;
import com.ibm.ram.applet.navigation.container.StatusCanvas;
import com.ibm.ram.applet.navigation.controller.CanvasController;
import com.ibm.ram.applet.navigation.model.AccordionModel;
import com.ibm.ram.applet.navigation.model.CategoryTreeModel;
import com.ibm.ram.applet.navigation.model.FacetModel;
import com.ibm.ram.applet.navigation.model.FilterModel;
import com.ibm.ram.applet.navigation.model.SearchModel;
import com.ibm.ram.applet.navigation.registry.ColorRegistry;
import com.ibm.ram.applet.navigation.registry.FontRegistry;
import com.ibm.ram.applet.navigation.registry.ImageRegistry;
import com.ibm.ram.applet.navigation.status.SearchStatus;
import com.ibm.ram.applet.navigation.status.TableViewStatus;
import com.ibm.ram.applet.navigation.util.SwingUtilities;
import com.ibm.ram.internal.common.util.SearchServletAccessor;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.Beans;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Swing implementation of the search panel
 * This...
 * - Builds the entire UI
 * - Provides convenience accessors for specific UI elements 
 */
public class NavigationPanel extends JPanel implements Observer
{
	// Panel names for card layouts
	private static final long serialVersionUID = 1L;
	/**
	 * Several of these strings are set as Component names and then reused as CardLayout keys,
	 * because each card is added under its component's getName(). Renaming a component without
	 * changing the key passed to CardLayout.show() leaves the layout showing whichever card it
	 * last held.
	 */
	public static final String FILTER_CATEGORY_PANEL_NAME = "filterCategoryPanel";
	public static final String FILTER_TYPE_PANEL_NAME = "filterTypeBorderPanel";
	public static final String FILTER_TAG_PANEL_NAME = "filterTagBorderPanel";
	
	public static final String FILTER_COMMUNITIES_PANEL_NAME = "filterCommunitiesBorderPanel";
	public static final String FILTER_RATINGS_PANEL_NAME = "filterRatingsPanel";
	public static final String FILTER_STATES_PANEL_NAME = "filterStatesBorderPanel";
	
	public static final String FILTER_USERS_PANEL_NAME = "filterUsersPanel";
	public static final String FILTER_RELATIONSHIPS_PANEL_NAME = "filterRelationshipsPanel";

	/**
	 * FILTER_TYPE_LIST_PANEL_NAME is both the name given to filterTypeScrollPane and the key
	 * updateFilterPanel() shows for the list view. The same pairing holds for the communities,
	 * states and tags list constants below, so each pair must stay equal.
	 */
	public static final String FILTER_TYPE_LIST_PANEL_NAME = "filterTypeListPanel";
	/**
	 * update() keys the cloud cards by each cloud scroll pane's own getName(), for example
	 * "filterTypeCloudScrollPane". It does not use the CLOUD constants in this block.
	 */
	public static final String FILTER_TYPE_CLOUD_PANEL_NAME = "filterTypeTagPanel";
	
	public static final String FILTER_COMMUNITIES_LIST_PANEL_NAME = "filterCommunitiesListPanel";
	public static final String FILTER_COMMUNITIES_CLOUD_PANEL_NAME = "filterCommunitiesCloudPanel";

	public static final String FILTER_STATES_LIST_PANEL_NAME = "filterStatesListPanel";
	public static final String FILTER_STATES_CLOUD_PANEL_NAME = "filterStatesCloudPanel";
	
	public static final String FILTER_TAG_LIST_PANEL_NAME = "filterTagListPanel";
	public static final String FILTER_TAG_CLOUD_PANEL_NAME = "filterTagPanel";
	
	// Colors used in Accordion
	public static final Color ACCORDION_BUTTON_COLOR_1 = new Color(15790320);
	public static final Color ACCORDION_BUTTON_COLOR_2 = new Color(13161182); 
	public static final Color ACCORDION_BUTTON_COLOR_1_HIGHLIGHT = new Color(16777215);
	public static final Color ACCORDION_BUTTON_COLOR_2_HIGHLIGHT = new Color(13161182); 
	public static final Color TABLE_HEADER_COLOR_1 = new Color(224, 232, 222);
	public static final Color TABLE_HEADER_COLOR_2 = new Color(224, 232, 222);
	
	// Constants for dividers on startup
	public static final int VERTICAL_SPLIT_PANE_DIVIDER_LOCATION = 250;
	/**
	 * Starting height in pixels of the result area: resultSplitPane is a top-bottom split, and its
	 * divider begins 240 pixels from the top, above the search canvas.
	 */
	public static final int HORIZONTAL_SPLIT_DIVIDER_PANE_LOCATION = 240;
	
	// Controller instance
	private CanvasController controller = null;
	
	// Library Explorer instance
	private SearchCanvas searchCanvas = null;
	
	// The searchServletAccessor provides access to the search servlet. It is passed to this
	// class via the NavigationPanel(SearchServletAccessor, Locale) constructor.
	private SearchServletAccessor searchServletAccessor = null;
	
	// Server URL for the search servlet
	private URL serverURL = null;
	
	// Model instances
	SearchModel searchModel;
	private FilterModel filterModel;
	/**
	 * This model is observed like the others, but the AccordionModel branch of update() does
	 * nothing with its notifications.
	 */
	private AccordionModel accordianModel;
	/**
	 * The facet fields hold the shared static FacetModel instances taken in initialize(), not
	 * copies. A change made through one panel's field is seen by every holder of the same static
	 * model.
	 */
	private FacetModel typesModel;
	private FacetModel communitiesModel;
	private FacetModel ratingsModel;
	private FacetModel statesModel;
	private FacetModel tagsModel;
	private FacetModel categoriesModel;
	
	// Status models 
	private TableViewStatus tableStatus;
	private SearchStatus searchStatus;
	/**
	 * The label currently mounted inside resultSplitPane's divider. On each SearchStatus
	 * notification update() removes it and mounts a new one, so at most one status label sits in
	 * the divider.
	 */
	public JLabel previousSearchStatus;
	
	// Split dividers buttons
	JSplitDivider categoriesSplitdivider = new JSplitDivider();
	JSplitDivider stateSplitdivider = new JSplitDivider();
	JSplitDivider communitySplitdivider = new JSplitDivider();
	JSplitDivider ratingSplitdivider = new JSplitDivider();
	JSplitDivider tagsSplitdivider = new JSplitDivider();
	
	// For persistence of search string
    String previousSearch = null;
	
	// Used for toggling scroll pane movement
	private int dividerMovement = 1;
	/**
	 * Works the same way as dividerMovement, but for nudges of verticalSplitPane's divider made in
	 * updateFilterPanel().
	 */
	private int verticalDividerMovement = 1;
	
	// UI elements
	private javax.swing.JSplitPane resultSplitPane = null;
	private JScrollPane explorerScrollPane = null;
	JBackgroundImageTextField searchTextField = null;
	private JPanel searchPanel = null;
	private JScrollPane resultScrollPane = null;
	JTable resultTable = null;
	private JPanel filterCategoryPanel = null;
	private JScrollPane categoryScrollPane = null;
	JTree categoryTree = null;
	private JPanel activeFiltersPanel = null;
	private JPanel searchTextPanel = null;
	private javax.swing.JSplitPane verticalSplitPane = null;
	private JPanel textPanel = null;
	private JScrollPane filterTypeScrollPane = null;
	private JPanel filterTypeGridPanel = null;
	private JScrollPane filterCommunitiesScrollPane = null;
	private JPanel filterRatingsPanel = null;
	private JScrollPane filterStatesScrollPane = null;
	private JPanel filterCommunitiesPanel = null;
	private JPanel filterCommunitiesGridPanel = null;
	private JPanel filterRatingsGridPanel = null;
	private JPanel filterStatesPanel = null;
	private JPanel filterStatesGridPanel = null;
	private JPanel filterTypeCardPanel = null;
	private JPanel filterCommunitiesCardPanel = null;
	private JPanel filterStatesCardPanel = null;
	private JPanel filterTagCardPanel = null;
	private JScrollPane filterTagScrollPane = null;
	private JPanel filterTagListPanel = null;
	private JPanel filterTagGridPanel = null;
	private JPanel topResultPanel = null;
	private JScrollPane resultTreeScrollPane = null;
	private JPanel resultCardPanel = null;
	private JPanel resultInfoPanel = null;
	JPanel typesTitlePanel = null;
	private JLabel typesTitleLabel = null;
	private JLabel typesMenuLabel = null;
	JPanel categoriesTitlePanel = null;
	private JLabel categoriesTitleLabel = null;
	JPanel statesTitlePanel = null;
	private JLabel statesTitleLabel = null;
	private JLabel statesMenujLabel = null;
	JPanel communitiesTitlePanel = null;
	private JLabel communitiesTitleLabel = null;
	private JLabel communitiesMenuLabel = null;
	JPanel ratingsTitlePanel = null;
	private JLabel ratingsTitleLabel = null;
	JPanel tagsTitlePanel = null;
	private JLabel tagsTitleLabel = null;
	private JLabel tagsMenuLabel = null;
	/**
	 * At runtime this is a JDivider placed on grid row 0 across both columns of the types title
	 * panel, above the title and menu.
	 */
	JLabel typesDividerLabel = null;
	/**
	 * The five split panes form a chain. Each one holds a facet section on top and the next pane
	 * below, and jSplitPane5 holds ratings on top and tags below, which gives the order types,
	 * categories, states, communities, ratings, tags.
	 */
	private JSplitPane jSplitPane1 = null;
	private JPanel typeBorderPanel = null;
	private JSplitPane jSplitPane2 = null;
	private JPanel categoryBorderPanel = null;
	private JSplitPane jSplitPane3 = null;
	private JPanel stateBorderPanel = null;
	private JSplitPane jSplitPane4 = null;
	private JPanel communityBorderPanel = null;
	private JSplitPane jSplitPane5 = null;
	private JPanel ratingBorderPanel = null;
	private JPanel tagBorderPanel = null;
	private JPanel filterTypeBorder1Panel = null;
	private JLabel typeChevron = null;
	private JPanel filterTypeBorder2Panel = null;
	private JPanel filterStatesBorderPanel = null;
	private JLabel statesChevronLabel = null;
	private JPanel filterCommunitiesBorderPanel = null;
	private JLabel communitiesChevronLabel = null;
	private JScrollPane filterRatingsScrollPane = null;
	private JScrollPane filterTagCloudScrollPane = null;
	private JScrollPane filterTypeCloudScrollPane = null;
	private JScrollPane filterStatesCloudScrollPane = null;
	private JScrollPane filterCommunitiesCloudScrollPane = null;
	private JLabel tagsChevronLabel = null;
	private JPanel filterTagsListPanel2 = null;
	
	
	/**
	 * Constructor
	 */
	public NavigationPanel()
	{
		// No URL or accessor is set, so the controller is built with a null server URL. Outside
		// design time the title labels read NavigationApplet.messages, so it must already be set
		// before this constructor runs.
		initialize();
	}
	
	
	/**
	 * Constructor with serverURL as argument
	 * 
	 * @param serverURL The server URL to use for search
	 */
	public NavigationPanel(URL serverURL, int appletWidth, int appletHeight)
	{
		// The URL must be stored before initialize(), because the controller is created during the
		// component build and reads serverURL at that moment. The two size arguments are not read
		// here.
		this.serverURL = serverURL;
		initialize();
	}
	
	
	/**
	 * Constructor with search servlet accessor and locale as arguments
	 * 
	 * @param searchServletAccessor The search servlet accessor
	 * @param locale The locale whose country is used to load the messages
	 */
	public NavigationPanel(SearchServletAccessor searchServletAccessor, Locale locale)
	{
		// The accessor is stored before initialize() for the same reason: the controller built
		// mid-construction takes it. A non-null accessor also makes isEclipseClient() true, so the
		// facet menu labels are skipped.
		this.searchServletAccessor = searchServletAccessor;
		// The message bundle is set before the UI is built, because every title label reads it.
		// Only the locale's country is passed on, not its language.
		NavigationApplet.messages = new AppletMessages("com.ibm.ram.applet.navigation.bundles.navigationMessages", locale.getCountry());
		initialize();
	}
	
	
	/**
	 * Updates the UI when one of the observed models changes
	 * 
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable o, Object arg) 
	{
		// The dispatch goes by the runtime type of the notifying Observable, and arg is ignored.
		// The branch order only matters if one object is an instance of more than one of these
		// model types.
		if (o instanceof SearchModel)
		{
			SearchModel sm = (SearchModel)o;
			
			// Used for setting table and relationship panels
			CardLayout cl = (CardLayout) getResultCardPanel().getLayout();		    
			// A primary model of 0 shows the result table and 1 shows the relationship table. Any
			// other value leaves the current card in place.
			if (sm.getPrimaryModel() == 0)      
			{
	            cl.show(getResultCardPanel(), getResultScrollPane().getName());	            
			}
			else if(sm.getPrimaryModel() == 1)
			{
	            cl.show(getResultCardPanel(), getResultTreeScrollPane().getName());
	            
				// Nudge the divider back and forth to force a relayout
	            resultSplitPane.setDividerLocation(resultSplitPane.getDividerLocation() + dividerMovement );
	            dividerMovement *= -1;
			}
		}
		else if (o instanceof FilterModel)
		{
			// Set the layout
	        GridLayout gridLayout = (GridLayout) getActiveFiltersPanel().getLayout();
	        // The row count follows the number of active filters, with a floor of 1. GridLayout
	        // rejects rows and columns both being zero, and this layout has zero columns. For
	        // example, 3 filters give 3 rows and no filters give 1 row.
	        gridLayout.setRows(getFilterModel().getFilters().size() > 0?getFilterModel().getFilters().size():1);

	        // Add filters to the UI that are new
	        Set filtersToAdd = getFilterModel().getFiltersToAdd();
	        // New filter components are appended in the set's iteration order, after those already
	        // shown.
	        Iterator iter = filtersToAdd.iterator();
	        while(iter.hasNext())
	        {
	        	JFilter filter = (JFilter)iter.next();
	        	getActiveFiltersPanel().add(filter);
	        }

	        // Remove filters that have become inactive 
	        Set filtersToDelete = getFilterModel().getFiltersToDelete();
	        // Only filters in the delete set are removed. Components not in the add or delete set
	        // stay where they are.
	        Iterator iter1 = filtersToDelete.iterator();
	        while(iter1.hasNext())
	        {
	        	JFilter filter = (JFilter)iter1.next();
	        	getActiveFiltersPanel().remove(filter);	        	
	        }
	        
	        // Clear add and delete models
	        getFilterModel().markFiltersAsAdded();
	        getFilterModel().markFiltersAsDeleted();
	        // The four getParent() calls climb from activeFiltersPanel to textPanel, then
	        // searchPanel, then verticalSplitPane, and end at this panel. Moving
	        // activeFiltersPanel to a different depth changes which container gets validated.
	        getActiveFiltersPanel().getParent().getParent().getParent().getParent().validate();
		}
		else if (o instanceof AccordionModel)
		{
			
		}
		else if (o instanceof FacetModel)
		{
			// Update the UI based upon the facet type and state
			FacetModel model = (FacetModel)o;
			// Model types map to facets as follows: 0 types, 1 communities, 2 ratings, 3 states, 4
			// tags, 5 categories. Any other type value is ignored.
			switch(model.getModelType())
			{
				case 0:
					// For types, the card panel is passed both as the card to switch and as the
					// primary panel to show or hide. The list card key is the constant, and the
					// cloud key is the cloud pane's name.
					updateFilterPanel(getFilterTypeCardPanel(), getFilterTypeGridPanel(), 
										NavigationPanel.FILTER_TYPE_LIST_PANEL_NAME,
										this.getFilterTypeCloudScrollPane().getName(),
										getTypesModel(), getTypesTitlePanel(), getJSplitPane1(),
										getFilterTypeCardPanel());
					// The title gains the facet total in brackets. For example, if the message
					// reads "Types" and the total is 12, the label becomes "Types [12]". It is
					// rebuilt from the message each time, so counts never pile up.
					typesTitleLabel.setText(NavigationApplet.messages.getString("types_button") + 
											" [" + getTypesModel().getTotalFacetCount() + "]");					
					break;
				case 1:
					updateFilterPanel(getFilterCommunitiesCardPanel(), getFilterCommunitiesGridPanel(), 
										NavigationPanel.FILTER_COMMUNITIES_LIST_PANEL_NAME,
										this.getFilterCommunitiesCloudScrollPane().getName(),
										getCommunitiesModel(), getCommunitiesTitlePanel(), getJSplitPane4(),
										getFilterCommunitiesCardPanel());
					communitiesTitleLabel.setText(NavigationApplet.messages.getString("communities_button") + 
							" [" + getCommunitiesModel().getTotalFacetCount() + "]");					
					break;
				case 2:
					// Ratings have no card switch, so both keys are null. filterRatingsPanel
					// serves as the primary panel to hide or show, and the ratings title keeps its
					// plain text.
					updateFilterPanel(null, getFilterRatingsGridPanel(), 
										null,
										null,
										getRatingsModel(), getRatingsTitlePanel(), getJSplitPane5(),
										getFilterRatingsPanel());					
					break;
				case 4:
					// Tags pass no split pane. When tag facets exist, updateFilterPanel therefore
					// sets the tag card's preferred size to zero instead of moving a divider, and
					// hiding the tags never collapses a divider.
					updateFilterPanel(getFilterTagCardPanel(), getFilterTagGridPanel(), 
										NavigationPanel.FILTER_TAG_LIST_PANEL_NAME,
										this.getFilterTagCloudScrollPane().getName(),
										getTagsModel(), getTagsTitlePanel(), null,
										getFilterTagCardPanel());
					tagsTitleLabel.setText(NavigationApplet.messages.getString("tag_button") + 
							" [" + getTagsModel().getTotalFacetCount() + "]");					
					break;
				case 3:
					updateFilterPanel(getFilterStatesCardPanel(), getFilterStatesGridPanel(), 
										NavigationPanel.FILTER_STATES_LIST_PANEL_NAME,
										this.getFilterStatesCloudScrollPane().getName(),
										getStatesModel(), getStatesTitlePanel(), getJSplitPane3(),
										getFilterStatesCardPanel());
					statesTitleLabel.setText(NavigationApplet.messages.getString("states_button") + 
							" [" + getStatesModel().getTotalFacetCount() + "]");
					break;
				case 5:
					// Categories pass only the model, the title panel, jSplitPane2 and
					// filterCategoryPanel. For this facet the work that matters is the
					// show-or-hide step on the category section.
					updateFilterPanel(null, null, 
										null,
										null,
										getCategoriesModel(), getCategoriesTitlePanel(), getJSplitPane2(),
										getFilterCategoryPanel());
					break;
			}
		}
		else if (o instanceof TableViewStatus)
		{
			// Update search status label 
			resultInfoPanel.removeAll();
			resultInfoPanel.add(tableStatus.getTitle());
			JLabel[] status = tableStatus.getStatus();
			Font f2 = FontRegistry.getTableTitleFont();
			for (int i=0; i<status.length; i++){		
				// The table title font is applied to each status label on every update, so labels
				// the status object creates afresh still match.
				status[i].setFont(f2);
				resultInfoPanel.add(status[i]);
			}
			
			// Validating the parent, topResultPanel, lays out the new labels. repaint() then
			// clears any area the removed labels had covered.
			resultInfoPanel.getParent().validate();
			resultInfoPanel.repaint();
		}
		else if (o instanceof SearchStatus)
		{
			// Update spliter label
			// Get the divider from the javax.swing.plaf.basic.BasicSplitPaneUI base class
	        BasicSplitPaneDivider divider = ((BasicSplitPaneUI) resultSplitPane.getUI()).getDivider();
	        if (previousSearchStatus != null)
	        {
	        	divider.remove(previousSearchStatus);
	        }
	        
	        // A fresh JStatusLabel is built from the status label's text, rather than reusing the
	        // status object's own label.
	        previousSearchStatus =  new JStatusLabel(((SearchStatus)o).getStatus().getText());
	        divider.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, ColorRegistry.SPLIT_PANE_DARK_SHADOW));
	        // A BorderLayout lets the single status label fill the divider's full width.
	        divider.setLayout(new BorderLayout(0, 0));
	        divider.add(previousSearchStatus);
	        // The divider is made as tall as the label plus 9 pixels. For example, a label whose
	        // preferred height is 16 gives a 25-pixel divider.
	        divider.setDividerSize(previousSearchStatus.getPreferredSize().height + 9);
	        // Two getParent() calls climb from resultSplitPane to verticalSplitPane and then to
	        // this panel, which is validated so the taller divider takes its space.
	        resultSplitPane.getParent().getParent().validate();
	        resultSplitPane.repaint();			
		}
	}
	
	
	/*
	 * Updates a picker panel based upon arguments passed 
	 */
	private void updateFilterPanel(JPanel cardPanel, JPanel girdPanel, 
									String filterListPanelName,
									String filterCloudPanelName,
									FacetModel model, JPanel titlePanel, JSplitPane splitPane,
									JPanel primaryPanel)
	{
		// The method rebuilds one facet section from its model: it refills the grid, sizes the
		// split pane or card, picks the list or cloud card, shows or hides the section, and
		// refreshes the chevron. A null model does nothing, and a null facet list skips the grid
		// and card steps.
		if (model != null)
		{
			// Set the panel
			if (model.getFacets() != null)
			{
				// the layout
				GridLayout gridLayout = (GridLayout) girdPanel.getLayout();
				
				// Remove all
				girdPanel.removeAll();
		        // The grid gets one row per facet, with a minimum of 1 because GridLayout refuses
		        // zero rows with zero columns. For example, 5 facets give 5 rows.
		        gridLayout.setRows(model.getFacets().size() > 0?model.getFacets().size():1);
		        List filtersToAdd = model.getFacets();
		        
		        // Add filters that are newly added
		        if (filtersToAdd.size() > 0)
		        {
		        	Iterator iter = filtersToAdd.iterator();
		        	while(iter.hasNext())
		        	{
		        		// Every entry in the facet list must be a JURL component. Any other type
		        		// fails the cast.
		        		girdPanel.add((JURL)iter.next());
		        	}
		        	
		        	// Mark splitters for movement
		        	if (titlePanel != null && splitPane != null)
					{
		        		// A negative location tells JSplitPane to reset the divider to honour the
		        		// top component's preferred size, so the section grows to fit its facets.
		        		splitPane.setDividerLocation(-1);
					}
		        	else
		        	{
		        		// This branch is reached when there is no split pane or title panel, which
		        		// is the tags case. A zero preferred size stops the tag card from claiming
		        		// space through its preferred size.
		        		cardPanel.setPreferredSize(new Dimension(0, 0));
		        	}
		        }
		        else
		        {
		        	// Mark splitters for movement
		        	if (titlePanel != null && splitPane != null)
					{
		        		// With no facets, the divider is pulled up to the title panel's height, so
		        		// only the title strip of the section stays visible.
		        		splitPane.setDividerLocation(titlePanel.getHeight());
					}
		        }

	        	// Validation starts two levels above the grid, at the panel that wraps the grid
	        	// and its chevron.
	        	girdPanel.getParent().getParent().validate();
	        	if (cardPanel != null)
	        	{
			        CardLayout cl = (CardLayout) cardPanel.getLayout();
			        // The list card is shown when the selected view equals the model's cloud URL.
			        // Any other value, including a different URL, shows the cloud card.
			        if(model.getFilterPanelSelectedView().equals(model.getCloudURL()))
			        {
			            cl.show(cardPanel, filterListPanelName);				           
			        }
			        else
			        {
			            cl.show(cardPanel, filterCloudPanelName);
			        }
			        
			        // to force updating scrollpane content
			        getVerticalSplitPane().setDividerLocation(getVerticalSplitPane().getDividerLocation() + verticalDividerMovement);
			        verticalDividerMovement *= -1;
	        	}
			}
			
			// Set splitter information for filters
			if (primaryPanel != null)
			{
				// Hiding the section also disables its split pane so the user cannot drag it open.
				// The divider is then collapsed to the title height, leaving only the title
				// visible.
				if (!model.isVisable())
				{
					primaryPanel.setVisible(false);
					
					if (splitPane != null)
					{
						splitPane.setEnabled(false);
						
						if (titlePanel != null)
						{
							splitPane.setDividerLocation(titlePanel.getHeight());
						}
					}
				}
				else
				{
					primaryPanel.setVisible(true);
					
					if (splitPane != null)
					{
						splitPane.setEnabled(true);
						// On showing the section, the divider is reset to preferred size, just as
						// when facets are added.
						splitPane.setDividerLocation(-1);
					}					
				}
			}
			
			// Set the chevron information
			switch(model.getModelType())
			{
				case 0:
					if (typeChevron != null)
					{
						typeChevron.setIcon(model.getChevronIcon());
						typeChevron.setToolTipText(model.getChevronTooltipText());
					}
					break;
				case 1:
					if (communitiesChevronLabel != null)
					{
						communitiesChevronLabel.setIcon(model.getChevronIcon());
						communitiesChevronLabel.setToolTipText(model.getChevronTooltipText());
					}
					break;
				case 4:
					if (tagsChevronLabel != null)
					{
						tagsChevronLabel.setIcon(model.getChevronIcon());
						tagsChevronLabel.setToolTipText(model.getChevronTooltipText());
					}
					break;
				case 3:
					if (statesChevronLabel != null)
					{
						statesChevronLabel.setIcon(model.getChevronIcon());
						statesChevronLabel.setToolTipText(model.getChevronTooltipText());
					}
					break;
			}
		}		
	}
	
	
	/**
	 * Return the controller instance for the library panel
	 * 
	 * @return CanvasController
	 */
	public CanvasController getController() 
	{
		if (controller == null) 
		{
			// At design time the controller is left null, so callers that dereference it must not
			// run in a designer.
			if(Beans.isDesignTime())
			{
				controller = controller;
			}
			else
			{
				// Create the controller instance
				controller = this.searchServletAccessor != null ? new CanvasController(this, searchServletAccessor) : 	new CanvasController(this, serverURL);
			}
		}
		// Later calls return the same controller, so every listener in this panel talks to one
		// CanvasController.
		return controller;
	}
	
	
	/**
	 * Returns the search canvas
	 * 
	 * @return Returns the search Canvas
	 */
	public SearchCanvas getSearchCanvas() 
	{
		if( searchCanvas == null ) 
		{
			// The canvas is given a new StatusCanvas and this panel. Its controller is attached
			// only at runtime.
			searchCanvas = new SearchCanvas(new StatusCanvas(), this);
			searchCanvas.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			
			if(!Beans.isDesignTime())
			{
				searchCanvas.setController(getController());
			}
		}
		// setBounds() tests this field directly instead of calling the getter, so a resize never
		// forces the canvas into existence.
		return searchCanvas;
	}
	
	
	/**
	 * The initialize() method constructs all of the UI components
	 */
	private void initialize()
	{
		// Allocate and set search model
		searchModel = new SearchModel();
		// Every model and status object is created and observed before any component is built. The
		// result table, relationship table and info panel read searchModel and tableStatus while
		// they are being constructed.
		searchModel.addObserver(this);
		
		// Allocate filter model 		
		filterModel = new FilterModel();
		filterModel.addObserver(this);
		
		// Allocate and set table status listener
		tableStatus = new TableViewStatus();
		tableStatus.addObserver(this);
		
		// Allocate and set search status listener
		searchStatus = new SearchStatus();
		searchStatus.addObserver(this);
		
		// Allocate and set the Accordion Model
		accordianModel = new AccordionModel();
		accordianModel.addObserver(this);
		
		// Clear and set the types model
		typesModel = FacetModel.TYPES_FACET_MODEL;
		// The facet models are shared statics, so deleteObservers() drops every observer
		// registered on them, including any earlier NavigationPanel. After this, only this panel
		// and observers added later receive facet updates.
		typesModel.deleteObservers();
		typesModel.addObserver(this);		

		// Clear and set the communities model
		communitiesModel = FacetModel.COMMUNITIES_FACET_MODEL;
		communitiesModel.deleteObservers();
		communitiesModel.addObserver(this);
		
		// Clear and set the ratings model
		ratingsModel = FacetModel.RATINGS_FACET_MODEL;
		ratingsModel.deleteObservers();
		ratingsModel.addObserver(this);		

		// Clear and set the states model
		statesModel = FacetModel.STATES_FACET_MODEL;
		statesModel.deleteObservers();
		statesModel.addObserver(this);		

		// Clear and set the tags model
		tagsModel = FacetModel.TAGS_FACET_MODEL;
		tagsModel.deleteObservers();
		tagsModel.addObserver(this);	

		// Clear and set the categories model
		categoriesModel = FacetModel.CATEGORIES_FACET_MODEL;
		categoriesModel.deleteObservers();
		categoriesModel.addObserver(this);	
		
		// The initial size only lasts until a layout manager or setBounds() call replaces it.
		setSize(300, 885);
		setLayout(new BorderLayout());
		setBackground(Color.white);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// Adding the vertical split pane builds the whole component tree through the getters,
		// which creates the controller along the way. The canvas model is then set, and finally
		// every model is filled from the cached empty search. That last step must come after the
		// tree exists, because it triggers update() calls that touch these components.
		add(getVerticalSplitPane(), BorderLayout.CENTER);
		
		// Called to force the search canvas to load data and initialize 
		getController().setCanvasModel(getSearchCanvas().getModel(), false);
		
		// Updates all models with the cached empty search
		getController().updateAllModels(getController().getCachedEmptySearch());	
	}
	

	/**
	 * This method initializes resultSplitPane	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	public javax.swing.JSplitPane getResultSplitPane() 
	{
		if(resultSplitPane == null) 
		{
			resultSplitPane = new javax.swing.JSplitPane();
			resultSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			// resultSplitPane is the top-bottom split: the result card area sits on top and the
			// search canvas below.
			resultSplitPane.setDividerLocation(HORIZONTAL_SPLIT_DIVIDER_PANE_LOCATION);
			resultSplitPane.setContinuousLayout(true);
			resultSplitPane.setTopComponent(getTopResultPanel());
			resultSplitPane.setBottomComponent(getExplorerScrollPane());
			resultSplitPane.setBackground(Color.white);
			
			// The border is removed only at runtime, so the designer still shows the split pane's
			// outline.
			if(!Beans.isDesignTime())
			{
				// Remove the border on the scrollpane
				resultSplitPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			}
		}
		
		return resultSplitPane;
	}
	
	
	/**
	 * This method initializes explorerScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getExplorerScrollPane() 
	{
		if(explorerScrollPane == null) 
		{
			explorerScrollPane = new JScrollPane();
			explorerScrollPane.setViewportBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			explorerScrollPane.setBackground(new Color(238, 238, 238));
			explorerScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			// The viewport shows the search canvas. Creating this pane therefore creates the
			// canvas, and with it the controller.
			explorerScrollPane.setViewportView(getSearchCanvas());
		
			if(!Beans.isDesignTime())
			{			
				// Horizontal scrolling is turned off, so the canvas is laid out to the viewport
				// width, and vertical scrolling appears only when needed.
				explorerScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
				explorerScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			}
		}
		
		return explorerScrollPane;
	}	
	
	
	/**
	 * This method initializes searchTextField	
	 * 	
	 * @return JBackgroundImageTextField	
	 */
	public JBackgroundImageTextField getSearchTextField() 
	{
		if(searchTextField == null) 
		{
 			// The field starts with the READY background image. The caret listener below hands
 			// each caret move to caretUpdateAction().
 			searchTextField = new JBackgroundImageTextField(ImageRegistry.READY);
 			searchTextField.setHorizontalAlignment(javax.swing.JTextField.LEADING);
			searchTextField.setColumns(20);

			// Allow search to start on Return press
			searchTextField.addKeyListener(new KeyAdapter()
					{
	                    public void keyPressed(KeyEvent evt) 
	                    {
	                        // Only the Enter key starts a search. Other keys are left to the text
	                        // field's normal handling.
	                        if (evt.getKeyCode() == KeyEvent.VK_ENTER) 
	                        {
	                        	// The typed text goes to the controller as a new search. The field
	                        	// is then reset to previousSearch, whatever that holds at the
	                        	// moment.
	                        	getController().setSearchModel(true, searchTextField.getText());
	                        	searchTextField.setText(previousSearch);
	                        }
	                    }
	                  });
			
			// This will clear the text of a field typed over the image background on the first keypress
			searchTextField.addCaretListener(new CaretListener()
					{
						public void caretUpdate(CaretEvent e)
						{
							// This fires on every caret movement, not only on the first keypress.
							searchTextField.caretUpdateAction();
						}
					});
		}
		
		return searchTextField;
	}	
	
	
	/**
	 * Returns the search model instance
	 * 
	 * @return  A reference to the Search Model instance.
	 */
	public SearchModel getSearchModel()
	{
		return searchModel;
	}
	
	
	/**
	 * Returns the filter model instance
	 * 
	 * @return  A reference to the Filter Model instance.
	 */
	public FilterModel getFilterModel()
	{
		return filterModel;
	}
	
	/**
	 * Sets the search model instance
	 * 	
	 * @param searchModel The search model
	 */
	public void setSearchModel(SearchModel searchModel)
	{
		// Only the field is replaced. The new model is not registered as observed by this method,
		// and the result table stays bound to the table model taken from the earlier search model.
		this.searchModel = searchModel;
	}	
	
	
	/**
	 * Sets the filter model instance
	 * 	
	 * @param filterModel The filter model
	 */
	public void setFilterModel(FilterModel filterModel)
	{
		// Only the field is replaced. Observer registration and the filters already shown in
		// activeFiltersPanel are left as they were.
		this.filterModel = filterModel;
	}
	
	
	/**
	 * Returns the accordian model instance
	 * 
	 * @return  A reference to the Accordian Model instance.
	 */
	public AccordionModel getAccordianModel()
	{
		return accordianModel;
	}


	/**
	 * Returns the types model instance
	 * 
	 * @return  A reference to the Types Facet Model instance.
	 */
	public FacetModel getTypesModel()
	{
		return typesModel;
	}


	/**
	 * Returns the communities model instance
	 * 
	 * @return  A reference to the Communities Facet Model instance.
	 */
	public FacetModel getCommunitiesModel()
	{
		return communitiesModel;
	}
	

	/**
	 * Returns the ratings model instance
	 * 
	 * @return  A reference to the Ratings Facet Model instance.
	 */
	public FacetModel getRatingsModel()
	{
		return ratingsModel;
	}
	
	
	/**
	 * Returns the states model instance
	 * 
	 * @return  A reference to the States Facet Model instance.
	 */
	public FacetModel getStatesModel()
	{
		return statesModel;
	}
	
	
	/**
	 * Returns the tags model instance
	 * 
	 * @return  A reference to the Tags Facet Model instance.
	 */
	public FacetModel getTagsModel()
	{
		return tagsModel;
	}


	/**
	 * Returns the categories model instance
	 * 
	 * @return  A reference to the Categories Facet Model instance.
	 */
	public FacetModel getCategoriesModel()
	{
		return categoriesModel;
	}


	public JSplitDivider getCategoriesSplitdivider() 
	{
		return categoriesSplitdivider;
	}

	
	public JSplitDivider getStateSplitdivider() 
	{
		return stateSplitdivider;
	}
	
	
	public JSplitDivider getCommunitySplitdivider() 
	{
		return communitySplitdivider;
	}
	
	
	public JSplitDivider getRatingSplitdivider() 
	{
		return ratingSplitdivider;
	}
	
	
	public JSplitDivider getTagsSplitdivider() 
	{
		return tagsSplitdivider;
	}
	
	
	/**
	 * Returns the table status instance
	 * 
	 * @return  A reference to the Table View Status instance.
	 */
	public TableViewStatus getTableStatus()
	{
		return tableStatus;
	}
	
	
	/**
	 * Returns the search status instance
	 * 
	 * @return  A reference to the Search Status instance.
	 */
	public SearchStatus getSearchStatus()
	{
		return searchStatus;
	}
	
	
	/**
	 * This method initializes searchPanel
	 * 	
	 * @return A reference to the JPanel instance that holds the search text and text panels
	 */
	private JPanel getSearchPanel() 
	{
		if(searchPanel == null) 
		{
			searchPanel = new JPanel();
			searchPanel.setLayout(new BorderLayout());
			searchPanel.setBackground(Color.white);
			// The preferred size is a minimum hint for the left column. verticalSplitPane still
			// sets the actual width from its divider.
			searchPanel.setPreferredSize(new Dimension(150, 100));
			searchPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			// The filter area takes the CENTER so it gets all the height left over after the
			// search field at NORTH.
			searchPanel.add(getTextPanel(), BorderLayout.CENTER);
			searchPanel.add(getSearchTextPanel(), BorderLayout.NORTH);
		}
		
		return searchPanel;
	}
	
	
	/**
	 * This method initializes resultScrollPane
	 * 	
	 * @return A reference to the jScrollPane instance that holds the result table
	 */
	private JScrollPane getResultScrollPane() 
	{
		if(resultScrollPane == null) 
		{
			resultScrollPane = new JScrollPane();
			resultScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			resultScrollPane.setViewportBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			resultScrollPane.setBackground(Color.white);
			// This name is also the card key that update() passes to show() for the table view.
			resultScrollPane.setName("resultScrollPane");
			resultScrollPane.setViewportView(getResultTable());

			if(!Beans.isDesignTime())
			{
				// Set viewport background color
				resultScrollPane.getViewport().setBackground(Color.WHITE);
			}
		}
		
		return resultScrollPane;
	}
	
	
	/**
	 * This method initializes the jTable
	 * 	
	 * @return A reference to the jTable instance
	 */
	private JTable getResultTable() 
	{
		if(resultTable == null) 
		{			
			if(Beans.isDesignTime())
			{
				resultTable = new JTable();
			}
			else
			{
				// At runtime the table is bound to the search model's table model. That is why
				// searchModel must exist before this getter first runs.
				resultTable = new JTable(searchModel.getTableModel());
			}
			
			// Set the interspacing between the tables and leave horizontal lines only
			resultTable.setIntercellSpacing(new Dimension(0, 0));
			// Rows cannot be selected. Clicks on the checkbox column are handled by the
			// CheckBoxTableCellEditor set below.
			resultTable.setRowSelectionAllowed(false);
			resultTable.setShowHorizontalLines(true);
			resultTable.setGridColor(new Color(232, 232, 232));
			resultTable.setShowVerticalLines(false);
	
			if(!Beans.isDesignTime())
			{
				resultTable.setSelectionBackground(new Color(216, 231, 235));
				resultTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				resultTable.setSelectionForeground(Color.BLACK);
				// Set the row height
				resultTable.setRowHeight(20);
				// Automatic column creation is turned off after the columns exist. A later table
				// structure change then keeps these columns and their renderers, editors and
				// widths, instead of JTable rebuilding fresh defaults.
				resultTable.setAutoCreateColumnsFromModel(false);
				// Set selection column info
				TableColumn col = resultTable.getColumnModel().getColumn(0);
				col.setHeaderRenderer(searchModel.getCellRenderer());
				// The selection column is capped at 30 pixels and uses a checkbox editor. The
				// remaining widths are preferred sizes that the table can still stretch.
				col.setMaxWidth(30);
				col.setCellEditor(new CheckBoxTableCellEditor());
				// Set name column info
				col = resultTable.getColumnModel().getColumn(1);
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(200);
				// Set version column info
				col = resultTable.getColumnModel().getColumn(2);
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(50);
				// Set type column info
				col = resultTable.getColumnModel().getColumn(3);
				col.setCellRenderer(new TypeColumnTableCellRenderer());
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(150);
				// Set category column info
				col = resultTable.getColumnModel().getColumn(4);
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(200);
				// Set state column info
				col = resultTable.getColumnModel().getColumn(5);
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(150);
				// Set rating column info
				col = resultTable.getColumnModel().getColumn(6);
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(50);
				// For the rating column the search model's renderer draws the cells as well as the
				// header.
				col.setCellRenderer(searchModel.getCellRenderer());
				
				// Set the font for the table
				resultTable.setFont(FontRegistry.getResultTableFont());
				resultTable.getTableHeader().setFont(FontRegistry.getResultTableHeaderFont());
				resultTable.getTableHeader().setOpaque(false);
				// The hand cursor and disabled column reordering go with the click-to-sort handler
				// below. Reordering would break the fixed index arithmetic it relies on.
				resultTable.getTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				resultTable.getTableHeader().setReorderingAllowed(false);
				
				// Add click listener to search results header 
				resultTable.getTableHeader().addMouseListener(new MouseAdapter()
					{
						public void mouseClicked(MouseEvent evt)
						{
							Point p = evt.getPoint();
							int i = resultTable.columnAtPoint(p);
							
							// Column 0, the checkbox column, does not sort, and -1 for a click
							// outside any column is ignored too. The other indexes shift down by
							// one: clicking the name column, index 1, calls sortSearchResults(0),
							// and the rating column, index 6, calls sortSearchResults(5).
							if (i > 0)
							{
								getController().sortSearchResults(i-1);
							}
						}					
					});
			}		
		}
		
		return resultTable;
	}
	
	
	/**
	 * This method initializes filterCategoryPanel
	 * 	
	 * @return A reference to the JPanel instance that holds the category scroll pane
	 */
	private JPanel getFilterCategoryPanel() 
	{
		if(filterCategoryPanel == null) 
		{
			filterCategoryPanel = new JPanel();
			filterCategoryPanel.setLayout(new BorderLayout());
			// The constant is set as this panel's name. updateFilterPanel() receives the panel
			// itself as the categories' primary panel.
			filterCategoryPanel.setName(FILTER_CATEGORY_PANEL_NAME);
			filterCategoryPanel.setPreferredSize(new Dimension(500, 200));
			filterCategoryPanel.setBorder(BorderFactory.createEmptyBorder(0, 16, 0, 0));
			filterCategoryPanel.setBackground(new Color(251, 251, 236));
			// The left border of 16 pixels indents the category tree under its title.
			filterCategoryPanel.add(getCategoryScrollPane(), BorderLayout.CENTER);
		}
		return filterCategoryPanel;
	}


	/**
	 * This method initializes categoryScrollPane
	 * 	
	 * @return A reference to the jScrollPane instance that holds the category tree
	 */
	private JScrollPane getCategoryScrollPane() 
	{
		if(categoryScrollPane == null) 
		{
			categoryScrollPane = new JScrollPane();
			categoryScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			categoryScrollPane.setBackground(new Color(251, 251, 236));
			// With horizontal scrolling off, long category names are cut off at the pane's width
			// rather than scrolled.
			categoryScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			categoryScrollPane.setViewportView(getCategoryTree());
		}
		return categoryScrollPane;
	}	


	/**
	 * Returns the JTree instance used for the category selection
	 * 
	 * @return A reference to the JTree instance
	 */
	public JTree getCategoryTree()
	{
		if (categoryTree == null)
		{
			// to show assets by category
			CategoryTreeModel treeModel = getController().getCategoryTreeModel();	            
			// The tree is built from the controller's category tree model. This is the call that
			// first creates the controller during initialize().
			categoryTree = new JTree(treeModel.getTreeModel());
			// The root is hidden and root handles are shown, so the top-level categories look like
			// separate roots, each with an expand handle.
			categoryTree.setRootVisible(false);
	        categoryTree.setShowsRootHandles(true);
	        categoryTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	        // The category tree model listens for both selection changes and expansion requests.
	        // Selection changes made by the hover handler below therefore reach it as well.
	        categoryTree.addTreeSelectionListener(treeModel);
	        categoryTree.addTreeWillExpandListener(treeModel);

	        // Add listener for mouse clicks
	        categoryTree.addMouseListener(new MouseAdapter()
	        	{
	        		public void mouseClicked(MouseEvent e)
	        		{
	        			// Ignore first click
	        			if (e.getClickCount() > 1)
	        			{
		        			// Only double clicks act. The hit test uses a point 20 pixels below
		        			// the pointer, so the row taken is the one at that lower position.
		        			TreePath path = categoryTree.getPathForLocation(e.getPoint().x, e.getPoint().y + 20);
		        			if (path != null)
		        			{
		        				javax.swing.tree.DefaultMutableTreeNode node = (javax.swing.tree.DefaultMutableTreeNode)path.getLastPathComponent();
		        				if (node != null)
		        				{
		        					// Only leaf categories apply a filter. Double-clicking a
		        					// branch does not filter.
		        					if (node.isLeaf()) 
		        					{	        						
		        						// Apply the filter for the clicked category
		        						SearchCategory aCat = (SearchCategory)node.getUserObject();
		        						if (aCat != null)
		        						{
		        							// The clicked category's id is looked up in the filter
		        							// model, and the matching filter is handed to the
		        							// controller. A failed lookup passes null.
		        							getController().setCategoryFilters((JCategoryFilter)getFilterModel().findFilterForCategoryId(aCat.getId()));
		        						}
		        					}
		        				}
		        			}
	        			}
	        		}
	        	});
	        
	        // Add listener for mouse icon changes
	        categoryTree.addMouseMotionListener(new MouseMotionListener()
	        		{
						public void mouseDragged(MouseEvent e) 
						{
						}


						public void mouseMoved(MouseEvent e)
						{
        					// Hovering moves the selection to the row at the same 20-pixel offset
        					// used for clicks, so the highlight matches what a double click would
        					// act on.
        					TreePath path = categoryTree.getPathForLocation(e.getPoint().x, e.getPoint().y + 20);
        					if (path != null)
        					{
	        					TreePath currentNode = categoryTree.getSelectionPath();
	        					// The selection is set only when the path differs, so moving
	        					// within one row does not fire repeated selection events.
	        					if ((currentNode == null) || (!currentNode.equals(path)))
	        					{
	        						categoryTree.setSelectionPath(path);
	        					}		        						
        					}
							else if (categoryTree.getSelectionPath() != null)
							{
								// Moving off every row clears the selection, so no highlight is
								// left behind.
								categoryTree.setSelectionPath(null);
							}
	        			}			        			
	        		});

	    	// At runtime the renderer is given the filter model. The controller is then registered
	    	// as an observer of the tree model, so it hears category changes.
	    	if(!Beans.isDesignTime())
	    	{
				// Set the cell renderer for the tree
				categoryTree.setCellRenderer(new CategoryTreeCellRenderer(getFilterModel()));
				categoryTree.setOpaque(true);
				categoryTree.setBackground(new Color(251, 251, 236));
	    	}
			
	        // Register the controller as observer of the category tree model
	        treeModel.addObserver(getController());
		}
		
		return categoryTree;
	}
	
	
	/**
	 * This method initializes filter panel
	 * 	
	 * @return A reference to the JPanel instance that holds the active filters
	 */
	public JPanel getActiveFiltersPanel() 
	{
		if(activeFiltersPanel == null) 
		{
			// Create and set a grid layout for the panel
			GridLayout gridLayout = new GridLayout();
			// One row to start. update() resets the row count to match the number of active
			// filters.
			gridLayout.setRows(1);
			
			activeFiltersPanel = new JPanel();
			activeFiltersPanel.setBorder(BorderFactory.createEmptyBorder(5, 4, 15, 0));
			activeFiltersPanel.setBackground(new Color(251, 251, 236));
			activeFiltersPanel.setLayout(gridLayout);
		}
		
		return activeFiltersPanel;
	}
	

	/**
	 * This method initializes searchTextPanel
	 * 	
	 * @return A reference to the JPanel instance that holds the search text controls
	 */
	private JPanel getSearchTextPanel() 
	{
		if(searchTextPanel == null) 
		{
			BorderLayout borderLayout = new BorderLayout();
			// The 10-pixel horizontal gap only matters if components are later added beside the
			// search field, which fills the CENTER.
			borderLayout.setHgap(10);
			
			searchTextPanel = new JPanel();
			searchTextPanel.setLayout(borderLayout);
			searchTextPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
			searchTextPanel.setBackground(new Color(240, 240, 224));
			searchTextPanel.add(getSearchTextField(), BorderLayout.CENTER);
		}
		
		return searchTextPanel;
	}
	
	
	/**
	 * This method initializes verticalSplitPane	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	public JSplitPane getVerticalSplitPane() 
	{
		if(verticalSplitPane == null) 
		{
			// This is the outermost split: the search and filter column on the left and the result
			// split on the right. update() and updateFilterPanel() nudge its divider to force a
			// relayout.
			verticalSplitPane = new javax.swing.JSplitPane();
			verticalSplitPane.setDividerLocation(VERTICAL_SPLIT_PANE_DIVIDER_LOCATION);
			verticalSplitPane.setContinuousLayout(true);
			verticalSplitPane.setLeftComponent(getSearchPanel());
			verticalSplitPane.setRightComponent(getResultSplitPane());
			verticalSplitPane.setBackground(Color.white);
			
			if(!Beans.isDesignTime())
			{
				// Remove border
				verticalSplitPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			}
		}
		
		return verticalSplitPane;
	}
	
	
	/**
	 * This method initializes textPanel
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getTextPanel() 
	{
		if(textPanel == null) 
		{
			textPanel = new JPanel();
			textPanel.setLayout(new BorderLayout());
			// The active filters sit at NORTH with their preferred height, and the facet split
			// chain fills the rest of the column.
			textPanel.add(getActiveFiltersPanel(), java.awt.BorderLayout.NORTH);
			textPanel.add(getJSplitPane1(), java.awt.BorderLayout.CENTER);
		}
		
		return textPanel;
	}	
	
	
	/**
	 * This method initializes filterTypeScrollPane
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getFilterTypeScrollPane()
	{
		if(filterTypeScrollPane == null)
		{
			filterTypeScrollPane = new JScrollPane();			
			filterTypeScrollPane.setBackground(new Color(251, 251, 236));
			filterTypeScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			filterTypeScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			filterTypeScrollPane.setViewportView(getFilterTypeBorder1Panel());
			// This name must equal the list key that updateFilterPanel() passes to show() for
			// types.
			filterTypeScrollPane.setName(FILTER_TYPE_LIST_PANEL_NAME);
		}
		
		return filterTypeScrollPane;
	}
	

	/**
	 * This method initializes filterTypeGridPanel
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterTypeGridPanel() 
	{
		if(filterTypeGridPanel == null) 
		{
			// Create and set a grid layout for the panel
			GridLayout gridLayout3 = new GridLayout();
			// Each facet grid starts with one row. updateFilterPanel() resets the row count to the
			// number of facets each time it refills the grid.
			gridLayout3.setRows(1);
			filterTypeGridPanel = new JPanel();
			filterTypeGridPanel.setBackground(new Color(251, 251, 236));
			filterTypeGridPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
			filterTypeGridPanel.setName("filterTypeGridPanel");
			filterTypeGridPanel.setLayout(gridLayout3);
		}
		
		return filterTypeGridPanel;
	}
	
	
	/**
	 * This method initializes filterCommunitiesScrollPane
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getFilterCommunitiesScrollPane() 
	{
		if(filterCommunitiesScrollPane == null) 
		{
			filterCommunitiesScrollPane = new JScrollPane();
			
			// At design time the pane gets a plain background. At runtime it is only made opaque,
			// so its background colour comes from the look and feel.
			if (Beans.isDesignTime())
			{
				filterCommunitiesScrollPane.setBackground(new Color(251, 251, 236));
			}
			else
			{
				filterCommunitiesScrollPane.setOpaque(true);
			}
			
			filterCommunitiesScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			filterCommunitiesScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			filterCommunitiesScrollPane.setName(FILTER_COMMUNITIES_LIST_PANEL_NAME);
			filterCommunitiesScrollPane.setViewportView(getFilterCommunitiesPanel());
		}
		
		return filterCommunitiesScrollPane;
	}
	
	
	/**
	 * This method initializes filterRatingsPanel
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterRatingsPanel() 
	{
		if(filterRatingsPanel == null) 
		{
			filterRatingsPanel = new JPanel();
			filterRatingsPanel.setLayout(new BorderLayout());
			filterRatingsPanel.setBackground(new Color(251, 251, 236));
			filterRatingsPanel.setBorder(BorderFactory.createEmptyBorder(0, 16, 0, 0));
			filterRatingsPanel.setName(FILTER_RATINGS_PANEL_NAME);
			// The ratings grid sits at NORTH, so it keeps its preferred height and does not
			// stretch when the pane is tall.
			filterRatingsPanel.add(getFilterRatingsGridPanel(), BorderLayout.NORTH);
		}
		
		return filterRatingsPanel;
	}
	

	/**
	 * This method initializes filterStatesScrollPane
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getFilterStatesScrollPane() 
	{
		if(filterStatesScrollPane == null) 
		{
			filterStatesScrollPane = new JScrollPane();
			filterStatesScrollPane.setBackground(new Color(251, 251, 236));
			filterStatesScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			filterStatesScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
						
			filterStatesScrollPane.setName(FILTER_STATES_LIST_PANEL_NAME);
			filterStatesScrollPane.setViewportView(getFilterStatesPanel());
		}
		
		return filterStatesScrollPane;
	}
	
	
	/**
	 * This method initializes filterCommunitiesPanel
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterCommunitiesPanel() 
	{
		if(filterCommunitiesPanel == null) 
		{
			filterCommunitiesPanel = new JPanel();
			filterCommunitiesPanel.setBackground(new Color(251, 251, 236));
			filterCommunitiesPanel.setLayout(new BorderLayout());
			filterCommunitiesPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			filterCommunitiesPanel.add(getFilterCommunitiesBorderPanel(), java.awt.BorderLayout.NORTH);
		}
		
		return filterCommunitiesPanel;
	}	

	
	/**
	 * This method initializes filterCommunitiesGridPanel
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterCommunitiesGridPanel() 
	{
		if(filterCommunitiesGridPanel == null) 
		{
			// Create and set a grid layout for the panel
			GridLayout gridLayout4 = new GridLayout();
			gridLayout4.setRows(1);
			filterCommunitiesGridPanel = new JPanel();
			
			if (Beans.isDesignTime())
			{
				filterCommunitiesGridPanel.setBackground(new Color(251, 251, 236));
			}
			else
			{
				// At runtime the grid is transparent, so the communities panel's background shows
				// through behind the facet links.
				filterCommunitiesGridPanel.setOpaque(false);
			}
			
			filterCommunitiesGridPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
			filterCommunitiesGridPanel.setLayout(gridLayout4);
		}
		return filterCommunitiesGridPanel;
	}	
	
	
	/**
	 * This method initializes filterRatingsGridPanel
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterRatingsGridPanel() 
	{
		if(filterRatingsGridPanel == null) 
		{
			// Create and set a grid layout for the panel
			GridLayout gridLayout5 = new GridLayout();
			gridLayout5.setRows(1);
			filterRatingsGridPanel = new JPanel();
			filterRatingsGridPanel.setBackground(new Color(251, 251, 236));
			filterRatingsGridPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
			filterRatingsGridPanel.setLayout(gridLayout5);
		}
		
		return filterRatingsGridPanel;
	}		
	
	
	/**
	 * This method initializes filterStatesPanel
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterStatesPanel() 
	{
		if(filterStatesPanel == null) 
		{
			filterStatesPanel = new JPanel();
			filterStatesPanel.setLayout(new BorderLayout());
			filterStatesPanel.setBackground(new Color(251, 251, 236));
			filterStatesPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			filterStatesPanel.add(getFilterStatesBorderPanel(), java.awt.BorderLayout.NORTH);
		}
		
		return filterStatesPanel;
	}	
	

	/**
	 * This method initializes filterStatesGridPanel
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterStatesGridPanel() 
	{
		if(filterStatesGridPanel == null) 
		{
			// Create and set a grid layout for the panel
			GridLayout gridLayout6 = new GridLayout();
			gridLayout6.setRows(1);
			filterStatesGridPanel = new JPanel();
			filterStatesGridPanel.setBackground(new Color(251, 251, 236));
			filterStatesGridPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
			filterStatesGridPanel.setLayout(gridLayout6);
		}
		
		return filterStatesGridPanel;
	}		
		
	
	/**
	 * This method initializes filterTypeCardPanel
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterTypeCardPanel() 
	{
		if(filterTypeCardPanel == null) 
		{
			CardLayout cardLayout = new CardLayout();
			cardLayout.setHgap(0);
			
			filterTypeCardPanel = new JPanel();
			filterTypeCardPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));			
			filterTypeCardPanel.setLayout(cardLayout);
			filterTypeCardPanel.setBackground(null);
			// Cards are keyed by their own component names. The list pane is added first, so
			// CardLayout shows the list until update() picks a card.
			filterTypeCardPanel.add(getFilterTypeScrollPane(), getFilterTypeScrollPane().getName());
			filterTypeCardPanel.add(getFilterTypeCloudScrollPane(), getFilterTypeCloudScrollPane().getName());
		}
		
		return filterTypeCardPanel;
	}
	
	
	/**
	 * This method initializes filterCommunitiesCardPanel
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterCommunitiesCardPanel() 
	{
		if(filterCommunitiesCardPanel == null) 
		{
			filterCommunitiesCardPanel = new JPanel();
			filterCommunitiesCardPanel.setLayout(new CardLayout());
			filterCommunitiesCardPanel.setBackground(new Color(251, 251, 236));
			filterCommunitiesCardPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			filterCommunitiesCardPanel.add(getFilterCommunitiesScrollPane(), getFilterCommunitiesScrollPane().getName());
			filterCommunitiesCardPanel.add(getFilterCommunitiesCloudScrollPane(), getFilterCommunitiesCloudScrollPane().getName());
		}
		
		return filterCommunitiesCardPanel;
	}
	
	
	/**
	 * This method initializes filterStatesCardPanel
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterStatesCardPanel() 
	{
		if(filterStatesCardPanel == null) 
		{
			filterStatesCardPanel = new JPanel();
			filterStatesCardPanel.setLayout(new CardLayout());
			filterStatesCardPanel.setBackground(new Color(251, 251, 236));
			filterStatesCardPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));			
			filterStatesCardPanel.add(getFilterStatesScrollPane(), getFilterStatesScrollPane().getName());
			filterStatesCardPanel.add(getFilterStatesCloudScrollPane(), getFilterStatesCloudScrollPane().getName());
		}
		
		return filterStatesCardPanel;
	}

	
	/**
	 * This method initializes filterTagCardPanel
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterTagCardPanel() 
	{
		if(filterTagCardPanel == null) 
		{
			filterTagCardPanel = new JPanel();
			filterTagCardPanel.setLayout(new CardLayout());
			filterTagCardPanel.setBackground(new Color(251, 251, 236));
			filterTagCardPanel.setBorder(BorderFactory.createEmptyBorder(0, 16, 0, 0));
			// Here the cloud pane is added first, so the tag section opens on the cloud card, the
			// reverse of the types section.
			filterTagCardPanel.add(getFilterTagCloudScrollPane(), getFilterTagCloudScrollPane().getName());
			filterTagCardPanel.add(getFilterTagScrollPane(), getFilterTagScrollPane().getName());
		}
		
		return filterTagCardPanel;
	}	
	
	
	/**
	 * This method initializes filterTagScrollPane
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getFilterTagScrollPane() 
	{
		if(filterTagScrollPane == null) 
		{
			filterTagScrollPane = new JScrollPane();
			filterTagScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			filterTagScrollPane.setViewportBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			filterTagScrollPane.setName(FILTER_TAG_LIST_PANEL_NAME);
			filterTagScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			filterTagScrollPane.setViewportView(getFilterTagListPanel());
			filterTagScrollPane.setBackground(new Color(251, 251, 236));
		}
		
		return filterTagScrollPane;
	}


	/**
	 * This method initializes filterTagListPanel
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterTagListPanel() 
	{
		if(filterTagListPanel == null) 
		{
			// The chevron label must exist before getFilterTagsListPanel2() adds it to a panel.
			// Adding a null component throws, so this creation step has to come first.
			tagsChevronLabel = new JLabel();
			
			if (Beans.isDesignTime())
			{
				tagsChevronLabel.setText("chevron");
			}
			else
			{
				// Clicking the chevron hands the shared tags model to the controller as a facet
				// filter. The null check reads the field at click time.
				tagsChevronLabel.addMouseListener(new java.awt.event.MouseAdapter() 
					{
				        public void mouseClicked(java.awt.event.MouseEvent e) 
				        {
				        	if (tagsModel != null)
				        	{
				        		getController().setFacetFilter(tagsModel);
				        	}
				        }
				    });
			}

			
			tagsChevronLabel.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
			filterTagListPanel = new JPanel();
			filterTagListPanel.setLayout(new BorderLayout());
			filterTagListPanel.setBackground(new Color(251, 251, 236));
			filterTagListPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			filterTagListPanel.add(getFilterTagsListPanel2(), java.awt.BorderLayout.NORTH);
		}
		
		return filterTagListPanel;
	}
	
	
	/**
	 * This method initializes filterTagGridPanel
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterTagGridPanel() 
	{
		if(filterTagGridPanel == null) 
		{
			// Create and set a grid layout for the panel
			GridLayout gridLayout7 = new GridLayout();
			gridLayout7.setRows(1);
			filterTagGridPanel = new JPanel();
			filterTagGridPanel.setBackground(new Color(251, 251, 236));
			filterTagGridPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
			filterTagGridPanel.setLayout(gridLayout7);
		}
		
		return filterTagGridPanel;
	}
	

	/**
	 * This method initializes topResultPanel
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getTopResultPanel() 
	{
		if(topResultPanel == null) 
		{
			topResultPanel = new JPanel();
			topResultPanel.setLayout(new BorderLayout());
			topResultPanel.setBackground(Color.white);
			topResultPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			// The status line sits at NORTH and the table cards fill the CENTER.
			topResultPanel.add(getResultCardPanel(), java.awt.BorderLayout.CENTER);
			topResultPanel.add(getResultInfoPanel(), java.awt.BorderLayout.NORTH);
		}
		
		return topResultPanel;
	}

	
	/**
	 * This method initializes resultTreeScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getResultTreeScrollPane() 
	{
		if(resultTreeScrollPane == null) 
		{
			resultTreeScrollPane = new JScrollPane();
			resultTreeScrollPane.setName("resultTreeScrollPane");
			resultTreeScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			resultTreeScrollPane.setBackground(Color.white);
			
			if(!Beans.isDesignTime())
			{
	            // The relationship view uses a JSpanTable fed by two models from the search model.
	            // Like the result table, it needs searchModel to exist before this getter runs.
	            JTable relationshipTable = new JSpanTable (searchModel.getRelationshipSpanTableModel(), searchModel.getRelationshipTableModel());
	            resultTreeScrollPane.setViewportView(relationshipTable);
	            resultTreeScrollPane.getViewport().setBackground(Color.WHITE);
	            
	            relationshipTable.setIntercellSpacing(new Dimension(0, 0));
	            relationshipTable.setRowSelectionAllowed(false);
	            relationshipTable.setShowHorizontalLines(true);
	            relationshipTable.setGridColor(new Color(232, 232, 232));
	            relationshipTable.setShowVerticalLines(false);
	            // Set the row height
	            relationshipTable.setRowHeight(20);
	            relationshipTable.setAutoCreateColumnsFromModel(false);
	            // Every cell type defaults to the relationship renderer. The type column below
	            // still overrides it with its own renderer.
	            relationshipTable.setDefaultRenderer(Object.class, searchModel.getRelationshipCellRenderer());
	            // Set selection column info
				TableColumn col = relationshipTable.getColumnModel().getColumn(0);
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setMaxWidth(30);
				col.setCellEditor(new CheckBoxTableCellEditor());
				// Set name column info
				col = relationshipTable.getColumnModel().getColumn(1);
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(200);
				// Set version column info
				col = relationshipTable.getColumnModel().getColumn(2);
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(50);
				// Set type column info
				col = relationshipTable.getColumnModel().getColumn(3);
				col.setCellRenderer(new TypeColumnTableCellRenderer());
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(150);
				// Set category column info
				col = relationshipTable.getColumnModel().getColumn(4);
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(200);
				// Set state column info
				col = relationshipTable.getColumnModel().getColumn(5);
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(150);
				// Set rating column info
				col = relationshipTable.getColumnModel().getColumn(6);
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(50);
	         
	            // Set the font for the table
				relationshipTable.setFont(FontRegistry.getResultTableFont());		
				relationshipTable.getTableHeader().setFont(FontRegistry.getResultTableHeaderFont());
				relationshipTable.getTableHeader().setOpaque(false);
				relationshipTable.getTableHeader().setBackground(Color.WHITE);
				relationshipTable.getTableHeader().setReorderingAllowed(false);
			}
		}
		
		return resultTreeScrollPane;
	}

	
	/**
	 * This method initializes resultCardPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getResultCardPanel() 
	{
		if(resultCardPanel == null) 
		{
			resultCardPanel = new JPanel();
			resultCardPanel.setLayout(new CardLayout());
			resultCardPanel.setName("jPanel");
			resultCardPanel.setBackground(Color.white);
			resultCardPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			// The card keys are the two scroll panes' names, "resultScrollPane" and
			// "resultTreeScrollPane". The table card is added first, so it shows until update()
			// switches.
			resultCardPanel.add(getResultScrollPane(), getResultScrollPane().getName());
			resultCardPanel.add(getResultTreeScrollPane(), getResultTreeScrollPane().getName());
		}
		
		return resultCardPanel;
	}
	

	/**
	 * This method initializes resultInfoPanel
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getResultInfoPanel() 
	{
		if(resultInfoPanel == null) 
		{
			java.awt.FlowLayout flowLayout = new java.awt.FlowLayout();
			flowLayout.setAlignment(java.awt.FlowLayout.LEFT);
			resultInfoPanel = new JPanel();
			resultInfoPanel.setLayout(flowLayout);
			resultInfoPanel.setBackground(Color.white);
			resultInfoPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			
			if(!Beans.isDesignTime())
			{
				// The first fill comes from tableStatus, with the title followed by each status
				// label in the table title font. update() repeats the same steps on every
				// TableViewStatus change.
				resultInfoPanel.add(tableStatus.getTitle());
				JLabel[] status = tableStatus.getStatus();
				Font f2 = FontRegistry.getTableTitleFont();
				for (int i=0; i<status.length; i++)
				{
					status[i].setFont(f2);
					resultInfoPanel.add(status[i]);
				}
			}
		}
		
		return resultInfoPanel;
	}
	
	
	/**
	 * This method initializes typesTitlePanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	public JPanel getTypesTitlePanel() 
	{
		if(typesTitlePanel == null) 
		{
			// Row 0, spanning both columns with horizontal fill, holds the divider line above the
			// title row.
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 0;
			gridBagConstraints21.gridwidth = 2;
			gridBagConstraints21.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints21.gridy = 0;
			
			if (Beans.isDesignTime())
			{
				typesDividerLabel = new JLabel();
				typesDividerLabel.setText("divider");				
			}
			else
			{
				typesDividerLabel = new JDivider();
			}
			
			// The menu sits in column 1 of row 1, pinned to the top right with a 10-pixel right
			// inset.
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHEAST;
			gridBagConstraints1.insets = new Insets(0, 0, 0, 10);
			gridBagConstraints1.gridy = 1;
			
			if (Beans.isDesignTime())
			{
				typesMenuLabel = new JLabel();
				typesMenuLabel.setText("menu");
			}
			else if (!isEclipseClient())
			{
				// The facet menu is built only outside isEclipseClient(). There, typesMenuLabel
				// stays null and is not added to the panel.
				typesMenuLabel = new JAvailableFacetRootMenu(FacetModel.TYPES_FACET_MODEL, this);
				typesMenuLabel.addMouseListener(new java.awt.event.MouseAdapter() 
					{
				        public void mouseClicked(java.awt.event.MouseEvent e) 
				        {
				        	((JAvailableFacetRootMenu)typesMenuLabel).getPopupMenu().show(typesMenuLabel, e.getX(), e.getY());
				        }
				    });
			}
			
			// The title takes column 0 of row 1 with all the spare weight, so it keeps its size
			// and hugs the top-left corner while the menu stays at the right.
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			typesTitleLabel = new JLabel();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
			gridBagConstraints.fill   = java.awt.GridBagConstraints.NONE;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(0, 5, 0, 0);
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.ipadx = 3;
			gridBagConstraints.ipady = 3;
			gridBagConstraints.gridy = 1;
			
			if (Beans.isDesignTime())
			{
				typesTitleLabel.setText("Types");				
			}
			else
			{
				typesTitleLabel.setText(NavigationApplet.messages.getString("types_button"));
				typesTitleLabel.setIcon(ImageRegistry.ASSET_TYPE);
				typesTitleLabel.setFont(FontRegistry.getFilterTitleFont());
			}
			
			typesTitleLabel.setVerticalTextPosition(javax.swing.SwingConstants.CENTER);
			typesTitleLabel.setVerticalAlignment(javax.swing.SwingConstants.CENTER);
						
			if (Beans.isDesignTime())
			{
				typesTitlePanel = new JPanel();
			}
			else
			{
				// At runtime the title panel is a JGradientPanel. Clicking it changes the
				// suppressed state of jSplitPane1's top component.
				typesTitlePanel = new JGradientPanel(ColorRegistry.PRIMARY_BACKGROUND, ColorRegistry.PRIMARY_BACKGROUND);
				((JGradientPanel)typesTitlePanel).setHGap(5);
				((JGradientPanel)typesTitlePanel).setVGap(10);
				typesTitlePanel.addMouseListener(new java.awt.event.MouseAdapter() 
				{
					public void mouseClicked(java.awt.event.MouseEvent e) 
					{
						((JSuppressableComponent)jSplitPane1.getTopComponent()).setSuppressed(!((JSuppressableComponent)jSplitPane1.getTopComponent()).isSuppressed());
			        }
				});
			}
						
			typesTitlePanel.setLayout(new GridBagLayout());
			typesTitlePanel.setBackground(new Color(251, 251, 236));
			typesTitlePanel.setMaximumSize(new Dimension(1000, 35));			
			typesTitlePanel.add(typesTitleLabel, gridBagConstraints);
			
			if (Beans.isDesignTime())
			{
				typesTitlePanel.add(typesMenuLabel, gridBagConstraints1);
			}
			else if (!isEclipseClient())
			{
				typesTitlePanel.add(typesMenuLabel, gridBagConstraints1);
			}
			
			// The divider label is added for both design time and runtime, using the row-0
			// constraints set at the start.
			typesTitlePanel.add(typesDividerLabel, gridBagConstraints21);
		}
		
		return typesTitlePanel;
	}
	

	/**
	 * This method initializes categoriesTitlePanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getCategoriesTitlePanel() 
	{
		if(categoriesTitlePanel == null) 
		{
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.weighty = 1.0;
			gridBagConstraints2.insets = new Insets(0, 5, 0, 0);
			gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHWEST;
			gridBagConstraints2.gridy = 1;
			
			categoriesTitleLabel = new JLabel();
			
			if (Beans.isDesignTime())
			{
				categoriesTitleLabel.setText("Categories");	
			}
			else
			{
				categoriesTitleLabel.setText(NavigationApplet.messages.getString("categories_button"));
				categoriesTitleLabel.setIcon(ImageRegistry.SUB_CATEGORY);
				categoriesTitleLabel.setFont(FontRegistry.getFilterTitleFont());
			}
			
			if (Beans.isDesignTime())
			{
				categoriesTitlePanel = new JPanel();
			}
			else
			{
				categoriesTitlePanel = new JGradientPanel(ColorRegistry.PRIMARY_BACKGROUND, ColorRegistry.PRIMARY_BACKGROUND);
				((JGradientPanel)categoriesTitlePanel).setHGap(5);
				categoriesTitlePanel.addMouseListener(new java.awt.event.MouseAdapter() 
				{
					public void mouseClicked(java.awt.event.MouseEvent e) 
					{
						((JSuppressableComponent)jSplitPane3.getTopComponent()).setSuppressed(!((JSuppressableComponent)jSplitPane3.getTopComponent()).isSuppressed());
			        }
				});

				// Add border listener
				categoriesTitlePanel.addMouseMotionListener(new java.awt.event.MouseMotionListener() 
				  {
					   public void mouseMoved(java.awt.event.MouseEvent e) 
					   {
						   // The handlers act only when the pointer is at least 3 pixels below the
						   // panel's top edge. setCursor here belongs to the enclosing
						   // NavigationPanel, so the hand cursor applies to the whole panel, not
						   // just the title.
						   if (e.getY() >= 3)
						   {
							   setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
							   ((JGradientPanel)categoriesTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
							   ((JGradientPanel)categoriesTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
							   // The divider above this section is given the title's top colour
							   // too. Nothing in these handlers restores the earlier colours.
							   categoriesSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
							   categoriesTitlePanel.repaint();
						   }
					   }


					public void mouseDragged(java.awt.event.MouseEvent e) 
					{					
					}
					
					});
			}
			
			categoriesTitlePanel.setLayout(new GridBagLayout());
			categoriesTitlePanel.setBackground(new Color(251, 251, 236));
			categoriesTitlePanel.setMaximumSize(new Dimension(1000, 25));	
			categoriesTitlePanel.add(categoriesTitleLabel, gridBagConstraints2);
		}
		
		return categoriesTitlePanel;
	}
	
	
	/**
	 * This method initializes statesTitlePanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	public JPanel getStatesTitlePanel() 
	{
		if(statesTitlePanel == null) 
		{
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.weightx = 1.0;
			gridBagConstraints5.insets = new Insets(0, 5, 0, 0);
			gridBagConstraints5.anchor = java.awt.GridBagConstraints.NORTHWEST;
			gridBagConstraints5.gridy = 1;
			gridBagConstraints5.weighty = 1.0;
			
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 1;
			gridBagConstraints4.anchor = java.awt.GridBagConstraints.NORTHEAST;
			gridBagConstraints4.insets = new Insets(0, 0, 0, 10);
			gridBagConstraints4.gridy = 1;
			
			if (Beans.isDesignTime())
			{
				statesMenujLabel = new JLabel();
				statesMenujLabel.setText("menu");
			}
			else if (!isEclipseClient())
			{
				// The states menu is built from the shared STATES model and, like the other facet
				// menus, is skipped when isEclipseClient() is true.
				statesMenujLabel = new JAvailableFacetRootMenu(FacetModel.STATES_FACET_MODEL, this);
				statesMenujLabel.addMouseListener(new java.awt.event.MouseAdapter() 
					{
				        public void mouseClicked(java.awt.event.MouseEvent e) 
				        {
				        	((JAvailableFacetRootMenu)statesMenujLabel).getPopupMenu().show(statesMenujLabel, e.getX(), e.getY());
				        }
				    });				
			}
			
			statesTitleLabel = new JLabel();
			
			if (Beans.isDesignTime())
			{
				statesTitleLabel.setText("States");					
			}
			else
			{
				statesTitleLabel.setText(NavigationApplet.messages.getString("states_button"));
				statesTitleLabel.setIcon(ImageRegistry.APPROVE_IMAGE);
				statesTitleLabel.setFont(FontRegistry.getFilterTitleFont());
			}
			
			if (Beans.isDesignTime())
			{
				statesTitlePanel = new JPanel();
			}
			else
			{
				statesTitlePanel = new JGradientPanel(ColorRegistry.PRIMARY_BACKGROUND, ColorRegistry.PRIMARY_BACKGROUND);
				((JGradientPanel)statesTitlePanel).setHGap(5);
				statesTitlePanel.addMouseListener(new java.awt.event.MouseAdapter() 
				{
					public void mouseClicked(java.awt.event.MouseEvent e) 
					{
						((JSuppressableComponent)jSplitPane3.getTopComponent()).setSuppressed(!((JSuppressableComponent)jSplitPane3.getTopComponent()).isSuppressed());
			        }
				});
				
				// Add border listener
				statesTitlePanel.addMouseMotionListener(new java.awt.event.MouseMotionListener() 
					  {
						   public void mouseMoved(java.awt.event.MouseEvent e) 
						   {
							   // The same 3-pixel rule as for categories applies: it sets the hand
							   // cursor on the whole panel and recolours the title and the divider
							   // above the states section.
							   if (e.getY() >= 3)
							   {
								   setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
								   ((JGradientPanel)statesTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
								   ((JGradientPanel)statesTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
								   stateSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
								   statesTitlePanel.repaint();
							   }
						   }

						public void mouseDragged(java.awt.event.MouseEvent e) 
						{					
						}
						
						});
			}
						
			statesTitlePanel.setLayout(new GridBagLayout());
			statesTitlePanel.setBackground(new Color(251, 251, 236));
			statesTitlePanel.setMaximumSize(new Dimension(1000, 25));			
			statesTitlePanel.add(statesTitleLabel, gridBagConstraints5);
			
			if (Beans.isDesignTime())
			{
				statesTitlePanel.add(statesMenujLabel, gridBagConstraints4);
			}
			else if (!isEclipseClient())
			{
				statesTitlePanel.add(statesMenujLabel, gridBagConstraints4);
			}
		}
		
		return statesTitlePanel;
	}
	
	
	/**
	 * This method initializes communitiesTitlePanel
	 * 	
	 * @return javax.swing.JPanel	
	 */
	public JPanel getCommunitiesTitlePanel() 
	{
		if(communitiesTitlePanel == null) 
		{
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.weightx = 1.0;
			gridBagConstraints7.anchor = java.awt.GridBagConstraints.NORTHWEST;
			gridBagConstraints7.insets = new Insets(0, 5, 0, 0);
			gridBagConstraints7.gridy = 1;
			gridBagConstraints7.weighty = 1.0;
			
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 1;
			gridBagConstraints6.insets = new Insets(0, 0, 0, 10);
			gridBagConstraints6.anchor = java.awt.GridBagConstraints.NORTHEAST;
			gridBagConstraints6.gridy = 1;
			
			if (Beans.isDesignTime())
			{
				communitiesMenuLabel = new JLabel();
				communitiesMenuLabel.setText("menu");
			}
			else if (!isEclipseClient())
			{
				communitiesMenuLabel = new JAvailableFacetRootMenu(FacetModel.COMMUNITIES_FACET_MODEL, this);
				communitiesMenuLabel.addMouseListener(new java.awt.event.MouseAdapter() 
					{
				        public void mouseClicked(java.awt.event.MouseEvent e) 
				        {
				        	((JAvailableFacetRootMenu)communitiesMenuLabel).getPopupMenu().show(communitiesMenuLabel, e.getX(), e.getY());
				        }
				    });				
			}
			
			communitiesTitleLabel = new JLabel();
			
			if (Beans.isDesignTime())
			{
				communitiesTitleLabel.setText("Communities");					
			}
			else
			{
				communitiesTitleLabel.setText(NavigationApplet.messages.getString("communities_button"));
				communitiesTitleLabel.setIcon(ImageRegistry.COMMUNITY);
				communitiesTitleLabel.setFont(FontRegistry.getFilterTitleFont());
			}
			
			if (Beans.isDesignTime())
			{
				communitiesTitlePanel = new JPanel();
			}
			else
			{
				communitiesTitlePanel = new JGradientPanel(ColorRegistry.PRIMARY_BACKGROUND, ColorRegistry.PRIMARY_BACKGROUND);
				((JGradientPanel)communitiesTitlePanel).setHGap(5);
				communitiesTitlePanel.addMouseListener(new java.awt.event.MouseAdapter() 
				{
					public void mouseClicked(java.awt.event.MouseEvent e) 
					{
						((JSuppressableComponent)jSplitPane4.getTopComponent()).setSuppressed(!((JSuppressableComponent)jSplitPane4.getTopComponent()).isSuppressed());
			        }
				});

				// Add border listener
				communitiesTitlePanel.addMouseMotionListener(new java.awt.event.MouseMotionListener() 
					{
						public void mouseMoved(java.awt.event.MouseEvent e) 
						{
							// Moving over the communities title recolours that title and
							// communitySplitdivider and sets the hand cursor on the enclosing
							// panel.
							if (e.getY() >= 3)
							{
								setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
								((JGradientPanel)communitiesTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
								((JGradientPanel)communitiesTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
								communitySplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
								communitiesTitlePanel.repaint();
							}
						}

						public void mouseDragged(java.awt.event.MouseEvent e) 
						{					
						}
					
					});
			}
			
			communitiesTitlePanel.setLayout(new GridBagLayout());
			communitiesTitlePanel.setBackground(new Color(251, 251, 236));
			communitiesTitlePanel.setMaximumSize(new Dimension(1000, 25));			
			communitiesTitlePanel.add(communitiesTitleLabel, gridBagConstraints7);
			
			if (Beans.isDesignTime())
			{
				communitiesTitlePanel.add(communitiesMenuLabel, gridBagConstraints6);
			}
			else if (!isEclipseClient())
			{
				communitiesTitlePanel.add(communitiesMenuLabel, gridBagConstraints6);
			}
		}
		
		return communitiesTitlePanel;
	}
	
	
	/**
	 * This method initializes ratingsTitlePanel
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getRatingsTitlePanel() 
	{
		if(ratingsTitlePanel == null) 
		{
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.weightx = 1.0;
			gridBagConstraints9.insets = new Insets(0, 5, 0, 0);
			gridBagConstraints9.anchor = java.awt.GridBagConstraints.NORTHWEST;
			gridBagConstraints9.gridy = 1;
			gridBagConstraints9.weighty = 1.0;

			ratingsTitleLabel = new JLabel();
			
			if (Beans.isDesignTime())
			{
				ratingsTitleLabel.setText("Ratings");
			}
			else
			{
				ratingsTitleLabel.setText(NavigationApplet.messages.getString("ratings_button"));
				ratingsTitleLabel.setIcon(ImageRegistry.FULL_STAR);
				ratingsTitleLabel.setFont(FontRegistry.getFilterTitleFont());
			}
			
			if (Beans.isDesignTime())
			{
				ratingsTitlePanel = new JPanel();
			}
			else
			{
				ratingsTitlePanel = new JGradientPanel(ColorRegistry.PRIMARY_BACKGROUND, ColorRegistry.PRIMARY_BACKGROUND);
				((JGradientPanel)ratingsTitlePanel).setHGap(5);
				// Clicking the ratings title toggles the suppressed state of jSplitPane5's top
				// component.
				ratingsTitlePanel.addMouseListener(new java.awt.event.MouseAdapter() 
				{
					public void mouseClicked(java.awt.event.MouseEvent e) 
					{
						((JSuppressableComponent)jSplitPane5.getTopComponent()).setSuppressed(!((JSuppressableComponent)jSplitPane5.getTopComponent()).isSuppressed());
			        }
				});
				
				// Add border listener
				ratingsTitlePanel.addMouseMotionListener(new java.awt.event.MouseMotionListener() 
					{
						public void mouseMoved(java.awt.event.MouseEvent e) 
						{
							// Moving over the ratings title recolours that title and
							// ratingSplitdivider, and sets the hand cursor on the enclosing panel.
							if (e.getY() >= 3)
							{
								setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
								((JGradientPanel)ratingsTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
								((JGradientPanel)ratingsTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
								ratingSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
								ratingsTitlePanel.repaint();
							}
						}

						public void mouseDragged(java.awt.event.MouseEvent e) 
						{					
						}
					
					});
			}
			
			ratingsTitlePanel.setLayout(new GridBagLayout());
			ratingsTitlePanel.setBackground(new Color(251, 251, 236));
			ratingsTitlePanel.setMaximumSize(new Dimension(1000, 25));				
			ratingsTitlePanel.add(ratingsTitleLabel, gridBagConstraints9);
		}
		return ratingsTitlePanel;
	}
		
	
	/**
	 * This method initializes tagsTitlePanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	public JPanel getTagsTitlePanel() 
	{
		if(tagsTitlePanel == null) 
		{
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.anchor = java.awt.GridBagConstraints.NORTHEAST;
			gridBagConstraints11.gridy = 1;
			gridBagConstraints11.insets = new Insets(0, 0, 0, 10);
			
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.weightx = 1.0;
			gridBagConstraints10.anchor = java.awt.GridBagConstraints.NORTHWEST;
			gridBagConstraints10.insets = new Insets(0, 5, 0, 0);
			gridBagConstraints10.gridy = 1;
			gridBagConstraints10.weighty = 1.0;
			
			if (Beans.isDesignTime())
			{
				tagsMenuLabel = new JLabel();
				tagsMenuLabel.setText("menu");
			}
			else if (!isEclipseClient())
			{
				tagsMenuLabel = new JAvailableFacetRootMenu(FacetModel.TAGS_FACET_MODEL, this);
				tagsMenuLabel.addMouseListener(new java.awt.event.MouseAdapter() 
					{
				        public void mouseClicked(java.awt.event.MouseEvent e) 
				        {
				        	((JAvailableFacetRootMenu)tagsMenuLabel).getPopupMenu().show(tagsMenuLabel, e.getX(), e.getY());
				        }
				    });				
			}
			
			tagsTitleLabel = new JLabel();
			
			if (Beans.isDesignTime())
			{
				tagsTitleLabel.setText("Tags");					
			}
			else
			{
				tagsTitleLabel.setText(NavigationApplet.messages.getString("tag_button"));
				tagsTitleLabel.setIcon(ImageRegistry.WEB_IMAGE);
				tagsTitleLabel.setFont(FontRegistry.getFilterTitleFont());
			}
			
			if (Beans.isDesignTime())
			{
				tagsTitlePanel = new JPanel();
			}
			else
			{
				tagsTitlePanel = new JGradientPanel(ColorRegistry.PRIMARY_BACKGROUND, ColorRegistry.PRIMARY_BACKGROUND);
				((JGradientPanel)tagsTitlePanel).setHGap(5);
				// Clicking the tags title toggles jSplitPane5's bottom component, because tags are
				// the last section of the chain.
				tagsTitlePanel.addMouseListener(new java.awt.event.MouseAdapter() 
				{
					public void mouseClicked(java.awt.event.MouseEvent e) 
					{
						((JSuppressableComponent)jSplitPane5.getBottomComponent()).setSuppressed(!((JSuppressableComponent)jSplitPane5.getBottomComponent()).isSuppressed());
			        }
				});
				
				// Add border listener
				tagsTitlePanel.addMouseMotionListener(new java.awt.event.MouseMotionListener() 
					{
						public void mouseMoved(java.awt.event.MouseEvent e) 
						{
							// Moving over the tags title recolours that title and
							// tagsSplitdivider, and sets the hand cursor on the enclosing panel.
							if (e.getY() >= 3)
							{
								setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
								((JGradientPanel)tagsTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
								((JGradientPanel)tagsTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
								tagsSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
								tagsTitlePanel.repaint();
							}
						}

						public void mouseDragged(java.awt.event.MouseEvent e) 
						{					
						}
					
					});
			}
			
			tagsTitlePanel.setLayout(new GridBagLayout());
			tagsTitlePanel.setBackground(new Color(251, 251, 236));
			tagsTitlePanel.setMaximumSize(new Dimension(1000, 25));			
			tagsTitlePanel.add(tagsTitleLabel, gridBagConstraints10);
			
			if (Beans.isDesignTime())
			{
				tagsTitlePanel.add(tagsMenuLabel, gridBagConstraints11);
			}
			else if (!isEclipseClient())
			{
				tagsTitlePanel.add(tagsMenuLabel, gridBagConstraints11);
			}
			
		}
		
		return tagsTitlePanel;
	}
	

	/**
	 * This method initializes jSplitPane1	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getJSplitPane1() 
	{
		if(jSplitPane1 == null) 
		{
			// This is the first pane of the facet chain: types on top, with jSplitPane2 and the
			// remaining sections below.
			jSplitPane1 = new javax.swing.JSplitPane();
			jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
			jSplitPane1.setBottomComponent(getJSplitPane2());
			jSplitPane1.setTopComponent(getTypeBorderPanel());
			
			if (!Beans.isDesignTime())
			{
				jSplitPane1.setContinuousLayout(true);
				// The divider gets a left-aligned FlowLayout with no gaps. categoriesSplitdivider
				// sits inside it, which places the decorated divider directly above the categories
				// section.
				SwingUtilities.removeSplitPaneBorder(jSplitPane1);
				BasicSplitPaneDivider divider = ((BasicSplitPaneUI) jSplitPane1.getUI()).getDivider();
				divider.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
				divider.add(categoriesSplitdivider);
			}
		}
		
		return jSplitPane1;
	}
	
	
	/**
	 * This method initializes typeBorderPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getTypeBorderPanel() 
	{
		if(typeBorderPanel == null) 
		{
			typeBorderPanel = new JPanel();
			// BoxLayout must be given the very container it lays out. The getter call here returns
			// the panel just stored in the field, so it does not recurse.
			typeBorderPanel.setLayout(new BoxLayout(getTypeBorderPanel(), BoxLayout.Y_AXIS));
			typeBorderPanel.setBackground(new Color(251, 251, 236));
			typeBorderPanel.add(getTypesTitlePanel(), null);
			typeBorderPanel.add(getFilterTypeCardPanel(), null);
		}
		
		return typeBorderPanel;
	}
	
	
	/**
	 * This method initializes jSplitPane2	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getJSplitPane2() 
	{
		if(jSplitPane2 == null) 
		{
			jSplitPane2 = new javax.swing.JSplitPane();
			jSplitPane2.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
			jSplitPane2.setBottomComponent(getJSplitPane3());
			jSplitPane2.setTopComponent(getCategoryBorderPanel());
			
			if (!Beans.isDesignTime())
			{
				jSplitPane2.setContinuousLayout(true);
				SwingUtilities.removeSplitPaneBorder(jSplitPane2);
				BasicSplitPaneDivider divider = ((BasicSplitPaneUI) jSplitPane2.getUI()).getDivider();
				divider.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
				// jSplitPane2's divider holds stateSplitdivider, directly above the states section
				// that heads jSplitPane3.
				divider.add(stateSplitdivider);
			}
		}
		
		return jSplitPane2;
	}
	
	
	/**
	 * This method initializes categoryBorderPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getCategoryBorderPanel() 
	{
		if(categoryBorderPanel == null) 
		{
			categoryBorderPanel = new JPanel();
			categoryBorderPanel.setLayout(new BoxLayout(getCategoryBorderPanel(), BoxLayout.Y_AXIS));
			categoryBorderPanel.add(getCategoriesTitlePanel(), null);
			categoryBorderPanel.add(getFilterCategoryPanel(), null);
		}
		
		return categoryBorderPanel;
	}
	
	
	/**
	 * This method initializes jSplitPane3	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getJSplitPane3() 
	{
		if(jSplitPane3 == null) 
		{
			jSplitPane3 = new javax.swing.JSplitPane();
			jSplitPane3.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
			jSplitPane3.setBottomComponent(getJSplitPane4());
			jSplitPane3.setTopComponent(getStateBorderPanel());
			
			if (!Beans.isDesignTime())
			{
				jSplitPane3.setContinuousLayout(true);
				SwingUtilities.removeSplitPaneBorder(jSplitPane3);
				BasicSplitPaneDivider divider = ((BasicSplitPaneUI) jSplitPane3.getUI()).getDivider();
				divider.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
				// jSplitPane3's divider holds communitySplitdivider, directly above the
				// communities section that heads jSplitPane4.
				divider.add(communitySplitdivider);
			}
		}
		
		return jSplitPane3;
	}
	
	
	/**
	 * This method initializes stateBorderPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getStateBorderPanel() 
	{
		if(stateBorderPanel == null) 
		{
			stateBorderPanel = new JPanel();
			stateBorderPanel.setLayout(new BoxLayout(getStateBorderPanel(), BoxLayout.Y_AXIS));
			stateBorderPanel.add(getStatesTitlePanel(), null);
			stateBorderPanel.add(getFilterStatesCardPanel(), null);
		}
		
		return stateBorderPanel;
	}
	
	
	/**
	 * This method initializes jSplitPane4	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getJSplitPane4() 
	{
		if(jSplitPane4 == null) 
		{
			jSplitPane4 = new javax.swing.JSplitPane();
			jSplitPane4.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
			jSplitPane4.setBottomComponent(getJSplitPane5());
			jSplitPane4.setTopComponent(getCommunityBorderPanel());
			
			if (!Beans.isDesignTime())
			{
				jSplitPane4.setContinuousLayout(true);
				SwingUtilities.removeSplitPaneBorder(jSplitPane4);
				BasicSplitPaneDivider divider = ((BasicSplitPaneUI) jSplitPane4.getUI()).getDivider();
				divider.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
				// jSplitPane4's divider holds ratingSplitdivider, directly above the ratings
				// section that heads jSplitPane5.
				divider.add(ratingSplitdivider);
			}
		}
		
		return jSplitPane4;
	}
	
	
	/**
	 * This method initializes communityBorderPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getCommunityBorderPanel() 
	{
		if(communityBorderPanel == null) 
		{
			communityBorderPanel = new JPanel();
			communityBorderPanel.setLayout(new BoxLayout(getCommunityBorderPanel(), BoxLayout.Y_AXIS));
			communityBorderPanel.add(getCommunitiesTitlePanel(), null);
			communityBorderPanel.add(getFilterCommunitiesCardPanel(), null);
		}
		
		return communityBorderPanel;
	}	
	
	
	/**
	 * This method initializes jSplitPane5	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getJSplitPane5() 
	{
		if(jSplitPane5 == null) 
		{
			jSplitPane5 = new javax.swing.JSplitPane();
			jSplitPane5.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
			// The last pane in the chain has no further split: ratings on top and tags below. The
			// tags divider is decorated with tagsSplitdivider.
			jSplitPane5.setBottomComponent(getTagBorderPanel());
			jSplitPane5.setTopComponent(getRatingBorderPanel());
			
			if (!Beans.isDesignTime())
			{
				jSplitPane5.setContinuousLayout(true);
				SwingUtilities.removeSplitPaneBorder(jSplitPane5);
				BasicSplitPaneDivider divider = ((BasicSplitPaneUI) jSplitPane5.getUI()).getDivider();
				divider.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
				divider.add(tagsSplitdivider);
			}
		}
		
		return jSplitPane5;
	}
	
	
	/**
	 * This method initializes ratingBorderPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getRatingBorderPanel() 
	{
		if(ratingBorderPanel == null) 
		{
			ratingBorderPanel = new JPanel();
			ratingBorderPanel.setLayout(new BoxLayout(getRatingBorderPanel(), BoxLayout.Y_AXIS));
			ratingBorderPanel.add(getRatingsTitlePanel(), null);
			ratingBorderPanel.add(getFilterRatingsScrollPane(), null);
		}
		
		return ratingBorderPanel;
	}	
	
	
	/**
	 * This method initializes tagBorderPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getTagBorderPanel() 
	{
		if(tagBorderPanel == null) 
		{
			tagBorderPanel = new JPanel();
			tagBorderPanel.setLayout(new BoxLayout(getTagBorderPanel(), BoxLayout.Y_AXIS));
			tagBorderPanel.setBackground(new Color(251, 251, 236));
			tagBorderPanel.add(getTagsTitlePanel(), null);
			tagBorderPanel.add(getFilterTagCardPanel(), null);
		}
		
		return tagBorderPanel;
	}
	

	/**
	 * This method initializes filterTypeBorder1Panel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterTypeBorder1Panel() 
	{
		if(filterTypeBorder1Panel == null) 
		{
			// The chevron is created before getFilterTypeBorder2Panel() places it at WEST.
			// Reversing these steps would hand a null component to add().
			typeChevron = new JLabel();
			
			if (Beans.isDesignTime())
			{
				typeChevron.setText("chevron");
			}
			else
			{
				typeChevron.addMouseListener(new java.awt.event.MouseAdapter() 
					{
				        public void mouseClicked(java.awt.event.MouseEvent e) 
				        {
				        	if (typesModel != null)
				        	{
				        		// Clicking the chevron hands the shared types model to the
				        		// controller as a facet filter.
				        		getController().setFacetFilter(typesModel);
				        	}
				        }
				    });
			}
			
			typeChevron.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
			filterTypeBorder1Panel = new JPanel();
			filterTypeBorder1Panel.setLayout(new BorderLayout());
			filterTypeBorder1Panel.setBackground(new Color(251, 251, 236));
			filterTypeBorder1Panel.add(getFilterTypeBorder2Panel(), java.awt.BorderLayout.NORTH);
		}
		
		return filterTypeBorder1Panel;
	}


	/**
	 * This method initializes filterTypeBorder2Panel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterTypeBorder2Panel() 
	{
		if(filterTypeBorder2Panel == null) 
		{
			filterTypeBorder2Panel = new JPanel();
			filterTypeBorder2Panel.setLayout(new BorderLayout());
			filterTypeBorder2Panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 0));
			filterTypeBorder2Panel.setBackground(new Color(251, 251, 236));
			filterTypeBorder2Panel.add(getFilterTypeGridPanel(), java.awt.BorderLayout.CENTER);
			filterTypeBorder2Panel.add(typeChevron, java.awt.BorderLayout.WEST);
		}
		
		return filterTypeBorder2Panel;
	}
		
	
	/**
	 * This method initializes filterStatesBorderPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterStatesBorderPanel() 
	{
		if(filterStatesBorderPanel == null) 
		{
			statesChevronLabel = new JLabel();
			
			if (Beans.isDesignTime())
			{
				statesChevronLabel.setText("chevron");
			}
			else
			{
				// The states chevron is created and given its click handler in this same method,
				// before it is added at WEST next to the states grid.
				statesChevronLabel.addMouseListener(new java.awt.event.MouseAdapter() 
					{
				        public void mouseClicked(java.awt.event.MouseEvent e) 
				        {
				        	if (statesModel != null)
				        	{
				        		getController().setFacetFilter(statesModel);
				        	}
				        }
				    });
			}
			
			statesChevronLabel.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
			filterStatesBorderPanel = new JPanel();
			filterStatesBorderPanel.setLayout(new BorderLayout());
			filterStatesBorderPanel.setBackground(new Color(251, 251, 236));
			filterStatesBorderPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 0));
			filterStatesBorderPanel.add(getFilterStatesGridPanel(), java.awt.BorderLayout.CENTER);
			filterStatesBorderPanel.add(statesChevronLabel, java.awt.BorderLayout.WEST);
		}
		
		return filterStatesBorderPanel;
	}
	
	
	/**
	 * This method initializes filterCommunitiesBorderPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterCommunitiesBorderPanel() 
	{
		if(filterCommunitiesBorderPanel == null) 
		{
			communitiesChevronLabel = new JLabel();
			
			if (Beans.isDesignTime())
			{
				communitiesChevronLabel.setText("chevron");
			}
			else
			{
				// The communities chevron click hands the shared communities model to the
				// controller. The null check reads the field at click time.
				communitiesChevronLabel.addMouseListener(new java.awt.event.MouseAdapter() 
					{
				        public void mouseClicked(java.awt.event.MouseEvent e) 
				        {
				        	if (communitiesModel != null)
				        	{
				        		getController().setFacetFilter(communitiesModel);
				        	}
				        }
				    });
			}
			
			communitiesChevronLabel.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
			filterCommunitiesBorderPanel = new JPanel();
			filterCommunitiesBorderPanel.setLayout(new BorderLayout());
			filterCommunitiesBorderPanel.setBackground(new Color(251, 251, 236));
			filterCommunitiesBorderPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 0));
			filterCommunitiesBorderPanel.add(getFilterCommunitiesGridPanel(), java.awt.BorderLayout.CENTER);
			filterCommunitiesBorderPanel.add(communitiesChevronLabel, java.awt.BorderLayout.WEST);
		}
		
		return filterCommunitiesBorderPanel;
	}	
	
	
	/**
	 * This method initializes filterRatingsScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getFilterRatingsScrollPane() 
	{
		if(filterRatingsScrollPane == null) 
		{
			filterRatingsScrollPane = new JScrollPane();
			filterRatingsScrollPane.setBackground(new Color(251, 251, 236));
			filterRatingsScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			filterRatingsScrollPane.setViewportBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			filterRatingsScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			filterRatingsScrollPane.setViewportView(getFilterRatingsPanel());
			
			if(!Beans.isDesignTime())
			{
				// At runtime the viewport takes PRIMARY_BACKGROUND, so any area the ratings panel
				// does not cover uses that colour.
				filterRatingsScrollPane.getViewport().setBackground(ColorRegistry.PRIMARY_BACKGROUND);
			}
		}
		
		return filterRatingsScrollPane;
	}
	
	
	/**
	 * This method initializes filterTagCloudScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	public JScrollPane getFilterTagCloudScrollPane() 
	{
		if(filterTagCloudScrollPane == null) 
		{
			// Public and created with an empty viewport. Its name is the card key update() passes
			// for the tags cloud view.
			filterTagCloudScrollPane = new JScrollPane();
			filterTagCloudScrollPane.setName("filterTagCloudScrollPane");
			filterTagCloudScrollPane.setBackground(new Color(251, 251, 236));
			filterTagCloudScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			filterTagCloudScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

			if(!Beans.isDesignTime())
			{
				filterTagCloudScrollPane.getViewport().setBackground(ColorRegistry.PRIMARY_BACKGROUND);
			}			
		}
		
		return filterTagCloudScrollPane;
	}
	
	
	/**
	 * This method initializes filterTypeCloudScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	public JScrollPane getFilterTypeCloudScrollPane() 
	{
		if(filterTypeCloudScrollPane == null) 
		{
			filterTypeCloudScrollPane = new JScrollPane();
			// The name "filterTypeCloudScrollPane" is the cloud card key for types. update() reads
			// it back through getName().
			filterTypeCloudScrollPane.setName("filterTypeCloudScrollPane");
			filterTypeCloudScrollPane.setBackground(new Color(251, 251, 236));
			filterTypeCloudScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			filterTypeCloudScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

			if(!Beans.isDesignTime())
			{
				filterTypeCloudScrollPane.getViewport().setBackground(ColorRegistry.PRIMARY_BACKGROUND);
			}			
		}
		
		return filterTypeCloudScrollPane;
	}
	
	
	/**
	 * This method initializes filterStatesCloudScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	public JScrollPane getFilterStatesCloudScrollPane() 
	{
		if(filterStatesCloudScrollPane == null) 
		{
			filterStatesCloudScrollPane = new JScrollPane();
			// Unlike the list panes, this cloud pane keeps the default horizontal scroll bar
			// policy.
			filterStatesCloudScrollPane.setName("filterStatesCloudScrollPane");
			filterStatesCloudScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			filterStatesCloudScrollPane.setBackground(new Color(251, 251, 236));

			if(!Beans.isDesignTime())
			{
				filterStatesCloudScrollPane.getViewport().setBackground(ColorRegistry.PRIMARY_BACKGROUND);
			}			
		}
		
		return filterStatesCloudScrollPane;
	}
	
	
	/**
	 * This method initializes filterCommunitiesCloudScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	public JScrollPane getFilterCommunitiesCloudScrollPane() 
	{
		if(filterCommunitiesCloudScrollPane == null) 
		{
			filterCommunitiesCloudScrollPane = new JScrollPane();
			filterCommunitiesCloudScrollPane.setName("filterCommunitiesCloudScrollPane");
			filterCommunitiesCloudScrollPane.setBackground(new Color(251, 251, 236));
			filterCommunitiesCloudScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

			if(!Beans.isDesignTime())
			{
				filterCommunitiesCloudScrollPane.getViewport().setBackground(ColorRegistry.PRIMARY_BACKGROUND);
			}			
		}
		
		return filterCommunitiesCloudScrollPane;
	}
	
		
	/**
	 * This method initializes filterTagsListPanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterTagsListPanel2() 
	{
		if(filterTagsListPanel2 == null) 
		{
			filterTagsListPanel2 = new JPanel();
			filterTagsListPanel2.setLayout(new BorderLayout());
			filterTagsListPanel2.setBackground(new Color(251, 251, 236));
			filterTagsListPanel2.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 0));
			filterTagsListPanel2.add(getFilterTagGridPanel(), java.awt.BorderLayout.CENTER);
			filterTagsListPanel2.add(tagsChevronLabel, java.awt.BorderLayout.WEST);
		}
		
		return filterTagsListPanel2;
	}	

	
	/**
	 * This method sets the bounds and notifies the canvas to update (but
	 * only if the canvas instance has been previously created).
	 * 
	 * @param x The x location
	 * @param y The y location
	 * @param width The width of the panel
	 * @param height The height of the panel
	 */
	public void setBounds(int x, int y, int width, int height)
	{
		// Layout calls setBounds on every resize. The canvas is told to react only when it already
		// exists, so resizing never creates it.
		super.setBounds(x, y, width, height);
		if (this.searchCanvas != null)
		{
			this.searchCanvas.handleResize();
		}
	}
	
	
	/**
	 * Convenience method to determine if the client is eclipse based or not
	 * 
	 * @return true If a search servlet accessor was supplied (eclipse client)
	 */
	public boolean isEclipseClient()
	{
		// The result is true exactly when a search servlet accessor was passed to the constructor,
		// and false for both the no-argument and the URL constructors.
		if (this.searchServletAccessor != null)
		{
			return true;
		}
		return false;
	}
}

// vim:ts=4 sts=4
