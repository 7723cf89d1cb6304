/*
 * Provides an Eclipse search page for repository assets, in either a simple mode with one keyword
 * box or an advanced mode with a form of fields, a last-modified date range and an attribute
 * name/value pair. createControl builds the widgets, and the Advanced/Basic button flips
 * isAdvancedSearch, rebuilds the advanced group and the repository scope group, and grows the
 * shell to fit. When the user runs the search, performAction checks that repositories exist and
 * are selected. It then either turns the advanced fields into one SearchCriteria string or takes
 * the simple text. Both paths hand the keywords to SearchInputView together with three scope flags
 * set by checkboxes. The selected-repository array is shared state that is re-read from
 * RepositoriesManager at several points.
 */
package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.internal.access.ws.Constants;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.ColorUtil;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.HighContrastUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.RichClientOperation;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.fieldassist.DecoratedField;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.fieldassist.TextControlCreator;
import org.eclipse.jface.window.Window;
import org.eclipse.search.ui.ISearchPage;
import org.eclipse.search.ui.ISearchPageContainer;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The Eclipse search dialog drives this page through ISearchPage: it calls setContainer, then
 * createControl, then performAction when the user starts a search.
 */
public class SearchDialogPage extends DialogPage implements ISearchPage, IJobChangeListener {

	/**
	 * Page id passed to NewSearchUI.openSearchDialog in openSearchDialog, so the dialog opens with
	 * this page selected.
	 */
	public static String ID = "com.ibm.ram.rich.ui.extension.search.dialog.SearchDialogPage"; //$NON-NLS-1$

	private static final Logger logger = Logger.getLogger(SearchDialogPage.class.getName());

	/**
	 * Repositories the search is scoped to. It is loaded from RepositoriesManager when the scope
	 * group is built, in updateActions and in performAction, and is also filled from the Select
	 * dialog result. Advanced search reads only entry 0.
	 */
	private RepositoryConnection selecetedRepositries[];

	private ISearchPageContainer fContainer;

	private Text simpleSearchText;

	private Button useAdvancedSearch;

	private Group advancedSearchGroup;

	private Group respSelectionGroup;

	private Text respText;

	// advanced search
	private Text artifacts;

	private Label simpleSearchLabel = null;

	/**
	 * Starts true, so the first createControl shows the advanced form with the simple box
	 * disabled. The toggle button's listener flips it.
	 */
	private boolean isAdvancedSearch = true;

	private Text owners;

	private Text assetDescription;

	private Text assetVersion;

	private Text noneOfTheWords;

	private Text exactPhrase;

	private Text allOfTheWords;

	private Text atleastOneOfTheWords;

	private Text assetID;

	private Text assetName;

	private Spinner fromYearSpinner;

	private Spinner fromMonthSpinner;

	private Spinner fromDaySpinner;

	private Spinner toYearSpinner;

	private Spinner toMonthSpinner;

	private Spinner toDaySpinner;

	private Label errorMsgLabel;

	/**
	 * Governs the date range: while unchecked, the six spinners are disabled and both date getters
	 * return an empty string.
	 */
	private Button lmCheckbox;

	private SearchResultsView view = null;

	private Button searchContentsBox;

	private Button searchForumsButton;

	private Button searchRemoteAssetsButton;

	/**
	 * The three scope flags live in fields rather than only in the checkboxes. The checkboxes are
	 * disposed and recreated with the scope group on each switch to advanced mode, and each new
	 * checkbox is initialised from its flag.
	 */
	private boolean searchContents;

	private boolean searchForums;

	private boolean searchRemoteAssets;

	/**
	 * Decorated wrapper around respText that carries the error decoration shown when no repository
	 * is selected.
	 */
	private DecoratedField respfield;

	private FieldDecorationRegistry advanceSearchFieldRegistry;

	private Text attrNameText;

	private Text attrValueText;

	/**
	 * Builds the query with the Constants of the first selected repository only. Returns false,
	 * which keeps the dialog open, when that entry or its Constants is null. Only the all-words
	 * text is trimmed, and the ID text goes through SearchUtil.escapeGUIDCharacters; every other field is
	 * passed exactly as typed.
	 */
	private boolean performAdvanceSearchAction() {
		logger.debug("entering " + SearchDialogPage.class.getName() + ".performAdvanceSearchAction"); //$NON-NLS-1$ //$NON-NLS-2$		

		String searchStr = null;

		if (selecetedRepositries[0] != null) {
			// The criteria are built with the first repository's Constants. If those are null, the
			// method falls through and returns false.
			Constants constants = RepositoryUtilities.getRepositoryConstants(selecetedRepositries[0]);
			if (constants != null) {
				SearchCriteria searchCriteria = new SearchCriteria(constants);
				searchCriteria.setAllOfTheWords(allOfTheWords.getText().trim());
				searchCriteria.setAssetArtifacts(artifacts.getText());
				searchCriteria.setAssetDescription(assetDescription.getText());
				searchCriteria.setAssetID(SearchUtil.escapeGUIDCharacters(assetID.getText()));
				searchCriteria.setAssetName(assetName.getText());
				searchCriteria.setAssetOwners(owners.getText());
				searchCriteria.setAssetVersion(assetVersion.getText());
				searchCriteria.setAtLeastOneOfTheWords(atleastOneOfTheWords.getText());
				searchCriteria.setExactPhrase(exactPhrase.getText());
				searchCriteria.setLastModifiedFrom(getLastModifiedFrom());
				searchCriteria.setLastModifiedTo(getLastModifiedTo());
				searchCriteria.setNoneOfTheWords(noneOfTheWords.getText());
				searchCriteria.setAttrNames(attrNameText.getText());
				searchCriteria.setAttrValues(attrValueText.getText());
				// The advanced fields are collapsed into one keyword string, so from here advanced
				// and simple searches take the same path.
				searchStr = searchCriteria.getSearchStr();
				return searchByKeyWordsAndUpdateResultView(searchStr);
			}
		}
		return false;
	}

