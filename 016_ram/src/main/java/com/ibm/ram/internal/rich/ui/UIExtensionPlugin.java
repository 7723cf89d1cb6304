package com.ibm.ram.internal.rich.ui;

import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.scm.ClearCaseSCMJob;
import com.ibm.ram.internal.rich.core.util.PersistenceHelper;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.util.AssetUtilities;
import com.ibm.ram.internal.scm.clearcase.ClearcaseManager;
import com.ibm.ram.rich.core.RichClientCorePlugin;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class UIExtensionPlugin extends AbstractUIPlugin {

    private static final Logger logger = Logger.getLogger(UIExtensionPlugin.class.getName());
	private static ImageRegistry images;
	//The shared instance.
	private static UIExtensionPlugin plugin;
	private FormColors colors;
	private FontRegistry fontRegistry = null;
	/**
	 * The constructor.
	 */
	public UIExtensionPlugin() {
		super();
		// The framework-created instance replaces any instance getDefault() made earlier. The
		// static image registry is captured here for getImage().
		plugin = this;
		images = getImageRegistry();
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The core lives in this bundle and starts with it.
		new RichClientCorePlugin().start(context);
		
		//add an appropriate call back for receiving repository connection information
		RAM1AccessUtils.connectionCallback = new RAM1AccessUtils.RepositoryConnectionCallback() {
			public String getConnectionPassword(RepositoryConnection connection) {
				return AssetUtilities.askForPasswordIfNeeded(connection);
			}
		};
		addPerspectiveListener();
		// Colors and fonts are created only when the workbench has a display. Otherwise
		// getFormColors() and getFontRegistry() return null.
		if (colors == null) {
			if (getWorkbench().getDisplay()!=null) {
				colors = new FormColors(getWorkbench().getDisplay());
				// Marks the colors as shared so form toolkits using them leave disposal to stop().
				colors.markShared();
			}
		}
		if (fontRegistry == null) {
			if (getWorkbench().getDisplay()!=null) {
				fontRegistry = new FontRegistry(getWorkbench().getDisplay());
			}
		}
		// Defaults must be registered before initializeSCM(), which reads the ClearCase timeout
		// preference.
		initializePreferenceDefaults();
		initializeSCM();
		PersistenceHelper.deleteTempProject(null);
	}
	
	public FormColors getFormColors() {
		return colors;
	}
	
	/**
	 * Registers one shared listener instance on every window so removePerspectiveListener() can
	 * remove that same instance from all of them. The active window is listed first and may also
	 * appear in the full window list.
	 */
	private void addPerspectiveListener() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench != null)
		{
			List windowsList = new ArrayList();
			windowsList.add(workbench.getActiveWorkbenchWindow());
			windowsList.addAll(Arrays.asList(workbench.getWorkbenchWindows()));
			
			for (int wc = 0; wc < windowsList.size(); wc++)
			{
				IWorkbenchWindow window = (IWorkbenchWindow)windowsList.get(wc);
				if (window != null)
				{
					if (perspectiveListener == null) {
						perspectiveListener = new IPerspectiveListener() {
	
							public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
								// The first activation of this perspective closes it without
								// saving parts and closes the page. The listener is then removed,
								// so this happens at most once per start().
								if (perspective != null && "com.ibm.ram.rich.ui.extension.perspectives.RichClientPerspective".equals(perspective.getId())){
									page.closePerspective(perspective, false, true);
									removePerspectiveListener();
								}
							}
	
							public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
							}
						};
					}
					window.addPerspectiveListener(perspectiveListener);
				}
			}
		}
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
	    // The finally block makes super.stop() run even if a cleanup step throws. Steps after a
	    // throwing one are skipped.
	    try
	    {
    		RAMLabelProvider.doDispose();
    		removePerspectiveListener();
    		if (colors != null) {
    			colors.dispose();
    		}
    		savePluginPreferences();
    		PersistenceHelper.deleteTempProject(null);
	    }
	    finally
	    {
	        RichClientCorePlugin.getDefault().stop(context);
	        super.stop(context);
	    }
	}

	private void removePerspectiveListener() {
		if (perspectiveListener != null)
		{
			IWorkbench workbench = PlatformUI.getWorkbench();
			// While the workbench is closing, windows are left alone, but the field is still
			// cleared.
			if ((workbench != null) && (!workbench.isClosing()))
			{
				List windowsList = new ArrayList();
				windowsList.add(workbench.getActiveWorkbenchWindow());
				windowsList.addAll(Arrays.asList(workbench.getWorkbenchWindows()));
				
				for (int wc = 0; wc < windowsList.size(); wc++)
				{
					IWorkbenchWindow window = (IWorkbenchWindow)windowsList.get(wc);
					if (window != null)
					{
						window.removePerspectiveListener(perspectiveListener);
					}
				}
			}
			perspectiveListener = null;
		}
	}


	private void initializeSCM() {
		long timeout = getPreferenceStore().getLong("PREF_KEY_CLEARCASE_COMMAND_TIMEOUT");
		ClearcaseManager.setCommandTimeout(timeout);
		ClearCaseSCMJob scmJob = new ClearCaseSCMJob();
		scmJob.schedule();
	}
	
	/**
	 * Initialize default preference values
	 */
	private void initializePreferenceDefaults() {
		IPreferenceStore ps = this.getPreferenceStore();
		ps.setDefault("REPOSITORY_NAVIGATOR_ITEMS_TO_CACHE_PREFERENCE_KEY", 5);
		ps.setDefault("PREF_KEY_CLEARCASE_COMMAND_TIMEOUT", 900000L);
		ps.setDefault("PREF_KEY_SCM_AUTOMATIC_CHECKIN_ARTIFACTS", false);
		ps.setDefault("PREF_KEY_DESELECTED_CONTRIBUTOR_CLASSES", "");
		ps.setDefault("DO_NOT_SHOW_SUBMIT_DIALOG_PREF_KEY", false);
	}

	/**
	 * Returns the shared instance.
	 * @return the shared instance of this plugin.
	 */
	public static UIExtensionPlugin getDefault() {
		if(plugin == null){
			plugin = new UIExtensionPlugin();
		}
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in
	 * relative path.
	 * 
	 * @param path the path
	 * @return the image descriptor; the workbench's missing-image placeholder where the plug-in has no such file
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		ImageDescriptor descriptor = imageDescriptorFromPlugin(getPluginId(), path);
		return descriptor != null ? descriptor : ImageDescriptor.getMissingImageDescriptor();
	}

	/**
	 * This method returns the file from the plugin.
	 * 
	 * @param fileName File name to be added to the "icons" directory.
	 * 
	 * @return Image
	 */
	public static
	Image
	getImage(String fileName) {
		
		// Icons are loaded lazily from the bundle's icons/ folder and cached by file name. A
		// missing file gives the workbench's missing-image placeholder; a load failure returns
		// null and is not cached, so it is retried on the next call.
		Image image = images.get(fileName);
		if (image == null) {
			
			try {
			IPath path = new Path("icons/"+fileName);
	   		URL url = FileLocator.find(UIExtensionPlugin.getDefault().getBundle(), path, null);
		    	ImageDescriptor desc = url != null ? ImageDescriptor.createFromURL(url) : ImageDescriptor.getMissingImageDescriptor();
		    
		    	// Must run on the UI thread, because Display.getCurrent() is null anywhere else.
		    	image = desc.createImage(Display.getCurrent());
		    	images.put(fileName, image);
			} catch (Exception ex) {
				// do nothing and return null image
			}
		}
		return image;
	}
	
	/**
	 * Public static method to retrieve the PLUGIN_ID for this bundle
	 * @return
	 */
	public static String getPluginId() {
		return getDefault().getBundle().getSymbolicName();
	}
	
	/**
	 * Returns the active workbench window or if it can't be retrieved
	 * a best guess is performed in order to return the appropriate window
	 * @return
	 */
	public static
	IWorkbenchWindow
	getActiveWorkbenchWindow() {
		
		// There may be no active window, for example while a dialog has focus or when called off
		// the UI thread.
		IWorkbenchWindow window = getDefault().getWorkbench().getActiveWorkbenchWindow();
		if (window == null) {
			
			// The anonymous Runnable cannot assign a local variable, so the result comes back
			// through this holder.
			final WindowRef windowRef = new WindowRef();
			// syncExec blocks until the search has run on the UI thread, where
			// Display.getCurrent() is non-null.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					setActiveWorkbenchWindow(windowRef);
				}
			});
			
			
			return windowRef.window;
		}
		else {
			return window;
		}
	}
	
	static
	private
	class
	WindowRef {
		
		public IWorkbenchWindow window;
	}
	
	/**
	 * Returns the active page of the active usable workbench window
	 * @return
	 */
	static
	public 
	IWorkbenchPage
	getActivePage()
	{
		IWorkbenchWindow window = getActiveWorkbenchWindow();
		return window != null ? window.getActivePage() : null;
	}
	
	/**
	 * First walks from the active shell up through its parent shells, such as a dialog's owner,
	 * looking for a shell whose data is a workbench window. Then falls back to the first top-level
	 * shell that carries one. Leaves the result null if no shell has one.
	 */
	private static
	void
	setActiveWorkbenchWindow(WindowRef windowRef) {
		
		windowRef.window = null;
		
		Display display = Display.getCurrent();
		if (display == null)
			return;
		
		Shell shell = display.getActiveShell();
		while (shell != null) {
			Object data = shell.getData();
			if (data instanceof IWorkbenchWindow) {
				windowRef.window = (IWorkbenchWindow)data;
				return;
			}
			Control control = shell.getParent();
			shell = control instanceof Shell ? (Shell)control : null;
		}
		
		Shell[] shells = display.getShells();
		for (int i = 0; i < shells.length; i++) {
			Object data = shells[i].getData();
			if (data instanceof IWorkbenchWindow) {
				windowRef.window = (IWorkbenchWindow)data;
				return;
			}
		}
	}
	
	public static
	Shell
	getActiveWorkbenchShell() {
		
		IWorkbenchWindow window = getActiveWorkbenchWindow();
		if (window != null) {
			return window.getShell();		}
		return null;
	}
	
	public static
	void
	beep()
	{
	    getActiveWorkbenchShell().getDisplay().beep();
	}

	Level level = null;
	private IPerspectiveListener perspectiveListener;

	
	/**
	 * Returns null if the icon is not in the bundle.
	 */
	public static URL getImageURL(String imageName) {
		IPath path = new Path("icons/"+imageName);
   		return FileLocator.find(UIExtensionPlugin.getDefault().getBundle(), path, null);
	}

	public FontRegistry getFontRegistry() {
		return this.fontRegistry;
	}

}
