/*
 * Shows an asset's search and download statistics in two collapsible form sections and rebuilds or
 * updates them on request. Metrics are read from the asset DTO when the page is constructed.
 * createFormContent builds a search section, holding a pie chart (or a blank canvas when no BIRT
 * namespace is registered), a legend tree and text, and a download section, holding count labels
 * and bar-like labels scaled against the largest metric. Each refresh button clears isRefreshAll,
 * so loadAssetMetrics fetches fresh metrics from the repository and stores them on the DTO and the
 * asset file object; refreshUI instead reloads from the DTO. After loading, each section either
 * updates its widgets in place or disposes its children and draws them again, and hasPageInit
 * blocks any refresh until the form content exists.
 */
package com.ibm.ram.rich.ui.extension.editor.statistics;

import com.ibm.ram.rich.ui.extension.dto.AssetMetricDTO;
import com.ibm.ram.rich.ui.extension.editor.AssetAbstractPage;
import com.ibm.ram.rich.ui.extension.handler.AssetFileHandler;
import com.ibm.ram.rich.ui.extension.handler.RichClientHandler;
import com.ibm.ram.rich.ui.extension.help.HelpIds;
import com.ibm.ram.rich.ui.extension.util.ColorUtil;
import com.ibm.ram.rich.ui.extension.util.ErrorReporter;
import com.ibm.ram.rich.ui.extension.util.InfoTipShell;
import com.ibm.ram.rich.ui.extension.util.Messages;
import com.ibm.ram.rich.ui.extension.util.ProgressMonitorHelperUtil;

