/*
 * Builds a panel where the user picks a relationship type, runs a background repository search and
 * selects assets from a sortable results table; the chosen rows come back as asset identifiers. A
 * caller first sets the connection, filters, asset type name, preselected relationship and finish
 * button through the setters, then calls createContents, which reads that configuration while
 * building the widgets. Pressing Enter or the search button goes through doSearch, which schedules
 * a SearchResultJob with this object as its change listener. When the job ends, done posts the
 * result into the table and stopped restores the idle state. Combo and table selections drive the
 * enabled state of the caller's finish button, and getResult and getRelationshipType read the
 * final choice.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.rich.core.search.RepositorySearchAsset;
import com.ibm.ram.internal.rich.core.search.RichSearchResult;
import com.ibm.ram.internal.rich.core.search.SearchResultJob;
import com.ibm.ram.internal.rich.core.wsmodel.AssetRelationshipType;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.util.AssetUtilities;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.JobUtils;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.RichClientViewerSorter;
import com.ibm.ram.rich.core.IAssetIdentifier;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Composite for searching and selecting assets from the repository.
 * 
 */
public class SearchSelectAssetComposite extends Composite implements IJobChangeListener {

	/**
	 * Used only to log exceptions raised while building or scheduling the search job in doSearch.
	 */
	private static final  Logger logger = Logger.getLogger(SearchSelectAssetComposite.class.getName());

	// Widgets for search section
	private Button searchButton;
	/**
	 * Enabled only while a search is in progress: doSearch turns it on, and both its own click
	 * handler and stopped turn it off.
	 */
	private Button cancelSearchButton;
	private Text searchText;
	/**
	 * Hidden until aboutToSearch shows it with an indeterminate task; stopped marks it done and
	 * hides it again.
	 */
	private ProgressMonitorPart progressMonitorPart;

	//Jobs
	protected SearchResultJob searchJob;

	//Cursors
	private Cursor waitCursor;
	/**
	 * Both cursors are disposed and set to null in stopped. When arrowCursor is null there,
	 * setDisplayCursor passes null, which SWT treats as the default cursor.
	 */
	private Cursor arrowCursor;

	/**
	 * True from aboutToSearch until stopped or cancelPressed clears it; cancelPressed reads it to
	 * decide whether a search needs cancelling.
	 */
	private boolean jobIsRunning = false;

	/**
	 * Copy of the table's last selection, null until the first selection event; getResult and the
	 * combo listener read it instead of querying the viewer.
	 */
	private ISelection searchResultsViewerSelection = null;

	// Asset table result viewer
	private TableViewer assetSearchResultsViewer = null;
	/**
	 * Must be set before createContents, because the relationship map is built from it on first
	 * use. It must also be set before a search, since doSearch passes it as the only connection.
	 */
	private RepositoryConnection connection;

	/**
	 * SWT.MULTI unless the three-argument constructor switches it to SWT.SINGLE; it is read only
	 * when createContents builds the table, so later changes have no effect.
	 */
	int tableSelectionStyle = SWT.MULTI;

	//Asset identification information to be used for the asset search results filter, if any.
	private AssetInformation filterAssetIdentification;
	//Facet type used as a filter for the search, if any.
	private FacetSelectionSO filterFacetType;

	//Display name of the selected relationship type.
	private String relationshipTypeDisplayName;
	//Asset type name shown in the filter; when set, the relationship type is fixed.
	private String assetTypeName;

	//Combo for selecting between allowed relationship types.
	private Combo relationshipCombo;

	/**
	 * The caller's button. It must be supplied through setFinishButton before the user touches the
	 * combo or the table, because both listeners call it without a null check.
	 */
	private Button finishBtn;

	/**
	 * Lazily built cache from relationship display name to internal type name; see
	 * getDisplayNameMapToRelationshipType.
	 */
	private HashMap<String, String> displayNameMapToRelationshipType;



	/**
	 * Constructor SearchSelectAssetComposite with multiselect support.
	 * 
	 * @param parent
	 * @param style
	 */
	public SearchSelectAssetComposite(Composite parent, int style){
		// Delegates with multiselect true, so the results table allows several rows to be
		// selected.
		this(parent, style, true);
	}

