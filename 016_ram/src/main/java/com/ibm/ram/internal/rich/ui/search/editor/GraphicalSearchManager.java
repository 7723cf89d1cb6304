/*
 * Embeds a Swing navigation panel in an SWT composite through the SWT_AWT bridge and connects it
 * to one repository connection. createGraphicalSearch builds an embedded composite, switches Swing
 * to the system look and feel, adjusts a few Swing defaults, and then adds the panel to an AWT
 * frame hosted in that composite. The panel reaches the server through an anonymous
 * SearchServletAccessor that resolves relative URIs with an access client. Failures and asset
 * preview requests are handed to the SWT display thread.
 */
package com.ibm.ram.internal.rich.ui.search.editor;

import com.ibm.ram.applet.navigation.registry.ColorRegistry;
import com.ibm.ram.applet.navigation.swing.NavigationPanel;
import com.ibm.ram.internal.common.util.SearchServletAccessor;
import com.ibm.ram.internal.common.util.WriteServerDataCallback;
import com.ibm.ram.internal.rich.core.access.IRAM1AccessClient;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.actions.PreviewAssetAction;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.IAssetIdentifier;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.ColorUIResource;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class GraphicalSearchManager  {

	public Composite createGraphicalSearch(final Composite parent,final RepositoryConnection connection) {
		// SWT.EMBEDDED is what lets SWT_AWT.new_Frame below host an AWT frame inside this
		// composite.
		Composite top = new Composite(parent, SWT.EMBEDDED);
		top.setLayoutData(new GridData(GridData.FILL_BOTH));	
	
		// Create an IRAM1AccessClient.
	     final IRAM1AccessClient client = RAM1AccessUtils.createRAM1AccessClient(connection);
	    
	
	     
	     // The look and feel is global to Swing in this JVM, so it must be set before the panel is
	     // built; if it fails, the current look and feel stays in place.
	     try {
	         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	     } catch (ClassNotFoundException e) {
	         // ignore and continue with default L&F.
	     } catch (InstantiationException e) {
	     } catch (IllegalAccessException e) {
	     } catch (UnsupportedLookAndFeelException e) {
	     }

		//Customize the UI Defaults to match the SWT Provider Client.		
		UIDefaults uidefs = UIManager.getLookAndFeelDefaults();
		 
			// These overrides go into the defaults of the look and feel set just above, so they
			// only affect Swing components created after this point.
			uidefs.put("SplitPane.background",new ColorUIResource(ColorRegistry.PRIMARY_BACKGROUND));
			uidefs.put("SplitPane.darkShadow",new ColorUIResource(new Color(0xc8,0xc8,0x98)));
			uidefs.put("SplitPane.highlight",new ColorUIResource(Color.white));
			uidefs.put("Table.focusCellHighlightBorder",BorderFactory.createEmptyBorder(1, 1, 1, 1));
			uidefs.put("Table.focusCellBackground",Color.white);
		 
		Frame frame = SWT_AWT.new_Frame(top);
		frame.setLayout(new GridLayout(1,1));
		frame.add(new NavigationPanel(new SearchServletAccessor() {

			// If the URL cannot be built or read, an error dialog is scheduled and null is
			// returned, so the panel must cope with a null stream.
			public InputStream getInputStream(String relativeURI) {
				InputStream stream = null;
				try{
					stream = client.getInputStream(client.getURL(relativeURI));
				}catch(MalformedURLException e){
					displayErrorDialog(parent.getDisplay(),Messages.GraphicalSearchEditorPart_UnableToLocateServer,e);
				}catch(IOException e1){	
					displayErrorDialog(parent.getDisplay(),Messages.GraphicalSearchEditorPart_UnableToRetrieveContent,e1);
				}
				return stream;
			}

			// An empty relative URI resolves to the server's base URL; a malformed URL yields
			// null.
			public String getServerPath(){
				String path = null;
				try{
					path = client.getURL("").toString();  //$NON-NLS-1$
				}catch(MalformedURLException e){
					displayErrorDialog(parent.getDisplay(),Messages.GraphicalSearchEditorPart_UnableToLocateServer,e);
				}
				return path;
			}

			// Same as the single-argument form, except that writeData is passed on to the client
			// together with the URL.
			public InputStream getInputStream(String relativeURI, WriteServerDataCallback writeData) {
				InputStream stream = null;
				try{
					stream = client.getInputStream(client.getURL(relativeURI), writeData);
				}catch(MalformedURLException e){
					displayErrorDialog(parent.getDisplay(),Messages.GraphicalSearchEditorPart_UnableToLocateServer,e);
				}catch(IOException e1){	
					displayErrorDialog(parent.getDisplay(),Messages.GraphicalSearchEditorPart_UnableToRetrieveContent,e1);
				}
				return stream;
			}
			
			public void browseAsset(final String name, final String guid, final String version) {
				// This is called from the Swing side, so the SWT preview action is posted to the
				// SWT UI thread rather than run directly.
				parent.getDisplay().asyncExec(new Runnable() {
					public void run() {
						PreviewAssetAction actionDelegate = new PreviewAssetAction();
						
						IAssetIdentifier asset = AssetFileUtilities.createAssetIdentifier(RepositoryUtilities.getRepositoryIdentifier(connection), guid, version, name);
						
						// An empty Action is enough to drive the delegate: selectionChanged gives
						// it the asset as a one-element selection, and run then acts on that
						// selection.
						Action action = new Action(){};
						actionDelegate.selectionChanged(action,new StructuredSelection(asset));
						actionDelegate.run(action);
					}
				});
			}
		}, Locale.getDefault()));
		
		return top;
	}
	
	private void displayErrorDialog(Display display, final String message, final Exception e) {
		// asyncExec opens the dialog on the SWT UI thread whatever thread reports the error, and
		// the accessor method returns without waiting for the dialog.
		display.asyncExec(new Runnable() {
			public void run() {
				ErrorReporter.openErrorDialog((Display)display, message, (Exception)e);
			}
		});
	}
}
