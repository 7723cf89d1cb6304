/*
 * Builds the visual browse user interface: a left column with the search box, the active filters
 * and a stack of facet sections, and a right side that splits a result table from the explorer
 * canvas. Models for search, filters, facets, table status and search status push their changes in
 * through update(), which picks a branch by the class of the observable. Almost every widget is
 * made by a lazy getter that builds it on the first call and caches it in a field, and
 * initialize() builds the whole tree through getVerticalSplitPane() and then starts the first
 * search on a background thread. The divider of the right-hand split pane is itself a container
 * that holds the status line and the toolbar, so moving or resizing anything rebuilds and resizes
 * that divider. User actions go to a CanvasController, which getController() creates on first use
 * from either a servlet accessor or a server URL.
 */
package com.ibm.ram.applet.visualbrowse.swing;

import com.ibm.ram.applet.common.container.PanZoomCanvas;
import com.ibm.ram.applet.common.messages.AppletMessages;
import com.ibm.ram.applet.visualbrowse.VisualBrowseApplet;
import com.ibm.ram.applet.visualbrowse.container.FavoritesCanvas;
import com.ibm.ram.applet.visualbrowse.container.NavigationGlassPane;
import com.ibm.ram.applet.visualbrowse.container.StatusCanvas;
import com.ibm.ram.applet.visualbrowse.controller.CanvasController;
import com.ibm.ram.applet.visualbrowse.model.CategoryTreeModel;
import com.ibm.ram.applet.visualbrowse.model.FacetModel;
import com.ibm.ram.applet.visualbrowse.model.FilterModel;
import com.ibm.ram.applet.visualbrowse.model.IAssetTableModel;
import com.ibm.ram.applet.visualbrowse.model.SearchModel;
import com.ibm.ram.applet.visualbrowse.registry.ColorRegistry;
import com.ibm.ram.applet.visualbrowse.registry.FontRegistry;
import com.ibm.ram.applet.visualbrowse.registry.ImageRegistry;
import com.ibm.ram.applet.visualbrowse.sprite.ExplorerCanvasModel;
import com.ibm.ram.applet.visualbrowse.status.SearchStatus;
import com.ibm.ram.applet.visualbrowse.status.TableViewStatus;
import com.ibm.ram.applet.navigation.swing.JSpanTable;
import com.ibm.ram.applet.navigation.swing.JSplitDivider;
import com.ibm.ram.applet.navigation.swing.JStatusLabel;
import com.ibm.ram.applet.navigation.util.SwingUtilities;
import com.ibm.ram.internal.common.util.VisualBrowseServletAccessor;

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
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class represents the left hand navigation panel of facets and assets for
 * the applet.
 */
public class NavigationPanel extends JPanel implements Observer {

	private static final long serialVersionUID = 1L;

	/**
	 * The name of the panel which holds the category facet.
	 */
	public static final String FILTER_CATEGORY_PANEL_NAME = "filterCategoryPanel";

	/**
	 * The name of the panel which holds the type facet.
	 */
	public static final String FILTER_TYPE_PANEL_NAME = "filterTypeBorderPanel";

	/**
	 * The name of the panel which holds the tag facet.
	 */
	public static final String FILTER_TAG_PANEL_NAME = "filterTagBorderPanel";

	/**
	 * The name of the panel which holds the communities facet.
	 */
	public static final String FILTER_COMMUNITIES_PANEL_NAME = "filterCommunitiesBorderPanel";

	/**
	 * The name of the panel which holds the ratings facet.
	 */
	public static final String FILTER_RATINGS_PANEL_NAME = "filterRatingsPanel";

	/**
	 * The name of the panel which holds the states facet.
	 */
	public static final String FILTER_STATES_PANEL_NAME = "filterStatesBorderPanel";

	/**
	 * The name of the panel which holds the users facet.
	 */
	public static final String FILTER_USERS_PANEL_NAME = "filterUsersPanel";

	/**
	 * The name of the panel which holds the relationships facet.
	 */
	public static final String FILTER_RELATIONSHIPS_PANEL_NAME = "filterRelationshipsPanel";

    /**
     * The name of the panel which holds the type facet list.
     */
    public static final String FILTER_TYPE_LIST_PANEL_NAME = "filterTypeListPanel";

    /**
     * The name of the panel which holds the type cloud.
     */
    public static final String FILTER_TYPE_CLOUD_PANEL_NAME = "filterTypeTagPanel";

    /**
     * The name of the panel which holds the communities facet.
     */
    public static final String FILTER_COMMUNITIES_LIST_PANEL_NAME = "filterCommunitiesListPanel";

    /**
     * The name of the panel which holds the communities cloud.
     */
    public static final String FILTER_COMMUNITIES_CLOUD_PANEL_NAME = "filterCommunitiesCloudPanel";
    
    /**
     * The name of the panel which holds the states facet.
     */
    public static final String FILTER_STATES_LIST_PANEL_NAME = "filterStatesListPanel";

    /**
     * The name of the panel which holds the states cloud.
     */
    public static final String FILTER_STATES_CLOUD_PANEL_NAME = "filterStatesCloudPanel";

    /**
     * The name of the panel which holds the tag facet.
     */
    public static final String FILTER_TAG_LIST_PANEL_NAME = "filterTagListPanel";

    /**
     * The name of the panel which holds the tag cloud.
     */
    public static final String FILTER_TAG_CLOUD_PANEL_NAME = "filterTagPanel";

	/**
	 * The regular color for the accordion buttons.
	 */
	public static final Color ACCORDION_BUTTON_COLOR_1 = new Color(0xf0f0f0);

	/**
	 * The regular color gradient target for the accordion buttons.
	 */
	public static final Color ACCORDION_BUTTON_COLOR_2 = new Color(0xc8d2de);

	/**
	 * The highlight color for the accordion buttons.
	 */
	public static final Color ACCORDION_BUTTON_COLOR_1_HIGHLIGHT = new Color(
			0xffffff);

	/**
	 * The highlight color gradient target for the accordion buttons.
	 */
	public static final Color ACCORDION_BUTTON_COLOR_2_HIGHLIGHT = new Color(
			0xc8d2de);

	/**
	 * The matte border which separates the status panel from the result panel.
	 */
	public static final Border SMALL_RESULT_PANEL_DIVIDER = BorderFactory
			.createMatteBorder(0, 0, 1, 0,
					ColorRegistry.STATUS_DIVIDER_DIVIDER);

	/**
	 * The matte border which separates the status panel from the result panel.
	 */
	public static final Border SMALL_RESULT_PANEL_DIVIDER_TOP = BorderFactory
			.createMatteBorder(1, 0, 0, 0,
					ColorRegistry.STATUS_DIVIDER_DIVIDER);

	/**
	 * The matte border which separates the menu panel from the explorer panel.
	 */
	public static final Border BIG_RESULT_PANEL_DIVIDER = BorderFactory
			.createMatteBorder(0, 0, 6, 0, ImageRegistry.DIVIDER_SHADOW);

	/**
	 * The start color for the search result table header gradient.
	 */
	public static final Color TABLE_HEADER_COLOR_1 = new Color(224, 232, 222);

	/**
	 * The end color for the search result table header gradient.
	 */
	public static final Color TABLE_HEADER_COLOR_2 = new Color(224, 232, 222);
	
	/**
	 * The initial location of the divider between the search panel on the
	 * left and the result pane on the right.
	 */
	public static final int VERTICAL_SPLIT_PANE_DIVIDER_LOCATION = 250;

	/**
	 * The initial location of the divider in the right hand pane, between search results
	 * and the explorer window.
	 */
	public static final int HORIZONTAL_SPLIT_DIVIDER_PANE_LOCATION = 150;

	/**
	 * The multiplier applied to the status label height when sizing the
	 * result divider.
	 */
	public static final int TOOLBAR_DIVIDER_MULTIPLIER = 3;

	/**
	 * The padding added when sizing the result divider.
	 */
	public static final int TOOLBAR_DIVIDER_PADDING = 14;

	/**
	 * The search canvas.
	 */
	private PanZoomCanvas searchCanvas = null;

	/**
	 * The favorites canvas.
	 */
	private FavoritesCanvas favoritesCanvas = null;

	/**
	 * The search facet model that deals with the main search text.
	 */
	private SearchModel searchModel;

	/**
	 * The filter model that deals with active filters.
	 */
	private FilterModel filterModel;

	/**
	 * The types facet model.
	 */
	private FacetModel typesModel;

	/**
	 * The communities facet model.
	 */
	private FacetModel communitiesModel;

	/**
	 * The ratings facet model.
	 */
	private FacetModel ratingsModel;

	/**
	 * The states facet model.
	 */
	private FacetModel statesModel;

	/**
	 * The tags facet model.
	 */
	private FacetModel tagsModel;

    /**
     * The categories facet model.
     */
    private FacetModel categoriesModel;

	/**
	 * The model for the table status. (i.e. "hiding 35 items")
	 */
	private TableViewStatus tableStatus;

	/**
	 * The model for the search status. (i.e. "search took 612 ms")
	 */
	private SearchStatus searchStatus;

    /**
     * The label for the previous search status.
     */
    public JLabel previousSearchStatus;
    
	/**
	 * The last search text executed.
	 */
	private String previousSearch = null;

	/**
	 * The current movement for the divider between search results and
	 * explorer.
	 */
	private int dividerMovement = 1;

	/**
	 * The current movement for the divider between the search panel and the
	 * result pane.
	 */
	private int verticalDividerMovement = 1;

	/**
	 * The split pane holding the search results panes on top and the navigator
	 * pane on the bottom.
	 */
	private JSplitPane resultSplitPane = null;

	/**
	 * The scroll pane that holds the explorer canvas.
	 */
	private JScrollPane explorerScrollPane = null;

	/**
	 * The text field where search text is entered.
	 */
	private JBackgroundImageTextField searchTextField = null;

	/**
	 * The UI label used to hold the "group by type" icon.
	 */
	private JLabel groupButton = null;

	/**
	 * The UI label used to hold the "clear canvas" icon.
	 */
	private JLabel clearButton = null;

	/**
	 * The UI label used to hold the "zoom in" icon.
	 */
	private JLabel zoomIn = null;

	/**
	 * The UI label used to hold the "zoom out" icon.
	 */
	private JLabel zoomOut = null;

	/**
	 * The UI label used to hold the "default zoom" icon.
	 */
	private JLabel zoomDefault = null;

	/**
	 * The UI label used to hold the "toggle animation" icon.
	 */
	private JImageButton toggleAnimation = null;

	/**
	 * The UI label used to hold the "copy viewer" icon.
	 */
	private JLabel copyButton = null;

	/**
	 * The UI label used to hold the "save viewer" icon.
	 */
	private JLabel saveButton = null;

	/**
	 * The button to open a favorite or public canvas or copy an existing viewer. 
	 */
	private JLabel openFavorite = null;

    /**
     * The button to bookmark the current canvas as a favorite.
     */
    private JLabel addFavorite = null;

    /**
     * The divider which splits the types facet from the categories facet.
     */
    private JSplitDivider categoriesSplitdivider = new JSplitDivider();

    /**
     * The divider which splits the browse/category/filters panel from the state facet.
     */
    private JSplitDivider stateSplitdivider = new JSplitDivider();

    /**
     * The divider which splits the state facet from the community facet.
     */
    private JSplitDivider communitySplitdivider = new JSplitDivider();

    /**
     * The divider which splits the community facet from the rating facet.
     */
    private JSplitDivider ratingSplitdivider = new JSplitDivider();

    /**
     * The divider which splits the ratings facet from the tags facet.
     */
    private JSplitDivider tagsSplitdivider = new JSplitDivider();

	// The URL field.
	private JBackgroundImageTextField urlTextField = null;

	/**
	 * The JPanel which holds the small search panel
	 */
	private JPanel searchPanel = null;

	/**
	 * The Scroll pane which holds the search results canvas
	 */
	private JScrollPane resultScrollPane = null;

	/**
	 * The table which holds the individual search results
	 */
	private JTable resultTable = null;

	/**
	 * Package-visible rather than private; it is built only outside design time, inside
	 * getResultTreeScrollPane, as a JSpanTable over the search model's relationship span and table
	 * models, so it stays null until that getter runs at run time.
	 */
	JTable relationshipTable = null;
	
	/**
	 * Holds the category tree under the categories title; getFilterCategoryPanel first fills it
	 * with the busy indicator and then swaps in the tree's scroll pane from a background thread.
	 */
	private JPanel filterCategoryPanel = null;

	private JScrollPane categoryScrollPane = null;

	private JTree categoryTree = null;

	/**
	 * Grid of active filter components; update() adds and removes them as the FilterModel reports
	 * pending changes, and keeps the grid's row count equal to the number of filters, with a
	 * minimum of one.
	 */
	private JPanel activeFiltersPanel = null;

	private JPanel searchTextPanel = null;

	private JPanel textPanel = null;

	private JScrollPane filterTypeScrollPane = null;

	/**
	 * Emptied and refilled with one JURL per type facet by updateFilterPanel on each types model
	 * notification; the other facet grid panels work the same way for their own models.
	 */
	private JPanel filterTypeGridPanel = null;

	private JScrollPane filterCommunitiesScrollPane = null;

	private JPanel filterRatingsPanel = null;

	private JScrollPane filterStatesScrollPane = null;

	private JPanel filterCommunitiesPanel = null;

	private JPanel filterCommunitiesGridPanel = null;

	private JPanel filterRatingsGridPanel = null;

	private JPanel filterStatesPanel = null;

	private JPanel filterStatesGridPanel = null;

	private JScrollPane filterTagScrollPane = null;

	private JPanel filterTagListPanel = null;

	private JPanel filterTagGridPanel = null;

	private JScrollPane resultTreeScrollPane = null;

	/**
	 * Card panel whose two cards are keyed by the scroll panes' own names, "resultScrollPane" and
	 * "resultTreeScrollPane"; update() picks the card from SearchModel.getPrimaryModel().
	 */
	private JPanel resultCardPanel = null;

	/**
	 * Row of labels above the results; getResultInfoPanel and the TableViewStatus branch of
	 * update() both fill it with the status title followed by each status label in the table title
	 * font.
	 */
	private JPanel resultInfoPanel = null;

	private JPanel typesTitlePanel = null;

	private JLabel typesTitleLabel = null;

	/**
	 * Stays null in the Eclipse client, because getTypesTitlePanel creates no facet menu when
	 * isEclipseClient() is true; the same holds for the states, communities and tags menu labels.
	 */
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
	 * jSplitPane1 to jSplitPane5 form a chain of vertical splits: each has one facet section on
	 * top and the next split pane at the bottom, and the last one has ratings over tags, so the
	 * column reads types, categories, states, communities, ratings and tags from top to bottom.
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

	/**
	 * Created inside getFilterTypeBorder1Panel, not by a getter of its own, so it is null until
	 * that panel is built; updateFilterPanel checks for null before it sets the chevron's icon and
	 * tooltip.
	 */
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

	/**
	 * Card panel for the tags facet; unlike the types, states and communities card panels, its
	 * cloud card is added first, so the tags section starts on the cloud view.
	 */
	private JPanel filterTagCardPanel = null;

	private JLabel tagsChevronLabel = null;

	private JPanel filterTagsListPanel2 = null;

	/**
	 * Top-level split of this panel, search column on the left and result split on the right; its
	 * setDividerLocation override rebuilds the toolbar divider after every move.
	 */
	private JSplitPane verticalSplitPane = null;

	/**
	 * Name entry for a new favorite; setEnableAddFavorite clears it both when the naming row opens
	 * and when it closes.
	 */
	private JTextField addFavoriteTextField;

	private JButton addFavoriteButton;

    /**
     * Row shown under the toolbar while a favorite is being named; setEnableAddFavorite adds it to
     * the south of the result split pane's divider and removes it again.
     */
    private JPanel addFavoritePanel;

    /**
     * The toolbar returned by getToolbarResultDividerPanel; it sits in the centre of the result
     * split pane's divider, under the status panel, and forceToolbarRedraw only acts once it has a
     * parent.
     */
    private JPanel menuResultDividerPanel;

    private JPanel activeFiltersBorderPanel = null;

    private JPanel activeFiltersClearPanel = null;

    private JPanel filterTypeCardPanel = null;

    private JPanel filterCommunitiesCardPanel = null;

    private JPanel filterStatesCardPanel = null;

    private JLabel clearFiltersLabel = null;

    /**
     * Busy indicator shown in the category panel until the background thread in
     * getFilterCategoryPanel has added the category tree and removed this panel.
     */
    private JPanel filterLoadingPanel = null;

    /**
     * Panel in the north of the result split pane's divider that shows the latest search status
     * label; update() replaces its label on each SearchStatus notification.
     */
    private JPanel statusResultDividerPanel;

    /**
     * Created on the first call to getController(); it stays null at design time, and
     * setEnabledToolbar reads this field directly, so getController() must have run before that
     * method is called.
     */
    private CanvasController controller = null;

    /**
     * Link shown under the active filters only while two or more filters are active; see the
     * FilterModel branch of update(), which adds and removes it.
     */
    private JURL clearFiltersURL;

    /**
     * When non-null the panel runs as the Eclipse client: getController() builds the
     * CanvasController on this accessor, and isEclipseClient() returns true, which leaves out the
     * facet menus in the title panels.
     */
    private VisualBrowseServletAccessor searchServletAccessor = null;

    /**
     * Used by getController() only when no servlet accessor was given; the no-argument constructor
     * leaves both this and the accessor null.
     */
    private URL serverURL = null;


	/**
	 * Construct the navigation panel without a server connection.
	 */
	public NavigationPanel() {
		super();
		initialize();
	}

	/**
	 * Construct the navigation panel which communicates with the server at
	 * the given URL.
	 * 
	 * @param serverURL
	 *            the server URL
	 * @param appletWidth
	 *            the applet width
	 * @param appletHeight
	 *            the applet height
	 */
	public NavigationPanel(URL serverURL, int appletWidth, int appletHeight) {
		super();
		this.serverURL = serverURL;
		// initialize() comes after the URL is stored because it calls getController(), which hands
		// serverURL to the new CanvasController when no accessor is set.
		initialize();
	}

	/**
	 * Construct the navigation panel with an accessor to communicate with the
	 * search servlet. This allows the navigation panel to be launched in
	 * standalone mode from another channel.
	 * 
	 * @param searchServletAccessor
	 *            the search servlet accessor
	 * @param locale
	 *            the locale of the client
	 */
	public NavigationPanel(VisualBrowseServletAccessor searchServletAccessor,
			Locale locale) {
		super();
		this.searchServletAccessor = searchServletAccessor;
		// Replaces the shared message bundle before initialize(), since every title, tooltip and
		// button text built there reads VisualBrowseApplet.messages; the bundle is chosen from the
		// locale's country code alone.
		VisualBrowseApplet.messages = new AppletMessages("com.ibm.ram.applet.visualbrowse.bundles.navigationMessages", locale
				.getCountry());

		// The accessor is already stored, so the CanvasController created during initialize() is
		// built on it instead of a server URL.
		initialize();
	}

