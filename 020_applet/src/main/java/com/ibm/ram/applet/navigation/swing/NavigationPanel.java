/*
 * Builds and keeps current a Swing search view. The left column holds a search field, the active
 * filters, and stacked facet sections (types, categories, states, communities, ratings, tags)
 * nested in a chain of vertical split panes. The right side shows a result table or relationship
 * table above a search canvas. Each component is built lazily by its getter, and initialize pulls
 * the whole tree in through getVerticalSplitPane once the models exist. The panel observes its own
 * models and the shared static FacetModel instances; update sends each notification to the part of
 * the tree it affects.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.messages.AppletMessages;
import com.ibm.ram.applet.navigation.NavigationApplet;
import com.ibm.ram.applet.navigation.container.NavigationGlassPane;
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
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
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * As an Observer it reacts to SearchModel, FilterModel, AccordionModel, FacetModel,
 * TableViewStatus and SearchStatus notifications. An Observable of any other type falls through
 * every branch of update and changes nothing. Listeners go the other way: typing, header clicks,
 * title clicks and chevron clicks call the CanvasController or flip FacetModel state.
 */
public class NavigationPanel extends JPanel implements Observer {

	private static final long serialVersionUID = 1L;
	/**
	 * These names double as CardLayout keys. The list scroll panes take a FILTER_*_LIST_PANEL_NAME
	 * as their component name, each card panel registers them under getName(), and
	 * updateFilterPanel passes the same constant to CardLayout.show. If one side is renamed alone,
	 * show finds no card with that name and silently leaves the current card in place.
	 */
	public static final String FILTER_CATEGORY_PANEL_NAME = "filterCategoryPanel"; //$NON-NLS-1$
	public static final String FILTER_TYPE_PANEL_NAME = "filterTypeBorderPanel"; //$NON-NLS-1$
	public static final String FILTER_TAG_PANEL_NAME = "filterTagBorderPanel"; //$NON-NLS-1$
	public static final String FILTER_COMMUNITIES_PANEL_NAME = "filterCommunitiesBorderPanel"; //$NON-NLS-1$
	public static final String FILTER_RATINGS_PANEL_NAME = "filterRatingsPanel"; //$NON-NLS-1$
	public static final String FILTER_STATES_PANEL_NAME = "filterStatesBorderPanel"; //$NON-NLS-1$
	public static final String FILTER_USERS_PANEL_NAME = "filterUsersPanel"; //$NON-NLS-1$
	public static final String FILTER_RELATIONSHIPS_PANEL_NAME = "filterRelationshipsPanel"; //$NON-NLS-1$
	public static final String FILTER_TYPE_LIST_PANEL_NAME = "filterTypeListPanel"; //$NON-NLS-1$
	public static final String FILTER_TYPE_CLOUD_PANEL_NAME = "filterTypeTagPanel"; //$NON-NLS-1$
	public static final String FILTER_COMMUNITIES_LIST_PANEL_NAME = "filterCommunitiesListPanel"; //$NON-NLS-1$
	public static final String FILTER_COMMUNITIES_CLOUD_PANEL_NAME = "filterCommunitiesCloudPanel"; //$NON-NLS-1$
	public static final String FILTER_STATES_LIST_PANEL_NAME = "filterStatesListPanel"; //$NON-NLS-1$
	public static final String FILTER_STATES_CLOUD_PANEL_NAME = "filterStatesCloudPanel"; //$NON-NLS-1$
	public static final String FILTER_TAG_LIST_PANEL_NAME = "filterTagListPanel"; //$NON-NLS-1$
	public static final String FILTER_TAG_CLOUD_PANEL_NAME = "filterTagPanel"; //$NON-NLS-1$
	public static final Color ACCORDION_BUTTON_COLOR_1 = new Color(0xf0f0f0);
	public static final Color ACCORDION_BUTTON_COLOR_2 = new Color(0xc8d2de);
	public static final Color ACCORDION_BUTTON_COLOR_1_HIGHLIGHT = new Color(0xffffff);
	public static final Color ACCORDION_BUTTON_COLOR_2_HIGHLIGHT = new Color(0xc8d2de);
	public static final Color TABLE_HEADER_COLOR_1 = new Color(0xe0e8de);
	public static final Color TABLE_HEADER_COLOR_2 = new Color(0xe0e8de);
	/**
	 * Initial pixel position of the divider in verticalSplitPane. That pane keeps JSplitPane's
	 * default left-right split, so this value is the starting width of the filter column on the
	 * left.
	 */
	public static final int VERTICAL_SPLIT_PANE_DIVIDER_LOCATION = 250;
	/**
	 * Initial divider position of resultSplitPane. That pane is set to VERTICAL_SPLIT, so this
	 * value is the starting height of the result area above the search canvas.
	 */
	public static final int HORIZONTAL_SPLIT_DIVIDER_PANE_LOCATION = 240;



	/**
	 * Built lazily by getController and stays null while Beans.isDesignTime() is true.
	 */
	private CanvasController controller = null;
	private SearchCanvas searchCanvas = null;
	/**
	 * Non-null only when the SearchServletAccessor constructor was used. Both isEclipseClient and
	 * getController branch on it.
	 */
	private SearchServletAccessor searchServletAccessor = null;	
	/**
	 * Set only by the URL constructor. getController passes it to CanvasController when no
	 * accessor is present.
	 */
	private URL serverURL = null;
	private SearchModel searchModel;
	private FilterModel filterModel;
	private AccordionModel accordianModel;
	private FacetModel typesModel;
	private FacetModel communitiesModel;
	private FacetModel ratingsModel;
	private FacetModel statesModel;
	private FacetModel tagsModel;
	private FacetModel categoriesModel;
	private TableViewStatus tableStatus;
	private SearchStatus searchStatus;		
	/**
	 * The label that update's SearchStatus branch last placed in resultSplitPane's divider. It is
	 * kept so the next status can remove it before adding its own, which leaves exactly one status
	 * label in the divider.
	 */
	public JLabel previousSearchStatus;

	/**
	 * One divider strip for each of jSplitPane1 to jSplitPane5, placed in that pane's divider.
	 * Each strip sits directly above the title of the section below it, so hovering over the
	 * categories, states, communities, ratings or tags title recolors the matching strip. Types
	 * has no split pane above it and draws its line with typesDividerLabel instead.
	 */
	private JSplitDivider categoriesSplitdivider = new JSplitDivider();
	private JSplitDivider stateSplitdivider = new JSplitDivider();
	private JSplitDivider communitySplitdivider = new JSplitDivider();
	private JSplitDivider ratingSplitdivider = new JSplitDivider();
	private JSplitDivider tagsSplitdivider = new JSplitDivider();

	/**
	 * Text of the field when it last triggered a search. It starts as null, so the first key
	 * release always searches, even with an empty field, because no string equals null.
	 */
	private String previousSearch = null;
	/**
	 * Alternates between 1 and -1. Each relationship-view update moves resultSplitPane's divider
	 * by this amount and then flips the sign. The divider therefore drifts by at most one pixel
	 * (240, 241, 240, ...) while still forcing a new layout each time.
	 */
	private int dividerMovement = 1;
	/**
	 * The same one-pixel toggle as dividerMovement, applied to verticalSplitPane by
	 * updateFilterPanel after it switches a facet section between its list and cloud cards.
	 */
	private int verticalDividerMovement = 1;

	private JSplitPane resultSplitPane = null;
	private JScrollPane explorerScrollPane = null;
	private JBackgroundImageTextField searchTextField = null;
	private JPanel searchPanel = null;
	private JScrollPane resultScrollPane = null;
	private JTable resultTable = null;
	private JPanel filterCategoryPanel = null;
	private JScrollPane categoryScrollPane = null;
	private JTree categoryTree = null;
	private JPanel activeFiltersPanel = null;
	private JPanel searchTextPanel = null;
	private JSplitPane verticalSplitPane = null;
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
	private JPanel typesTitlePanel = null;
	private JLabel typesTitleLabel = null;
	private JLabel typesMenuLabel = null;
	private JPanel categoriesTitlePanel = null;
	private JLabel categoriesTitleLabel = null;
	private JPanel statesTitlePanel = null;
	private JLabel statesTitleLabel = null;
	private JLabel statesMenujLabel = null;
	private JPanel communitiesTitlePanel = null;
	private JLabel communitiesTitleLabel = null;
	private JLabel communitiesMenuLabel = null;
	private JPanel ratingsTitlePanel = null;
	private JLabel ratingsTitleLabel = null;
	private JPanel tagsTitlePanel = null;
	private JLabel tagsTitleLabel = null;
	private JLabel tagsMenuLabel = null;
	private JLabel typesDividerLabel = null;

	/**
	 * The split panes are chained so that each one's bottom component is the next pane. Pane 1
	 * separates types from the rest, 2 separates categories, 3 states and 4 communities. Pane 5
	 * holds ratings on top and tags at the bottom.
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
	 * Default constructor, intended for use in a design-time environment.
	 */
	public NavigationPanel() {
		super();
		// serverURL and searchServletAccessor both stay null. isEclipseClient is therefore false,
		// and outside design time getController builds a URL-based CanvasController with a null
		// URL.
		initialize();
	}
	
	/**
	 * Navigation Panel constructor which should be used in conjunction with an applet. 
	 * 
	 * @param serverURL
	 */
	public NavigationPanel(URL serverURL, int appletWidth, int appletHeight){
		super();
		// The URL has to be stored before initialize, because initialize reaches getController
		// (through getCategoryTree), and getController hands serverURL to the new
		// CanvasController.
		this.serverURL = serverURL;
		initialize();
	}
	
	/**
	 * Navigation Panel constructor which should be used in conjunction with Eclipse Client. 
	 * 
	 * @param searchServletAccessor
	 * @param locale
	 */
	public NavigationPanel(SearchServletAccessor searchServletAccessor, Locale locale){
		super();
		// The accessor is set before initialize so that getController picks the accessor-based
		// CanvasController and the title panels leave out their facet menus.
		this.searchServletAccessor = searchServletAccessor;	
		// This replaces the shared static NavigationApplet.messages before initialize reads any
		// label text from it. Every panel in the process sees the new bundle. Only the locale's
		// country code is passed to AppletMessages.
		NavigationApplet.messages = new AppletMessages("com.ibm.ram.applet.navigation.bundles.navigationMessages",
				locale.getCountry());		
		initialize();
	}	