	/**
	 * Constructor for SearchSelectAssetComposite.java. The
	 * multiselect parameter controls what style is used for the asset
	 * result list's TableViewer. User can only select one result from
	 * the table it multiselect is false.
	 * 
	 * @param parent
	 * @param style
	 * @param multiselect If false, user can only select one result from the search results table.
	 */
	public SearchSelectAssetComposite(Composite parent, int style, boolean multiselect){
		super(parent, style);		
		GridLayout gl = new GridLayout();
		gl.verticalSpacing = 0; //No space between relationship, search text and search results.
		this.setLayout(gl);
		// Only the selection style is recorded here; no child widgets exist until createContents
		// is called.
		if (!multiselect){
			tableSelectionStyle = SWT.SINGLE;
		}
	}

	/**
	 * Creates contents of Search and Select Asset Composite
	 * 
	 */
	public void createContents(){

		// Call this once, after the setters, because the combo contents, the filter label and the
		// result filter are all chosen from the fields as they stand at this moment.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, HelpIds.CONTEXT_ADDRELATIONSHIP_DIALOG);

		Composite relationshipComp = new Composite(this, SWT.NONE);
		GridData relationshipGd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		relationshipComp.setLayoutData(relationshipGd);
		GridLayout relationshipGl = new GridLayout();
		relationshipGl.marginWidth = 0;
		relationshipGl.marginHeight = 0;
		relationshipComp.setLayout(relationshipGl);

		Label relationshipLabel = new Label(relationshipComp, SWT.NONE);
		relationshipLabel.setText(Messages.SearchSelectAssetsDialog_RelationshipLabel);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		relationshipLabel.setLayoutData(gd);

		relationshipCombo = new Combo(relationshipComp, SWT.DROP_DOWN | SWT.READ_ONLY);
		GridData relGd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		relationshipCombo.setLayoutData(relGd);

		// A set asset type fixes the relationship: the combo holds just the preset display name,
		// preselected and disabled, so the user cannot change it.
		if (assetTypeName != null) {
			relationshipCombo.setItems(new String[]{getRelationshipTypeDisplayName()});
			relationshipCombo.select(0);
			relationshipCombo.setEnabled(false); //an asset type is set, so the relationship type is forced.
		} else {
			// The HashMap keys come in no fixed order, so they are sorted alphabetically before
			// filling the combo. With no connection the map is empty and the combo has no items.
			String[] displayNames = getDisplayNameMapToRelationshipType().keySet().toArray(new String[getDisplayNameMapToRelationshipType().size()]);
			Arrays.sort(displayNames);
			relationshipCombo.setItems(displayNames);
			// Preselects the relationship the caller set; otherwise the combo starts empty and the
			// finish button stays disabled by the table listener.
			if (getRelationshipTypeDisplayName() != null) {
				relationshipCombo.setText(getRelationshipTypeDisplayName());
			}
		}

		relationshipCombo.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) { widgetSelected(e);}
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Stores the chosen text, which getRelationshipType later maps back to the
				// internal name. This listener only ever enables the finish button, and only when
				// a table row is already selected.
				setRelationshipTypeDisplayName(relationshipCombo.getText());
				if (searchResultsViewerSelection != null && !searchResultsViewerSelection.isEmpty()) {
					finishBtn.setEnabled(true);
				}
			}	
		});

		Label titleLabel = new Label(relationshipComp, SWT.NONE);
		titleLabel.setText(Messages.SearchSelectAssetsDialog_SearchTextLabel);

		GridData titleGd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		titleLabel.setLayoutData(titleGd);
		searchText = new Text(relationshipComp, SWT.SINGLE | SWT.BORDER);

		GridData stGd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		// When a relationship is already chosen, focus goes straight to the search text so the
		// user can type a query.
		if (getRelationshipTypeDisplayName() != null) {
			searchText.setFocus();
		}
		searchText.setLayoutData(stGd);
		searchText.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Both Return and keypad Enter start a search. aboutToSearch shows the progress
				// part before doSearch schedules the job inside the busy indicator.
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR){
					BusyIndicator.showWhile(getShell().getDisplay(), new Runnable(){
						public void run(){
							aboutToSearch(true);		
							PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart();
							doSearch(searchText.getText().trim(), filterFacetType);
						}
					});
				}
			}				
		});

		// Search section
		Composite searchComp = new Composite(this, SWT.NONE);
		GridData searchGd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		searchComp.setLayoutData(searchGd);
		// Three columns: filterComp fills the first and buttonComp spans the other two.
		GridLayout searchGl = new GridLayout(3, false);
		searchGl.marginWidth = 0;
		searchGl.marginHeight = 0;
		searchComp.setLayout(searchGl);

		Composite filterComp = new Composite(searchComp, SWT.NONE);
		GridData filterGd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		filterComp.setLayoutData(filterGd);
		GridLayout filterGl = new GridLayout();
		filterGl.numColumns = 3;		
		filterGl.horizontalSpacing = 2;
		filterGl.marginWidth = 0;
		filterGl.marginHeight = 0;
		filterComp.setLayout(filterGl);

		// The label is created even without a facet filter, so filterComp always has a cell; its
		// text stays empty in that case.
		Label filterLabel = new Label(filterComp, SWT.NONE);
		if (getFilterFacetType() != null) {
			filterLabel.setText(Messages.SearchSelectAssetsDialog_FilterLabel);
			Label typeImageLabel = new Label(filterComp, SWT.NONE);
			typeImageLabel.setImage(ImageUtil.ASSET_TYPES);
			Label typeTextLabel = new Label(filterComp, SWT.NONE);
			// The shown type name comes from setAssetTypeDisplayName, not from the facet object
			// itself, so the two setters are expected to be used together.
			String typeLabel = NLS.bind(Messages.SearchSelectAssetsDialog_AssetTypeLabel, assetTypeName);
			typeTextLabel.setText(typeLabel);
		}

		Composite buttonComp = new Composite(searchComp, SWT.NONE);
		GridData buttonGd = new GridData();

		buttonGd.horizontalSpan = 2;
		buttonComp.setLayoutData(buttonGd);
		GridLayout buttonGl = new GridLayout();
		buttonGl.marginWidth = 0;
		buttonGl.numColumns = 2;
		buttonComp.setLayout(buttonGl);

		searchButton = new Button(buttonComp, SWT.NONE);
		searchButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		searchButton.setText(Messages.ASSET_GENERALDETAILS_DLG_EDITCATEGORIES_DIALOG_SEARCH_BUTTON);
		searchButton.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected( SelectionEvent e)  {
				// Unlike the Enter path, this does not call aboutToSearch first; doSearch does
				// that itself.
				BusyIndicator.showWhile(getShell().getDisplay(), 
						new Runnable(){
					public void run(){
						String search = searchText.getText().trim();
						doSearch(search, filterFacetType);
					}
				});					
			}
		});

		//Cancel search button
		cancelSearchButton = new Button(buttonComp, SWT.NONE);
		cancelSearchButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		cancelSearchButton.setToolTipText(Messages.SearchSelectAssetsDialog_ButtonCancelSearch);
		cancelSearchButton.setImage(ImageUtil.STOP_IMG);
		cancelSearchButton.setEnabled(false);
		cancelSearchButton.addSelectionListener(new SelectionAdapter() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				// Disabled first so that repeated clicks do nothing. The cancelled job still
				// reports done, which re-enables the search controls and calls stopped.
				cancelSearchButton.setEnabled(false);
				if (searchJob != null){
					searchJob.cancel();
				}				
			}			
		});

		// Results pane
		Composite tvComp = new Composite(this, SWT.NONE);
		GridLayout tvGl = new GridLayout();
		tvGl.marginWidth = 0;
		tvComp.setLayout(tvGl);
		GridData tvGd = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
		tvComp.setLayoutData(tvGd);

		// Full-row selection with scroll bars; tableSelectionStyle supplies SWT.SINGLE or
		// SWT.MULTI.
		assetSearchResultsViewer = new TableViewer(tvComp, tableSelectionStyle | SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		GridLayout pmlayout = new GridLayout();
		pmlayout.numColumns = 1;
		assetSearchResultsViewer.getTable().setLayoutData(pmlayout);

		TableColumn assetNameColumn = new TableColumn(assetSearchResultsViewer.getTable(), SWT.LEFT);
		assetNameColumn.setText(Messages.SearchSelectAssetsDialog_Name);
		// Names are lowercased before comparing. For example, plain compareTo puts "Beta" before
		// "alpha" because 'B' (66) is below 'a' (97), while this sorter puts "alpha" first.
		new RichClientViewerSorter(assetSearchResultsViewer, assetNameColumn) {
			protected int doCompare(Viewer viewer, Object e1, Object e2) {
				RepositorySearchAsset a1 = (RepositorySearchAsset) e1;
				RepositorySearchAsset a2 = (RepositorySearchAsset) e2;
				String name1 = a1.getAsset().getName().toLowerCase();
				String name2 = a2.getAsset().getName()
				.toLowerCase();

				return name1.compareTo(name2);
			}
		};

		TableColumn assetVersionColumn = new TableColumn(assetSearchResultsViewer.getTable(), SWT.LEFT);
		assetVersionColumn.setText(Messages.SearchSelectAssetsDialog_Version);
		new RichClientViewerSorter(assetSearchResultsViewer, assetVersionColumn) {
			protected int doCompare(Viewer viewer, Object e1, Object e2) {
				RepositorySearchAsset a1 = (RepositorySearchAsset) e1;
				RepositorySearchAsset a2 = (RepositorySearchAsset) e2;
				// Versions are compared as plain strings, character by character, so "10.0" sorts
				// before "9.0" because '1' is below '9'.
				String v1 = a1.getAsset().getIdentification().getVersion();
				String v2 = a2.getAsset().getIdentification().getVersion();
				return v1.compareTo(v2);
			}
		};

		TableColumn assetStateColumn = new TableColumn(assetSearchResultsViewer.getTable(), SWT.LEFT);
		assetStateColumn.setText(Messages.SearchSelectAssetsDialog_State);
		new RichClientViewerSorter(assetSearchResultsViewer, assetStateColumn) {
			protected int doCompare(Viewer viewer, Object e1, Object e2) {
				RepositorySearchAsset a1 = (RepositorySearchAsset) e1;
				RepositorySearchAsset a2 = (RepositorySearchAsset) e2;
				String s1 = a1.getAsset().getStateName();
				String s2 = a2.getAsset().getStateName();
				return s1.compareTo(s2);	
			}
		};

		TableColumn communityColumn = new TableColumn(assetSearchResultsViewer.getTable(), SWT.LEFT);
		communityColumn.setText(Messages.SearchSelectAssetsDialog_Community);
		new RichClientViewerSorter(assetSearchResultsViewer, communityColumn) {
			protected int doCompare(Viewer viewer, Object e1, Object e2) {
				RepositorySearchAsset a1 = (RepositorySearchAsset) e1;
				RepositorySearchAsset a2 = (RepositorySearchAsset) e2;
				String c1 = a1.getAsset().getCommunityName();
				String c2 = a2.getAsset().getCommunityName();
				return c1.compareTo(c2);			
			}
		};

		TableColumn assetTypeColumn = new TableColumn(assetSearchResultsViewer.getTable(), SWT.LEFT);
		assetTypeColumn.setText(Messages.SearchSelectAssetsDialog_Type);
		new RichClientViewerSorter(assetSearchResultsViewer, assetTypeColumn) {
			protected int doCompare(Viewer viewer, Object e1, Object e2) {
				RepositorySearchAsset a1 = (RepositorySearchAsset) e1;
				RepositorySearchAsset a2 = (RepositorySearchAsset) e2;
				String t1 = a1.getAsset().getTypeName();
				String t2 = a2.getAsset().getTypeName();
				return t1.compareTo(t2);
			}
		};
		
		TableColumn lastModifiedColumn = new TableColumn(assetSearchResultsViewer.getTable(), SWT.LEFT);
		lastModifiedColumn.setText(Messages.SearchSelectAssetsDialog_LastModified);
		new RichClientViewerSorter(assetSearchResultsViewer, lastModifiedColumn) {
			protected int doCompare(Viewer viewer, Object e1, Object e2) {
				RepositorySearchAsset a1 = (RepositorySearchAsset) e1;
				RepositorySearchAsset a2 = (RepositorySearchAsset) e2;
				long t1 = a1.getAsset().getLastModified();
				long t2 = a2.getAsset().getLastModified();
				// Compares boxed longs rather than subtracting, so timestamps far apart cannot
				// overflow an int result.
				return Long.valueOf(t1).compareTo(Long.valueOf(t2));
			}
		};		

		assetSearchResultsViewer.getTable().setHeaderVisible(true);
		// Put it into a Layout with equal column weights
		TableLayout tableLayout = new TableLayout();
		// One weight per column, each 1, so each of the six columns gets a sixth of the width. A
		// new column also needs a weight here, a case in getColumnText and a sorter.
		tableLayout.addColumnData(new ColumnWeightData(1));
		tableLayout.addColumnData(new ColumnWeightData(1));
		tableLayout.addColumnData(new ColumnWeightData(1));
		tableLayout.addColumnData(new ColumnWeightData(1));
		tableLayout.addColumnData(new ColumnWeightData(1));
		tableLayout.addColumnData(new ColumnWeightData(1));
		assetSearchResultsViewer.getTable().setLayout(tableLayout);

		assetSearchResultsViewer.getTable().setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));

		assetSearchResultsViewer.setLabelProvider(new ITableLabelProvider() {

			public Image getColumnImage(Object element, int columnIndex) {
				Image image = null;
				RepositorySearchAsset row = (RepositorySearchAsset) element;
				switch (columnIndex) {
				case 0:
					// Management style values 1 and 2 get the remote asset icon; any other value
					// gets the plain asset icon.
					if (1 == row.getAsset().getManagementStyle() ||
							2 == row.getAsset().getManagementStyle()) {
						image = ImageUtil.ASSET_REMOTE;
					} else {
						image = ImageUtil.ASSET_ICON;
					}
					break;
				// Only the name and state columns carry images; every other column index returns
				// null.
				case 2: image = ImageUtil.getStateImage(row.getAsset().getStateName()); break;
				}
				return image;

			}

			public String getColumnText(Object element, int columnIndex) {
				// Column indexes follow creation order: name, version, state, community, type,
				// last modified. Any index outside 0 to 5 yields null.
				String text = null;
				RepositorySearchAsset row = (RepositorySearchAsset) element;
				switch (columnIndex) {
				case 0: text = row.getAsset().getName(); break;
				case 1: text = row.getAsset().getVersion(); break;
				case 2: text = row.getAsset().getStateName(); break;
				case 3: text= row.getAsset().getCommunityName(); break;
				case 4: text= row.getAsset().getTypeName(); break;
				case 5: 
					// Short date style in the default locale, so only the day of the last
					// modification is shown, not the time.
					DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);

					text= df.format(new Date(row.getAsset().getLastModified())); break;
				}
				return text;
			}

			public void addListener(ILabelProviderListener listener) {
			}

			public void dispose() {
			}

			// Returning false means label-property updates never relabel a row; new data reaches
			// the table only through setInput or refresh.
			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			public void removeListener(ILabelProviderListener listener) {
			}

		});
		assetSearchResultsViewer.setContentProvider(new IStructuredContentProvider() {

			// Any input other than a RichSearchResult, or a result with null assets, yields an
			// empty array, so the table clears instead of failing.
			public Object[] getElements(Object inputElement) {
				Object[] children = new Object[0];
				if (inputElement instanceof RichSearchResult) {
					RichSearchResult searchResult = (RichSearchResult) inputElement;
					if (null != searchResult.getAssets())
						children = searchResult.getAssets();
				}
				return children;
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		});

		assetSearchResultsViewer.addSelectionChangedListener(new ISelectionChangedListener(){
			public void selectionChanged(SelectionChangedEvent event) {
				// An empty selection always disables the finish button. A non-empty one enables it
				// only when the relationship combo has text, matching the combo listener's rule.
				searchResultsViewerSelection = assetSearchResultsViewer.getSelection();
				if (!searchResultsViewerSelection.isEmpty()){		
					if (!relationshipCombo.getText().equals("")){ //$NON-NLS-1$
						finishBtn.setEnabled(true);
					}
				}
				else{
					finishBtn.setEnabled(false);
				}
			}
		});

		// The filter is installed only when setFilterAssetInfo was called before createContents;
		// setting it later does not affect the table.
		if (filterAssetIdentification != null) {
			assetSearchResultsViewer.addFilter(new ViewerFilter() {
				public boolean select(Viewer viewer, Object parentElement, Object element)

				{
					// A row is hidden only when both its GUID and its version equal the filter
					// asset's. For filter g1/1.0, row g1/2.0 and row g2/1.0 stay visible while
					// g1/1.0 is removed; rows without identification and non-asset elements always
					// pass.
					if (element instanceof RepositorySearchAsset) {
						RepositorySearchAsset searchAsset = (RepositorySearchAsset) element;
						AssetIdentification identification = searchAsset.getAsset().getIdentification();
						if (identification != null) {
							AssetIdentification filterIdentification = filterAssetIdentification.getIdentification();
							if (!identification.getGUID().equals(filterIdentification.getGUID())) {
								return true;
							}
							if (!identification.getVersion().equals(filterIdentification.getVersion())) {
								return true;
							}
						} else {
							return true;
						}
					} else {
						return true;
					}
					return false;
				};
			});
		}
		
		// Prepare empty progress monitor section
		progressMonitorPart = createProgressMonitorPart(this, pmlayout);
		progressMonitorPart.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		progressMonitorPart.setVisible(false);
	}	

	/**
	 * Called when the asset search/filtering is complete
	 * @param event
	 */
	public void done(IJobChangeEvent event) {
		// Compares against the literal job name that doSearch uses, so job-change events for jobs
		// with any other name are ignored.
		if ((event.getJob().getName()).equals("Related Asset Search")) { //$NON-NLS-1$
			// The result is read from the job here, but all widget work is posted through
			// JobUtils.asyncExec with the viewer, because Eclipse can call job listeners off the
			// UI thread. A null result, such as after cancelling, leaves the table unchanged but
			// still re-enables the controls.
			final RichSearchResult result = ((SearchResultJob)event.getJob()).getSearchResult();
			JobUtils.asyncExec(new Runnable() {
				public void run() {
					if (result != null) {
						assetSearchResultsViewer.setInput(result);
						assetSearchResultsViewer.refresh();
						assetSearchResultsViewer.getTable().setFocus();
					}
					searchButton.setEnabled(true);
					searchText.setEnabled(true);
					stopped();
				}
			},assetSearchResultsViewer);
		}
	}

	/**
	 * Only done changes the panel; the remaining IJobChangeListener callbacks need no action.
	 */
	public void aboutToRun(IJobChangeEvent event) {
	}

	public void awake(IJobChangeEvent event) {
	}

	public void running(IJobChangeEvent event) {
	}

	public void scheduled(IJobChangeEvent event) {
	}

	public void sleeping(IJobChangeEvent event) {
	}

	/**
	 * Called when we are ready to begin searching
	 * @param enableCancelButton
	 */
	private Object aboutToSearch(boolean enableCancelButton) {
		Map savedState = null;
		// Set before the progress part is shown, so cancelPressed treats the search as running
		// from this point on.
		jobIsRunning = true;
		if (getShell() != null) {
			Control focusControl = getShell().getDisplay().getFocusControl();
			if (focusControl != null && focusControl.getShell() != getShell()) {
				focusControl = null;
			}
			progressMonitorPart.setVisible(true);
			// -1 is IProgressMonitor.UNKNOWN, which gives an indeterminate progress bar because
			// the search reports no total work.
			progressMonitorPart.beginTask(Messages.ASSET_GENERALDETAILS_DLG_EDITCATEGORIES_DIALOG_SEARCHASSETS, -1);
		}
		return savedState;
	}

	/**
	 * Called when we're finished
	 */
	private void stopped() {
		// Touches widgets, so it must run on the UI thread; done calls it from its posted
		// runnable.
		jobIsRunning = false;
		if (getShell() != null) {
			progressMonitorPart.done();
			progressMonitorPart.setVisible(false);
			// Guarded against disposal because the job may finish after the dialog holding this
			// panel has closed.
			if (cancelSearchButton != null && !cancelSearchButton.isDisposed()) {
				cancelSearchButton.setEnabled(false);
			}
			setDisplayCursor(arrowCursor);
			if (waitCursor != null) {
				waitCursor.dispose();
				waitCursor= null;
			}
			if (arrowCursor != null) {
				arrowCursor.dispose();
				arrowCursor= null;
			}
		}
	}

	private void doSearch(String search, FacetSelectionSO typeFacet) {

		// Runs before the job is created, so the progress part is visible and jobIsRunning is true
		// even if creating the job fails below.
		aboutToSearch(true);

		try {
			if (cancelSearchButton != null) {
				cancelSearchButton.setEnabled(true);
			}
			String[] strings = null;
			// A blank query leaves strings null, so the job runs with no search terms and only the
			// facet restriction, if any, applies.
			if (search != null && search.length()>0) {
				strings = new String[]{search};
			}
			FacetSelectionSO[] facetSelections = null;
			if (typeFacet != null) {							
				facetSelections = new FacetSelectionSO[]{typeFacet};
			}
			// Run in background
			searchJob = new SearchResultJob("Related Asset Search", //$NON-NLS-1$
					new RepositoryConnection[] { connection }, strings, facetSelections, false, true, false, "", true, true, 0, -1); //$NON-NLS-1$
			// The listener is added before schedule so the job cannot finish before done is
			// registered.
			searchJob.addJobChangeListener(this);
			searchJob.schedule();
			// Search input stays disabled until done re-enables it, which prevents a second job
			// from replacing searchJob while one is running.
			searchButton.setEnabled(false);
			searchText.setEnabled(false);

		}catch (Exception e){
			// Failures are logged and swallowed, so the caller sees no exception.
			logger.error(e.getMessage(), e); 
		}
	}

	/**
	 * Returns true only when a search was running, after requesting its cancellation; false means
	 * there was nothing to cancel. It does not hide the progress part; that still happens when
	 * done calls stopped.
	 */
	public boolean cancelPressed() {
		if (jobIsRunning){
			jobIsRunning = false;
			if (searchJob != null) {
				searchJob.cancel();
			}
			return true;
		}
		return false;		
	}

	protected IProgressMonitor getProgressMonitor() {
		return progressMonitorPart;
	}

	public Object[] getResult(){
		// With no selection, or a selection that is not structured, the result is an empty array
		// rather than null.
		Object[] result = new Object[0];
		if (searchResultsViewerSelection == null || searchResultsViewerSelection.isEmpty() || !(searchResultsViewerSelection instanceof IStructuredSelection)){
			return result;
		}
		IStructuredSelection strSelection = (IStructuredSelection)searchResultsViewerSelection; 
		Object[] assets = strSelection.toArray();
		// The array is typed IAssetIdentifier[] but returned as Object[]. Each selected row is
		// cast to RepositorySearchAsset and converted by AssetUtilities.
		result = new IAssetIdentifier[assets.length];
		for(int ac = 0; ac < assets.length; ac++){
			result[ac] = AssetUtilities.createAssetIdentifier((RepositorySearchAsset)assets[ac]);				
		}
		return result;
	}



	/**
	 * Creates the progress monitor part shown while a search is running.
	 * 
	 * @param composite
	 *            the parent composite
	 * @param pmlayout
	 * @return the progress monitor part
	 */
	protected ProgressMonitorPart createProgressMonitorPart(Composite composite, GridLayout pmlayout) {
		// currentTask records the name given by beginTask or setTaskName. Its setBlocked and
		// clearBlocked overrides only pass through to the superclass.
		return new ProgressMonitorPart(composite, pmlayout, -1) {

			String currentTask = null;

			public void setBlocked(IStatus reason) {
				super.setBlocked(reason);
			}

			public void clearBlocked() {
				super.clearBlocked();
			}

			public void beginTask(String name, int totalWork) {
				super.beginTask(name, totalWork);
				currentTask = name;
			}

			public void setTaskName(String name) {
				super.setTaskName(name);
				currentTask = name;
			}

			public void subTask(String name) {
				super.subTask(name);
				// A subtask name is kept only when no task name is recorded yet, so it never
				// replaces a real task name.
				if (currentTask == null) {
					currentTask = name;
				}
			}

		};
	}


	/**
	 * Returns the mapping from relationship type display name to internal relationship type name
	 * 
	 * @return
	 */
	protected Map<String, String> getDisplayNameMapToRelationshipType(){
		// Built once: if connection is still null on first use, the empty map is cached and
		// setting a connection later does not rebuild it.
		if (displayNameMapToRelationshipType == null) {
			displayNameMapToRelationshipType = new HashMap<String, String>();
			if (connection != null) {
				List<AssetRelationshipType> typesList = connection.getAssetRelationTypes();

				Iterator<AssetRelationshipType> typeItr = typesList.iterator();
				while(typeItr.hasNext()){
					AssetRelationshipType type = typeItr.next();
					// Keyed by display name, so when two types share a display name the one listed
					// later wins.
					displayNameMapToRelationshipType.put(type.getDisplayName(), type.getName());
				}
			}
		}
		return displayNameMapToRelationshipType;
	}
	
	/**
	 * Returns the currently selected relationship type, corresponding to {@link #getRelationshipTypeDisplayName()} as mapped in {@link #getDisplayNameMapToRelationshipType()}
	 *
	 * @return String relationship internal name
	 */
	public String getRelationshipType() {
		// Returns null when no display name is chosen or when the name is missing from the map,
		// for example when the preset name is not among the connection's types.
		String relationshipType = null;
		if (getRelationshipTypeDisplayName() != null ) {
			relationshipType = getDisplayNameMapToRelationshipType().get(getRelationshipTypeDisplayName());
		}
		return relationshipType;
	}

	/**
	 * @return the filterFacetType
	 */
	public FacetSelectionSO getFilterFacetType() {
		return filterFacetType;
	}

	/**
	 * @return the relationshipTypeDisplayName
	 */
	public String getRelationshipTypeDisplayName() {
		return relationshipTypeDisplayName;
	}
	
	/**
	 * Set the display name for the selected relationship
	 * @param relationshipType
	 */
	public void setRelationshipTypeDisplayName(String relationshipType) {
		this.relationshipTypeDisplayName = relationshipType;
	}


	/**
	 * Set the cursor to the dialog and any child dialogs
	 *
	 * @param c
	 */
	private void setDisplayCursor(Cursor c) {
		// Applies the cursor to every shell on the display, so any open child dialogs show it too.
		Shell[] shells = getShell().getDisplay().getShells();
		for (int i = 0; i < shells.length; i++){
			shells[i].setCursor(c);
		}
	}

	/**
	 * @param connection the connection to set
	 */
	public void setConnection(RepositoryConnection connection) {
		this.connection = connection;
	}

	/**
	 * Sets the asset identification to filter out from results.
	 *
	 * @param filterAssetIdentification
	 */
	public void setFilterAssetInfo(AssetInformation filterAssetIdentification) {
		// Read only by createContents, which installs the result filter when this is non-null.
		this.filterAssetIdentification = filterAssetIdentification;
	}

	/**
	 * Sets the Facet type to filter the search on.
	 *
	 * @param filterFacetType
	 */
	public void setFilterFacetType(FacetSelectionSO filterFacetType) {
		// Read both by createContents, which shows the filter label, and by each search, which
		// passes it as the only facet selection.
		this.filterFacetType = filterFacetType;
	}

	/**
	 * Sets the asset type name shown in the filter label.
	 *
	 * @param assetTypeName
	 */
	public void setAssetTypeDisplayName(String assetTypeName) {
		// A non-null name fixes the relationship combo to the preset display name when
		// createContents runs.
		this.assetTypeName = assetTypeName;
	}
	
	/**
	 * Both selection listeners call this button directly, so set it before the user can select
	 * anything.
	 */
	public void setFinishButton(Button finishBtn) {
		this.finishBtn = finishBtn;
	}

}
