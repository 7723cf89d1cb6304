/*
 * Reads the page's applet parameters into static fields, sets the system look and feel with
 * colour, border and icon overrides, and installs a glass pane and a primary panel. It then starts
 * a background thread that adds the navigation panel to the primary panel as a card and shows it.
 * Static getters give other code the parameter values and the JavaScript window. They return
 * defaults until init has run, and getPanel builds the navigation panel once, on its first call.
 */
package com.ibm.ram.applet.visualbrowse;

import com.ibm.ram.applet.common.messages.AppletMessages;
import com.ibm.ram.applet.visualbrowse.container.NavigationGlassPane;
import com.ibm.ram.applet.visualbrowse.registry.ColorRegistry;
import com.ibm.ram.applet.visualbrowse.registry.ImageRegistry;
import com.ibm.ram.applet.visualbrowse.swing.NavigationPanel;
import com.ibm.ram.applet.visualbrowse.swing.PrimaryPanel;
import com.ibm.ram.common.util.RAMURLDecoder;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Window;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.ColorUIResource;

import netscape.javascript.JSObject;

public class VisualBrowseApplet extends JApplet {

	private static final long serialVersionUID = 1L;

	private NavigationPanel panel = null;

	public static final String LOCALE_PARAM = "locale"; //$NON-NLS-1$

	public static AppletMessages messages = null;

	static {
		// set up for jakarta commons logging
		System.setProperty("org.apache.commons.logging.LogFactory", "org.apache.commons.logging.impl.LogFactoryImpl");
		System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.SimpleLog");
		System.setProperty("org.apache.commons.logging.simplelog.showdatetime", "true");
		System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.commons.httpclient", "debug");
		System.out.println("set org.apache.commons.logging.Log");
	}

	public void start() {
		super.start();
	}

	public void stop() {
		super.stop();
	}

	private static JSObject jsWin = null;

