package com.ibm.ram.internal.rich.ui.properties;

import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.internal.rich.core.wsmodel.ToDo;
import com.ibm.ram.internal.rich.ui.handler.LinkHandler;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.ServerSideConstants;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

class TasksTableProperties {

	/**
	 * A Class that will hold column characteristic (e.g. column style)
	 */
	private static class Constants {
		
		final static int COMPLETE_COLUMN_INDEX = 0;
		final static int TASK_TYPE_COLUMN_INDEX = 1;
		final static int DESCRIPTION_COLUMN_INDEX = 2;
		
		static class TasksTableColumnStyle {
			TasksTableColumnStyle(int adjacentColumnIndex, int columnStyle, String columnLabel, int columnWidth, boolean columnMoveable) {
				this.columnIndex = adjacentColumnIndex;
				this.style = columnStyle;
				this.label = columnLabel;
				this.width = columnWidth;
				this.moveable = columnMoveable;
			}
			final int columnIndex;
			final int style;
			final String label;
			final int width;
			final boolean moveable;
		}
		
		/**
		 * An array that holds all the column styles and label. The index of the array
		 * is the index of the column in the table viewer. 
		 */
		static final TasksTableColumnStyle[] COLUMN_IN_TABLE = {
			// The Complete column
			new TasksTableColumnStyle(Constants.COMPLETE_COLUMN_INDEX, SWT.LEFT, Messages.RepositoryNavigatorView_TasksPropertyTab_ColumnLabel_Complete, 85, true),
			
			// The task type column
			new TasksTableColumnStyle(Constants.TASK_TYPE_COLUMN_INDEX, SWT.LEFT, Messages.RepositoryNavigatorView_TasksPropertyTab_ColumnLabel_TaskType, 125, true),
			
			// The description column
			new TasksTableColumnStyle(Constants.DESCRIPTION_COLUMN_INDEX, SWT.LEFT, Messages.RepositoryNavigatorView_TasksPropertyTab_ColumnLabel_Description, 200, true),
		};
	}
	
	private class TasksTablePropertiesListener implements IDoubleClickListener, SelectionListener {
				
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IDoubleClickListener#doubleClick(org.eclipse.jface.viewers.DoubleClickEvent)
		 */
		public void doubleClick(DoubleClickEvent event) {
			
			openWebClient();			
		}
				
		public void widgetDefaultSelected(SelectionEvent e) {
			// A default selection (e.g. Enter on the table) is handled like a plain selection.
			widgetSelected(e);
		}

		public void widgetSelected(SelectionEvent event) {
			if(event.getSource() == _completeButton) {
				
				// The Complete button only shows an information dialog; the task is not changed.
				MessageDialog.openInformation(_theShell, 
						Messages.RepositoryNavigatorView_TasksPropertyTab_RAM1APISupport_Title, 
						Messages.RepositoryNavigatorView_TasksPropertyTab_RAM1APISupport_Msg);
			}			
			else if(event.getSource() == _openWebClientButton) {				
				openWebClient();
			}					
			else if(event.getSource() == _tableViewer.getTable()) {
				// Any table selection enables both buttons, including the hidden Complete button.
				_completeButton.setEnabled(true);
				_openWebClientButton.setEnabled(true);
			}
		}
		
		/*
		 * Launch the appropriate browser to show the task in the web client UI
		 */
		private void openWebClient() {

			IStructuredSelection strucSelection = (IStructuredSelection) _tableViewer.getSelection();		
			if(strucSelection != null) {		
				Object selectedObject = strucSelection.getFirstElement();
				if(selectedObject instanceof ToDo) {
					ToDo selectedToDo = (ToDo)selectedObject;								
					String href = ServerSideConstants.getTaskUrl(selectedToDo.getTodoLink());

					LinkHandler.openLink(_theShell.getDisplay(), href);
				}
			}			
		}

	}
	
	private Button _completeButton;
	private Button _openWebClientButton;
	private Shell _theShell;
	private TableViewer _tableViewer;
	private TasksTablePropertiesListener _theListener;
	
	/**
	 * Create the composite that will hold the tasks table and the "complete" and open web client buttons
	 */
	TasksTableProperties(Composite parent) {
		
		this._theShell = parent.getShell();
		
		// create the listeners
		this._theListener = new TasksTablePropertiesListener();
		
		// get the parent of all
		Composite c = NavigatorUserInterfaceFactory.getInstance().createComposite(parent, SWT.NONE);
		// Two columns: the buttons composite created first takes the left cell, the table the
		// right.
		GridLayout gl = new GridLayout(2, false);
		c.setLayout(gl);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		c.setLayoutData(gd);

		
		// set up the buttons and their composite
		Composite buttonsC = NavigatorUserInterfaceFactory.getInstance().createComposite(c, SWT.NONE);
		// create the buttons part
		createButtons(buttonsC);
		
		// set layout and overall data for the composite
		gl = new GridLayout(1, true);	
		buttonsC.setLayout(gl);
		
		// Buttons keep their natural size at the top; the table takes all remaining space.
		gd = new GridData(SWT.END, SWT.BEGINNING, false, false);
		buttonsC.setLayoutData(gd);
		

		// set up the table
		Composite tableC = NavigatorUserInterfaceFactory.getInstance().createComposite(c, SWT.NONE);
		// create the table part 
		createTable(tableC);
		// set layout and overall data for the table composite
		gl = new GridLayout(1, false);	
		tableC.setLayout(gl);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableC.setLayoutData(gd);
		
	}
	
