/*
 * Builds and refreshes the review page of the asset editor, where a user reviews an asset's
 * lifecycle. createPageContent builds the fixed frame once. Each refreshPageContent then runs a
 * background job that fetches the exit conditions and state histories and, on the UI thread,
 * disposes and rebuilds a vertical stack: an exit conditions section, one section per state
 * history, an optional "complete history" link, and a lifecycle graph that is only built when
 * first expanded. addProblemAction only queues action titles, and they are highlighted at the next
 * rebuild. The static helpers check the user's review rights and post comments and votes in jobs
 * that clear the editor's cached lifecycle and histories afterwards.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.applet.lifecycle.panel.LifecyclePanel;
import com.ibm.ram.applet.visualbrowse.registry.ColorRegistry;
import com.ibm.ram.applet.visualbrowse.registry.ImageRegistry;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.common.data.lifecycle.VisualLifecycle;
import com.ibm.ram.internal.common.util.LifecycleUtilities;
import com.ibm.ram.internal.common.util.VisualLifecycleAccessor;
import com.ibm.ram.internal.common.util.VisualLifecycleComponentWrapper;
import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.Authorization;
import com.ibm.ram.internal.jaxb.Comment;
import com.ibm.ram.internal.jaxb.ExitCondition;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.PolicyConfiguration;
import com.ibm.ram.internal.jaxb.PolicyResult;
import com.ibm.ram.internal.jaxb.PolicyResultDetail;
import com.ibm.ram.internal.jaxb.PolicyReturnCode;
import com.ibm.ram.internal.jaxb.Reviewer;
import com.ibm.ram.internal.jaxb.Rule;
import com.ibm.ram.internal.jaxb.RuleOperator;
import com.ibm.ram.internal.jaxb.RuleType;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.Vote;
import com.ibm.ram.internal.jaxb.VoteChoice;
import com.ibm.ram.internal.jaxb.Workflow;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.exceptions.RepositoryException;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;
import com.ibm.ram.internal.rich.core.util.RESTUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionPostItem;
import com.ibm.ram.internal.rich.core.wsmodel.RESTCache;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import com.ibm.ram.internal.rich.ui.InformationBar;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.hover.RAMHoverInformationControlManager;
import com.ibm.ram.internal.rich.ui.util.ColorUtil;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.internal.forms.widgets.FormFonts;

/**
 * Lifecycle editor page class.
 * 
 */
public class LifecyclePage extends AbstractAssetPage {

	/**
	 * Static, because the static permission check isChangeCollaboratorsAllowed logs through it as
	 * well as the instance methods.
	 */
	private static final Logger logger = Logger.getLogger(LifecyclePage.class.getName());

	/**
	 * Page id
	 */
	public static String ID = "com.ibm.ram.rich.ui.asset.editor.page.lifecycle";

	/**
	 * Collapsible section that holds the lifecycle graph; a new one is created by
	 * createGraphSection on every rebuild in which a lifecycle exists.
	 */
	private Section graphSection;

	/**
	 * the composite for the graph
	 */
	private ScrolledComposite graphRootComposite;

	/**
	 * Created once, on first use, by getVisualLifecycle and kept after that; later calls only
	 * update its current state identifier.
	 */
	private VisualLifecycle visualLifecycle;

	/**
	 * Created only on the first createPageContent call; the null check stops a repeated call from
	 * registering a second listener with the editor.
	 */
	private AssetEditor.AssetEditorListener assetEditorListener;

	/**
	 * Shows the "no history" or "submission needed" message; it is hidden and excluded from layout
	 * together with lifecycleComposite when the version is local only.
	 */
	private InformationBar infoBar;

	/**
	 * FormLayout container whose children are all disposed and rebuilt on every refresh; each new
	 * child attaches its top to the control created before it.
	 */
	private Composite lifecycleComposite;

	/**
	 * Refers to the comment box of the most recently built active state section; it can still
	 * refer to a disposed widget after a rebuild, which is why setCommentTextFocus checks
	 * isDisposed.
	 */
	private Text commentText;

	/**
	 * When false, getStateHistories returns only the current state history and the page adds a
	 * link that sets this flag and refreshes.
	 */
	private boolean showAllStateHistories = false;	
	
	/**
	 * Maps an exit condition action title to its warning decoration, which starts hidden. Entries
	 * are put in on every rebuild and never removed, and two actions with the same title keep only
	 * the decoration put in last.
	 */
	private Map<String, ControlDecoration> actionsToCompositeMap = new HashMap<String, ControlDecoration>();
	
	/**
	 * Action titles queued by addProblemAction; they are used and then cleared the next time the
	 * exit conditions section is rebuilt.
	 */
	private List<String> problemActions = new ArrayList<String>();

	/**
	 * Registers the page with the editor under ID and passes the review message text to the base
	 * page.
	 */
	public LifecyclePage(AssetEditor editor) {
		super(editor, ID, Messages.LifecyclePage_Review);
	}

	/**
	 * Builds only the fixed frame: the editor listener, the disabled placeholder, the info bar and
	 * an empty lifecycle container. refreshPageContent fills the container later.
	 */
	protected void createPageContent(IManagedForm managedForm) {
		super.createPageContent(managedForm);
		ScrolledForm form = managedForm.getForm();

		// A title that is already set is kept; the lifecycle title is only a default when none
		// exists.
		if (form.getText() == null)
			form.setText(Messages.LifecyclePage_Lifecycle);
		
		if(assetEditorListener == null) {
			// The class array and the int array are handed to AssetEditorListener together, and it
			// decides which notifications they select. asyncExec queues the refresh on the display
			// thread, so widgets are only touched there, whatever thread delivers the
			// notification.
			assetEditorListener = new AssetEditor.AssetEditorListener(new Class[] { AssetCache.class, AssetCache.class, RESTCache.class, Asset.class}, new int[] { 25, 26, 1, 4}) {
				
				public void notify(List<Notification> listenerEvents) {
					getManagedForm().getForm().getDisplay().asyncExec(new Runnable() {
						public void run() {
							refreshPageContent(getManagedForm());
						}
					});
				}
			};
			getAssetEditor().addEditorListener(assetEditorListener);
		}

		Composite formBody = form.getBody();
		formBody.setLayout(new GridLayout());
		
		// Must run before refreshPageContent, which reads the GridData of pageDisabledComposite
		// and casts it.
		createPageDisabledComposite(managedForm);
		
		// The info bar and lifecycleComposite both get GridData because refreshPageContent casts
		// their layout data to GridData to set exclude.
		infoBar = new InformationBar(formBody);
		infoBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		lifecycleComposite = managedForm.getToolkit().createComposite(formBody);
		lifecycleComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// With FormLayout each section can attach its top to the previous control, which gives a
		// vertical stack with 5 pixel spacing and 10 pixel side margins.
		FormLayout formLayout = new FormLayout();
		formLayout.spacing = 5;
		formLayout.marginWidth = 10;
		lifecycleComposite.setLayout(formLayout);
		
		//help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(managedForm.getForm(), HelpIds.CONTEXT_ASSETEDITOR_VIEW);

	}