	public void init() {
		try {
			// jsWin stays null when the bridge cannot be reached, so callers of getJsWin must
			// allow for null.
			jsWin = JSObject.getWindow(this);
		} catch (Throwable t) {
			// JavaScript bridge not available
		}

		String windowParam = null;
		windowParam = this.getParameter("window");
		if (windowParam != null && windowParam.length() > 0) {
			// Only a case-insensitive "true" turns window on; any other non-empty value turns it
			// off, and an absent or empty parameter leaves the static value as it was.
			window = "true".equals(windowParam.toLowerCase());
		}

		favoriteParam = this.getParameter("favorite");

		if (this.getParameter("guid") != null) {
			// guid and version are URL-decoded, while favorite and pending are stored as given.
			guidParam = RAMURLDecoder.decode(this.getParameter("guid"));
		}
		
		if(this.getParameter("version") != null)
			versionParam = RAMURLDecoder.decode(this.getParameter("version"));
		
		pendingParam = this.getParameter("pending");

		String restStr = this.getParameter("rest");
		if(restStr != null && restStr.length() > 0){
			restParameter = "true".equals(restStr.toLowerCase());
		}

		String localeParam = getParameter(LOCALE_PARAM);
		if (localeParam == null) {
			// Falls back to the language code of the default locale, for example "en".
			localeParam = Locale.getDefault().getLanguage();
		}

		messages = new AppletMessages("com.ibm.ram.applet.visualbrowse.bundles.navigationMessages", localeParam);
		if (messages == null) {
			messages = new AppletMessages("com.ibm.ram.applet.visualbrowse.bundles.navigationMessages", "en");
		}

		try {
			// If this fails, the current look and feel stays, and the defaults below are applied
			// to it.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e) {
			// setting look and feel error
		}

		// These overrides come after setLookAndFeel because installing a look and feel replaces
		// its defaults table.
		UIDefaults uidefs = UIManager.getLookAndFeelDefaults();
		uidefs.put("SplitPane.background", new ColorUIResource(ColorRegistry.PRIMARY_BACKGROUND));
		uidefs.put("SplitPane.darkShadow", new ColorUIResource(new Color(200, 200, 152)));
		uidefs.put("SplitPane.highlight", new ColorUIResource(Color.WHITE));
		uidefs.put("Table.focusCellHighlightBorder", BorderFactory.createEmptyBorder(1, 1, 1, 1));
		uidefs.put("Table.focusCellBackground", Color.WHITE);
		uidefs.put("Tree.collapsedIcon", ImageRegistry.EXPAND_TREE);
		uidefs.put("Tree.expandedIcon", ImageRegistry.COLLAPSE_TREE);

		setGlassPane(NavigationGlassPane.getInstance());

		PrimaryPanel primaryPanel = new PrimaryPanel();

		setContentPane(primaryPanel);

		Window window = SwingUtilities.windowForComponent(this);
		if (window instanceof JFrame) {
			JFrame frame = (JFrame) window;
			if (!frame.isResizable()) {
				frame.setResizable(true);
			}
		}
		// Polls at most six times, 100 ms apart (about 600 ms): idx is 0 through 5 on the sleeps,
		// and the check 6 > 5 breaks out. After that init carries on even if graphics are still
		// unavailable.
		int idx = 0;
		while (getGraphics() == null) {
			if (idx++ > 5) {
				break;
			}
			try {
				System.out.println("waiting ...");
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		// The navigation panel is built and shown on this thread instead of the thread running
		// init.
		LoadNavigationPanelThread loadNavigationPanel = new LoadNavigationPanelThread(this, primaryPanel);
		loadNavigationPanel.start();
	}

	public NavigationPanel getPanel() {
		if (panel == null) {
			java.net.URL server = null;
			try {
				server = new URL(this.getCodeBase(), "..");
			} catch (MalformedURLException e1) {
				server = this.getCodeBase();
			}
			// The size is taken from the applet when this first call is made.
			panel = new NavigationPanel(server, this.getWidth(), this.getHeight());
		}
		return panel;
	}

	public class LoadNavigationPanelThread extends Thread {
		private JApplet applet;

		private JPanel primaryPanel;

		private static final String primaryPanelName = "primary";

		public LoadNavigationPanelThread(JApplet applet, JPanel primaryPanel) {
			super();
			this.applet = applet;
			this.primaryPanel = primaryPanel;
		}

		public
 void run() {
			// The panel is added under the card name before the controller receives the applet and
			// the card is shown.
			primaryPanel.add(getPanel(), primaryPanelName);
			CardLayout cl = (CardLayout) (this.primaryPanel.getLayout());
			getPanel().getController().setApplet(applet);
			cl.show(this.primaryPanel, primaryPanelName);
		}
	}

	/**
	 * Static, so the value is shared by every instance and keeps the value from the last init.
	 */
	private static boolean window = false;

	public static boolean isWindow() {
		return window;
	}

	private static String favoriteParam = null;

	public static String getFavoriteParam() {
		return favoriteParam;
	}

	private static String guidParam = null;
	
	private static String versionParam = null;

	private static String pendingParam = null;

	/**
	 * Each of these getters also prints its value to standard output.
	 */
	public static String getGuidParam() {
		System.out.println("guid="+guidParam);
		return guidParam;
	}
	
	public static String getVersionParam(){
		System.out.println("version="+versionParam);
		return versionParam;
	}

	public static String getPendingParam() {
		System.out.println("pending="+pendingParam);
		return pendingParam;
	}

	private static boolean restParameter = false;
	
	public String getParameter(String name){
		return super.getParameter(name);
	}
	public static boolean isRestParameter() {
		return restParameter;
	}

	/**
	 * Lets other code change the rest flag after init has set it.
	 */
	public static void setRestParameter(boolean restParameter) {
		VisualBrowseApplet.restParameter = restParameter;
	}

	public static JSObject getJsWin() {
		return jsWin;
	}
}
