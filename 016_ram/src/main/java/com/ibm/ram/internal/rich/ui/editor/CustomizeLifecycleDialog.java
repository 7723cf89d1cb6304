/*
 * Dialog for editing the reviewers of each state in an asset's lifecycle, saved to the server only
 * when OK is pressed. A read-only combo lists the lifecycle's state configurations. Picking one
 * makes it the input of a three-column table of that state's Reviewer entries. The Add and Remove
 * buttons and the Yes/No cell editors all act directly on the reviewer list of that current state
 * configuration, which comes from the Lifecycle given to the constructor. okPressed sends the
 * whole Lifecycle in one REST call and refreshes the editor's quick info section. On a service
 * error the dialog stays open and shows the error in its status area.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.client.RESTClient;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.jaxb.Authorization;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.ObjectFactory;
import com.ibm.ram.internal.jaxb.Reviewer;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.UserGroup;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.Iterator;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class CustomizeLifecycleDialog extends StatusDialog {

	/**
	 * Renders one reviewer row: column 0 shows the user or group title with a matching icon, plus
	 * an inherited marker in the qualifier color; columns 1 and 2 show the edit and vote
	 * permissions.
	 */
	private class CollaboratorsViewerLabelProvider implements
			StyledTableCellLabelProvider.IStyledTableLabelProvider,
			ITableLabelProvider {

		final String YES = Messages.CustomizeLifecycleDialog_Yes;
		final String NO = Messages.CustomizeLifecycleDialog_No;

		public Image getColumnImage(Object element, int columnIndex) {
			Image image = null;
			switch (columnIndex) {
			case 0:
				// user or group
				if (element instanceof Authorization) {
					Authorization a = (Authorization) element;
					image = a.isSetUser() ? ImageUtil.USER : ImageUtil.USERS;
				}
				break;
			}
			return image;
		}

		public String getColumnText(Object element, int columnIndex) {
			// Plain text is taken from the styled text, so both label paths always show the same
			// words.
			return getStyledColumnText(element, columnIndex).getString();
		}

		public StyledString getStyledColumnText(Object element, int columnIndex) {
			StyledString styledString = new StyledString();
			String text = null;
			switch (columnIndex) {
			case 0:
				// user or group
				if (element instanceof Authorization) {
					Authorization a = (Authorization) element;
					text = a.isSetUser() ? JAXButil.toString(a.getUser()
							.getTitle()) : JAXButil.toString(a.getUserGroup()
							.getTitle());
					styledString.append(text);
					if (a.isInherited()) {
						styledString.append(" ");//$NON-NLS-1$
						styledString.append(
								Messages.CustomizeLifecycleDialog_InheritedReviewer,
								StyledString
										.createColorRegistryStyler(
												"QUALIFIER_COLOR", null));//$NON-NLS-1$
					}
				}
				break;
			case 1:
				// allow editing
				text = Boolean.FALSE.toString();
				if (element instanceof Reviewer) {
					Reviewer r = (Reviewer) element;
					if (r.isSetUpdateAllowed())
						text = r.isUpdateAllowed() ? YES : NO;
				}
				styledString.append(text);
				break;
			case 2:
				// allowReview
				text = Boolean.FALSE.toString();
				if (element instanceof Reviewer) {
					Reviewer r = (Reviewer) element;
					if (r.isSetVoteAllowed())
						text = r.isVoteAllowed() ? YES : NO;
				}
				styledString.append(text);
				break;
			}
			return styledString;
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public void dispose() {
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
		}

	}

	// constants
	private static final Logger logger = Logger
			.getLogger(CustomizeLifecycleDialog.class);
	// instance variables
	private final Lifecycle lifecycle;
	/**
	 * Its input is the Lifecycle, and its selection decides which state's reviewers the table
	 * shows.
	 */
	private ComboViewer statesCombo;
	/**
	 * Its input is always the currently selected StateConfiguration, which the Add and Remove
	 * handlers cast and edit.
	 */
	private TableViewer collaboratorsViewer;
	private final RepositoryConnection repository;
	private final AssetFileObject asset;
	private final AssetEditor assetEditor;

	public CustomizeLifecycleDialog(Shell parent, Lifecycle lifecycle,
			AssetEditor assetEditor, RepositoryConnection repository) {
		super(parent);
		this.lifecycle = lifecycle;
		this.asset = assetEditor.getAssetFileObject();
		this.assetEditor = assetEditor;
		this.repository = repository;
		// RESIZE is added to the default shell style so the table can be enlarged.
		this.setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected void configureShell(Shell shell) {
		shell.setText(Messages.CustomizeLifecycleDialog_DialogTitle);
		super.configureShell(shell);
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		initializeDialogUnits(parent);

		Composite customizeLifecycleComposite = new Composite(parent, SWT.NONE);
		// Two columns: the label and state combo share the first row, and the reviewers group
		// below spans both columns.
		customizeLifecycleComposite.setLayout(new GridLayout(2, false));
		customizeLifecycleComposite.setLayoutData(new GridData(
				SWT.FILL, SWT.FILL, true, true));

		Label statesComboLabel = new Label(customizeLifecycleComposite,
				SWT.NONE);
		statesComboLabel.setText(Messages.CustomizeLifecycleDialog_ConfigState);

		// READ_ONLY limits the choice to existing state configurations; no free text can be typed.
		statesCombo = new ComboViewer(new Combo(customizeLifecycleComposite, SWT.DROP_DOWN
				| SWT.READ_ONLY | SWT.SIMPLE));
		Combo combo = statesCombo.getCombo();
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		statesCombo.setContentProvider(new IStructuredContentProvider() {

			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof Lifecycle) {
					Lifecycle l = (Lifecycle) inputElement;
					return l.getStateConfigurations().toArray();
				}
				// Any other input gives no elements.
				return null;
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}

		});

		statesCombo.setLabelProvider(new LabelProvider() {

			@Override
			public String getText(Object element) {
				String text = null;
				if (element instanceof StateConfiguration) {
					StateConfiguration sc = (StateConfiguration) element;
					text = JAXButil.toString(sc.getState().getTitle());
				}
				return text;
			}

		});

		// layout for collaborators
		Group collaboratorsGroup = new Group(customizeLifecycleComposite,
				SWT.NONE);
		collaboratorsGroup.setText(Messages.CustomizeLifecycleDialog_Reviewers);
		collaboratorsGroup.setLayout(new GridLayout(2, false));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		// These hints set the group's initial size to about 500 by 200 pixels; the fill flags let
		// it grow with the dialog.
		gd.heightHint = 200;
		gd.widthHint = 500;
		collaboratorsGroup.setLayoutData(gd);

		Composite collaboratorsViewerParent = new Composite(collaboratorsGroup,
				SWT.NONE);
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Spanning two rows places the table beside both buttons, which stack in the group's
		// second column.
		layoutData.verticalSpan = 2;
		collaboratorsViewerParent.setLayoutData(layoutData);
		// make sure table has fixed layout
		TableColumnLayout tableLayout = new TableColumnLayout();
		// TableColumnLayout splits the width by weight, here 3:1:1, so a 500-pixel-wide table
		// gives roughly 300 to the name column and 100 to each permission column.
		collaboratorsViewerParent.setLayout(tableLayout);

		collaboratorsViewer = new TableViewer(collaboratorsViewerParent,
				SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
		collaboratorsViewer.getTable().setLinesVisible(true);
		collaboratorsViewer.getTable().setHeaderVisible(true);

		TableColumn userOrGroupColumn = new TableColumn(
				collaboratorsViewer.getTable(), SWT.LEFT);
		userOrGroupColumn
				.setText(Messages.CustomizeLifecycleDialog_Reviewer);
		TableColumn allowEditingColumn = new TableColumn(
				collaboratorsViewer.getTable(), SWT.LEFT);
		allowEditingColumn
				.setText(Messages.CustomizeLifecycleDialog_AllowEditing);
		TableColumn allowReviewColumn = new TableColumn(
				collaboratorsViewer.getTable(), SWT.LEFT);
		allowReviewColumn
				.setText(Messages.CustomizeLifecycleDialog_Approver);

		tableLayout.setColumnData(userOrGroupColumn,
				new ColumnWeightData(3, true));
		tableLayout.setColumnData(allowEditingColumn, new ColumnWeightData(1,
				true));
		tableLayout.setColumnData(allowReviewColumn, new ColumnWeightData(1,
				true));

		collaboratorsViewer
				.setContentProvider(new IStructuredContentProvider() {

					public Object[] getElements(Object inputElement) {
						// An empty array is returned when no state is selected or the state has no
						// reviewer list, so the table simply shows no rows.
						Object[] elements = new Object[0];
						if (inputElement instanceof StateConfiguration) {
							StateConfiguration sc = (StateConfiguration) inputElement;
							if (sc.getReviewers() != null)
								elements = sc.getReviewers().toArray();
						}
						return elements;
					}

					public void dispose() {
					}

					public void inputChanged(Viewer viewer, Object oldInput,
							Object newInput) {
					}

				});

		// Each property's index matches its column: 0 for the name, 1 for edit and 2 for review.
		// canModify, getValue and modify rely on this order.
		final String props[] = new String[] { "name", "edit", "review" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		collaboratorsViewer.setColumnProperties(props);
		collaboratorsViewer.setCellModifier(new ICellModifier() {

			public boolean canModify(Object element, String property) {

				// The name column is never editable, and inherited reviewers cannot be changed in
				// any column.
				if (props[0].equals(property))
					return false;

				if (element instanceof Reviewer) {
					Reviewer reviewer = (Reviewer) element;
					if (reviewer.isInherited())
						return false;
				}
				return true;
			}

			public Object getValue(Object element, String property) {
				// Maps a flag to the combo index: true gives 0 (Yes) and false gives 1 (No),
				// matching the item order of the cell editor created below.
				if (props[1].equals(property))
					return ((Reviewer) element).isUpdateAllowed() ? 0 : 1;
				else if (props[2].equals(property))
					return ((Reviewer) element).isVoteAllowed() ? 0 : 1;
				return null;
			}

			public void modify(Object element, String property, Object value) {
				// The value is the chosen combo index, and a negative index means nothing was
				// chosen, so it is ignored. An index below 1 (Yes) sets the flag to true. For
				// example, choosing No gives 1, and the flag becomes false. Any property other
				// than edit is treated as review, since the name column never reaches here.
				if (value instanceof Integer && ((Integer) value).intValue() >= 0 && element instanceof TableItem) {
					Integer intValue = (Integer) value;
					TableItem ti = (TableItem) element;
					if (props[1].equals(property))
						((Reviewer) ti.getData())
								.setUpdateAllowed(intValue < 1);
					else
						((Reviewer) ti.getData()).setVoteAllowed(intValue < 1);
					collaboratorsViewer.refresh();
				}
			}

		});

		ComboBoxCellEditor comboBoxCellEditor = new ComboBoxCellEditor(
				collaboratorsViewer.getTable(), new String[] {
						Messages.CustomizeLifecycleDialog_Yes,
						Messages.CustomizeLifecycleDialog_No
				});

		// One shared Yes/No combo editor serves both permission columns; column 0 has no editor.
		collaboratorsViewer.setCellEditors(new CellEditor[] { null,
				comboBoxCellEditor, comboBoxCellEditor });

		// activate single cell editing
		collaboratorsViewer.getTable().addMouseListener(new MouseAdapter() {

			@Override
			public void mouseUp(MouseEvent e) {
				// On mouse up, the handler finds which cell was clicked and opens its editor only
				// for columns 1 and 2. For example, a click in the third column of row 4 calls
				// editElement on the element at index 4 with column 2. A click below the last row
				// finds no item and is ignored.
				int row = -1, col = -1;
				Table table = collaboratorsViewer.getTable();
				Point pt = new Point(e.x, e.y);
				TableItem item = table.getItem(pt);
				if (item == null)
					return;
				for (int i = 0; i < table.getColumnCount(); i++) {
					Rectangle rect = item.getBounds(i);
					if (rect.contains(pt)) {
						row = table.indexOf(item);
						col = i;
						break;
					}
				}
				if (row > -1 && col > -1 && col > 0)
					collaboratorsViewer.editElement(collaboratorsViewer
							.getElementAt(row), col);

			}

		});

		collaboratorsViewer
				.setLabelProvider(new StyledTableCellLabelProvider(
						new CollaboratorsViewerLabelProvider()));

		statesCombo
				.addSelectionChangedListener(new ISelectionChangedListener() {

					public void selectionChanged(SelectionChangedEvent event) {
						// Switching the state replaces the table input, so later Add and Remove
						// actions apply to the newly chosen state.
						collaboratorsViewer.setInput(((IStructuredSelection) statesCombo
								.getSelection()).getFirstElement());
					}

				});

		Button addCollaboratorButton = new Button(collaboratorsGroup, SWT.PUSH);
		addCollaboratorButton.setText(Messages.CustomizeLifecycleDialog_Add);
		gd = new GridData(SWT.FILL, SWT.BOTTOM, false, true);
		addCollaboratorButton.setLayoutData(gd);
		addCollaboratorButton.addSelectionListener(new SelectionAdapter() {

			// Each chosen UserInformation becomes a new User wrapped as a linked Reviewer, and
			// each UserGroup becomes a group Reviewer. Both start with editing and voting turned
			// off. Results of any other type are skipped. Existing entries are not checked, so a
			// user or group already listed is added again.
			public void widgetSelected(SelectionEvent e) {
				// open the user search dialog
				UserSearchDialog dialog = new UserSearchDialog(true, true,
						asset.getTeamspaceId(), statesCombo.getCombo()
								.getShell(),
						RAM1AccessUtils.createRAM1AccessClient(repository));
				if (dialog.open() == Window.OK) {
					Object[] result = dialog.getResult();
					if (result != null) {
						StateConfiguration sc = (StateConfiguration) collaboratorsViewer
								.getInput();
						for (int rc = 0; rc < result.length; rc++) {
							if (result[rc] instanceof UserInformation) {
								UserInformation info = (UserInformation) result[rc];
								User createUser = new ObjectFactory().createUser();
								createUser.setAnonymous(info.isAnonymous());
								createUser.setEmail(info.getEmail());
								createUser.setIdentifier(info.getUid());
								createUser.setName(info.getName());
								createUser.setPhone(info.getPhone());
								createUser.setRegistered(info.isRegistered());
								Reviewer createReviewer = new ObjectFactory().createReviewer();
								createReviewer.setUser(JAXBLinksUtil
										.getLink(createUser));
								createReviewer.setUpdateAllowed(false);
								createReviewer.setVoteAllowed(false);
								sc.getReviewers().add(createReviewer);
							} else if (result[rc] instanceof UserGroup) {
								UserGroup ug = (UserGroup) result[rc];
								Reviewer createReviewer = new ObjectFactory().createReviewer();
								createReviewer.setUserGroup(JAXBLinksUtil
										.getLink(ug));
								createReviewer.setUpdateAllowed(false);
								createReviewer.setVoteAllowed(false);
								sc.getReviewers().add(createReviewer);
							}
						}
						collaboratorsViewer.refresh();
					}
				}
			}

		});

		final Button removeCollaboratorButton = new Button(collaboratorsGroup,
				SWT.PUSH);
		removeCollaboratorButton
				.setText(Messages.CustomizeLifecycleDialog_Remove);
		gd = new GridData(SWT.FILL, SWT.TOP, false, true);
		removeCollaboratorButton.setLayoutData(gd);
		// Starts disabled because nothing is selected when the dialog opens.
		removeCollaboratorButton.setEnabled(false);

		collaboratorsViewer
				.addSelectionChangedListener(new ISelectionChangedListener() {

					// Removal is allowed only for a non-empty selection with no inherited
					// reviewer; a single inherited entry in a multi-selection disables the button.
					public void selectionChanged(SelectionChangedEvent event) {
						ISelection selection = collaboratorsViewer
								.getSelection();
						if (selection instanceof IStructuredSelection) {
							IStructuredSelection ss = (IStructuredSelection) selection;
							if (!ss.isEmpty()) {
								Reviewer reviewer = null;
								for (Iterator iterator = ss.iterator(); iterator
										.hasNext();) {
									reviewer = (Reviewer) iterator.next();
									if (reviewer.isInherited()) {
										removeCollaboratorButton
												.setEnabled(false);
										return;
									}
								}
								removeCollaboratorButton.setEnabled(true);
							} else {
								removeCollaboratorButton.setEnabled(false);
							}
						}
					}
				});

		removeCollaboratorButton.addSelectionListener(new SelectionAdapter() {

			// Removes every selected reviewer from the current state's list, then refreshes so the
			// rows disappear.
			public void widgetSelected(SelectionEvent e) {
				ISelection selection = collaboratorsViewer.getSelection();
				if (selection instanceof IStructuredSelection) {
					IStructuredSelection ss = (IStructuredSelection) selection;
					if (!ss.isEmpty()) {
						StateConfiguration sc = (StateConfiguration) collaboratorsViewer
								.getInput();
						Reviewer reviewer = null;
						for (Iterator iterator = ss.iterator(); iterator
								.hasNext();) {
							reviewer = (Reviewer) iterator.next();
							sc.getReviewers().remove(reviewer);
						}
						collaboratorsViewer.refresh();
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				// A default selection, such as pressing Enter on the button, behaves the same as a
				// click.
				widgetSelected(e);
			}

		});

		// Setting the input fills the combo. Selecting index 0 on the widget directly does not
		// fire the viewer's selection listener, so the table input is set by hand next. With no
		// states, the first element is null and the table stays empty.
		statesCombo.setInput(lifecycle);
		statesCombo.getCombo().select(0);
		collaboratorsViewer.setInput(((StructuredSelection) statesCombo
				.getSelection()).getFirstElement());

		return customizeLifecycleComposite;
	}

	/**
	 * Shows a busy image while talking to the server.
	 */
	protected void okPressed() {
		// do communication with the server
		setImage(ImageUtil.ANIMATED_BUSY_IMAGE);
		try {
			// communicate with server
			RESTClient restClient = RAM1AccessUtils
					.createRAM1AccessClient(repository).getRestClient();
			AssetIdentification id = AssetFileUtilities.createAssetIdentification(asset, repository).getIdentification();
			// Sends the entire Lifecycle, including every state's reviewer changes, in one request
			// for the asset identified from the repository connection.
			restClient.putAssetLifecycle(id, lifecycle);
			// The editor's quick info is refreshed before the dialog closes so it reflects the
			// saved lifecycle.
			assetEditor.getGeneralDetailPage().refreshQuickInfoSection();
			// close the dialog
			super.okPressed();
		} catch (final RAMServiceException e) {
			// On either service or REST failure, the message goes to the dialog's status line, a
			// warning is logged, and super.okPressed is not reached, so the dialog stays open for
			// another try or a cancel.
			updateStatus(new Status(IStatus.ERROR, UIExtensionPlugin
					.getPluginId(), e.getMessage(), e));
			logger.log(Level.WARN, "Unable to configure lifecycle", e); //$NON-NLS-1$
		} catch (RAMRestException e) {
			updateStatus(new Status(IStatus.ERROR, UIExtensionPlugin
					.getPluginId(), e.getMessage(), e));
			logger.log(Level.WARN, "Unable to configure lifecycle", e); //$NON-NLS-1$
		}
	}

}
