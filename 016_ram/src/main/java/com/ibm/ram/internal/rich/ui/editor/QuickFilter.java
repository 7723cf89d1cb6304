package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A text area that allows users to type filter criteria to filter a content
 * tree. It first appears after a key is pressed while the tree has focus. It
 * initializes to the key that was pressed so that the user can type the name of
 * something that she wants to search for.
 * 
 * If the user releases a key for .5 seconds or presses ENTER, then the filter
 * objects will be processed.
 * 
 * Pressing ESC clears the text box and hides this component.
 * 
 */
public class QuickFilter {

	// widgets
	private Composite fQuickFilterArea;
	private Text fQuickFilterInput;

	private Runnable fRunOnEnter;

	protected boolean concernedWithPerformance;

	private FormToolkit toolkit;

	/**
	 * Creates a new component for filtering the tree
	 * 
	 * @param parent
	 * @param keyControl
	 *            , the component used to provide the quick filter with key
	 *            notifications
	 * @param toolkit
	 *            , the toolkit used to adapt the widgets, may be null
	 */
	public QuickFilter(Composite parent, Control keyControl, FormToolkit toolkit) {
		this(parent, keyControl, toolkit, true);
	}

	/**
	 * Creates a new component for filtering the tree
	 * 
	 * @param parent
	 * @param keyControl
	 *            , the component used to provide the quick filter with key
	 *            notifications
	 * @param toolkit
	 *            , the toolkit used to adapt the widgets, may be null
	 * @param concernedWithPerformance
	 *            , true if performance of filtering is important.
	 */
	public QuickFilter(Composite parent, Control keyControl, FormToolkit toolkit,
			boolean concernedWithPerformance) {
		this.toolkit = toolkit;
		this.concernedWithPerformance = concernedWithPerformance;
		createQuickFilterArea(parent);
		installKeyControl(keyControl);
	}

