/*
 * Saves the search shown in a SearchInputView as a named query in one of the selected repository
 * connections. init keeps the view. selectionChanged enables the action only when there is a
 * current search node and at least one selected repository. run then opens an anonymous dialog
 * that asks for a name. Its validate method runs again on every name edit and every repository
 * selection change: it picks the target repository, rejects blank names and names that match an
 * existing query ignoring case, and turns the OK button on or off. On OK, the node's toString text
 * is added to that repository's query list and the repositories are saved.
 */
package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.SearchQuery;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.ui.RichClientUI;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * Action implementation for saving the current search query of the search
 * input view. It is responsible for creating a dialog to query the user
 * for a name for the current search query and save it in a repository of the users 
 * choosing.
 */

public class SaveSearchQueryViewActionDelegate implements IViewActionDelegate {

	/* a logger for info and error messages */
	static Logger logger = Logger
			.getLogger(SaveSearchQueryViewActionDelegate.class.getName());
	/**
	 * Set only by init, and only when the part is a SearchInputView. While it stays null, run does
	 * nothing and selectionChanged keeps the action disabled.
	 */
	SearchInputView view = null;

	/* counter used to build the default query name */
	static int count = 1;

	/**
	 * Stash the view for later use
	 * 
	 */
	public void init(IViewPart view) {
		if (view instanceof SearchInputView) {
			this.view = (SearchInputView) view;
		}
	}

