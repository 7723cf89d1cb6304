/*
 * Builds a search view by embedding a Swing NavigationPanel in an SWT composite through an AWT
 * bridge frame. Before creating the panel it sets the JVM-wide Swing look and feel and overrides
 * several UI defaults, so the panel's split panes, tables and trees use those colours, borders and
 * icons. The panel reaches the server through an anonymous accessor, which turns relative URIs
 * into streams using an HTTP client built from the repository connection. The accessor also passes
 * asset clicks back to the SWT thread to open a preview. A static helper uses the connection's
 * services version to decide which asset identifier form the server accepts.
 */
package com.ibm.ram.internal.rich.ui.repository;

import com.ibm.ram.applet.visualbrowse.registry.ColorRegistry;
import com.ibm.ram.applet.visualbrowse.registry.ImageRegistry;
import com.ibm.ram.applet.visualbrowse.swing.NavigationPanel;
import com.ibm.ram.applet.navigation.util.VersionUtilities;
import com.ibm.ram.client.RAMSession;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.common.util.VisualBrowseServletAccessor;
import com.ibm.ram.internal.common.util.WriteServerDataCallback;
import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.actions.PreviewAssetActionDelegate;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.ColorUIResource;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

@SuppressWarnings("nls")
public class GraphicalSearchManager
{
   
   private static Logger logger = Logger.getLogger(GraphicalSearchManager.class.getName());
   /**
    * Creates a graphical search.
    * @param parent parent container
    * @param connection RepositoryConnection object
    * @return Composite with the graphical search UI
    */
   public Composite createGraphicalSearch(final Composite parent, final RepositoryConnection connection)
   {
      // SWT.EMBEDDED is needed so SWT_AWT.new_Frame below can host an AWT frame in this composite.
      Composite top = new Composite(parent, SWT.NONE | SWT.EMBEDDED);       
      GridData gridData = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_BOTH);
      gridData.minimumWidth = 900;  // Set the mininum size of the browse tab to display the filter panel
      gridData.minimumHeight = 600;
      top.setLayoutData(gridData);

      // One client per search view, shared by every stream request the accessor makes.
      final RAM1AccessHTTPClient client = RAM1AccessUtils.createRAM1AccessClient(connection);
      
     
      try
      {  
         // If this fails, the current look and feel stays and the overrides below apply to it
         // instead.
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
      catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e){
      }
      
      // UIManager settings are global to the JVM, so these overrides also reach other Swing
      // components. They must follow setLookAndFeel, because changing the look and feel replaces
      // these defaults.
      UIDefaults uidefs = UIManager.getLookAndFeelDefaults();

      uidefs.put("SplitPane.background", 
         new ColorUIResource(ColorRegistry.PRIMARY_BACKGROUND));

      uidefs.put("SplitPane.darkShadow", 
         new ColorUIResource(new Color(200, 200, 152)));

      uidefs.put("SplitPane.highlight", 
         new ColorUIResource(Color.WHITE));
      
      uidefs.put("Table.focusCellHighlightBorder", 
              BorderFactory.createEmptyBorder(1, 1, 1, 1));

      uidefs.put("Table.focusCellBackground", 
            Color.WHITE);
      
      uidefs.put("Tree.collapsedIcon", ImageRegistry.EXPAND_TREE);
      uidefs.put("Tree.expandedIcon", ImageRegistry.COLLAPSE_TREE);
                  
      // The frame fills the embedded composite; the 1x1 grid gives its single panel all the space.
      Frame frame = SWT_AWT.new_Frame(top);
      frame.setLayout(new GridLayout(1, 1));
      
      Panel panel = new Panel (new BorderLayout ());
      
      frame.add(panel);