	public void installKeyControl(Control keyControl) {
		
		// when a character key is pressed, show the quick filter component
		keyControl.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {
				// Only characters above space open the filter, so space, control characters and
				// keys with no character (arrows, function keys, which report 0) still reach the
				// tree for navigation.
				if (e.character > ' ') {
					showQuickFilterArea(String.valueOf(e.character));
					// make sure the key doesn't trigger any other
					// listeners
					e.doit = false;
				}
			}

			public void keyReleased(KeyEvent e) {
			}

		});
			
	}

	private GridData getFilterAreaGridData() {
		return new GridData(SWT.FILL, SWT.CENTER, true, false);
	}

	private void createQuickFilterArea(Composite parent) {

		fQuickFilterArea = new Composite(parent, SWT.NONE);
		fQuickFilterArea.setLayoutData(getFilterAreaGridData());
		GridLayoutFactory.swtDefaults().numColumns(3).margins(0, 0)
				.applyTo(fQuickFilterArea);

		Label icon = new Label(fQuickFilterArea, SWT.NONE);
		icon.setToolTipText(Messages.QuickFilter_TypeToFilter);
		icon.setImage(ImageUtil.FILTER_IMAGE);

		fQuickFilterInput = new Text(fQuickFilterArea, SWT.BORDER);

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		fQuickFilterInput.setLayoutData(gridData);
		fQuickFilterInput.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
			}

			public void focusLost(FocusEvent e) {
				Text filter = (Text) e.widget;
				// Losing focus with text in the box keeps the area open, so an active filter stays
				// visible; only an empty box is hidden.
				if (filter.getCharCount() == 0) {
					hideQuickFilterArea();
				}
			}

		});
		fQuickFilterInput.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
				// Handled on release rather than press. ESC clears and hides, ENTER runs the
				// action at once, and any other key restarts the 500ms idle countdown.
				if (e.keyCode == SWT.ESC) {
					hideQuickFilterArea();
				} else if (e.keyCode == SWT.CR) {
					handleEnter();
				} else {
					// The timestamp must be written before the job is fetched. A job that is
					// already running is only returned, and it notices this new value and restarts
					// its idle count.
					lastTimeKeyPressed = System.currentTimeMillis();
					getKeyMonitoringJob();
				}

			}

		});

		ToolBar bar = new ToolBar(fQuickFilterArea, SWT.FLAT);
		bar.setLayoutData(new GridData(SWT.END, SWT.CENTER,
				false, true));

		ToolItem clearItem = null;
		// The clear button is added only when the text's style lacks SWT.ICON_CANCEL.
		if (!((fQuickFilterInput.getStyle() & SWT.ICON_CANCEL) != 0)) {
			clearItem = new ToolItem(bar, SWT.PUSH);
			clearItem.setImage(ImageUtil.CLEAR_RATING_IMG);
			clearItem.setToolTipText(Messages.QuickFilter_ClearFilterText);
			clearItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// The enter action runs straight after clearing, so the emptied filter applies
					// without waiting for the idle delay.
					fQuickFilterInput.setText(""); //$NON-NLS-1$
					handleEnter();
				}
			});
		}
		ToolItem hideItem = new ToolItem(bar, SWT.FLAT);
		hideItem.setImage(ImageUtil.DELETE_IMG);
		hideItem.setToolTipText(Messages.QuickFilter_HideFilter);
		hideItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				hideQuickFilterArea();
			}
		});
		
		// With no toolkit the widgets keep their default SWT look.
		if (toolkit!=null){
			toolkit.adapt(icon,false,false);
			toolkit.adapt(fQuickFilterInput,false,false);
			toolkit.adapt(bar,false,false);
		}
	}

	private volatile long lastTimeKeyPressed;

	private Job keyMonitoringJob;

	/**
	 * The job that runs in the background and waits until no key has been
	 * released for 500ms before it runs the enter action
	 * 
	 * @return the key monitoring job
	 */
	protected Job getKeyMonitoringJob() {
		// At most one monitoring job exists at a time; the done listener below resets the field so
		// the next keystroke schedules a new one.
		if (keyMonitoringJob == null) {
			keyMonitoringJob = new Job("Quick filter key monitor") { //$NON-NLS-1$

				protected IStatus run(IProgressMonitor monitor) {

					IStatus status = Status.OK_STATUS;
					// Local copy compared after each pass; a differing field value means a key was
					// released meanwhile.
					long lastTimeKeyPressed = QuickFilter.this.lastTimeKeyPressed;
					long timeIdle = 0;
					// timeIdle adds up the measured time of each pass while no new key arrives and
					// drops to 0 on any new key. Keys at 0ms and 300ms therefore fire the action
					// around 800ms.
					while (timeIdle < 500) {

						long preSleep = System.currentTimeMillis();
						sleep();
						long wakeTime = System.currentTimeMillis();

						if (lastTimeKeyPressed == QuickFilter.this.lastTimeKeyPressed) {
							timeIdle += wakeTime - preSleep;
						} else {
							lastTimeKeyPressed = QuickFilter.this.lastTimeKeyPressed;
							timeIdle = 0;
						}

					}

					// run() executes off the UI thread, so handleEnter is posted to the display
					// thread. The disposed check covers the editor closing during the wait.
					if (fQuickFilterInput != null
							&& !fQuickFilterInput.isDisposed()) {
						fQuickFilterInput.getDisplay().asyncExec(
								new Runnable() {

									public void run() {
										handleEnter();

									}
								});
					}

					return status;
				}

			};

			keyMonitoringJob.addJobChangeListener(new JobChangeAdapter() {

				public void done(IJobChangeEvent event) {
					// Cleared when the job finishes so a later keystroke schedules a fresh job
					// instead of reusing a finished one.
					keyMonitoringJob = null;
				}

			});

			keyMonitoringJob.schedule();
		}
		return keyMonitoringJob;
	}

	protected void handleEnter() {
		// With no runnable set, ENTER, the clear button and the idle timeout do nothing.
		if (fRunOnEnter != null) {
			fRunOnEnter.run();
		}
	}

	public void setRunOnEnter(Runnable runnable) {
		fRunOnEnter = runnable;

	}

	/**
	 * Makes the quick filter visible and moves focus to the text area
	 * 
	 * @param initial
	 *            text, typically a single character typed by the user
	 */
	public void showQuickFilterArea(String initial) {
		fQuickFilterArea.setVisible(true);
		fQuickFilterArea.setFocus();

		// Restores the layout data that hideQuickFilterArea shrank to 0x0, then relayouts the
		// parent so the area takes up space again.
		fQuickFilterArea.setLayoutData(getFilterAreaGridData());
		fQuickFilterArea.getParent().layout();

		fQuickFilterInput.setText(initial);
		// Caret goes after the initial character so further typing appends to it.
		fQuickFilterInput.setSelection(initial.length());
	}

	/**
	 * Hides the quick filter area and clears the filter
	 */
	public void hideQuickFilterArea() {
		// Cleared first so getFilterText returns an empty string once hidden.
		fQuickFilterInput.setText(""); //$NON-NLS-1$

		fQuickFilterArea.setVisible(false);
		// setVisible alone leaves the control's cell in the parent's GridLayout; the 0x0 size hint
		// collapses it.
		fQuickFilterArea.setLayoutData(new GridData(0, 0));
		fQuickFilterArea.getParent().layout();
	}

	/**
	 * @return true if the quick filter area is visible
	 */
	public boolean isVisible() {
		return fQuickFilterArea.isVisible();
	}

	/**
	 * 
	 * @return the composite that contains the quick filter component
	 */
	public Composite getQuickFilterArea() {
		return fQuickFilterArea;
	}

	public String getFilterText() {
		return fQuickFilterInput != null ? fQuickFilterInput.getText() : null;
	}
}