	/**
	 * This method is triggered by an observable of this class.
	 * 
	 * @param o
	 *            the observed object
	 * @param arg
	 *            the Object to send to the observers
	 */
	public void update(Observable o, Object arg) {
		// Each model that initialize() registers has one branch here; the branch is chosen by the
		// observable's class, and the arg value is not read by any branch.
		if (o instanceof SearchModel) {
			SearchModel sm = (SearchModel) o;

			// The cards are keyed by the scroll panes' names, so the name passed to show() must be
			// the one set when each scroll pane was created.
			CardLayout cl = (CardLayout) getResultCardPanel().getLayout();

			// Primary model 0 shows the plain result table and 1 the relationship table; any other
			// value leaves the current card and the divider as they are.
			if (sm.getPrimaryModel() == 0) {
				cl.show(getResultCardPanel(), getResultScrollPane().getName());

			} else if (sm.getPrimaryModel() == 1) {
			    cl.show(getResultCardPanel(), getResultTreeScrollPane().getName());

	            // Moves the result divider by one pixel and flips the sign for the next switch, so
	            // repeated switches to the relationship view alternate, for example 150, 151, 150,
	            // and never drift further.
	            resultSplitPane.setDividerLocation(resultSplitPane.getDividerLocation()
	                        + dividerMovement);
	            dividerMovement = dividerMovement * -1;
			}

		} else if (o instanceof FilterModel) {

			// The cast relies on getActiveFiltersPanel having given the panel a GridLayout.
			GridLayout gridLayout = ((GridLayout) getActiveFiltersPanel()
                    .getLayout());
			
			// One row per filter, at least one: three filters give three rows, none gives one, so
			// the layout, whose column count is zero, never ends up with zero rows and zero
			// columns, which GridLayout rejects.
			gridLayout.setRows(getFilterModel().getFilters().size() > 0 ? getFilterModel().getFilters().size() : 1);
			
			// Pending additions are applied before pending deletions; both sets are read from the
			// model and only afterwards marked as handled.
			Set filtersToAdd = getFilterModel().getFiltersToAdd();

			for (Iterator iter = filtersToAdd.iterator(); iter.hasNext();) {
				JFilter filter = (JFilter) iter.next();
				getActiveFiltersPanel().add(filter);
			}

			Set filtersToDelete = getFilterModel().getFiltersToDelete();
			for (Iterator iter = filtersToDelete.iterator(); iter.hasNext();) {
				JFilter filter = (JFilter) iter.next();
				getActiveFiltersPanel().remove(filter);
			}

			// Runs after both loops, so the model is told the additions and deletions were applied
			// only once the panel really holds them.
			getFilterModel().markFiltersAsAdded();
			getFilterModel().markFiltersAsDeleted();

			
			// The clear link needs more than one row, so it shows for two or more filters; one
			// filter and no filter both give one row and remove it. The length check stops the
			// link from being added twice.
			if( gridLayout.getRows() > 1 && getActiveFiltersClearPanel().getComponents().length < 1) {
			    getActiveFiltersClearPanel().add(getClearFiltersURL());
			} else if ( gridLayout.getRows() <= 1 ) {
	            getActiveFiltersClearPanel().removeAll();
			}
			
			// Four parents up from the clear panel is the vertical split pane (clear panel, active
			// filters border panel, text panel, search panel, split pane), so the whole search
			// column is laid out again; this count depends on that nesting.
			getActiveFiltersClearPanel().getParent().getParent().getParent().getParent().validate();
		}else if( o instanceof FacetModel) {
		    FacetModel model = (FacetModel)o;
		    
		    // Model types map to facets as 0 types, 1 communities, 2 ratings, 3 states, 4 tags and
		    // 5 categories; the same numbers go to titlePanelClicked and FacetModel.getFacetModel
		    // elsewhere in this class.
		    switch(model.getModelType()) {
		    case 0:
		        updateFilterPanel(getFilterTypeCardPanel(), 
		                          getFilterTypeGridPanel(), 
		                          FILTER_TYPE_LIST_PANEL_NAME, 
		                          getFilterTypeCloudScrollPane().getName(), 
		                          getTypesModel(),
		                          getTypesTitlePanel(),
		                          getJSplitPane1(),
		                          getFilterTypeCardPanel());
		        
		        // The title shows the facet label followed by the total count in brackets, so a
		        // total of 12 appends " [12]"; communities and states do the same, ratings and
		        // categories keep their plain label.
		        typesTitleLabel.setText(VisualBrowseApplet.messages.getString("types_button") + " [" + getTypesModel().getTotalFacetCount() + "]");
                break;
		    case 1:
		        updateFilterPanel(getFilterCommunitiesCardPanel(), 
		                          getFilterCommunitiesGridPanel(), 
		                          FILTER_COMMUNITIES_LIST_PANEL_NAME, 
		                          getFilterCommunitiesCloudScrollPane().getName(), 
		                          getCommunitiesModel(),
		                          getCommunitiesTitlePanel(),
		                          getJSplitPane4(),
		                          getFilterCommunitiesCardPanel());
		        communitiesTitleLabel.setText(VisualBrowseApplet.messages.getString("communities_button") + " [" + getCommunitiesModel().getTotalFacetCount() + "]");
                break;
		    case 2:
		        // Ratings have no card panel and no list or cloud names, so updateFilterPanel
		        // skips the card switch and the vertical nudge; the ratings scroll pane is the
		        // part hidden or shown.
		        updateFilterPanel(null, 
		                          getFilterRatingsGridPanel(), 
		                          null, 
		                          null, 
		                          getRatingsModel(),
		                          getRatingsTitlePanel(),
		                          getJSplitPane5(),
		                          getFilterRatingsScrollPane());
                break;
		    case 3:
		        updateFilterPanel(getFilterStatesCardPanel(), 
		                          getFilterStatesGridPanel(), 
		                          FILTER_STATES_LIST_PANEL_NAME, 
		                          getFilterStatesCloudScrollPane().getName(), 
		                          getStatesModel(),
		                          getStatesTitlePanel(),
		                          getJSplitPane3(),
		                          getFilterStatesCardPanel());
		        statesTitleLabel.setText(VisualBrowseApplet.messages.getString("states_button") + " [" + getStatesModel().getTotalFacetCount() + "]");
                break;
		    case 4:
		        // Tags pass no split pane, so hiding the tags facet hides its card panel but
		        // leaves jSplitPane5, which holds ratings over tags, to the ratings model.
		        updateFilterPanel(getFilterTagCardPanel(), 
		                          getFilterTagGridPanel(), 
		                          FILTER_TAG_LIST_PANEL_NAME, 
		                          getFilterTagCloudScrollPane().getName(), 
		                          getTagsModel(),
		                          getTagsTitlePanel(),
		                          null,
		                          getFilterTagCardPanel());
		        // Totals of 200 or more get a trailing plus: 150 shows as " [150]", 200 as "
		        // [200+]".
		        if( getTagsModel().getTotalFacetCount() < 200 ) {
		            tagsTitleLabel.setText(VisualBrowseApplet.messages.getString("tag_button") + " [" + getTagsModel().getTotalFacetCount() + "]");
		        } else {
		            tagsTitleLabel.setText(VisualBrowseApplet.messages.getString("tag_button") + " [" + getTagsModel().getTotalFacetCount() + "+]");
		        }
                break;
		    case 5:
		        // Categories pass no grid or card panel, since their content is the category tree
		        // rather than a grid of links; their title gets no count.
		        updateFilterPanel(null, 
		                          null, 
		                          null, 
		                          null, 
		                          getCategoriesModel(),
		                          getCategoriesTitlePanel(),
		                          getJSplitPane2(),
		                          getFilterCategoryPanel());
		        break;
		    }
		    
		} else if (o instanceof TableViewStatus) {
			// Rebuilds the heading from scratch on every notification; it uses the field directly,
			// so getResultInfoPanel must already have built it, which initialize() does through
			// getVerticalSplitPane().
			resultInfoPanel.removeAll();
			resultInfoPanel.add(tableStatus.getTitle());
			JLabel[] status = tableStatus.getStatus();
			Font titleFont = FontRegistry.getTableTitleFont();
			for (int i = 0; i < status.length; i++) {
				status[i].setFont(titleFont);
				resultInfoPanel.add(status[i]);
			}
			// Validating the parent, the top result panel, lays out the new labels; the repaint
			// clears pixels left by labels that were removed.
			resultInfoPanel.getParent().validate();
			resultInfoPanel.repaint();
		} else if (o instanceof SearchStatus) {
	        // The status line lives inside the result split pane's divider, not above the result
	        // table, so this branch works on that divider.
	        BasicSplitPaneDivider divider = ((BasicSplitPaneUI) resultSplitPane.getUI())
	                .getDivider();
		    
	        // Removes the label from the previous notification, or the placeholder made in
	        // getResultSplitPane, so the status panel holds one status label at a time.
	        if( previousSearchStatus != null ) {
	            getStatusResultDividerPanel().remove(previousSearchStatus);
	        }
	        
	        // The new label takes only the text of the model's status label; previousSearchStatus
	        // also supplies the height that forceToolbarRedraw and setEnableAddFavorite use to
	        // size the divider.
	        previousSearchStatus = new JStatusLabel(((SearchStatus) o).getStatus().getText()); 
	        
	        // Sets the divider's border and layout to the same values getResultSplitPane gave it.
	        divider.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
	                    ColorRegistry.SPLIT_PANE_DARK_SHADOW));
	        divider.setLayout(new BorderLayout(0, 0));
	            
	        getStatusResultDividerPanel().add(previousSearchStatus);
	    
	        // Three parents up from the status panel is the vertical split pane (status panel,
	        // divider, result split pane, vertical split pane); the second validate goes from the
	        // result split pane two levels up to this panel.
	        getStatusResultDividerPanel().getParent().getParent().getParent().validate();
	        getStatusResultDividerPanel().repaint(); 

