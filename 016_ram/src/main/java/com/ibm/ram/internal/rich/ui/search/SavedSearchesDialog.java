/*
 * Lists saved search items loaded through SavedSearchesHelper and lets the user open one in the
 * search input view or remove it. It also shows the configured history size, with a link to change
 * it. Selecting a row stores its node in selectedSearchNode and enables Open, Open in New and
 * Remove. Removing an item, or an event without an item, clears the node and disables these
 * buttons again. Every button ends up in buttonPressed, including Remove, which sits in the dialog
 * area rather than the button bar. A new helper is created for each load, removal and
 * configuration read, so the table and label are built from what the helper returns at that
 * moment.
 */
package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.internal.rich.ui.util.ColorUtil;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * Dialog listing the saved searches. The number of searches kept is a
 * configuration item that the user can change. You can also select a search
 * and open or remove it.
 * 
 */
public class SavedSearchesDialog extends SelectionDialog {
	Logger logger = Logger.getLogger(SavedSearchesDialog.class.getName());
	protected TableViewer tableViewer = null;
	/**
	 * Shows the history size. It is filled from the configuration when the dialog is built and
	 * rewritten after the history-size dialog returns.
	 */
	protected Label configProfile; // text
	private static final int SIZING_SELECTION_WIDGET_HEIGHT = 200;
	private static final int SIZING_SELECTION_WIDGET_WIDTH = 200;
	/**
	 * These ids must differ from each other and from IDialogConstants.CANCEL_ID, because
	 * buttonPressed tells buttons apart only by comparing against all of them in one chain.
	 */
	protected static final int REMOVE_BTN_ID = 736683;
	protected static final int OPEN_BTN_ID = 6736;
	protected static final int OPENINNEW_BTN_ID = 646;

	private Button openBtn;
	private Button openInNewBtn;
	private Button removeBtn;

	/**
	 * the current selection
	 */
	private RichSearchNode selectedSearchNode = null;
	/**
	 * Constructs a dialog
	 * 
	 * @param parentShell
	 */
	public SavedSearchesDialog(Shell parentShell) {
		super(parentShell);
		// make the dialog resizable
		setShellStyle(this.getShellStyle() | SWT.RESIZE);
		setTitle(Messages.ASSET_SEACH_SAVED_SEACH_DIALOG_TITLE);
	}

	/**
	 * Override. Creates the dialog's contents
	 * 
	 * @param parent
	 *            the parent control
	 * @return an SWT <code>Control</code>
	 */
	protected Control createDialogArea(Composite parent) {
		// top level composite
		Composite topLevel = (Composite) super.createDialogArea(parent);

		// A two-column grid: full-width rows use horizontalSpan 2, while the profile label and the
		// configuration link share the last row.
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		topLevel.setLayout(layout);
		GridData data = new GridData(GridData.FILL_BOTH);
		topLevel.setLayoutData(data);
		topLevel.setFont(parent.getFont());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(topLevel,
				HelpIds.CONTEXT_PREVIOUSSAVED_DIALOG);

		// message label
		Label label = new Label(topLevel, SWT.NONE);
		label.setText(Messages.ASSET_SEACH_SAVED_SEACH_DIALOG_MESSAGE);
		GridData labelGd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		labelGd.horizontalSpan = 2;
		label.setLayoutData(labelGd);

		// create the list
		Composite savedSeachesPanel = new Composite(topLevel, SWT.NONE);
		GridLayout savedSeachesPanelLayout = new GridLayout();
		savedSeachesPanelLayout.numColumns = 2;
		savedSeachesPanel.setLayout(savedSeachesPanelLayout);
		GridData savedSeachesPanelGd = new GridData(GridData.FILL_BOTH);
		savedSeachesPanelGd.horizontalSpan = 2;
		savedSeachesPanel.setLayoutData(savedSeachesPanelGd);
		// The table and the Remove button fill the panel's two columns side by side.
		createTreeViewer(savedSeachesPanel);
		// Remove is not in the button bar, so createButtonwithID connects it to buttonPressed
		// itself. It starts disabled until a row is selected.
		removeBtn = createButtonwithID(savedSeachesPanel, SWT.NONE,
				REMOVE_BTN_ID);
		removeBtn
				.setText(Messages.ASSET_SEACH_SAVED_SEACH_DIALOG_REMOVE_BUTTON);
		GridData removeBtnGD = new GridData(GridData.VERTICAL_ALIGN_BEGINNING
				| GridData.HORIZONTAL_ALIGN_BEGINNING);
		removeBtnGD.widthHint = 80;
		removeBtn.setLayoutData(removeBtnGD);
		removeBtn.setEnabled(false);

		// create the profile information
		configProfile = new Label(topLevel, SWT.NONE);
		configProfile.setText(this.getSavedSearchesConfigString());
		configProfile.setLayoutData(new GridData());

		//create link to change config
		Hyperlink configurationLink = new Hyperlink(topLevel, SWT.NONE);
		configurationLink.setUnderlined(true);
		configurationLink
				.setText(Messages.ASSET_SEACH_SAVED_SEACH_DIALOG_CONFIGURE_MESSAGE);
		configurationLink.setForeground(ColorUtil.BLUE);
		configurationLink.addMouseListener(new MouseListener() {

			@Override
			public void mouseDoubleClick(MouseEvent e) {
			}

			@Override
			public void mouseDown(MouseEvent e) {
				// After open returns, the label is refreshed with the size the history-size dialog
				// reports, whether or not the user changed it.
				HistorySizeDialog dlg = new HistorySizeDialog(PlatformUI
						.getWorkbench().getActiveWorkbenchWindow().getShell());
				dlg.open();
				SavedSearchesDialog.this.updateHistorySizeLabel(dlg
						.getNewHistorySize());
			}

			@Override
			public void mouseUp(MouseEvent e) {
			}

		});
		// return the whole shebang
		return topLevel;
	}

