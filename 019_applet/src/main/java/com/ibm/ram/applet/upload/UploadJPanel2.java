/*
 * Shows the upload queue as a table beside Upload, Pause/Resume and Cancel/Remove buttons, and
 * keeps those buttons in step with the states of the selected tasks. Table selection events run
 * through valueChanged and listSelectionChanged, which rebuild selectedUploadTasks and register
 * the panel as an Observer on each selected task. Task notifications then come back through
 * update, which refreshes the buttons and may ask the owning RAMUpload2 to authenticate. Removal
 * cancels tasks on the caller's thread, calls removeFilesUploads on a new thread, then deletes the
 * tasks from the manager list and the table model on the Swing event thread. Adding goes through
 * synchAddUploadTasks, which also scrolls to the last row.
 */
package com.ibm.ram.applet.upload;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Provide the view of the transfer queue
 *
 */
public class UploadJPanel2 extends JPanel implements Observer, ActionListener, ListSelectionListener {

  /**
   * Standalone launch: a failure to set the system look and feel is ignored, so the default one
   * stays. The panel is built without an applet, so the Upload button does nothing and login
   * prompts are skipped.
   */
  public static void main(String[] args) throws MalformedURLException {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
     }
     catch (Exception e) {}
    // The private constructor leaves ramUploadApplet null; every use of that field is guarded by a
    // null check.
    UploadJPanel2 panel = new UploadJPanel2(new URL("http://localhost:8080/ram/filetransfer"));
    JFrame frame = new JFrame();
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(panel);
    frame.setSize(450, 300);
    panel.setVisible(true);
    frame.setVisible(true);
  }

  private RAMUpload2 ramUploadApplet;
  private URL ramURL;
  /**
   * Tasks currently selected in the table and observed by this panel; rebuilt on each selection
   * change and cleared after a removal.
   */
  private List <UploadTask> selectedUploadTasks;
  private UploadTableModel uploadTableModel;
  private JScrollPane scrollPanelForTable;
  private JTable uploadTable;
  private JButton uploadButton, pauseResumeButton, removeButton;
  /**
   * Master switch set by flagButtons: while false, the update helpers never enable Pause/Resume or
   * Cancel/Remove, though they can still disable them.
   */
  private boolean currentButtonsState = true;
  /**
   * True from a confirmed Cancel/Remove until the cancel loop ends; while true, selection events
   * only unregister observers and neither rebuild the selection nor touch the buttons.
   */
  private boolean isRemovingUpload;

  private UploadJPanel2(URL ramURL) {
    super();
    selectedUploadTasks = new ArrayList<UploadTask>();
    this.ramURL = ramURL;
    // The model must exist before initalizePanelComponents, which installs it on the table and
    // then looks up its columns by index.
    uploadTableModel = new UploadTableModel(ramURL.toExternalForm());
    initalizePanelComponents();
  }

  /**
   * Constructor giving a reference to the main applet
   *
   * @param applet
   */
  public UploadJPanel2(RAMUpload2 applet) {
    super();
    selectedUploadTasks = new ArrayList<UploadTask>();
    ramUploadApplet = applet;
    // getRAMURL must not return null, since toExternalForm is called on its result straight away.
    ramURL = applet.getRAMURL();
    uploadTableModel = new UploadTableModel(ramURL.toExternalForm());
    initalizePanelComponents();
  }

  /**
   * Implementation of ActionListener's interface to handle button's events
   *
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent event) {
    // Buttons are told apart by object identity of the event source.
    if (event.getSource() == uploadButton) {
      // Upload is delegated to the applet; in the standalone build this branch does nothing.
      if (ramUploadApplet != null) {
        ramUploadApplet.uploadButtonPressed();
      }
    }
    else if (event.getSource() == pauseResumeButton) {
      // Pause and Resume share one button, so the action is chosen by comparing its label with the
      // localized strings that updatePauseResumeButton sets; a label matching neither does
      // nothing.
      if (RAMUpload2.messages.getString("Pause").equals(pauseResumeButton.getText()))
         pauseButtonPressed(event);
      else if (RAMUpload2.messages.getString("Resume").equals(pauseResumeButton.getText()))
         resumeButtonPressed(event);
    }
    else if (event.getSource() == removeButton) {
      removeButtonPressed(event);
    }
  }

  /**
   * Shows a modal details dialog for the first selected task only; with nothing selected it does
   * nothing.
   */
  private void viewDetailsButtonPressed(ActionEvent evt) {
    if (!selectedUploadTasks.isEmpty()) {
      final UploadTask thisUpload = selectedUploadTasks.get(0);
      String title = ""; //$NON-NLS-1$
      if (thisUpload.getTransferFile().isCollection()) {
        // A collection gets a formatted title with its entry count as argument {0}; for example, 3
        // entries fill {0} with 3. A single file uses its own name.
        title = MessageFormat.format(RAMUpload2.messages.getString("collection_message"), new Object [] {Integer.valueOf(thisUpload.getTransferFile().getCollectionEntries().size())}); //$NON-NLS-1$
      } else title = thisUpload.getTransferFile().getName();

      // Local dialog class; because it is modal, its constructor blocks at setVisible(true) until
      // the user closes it.
      class ViewDetailsDialog extends JDialog implements ActionListener {
        public ViewDetailsDialog (Frame parent, String title, UploadTask task) {
         super(parent, title, true);

         if (parent != null) {
          Dimension parentSize = parent.getSize();
          Point p = parent.getLocation();
          // Offsets the dialog by a quarter of the parent's size: a parent at (100,100) sized
          // 800x600 puts it at (300,250).
          setLocation(p.x + parentSize.width / 4, p.y + parentSize.height / 4);
         }

         // Create a table listing the files of the task
         JPanel messagePane = new JPanel();
         String[] columnHeaderNames = {RAMUpload2.messages.getString("File"), RAMUpload2.messages.getString("Size"), RAMUpload2.messages.getString("Path")}; //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
         List <TransferFile> transferFileList = new ArrayList <TransferFile> ();
         // A collection expands to one row per entry; otherwise the table has a single row for the
         // file itself.
         if (task.getTransferFile().isCollection())
          transferFileList.addAll(task.getTransferFile().getCollectionEntries());
         else
          transferFileList.add(task.getTransferFile());

         Vector <Vector<String>> rowData = new Vector<Vector<String>>(transferFileList.size());
         for (TransferFile transferFile : transferFileList) {
           Vector <String> row = new Vector<String> ();
           row.add(transferFile.getName());
           // A size of -1 is shown as an empty cell; other sizes are formatted by
           // Utility.byteCountToDisplaySize.
           row.add((transferFile.getSize()==-1) ? "" : Utility.byteCountToDisplaySize(transferFile.getSize())); //$NON-NLS-1$
           row.add(transferFile.getServerPath());
           rowData.add(row);
         }
         messagePane.add(new JScrollPane(new JTable(rowData, new Vector(Arrays.asList(columnHeaderNames)))));
         getContentPane().add(messagePane);

         // Create "Ok" button to close the dialog
         JPanel buttonPane = new JPanel();
            JButton button = new JButton(RAMUpload2.messages.getString("OK")); //$NON-NLS-1$
            buttonPane.add(button);
            button.addActionListener(this);

            // The file table pane goes to the content pane's default centre area, with the OK
            // button below it.
            getContentPane().add(buttonPane, BorderLayout.SOUTH);

            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // pack sizes the dialog to its table and button before it is shown.
        pack();
        setVisible(true);
        }

        /**
         * OK hides and disposes the dialog, which ends the blocking setVisible call.
         */
        public void actionPerformed(ActionEvent e) {
         setVisible(false); // Hide the dialog.
          dispose(); // Free resources
        }
      }

      new ViewDetailsDialog(
       JOptionPane.getFrameForComponent(this), title, thisUpload
         );
    }
  }

  /**
   * Panel components initialization
   */
  private void initalizePanelComponents() {

    // Initialize the Table
    scrollPanelForTable = new JScrollPane();
    uploadTable = new JTable();
    uploadTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // Orientation follows the applet's locale, or the panel's own locale in the standalone build.
    uploadTable.setComponentOrientation( ComponentOrientation.getOrientation(ramUploadApplet != null ? ramUploadApplet.getLocale() : getLocale()));
    uploadTable.setBackground(Color.WHITE); // set the background to white
    uploadTable.setShowHorizontalLines(false);
    uploadTable.setShowVerticalLines(false);
    // Headers are removed from both the table and the scroll pane, so the columns have no titles.
    uploadTable.setTableHeader(null); // remove table column headers
    scrollPanelForTable.setColumnHeaderView(null);

    // Initialize the buttons
    uploadButton = new JButton(RAMUpload2.messages.getString("Upload")); //$NON-NLS-1$
    uploadButton.setBackground(Color.WHITE);
    uploadButton.setPreferredSize(RAMUpload2.BUTTON_PREFERRED_SIZE);
    pauseResumeButton = new JButton(RAMUpload2.messages.getString("Pause")); //$NON-NLS-1$
    pauseResumeButton.setBackground(Color.WHITE);
    pauseResumeButton.setPreferredSize(RAMUpload2.BUTTON_PREFERRED_SIZE);
    removeButton = new JButton(RAMUpload2.messages.getString("Cancel")); //$NON-NLS-1$
    removeButton.setBackground(Color.WHITE);
    removeButton.setPreferredSize(RAMUpload2.BUTTON_PREFERRED_SIZE);

    // The model is set before the column lookups below; it must supply at least five columns, or
    // getColumn throws.
    uploadTable.setModel(uploadTableModel);
    scrollPanelForTable.setViewportView(uploadTable);
    scrollPanelForTable.setBackground(Color.WHITE);

    // Set table column sizes
    TableColumn iconColumn = uploadTable.getColumnModel().getColumn(0);
    // Preferred and max widths are equal for the icon (16), size (60), progress (270) and state
    // (16) columns, so those columns never grow past those widths, while the file name column
    // takes the remaining width.
    iconColumn.setPreferredWidth(16);
    iconColumn.setMaxWidth(16);
    // Indicate the double-click action in the toolTip
    TableColumn fileNameColumn = uploadTable.getColumnModel().getColumn(1);
    // The file name column gets its own renderer only so it can carry the double-click tooltip.
    DefaultTableCellRenderer fileNameRenderer = new DefaultTableCellRenderer();
    fileNameRenderer.setToolTipText(RAMUpload2.messages.getString("tooltip_double_click_details")); //$NON-NLS-1$
    fileNameColumn.setCellRenderer(fileNameRenderer);
    TableColumn sizeColumn = uploadTable.getColumnModel().getColumn(2);
    sizeColumn.setPreferredWidth(60);
    sizeColumn.setMaxWidth(60);
    TableColumn progressColumn = uploadTable.getColumnModel().getColumn(3);
    progressColumn.setPreferredWidth(270);
    progressColumn.setMaxWidth(270);
    TableColumn stateColumn = uploadTable.getColumnModel().getColumn(4);
    stateColumn.setPreferredWidth(16);
    stateColumn.setMaxWidth(16);

    uploadButton.addActionListener(this);
    pauseResumeButton.addActionListener(this);
    removeButton.addActionListener(this);
    // Nothing is selected yet, so this disables Pause/Resume and Cancel/Remove; the Upload button
    // stays enabled.
    updateButtonsState();

    GridBagLayout gdLayout = new GridBagLayout();
    setLayout(gdLayout);
    setBackground(Color.WHITE);
    // Column 1 of the outer grid gets all spare width, and column 0 gets none.
    gdLayout.columnWeights = new double[] {0.0, 1.0};
    setLayout(gdLayout);
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.ipady = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridx = 0;
    // The container spans two columns and seven rows and fills its cell both ways.
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.gridheight = 7;
    gridBagConstraints.weightx = 2.0;
    gridBagConstraints.weighty = 2.0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;

    gridBagConstraints.anchor = GridBagConstraints.WEST;
    JPanel containerPanel = new JPanel();
    containerPanel.setBackground(Color.WHITE);
    add(containerPanel, gridBagConstraints);

    containerPanel.setLayout(new GridBagLayout());
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.ipady = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 7;
    gridBagConstraints.weightx = 2.0;
    gridBagConstraints.weighty = 2.0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;

    gridBagConstraints.anchor = GridBagConstraints.WEST;
    // The table's scroll pane sits in column 0 of the container and takes the spare space there.
    containerPanel.add(scrollPanelForTable, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0;
    gridBagConstraints.fill = GridBagConstraints.VERTICAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    // The button bar sits in column 1 with weightx 0, so it keeps its preferred width. It is
    // anchored at the top, stretches vertically and has 5-pixel insets on the left and right.
    gridBagConstraints.insets = new Insets(0, 5, 0, 5);

    JPanel buttonBar = new JPanel();
    buttonBar.setBackground(Color.WHITE);
    containerPanel.add(buttonBar, gridBagConstraints);

    buttonBar.setLayout(new BorderLayout());
    buttonBar.setBackground(Color.WHITE);
    JPanel topPanel = new JPanel();
    topPanel.setLayout(new BorderLayout());
    topPanel.setBackground(Color.WHITE);
    // Upload and Pause/Resume stack at the top of the bar and Remove at its bottom; since the bar
    // fills vertically, Remove lines up with the bottom of the table area.
    topPanel.add(uploadButton, BorderLayout.NORTH);
    topPanel.add(pauseResumeButton, BorderLayout.CENTER);
    JPanel bottomPanel = new JPanel();
    bottomPanel.setLayout(new BorderLayout());
    bottomPanel.setBackground(Color.WHITE);
    bottomPanel.add(removeButton, BorderLayout.SOUTH);
    buttonBar.add(topPanel, BorderLayout.NORTH);
    buttonBar.add(bottomPanel, BorderLayout.SOUTH);

    // Every selection change reaches valueChanged and then listSelectionChanged.
    uploadTable.getSelectionModel().addListSelectionListener(this);

    uploadTable.addMouseListener(new MouseAdapter() {
     public void mouseClicked(MouseEvent e) {
       // A double click on any row opens details for the first selected task; the first click of
       // the pair normally has already selected that row.
       if (e.getClickCount() == 2) {
        viewDetailsButtonPressed(null);
       }
     }
    });

    // use the progress bar renderer for JProgressBar cells
    ProgressRenderer renderer = new ProgressRenderer(0, 100);
    renderer.setPreferredSize(new Dimension(50, 15));
    renderer.setStringPainted(true);
    uploadTable.setDefaultRenderer(JProgressBar.class, renderer);
  }

  /**
   * Enable/Disable the Upload and Cancel-Remove buttons and remember the state
   *
   * @param enable
   *      (true= enabled, false=disabled)
   */
  public void flagButtons(boolean enable) {
    // The state is stored so that later calls to updateButtonsState respect it; this method does
    // not touch the Pause/Resume button directly.
    currentButtonsState = enable;
    if (uploadButton != null) {
      uploadButton.setEnabled(enable);
    }
    if (removeButton != null) {
      removeButton.setEnabled(enable);
    }
  }

  /**
   * Update the selected tasks and the buttons after a table selection change.
   */
  private void listSelectionChanged() {
    // Observers are removed from all previously selected tasks first, so tasks that leave the
    // selection stop refreshing the buttons; this runs even while a removal is in progress.
    if (selectedUploadTasks != null && selectedUploadTasks.size() > 0) {
      //stop observing the previously selected tasks
      for (UploadTask uploadTask : selectedUploadTasks) {
        uploadTask.deleteObserver(this);
      }
    }

    if (!isRemovingUpload) {
      int [] selectedRows = uploadTable.getSelectedRows();
      if (selectedRows.length > 0) {
        selectedUploadTasks.clear();
        for ( int i = 0; i < selectedRows.length; i++ ) {
          // The table row index is used directly as an index into the manager's task list, so
          // table rows must stay in the same order as the manager's tasks.
          int j = selectedRows[i];
          UploadTask uploadTask = uploadTableModel.getUploadManager()
            .getUploadTask(j);

          // add this panel as an observer to file upload instance
          // to update its buttons
          uploadTask.addObserver(this);
          selectedUploadTasks.add(uploadTask);
        }
      } else {
        // if no row is selected then disable all buttons
        selectedUploadTasks.clear();
      }
      updateButtonsState();
    }
  }

  /**
   * Pauses every selected task, then recomputes the buttons from their new states.
   */
  private void pauseButtonPressed(ActionEvent event) {
    for (UploadTask uploadTask : selectedUploadTasks) {
      uploadTask.pause();
    }
    updateButtonsState();
  }

  private void removeButtonPressed(ActionEvent event) {
    int [] selectedRows = uploadTable.getSelectedRows();
    // The same button acts as Cancel and as Remove; both labels lead to the same
    // confirm-then-cancel-and-remove path.
    if ( selectedRows.length > 0 ) {
      if ( JOptionPane.showConfirmDialog(this,
         RAMUpload2.messages.getString("remove_file"), //$NON-NLS-1$
         RAMUpload2.messages.getString("Remove"), //$NON-NLS-1$
         JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION ) {
        // Set before removal so selection events raised during the cancel loop do not rebuild the
        // selection.
        isRemovingUpload = true;
        removeSelectedUploads(selectedRows);
      }
    }
  }

  /**
   * Builds row indices 0..n-1 (3 tasks give {0,1,2}) and removes them all without a confirmation
   * prompt.
   */
  public void removeAllUploads() {
    int totalUploads = uploadTableModel.getUploadManager().getUploadTasks().size();
    int [] selectedRows = new int [totalUploads];
    for (int i=0; i< selectedRows.length; i++) {
     selectedRows[i] = i;
    }
    removeSelectedUploads(selectedRows);
  }

  void removeSelectedUploads(int [] selectedRows) {
    // cancel each upload and prepare a list of tasks to remove
    final List <UploadTask> removeTasks = new ArrayList<UploadTask> ();
    // Rows are visited from last to first, so the list is in reverse order: rows {1,4} give
    // [task4, task1]. Nothing is removed in this loop, so the indices stay valid.
    for ( int i = selectedRows.length - 1; i >= 0; i-- ) {
     int j = selectedRows[i];
     UploadTask uploadTask = uploadTableModel.getUploadManager()
       .getUploadTask(j);
     uploadTask.cancel();
     removeTasks.add(uploadTask);
    }
    // Cleared right after the cancel loop, before the background removal finishes.
    isRemovingUpload = false;

    // removeFilesUploads runs on its own thread; if it throws InterruptedException, the trace is
    // printed and the tasks stay in the list and table.
    new Thread(new Runnable() {
     public void run() {
      try {
       if (!removeTasks.isEmpty()) {
        uploadTableModel.getUploadManager().removeFilesUploads(removeTasks);
        // The manager list and table model are changed back on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
           public void run() {
           synchRemoveUploadTasks(removeTasks);
           }
          });
       }
      } catch (InterruptedException e) {
       e.printStackTrace();
      }
     }

    }).start();
    // Buttons refresh at once from the still-selected, now cancelled tasks, before the background
    // removal completes.
    updateButtonsState();
  }

  /**
   * Each task's index is looked up again, because every removal shifts later rows; manager and
   * model are removed at the same index to keep rows aligned. Synchronized on the panel, as
   * synchAddUploadTasks is, so adds and removals do not interleave.
   */
  private synchronized void synchRemoveUploadTasks(List <UploadTask> removeTasks) {
    for (UploadTask removableTask : removeTasks) {
     removableTask.deleteObserver(this);
     int removableIndex = uploadTableModel.getUploadManager()
       .getUploadTasks().indexOf(removableTask); //cache the index of object
     uploadTableModel.getUploadManager().removeUploadTask(removableIndex);
     uploadTableModel.removeUploadTask(removableIndex);
    }
    // The removed tasks no longer have this panel as an observer, so the selection list is emptied
    // to match.
    selectedUploadTasks.clear();
  }

  /**
   * Resumes every selected task, then recomputes the buttons from their new states.
   */
  private void resumeButtonPressed(ActionEvent event) {
    for (UploadTask uploadTask : selectedUploadTasks) {
      uploadTask.resume();
    }
    updateButtonsState();
  }

  /**
   * Notifications come from every task this panel observes. Only tasks in the current selection
   * refresh the buttons, but any task can trigger the login prompt. The login flag is reset before
   * authenticate, so further notifications do not prompt again.
   */
  public void update(Observable o, Object arg) {
    if ( o instanceof UploadTask ) {
      UploadTask task = (UploadTask)o;
      if ((selectedUploadTasks != null) && selectedUploadTasks.contains(task) ) {
        updateButtonsState();
      }
      if (ramUploadApplet != null) {
       if (task.isLoginNeeded()) {
        System.out.println("prompt login is called");
        task.setLoginNeeded(false);
        ramUploadApplet.authenticate();
       }
      }
    }
  }

  private void updateButtonsState() {
    if (selectedUploadTasks != null && !selectedUploadTasks.isEmpty()) {
      // A mixed selection gives -1; for example, one UPLOADING and one PAUSED task fall to the
      // default case and both buttons are disabled.
      int state = getSelectedUploadTasksState();
      // COMPLETED and REPORTED allow only Remove; ERROR and PAUSED allow Cancel and Resume; UPLOADING
      // allows Pause and Cancel; -1 or any other value disables both buttons.
      switch ( state ) {
        case UploadTask.COMPLETED:
        case UploadTask.REPORTED:
          updatePauseResumeButton(false, false);
          updateCancelRemoveButton(false, true);
          break;
        case UploadTask.ERROR:
          updatePauseResumeButton(false, true);
          updateCancelRemoveButton(true, false);
          break;
        case UploadTask.PAUSED:
          updatePauseResumeButton(false, true);
          updateCancelRemoveButton(true, false);
          break;
        case UploadTask.UPLOADING:
          updatePauseResumeButton(true, false);
          updateCancelRemoveButton(true, false);
          break;
        default: // unknown state or multiple state
          updatePauseResumeButton(false, false);
          updateCancelRemoveButton(false, false);
          break;
      }
    } else {
      // default state, e.g., no selected row
      updatePauseResumeButton(false, false);
      updateCancelRemoveButton(false, false);
    }
  }

  /**
   * Returns the first selected task's state if every selected task has that same state, otherwise
   * -1; an empty selection also gives -1, since the loop does not run. For example, states
   * [PAUSED, PAUSED] give PAUSED.
   */
  private int getSelectedUploadTasksState() {
    int ret = -1;
    if (selectedUploadTasks != null && selectedUploadTasks.size() > 0) {
      ret = selectedUploadTasks.get(0).getState();
    }
    for (UploadTask uploadTask : selectedUploadTasks) {
      if (ret != uploadTask.getState()) {
        ret = -1;
        break;
      }
    }
    return ret;
  }

  /**
   * Pause takes priority over Resume. If a flag is true but currentButtonsState is false, no
   * branch runs, so the button keeps its current label and enabled state.
   */
  private void updatePauseResumeButton( boolean pauseEnabled, 
    boolean resumeEnabled ) {
    if ( pauseEnabled && currentButtonsState ) {
      pauseResumeButton.setText(RAMUpload2.messages.getString("Pause")); //$NON-NLS-1$
      pauseResumeButton.setEnabled(true);
    }
    else if ( resumeEnabled && currentButtonsState) {
      pauseResumeButton.setText(RAMUpload2.messages.getString("Resume")); //$NON-NLS-1$
      pauseResumeButton.setEnabled(true);
    }

    // With both flags false, the label is reset to Pause and the button is disabled, whatever
    // currentButtonsState is.
    if (!pauseEnabled && !resumeEnabled) {
      pauseResumeButton.setText(RAMUpload2.messages.getString("Pause")); //$NON-NLS-1$
      pauseResumeButton.setEnabled(false);
    }
  }

  /**
   * Unlike the Pause/Resume helper, both checks run, so if both flags were true, Remove would win
   * because it is applied second; with currentButtonsState false and a flag true, the button is
   * left unchanged.
   */
  private void updateCancelRemoveButton( boolean cancelEnabled, 
    boolean removeEnabled ) {

    if ( cancelEnabled && currentButtonsState) {
      removeButton.setText(RAMUpload2.messages.getString("Cancel")); //$NON-NLS-1$
      removeButton.setEnabled(true);
    }
    if ( removeEnabled && currentButtonsState) {
      removeButton.setText(RAMUpload2.messages.getString("Remove")); //$NON-NLS-1$
      removeButton.setEnabled(true);
    }

    if (!cancelEnabled && !removeEnabled) {
      removeButton.setText(RAMUpload2.messages.getString("Cancel")); //$NON-NLS-1$
      removeButton.setEnabled(false);
    }
  }

  /**
   * Receives the selection event, scans the selected rows and
   * updates the related buttons
   */
  public void valueChanged(ListSelectionEvent e) {
    // Runs on every selection event, including those raised while a selection is still being
    // adjusted.
    listSelectionChanged();
  }

  /**
   * Pass addToModel false when the tasks are already in the manager's list. In both cases each
   * task is added to the table model and observed by this panel, so even unselected tasks can
   * trigger the login prompt.
   */
  public synchronized void synchAddUploadTasks (List<UploadTask> addTasks, boolean addToModel) {
    for (UploadTask uploadTask : addTasks) {
      if (addToModel)
       uploadTableModel.getUploadManager().addUploadTask(uploadTask);

      uploadTableModel.addUploadTask(uploadTask);
      uploadTask.addObserver(this);
    }
  
    // Scrolling is deferred to the event thread so the new last row exists before it is made
    // visible.
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
         ensureIndexIsVisible(uploadTable, uploadTableModel.getRowCount() - 1); //force to show newly added rows
        }
      });
  }

  private void ensureIndexIsVisible (JTable table, int row) {
    try {
      // Any exception from computing or scrolling to the cell is printed and otherwise ignored.
      table.scrollRectToVisible(new Rectangle(table.getCellRect(row, 0, true)));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void notifyTableModelDelayInitialized () {
    // Only passes the flag to the table model.
    uploadTableModel.setInitialized(true);
  }
}