      panel.add(new NavigationPanel(new VisualBrowseServletAccessor()
      {
          // Null until first asked, then caches the result of isNewAssetIdentifierCompatible, so
          // the version check runs once per view.
          private Boolean newAssetIndexKeyCompatible = null;
    	  
    	  // Resolves the URI against the connection's server and returns the stream. Any failure
    	  // is logged and gives null, which the caller must handle.
    	  public InputStream getInputStream(String relativeURI)
          {

             try
             { 
                return client.getInputStream(client.getURL(relativeURI));
             }
             catch (MalformedURLException e)
             {
                // not much to do here, log the error so we have a trace of it
                logger.warn(Messages.GraphicalSearchEditorPart_UnableToLocateServer, e);
             }
             catch (IOException e)
             {
                // not much to do here, log the error so we have a trace of it
                logger.warn(Messages.GraphicalSearchEditorPart_UnableToLocateServer, e);               
             }
             catch (RAMServiceException e)
             {
                // not much to do here, log the error so we have a trace of it
                logger.warn(Messages.GraphicalSearchEditorPart_UnableToLocateServer, e);
             }
             return null;
          }
          // Base server URL, found by resolving an empty relative URI; null if the URL cannot be
          // formed.
          public String getServerPath()
          {
             try
             {
                return client.getURL("").toString();
                
             }
             catch (MalformedURLException e)
             {
                logger.warn(Messages.GraphicalSearchEditorPart_UnableToLocateServer, e);               
             }
             return null;
          }
          // Same as the one-argument form, but passes the callback to the client.
          public InputStream getInputStream(String relativeURI, WriteServerDataCallback callback) {
           try {
			return client.getInputStream(client.getURL(relativeURI), callback);
			} catch (MalformedURLException e) {
                logger.warn(Messages.GraphicalSearchEditorPart_UnableToLocateServer, e);              
			} catch (IOException e) {
                logger.warn(Messages.GraphicalSearchEditorPart_UnableToLocateServer, e);              
			} catch (RAMServiceException e) {
				// A service error with exactly this logged-out message is logged only when debug
				// is enabled; any other service error is always logged.
				if (!"The repository connection is currently logged out".equals(e.getMessage()) || logger.isDebugEnabled()) {
					logger.warn(Messages.GraphicalSearchEditorPart_UnableToLocateServer, e);
				}
			}
			return null;
		}
          
          public void browseAsset(final String name, final String guid, final String version, final boolean pending, final String stateName)
          {
            // Posts the work to the SWT display thread with asyncExec, because SWT widgets may
            // only be used from that thread, whichever thread the Swing panel calls from.
            parent.getDisplay().asyncExec(new Runnable()
            {
               public void run()
               {
               	PreviewAssetActionDelegate actionDelegate = new PreviewAssetActionDelegate();
               	AssetInformation asset = AssetFileUtilities.createAssetIdentification(
               							  connection,
               							  guid, 
               							  version, 
               							  pending, 
               							  name, 
               							  stateName);
              		// An empty action fills the delegate's action parameter. selectionChanged must
              		// come first so that run previews this asset.
              		Action action = new Action()
              		{
              			
              		};
              		actionDelegate.selectionChanged(action, new StructuredSelection(asset));
              		actionDelegate.run(action);
               }
            });
          }
		// Taken directly from the connection, unlike getServerPath, which goes through the HTTP
		// client.
		public String getWebServerPath() {  	  
			return connection.getServerPath();
		}
          

		@Override
		public boolean isNewAssetIndexKeyCompatible() {
			if (newAssetIndexKeyCompatible == null) {
				newAssetIndexKeyCompatible = isNewAssetIdentifierCompatible(connection);
			}
			return newAssetIndexKeyCompatible;
		}
		},Locale.getDefault()));
     
      return top;
   }
   
	/**
	 * A null version counts as new. The three listed versions, and any version that
	 * compareVersions ranks below RAM_7_1_0_0, count as old. Any version ranked above RAM_7_1_1_0
	 * counts as new. A version between them that matches none of the three keeps the default,
	 * false.
	 */
	public static boolean isNewAssetIdentifierCompatible(RepositoryConnection connection) {
		boolean isNewType = false;
		String serverVersion = connection.getServicesVersion();
		if (serverVersion == null) {
			isNewType = true;
		} else if (RAMSession.RAM_7_1_0_0_SERVICES_VERSION.equals(serverVersion)) {
			isNewType = false;
		} else if (RAMSession.RAM_7_1_0_1_SERVICES_VERSION.equals(serverVersion)) {
			isNewType = false;
		} else if (RAMSession.RAM_7_1_1_0_SERVICES_VERSION.equals(serverVersion)) {
			isNewType = false;
		} else if (VersionUtilities.compareVersions(serverVersion, RAMSession.RAM_7_1_0_0_SERVICES_VERSION) < 0) {
			isNewType = false;
		} else if (VersionUtilities.compareVersions(serverVersion, RAMSession.RAM_7_1_1_0_SERVICES_VERSION) > 0) {
			isNewType = true;
		}
		return isNewType;
	}
   
   

   private void displayErrorDialog(final Display display, final String message, final Exception e)
   {
      display.asyncExec(new Runnable()
      {
         public void run()
         {
            ErrorReporter.openErrorDialog(display, message, e);               
         }
      });
   }
}
