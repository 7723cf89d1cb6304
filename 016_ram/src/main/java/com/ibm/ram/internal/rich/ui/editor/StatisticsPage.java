/*
 * Builds an asset editor page that shows search statistics, download statistics and an activity
 * log for one asset. The metrics come from a single AssetMetric held in assetMetrics, and the
 * activity rows come from the asset cache's event list. createPageContent builds the search
 * section (a pie chart when BIRT plug-ins are present, plus a table of search terms), the download
 * section (count labels with proportional colored bars) and a collapsible activity table.
 * refreshUI reloads the metrics, from the cache or, after the refresh button, from the server,
 * then updates each section in place or rebuilds it. A listener added in hookIntoModel runs that
 * refresh on the UI thread when the editor reports matching cache notifications.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.util.RAMURLEncoder;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.model.mappers.AssetMapper;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetEvent;
import com.ibm.ram.internal.rich.core.wsmodel.AssetMetric;
import com.ibm.ram.internal.rich.core.wsmodel.AssetSearchMetric;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.ui.handler.LinkHandler;
import com.ibm.ram.internal.rich.ui.util.ColorUtil;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.ProgressMonitorHelperUtil;
import com.ibm.ram.internal.rich.ui.util.RichClientViewerSorter;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Editor page to display the statistics of an asset.
 */
public class StatisticsPage extends AbstractAssetPage {

	/**
	 * The logger
	 */
	private final static Logger logger = Logger.getLogger(StatisticsPage.class.getName());

	/**
	 * The id of this page
	 */
	public static final String PAGE_ID = StatisticsPage.class.getName();

	/**
	 * The title of this page
	 */
	public static final String PAGE_TITLE = Messages.ASSET_STATISTICS_PAGE_TITLE;

	/**
	 * UI Components
	 */

	private StatisticsPieChart piechart;

	/**
	 * Viewer for the search-term table. It stays null until search metrics exist and is replaced
	 * each time the search section is rebuilt.
	 */
	private TableViewer contentViewer;

	private FormToolkit toolkit;

	private ScrolledForm form;

	/**
	 * Rank and count labels of the download section. drawInitDownloadComposite creates them and
	 * redrawDownloadComposite updates them in place. Each "ColorLabel" acts as a bar whose width
	 * is a run of spaces drawn on a colored background.
	 */
	private Label rankLabel;

	private Label totalLabel;

	private Label totalColorLabel;

	private Label uniqueLabel;

	private Label uniqueColorLabel;

	private Label averageLabel;

	private Label averageColorLabel;

	private Label artifactLabel;

	private Label artifactColorLabel;

	/**
	 * The metrics cache
	 */
	private AssetMetric assetMetrics = null;

	/**
	 * Says if the page is completely loaded or not.
	 * Used by the {@link #refreshUI()} method to avoid to compute the page while the page is not completely loaded.
	 */
	private boolean hasPageInit = false;

	/**
	 * Client of the search section. Its children are disposed and redrawn when the page must
	 * switch between the chart and table and the no-data message.
	 */
	private Composite assetSectionClient;

	private Composite statisticComposite;

	private Composite formBody;

	private Section downloadSection;

	/**
	 * Viewer of the activity table. Its input is an AssetEvent array set by initActivity.
	 */
	private TableViewer activityTableView;
	/**
	 * Create the statistics page.
	 * 
	 * @param parent The {@link AssetEditor} that contains this page.
	 * 
	 */
	public StatisticsPage(AssetEditor parent) {
		super(parent, PAGE_ID, PAGE_TITLE);
		// Seeds the metrics from the first cached entry; only index 0 is ever read. If the cache
		// is missing or empty the field stays null, and both sections later show their no-data
		// messages.
		if (getAssetCache() != null && getAssetCache().getCachedAssetMetrics() != null && (getAssetCache().getCachedAssetMetrics().size() > 0)) {
			assetMetrics = (AssetMetric) getAssetCache().getCachedAssetMetrics().get(0);
		}

	}

