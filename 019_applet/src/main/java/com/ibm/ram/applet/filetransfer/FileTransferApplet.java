/*
 * Swing applet that hosts a DownloadJPanel and can also run in its own JFrame through main(). The
 * public downloadFile, downloadFileStatus and downloadFiles methods pass their work to the lazily
 * created panel inside AccessController.doPrivileged, and only print any throwable. init() loads
 * the static messages bundle that other classes read. start() replaces the content pane on the
 * Swing thread, and stop() clears the panel's download client. getParameter returns the
 * parameter's own name when it is absent, and getDownloadPanel relies on that.
 */
package com.ibm.ram.applet.filetransfer;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedExceptionAction;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import netscape.javascript.JSObject;

/**
 * A Java GUI application to download artifact(s) from the RAM repository via HTTP
 * 
 * 
 */
public class FileTransferApplet extends JApplet implements Observer {

	/**
	 * Applet param for specifying which locale to display text in.
	 */
	public static final String LOCALE_PARAM = "locale"; //$NON-NLS-1$
	/**
	 * Applet param for specifying number of threads to use when doing a download
	 */
	public static final String NUM_THREADS_PARAM = "numthreads"; //$NON-NLS-1$

	/**
	 * This is static and shared with classes such as DownloadTask. init() must set it before any
	 * of them read it.
	 */
	public static AppletMessages messages = null;

	private static final long serialVersionUID = 2L;

	private DownloadJPanel downloadPanel;