	/**
	 * Handles notifications from observable objects that contain models, 
	 * updates the UI accordingly.
	 */
	public void update(Observable o, Object arg){

		// SearchModel results
		if(o instanceof SearchModel){			
			// getPrimaryModel selects the result card: 0 shows the plain result table and 1 shows
			// the relationship table. Any other value leaves the current card. Cards are found by
			// the scroll panes' names, which were also their keys when getResultCardPanel added
			// them.
			SearchModel sm = (SearchModel)o;
			CardLayout cl = (CardLayout)getResultCardPanel().getLayout();
			if(sm.getPrimaryModel() == 0){
				cl.show(getResultCardPanel(), getResultScrollPane().getName());
			}else if(sm.getPrimaryModel() == 1){			
				cl.show(getResultCardPanel(), getResultTreeScrollPane().getName());
				// Moving the divider by one pixel and flipping the sign makes resultSplitPane lay
				// out again after the card swap. Over two relationship updates the position
				// returns to where it was, for example 240 to 241 and back to 240.
				resultSplitPane.setDividerLocation(resultSplitPane.getDividerLocation() + dividerMovement);
				dividerMovement *= -1;				
			}			
		}else if(o instanceof FilterModel){
			// A GridLayout built with no arguments has zero columns, and it throws if rows also
			// becomes zero. The row count is therefore clamped to at least 1: three filters give
			// three rows, and no filters give one.
			GridLayout gridLayout = (GridLayout)getActiveFiltersPanel().getLayout();
			gridLayout.setRows(getFilterModel().getFilters().size() > 0 ? getFilterModel().getFilters().size() : 1);
			// Pending additions are applied before pending deletions, so a JFilter that is in both
			// sets ends up removed. Both sets are cast element by element to JFilter.
			Set filtersToAdd = getFilterModel().getFiltersToAdd();
			Iterator iter = filtersToAdd.iterator();
			while(iter.hasNext()){
				JFilter filter = (JFilter)iter.next();
				getActiveFiltersPanel().add(filter);
			}
			
			Set filtersToDelete = getFilterModel().getFiltersToDelete();
			Iterator iter1 = filtersToDelete.iterator();
			while(iter1.hasNext()){
				JFilter filter = (JFilter)iter1.next();
				getActiveFiltersPanel().remove(filter);
			}	
			
			//we've updated the UI so mark all filters as cleared
			getFilterModel().markFiltersAsAdded();
			getFilterModel().markFiltersAsDeleted();
			
			//redraw 
			getActiveFiltersPanel().getParent().getParent().getParent().getParent().validate();				
		}else if(o instanceof AccordionModel){
			// accordion changes require no UI update
		}else if(o instanceof FacetModel){
			FacetModel model = (FacetModel)o;
			
			// getModelType numbering is 0 types, 1 communities, 2 ratings, 3 states, 4 tags, 5
			// categories. The same numbers are passed to titlePanelClicked and
			// FacetModel.getFacetModel elsewhere in this class. For types, communities, states and
			// tags, the title is rewritten as the localized label plus the total count in
			// brackets, for example "Types [12]".
			switch(model.getModelType()){
				case 0:
					updateFilterPanel(getFilterTypeCardPanel(), getFilterTypeGridPanel(), FILTER_TYPE_LIST_PANEL_NAME, getFilterTypeCloudScrollPane().getName(), getTypesModel(), getTypesTitlePanel(), getJSplitPane1(), getFilterTypeCardPanel());
					typesTitleLabel.setText(NavigationApplet.messages.getString("types_button") + " [" + getTypesModel().getTotalFacetCount() + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					break;
				case 1:
					updateFilterPanel(getFilterCommunitiesCardPanel(), getFilterCommunitiesGridPanel(), FILTER_COMMUNITIES_LIST_PANEL_NAME, getFilterCommunitiesCloudScrollPane().getName(), getCommunitiesModel(), getCommunitiesTitlePanel(), getJSplitPane4(), getFilterCommunitiesCardPanel());
					communitiesTitleLabel.setText(NavigationApplet.messages.getString("communities_button") + " [" + getCommunitiesModel().getTotalFacetCount() + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					break;
				case 2:			
					// Ratings has no card panel and no list or cloud names, so those arguments are
					// null. filterRatingsPanel is passed as the panel whose visibility follows the
					// model.
					updateFilterPanel(null, getFilterRatingsGridPanel(), null, null, getRatingsModel(), getRatingsTitlePanel(), getJSplitPane5(), getFilterRatingsPanel());
					break;
				case 3:
					updateFilterPanel(getFilterStatesCardPanel(), getFilterStatesGridPanel(), FILTER_STATES_LIST_PANEL_NAME, getFilterStatesCloudScrollPane().getName(), getStatesModel(), getStatesTitlePanel(), getJSplitPane3(), getFilterStatesCardPanel());
					statesTitleLabel.setText(NavigationApplet.messages.getString("states_button") + " [" + getStatesModel().getTotalFacetCount() + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					break;
				case 4:
					// Tags passes no split pane. When it has facets, updateFilterPanel shrinks the
					// card panel's preferred size instead of moving a divider, and the visibility
					// step only hides or shows the card panel.
					updateFilterPanel(getFilterTagCardPanel(), getFilterTagGridPanel(), FILTER_TAG_LIST_PANEL_NAME, getFilterTagCloudScrollPane().getName(), getTagsModel(), getTagsTitlePanel(), null, getFilterTagCardPanel());
					tagsTitleLabel.setText(NavigationApplet.messages.getString("tag_button") + " [" + getTagsModel().getTotalFacetCount() + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					break;
				case 5:
					// Categories passes no card, grid or card names. It passes only its title
					// panel, jSplitPane2 and filterCategoryPanel, and its count is not written
					// into its title.
					updateFilterPanel(null, null, null, null, getCategoriesModel(), getCategoriesTitlePanel(), getJSplitPane2(), getFilterCategoryPanel());
					break;
			}	
		}else if(o instanceof TableViewStatus){		
			// Rebuilds the info row from scratch: the title from tableStatus first, then each
			// status label restyled with the table title font. It reads the panel's own
			// tableStatus field, not the object that sent the notification.
			resultInfoPanel.removeAll();
			resultInfoPanel.add(tableStatus.getTitle());
			JLabel[] status = tableStatus.getStatus();
			Font f2 =  FontRegistry.getTableTitleFont();
			for(int i = 0; i < status.length; i++){
				status[i].setFont(f2);
				resultInfoPanel.add(status[i]);
			}					
			// Validating topResultPanel, the parent of the row, re-lays out the swapped labels
			// before the repaint.
			resultInfoPanel.getParent().validate();
			resultInfoPanel.repaint();
		}else if(o instanceof SearchStatus) {
			// The search status is drawn inside resultSplitPane's divider. The previous label is
			// removed first, and the divider gets a one-pixel bottom line and a BorderLayout so
			// the label fills it. The divider's size becomes the label's preferred height plus 9,
			// so a 16-pixel label gives a 25-pixel divider.
			BasicSplitPaneDivider divider = ((BasicSplitPaneUI)resultSplitPane.getUI()).getDivider();
			if(previousSearchStatus != null){
				divider.remove(previousSearchStatus);
			}
			previousSearchStatus = new JStatusLabel(((SearchStatus)o).getStatus().getText());
			divider.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, ColorRegistry.SPLIT_PANE_DARK_SHADOW));
			divider.setLayout(new BorderLayout(0,0));
			divider.add(previousSearchStatus);			
			divider.setDividerSize(previousSearchStatus.getPreferredSize().height + 9);
			// Two getParent steps reach this NavigationPanel through verticalSplitPane, so the
			// whole layout picks up the resized divider.
			resultSplitPane.getParent().getParent().validate();			
			resultSplitPane.repaint();			
		}		
	}
	
	/**
	 * Refreshes one facet section from its FacetModel in three steps. First it rebuilds the grid
	 * of JURL links and sizes the split pane to the content. Then it picks the list or cloud card,
	 * and finally it applies the model's visibility and chevron. A null model does nothing, and a
	 * null facet list skips the first two steps. Callers pass null for parts a section lacks, and
	 * the null checks below decide which steps run.
	 */
	private void updateFilterPanel(JPanel cardPanel, JPanel girdPanel, String filterListPanelName, String filterCloudPanelName, FacetModel model, JPanel titlePanel, JSplitPane splitPane, JPanel primaryPanel){
		if(model != null){
			if(model.getFacets() != null){
				// The row count is clamped to 1 for the same GridLayout reason as in update: five
				// facets give five rows, and none gives one. Every facet is cast to JURL before it
				// is added.
				GridLayout gridLayout = (GridLayout)girdPanel.getLayout();
				girdPanel.removeAll();
				gridLayout.setRows(model.getFacets().size() > 0 ? model.getFacets().size() : 1);
				List filtersToAdd = model.getFacets();
				if(filtersToAdd.size() > 0){
					Iterator iter = filtersToAdd.iterator();
					while(iter.hasNext()){
						girdPanel.add((JURL)iter.next());
					}
					// When there is content, a negative divider location tells JSplitPane to
					// return to the top component's preferred size. A section without a split pane
					// (tags) gets a 0x0 preferred size on its card panel instead.
					if(titlePanel != null && splitPane != null){
						splitPane.setDividerLocation(-1);						
					}else{
						cardPanel.setPreferredSize(new Dimension(0, 0));
					}
				}else{
					// With no facets, the divider moves to the title panel's current height, for
					// example 25, so only the title row stays visible.
					if(titlePanel != null && splitPane != null){
						splitPane.setDividerLocation(titlePanel.getHeight());
					}
				}
				// Validates two levels above the grid so the border panels wrapped around it lay
				// out the new rows.
				girdPanel.getParent().getParent().validate();
				
				if(cardPanel != null){
					CardLayout cl = (CardLayout)cardPanel.getLayout();
					// When the model's selected view equals its cloud URL, the list card is shown;
					// otherwise the cloud card is shown. Both names must match the keys the card
					// panel registered in its getter.
					if(model.getFilterPanelSelectedView().equals(model.getCloudURL())){
						cl.show(cardPanel, filterListPanelName);
					}else{
						cl.show(cardPanel, filterCloudPanelName);
					}
					//force repaint by changing the divider location, by a 1 pixel amount
					//the end results is the same but it causes the change in layout caused by showing the cloud instead of the list 
					//to repaint
					getVerticalSplitPane().setDividerLocation(getVerticalSplitPane().getDividerLocation() + verticalDividerMovement);
					verticalDividerMovement *= -1;
				}
			}
			// Visibility is applied after the content. A hidden model hides primaryPanel, locks
			// its split pane and collapses it to the title height. A visible model shows the
			// panel, unlocks the pane and resets the divider to the preferred size with -1.
			if(primaryPanel != null){
				if(!model.isVisable()){
					primaryPanel.setVisible(false);
					if(splitPane != null){
						splitPane.setEnabled(false);
						if(titlePanel != null){
							splitPane.setDividerLocation(titlePanel.getHeight());
						}												
					} 
				}else{
					primaryPanel.setVisible(true);
					if(splitPane != null){
						splitPane.setEnabled(true);
						splitPane.setDividerLocation(-1);						
					}				
				}
			}
			
			// The chevron labels are created by the list-panel getters, hence the null checks.
			// Ratings (2) and categories (5) have no chevron and match no case.
			switch(model.getModelType()){
				case 0:
					if(typeChevron != null){
						typeChevron.setIcon(model.getChevronIcon());
						typeChevron.setToolTipText(model.getChevronTooltipText());
					}
					break;
				case 1:	
					if(communitiesChevronLabel != null){	
						communitiesChevronLabel.setIcon(model.getChevronIcon());
						communitiesChevronLabel.setToolTipText(model.getChevronTooltipText());
					}					
					break;
				case 3:
					if(statesChevronLabel != null){
						statesChevronLabel.setIcon(model.getChevronIcon());
						statesChevronLabel.setToolTipText(model.getChevronTooltipText());
					}					
					break;
				case 4:
					if(tagsChevronLabel != null){
						tagsChevronLabel.setIcon(model.getChevronIcon());
						tagsChevronLabel.setToolTipText(model.getChevronTooltipText());
					}					
					break;
				
			}			
		}
	}

	/**
	 * Builds the controller once. It uses the accessor constructor when searchServletAccessor is
	 * set and the URL constructor otherwise. Under design time nothing is built and null is
	 * returned. The first call comes from getCategoryTree while initialize is still assembling the
	 * left column, so CanvasController receives a panel whose result side does not exist yet.
	 */
	public CanvasController getController() {
		if(controller == null){
			if(java.beans.Beans.isDesignTime()){
				//do nothing should only be called when testing in the design environment !
				controller = controller;				
			}else{
				controller = searchServletAccessor == null ? new CanvasController(this, serverURL) : 
					new CanvasController(this, searchServletAccessor);	
			}
		}			
		return controller;
	}

	/**
	 * Creates the canvas once, with a fresh StatusCanvas and this panel, and attaches the
	 * controller only outside design time. setBounds reads the field directly rather than this
	 * getter, so a resize never forces the canvas to be created.
	 */
	public SearchCanvas getSearchCanvas() {
		if(searchCanvas == null){
			searchCanvas = new SearchCanvas(new StatusCanvas(), this);
			searchCanvas.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			if(!java.beans.Beans.isDesignTime()){
				searchCanvas.setController(getController());
			}
		}
		return searchCanvas;
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {		
		// Models are created and observed before any component, because getters reached from
		// getVerticalSplitPane read them. getResultTable and getResultTreeScrollPane read
		// searchModel, getResultInfoPanel reads tableStatus, and getCategoryTree reads
		// getFilterModel.
		searchModel = new SearchModel();		
		searchModel.addObserver(this);		
		filterModel = new FilterModel();
		filterModel.addObserver(this);
		tableStatus = new TableViewStatus();
		tableStatus.addObserver(this);
		searchStatus = new SearchStatus();
		searchStatus.addObserver(this);
		accordianModel = new AccordionModel();
		java.beans.Beans.isDesignTime();
		accordianModel.addObserver(this);
		// The facet models are shared static instances. deleteObservers drops every earlier
		// observer, including any NavigationPanel built before this one, so only the newest panel
		// receives facet notifications.
		typesModel = FacetModel.TYPES_FACET_MODEL;
		typesModel.deleteObservers();
		typesModel.addObserver(this);
		communitiesModel = FacetModel.COMMUNITIES_FACET_MODEL;
		communitiesModel.deleteObservers();
		communitiesModel.addObserver(this);
		ratingsModel = FacetModel.RATINGS_FACET_MODEL;
		ratingsModel.deleteObservers();
		ratingsModel.addObserver(this);
		statesModel = FacetModel.STATES_FACET_MODEL;
		statesModel.deleteObservers();
		statesModel.addObserver(this);
		tagsModel = FacetModel.TAGS_FACET_MODEL;
		tagsModel.deleteObservers();
		tagsModel.addObserver(this);
		categoriesModel = FacetModel.CATEGORIES_FACET_MODEL;
		categoriesModel.deleteObservers();
		categoriesModel.addObserver(this);		
		
		this.setSize(300, 885);
		this.setLayout(new BorderLayout());
		this.setBackground(Color.white);		
		this.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		// Adding the vertical split pane builds the entire component tree through the lazy
		// getters: the left column first, then the result side with its search canvas.
		this.add(getVerticalSplitPane(), BorderLayout.CENTER);		
		
		// These calls stay at the end because they need the search canvas, the controller and
		// every observer already in place. The controller first receives the canvas model, then is
		// asked to update all models from its cached empty search.
		getController().setCanvasModel(getSearchCanvas().getModel(), false);		
		getController().updateAllModels(getController().getCachedEmptySearch());		
	}

	/**
	 * This method initializes resultSplitPane	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	public JSplitPane getResultSplitPane() {
		// The top holds the info row and the result cards, and the bottom holds the search canvas.
		// update's SearchStatus branch later also puts the search status label inside this pane's
		// divider.
		if (resultSplitPane == null) {
			resultSplitPane = new JSplitPane();			
			resultSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			resultSplitPane.setDividerLocation(HORIZONTAL_SPLIT_DIVIDER_PANE_LOCATION);
			resultSplitPane.setContinuousLayout(true);
			resultSplitPane.setTopComponent(getTopResultPanel());
			resultSplitPane.setBottomComponent(getExplorerScrollPane());
			resultSplitPane.setBackground(Color.white);
			if(!java.beans.Beans.isDesignTime()){
				resultSplitPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));				
			}			
		}
		return resultSplitPane;
	}
	/**
	 * This method initializes explorerScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getExplorerScrollPane() {
		// Hosts the search canvas. Outside design time horizontal scrolling is turned off, so the
		// canvas has to fit the viewport width; setBounds asks the canvas to handle each resize.
		if (explorerScrollPane == null) {
			explorerScrollPane = new JScrollPane();
			explorerScrollPane.setViewportBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			explorerScrollPane.setBackground(new Color(238,238,238));
			explorerScrollPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			explorerScrollPane.setViewportView(getSearchCanvas());
			if(!java.beans.Beans.isDesignTime()){
				explorerScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
				explorerScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);	
			}
		}
		return explorerScrollPane;
	}
	/**
	 * This method initializes searchTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	public JBackgroundImageTextField getSearchTextField() {
		// The text field is built with the READY image and the message key "search_field_start",
		// both passed to JBackgroundImageTextField.
		if (searchTextField == null) {
			searchTextField = new JBackgroundImageTextField(ImageRegistry.READY, "search_field_start"); //$NON-NLS-1$
			searchTextField.setHorizontalAlignment(JTextField.LEADING);
			searchTextField.setColumns(20);
			// A search runs on key release only when the text differs from the last searched text.
			// After typing "a" and then releasing Shift, the text is still "a", so the second
			// release does nothing. No search runs under design time.
			searchTextField.addKeyListener(new KeyAdapter(){		
				public void keyReleased(KeyEvent e) {						
					if(!java.beans.Beans.isDesignTime()){
						if(!searchTextField.getText().equals(previousSearch)){
							getController().search();
							previousSearch = searchTextField.getText();
						}
					}			
										
				}				
			});
			// Every caret move is handed to the field's own caretUpdateAction.
			searchTextField.addCaretListener(new CaretListener(){
				/* (non-Javadoc)
				 * @see javax.swing.event.CaretListener#caretUpdate(javax.swing.event.CaretEvent)
				 */
				public void caretUpdate(CaretEvent e) {
					searchTextField.caretUpdateAction();					
				}				
			});			
		}
		return searchTextField;
	}
	/**
	 * @return Returns the searchModel.
	 */
	public SearchModel getSearchModel() {
		return searchModel;
	}
	/**
	 * @return Returns the filterModel.
	 */
	public FilterModel getFilterModel() {
		return filterModel;
	}
	/**
	 * @param searchModel The searchModel to set.
	 */
	public void setSearchModel(SearchModel searchModel) {
		// Only replaces the field. The observer registration made in initialize stays on the
		// original instance, while update's FilterModel branch reads through getFilterModel and so
		// sees whatever instance was set here.
		this.searchModel = searchModel;
	}

	/**
	 * @param filterModel The filterModel to set.
	 */
	public void setFilterModel(FilterModel filterModel) {
		this.filterModel = filterModel;
	}

	/**
	 * @return Returns the accordianModel.
	 */
	public AccordionModel getAccordianModel() {
		return accordianModel;
	}

	/**
	 * @return Returns the typesModel.
	 */
	public FacetModel getTypesModel() {
		return typesModel;
	}
	/**
	 * @return Returns the communitiesModel.
	 */
	public FacetModel getCommunitiesModel() {
		return communitiesModel;
	}
	/**
	 * @return Returns the ratingsModel.
	 */
	public FacetModel getRatingsModel() {
		return ratingsModel;
	}
	/**
	 * @return Returns the statesModel.
	 */
	public FacetModel getStatesModel() {
		return statesModel;
	}
	/**
	 * @return Returns the tagsModel.
	 */
	public FacetModel getTagsModel() {
		return tagsModel;
	}
	
	/**
	 * @return Returns the categoriesModel.
	 */
	public FacetModel getCategoriesModel() {
		return categoriesModel;
	}
	/**
	 * @return Returns the categoriesSplitdivider.
	 */
	public JSplitDivider getCategoriesSplitdivider() {
		return categoriesSplitdivider;
	}
	/**
	 * @return Returns the stateSplitdivider.
	 */
	public JSplitDivider getStateSplitdivider() {
		return stateSplitdivider;
	}
	/**
	 * @return Returns the communitySplitdivider.
	 */
	public JSplitDivider getCommunitySplitdivider() {
		return communitySplitdivider;
	}
	
	/**
	 * @return Returns the ratingSplitdivider.
	 */
	public JSplitDivider getRatingSplitdivider() {
		return ratingSplitdivider;
	}
	/**
	 * @return Returns the tagsSplitdivider.
	 */
	public JSplitDivider getTagsSplitdivider() {
		return tagsSplitdivider;
	}
	/**
	 * @return Returns the tableStatus.
	 */
	public TableViewStatus getTableStatus() {
		return tableStatus;
	}
	/**
	 * @return Returns the searchStatus.
	 */
	public SearchStatus getSearchStatus() {
		return searchStatus;
	}
	/**
	 * This method initializes searchPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getSearchPanel() {
		// Search text panel on top and the filter column below. The 150x100 preferred size is what
		// verticalSplitPane measures for the left side.
		if (searchPanel == null) {
			searchPanel = new JPanel();
			searchPanel.setLayout(new BorderLayout());
			searchPanel.setBackground(Color.white);
			searchPanel.setPreferredSize(new Dimension(150, 100));
			searchPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			searchPanel.add(getTextPanel(), java.awt.BorderLayout.CENTER);
			searchPanel.add(getSearchTextPanel(), java.awt.BorderLayout.NORTH);
		}
		
		return searchPanel;
	}
	/**
	 * This method initializes resultScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getResultScrollPane() {
		// Its name is the CardLayout key used both when it is added to resultCardPanel and in
		// update's SearchModel branch.
		if (resultScrollPane == null) {
			resultScrollPane = new JScrollPane();
			resultScrollPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			resultScrollPane.setViewportBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			resultScrollPane.setBackground(Color.white);
			resultScrollPane.setName("resultScrollPane"); //$NON-NLS-1$
			resultScrollPane.setViewportView(getResultTable());
			if(!java.beans.Beans.isDesignTime()){
				resultScrollPane.getViewport().setBackground(Color.WHITE);
			}
		}
		return resultScrollPane;
	}
	/**
	 * This method initializes resultTable	
	 * 	
	 * @return javax.swing.JTable	
	 */
	private JTable getResultTable() {
		// Under design time a table with no model is built. Otherwise the table is bound to
		// searchModel's table model and styled below.
		if (resultTable == null) {
			if(java.beans.Beans.isDesignTime()){
				resultTable = new JTable();
			}else{			
				resultTable = new JTable(searchModel.getTableModel());
			}

			resultTable.setIntercellSpacing(new Dimension(0, 0));
			resultTable.setRowSelectionAllowed(false);
			resultTable.setShowHorizontalLines(true);
			resultTable.setGridColor(new java.awt.Color(232,232,232));
			resultTable.setShowVerticalLines(false);
			if(!java.beans.Beans.isDesignTime()){
				resultTable.setSelectionBackground(new Color(216,231,235));
				resultTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				resultTable.setSelectionForeground(Color.BLACK);
				resultTable.setRowHeight(20);

				// Turning off automatic column creation keeps the columns already built from the
				// model. Later structure changes in the model then do not discard the renderers,
				// editor and widths set below. The code reads columns 0 to 6, so the model must
				// supply at least seven.
				resultTable.setAutoCreateColumnsFromModel(false);
				TableColumn col = resultTable.getColumnModel().getColumn(0);			
				col.setHeaderRenderer(searchModel.getCellRenderer());				
				// Column 0 is capped at 30 pixels and edited with CheckBoxTableCellEditor. Column
				// 3 gets TypeColumnTableCellRenderer, and column 6 shares searchModel's cell
				// renderer for both header and cells.
				col.setMaxWidth(30);
				col.setCellEditor(new CheckBoxTableCellEditor());
				col = resultTable.getColumnModel().getColumn(1);			
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(200);			
				col = resultTable.getColumnModel().getColumn(2);		    
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(50);		  			
				col = resultTable.getColumnModel().getColumn(3);
				col.setCellRenderer(new TypeColumnTableCellRenderer());
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(150);		
				col = resultTable.getColumnModel().getColumn(4);			
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(200);		  			
				col = resultTable.getColumnModel().getColumn(5);
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(150);
				col = resultTable.getColumnModel().getColumn(6);
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(50);
				col.setCellRenderer(searchModel.getCellRenderer());
				resultTable.setFont(FontRegistry.getResultTableFont());		  			
				resultTable.getTableHeader().setFont(FontRegistry.getResultTableHeaderFont());				
				resultTable.getTableHeader().setOpaque(false);				
				resultTable.getTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				resultTable.getTableHeader().setReorderingAllowed(false);
				// Clicking a header sorts the results. Reordering is turned off, so a column's
				// index in the column model keeps matching its position.
				resultTable.getTableHeader().addMouseListener(new MouseAdapter(){
					/* (non-Javadoc)
					 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
					 */
					public void mouseClicked(MouseEvent e) {
						super.mouseClicked(e);
						JTable table = ((JTableHeader)e.getSource()).getTable();
						TableColumnModel colModel = table.getColumnModel();
						// The click's x position is mapped to a column, and that column's header
						// value, as text, is passed to searchModel.sort. Repainting the header
						// lets the header renderer shared from searchModel draw the new sort
						// state.
						int colIndex = colModel.getColumnIndexAtX(e.getX());
						TableColumn col = colModel.getColumn(colIndex);
						searchModel.sort(col.getHeaderValue().toString());
						resultTable.getTableHeader().repaint();
					}
				});
			}
		}
		return resultTable;
	}
	/**
	 * This method initializes filterCategoryPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterCategoryPanel() {
		// Left border of 16 pixels around the category tree. This panel is also the primaryPanel
		// that updateFilterPanel hides or shows for the categories model.
		if (filterCategoryPanel == null) {
			filterCategoryPanel = new JPanel();			
			filterCategoryPanel.setLayout(new BorderLayout());
			filterCategoryPanel.setName(FILTER_CATEGORY_PANEL_NAME);
			filterCategoryPanel.setPreferredSize(new Dimension(500, 200));
			filterCategoryPanel.setBorder(BorderFactory.createEmptyBorder(0,16,0,0));
			filterCategoryPanel.setBackground(new Color(251,251,236));
			filterCategoryPanel.add(getCategoryScrollPane(), java.awt.BorderLayout.CENTER);
		}
		return filterCategoryPanel;
	}
	/**
	 * This method initializes categoryScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getCategoryScrollPane() {
		// Horizontal scrolling is disabled, so long category names are cut at the column edge
		// instead of widening the view.
		if (categoryScrollPane == null) {
			categoryScrollPane = new JScrollPane();
			categoryScrollPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			categoryScrollPane.setBackground(new Color(251,251,236));
			categoryScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			categoryScrollPane.setViewportView(getCategoryTree());
		}
		return categoryScrollPane;
	}
	/**
	 * This method initializes categoryTree	
	 * 	
	 * @return javax.swing.JTree	
	 */
	public JTree getCategoryTree() {
		// The tree shows the controller's category tree model with the root hidden and handles on
		// the top-level nodes. Only one path can be selected at a time. The same CategoryTreeModel
		// also listens for selection and will-expand events, so it sees expansion before the tree
		// performs it.
		if(categoryTree == null){	
			final CategoryTreeModel treeModel = getController().getCategoryTreeModel();
			categoryTree = new JTree(treeModel.getTreeModel());
			categoryTree.setRootVisible(false);
			categoryTree.setShowsRootHandles(true);
			categoryTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			categoryTree.addTreeSelectionListener(treeModel);
			categoryTree.addTreeWillExpandListener(treeModel);
			// A release over a row reports that row's path to the tree model. A release over empty
			// space has no row (-1) and is ignored. The anonymous listeners in this class call the
			// enclosing panel's setCursor, so cursor changes apply to the whole NavigationPanel.
			categoryTree.addMouseListener(new MouseAdapter(){
				public void mouseReleased(MouseEvent e) {
					if(categoryTree.getRowForLocation(e.getX(), e.getY()) != -1){
						treeModel.valueSelected(categoryTree.getPathForLocation(e.getX(), e.getY()));
					}
				}
				public void mouseExited(MouseEvent e) {
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}				
			});
			// Hand cursor while hovering over a row, default cursor elsewhere. mouseExited above
			// restores the default cursor when the pointer leaves the tree.
			categoryTree.addMouseMotionListener(new MouseMotionAdapter(){
				public void mouseMoved(MouseEvent e) {
					if(categoryTree.getRowForLocation(e.getX(), e.getY()) != -1){
						setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					}else{
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				}
			});
			if(!java.beans.Beans.isDesignTime()){
				categoryTree.setCellRenderer(new CategoryTreeCellRenderer(getFilterModel()));
				categoryTree.setOpaque(true);
				categoryTree.setBackground(new Color(251,251,236));
			}
			// The controller is registered as an observer of the tree model, so changes there
			// reach the controller.
			treeModel.addObserver(getController());
		}
		return categoryTree;
	}
	/**
	 * This method initializes activeFiltersPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	public JPanel getActiveFiltersPanel() {
		// Starts as a one-row GridLayout with zero columns. update's FilterModel branch resets the
		// row count to the number of filters and adds or removes JFilter rows.
		if (activeFiltersPanel == null) {
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(1);
			activeFiltersPanel = new JPanel();						
			activeFiltersPanel.setBorder(BorderFactory.createEmptyBorder(5,4,15,0));
			activeFiltersPanel.setBackground(new Color(251,251,236));			
			activeFiltersPanel.setLayout(gridLayout);			
		}
		return activeFiltersPanel;
	}
	/**
	 * This method initializes searchTextPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getSearchTextPanel() {
		// Border with a 10-pixel horizontal gap. The text field fills the centre, so it stretches
		// to the panel width.
		if (searchTextPanel == null) {
			BorderLayout borderLayout = new BorderLayout();
			borderLayout.setHgap(10);
			searchTextPanel = new JPanel();
			searchTextPanel.setLayout(borderLayout);			
			searchTextPanel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
			searchTextPanel.setBackground(new Color(240,240,224));	
			searchTextPanel.add(getSearchTextField(), java.awt.BorderLayout.CENTER);
		}
		return searchTextPanel;
	}
	/**
	 * This method initializes verticalSplitPane	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	public JSplitPane getVerticalSplitPane() {
		// JSplitPane's default left-right orientation is kept: the filter column is on the left
		// and the result split pane on the right. updateFilterPanel nudges this divider by one
		// pixel to force a relayout after card swaps.
		if (verticalSplitPane == null) {
			verticalSplitPane = new JSplitPane();
			verticalSplitPane.setDividerLocation(VERTICAL_SPLIT_PANE_DIVIDER_LOCATION);
			verticalSplitPane.setContinuousLayout(true);
			verticalSplitPane.setLeftComponent(getSearchPanel());
			verticalSplitPane.setRightComponent(getResultSplitPane());
			verticalSplitPane.setBackground(Color.white);
			if(!java.beans.Beans.isDesignTime()){
				verticalSplitPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));				
			}
		}
		return verticalSplitPane;
	}
	
	/**
	 * This method initializes textPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getTextPanel() {
		// The active filters sit above the facet split-pane chain, so added filter rows push the
		// facet sections down.
		if (textPanel == null) {			
			textPanel = new JPanel();			
			textPanel.setLayout(new BorderLayout());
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
	private JScrollPane getFilterTypeScrollPane() {
		// The list card of the types section. Its view is filterTypeBorder1Panel, which holds the
		// chevron and the grid of type links.
		if (filterTypeScrollPane == null) {
			filterTypeScrollPane = new JScrollPane();
			filterTypeScrollPane.setBackground(new Color(251,251,236));
			filterTypeScrollPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			filterTypeScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			filterTypeScrollPane.setViewportView(getFilterTypeBorder1Panel());
			filterTypeScrollPane.setName(FILTER_TYPE_LIST_PANEL_NAME);
		}
		return filterTypeScrollPane;
	}
	/**
	 * This method initializes filterTypeGridPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterTypeGridPanel() {
		// Starts with one row. updateFilterPanel clears the grid and resets the row count to the
		// number of facets on each types update.
		if (filterTypeGridPanel == null) {
			GridLayout gridLayout3 = new GridLayout();
			gridLayout3.setRows(1);
			filterTypeGridPanel = new JPanel();
			filterTypeGridPanel.setBackground(new Color(251,251,236));
			filterTypeGridPanel.setBorder(BorderFactory.createEmptyBorder(0,10,0,0));
			filterTypeGridPanel.setName("filterTypeGridPanel"); //$NON-NLS-1$
			filterTypeGridPanel.setLayout(gridLayout3);
			
		}
		return filterTypeGridPanel;
	}
	/**
	 * This method initializes filterCommunitiesScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getFilterCommunitiesScrollPane() {
		// At design time it gets a background color; at run time it is only made opaque. The list
		// card of the communities section shows filterCommunitiesPanel.
		if (filterCommunitiesScrollPane == null) {
			filterCommunitiesScrollPane = new JScrollPane();
			if(Beans.isDesignTime()){
				filterCommunitiesScrollPane.setBackground(new Color(251,251,236));
			}else{
				filterCommunitiesScrollPane.setOpaque(true);
			}
			filterCommunitiesScrollPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));			
			filterCommunitiesScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);	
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
	private JPanel getFilterRatingsPanel() {
		// The grid sits in NORTH of a BorderLayout, so its rows keep their preferred height at the
		// top instead of stretching over the whole panel. This panel is the primaryPanel hidden or
		// shown for the ratings model.
		if (filterRatingsPanel == null) {
			filterRatingsPanel = new JPanel();
			filterRatingsPanel.setLayout(new BorderLayout());
			filterRatingsPanel.setBackground(new Color(251,251,236));
			filterRatingsPanel.setBorder(BorderFactory.createEmptyBorder(0,16,0,0));	
			filterRatingsPanel.setName(FILTER_RATINGS_PANEL_NAME);
			filterRatingsPanel.add(getFilterRatingsGridPanel(),BorderLayout.NORTH);
		}
		return filterRatingsPanel;
	}
	/**
	 * This method initializes filterStatesScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getFilterStatesScrollPane() {
		if (filterStatesScrollPane == null) {
			filterStatesScrollPane = new JScrollPane();
			filterStatesScrollPane.setBackground(new Color(251,251,236));
			filterStatesScrollPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));			
			filterStatesScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);			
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
	private JPanel getFilterCommunitiesPanel() {
		// The border panel sits in NORTH so the community rows stay at their preferred height when
		// the scroll pane is taller than the content.
		if (filterCommunitiesPanel == null) {
			filterCommunitiesPanel = new JPanel();
			filterCommunitiesPanel.setBackground(new Color(251,251,236));
			filterCommunitiesPanel.setLayout(new BorderLayout());
			filterCommunitiesPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			
			filterCommunitiesPanel.add(getFilterCommunitiesBorderPanel(),BorderLayout.NORTH);
		}
		return filterCommunitiesPanel;
	}
	/**
	 * This method initializes filterCommunitiesGridPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterCommunitiesGridPanel() {
		// It is non-opaque at run time, so the background of the panels behind it shows through.
		// It starts with one row until updateFilterPanel sizes it.
		if (filterCommunitiesGridPanel == null) {
			GridLayout gridLayout4 = new GridLayout();
			gridLayout4.setRows(1);
			filterCommunitiesGridPanel = new JPanel();
			if(Beans.isDesignTime()){
				filterCommunitiesGridPanel.setBackground(new Color(251,251,236));
			}else{
				filterCommunitiesGridPanel.setOpaque(false);
			}
			filterCommunitiesGridPanel.setBorder(BorderFactory.createEmptyBorder(0,10,0,0));
			filterCommunitiesGridPanel.setLayout(gridLayout4);
			
		}
		return filterCommunitiesGridPanel;
	}
	/**
	 * This method initializes filterRatingsGridPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterRatingsGridPanel() {
		if (filterRatingsGridPanel == null) {
			GridLayout gridLayout5 = new GridLayout();
			gridLayout5.setRows(1);
			filterRatingsGridPanel = new JPanel();
			filterRatingsGridPanel.setBackground(new Color(251,251,236));
			filterRatingsGridPanel.setBorder(BorderFactory.createEmptyBorder(5,10,5,10));
			filterRatingsGridPanel.setLayout(gridLayout5);
			
		}
		return filterRatingsGridPanel;
	}
	/**
	 * This method initializes filterStatesPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterStatesPanel() {
		// The border panel sits in NORTH so the state rows keep their preferred height at the top
		// of the scroll view.
		if (filterStatesPanel == null) {
			filterStatesPanel = new JPanel();
			filterStatesPanel.setLayout(new BorderLayout());
			filterStatesPanel.setBackground(new Color(251,251,236));
			filterStatesPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			filterStatesPanel.add(getFilterStatesBorderPanel(), BorderLayout.NORTH);
		}
		return filterStatesPanel;
	}
	/**
	 * This method initializes filterStatesGridPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterStatesGridPanel() {
		if (filterStatesGridPanel == null) {
			GridLayout gridLayout6 = new GridLayout();
			gridLayout6.setRows(1);
			filterStatesGridPanel = new JPanel();
			filterStatesGridPanel.setBackground(new Color(251,251,236));
			filterStatesGridPanel.setBorder(BorderFactory.createEmptyBorder(0,10,0,0));
			filterStatesGridPanel.setLayout(gridLayout6);
			
		}
		return filterStatesGridPanel;
	}
	/**
	 * This method initializes filterTypeCardPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterTypeCardPanel() {
		// Cards are registered under the scroll panes' names. CardLayout shows the first card
		// added, so the list view appears until updateFilterPanel picks a card.
		if(filterTypeCardPanel == null) {
			CardLayout cardLayout = new CardLayout();
			cardLayout.setHgap(0);
			filterTypeCardPanel = new JPanel();
			filterTypeCardPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			filterTypeCardPanel.setLayout(cardLayout);
			filterTypeCardPanel.setBackground(null);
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
	private JPanel getFilterCommunitiesCardPanel() {
		// List card first, then cloud card, so communities start on the list view.
		if(filterCommunitiesCardPanel == null) {
			filterCommunitiesCardPanel = new JPanel();
			filterCommunitiesCardPanel.setLayout(new CardLayout());
			filterCommunitiesCardPanel.setBackground(new Color(251,251,236));
			filterCommunitiesCardPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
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
	private JPanel getFilterStatesCardPanel() {
		// List card first, then cloud card, so states start on the list view.
		if(filterStatesCardPanel == null) {
			filterStatesCardPanel = new JPanel();
			filterStatesCardPanel.setLayout(new CardLayout());
			filterStatesCardPanel.setBackground(new Color(251,251,236));
			filterStatesCardPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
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
	private JPanel getFilterTagCardPanel() {
		// Unlike the other sections, the cloud card is added first, so tags start on the cloud
		// view. The 16-pixel left border is on the card panel itself, and it is also the panel
		// that updateFilterPanel hides or shows for tags.
		if(filterTagCardPanel == null) {
			filterTagCardPanel = new JPanel();
			filterTagCardPanel.setLayout(new CardLayout());
			filterTagCardPanel.setBackground(new Color(251,251,236));
			filterTagCardPanel.setBorder(BorderFactory.createEmptyBorder(0,16,0,0));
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
	private JScrollPane getFilterTagScrollPane() {
		if (filterTagScrollPane == null) {
			filterTagScrollPane = new JScrollPane();			
			filterTagScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			filterTagScrollPane.setViewportBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			filterTagScrollPane.setName(FILTER_TAG_LIST_PANEL_NAME);	
			filterTagScrollPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			filterTagScrollPane.setViewportView(getFilterTagListPanel());
			filterTagScrollPane.setBackground(new Color(251,251,236));
		}
		return filterTagScrollPane;
	}
	/**
	 * This method initializes filterTagListPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterTagListPanel() {
		// tagsChevronLabel must be created before getFilterTagsListPanel2 runs, because that
		// getter adds the label to its layout. This getter is the only place the label is created,
		// so updateFilterPanel null-checks it until then.
		if (filterTagListPanel == null) {	
			tagsChevronLabel = new JLabel();
			if(Beans.isDesignTime()){
				tagsChevronLabel.setText("chevron");
			}else{
				tagsChevronLabel.addMouseListener(new MouseAdapter(){
					public void mouseReleased(MouseEvent e) {
						super.mouseEntered(e);
						// Releasing the chevron flips showAll on facet model 4 (tags), the same
						// index update uses for tags. Any redraw then comes through the model's
						// own notification rather than from this listener.
						FacetModel.getFacetModel(4).setShowAll(!FacetModel.getFacetModel(4).isShowAll());					
					}
					/* (non-Javadoc)
					 * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
					 */
					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);
						setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					}
					/* (non-Javadoc)
					 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
					 */
					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);						
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}			
				});
			}
			tagsChevronLabel.setVerticalAlignment(SwingConstants.BOTTOM);	
			filterTagListPanel = new JPanel();	
			filterTagListPanel.setLayout(new BorderLayout());
			filterTagListPanel.setBackground(new Color(251,251,236));
			filterTagListPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			filterTagListPanel.add(getFilterTagsListPanel2(), BorderLayout.NORTH);
			
		}
		return filterTagListPanel;
	}
	/**
	 * This method initializes filterTagGridPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterTagGridPanel() {
		if (filterTagGridPanel == null) {
			GridLayout gridLayout7 = new GridLayout();
			gridLayout7.setRows(1);
			filterTagGridPanel = new JPanel();
			filterTagGridPanel.setBackground(new Color(251,251,236));
			filterTagGridPanel.setBorder(BorderFactory.createEmptyBorder(0,10,0,0));
			filterTagGridPanel.setLayout(gridLayout7);
		
		}
		return filterTagGridPanel;
	}
	/**
	 * This method initializes topResultPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getTopResultPanel() {
		// The info row sits in NORTH and the result cards take the remaining space below it.
		if (topResultPanel == null) {
			topResultPanel = new JPanel();
			topResultPanel.setLayout(new BorderLayout());
			topResultPanel.setBackground(Color.white);
			topResultPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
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
	private JScrollPane getResultTreeScrollPane() {
		// Holds the relationship table, a JSpanTable built from searchModel's span and
		// relationship models. It is set up like the result table except that no header listener
		// is added, so clicking a header here does not sort. Under design time the scroll pane
		// stays empty.
		if(resultTreeScrollPane == null) {			
			resultTreeScrollPane = new JScrollPane();
			resultTreeScrollPane.setName("resultTreeScrollPane"); //$NON-NLS-1$
			resultTreeScrollPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			resultTreeScrollPane.setBackground(Color.white);
			if(!java.beans.Beans.isDesignTime()){
				JTable relationshipTable = new JSpanTable(searchModel.getRelationshipSpanTableModel(), searchModel.getRelationshipTableModel());
				resultTreeScrollPane.setViewportView(relationshipTable);
				resultTreeScrollPane.getViewport().setBackground(Color.WHITE);				
				relationshipTable.setIntercellSpacing(new Dimension(0, 0));
				relationshipTable.setRowSelectionAllowed(false);
				relationshipTable.setShowHorizontalLines(true);
				relationshipTable.setGridColor(new java.awt.Color(232,232,232));
				relationshipTable.setShowVerticalLines(false);
				relationshipTable.setRowHeight(20);
				// As in getResultTable, this keeps the columns built from the model so the
				// renderers, editor and widths set below survive model structure changes. Seven
				// columns (0 to 6) are assumed.
				relationshipTable.setAutoCreateColumnsFromModel(false);
				
				// Every cell type defaults to the relationship renderer. Column 3 still overrides
				// it with TypeColumnTableCellRenderer.
				relationshipTable.setDefaultRenderer(Object.class, searchModel.getRelationshipCellRenderer());
				TableColumn col = relationshipTable.getColumnModel().getColumn(0);			
				col.setHeaderRenderer(searchModel.getCellRenderer());				
				col.setMaxWidth(30);			
				col.setCellEditor(new CheckBoxTableCellEditor());
				col = relationshipTable.getColumnModel().getColumn(1);			
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(200);			
				col = relationshipTable.getColumnModel().getColumn(2);		    
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(50);		  			
				col = relationshipTable.getColumnModel().getColumn(3);
				col.setCellRenderer(new TypeColumnTableCellRenderer());
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(150);		
				col = relationshipTable.getColumnModel().getColumn(4);			
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(200);		  			
				col = relationshipTable.getColumnModel().getColumn(5);
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(150);
				col = relationshipTable.getColumnModel().getColumn(6);
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(50);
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
	private JPanel getResultCardPanel() {
		// The table card is added first, so the plain results show until update's SearchModel
		// branch selects a card by name.
		if(resultCardPanel == null) {
			resultCardPanel = new JPanel();
			
			resultCardPanel.setLayout(new CardLayout());
			resultCardPanel.setName("jPanel"); //$NON-NLS-1$
			resultCardPanel.setBackground(Color.white);
			resultCardPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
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
	private JPanel getResultInfoPanel() {
		// Left-aligned flow of the table status title and labels. It is filled here only outside
		// design time; update's TableViewStatus branch rebuilds the same content whenever the
		// status changes.
		if (resultInfoPanel == null) {	
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);			
			resultInfoPanel = new JPanel();
			resultInfoPanel.setLayout(flowLayout);
			resultInfoPanel.setBackground(Color.white);
			resultInfoPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));			
			if(!java.beans.Beans.isDesignTime()){
				resultInfoPanel.add(tableStatus.getTitle());				
				JLabel[] status = tableStatus.getStatus();
				Font f2 =  FontRegistry.getTableTitleFont();		
				for(int i = 0; i < status.length; i++){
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
	public JPanel getTypesTitlePanel() {
		// GridBag layout in two rows. Row 0 is the divider line spanning both columns. Row 1 holds
		// the title label on the left, which takes all extra space, and the facet menu on the
		// right with a 10-pixel right inset. Types carries its own divider line because no split
		// pane sits above it.
		if(typesTitlePanel == null) {
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 0;
			gridBagConstraints21.gridwidth = 2;
			gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints21.gridy = 0;
			if(Beans.isDesignTime()){
				typesDividerLabel = new JLabel();
				typesDividerLabel.setText("divider");
			}else{
				typesDividerLabel = new JDivider();
			}
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.anchor = GridBagConstraints.NORTHEAST;
			gridBagConstraints1.insets = new Insets(0,0,0,10);
			gridBagConstraints1.gridy = 1;
			if (Beans.isDesignTime()){
				typesMenuLabel = new JLabel();
				typesMenuLabel.setText("menu");
			}else if(!isEclipseClient()){				
				typesMenuLabel = new JAvailableFacetRootMenu(FacetModel.TYPES_FACET_MODEL, this);
				// Hovering over or releasing on the menu highlights the whole title panel, the
				// same way hovering over the panel does. The JGradientPanel and JDivider casts
				// hold because this listener is only attached outside design time.
				typesMenuLabel.addMouseListener(new MouseAdapter() {
					public void mouseReleased(MouseEvent e) {
						super.mouseEntered(e);
						setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						((JGradientPanel)getTypesTitlePanel()).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
						((JGradientPanel)getTypesTitlePanel()).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
						((JDivider)typesDividerLabel).setColor(ColorRegistry.TITLE_PANEL_TOP);
						getTypesTitlePanel().repaint();
					}
					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);						
						setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						((JGradientPanel)getTypesTitlePanel()).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
						((JGradientPanel)getTypesTitlePanel()).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
						((JDivider)typesDividerLabel).setColor(ColorRegistry.TITLE_PANEL_TOP);
						getTypesTitlePanel().repaint();						
					}
					/* (non-Javadoc)
					 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
					 */
					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);	
						// While the NavigationGlassPane instance is visible, the highlight and
						// hand cursor are kept after the pointer leaves the menu. They reset only
						// once the glass pane is hidden.
						if (!NavigationGlassPane.getInstance().isVisible()){
							//re-enable the defualt cursor
							setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							((JGradientPanel)getTypesTitlePanel()).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
							((JGradientPanel)getTypesTitlePanel()).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
							((JDivider)typesDividerLabel).setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
							getTypesTitlePanel().repaint();
						}					
					}				
				});
			}
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.fill = GridBagConstraints.NONE;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(0,5,0,0);
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.ipadx = 3;
			gridBagConstraints.ipady = 3;
			gridBagConstraints.gridy = 1;
			typesTitleLabel = new JLabel();
			if(Beans.isDesignTime()){
				typesTitleLabel.setText("Types");
			}else{
				typesTitleLabel.setText(NavigationApplet.messages.getString("types_button"));
				typesTitleLabel.setIcon(ImageRegistry.ASSET_TYPE);
				typesTitleLabel.setFont(FontRegistry.getFilterTitleFont());
			}
			typesTitleLabel.setVerticalTextPosition(SwingConstants.CENTER);	
			typesTitleLabel.setVerticalAlignment(SwingConstants.CENTER);
			if(Beans.isDesignTime()){
				typesTitlePanel = new JPanel();
			}else{
				typesTitlePanel = new JGradientPanel(ColorRegistry.PRIMARY_BACKGROUND, 
							ColorRegistry.PRIMARY_BACKGROUND);
				((JGradientPanel)typesTitlePanel).setHGap(5);
				((JGradientPanel)typesTitlePanel).setVGap(10);
				// A click reports section 0 (types) to the controller. Entering and leaving swap
				// the gradient and the divider line's color between the highlight and the plain
				// background.
				typesTitlePanel.addMouseListener(new MouseAdapter(){	
					public void mouseClicked(MouseEvent e) {
						super.mouseClicked(e);
						getController().titlePanelClicked(0);
					}
					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);							
						setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						((JGradientPanel)typesTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
						((JGradientPanel)typesTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
						((JDivider)typesDividerLabel).setColor(ColorRegistry.TITLE_PANEL_TOP);
						typesTitlePanel.repaint();
						
					}
					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);	
						//re-enable the defualt cursor
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));				
						((JGradientPanel)typesTitlePanel).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
						((JGradientPanel)typesTitlePanel).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);		
						((JDivider)typesDividerLabel).setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
						typesTitlePanel.repaint();
					}
				});
			}
			typesTitlePanel.setLayout(new GridBagLayout());
			typesTitlePanel.setBackground(new Color(251,251,236));			
			// The title panel sits in a Y-axis BoxLayout, which respects maximum sizes. Capping
			// the height at 35 keeps the title from stretching, so extra height goes to the card
			// panel below. The other titles cap at 25 because they have no divider row.
			typesTitlePanel.setMaximumSize(new Dimension(1000, 35));				
			typesTitlePanel.add(typesTitleLabel, gridBagConstraints);
			// The menu label is added under design time, or when no SearchServletAccessor is
			// present. That is exactly when it was created above.
			if (Beans.isDesignTime()){
				typesTitlePanel.add(typesMenuLabel, gridBagConstraints1);				
			}else if(!isEclipseClient()){
				typesTitlePanel.add(typesMenuLabel, gridBagConstraints1);				
			}
			typesTitlePanel.add(typesDividerLabel, gridBagConstraints21);
		}
		return typesTitlePanel;
	}
	/**
	 * This method initializes categoriesTitlePanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getCategoriesTitlePanel() {
		// Same pattern as the types title, but with no menu and no divider row. The highlight also
		// recolors categoriesSplitdivider, which sits in jSplitPane1's divider directly above this
		// title.
		if (categoriesTitlePanel == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.weighty = 1.0;
			gridBagConstraints2.insets = new Insets(0,5,0,0);
			gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints2.gridy = 1;
			categoriesTitleLabel = new JLabel();
			if(Beans.isDesignTime()){
				categoriesTitleLabel.setText("Categories");
			}else{
				categoriesTitleLabel.setText(NavigationApplet.messages.getString("categories_button"));
				categoriesTitleLabel.setIcon(ImageRegistry.SUB_CATEGORY);
				categoriesTitleLabel.setFont(FontRegistry.getFilterTitleFont());
			}
			if (Beans.isDesignTime()){
				categoriesTitlePanel = new JPanel();
			}else{
				categoriesTitlePanel = new JGradientPanel(ColorRegistry.PRIMARY_BACKGROUND, 
							ColorRegistry.PRIMARY_BACKGROUND);
				((JGradientPanel)categoriesTitlePanel).setHGap(5);
				categoriesTitlePanel.addMouseListener(new MouseAdapter(){
					public void mouseClicked(MouseEvent e) {
						super.mouseClicked(e);
						// A click reports section 5 (categories) to the controller, the same
						// number update uses for the categories model.
						getController().titlePanelClicked(5);					
					}
					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);
						// Entering within the top three pixels (y from 0 to 2) leaves the panel
						// plain. mouseMoved below applies the highlight once the pointer moves to
						// y 3 or lower, for example from y 1 to y 5. Leaving always resets.
						if(e.getY() >= 3){
							setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
							((JGradientPanel)categoriesTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
							((JGradientPanel)categoriesTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
							categoriesSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
							categoriesTitlePanel.repaint();
						}					
					}
					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						((JGradientPanel)categoriesTitlePanel).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
						((JGradientPanel)categoriesTitlePanel).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
						categoriesSplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
						categoriesTitlePanel.repaint();
					}
				});
				// Motion repeats the entry check, so a pointer that entered near the top edge gets
				// the highlight as soon as it moves down past y 3.
				categoriesTitlePanel.addMouseMotionListener(new MouseMotionListener(){
					public void mouseDragged(MouseEvent e) {}
					public void mouseMoved(MouseEvent e) {
						if(e.getY() >= 3){
							setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
							((JGradientPanel)categoriesTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
							((JGradientPanel)categoriesTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
							categoriesSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
							categoriesTitlePanel.repaint();
						}			
					}				
				});			
			}			
			categoriesTitlePanel.setLayout(new GridBagLayout());
			categoriesTitlePanel.setBackground(new Color(251,251,236));		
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
	public JPanel getStatesTitlePanel() {
		// Same layout as the types title without the divider row. The label's constraints leave
		// gridx relative, and the menu is pinned to column 1. The highlight recolors
		// stateSplitdivider in jSplitPane2's divider directly above.
		if (statesTitlePanel == null) {
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.weightx = 1.0;
			gridBagConstraints5.insets = new Insets(0,5,0,0);
			gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints5.gridy = 1;
			gridBagConstraints5.weighty = 1.0;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 1;
			gridBagConstraints4.anchor = GridBagConstraints.NORTHEAST;
			gridBagConstraints4.insets = new Insets(0,0,0,10);
			gridBagConstraints4.gridy = 1;
			if (Beans.isDesignTime()){
				statesMenujLabel = new JLabel();
				statesMenujLabel.setText("menu");
			}else if(!isEclipseClient()){				
				// The menu is built on the shared STATES_FACET_MODEL and exists only when no
				// SearchServletAccessor was given. Its exit handler keeps the highlight while the
				// NavigationGlassPane instance is visible.
				statesMenujLabel = new JAvailableFacetRootMenu(FacetModel.STATES_FACET_MODEL, this);
				statesMenujLabel.addMouseListener(new MouseAdapter() {					
					public void mouseReleased(MouseEvent e) {
						super.mouseEntered(e);						
						setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						((JGradientPanel)getStatesTitlePanel()).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
						((JGradientPanel)getStatesTitlePanel()).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
						stateSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
						getStatesTitlePanel().repaint();
					}
					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);						
						setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						((JGradientPanel)getStatesTitlePanel()).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
						((JGradientPanel)getStatesTitlePanel()).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
						stateSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
						getStatesTitlePanel().repaint();
					}
					/* (non-Javadoc)
					 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
					 */
					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);
						if (!NavigationGlassPane.getInstance().isVisible()){
							setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							((JGradientPanel)getStatesTitlePanel()).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
							((JGradientPanel)getStatesTitlePanel()).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
							stateSplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
							getStatesTitlePanel().repaint();
						}					
					}				
				});
			}
			statesTitleLabel = new JLabel();
			if(Beans.isDesignTime()){
				statesTitleLabel.setText("States");
			}else{
				statesTitleLabel.setText(NavigationApplet.messages.getString("states_button"));
				statesTitleLabel.setIcon(ImageRegistry.APPROVE_IMAGE);
				statesTitleLabel.setFont(FontRegistry.getFilterTitleFont());
			}
			if (Beans.isDesignTime()){
				statesTitlePanel = new JPanel();
			}else{
				statesTitlePanel = new JGradientPanel(ColorRegistry.PRIMARY_BACKGROUND, 
							ColorRegistry.PRIMARY_BACKGROUND);
				((JGradientPanel)statesTitlePanel).setHGap(5);
				statesTitlePanel.addMouseListener(new MouseAdapter(){
					public void mouseClicked(MouseEvent e) {
						super.mouseClicked(e);
						// A click reports section 3 (states) to the controller. The highlight
						// applies only from y 3 down, as in the categories title.
						getController().titlePanelClicked(3);					
					}
					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);		
						if(e.getY() >= 3){
							setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
							((JGradientPanel)statesTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
							((JGradientPanel)statesTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
							stateSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
							statesTitlePanel.repaint();
						}				
					}
					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						((JGradientPanel)statesTitlePanel).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
						((JGradientPanel)statesTitlePanel).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
						stateSplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
						statesTitlePanel.repaint();
					}
				});
				statesTitlePanel.addMouseMotionListener(new MouseMotionListener(){
					public void mouseDragged(MouseEvent e) {}
					public void mouseMoved(MouseEvent e) {
						if(e.getY() >= 3){
							setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
							((JGradientPanel)statesTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
							((JGradientPanel)statesTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
							stateSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
							statesTitlePanel.repaint();
						}			
					}				
				});
			}
			statesTitlePanel.setLayout(new GridBagLayout());
			statesTitlePanel.setBackground(new Color(251,251,236));		
			statesTitlePanel.setMaximumSize(new Dimension(1000, 25));		
			statesTitlePanel.add(statesTitleLabel, gridBagConstraints5);
			if (Beans.isDesignTime()){
				statesTitlePanel.add(statesMenujLabel, gridBagConstraints4);
			}else if(!isEclipseClient()){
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
	public JPanel getCommunitiesTitlePanel() {
		// Same pattern as the states title. The highlight recolors communitySplitdivider, which
		// sits in jSplitPane3's divider directly above this title.
		if (communitiesTitlePanel == null) {
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.weightx = 1.0;
			gridBagConstraints7.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints7.insets = new Insets(0,5,0,0);
			gridBagConstraints7.gridy = 1;
			gridBagConstraints7.weighty = 1.0;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 1;
			gridBagConstraints6.insets = new Insets(0,0,0,10);
			gridBagConstraints6.anchor = GridBagConstraints.NORTHEAST;
			gridBagConstraints6.gridy = 1;			
			if (Beans.isDesignTime()){
				communitiesMenuLabel = new JLabel();
				communitiesMenuLabel.setText("menu");
			}else if(!isEclipseClient()){				
				// The menu is built on the shared COMMUNITIES_FACET_MODEL and exists only when no
				// SearchServletAccessor was given.
				communitiesMenuLabel = new JAvailableFacetRootMenu(FacetModel.COMMUNITIES_FACET_MODEL, this);
				communitiesMenuLabel.addMouseListener(new MouseAdapter() {					
					public void mouseReleased(MouseEvent e) {
						super.mouseEntered(e);						
						setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						((JGradientPanel)getCommunitiesTitlePanel()).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
						((JGradientPanel)getCommunitiesTitlePanel()).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
						communitySplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
						getCommunitiesTitlePanel().repaint();
					}
					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);						
						setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						((JGradientPanel)getCommunitiesTitlePanel()).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
						((JGradientPanel)getCommunitiesTitlePanel()).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
						communitySplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
						getCommunitiesTitlePanel().repaint();
					}
					/* (non-Javadoc)
					 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
					 */
					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);	
						if (!NavigationGlassPane.getInstance().isVisible()){
							setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							((JGradientPanel)getCommunitiesTitlePanel()).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
							((JGradientPanel)getCommunitiesTitlePanel()).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
							communitySplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
							getCommunitiesTitlePanel().repaint();
						}					
					}				
				});
			}
			communitiesTitleLabel = new JLabel();
			if(Beans.isDesignTime()){
				communitiesTitleLabel.setText("Communities");
			}else{
				communitiesTitleLabel.setText(NavigationApplet.messages.getString("communities_button"));
				communitiesTitleLabel.setIcon(ImageRegistry.COMMUNITY);
				communitiesTitleLabel.setFont(FontRegistry.getFilterTitleFont());
			}
			if (Beans.isDesignTime()){
				communitiesTitlePanel = new JPanel();
			}else{
				communitiesTitlePanel = new JGradientPanel(ColorRegistry.PRIMARY_BACKGROUND, 
							ColorRegistry.PRIMARY_BACKGROUND);
				((JGradientPanel)communitiesTitlePanel).setHGap(5);
				communitiesTitlePanel.addMouseListener(new MouseAdapter(){
					public void mouseClicked(MouseEvent e) {
						super.mouseClicked(e);
						// A click reports section 1 (communities) to the controller, matching the
						// index update uses for this model.
						getController().titlePanelClicked(1);					
					}
					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);
						if(e.getY() >= 3){
							setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
							((JGradientPanel)communitiesTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
							((JGradientPanel)communitiesTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
							communitySplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
							communitiesTitlePanel.repaint();
						}					
					}
					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);						
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						((JGradientPanel)communitiesTitlePanel).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
						((JGradientPanel)communitiesTitlePanel).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
						communitySplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
						communitiesTitlePanel.repaint();
					}
				});
				communitiesTitlePanel.addMouseMotionListener(new MouseMotionListener(){
					public void mouseDragged(MouseEvent e) {}
					public void mouseMoved(MouseEvent e) {
						if(e.getY() >= 3){
							setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
							((JGradientPanel)communitiesTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
							((JGradientPanel)communitiesTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
							communitySplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
							communitiesTitlePanel.repaint();
						}			
					}				
				});
			}
			communitiesTitlePanel.setLayout(new GridBagLayout());
			communitiesTitlePanel.setBackground(new Color(251,251,236));		
			communitiesTitlePanel.setMaximumSize(new Dimension(1000, 25));		
			communitiesTitlePanel.add(communitiesTitleLabel, gridBagConstraints7);
			if (Beans.isDesignTime()){
				communitiesTitlePanel.add(communitiesMenuLabel, gridBagConstraints6);
			}else if(!isEclipseClient()){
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
	private JPanel getRatingsTitlePanel() {
		// Same pattern as the categories title: no menu, and the highlight recolors
		// ratingSplitdivider in jSplitPane4's divider directly above.
		if (ratingsTitlePanel == null) {				
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.weightx = 1.0;
			gridBagConstraints9.insets = new Insets(0,5,0,0);
			gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints9.gridy = 1;
			gridBagConstraints9.weighty = 1.0;			
			ratingsTitleLabel = new JLabel();
			if(Beans.isDesignTime()){
				ratingsTitleLabel.setText("Ratings");
			}else{
				ratingsTitleLabel.setText(NavigationApplet.messages.getString("ratings_button"));
				ratingsTitleLabel.setIcon(ImageRegistry.FULL_STAR);
				ratingsTitleLabel.setFont(FontRegistry.getFilterTitleFont());
			}
			if (Beans.isDesignTime()){
				ratingsTitlePanel = new JPanel();
			}else{
				ratingsTitlePanel = new JGradientPanel(ColorRegistry.PRIMARY_BACKGROUND, 
							ColorRegistry.PRIMARY_BACKGROUND);
				((JGradientPanel)ratingsTitlePanel).setHGap(5);
				ratingsTitlePanel.addMouseListener(new MouseAdapter(){
					public void mouseClicked(MouseEvent e) {
						super.mouseClicked(e);
						// A click reports section 2 (ratings) to the controller.
						getController().titlePanelClicked(2);					
					}
					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);		
						if(e.getY() >= 3){
							setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
							((JGradientPanel)ratingsTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
							((JGradientPanel)ratingsTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
							ratingSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
							ratingsTitlePanel.repaint();
						}		
					}
					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);						
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						((JGradientPanel)ratingsTitlePanel).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
						((JGradientPanel)ratingsTitlePanel).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
						ratingSplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
						ratingsTitlePanel.repaint();
					}
				});
				ratingsTitlePanel.addMouseMotionListener(new MouseMotionListener(){
					public void mouseDragged(MouseEvent e) {}
					public void mouseMoved(MouseEvent e) {
						if(e.getY() >= 3){
							setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
							((JGradientPanel)ratingsTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
							((JGradientPanel)ratingsTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
							ratingSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
							ratingsTitlePanel.repaint();
						}			
					}				
				});
			}
			ratingsTitlePanel.setLayout(new GridBagLayout());
			ratingsTitlePanel.setBackground(new Color(251,251,236));		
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
	public JPanel getTagsTitlePanel() {
		// Same pattern as the states title. The highlight recolors tagsSplitdivider in
		// jSplitPane5's divider directly above. The menu's constraints set no gridx, so it takes
		// the next column after the label.
		if (tagsTitlePanel == null) {
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.anchor = GridBagConstraints.NORTHEAST;
			gridBagConstraints11.gridy = 1;
			gridBagConstraints11.insets = new Insets(0,0,0,10);
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.weightx = 1.0;
			gridBagConstraints10.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints10.insets = new Insets(0,5,0,0);
			gridBagConstraints10.gridy = 1;
			gridBagConstraints10.weighty = 1.0;
			if (Beans.isDesignTime()){
				tagsMenuLabel = new JLabel();
				tagsMenuLabel.setText("menu");
			}else if(!isEclipseClient()){				
				// The menu is built on the shared TAGS_FACET_MODEL and exists only when no
				// SearchServletAccessor was given.
				tagsMenuLabel = new JAvailableFacetRootMenu(FacetModel.TAGS_FACET_MODEL, this);
				tagsMenuLabel.addMouseListener(new MouseAdapter() {					
					public void mouseReleased(MouseEvent e) {
						super.mouseEntered(e);						
						setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						((JGradientPanel)getTagsTitlePanel()).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
						((JGradientPanel)getTagsTitlePanel()).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
						tagsSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
						getTagsTitlePanel().repaint();
					}
					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);						
						setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						((JGradientPanel)getTagsTitlePanel()).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
						((JGradientPanel)getTagsTitlePanel()).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
						tagsSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
						getTagsTitlePanel().repaint();
					}
					/* (non-Javadoc)
					 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
					 */
					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);
						if (!NavigationGlassPane.getInstance().isVisible()){
							setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							((JGradientPanel)getTagsTitlePanel()).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
							((JGradientPanel)getTagsTitlePanel()).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
							tagsSplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
							getTagsTitlePanel().repaint();
						}					
					}				
				});
			}
			tagsTitleLabel = new JLabel();
			if(Beans.isDesignTime()){
				tagsTitleLabel.setText("Tags");
			}else{
				tagsTitleLabel.setText(NavigationApplet.messages.getString("tag_button")); //$NON-NLS-1$					
				tagsTitleLabel.setIcon(ImageRegistry.WEB_IMAGE);
				tagsTitleLabel.setFont(FontRegistry.getFilterTitleFont());
			}	
			if (Beans.isDesignTime()){
				tagsTitlePanel = new JPanel();
			}else{
				tagsTitlePanel = new JGradientPanel(ColorRegistry.PRIMARY_BACKGROUND, 
							ColorRegistry.PRIMARY_BACKGROUND);
				((JGradientPanel)tagsTitlePanel).setHGap(5);
				tagsTitlePanel.addMouseListener(new MouseAdapter(){
					public void mouseClicked(MouseEvent e) {
						super.mouseClicked(e);
						// A click reports section 4 (tags) to the controller.
						getController().titlePanelClicked(4);					
					}
					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);
						if(e.getY() >= 3){
							setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
							((JGradientPanel)tagsTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
							((JGradientPanel)tagsTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
							tagsSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
							tagsTitlePanel.repaint();
						}
					}
					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						((JGradientPanel)tagsTitlePanel).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
						((JGradientPanel)tagsTitlePanel).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
						tagsSplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
						tagsTitlePanel.repaint();
					}
				});
				tagsTitlePanel.addMouseMotionListener(new MouseMotionListener(){
					public void mouseDragged(MouseEvent e) {}
					public void mouseMoved(MouseEvent e) {
						if(e.getY() >= 3){
							setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
							((JGradientPanel)tagsTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
							((JGradientPanel)tagsTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
							tagsSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
							tagsTitlePanel.repaint();
						}			
					}				
				});
			}
			tagsTitlePanel.setLayout(new GridBagLayout());
			tagsTitlePanel.setBackground(new Color(251,251,236));	
			tagsTitlePanel.setMaximumSize(new Dimension(1000, 25));	
			tagsTitlePanel.add(tagsTitleLabel, gridBagConstraints10);
			if (Beans.isDesignTime()){
				tagsTitlePanel.add(tagsMenuLabel, gridBagConstraints11);				
			}else if(!isEclipseClient()){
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
	private JSplitPane getJSplitPane1() {
		// The bottom component is set before the top, so the rest of the chain down to jSplitPane5
		// is built before the types section.
		if (jSplitPane1 == null) {
			jSplitPane1 = new JSplitPane();
			jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
			jSplitPane1.setBottomComponent(getJSplitPane2());
			jSplitPane1.setTopComponent(getTypeBorderPanel());
			if (!java.beans.Beans.isDesignTime()) {
				jSplitPane1.setContinuousLayout(true);
				// Outside design time the pane's border is removed and its divider gets a
				// left-aligned, gap-free FlowLayout holding categoriesSplitdivider. The cast
				// assumes a BasicSplitPaneUI look and feel.
				SwingUtilities.removeSplitPaneBorder(jSplitPane1);
				BasicSplitPaneDivider divider = ((BasicSplitPaneUI)jSplitPane1.getUI()).getDivider();				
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
	private JPanel getTypeBorderPanel() {
		if (typeBorderPanel == null) {
			typeBorderPanel = new JPanel();
			// Calling the getter inside its own construction does not recurse, because the field
			// is already assigned and the getter returns the same panel that BoxLayout needs as
			// its target.
			typeBorderPanel.setLayout(new BoxLayout(getTypeBorderPanel(), BoxLayout.Y_AXIS));
			typeBorderPanel.setBackground(new Color(251,251,236));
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
	private JSplitPane getJSplitPane2() {
		// Bottom first again. The divider carries stateSplitdivider, drawn just above the states
		// title.
		if (jSplitPane2 == null) {
			jSplitPane2 = new JSplitPane();
			jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
			jSplitPane2.setBottomComponent(getJSplitPane3());
			jSplitPane2.setTopComponent(getCategoryBorderPanel());
			if (!java.beans.Beans.isDesignTime()) {
				jSplitPane2.setContinuousLayout(true);
				SwingUtilities.removeSplitPaneBorder(jSplitPane2);
				BasicSplitPaneDivider divider = ((BasicSplitPaneUI)jSplitPane2.getUI()).getDivider();
				divider.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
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
	private JPanel getCategoryBorderPanel() {
		if (categoryBorderPanel == null) {
			categoryBorderPanel = new JPanel();
			// The same self-reference as in getTypeBorderPanel: the field is already set, so
			// BoxLayout receives this panel.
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
	private JSplitPane getJSplitPane3() {
		// Bottom first. The divider carries communitySplitdivider, drawn above the communities
		// title.
		if (jSplitPane3 == null) {
			jSplitPane3 = new JSplitPane();
			jSplitPane3.setOrientation(JSplitPane.VERTICAL_SPLIT);
			jSplitPane3.setBottomComponent(getJSplitPane4());
			jSplitPane3.setTopComponent(getStateBorderPanel());
			if (!java.beans.Beans.isDesignTime()) {
				jSplitPane3.setContinuousLayout(true);
				SwingUtilities.removeSplitPaneBorder(jSplitPane3);
				BasicSplitPaneDivider divider = ((BasicSplitPaneUI)jSplitPane3.getUI()).getDivider();				
				divider.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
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
	private JPanel getStateBorderPanel() {
		if (stateBorderPanel == null) {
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
	private JSplitPane getJSplitPane4() {
		// Bottom first. The divider carries ratingSplitdivider, drawn above the ratings title.
		if (jSplitPane4 == null) {
			jSplitPane4 = new JSplitPane();
			jSplitPane4.setOrientation(JSplitPane.VERTICAL_SPLIT);
			jSplitPane4.setBottomComponent(getJSplitPane5());
			jSplitPane4.setTopComponent(getCommunityBorderPanel());
			if (!java.beans.Beans.isDesignTime()) {
				jSplitPane4.setContinuousLayout(true);
				SwingUtilities.removeSplitPaneBorder(jSplitPane4);
				BasicSplitPaneDivider divider = ((BasicSplitPaneUI)jSplitPane4.getUI()).getDivider();				
				divider.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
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
	private JPanel getCommunityBorderPanel() {
		if (communityBorderPanel == null) {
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
	private JSplitPane getJSplitPane5() {
		// Last link of the chain: ratings on top, tags at the bottom. The divider carries
		// tagsSplitdivider, drawn above the tags title.
		if (jSplitPane5 == null) {
			jSplitPane5 = new JSplitPane();
			jSplitPane5.setOrientation(JSplitPane.VERTICAL_SPLIT);
			jSplitPane5.setBottomComponent(getTagBorderPanel());
			jSplitPane5.setTopComponent(getRatingBorderPanel());
			if (!java.beans.Beans.isDesignTime()) {
				jSplitPane5.setContinuousLayout(true);
				SwingUtilities.removeSplitPaneBorder(jSplitPane5);
				BasicSplitPaneDivider divider = ((BasicSplitPaneUI)jSplitPane5.getUI()).getDivider();				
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
	private JPanel getRatingBorderPanel() {
		if (ratingBorderPanel == null) {
			ratingBorderPanel = new JPanel();
			// The ratings section wraps its panel in a scroll pane, unlike categories, whose
			// scroll pane sits inside the category panel.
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
	private JPanel getTagBorderPanel() {
		if (tagBorderPanel == null) {
			tagBorderPanel = new JPanel();
			// Tags title above the tag card panel. With no split pane below it, tags are sized
			// through the card panel's preferred size in updateFilterPanel.
			tagBorderPanel.setLayout(new BoxLayout(getTagBorderPanel(), BoxLayout.Y_AXIS));			
			tagBorderPanel.setBackground(new Color(251,251,236));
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
	private JPanel getFilterTypeBorder1Panel() {
		// typeChevron must be created before getFilterTypeBorder2Panel runs, because that getter
		// adds it to its layout. updateFilterPanel null-checks the label until then.
		if (filterTypeBorder1Panel == null) {
			typeChevron = new JLabel();
			if(Beans.isDesignTime()){
				typeChevron.setText("chevron");
			}else{
				typeChevron.addMouseListener(new MouseAdapter(){
					public void mouseReleased(MouseEvent e) {
						super.mouseEntered(e);
						// Releasing the chevron flips showAll on facet model 0 (types), the same
						// index update uses for the types section.
						FacetModel.getFacetModel(0).setShowAll(!FacetModel.getFacetModel(0).isShowAll());					
					}
					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);
						setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					}
					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);						
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				});
			}
			typeChevron.setVerticalAlignment(SwingConstants.BOTTOM);	
			filterTypeBorder1Panel = new JPanel();	
			filterTypeBorder1Panel.setLayout(new BorderLayout());
			filterTypeBorder1Panel.setBackground(new Color(251,251,236));
			filterTypeBorder1Panel.add(getFilterTypeBorder2Panel(), BorderLayout.NORTH);
		}
		return filterTypeBorder1Panel;
	}
	/**
	 * This method initializes filterTypeBorder2Panel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterTypeBorder2Panel() {
		// The grid fills the centre and the chevron sits in WEST. The border indents the rows by
		// 10 pixels, with 5 pixels above and below.
		if (filterTypeBorder2Panel == null) {			
			filterTypeBorder2Panel = new JPanel();
			filterTypeBorder2Panel.setLayout(new BorderLayout());
			filterTypeBorder2Panel.setBorder(BorderFactory.createEmptyBorder(5,10,5,0));
			filterTypeBorder2Panel.setBackground(new Color(251,251,236));
			filterTypeBorder2Panel.add(getFilterTypeGridPanel(), BorderLayout.CENTER);
			filterTypeBorder2Panel.add(typeChevron, java.awt.BorderLayout.WEST);
		}
		return filterTypeBorder2Panel;
	}
	/**
	 * This method initializes filterStatesBorderPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterStatesBorderPanel() {
		// statesChevronLabel is created here, before it is added in WEST beside the states grid.
		// Releasing it flips showAll on facet model 3.
		if (filterStatesBorderPanel == null) {
			statesChevronLabel = new JLabel();
			if(Beans.isDesignTime()){
				statesChevronLabel.setText("chevron");
			}else{
				statesChevronLabel.addMouseListener(new MouseAdapter(){
					public void mouseReleased(MouseEvent e) {
						super.mouseEntered(e);
						FacetModel.getFacetModel(3).setShowAll(!FacetModel.getFacetModel(3).isShowAll());					
					}
					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);
						setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					}
					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);						
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				});
			}
			statesChevronLabel.setVerticalAlignment(SwingConstants.BOTTOM);	
			filterStatesBorderPanel = new JPanel();	
			filterStatesBorderPanel.setLayout(new BorderLayout());
			filterStatesBorderPanel.setBackground(new Color(251,251,236));
			filterStatesBorderPanel.setBorder(BorderFactory.createEmptyBorder(5,10,5,0));
			filterStatesBorderPanel.add(getFilterStatesGridPanel(), BorderLayout.CENTER);
			filterStatesBorderPanel.add(statesChevronLabel, java.awt.BorderLayout.WEST);
		}
		return filterStatesBorderPanel;
	}
	/**
	 * This method initializes filterCommunitiesBorderPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFilterCommunitiesBorderPanel() {
		// communitiesChevronLabel is created here, before it is added in WEST beside the
		// communities grid. Releasing it flips showAll on facet model 1.
		if (filterCommunitiesBorderPanel == null) {
			communitiesChevronLabel = new JLabel();
			if(Beans.isDesignTime()){
				communitiesChevronLabel.setText("chevron");
			}else{
				communitiesChevronLabel.addMouseListener(new MouseAdapter(){
					public void mouseReleased(MouseEvent e) {
						super.mouseEntered(e);
						FacetModel.getFacetModel(1).setShowAll(!FacetModel.getFacetModel(1).isShowAll());					
					}
					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);
						setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					}
					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				});
			}
			communitiesChevronLabel.setVerticalAlignment(SwingConstants.BOTTOM);	
			filterCommunitiesBorderPanel = new JPanel();	
			filterCommunitiesBorderPanel.setLayout(new BorderLayout());
			filterCommunitiesBorderPanel.setBackground(new Color(251,251,236));
			filterCommunitiesBorderPanel.setBorder(BorderFactory.createEmptyBorder(5,10,5,0));
			filterCommunitiesBorderPanel.add(getFilterCommunitiesGridPanel(), BorderLayout.CENTER);
			filterCommunitiesBorderPanel.add(communitiesChevronLabel, java.awt.BorderLayout.WEST);
		}
		return filterCommunitiesBorderPanel;
	}
	/**
	 * This method initializes filterRatingsScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getFilterRatingsScrollPane() {
		// Scroll pane around the ratings panel with horizontal scrolling disabled. At run time the
		// viewport background is set to PRIMARY_BACKGROUND.
		if (filterRatingsScrollPane == null) {
			filterRatingsScrollPane = new JScrollPane();
			filterRatingsScrollPane.setBackground(new Color(251,251,236));
			filterRatingsScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			filterRatingsScrollPane.setViewportBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			filterRatingsScrollPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			filterRatingsScrollPane.setViewportView(getFilterRatingsPanel());
			if(!java.beans.Beans.isDesignTime()){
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
	public JScrollPane getFilterTagCloudScrollPane() {
		// The cloud card for tags. The code here sets only its name, which is its card key, plus
		// colors and scroll policy, and never sets a view. updateFilterPanel reads getName() when
		// it shows this card.
		if (filterTagCloudScrollPane == null) {
			filterTagCloudScrollPane = new JScrollPane();
			filterTagCloudScrollPane.setName("filterTagCloudScrollPane");
			filterTagCloudScrollPane.setBackground(new Color(251,251,236));
			filterTagCloudScrollPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			filterTagCloudScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			if(!java.beans.Beans.isDesignTime()){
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
	public JScrollPane getFilterTypeCloudScrollPane() {
		// The cloud card for types, named so that updateFilterPanel can show it by getName(). No
		// view is set here.
		if (filterTypeCloudScrollPane == null) {
			filterTypeCloudScrollPane = new JScrollPane();
			filterTypeCloudScrollPane.setName("filterTypeCloudScrollPane");
			filterTypeCloudScrollPane.setBackground(new Color(251,251,236));
			filterTypeCloudScrollPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			filterTypeCloudScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			if(!java.beans.Beans.isDesignTime()){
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
	public JScrollPane getFilterStatesCloudScrollPane() {
		// The cloud card for states. Unlike the tag and type cloud panes, its horizontal scroll
		// policy is left at the default.
		if (filterStatesCloudScrollPane == null) {
			filterStatesCloudScrollPane = new JScrollPane();
			filterStatesCloudScrollPane.setName("filterStatesCloudScrollPane");
			filterStatesCloudScrollPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			filterStatesCloudScrollPane.setBackground(new Color(251,251,236));
			if(!java.beans.Beans.isDesignTime()){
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
	public JScrollPane getFilterCommunitiesCloudScrollPane() {
		// The cloud card for communities. As with states, the horizontal scroll policy is left at
		// the default and no view is set here.
		if (filterCommunitiesCloudScrollPane == null) {
			filterCommunitiesCloudScrollPane = new JScrollPane();
			filterCommunitiesCloudScrollPane.setName("filterCommunitiesCloudScrollPane");
			filterCommunitiesCloudScrollPane.setBackground(new Color(251,251,236));
			filterCommunitiesCloudScrollPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			if(!java.beans.Beans.isDesignTime()){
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
	private JPanel getFilterTagsListPanel2() {
		// Tag grid in the centre and tagsChevronLabel in WEST. getFilterTagListPanel creates that
		// label before calling this getter.
		if (filterTagsListPanel2 == null) {	
			filterTagsListPanel2 = new JPanel();
			filterTagsListPanel2.setLayout(new BorderLayout());
			filterTagsListPanel2.setBackground(new Color(251,251,236));
			filterTagsListPanel2.setBorder(BorderFactory.createEmptyBorder(5,10,5,0));
			filterTagsListPanel2.add(getFilterTagGridPanel(), BorderLayout.CENTER);
			filterTagsListPanel2.add(tagsChevronLabel, java.awt.BorderLayout.WEST);			
		}
		return filterTagsListPanel2;
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#setBounds(int, int, int, int)
	 */
	public void setBounds(int x, int y, int width, int height) {
		// After the panel's bounds change, the search canvas is told to handle the resize. It is
		// skipped if the canvas was never created.
		super.setBounds(x, y, width, height);
		if(searchCanvas != null){
			searchCanvas.handleResize();
		}
	}
	
	/**
	 * True exactly when the SearchServletAccessor constructor was used. In that case getController
	 * uses the accessor, and the types, states, communities and tags title panels leave out their
	 * facet menus.
	 */
	public boolean isEclipseClient(){
		if(searchServletAccessor != null){
			return true;
		}else{
			return false;
		}
	}
}