	/**
	 * Only the ids created in this class and Cancel are handled. Any other id is ignored, because
	 * super.buttonPressed is not called. Open and Open in New both lead to the same handler.
	 */
	protected void buttonPressed(int buttonId) {
		if (OPEN_BTN_ID == buttonId) {
			openPressed();
		} else if (IDialogConstants.CANCEL_ID == buttonId) {
			cancelPressed();
		} else if (REMOVE_BTN_ID == buttonId) {
			removePressed();
		} else if (OPENINNEW_BTN_ID == buttonId) {
			this.openInnewPressed();
		}
	}

	/**
	 * Open in new tab, open and close
	 * 
	 */
	private void openInnewPressed() {
		// Shows the search input view by its id and runs the stored node there. This is reached
		// only with a selection, because both open buttons are disabled whenever
		// selectedSearchNode is null.
		SearchInputView view = (SearchInputView) WorkbenchUtilities
				.showView("com.ibm.ram.rich.ui.search.SearchInputView");
		view.search(this.selectedSearchNode);
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.activate(view);
		this.close();
	}

	/**
	 * Open pressed. Just call open in new...
	 * 
	 */
	private void openPressed() {
		this.openInnewPressed();
	}

	/**
	 * Create the table viewer
	 * 
	 */
	private void createTreeViewer(Composite parent) {
		tableViewer = new TableViewer(parent);
		Table table = tableViewer.getTable();
		GridData tableData = new GridData(GridData.FILL_BOTH);
		tableData.horizontalAlignment = SWT.FILL;
		tableData.grabExcessHorizontalSpace = true;
		tableData.heightHint = SIZING_SELECTION_WIDGET_HEIGHT;
		table.setLayoutData(tableData);
		table.setFont(parent.getFont());

		tableViewer.setContentProvider(new IStructuredContentProvider() {
			@SuppressWarnings("unused") // inputElement
			public Object[] getElements(Object inputElement) {
				Object[] elements = new Object[0];
				// Any other input, including null, gives an empty table.
				if (inputElement instanceof RichSearchNode[]) {
					RichSearchNode[] nodes = (RichSearchNode[]) inputElement;
					elements = nodes;
				}
				return elements;
			}

			public void dispose() {
			}

			@SuppressWarnings("unused")
			// oldInput, newInput
			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}
		});
		tableViewer.setLabelProvider(new LabelProvider() {
			/** {@inheritDoc} */
			public String getText(Object obj) {
				// Row text comes from SearchHistoryAction.getSearchDisplayName, and every row
				// shows the same query image.
				return SearchHistoryAction.getSearchDisplayName((RichSearchNode) obj);
			}

			public Image getImage(Object element) {
				return ImageUtil.SEARCHRESULT_QUERY;
			}
		});

