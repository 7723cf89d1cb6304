/*
 * Shows a hover popup for items in trees, tables, labels, hyperlinks and other controls whose data
 * is an asset, repository, user, artifact, forum post, to-do, policy result, review or workspace
 * resource. On each hover, computeInformation finds the item under the mouse, adapts its data to
 * one of these kinds and schedules a content job for it; each job is given this manager and the
 * item bounds. presentInformation and updateInformation move text into the popup on the UI thread.
 * The presenter flag on the control creator switches between a plain hover and a focusable one,
 * and the static current field lets showFocusHover reopen the last shown hover in focusable form.
 * A custom closer decides when the popup goes away.
 */
package com.ibm.ram.internal.rich.ui.hover;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.RepositoryIdentification;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.internal.client.batch.BatchTarget;
import com.ibm.ram.internal.common.data.ArtifactInformationSO;
import com.ibm.ram.internal.common.data.SearchDiscussionInformationSO;
import com.ibm.ram.internal.jaxb.Reviewer;
import com.ibm.ram.internal.jaxb.Vote;
import com.ibm.ram.internal.rich.core.artifactcache.RAMCopyArtifactEntry;
import com.ibm.ram.internal.rich.core.builder.RAMBuilderUtilities;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.model.mappers.UserMapper;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionPostItem;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionTopicItem;
import com.ibm.ram.internal.rich.core.wsmodel.Forum;
import com.ibm.ram.internal.rich.core.wsmodel.PolicyResult;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.ToDo;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.ui.resource.Resource;
import com.ibm.ram.internal.rich.ui.synchronize.SynchronizeDiffNodeHoverContentJob;
import com.ibm.ram.rich.core.IAssetIdentifier;
import com.ibm.ram.rich.core.IRepositoryIdentifier;

import java.io.ByteArrayInputStream;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.text.AbstractHoverInformationControlManager;
import org.eclipse.jface.text.AbstractInformationControlManager;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlExtension3;
import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Scrollable;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.services.IServiceLocator;