import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class AssetStatisticsPage extends AssetAbstractPage {
	private static final Logger logger = Logger
			.getLogger(AssetStatisticsPage.class.getName());
	private static final String PAGE_ID = "AssetStatisticsPage"; //$NON-NLS-1$

	/**
	 * Stays null when search metrics are empty at draw time or when no BIRT namespace is found;
	 * handleAssetSectionRefresh treats null as a signal to rebuild the whole search section.
	 */
	private AssetStatisticPieChart piechart; 
	private LegendTableViewer contentViewer;

	private FormToolkit toolkit;
	private ScrolledForm form;
	/**
	 * The download labels exist only after drawInitDownloadComposite; handleDownloadRefresh checks
	 * rankLabel for null or disposed to decide between rebuilding and updating in place.
	 */
	private Label rankLabel; 
	private Label totalLabel; 
	/**
	 * Each ...ColorLabel holds only spaces from caculateStr, so its width together with its
	 * background color works as a bar.
	 */
	private Label totalColorLabel; 
	private Label uniqueLabel; 
	private Label uniqueColorLabel; 
	private Label averageLabel; 
	private Label averageColorLabel; 
	private Label artifactLabel; 
	private Label artifactColorLabel; 
	/**
	 * Null means no metrics at all; it is replaced on every loadAssetMetrics call, except when a
	 * repository fetch fails.
	 */
	private AssetMetricDTO assetMetrics = null;
	/**
	 * Set only at the end of createFormContent, after every widget the refresh methods touch has
	 * been created.
	 */
	private boolean hasPageInit = false;
	private Composite assetSectionClient;
	private Composite statisticComposite;
	private Composite formBody;
	private Section downloadSection;
	private Composite downloadSectionClient;

	public AssetStatisticsPage(FormEditor editor) {
		super(editor, PAGE_ID, Messages.ASSET_STATISTICS_PAGE_TITLE);
		// Metrics are read before any widget exists, so the first draw uses whatever the DTO
		// already holds.
		assetMetrics = getAssetDto().getAssetMetrics();
	}

	/**
	 * Check if the assetSearchMetrics is empty or not.
	 * 
	 * @return True if assetSearchMetrics is empty
	 */
	private boolean isAssetSearchMetricsEmpty() {
		// Any of the three cases selects the message-only layout instead of the chart and legend
		// tree.
		if(assetMetrics == null || assetMetrics.getSearchMetrics() == null || assetMetrics.getSearchMetrics().length == 0)
			return true;
		return false;
	}
	
	/**
	 * Check if the assetMetric is empty or not.
	 * 
	 * @return True if assetMetric is empty
	 */
	private boolean isAssetMetricEmpty() {
		// Only null counts as empty; metrics whose counts are all zero still get the full label
		// grid.
		if(assetMetrics == null)
			return true;
		return false;		
	}
	
	/**
	 * Render the statistic page UI.
	 * 
	 * @param managedForm
	 */
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		toolkit = managedForm.getToolkit();
		form = managedForm.getForm();
		formBody = form.getBody();

		form.setText(Messages.ASSET_STATISTICS_PAGE_TITLE);

		// set main layout for form composite
		GridLayout layout = new GridLayout(1, false);
		formBody.setLayout(layout);
		// The spacing changes still apply after setLayout, because GridLayout reads its fields
		// each time it lays out.
		layout.horizontalSpacing = 10;
		layout.verticalSpacing = 10;
		
		// set the context sensitive help Id for this page
		PlatformUI.getWorkbench().getHelpSystem().setHelp(formBody.getParent(),
				HelpIds.CONTEXT_STATISTICS_PAGE);

		// The statistics composite takes all of the body's space in both directions.
		statisticComposite = createStatisticComposite(formBody, toolkit);		
		statisticComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		// Marked last, so a refresh triggered earlier cannot reach the null composites.
		hasPageInit = true;
	}

	/**
	 * Render the composite containing two sections which are Search section and Download section 
	 * 
	 * @param formBody
	 * @param toolkit
	 */
	private Composite createStatisticComposite(Composite formBody, FormToolkit toolkit) {
		// create composite to hold the search and download sections
		Composite statisticComposite = toolkit.createComposite(formBody);
		// A single column stacks the search section above the download section.
		GridLayout layout = new GridLayout(1, true);		
		statisticComposite.setLayout(layout);
		
		Section assetSection = toolkit.createSection(statisticComposite,
				Section.DESCRIPTION | Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
		assetSection.setText(Messages.ASSET_STATISTICS_PAGE_SEARCH_SECTION_TITLE);
		assetSection.setDescription(Messages.ASSET_STATISTICS_PAGE_SEARCH_SECTION_DESCRIPTION);
		// Reflowing makes the scrolled form recompute its scroll extent after the section
		// collapses or expands.
		assetSection.addExpansionListener(new ExpansionAdapter(){
			public void expansionStateChanged(ExpansionEvent e) {
				form.reflow(true);
			}			
		});
		assetSection.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		assetSectionClient = toolkit.createComposite(assetSection);
		// The client is filled before setClient so the section is sized with its content.
		drawAssetSectionComposite(assetSectionClient);
		assetSection.setClient(assetSectionClient);
		
 		downloadSection = toolkit.createSection(statisticComposite,
 				Section.DESCRIPTION | Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
		downloadSection.setText(Messages.ASSET_STATISTICS_PAGE_DOWNLOAD_SECTION_TITLE);
		downloadSection.setDescription(Messages.ASSET_STATISTICS_PAGE_DOWNLOAD_SECTION_DESCRIPTION);
		downloadSection.addExpansionListener(new ExpansionAdapter(){
			public void expansionStateChanged(ExpansionEvent e) {
				form.reflow(true);
			}			
		});
		downloadSection.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		fillDownloadSection(downloadSection);
		
		// Toggle the download section's expansion twice so the sections are laid out again.
		downloadSection.setExpanded(!downloadSection.isExpanded());
		try 
		{
			// The pause runs on the calling thread between the two toggles; after the second
			// toggle the section is back in its original expanded state.
			Thread.sleep(10);
		} catch (InterruptedException e) {
			logger.log(Level.SEVERE, e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		}
		downloadSection.setExpanded(!downloadSection.isExpanded());
		return statisticComposite;
	}

	private void drawAssetSectionComposite(Composite assetSectionClient) {
		if(!isAssetSearchMetricsEmpty())
		{
			// Two equal columns: the chart or canvas on the left and the legend tree on the right;
			// the form text spans both.
			assetSectionClient.setLayout(new GridLayout(2, true));
			// The extension registry is scanned again on every draw, including each rebuild after
			// a refresh.
			if(isBIRTInstalled())
			{
				// The chart is its own paint listener; the 350 by 220 size hint fixes the chart
				// cell.
				piechart = new AssetStatisticPieChart(assetSectionClient, SWT.NO_BACKGROUND, assetMetrics);
				GridData data = new GridData(350,220);
				piechart.setLayoutData(data);
				piechart.addPaintListener(piechart);
				toolkit.adapt(piechart, true, true);
			}
			else
			{
				// Without BIRT, a blank bordered canvas of the same size keeps the grid cell, so
				// the tree stays in the right column.
				Canvas canvas = new Canvas(assetSectionClient, SWT.BORDER);
				GridData data = new GridData(350,220);
				canvas.setLayoutData(data);
				toolkit.adapt(canvas, true, true);
			}

			Tree contentTree = toolkit.createTree(assetSectionClient, SWT.FULL_SELECTION
					| SWT.MULTI | SWT.BORDER);
			contentViewer = new LegendTableViewer(contentTree);
			contentTree.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 1, 1));
			contentTree.setHeaderVisible(true);
			contentTree.setLinesVisible(true);
			contentTree.setEnabled(true);
			// The tree's own tooltip is cleared, and InfoTipShell attaches its tooltip handling to
			// the viewer.
			contentViewer.getTree().setToolTipText(Messages.EmptyString);
			InfoTipShell shell = new InfoTipShell(getSite().getShell(), Messages.EmptyString, new Point(10, 10));
			shell.enableTooltip(contentViewer, Messages.ASSET_STATISTIC_PAGE_SEARCH_TABLE_TOPIC_FIELD, 1);

			// The whole metrics DTO is the viewer's input, not just the search metrics array.
			contentViewer.setInput(assetMetrics);
			
			StringBuffer buf = new StringBuffer();
			buf.append("<form>"); //$NON-NLS-1$
			buf.append("<p>"); //$NON-NLS-1$
			buf.append(Messages.ASSET_STATISTIC_PAGE_SEARCH_FTEXT1);
			buf.append("</p>"); //$NON-NLS-1$
			buf.append("<p>"); //$NON-NLS-1$
			buf.append(Messages.ASSET_STATISTIC_PAGE_SEARCH_FTEXT2);
			buf.append("</p>"); //$NON-NLS-1$
			buf.append("</form>"); //$NON-NLS-1$
			FormText ftext = toolkit.createFormText(assetSectionClient, true);
			ftext.setWhitespaceNormalized(true);			
			ftext.setColor("info", form.getDisplay().getSystemColor(SWT.COLOR_MAGENTA)); //$NON-NLS-1$
			// Tags are parsed and URLs are not expanded; the info color is registered for any
			// markup that refers to that key.
			ftext.setText(buf.toString(), true, false);
			ftext.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
				
			Button assetrefbutton = toolkit.createButton(assetSectionClient,
					Messages.ASSET_STATISTICS_PAGE_DOWNLOAD_REFRESH_BTN_TXT,
					SWT.PUSH);
			assetrefbutton.addSelectionListener(new SelectionListener() {

				public void widgetDefaultSelected(SelectionEvent e) {
					widgetSelected(e);
				}

				public void widgetSelected(SelectionEvent e) {
					// Clearing the flag makes loadAssetMetrics query the repository instead of
					// rereading the DTO.
					isRefreshAll = false;
					loadAssetMetrics();
					handleAssetSectionRefresh();
				}

			});
		}
		else
		{
			// With no search data, only a message and a refresh button are shown, so the user can
			// trigger a fetch that rebuilds the section once data arrives.
			assetSectionClient.setLayout(new GridLayout(2, true));
			StringBuffer buf = new StringBuffer();
			buf.append("<form>"); //$NON-NLS-1$
			buf.append("<p>"); //$NON-NLS-1$
			buf.append(Messages.ASSET_STATISIIC_PAGE_SEARCH_FTEXT3);
			buf.append("</p>"); //$NON-NLS-1$
			buf.append("</form>"); //$NON-NLS-1$
			FormText ftext = toolkit.createFormText(assetSectionClient, true);
			ftext.setWhitespaceNormalized(true);
			ftext.setColor("info", ColorUtil.INFO_COLOR); //$NON-NLS-1$
			ftext.setText(buf.toString(), true, false);
			ftext.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
			
			Button assetrefbutton = toolkit.createButton(assetSectionClient,
					Messages.ASSET_STATISTICS_PAGE_DOWNLOAD_REFRESH_BTN_TXT,
					SWT.PUSH);
			assetrefbutton.addSelectionListener(new SelectionListener() {

				public void widgetDefaultSelected(SelectionEvent e) {
					widgetSelected(e);
				}

				public void widgetSelected(SelectionEvent e) {
					isRefreshAll = false;
					loadAssetMetrics();
					handleAssetSectionRefresh();
				}

			});
		}
		// The section is laid out again because its children may have just been replaced on a
		// refresh.
		assetSectionClient.layout();
	}
	
	/**
	 * Refresh the asset search metrics chart and table.
	 * 
	 */
	private void handleAssetSectionRefresh() {
		// Nothing happens before the form is built or when the site has no usable shell or
		// display.
		if (hasPageInit) {
			if (isShellReady()) {
				BusyIndicator.showWhile(
						getSite().getShell().getDisplay(), new Runnable() {
							public void run() {
								try {
									// The in-place update runs only when chart and viewer exist,
									// the chart is alive and there is data. Without BIRT the chart
									// is null, so every refresh takes the rebuild path.
									if(piechart != null && contentViewer != null && !piechart.isDisposed() && !isAssetSearchMetricsEmpty())
									{
										piechart.reload(assetMetrics);
										contentViewer.setInput(assetMetrics);
										contentViewer.refresh();
									}									
									else
									{
										// Old children are disposed before the redraw, since
										// drawAssetSectionComposite appends new widgets and sets
										// the layout again.
										Control[] children = assetSectionClient.getChildren();
										for (int i = 0; i < children.length; i++) {
											children[i].dispose();
										}
										drawAssetSectionComposite(assetSectionClient);										
										statisticComposite.layout();
										// Expanding the download section after a rebuild makes the
										// section layout run again.
										if(downloadSection != null)
											downloadSection.setExpanded(true);
									}
								} catch (Exception e) {
									logger
											.log(
													Level.WARNING,
													"Asset Metrics could not be refreshed", e); //$NON-NLS-1$
								}
							}
						});
			}
		}
	}

	private void fillDownloadSection(Section downloadSection) {
		downloadSectionClient = toolkit.createComposite(downloadSection);
		// Null metrics get a message and a refresh button; any non-null metrics get the label
		// grid.
		if(!isAssetMetricEmpty())
			drawInitDownloadComposite();
		else
			createNoDownloadDataComposite();
		downloadSectionClient.layout();
		downloadSection.setClient(downloadSectionClient);
	}

	/**
	 * Draw the download statistics labels and their bars.
	 */
	private void drawInitDownloadComposite() {
		downloadSectionClient.setLayout(new GridLayout(3, false));
		// One maximum scales all four bars, so the largest metric gets a 50-space bar and the
		// others are proportional.
		double max = getMax(assetMetrics);	
		
		toolkit.createLabel(downloadSectionClient,
				Messages.ASSET_STATISTICS_PAGE_DOWNLOAD_RANK_LABEL_TXT);
		// Rank text reads as the rank, the localized out-of word and the asset count.
		rankLabel = toolkit.createLabel(downloadSectionClient, assetMetrics.getRank() + " " + Messages.OUT_OF + " " + assetMetrics.getNumberOfAsset()); //$NON-NLS-1$
		
		// The rank row has no bar, so its value spans the last two of the three columns.
		rankLabel.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));

		toolkit.createLabel(downloadSectionClient,
				Messages.ASSET_STATISTICS_PAGE_DOWNLOAD_TOTALDOWNLOAD_LABEL_TXT);

		totalLabel = toolkit.createLabel(downloadSectionClient,
				String.valueOf(assetMetrics.getDownloadCnt()));
		
		totalColorLabel = toolkit.createLabel(downloadSectionClient, this.caculateStr(max,assetMetrics.getDownloadCnt()), SWT.WRAP);
		totalColorLabel.setBackground(form.getDisplay().getSystemColor(SWT.COLOR_MAGENTA));
		
		toolkit.createLabel(downloadSectionClient,
				Messages.ASSET_STATISTICS_PAGE_DOWNLOAD_AVEASSETTYPE_LABEL_TXT);
		// The pattern groups thousands and keeps at most two decimals, e.g. 1234.5 becomes 1,234.5
		// in an English locale.
		DecimalFormat df = new DecimalFormat("#,###.##"); //$NON-NLS-1$
		averageLabel = toolkit.createLabel(downloadSectionClient,
				String.valueOf(df.format(assetMetrics.getAverageDownloadForType())));
		
		averageColorLabel = toolkit.createLabel(downloadSectionClient, this.caculateStr(max,assetMetrics.getAverageDownloadForType()), SWT.WRAP);
		averageColorLabel.setBackground(form.getDisplay().getSystemColor(SWT.COLOR_DARK_MAGENTA));
		
		toolkit.createLabel(downloadSectionClient,
				Messages.ASSET_STATISTICS_PAGE_DOWNLOAD_UNIQUEDOWNLOAD_LABEL_TXT);
		uniqueLabel = toolkit.createLabel(downloadSectionClient,
						String.valueOf(assetMetrics.getUniqueDownloadCnt()));
		
		uniqueColorLabel = toolkit.createLabel(downloadSectionClient, this.caculateStr(max, assetMetrics.getUniqueDownloadCnt()), SWT.WRAP);
		uniqueColorLabel.setBackground(form.getDisplay().getSystemColor(SWT.COLOR_DARK_BLUE));
		
		toolkit.createLabel(downloadSectionClient,
				Messages.ASSET_STATISTICS_PAGE_DOWNLOAD_ARTIFACTBROWSE_LABEL_TXT);
		artifactLabel = toolkit.createLabel(downloadSectionClient,
				String.valueOf(assetMetrics.getArtifactBrowseCount()));
		
		artifactColorLabel = toolkit.createLabel(downloadSectionClient, this.caculateStr(max, assetMetrics.getArtifactBrowseCount()), SWT.WRAP);
		artifactColorLabel.setBackground(form.getDisplay().getSystemColor(SWT.COLOR_CYAN));
		
		// The button takes the first cell of the row after the four metric rows.
		Button downloadrefbutton = toolkit
				.createButton(
						downloadSectionClient,
						Messages.ASSET_STATISTICS_PAGE_DOWNLOAD_REFRESH_BTN_TXT,
						SWT.PUSH);
		downloadrefbutton.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				isRefreshAll = false;
				loadAssetMetrics();
				handleDownloadRefresh();
			}

		});
	}

	/**
	 * Refresh the download section. Its contents are re-created when the
	 * metrics are empty or the labels are not available, otherwise the
	 * existing labels are updated.
	 */
	private void handleDownloadRefresh() {	
		if (hasPageInit){
			// Null metrics replace whatever was shown with the no-data message.
			if(isAssetMetricEmpty())
			{
				Control[] children = downloadSectionClient.getChildren();
				for (int i = 0; i < children.length; i++) {
					children[i].dispose();
				}
				createNoDownloadDataComposite();
			}
			else
			{
				// Missing labels mean the section currently shows the no-data message, so it is
				// rebuilt as the full grid.
				if(rankLabel == null || rankLabel.isDisposed())
				{
					Control[] children = downloadSectionClient.getChildren();
					for (int i = 0; i < children.length; i++) {
						children[i].dispose();
					}
					drawInitDownloadComposite();
				}
				else
				{
					redrawDownloadComposite();
				}
			}
			// The parent is laid out again because the download section's content may have changed
			// size.
			statisticComposite.layout();
		}
	}
	
	private void redrawDownloadComposite() {		
		// The maximum is computed again so the bars scale against the new values.
		double max = getMax(assetMetrics);
		rankLabel.setText(assetMetrics.getRank() + " " + Messages.OUT_OF + " " + assetMetrics.getNumberOfAsset()); //$NON-NLS-1$
		// Each label is packed after setText so its size follows the new text, which is what
		// changes a bar's width.
		rankLabel.pack();

		totalLabel.setText(String.valueOf(assetMetrics
				.getDownloadCnt()));
		totalLabel.pack();
		totalColorLabel.setText(this.caculateStr(max,assetMetrics.getDownloadCnt()));		
		totalColorLabel.pack();
		
		DecimalFormat df = new DecimalFormat("#,###.##"); //$NON-NLS-1$
		averageLabel.setText(String.valueOf(df
				.format(assetMetrics.getAverageDownloadForType())));
		averageLabel.pack();
		averageColorLabel.setText(this.caculateStr(max,assetMetrics.getAverageDownloadForType()));		
		averageColorLabel.pack();	

		int uniqueDownloadCount = assetMetrics
				.getUniqueDownloadCnt();
		uniqueLabel.setText(String.valueOf(uniqueDownloadCount));
		uniqueLabel.pack();
		uniqueColorLabel.setText(this.caculateStr(max,uniqueDownloadCount));
		uniqueColorLabel.pack();

		artifactLabel.setText(String.valueOf(assetMetrics
				.getArtifactBrowseCount()));
		artifactLabel.pack();
		artifactColorLabel.setText(this.caculateStr(max,assetMetrics
				.getArtifactBrowseCount()));
		artifactColorLabel.pack();
	}

	private void createNoDownloadDataComposite() {
		// Two equal columns; the message spans both and the refresh button sits below it.
		downloadSectionClient.setLayout(new GridLayout(2, true));
		StringBuffer buf = new StringBuffer();
		buf.append("<form>"); //$NON-NLS-1$
		buf.append("<p>"); //$NON-NLS-1$
		buf.append(Messages.ASSET_STATISIIC_PAGE_SEARCH_FTEXT4);
		buf.append("</p>"); //$NON-NLS-1$
		buf.append("</form>"); //$NON-NLS-1$
		FormText ftext = toolkit.createFormText(downloadSectionClient, true);
		ftext.setWhitespaceNormalized(true);
		ftext.setColor("info", ColorUtil.INFO_COLOR); //$NON-NLS-1$
		ftext.setText(buf.toString(), true, false);
		ftext.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));

		Button downloadrefbutton = toolkit
				.createButton(
						downloadSectionClient,
						Messages.ASSET_STATISTICS_PAGE_DOWNLOAD_REFRESH_BTN_TXT,
						SWT.PUSH);
		downloadrefbutton.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			// The same handler as the full grid's button, so data that arrives later replaces this
			// message with the grid.
			public void widgetSelected(SelectionEvent e) {
				isRefreshAll = false;
				loadAssetMetrics();
				handleDownloadRefresh();
			}

		});
		downloadSectionClient.layout();
	}
	
	/**
	 * Returns true when any registered namespace starts with the BIRT prefix; each match, or the
	 * miss message, is printed to standard output.
	 */
	private boolean isBIRTInstalled()
	{
		boolean installFlag = false;
		IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
		String[] namespaces = extensionRegistry.getNamespaces();
		for(int i = 0; i<namespaces.length; i++)
		{			
			if(namespaces[i].startsWith("org.eclipse.birt")) //$NON-NLS-1$
			{
				System.out.println(namespaces[i]);
				installFlag = true;
			}
		}
		if(!installFlag)
			System.out.println("Can not find plugin.entry"); //$NON-NLS-1$
		
		return installFlag;		
	}
	
	private String caculateStr( double max, double caculateitem){
		double caculateDouble = 0;
		
		String result = ""; //$NON-NLS-1$
		
		// A zero maximum gives an empty bar, which also avoids dividing by zero when every metric
		// is zero.
		if(max == 0)
			return ""; //$NON-NLS-1$
		
		// Example: max 200 and item 50 give 50 / 200 * 50 = 12.5, which truncates to 12 spaces; an
		// item equal to max gives 50.
		caculateDouble = caculateitem /max * 50;
		int length = new Double(caculateDouble).intValue();
		// A negative ratio gives a negative length, so the loop does not run and the bar is empty.
		for(int i = 0; i < length;i++){
			result = result + " "; //$NON-NLS-1$
		}
		
		return result;
	}
	
	private double getMax(AssetMetricDTO assetMetricDto){
		// Only the download count is read from the parameter; the other three come from the field.
		// Every call here passes the field, so all four come from one object.
		double[] numbers = {assetMetricDto.getDownloadCnt(),assetMetrics.getAverageDownloadForType(),assetMetrics.getUniqueDownloadCnt(),assetMetrics.getArtifactBrowseCount()};
		// Starting from the first value means the result is the largest of the four, even when all
		// are negative.
		double max = numbers[0];
		for(int i = 1; i < numbers.length;i++){
			if(numbers[i] > max){
				max = numbers[i];
			}
		}
		
		return max;
	}
	
	/**
	 * Load the metrics data, either from the asset or from the service.
	 */
	private void loadAssetMetrics() {
		// A full refresh trusts the DTO, which may have been updated elsewhere; a button refresh
		// goes to the repository.
		if (isRefreshAll) {
			assetMetrics = getAssetDto().getAssetMetrics();
		} else {
			if (isShellReady()) {
				// BusyIndicator runs the runnable on the calling thread and shows a busy cursor
				// until it returns.
				BusyIndicator.showWhile(
						getSite().getShell().getDisplay(), new Runnable() {
							public void run() {
								try {
									IProgressMonitor monitor = ProgressMonitorHelperUtil.ensureValidMonitor(null);
									assetMetrics = RichClientHandler.getAssetSearchHistory(getAssetDto()
											.getRepositoryConnection(),
											getAssetDto().getID(),
											getAssetDto().getVersion(), monitor);
									// Storing the result on the DTO and in the asset file object
									// means a later full refresh reads the same data.
									getAssetDto().setAssetMetrics(assetMetrics);
									AssetFileHandler.saveMetricsDataToAFO(assetMetrics,getAssetDto().getAssetFileObject());
								} catch (Exception e) {
									logger.log(Level.WARNING,
											"Asset Metrics could not be refreshed", e); //$NON-NLS-1$
									ErrorReporter.openErrorDialog(Display.getCurrent(), e);
								}
							}
						});
			} else {
				// Without a shell, the same fetch runs without the busy cursor; an error dialog is
				// still attempted on the current display.
				try {
					assetMetrics = RichClientHandler.getAssetSearchHistory(getAssetDto()
							.getRepositoryConnection(),
							getAssetDto().getID(), getAssetDto().getVersion(), ProgressMonitorHelperUtil.ensureValidMonitor(null));
					getAssetDto().setAssetMetrics(assetMetrics);
					AssetFileHandler.saveMetricsDataToAFO(assetMetrics,getAssetDto().getAssetFileObject());
				} catch (Exception e) {
					logger.log(Level.WARNING,
							"Asset Metrics could not be refreshed", e); //$NON-NLS-1$
					ErrorReporter.openErrorDialog(Display.getCurrent(), e);
				}
			}
		}
	}

	/**
	 * Check that the site is ready.
	 * 
	 * @return True if the site is ready
	 */
	private boolean isShellReady() {
		if (getSite() != null && getSite().getShell() != null
				&& getSite().getShell().getDisplay() != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Defaults to true; button handlers clear it and refreshUI sets it, always just before calling
	 * loadAssetMetrics.
	 */
	private boolean isRefreshAll = true;

	/**
	 * Refresh the statistic page UI with all including search and download data.
	 * 
	 */
	public void refreshUI() {
		isRefreshAll = true;
		// The metrics must be loaded before either section redraws, since both read the
		// assetMetrics field.
		loadAssetMetrics();
		handleAssetSectionRefresh();
		handleDownloadRefresh();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.rich.ui.extension.editor.AssetAbstractPage#refreshUIData()
	 */
	@Override
	public void refreshUIData() {
		refreshUI();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.rich.ui.extension.editor.AssetAbstractPage#switchFocus()
	 */
	@Override
	public void switchFocus() {
		// force the focus to be set on the form body.
		if (null != formBody) {
			// Focus goes to the form body so the page gets keyboard focus even when it has no
			// focusable data widget.
			formBody.setFocus();
		}
	}
}
