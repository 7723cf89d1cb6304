package com.ibm.ram.applet.navigation;

import com.ibm.ram.applet.messages.AppletMessages;
import com.ibm.ram.applet.navigation.container.NavigationGlassPane;
import com.ibm.ram.applet.navigation.registry.ColorRegistry;
import com.ibm.ram.applet.navigation.registry.ImageRegistry;
import com.ibm.ram.applet.navigation.swing.NavigationPanel;
import com.ibm.ram.applet.navigation.swing.PrimaryPanel;

import java.awt.CardLayout;
import java.awt.Color;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.ColorUIResource;

import netscape.javascript.JSObject;

/**
 * Main entry point for Asset Browser applet.
 * 
 *
 */
public class NavigationApplet extends JApplet {

	/**
	 * Supply this parameter with a locale (ISO 639 language code) to override the default locale
	 * 
	 */
	public static final String LOCALE_PARAM = "locale"; //$NON-NLS-1$

    /*
     * NAVIGATION SPECIFIC MESSAGES (i.e. not related to Upload applet options)
     */
    public static AppletMessages messages = null;

	private static final long serialVersionUID = 1L;
	private NavigationPanel panel = null;
	private static JSObject jsWin = null;
	private static boolean window = false;
	private static String favoriteParam = null;
	private static String guidParam = null;
	private static String versionParam = null;
	private static String pendingParam = null;
	private static boolean restParameter = false;
	
    /*
     * (non-Javadoc)
     * @see java.applet.Applet#start()
     */
    public void start() {
        super.start();
    }
    
    /*
     * (non-Javadoc)
     * @see java.applet.Applet#stop()
     */
    public void stop() {
        super.stop();
    }
	
	/*
	 * (non-Javadoc)
	 * @see java.applet.Applet#init()
	 */
	public void init() {
		
		try {
			// Without a browser JavaScript bridge this throws, and jsWin stays null. Callers of
			// getJsWin must allow for null.
			jsWin = JSObject.getWindow(this);
		}
		catch(Throwable t) { /* no JavaScript window available */ }
		
		String windowParam = getParameter("window"); //$NON-NLS-1$

		// An absent or empty parameter leaves the flag as it was. Any value other than "true" (in
		// any case) sets it to false.
		if(windowParam != null && windowParam.length() > 0) {
			window = "true".equals(windowParam.toLowerCase());			 //$NON-NLS-1$
		}
		
		favoriteParam = getParameter("favorite"); //$NON-NLS-1$

		try {
			// Absent parameters leave the static field as it was. Present ones are URL-decoded,
			// e.g. "a%20b" becomes "a b", and '+' also becomes a space.
			if (null != getParameter("guid")) //$NON-NLS-1$
				guidParam = URLDecoder.decode(getParameter("guid"), //$NON-NLS-1$
					"UTF-8"); //$NON-NLS-1$
			if (null != getParameter("version")) //$NON-NLS-1$
				versionParam = URLDecoder.decode(getParameter("version"),  //$NON-NLS-1$
					"UTF-8"); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			// fall back to the undecoded parameters
			guidParam = getParameter("guid"); //$NON-NLS-1$
			versionParam = getParameter("version");	 //$NON-NLS-1$
		}
		 
		pendingParam = getParameter("pending");		 //$NON-NLS-1$	
		
		String restParam = getParameter("rest"); //$NON-NLS-1$

		if(restParam != null && restParam.length() > 0) {
			restParameter = "true".equals(restParam.toLowerCase());			 //$NON-NLS-1$
		}
		
		/*
		 * initialize navigation applet information.
		 */
		messages = new AppletMessages(AppletMessages.NAVIGATION_MESSAGES_BUNDLE, getParameter(LOCALE_PARAM));
		if (messages == null) {
			messages = new AppletMessages(AppletMessages.NAVIGATION_MESSAGES_BUNDLE, "en"); //$NON-NLS-1$
		}
		
		/*
		 * Set the look and feel depending on the underlying OS.
		 */
		try {
			// On failure the current look and feel stays in place.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException e) {
			// Proceed to the next section.
		} catch (InstantiationException e1) {
			// Proceed to the next section.
		} catch (IllegalAccessException e1) {
			// Proceed to the next section.
		} catch (UnsupportedLookAndFeelException e1) {
			// Proceed to the next section.
		}
		
		/*
		 * Set UI default values for all generic Swing components.
		 */
		UIDefaults uidefs = UIManager.getLookAndFeelDefaults();
		uidefs.put("SplitPane.background", new ColorUIResource(ColorRegistry.PRIMARY_BACKGROUND)); //$NON-NLS-1$
		uidefs.put("SplitPane.darkShadow", new ColorUIResource(new Color(200, 200, 152))); //$NON-NLS-1$
		uidefs.put("SplitPane.highlight", new ColorUIResource(Color.WHITE)); //$NON-NLS-1$
		uidefs.put("Table.focusCellHighlightBorder", BorderFactory.createEmptyBorder(1, 1, 1, 1)); //$NON-NLS-1$
		uidefs.put("Table.focusCellBackground", Color.WHITE); //$NON-NLS-1$
		uidefs.put("Tree.collapsedIcon", ImageRegistry.EXPAND_TREE); //$NON-NLS-1$
		uidefs.put("Tree.expandedIcon", ImageRegistry.COLLAPSE_TREE); //$NON-NLS-1$

		/*
		 * Set the glass panel and fire up the navigation glass pane.
		 */
		this.setGlassPane(NavigationGlassPane.getInstance());
		PrimaryPanel p = new PrimaryPanel();
		this.setContentPane(p);

		/*
		 * Initialize panel on a separate thread so the loading of the panel doesn't cause the applet to appear blank
		 * while validation or pack of loading component occurs.
		 */
		int idx = 0;
		while (this.getGraphics() == null && idx++ <= 5) {
			try {
				System.out.println("waiting ..."); //$NON-NLS-1$
				Thread.sleep(100);
			} catch (InterruptedException ife) {
			}
		}

		// Building the panel off this thread lets init return while the primary panel is already
		// shown.
		LoadNavigationPanelThread loadNavigationPanel = new LoadNavigationPanelThread(this, p);
		loadNavigationPanel.start();
	}
	