		//load the search items from configuration
		SavedSearchesHelper helper = new SavedSearchesHelper();
		// The input is loaded once here, and removePressed reloads it after each removal.
		tableViewer.setInput(helper.loadSavedSearchItems());

		//add the selection listener in order to open/delete the selected item.
		table.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				// openBtn and openInNewBtn are created in createButtonsForButtonBar, which the
				// dialog runs after createDialogArea. So all three buttons exist before any
				// selection event arrives.
				if (e.item != null) {
					SavedSearchesDialog.this.selectedSearchNode = (RichSearchNode) e.item.getData();
					//enable buttons
					SavedSearchesDialog.this.openBtn.setEnabled(true);
					SavedSearchesDialog.this.openInNewBtn.setEnabled(true);
					SavedSearchesDialog.this.removeBtn.setEnabled(true);

				}else{
					SavedSearchesDialog.this.selectedSearchNode = null;
					// disable buttons
					SavedSearchesDialog.this.openBtn.setEnabled(false);
					SavedSearchesDialog.this.openInNewBtn.setEnabled(false);
					SavedSearchesDialog.this.removeBtn.setEnabled(false);
				}

			}

		});
	}

	/*
	 * Adds the following buttons to the button bar.
	 * <ul>
	 * <li>Open button (id <code>OPEN_BTN_ID</code>)</li>
	 * <li>Open in new button (id <code>OPENINNEW_BTN_ID</code>)</li>
	 * <li>Cancel button (id <code>CANCEL_ID</code>)</li>
	 * </ul>
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// Open is the default button but stays disabled until a row is selected.
		openBtn = createButton(parent, OPEN_BTN_ID,
				Messages.ASSET_SEACH_SAVED_SEACH_DIALOG_OPEN_BUTTON, true);
		//disable the open buttons to begin with.
		openBtn.setEnabled(false);
		openInNewBtn = createButton(parent, OPENINNEW_BTN_ID,
				Messages.ASSET_SEACH_SAVED_SEACH_DIALOG_OPEN_IN_NEW_BUTTON,
				false);
		openInNewBtn.setEnabled(false);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Update the history label
	 * 
	 */
	private void updateHistorySizeLabel(int historySize) {
		// Uses the same message template as getSavedSearchesConfigString, so the label keeps its
		// format after a change. The size is passed as a one-element array for the template's
		// single argument.
		this.configProfile
				.setText(NLS
						.bind(
								Messages.ASSET_SEACH_SAVED_SEACH_DIALOG_HISTORY_MESSAGE,
								new String[] { Integer.toString(historySize) }));
	}

	/**
	 * Get the current configured size on startup
	 * 
	 */
	private String getSavedSearchesConfigString() {
		SavedSearchesHelper helper = new SavedSearchesHelper();
		return NLS
				.bind(
						Messages.ASSET_SEACH_SAVED_SEACH_DIALOG_HISTORY_MESSAGE,
						new String[] { Integer.toString(helper
								.getHistorySizeConf()) });
	}

	/**
	 * Removes a saved item
	 * 
	 */
	private void removePressed() {
		// Guards against a Remove event with no selection.
		if (this.selectedSearchNode == null) {
			return;
		}
		SavedSearchesHelper helper = new SavedSearchesHelper();
		// Removes the item by the node's ID, then reloads the table from the helper, so the table
		// shows what the helper now returns.
		helper.removeSavedSearchItem(this.selectedSearchNode.getID());
		tableViewer.setInput(helper.loadSavedSearchItems());
		//disable again since nothing is selected.
		this.openInNewBtn.setEnabled(false);
		this.openBtn.setEnabled(false);
		this.removeBtn.setEnabled(false);
		// The reload drops the table selection, so the stored node is cleared to match.
		this.selectedSearchNode = null;
	}


	/**
	 * Create button.
	 */
	private Button createButtonwithID(Composite parent, int style, int id) {
		Button btn = new Button(parent, SWT.NONE);
		// The id is kept in the widget data so the listener can pass it to buttonPressed, the same
		// dispatch the button-bar buttons use.
		btn.setData(new Integer(id));
		btn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				buttonPressed(((Integer) event.widget.getData()).intValue());
			}
		});
		return btn;
	}
}