public class RAMHoverInformationControlManager
		extends
			AbstractHoverInformationControlManager {

	/**
	 * Context id activated for as long as a control installed with a service locator exists; its
	 * dispose listener deactivates it.
	 */
	public static final String RAM_HOVER_CONTEXT = "com.ibm.ram.rich.ui.context.hover"; //$NON-NLS-1$

	/**
	 * Hides the popup when the mouse leaves the keep-up zone, when the subject control is clicked
	 * outside it, resized or moved, when a scroll bar is used, or when a key is pressed while the
	 * popup lacks focus. start registers all listeners and display filters, and stop removes the
	 * same set.
	 */
	private class RAMHoverCloser implements AbstractInformationControlManager.IInformationControlCloser,
			MouseListener, MouseMoveListener, ControlListener, KeyListener,
			SelectionListener, Listener {

		/** The subject control */
		private Control fSubjectControl;
		/** The subject area */
		private Rectangle fSubjectArea;
		/**
		 * Makes start and stop idempotent, so listeners are never registered twice or removed when
		 * they were never added.
		 */
		private boolean fIsActive = false;
		/** The control's display */
		private Display fDisplay;
		/**
		 * Set when focus leaves and no shell of the display is active. While set, handleMouseMove
		 * treats every position as inside the keep-up zone, so the popup survives the mouse
		 * crossing other windows.
		 */
		private boolean isCertificateDialog;

		/*
		 * @see IInformationControlCloser#setSubjectControl(Control)
		 */
		public void setSubjectControl(Control control) {
			fSubjectControl = control;
		}

		/*
		 * @see IInformationControlCloser#setInformationControl(IInformationControl)
		 */
		public void setInformationControl(IInformationControl control) {
		}

		/*
		 * @see IInformationControlCloser#start(Rectangle)
		 */
		public void start(Rectangle subjectArea) {
			// A repeated start without a stop returns here, which keeps a second copy of each
			// listener from being added.
			if (fIsActive)
				return;
			fIsActive = true;

			// Stored before the listeners are added, because every mouse handler reads it as soon
			// as events arrive.
			fSubjectArea = subjectArea;
			if (fSubjectControl != null && !fSubjectControl.isDisposed()) {
				fSubjectControl.addMouseListener(this);
				fSubjectControl.addMouseMoveListener(this);
				fSubjectControl.addControlListener(this);
				fSubjectControl.addKeyListener(this);

				// Scroll bars fire selection events, not control events, so they are hooked
				// separately; widgetSelected hides the popup because scrolling moves the content
				// under it.
				if (fSubjectControl instanceof Scrollable) {
					Scrollable scrollable = (Scrollable) fSubjectControl;
					ScrollBar vBar = scrollable.getVerticalBar();
					if (vBar != null)
						vBar.addSelectionListener(this);
					ScrollBar hBar = scrollable.getHorizontalBar();
					if (hBar != null)
						hBar.addSelectionListener(this);
				}

				// Kept in a field so stop can remove the filters from the same display, even after
				// the subject control is disposed.
				fDisplay = fSubjectControl.getDisplay();
				if (!fDisplay.isDisposed()) {
					// Filters receive events for every widget on the display, including the
					// popup's own shell, which is why handleMouseMove maps coordinates from
					// whichever widget sent the event.
					fDisplay.addFilter(SWT.Activate, this);
					fDisplay.addFilter(SWT.MouseWheel, this);
					fDisplay.addFilter(SWT.FocusOut, this);
					fDisplay.addFilter(SWT.MouseDown, this);
					fDisplay.addFilter(SWT.MouseUp, this);
					fDisplay.addFilter(SWT.MouseMove, this);
					fDisplay.addFilter(SWT.MouseEnter, this);
					fDisplay.addFilter(SWT.MouseExit, this);
				}

			}
		}

		public void stop() {
			if (!fIsActive)
				return;
			fIsActive = false;

			if (RAMHoverInformationControlManager.DEBUG)
				System.out
						.println("AbstractHoverInformationControlManager.Closer stopped"); //$NON-NLS-1$

			if (fSubjectControl != null && !fSubjectControl.isDisposed()) {
				fSubjectControl.removeMouseListener(this);
				fSubjectControl.removeMouseMoveListener(this);
				fSubjectControl.removeControlListener(this);
				fSubjectControl.removeKeyListener(this);
				if (fSubjectControl instanceof Scrollable) {
					Scrollable scrollable = (Scrollable) fSubjectControl;
					ScrollBar vBar = scrollable.getVerticalBar();
					if (vBar != null)
						vBar.removeSelectionListener(this);
					ScrollBar hBar = scrollable.getHorizontalBar();
					if (hBar != null)
						hBar.removeSelectionListener(this);
				}
			}

			// fDisplay stays null when start found no live subject control, so this check keeps
			// stop from touching a display it never filtered.
			if (fDisplay != null && !fDisplay.isDisposed()) {
				fDisplay.removeFilter(SWT.Activate, this);
				fDisplay.removeFilter(SWT.MouseWheel, this);
				fDisplay.removeFilter(SWT.FocusOut, this);
				fDisplay.removeFilter(SWT.MouseDown, this);
				fDisplay.removeFilter(SWT.MouseUp, this);
				fDisplay.removeFilter(SWT.MouseMove, this);
				fDisplay.removeFilter(SWT.MouseEnter, this);
				fDisplay.removeFilter(SWT.MouseExit, this);
			}
			fDisplay = null;
		}

		/*
		 * @see MouseMoveListener#mouseMove
		 */
		public void mouseMove(MouseEvent event) {
			// Move events can still arrive after the popup has been disposed; with no popup there
			// is nothing to hide.
			if (fInformationControl == null)
				return;

			if (!inKeepUpZone(event.x, event.y, fSubjectControl, fSubjectArea,
					true))
				hideInformationControl();
		}

		/*
		 * @see MouseListener#mouseUp
		 */
		public void mouseUp(MouseEvent event) {
		}

		/*
		 * @see MouseListener#mouseDown
		 */
		public void mouseDown(MouseEvent event) {
			// A click inside the subject area or the popup's enlarged bounds keeps it open; a
			// click elsewhere on the subject control closes it.
			if (!inKeepUpZone(event.x, event.y, fSubjectControl, fSubjectArea,
					true))
				hideInformationControl();
		}

		/**
		 * @see MouseListener#mouseDoubleClick(MouseEvent)
		 */
		public void mouseDoubleClick(MouseEvent event) {
			if (!inKeepUpZone(event.x, event.y, fSubjectControl, fSubjectArea,
					true))
				hideInformationControl();
		}

		/*
		 * @see ControlListener#controlResized
		 */
		public void controlResized(ControlEvent event) {
			// Resizing or moving the control makes the stored subject area point at the wrong
			// place, so the popup is closed rather than left misplaced.
			hideInformationControl();
		}

		/*
		 * @see ControlListener#controlMoved
		 */
		public void controlMoved(ControlEvent event) {
			hideInformationControl();
		}

		/**
		 * @see KeyListener#keyReleased(KeyEvent)
		 */
		public void keyReleased(KeyEvent event) {
		}

		/**
		 * @see KeyListener#keyPressed(KeyEvent)
		 */
		public void keyPressed(KeyEvent event) {
			// Typing in the subject control closes the popup unless the popup itself holds focus,
			// as it does in presenter mode.
			if (!fInformationControl.isFocusControl())
				hideInformationControl();
		}

		/**
		 * @see SelectionListener#widgetSelected(SelectionEvent)
		 */
		public void widgetSelected(SelectionEvent e) {
			hideInformationControl();
		}

		/**
		 * @see SelectionListener#widgetDefaultSelected(SelectionEvent)
		 */
		public void widgetDefaultSelected(SelectionEvent e) {
		}

		/**
		 * @see Listener#handleEvent(Event)
		 */
		public void handleEvent(Event event) {

			// Of the filtered event types only focus-out and the three mouse-motion types act
			// here; Activate, MouseWheel, MouseDown and MouseUp reach this method but fall through
			// with no effect.
			switch (event.type) {
			case SWT.FocusOut:
				// Cleared on every focus-out, then set again below only if no shell is active at
				// that moment.
				isCertificateDialog = false;
				if (fInformationControl == null)
					return;

				if (!fInformationControl.isFocusControl()) {
					// getCurrent returns null off the UI thread, so the default display is used
					// instead.
					Display currentDisplay = Display.getCurrent();
					if (currentDisplay == null) {
						currentDisplay = Display.getDefault();
					}
					if (currentDisplay != null) {
						// no active shell means a dialog (e.g. a certificate prompt) took over
						Shell activeShell = currentDisplay.getActiveShell();
						// With no active shell the popup is kept; if a shell is active, focus
						// moved to another part of the application and the popup is hidden.
						if (activeShell == null) {
							isCertificateDialog = true;
						}
					}
					if (!isCertificateDialog)
						hideInformationControl();
				}
				break;
			case SWT.MouseMove:
			case SWT.MouseEnter:
			case SWT.MouseExit:
				handleMouseMove(event);
				return;
			}
		}

		private void handleMouseMove(Event event) {

			// Only controls can be mapped to the subject control's coordinates; other widgets are
			// ignored.
			if (!(event.widget instanceof Control))
				return;

			Control eventControl = (Control) event.widget;
			// Mapping into the subject control's coordinates lets one set of rectangles serve
			// events from any widget, the popup included.
			Point mouseLoc = event.display.map(eventControl, fSubjectControl,
					event.x, event.y);
			// Moving within the hovered item's area never closes the popup.
			if (fSubjectArea.contains(mouseLoc))
				return;

			Point subjectSize = fSubjectControl.getSize();
			// Points still inside the subject control are left to the mouseMove listener; only
			// positions outside the control are tested here.
			if (!new Rectangle(0, 0, subjectSize.x, subjectSize.y).contains(mouseLoc)) {
				boolean inZone = inKeepUpZone(mouseLoc.x, mouseLoc.y,
						fSubjectControl, fSubjectArea, true);
				// Snapshot taken before clearing the flag. Example: focus goes to a window with no
				// active shell, so the mouse drifting far away does not close the popup; once the
				// mouse comes back into the zone the flag clears, and the next move outside hides
				// it.
				boolean isCertificateDialogMode = isCertificateDialog;
				if (isCertificateDialogMode && inZone) {
					isCertificateDialog = false;
				}

				if (isCertificateDialogMode) {
					inZone = true;
				}

				if (!inZone) {
					hideInformationControl();
					return;
				}
			}
		}

		/**
		 * @param x
		 *            the x-coordinate relative to the subject control.
		 * @param y
		 *            the y-coordinate relative to the subject control.
		 * @param subjectControl
		 *            the subject control
		 * @param subjectArea
		 *            the subject area
		 * @param blowUp
		 *            <code>true</code> if the intermediate area should be
		 *            expanded, <code>false</code> it should be trimmed
		 * @return <code>true</code> if (x,y) is in the keep-up zone.
		 */
		private boolean inKeepUpZone(int x, int y, Control subjectControl,
				Rectangle subjectArea, boolean blowUp) {
			// The hovered item's own area always counts as inside.
			if (subjectArea.contains(x, y))
				return true;

			// Only controls implementing this extension report their bounds; for any other
			// control, a point outside the subject area is outside the zone.
			IInformationControl c = fInformationControl;
			if (c instanceof IInformationControlExtension3) {
				IInformationControlExtension3 iControl = (IInformationControlExtension3) c;
				// Passing null as the source maps from display coordinates into the subject
				// control's coordinates.
				Rectangle iControlBounds = subjectControl.getDisplay().map(null,
						subjectControl, iControl.getBounds());

				Rectangle totalBounds = Geometry.copy(iControlBounds);
				if (blowUp) {
					// Grows the popup rectangle by 15 pixels on every side. Example: a popup at
					// (100,200) of size 300x150 becomes (85,185) of size 330x180.
					int margin = 15;
					Geometry.expand(totalBounds, margin, margin, margin, margin);
				}

				if (!blowUp) {
					if (iControlBounds.contains(x, y))
						return true;

					if (subjectArea.y + subjectArea.height < iControlBounds.y) {
						// information control is below subject area
						if (subjectArea.y + subjectArea.height <= y
								&& y <= totalBounds.y
								&& subjectArea.x <= x
								&& x <= subjectArea.x + subjectArea.width)
							return true;
						return false;
					} else if (iControlBounds.x + iControlBounds.width < subjectArea.x) {
						// information control is left of subject area
						if (iControlBounds.x + iControlBounds.width <= x
								&& x <= subjectArea.x
								&& iControlBounds.y <= y
								&& y <= iControlBounds.y + iControlBounds.height)
							return true;
						return false;
					} else if (subjectArea.x + subjectArea.width < iControlBounds.x) {
						// information control is right of subject area
						if (subjectArea.x + subjectArea.width <= x
								&& x <= iControlBounds.x
								&& iControlBounds.y <= y
								&& y <= iControlBounds.y + iControlBounds.height)
							return true;
						return false;
					}
				}

				// The union covers the enlarged popup, the subject area and the gap between them,
				// so the mouse can travel from the item to the popup without the popup closing.
				totalBounds.add(subjectArea);
				if (totalBounds.contains(x, y))
					return true;
			}
			return false;
		}

	}

	/**
	 * Logs failures from computeInformation, which are swallowed so a bad item only leaves the
	 * hover empty.
	 */
	private static Logger logger = Logger
			.getLogger(RAMHoverInformationControlManager.class.getName());

	/**
	 * Last manager of any instance that showed a popup, guarded by the class lock. It is cleared
	 * when showFocusHover consumes it, or when any control installed with a service locator is
	 * disposed.
	 */
	private static RAMHoverInformationControlManager current = null;

	/**
	 * The constructor installs the manager on the control itself, so callers need nothing more. A
	 * null repository only disables hovers for related assets that cannot be adapted to an asset
	 * id.
	 */
	public static RAMHoverInformationControlManager installHover(
			Control control, IServiceLocator serviceLocator,
			RepositoryIdentification repository) {
		return new RAMHoverInformationControlManager(repository, control,
				serviceLocator);
	}

	/**
	 * current is cleared before use, so a second call with no hover shown in between does nothing.
	 */
	public static void showFocusHover() {
		synchronized (RAMHoverInformationControlManager.class) {
			if (current != null) {
				RAMHoverInformationControlManager c = current;
				current = null;

				c.showFocussableHover();
			}
		}
	}

	/**
	 * Supplies the id, server URL and login for related-asset hovers and is passed to user hovers.
	 */
	private RepositoryIdentification repository = null;
	private IContextActivation activateContext = null;

	private RAMHoverInformationControlManager(Control control,
			IServiceLocator serviceLocator) {
		// The creator starts in non-presenter mode, so ordinary hovers produce a popup without
		// focus.
		super(new RAMInformationControlCreator(false));
		setCloser(new RAMHoverCloser());
		install(control);
		// Without a locator no context is activated and no dispose listener is added, so disposing
		// this control does not clear current.
		if (serviceLocator != null) {
			final IContextService contextService = serviceLocator
					.getService(IContextService.class);
			activateContext = contextService
					.activateContext(RAM_HOVER_CONTEXT);

			control.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					if (activateContext != null) {
						contextService.deactivateContext(activateContext);
						activateContext = null;
					}
					// Clears current whichever manager it points to, not only this one.
					synchronized (RAMHoverInformationControlManager.class) {
						current = null;
					}
				}
			});
		}
	}

	private RAMHoverInformationControlManager(
			RepositoryIdentification repository, Control control,
			IServiceLocator locator) {
		this(control, locator);
		this.repository = repository;
	}

	/**
	 * The existing popup is disposed first so the creator, now in presenter mode, builds a new
	 * focusable one; showInformation then reruns computeInformation, which passes that mode to
	 * asset and resource jobs as inFocus.
	 */
	public void showFocussableHover() {
		disposeInformationControl();
		((RAMInformationControlCreator) fInformationControlCreator)
				.setPresenter(true);

		showInformation();
	}

	@Override
	protected void hideInformationControl() {
		// A focusable popup is thrown away and the flag reset, so the next hover builds a plain
		// non-focusable popup again.
		synchronized (RAMHoverInformationControlManager.class) {
			if (((RAMInformationControlCreator) fInformationControlCreator)
					.isPresenter()) {
				((RAMInformationControlCreator) fInformationControlCreator)
						.setPresenter(false);
				disposeInformationControl();
			}
		}
		super.hideInformationControl();
	}

	@Override
	protected void doShowInformation() {
		// Recorded after the popup is shown, so showFocusHover can reopen this hover.
		super.doShowInformation();
		synchronized (RAMHoverInformationControlManager.class) {
			current = this;
		}
	}

	/**
	 * The popup size defaults to 40 by 10 characters; branches override it, for example 60 by 11
	 * for a repository connection, 40 by 14 for a user, 30 by 6 for a diff node, and the job's own
	 * size for assets and resources.
	 */
	protected void computeInformation() {
		int widthInChar = 40;
		int heightInChar = 10;
		Rectangle bounds = null;
		MouseEvent event = getHoverEvent();
		// With no hover event nothing is computed and only the size constraints below are applied.
		if (event != null) {
			try{
			Object selection = null;
			// Tree and table rows give the row bounds and data; a CLabel counts only when it
			// carries data; a Hyperlink uses its client area, which starts at its own origin; any
			// other control uses its bounds in its parent's coordinates.
			if (event.getSource() instanceof Tree) {
				Tree tree = (Tree) event.getSource();
				TreeItem ti = tree.getItem(new Point(event.x, event.y));
				if (ti != null) {
					bounds = ti.getBounds();
					selection = ti.getData();
				}
			} else if (event.getSource() instanceof Table) {
				Table table = (Table) event.getSource();
				TableItem item = table
						.getItem(new Point(event.x, event.y));
				if (item != null) {
					bounds = item.getBounds();
					selection = item.getData();
				}
			} else if (event.getSource() instanceof CLabel) {
				CLabel label = (CLabel) event.getSource();
				if (label.getData() != null) {
					bounds = label.getBounds();
					selection = label.getData();
				}
			} else if (event.getSource() instanceof Hyperlink) {
				Hyperlink link = (Hyperlink) event.getSource();
				bounds = link.getClientArea();
				selection = link.getData();
			} else if (event.getSource() instanceof Control) {
				Control c = (Control) event.getSource();
				selection = c.getData();
				bounds = c.getBounds();
			}

			boolean showAnything = false;

			// Adaptation order: asset identification, then the identification inside asset
			// information, then an asset identifier, and only after those a related asset.
			if (selection != null) {
				boolean inFocus = ((RAMInformationControlCreator) fInformationControlCreator)
						.isPresenter();

				AssetIdentification asset = WorkspaceUtil
						.getAdapted(selection, AssetIdentification.class);
				if (asset == null) {
					AssetInformation assetInfo = WorkspaceUtil
							.getAdapted(selection, AssetInformation.class);
					if (assetInfo != null) {
						asset = assetInfo.getIdentification();
					}
					if (asset == null){
						IAssetIdentifier assetIdentifier = WorkspaceUtil
							.getAdapted(selection, IAssetIdentifier.class);
						if (assetIdentifier != null){
							asset = AssetFileUtilities.createAssetIdentification(assetIdentifier).getIdentification();
						}
					}
				}
				// Replacing selection with the adapted related asset lets the check below find it
				// even when the raw data is a different type.
				if (asset == null) {
					RelatedAsset ra = WorkspaceUtil.getAdapted(
							selection, RelatedAsset.class);
					if (ra != null)
						selection = ra;
				}
				// A related asset carries no repository of its own, so its identification is built
				// from this manager's repository; without one, no asset hover is made for it.
				if (asset == null && selection instanceof RelatedAsset
						&& repository != null) {
					RelatedAsset relatedAsset = (RelatedAsset) selection;
					asset = AssetFileUtilities.createAssetIdentification(
							relatedAsset.getAssetId(), relatedAsset
									.getAssetVersion(), relatedAsset.getName(),
							null, false, repository.getId(), repository
									.getServerURL(), repository.getLoginId())
							.getIdentification();
				}
				// An asset in an unknown repository shows nothing, and because asset is non-null,
				// the type checks below are skipped for it.
				if (asset != null) {
					RepositoryConnection connection = RepositoriesManager
							.getInstance().findRepository(
									asset.getRepositoryIdentification());
					if (connection != null) {
						AssetHoverContentJob currentJob = new AssetHoverContentJob(
								asset, this, bounds);
						currentJob.setInFocus(inFocus);
						currentJob.schedule();
						currentJob.getInitialText();
						widthInChar = currentJob.getSizeInChars().x;
						heightInChar = currentJob.getSizeInChars().y;
						showAnything = true;
					}
				}
				// With no asset, a repository is tried first; otherwise the data's exact type
				// chooses the job, and the first matching branch wins.
				if (asset == null) {

					// This local shadows the field, which is why the user branch refers to
					// this.repository explicitly.
					RepositoryIdentification repository = WorkspaceUtil
							.getAdapted(selection,
									RepositoryIdentification.class);
					if (repository == null){
						IRepositoryIdentifier repositoryIdentifier = WorkspaceUtil
						.getAdapted(selection, IRepositoryIdentifier.class);;
						if (repositoryIdentifier != null){
							// Only URL and login are known here, so the id is left null.
							repository = new RepositoryIdentification(null, repositoryIdentifier.getURL(), repositoryIdentifier.getLoginID());
						}
					}
					if (repository != null) {
						RepositoryConnection connection = RepositoriesManager
								.getInstance()
								.findRepository(repository);
						if (connection != null) {
							RepositoryConnectionHoverContentJob currentJob = new RepositoryConnectionHoverContentJob(
									connection, this, bounds);
							currentJob.schedule();
							currentJob.getInitialText();
							widthInChar = 60;
							heightInChar = 11;
							showAnything = true;
						}

					} else if (selection instanceof BatchTarget.BatchAsset) {
						BatchAssetHoverContentJob currentJob = new BatchAssetHoverContentJob(
								(BatchTarget.BatchAsset) selection, this, bounds);
						currentJob.schedule();
						currentJob.getInitialText();
						showAnything = true;
					} else if (selection instanceof UserItem || selection instanceof UserInformation) {
						UserItem userItem = null;
						if (selection instanceof UserInformation){
							userItem = UserMapper.map((UserInformation) selection);;	
						} else {
							userItem = (UserItem) selection;
						}
						
						if (!userItem.isAnoymous()) {
							UserHoverContentJob currentJob = new UserHoverContentJob(
									userItem, this.repository, this, bounds);
							currentJob.schedule();
							currentJob.getInitialText();
							heightInChar = 14;
							showAnything = true;
						}
					} else if (selection instanceof ArtifactInformationSO){
						ArtifactInformationSO artifact = (ArtifactInformationSO) selection;
						ArtifactHoverContentJob currentJob = new ArtifactHoverContentJob(
								artifact, this, bounds);
						currentJob.schedule();
						currentJob.getInitialText();
						showAnything = true;
					} else if (selection instanceof ArtifactInformation) {
						ArtifactInformation artifact = (ArtifactInformation) selection;
						// The scan stops once both an '=' and a newline have been seen. Example:
						// for "a=1\nb=2" it stops after the newline at index 3, while a one-line
						// "a=1" has no newline and shows no hover.
						String referenceValue = artifact.getReferenceValue();
						boolean newLineFound = false;
						boolean equalsFound = false;
						if (referenceValue != null) {
							StringCharacterIterator iter = new StringCharacterIterator(
									referenceValue);
							for (char c = iter.first(); c != CharacterIterator.DONE
									&& (!newLineFound || !equalsFound); c = iter
									.next()) {
								if (c == '=') {
									equalsFound = true;
								}
								if (c == '\n') {
									newLineFound = true;
								}
							}
						}
						if (newLineFound && equalsFound) {
							boolean shouldDisplay = true;
							ByteArrayInputStream strIs = new ByteArrayInputStream(
									referenceValue.getBytes());
							Properties props = new Properties();
							// Parses the value as key=value lines. A single entry whose key equals
							// the artifact's path is not shown.
							props.load(strIs);
							if (props.size() == 1
									&& props.containsKey(artifact.getPath())) {
								shouldDisplay = false;
							}

							if (shouldDisplay) {
								PropertiesHoverContentJob currentJob = new PropertiesHoverContentJob(
										props, this, bounds);
								currentJob.schedule();
								currentJob.getInitialText();
								showAnything = true;
							}
						}
					} else if (selection instanceof SearchDiscussionInformationSO){
						SearchDiscussionInformationSO discussion = (SearchDiscussionInformationSO) selection;
						ForumsHoverContentJob currentJob = new ForumsHoverContentJob(
								discussion, this, bounds);
						currentJob.schedule();
						currentJob.getInitialText();
						showAnything = true;
					} else if (selection instanceof Forum) {

						Forum forum = (Forum) selection;

						// A forum carrying this title gets no hover.
						if (!"com.ibm.ram.forum.quickDiscussion".equals(forum //$NON-NLS-1$
								.getTitle())) {
							ForumsHoverContentJob currentJob = new ForumsHoverContentJob(
									forum, this, bounds);
							currentJob.schedule();
							currentJob.getInitialText();
							showAnything = true;
						}
					} else if (selection instanceof DiscussionPostItem) {
						DiscussionPostItem post = (DiscussionPostItem) selection;
						ForumsHoverContentJob currentJob = new ForumsHoverContentJob(
								post, this, bounds);
						currentJob.schedule();
						currentJob.getInitialText();
						showAnything = true;
					} else if (selection instanceof DiscussionTopicItem) {
						DiscussionTopicItem topic = (DiscussionTopicItem) selection;
						ForumsHoverContentJob currentJob = new ForumsHoverContentJob(
								topic, this, bounds);
						currentJob.schedule();
						showAnything = true;
						currentJob.getInitialText();
					} else if (selection instanceof ToDo) {
						ToDo todo = (ToDo) selection;
						TodoHoverContentJob currentJob = new TodoHoverContentJob(
								todo, this, bounds);
						currentJob.schedule();
						currentJob.getInitialText();
						showAnything = true;
					} else if (selection instanceof PolicyResult[]) {
						PolicyResult[] results = (PolicyResult[]) selection;
						if (results != null && results.length > 0) {
							PolicyResultsHoverContentJob currentJob = new PolicyResultsHoverContentJob(
									results, this, bounds);
							currentJob.schedule();
							currentJob.getInitialText();
							showAnything = true;
						}
					} else if (selection instanceof DiffNode){
						DiffNode node = (DiffNode) selection;
						
						// No initial text is requested for diff nodes; the popup uses a fixed 30
						// by 6 size.
						SynchronizeDiffNodeHoverContentJob currentJob = new SynchronizeDiffNodeHoverContentJob(node, this, bounds);
						currentJob.schedule();
						widthInChar = 30;
						heightInChar = 6;
						showAnything = true;
					} else if (selection instanceof Reviewer[]){
						Reviewer[] reviewers = (Reviewer[]) selection;
						if (reviewers != null && reviewers.length > 0) {
							LifecycleReviewersHoverContentJob currentJob = new LifecycleReviewersHoverContentJob(
									reviewers, this, bounds);
							currentJob.schedule();
							currentJob.getInitialText();
							showAnything = true;
						}
					} else if (selection instanceof Vote[]){
						Vote[] votes = (Vote[]) selection;
						if (votes != null && votes.length > 0) {
							LifecycleVotesHoverContentJob currentJob = new LifecycleVotesHoverContentJob(
									votes, this, bounds);
							currentJob.schedule();
							currentJob.getInitialText();
							showAnything = true;
						}
					} else if (selection instanceof LifecyclePoliciesHoverContentJob.PolicyDetail[]) {
						LifecyclePoliciesHoverContentJob.PolicyDetail[] policies = (LifecyclePoliciesHoverContentJob.PolicyDetail[]) selection;
						if (policies != null && policies.length > 0) {
							LifecyclePoliciesHoverContentJob currentJob = new LifecyclePoliciesHoverContentJob(
									policies, this, bounds);
							currentJob.schedule();
							currentJob.getInitialText();
							showAnything = true;
						}
					} else if (selection instanceof com.ibm.ram.internal.jaxb.PolicyResult[]) {
						com.ibm.ram.internal.jaxb.PolicyResult[] results = (com.ibm.ram.internal.jaxb.PolicyResult[]) selection;
						if (results != null && results.length > 0) {
							LifecyclePoliciesHoverContentJob currentJob = new LifecyclePoliciesHoverContentJob(
									results, this, bounds);
							currentJob.schedule();
							currentJob.getInitialText();
							showAnything = true;
						}
					} else if (selection instanceof IResource){
						IResource resource = (IResource) selection;
						// A workspace resource shows an asset hover only when it has builder
						// properties, its entry is found in the project control file, that entry
						// holds asset information and the asset's repository is connected.
						if (RAMBuilderUtilities.hasBuilderProperties(resource)){
							// try getting the asset information from the resource's entry in the project control file
							RAMCopyArtifactEntry resourceEntry = RAMBuilderUtilities.findEntryForResourceInProjectControlFile(resource, null);
						
							if (resourceEntry != null){
								AssetInformation assetInfo = resourceEntry.getAssetInformation();
								if (assetInfo != null) {
									asset = assetInfo.getIdentification();
									RepositoryConnection connection = RepositoriesManager
											.getInstance().findRepository(
													asset.getRepositoryIdentification());
									if (connection != null) {
										AssetHoverContentJob currentJob = new AssetHoverContentJob(
												asset, this, bounds);
										currentJob.schedule();
										currentJob.getInitialText();
										showAnything = true;
									}

								}
							} 
						}
					} else if (selection instanceof Resource){
						// Handled like an asset: focus mode is passed on and the popup size comes
						// from the job.
						Resource oslcResource = (Resource) selection;
						OSLCResourceHoverContentJob currentJob = new OSLCResourceHoverContentJob(
										oslcResource, this, bounds);
								currentJob.setInFocus(inFocus);
								currentJob.schedule();
								currentJob.getInitialText();
								widthInChar = currentJob.getSizeInChars().x;
								heightInChar = currentJob.getSizeInChars().y;
								showAnything = true;
					}
				}
			}
			// Clearing the information tells the base manager to show no popup for this hover.
			if (!showAnything) {
				setInformation(null, null);
			}
			} catch (Throwable e) {
				// Hover doesn't show anything
				logger.warn("Unable to compute hover information", e);  //$NON-NLS-1$
			}
			// Width and height are applied as a minimum size only. This runs even after a caught
			// failure, so the defaults still apply.
			setSizeConstraints(widthInChar, heightInChar, true, false);
		}
	}

	/**
	 * Callable from any thread: the update is posted to the UI thread, and disposal is checked
	 * again inside the runnable because the control may be disposed before it runs. bounds becomes
	 * the subject area for the popup.
	 */
	public void presentInformation(final String information,
			final Rectangle bounds) {
		final Control subjectControl = getSubjectControl();
		if (subjectControl == null || subjectControl.isDisposed())
			return;
		subjectControl.getDisplay().asyncExec(new Runnable() {

			public void run() {
				if (subjectControl.isDisposed())
					return;
				RAMHoverInformationControlManager.this
				.setInformation(information, bounds);
			}
		});
	}

	/**
	 * Replaces the text in the popup already shown, without recomputing its subject area or
	 * position, again on the UI thread.
	 */
	public void updateInformation(final String information) {
		final Control subjectControl = getSubjectControl();
		if (subjectControl == null || subjectControl.isDisposed())
			return;
		subjectControl.getDisplay().asyncExec(new Runnable() {

			public void run() {
				if (subjectControl.isDisposed())
					return;
				getInformationControl().setInformation(information);
			}
		});
	}

	/**
	 * Repository given at install time; may be null.
	 */
	public RepositoryIdentification getRepository() {
		return repository;
	}

}