	/**
	 * Main access to navigation panel.
	 * 
	 * @return
	 */
	public NavigationPanel getPanel() {
		if(panel == null) {
			
			URL server;
			
			try {
				server = new URL(getCodeBase(), ".."); //$NON-NLS-1$
			} catch(MalformedURLException mue) {
				server = getCodeBase();
			}
			
			panel = new NavigationPanel(server, this.getWidth(), this.getHeight());
		}
	
		return panel;
	}
	/**
	 * @return the window
	 */
	public static boolean isWindow() {
		return window;
	}

	public static String getFavoriteParam() {
		return favoriteParam;
	}

	public static String getGuidParam() {
		// Each call prints the value to standard output.
		System.out.println("guid=" + guidParam);  //$NON-NLS-1$
		return guidParam;
	}

	public static String getVersionParam() {
		System.out.println("version=" + versionParam);  //$NON-NLS-1$
		return versionParam;
	}

	public static String getPendingParam() {
		System.out.println("pending=" + pendingParam);  //$NON-NLS-1$
		return pendingParam;
	}

	/**
	 * @param name
	 * @return
	 * @see java.applet.Applet#getParameter(java.lang.String)
	 */
	public String getParameter(String name) {

		String param = super.getParameter(name);
		
		if(param != null) {
			return param;
		}
	
		return null;
	}
	
	/**
	 * Thread for loading the navigation panel.
	 *
	 */
	public class LoadNavigationPanelThread extends Thread {
		private JApplet applet;
		private JPanel primaryPanel;
		private static final String primaryPanelName = "primary"; //$NON-NLS-1$
		
		/** Creates the loader for the given applet and primary panel. */
		public LoadNavigationPanelThread(JApplet applet, JPanel primaryPanel) {
			this.applet = applet;
			this.primaryPanel = primaryPanel;
		}

		public void run() {
			primaryPanel.add(NavigationApplet.this.getPanel(), primaryPanelName);
			CardLayout cl = (CardLayout) primaryPanel.getLayout();
			// The controller gets the applet before the card becomes visible.
			NavigationApplet.this.getPanel().getController().setApplet(applet);
			cl.show(primaryPanel, primaryPanelName);
		}
	}
	
	
	public static boolean isRestParameter()
	{
		return restParameter;
	}
	/**
	 * Static, so the change applies to every caller in this class loader.
	 */
	public static void setRestParameter(boolean restParameter)
	{
		NavigationApplet.restParameter = restParameter;
	}
	
	public static JSObject getJsWin() {
		return jsWin;
	}
}