	/**
	 * Returns true whatever the search outcome, so the dialog closes even when
	 * searchByKeyWordsAndUpdateResultView reports false.
	 */
	private boolean performSimpleSearchAction() {
		searchByKeyWordsAndUpdateResultView(simpleSearchText.getText().trim());
		return true;
	}

	/**
	 * Returning false keeps the search dialog open. If repositories are defined but none is
	 * selected, the user must confirm and then pick repositories in a selection dialog; cancelling
	 * either step aborts. If no repository is defined at all, an information box is shown and the
	 * search is not run. Any exception is logged and also returns false.
	 */
	public boolean performAction() {
		try {
			RepositoryConnection selectedRepositories[] = RepositoriesManager.getInstance().getSelectedRepositories();
			RepositoryConnection definedRepositories[] = RepositoriesManager.getInstance().getAllRepositories();
			if (definedRepositories.length > 0 && selectedRepositories.length == 0) {
				boolean ok = MessageDialog.openConfirm(getShell(), Messages.SEARCH_ASSETS_NO_REPOSITORY_SELECTED, Messages.SEARCH_ASSETS_NO_REPOSITORY_SELECTED_MESSAGE);
				if (!ok)
					return false;
				RespositorySelectionDialog dialog = new RespositorySelectionDialog(getShell());
				if (dialog.open() != Window.OK) {
					return false;
				}
				// Read back from the manager after the dialog closes with OK, so the search uses
				// the newly chosen repositories.
				selecetedRepositries = RepositoriesManager.getInstance().getSelectedRepositories();
			} else if (definedRepositories.length == 0) {
				MessageDialog.openInformation(getShell(), Messages.SEARCH_ASSETS_NO_REPOSITORY_CREATED, Messages.SEARCH_ASSETS_NO_REPOSITORY_CREATED_MESSAGE);
				return false;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return false;
		}

		if (isAdvancedSearch) {
			return performAdvanceSearchAction();
		} else {
			return performSimpleSearchAction();
		}
	}

	/**
	 * Shows the search input view by its id, copies the three scope flags into it, and runs its
	 * search with the given keywords and a null second argument. Returns false if no repositories
	 * are loaded or if any step throws, for instance if the view cannot be shown or is not a
	 * SearchInputView.
	 */
	private boolean searchByKeyWordsAndUpdateResultView(String keyWords) {
		try {

			if (selecetedRepositries == null)
				return false;

			IViewPart part = WorkbenchUtilities.showView("com.ibm.ram.rich.ui.search.SearchInputView"); //$NON-NLS-1$
			final SearchInputView searchInputView = (SearchInputView) part;
			// The flags are set before search is called so that this run uses the current checkbox
			// choices.
			searchInputView.setSearchArtifacts(searchContents);
			searchInputView.setSearchForums(searchForums);
			searchInputView.setSearchRemoteAssets(searchRemoteAssets);
			searchInputView.search(keyWords, null);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return false;
		}
		logger.debug("exiting " + SearchDialogPage.class.getName() + ".performAction"); //$NON-NLS-1$ //$NON-NLS-2$
		return true;
	}

	/**
	 * Gives the upper bound of the date range, or an empty string when the range is switched off,
	 * in which case the criteria get no end date.
	 */
	private String getLastModifiedTo() {
		if (!lmCheckbox.getSelection())
			return ""; //$NON-NLS-1$

		String year = Integer.toString(this.toYearSpinner.getSelection());
		String month = Integer.toString(this.toMonthSpinner.getSelection());
		String day = Integer.toString(this.toDaySpinner.getSelection());

		return getTimeString(year, month, day);
	}

	/**
	 * Gives the lower bound the same way as getLastModifiedTo, reading from the "from" spinners.
	 */
	private String getLastModifiedFrom() {
		if (!lmCheckbox.getSelection())
			return ""; //$NON-NLS-1$
		String year = Integer.toString(this.fromYearSpinner.getSelection());
		String month = Integer.toString(this.fromMonthSpinner.getSelection());
		String day = Integer.toString(this.fromDaySpinner.getSelection());

		return getTimeString(year, month, day);
	}

	/**
	 * Builds a year-month-day string with month and day padded to two digits. For example, year
	 * 2006, month 3 and day 7 become 20060307, and month 11 with day 25 gives 20061125. The year
	 * is not padded; it is always four digits because its spinners range from 1900 to 5000.
	 */
	private String getTimeString(String year, String month, String day) {
		String month1 = month;
		String day1 = day;
		if (Integer.parseInt(month) < 10) {
			month1 = "0" + month; //$NON-NLS-1$
		}
		if (Integer.parseInt(day) < 10) {
			day1 = "0" + day; //$NON-NLS-1$
		}
		return new StringBuilder(year).append(month1).append(day1).toString();
	}

	/**
	 * Must be called before updateActions runs, since that method enables or disables the dialog's
	 * Search button through this container.
	 */
	public void setContainer(ISearchPageContainer container) {
		this.fContainer = container;
	}

	public ISearchPageContainer getContainer() {
		return fContainer;
	}

	/**
	 * The widgets are built in a fixed order: simple label and box, toggle button, scope group,
	 * then reDrawAdvancedSearch. The scope group has to exist before reDraw because advanced mode
	 * disposes it and rebuilds it below the advanced group.
	 */
	public void createControl(final Composite parent) {

		final FormToolkit toolkit = new FormToolkit(parent.getDisplay());
		// The toolkit holds resources for the widgets it adapts, so it is disposed together with
		// the parent composite.
		parent.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});
		parent.setLayout(new GridLayout(2, false));
		parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HelpIds.CONTEXT_ADVSEARCH_DIALOG);

		simpleSearchLabel = new Label(parent, SWT.LEFT);
		simpleSearchLabel.setText(Messages.SearchDialogPage_SEARCHDIALOG_SIMPLE_SEARCH_LABEL);
		GridData simpleSearchLabelGd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING, SWT.FILL, false, false);
		simpleSearchLabel.setLayoutData(simpleSearchLabelGd);
		// Disabled at start because the page opens in advanced mode.
		simpleSearchLabel.setEnabled(false);

		// implement simple search box auto completion
		DecoratedField field = new DecoratedField(parent, SWT.BORDER, new TextControlCreator());
		// DecoratedField wraps the text in its own layout control. That is why the grid data is
		// set on getLayoutControl further down rather than on the text.
		simpleSearchText = (Text) field.getControl();
		
		simpleSearchText.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				e.result = Messages.SEARCH_LABEL;
			}
		});
		
		simpleSearchText.setEnabled(false);

		final FieldDecorationRegistry registry = FieldDecorationRegistry.getDefault();
		// The cue decoration is registered in the shared default registry under a fixed id and
		// then looked up by that id for this field.
		registry.registerFieldDecoration("simpleSearchDeco", Messages.SearchContentProposal_InfoToolTip, UIExtensionPlugin.getImage("obj16/content_assist_cue.gif")); //$NON-NLS-1$ //$NON-NLS-2$

		field.addFieldDecoration(registry.getFieldDecoration("simpleSearchDeco"), SWT.TOP | SWT.LEFT, true); //$NON-NLS-1$

		GridData simpleSearchTextGd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		simpleSearchTextGd.horizontalSpan = 2;
		field.getLayoutControl().setLayoutData(simpleSearchTextGd);

		simpleSearchText.setText(""); //$NON-NLS-1$

		// Installs keyword proposals on the simple box.
		AssetSearchContentAssistHelper contentAssistHelper = new AssetSearchContentAssistHelper(simpleSearchText);
		contentAssistHelper.installSearchTextContentProposalAdapter();

		// button toggling between basic and advanced search
		useAdvancedSearch = new Button(parent, SWT.NONE);
		GridData useAdvancedSearchGd = new GridData(GridData.END, SWT.FILL, false, false);
		useAdvancedSearchGd.horizontalSpan = 2;
		useAdvancedSearch.setLayoutData(useAdvancedSearchGd);

		useAdvancedSearch.setText(Messages.SEARCH_DIALOGPAGE_BTN_ADVANCED);
		useAdvancedSearch.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				// Flips the mode and enables the simple box only in basic mode. It then rebuilds
				// the widgets, compares the parent's old size with its preferred size, and grows
				// the shell if needed.
				isAdvancedSearch = !isAdvancedSearch;
				simpleSearchText.setEnabled(!isAdvancedSearch);
				SearchDialogPage.this.getShell().layout(true);

				if (isAdvancedSearch) {
					Point oldsize = new Point(parent.getSize().x, parent.getSize().y);
					reDrawAdvancedSearch(isAdvancedSearch, parent, toolkit);
					Point newSize = parent.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
					resizeDialogIfNeeded(oldsize, newSize);

					// Copied after reDrawAdvancedSearch because allOfTheWords is a new widget
					// created by that rebuild. The simple box is then cleared so the text lives in
					// one place.
					allOfTheWords.setText(simpleSearchText.getText());
					simpleSearchText.setText(""); //$NON-NLS-1$
				} else {
					// Read before reDrawAdvancedSearch, because that call disposes the advanced
					// group and with it the allOfTheWords widget.
					simpleSearchText.setText(allOfTheWords.getText());
					Point oldsize = new Point(parent.getSize().x, parent.getSize().y);
					reDrawAdvancedSearch(isAdvancedSearch, parent, toolkit);
					Point newSize = parent.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
					resizeDialogIfNeeded(oldsize, newSize);

				}

			}

		});
		createRepositorySelectionGroup(parent);
		reDrawAdvancedSearch(isAdvancedSearch, parent, toolkit);
		setControl(parent);
		Dialog.applyDialogFont(parent);
	}

	/**
	 * The boolean parameter hides the field of the same name. In advanced mode it disposes the
	 * scope group, builds the advanced group, and rebuilds the scope group so it comes after the
	 * advanced group. In basic mode it disposes only the advanced group, and the scope group is
	 * kept as is.
	 */
	private void reDrawAdvancedSearch(boolean isAdvancedSearch, Composite parent, FormToolkit toolkit) {
		if (isAdvancedSearch) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HelpIds.CONTEXT_ADVSEARCH_DIALOG);
			simpleSearchLabel.setEnabled(false);
			simpleSearchText.setEnabled(false);
			respSelectionGroup.dispose();
			constructAdvancedSearchGroup(parent, toolkit);
			createRepositorySelectionGroup(parent);
			useAdvancedSearch.setText(Messages.SEARCH_DIALOGPAGE_BTN_BASIC);
			parent.layout();
			// Keeps the advanced group ahead of the scope group in the parent's child order, which
			// GridLayout follows when placing them.
			advancedSearchGroup.moveAbove(respSelectionGroup);
		} else {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HelpIds.CONTEXT_ADVSEARCH_DIALOG);
			advancedSearchGroup.dispose();
			simpleSearchLabel.setEnabled(true);
			simpleSearchText.setEnabled(true);
			useAdvancedSearch.setText(Messages.SEARCH_DIALOGPAGE_BTN_ADVANCED);
			parent.layout();
		}
	}

	/**
	 * Lays out label and text pairs in two columns and stores each text in its field, replacing
	 * any widgets disposed by an earlier rebuild. Returns the new group, which is also stored in
	 * advancedSearchGroup.
	 */
	private Composite constructAdvancedSearchGroup(Composite parent, final FormToolkit toolkit) {

		Group client = advancedSearchGroup = new Group(parent, SWT.NONE);

		client.setText(Messages.ASSET_SEARCH_RESULT_VIEW_TOOLBAR_OPENSEARCHDIALOG);
		client.setLayout(new GridLayout(2, false));
		GridData advancedSearchGd = new GridData(GridData.FILL_HORIZONTAL);
		advancedSearchGd.horizontalSpan = 2;
		client.setLayoutData(advancedSearchGd);

		// All of the words
		Label allLabel = new Label(client, SWT.LEFT);
		allLabel.setText(Messages.SEARCH_SEARCH_ADVANCED_LABEL_ALLOFTHEWORDS);
		allOfTheWords = toolkit.createText(client, "", SWT.SINGLE | SWT.BORDER);

		GridData gd1 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		allOfTheWords.setLayoutData(gd1);

		Label allotLabel = new Label(client, SWT.LEFT);
		allotLabel.setText(Messages.SEARCH_SEARCH_ADVANCED_LABEL_EXACTPHRASE);

		exactPhrase = toolkit.createText(client, "", SWT.BORDER);

		gd1 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		exactPhrase.setLayoutData(gd1);

		Label atleastLabel = new Label(client, SWT.LEFT);
		atleastLabel.setText(Messages.SEARCH_SEARCH_ADVANCED_LABEL_ATLEAST);

		atleastOneOfTheWords = toolkit.createText(client, "", SWT.BORDER);

		gd1 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		atleastOneOfTheWords.setLayoutData(gd1);

		Label noneofLabel = new Label(client, SWT.LEFT);
		noneofLabel.setText(Messages.SEARCH_SEARCH_ADVANCED_LABEL_NONEOFTHEWORDS);

		noneOfTheWords = toolkit.createText(client, "", SWT.BORDER);

		gd1 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		noneOfTheWords.setLayoutData(gd1);

		Label idLabel = new Label(client, SWT.LEFT);
		idLabel.setText(Messages.SEARCH_SEARCH_ADVANCED_LABEL_ID);

		assetID = toolkit.createText(client, "", SWT.BORDER);

		gd1 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		assetID.setLayoutData(gd1);

		Label nameLabel = new Label(client, SWT.LEFT);
		nameLabel.setText(Messages.SEARCH_SEARCH_ADVANCED_LABEL_NAME);

		assetName = toolkit.createText(client, "", SWT.BORDER);

		gd1 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		assetName.setLayoutData(gd1);

		Label versionLabel = new Label(client, SWT.LEFT);
		versionLabel.setText(Messages.SEARCH_SEARCH_ADVANCED_LABEL_VERSION);

		assetVersion = toolkit.createText(client, "", SWT.BORDER);

		gd1 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		assetVersion.setLayoutData(gd1);

		Label descLabel = new Label(client, SWT.LEFT);
		descLabel.setText(Messages.SEARCH_SEARCH_ADVANCED_LABEL_DESCRIPTION);

		assetDescription = toolkit.createText(client, "", SWT.BORDER);

		gd1 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		assetDescription.setLayoutData(gd1);

		Label ownerLabel = new Label(client, SWT.LEFT);
		ownerLabel.setText(Messages.SEARCH_SEARCH_ADVANCED_LABEL_OWNERS);

		gd1 = new GridData(SWT.FILL, SWT.CENTER, true, false);

		owners = toolkit.createText(client, "", SWT.BORDER);
		owners.setLayoutData(gd1);

		Label artsLabel = new Label(client, SWT.LEFT);
		artsLabel.setText(Messages.SEARCH_SEARCH_ADVANCED_LABEL_ARTIFACTS);

		artifacts = toolkit.createText(client, "", SWT.BORDER);

		gd1 = new GridData(SWT.FILL, SWT.CENTER, false, false);
		artifacts.setLayoutData(gd1);

		Label fromLabel = new Label(client, SWT.LEFT);
		fromLabel.setText(Messages.SEARCH_SEARCH_ADVANCED_LABEL_LASTMODIFIED);

		// The date row holds nine cells in one line: three "from" spinners, the "to" label, three
		// "to" spinners, a blank label and the checkbox.
		final Composite composite_1 = new Composite(client, SWT.NONE);
		composite_1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		GridLayout gridLayout_1 = new GridLayout();
		gridLayout_1.marginWidth = 0;
		gridLayout_1.marginHeight = 0;
		gridLayout_1.numColumns = 9;
		composite_1.setLayout(gridLayout_1);

		// Each spinner is created inside a Runnable so createDateControls can run them in the
		// locale's day, month and year order. Creation order decides the spinner's column in the
		// row.
		Runnable fromYearRunnable = new Runnable() {
			public void run() {
				fromYearSpinner = new Spinner(composite_1, SWT.BORDER);
				fromYearSpinner.setToolTipText(Messages.SearchDialogPage_DateRangeSpinnerYear);
				// The year ranges from 1900 to 5000 with 2006 preselected. Month spinners run 1 to
				// 12 and day spinners 1 to 31.
				fromYearSpinner.setMinimum(1900);
				fromYearSpinner.setMaximum(5000);
				toolkit.adapt(fromYearSpinner, true, true);
				fromYearSpinner.setSelection(2006);
			}
		};
		Runnable fromMonthRunnable = new Runnable() {
			public void run() {
				fromMonthSpinner = new Spinner(composite_1, SWT.BORDER);
				fromMonthSpinner.setToolTipText(Messages.SearchDialogPage_DateRangeSpinnerMonth);
				fromMonthSpinner.setMinimum(1);
				fromMonthSpinner.setSelection(1);
				fromMonthSpinner.setMaximum(12);
				toolkit.adapt(fromMonthSpinner, true, true);
			}
		};
		Runnable fromDayRunnable = new Runnable() {
			public void run() {
				fromDaySpinner = new Spinner(composite_1, SWT.BORDER);
				fromDaySpinner.setToolTipText(Messages.SearchDialogPage_DateRangeSpinnerDay);
				fromDaySpinner.setMinimum(1);
				fromDaySpinner.setSelection(1);
				fromDaySpinner.setMaximum(31);
				toolkit.adapt(fromDaySpinner, true, true);
			}
		};

		createDateControls(fromDayRunnable, fromMonthRunnable, fromYearRunnable);

		Label toLabel = new Label(composite_1, SWT.LEFT);
		GridData toLabelGd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		toLabel.setLayoutData(toLabelGd);

		toLabel.setText(Messages.SearchDialogPage_TIME_TO);

		Runnable toYearRunnable = new Runnable() {
			public void run() {
				toYearSpinner = new Spinner(composite_1, SWT.BORDER);
				toYearSpinner.setToolTipText(Messages.SearchDialogPage_DateRangeSpinnerYear);
				toYearSpinner.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
				toYearSpinner.setMinimum(1900);
				toYearSpinner.setMaximum(5000);
				toolkit.adapt(toYearSpinner, true, true);
				toYearSpinner.setSelection(2006);
			}
		};
		Runnable toMonthRunnable = new Runnable() {
			public void run() {
				toMonthSpinner = new Spinner(composite_1, SWT.BORDER);
				toMonthSpinner.setToolTipText(Messages.SearchDialogPage_DateRangeSpinnerMonth);
				toMonthSpinner.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
				toMonthSpinner.setSelection(1);
				toMonthSpinner.setMinimum(1);
				toMonthSpinner.setMaximum(12);
				toolkit.adapt(toMonthSpinner, true, true);
			}
		};
		Runnable toDayRunnable = new Runnable() {
			public void run() {
				toDaySpinner = new Spinner(composite_1, SWT.BORDER);
				toDaySpinner.setToolTipText(Messages.SearchDialogPage_DateRangeSpinnerDay);
				toDaySpinner.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
				toDaySpinner.setSelection(1);
				toDaySpinner.setMinimum(1);
				toDaySpinner.setMaximum(31);
			}
		};

		createDateControls(toDayRunnable, toMonthRunnable, toYearRunnable);

		// All six spinners start disabled, to match the last-modified checkbox, which starts
		// unchecked.
		fromYearSpinner.setEnabled(false);
		fromMonthSpinner.setEnabled(false);
		fromDaySpinner.setEnabled(false);

		toYearSpinner.setEnabled(false);
		toMonthSpinner.setEnabled(false);
		toDaySpinner.setEnabled(false);
		// toDayRunnable does not adapt its spinner to the toolkit, so it is adapted here once it
		// exists.
		toolkit.adapt(toDaySpinner, true, true);

		// Blank label that fills the eighth cell, so the checkbox takes the ninth and last cell of
		// the date row.
		Label dummylabel = new Label(composite_1, SWT.NONE);
		dummylabel.setText(""); //$NON-NLS-1$

		lmCheckbox = new Button(composite_1, SWT.CHECK);

		lmCheckbox.setText(Messages.SEARCH_SEARCH_ADVANCED_CHECKBOX_LASTMODIFIED);

		lmCheckbox.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				// The spinners follow the checkbox: all six are enabled when it is checked and
				// disabled when it is cleared.
				Button btn = (Button) e.getSource();
				if (!btn.getSelection()) {
					fromYearSpinner.setEnabled(false);
					fromMonthSpinner.setEnabled(false);
					fromDaySpinner.setEnabled(false);
					toYearSpinner.setEnabled(false);
					toMonthSpinner.setEnabled(false);
					toDaySpinner.setEnabled(false);
				} else {
					fromYearSpinner.setEnabled(true);
					fromMonthSpinner.setEnabled(true);
					fromDaySpinner.setEnabled(true);
					toYearSpinner.setEnabled(true);
					toMonthSpinner.setEnabled(true);
					toDaySpinner.setEnabled(true);
				}
			}

		});

		// START attributes
		Label attrNameLabel = new Label(client, SWT.LEFT);
		// The attribute name and value texts are passed as typed to setAttrNames and
		// setAttrValues.
		attrNameLabel.setText(Messages.SearchDialogPage_AttributeNameLabel);
		attrNameText = toolkit.createText(client, "", SWT.BORDER); //$NON-NLS-1$

		gd1 = new GridData(SWT.FILL, SWT.CENTER, false, false);
		attrNameText.setLayoutData(gd1);

		Label attrValueLabel = new Label(client, SWT.LEFT);
		attrValueLabel.setText(Messages.SearchDialogPage_AttributeValueLabel);

		attrValueText = toolkit.createText(client, "", SWT.BORDER); //$NON-NLS-1$

		gd1 = new GridData(SWT.FILL, SWT.CENTER, false, false);
		attrValueText.setLayoutData(gd1);
		// END attributes

		return advancedSearchGroup;
	}

	/**
	 * Formats the calendar date 30 December 2000 in the default locale's short date style and
	 * splits it on separator characters. It then parses the first three tokens and runs the
	 * matching runnable for each: 30 is the day, 12 the month, and 2000 or 0 the year. For
	 * example, a month-first 12/30/00 yields 12, 30, 0, so the controls are created as month, day,
	 * year; a form like 30.12.2000 gives day, month, year.
	 */
	private void createDateControls(Runnable dayRunnable, Runnable monthRunnable, Runnable yearRunnable) {
		// Creates the day, month and year spinners in the order used by the locale's short date format;
		// whatever could not be placed that way is appended afterwards.
		boolean yearCreated = false;
		boolean monthCreated = false;
		boolean dayCreated = false;
		try {
			DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
			Calendar calendar = Calendar.getInstance();
			// Month index 11 is December in Calendar. Day 30 cannot be confused with a month (at
			// most 12) or with either year value, so each token identifies one field.
			calendar.set(2000, 11, 30, 9, 0, 0);

			String formatted = dateFormat.format(calendar.getTime());

			// Delimiters are dropped from the tokens. A token that is not a number, or a format
			// with fewer than three tokens, throws and is caught below.
			StringTokenizer tokenizer = new StringTokenizer(formatted, ", /:.;-()$\\", false); //$NON-NLS-1$
			String token1 = tokenizer.nextToken();
			String token2 = tokenizer.nextToken();
			String token3 = tokenizer.nextToken();

			int tokenValues[] = new int[3];
			tokenValues[0] = Integer.parseInt(token1);
			tokenValues[1] = Integer.parseInt(token2);
			tokenValues[2] = Integer.parseInt(token3);

			// A token whose value matches none of the cases creates nothing here, and its control
			// is added by the finally block.
			for (int tc = 0; tc < tokenValues.length; tc++) {
				switch (tokenValues[tc]) {
				// a two-digit year "00" parses to 0
				case 0:
				case 2000:
					yearRunnable.run();
					yearCreated = true;
					break;
				case 30:
					dayRunnable.run();
					dayCreated = true;
					break;
				case 12:
					monthRunnable.run();
					monthCreated = true;
					break;
				}
			}
		} catch (Throwable e) {
			logger.warn("Unable to create date controls", e); //$NON-NLS-1$
		} finally {
			// Whatever the loop did not create, including after an exception midway, is appended
			// in day, month, year order, so each spinner field is created once.
			try {
				if (!dayCreated) {
					dayRunnable.run();
				}
				if (!monthCreated) {
					monthRunnable.run();
				}
				if (!yearCreated) {
					yearRunnable.run();
				}
			} catch (Exception e) {
				logger.warn("Unable to create date controls", e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Builds a three-column group: a label, a read-only decorated text listing the selected
	 * repositories, and a Select button. Below them is a full-width column of three scope
	 * checkboxes and a red error label. Because this group is rebuilt on each switch to advanced
	 * mode, the checkboxes are restored from the scope flags.
	 */
	private void createRepositorySelectionGroup(Composite parent) {
		respSelectionGroup = new Group(parent, SWT.NONE);
		respSelectionGroup.setText(Messages.SearchDialogPage_SEARCH_SEARCH_SCOPE_GROUPNAME);
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.horizontalSpacing = 0;
		respSelectionGroup.setLayout(gridLayout);

		GridData advancedSearchGd = new GridData(GridData.FILL_HORIZONTAL);
		advancedSearchGd.horizontalSpan = 2;
		respSelectionGroup.setLayoutData(advancedSearchGd);

		Label respositories = new Label(respSelectionGroup, SWT.NONE);
		respositories.setText(Messages.SearchDialogPage_SEARCH_SEARCH_SCOPE_LABEL);
		GridData respositoriesGd = new GridData(SWT.FILL, SWT.CENTER, false, false);
		respositories.setLayoutData(respositoriesGd);

		respfield = new DecoratedField(respSelectionGroup, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL, new TextControlCreator());
		respText = (Text) respfield.getControl();

		Image image = UIExtensionPlugin.getImage("ovr16/error_co.gif"); //$NON-NLS-1$
		advanceSearchFieldRegistry = FieldDecorationRegistry.getDefault();
		advanceSearchFieldRegistry.registerFieldDecoration("repositoryField", Messages.SearchDialogPage_ERROR_REPOSITORY, image); //$NON-NLS-1$
		// Passing false means the decoration is not limited to focus; it is shown or hidden
		// explicitly below and in updateActions.
		respfield.addFieldDecoration(advanceSearchFieldRegistry.getFieldDecoration("repositoryField"), SWT.TOP | SWT.LEFT, false); //$NON-NLS-1$

		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);

		respfield.getLayoutControl().setLayoutData(data);

		GridData respTextGd = new GridData(SWT.FILL, SWT.CENTER, true, false);

		respfield.getLayoutControl().setLayoutData(respTextGd);

		respText.setEditable(false);

		// Only loaded when nothing is held yet, so the text shows the current array. The array is
		// reloaded from the manager at the end of this method.
		if (selecetedRepositries == null) {
			selecetedRepositries = RepositoriesManager.getInstance().getSelectedRepositories();
		}
		respText.setText(constructRepositoriesString(selecetedRepositries));
		respText.setBackground(HighContrastUtil.getWidgetBackground());
		respText.setForeground(HighContrastUtil.getWidgetForeground());

		Button respSelectionBtn = new Button(respSelectionGroup, SWT.NONE);
		respSelectionBtn.setText(Messages.SearchDialogPage_SEARCH_SEARCH_SCOPE_BUTTON_SELECT);

		respSelectionBtn.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {

			}

			public void widgetSelected(SelectionEvent e) {
				// On OK the dialog result is copied into the array and shown as names; on Cancel
				// the list is left as it was. In both cases updateActions then replaces the array
				// with the manager's selection and sets the Search button and error state from it.
				RespositorySelectionDialog dlg = new RespositorySelectionDialog(getShell());
				String respnames = ""; //$NON-NLS-1$
				// Only on OK is the displayed list replaced with the dialog's result.
				if (dlg.open() == Window.OK) {
					selecetedRepositries = new RepositoryConnection[dlg.getResult().length];
					for (int i = 0; i < selecetedRepositries.length; i++) {
						selecetedRepositries[i] = (RepositoryConnection) dlg.getResult()[i];
					}
					respnames = constructRepositoriesString(selecetedRepositries);
					respText.setText(respnames);
				}
				updateActions();
			}
		});

		Composite searchScopeComposite = new Composite(respSelectionGroup, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		searchScopeComposite.setLayoutData(gd);
		searchScopeComposite.setLayout(new RowLayout(SWT.VERTICAL));

		searchContentsBox = new Button(searchScopeComposite, SWT.CHECK);
		searchContentsBox.setText(Messages.SEARCH_SEARCH_ADVANCED_CHECKBOX_WITHINCONTENT);
		searchContentsBox.setSelection(searchContents);
		searchContentsBox.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				// Default selection is routed to widgetSelected so that both events update the
				// scope flag. The two checkboxes below do the same.
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				searchContents = searchContentsBox.getSelection();
			}
		});

		searchForumsButton = new Button(searchScopeComposite, SWT.CHECK);
		searchForumsButton.setText(Messages.AssetSearchResultsView_SEARCH_SCOPE_FORUMS);
		searchForumsButton.setSelection(searchForums);
		searchForumsButton.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				searchForums = searchForumsButton.getSelection();
			}
		});

		searchRemoteAssetsButton = new Button(searchScopeComposite, SWT.CHECK);
		searchRemoteAssetsButton.setText(Messages.AssetSearchResultsView_SearchAssetsFromOtherRepositories);
		searchRemoteAssetsButton.setSelection(searchRemoteAssets);
		searchRemoteAssetsButton.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				searchRemoteAssets = searchRemoteAssetsButton.getSelection();
			}
		});

		errorMsgLabel = new Label(respSelectionGroup, SWT.LEFT);
		GridData errorMsgLabelGd = new GridData(GridData.FILL_HORIZONTAL);
		errorMsgLabelGd.horizontalSpan = 3;
		errorMsgLabel.setLayoutData(errorMsgLabelGd);
		errorMsgLabel.setForeground(ColorUtil.RED);

		// The error label and decoration are set from the manager's current selection: they are
		// shown when it is empty and cleared otherwise.
		selecetedRepositries = RepositoriesManager.getInstance().getSelectedRepositories();
		if (selecetedRepositries.length == 0) {
			errorMsgLabel.setText(Messages.SearchDialogPage_ERROR_REPOSITORY);
			respfield.showDecoration(advanceSearchFieldRegistry.getFieldDecoration("repositoryField")); //$NON-NLS-1$
		} else {
			errorMsgLabel.setText(""); //$NON-NLS-1$
			respfield.hideDecoration(advanceSearchFieldRegistry.getFieldDecoration("repositoryField")); //$NON-NLS-1$
		}
	}

	/**
	 * Joins repository names with "; ". For example, repositories named A, B and C give "A; B; C".
	 * A null or empty array gives an empty string.
	 */
	private String constructRepositoriesString(RepositoryConnection[] repositories) {
		String respnames = ""; //$NON-NLS-1$
		if (repositories == null)
			return ""; //$NON-NLS-1$
		for (int i = 0; i < repositories.length; i++) {

			// The separator is added only once respnames is non-empty, so the first name is never
			// preceded by "; ".
			if (respnames.equals("")) { //$NON-NLS-1$
				respnames = repositories[i].getName();
			} else {
				respnames += "; " + repositories[i].getName(); //$NON-NLS-1$
			}
		}
		return respnames;
	}

	/**
	 * Opens the workbench search dialog in the active window with this page selected through ID.
	 */
	public static void openSearchDialog() {
		NewSearchUI.openSearchDialog(UIExtensionPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow(), ID);
	}

	/**
	 * Needs setContainer and createRepositorySelectionGroup to have run first, because it uses the
	 * container, errorMsgLabel and respfield. The Search button is disabled exactly when the
	 * manager reports no selected repositories.
	 */
	private void updateActions() {
		selecetedRepositries = RepositoriesManager.getInstance().getSelectedRepositories();
		if (selecetedRepositries.length == 0) {
			getContainer().setPerformActionEnabled(false);
			errorMsgLabel.setText(Messages.SearchDialogPage_ERROR_REPOSITORY);
			respfield.showDecoration(advanceSearchFieldRegistry.getFieldDecoration("repositoryField")); //$NON-NLS-1$
		} else {
			getContainer().setPerformActionEnabled(true);
			errorMsgLabel.setText(""); //$NON-NLS-1$
			respfield.hideDecoration(advanceSearchFieldRegistry.getFieldDecoration("repositoryField")); //$NON-NLS-1$
		}
	}

	public void aboutToRun(IJobChangeEvent event) {
	}

	public void awake(IJobChangeEvent event) {
	}

	public void done(IJobChangeEvent event) {
		Job job = event.getJob();
		Object[] temp = (Object[]) job.getProperty(RichClientOperation.DATA);
	}

	public void running(IJobChangeEvent event) {
	}

	public void scheduled(IJobChangeEvent event) {
	}

	public void sleeping(IJobChangeEvent event) {
	}

	/**
	 * 
	 * This method handles resize of the parent window based on a supplied old and new size.
	 * It helps to change the dialog size to fit the new contents of the dialog.
	 * @param oldSize
	 * @param newSize
	 */
	private void resizeDialogIfNeeded(Point oldSize, Point newSize) {
		if(oldSize == null || newSize == null) {
			return;
		}
		Shell shell = getShell();
		Point shellSize = shell.getSize();
		// mustResize is true when either dimension grew, and only growth is added to the shell.
		// For example, with an old size of 400x300 and a new size of 450x280, the shell gets 50
		// pixels wider and keeps its height. The shell is never shrunk.
		if (mustResize(oldSize, newSize)) {

			if (newSize.x > oldSize.x) {
				shellSize.x += newSize.x - oldSize.x;
			}

			if (newSize.y > oldSize.y) {
				shellSize.y += newSize.y - oldSize.y;
			}

			// The shell is laid out again after resizing so its children take up the new space.
			shell.setSize(shellSize);
			shell.layout(true);
		}

	}

	/**
	 * A utility method used for checking whether a resize is needed or not
	 * @param currentSize
	 * @param newSize
	 * @return
	 */
	private boolean mustResize(Point currentSize, Point newSize) {
		// Returns true if the new size is larger than the current one in width, height or both.
		return currentSize.x < newSize.x || currentSize.y < newSize.y;
	}

}