	/*
	 * Create and initialize the table part
	 */
	private void createTable(Composite parent) {

		// FULL_SELECTION highlights the whole row. Without SWT.MULTI only one row can be selected.
		this._tableViewer = new TableViewer(parent, SWT.FULL_SELECTION);
		Table table = this._tableViewer.getTable();

		
		GridData tableTreeGd = new GridData(SWT.FILL, SWT.FILL, true, true);
		table.setLayoutData(tableTreeGd);		

		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setEnabled(true);				
		
		// Create all the columns specified in the Constants.COLUMN_IN_TABLE
		for(int i=0; i<Constants.COLUMN_IN_TABLE.length; i++) {
			TableColumn aColumn = new TableColumn(table, Constants.COLUMN_IN_TABLE[i].style);
			aColumn.setText(Constants.COLUMN_IN_TABLE[i].label);
			aColumn.setWidth(Constants.COLUMN_IN_TABLE[i].width);
			aColumn.setMoveable(Constants.COLUMN_IN_TABLE[i].moveable);
		}		
		
		// Set content provider
		ArrayContentProvider contentProvider = new ArrayContentProvider();
		this._tableViewer.setContentProvider(contentProvider);
		
		// Set label provider
		TasksTableLabelProvider labelProvider = new TasksTableLabelProvider();
		this._tableViewer.setLabelProvider(labelProvider);
		
		// Add the listener		
		this._tableViewer.addDoubleClickListener(_theListener);
		// The same listener serves double-click on the viewer and selection on the raw table;
		// widgetSelected tells them apart by source.
		this._tableViewer.getTable().addSelectionListener(_theListener);
	}

	/**
	 * Set the list of tasks in the table
	 * 
	 * @param tasks	
	 */	
	public void setTasks(ToDo[] tasks) {
		      
		// With null tasks the table is only cleared. The input and the button states stay as they
		// were.
		this._tableViewer.getTable().clearAll();

		if (tasks == null) {
			return;
		}
		
		this._tableViewer.setInput(tasks);
		
		if(tasks.length > 0) {
			
			
			// Selects the first task so both buttons act on a row right away.
			IStructuredSelection strucSelection = new StructuredSelection(tasks[0]);
			this._tableViewer.setSelection(strucSelection);			
			
			this._completeButton.setEnabled(true);			
			this._openWebClientButton.setEnabled(true);			
		}
		else {
			// An empty array disables both buttons, since there is no row to act on.
			this._completeButton.setEnabled(false);			
			this._openWebClientButton.setEnabled(false);
		}
	}
	
	/*
	 * Create the buttons of the TasksTableProperties 
	 */
	private void createButtons(Composite parent) {
		
		// The Complete button
		_completeButton = NavigatorUserInterfaceFactory.getInstance().createButton(parent, 
				Messages.RepositoryNavigatorView_TasksPropertyTab_Button_Complete,
				SWT.PUSH);
		_completeButton.addSelectionListener(_theListener);
		// Starts disabled until setTasks or a table selection enables it.
		_completeButton.setEnabled(false);
		// hide the complete button
		_completeButton.setVisible(false);
		
		
		
		// The open w/ web client button
		_openWebClientButton = NavigatorUserInterfaceFactory.getInstance().createButton(parent, 
				Messages.RepositoryNavigatorView_TasksPropertyTab_Button_OpenWebClient,
				SWT.PUSH);
		_openWebClientButton.addSelectionListener(_theListener);
		_openWebClientButton.setEnabled(false);		
	}
	
	/*
	 * Utility method that converts a string with HTML markers to plain text
	 */
	private String utilPlainTextDescription(String htmlDescription) {
		
		return ServerSideConstants.getTaskDescription(htmlDescription);
	}
	
	/**
	 * The Label Provider of the tasks table
	 */
	class TasksTableLabelProvider implements ITableLabelProvider {

		/*
		 * Get the image of the specified column.
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			// No images in this table.
			return null;		
		}

		/*
		 * Get the text that will be displayed in the column cell. The columnIndex holds the index of the
		 * column and element holds the object that represents the row in the table.
		 */
		public String getColumnText(Object element, int columnIndex) {

			if(!(element instanceof ToDo)) {
				return Messages.EmptyString;
			}
			String retVal = Messages.EmptyString;
			ToDo aToDo = (ToDo)element;
			
			switch(columnIndex) {
				// Complete column
				case Constants.COMPLETE_COLUMN_INDEX:
					// The Complete column always shows empty text.
					retVal = Messages.EmptyString;
					break;
				
				// Task type column	
				case Constants.TASK_TYPE_COLUMN_INDEX:
					retVal = ServerSideConstants.getTaskTypeString(aToDo.getTodoType());
					break;
					
				// Description column		
				case Constants.DESCRIPTION_COLUMN_INDEX:
					// HTML is stripped first, then newlines, so each description fits on one row.
					String text = Utilities.stripHTML(aToDo.getTodoDescription());
					text = Utilities.stripNewLines(text);
					retVal = text;
					break;
			}
		
			// A column index outside the three constants gets empty text.
			return retVal;
		}
	
		public void addListener(ILabelProviderListener listener) {}
		
		public void dispose() {	}
		
		public boolean isLabelProperty(Object element, String property) {
			// Returning true means any property change refreshes the row labels.
			return true;
		}
		
		public void removeListener(ILabelProviderListener listener) {}
	}

}