	/**
	 * Whether there are no search metrics for this asset.
	 */
	private boolean isAssetSearchMetricsEmpty() {
		// A null metric, a null search list and an empty search list all count as empty, so the
		// search section shows a message instead of a chart and table.
		if (assetMetrics == null || assetMetrics.getSearchMetrics() == null || assetMetrics.getSearchMetrics().size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only the presence of the metric object is checked, so the download bars are drawn even when
	 * every count is zero.
	 */
	private boolean isAssetMetricEmpty() {
		if (assetMetrics == null) {
			return true;
		} else {
			return false;
		}
	}

	protected void createPageContent(IManagedForm managedForm) {
		// The superclass builds its part of the page first; the toolkit and form fetched next are
		// then reused by every draw method in this class.
		super.createPageContent(managedForm);
		toolkit = managedForm.getToolkit();
		form = managedForm.getForm();
		formBody = form.getBody();

		// A title is set only when the form has none, so a title already set elsewhere is kept.
		if (form.getText() == null)
			form.setText(Messages.ASSET_STATISTICS_PAGE_TITLE);
		GridLayout layout = new GridLayout(1, false);
		formBody.setLayout(layout);
		// Setting spacing after setLayout still takes effect, because GridLayout reads these
		// fields each time it lays out.
		layout.horizontalSpacing = 10;
		layout.verticalSpacing = 10;

		PlatformUI.getWorkbench().getHelpSystem().setHelp(formBody.getParent(), HelpIds.CONTEXT_STATISTICS_PAGE);

		// draw the whole page

		statisticComposite = createStatisticComposite(formBody, toolkit);
		// The statistics composite grabs all free space, leaving the activity section below it at
		// its own height.
		statisticComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		createAcvitySectionContent(formBody);

		// The flag is raised only after both sections exist, so refresh handlers called earlier
		// return without touching null widgets.
		hasPageInit = true;
	}

	/**
	 * Stacks two sections in one column: search statistics on top and download statistics below.
	 * Each section gets a client composite filled by its own draw method.
	 */
	private Composite createStatisticComposite(Composite formBody, FormToolkit formToolkit) {

		// Composite that will hold the search and download sections
		Composite statisticComposite = toolkit.createComposite(formBody);
		GridLayout layout = new GridLayout(1, true);
		statisticComposite.setLayout(layout);

		Section assetSection = toolkit.createSection(statisticComposite, Section.DESCRIPTION | Section.TITLE_BAR);
		assetSection.setText(Messages.ASSET_STATISTICS_PAGE_SEARCH_SECTION_TITLE);
		assetSection.setDescription(Messages.ASSET_STATISTICS_PAGE_SEARCH_SECTION_DESCRIPTION);
		assetSection.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

		// The client is filled before setClient so the section measures its finished content.
		assetSectionClient = toolkit.createComposite(assetSection);
		drawAssetSectionComposite(assetSectionClient);
		assetSection.setClient(assetSectionClient);

		downloadSection = toolkit.createSection(statisticComposite, Section.DESCRIPTION | Section.TITLE_BAR);
		downloadSection.setText(Messages.ASSET_STATISTICS_PAGE_DOWNLOAD_SECTION_TITLE);
		downloadSection.setDescription(Messages.ASSET_STATISTICS_PAGE_DOWNLOAD_SECTION_DESCRIPTION);
		downloadSection.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		// fillDownloadSection creates its own client composite and attaches it to the section.
		fillDownloadSection(downloadSection);

		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		}
		return statisticComposite;

	}

	/**
	 * Fills the search client with one of two layouts. With data, the chart (or a placeholder
	 * canvas) sits in the first of two equal columns and the table in the second. Without data, a
	 * message spans both columns.
	 */
	private void drawAssetSectionComposite(Composite assetSectionClient) {
		if (!isAssetSearchMetricsEmpty()) {
			assetSectionClient.setLayout(new GridLayout(2, true));
			// Without BIRT, an empty bordered 350x220 canvas keeps the chart's slot, so the table
			// still lands in the second column.
			if (isBIRTInstalled()) {
				piechart = new StatisticsPieChart(assetSectionClient, SWT.NO_BACKGROUND, assetMetrics);
				piechart.setLayoutData(new GridData(350, 220));
				// The chart is registered as its own paint listener, so it draws itself whenever
				// SWT repaints it.
				piechart.addPaintListener(piechart);
				toolkit.adapt(piechart, true, true);
			} else {
				Canvas canvas = new Canvas(assetSectionClient, SWT.BORDER);
				canvas.setLayoutData(new GridData(350, 220));
				toolkit.adapt(canvas, true, true);
			}
			Table contentTree = toolkit.createTable(assetSectionClient, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);

			contentViewer = new TableViewer(contentTree);

			TableLayout tableLayout = new TableLayout();

			// Four equal weights give the legend, terms, count and percentage columns a quarter of
			// the width each.
			tableLayout.addColumnData(new ColumnWeightData(25, true));
			tableLayout.addColumnData(new ColumnWeightData(25, true));
			tableLayout.addColumnData(new ColumnWeightData(25, true));
			tableLayout.addColumnData(new ColumnWeightData(25, true));
			contentTree.setLayout(tableLayout);

			// Rows are the search metrics of an AssetMetric input; any other input yields no rows.
			contentViewer.setContentProvider(new IStructuredContentProvider() {
				public Object[] getElements(Object inputElement) {
					if (inputElement != null) {
						if (inputElement instanceof AssetMetric) {
							AssetMetric metric = (AssetMetric) inputElement;
							return metric.getSearchMetrics().toArray();
						}
					}
					return new Object[0];
				}

				public void dispose() {
				}

				public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				}
			});

			contentViewer.setLabelProvider(new ITableLabelProvider() {

				/**
				 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
				 */
				public Image getColumnImage(Object element, int columnIndex) {
					Image image = null;
					if (element != null && element instanceof AssetSearchMetric) {
						AssetSearchMetric metric = (AssetSearchMetric) element;
						// Only the legend column has an image. It is chosen by the row's 1-based
						// position in the current search list, found with equals. For example, the
						// third metric gets LEGEND3, matching the third slice of the chart.
						if (columnIndex == 0) {
							int iterator = 0;
							if (assetMetrics != null) {
								EList metricsList = assetMetrics.getSearchMetrics();
								AssetSearchMetric[] metricsArray = (AssetSearchMetric[]) metricsList.toArray(new AssetSearchMetric[metricsList.size()]);
								for (int i = 0; i < metricsArray.length; i++) {
									if (metricsArray[i].equals(metric)) {
										iterator = i + 1;
										break;
									}
								}
							} else {
								return null;
							}
							// the metric is not part of the current list
							if (iterator == 0) {
								return null;
							}
							// Positions 1 to 10 get distinct legend images; the 11th metric onward
							// all share the generic LEGEND image.
							switch (iterator) {
								case (1):
									return ImageUtil.LEGEND1;
								case (2):
									return ImageUtil.LEGEND2;
								case (3):
									return ImageUtil.LEGEND3;
								case (4):
									return ImageUtil.LEGEND4;
								case (5):
									return ImageUtil.LEGEND5;
								case (6):
									return ImageUtil.LEGEND6;
								case (7):
									return ImageUtil.LEGEND7;
								case (8):
									return ImageUtil.LEGEND8;
								case (9):
									return ImageUtil.LEGEND9;
								case (10):
									return ImageUtil.LEGEND10;
								default:
									return ImageUtil.LEGEND;
							}
						}

					}
					return image;
				}

				/**
				 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
				 */
				public String getColumnText(Object element, int columnIndex) {
					if (element != null && element instanceof AssetSearchMetric) {
						AssetSearchMetric metric = (AssetSearchMetric) element;
						// Column 0 has no text, only the legend image. Column 1 shows the search
						// terms, column 2 the raw count and column 3 the share of all searches.
						if (columnIndex == 1) {
							String text = metric.getTerms();
							if (text == null) {
								text = ""; //$NON-NLS-1$
							}
							// Each facet is appended on its own line. For example, terms "java"
							// with facets A and B give "java\r\nA\r\nB", and null terms with one
							// facet give "\r\nA".
							if (metric.getFacets() != null && metric.getFacets().size() > 0) {

								for (Object o : metric.getFacets()) {
									text += "\r\n" + o; //$NON-NLS-1$
								}
								return text;
							}
							return text;
						} else if (columnIndex == 2) {
							return String.valueOf(metric.getSearchCount());
						} else if (columnIndex == 3) {
							// The share uses the shared sum. For example, a count of 3 out of a
							// sum of 8 gives 300 / 8.0 = 37.5, shown as "37.5%"; the "##.##"
							// pattern drops trailing zeros, so 50 shows as "50%".
							if (sum != 0) {
								double perc = metric.getSearchCount() * 100 / sum;
								DecimalFormat df = new DecimalFormat("##.##");//$NON-NLS-1$
								return df.format(perc) + "%";//$NON-NLS-1$
							}
							// When all counts are zero the share is shown as a fixed zero instead
							// of dividing by zero.
							return "0.00%";
						}
					}
					return null;
				}

				/**
				 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
				 */
				public boolean isLabelProperty(Object element, String property) {
					return false;
				}

				/**
				 * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
				 */
				public void addListener(ILabelProviderListener listener) {
				}

				/**
				 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
				 */
				public void dispose() {
				}

				/**
				 * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
				 */
				public void removeListener(ILabelProviderListener listener) {
				}
			});

			TableColumn column = new TableColumn(contentTree, SWT.LEFT);
			column.setText(Messages.StatisticsPage_Legend);
			// The legend sorter reports every pair as equal, so this column has no ordering of its
			// own.
			new RichClientViewerSorter(contentViewer, column) {
				protected int doCompare(Viewer viewer, Object e1, Object e2) {
					return 0;
				}

			};
			column = new TableColumn(contentTree, SWT.LEFT);
			column.setText(Messages.StatisticsPage_Search_Strings);
			new RichClientViewerSorter(contentViewer, column) {
				protected int doCompare(Viewer viewer, Object e1, Object e2) {
					if ((e1 != null) && (e2 != null)) {
						String string1 = ((AssetSearchMetric) e1).getTerms();
						String string2 = ((AssetSearchMetric) e2).getTerms();
						// Null terms compare as empty strings, so they sort before any non-empty
						// terms.
						return (string1 == null ? "" : string1).compareTo(string2 == null ? "" : string2); //$NON-NLS-1$ //$NON-NLS-2$
					}
					return 0;
				}
			};

			column = new TableColumn(contentTree, SWT.LEFT);
			column.setText(Messages.StatisticsPage_Rank);
			new RichClientViewerSorter(contentViewer, column) {
				protected int doCompare(Viewer viewer, Object e1, Object e2) {
					if ((e1 != null) && (e2 != null)) {
						int rank1Int = ((AssetSearchMetric) e1).getSearchCount();
						int rank2Int = ((AssetSearchMetric) e2).getSearchCount();
						// Rows are ordered by search count, smallest first.
						return rank1Int < rank2Int ? -1 : (rank1Int == rank2Int ? 0 : 1);
					}
					return 0;
				}
			};

			column = new TableColumn(contentTree, SWT.LEFT);
			column.setText(Messages.StatisticsPage_Percentage);
			new RichClientViewerSorter(contentViewer, column) {
				protected int doCompare(Viewer viewer, Object e1, Object e2) {
					if ((e1 != null) && (e1 != null)) {
						AssetSearchMetric metric1 = (AssetSearchMetric) e1;
						AssetSearchMetric metric2 = (AssetSearchMetric) e2;
						double perc1 = 0;
						double perc2 = 0;
						// Both percentages divide by the same sum, so this ordering matches the
						// count column. When the sum is zero every pair compares equal.
						if (sum != 0) {
							perc1 = metric1.getSearchCount() * 100 / sum;
							perc2 = metric2.getSearchCount() * 100 / sum;
						}
						return perc1 < perc2 ? -1 : (perc1 == perc2 ? 0 : 1);

					}
					return 0;
				}
			};
			contentTree.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 1, 1));
			contentTree.setHeaderVisible(true);
			contentTree.setLinesVisible(true);
			contentTree.setEnabled(true);
			// The sum must be recomputed before setInput, because the label provider reads sum
			// while the new rows are drawn.
			computeMetricsSum();
			contentViewer.setInput(assetMetrics);
			// Without BIRT, a hint message is added on its own row spanning both columns, under
			// the placeholder and the table.
			if (!isBIRTInstalled()) {

				StringBuffer buf = new StringBuffer();
				buf.append("<form>");
				buf.append("<p>");
				buf.append(Messages.ASSET_STATISTIC_PAGE_SEARCH_FTEXT1);
				buf.append("</p>");
				buf.append("</form>");
				FormText ftext = toolkit.createFormText(assetSectionClient, true);
				ftext.setWhitespaceNormalized(true);
				ftext.setColor("info", ColorUtil.BLACK); //$NON-NLS-1$
				ftext.setText(buf.toString(), true, false);
				ftext.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
			}

		} else {
			// The no-data layout also uses two columns, so the message spans the full width just
			// as the hint does in the data layout.
			assetSectionClient.setLayout(new GridLayout(2, true));
			StringBuffer buf = new StringBuffer();
			buf.append("<form>");
			buf.append("<p>");
			buf.append(Messages.ASSET_STATISIIC_PAGE_SEARCH_FTEXT3);
			buf.append("</p>");
			buf.append("</form>");
			FormText ftext = toolkit.createFormText(assetSectionClient, true);
			ftext.setWhitespaceNormalized(true);
			ftext.setColor("info", ColorUtil.INFO_COLOR); //$NON-NLS-1$
			ftext.setText(buf.toString(), true, false);
			ftext.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
		}
		// Lays out the freshly created children, which matters when this runs again during a
		// rebuild after the page is visible.
		assetSectionClient.layout();
	}

	/**
	 * Total search count over all search metrics, shared by the percentage column and its sorter.
	 * Only computeMetricsSum changes it, and it keeps its old value when assetMetrics is null.
	 */
	private double sum = 0;

	private void computeMetricsSum() {
		if (assetMetrics != null) {
			// Reset before summing so repeated refreshes do not add onto the previous total. For
			// example, counts 5, 2 and 1 give 8.
			sum = 0;
			EList metricsList = assetMetrics.getSearchMetrics();
			AssetSearchMetric[] metricsArray = (AssetSearchMetric[]) metricsList.toArray(new AssetSearchMetric[metricsList.size()]);
			for (int i = 0; i < metricsArray.length; i++) {
				sum += metricsArray[i].getSearchCount();
			}
		}
	}

	/**
	 * Redraws the search section after the metrics change. Updating in place is tried first, and
	 * the section is rebuilt otherwise. Nothing happens before the page is built or when no
	 * display is available.
	 */
	private void handleAssetSectionRefresh() {
		if (hasPageInit) {
			if (isShellReady()) {
				BusyIndicator.showWhile(getSite().getShell().getDisplay(), new Runnable() {
					public void run() {
						try {
							// does not need to redraw all the composite
							if (piechart != null && contentViewer != null && !piechart.isDisposed() && !isAssetSearchMetricsEmpty()) {
								piechart.reload(assetMetrics);
								computeMetricsSum();
								contentViewer.setInput(assetMetrics);
								contentViewer.refresh();
							} else {
								// need to totally redraw
								Control[] children = assetSectionClient.getChildren();
								for (int i = 0; i < children.length; i++) {
									children[i].dispose();
								}
								drawAssetSectionComposite(assetSectionClient);
								statisticComposite.layout();
							}
						} catch (Exception e) {
							// Any failure during the redraw is only logged, so the section may
							// keep its old content.
							logger.warn("Asset Metrics could not be refreshed", e); //$NON-NLS-1$
						}
					}
				});

			}
		}
	}

	/**
	 * Creates the download client composite and fills it with either the statistics grid or the
	 * no-data message with its refresh button.
	 */
	private void fillDownloadSection(Section downloadSection) {
		downloadSectionClient = toolkit.createComposite(downloadSection);
		if (!isAssetMetricEmpty()) {
			drawInitDownloadComposite();
		} else {
			createNoDownloadDataComposite();
		}
		downloadSectionClient.layout();
		downloadSection.setClient(downloadSectionClient);
	}

	/**
	 * Client of the download section. It survives refreshes; only its children are disposed and
	 * recreated.
	 */
	private Composite downloadSectionClient;

	/**
	 * Builds a three-column grid of caption, value and bar. The creation order below defines the
	 * rows, so moving a createLabel call shifts every later cell.
	 */
	private void drawInitDownloadComposite() {
		downloadSectionClient.setLayout(new GridLayout(3, false));
		// The maximum is computed once so all four bars scale to the same maximum, and the largest
		// value gets the full width.
		double max = getMax(assetMetrics);

		toolkit.createLabel(downloadSectionClient, Messages.ASSET_STATISTICS_PAGE_DOWNLOAD_RANK_LABEL_TXT);
		rankLabel = toolkit.createLabel(downloadSectionClient, getAssetRankText(assetMetrics));
		// The rank row has no bar, so its value spans the last two columns to keep the grid
		// aligned.
		rankLabel.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));

		toolkit.createLabel(downloadSectionClient, Messages.ASSET_STATISTICS_PAGE_DOWNLOAD_TOTALDOWNLOAD_LABEL_TXT);
		totalLabel = toolkit.createLabel(downloadSectionClient, String.valueOf(assetMetrics.getDownloadCnt()));
		totalColorLabel = toolkit.createLabel(downloadSectionClient, caculateStr(max, assetMetrics.getDownloadCnt()), SWT.WRAP);
		totalColorLabel.setBackground(form.getDisplay().getSystemColor(SWT.COLOR_MAGENTA));

		toolkit.createLabel(downloadSectionClient, Messages.ASSET_STATISTICS_PAGE_DOWNLOAD_AVEASSETTYPE_LABEL_TXT);
		// The pattern groups thousands and keeps at most two decimals. For example, 1234.567 is
		// shown as "1,234.57".
		DecimalFormat df = new DecimalFormat("#,###.##");//$NON-NLS-1$

		averageLabel = toolkit.createLabel(downloadSectionClient, String.valueOf(df.format(assetMetrics.getAverageDownloadForType())));
		averageColorLabel = toolkit.createLabel(downloadSectionClient, caculateStr(max, assetMetrics.getAverageDownloadForType()), SWT.WRAP);
		averageColorLabel.setBackground(form.getDisplay().getSystemColor(SWT.COLOR_DARK_MAGENTA));
        
		toolkit.createLabel(downloadSectionClient, Messages.ASSET_STATISTICS_PAGE_DOWNLOAD_UNIQUEDOWNLOAD_LABEL_TXT);
		uniqueLabel = toolkit.createLabel(downloadSectionClient, String.valueOf(assetMetrics.getUniqueDownloadCnt()));
		uniqueColorLabel = toolkit.createLabel(downloadSectionClient, caculateStr(max, assetMetrics.getUniqueDownloadCnt()), SWT.WRAP);
		uniqueColorLabel.setBackground(form.getDisplay().getSystemColor(SWT.COLOR_DARK_BLUE));

		toolkit.createLabel(downloadSectionClient, Messages.ASSET_STATISTICS_PAGE_DOWNLOAD_ARTIFACTBROWSE_LABEL_TXT);
		artifactLabel = toolkit.createLabel(downloadSectionClient, String.valueOf(assetMetrics.getArtifactBrowseCount()));
		artifactColorLabel = toolkit.createLabel(downloadSectionClient, caculateStr(max, assetMetrics.getArtifactBrowseCount()), SWT.WRAP);
		artifactColorLabel.setBackground(form.getDisplay().getSystemColor(SWT.COLOR_CYAN));
	}

	/**
	 * Get the rank string
	 * 
	 * @param assetMetrics
	 *            - the asset metrics object
	 * @return the rank string which is either "<rank> out of <number of assets>" or "Not ranked in top 1000" displayed
	 *         in the statistics page
	 */
	public static String getAssetRankText(AssetMetric assetMetrics) {
		// The rank arrives as a string. Anything that is not an integer, or a negative value,
		// gives the not-ranked message. For example, rank "12" with 340 assets is passed to the
		// OUT_OF pattern as "12" and "340", while "-1" or null gives the not-ranked text.
		String rank = assetMetrics.getRank();
		int rankValue = -1;
		try {
			rankValue = Integer.parseInt(rank);
		} catch (Exception e) {
			rankValue = -1;
		}
		if (rankValue < 0) {
			return Messages.StatisticsPage_NotRankedInTop1000;
		} else {
			return MessageFormat.format(Messages.OUT_OF, rank, Integer.toString(assetMetrics.getNumberOfAsset()));
		}
	}

	/**
	 * Updates the download section in one of three ways. Metrics with existing labels are updated
	 * in place. Metrics without labels (coming from the no-data state) rebuild the grid. No
	 * metrics rebuild the no-data message.
	 */
	private void handleDownloadRefresh() {
		if (hasPageInit) {
			if (!isAssetMetricEmpty()) {
				// A live rankLabel shows that the full set of labels from
				// drawInitDownloadComposite exists, which redrawDownloadComposite relies on.
				if (rankLabel != null && !rankLabel.isDisposed()) {
					redrawDownloadComposite();// change txt
				} else if (downloadSectionClient != null && !downloadSectionClient.isDisposed()) {
					Control[] children = downloadSectionClient.getChildren();
					for (int i = 0; i < children.length; i++) {
						children[i].dispose();
					}
					drawInitDownloadComposite();
				}
			} else if (downloadSectionClient != null && !downloadSectionClient.isDisposed()) {

				Control[] children = downloadSectionClient.getChildren();
				for (int i = 0; i < children.length; i++) {
					children[i].dispose();
				}
				createNoDownloadDataComposite();
			}
			// Lays out the parent so a rebuilt or resized download section pushes the other
			// content correctly.
			statisticComposite.layout();
		}
	}

	/**
	 * Rewrites the text of every existing label from the current metrics, using the same maximum
	 * and formats as drawInitDownloadComposite so the bars stay comparable.
	 */
	private void redrawDownloadComposite() {

		double max = getMax(assetMetrics);
		rankLabel.setText(getAssetRankText(assetMetrics));
		// pack resizes each label to its new text, so bars grow or shrink with their new number of
		// spaces.
		rankLabel.pack();

		totalLabel.setText(String.valueOf(assetMetrics.getDownloadCnt()));
		totalLabel.pack();
		totalColorLabel.setText(caculateStr(max, assetMetrics.getDownloadCnt()));
		totalColorLabel.pack();

		DecimalFormat df = new DecimalFormat("#,###.##");//$NON-NLS-1$

		averageLabel.setText(String.valueOf(df.format(assetMetrics.getAverageDownloadForType())));
		averageLabel.pack();
		averageColorLabel.setText(caculateStr(max, assetMetrics.getAverageDownloadForType()));
		averageColorLabel.pack();

		int uniqueDownloadCount = assetMetrics.getUniqueDownloadCnt();
		uniqueLabel.setText(String.valueOf(uniqueDownloadCount));
		uniqueLabel.pack();
		uniqueColorLabel.setText(caculateStr(max, uniqueDownloadCount));
		uniqueColorLabel.pack();

		artifactLabel.setText(String.valueOf(assetMetrics.getArtifactBrowseCount()));
		artifactLabel.pack();
		artifactColorLabel.setText(caculateStr(max, assetMetrics.getArtifactBrowseCount()));
		artifactColorLabel.pack();
	}

	/**
	 * Shows the no-data message and a button to fetch the metrics from the server.
	 */
	private void createNoDownloadDataComposite() {
		downloadSectionClient.setLayout(new GridLayout(2, true));
		StringBuffer buf = new StringBuffer();
		buf.append("<form>");
		buf.append("<p>");
		buf.append(Messages.ASSET_STATISIIC_PAGE_SEARCH_FTEXT4);
		buf.append("</p>");
		buf.append("</form>");
		FormText ftext = toolkit.createFormText(downloadSectionClient, true);
		ftext.setWhitespaceNormalized(true);
		ftext.setColor("info", ColorUtil.INFO_COLOR); //$NON-NLS-1$
		ftext.setText(buf.toString(), true, false);
		ftext.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));

		Button downloadrefbutton = toolkit.createButton(downloadSectionClient, Messages.ASSET_STATISTICS_PAGE_DOWNLOAD_REFRESH_BTN_TXT, SWT.PUSH);
		downloadrefbutton.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				// Clearing the flag makes loadAssetMetrics ask the server instead of rereading the
				// empty cache.
				isRefreshAll = false;
				loadAssetMetrics();
				// Only the download section is redrawn here; the search section is updated later
				// by a refreshUI, for example when the cache change notifies the listener.
				handleDownloadRefresh();
			}
		});
		downloadSectionClient.layout();
	}

	/**
	 * Judge whether install BIRT plugin or not
	 * 
	 * @return boolean
	 */
	private boolean isBIRTInstalled() {
		// Scans every namespace in the Eclipse extension registry and reports BIRT as installed if
		// any namespace starts with the BIRT prefix. It runs on every draw of the search section
		// rather than being cached.
		boolean installFlag = false;
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		String[] namespaces = registry.getNamespaces();
		for (int i = 0; i < namespaces.length; i++) {
			if (namespaces[i].startsWith("org.eclipse.birt")) { //$NON-NLS-1$
				System.out.println(namespaces[i]);
				installFlag = true;
			}
		}
		if (!installFlag) {
			System.out.println("Can not find plugin.entry");
		}

		return installFlag;

	}

	/**
	 * calculate the width of progress bar
	 * 
	 * @param max
	 *            , caculateitem
	 * @return result
	 */
	private String caculateStr(double max, double caculateitem) {
		// Builds a bar of spaces whose length is the item's share of max, scaled to 50 characters.
		// A zero max gives an empty bar, avoiding a division by zero.
		String result = ""; //$NON-NLS-1$
		if (max == 0) {
			return "";//$NON-NLS-1$
		}
		// For example, max 200 and item 50 give 50 / 200 * 50 = 12.5, truncated to 12 spaces; the
		// maximum item itself gets 50.
		int length = (new Double(caculateitem / max * 50)).intValue();
		for (int i = 0; i < length; i++) {
			result += " "; //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Returns the largest of the download count, average per type, unique download count and
	 * artifact browse count, so caculateStr can scale all four bars to it. For example, 40, 12.5,
	 * 30 and 55 give 55.
	 */
	private double getMax(AssetMetric assetMetric) {
		double[] numbers = { assetMetric.getDownloadCnt(), assetMetrics.getAverageDownloadForType(), assetMetrics.getUniqueDownloadCnt(), assetMetrics.getArtifactBrowseCount() };
		double max = numbers[0];
		// Each step compares the running maximum with the next element, so all four values are
		// checked.
		for (int i = 0; i < numbers.length - 1; i++) {
			if (max < numbers[i + 1]) {
				max = numbers[i + 1];
			}
		}
		return max;

	}

	/*
	 * Load metrics for assets
	 */
	private void loadAssetMetrics() {
		// With isRefreshAll set, the metric is read again from the cache. Otherwise it is fetched
		// from the repository server and written back into the cache.
		if (this.isRefreshAll) {
			// The field is cleared first, so an empty cache leaves it null and both sections
			// switch to their no-data content.
			this.assetMetrics = null;
			// we simply load assetMetrics from cache
			if (getAsset() != null && getAssetCache().getCachedAssetMetrics() != null && (getAssetCache().getCachedAssetMetrics().size() > 0)) {
				assetMetrics = (AssetMetric) getAssetCache().getCachedAssetMetrics().get(0);
			}
		} else { // we refresh asset metric only
			if (isShellReady()) {
				// BusyIndicator runs the fetch synchronously on the UI thread with a busy cursor;
				// no background thread is started.
				BusyIndicator.showWhile(getSite().getShell().getDisplay(), new Runnable() {
					public void run() {
						try {
							RepositoryConnection repositoryConnection = RepositoriesManager.getInstance().findRepository(getAsset());
							Asset assetManifest = getAsset().getAssetManifest();
							ProgressMonitorHelperUtil.ensureValidMonitor(null);
							// The asset is identified by its manifest id and version, plus a flag
							// that is true when it is not the main asset.
							AssetSO serverAsset = RAMServiceUtilities.getAsset(repositoryConnection, new AssetIdentification(assetManifest.getId(), assetManifest.getVersion(), !getAsset()
							        .isMainAsset()), false, false, false, false, false, true, false, false, false, false);
							// cache
							assetMetrics = AssetMapper.map(serverAsset.getMetrics());
							// The cached list is emptied before the new metric is added, so index
							// 0, which the constructor and the cache branch read, holds the
							// fetched metric.
							getAssetCache().getCachedAssetMetrics().clear();
							getAssetCache().addAssetMetric(assetMetrics);
						} catch (Exception e) {
							logger.warn("Asset Metrics could not be refreshed", e); //$NON-NLS-1$
							ErrorReporter.openErrorDialog(Display.getCurrent(), e);

						}
					}
				});

			} else {
				// Without a usable shell the same fetch runs directly, with no busy cursor.
				try {
					RepositoryConnection repositoryConnection = RepositoriesManager.getInstance().findRepository(getAsset());
					Asset assetManifest = getAsset().getAssetManifest();
					ProgressMonitorHelperUtil.ensureValidMonitor(null);
					AssetSO serverAsset = RAMServiceUtilities.getAsset(repositoryConnection, new AssetIdentification(assetManifest.getId(), assetManifest.getVersion(), !getAsset()
					        .isMainAsset()), false, false, false, false, false, true, false, false, false, false);
					// cache
					assetMetrics = AssetMapper.map(serverAsset.getMetrics());
					getAssetCache().getCachedAssetMetrics().clear();
					getAssetCache().addAssetMetric(assetMetrics);
				} catch (Exception e) {
					logger.warn("Asset Metrics could not be refreshed", e); //$NON-NLS-1$
					ErrorReporter.openErrorDialog(Display.getCurrent(), e);

				}
			}
		}
	}

	/**
	 * True only when the site, its shell and the shell's display all exist; the busy indicators
	 * and redraws need that display.
	 */
	private boolean isShellReady() {
		if (getSite() == null || getSite().getShell() == null || getSite().getShell().getDisplay() == null)
			return false;
		else
			return true;
	}

	/**
	 * Chooses the source in loadAssetMetrics: true reads the cache and false fetches from the
	 * server. refreshUI sets it to true and the refresh button sets it to false; it keeps the last
	 * value set.
	 */
	private boolean isRefreshAll = true;
	private Section activitiesSection;
	/**
	 * Editor listener registered by hookIntoModel and removed again in disconnectFromModel.
	 */
	private AssetEditor.AssetEditorListener contentAdapter;

	/**
	 * Refresh the UI. This will trigger the computation of the page fields.
	 * 
	 */
	public void refreshUI() {
		// The metrics are reloaded before any section redraws, because each redraw reads
		// assetMetrics. The activity input is reset from the cache events, and a final reflow
		// resizes the scrolled form to the new content.
		this.isRefreshAll = true;
		loadAssetMetrics();
		initActivity();
		handleAssetSectionRefresh();
		handleDownloadRefresh();
		if (getManagedForm() != null)
			getManagedForm().reflow(true);

	}

	/**
	 * Switch focus to the page.
	 */
	public void switchFocus() {
		// Focus goes to the form body, which exists only after createPageContent has run.
		if (formBody != null) {
			formBody.setFocus();
		}
	}

	/**
	 * Focus on the activity section
	 */
	public void focusOnActivitySection() {
		// The twistie section is expanded before focus is forced, so the focused table is visible.
		if (activitiesSection != null && !activitiesSection.isDisposed()) {
			activitiesSection.setExpanded(true);
			activitiesSection.forceFocus();
		}

	}

	/**
	 * Any property change triggers a full refreshUI whatever the source or id.
	 */
	public void propertyChanged(Object source, int propId) {
		refreshUI();
	}

	/**
	 * Builds the collapsible activity section: a table of time, user and activity description for
	 * each cached asset event. Double-clicking a row opens the asset's detail page in the
	 * repository web interface.
	 */
	private Section createAcvitySectionContent(Composite pane) {
		activitiesSection = toolkit.createSection(pane, Section.TITLE_BAR | Section.DESCRIPTION | Section.TWISTIE);
		activitiesSection.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		activitiesSection.setText(Messages.ASSET_GENERALDETAILS_PAGE_ACTIVITY_SECTION);
		activitiesSection.setDescription("");
		Composite client = toolkit.createComposite(activitiesSection);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.numColumns = 1;
		client.setLayout(layout);
		client.setLayoutData(new GridData(GridData.FILL_BOTH));

		// A plain SWT table is created and adapted to the form toolkit afterward, so it takes on
		// the form's colors.
		Table tree = new Table(client, SWT.SINGLE | SWT.FULL_SELECTION);
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		tree.setEnabled(true);

		TableLayout tableLayout = new TableLayout();

		tableLayout.addColumnData(new ColumnWeightData(25, true));
		tableLayout.addColumnData(new ColumnWeightData(25, true));
		// The description column gets double weight, half of the width, since it carries the
		// longest text.
		tableLayout.addColumnData(new ColumnWeightData(50, true));
		tree.setLayout(tableLayout);

		GridData treeGD = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The height hint fixes the table at 220 pixels high instead of letting it grow with its
		// row count.
		treeGD.heightHint = 220;
		tree.setLayoutData(treeGD);

		toolkit.adapt(tree);

		activityTableView = new TableViewer(tree);
		activityTableView.setContentProvider(new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
				if (inputElement != null) {
					// Only an AssetEvent array is accepted as input, which is what initActivity
					// supplies; other input gives an empty table.
					if (inputElement instanceof AssetEvent[]) {
						return (AssetEvent[]) inputElement;
					}
				}
				return new Object[0];
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		});

		activityTableView.setLabelProvider(new ITableLabelProvider() {

			/**
			 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
			 */
			public Image getColumnImage(Object element, int columnIndex) {
				return null;

			}

			/**
			 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
			 */
			public String getColumnText(Object element, int columnIndex) {
				if (element != null && element instanceof AssetEvent) {
					AssetEvent event = (AssetEvent) element;
					switch (columnIndex) {
						case 0: {
							// The creation time is treated as epoch milliseconds and shown in the
							// default locale's date-time format.
							DateFormat formatter = DateFormat.getDateTimeInstance();
							return formatter.format(new Date(event.getCreatedTime()));
						}
						case 1: {
							String userName = event.getUser().getName();
							if ("ram.repositoryprocess".equals(event.getUser().getUID()) && userName.startsWith("%")) {
								// Repository process names start with a "%" prefix; strip everything up to the
								// first space.
								int spIndex = userName.indexOf(' ');
								// For example, "%abc Import job" becomes "Import job". A name with
								// no space, or whose only space is the last character, is shown as
								// the fixed repository process label.
								if (spIndex > -1 && spIndex < userName.length() - 1) {
									userName = userName.substring(spIndex + 1);
								} else {
									userName = "Repository Process";
								}
							} else if (event.getUser().isAnoymous()) {
								userName = Messages.Anonymous_User_Activities;
							}
							return userName;
						}
						case 2: {
							return event.getDescription();
						}
					}
				}
				return null;
			}

			/**
			 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
			 */
			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			/**
			 * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
			 */
			public void addListener(ILabelProviderListener listener) {
			}

			/**
			 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
			 */
			public void dispose() {
			}

			/**
			 * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
			 */
			public void removeListener(ILabelProviderListener listener) {
			}
		});

		TableColumn column = new TableColumn(activityTableView.getTable(), SWT.LEFT);
		column.setText(Messages.StatisticsPage_Time);
		new RichClientViewerSorter(activityTableView, column) {
			protected int doCompare(Viewer viewer, Object e1, Object e2) {
				if ((e1 != null) && (e2 != null)) {
					AssetEvent event1 = (AssetEvent) e1;
					AssetEvent event2 = (AssetEvent) e2;
					long time1 = event1.getCreatedTime();
					long time2 = event2.getCreatedTime();

					// Events are ordered by creation time, oldest first.
					return time1 < time2 ? -1 : (time1 == time2 ? 0 : 1);
				}
				return 0;
			}

		};

		column = new TableColumn(activityTableView.getTable(), SWT.LEFT);
		column.setText(Messages.StatisticsPage_User);
		new RichClientViewerSorter(activityTableView, column) {
			protected int doCompare(Viewer viewer, Object e1, Object e2) {
				int retValue = 0;

				if ((e1 != null) && (e2 != null)) {
					AssetEvent event1 = (AssetEvent) e1;
					AssetEvent event2 = (AssetEvent) e2;

					UserItem user1 = event1.getUser();
					UserItem user2 = event2.getUser();
					// Events with no user sort first. When both users exist, those with a null
					// name sort after named users, and named users compare by name.
					if ((user1 == null) || (user2 == null)) {
						if (user1 == null) {
							retValue = -1;
						} else {
							if (user2 == null) {
								retValue = 1;
							}
						}
					} else {
						if (user1.getName() != null) {
							retValue = user2.getName() == null ? -1 : user1.getName().compareTo(user2.getName());
						} else {
							if (user2.getName() != null) {
								retValue = 1;
							} else {
								retValue = 0;
							}
						}
					}
				}
				return retValue;

			}

		};

		column = new TableColumn(activityTableView.getTable(), SWT.LEFT);
		column.setText(Messages.StatisticsPage_Activity);
		new RichClientViewerSorter(activityTableView, column) {
			protected int doCompare(Viewer viewer, Object e1, Object e2) {
				if ((e1 != null) && (e2 != null)) {
					AssetEvent event1 = (AssetEvent) e1;
					AssetEvent event2 = (AssetEvent) e2;
					String desc1 = event1.getDescription();
					String desc2 = event2.getDescription();

					// A null description sorts before a non-null one; two non-null descriptions
					// compare as strings.
					if ((desc1 != null) && (desc2 != null)) {
						return desc1.compareTo(desc2);
					} else {
						if (desc1 == null) {
							return -1;
						} else {
							return 1;
						}
					}
				}
				return 0;
			}
		};

		// Called after the providers are set, because initActivity sets input only once a content
		// provider is present.
		initActivity();

		activityTableView.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// Every row opens the same page: the asset detail page for this asset's id and
				// version on the repository server. The link is built by appending the detail path
				// to the server path, with the id and version encoded as LinkHandler.createLink
				// encodes them (the server refuses a query with the GUID's braces unencoded).
				RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(getAsset());
				Asset assetManifest = getAsset().getAssetManifest();
				String serverPath = connection.getServerPath();

				// assemble the asset detail page link
				serverPath += "assetDetail/generalDetails.faces?guid=" + RAMURLEncoder.encode(assetManifest.getId()) + "&v=" + RAMURLEncoder.encode(assetManifest.getVersion());
				LinkHandler.openLink(Display.getCurrent(), serverPath);
			}
		});

		activitiesSection.setClient(client);
		return activitiesSection;

	}

	/*
	 * Initialize the activity table input
	 */
	private void initActivity() {
		// Without an asset cache the table keeps its current input.
		if (getAssetCache() == null) {
			return;
		}
		try {
			EList events = getAssetCache().getAssetEvents();
			// The event list is copied into an array because the content provider accepts only
			// AssetEvent arrays. An empty list gives an empty table.
			AssetEvent[] assetEvents = new AssetEvent[events.size()];
			events.toArray(assetEvents);

			if (assetEvents != null && activityTableView != null && activityTableView.getContentProvider() != null) {
				activityTableView.setInput(assetEvents);
			}
		} catch (Exception e) {
			// Failures, such as a null event list, are logged and reported in an error dialog, and
			// the table keeps its old input.
			logger.error(e.getLocalizedMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		}

	}

	@Override
	protected void hookIntoModel() {
		super.hookIntoModel();
		// The listener is restricted by the class and feature-id arrays passed here. Its notify
		// may run off the UI thread, so the refresh is queued with asyncExec, because SWT widgets
		// may only be touched on the display thread.
		contentAdapter = new AssetEditor.AssetEditorListener(new Class[] { AssetCache.class, AssetCache.class }, new int[] { 7, 9 }) {

			@Override
			public void notify(List<Notification> listenerEvents) {
				Display editorDisplay = getAssetEditor().getSite().getShell().getDisplay();
				editorDisplay.asyncExec(new Runnable() {
					public void run() {
						refreshFromModel(getManagedForm());
					}
				});
			}
		};
		getAssetEditor().addEditorListener(contentAdapter);
	}

	@Override
	protected void disconnectFromModel() {
		// The listener is removed before the superclass disconnects, so no queued notification
		// targets a page that has left the model.
		if (contentAdapter != null) {
			getAssetEditor().removeEditorListener(contentAdapter);
		}
		super.disconnectFromModel();
	}

	/**
	 * The managed form argument is ignored; the whole page is refreshed through refreshUI.
	 */
	protected void refreshFromModel(IManagedForm managedForm) {
		refreshUI();
	}

	@Override
	public void selectionChanged(Object selection) {
		// Selection changes get no handling here beyond the superclass behaviour.
		super.selectionChanged(selection);
	}

}