	/**
	 * Adds a collapsed "Lifecycle" section below previousControl. The graph, with its embedded AWT
	 * frame, is built only when the section is first expanded, so a user who never opens it never
	 * creates it.
	 */
	private void createGraphSection(Composite formBody, FormToolkit formToolkit, Control previousControl) {

		graphSection = formToolkit.createSection(formBody, 266);

		graphSection.setText(Messages.LifecyclePage_Lifecycle);
		graphSection.setDescription("");
		FormData formData = new FormData();
		formData.top = new FormAttachment(previousControl, 10);
		formData.left = new FormAttachment(0);
		formData.right = new FormAttachment(100);
		graphSection.setLayoutData(formData);
		graphSection.setExpanded(false);
		graphSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanging(ExpansionEvent e) {

				// Builds the graph on the first expansion, and again after a refresh has disposed
				// the old composite; later expanding or collapsing reuses the existing graph.
				if (graphRootComposite == null || graphRootComposite.isDisposed()) {
					graphRootComposite = new ScrolledComposite(graphSection, SWT.H_SCROLL | SWT.V_SCROLL);
					graphRootComposite.setExpandHorizontal(true);
					graphRootComposite.setExpandVertical(true);
					graphSection.setClient(graphRootComposite);
					// Initial minimum scroll size of 600 by 400 pixels; the resize listener in
					// createGraphicalSearch later replaces it with the panel's actual size.
					graphRootComposite.setMinSize(600, 400);
					createGraphicalSearch(graphRootComposite);
					//fix a tabbing problem by retrieving all but the last control floating around in the tab list
					//and removing the last from the context of the tab list.
					Control[] cio = graphSection.getTabList();
					// Copies every entry except the last into an array one shorter, so the last
					// control no longer takes part in tab traversal of the section.
					Control[] ci = new Control[cio.length - 1];
					for (int idx = 0; idx < ci.length; idx++) {
						ci[idx] = cio[idx];
					}
					graphSection.setTabList(ci);
				}
			}
		});

		graphSection.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.TAB) {
					graphSection.getParent();
				}
			}

			public void keyReleased(KeyEvent e) {
			}

		});
	}

	/**
	 * Switches between the disabled placeholder and the lifecycle view, then for versions that are
	 * not local only rebuilds the view in a background job. The asset is marked busy for the whole
	 * job, and the finally block clears the flag even when fetching or rebuilding fails.
	 */
	protected void refreshPageContent(final IManagedForm managedForm) {

		super.refreshPageContent(managedForm);

		// Computed before the job starts, so the same identification is used to set the busy flag
		// and to clear it.
		final AssetIdentification id = AssetFileUtilities.createAssetIdentification(getAsset(), null).getIdentification();

		final boolean isVersionLocalOnly = getAssetEditor().isVersionLocalOnly();
		
		((GridData)lifecycleComposite.getLayoutData()).exclude = isVersionLocalOnly;
		((GridData)infoBar.getLayoutData()).exclude = isVersionLocalOnly;
		((GridData)pageDisabledComposite.getLayoutData()).exclude = !isVersionLocalOnly;
		
		// Together with the exclude flags set just above, this shows exactly one of the two views.
		// exclude takes the hidden controls out of the GridLayout, so they leave no empty space;
		// hiding them alone would still reserve room.
		pageDisabledComposite.setVisible(isVersionLocalOnly);
		infoBar.setVisible(!isVersionLocalOnly);
		lifecycleComposite.setVisible(!isVersionLocalOnly);
		
		// For local-only versions no job is scheduled and only the placeholder is shown.
		if (!isVersionLocalOnly) {
			AssetManager.getInstance().setBusy(id, true);
			Job populateStateHistoriesJob = new Job("Populate asset state history job") {
				protected IStatus run(IProgressMonitor monitor) {

					try {
						// If no state histories exist, the asset has not yet been submitted.
						// Create an information bar to update the user.
						final List<ExitCondition> exitConditions = getExitConditionsForCurrentState();
						// Data is fetched on the job thread. Widgets are only touched inside
						// syncExec, which blocks this job until the rebuild ends, so busy is
						// cleared only after the new sections exist.
						final List<StateHistory> stateHistories = getStateHistories();
						
						lifecycleComposite.getDisplay().syncExec(new Runnable() {
							public void run() {
								// dispose old sections
								Control[] children = lifecycleComposite.getChildren();
								// Disposing every child, graph section included, gives a clean
								// rebuild; graphRootComposite is disposed along with its section,
								// which is why createGraphSection checks isDisposed.
								if (children != null) {
									for (int cc = 0; cc < children.length; cc++) {
										children[cc].dispose();
									}
								}
								
								// Passed from each control to the next so that every new control
								// attaches below the last one; null means attach to the top of the
								// container.
								Control previousControl = null;
								// The exit conditions section comes first, and since
								// previousControl is still null it starts expanded.
								if (exitConditions != null && exitConditions.size() > 0) {
									Section s = createExitConditionSection(lifecycleComposite, getManagedForm().getToolkit(), exitConditions, previousControl);
									// Highlighting has to wait until the section exists, because
									// highlightProblemAction looks up the decorations that
									// createExitConditionSection has just put into
									// actionsToCompositeMap. Clearing the list means each
									// highlight lasts for one rebuild only.
									if(problemActions.size() > 0) {
										// The review action failed - exit conditions could not be met, probably due to policy exceptions.
										// Highlight the guilty actions!  
										for(Iterator<String> iter = problemActions.iterator(); iter.hasNext();) {
											highlightProblemAction(iter.next());
										}
										problemActions.clear();
									}
									previousControl = s;
								}
								if (stateHistories != null && stateHistories.size() > 0) {

									// Computed once for all sections because it may call a web
									// service; the collaborators button checks again when clicked.
									boolean isReviewBoardMember = isChangeCollaboratorsAllowed(getAssetEditor(), getRepositoryConnection(), getAssetCache());
									
									// The first history section starts expanded only when there
									// was no exit conditions section above it.
									for (StateHistory stateHistory : stateHistories) {
										previousControl = createStateHistorySection(lifecycleComposite, getManagedForm().getToolkit(), stateHistory, previousControl, isReviewBoardMember);
									}

									// The link appears only in the short view; once its handler
									// sets the flag and refreshes, every history is shown and no
									// link is built to return to the short view.
									if (!isShowAllStateHistories()) {
										final ImageHyperlink hyperlink = getManagedForm().getToolkit().createImageHyperlink(lifecycleComposite, SWT.NONE);
										hyperlink.setText(Messages.LifecyclePage_ViewCompleteHistory);
										hyperlink.setImage(ImageUtil.STATEHISTORIES);
										hyperlink.addHyperlinkListener(new IHyperlinkListener() {
											public void linkActivated(HyperlinkEvent e) {
												setShowAllStateHistories(!isShowAllStateHistories());
												refreshPageContent(getManagedForm());
											}

											public void linkEntered(HyperlinkEvent e) {
											}

											public void linkExited(HyperlinkEvent e) {
											}
										});
										FormData formData = new FormData();
										formData.top = previousControl == null ? new FormAttachment(0, 10) : new FormAttachment(previousControl, 10);
										formData.left = new FormAttachment(0);
										formData.right = new FormAttachment(100);
										hyperlink.setLayoutData(formData);
										previousControl = hyperlink;
									}
								} else {
									// Cleared first so an earlier message does not stay next to
									// the new one. Whether the asset already exists on the server
									// decides which message is shown.
									infoBar.clearInformations();
									if (getAssetEditor().isExsitingOnServer())
										infoBar.addInformation(Messages.LifecyclePage_NoHistoryAvailable); //$NON-NLS-1$
									else
										infoBar.addInformation(Messages.LifecyclePage_SubmissionNeeded);
								}

								// The graph needs a lifecycle because getVisualLifecycle reads its
								// workflow.
								if (getLifecycle() != null) {
									createGraphSection(lifecycleComposite, getManagedForm().getToolkit(), previousControl);
								}

								// layout(true, true) lays out every descendant so that the newly
								// created sections get their sizes.
								lifecycleComposite.layout(true, true);
							}
						});

						

					} catch (Throwable t) {
						// Any failure, including a Throwable from the UI rebuild inside syncExec,
						// is only logged; the job still reports OK.
						logger.warn("Unable to construct asset state history", t); //$NON-NLS-1$
					} finally {
						AssetManager.getInstance().setBusy(id, false);
					}
					return Status.OK_STATUS;
				}

			};
			populateStateHistoriesJob.schedule();
		}

		// Runs right after scheduling, before the job has rebuilt anything, so it applies the
		// visibility and exclude changes made above.
		managedForm.reflow(true);

	}

	/**
	 * Creates the section that lists the exit conditions of the current state, with the state's
	 * name in its title. It reads the editor's current state history itself, so the caller calls
	 * it only after exit conditions were found on that history, which means the history exists.
	 */
	private Section createExitConditionSection(Composite parent, FormToolkit toolkit, List<ExitCondition> exitConditions, Control previousControl) {

		Section shSection = toolkit.createSection(parent, 266);
		StateConfiguration stateConfiguration = getAssetEditor().getCurrentStateHistory().getStateConfiguration();
		String currentStateName = JAXButil.toString(stateConfiguration.getState().getTitle());
		
		shSection.setText(Messages.LifecyclePage_ExitConditionsSectionTitle + currentStateName);

		FormData formData = new FormData();
		formData.top = previousControl == null ? new FormAttachment(0, 10) : new FormAttachment(previousControl, 10);
		formData.left = new FormAttachment(0);
		formData.right = new FormAttachment(100);
		shSection.setLayoutData(formData);

		// Expanded only when it is the first section on the page.
		shSection.setExpanded(previousControl == null);

		Composite shComposite = toolkit.createComposite(shSection);
		// Two columns with no spacing; the conditions composite inside spans both columns.
		GridLayout layout = new GridLayout(2, false);
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		shComposite.setLayout(layout);
		createExitConditionsComposite(shComposite, toolkit, exitConditions, stateConfiguration);
		shSection.setClient(shComposite);

		return shSection;
	}

	/**
	 * Builds one block per exit condition: a light gray header with the action title and a hidden
	 * warning decoration, then the rule display below it. Returns the composite whether or not
	 * there were any conditions.
	 */
	private Composite createExitConditionsComposite(Composite parent, FormToolkit toolkit, List<ExitCondition> exitConditions, StateConfiguration stateConfiguration) {
		Composite exitConditionsComposite = toolkit.createComposite(parent);
		
		GridLayout layout = new GridLayout(1, false);
		layout.verticalSpacing = 3;
		layout.horizontalSpacing = 3;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		exitConditionsComposite.setLayout(layout);
		
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.horizontalSpan = 2;
		exitConditionsComposite.setLayoutData(gd);
		if (exitConditions != null && exitConditions.size() > 0) {
			for (Iterator<ExitCondition> exitIter = exitConditions.iterator(); exitIter.hasNext();) {
				
				ExitCondition condition = exitIter.next();
				Link<Action> action = condition.getAction();
				Rule rule = condition.getRule();
				
				Composite currentCondition = toolkit.createComposite(exitConditionsComposite);
				gd = new GridData(SWT.FILL, SWT.FILL, true, true);
				currentCondition.setLayoutData(gd);
				layout = new GridLayout(1, false);
				layout.verticalSpacing = 0;
				layout.horizontalSpacing = 0;
				layout.marginHeight = 5;
				layout.marginWidth = 5;
				currentCondition.setLayout(layout);
	
				String actionTitle = JAXButil.toString(action.getTitle());
				
				Composite actionComposite = toolkit.createComposite(currentCondition);
				layout = new GridLayout(1, false);
				layout.verticalSpacing = 0;
				layout.horizontalSpacing = 0;
				layout.marginHeight = 4;
				layout.marginWidth = 4;
				actionComposite.setLayout(layout);
				gd = new GridData(SWT.FILL, SWT.FILL, true, true);
				actionComposite.setLayoutData(gd);
				String title = actionTitle;
				Label actionLabel = toolkit.createLabel(actionComposite, title);
				
				// Create the warning decorator - this will be hidden or displayed as necessary
				// Decorations only work on widgets that extend control, hence the need for a label and containing composite.
				ControlDecoration deco = new ControlDecoration(actionLabel, SWT.RIGHT);
				// The decoration is stored by action title so that highlightProblemAction can find
				// it and show it later; a later action with the same title replaces the entry.
				deco.setMarginWidth(5);
				deco.setImage(ImageUtil.WARNING_IMAGE);
				deco.hide();
				actionsToCompositeMap.put(actionTitle, deco);
				
				gd = new GridData(SWT.LEFT, SWT.FILL, true, true);
				actionLabel.setBackground(ColorUtil.LIGHT_GRAY);
				actionComposite.setBackground(ColorUtil.LIGHT_GRAY);
				actionLabel.setLayoutData(gd);
		
				// When the top rule has child rules, each child is drawn as its own bordered
				// level-0 block and the top rule's operator is not shown. A rule without children
				// is drawn as a single block itself.
				List<Rule> children = rule.getChildRules();
				if (children.size() > 0) {
					for (Rule childRule : children) {
						createRuleDisplayComposite(currentCondition, childRule, toolkit, 0, stateConfiguration);
					}
				} else {
					
					createRuleDisplayComposite(currentCondition, rule, toolkit, 0, stateConfiguration);
				}
			}
			return exitConditionsComposite;
		}
		return exitConditionsComposite;
	}
	
	/**
	 * Queues an action title for highlighting; a title already queued is not added again. Nothing
	 * changes on screen until refreshPageContent rebuilds the exit conditions section.
	 */
	public void addProblemAction(String action) {
		if(!problemActions.contains(action)) {
			problemActions.add(action);
		}
	}

	/**
	 * Shows the warning decoration for the title and turns the condition block yellow. The
	 * decoration's control is the action label, its parent is the gray header, and the label's
	 * grandparent is the whole condition block that is colored. A null or unknown title does
	 * nothing.
	 */
	public void highlightProblemAction(String action) {
		if(action != null) {
			ControlDecoration deco = actionsToCompositeMap.get(action);
			if(deco != null) {
				deco.setDescriptionText(MessageFormat.format(Messages.LifecyclePage_ActionCouldNotBePerformed, action));
				deco.show();
				Label label = (Label) deco.getControl();
				if(label != null) {
					Composite parent = label.getParent().getParent();
					parent.setBackground(ColorUtil.YELLOW);
					parent.layout();
				}
			}
		}
	}
	
	/**
	 * Draws a rule tree recursively. A rule without children becomes one label; a rule with
	 * children gets two columns, a shaded operator label on the left and a column of child
	 * drawings on the right, one level deeper. Only level 0 gets a border. A null rule gives null.
	 */
	private Composite createRuleDisplayComposite(Composite parent, Rule rule, FormToolkit toolkit, int level, StateConfiguration stateConfiguration) {
		Composite newComposite = null;
		if (rule != null) {
			int style = 0;
			
			if(level == 0) {
				style = SWT.BORDER;
			} 
			
			newComposite = toolkit.createComposite(parent, style);
			
			RuleOperator op = rule.getOperator();
			List<Rule> children = rule.getChildRules();
			boolean hasChildren = children != null && children.size() > 0;
			// By default the raw operator value is shown; a leaf rule replaces it only when it has
			// a non-empty value display name.
			String basicDisplay = op.value();
			GridLayout layout = null;
			Composite childComposite = null;
			if (!hasChildren) {
				layout = new GridLayout(1, false);
				layout.marginWidth = 2;
				layout.marginHeight = 2;
				layout.verticalSpacing = 0;
				layout.horizontalSpacing = 0;
				newComposite.setLayout(layout);
				GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
				newComposite.setLayoutData(gd);
				
				if((rule.getValueDisplayName() != null && rule.getValueDisplayName().length() > 0)) {
					RuleType type = rule.getType();
					if(RuleType.INDIVIDUAL_VOTES.equals(type)) {
						// Individual vote rules put the display name into the message; any target
						// other than APPROVE is shown with the rejection text.
						if("APPROVE".equals(rule.getTarget())) //$NON-NLS-1$
							basicDisplay = MessageFormat.format(Messages.LifecyclePage_RuleTypeIndividualApprovals, rule.getValueDisplayName());
						else
							basicDisplay = MessageFormat.format(Messages.LifecyclePage_RuleTypeIndividualRejections, rule.getValueDisplayName());
					} else if (RuleType.VOTE_RESULT.equals(type) || RuleType.GROUP_VOTES.equals(type)) {
						// The integer value chooses singular or plural text. For example, target
						// APPROVE with value 1 uses the approval summary, and value 3 uses the
						// approvals summary; any other target uses the rejection texts in the same
						// way.
						if("APPROVE".equals(rule.getTarget())) { //$NON-NLS-1$
							if(rule.getIntegerValue() == 1) {
								basicDisplay = MessageFormat.format(Messages.LifecyclePage_RuleTypeVoteApprovalSummary, Integer.valueOf(rule.getIntegerValue()));
							} else {
								basicDisplay = MessageFormat.format(Messages.LifecyclePage_RuleTypeVoteApprovalsSummary, Integer.valueOf(rule.getIntegerValue()));
							}
						} else {
							if(rule.getIntegerValue() == 1) {
								basicDisplay = MessageFormat.format(Messages.LifecyclePage_RuleTypeVoteRejectionSummary, Integer.valueOf(rule.getIntegerValue()));
							} else {
								basicDisplay = MessageFormat.format(Messages.LifecyclePage_RuleTypeVoteRejectionsSummary, Integer.valueOf(rule.getIntegerValue()));
							}
						}
					} else {
						// All other types read as type, operator, value, for example the
						// categorization label, the EQUALS label and then the rule's value display
						// name.
						basicDisplay = MessageFormat.format(Messages.LifecyclePage_RuleType_RuleOp_RuleValue, getTypeString(rule, stateConfiguration), getOpString(op), rule.getValueDisplayName());
					}
				} 
				toolkit.createLabel(newComposite, basicDisplay);
				
			} else {
				layout = new GridLayout(2, false);
				layout.marginWidth = 2;
				layout.marginHeight = 2;
				layout.verticalSpacing = 0;
				layout.horizontalSpacing = 0;
				newComposite.setLayout(layout);
				GridData gd = new GridData(SWT.FILL, SWT.FILL, false, false);
				Composite labelComp = toolkit.createComposite(newComposite);
				labelComp.setBackground(ColorUtil.TAGCLOUDBG);
				labelComp.setLayoutData(gd);
				labelComp.setLayout(new GridLayout(1, false));
				Label operatorLabel = toolkit.createLabel(labelComp, basicDisplay);
				operatorLabel.setBackground(ColorUtil.TAGCLOUDBG);
				gd = new GridData(SWT.FILL, SWT.CENTER, false, false);
				operatorLabel.setLayoutData(gd);
				gd = new GridData(SWT.FILL, SWT.FILL, true, false);
				newComposite.setLayoutData(gd);
				childComposite = toolkit.createComposite(newComposite);
				childComposite.setLayout(new GridLayout(1, false));
			}
			// There are entries to loop over only when hasChildren is true, and in that case
			// childComposite was created above to hold the nested drawings.
			for (Rule childRule : children) {

				createRuleDisplayComposite(childComposite, childRule, toolkit, level + 1, stateConfiguration);
			}
		}
		return newComposite;
	}

	/**
	 * Turns a rule type into a label. Policy result rules show the name of the state's policy
	 * configuration whose identifier equals the rule target. If none matches, and for types not
	 * listed, the raw enum value is used; a null type gives null.
	 */
	private String getTypeString(Rule rule, StateConfiguration stateConfiguration) {
		RuleType type = rule.getType();
		String typeString =  null; 
		if (type != null) {
			if (RuleType.ASSET_TYPE.equals(type)) {
				typeString = Messages.LifecyclePage_ConditionDisplayAssetType;
			} else if (RuleType.CATEGORIZATION.equals(type)) {
				typeString = Messages.LifecyclePage_ConditionDisplayCategorization;
			} else if (RuleType.MANUAL_ACTION.equals(type)) {
				typeString = Messages.LifecyclePage_ConditionDisplayManualAction;
			} else if (RuleType.POLICY_RESULT.equals(type)) {
				boolean found = false;
				List<PolicyConfiguration> policyConfigurations = stateConfiguration.getPolicyConfigurations();
				for (PolicyConfiguration policyConfiguration : policyConfigurations) {
					if (policyConfiguration.getIdentifier() != null && policyConfiguration.getIdentifier().equals(rule.getTarget())) {
						typeString = policyConfiguration.getName();
						found = true;
						break;
					}
				}
				if (!found) {
					typeString = type.value();
				}
			} else {
				typeString = type.value();
			}
		}
		return typeString;
	}

	/**
	 * EQUALS is shown with a message label; every other operator shows its raw value, and null
	 * gives null.
	 */
	private String getOpString(RuleOperator op) {
		String opString =  null; 
		if (op != null) {
			if (op.equals(RuleOperator.EQUALS)) {
				opString = Messages.LifecyclePage_ConditionDisplayOperatorIS;
			} else {
				opString = op.value();
			}
		}
		return opString;
	}

	/**
	 * Builds the section for one state history: a title (with a lock image for private reviews),
	 * an optional collaborators toolbar, the entered and ended times, a comment and vote box for
	 * an active state, a time-ordered feed of votes, comments and policy results, and a summary
	 * column of counts. For a private review, the feed and summary are built only when the user
	 * can collaborate.
	 */
	private Section createStateHistorySection(Composite parent, FormToolkit toolkit, final StateHistory sh, Control previousControl, boolean isReviewBoardMember) {

		// Without the appropriate rights, the collboration panel below should not be displayed.
		final boolean isPrivateReview = sh.getStateConfiguration().getPrivateCollboration() != null && sh.getStateConfiguration().getPrivateCollboration().getValue();
		// Review board membership is enough; otherwise the user must be a reviewer of this state,
		// directly or through one of their groups.
		final boolean userCanCollaborate = isReviewBoardMember || userCanCollaborateOnState(getRepositoryConnection(), sh);
		
		final FormColors colors = toolkit.getColors();
		// An anonymous Section subclass whose setText swaps the title widget for an ImageHyperlink
		// with a lock image and an access tooltip when the review is private. textLabel and toggle
		// are inherited from Section, and setText is called once below with the state title.
		Section shSection = new Section(parent, 266) {
			public void setText(String title) {

				if(isPrivateReview) {
					textLabel = new ImageHyperlink(this, SWT.WRAP);
					((ImageHyperlink)textLabel).setImage(ImageUtil.NO_PERMISSION);
					if(userCanCollaborate) {
						((ImageHyperlink)textLabel).setToolTipText(Messages.LifecyclePage_PrivateReview_Access);
					} else {
						((ImageHyperlink)textLabel).setToolTipText(Messages.LifecyclePage_PrivateReview_No_Access);
					}
				}
				
				((Hyperlink) textLabel).setText(title);
				// Applies the toolbar toggle colors when the section has a toggle.
				if (toggle != null) {
					toggle.setHoverDecorationColor(colors.getColor("org.eclipse.ui.forms.TB_TOGGLE_HOVER"));
					toggle.setDecorationColor(colors.getColor("org.eclipse.ui.forms.TB_TOGGLE"));
				}
			}
			
			// Painting is skipped once the toggle has been disposed.
			protected void onPaint(PaintEvent e) {
				if (!toggle.isDisposed()) {
					super.onPaint(e);
				}
			}
		};
		shSection.setText(JAXButil.toString(sh.getStateConfiguration().getState().getTitle()));
		shSection.setFont(FormFonts.getInstance().getBoldFont(colors.getDisplay(), parent.getFont()));

		toolkit.adapt(shSection, true, true);
		FormColors formColors = toolkit.getColors();
		// Sets up the section toolbar color keys, so the getColor lookups below find them.
		formColors.initializeSectionToolBarColors();
		shSection.setTitleBarBackground(formColors.getColor("org.eclipse.ui.forms.TB_BG"));
		shSection.setTitleBarBorderColor(formColors.getColor("org.eclipse.ui.forms.TB_BORDER"));
		shSection.setTitleBarForeground(formColors.getColor("org.eclipse.ui.forms.TB_TOGGLE"));

		FormData formData = new FormData();
		formData.top = previousControl == null ? new FormAttachment(0, 10) : new FormAttachment(previousControl, 10);
		formData.left = new FormAttachment(0);
		formData.right = new FormAttachment(100);
		shSection.setLayoutData(formData);

		// Only the first section on the page starts expanded.
		shSection.setExpanded(previousControl == null);
		Composite shComposite = toolkit.createComposite(shSection);
		
		//Always create the link to the customize lifecycle dialog button unless the first state exit 
		//conditions exist and are empty.
		boolean isExitConditionsSectionEmpty = true;
		// A null list of exit conditions counts the same as an empty one.
		if(getExitConditionsForCurrentState() != null) {
			isExitConditionsSectionEmpty = getExitConditionsForCurrentState().isEmpty();
		}
		// For example, when the current state has exit conditions, every history section gets the
		// toolbar; when it has none, only the section created with previousControl null, the first
		// one, gets it.
		if(previousControl == null || !isExitConditionsSectionEmpty) {
			final ExpandCollapseToolbar toolbar = new ExpandCollapseToolbar(shSection);
			final ToolBar ftoolbar = toolbar.getToolbar();
			// The tool items show only images, so screen readers are given each item's tooltip as
			// its name.
			ftoolbar.getAccessible().addAccessibleListener(new AccessibleAdapter() {

				public void getName(AccessibleEvent event) {
					if (event.childID != ACC.CHILDID_SELF) {
						ToolItem item = ftoolbar.getItem(event.childID);
						if (item != null) {
							String toolTip = item.getToolTipText();
							if (toolTip != null) {
								event.result = toolTip;
							}
						}
					}
				}
			});
			ToolItem collaboratorsLink = new ToolItem(ftoolbar, SWT.WRAP);
			collaboratorsLink.setImage(ImageUtil.EDITOR_LIFECYCLE_ADDCOLLABORATOR);
			collaboratorsLink.setToolTipText(Messages.GeneralDetailsPage_Reviewers);
			
			// Enabled from the membership computed when the page was built; the handler checks
			// membership again when clicked.
			collaboratorsLink.setEnabled(isReviewBoardMember);
			collaboratorsLink.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent e) {
					// Membership is computed again at click time instead of reusing the value that
					// enabled the button.
					boolean isReviewBoardMember = isChangeCollaboratorsAllowed(getAssetEditor(), getRepositoryConnection(), getAssetCache());
					
					if (isReviewBoardMember) {
						try {
							final Lifecycle l = RESTUtilities.getLifecycle(getAsset(), getManifestBuilder(), getAssetEditor().isInWorkspace(), getRepositoryConnection());
							CustomizeLifecycleDialog dialog = new CustomizeLifecycleDialog(toolbar.getToolbar().getShell(), l, getAssetEditor(), getRepositoryConnection());
							// Only an OK result clears the editor's cached lifecycle and state
							// histories; cancelling leaves them as they are.
							if (dialog.open() == CustomizeLifecycleDialog.OK) {
								getAssetEditor().clearLifecycle();
								getAssetEditor().clearStateHistories();
							}
						} catch (Exception e1) {
							logger.warn(e1.getMessage(), e1);
						}
					} else {
						// A user who is not a member is instead moved to this page, if the editor
						// has it.
						if (getAssetEditor().getPageIds().contains(ID)) {
							getAssetEditor().setActivePage(ID);
						}
					}
				}

			});
	
			RAMHoverInformationControlManager.installHover(toolbar.getToolbar(), getEditorSite(), RepositoryUtilities.getRepositoryIdentification(getRepositoryConnection()));
			shSection.setTextClient(toolbar.getToolbar()); 
		}
		GridLayout layout = new GridLayout(2, false);
		layout.verticalSpacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		shComposite.setLayout(layout);
		GridData gdcomp = new GridData(SWT.FILL, SWT.TOP, false, false);
		shComposite.setLayoutData(gdcomp);

		// for the top part showing icon and dates:
		Composite commentsHolder = toolkit.createComposite(shComposite);
		commentsHolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout commentsLayout = new GridLayout();
		commentsLayout.marginWidth = 0;
		commentsLayout.marginHeight = 0;
		commentsHolder.setLayout(commentsLayout);
		// An open state shows only when it was entered; a closed state shows entered and ended,
		// joined by a tab. With neither date the text stays blank and no label is created.
		StringBuffer desc = new StringBuffer();
		if(sh.getStartDate() != null && sh.getEndDate() == null) {
			desc.append(MessageFormat.format(Messages.LifecyclePage_StateEntered, getDisplayTime(getTime(sh.getStartDate()))));
		} else if(sh.getEndDate() != null) {
			String start = MessageFormat.format(Messages.LifecyclePage_StateEntered, getDisplayTime(getTime(sh.getStartDate())));
			String end = MessageFormat.format(Messages.LifecyclePage_StateEnded, getDisplayTime(getTime(sh.getEndDate())));
			
			String message = MessageFormat.format("{0} \t {1}", start, end);
			desc.append(message);
		}
		if (!StringUtils.isBlank(desc.toString())) {
			Label descLabel = toolkit.createLabel(commentsHolder, desc.toString());
			descLabel.setForeground(toolkit.getColors().getColor("org.eclipse.ui.forms.TB_TOGGLE"));
			descLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
		}

		// The comment and vote box exists only for the active state and only for users who can
		// collaborate; isSetActive requires the flag to be present as well as true.
		if (sh.isSetActive() && sh.isActive() && userCanCollaborate) {
			Composite commentTextHolder = toolkit.createComposite(commentsHolder, SWT.BORDER);
			commentTextHolder.setForeground(toolkit.getColors().getColor("org.eclipse.ui.forms.BORDER"));
			commentTextHolder.setBackground(toolkit.getColors().getColor("org.eclipse.ui.forms.TB_BG"));
			commentTextHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			commentTextHolder.setLayout(new GridLayout());
			Label addCommentLabel = toolkit.createLabel(commentTextHolder, Messages.LifecyclePage_PutCommentLabel); //$NON-NLS-1$
			addCommentLabel.setForeground(toolkit.getColors().getColor("org.eclipse.ui.forms.TITLE"));
			addCommentLabel.setBackground(toolkit.getColors().getColor("org.eclipse.ui.forms.TB_BG"));
			commentText = toolkit.createText(commentTextHolder, "", SWT.MULTI | SWT.WRAP | SWT.BORDER); //$NON-NLS-1$
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.heightHint = 100;
			commentText.setLayoutData(gd);
			Composite buttonsHolder = toolkit.createComposite(commentTextHolder);
			GridLayout buttonsLayout = new GridLayout(4, false);
			buttonsLayout.verticalSpacing = 0;
			buttonsLayout.marginHeight = 0;
			buttonsHolder.setLayout(buttonsLayout);
			buttonsHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			buttonsHolder.setBackground(toolkit.getColors().getColor("org.eclipse.ui.forms.TB_BG"));
			// Hidden until one of the buttons is pressed; nothing in this class hides it again.
			final Label busyImageLabel = toolkit.createLabel(buttonsHolder, ""); //$NON-NLS-1$
			busyImageLabel.setBackground(toolkit.getColors().getColor("org.eclipse.ui.forms.TB_BG"));
			busyImageLabel.setImage(ImageUtil.ANIMATED_BUSY_IMAGE);
			busyImageLabel.setVisible(false);
			busyImageLabel.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));

			// Users who have already voted get no vote buttons.
			boolean isVoter = isRepositoryConnectionUserVoter(getRepositoryConnection(), sh) && !haveIVoted(sh);

			final Button commentButton;

			final Button approveButton, rejectButton;

			// Approve and reject start the same job with approve set to true or false, and
			// withdraw is always false here.
			if (isVoter) {
				approveButton = toolkit.createButton(buttonsHolder, Messages.LifecyclePage_VoteApprove, SWT.PUSH | SWT.FLAT);
				rejectButton = toolkit.createButton(buttonsHolder, Messages.LifecyclePage_VoteReject, SWT.PUSH | SWT.FLAT);
				approveButton.addSelectionListener(new SelectionAdapter() {

					public void widgetSelected(SelectionEvent e) {

						busyImageLabel.setVisible(true);

						String commentTextString = commentText.getText();
						Shell shell = approveButton.getShell();

						doApproveRejectAsset(sh, commentTextString, true, false, shell, getAssetEditor());

					}

				});

				rejectButton.addSelectionListener(new SelectionAdapter() {

					public void widgetSelected(SelectionEvent e) {

						busyImageLabel.setVisible(true);

						String commentTextString = commentText.getText();
						Shell shell = rejectButton.getShell();

						doApproveRejectAsset(sh, commentTextString, false, false, shell, getAssetEditor());

					}

				});
			}

			// The comment button is always created. It is enabled only while the text is not
			// blank, checked on every edit and once here; the box starts empty, so the button
			// starts disabled.
			commentButton = toolkit.createButton(buttonsHolder, Messages.LifecyclePage_PutComment, SWT.PUSH | SWT.FLAT);
			commentButton.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent e) {

					busyImageLabel.setVisible(true);

					String commentTextString = commentText.getText();
					Shell shell = commentButton.getShell();

					doCommentAsset(sh, commentTextString, shell, getAssetEditor());

				}

			});

			commentText.addModifyListener(new ModifyListener() {

				public void modifyText(ModifyEvent e) {
					commentButton.setEnabled(!StringUtils.isBlank(commentText.getText()));
				}

			});

			commentButton.setEnabled(!StringUtils.isBlank(commentText.getText()));


		}

		// the below section (user comments and vote messages) should only be created if the user has access
		// to the content
		// The user can only access the content if this is a public review or, if it a private review, they 
		// are a reviewer in this state.
		if(!isPrivateReview || userCanCollaborate) {
		
			// latestData mixes Vote, Comment and PolicyResult objects. shownComments collects the
			// identifiers of comments attached to votes, so such a comment appears once, inside
			// its vote entry, and not again as a plain comment.
			ArrayList<Object> latestData = new ArrayList<Object>();
			List<String> shownComments = new ArrayList<String>();
			List<Vote> votes = sh.getVotes();
			if (votes != null && votes.size() > 0) {
				for (Vote vote : votes) {
					latestData.add(vote);
					if (vote.getComment() != null) {
						shownComments.add(JAXBLinksUtil.getCommentIdentifier(vote.getComment().getHref()));
					}
				}
			}
	
			List<Link<Comment>> comments = sh.getComments();
			if (comments != null && comments.size() > 0) {
				for (Link<Comment> link : comments) {
					// For example, a vote whose comment identifier is c1 and a state comment link
					// to c1 produce one vote entry and no separate comment entry.
					if (!shownComments.contains(JAXBLinksUtil.getCommentIdentifier(link.getHref()))) {
						Comment comment = link.getValue();
						if (comment != null) {
							latestData.add(comment);
						}
					}
				}
			}
	
			//Add policy information to the collaborations if it exists.
			List<PolicyResult> policyResults = sh.getPolicyResults();
			if(policyResults != null && policyResults.size() > 0) {
				for(PolicyResult policyResult : policyResults) {
					latestData.add(policyResult);
				}
			}
	
			// Sorts oldest first by vote date, comment last-modified time or policy run date. Any
			// other object has no time and compares equal; Collections.sort is stable, so ties
			// keep the order in which items were added (votes, then comments, then policy
			// results).
			Collections.sort(latestData, new Comparator<Object>() {
				public int compare(Object o1, Object o2) {
					Long t1 = null;
					Long t2 = null;
					if (o1 instanceof Vote) {
						Vote vote = (Vote) o1;
						t1 = getTime(vote.getVoteDate());
					} else if (o1 instanceof Comment) {
						Comment comment = (Comment) o1;
						t1 = getTime(comment.getLastModified());
					} else if (o1 instanceof PolicyResult) {
						PolicyResult result = (PolicyResult)o1;
						t1 = getTime(result.getRunDate());
					}
	
					if (o2 instanceof Vote) {
						Vote vote = (Vote) o2;
						t2 = getTime(vote.getVoteDate());
					} else if (o2 instanceof Comment) {
						Comment comment = (Comment) o2;
						t2 = getTime(comment.getLastModified());
					}else if (o2 instanceof PolicyResult) {
						PolicyResult result = (PolicyResult)o2;
						t2 = getTime(result.getRunDate());
					}
	
					if (t1 != null && t2 != null) {
						return t1.compareTo(t2);
					}
					return 0;
				}
			});
	
			if (latestData != null && latestData.size() > 0) {
	
				for (Object v : latestData) {
					if (v instanceof Comment) {
						Comment comment = (Comment) v;
						// Each feed entry is a UserPostComposite fed a DiscussionPostItem that is
						// filled from the JAXB data; the Runnable passed in does nothing.
						UserPostComposite upc = new UserPostComposite(commentsHolder, toolkit, new Runnable() {
							public void run() {
							}
						}, false, false, false);
						upc.setRepositoryConnection(getRepositoryConnection());
						upc.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
						DiscussionPostItem post = WsmodelFactory.eINSTANCE.createDiscussionPostItem();
						post.setComment(comment.getBody());
						post.setID(comment.getIdentifier());
						if (comment.getLastModified() != null) {
							post.setTimestamp(getTime(comment.getLastModified()));
						}
	
						if (comment.getSubmitter() != null && comment.getSubmitter().getValue() != null) {
							User user = comment.getSubmitter().getValue();
							UserItem createUserItem = WsmodelFactory.eINSTANCE.createUserItem();
							createUserItem.setLoginID(user.getIdentifier());
							createUserItem.setAnoymous(user.isAnonymous());
							createUserItem.setEmail(user.getEmail());
							createUserItem.setImageURL(user.getImageURL());
							createUserItem.setName(user.getName());
							createUserItem.setPhone(user.getPhone());
							createUserItem.setRegistered(user.isRegistered());
							createUserItem.setUID(user.getIdentifier());
							post.setUserItem(createUserItem);
						}
	
						post.setReplyToPostID("-1"); //$NON-NLS-1$
						upc.setDiscussionPost(post);
						upc.refreshContents();
					} else if (v instanceof Vote) {
						Vote vote = (Vote) v;
						UserPostComposite upc = new UserPostComposite(commentsHolder, toolkit, new Runnable() {
							public void run() {
							}
						}, false, false, false);
						upc.setRepositoryConnection(getRepositoryConnection());
						upc.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
						DiscussionPostItem post = WsmodelFactory.eINSTANCE.createDiscussionPostItem();
						// A vote without a comment gets an empty body, the id "-1" and its vote
						// date as timestamp; otherwise the comment's body, identifier and
						// last-modified time are used.
						Comment comment = vote.getComment() == null ? null : vote.getComment().getValue();
						if (comment == null) {
							post.setComment(""); //$NON-NLS-1$
							post.setID("-1"); //$NON-NLS-1$
							if (vote.getVoteDate() != null) {
								post.setTimestamp(getTime(vote.getVoteDate()));
							}
						} else {
							
							if(vote.isSetWithdrawn() && vote.isWithdrawn()) {
								post.setComment(comment.getBody()); 
							} else {
								post.setComment(comment.getBody());
							}
							
							
							post.setID(comment.getIdentifier());
							if (comment.getLastModified() != null) {
								post.setTimestamp(getTime(comment.getLastModified()));
							}
						}
	
						if (vote.getUser() != null && vote.getUser().getValue() != null) {
							User user = vote.getUser().getValue();
							UserItem createUserItem = WsmodelFactory.eINSTANCE.createUserItem();
							createUserItem.setLoginID(user.getIdentifier());
							createUserItem.setUID(user.getIdentifier());
							createUserItem.setAnoymous(user.isAnonymous());
							createUserItem.setEmail(user.getEmail());
							createUserItem.setImageURL(user.getImageURL());
							createUserItem.setName(user.getName());
							createUserItem.setPhone(user.getPhone());
							createUserItem.setRegistered(user.isRegistered());
							post.setUserItem(createUserItem);
						}
	
						// Approve and reject put a message and an image under the post. For a
						// withdrawn vote, one StyleRange covering the whole message strikes it
						// through. Any other choice gives an empty message and no image.
						if (vote.getChoice() != null) {
							StyleRange[] ranges = null;
							String message = ""; //$NON-NLS-1$
							Image img = null;
							if (VoteChoice.APPROVE.equals(vote.getChoice() == null ? null : vote.getChoice().getValue())) {
								message = Messages.LifecyclePage_ApprovedAsset;
								img = ImageUtil.REVIEW_ACCEPTED;
							} else if (VoteChoice.REJECT.equals(vote.getChoice() == null ? null : vote.getChoice().getValue())) {
								message = Messages.LifecyclePage_RejectedAsset;
								img = ImageUtil.REVIEW_REJECTED;
							}
							if(vote.isSetWithdrawn() && vote.isWithdrawn()) {
								StyleRange s = new StyleRange();
								s.strikeout = true;
								s.start = 0;
								s.length = message.length();
								ranges = new StyleRange[] {s};
							}
							upc.setSecondaryInformation(message, img, ranges);
						}
	
						post.setReplyToPostID("-1"); //$NON-NLS-1$
						upc.setDiscussionPost(post);
						upc.refreshContents();
					} else if (v instanceof PolicyResult) {
						PolicyResult result = (PolicyResult) v;
						UserPostComposite upc = new UserPostComposite(commentsHolder, toolkit, new Runnable() {
							public void run() {
							}
						}, false, true, false, false);
						upc.setRepositoryConnection(getRepositoryConnection());
						upc.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
						upc.setScaleImage(false);
						upc.setInstallHover(false);
						DiscussionPostItem post = WsmodelFactory.eINSTANCE.createDiscussionPostItem();
	
						String message = result.getMessage();
						if (message == null) {
							message = ""; //$NON-NLS-1$
						}
	
						// Each non-empty detail message is added as HTML, after the image for its
						// own return code.
						if (result.getDetails() != null) {
							for (PolicyResultDetail detail : result.getDetails()) {
								if (detail.getMessage() != null && detail.getMessage().length() > 0) {
									// "<br>" goes only between lines, never before the first. For
									// example, an empty message with details d1 and d2 becomes
									// "<img...>&nbsp;d1<br><img...>&nbsp;d2".
									String breakAfterFirstLine = (message.length() > 0 ? "<br>" : ""); //$NON-NLS-1$ //$NON-NLS-2$
									message += breakAfterFirstLine + "<img src=\"" + ImageUtil.getLocalImageURL(ImageUtil.getLifecyclePolicyResultImagePath(detail.getReturnCode())) + "\">&nbsp;" + detail.getMessage(); //$NON-NLS-1$ //$NON-NLS-2$ 

								}
							}
						}
						// An obsolete result that did not succeed is wrapped in del tags, and if
						// its message is empty no comment is set at all. Every other result shows
						// its message as it is.
						if (result.isSetObsolete() && result.isObsolete() && result.getReturnCode() != PolicyReturnCode.SUCCESS) {
							if (message != null && message.length() > 0) {
								post.setComment("<del>" +message+ "</del>"); //$NON-NLS-1$ //$NON-NLS-2$
							}
						} else {
							post.setComment(message);
						}
	
						// The policy href serves as the post id. The poster is a made-up anonymous
						// user.
						post.setID(result.getPolicyConfiguration().getPolicy().getHref());
						if (result.getRunDate() != null) {
							post.setTimestamp(getTime(result.getRunDate()));
						}
	
						UserItem createUserItem = WsmodelFactory.eINSTANCE.createUserItem();
						String policyName = JAXButil.toString(result.getPolicyConfiguration().getPolicy().getTitle());
						// The user id joins the policy href and the run date, so two runs of the
						// same policy at different times get different user ids.
						String userID = result.getPolicyConfiguration().getPolicy().getHref() + (result.getRunDate() != null ? result.getRunDate() : ""); //$NON-NLS-1$
						createUserItem.setUID(userID);
						createUserItem.setLoginID(userID);
						createUserItem.setAnoymous(true);
						createUserItem.setEmail(""); //$NON-NLS-1$
						createUserItem.setImageURL(ImageUtil.getLocalImageURL(ImageUtil.getLifecyclePolicyResultImagePath(result.getReturnCode())).toString());
						createUserItem.setName(Messages.LifecyclePage_Policy + policyName); //$NON-NLS-1$
						createUserItem.setPhone(""); //$NON-NLS-1$
						createUserItem.setRegistered(false);
						post.setUserItem(createUserItem);
	
						post.setReplyToPostID("-1"); //$NON-NLS-1$
						upc.setDiscussionPost(post);
						upc.refreshContents();
					}
					GridData gd = new GridData(GridData.FILL_HORIZONTAL);
					toolkit.createSeparator(commentsHolder, SWT.HORIZONTAL).setLayoutData(gd);
				}
			}
			// Narrow summary column, 150 pixels wide, next to the feed in the two-column
			// shComposite.
			Section shSummary = toolkit.createSection(shComposite, 256);
			GridData gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
			gridData.widthHint = 150;
			shSummary.setLayoutData(gridData);
			shSummary.setLayout(new GridLayout());
			shSummary.setText(Messages.LifecyclePage_Summary); //$NON-NLS-1$
			Composite shSummaryClient = toolkit.createComposite(shSummary);
			shSummaryClient.setLayout(new GridLayout());
			shSummary.setClient(shSummaryClient);
	
			// Buckets filled from the reviewers who are allowed to vote; the three summary links
			// below show their sizes.
			final List<Reviewer> awaitingReviewers = new ArrayList<Reviewer>();
			final List<Vote> approveVotes = new ArrayList<Vote>();
			final List<Vote> rejectVotes = new ArrayList<Vote>();
	
			Set<Reviewer> reviewers = sh.getStateConfiguration().getReviewers();
			for (Reviewer reviewer : reviewers) {
	
				if (reviewer.isVoteAllowed()) {
	
					boolean noReviewerVotes = true;
					votes = sh.getVotes();
					if (votes != null) {
						for (Vote vote : votes) {
							
							// True only when the withdrawn flag is set and true; such votes count
							// toward no bucket and leave a reviewer awaiting.
							if(vote.isSetWithdrawn() && (!vote.isSetWithdrawn() || vote.isWithdrawn())) {
								
								continue;
								
							}
							
							Vote vcVote = null;
	
							if (reviewer.getUser() != null && vote.getUser() != null && JAXBLinksUtil.getUserIdentifier(vote.getUser().getHref()).equals(JAXBLinksUtil.getUserIdentifier(reviewer.getUser().getHref())))
								vcVote = vote;
							else if (reviewer.getUserGroup() != null && vote.getUserGroup() != null && JAXBLinksUtil.getUserGroupIdentifier(vote.getUserGroup().getHref()).equals(JAXBLinksUtil.getUserGroupIdentifier(reviewer.getUserGroup().getHref()))) {
								vcVote = vote;
							}
	
							if (vcVote != null) {
								noReviewerVotes = false;
							}
	
							// The contains checks stop one vote from being counted twice when it
							// matches more than one reviewer.
							if (vcVote != null && !approveVotes.contains(vcVote) && !rejectVotes.contains(vcVote)) {
								if (VoteChoice.APPROVE.equals(vcVote.getChoice().getValue())) {
									approveVotes.add(vcVote);
								} else if (VoteChoice.REJECT.equals(vcVote.getChoice().getValue())) {
									rejectVotes.add(vcVote);
								}
							}
						}
					}
					
					// A reviewer with no matching vote is awaiting. A group reviewer is listed as
					// awaiting even after matching votes. For example, with user reviewer U who
					// approved and group G with one rejecting vote, the counts are 1 approved, 1
					// rejected and 1 awaiting (G).
					boolean isReviewerAGroup = reviewer.getUser() == null && reviewer.getUserGroup() != null;
					if (noReviewerVotes) {
						awaitingReviewers.add(reviewer);
					}
					if(!awaitingReviewers.contains(reviewer) && isReviewerAGroup) {
						awaitingReviewers.add(reviewer);
					}
					
				}
			}
	
			ImageHyperlink awaitingLink = toolkit.createImageHyperlink(shSummaryClient, SWT.NULL);
			awaitingLink.setImage(ImageUtil.REVIEW_PENDING);
			awaitingLink.setUnderlined(false);
			awaitingLink.setText(MessageFormat.format(Messages.LifecyclePage_NumAwaiting, Integer.valueOf(awaitingReviewers.size())));
			awaitingLink.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			awaitingLink.setData(awaitingReviewers.toArray(new Reviewer[awaitingReviewers.size()]));
			RAMHoverInformationControlManager.installHover(awaitingLink, getEditorSite(), RepositoryUtilities.getRepositoryIdentification(getRepositoryConnection()));
	
			ImageHyperlink approvedLink = toolkit.createImageHyperlink(shSummaryClient, SWT.NULL);
			approvedLink.setImage(ImageUtil.REVIEW_ACCEPTED);
			approvedLink.setUnderlined(false);
			approvedLink.setText(MessageFormat.format(Messages.LifecyclePage_NumApproved, Integer.valueOf(approveVotes.size())));
			approvedLink.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			approvedLink.setData(approveVotes.toArray(new Vote[approveVotes.size()]));
			RAMHoverInformationControlManager.installHover(approvedLink, getEditorSite(), RepositoryUtilities.getRepositoryIdentification(getRepositoryConnection()));
	
			ImageHyperlink rejectedLink = toolkit.createImageHyperlink(shSummaryClient, SWT.NULL);
			rejectedLink.setImage(ImageUtil.REVIEW_REJECTED);
			rejectedLink.setUnderlined(false);
			rejectedLink.setText(MessageFormat.format(Messages.LifecyclePage_NumRejected, Integer.valueOf(rejectVotes.size())));
			rejectedLink.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			rejectedLink.setData(rejectVotes.toArray(new Vote[rejectVotes.size()]));
			RAMHoverInformationControlManager.installHover(rejectedLink, getEditorSite(), RepositoryUtilities.getRepositoryIdentification(getRepositoryConnection()));
	
			ImageHyperlink policyResultsLink = toolkit.createImageHyperlink(shSummaryClient, SWT.NULL);
			policyResultsLink.setImage(ImageUtil.POLICY_PASS);
			policyResultsLink.setUnderlined(false);
			// Counts every policy result of the history, obsolete ones included.
			policyResultsLink.setText(MessageFormat.format(Messages.LifecyclePage_NumPolicyResults, Integer.valueOf(sh.getPolicyResults().size())));
			policyResultsLink.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			policyResultsLink.setData(sh.getPolicyResults().toArray(new PolicyResult[sh.getPolicyResults().size()]));
			RAMHoverInformationControlManager.installHover(policyResultsLink, getEditorSite(), RepositoryUtilities.getRepositoryIdentification(getRepositoryConnection()));
		}
		
		// Set even when the private content was skipped, in which case the section holds only the
		// dates and comment area.
		shSection.setClient(shComposite);

		return shSection;
	}

	/**
	 * True when the connection user has a vote in this history, cast under their own user id and
	 * not withdrawn. Votes that carry only a group do not count. The result hides the vote
	 * buttons.
	 */
	private boolean haveIVoted(StateHistory sh ) {
		if(sh != null && sh.getVotes() != null && sh.getVotes().size() > 0) {
			 for(Vote vote : sh.getVotes()) {
				if(vote.isSetWithdrawn() && (!vote.isSetWithdrawn() || vote.isWithdrawn())) {
					continue;
				} else if (vote.getUser() != null && getRepositoryConnection().getUser().getUID().equals(
							JAXBLinksUtil.getUserIdentifier(vote.getUser().getHref()))) {
						return true;
					}
			}
		} 
		return false;
	}
	
	/**
	 * True when the connection user is a reviewer of the state, directly by user id or through one
	 * of their group ids, returning at the first match. A reviewer with a user is checked by user
	 * only. A null history or configuration gives false.
	 */
	public static boolean userCanCollaborateOnState(RepositoryConnection repository, StateHistory sh) {

		if (sh != null && sh.getStateConfiguration() != null) {
			StateConfiguration stateConfig = sh.getStateConfiguration();
			UserItem connectionUser = repository != null && repository.getUser() != null ? repository.getUser() : null;
			String connectionUID = connectionUser != null && connectionUser.getUID() != null ? repository.getUser().getUID() : ""; //$NON-NLS-1$

			for (Reviewer reviewer : stateConfig.getReviewers()) {
				if (reviewer.getUser() != null) {
					String userId = JAXBLinksUtil.getUserIdentifier(reviewer.getUser().getHref());
					if (userId.equals(connectionUID))
						return true;
				} else if (reviewer.getUserGroup() != null) {
					String groupId = JAXBLinksUtil.getUserGroupIdentifier(reviewer.getUserGroup().getHref());
					EList userGroupIds = repository.getUser().getUserGroupIDs();
					if (userGroupIds.contains(groupId))
						return true;
				}
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Decides review board rights in up to three steps, stopping at the first success. First,
	 * asset owners count unless the lifecycle restricts owners as managers. Next come the
	 * lifecycle's review board members, as users or through groups. Last, a web service check for
	 * repository administrator, then community administrator of the asset's teamspace. Errors in
	 * the last step are logged and give false.
	 */
	public static boolean isChangeCollaboratorsAllowed(AssetEditor editor, RepositoryConnection repositoryConnection, AssetCache cache) {
		boolean isReviewBoardMember = false;
		Lifecycle lifecycle = editor.getLifecycle();
		
		// check to see if user is review board member so they can change the collaboration body
		
		UserItem connectionUser = repositoryConnection != null && repositoryConnection.getUser() != null ? repositoryConnection.getUser() : null;
		String connectionUID = connectionUser != null && connectionUser.getUID() != null ? repositoryConnection.getUser().getUID() : ""; //$NON-NLS-1$
		
		// Owners count only when the restriction flag is not true.
		if(!UtilitiesCommon.isTrue(lifecycle.getRestrictOwnerAsManagers())) {
			EList owners = cache.getOwners();
			if(owners != null) {
				for(Object object : owners) {
					UserItem owner = (UserItem)object;
					if(connectionUID.equals(owner.getUID())) {
						isReviewBoardMember = true;
						break;
					}
				}
			}
		}
		
		if(!isReviewBoardMember) {
			
			Set<Authorization> reviewBoardMembers = lifecycle.getReviewBoardMembers();
			if (reviewBoardMembers != null) {
				for (Authorization authorization : reviewBoardMembers) {
					if (authorization.isSetUser()) {
						if(connectionUID.equals(JAXBLinksUtil.getUserIdentifier(authorization.getUser().getHref()))) {
							isReviewBoardMember = true;
							break;
						}
					} else if (authorization.isSetUserGroup()) {
						String userGroupIdentifier = JAXBLinksUtil.getUserGroupIdentifier(authorization.getUserGroup().getHref());
						EList userGroupIDs = repositoryConnection.getUser().getUserGroupIDs();
						// This break leaves only the group loop; the outer loop goes on, but the
						// flag stays true.
						for(Object object : userGroupIDs) {
							if(userGroupIdentifier.equals(object)) {
								isReviewBoardMember = true;
								break;
							}
						}
					}
				}
			}
		}
		
		if(!isReviewBoardMember) {
			// Reached only when the local checks failed, so owners and listed members cause no
			// remote call.
			RAM1AccessHTTPClient client = RAM1AccessUtils.createRAM1AccessClient(repositoryConnection);
			if (client != null) {
				try {
					// See if the user is a repository admin.  Repository admins have full access to lifecycle actions
					boolean repositoryAdministrator = client.getRAM1Webservice().isRepositoryAdministrator(connectionUID);
					// An administrator needs no further check; otherwise community administrator
					// rights for the asset's teamspace decide.
					if(repositoryAdministrator) {
						isReviewBoardMember = true;
					} else {
						isReviewBoardMember = RepositoryUtilities.isCommunityAdministrator(connectionUID, repositoryConnection, editor.getAssetFileObject().getTeamspaceId());
					} 
						
				} catch (Throwable e) {
					logger.warn("Unable to determine if user can change collaborators", e); //$NON-NLS-1$
				} 
			}
		}
		return isReviewBoardMember;
	
	}
	
	/**
	 * True when a reviewer of the history with vote permission matches the connection user, by
	 * user id or by one of the user's group ids. Unlike userCanCollaborateOnState, the vote flag
	 * must be set and true; a null history or configuration gives false.
	 */
	public static boolean isRepositoryConnectionUserVoter(RepositoryConnection repository, StateHistory sh) {
		boolean isVoter = false;

		Set<Reviewer> reviewers = sh != null && sh.getStateConfiguration() != null ? sh.getStateConfiguration().getReviewers() : null;

		if (reviewers != null) {
			for (Reviewer reviewer : reviewers) {
				if (reviewer.isSetVoteAllowed() && reviewer.isVoteAllowed()) {
					if (reviewer.getUser() != null) {
						String reviewerID = JAXBLinksUtil.getUserIdentifier(reviewer.getUser().getHref());
						String connectionUID = repository.getUser().getUID();
						if (reviewerID != null && reviewerID.equals(connectionUID)) {
							isVoter = true;
						}
					} else if (reviewer.getUserGroup() != null) {
						EList<String> userGroupIDs = repository.getUser().getUserGroupIDs();
						if (userGroupIDs != null) {
							for (String gid : userGroupIDs) {
								if (gid.equals(JAXBLinksUtil.getUserGroupIdentifier(reviewer.getUserGroup().getHref()))) {
									isVoter = true;
									break;
								}
							}
						}
					}
				}
				if (isVoter) {
					break;
				}
			}
		}
		return isVoter;
	}

	/**
	 * Same matching as isRepositoryConnectionUserVoter, but for reviewers whose update permission
	 * is set and true.
	 */
	public static boolean isRepositoryConnectionUserEditor(RepositoryConnection repository, StateHistory sh) {
		boolean isEditor = false;

		Set<Reviewer> reviewers = sh != null && sh.getStateConfiguration() != null ? sh.getStateConfiguration().getReviewers() : null;

		if (reviewers != null) {
			for (Reviewer reviewer : reviewers) {
				if (reviewer.isSetUpdateAllowed() && reviewer.isUpdateAllowed()) {
					if (reviewer.getUser() != null) {
						String reviewerID = JAXBLinksUtil.getUserIdentifier(reviewer.getUser().getHref());
						String connectionUID = repository.getUser().getUID();
						if (reviewerID != null && reviewerID.equals(connectionUID)) {
							isEditor = true;
						}
					} else if (reviewer.getUserGroup() != null) {
						EList<String> userGroupIDs = repository.getUser().getUserGroupIDs();
						if (userGroupIDs != null) {
							for (String gid : userGroupIDs) {
								if (gid.equals(JAXBLinksUtil.getUserGroupIdentifier(reviewer.getUserGroup().getHref()))) {
									isEditor = true;
									break;
								}
							}
						}
					}
				}
				if (isEditor) {
					break;
				}
			}
		}
		return isEditor;
	}

	/**
	 * Converts a JAXB date to epoch milliseconds through JAXButil's calendar conversion; both the
	 * feed sort and the timestamps use it.
	 */
	private long getTime(XMLGregorianCalendar xmlCalendar) {
		return JAXButil.getCalendar(xmlCalendar).getTimeInMillis();
	}

	/**
	 * Formats with the default locale's medium date and medium time style.
	 */
	private String getDisplayTime(long time) {
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date(time));
	}

	/**
	 * Embeds the Swing lifecycle panel in the scrolled composite through an SWT_AWT frame. It sets
	 * several Swing look-and-feel defaults, which apply to every Swing component in the JVM using
	 * that look and feel, builds an accessor over the visual lifecycle and the server URL, and
	 * keeps the scroll minimum equal to the panel's size.
	 */
	public Composite createGraphicalSearch(ScrolledComposite parent) {

		// SWT.EMBEDDED is needed for SWT_AWT.new_Frame to host an AWT frame inside this composite.
		Composite top = new Composite(parent, SWT.EMBEDDED);
		parent.setContent(top);

		UIDefaults uidefs = UIManager.getLookAndFeelDefaults();
		uidefs.put("SplitPane.background", new ColorUIResource(ColorRegistry.PRIMARY_BACKGROUND));
		uidefs.put("SplitPane.darkShadow", new ColorUIResource(new Color(200, 200, 152)));
		uidefs.put("SplitPane.highlight", new ColorUIResource(Color.WHITE));
		uidefs.put("Table.focusCellHighlightBorder", BorderFactory.createEmptyBorder(1, 1, 1, 1));
		uidefs.put("Table.focusCellBackground", Color.WHITE);
		uidefs.put("Tree.collapsedIcon", ImageRegistry.EXPAND_TREE);
		uidefs.put("Tree.expandedIcon", ImageRegistry.COLLAPSE_TREE);

		Frame frame = SWT_AWT.new_Frame(top);
		frame.setLayout(new java.awt.GridLayout(1, 1));
		final Panel panel = new Panel(new BorderLayout());
		frame.add(panel);
		final VisualLifecycle visualLifecycle = getVisualLifecycle();

		URL url = null;
		try {
			// A malformed server path is logged, and the accessor then gets a null URL.
			url = new URL(getRepositoryConnection().getServerPath());
		} catch (MalformedURLException e1) {
			logger.warn(e1.getMessage(), e1);
		}
		// The save and selection callbacks do nothing here, and the locale is the JVM default.
		VisualLifecycleAccessor accessor = new VisualLifecycleAccessor(visualLifecycle, url) {

			public void saveComplete(boolean complete, String message) {

			}

			public void selected(VisualLifecycleComponentWrapper cw) {

			}

			public Locale getLocale() {
				return Locale.getDefault();
			}

		};
		panel.add(new LifecyclePanel(accessor));

		panel.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// AWT delivers resize events on its own event thread, so the SWT minimum size is
				// set through asyncExec on the SWT display.
				graphRootComposite.getDisplay().asyncExec(new Runnable() {
					public void run() {
						graphRootComposite.setMinSize(panel.getWidth(), panel.getHeight());
					}

				});

			}
		});

		return top;
	}

	/**
	 * Creates the model once from the editor's lifecycle and its workflow, then on every call sets
	 * the current state again. The server's cached state name is used, or else the manifest's
	 * state name, and it is mapped to a state id through the lifecycle. With a blank name, the
	 * workflow's initial state is used.
	 */
	private VisualLifecycle getVisualLifecycle() {
		if (visualLifecycle == null) {
			visualLifecycle = new VisualLifecycle();
			visualLifecycle.setLifecycle(getLifecycle());
			visualLifecycle.setWorkflow(visualLifecycle.getLifecycle().getWorkflow().getValue());
		}
		
		String stateName = null;
		try {
			stateName = getAssetEditor().getAssetFileObject().getCachedStateOnServer();
		} catch(RepositoryException e) {
			logger.warn("Unable to determine current state of asset", e);
		}
		
		if(stateName == null) {
			stateName = getAssetEditor().getAssetFileObject().getAssetManifest().getState();
		}
		// For example, with no cached state and a blank manifest state, stateID stays null here
		// and is replaced below by the initial state of the workflow.
		String stateID = StringUtils.isBlank(stateName) ? null : JAXBLinksUtil.getStateIdentifier(LifecycleUtilities.getStateConfigurationByName(getLifecycle(), stateName).getState().getHref());

		if (StringUtils.isBlank(stateID) && getLifecycle() != null && getLifecycle().getWorkflow().getValue() != null) {
			stateID = JAXBLinksUtil.getStateIdentifier(getLifecycle().getWorkflow().getValue().getInitialState().getHref());
		}
		visualLifecycle.setCurrentStateIdentifier(stateID);
		return visualLifecycle;
	}

	public Lifecycle getLifecycle() {
		return getAssetEditor().getLifecycle();
	}

	/**
	 * Returns every history from the editor, or a new list holding only the current one, which is
	 * empty when there is no current history.
	 */
	public List<StateHistory> getStateHistories() {

		if (isShowAllStateHistories())
			return getAssetEditor().getStateHistories();
		else {
			List<StateHistory> list = new ArrayList<StateHistory>();
			StateHistory currentStateHistory = getAssetEditor().getCurrentStateHistory();
			if (currentStateHistory != null) {
				list.add(currentStateHistory);
			}
			return list;
		}
	}

	/**
	 * Returns null when there is no current state history; the callers check for null before using
	 * the list.
	 */
	public List<ExitCondition> getExitConditionsForCurrentState() {
		List<ExitCondition> exitConditions = null;
		StateHistory currentStateHistory = getAssetEditor().getCurrentStateHistory();
		if (currentStateHistory != null) {
			exitConditions = currentStateHistory.getStateConfiguration().getExitConditions();
		}
		return exitConditions;
	}

	/**
	 * Collects the rules of exit conditions whose action href ends with the editor's submit
	 * option. Returns an empty list when there are no exit conditions.
	 */
	public List<Rule> getExitRulesForCurrentState() {
		List<Rule> rules = new ArrayList<Rule>();
		List<ExitCondition> exitConditions = getExitConditionsForCurrentState();
		if(exitConditions == null) {
			return rules;
		}
		for(Iterator iter = exitConditions.iterator(); iter.hasNext();) {
			ExitCondition condition = (ExitCondition)iter.next();
			String currentActionHref = condition.getAction().getHref();
			if(currentActionHref.endsWith(getAssetEditor().getStateSubmitOption())) {
				rules.add(condition.getRule());
			}
		}
		
		return rules;
	}
	
	public void refreshValidations() {
		super.refreshValidations();
	}

	/**
	 * Focuses the comment box of the last active section built, if it still exists.
	 */
	public void setCommentTextFocus() {
		if (commentText != null && !commentText.isDisposed())
			commentText.setFocus();
	}
	
	/**
	 * Posts a plain-text comment (HTML off) to the state history's link through the REST client. A
	 * RAMServiceException opens an error dialog through syncExec on the shell's display, so the
	 * dialog runs on the UI thread whatever thread calls this, and the method then returns null.
	 * Otherwise it returns the comment the client returns.
	 */
	static Comment primDoComment(final StateHistory sh, String commentTextString, final Shell shell, final AssetEditor editor) {
		RAM1AccessHTTPClient client = RAMServiceUtilities.getRAMClient(editor.getRepositoryConnection());
		Comment comment = new Comment();
		comment.setBody(commentTextString);
		comment.setHTML(Boolean.FALSE);
		
		try {
		return client.getRestClient().postComment(JAXBLinksUtil.getLink(sh), comment);
		} catch (final RAMServiceException e1) {

			shell.getDisplay().syncExec(new Runnable() {
				public void run() {
					ErrorDialog.openError(shell, Messages.LifecyclePage_Comment, Messages.LifecyclePage_CommentErrorDialogMessage, new Status(Status.ERROR, UIExtensionPlugin.getPluginId(), e1.getMessage(), e1));

				}

			});
			
			return null;
			
		}

	}

	/**
	 * Schedules a job that runs a VoteJob on the job's own thread and then clears the editor's
	 * cached lifecycle and state histories.
	 */
	public static void doApproveRejectAsset(final StateHistory sh, final String commentTextString, final boolean approve, final boolean withdraw, final Shell shell, final AssetEditor editor) {
		Job approveJob = new Job("Approving Asset") { //$NON-NLS-1$
			protected IStatus run(IProgressMonitor monitor) {

				try {
					// The vote (approve or reject, withdrawn or not, with its comment) is put on the
					// state history as the vote job puts it, on this job's thread; a failure is
					// shown there.
					new VoteJob(getName(), editor, sh, approve, withdraw, commentTextString, shell).run(monitor);
				} finally {
					// In finally, so the caches are cleared even when the vote job throws.
					editor.clearLifecycle();
					editor.clearStateHistories();
				}
				return Status.OK_STATUS;
			}

		};
		approveJob.schedule();
	}

	/**
	 * Posts the comment in a job and then clears the editor caches, even when the post failed and
	 * returned null.
	 */
	public static void doCommentAsset(final StateHistory sh, final String commentTextString, final Shell shell, final AssetEditor editor) {
		Job postCommentJob = new Job("Posting Asset Collaboration Comment") { //$NON-NLS-1$
			protected IStatus run(IProgressMonitor monitor) {
				LifecyclePage.primDoComment(sh, commentTextString, shell, editor);
				if (editor == null)
					return Status.OK_STATUS;
				editor.clearLifecycle();
				editor.clearStateHistories();
				return Status.OK_STATUS;
			}
		};
		postCommentJob.schedule();
	}

	/**
	 * Only sets the flag; the caller must refresh the page so it is rebuilt with the new history
	 * list, as the history link does.
	 */
	public void setShowAllStateHistories(boolean showAllStateHistories) {
		this.showAllStateHistories = showAllStateHistories;
	}

	public boolean isShowAllStateHistories() {
		return showAllStateHistories;
	}
}
