package com.ibm.ram.applet.navigation;

import com.ibm.ram.applet.messages.AppletMessages;
import com.ibm.ram.applet.navigation.container.NavigationGlassPane;
import com.ibm.ram.applet.navigation.model.FilterModel;
import com.ibm.ram.applet.navigation.registry.ColorRegistry;
import com.ibm.ram.applet.navigation.swing.JFilter;
import com.ibm.ram.applet.navigation.swing.NavigationPanel;
import com.ibm.ram.applet.navigation.swing.PrimaryPanel;
import com.ibm.ram.applet.navigation.ui.CanvasElement;

import java.awt.CardLayout;
import java.awt.Color;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.ColorUIResource;

/**
 * 
 * The applet class for the asset navigator.  Installs the primary
 * panel and loads the navigation panel into it on a separate thread.
 */
public class NavigationApplet extends JApplet {

	public static final String LOCALE_PARAM = "locale";

	public static AppletMessages messages = null;

	/**
	 * The saved state is static, so whatever stop() stored is still there for the next start() of
	 * any instance loaded by the same class loader. It stays null until the first stop() in page
	 * mode.
	 */
	private static List elements = null;

	private static FilterModel filterModel = null;

	private static String textQuery = null;

	private static final long serialVersionUID = 1L;

	private NavigationPanel panel = null;

	/**
	 * Defaults to true. Only init() changes it, and only when the "window" parameter is present
	 * and non-empty.
	 */
	private static boolean window = true;

	/**
	 * Starts the applet.  Does nothing if we open in a window.
	 * Otherwise restores the elements, filters and search text
	 * saved by the last stop so the applet starts the way we left it.
	 */
	@Override
	public void start() {
		super.start();
		if(!isWindow()){
			boolean search = false;
			// On the first start nothing has been saved yet, so nothing is restored and no search
			// runs.
			if(elements != null){
				search=true;
				for(int i=0; i< elements.size(); i++){
					System.out.println(i+" "+elements.size());
					CanvasElement ce = (CanvasElement) elements.get(i);
					// Only restorable elements are put back; the others from the saved list are
					// dropped.
					if(ce.isRestorableElement()){
						ce.restoreElement();
						((NavigationPanel)getPanel())
							.getController().getCanvasModel().addElement(ce, true);
					}
				}
			}

			if(filterModel != null){
				search=true;
				Iterator iter = filterModel.getFilters().iterator();
				while(iter.hasNext()){
					((NavigationPanel)getPanel())
						.getController().addJFilter((JFilter) iter.next());
				}
			}

			if(textQuery != null){
				search=true;
				((NavigationPanel)	getPanel())
					.getSearchTextField().setText(textQuery);
			}
			// The search runs once, after elements, filters and text have all been restored, and
			// only if at least one of them was saved.
			if(search) {
				((NavigationPanel)	getPanel()).getController().search();
			}
		}
	}

	/**
	 * Stops the applet.  Only saves the displayed elements if
	 * we are displayed in a web page.
	 */
	@Override
	public void stop() {
		super.stop();
		if(!isWindow()){
			// The list is copied, so later changes to the canvas model's visible list do not alter
			// the saved one.
			elements = new ArrayList(((NavigationPanel)getPanel())
					.getController().getCanvasModel().getVisibleElements());
			// The filter model is kept by reference, not copied.
			filterModel = ((NavigationPanel)getPanel()).getFilterModel();
			textQuery = ((NavigationPanel) getPanel())
					.getSearchTextField().getText();
		}
	}