	/**
	 * Pop up the dialog to collect the information and save the query
	 * 
	 */
	public void run(IAction action) {
		// These guards match the checks in selectionChanged, so running the action without a view
		// or a current search does nothing.
		if (view != null) {
			// grab the current search node
			RichSearchNode node = view.getCurrentSearchNode();
			if (node != null) {

				// create the dialog
				IconAndMessageDialog input = new IconAndMessageDialog(view.getSite()
						.getShell()) {

					private Text queryName = null;

					private TableViewer connections = null;

					private RepositoryConnection[] selectedRepositories = null;

					private IStatus status = Status.OK_STATUS;

					private RepositoryConnection selectedRepository = null;

					private String nameQuery = null;

					// Captured when the dialog is built, so okPressed saves this node, not
					// whatever the view shows when OK is pressed.
					RichSearchNode currentNode = view.getCurrentSearchNode();

					@Override
					public void create() {
						// Read before super.create() because createDialogArea, which runs inside
						// it, needs this array.
						selectedRepositories = RepositoriesManager
								.getInstance().getSelectedRepositories();
						message = "";
						super.create();
						// validate must come after super.create(), because it enables or disables
						// the OK button, and that button exists only once the button bar has been
						// built.
						validate();
					}

					@Override
					protected void configureShell(Shell newShell) {
						super.configureShell(newShell);
						newShell
								.setText(Messages.SaveSearchQueryViewActionDelegate_SaveQuery);
						newShell.setImage(ImageUtil.SAVE_QUERY_IMAGE);
					}

					@Override
					protected int getShellStyle() {
						// Adding SWT.RESIZE lets the user resize the shell. The repository table
						// uses FILL_BOTH, so it grows with the shell.
						return super.getShellStyle() | SWT.RESIZE;
					}

					@Override
					/**
					 * Create the dialog area
					 * 
					 */
					protected Control createDialogArea(Composite parent) {

						// the query label
						Label label = new Label(parent, SWT.NONE);
						label
								.setText(Messages.SaveSearchQueryViewActionDelegate_QueryName);
						GridData gridData = new GridData(
								GridData.FILL_HORIZONTAL);
						gridData.horizontalSpan = 2;
						label.setLayoutData(gridData);

						// the query name
						queryName = new Text(parent, SWT.SINGLE | SWT.BORDER);
						// count is static, so all instances share it, and it grows each time a
						// dialog area is built, even if the dialog is then cancelled: the first
						// dialog proposes the message prefix followed by 1, the next one by 2. The
						// text is set before the modify listener is added, so validate does not
						// run while the OK button is still missing.
						queryName
								.setText(Messages.SaveSearchQueryViewActionDelegate_Query
										+ Integer.toString(count++));

						// set the listener for the query name modification
						queryName.addModifyListener(new ModifyListener() {
							@Override
							public void modifyText(ModifyEvent e) {
								validate();
							}
						});

						gridData = new GridData(GridData.FILL_HORIZONTAL);
						gridData.horizontalSpan = 2;
						queryName.setLayoutData(gridData);
						queryName.setLayoutData(gridData);

						// show the repositories, in case there are more that 1
						if (selectedRepositories.length > 1) {

							label = new Label(parent, SWT.NONE);
							label
									.setText(Messages.SaveSearchQueryViewActionDelegate_SaveInRepository);
							gridData = new GridData(
									GridData.FILL_HORIZONTAL);
							gridData.horizontalSpan = 2;
							label.setLayoutData(gridData);

							connections = new TableViewer(parent, SWT.BORDER
									| SWT.SINGLE);
							connections.setLabelProvider(RichClientUI
									.getInstance().getRAMLabelProvider());
							connections
									.setContentProvider(new IStructuredContentProvider() {

										@Override
										public Object[] getElements(
												Object inputElement) {
											if (inputElement instanceof RepositoryConnection[]) {
												return (RepositoryConnection[]) inputElement;
											}
											return new Object[0];
										}

										@Override
										public void dispose() {
										}

										@Override
										public void inputChanged(
												Viewer viewer, Object oldInput,
												Object newInput) {
										}
									});
							connections
									.addSelectionChangedListener(new ISelectionChangedListener() {

										@Override
										public void selectionChanged(
												SelectionChangedEvent event) {
											validate();
										}

									});
							connections.setInput(selectedRepositories);
							gridData = new GridData(
									GridData.FILL_BOTH);
							gridData.heightHint = 200;
							gridData.horizontalSpan = 2;
							connections.getTable().setLayoutData(gridData);
							// Preselects the first row. Setting the widget selection fires no
							// selection event, but validate reads the viewer selection, so this
							// row counts when create() calls validate.
							connections.getTable().setSelection(0);
						}
						// Initial target, which validate overwrites. This needs at least one entry
						// in the array, and selectionChanged enables the action only in that case.
						selectedRepository = selectedRepositories[0];

						return parent;
					}

					@Override
					protected Image getImage() {
						if (status.getSeverity() == IStatus.ERROR) {
							return ImageUtil.IMAGE_ERROR;
						}
						return null;
					}

					protected void validate() {
						// Each run starts from a clean state, so an earlier error or repository
						// choice cannot outlive an edit.
						nameQuery = "";
						selectedRepository = null;
						status = Status.OK_STATUS;
						String name = queryName.getText();

						// With one repository there is no table to read, so the choice must come
						// from the array.
						if (selectedRepositories.length == 1) {
							selectedRepository = selectedRepositories[0];
						} else {

							ISelection selection = connections
									.getSelection();
							if (selection.isEmpty()) {
								status = new Status(
										IStatus.ERROR,
										UIExtensionPlugin
												.getPluginId(),
										Messages.SaveSearchQueryViewActionDelegate_NoRepositoryToSaveQueryUnder);
							} else {
								IStructuredSelection sel = (IStructuredSelection) selection;
								selectedRepository = (RepositoryConnection) sel
										.getFirstElement();
							}

						}

						// The name is checked only once a repository has been found, because the
						// duplicate check reads that repository's queries.
						if (status.isOK()) {
							if (StringUtils.isBlank(name)) {
								status = new Status(
										IStatus.ERROR,
										UIExtensionPlugin
												.getPluginId(),
										Messages.SaveSearchQueryViewActionDelegate_QueryNameEmpty);
							} else {
								List<SearchQuery> queries = selectedRepository
										.getMyInformation().getQueries();
								if (queries != null && queries.size() > 0) {
									for (int qc = 0; qc < queries.size(); qc++) {
										// The comparison ignores case. If a query named Query3
										// already exists, typing query3 gives the
										// QueryAlreadyExists error and disables OK.
										if (name
												.equalsIgnoreCase((queries
														.get(qc)).getName())) {
											status = new Status(
													IStatus.ERROR,
													UIExtensionPlugin
															.getPluginId(),
													Messages.SaveSearchQueryViewActionDelegate_QueryAlreadyExists);
											break;
										}
									}
								}
								// nameQuery is also set for a duplicate name, but OK is then
								// disabled, so okPressed never receives it.
								nameQuery = name;
							}
						}
						getButton(Dialog.OK).setEnabled(status.isOK());

					}

					@Override
					protected void okPressed() {
						// super.okPressed closes the dialog first. Everything below therefore uses
						// only fields that validate filled in, not the widgets.
						super.okPressed();

						SearchQuery query = WsmodelFactory.eINSTANCE.createSearchQuery();
						query.setName(nameQuery);
						query.setQuery(currentNode.toString());
						selectedRepository.getMyInformation().getQueries()
								.add(query);
						try {
							RepositoriesManager.getInstance().save();
						} catch (IOException e) {
							// A failed save is logged and reported to the user. The new query
							// stays in the repository's in-memory list.
							logger.warn(e.getMessage(), e);
							ErrorReporter.openErrorDialog(view.getSite().getShell().getDisplay(), e);
						}
					}

				};
				input.open();
			}
		}
	}

	/**
	 * Selection has changed, update the state of the action
	 * 
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// The action is enabled only when all of these hold: init received a SearchInputView, that
		// view has a current search node, and the repository array is neither null nor empty. The
		// selection argument is not consulted.
		boolean enabled = true;
		if (view == null) {
			enabled = false;
		} else {
			if (view.getCurrentSearchNode() == null) {
				enabled = false;
			}
		}

		if (enabled) {
			RepositoryConnection[] selectedRepositories = RepositoriesManager
					.getInstance().getSelectedRepositories();
			enabled = selectedRepositories != null
					&& selectedRepositories.length > 0;
		}
		if (action != null) {
			action.setEnabled(enabled);
		}
	}
}