	/**
	 * This method initiates the application.
	 *   
	 * @param args not used
	 */
	public static void main(String[] args) {
		try {
			startApplet();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static FileTransferApplet startApplet() throws IOException, ClassNotFoundException {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} 
		catch(ClassNotFoundException e){}
        catch(InstantiationException e){}
        catch(IllegalAccessException e){}
        catch(UnsupportedLookAndFeelException e){}

		final JFrame frame = new JFrame();
		frame.setSize(600,300);
		// The window listener added below calls stop(), so the download client is cleared before
		// the program exits.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Failures to set the look and feel above are ignored, so the default look is used.
		final FileTransferApplet applet = (FileTransferApplet) Beans.instantiate(null, "com.ibm.ram.applet.filetransfer.FileTransferApplet"); //$NON-NLS-1$


		frame.setContentPane(applet);
		applet.start();
		frame.pack();
		frame.setVisible(true);

		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				applet.stop();
			}
		});
		return applet;
	}

	///////////////
	//
	// Applet APIs
	//
	///////////////

	private JPanel jContentPane = null;

	private boolean promptLogin;

	public void downloadFile(final String url, final String filename) {
		PrivilegedExceptionAction<Void> privlegedAction = new PrivilegedExceptionAction<Void>() {
			public Void run() throws Exception {
				getDownloadPanel().downloadFile(url, filename);
				return null;
			}
		};

		try {
			// Runs the panel call with this applet's own permissions. Any failure is printed and
			// not returned to the caller.
			AccessController.doPrivileged(privlegedAction);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public String downloadFileStatus(final String url, final String filename)
	{
		// This value is returned unchanged if the privileged action throws.
		String ret = "abcd";

		PrivilegedAction<String> privlegedAction = new PrivilegedAction<String>() {
			public String run() {
				return getDownloadPanel().downloadFileStatus(url, filename);
			}
		};

		try {
			ret = AccessController.doPrivileged(privlegedAction);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return ret;
	}

	public void downloadFiles(final String[] urls, final String[] filenames) {
		PrivilegedExceptionAction<Void> privlegedAction = new PrivilegedExceptionAction<Void>() {
			public Void run() throws Exception {
				getDownloadPanel().downloadFiles(urls, filenames);
				return null;
			}
		};

		try {
			AccessController.doPrivileged(privlegedAction);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public URL getRAMURL() {		
		URL ramURL = null;
		URL codeBase = null;
		try {
			// The NullPointerException guard covers running without an applet stub, as in the
			// standalone frame.
			codeBase = super.getCodeBase();
		}catch (java.lang.NullPointerException  e1)
		{
			e1.printStackTrace();
		}

		if(codeBase == null) 
		{
			try {
				String codeBaseParam = super.getParameter("codeBase");
				// This uses super.getParameter, so a missing parameter gives null here rather than
				// the name fallback.
				if(codeBaseParam!=null) codeBase = new URL(codeBaseParam);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (codeBase != null) {
			System.out.println(codeBase);
			String val = codeBase.toExternalForm();
			if (!val.endsWith("/")) //$NON-NLS-1$
				val += "/"; //$NON-NLS-1$
			if (val.endsWith("/filetransfer/")) { //$NON-NLS-1$
				val = val.substring(0, val.lastIndexOf("/filetransfer/")); //$NON-NLS-1$
			}
			try {
				System.out.println("ram url:" + val); //$NON-NLS-1$
				ramURL = new URL(val);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return ramURL;
	}

	private DownloadJPanel getDownloadPanel() {		
		if(downloadPanel == null) {
			downloadPanel = new DownloadJPanel(this);

			String numThreads = getParameter(NUM_THREADS_PARAM);
			// The reference comparison works because the overridden getParameter returns this same
			// constant object when the parameter is absent.
			if(numThreads != null && numThreads != NUM_THREADS_PARAM) {
				try {
					// A non-numeric value or one outside the short range throws
					// NumberFormatException, which is printed, and the client default stays in
					// place.
					short inumThread = Short.valueOf(numThreads);
				   System.out.println("Number of threads per download set to " + inumThread); //$NON-NLS-1$
                   downloadPanel.getDownloadManager().setNumberOfConnectionsPerDownload(inumThread);
				} catch (NumberFormatException e) {
					System.out.println("Invalid value for number of threads: \"" + numThreads + "\""); //$NON-NLS-1$
				}
			}			
		}
		return downloadPanel;
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {			

			jContentPane = new JPanel();
			GridBagLayout layout = new GridBagLayout();
			jContentPane.setLayout(layout);
			jContentPane.setBackground(Color.WHITE);

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridy = 0;
			constraints.gridx = 0;
			constraints.weightx = 2;
			constraints.weighty = 2;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.anchor = GridBagConstraints.LINE_START;
			jContentPane.add(getDownloadPanel(), constraints);

		}
		return jContentPane;
	}

	public String getParameter(String name) {
		String par = null;
		try {
			// This fails with NullPointerException when no applet stub is present, and the name is
			// returned instead.
			par = super.getParameter(name);
		}catch (java.lang.NullPointerException  e1)
		{
			e1.printStackTrace();
		}
		if(par!=null) return par;
		return name;
	}

	public void init() {
		// Without a locale parameter, getParameter returns the literal "locale" as the locale
		// argument.
		messages= new AppletMessages("com.ibm.ram.applet.filetransfer.bundles.filetransferMessages", getParameter(LOCALE_PARAM));
		if(messages==null) messages= new AppletMessages("com.ibm.ram.applet.filetransfer.bundles.filetransferMessages", "en");

		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} 
		catch(ClassNotFoundException e){}
		catch(InstantiationException e){}
		catch(IllegalAccessException e){}
		catch(UnsupportedLookAndFeelException e){}

		try {
			// Any failure to reach the browser window is ignored.
			JSObject.getWindow(this);
		} catch (Throwable t) {
		}
		int idx = 0;
		// Wait briefly for the graphics context to become available.
		while (getGraphics() == null && idx++ <= 5) {
			try {
				if(messages!=null) System.out.println(messages.getString("WAITING")); //$NON-NLS-1$
				Thread.sleep(100);
			} catch (InterruptedException e) {			
			} 
		}	
	}


	/**
	 * Observer callbacks are accepted and ignored.
	 */
	public void update(Observable o, Object arg) {
	}

	public void promptLogin()
	{
		// Runs once until start() clears the flag again, then reloads the current page in the same
		// frame.
		if(!promptLogin)
		{
			promptLogin = true;
			System.out.println("prompt login called");
			AppletContext ctx = getAppletContext();
			ctx.showDocument(getDocumentBase(),"_self");
		}
	}

	@Override
	public void start() {
		super.start();

		// Swing components are changed on the event thread, after super.start() has returned.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				setSize(800, 300);
				setPreferredSize(new Dimension(800, 600));
				getContentPane().removeAll();
				setContentPane(getJContentPane());
			}
		});

		promptLogin = false;
	}

	// Called when the applet or browser is stopped.
	public void stop() {
		System.out.println("Shutdown requested");
		// This creates the panel first if it does not exist yet, then clears its client before the
		// applet stops.
		getDownloadPanel().clearDownloadClient();		
		super.stop();
	}
}