	/**
	 * Entry point for the applet.  Installs the primary panel
	 * and then loads the navigation UI into it.
	 */
	@Override
	public void init() {
		String windowParam = getParameter("window");
		// A missing or empty parameter keeps the current value. Any value other than exactly
		// "true" (case-sensitive) turns window mode off.
		if(windowParam != null && windowParam.length() > 0) {
			window = "true".equals(windowParam);
		}
		messages = new AppletMessages("com.ibm.ram.applet.navigation.bundles.navigationMessages", getParameter(LOCALE_PARAM)); //$NON-NLS-1$
		if(messages == null){
			messages = new AppletMessages("com.ibm.ram.applet.navigation.bundles.navigationMessages", "en");
		}
		try {
			// If the system look and feel cannot be set, the current one stays installed and the
			// overrides below are applied to it.
			UIManager.setLookAndFeel(
					UIManager.getSystemLookAndFeelClassName());
		}
		catch (ClassNotFoundException cnfe) {
			//Do nothing
		}
		catch (InstantiationException ie) {
			//Do nothing
		}
		catch (IllegalAccessException iae) {
			//Do nothing
		}
		catch (UnsupportedLookAndFeelException ulfe) {
			//Do nothing
		}
		// These overrides go into the defaults of the look and feel installed above. Setting
		// another look and feel afterwards would replace them.
		UIDefaults uidefs = UIManager.getLookAndFeelDefaults();
		uidefs.put("SplitPane.background", new ColorUIResource(ColorRegistry.PRIMARY_BACKGROUND));
		uidefs.put("SplitPane.darkShadow", new ColorUIResource(new Color(200,200,152)));
		uidefs.put("SplitPane.highlight", new ColorUIResource(Color.WHITE));
		uidefs.put("Table.focusCellHighlightBorder", BorderFactory.createEmptyBorder(1,1,1,1));
		uidefs.put("Table.focusCellBackground", Color.WHITE);
		// The glass pane is a shared single instance.
		setGlassPane(NavigationGlassPane.getInstance());
		PrimaryPanel p = new PrimaryPanel();
		setContentPane(p);
		
		int idx = 0;//wait briefly until graphics are available
		// This waits at most six times 100 ms (about 600 ms). idx only grows while graphics are
		// missing, and loading goes ahead either way.
		while(getGraphics() == null && idx++ <= 5) {
			try {
				System.out.println("waiting ...");
				Thread.sleep(100);
			} catch (InterruptedException e) {
				//ignore
			}
		}
		// The navigation panel is built and shown off the init thread, so init() returns without
		// waiting for it.
		LoadNavigationPanelThread loadNavigationPanel = 
			new LoadNavigationPanelThread(this, this, p);
		loadNavigationPanel.start();
	}

	/**
	 * The main navigation UI panel, created lazily.
	 * @return
	 */
	public synchronized NavigationPanel getPanel() {
		if (panel == null) {
			URL server = null;
			try {
				// The server URL is one directory above the code base. If that cannot be formed,
				// the code base itself is used.
				server = new URL(getCodeBase(), ".."); //$NON-NLS-1$
			} catch (MalformedURLException e) {
				server = getCodeBase();
			}
			// The width and height are read once, on first creation; later applet resizes do not
			// reach this constructor.
			panel = new NavigationPanel(server, getWidth(), getHeight());
		}
		return panel;
	}

	/**
	 * Returns true if we will load the navigation user interface
	 * inside our own window.
	 */
	public static boolean isWindow() {
		return window;
	}

	/**
	 * @see java.applet.Applet#getParameter(String)
	 */
	@Override
	public String getParameter(String name) {
		String parameter = super.getParameter(name);
		if(parameter != null) {
			return parameter;
		} else {
			return null;
		}
	}


	public static class LoadNavigationPanelThread extends Thread {
		private JApplet applet = null;
		private JPanel primaryPanel = null;
		
		private static final String primaryPanelName = "primary";

		final NavigationApplet navigationApplet;

		public LoadNavigationPanelThread(NavigationApplet navigationApplet, JApplet applet, JPanel primaryPanel) {
			this.navigationApplet = navigationApplet;
			this.applet = applet;
			this.primaryPanel = primaryPanel;
		}

		/**
		 * Adds the navigation panel to the primary panel
		 * and shows it.
		 */
		public void run() {
			// The card name must be the same in add() and show().
			primaryPanel.add(navigationApplet.getPanel(), primaryPanelName);
			CardLayout cl = (CardLayout)primaryPanel.getLayout();
			((NavigationPanel) navigationApplet.getPanel()).getController().setApplet(applet);
			cl.show(primaryPanel, primaryPanelName);
		}
	}
}