	        resultSplitPane.getParent().getParent().validate();
            resultSplitPane.repaint();            
		} 
	}
	
	/**
	 * Refreshes one facet section from its model. When the model has facets, the grid is refilled
	 * with one JURL each and, if a card panel is given, the list or cloud card is chosen and the
	 * outer divider nudged. Then the primary panel is hidden or shown from model.isVisable(); when
	 * hidden, its split pane is disabled and the divider is pulled up to the title's height. Last,
	 * the chevron for the model type gets its icon and tooltip. A null card panel, split pane,
	 * title panel or primary panel skips that step, and a null model skips everything.
	 */
	private void updateFilterPanel(JPanel cardPanel,
	                               JPanel girdPanel,                               
	                               String filterListPanelName, 
	                               String filterCloudPanelName,
	                               FacetModel model,
	                               JPanel titlePanel,
	                               JSplitPane splitPane,
	                               JComponent primaryPanel) {
	    if( model != null ) {
	        if (model.getFacets() != null) {
	            
	            GridLayout gridLayout = ((GridLayout) girdPanel.getLayout());

	            // Old links are removed first, so the grid holds only the facets of this
	            // notification.
	            girdPanel.removeAll();
	            
	            // Rows follow the facet count with a minimum of one, so five facets give five rows
	            // and an empty list still leaves one row, keeping GridLayout valid with its zero
	            // column count.
	            gridLayout.setRows(model.getFacets().size() > 0 ? model.getFacets()
	                    .size() : 1);
	            
	            // Each element of the facet list is expected to be a JURL; any other type fails
	            // the cast in the loop.
	            List filtersToAdd = model.getFacets();

	            if( filtersToAdd.size() > 0 ) {
	                for (Iterator iter = filtersToAdd.iterator(); iter.hasNext();) {
	                    JURL filter = (JURL) iter.next();
	                    girdPanel.add(filter);
	                }
	            }
	            
	            // Validates two levels above the grid, the panels that wrap it together with the
	            // chevron, so the new rows are laid out.
	            girdPanel.getParent().getParent().validate();
	            
	            if( cardPanel != null ) {
	                CardLayout cl = (CardLayout) cardPanel.getLayout();

	                // When the model's selected view equals its cloud URL, the card named
	                // filterListPanelName is shown, otherwise the card named filterCloudPanelName;
	                // both names must match the names used when the card panel was filled.
	                if (model.getFilterPanelSelectedView()
	                        .equals(model.getCloudURL())) {
	                    cl.show(cardPanel, filterListPanelName);
	                } else {
	                    cl.show(cardPanel, filterCloudPanelName);
	                }

	                // Moves the outer divider by one pixel and flips verticalDividerMovement, so
	                // successive updates go 250, 251, 250 and never drift; through the overridden
	                // setDividerLocation the move also runs forceToolbarRedraw.
	                getVerticalSplitPane()
	                        .setDividerLocation(getVerticalSplitPane()
	                                .getDividerLocation()
	                                + verticalDividerMovement);
	                verticalDividerMovement *= -1;
	            }
	        }
	        
	        if( primaryPanel != null ) {
	            // A hidden facet keeps only its title: the panel is hidden, the tooltip switches
	            // to the click_view text, and the split pane is disabled with its divider set to
	            // the title panel's current height.
	            if (!model.isVisable()) {
	                
	                primaryPanel.setVisible(false);

	                if (titlePanel != null) {
	                    titlePanel.setToolTipText(VisualBrowseApplet.messages.getString("click_view"));
	                }
	                
	                // A disabled split pane ignores divider drags, and
	                // addManualDividerCursorController then shows no resize cursor over it.
	                if (splitPane != null) {
	                    splitPane.setEnabled(false);
	                    
	                    if( titlePanel != null ) {
	                        splitPane.setDividerLocation(titlePanel.getHeight());
	                    }
	                }
	                
	            } else {
	                if (titlePanel != null) {
                    titlePanel.setToolTipText(VisualBrowseApplet.messages.getString("click_hide"));
	                }

	                primaryPanel.setVisible(true);

	                if (splitPane != null) {
	                    // Only a split pane that was disabled, meaning the facet was collapsed,
	                    // has its divider reset; -1 tells JSplitPane to place the divider from the
	                    // top component's preferred size, so reopening moves the divider away from
	                    // the title height.
	                    if( !splitPane.isEnabled() ) {
	                        splitPane.setDividerLocation(-1);
	                    }
	                    
	                    splitPane.setEnabled(true);
	                }
	            }
	        }

	        // Ratings (2) and categories (5) have no chevron. Each chevron is created together
	        // with its list panel, so it may still be null, in which case it is skipped.
	        switch(model.getModelType()) {
	        case 0:
	            if( typeChevron != null ) {
	                typeChevron.setIcon(model.getChevronIcon());
	                typeChevron.setToolTipText(model.getChevronTooltipText());
	            }
	            break;
	        case 1:
	            if( communitiesChevronLabel != null ) {
                    communitiesChevronLabel.setIcon(model.getChevronIcon());
                    communitiesChevronLabel.setToolTipText(model.getChevronTooltipText());
	            }
	            break;
	        case 3:
	            if( statesChevronLabel != null ) {
	                statesChevronLabel.setIcon(model.getChevronIcon());
	                statesChevronLabel.setToolTipText(model.getChevronTooltipText());
	            }
	            break;
	        case 4:
	            if( tagsChevronLabel != null ) {
	                tagsChevronLabel.setIcon(model.getChevronIcon());
	                tagsChevronLabel.setToolTipText(model.getChevronTooltipText());
	            }
	            
	            break;
	        }
	    }
	}

	/**
	 * Returns the canvas controller for this canvas.
	 * 
	 * @return the canvas controller
	 */
	/**
	 * After a login: the search runs again, now with the user's rights.
	 */
	public void initialiseSearchPanel() {
		getController().search();
	}

	/**
	 * Shows the signed-in user in the search status.
	 */
	public void updateUserStatus() {
		getSearchStatus().setStatus(getController().getUserId());
	}

	/**
	 * After a logout: the status is cleared and the search runs again without the user.
	 */
	public void restart() {
		getSearchStatus().clearStatus();
		getController().search();
	}

	/**
	 * Creates the CanvasController on first use, passing this panel and either the servlet
	 * accessor or the server URL; at design time the field stays null and null is returned.
	 */
	public CanvasController getController() {
		if (controller == null) {
			if (Beans.isDesignTime()) { // Intentional self assignment
				controller = controller;
			} else {
				controller = (searchServletAccessor != null) ? new CanvasController(
						this, searchServletAccessor)
						: new CanvasController(this, serverURL);
			}
		}
		return controller;
	}

	/**
	 * Get the search canvas.
	 * 
	 * @return the search canvas
	 */
	public PanZoomCanvas getSearchCanvas() {
		// The canvas pairs a StatusCanvas with an ExplorerCanvasModel; the controller is attached
		// only outside design time, and asking for it here may create it.
		if (searchCanvas == null) {
			searchCanvas = new PanZoomCanvas(new StatusCanvas(),
					new ExplorerCanvasModel());

			searchCanvas.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			
			if (!Beans.isDesignTime()) {
				searchCanvas.setController(getController());
			}
		}
		return searchCanvas;
	}

	/**
	 * Get the favorites canvas.
	 * 
	 * @return the favorites canvas
	 */
	public FavoritesCanvas getFavoritesCanvas() {
		// In this class the open-favorite toolbar action requests it, after viewFavorites() has
		// run, and installs it as the explorer view.
		if (favoritesCanvas == null) {
			favoritesCanvas = new FavoritesCanvas(getController());
		}
		return favoritesCanvas;
	}

	/**
	 * This method initializes this.
	 */
	private void initialize() {

		// Each model registers this panel as an observer, so its notifications arrive in update().
		searchModel = new SearchModel();
		searchModel.addObserver(this);

		filterModel = new FilterModel();
		filterModel.addObserver(this);

		tableStatus = new TableViewStatus();
		tableStatus.addObserver(this);
		
		searchStatus = new SearchStatus();
		searchStatus.addObserver(this);

		typesModel = FacetModel.TYPES_FACET_MODEL;
		// The facet models are shared static instances; deleteObservers drops anything registered
		// before, such as an earlier NavigationPanel, so right after these lines this panel is
		// each facet model's only observer.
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
        
		// Starting size of 300 by 885 pixels; a container that lays this panel out replaces it
		// through setBounds.
		this.setSize(300, 885);
		this.setLayout(new BorderLayout());
		this.setBackground(Color.white);
		this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// Building the vertical split pane runs every lazy getter in the tree, so from here on the
		// panels and tables that update() and the toolbar touch exist.
		this.add(getVerticalSplitPane(), BorderLayout.CENTER);
		
		// getSearchCanvas() returns the canvas already made for the explorer scroll pane, so the
		// controller and the explorer view share one canvas model.
		getController().setCanvasModel(getSearchCanvas().getModel(), false);

		// run search in thread
		new Thread() {
			// The first model update runs on its own thread, so the constructor returns without
			// waiting for the cached empty search to be applied.
			public void run() {
				getController().updateAllModels(
						getController().getCachedEmptySearch());
			}
		}.start();

		// Opens the canvas favorite named by the applet parameter.
		getController().openFavorite(VisualBrowseApplet.getFavoriteParam(), false);

		// An asset is added to the canvas only when GUID, version and pending parameters are all
		// present; Boolean.valueOf gives true only for "true" in any letter case, so every other
		// pending value counts as false.
		if ((VisualBrowseApplet.getGuidParam() != null) && (VisualBrowseApplet.getVersionParam() != null) && (VisualBrowseApplet.getPendingParam() != null)) {
			getController().addAssetToCanvas(
					VisualBrowseApplet.getGuidParam(), VisualBrowseApplet.getVersionParam(), Boolean.valueOf(VisualBrowseApplet.getPendingParam()), 1, true);
		}
		
		// Reads this.controller directly, which the getController() calls above have already set
		// outside design time.
		setEnabledToolbar(true);
	}

	/**
	 * This method initializes this.
	 * 
	 * @return the result split pane
	 */
	public JSplitPane getResultSplitPane() {
		// Right-hand split: results on top, explorer canvas below, with the divider starting 150
		// pixels down.
		if (resultSplitPane == null) {
			resultSplitPane = new JSplitPane();
			resultSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			resultSplitPane
					.setDividerLocation(HORIZONTAL_SPLIT_DIVIDER_PANE_LOCATION);
			resultSplitPane.setContinuousLayout(true);
			resultSplitPane.setTopComponent(getTopResultPanel());
			resultSplitPane.setBottomComponent(getExplorerScrollPane());
			resultSplitPane.setBackground(Color.white);

			if (!Beans.isDesignTime()) {

				// Outside design time the divider becomes a container for the status panel and the
				// toolbar, with a one-pixel bottom rule.
				resultSplitPane.setBorder(BorderFactory.createEmptyBorder(0, 0,
						0, 0));
				BasicSplitPaneDivider divider = ((BasicSplitPaneUI) resultSplitPane
						.getUI()).getDivider();
				divider.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
						ColorRegistry.SPLIT_PANE_DARK_SHADOW));
				divider.setLayout(new BorderLayout(0, 0));

				// A one-space placeholder gives the status label a real text height before any
				// search status arrives, since that height sizes the divider.
				previousSearchStatus = new JStatusLabel(" ");
				
                getStatusResultDividerPanel().add(previousSearchStatus);

				// Status panel north, toolbar centre; the height set just below is three
				// status-label heights plus TOOLBAR_DIVIDER_PADDING, so a 16-pixel label gives 16
				// × 3 + 14 = 62 pixels.
				divider.add(getStatusResultDividerPanel(), BorderLayout.NORTH);

				divider.add(getToolbarResultDividerPanel(), BorderLayout.CENTER);

				// Set the height of the divider to fit the status and the
				// toolbar items
				divider.setDividerSize((previousSearchStatus.getPreferredSize().height*3)
                        + TOOLBAR_DIVIDER_PADDING);
			}
		}
		return resultSplitPane;
	}

	/**
	 * This method initializes this.
	 * 
	 * @return the scroll pane which holds the navigator canvas
	 */
	public JScrollPane getExplorerScrollPane() {
		// The explorer canvas is the view of this scroll pane; outside design time both scroll
		// bars are turned off.
		if (explorerScrollPane == null) {
			explorerScrollPane = new JScrollPane();
			explorerScrollPane.setViewportBorder(BorderFactory
					.createEmptyBorder(0, 0, 0, 0));
			explorerScrollPane.setBackground(new Color(238, 238, 238));
			explorerScrollPane.setBorder(BorderFactory
					.createEmptyBorder(0, 0, 0, 0));
			explorerScrollPane.setViewportView(getSearchCanvas());

			if (!Beans.isDesignTime()) {
				explorerScrollPane
                        .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				explorerScrollPane
                        .setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
			}

			// The canvas keeps this viewport, and the zoom buttons pass the same viewport to the
			// canvas model.
			getSearchCanvas().setViewport(explorerScrollPane.getViewport());
			
			// BLIT_SCROLL_MODE makes the viewport copy already painted pixels when the view moves
			// instead of repainting the whole view.
			getSearchCanvas().getViewport().setScrollMode(JViewport.BLIT_SCROLL_MODE);
			explorerScrollPane.getViewport().setViewPosition(new Point(40000, 40000));
		}
		return explorerScrollPane;
	}

	/**
	 * Get the text field which holds the search text.
	 * 
	 * @return the search text field
	 */
	public JBackgroundImageTextField getSearchTextField() {
		// Search field with the READY background image; its text drives the controller's search on
		// key release.
		if (searchTextField == null) {
			searchTextField = new JBackgroundImageTextField(
					ImageRegistry.READY, "search_field_start");
			searchTextField.setHorizontalAlignment(JTextField.LEADING);
			searchTextField.setColumns(20);
			searchTextField.addKeyListener(new KeyAdapter() {
               
			    // search again only when the text has changed
				public void keyReleased(KeyEvent e) {
					// previousSearch starts null, so the first key release always searches; later
					// releases search only if the text changed, so keys such as arrows or Shift do
					// not. Typing "ab" searches twice, for "a" and then for "ab".
					if (!Beans.isDesignTime()) {
						if (!searchTextField.getText().equals(previousSearch)) {
							getController().search();
							previousSearch = searchTextField.getText();
						}
					}
				}
			});

			// Each caret move lets the field run its own caretUpdateAction; the URL field is wired
			// the same way.
			searchTextField.addCaretListener(new CaretListener() {
				public void caretUpdate(CaretEvent e) {
					searchTextField.caretUpdateAction();
				}
			});
		}
		return searchTextField;
	}

	/**
	 * Get the search model.
	 * 
	 * @return the search model
	 */
	public SearchModel getSearchModel() {
		return searchModel;
	}

	/**
	 * Get the filter model.
	 * 
	 * @return the filter model
	 */
	public FilterModel getFilterModel() {
		return filterModel;
	}

	/**
	 * Sets the search model.
	 * 
	 * @param searchModel
	 *            the search model
	 */
	public void setSearchModel(SearchModel searchModel) {
		this.searchModel = searchModel;
	}

	/**
	 * Sets the filter model.
	 * 
	 * @param filterModel
	 *            the filter model
	 */
	public void setFilterModel(FilterModel filterModel) {
		this.filterModel = filterModel;
	}

	/**
	 * Get the types model.
	 * 
	 * @return the types model
	 */
	public FacetModel getTypesModel() {
		return typesModel;
	}

	/**
	 * Gets the communities model.
	 * 
	 * @return the communities model
	 */
	public FacetModel getCommunitiesModel() {
		return communitiesModel;
	}

	/**
	 * Gets the ratings models.
	 * 
	 * @return the ratings model
	 */
	public FacetModel getRatingsModel() {
		return ratingsModel;
	}

	/**
	 * Gets the states model.
	 * 
	 * @return the states model
	 */
	public FacetModel getStatesModel() {
		return statesModel;
	}

	/**
	 * Gets the tags model.
	 * 
	 * @return the tags model
	 */
	public FacetModel getTagsModel() {
		return tagsModel;
	}

    /**
     * Gets the categories model.
     * 
     * @return the categories model
     */
    public FacetModel getCategoriesModel() {
        return categoriesModel;
    }

    
	/**
     * @return the categoriesSplitdivider
     */
    public JSplitDivider getCategoriesSplitdivider() {
        // These strips sit inside the split panes' dividers and are recoloured by the hover
        // handlers of the title panel right below each one.
        return categoriesSplitdivider;
    }

    
    /**
     * @return the stateSplitdivider
     */
    public JSplitDivider getStateSplitdivider() {
        return stateSplitdivider;
    }

    
    /**
     * @return the communitySplitdivider
     */
    public JSplitDivider getCommunitySplitdivider() {
        return communitySplitdivider;
    }

    
    /**
     * @return the ratingSplitdivider
     */
    public JSplitDivider getRatingSplitdivider() {
        return ratingSplitdivider;
    }

    
    /**
     * @return the tagsSplitdivider
     */
    public JSplitDivider getTagsSplitdivider() {
        return tagsSplitdivider;
    }

    /**
	 * Get the table status model.
	 * 
	 * @return the table status model
	 */
	public TableViewStatus getTableStatus() {
		return tableStatus;
	}

    /**
     * Get the search status model.
     * 
     * @return the search status model
     */
    public SearchStatus getSearchStatus() {
        return searchStatus;
    }

	/**
	 * This method initializes this.
	 * 
	 * @return the searchPanel
	 */
	private JPanel getSearchPanel() {
		// Left side of the vertical split: the search box strip on top, and the active filters
		// with the facet chain in the centre.
		if (searchPanel == null) {

			searchPanel = new JPanel();
			searchPanel.setLayout(new BorderLayout());
			searchPanel.setBackground(Color.white);
			searchPanel.setPreferredSize(new Dimension(150, 100));
			searchPanel.setBorder(BorderFactory
					.createEmptyBorder(0, 0, 0, 0));

			// The text panel carries the facet split chain, so this is where the whole left facet
			// column gets built.
			searchPanel.add(getTextPanel(), BorderLayout.CENTER);
			searchPanel.add(getSearchTextPanel(), BorderLayout.NORTH);
		}
		return searchPanel;
	}

	/**
	 * This method initializes this.
	 * 
	 * @return the canvas
	 */
	private JScrollPane getResultScrollPane() {
		// Card for the plain result table, indented by a 5-pixel left border.
		if (resultScrollPane == null) {
			resultScrollPane = new JScrollPane();
			resultScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 0,
					0));
			resultScrollPane.setViewportBorder(BorderFactory
					.createEmptyBorder(0, 0, 0, 0));
			resultScrollPane.setBackground(Color.white);
			// The name is the key update() passes to CardLayout.show for this card, and
			// getResultCardPanel adds the pane under the same name.
			resultScrollPane.setName("resultScrollPane");
			resultScrollPane.setViewportView(getResultTable());
			if (!Beans.isDesignTime()) {
				resultScrollPane.getViewport().setBackground(Color.WHITE);
			}
		}
		return resultScrollPane;
	}

	/**
	 * This method initializes this.
	 * 
	 * @return the resultTable
	 */
	private JTable getResultTable() {
		if (resultTable == null) {
			// At design time the table gets no model and the column setup below is skipped, since
			// that setup expects six columns.
			if (Beans.isDesignTime()) {
				resultTable = new JTable();
			} else {
				resultTable = new JTable(searchModel.getTableModel());
			}

			// Vertical cell spacing of 5 and horizontal grid lines only; the same look is used for
			// the relationship table.
			resultTable.setIntercellSpacing(new Dimension(0, 5));
			resultTable.setRowSelectionAllowed(false);
			resultTable.setShowHorizontalLines(true);
			resultTable.setGridColor(new Color(232, 232, 232));
			resultTable.setShowVerticalLines(false);

			if (!Beans.isDesignTime()) {
				resultTable.setCursor(Cursor
						.getPredefinedCursor(Cursor.HAND_CURSOR));
				// Moving the pointer reports the asset in the row under it to the controller as
				// the hovered result.
				resultTable.addMouseMotionListener(new MouseMotionAdapter() {
					public void mouseMoved(MouseEvent e) {
						IAssetTableModel model = (IAssetTableModel) resultTable
								.getModel();
						getController().resultTableHover(
								model.getAsset(resultTable.rowAtPoint(e
										.getPoint())));
					}
				});
				resultTable.addMouseListener(new MouseAdapter() {

					// Leaving the table clears the hovered element that the controller keeps.
					public void mouseExited(MouseEvent e) {
						getController().clearResultTableHoverElement();
					}

					public void mouseEntered(MouseEvent e) {
					}

					// A release toggles whether the row's asset is on the canvas by writing the
					// negated state to column 0; row 2 off the canvas gets setValueAt(TRUE, 2, 0).
					// Rows outside the result data are ignored.
					public void mouseReleased(MouseEvent e) {
						int row = resultTable.rowAtPoint(e.getPoint());
						if ((row >= 0)
								&& (row < searchModel.getResultTableData().length)) {
							IAssetTableModel model = searchModel
									.getTableModel();
							Boolean value = new Boolean(!model
									.isAssetOnCanvas(row));
							searchModel.getTableModel().setValueAt(value, row,
                                    0);
						}

					}
				});
				resultTable.setSelectionBackground(new Color(216, 231, 235));
				resultTable
						.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				resultTable.setSelectionForeground(Color.BLACK);
				resultTable.setRowHeight(20);
				// With column auto-creation off, the renderers and widths set below survive
				// structure changes in the model instead of being replaced by default columns.
				resultTable.setAutoCreateColumnsFromModel(false);

				// The model must offer at least six columns; columns 0 to 5 get preferred widths
				// 200, 50, 150, 200, 150 and 50 and the search model's renderer for header and
				// cells.
				TableColumn col = resultTable.getColumnModel().getColumn(0);
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setCellRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(200);

				col = resultTable.getColumnModel().getColumn(1);
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setCellRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(50);

				col = resultTable.getColumnModel().getColumn(2);
				// Column 2 is the one column whose cells use TypeColumnTableCellRenderer instead
				// of the search model's renderer.
				col.setCellRenderer(new TypeColumnTableCellRenderer());
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(150);

				col = resultTable.getColumnModel().getColumn(3);
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setCellRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(200);

				col = resultTable.getColumnModel().getColumn(4);
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setCellRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(150);

				col = resultTable.getColumnModel().getColumn(5);
				col.setHeaderRenderer(searchModel.getCellRenderer());
				col.setPreferredWidth(50);
				col.setCellRenderer(searchModel.getCellRenderer());

				resultTable.setFont(FontRegistry.getResultTableFont());
				resultTable.getTableHeader().setFont(
						FontRegistry.getResultTableHeaderFont());
				resultTable.getTableHeader().setOpaque(false);
				resultTable.getTableHeader().setCursor(
						Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				// Column reordering is off, so view positions stay equal to model positions and
				// the fixed setup above stays on its columns.
				resultTable.getTableHeader().setReorderingAllowed(false);

				// A header click sorts by that column: the x position gives the column index, its
				// header text goes to searchModel.sort, and the header is repainted.
				resultTable.getTableHeader().addMouseListener(
						new MouseAdapter() {
							public void mouseClicked(MouseEvent e) {
								super.mouseClicked(e);
								JTable table = ((JTableHeader) e.getSource())
										.getTable();
								TableColumnModel colModel = table
										.getColumnModel();

								// The index of the column whose header was
								// clicked
								int colIndex = colModel.getColumnIndexAtX(e
										.getX());
								TableColumn col = colModel.getColumn(colIndex);

								searchModel.sort(col.getHeaderValue()
										.toString());

								resultTable.getTableHeader().repaint();
							}
						});
			}
		}
		return resultTable;
	}

	private JPanel getFilterCategoryPanel() {
		// The tree is built off the calling thread: the busy panel takes BorderLayout's default
		// centre slot, then the thread puts the tree's scroll pane in the centre, removes the busy
		// panel and validates.
		if (filterCategoryPanel == null) {
			filterCategoryPanel = new JPanel();
			filterCategoryPanel.setLayout(new BorderLayout());
			filterCategoryPanel.setName(FILTER_CATEGORY_PANEL_NAME);
			filterCategoryPanel.setMinimumSize(new Dimension(50, 70));
			filterCategoryPanel.setBorder(BorderFactory.createEmptyBorder(0, 16, 0, 0));
            filterCategoryPanel.setBackground(new Color(251, 251, 236));
			filterCategoryPanel.add(getFilterLoadingPanel());

			new Thread() {
				public void run() {
					filterCategoryPanel.add(getCategoryScrollPane(),
							BorderLayout.CENTER);
					filterCategoryPanel.remove(getFilterLoadingPanel());
					filterCategoryPanel.validate();
				}
			}.start();
		}
		return filterCategoryPanel;
	}

	private JScrollPane getCategoryScrollPane() {
		// The view is the category tree, so the first call here also builds the tree and asks the
		// controller for its CategoryTreeModel.
		if (categoryScrollPane == null) {
			categoryScrollPane = new JScrollPane();
			categoryScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0,
					0, 0));
            categoryScrollPane.setBackground(new Color(251, 251, 236));
			categoryScrollPane
					.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			categoryScrollPane.setViewportView(getCategoryTree());
		}
		return categoryScrollPane;
	}

	/**
	 * Holds a single label showing the BUSY image on the facet background colour.
	 */
	private JPanel getFilterLoadingPanel() {
		if (filterLoadingPanel == null) {
			filterLoadingPanel = new JPanel();
			filterLoadingPanel.setBorder(BorderFactory.createEmptyBorder(0, 0,
					0, 0));
			filterLoadingPanel.setBackground(new Color(251, 251, 236));

			JLabel temp = new JLabel(ImageRegistry.BUSY);
			filterLoadingPanel.add(temp);
		}
		return filterLoadingPanel;
	}

	/**
	 * Wraps the controller's CategoryTreeModel in a JTree with a custom UI and a hidden root, one
	 * selection at a time, and root handles so top-level categories can still be expanded.
	 */
	public JTree getCategoryTree() {
		if (categoryTree == null) {
			final CategoryTreeModel treeModel = getController()
					.getCategoryTreeModel();

			categoryTree = new JTree(treeModel.getTreeModel());

			categoryTree.setUI(new CategoryTreeUI());

			categoryTree.setRootVisible(false);

			categoryTree.setShowsRootHandles(true);

			categoryTree.getSelectionModel().setSelectionMode(
					TreeSelectionModel.SINGLE_TREE_SELECTION);

			// The same CategoryTreeModel serves as the tree's selection listener and will-expand
			// listener.
			categoryTree.addTreeSelectionListener(treeModel);
			categoryTree.addTreeWillExpandListener(treeModel);

			categoryTree.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					// Only a release over a row counts: getRowForLocation gives -1 over empty
					// space, and the path at the point goes to valueSelected.
					if (categoryTree.getRowForLocation(e.getX(), e.getY()) != -1) {
						treeModel.valueSelected(categoryTree.getPathForLocation(e.getX(), e.getY()));
					}
				}

				public void mouseExited(MouseEvent e) {
					// The cursor is set on the whole NavigationPanel, so leaving the tree must put
					// the default cursor back.
					NavigationPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});

			categoryTree.addMouseMotionListener(new MouseMotionAdapter() {
				public void mouseMoved(MouseEvent e) {
				    // make the cursor a hand if a node is at this location
					if (categoryTree.getRowForLocation(e.getX(), e.getY()) != -1) {
						NavigationPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					} else {
						NavigationPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				}
			});

			if (!Beans.isDesignTime()) {
				// The renderer gets the filter model so it can draw categories with the active
				// filters in view.
				categoryTree.setCellRenderer(new CategoryTreeCellRenderer(getFilterModel()));
				categoryTree.setOpaque(true);
				categoryTree.setBackground(new Color(251, 251, 236));
			}

			// Registers the controller to be notified by the tree model.
			treeModel.addObserver(getController());
		}
		return categoryTree;
	}

    /**
     * Grid for the active filters, starting at one row; update() resizes it as filters come and
     * go.
     */
    public JPanel getActiveFiltersPanel() {
		if (activeFiltersPanel == null) {
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(1);
			
			activeFiltersPanel = new JPanel();
			activeFiltersPanel.setBorder(BorderFactory.createEmptyBorder(5, 4, 5, 0));
			activeFiltersPanel.setBackground(new Color(251, 251, 236));
			activeFiltersPanel.setLayout(gridLayout);
		}
		return activeFiltersPanel;
	}

	/**
	 * Search box strip: the text field fills the centre with 4 pixels of padding on each side.
	 */
	private JPanel getSearchTextPanel() {
		if (searchTextPanel == null) {
			BorderLayout borderLayout = new BorderLayout();
			borderLayout.setHgap(10);

			searchTextPanel = new JPanel();
			searchTextPanel.setLayout(borderLayout);
			searchTextPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4,
					4));
			searchTextPanel.setBackground(new Color(240, 240, 224));
			searchTextPanel.add(getSearchTextField(), BorderLayout.CENTER);
		}
		return searchTextPanel;
	}

	/**
	 * The anonymous subclass hooks setDividerLocation so that every move, by the user or by code
	 * such as updateFilterPanel's nudge, rebuilds the toolbar divider through forceToolbarRedraw.
	 */
	public JSplitPane getVerticalSplitPane() {
		if (verticalSplitPane == null) {
			verticalSplitPane = new JSplitPane() {

				private static final long serialVersionUID = 1L;

				/*
				 * (non-Javadoc)
				 * 
				 * @see javax.swing.JSplitPane#setDividerLocation(int)
				 */
				@Override
				public void setDividerLocation(int location) {
					super.setDividerLocation(location);
					forceToolbarRedraw();
				}
			};
			// When this first location is set, the result split pane is not yet the right
			// component, so forceToolbarRedraw finds no parent and returns; it does build the
			// result split pane through getResultSplitPane.
			verticalSplitPane.setDividerLocation(VERTICAL_SPLIT_PANE_DIVIDER_LOCATION);
			verticalSplitPane.setContinuousLayout(true);
			verticalSplitPane.setLeftComponent(getSearchPanel());
			verticalSplitPane.setRightComponent(getResultSplitPane());
			verticalSplitPane.setBackground(Color.white);
			if (!Beans.isDesignTime()) {
				verticalSplitPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			}
		}
		return verticalSplitPane;
	}

	/**
	 * Centre of the search column: the facet split chain fills it, with the active filters above.
	 */
	private JPanel getTextPanel() {
		if (textPanel == null) {
			textPanel = new JPanel();
			textPanel.setLayout(new BorderLayout());
			textPanel.add(getJSplitPane1(), BorderLayout.CENTER);
			textPanel.add(getActiveFiltersBorderPanel(),
					BorderLayout.NORTH);
		}
		return textPanel;
	}

	/**
	 * List card for the types facet; minimum height 80 and no horizontal scroll bar.
	 */
	private JScrollPane getFilterTypeScrollPane() {
		if (filterTypeScrollPane == null) {
			filterTypeScrollPane = new JScrollPane();
			filterTypeScrollPane.setBackground(new Color(251, 251, 236));
			filterTypeScrollPane.setMinimumSize(new Dimension(50, 80));
			filterTypeScrollPane.setBorder(BorderFactory.createEmptyBorder(0,
					0, 0, 0));
			filterTypeScrollPane
					.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			filterTypeScrollPane.setViewportView(getFilterTypeBorder1Panel());
			// FILTER_TYPE_LIST_PANEL_NAME is also the list-card key updateFilterPanel shows for
			// types, so the two must stay equal.
			filterTypeScrollPane.setName(FILTER_TYPE_LIST_PANEL_NAME);
		}
		return filterTypeScrollPane;
	}

	/**
	 * Starts at one row; updateFilterPanel sets the row count to the number of type facets.
	 */
	private JPanel getFilterTypeGridPanel() {
		if (filterTypeGridPanel == null) {
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(1);

			filterTypeGridPanel = new JPanel();
			filterTypeGridPanel.setBackground(new Color(251, 251, 236));
			filterTypeGridPanel.setBorder(BorderFactory
					.createEmptyBorder(0, 10, 0, 0));
			filterTypeGridPanel.setName("filterTypeGridPanel");
			filterTypeGridPanel.setLayout(gridLayout);
		}
		return filterTypeGridPanel;
	}

	private JScrollPane getFilterCommunitiesScrollPane() {
		if (filterCommunitiesScrollPane == null) {
			filterCommunitiesScrollPane = new JScrollPane();
			// At design time the pane gets the facet background colour; at run time it is only
			// made opaque.
			if (Beans.isDesignTime()) {
			    filterCommunitiesScrollPane.setBackground(new Color(251, 251, 236));
			} else {
			    filterCommunitiesScrollPane.setOpaque(true);
			}
			filterCommunitiesScrollPane.setMinimumSize(new Dimension(50, 80));
			filterCommunitiesScrollPane.setBorder(BorderFactory
					.createEmptyBorder(0, 0, 0, 0));
			filterCommunitiesScrollPane
					.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			filterCommunitiesScrollPane
					.setName(FILTER_COMMUNITIES_LIST_PANEL_NAME);
			filterCommunitiesScrollPane
					.setViewportView(getFilterCommunitiesPanel());
		}
		return filterCommunitiesScrollPane;
	}

	/**
	 * Ratings links sit in the north of a BorderLayout, so they keep their preferred height
	 * instead of stretching to fill the pane.
	 */
	private JPanel getFilterRatingsPanel() {
		if (filterRatingsPanel == null) {
			filterRatingsPanel = new JPanel();
			filterRatingsPanel.setLayout(new BorderLayout());
			filterRatingsPanel.setBackground(new Color(251, 251, 236));
			filterRatingsPanel.setBorder(BorderFactory
					.createEmptyBorder(0, 16, 0, 0));
			filterRatingsPanel.setName(FILTER_RATINGS_PANEL_NAME);
			filterRatingsPanel.add(getFilterRatingsGridPanel(),
					BorderLayout.NORTH);
		}
		return filterRatingsPanel;
	}

	private JScrollPane getFilterStatesScrollPane() {
		if (filterStatesScrollPane == null) {
			filterStatesScrollPane = new JScrollPane();
			filterStatesScrollPane.setBackground(new Color(251, 251, 236));
			filterStatesScrollPane.setBorder(BorderFactory.createEmptyBorder(0,
					0, 0, 0));
			filterStatesScrollPane.setMinimumSize(new Dimension(50, 80));
			filterStatesScrollPane
					.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			// The name is the list-card key that updateFilterPanel shows for states.
			filterStatesScrollPane.setName(FILTER_STATES_LIST_PANEL_NAME);
			filterStatesScrollPane.setViewportView(getFilterStatesPanel());
		}
		return filterStatesScrollPane;
	}

	private JPanel getFilterCommunitiesPanel() {
		if (filterCommunitiesPanel == null) {
			filterCommunitiesPanel = new JPanel();
			filterCommunitiesPanel
					.setBackground(new Color(251, 251, 236));
			filterCommunitiesPanel.setLayout(new BorderLayout());
			filterCommunitiesPanel.setBorder(BorderFactory.createEmptyBorder(0,
					0, 0, 0));
			filterCommunitiesPanel.add(getFilterCommunitiesBorderPanel(),
					BorderLayout.NORTH);
		}
		return filterCommunitiesPanel;
	}

	/**
	 * At run time the grid is made transparent, so the background of the panels behind it shows
	 * through.
	 */
	private JPanel getFilterCommunitiesGridPanel() {
		if (filterCommunitiesGridPanel == null) {
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(1);

			filterCommunitiesGridPanel = new JPanel();
			if (Beans.isDesignTime()) {
			    filterCommunitiesGridPanel.setBackground(new Color(251, 251, 236));
			} else {
                filterCommunitiesGridPanel.setOpaque(false);
			}
			filterCommunitiesGridPanel.setBorder(BorderFactory
					.createEmptyBorder(0, 10, 0, 0));
			filterCommunitiesGridPanel.setLayout(gridLayout);
		}
		return filterCommunitiesGridPanel;
	}

	private JPanel getFilterRatingsGridPanel() {
		if (filterRatingsGridPanel == null) {
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(1);

			filterRatingsGridPanel = new JPanel();
			filterRatingsGridPanel.setBackground(new Color(251, 251, 236));
			filterRatingsGridPanel.setBorder(BorderFactory.createEmptyBorder(5,
					10, 5, 10));
			filterRatingsGridPanel.setLayout(gridLayout);
		}
		return filterRatingsGridPanel;
	}

	private JPanel getFilterStatesPanel() {
		if (filterStatesPanel == null) {
			filterStatesPanel = new JPanel();
			filterStatesPanel.setLayout(new BorderLayout());
			filterStatesPanel.setBackground(new Color(251, 251, 236));
			filterStatesPanel.setBorder(BorderFactory.createEmptyBorder(0, 0,
					0, 0));
			filterStatesPanel.add(getFilterStatesBorderPanel(),
					BorderLayout.NORTH);
		}
		return filterStatesPanel;
	}

	private JPanel getFilterStatesGridPanel() {
		if (filterStatesGridPanel == null) {
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(1);

			filterStatesGridPanel = new JPanel();
			filterStatesGridPanel.setBackground(new Color(251, 251, 236));
			filterStatesGridPanel.setBorder(BorderFactory.createEmptyBorder(0,
					10, 0, 0));
			filterStatesGridPanel.setLayout(gridLayout);
		}
		return filterStatesGridPanel;
	}

    /**
     * Each card is added under its scroll pane's name; the list card goes first, so CardLayout
     * shows the list until updateFilterPanel picks a card.
     */
    private JPanel getFilterTypeCardPanel() {
        if( filterTypeCardPanel == null ) {
            CardLayout cardLayout = new CardLayout();
            cardLayout.setHgap(0);
            
            filterTypeCardPanel = new JPanel();
            filterTypeCardPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            filterTypeCardPanel.setLayout(cardLayout);
            filterTypeCardPanel.setBackground(null);
            filterTypeCardPanel.add(getFilterTypeScrollPane(), getFilterTypeScrollPane().getName());
            filterTypeCardPanel.add(getFilterTypeCloudScrollPane(), getFilterTypeCloudScrollPane().getName());
        }
        
        return filterTypeCardPanel;
    }
	
    private JPanel getFilterCommunitiesCardPanel() {
        if( filterCommunitiesCardPanel == null ) {
            filterCommunitiesCardPanel = new JPanel();
            filterCommunitiesCardPanel.setLayout(new CardLayout());
            filterCommunitiesCardPanel.setBackground(new Color(251, 251, 236));
            filterCommunitiesCardPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            filterCommunitiesCardPanel.add(getFilterCommunitiesScrollPane(), getFilterCommunitiesScrollPane().getName());
            filterCommunitiesCardPanel.add(getFilterCommunitiesCloudScrollPane(), getFilterCommunitiesCloudScrollPane().getName());
        }
        
        return filterCommunitiesCardPanel;
    }
    
    private JPanel getFilterStatesCardPanel() {
        if( filterStatesCardPanel == null ) {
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
     * The cloud card is added before the list card, so unlike types, states and communities, tags
     * start on the cloud view.
     */
    private JPanel getFilterTagCardPanel() {
        if( filterTagCardPanel == null ) {
            filterTagCardPanel = new JPanel();
            filterTagCardPanel.setLayout(new CardLayout());
            filterTagCardPanel.setBackground(new Color(251, 251, 236));
            filterTagCardPanel.setBorder(BorderFactory.createEmptyBorder(0, 16, 0, 0));
            filterTagCardPanel.add(getFilterTagCloudScrollPane(), getFilterTagCloudScrollPane().getName());
            filterTagCardPanel.add(getFilterTagScrollPane(), getFilterTagScrollPane().getName());
        }
        
        return filterTagCardPanel;
    }
    
	private JScrollPane getFilterTagScrollPane() {
		if (filterTagScrollPane == null) {
			filterTagScrollPane = new JScrollPane();
			filterTagScrollPane
					.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			filterTagScrollPane.setViewportBorder(BorderFactory
					.createEmptyBorder(0, 0, 0, 0));
			filterTagScrollPane.setName(FILTER_TAG_LIST_PANEL_NAME);
			filterTagScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0,
					0, 0));
			filterTagScrollPane.setViewportView(getFilterTagListPanel());
			filterTagScrollPane.setBackground(new Color(251, 251, 236));
			filterTagScrollPane.setMinimumSize(new Dimension(50, 43));
		}
		return filterTagScrollPane;
	}

	/**
	 * Also creates tagsChevronLabel, which getFilterTagsListPanel2 places; the label must exist
	 * before that call below.
	 */
	private JPanel getFilterTagListPanel() {
		if (filterTagListPanel == null) {
			tagsChevronLabel = new JLabel();
			
			if (Beans.isDesignTime()) {
			    tagsChevronLabel.setText("chevron");
			} else {
				tagsChevronLabel.addMouseListener(new MouseAdapter() {
					public void mouseReleased(MouseEvent e) {
						super.mouseEntered(e);
						// Releasing the chevron flips the show-all flag of the tags facet model
						// (type 4).
						FacetModel.getFacetModel(4)
								.setShowAll(
										!FacetModel
												.getFacetModel(4)
												.isShowAll());
					}

					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);
						// The cursor is set on the whole panel, so entering shows a hand and
						// exiting restores the default.
						NavigationPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.HAND_CURSOR));
					}

					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);
						NavigationPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				});
			}
			
			tagsChevronLabel.setVerticalAlignment(SwingConstants.BOTTOM);
			
			filterTagListPanel = new JPanel();
			filterTagListPanel.setLayout(new BorderLayout());
			filterTagListPanel.setBackground(new Color(251, 251, 236));
			filterTagListPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			filterTagListPanel.add(getFilterTagsListPanel2(), BorderLayout.NORTH);
		}
		return filterTagListPanel;
	}

	private JPanel getFilterTagGridPanel() {
		if (filterTagGridPanel == null) {
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(1);

			filterTagGridPanel = new JPanel();
			filterTagGridPanel.setBackground(new Color(251, 251, 236));
			filterTagGridPanel.setBorder(BorderFactory.createEmptyBorder(0, 10,
					0, 0));
			filterTagGridPanel.setLayout(gridLayout);
		}
		return filterTagGridPanel;
	}

	private JPanel topResultPanel = null;

	/**
	 * Top of the result split: the card panel with the two result tables, with the status row
	 * above it.
	 */
	private JPanel getTopResultPanel() {
		if (topResultPanel == null) {
			topResultPanel = new JPanel();
			topResultPanel.setLayout(new BorderLayout());
			topResultPanel.setBackground(Color.white);
			topResultPanel.setBorder(BorderFactory
					.createEmptyBorder(0, 0, 0, 0));
			topResultPanel.add(getResultCardPanel(), BorderLayout.CENTER);
			topResultPanel.add(getResultInfoPanel(), BorderLayout.NORTH);
		}
		return topResultPanel;
	}
	
	private JScrollPane getResultTreeScrollPane() {
	    if( resultTreeScrollPane == null) {
	        resultTreeScrollPane = new JScrollPane();
	        // The name is the key update() shows for the relationship view.
	        resultTreeScrollPane.setName("resultTreeScrollPane");
	        resultTreeScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
	        resultTreeScrollPane.setBackground(Color.white);
	        
	        if( !Beans.isDesignTime() ) {
                // The relationship view is built only outside design time, so at design time this
                // scroll pane stays empty and relationshipTable stays null.
                relationshipTable = new JSpanTable(searchModel.getRelationshipSpanTableModel(), 
                                                   searchModel.getRelationshipTableModel());
	            
	            resultTreeScrollPane.setViewportView(relationshipTable);
	            resultTreeScrollPane.getViewport().setBackground(Color.WHITE);
	            relationshipTable.setIntercellSpacing(new Dimension(0, 5));
	            relationshipTable.setRowSelectionAllowed(false);
	            relationshipTable.setShowHorizontalLines(true);
	            relationshipTable.setGridColor(new Color(232, 232, 232));
	            relationshipTable.setShowVerticalLines(false);

	            relationshipTable.setRowHeight(20);
	            // Column auto-creation is off here too, so the widths and header renderers below
	            // are kept when the model's structure changes.
	            relationshipTable.setAutoCreateColumnsFromModel(false);
	            
	            // Cells of Object type use the relationship renderer by default; only column 2
	            // sets its own cell renderer, the same type renderer as the plain table.
	            relationshipTable.setDefaultRenderer(Object.class, searchModel.getRelationshipCellRenderer());

	            TableColumn col = relationshipTable.getColumnModel().getColumn(0);
	            col.setHeaderRenderer(searchModel.getCellRenderer());
	            col.setPreferredWidth(200);

	            col = relationshipTable.getColumnModel().getColumn(1);
	            col.setHeaderRenderer(searchModel.getCellRenderer());
	            col.setPreferredWidth(50);

	            col = relationshipTable.getColumnModel().getColumn(2);
	            col.setCellRenderer(new TypeColumnTableCellRenderer());
	            col.setHeaderRenderer(searchModel.getCellRenderer());
	            col.setPreferredWidth(150);

	            col = relationshipTable.getColumnModel().getColumn(3);
	            col.setHeaderRenderer(searchModel.getCellRenderer());
	            col.setPreferredWidth(200);

	            col = relationshipTable.getColumnModel().getColumn(4);
	            col.setHeaderRenderer(searchModel.getCellRenderer());
	            col.setPreferredWidth(150);

	            col = relationshipTable.getColumnModel().getColumn(5);
	            col.setHeaderRenderer(searchModel.getCellRenderer());
	            col.setPreferredWidth(50);

                relationshipTable.setFont(FontRegistry.getResultTableFont());
                relationshipTable.getTableHeader().setFont(FontRegistry.getResultTableHeaderFont());
                relationshipTable.getTableHeader().setOpaque(false);
                relationshipTable.getTableHeader().setBackground(Color.WHITE);
                relationshipTable.getTableHeader().setReorderingAllowed(false);
                
                relationshipTable.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                relationshipTable.addMouseMotionListener(new MouseMotionAdapter() {
                    public void mouseMoved(MouseEvent e) {
                        IAssetTableModel model = (IAssetTableModel) relationshipTable.getModel();
                        getController().resultTableHover(
                                                         model.getAsset(relationshipTable.rowAtPoint(e
                                                                                         .getPoint())));
                    }
                });
                relationshipTable.addMouseListener(new MouseAdapter() {

                    public void mouseExited(MouseEvent e) {
                        getController().clearResultTableHoverElement();
                    }

                    public void mouseEntered(MouseEvent e) {
                    }

                    public void mouseReleased(MouseEvent e) {
                        int row = relationshipTable.rowAtPoint(e.getPoint());
                        // Same toggle as the plain table, with one more rule: rows that
                        // isRelationshipRow reports as relationship headers never toggle an asset.
                        if ((row >= 0)
                            && (row < searchModel.getRelationshipTableData().length)) {
                            
                            // check to ensure row is not a relationship type header
                            if (!searchModel.getRelationshipTableModel().isRelationshipRow(row)) {
	                            IAssetTableModel model = searchModel.getRelationshipTableModel();
	                            Boolean value = new Boolean(!model.isAssetOnCanvas(row));
	                            searchModel.getRelationshipTableModel().setValueAt(value, row, 0);
                            }
                        }
                    }
                });
	        }
	    }
	    
	    return resultTreeScrollPane;
	}

	/**
	 * This method initializes jPanel a panel which switches between result view options (card layout)
	 * 
	 * @return javax.swing.JPanel
	 */
	public JPanel getResultCardPanel() {
		// The cards are added under the scroll panes' names, which is what update() passes to
		// CardLayout.show.
		if (resultCardPanel == null) {
			resultCardPanel = new JPanel();
			resultCardPanel.setLayout(new CardLayout());
			resultCardPanel.setName("jPanel");
			resultCardPanel.setBackground(Color.white);
			resultCardPanel.setBorder(BorderFactory
					.createEmptyBorder(0, 0, 0, 0));
			resultCardPanel.add(getResultScrollPane(), getResultScrollPane()
					.getName());
			resultCardPanel.add(getResultTreeScrollPane(), getResultTreeScrollPane().getName());
		}
		return resultCardPanel;
	}

	/**
	 * This method initializes jPanel which holds the heading above the result panel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getResultInfoPanel() {
		// Left-aligned flow row; outside design time it starts with the table status title and
		// labels, and update() rebuilds it on each TableViewStatus change.
		if (resultInfoPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);

			resultInfoPanel = new JPanel();
			resultInfoPanel.setLayout(flowLayout);
			resultInfoPanel.setBackground(Color.white);
			resultInfoPanel.setBorder(BorderFactory
					.createEmptyBorder(0, 0, 0, 0));
			if (!Beans.isDesignTime()) {
				resultInfoPanel.add(tableStatus.getTitle());
				JLabel[] status = tableStatus.getStatus();
				Font titleFont = FontRegistry.getTableTitleFont();
				for (int i = 0; i < status.length; i++) {
					status[i].setFont(titleFont);
					resultInfoPanel.add(status[i]);
				}
			}
		}
		return resultInfoPanel;
	}

	/**
	 * Types title: a GridBag with the divider strip in row 0 across two columns, the label in row
	 * 1 taking the spare space, and the facet menu at the right of row 1 unless in the Eclipse
	 * client. Hover paints a gradient and recolours the strip; a click reports facet 0 to the
	 * controller.
	 */
	public JPanel getTypesTitlePanel() {
		if (typesTitlePanel == null) {
			GridBagConstraints dividerConstraints = new GridBagConstraints();
			dividerConstraints.gridx = 0;
			dividerConstraints.gridwidth = 2;
			dividerConstraints.fill = GridBagConstraints.HORIZONTAL;
			dividerConstraints.gridy = 0;

			if (Beans.isDesignTime()) {
				typesDividerLabel = new JLabel();
				typesDividerLabel.setText("divider");
			} else {
				// The other facets get their strip from a JSplitDivider inside the split pane
				// divider above them; the topmost types section draws its own strip in row 0.
				typesDividerLabel = new JDivider();
			}

			GridBagConstraints menuConstraints = new GridBagConstraints();
			menuConstraints.gridx = 1;
			menuConstraints.anchor = GridBagConstraints.NORTHEAST;
			menuConstraints.insets = new Insets(0, 0, 0, 10);
			menuConstraints.gridy = 1;

			if (Beans.isDesignTime()) {
				typesMenuLabel = new JLabel();
				typesMenuLabel.setText("menu");
			} else if (!isEclipseClient()) {
				typesMenuLabel = new JAvailableFacetRootMenu(FacetModel.TYPES_FACET_MODEL, this);
				typesMenuLabel.addMouseListener(new MouseAdapter() {

					// Releasing on the menu sets the same hover look as entering, so the title
					// stays highlighted after the menu is used.
					public void mouseReleased(MouseEvent e) {
						super.mouseEntered(e);
						NavigationPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.HAND_CURSOR));
						((JGradientPanel) getTypesTitlePanel())
								.setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
						((JGradientPanel) getTypesTitlePanel())
								.setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
						((JDivider) typesDividerLabel)
								.setColor(ColorRegistry.TITLE_PANEL_TOP);
						getTypesTitlePanel().repaint();
					}

					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);
						NavigationPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.HAND_CURSOR));
						((JGradientPanel) getTypesTitlePanel())
								.setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
						((JGradientPanel) getTypesTitlePanel())
								.setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
						((JDivider) typesDividerLabel)
								.setColor(ColorRegistry.TITLE_PANEL_TOP);
						getTypesTitlePanel().repaint();
					}

					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);
						// The hover look is kept while the NavigationGlassPane instance is
						// visible; only when it is hidden does leaving the menu restore the plain
						// background.
						if (!NavigationGlassPane.getInstance().isVisible()) {
							NavigationPanel.this.setCursor(Cursor
									.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							((JGradientPanel) getTypesTitlePanel())
									.setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
							((JGradientPanel) getTypesTitlePanel())
									.setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
							((JDivider) typesDividerLabel)
									.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
							getTypesTitlePanel().repaint();
						}
					}
				});
			}

			// The label sits in row 1, column 0, with weights of 1 so it takes the spare room and
			// the menu stays at the right edge.
			GridBagConstraints titleConstraints = new GridBagConstraints();
			titleConstraints.gridx = 0;
			titleConstraints.anchor = GridBagConstraints.NORTHWEST;
			titleConstraints.fill = GridBagConstraints.NONE;
			titleConstraints.weighty = 1.0;
			titleConstraints.weightx = 1.0;
			titleConstraints.insets = new Insets(0, 5, 0, 0);
			titleConstraints.gridheight = 1;
			titleConstraints.ipadx = 3;
			titleConstraints.ipady = 3;
			titleConstraints.gridy = 1;

			typesTitleLabel = new JLabel();

			if (Beans.isDesignTime()) {
				typesTitleLabel.setText("Types");
			} else {
				typesTitleLabel.setText(VisualBrowseApplet.messages.getString("types_button"));
				typesTitleLabel.setIcon(ImageRegistry.ASSET_TYPE);
				typesTitleLabel.setFont(FontRegistry.getFilterTitleFont());
			}

			typesTitleLabel.setVerticalTextPosition(SwingConstants.CENTER);
			typesTitleLabel.setVerticalAlignment(SwingConstants.CENTER);

			if (Beans.isDesignTime()) {
				typesTitlePanel = new JPanel();
			} else {
				typesTitlePanel = new JGradientPanel(
						ColorRegistry.PRIMARY_BACKGROUND,
						ColorRegistry.PRIMARY_BACKGROUND);
				((JGradientPanel) typesTitlePanel).setHGap(5);
				((JGradientPanel) typesTitlePanel).setVGap(10);
				// Clicks report model type 0 to the controller; entering and exiting switch
				// between the title gradient and the plain background, and recolour the row-0
				// strip.
				typesTitlePanel.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent mouseclickevent) {
						super.mouseClicked(mouseclickevent);
						getController().titlePanelClicked(0);
					}

					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);
						NavigationPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.HAND_CURSOR));
						((JGradientPanel) typesTitlePanel)
								.setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
						((JGradientPanel) typesTitlePanel)
								.setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
						((JDivider) typesDividerLabel)
								.setColor(ColorRegistry.TITLE_PANEL_TOP);
						typesTitlePanel.repaint();
					}

					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);
						NavigationPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						((JGradientPanel) typesTitlePanel)
								.setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
						((JGradientPanel) typesTitlePanel)
								.setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
						((JDivider) typesDividerLabel)
								.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
						typesTitlePanel.repaint();
					}
				});
			}

			typesTitlePanel.setLayout(new GridBagLayout());
			// 0xfbfbec is the same colour as new Color(251, 251, 236), used across the facet
			// panels.
			typesTitlePanel.setBackground(new Color(0xfbfbec));
			// The 35-pixel maximum keeps the Y_AXIS BoxLayout of typeBorderPanel from stretching
			// the title; the other titles, which have no divider row, cap at 25.
			typesTitlePanel.setMaximumSize(new Dimension(1000, 35));

			typesTitlePanel.add(typesTitleLabel, titleConstraints);
			if (Beans.isDesignTime()) {
				typesTitlePanel.add(typesMenuLabel, menuConstraints);

			} else if (!isEclipseClient()) {
				typesTitlePanel.add(typesMenuLabel, menuConstraints);

			}
			typesTitlePanel.add(typesDividerLabel, dividerConstraints);

			// The tooltip starts with the click_hide text; updateFilterPanel switches it to
			// click_view whenever the facet is hidden and back when shown.
			typesTitlePanel
					.setToolTipText(VisualBrowseApplet.messages.getString("click_hide"));
		}
		return typesTitlePanel;
	}

	/**
	 * Categories title: no facet menu, and clicks report model type 5. Hover recolours
	 * categoriesSplitdivider, which sits in jSplitPane1's divider right above this title.
	 */
	private JPanel getCategoriesTitlePanel() {
		if (categoriesTitlePanel == null) {
			GridBagConstraints titleConstraints = new GridBagConstraints();
			titleConstraints.gridx = 0;
			titleConstraints.weightx = 1.0;
			titleConstraints.weighty = 1.0;
			titleConstraints.insets = new Insets(0, 5, 0, 0);
			titleConstraints.anchor = GridBagConstraints.NORTHWEST;
			titleConstraints.gridy = 1;

			categoriesTitleLabel = new JLabel();

			if (Beans.isDesignTime()) {
				categoriesTitleLabel.setText("Categories");
			} else {
				categoriesTitleLabel.setText(VisualBrowseApplet.messages.getString("categories_button"));
				categoriesTitleLabel.setIcon(ImageRegistry.SUB_CATEGORY);
				categoriesTitleLabel.setFont(FontRegistry.getFilterTitleFont());
			}

			if (Beans.isDesignTime()) {
				categoriesTitlePanel = new JPanel();
			} else {
				categoriesTitlePanel = new JGradientPanel(
						ColorRegistry.PRIMARY_BACKGROUND,
						ColorRegistry.PRIMARY_BACKGROUND);
				((JGradientPanel) categoriesTitlePanel).setHGap(5);
				categoriesTitlePanel.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent mouseclickevent) {
						super.mouseClicked(mouseclickevent);
						getController().titlePanelClicked(5);
					}

					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);
	                    // Entering within the top three pixels leaves the title plain; mouseMoved
	                    // applies the same test, so the highlight appears once the pointer moves
	                    // further down.
	                    if (e.getY() >= 3) {
	                        NavigationPanel.this.setCursor(Cursor
	                                .getPredefinedCursor(Cursor.HAND_CURSOR));
	                        ((JGradientPanel) categoriesTitlePanel)
	                                .setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
	                        ((JGradientPanel) categoriesTitlePanel)
	                                .setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
	                        categoriesSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
	                        categoriesTitlePanel.repaint();
	                    }
					}

					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);
						NavigationPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						((JGradientPanel) categoriesTitlePanel)
								.setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
						((JGradientPanel) categoriesTitlePanel)
								.setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
						categoriesSplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
						categoriesTitlePanel.repaint();
					}
				});
				categoriesTitlePanel.addMouseMotionListener(new MouseMotionListener() {

                    public void mouseMoved(MouseEvent e) {
                        if (e.getY() >= 3) {
                            NavigationPanel.this.setCursor(Cursor
                                .getPredefinedCursor(Cursor.HAND_CURSOR));
                            ((JGradientPanel) categoriesTitlePanel)
                                .setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
                            ((JGradientPanel) categoriesTitlePanel)
                                .setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
                            categoriesSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
                            categoriesTitlePanel.repaint();
                        }
                    }

                    public void mouseDragged(MouseEvent e) {
                        // Intentionally left blank
                    }
                });
			}

			categoriesTitlePanel.setLayout(new GridBagLayout());
			categoriesTitlePanel.setBackground(new Color(0xfbfbec));
			// Capped at 25 pixels high so the Y_AXIS BoxLayout of categoryBorderPanel gives the
			// rest of the height to the category panel.
			categoriesTitlePanel.setMaximumSize(new Dimension(1000, 25));

			categoriesTitlePanel.add(categoriesTitleLabel, titleConstraints);
			categoriesTitlePanel
					.setToolTipText(VisualBrowseApplet.messages.getString("click_hide"));
		}
		return categoriesTitlePanel;
	}

	/**
	 * States title: facet menu on the right outside the Eclipse client, clicks report model type
	 * 3, and hover recolours stateSplitdivider in jSplitPane2's divider right above it.
	 */
	public JPanel getStatesTitlePanel() {
		if (statesTitlePanel == null) {
			GridBagConstraints titleConstraints = new GridBagConstraints();
			titleConstraints.weightx = 1.0;
			titleConstraints.insets = new Insets(0, 5, 0, 0);
			titleConstraints.anchor = GridBagConstraints.NORTHWEST;
			titleConstraints.gridy = 1;
			titleConstraints.weighty = 1.0;

			GridBagConstraints menuConstraints = new GridBagConstraints();
			menuConstraints.gridx = 1;
			menuConstraints.anchor = GridBagConstraints.NORTHEAST;
			menuConstraints.insets = new Insets(0, 0, 0, 10);
			menuConstraints.gridy = 1;

			if (Beans.isDesignTime()) {
				statesMenujLabel = new JLabel();
				statesMenujLabel.setText("menu");
			} else if (!isEclipseClient()) {
				statesMenujLabel = new JAvailableFacetRootMenu(FacetModel.STATES_FACET_MODEL, this);
				statesMenujLabel.addMouseListener(new MouseAdapter() {
					// Releasing on the menu keeps the title highlighted, as entering does.
					public void mouseReleased(MouseEvent e) {
						super.mouseEntered(e);
						NavigationPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.HAND_CURSOR));
						((JGradientPanel) getStatesTitlePanel())
								.setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
						((JGradientPanel) getStatesTitlePanel())
								.setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
						stateSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
						getStatesTitlePanel().repaint();
					}

					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);
						NavigationPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.HAND_CURSOR));
						((JGradientPanel) getStatesTitlePanel())
								.setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
						((JGradientPanel) getStatesTitlePanel())
								.setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
						stateSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
						getStatesTitlePanel().repaint();
					}

					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);
						// As for types, the highlight stays while the NavigationGlassPane instance
						// is visible.
						if (!NavigationGlassPane.getInstance().isVisible()) {
							NavigationPanel.this.setCursor(Cursor
									.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							((JGradientPanel) getStatesTitlePanel())
									.setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
							((JGradientPanel) getStatesTitlePanel())
									.setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
							stateSplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
							getStatesTitlePanel().repaint();
						}
					}
				});
			}

			statesTitleLabel = new JLabel();

			if (Beans.isDesignTime()) {
				statesTitleLabel.setText("States");
			} else {
				statesTitleLabel.setText(VisualBrowseApplet.messages.getString("states_button"));
				statesTitleLabel.setIcon(ImageRegistry.APPROVE_IMAGE);
				statesTitleLabel.setFont(FontRegistry.getFilterTitleFont());
			}

			if (Beans.isDesignTime()) {
				statesTitlePanel = new JPanel();
			} else {
				statesTitlePanel = new JGradientPanel(
						ColorRegistry.PRIMARY_BACKGROUND,
						ColorRegistry.PRIMARY_BACKGROUND);
				((JGradientPanel) statesTitlePanel).setHGap(5);
				statesTitlePanel.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent mouseclickevent) {
						super.mouseClicked(mouseclickevent);
						getController().titlePanelClicked(3);
					}

					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);
						// The top three pixels do not highlight; mouseMoved below uses the same
						// test.
						if (e.getY() >= 3) {
							NavigationPanel.this.setCursor(Cursor
									.getPredefinedCursor(Cursor.HAND_CURSOR));
							((JGradientPanel) statesTitlePanel)
									.setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
							((JGradientPanel) statesTitlePanel)
									.setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
							stateSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
							statesTitlePanel.repaint();
						}
					}

					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);
						NavigationPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						((JGradientPanel) statesTitlePanel)
								.setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
						((JGradientPanel) statesTitlePanel)
								.setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
						stateSplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
						statesTitlePanel.repaint();
					}
				});
				statesTitlePanel.addMouseMotionListener(new MouseMotionListener() {

					public void mouseMoved(MouseEvent e) {
					    if (e.getY() >= 3) {
                            NavigationPanel.this.setCursor(Cursor
                                    .getPredefinedCursor(Cursor.HAND_CURSOR));
                            ((JGradientPanel) statesTitlePanel)
                                    .setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
                            ((JGradientPanel) statesTitlePanel)
                                    .setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
                            stateSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
                            statesTitlePanel.repaint();
                        }
					}

					public void mouseDragged(MouseEvent e) {
					    // Intentionally left blank
					}

				});
			}

			statesTitlePanel.setLayout(new GridBagLayout());
			statesTitlePanel.setBackground(new Color(0xfbfbec));
			statesTitlePanel.setMaximumSize(new Dimension(1000, 25));

			statesTitlePanel.add(statesTitleLabel, titleConstraints);
			if (Beans.isDesignTime()) {
				statesTitlePanel.add(statesMenujLabel, menuConstraints);

			} else if (!isEclipseClient()) {
				statesTitlePanel.add(statesMenujLabel, menuConstraints);
			}
			statesTitlePanel
					.setToolTipText(VisualBrowseApplet.messages.getString("click_hide"));
		}
		return statesTitlePanel;
	}

	/**
	 * Communities title: like the states title, with model type 1 and communitySplitdivider from
	 * jSplitPane3's divider.
	 */
	public JPanel getCommunitiesTitlePanel() {
		if (communitiesTitlePanel == null) {
			GridBagConstraints titleConstraints = new GridBagConstraints();
			titleConstraints.weightx = 1.0;
			titleConstraints.anchor = GridBagConstraints.NORTHWEST;
			titleConstraints.insets = new Insets(0, 5, 0, 0);
			titleConstraints.gridy = 1;
			titleConstraints.weighty = 1.0;

			GridBagConstraints menuConstraints = new GridBagConstraints();
			menuConstraints.gridx = 1;
			menuConstraints.insets = new Insets(0, 0, 0, 10);
			menuConstraints.anchor = GridBagConstraints.NORTHEAST;
			menuConstraints.gridy = 1;

			if (Beans.isDesignTime()) {
				communitiesMenuLabel = new JLabel();
				communitiesMenuLabel.setText("menu");
			} else if (!isEclipseClient()) {
				communitiesMenuLabel = new JAvailableFacetRootMenu(
						FacetModel.COMMUNITIES_FACET_MODEL,
						this);
				communitiesMenuLabel.addMouseListener(new MouseAdapter() {
					public void mouseReleased(MouseEvent e) {
						super.mouseEntered(e);
						NavigationPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.HAND_CURSOR));
						((JGradientPanel) getCommunitiesTitlePanel())
								.setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
						((JGradientPanel) getCommunitiesTitlePanel())
								.setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
						communitySplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
						getCommunitiesTitlePanel().repaint();
					}

					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);
						NavigationPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.HAND_CURSOR));
						((JGradientPanel) getCommunitiesTitlePanel())
								.setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
						((JGradientPanel) getCommunitiesTitlePanel())
								.setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
						communitySplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
						getCommunitiesTitlePanel().repaint();
					}

					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);
						// The plain look returns only when the NavigationGlassPane instance is
						// hidden.
						if (!NavigationGlassPane.getInstance().isVisible()) {
							NavigationPanel.this.setCursor(Cursor
									.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							((JGradientPanel) getCommunitiesTitlePanel())
									.setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
							((JGradientPanel) getCommunitiesTitlePanel())
									.setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
							communitySplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
							getCommunitiesTitlePanel().repaint();
						}
					}
				});
			}

			communitiesTitleLabel = new JLabel();

			if (Beans.isDesignTime()) {
				communitiesTitleLabel.setText("Communities");
			} else {
				communitiesTitleLabel.setText(VisualBrowseApplet.messages.getString("communities_button"));
				communitiesTitleLabel.setIcon(ImageRegistry.COMMUNITY);
				communitiesTitleLabel.setFont(FontRegistry.getFilterTitleFont());
			}

			if (Beans.isDesignTime()) {
				communitiesTitlePanel = new JPanel();
			} else {
				communitiesTitlePanel = new JGradientPanel(
						ColorRegistry.PRIMARY_BACKGROUND,
						ColorRegistry.PRIMARY_BACKGROUND);
				((JGradientPanel) communitiesTitlePanel).setHGap(5);
				communitiesTitlePanel.addMouseListener(new MouseAdapter() {

					public void mouseClicked(MouseEvent mouseclickevent) {
						super.mouseClicked(mouseclickevent);
						getController().titlePanelClicked(1);
					}

					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);
						// The top three pixels do not highlight; mouseMoved below uses the same
						// test.
						if (e.getY() >= 3) {
							NavigationPanel.this.setCursor(Cursor
									.getPredefinedCursor(Cursor.HAND_CURSOR));
							((JGradientPanel) communitiesTitlePanel)
									.setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
							((JGradientPanel) communitiesTitlePanel)
									.setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
							communitySplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
							communitiesTitlePanel.repaint();
						}
					}

					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);
						NavigationPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						((JGradientPanel) communitiesTitlePanel)
								.setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
						((JGradientPanel) communitiesTitlePanel)
								.setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
						communitySplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
						communitiesTitlePanel.repaint();
					}
				});
				communitiesTitlePanel.addMouseMotionListener(new MouseMotionListener() {

					public void mouseMoved(MouseEvent e) {
						if (e.getY() >= 3) {
							NavigationPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
							((JGradientPanel) communitiesTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
							((JGradientPanel) communitiesTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
							communitySplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
							communitiesTitlePanel.repaint();
						}
					}

					public void mouseDragged(MouseEvent e) {
					    // Intentionally left blank
					}
				});
			}

			communitiesTitlePanel.setLayout(new GridBagLayout());
			communitiesTitlePanel.setBackground(new Color(0xfbfbec));
			communitiesTitlePanel.setMaximumSize(new Dimension(1000, 25));

			communitiesTitlePanel.add(communitiesTitleLabel, titleConstraints);
			if (Beans.isDesignTime()) {
				communitiesTitlePanel.add(communitiesMenuLabel,
						menuConstraints);

			} else if (!isEclipseClient()) {
				communitiesTitlePanel.add(communitiesMenuLabel,
						menuConstraints);
			}
			communitiesTitlePanel
					.setToolTipText(VisualBrowseApplet.messages.getString("click_hide"));
		}
		return communitiesTitlePanel;
	}

	/**
	 * Ratings title: no facet menu, clicks report model type 2, and hover recolours
	 * ratingSplitdivider from jSplitPane4's divider above it.
	 */
	private JPanel getRatingsTitlePanel() {
		if (ratingsTitlePanel == null) {
			GridBagConstraints titleConstraints = new GridBagConstraints();
			titleConstraints.weightx = 1.0;
			titleConstraints.insets = new Insets(0, 5, 0, 0);
			titleConstraints.anchor = GridBagConstraints.NORTHWEST;
			titleConstraints.gridy = 1;
			titleConstraints.weighty = 1.0;

			ratingsTitleLabel = new JLabel();

			if (Beans.isDesignTime()) {
				ratingsTitleLabel.setText("Ratings");
			} else {
				ratingsTitleLabel.setText(VisualBrowseApplet.messages.getString("ratings_button"));
				ratingsTitleLabel.setIcon(ImageRegistry.FULL_STAR);
				ratingsTitleLabel.setFont(FontRegistry.getFilterTitleFont());
			}

			if (Beans.isDesignTime()) {
				ratingsTitlePanel = new JPanel();
			} else {
				ratingsTitlePanel = new JGradientPanel(
						ColorRegistry.PRIMARY_BACKGROUND,
						ColorRegistry.PRIMARY_BACKGROUND);
				((JGradientPanel) ratingsTitlePanel).setHGap(5);
				ratingsTitlePanel.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent mouseclickevent) {
						super.mouseClicked(mouseclickevent);
						getController().titlePanelClicked(2);
					}

					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);
						// The top three pixels do not highlight; mouseMoved below uses the same
						// test.
						if (e.getY() >= 3) {
							NavigationPanel.this.setCursor(Cursor
									.getPredefinedCursor(Cursor.HAND_CURSOR));
							((JGradientPanel) ratingsTitlePanel)
									.setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
							((JGradientPanel) ratingsTitlePanel)
									.setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
							ratingSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
							ratingsTitlePanel.repaint();
						}
					}

					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);
						NavigationPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						((JGradientPanel) ratingsTitlePanel)
								.setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
						((JGradientPanel) ratingsTitlePanel)
								.setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
						ratingSplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
						ratingsTitlePanel.repaint();
					}
				});
				ratingsTitlePanel.addMouseMotionListener(new MouseMotionListener() {

					public void mouseMoved(MouseEvent e) {
					    if (e.getY() >= 3) {
                            NavigationPanel.this.setCursor(Cursor
                                    .getPredefinedCursor(Cursor.HAND_CURSOR));
                            ((JGradientPanel) ratingsTitlePanel)
                                    .setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
                            ((JGradientPanel) ratingsTitlePanel)
                                    .setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
                            ratingSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
                            ratingsTitlePanel.repaint();
                        }
					}

					public void mouseDragged(MouseEvent e) {
					    // Intentionally left blank
					}
				});
			}

			ratingsTitlePanel.setLayout(new GridBagLayout());
			ratingsTitlePanel.setBackground(new Color(0xfbfbec));
			ratingsTitlePanel.setMaximumSize(new Dimension(1000, 25));

			ratingsTitlePanel.add(ratingsTitleLabel, titleConstraints);
			ratingsTitlePanel
					.setToolTipText(VisualBrowseApplet.messages.getString("click_hide"));
		}
		return ratingsTitlePanel;
	}

	/**
	 * Tags title: facet menu outside the Eclipse client, clicks report model type 4, and hover
	 * recolours tagsSplitdivider from jSplitPane5's divider, which separates ratings from tags.
	 */
	public JPanel getTagsTitlePanel() {
		if (tagsTitlePanel == null) {
			// No gridx is set for the menu or the title, so both take GridBag's RELATIVE placement
			// in row 1; the title is added first, so the menu lands in column 1, as in the other
			// titles.
			GridBagConstraints menuConstraints = new GridBagConstraints();
			menuConstraints.anchor = GridBagConstraints.NORTHEAST;

			menuConstraints.gridy = 1;
			menuConstraints.insets = new Insets(0, 0, 0, 10);

			GridBagConstraints titleConstraints = new GridBagConstraints();
			titleConstraints.weightx = 1.0;
			titleConstraints.anchor = GridBagConstraints.NORTHWEST;
			titleConstraints.insets = new Insets(0, 5, 0, 0);
			titleConstraints.gridy = 1;
			titleConstraints.weighty = 1.0;

			if (Beans.isDesignTime()) {
				tagsMenuLabel = new JLabel();
				tagsMenuLabel.setText("menu");
			} else if (!isEclipseClient()) {
				tagsMenuLabel = new JAvailableFacetRootMenu(FacetModel.TAGS_FACET_MODEL, this);
				tagsMenuLabel.addMouseListener(new MouseAdapter() {

					public void mouseReleased(MouseEvent e) {
						super.mouseEntered(e);
						NavigationPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.HAND_CURSOR));
						((JGradientPanel) getTagsTitlePanel())
								.setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
						((JGradientPanel) getTagsTitlePanel())
								.setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
						tagsSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
						getTagsTitlePanel().repaint();
					}

					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);
						NavigationPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.HAND_CURSOR));
						((JGradientPanel) getTagsTitlePanel())
								.setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
						((JGradientPanel) getTagsTitlePanel())
								.setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
						tagsSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
						getTagsTitlePanel().repaint();
					}

					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);
						// The plain look returns only when the NavigationGlassPane instance is
						// hidden.
						if (!NavigationGlassPane.getInstance().isVisible()) {
							NavigationPanel.this.setCursor(Cursor
									.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							((JGradientPanel) getTagsTitlePanel())
									.setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
							((JGradientPanel) getTagsTitlePanel())
									.setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
							tagsSplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
							getTagsTitlePanel().repaint();
						}
					}
				});
			}

			tagsTitleLabel = new JLabel();

			if (Beans.isDesignTime()) {
				tagsTitleLabel.setText("Tags");
			} else {
				tagsTitleLabel.setText(VisualBrowseApplet.messages.getString("tag_button"));
				tagsTitleLabel.setIcon(ImageRegistry.ASSET_TAG);
				tagsTitleLabel.setFont(FontRegistry.getFilterTitleFont());
			}

			if (Beans.isDesignTime()) {
				tagsTitlePanel = new JPanel();
			} else {
				tagsTitlePanel = new JGradientPanel(
						ColorRegistry.PRIMARY_BACKGROUND,
						ColorRegistry.PRIMARY_BACKGROUND);
				((JGradientPanel) tagsTitlePanel).setHGap(5);
				tagsTitlePanel.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent mouseclickevent) {
						super.mouseClicked(mouseclickevent);
						getController().titlePanelClicked(4);
					}

					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);
						// The top three pixels do not highlight; mouseMoved below uses the same
						// test.
						if (e.getY() >= 3) {
							NavigationPanel.this.setCursor(Cursor
									.getPredefinedCursor(Cursor.HAND_CURSOR));
							((JGradientPanel) tagsTitlePanel)
									.setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
							((JGradientPanel) tagsTitlePanel)
									.setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
							tagsSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
							tagsTitlePanel.repaint();
						}
					}

					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);
						NavigationPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						((JGradientPanel) tagsTitlePanel)
								.setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
						((JGradientPanel) tagsTitlePanel)
								.setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
						tagsSplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
						tagsTitlePanel.repaint();
					}
				});
				tagsTitlePanel.addMouseMotionListener(new MouseMotionListener() {

					public void mouseMoved(MouseEvent e) {
					    if (e.getY() >= 3) {
                            NavigationPanel.this.setCursor(Cursor
                                    .getPredefinedCursor(Cursor.HAND_CURSOR));
                            ((JGradientPanel) tagsTitlePanel)
                                    .setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
                            ((JGradientPanel) tagsTitlePanel)
                                    .setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
                            tagsSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
                            tagsTitlePanel.repaint();
                        }
					}

					public void mouseDragged(MouseEvent e) {
					    // Intentionally left blank
					}
				});

			}

			tagsTitlePanel.setLayout(new GridBagLayout());
			tagsTitlePanel.setBackground(new Color(0xfbfbec));
			tagsTitlePanel.setMaximumSize(new Dimension(1000, 25));

			tagsTitlePanel.add(tagsTitleLabel, titleConstraints);
			if (Beans.isDesignTime()) {
				tagsTitlePanel.add(tagsMenuLabel, menuConstraints);

			} else if (!isEclipseClient()) {
				tagsTitlePanel.add(tagsMenuLabel, menuConstraints);
			}
			tagsTitlePanel
					.setToolTipText(VisualBrowseApplet.messages.getString("click_hide"));
		}
		return tagsTitlePanel;
	}

	/**
	 * Top of the facet chain: types above, jSplitPane2 below. Outside design time the border is
	 * removed and the divider holds categoriesSplitdivider, left-aligned with no gaps.
	 */
	private JSplitPane getJSplitPane1() {
		if (jSplitPane1 == null) {
			jSplitPane1 = new JSplitPane();
			jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
			jSplitPane1.setBottomComponent(getJSplitPane2());
			jSplitPane1.setTopComponent(getTypeBorderPanel());

			if (!Beans.isDesignTime()) {
				jSplitPane1.setContinuousLayout(true);
				SwingUtilities.removeSplitPaneBorder(jSplitPane1);

				BasicSplitPaneDivider divider = ((BasicSplitPaneUI) jSplitPane1
						.getUI()).getDivider();
				divider.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
				divider.add(categoriesSplitdivider);
				// Shows the resize cursor over the divider only while this split pane is enabled,
				// which updateFilterPanel turns off while the types facet is hidden.
				addManualDividerCursorController(divider, jSplitPane1);
			}
		}
		return jSplitPane1;
	}

	private JPanel getTypeBorderPanel() {
		if (typeBorderPanel == null) {
			typeBorderPanel = new JPanel();
			// BoxLayout needs its target at construction; the field is already assigned, so
			// getTypeBorderPanel() just returns it.
			typeBorderPanel.setLayout(new BoxLayout(getTypeBorderPanel(),
					BoxLayout.Y_AXIS));
			typeBorderPanel.setBackground(new Color(251, 251, 236));
			typeBorderPanel.add(getTypesTitlePanel(), null);
			typeBorderPanel.add(getFilterTypeCardPanel(), null);
		}
		return typeBorderPanel;
	}

	/**
	 * Categories above, jSplitPane3 below; the divider carries stateSplitdivider, the strip right
	 * above the states title.
	 */
	private JSplitPane getJSplitPane2() {
		if (jSplitPane2 == null) {
			jSplitPane2 = new JSplitPane();
			jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
			jSplitPane2.setBottomComponent(getJSplitPane3());
			jSplitPane2.setTopComponent(getCategoryBorderPanel());

			if (!Beans.isDesignTime()) {
				jSplitPane2.setContinuousLayout(true);
				SwingUtilities.removeSplitPaneBorder(jSplitPane2);

				BasicSplitPaneDivider divider = ((BasicSplitPaneUI) jSplitPane2.getUI()).getDivider();
				divider.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
				divider.add(stateSplitdivider);
				addManualDividerCursorController(divider, jSplitPane2);
			}
		}
		return jSplitPane2;
	}

	private JPanel getCategoryBorderPanel() {
		if (categoryBorderPanel == null) {
			categoryBorderPanel = new JPanel();
			categoryBorderPanel.setLayout(new BoxLayout(
					getCategoryBorderPanel(), BoxLayout.Y_AXIS));
			categoryBorderPanel.add(getCategoriesTitlePanel(), null);
			categoryBorderPanel.add(getFilterCategoryPanel(), null);
		}
		return categoryBorderPanel;
	}

	/**
	 * States above, jSplitPane4 below; the divider carries communitySplitdivider, the strip above
	 * the communities title.
	 */
	private JSplitPane getJSplitPane3() {
		if (jSplitPane3 == null) {
			jSplitPane3 = new JSplitPane();
			jSplitPane3.setOrientation(JSplitPane.VERTICAL_SPLIT);
			jSplitPane3.setBottomComponent(getJSplitPane4());
			jSplitPane3.setTopComponent(getStateBorderPanel());

			if (!Beans.isDesignTime()) {
				jSplitPane3.setContinuousLayout(true);
				SwingUtilities.removeSplitPaneBorder(jSplitPane3);
				BasicSplitPaneDivider divider = ((BasicSplitPaneUI) jSplitPane3
						.getUI()).getDivider();
				divider.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
				divider.add(communitySplitdivider);

				addManualDividerCursorController(divider, jSplitPane3);

			}
		}
		return jSplitPane3;
	}

	private JPanel getStateBorderPanel() {
		if (stateBorderPanel == null) {
			stateBorderPanel = new JPanel();
			stateBorderPanel.setLayout(new BoxLayout(getStateBorderPanel(),
					BoxLayout.Y_AXIS));
			stateBorderPanel.add(getStatesTitlePanel(), null);
			stateBorderPanel.add(getFilterStatesCardPanel(), null);
		}
		return stateBorderPanel;
	}

	/**
	 * Communities above, jSplitPane5 below; the divider carries ratingSplitdivider, the strip
	 * above the ratings title.
	 */
	private JSplitPane getJSplitPane4() {
		if (jSplitPane4 == null) {
			jSplitPane4 = new JSplitPane();
			jSplitPane4.setOrientation(JSplitPane.VERTICAL_SPLIT);
			jSplitPane4.setBottomComponent(getJSplitPane5());
			jSplitPane4.setTopComponent(getCommunityBorderPanel());

			if (!Beans.isDesignTime()) {
				jSplitPane4.setContinuousLayout(true);
				SwingUtilities.removeSplitPaneBorder(jSplitPane4);
				BasicSplitPaneDivider divider = ((BasicSplitPaneUI) jSplitPane4
						.getUI()).getDivider();
				divider.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
				divider.add(ratingSplitdivider);
				addManualDividerCursorController(divider, jSplitPane4);

			}
		}
		return jSplitPane4;
	}

	private JPanel getCommunityBorderPanel() {
		if (communityBorderPanel == null) {
			communityBorderPanel = new JPanel();
			communityBorderPanel.setLayout(new BoxLayout(
					getCommunityBorderPanel(), BoxLayout.Y_AXIS));
			communityBorderPanel.add(getCommunitiesTitlePanel(), null);
			communityBorderPanel.add(getFilterCommunitiesCardPanel(), null);
		}
		return communityBorderPanel;
	}

	/**
	 * Last link in the chain: ratings above, tags below; the divider carries tagsSplitdivider.
	 * Only the ratings model disables this pane, since the tags case in update() passes no split
	 * pane.
	 */
	private JSplitPane getJSplitPane5() {
		if (jSplitPane5 == null) {
			jSplitPane5 = new JSplitPane();
			jSplitPane5.setOrientation(JSplitPane.VERTICAL_SPLIT);
			jSplitPane5.setBottomComponent(getTagBorderPanel());
			jSplitPane5.setTopComponent(getRatingBorderPanel());

			if (!Beans.isDesignTime()) {
				jSplitPane5.setContinuousLayout(true);
				SwingUtilities.removeSplitPaneBorder(jSplitPane5);
				BasicSplitPaneDivider divider = ((BasicSplitPaneUI) jSplitPane5
						.getUI()).getDivider();
				divider.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
				divider.add(tagsSplitdivider);
				addManualDividerCursorController(divider, jSplitPane5);
			}
		}
		return jSplitPane5;
	}

	/**
	 * Ratings section: title over the ratings scroll pane, the part updateFilterPanel hides for
	 * model type 2.
	 */
	private JPanel getRatingBorderPanel() {
		if (ratingBorderPanel == null) {
			ratingBorderPanel = new JPanel();
			ratingBorderPanel.setLayout(new BoxLayout(getRatingBorderPanel(),
					BoxLayout.Y_AXIS));
			ratingBorderPanel.add(getRatingsTitlePanel(), null);
			ratingBorderPanel.add(getFilterRatingsScrollPane(), null);
		}
		return ratingBorderPanel;
	}

	/**
	 * Tags section: title over the tags card panel, the part updateFilterPanel hides for model
	 * type 4.
	 */
	private JPanel getTagBorderPanel() {
		if (tagBorderPanel == null) {
			tagBorderPanel = new JPanel();
			tagBorderPanel.setLayout(new BoxLayout(getTagBorderPanel(),
					BoxLayout.Y_AXIS));
			tagBorderPanel.setBackground(new Color(251, 251, 236));
			tagBorderPanel.add(getTagsTitlePanel(), null);
			tagBorderPanel.add(getFilterTagCardPanel(), null);
		}
		return tagBorderPanel;
	}

	/**
	 * Builds the content of the types list card and creates typeChevron; releasing the chevron
	 * flips the show-all flag of facet model 0.
	 */
	private JPanel getFilterTypeBorder1Panel() {
		if (filterTypeBorder1Panel == null) {
			typeChevron = new JLabel();

			if (Beans.isDesignTime()) {
				typeChevron.setText("chevron");
			} else {
				typeChevron.addMouseListener(new MouseAdapter() {
					public void mouseReleased(MouseEvent e) {
						super.mouseEntered(e);
						FacetModel.getFacetModel(0)
								.setShowAll(
										!FacetModel
												.getFacetModel(0)
												.isShowAll());
					}

					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);
						NavigationPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.HAND_CURSOR));
					}

					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);
						NavigationPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				});

			}
			// Bottom alignment places the chevron icon at the foot of the link list beside it.
			typeChevron.setVerticalAlignment(SwingConstants.BOTTOM);

			filterTypeBorder1Panel = new JPanel();
			filterTypeBorder1Panel.setLayout(new BorderLayout());
			filterTypeBorder1Panel
					.setBackground(new Color(251, 251, 236));

			filterTypeBorder1Panel.add(getFilterTypeBorder2Panel(),
					BorderLayout.NORTH);
		}
		return filterTypeBorder1Panel;
	}

	/**
	 * Grid of type links in the centre with typeChevron at the left, inside a 5, 10, 5, 0 empty
	 * border; typeChevron must already exist, which getFilterTypeBorder1Panel ensures.
	 */
	private JPanel getFilterTypeBorder2Panel() {
		if (filterTypeBorder2Panel == null) {
			filterTypeBorder2Panel = new JPanel();
			filterTypeBorder2Panel.setLayout(new BorderLayout());
			filterTypeBorder2Panel.setBorder(BorderFactory
					.createEmptyBorder(5, 10, 5, 0));
			filterTypeBorder2Panel
					.setBackground(new Color(251, 251, 236));

			filterTypeBorder2Panel.add(getFilterTypeGridPanel(),
					BorderLayout.CENTER);
			filterTypeBorder2Panel.add(typeChevron, BorderLayout.WEST);
		}
		return filterTypeBorder2Panel;
	}

	/**
	 * Same pattern for states: creates statesChevronLabel, which flips model 3's show-all flag,
	 * and places it west of the states grid.
	 */
	private JPanel getFilterStatesBorderPanel() {
		if (filterStatesBorderPanel == null) {
			statesChevronLabel = new JLabel();

			if (Beans.isDesignTime()) {
				statesChevronLabel.setText("chevron");
			} else {
				statesChevronLabel.addMouseListener(new MouseAdapter() {
					public void mouseReleased(MouseEvent e) {
						super.mouseEntered(e);
						FacetModel.getFacetModel(3)
								.setShowAll(
										!FacetModel
												.getFacetModel(3)
												.isShowAll());
					}

					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);
						NavigationPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.HAND_CURSOR));
					}

					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);
						NavigationPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				});
			}
			statesChevronLabel.setVerticalAlignment(SwingConstants.BOTTOM);

			filterStatesBorderPanel = new JPanel();
			filterStatesBorderPanel.setLayout(new BorderLayout());
			filterStatesBorderPanel
					.setBackground(new Color(251, 251, 236));
			filterStatesBorderPanel.setBorder(BorderFactory.createEmptyBorder(5,
					10, 5, 0));
			filterStatesBorderPanel.add(getFilterStatesGridPanel(),
					BorderLayout.CENTER);
			filterStatesBorderPanel.add(statesChevronLabel, BorderLayout.WEST);
		}
		return filterStatesBorderPanel;
	}

	/**
	 * Same pattern for communities: creates communitiesChevronLabel, which flips model 1's
	 * show-all flag, and places it west of the communities grid.
	 */
	private JPanel getFilterCommunitiesBorderPanel() {
		if (filterCommunitiesBorderPanel == null) {
			communitiesChevronLabel = new JLabel();

			if (Beans.isDesignTime()) {
				communitiesChevronLabel.setText("chevron");
			} else {
				communitiesChevronLabel.addMouseListener(new MouseAdapter() {
					public void mouseReleased(MouseEvent e) {
						super.mouseEntered(e);
						FacetModel.getFacetModel(
								1).setShowAll(
								!FacetModel.getFacetModel(
										1)
										.isShowAll());
					}

					public void mouseEntered(MouseEvent e) {
						super.mouseEntered(e);
						NavigationPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.HAND_CURSOR));
					}

					public void mouseExited(MouseEvent e) {
						super.mouseExited(e);
						NavigationPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				});

			}
			communitiesChevronLabel.setVerticalAlignment(SwingConstants.BOTTOM);

			filterCommunitiesBorderPanel = new JPanel();
			filterCommunitiesBorderPanel.setLayout(new BorderLayout());
			filterCommunitiesBorderPanel
					.setBackground(new Color(251, 251, 236));
			filterCommunitiesBorderPanel.setBorder(BorderFactory
					.createEmptyBorder(5, 10, 5, 0));
			filterCommunitiesBorderPanel.add(getFilterCommunitiesGridPanel(),
					BorderLayout.CENTER);
			filterCommunitiesBorderPanel.add(communitiesChevronLabel,
					BorderLayout.WEST);

		}
		return filterCommunitiesBorderPanel;
	}

	/**
	 * Scroll pane around the ratings panel with a 70-pixel minimum height; outside design time its
	 * viewport uses the primary background colour.
	 */
	private JScrollPane getFilterRatingsScrollPane() {
		if (filterRatingsScrollPane == null) {
			filterRatingsScrollPane = new JScrollPane();
			filterRatingsScrollPane.setBackground(new Color(251, 251, 236));
			filterRatingsScrollPane
					.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			filterRatingsScrollPane.setViewportBorder(BorderFactory
					.createEmptyBorder(0, 0, 0, 0));
			filterRatingsScrollPane.setBorder(BorderFactory.createEmptyBorder(0,
					0, 0, 0));
			filterRatingsScrollPane.setMinimumSize(new Dimension(50, 70));
			filterRatingsScrollPane.setViewportView(getFilterRatingsPanel());
			if (!Beans.isDesignTime()) {
				filterRatingsScrollPane.getViewport().setBackground(
						ColorRegistry.PRIMARY_BACKGROUND);
			}
		}
		return filterRatingsScrollPane;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	public JScrollPane getFilterTagCloudScrollPane() {
		// The cloud cards get a name, background and minimum size in these getters, but no view is
		// set here.
		if (filterTagCloudScrollPane == null) {
			filterTagCloudScrollPane = new JScrollPane();
			// The name is the cloud-card key that update() passes to updateFilterPanel for tags.
			filterTagCloudScrollPane.setName("filterTagCloudScrollPane");
            filterTagCloudScrollPane.setBackground(new Color(251, 251, 236));
			filterTagCloudScrollPane.setBorder(BorderFactory.createEmptyBorder(
					0, 0, 0, 0));
			filterTagCloudScrollPane.setMinimumSize(new Dimension(50, 43));
			filterTagCloudScrollPane
					.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			if (!Beans.isDesignTime()) {
				filterTagCloudScrollPane.getViewport().setBackground(
						ColorRegistry.PRIMARY_BACKGROUND);
			}
		}
		return filterTagCloudScrollPane;
	}

    /**
     * This method initializes jScrollPane
     * 
     * @return javax.swing.JScrollPane
     */
    public JScrollPane getFilterTypeCloudScrollPane() {
        if (filterTypeCloudScrollPane == null) {
            filterTypeCloudScrollPane = new JScrollPane();
            filterTypeCloudScrollPane.setName("filterTypeCloudScrollPane");
            filterTypeCloudScrollPane.setBackground(new Color(251, 251, 236));
            filterTypeCloudScrollPane.setBorder(BorderFactory.createEmptyBorder(
                                                                                0, 0, 0, 0));
            filterTypeCloudScrollPane
                    .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            if (!Beans.isDesignTime()) {
                // Outside design time the types cloud keeps at least 80 pixels of height, matching
                // the types list card.
                filterTypeCloudScrollPane.setMinimumSize(new Dimension(50, 80));
                filterTypeCloudScrollPane.getViewport().setBackground(
                                                                      ColorRegistry.PRIMARY_BACKGROUND);
            }
        }
        return filterTypeCloudScrollPane;
    }
    
	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	public JScrollPane getFilterStatesCloudScrollPane() {
		if (filterStatesCloudScrollPane == null) {
			filterStatesCloudScrollPane = new JScrollPane();
			filterStatesCloudScrollPane.setName("filterStatesCloudScrollPane");
			filterStatesCloudScrollPane.setBorder(BorderFactory
					.createEmptyBorder(0, 0, 0, 0));
            filterStatesCloudScrollPane.setBackground(new Color(251, 251, 236));
			if (!Beans.isDesignTime()) {
				filterStatesCloudScrollPane
						.setMinimumSize(new Dimension(50, 80));
				filterStatesCloudScrollPane.getViewport().setBackground(
						ColorRegistry.PRIMARY_BACKGROUND);
			}
		}
		return filterStatesCloudScrollPane;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	public JScrollPane getFilterCommunitiesCloudScrollPane() {
		if (filterCommunitiesCloudScrollPane == null) {
			filterCommunitiesCloudScrollPane = new JScrollPane();
			filterCommunitiesCloudScrollPane
					.setName("filterCommunitiesCloudScrollPane");
            filterCommunitiesCloudScrollPane.setBackground(new Color(251, 251, 236));
			filterCommunitiesCloudScrollPane.setBorder(BorderFactory
					.createEmptyBorder(0, 0, 0, 0));
			if (!Beans.isDesignTime()) {
				// The communities cloud gets a 43-pixel minimum height, smaller than the 80 of its
				// list card.
				filterCommunitiesCloudScrollPane.setMinimumSize(new Dimension(
						50, 43));
				filterCommunitiesCloudScrollPane.getViewport().setBackground(
						ColorRegistry.PRIMARY_BACKGROUND);
			}
		}
		return filterCommunitiesCloudScrollPane;
	}

	/**
	 * Tags list content: tag grid in the centre and tagsChevronLabel at the left;
	 * getFilterTagListPanel creates the label before calling this.
	 */
	private JPanel getFilterTagsListPanel2() {
		if (filterTagsListPanel2 == null) {

			filterTagsListPanel2 = new JPanel();
			filterTagsListPanel2.setLayout(new BorderLayout());
			filterTagsListPanel2
					.setBackground(new Color(251, 251, 236));
			filterTagsListPanel2.setBorder(BorderFactory.createEmptyBorder(5,
					10, 5, 0));
			filterTagsListPanel2.add(getFilterTagGridPanel(),
					BorderLayout.CENTER);
			filterTagsListPanel2.add(tagsChevronLabel, BorderLayout.WEST);
		}
		return filterTagsListPanel2;
	}

	/**
	 * Force the size of divider such that the divider always displays a single
	 * line of status and a single row of toolbar icons.
	 */
	private void forceToolbarRedraw() {
		// Acts only when the result split pane and the toolbar are both in the component tree;
		// earlier calls, such as the one during getVerticalSplitPane, return at once.
		if (getResultSplitPane().getParent() != null) {
			if (getToolbarResultDividerPanel().getParent() != null) {

				BasicSplitPaneDivider divider = ((BasicSplitPaneUI) resultSplitPane
						.getUI()).getDivider();

				// remove the child components from the divider
				divider.removeAll();
				
                // The divider is emptied and rebuilt with the same border, layout, status panel
                // and toolbar as in getResultSplitPane, then sized again to three status heights
                // plus padding, e.g. 62 pixels for a 16-pixel label.
                divider.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
                            ColorRegistry.SPLIT_PANE_DARK_SHADOW));
                divider.setLayout(new BorderLayout(0, 0));    
				
				// Add Components
				divider.add(getStatusResultDividerPanel(), BorderLayout.NORTH);
				divider.add(getToolbarResultDividerPanel(), BorderLayout.CENTER);

				// Set the height of the divider to fit the status and the
				// toolbar items
				divider.setDividerSize((previousSearchStatus.getPreferredSize().height * 3)
                        + TOOLBAR_DIVIDER_PADDING);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Component#setBounds(int, int, int, int)
	 */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		// Every bounds change resizes the toolbar divider and tells the canvas to adapt; the
		// canvas is read as a field, so a resize does not create it.
		super.setBounds(x, y, width, height);
		forceToolbarRedraw();

		if (searchCanvas != null) {
			searchCanvas.handleResize();
		}
	}

	/**
	 * True exactly when the panel was constructed with a servlet accessor.
	 */
	public boolean isEclipseClient() {
		if (searchServletAccessor != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Active filter grid in the centre with the clear link row underneath it.
	 */
	private JPanel getActiveFiltersBorderPanel() {
		if (activeFiltersBorderPanel == null) {
			activeFiltersBorderPanel = new JPanel();
			activeFiltersBorderPanel.setLayout(new BorderLayout());

			activeFiltersBorderPanel.add(getActiveFiltersPanel(),
					BorderLayout.CENTER);
			activeFiltersBorderPanel.add(getActiveFiltersClearPanel(),
					BorderLayout.SOUTH);
		}

		return activeFiltersBorderPanel;
	}

	/**
	 * Right-aligned row for the clear link, empty at run time until update() adds the link for two
	 * or more filters; at design time it shows a placeholder label.
	 */
	private JPanel getActiveFiltersClearPanel() {
		if (activeFiltersClearPanel == null) {
			FlowLayout clearLayout = new FlowLayout();
			clearLayout.setAlignment(FlowLayout.RIGHT);
			clearLayout.setVgap(0);

			if (Beans.isDesignTime()) {
				clearFiltersLabel = new JLabel();
				clearFiltersLabel.setText("Clear All Facets");
			}

			activeFiltersClearPanel = new JPanel();
			activeFiltersClearPanel.setBorder(BorderFactory
					.createEmptyBorder(0, 0, 0, 0));
			activeFiltersClearPanel
					.setBackground(new Color(251, 251, 236));
			activeFiltersClearPanel.setLayout(clearLayout);

			if (Beans.isDesignTime()) {
				activeFiltersClearPanel.add(clearFiltersLabel, null);
			}
		}

		return activeFiltersClearPanel;
	}
	
	/**
	 * Returns clear filter URL
	 * 
	 * @return clear filter URL
	 */
	public JURL getClearFiltersURL() {
	    // Clear-all link: releasing it deletes every filter from the model, searches again, and
	    // drops the link's hover look.
	    if( clearFiltersURL == null ) {
	        clearFiltersURL = new JURL(VisualBrowseApplet.messages.getString("clear_facets"), null, null, false, false);
	        clearFiltersURL.setFont(FontRegistry.getClearFiltersFont());
	        clearFiltersURL.addMouseListener(new MouseAdapter() {
	            public void mouseReleased(MouseEvent e) {
	                getFilterModel().deleteAllFilters();
	                getController().search();
	                clearFiltersURL.setHover(false);
	            }
	        });
	    }
	    
	    return clearFiltersURL;
	}
	
	/**
	 * Return the panel containing the search status information.
	 * 
	 * @return search status panel
	 */
	public JPanel getStatusResultDividerPanel() {
		// Status panel in the north of the result divider, with a one-pixel bottom rule and a
		// 3-pixel vertical gap.
		if (statusResultDividerPanel == null) {
			statusResultDividerPanel = new JPanel();
			statusResultDividerPanel.setBorder(SMALL_RESULT_PANEL_DIVIDER);

			FlowLayout fl = new FlowLayout();
			fl.setAlignment(FlowLayout.LEFT);
			fl.setVgap(3);

			statusResultDividerPanel.setLayout(fl);
			statusResultDividerPanel.setBackground(new Color(251, 251, 236));
		}
		return statusResultDividerPanel;
	}

	/**
	 * Saves the canvas as a favorite under the trimmed name in the field, then closes the naming
	 * row, which also turns the toolbar back on.
	 */
	private JButton getAddFavoriteButton() {
		if (addFavoriteButton == null) {
			addFavoriteButton = new JButton(VisualBrowseApplet.messages.getString("favorite_add_button"));
			addFavoriteButton.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					getController().addFavorite(getAddFavoriteTextField().getText().trim());
					setEnableAddFavorite(false);
				}
			});
		}
		return addFavoriteButton;
	}

	private JTextField getAddFavoriteTextField() {
		if (addFavoriteTextField == null) {
			addFavoriteTextField = new JTextField(20);
		}
		return addFavoriteTextField;
	}

	/**
	 * Naming row: label, name field, add and cancel buttons, right-aligned, with the shadow border
	 * underneath; cancel closes it without saving.
	 */
	private JPanel getAddFavoritePanel() {
		if (addFavoritePanel == null) {
			addFavoritePanel = new JPanel();
			addFavoritePanel.setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			addFavoritePanel.setBorder(BIG_RESULT_PANEL_DIVIDER);

			FlowLayout addFavoriteFlowLayout = new FlowLayout();
			addFavoriteFlowLayout.setAlignment(FlowLayout.RIGHT);
			addFavoriteFlowLayout.setVgap(1);

			addFavoritePanel.setLayout(addFavoriteFlowLayout);
			addFavoritePanel.setBackground(new Color(251, 251, 236));

			JLabel nameLabel = new JLabel(VisualBrowseApplet.messages.getString("favorite_name_label"));
			nameLabel.setFont(FontRegistry.getFavoritePanelFont());

			JButton cancelButton = new JButton(VisualBrowseApplet.messages.getString("favorite_cancel_button"));
			cancelButton.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					setEnableAddFavorite(false);
				}
			});

			addFavoritePanel.add(nameLabel);
			addFavoritePanel.add(getAddFavoriteTextField());
			addFavoritePanel.add(getAddFavoriteButton());
			addFavoritePanel.add(cancelButton);
		}
		return addFavoritePanel;
	}

	/**
	 * Return the panel containing the tool bar icons.
	 * 
	 * @return toolbar icon panel
	 */
	private JPanel getToolbarResultDividerPanel() {
		// Builds the toolbar once: canvas actions on the left separated by 10-pixel spacer labels,
		// and the URL field with the add-favorite icon on the right. Every handler checks
		// isEnabled itself, so a disabled icon does nothing when released.
		if (menuResultDividerPanel == null) {
			menuResultDividerPanel = new JPanel();
			menuResultDividerPanel.setBorder(BIG_RESULT_PANEL_DIVIDER);
			menuResultDividerPanel.setLayout(new BorderLayout());
			menuResultDividerPanel
					.setBackground(new Color(251, 251, 236));
			menuResultDividerPanel.setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			JPanel leftPanel = new JPanel();

			FlowLayout leftFlowLayout = new FlowLayout();
			leftFlowLayout.setAlignment(FlowLayout.LEFT);
			leftFlowLayout.setVgap(5);

			leftPanel.setLayout(leftFlowLayout);
			leftPanel.setBackground(new Color(251, 251, 236));

			JPanel rightPanel = new JPanel();
			rightPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));

			FlowLayout rightFlowLayout = new FlowLayout();
			rightFlowLayout.setAlignment(FlowLayout.RIGHT);
			rightFlowLayout.setVgap(5);

			rightPanel.setLayout(rightFlowLayout);
			rightPanel.setBackground(new Color(251, 251, 236));

			// Each icon gets a disabled image, shown while setEnabledToolbar or
			// handleZoomButtonClick has turned it off.
			clearButton = new JImageButton(ImageRegistry.DIVIDER_CLEAR_CANVAS,
					ImageRegistry.DIVIDER_CLEAR_CANVAS);
			clearButton.setToolTipText(VisualBrowseApplet.messages.getString("menu_clear_viewer"));
			clearButton.setDisabledIcon(ImageRegistry.DIVIDER_CLEAR_CANVAS_DISABLED);

			clearButton.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					if (clearButton.isEnabled()) {
						getController().clearCanvas();
					}
				}
			});

			groupButton = new JImageButton(ImageRegistry.DIVIDER_GROUP_BY_TYPE,
					ImageRegistry.DIVIDER_GROUP_BY_TYPE);
			groupButton.setToolTipText(VisualBrowseApplet.messages.getString("menu_group_by_type"));
			groupButton.setDisabledIcon(ImageRegistry.DIVIDER_GROUP_BY_TYPE_DISABLED);

			groupButton.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					if (groupButton.isEnabled()) {
						// Groups the canvas elements through the controller's canvas model,
						// animated when animation is on; a URL field whose start text was cleared
						// is then emptied.
						getController().getCanvasModel().groupElements(
								1,
								getController().isAnimate());
						if (getUrlTextField().isInitialTextCleared()) {
							getUrlTextField().clear();
						}
					}
				}
			});

			zoomIn = new JImageButton(ImageRegistry.ZOOM_IN,
					ImageRegistry.ZOOM_IN);
			zoomIn.setToolTipText(VisualBrowseApplet.messages.getString("menu_zoom_in"));
			zoomIn.setDisabledIcon(ImageRegistry.ZOOM_IN_DISABLED);

			zoomIn.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					if (zoomIn.isEnabled()) {
						// Zoom actions work on the explorer viewport; handleZoomButtonClick then
						// enables only the zoom steps the canvas model still allows.
						searchCanvas.getModel().zoomIn(
								getExplorerScrollPane().getViewport());
						handleZoomButtonClick();
					}
				}
			});

			zoomOut = new JImageButton(ImageRegistry.ZOOM_OUT,
					ImageRegistry.ZOOM_OUT);
			zoomOut.setToolTipText(VisualBrowseApplet.messages.getString("menu_zoom_out"));
			zoomOut.setDisabledIcon(ImageRegistry.ZOOM_OUT_DISABLED);

			zoomOut.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					if (zoomOut.isEnabled()) {
						searchCanvas.getModel().zoomOut(
								getExplorerScrollPane().getViewport());
						handleZoomButtonClick();
					}
				}
			});

			zoomDefault = new JImageButton(ImageRegistry.ZOOM_100,
					ImageRegistry.ZOOM_100);
			zoomDefault.setToolTipText(VisualBrowseApplet.messages.getString("menu_zoom_default"));
			zoomDefault.setDisabledIcon(ImageRegistry.ZOOM_100_DISABLED);
			// Default zoom starts disabled; setEnabledToolbar and handleZoomButtonClick set it
			// later.
			zoomDefault.setEnabled(false);

			zoomDefault.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					if (zoomDefault.isEnabled()) {
						searchCanvas.getModel().restoreDefaultZoom(
								getExplorerScrollPane().getViewport());
						handleZoomButtonClick();
					}
				}
			});

			toggleAnimation = new JImageButton(
					ImageRegistry.TOGGLE_ANIMATION_BUTTON,
					ImageRegistry.TOGGLE_ANIMATION_BUTTON);
			toggleAnimation.setToolTipText(VisualBrowseApplet.messages.getString("menu_toggle_animation"));
			toggleAnimation.setDisabledIcon(ImageRegistry.TOGGLE_ANIMATION_BUTTON_DISABLED);
			// default to toggle on for animation
			toggleAnimation.setToggleOn(true);

			toggleAnimation.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					if (toggleAnimation.isEnabled()) {
						// After toggling, the icon state is read back from the controller instead
						// of flipped locally, so icon and controller stay in step.
						getController().toggleAnimation();

						if (getController().isAnimate()) {
							toggleAnimation.setToggleOn(true);
						} else {
							toggleAnimation.setToggleOn(false);
						}
					}
				}
			});

			copyButton = new JImageButton(ImageRegistry.DIVIDER_COPY_VIEWER,
					ImageRegistry.DIVIDER_COPY_VIEWER);
			copyButton.setToolTipText(VisualBrowseApplet.messages.getString("menu_copy_canvas"));
			copyButton.setDisabledIcon(ImageRegistry.DIVIDER_COPY_VIEWER_DISABLED);

			copyButton.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					if (copyButton.isEnabled()) {
						getController().copyViewer();
					}
				}
			});

			saveButton = new JImageButton(ImageRegistry.DIVIDER_SAVE_VIEWER,
					ImageRegistry.DIVIDER_SAVE_VIEWER);
			saveButton.setToolTipText(VisualBrowseApplet.messages.getString("menu_download_canvas"));
			saveButton.setDisabledIcon(ImageRegistry.DIVIDER_SAVE_VIEWER_DISABLED);

			saveButton.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					if (saveButton.isEnabled()) {
						getController().saveViewer();
					}
				}
			});

			openFavorite = new JImageButton(
					ImageRegistry.DIVIDER_OPEN_FAVORITE,
					ImageRegistry.DIVIDER_OPEN_FAVORITE);
			openFavorite.setToolTipText(VisualBrowseApplet.messages.getString("menu_open_canvas_bookmark"));
            openFavorite.setDisabledIcon(ImageRegistry.DIVIDER_OPEN_FAVORITE_DISABLED);

			openFavorite.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					if (openFavorite.isEnabled()) {
						// The loading panel is shown at once; the rest runs on a new thread that
						// ends by making the favorites canvas the view.
						getExplorerScrollPane().setViewportView(new LoadingPanel());
						new Thread() {
							public void run() {
								getExplorerScrollPane()
										.setVerticalScrollBarPolicy(
                                                                    JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
								// While favorites are shown, the toolbar and search field are
								// locked, the table status offers the exit link, and the result
								// cards are hidden.
								setEnabledToolbar(false);
								getSearchTextField().setEditable(false);
								
								getTableStatus().setStatus(
										new JLabel[] {
												new JLabel(VisualBrowseApplet.messages.getString("table_view_my_favorites")),
												new JLabel(" - "), 
												getController().getExitMyFavoritesURL() });

								getResultCardPanel().setVisible(false);

                                // -1 resets the result divider from the top component's preferred
                                // size.
                                getResultSplitPane().setDividerLocation(-1);

								// viewFavorites() runs before the favorites canvas becomes the
								// view, so the loading panel stays up until it returns.
								getController().viewFavorites();
								getExplorerScrollPane().getViewport().setView(
										getFavoritesCanvas());
							}
						}.start();
					}
				}
			});

			addFavorite = new JImageButton(
					ImageRegistry.DIVIDER_ADD_FAVORITE,
					ImageRegistry.DIVIDER_ADD_FAVORITE);
			addFavorite.setToolTipText(VisualBrowseApplet.messages
					.getString("menu_bookmark_canvas"));
            addFavorite.setDisabledIcon(ImageRegistry.DIVIDER_ADD_FAVORITE_DISABLED);

			addFavorite.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					if (addFavorite.isEnabled()) {
						// Opens the naming row below the toolbar; the favorite is saved only from
						// that row's add button.
						setEnableAddFavorite(true);
					}
				}
			});

			JLabel texture = new JLabel(ImageRegistry.DIVIDER_TEXTURE);

			leftPanel.add(texture);
			leftPanel.add(clearButton);
			leftPanel.add(groupButton);
			
			// adds padding between items
            JLabel zoomFiller = new JLabel();
            zoomFiller.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
            leftPanel.add(zoomFiller);
            
			leftPanel.add(zoomIn);
			leftPanel.add(zoomOut);
			leftPanel.add(zoomDefault);
			
			// adds padding between items
			JLabel filler3 = new JLabel();
			filler3.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
			leftPanel.add(filler3);

			leftPanel.add(toggleAnimation);
			leftPanel.add(copyButton);
			leftPanel.add(saveButton);
			
			// adds padding between items
			JLabel filler2 = new JLabel();
			filler2.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
			leftPanel.add(filler2);
			
			leftPanel.add(openFavorite);

			// The URL field and the add-favorite icon sit in the east part, the canvas actions
			// take the remaining width.
			rightPanel.add(getUrlTextField());
			rightPanel.add(addFavorite);

			JLabel rightEndFillerLabel = new JLabel();
			rightEndFillerLabel.setBorder(BorderFactory.createEmptyBorder(0, 0,
					0, 0));
			rightPanel.add(rightEndFillerLabel);

			menuResultDividerPanel.add(leftPanel, BorderLayout.CENTER);
			menuResultDividerPanel.add(rightPanel, BorderLayout.EAST);
		}
		return menuResultDividerPanel;
	}

	/**
	 * This method initializes urlTextField .
	 * 
	 * @return the URL text field
	 */
	public JBackgroundImageTextField getUrlTextField() {
		// URL field: Enter opens the typed favorite, Escape moves focus back, the first click
		// after a hover selects all, and a right-click opens a copy menu.
		if (urlTextField == null) {
			urlTextField = new JBackgroundImageTextField("url_field_start");
			urlTextField.setColumns(30);

			JCopyMenu menu = new JCopyMenu(urlTextField);
			menu.setInvoker(urlTextField);
			urlTextField.setMenu(menu);

			urlTextField.addCaretListener(new CaretListener() {
				public void caretUpdate(CaretEvent e) {
					urlTextField.caretUpdateAction();
				}
			});

			urlTextField.addKeyListener(new KeyAdapter() {

				public void keyTyped(KeyEvent e) {
					// keyTyped compares the typed character with VK_ENTER (10) and VK_ESCAPE (27),
					// which equal the newline and escape characters.
					int key = e.getKeyChar();
					if (key == KeyEvent.VK_ENTER) {
						// if 'enter' pressed then open favorite.
						getController().openFavorite(urlTextField.getText(), true);
					} else if (key == KeyEvent.VK_ESCAPE) {
						// if escape key pressed lose focus.
						urlTextField.transferFocusBackward();
					}
				}
			});
			urlTextField.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {

					// A hover without focus arms select-all; the next click selects everything
					// once and disarms it, and a drag disarms it so the user's own selection
					// stands.
					if (urlTextField.isDoSelectAllText()) {
						urlTextField.selectAll();
						urlTextField.setDoSelectAllText(false);
					}

					// Copy is enabled only when some text is selected, then the menu opens at the
					// click.
					if (e.getButton() == MouseEvent.BUTTON3) {
						if (urlTextField.getMenu() != null) {
							// Enable the copy action if any text is selected
							((JCopyMenu) urlTextField.getMenu())
									.setSelectedTextActionsEnabled(urlTextField
											.getSelectedText() != null
											&& urlTextField.getSelectedText().length() > 0);

							// The menu is placed at the click in screen coordinates: a field at
							// screen (400, 300) clicked at (25, 8) puts the menu at (425, 308).
							urlTextField
									.getMenu()
									.setLocation(
											(int) urlTextField
														.getLocationOnScreen()
														.getX()
													+ e.getX(),
											(int) urlTextField
														.getLocationOnScreen()
														.getY()
													+ e.getY());
							urlTextField.getMenu().setVisible(true);
						}
					}

				}

				// Select-all is armed only when neither the field nor its menu has focus, so
				// clicks while editing just place the caret.
				public void mouseEntered(MouseEvent e) {
					// Activate select all on hover.

					if (!urlTextField.hasFocus()
							&& (urlTextField.getMenu() == null || !urlTextField
									.getMenu().hasFocus())) {
						urlTextField.setDoSelectAllText(true);
					}
				}
			});
			urlTextField.addMouseMotionListener(new MouseMotionListener() {
                public void mouseMoved(MouseEvent e) {
                }

				public void mouseDragged(MouseEvent e) {
					// If user dragged then don't select all.
					urlTextField.setDoSelectAllText(false);
				}
			});
		}
		return urlTextField;
	}
	
	/**
     * Enable or disable the toolbar items and the URL text field. The items
     * acting on canvas elements are only enabled when the canvas allows it.
     * 
     * @param enabled true to turn on the functions of the toolbar plus the
     *  URL text box 
     */
	public void setEnabledToolbar(boolean enabled) {
	    // Canvas actions need both the flag and the canvas model's permission; animation, open
	    // favorite and the URL field need only the flag. With enabled true and the model saying
	    // no, only those three are active. Reads the controller field directly, so getController()
	    // must have run.
	    boolean assetsOnCanvas = this.controller.getCanvasModel().isEnableElementActionToolbarItems();
	    clearButton.setEnabled(enabled && assetsOnCanvas);
        groupButton.setEnabled(enabled && assetsOnCanvas);
        zoomIn.setEnabled(enabled && assetsOnCanvas);
        zoomOut.setEnabled(enabled && assetsOnCanvas);
        zoomDefault.setEnabled(enabled && assetsOnCanvas);
        copyButton.setEnabled(enabled && assetsOnCanvas);
        saveButton.setEnabled(enabled && assetsOnCanvas);
        toggleAnimation.setEnabled(enabled);
        openFavorite.setEnabled(enabled);
        addFavorite.setEnabled(enabled && assetsOnCanvas);
        getUrlTextField().setEnabled(enabled);
	}
	
	/**
	 * Opening the naming row disables the toolbar and closing it enables the toolbar again; the
	 * name field is cleared either way.
	 */
	public void setEnableAddFavorite(boolean enabled) {
		this.setEnabledToolbar(!enabled);

        getAddFavoriteTextField().setText("");

        BasicSplitPaneDivider divider = ((BasicSplitPaneUI) getResultSplitPane().getUI())
            .getDivider();
		
		// With the row open, the toolbar's border becomes the thin rule and the divider grows by
		// 31 pixels for the row, e.g. from 62 to 93 for a 16-pixel status label; closing restores
		// the shadow border and the base height.
		if (enabled) {
			getToolbarResultDividerPanel().setBorder(SMALL_RESULT_PANEL_DIVIDER);
			divider.add(getAddFavoritePanel(), BorderLayout.SOUTH);
			divider.setDividerSize((previousSearchStatus.getPreferredSize().height * 3) + TOOLBAR_DIVIDER_PADDING + 31);
		} else {
			divider.remove(getAddFavoritePanel());
			getToolbarResultDividerPanel().setBorder(BIG_RESULT_PANEL_DIVIDER);
			divider.setDividerSize((previousSearchStatus.getPreferredSize().height * 3) + TOOLBAR_DIVIDER_PADDING);
		}
		// Two parents up from the divider is the vertical split pane, which is validated so the
		// new divider height is laid out.
		divider.getParent().getParent().validate();
		divider.repaint();
	}
	
    /**
     * Sets the state of the toolbar zoom buttons when clicked.
     */
	private void handleZoomButtonClick() {
        // Reads all three zoom flags from the canvas model after a zoom; uses the searchCanvas
        // field, which getExplorerScrollPane created before any zoom button exists.
        zoomOut.setEnabled(searchCanvas.getModel().isZoomOutEnabled());
        zoomIn.setEnabled(searchCanvas.getModel().isZoomInEnabled());
        zoomDefault.setEnabled(searchCanvas.getModel().isZoomHomeEnabled());
    }
	
	/**
	 * Show the resize cursor over the divider while the split pane is enabled.
	 * 
	 * @param divider
	 * @param splitPane
	 */
	private void addManualDividerCursorController(BasicSplitPaneDivider divider, final JSplitPane splitPane) {
        // The cursor is set on the whole panel; entering shows the vertical resize cursor only
        // while the split pane is enabled, that is, while updateFilterPanel has not collapsed the
        // facet on top of it, and exiting always restores the default.
        divider.addMouseListener(new MouseAdapter() {

            public void mouseEntered(MouseEvent e) {
                super.mouseEntered(e);
                if (splitPane.isEnabled()) {
                    NavigationPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
                }
            }

            public void mouseExited(MouseEvent e) {
                super.mouseExited(e);
                NavigationPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            }
        });
    }
}
