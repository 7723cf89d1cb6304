/*
 * Edits a multi-valued attribute in which each value is a link to a remote resource picked through
 * a web dialog embedded in a modal window. Adding a value opens ResourceDialog, where the user
 * chooses a friend server connection, then a service provider on it, then a selection or creation
 * dialog whose page loads in an embedded browser. When that page puts a JSON result into
 * window.name, the first picked resource is stored as a five-string value with its own
 * ValueComposite and the window closes. Friend servers and per-connection service providers are
 * fetched lazily and cached on the outer composite, and the dialog maps its combo indexes straight
 * onto those cached lists. A temporary redirect from the provider request sends the browser
 * through a login page, after which the provider combo is filled again. Each value's icon is
 * fetched in a background job and applied on the UI thread.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.ibm.ram.internal.client.AbstractRAMClient;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.util.RunnableUtil;
import com.ibm.ram.internal.rich.ui.resource.Connection;
import com.ibm.ram.internal.rich.ui.resource.OSLCResourcesManager;
import com.ibm.ram.internal.rich.ui.resource.Resource;
import com.ibm.ram.internal.rich.ui.resource.ServiceDialog;
import com.ibm.ram.internal.rich.ui.resource.ServiceProvider;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.CloseWindowListener;
import org.eclipse.swt.browser.OpenWindowListener;
import org.eclipse.swt.browser.ProgressAdapter;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.WindowEvent;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ResourceCustomAttributeComposite extends MultiValueAttributeComposite {

	/**
	 * Modal dialog with no button bar: it closes itself once a resource comes back from the
	 * embedded page, or when the user closes the window.
	 */
	class ResourceDialog extends Dialog {

		/**
		 * Item order in each combo mirrors a backing list (friend servers, the connection's
		 * service providers, the provider's selection or creation dialogs), so a selection index
		 * is used directly as a list index.
		 */
		Combo friendServerCombo;
		Combo serviceProviderCombo;
		Combo selectionDialogCombo;
		Combo creationDialogCombo;
		
		Button selectionDialogRadio;
		Button creationDialogRadio;
		
		/**
		 * Both browsers sit in one StackLayout; browser shows the service dialog and popupBrowser
		 * receives any window that page opens, with only one of them on top at a time.
		 */
		Browser browser;
		Browser popupBrowser;
		
		Composite parent;
		
		public ResourceDialog(Shell shell) {

			super(shell);
		}

		@Override
		protected boolean isResizable() {

			return true;
		}

		/**
		 * Returning null suppresses the OK and Cancel buttons, so nothing but a returned resource
		 * or a window close ends the dialog.
		 */
		@Override
		protected Control createButtonBar(Composite parent) {

			return null;
		}

		@Override
		protected void configureShell(Shell shell) {

			super.configureShell(shell);

			// Set the title
			shell.setText(Messages.AssetEditor_ResourceAttributeDialog_Title);
		}
		
		/**
		 * Returns null while nothing is selected, since SWT reports -1 for an empty selection.
		 */
		private Connection getConnection() {
			
			int index = friendServerCombo.getSelectionIndex();
			if (index > -1) {
				return getFriendServers().get(index);
			}
			return null;
		}
		
		/**
		 * Indexes the outer cached provider list for the current connection, which assumes that
		 * list holds the providers in the same order as the titles shown in the combo.
		 */
		private ServiceProvider getServiceProvider() {
			
			int index = serviceProviderCombo.getSelectionIndex();
			if (index > -1) {
				Connection connection = getConnection();
				return getServiceProviders(connection).get(index);
			}
			return null;
		}
		
		/**
		 * The radio buttons choose which list and combo apply; null when the active combo has no
		 * selection.
		 */
		private ServiceDialog getDialog() {
			
			if (selectionDialogRadio.getSelection()) {
				int index = selectionDialogCombo.getSelectionIndex();
				if (index > -1) {
					ServiceProvider provider = getServiceProvider();
					return provider.getSelectionDialogs().get(index);
				}
			} else {
				int index = creationDialogCombo.getSelectionIndex();
				if (index > -1) {
					ServiceProvider provider = getServiceProvider();
					return provider.getCreationDialogs().get(index);
				}
			}
			return null;
		}
		
		/**
		 * A null list, as left by a failed or canceled fetch, is treated as empty so the combo
		 * simply shows no servers.
		 */
		private void populateFriendServerCombo() {
			
			List<Connection> friendServers = getFriendServers();
			if (friendServers == null) {
				friendServers = new ArrayList<Connection>();
			}
			String[] items = new String[friendServers.size()];
			for (int i = 0; i < friendServers.size(); i++) {
				items[i] = friendServers.get(i).getName();
			}
			friendServerCombo.setItems(items);
		}
		
		/**
		 * Three outcomes: HTTP 200 fills the combo with provider titles, HTTP 302 starts a browser
		 * login at the redirect target, and no connection clears the combo; any other code leaves
		 * the items as they were.
		 */
		private void populateServiceProviderCombo() {
			
			Connection connection = getConnection();
			
			if (connection != null) {

				AbstractRAMClient.Response response = ResourceCustomAttributeComposite.this.getResourceManager().getServiceProviders(connection);
				if (response.code == HttpURLConnection.HTTP_OK) {
					List<ServiceProvider> providers = (List<ServiceProvider>) response.content;
					String[] items = new String[providers.size()];

					for (int i = 0; i < providers.size(); i++) {
						items[i] = providers.get(i).getTitle();
					}
					serviceProviderCombo.setItems(items);
				}
				else if (response.code == HttpURLConnection.HTTP_MOVED_TEMP) {
					doLogin(response.headers.get("Location"));
				}
			} else {
				serviceProviderCombo.setItems(new String[0]);
			}
		}
		
		/**
		 * Called after a provider is chosen; both dialog combos are refilled from that provider,
		 * in list order, so getDialog can index them.
		 */
		private void populateDialogCombos() {
			
			ServiceProvider provider = getServiceProvider();
			
			List<ServiceDialog> selectionDialogs = provider.getSelectionDialogs();
			String[] items = new String[selectionDialogs.size()];
			for (int i = 0; i < selectionDialogs.size(); i++) {
				items[i] = selectionDialogs.get(i).getLabel();
			}
			selectionDialogCombo.setItems(items);
			
			List<ServiceDialog> creationDialogs = provider.getCreationDialogs();
			items = new String[creationDialogs.size()];
			for (int i = 0; i < creationDialogs.size(); i++) {
				items[i] = creationDialogs.get(i).getLabel();
			}
			creationDialogCombo.setItems(items);
		}
		
		/**
		 * Loads the login URL and watches completed page loads: the first one runs the cookie
		 * script and reloads the URL, later ones check whether the browser is back on the
		 * repository server, which marks the login as finished.
		 */
		private void doLogin(final String url) {

			final String serverUrl = getServerUrl();
			
			// Add a progress listener that obtains the OSLC cookies on the login page and then redirects
			browser.addProgressListener(new ProgressAdapter() {
				
				// Counts completed loads for this listener only, so the cookie script runs just
				// once per login.
				int count = 0;
				
				public void completed(ProgressEvent event) {
					
					if (count == 0) {
						// Resize the browser
						resize(browser);
						
						// On the first completed event we execute the JavaScript to obtain the OSLC cookies
						count++;
						String cookieScript = OSLCResourcesManager.getBrowserCookieJavascript(serverUrl);
						if (cookieScript != null) {
							browser.execute(cookieScript);
						}
						// Then we redirect to the provided URL
						browser.setUrl(url);
					}
					else {
						
						count++;
						
						// The server URL is lowercased and loses a trailing /RAMSecure, so for a
						// URL ending in /ram/RAMSecure any page under /ram, in any letter case,
						// counts as being back on the server.
						String path = serverUrl.toLowerCase();
						if (path.endsWith("/RAMSecure".toLowerCase())) {
							path = path.substring(0, path.length() - "/RAMSecure".length());
						}
						
						// Reads the address of the page that just finished loading.
						String url = (String) browser.evaluate("return document.location.href;");
						if (url.toLowerCase().startsWith(path)) {
							
							// Resize the browser
							resize(browser);

							// We are back on the server, so the login succeeded.
							// Remove this listener so we don't perform any subsequent logins.
							browser.removeProgressListener(this);
							
							populateServiceProviderCombo();
						}
					}
				}
			});

			// Set the URl to load
			browser.setUrl(url);

		}
		
		/**
		 * Centers the dialog over the active workbench window; for a 1000-pixel-wide window at
		 * x=100 and a 500-pixel dialog, x becomes 100 + (1000 - 500) / 2 = 350.
		 */
		private void center() {
			
			Rectangle winBounds = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getBounds();
			Point dialogSize = getShell().getSize();
			
			getShell().setLocation(winBounds.x + (winBounds.width - dialogSize.x) / 2, winBounds.y + (winBounds.height - dialogSize.y) / 2);
		}
		
		/**
		 * The main browser takes the size declared by the chosen service dialog; the popup, or the
		 * main browser with no dialog chosen, takes the largest width and height measured on the
		 * loaded page. Setting the parent too and packing the shell makes the window grow to fit,
		 * and the computeSize overrides keep pack from undoing the set size.
		 */
		private void resize(Browser browser) {
			
			ServiceDialog dialog = getDialog();
			if (dialog != null && browser != popupBrowser) {
				int width = dialog.getWidth(); 
				int height = dialog.getHeight();
				
				browser.setSize(width, height);
				browser.getParent().setSize(width, height);
				
				getShell().pack();
			} else {
				Object size = browser.evaluate("var body = document.body; var html = document.documentElement; var width = Math.max(body.scrollWidth, body.offsetWidth, html.clientWidth, html.scrollWidth, html.offsetWidth); var height = Math.max(body.scrollHeight, body.offsetHeight, html.clientHeight, html.scrollHeight, html.offsetHeight); return [width, height];");
				// SWT returns a JavaScript array as Object[] and numbers as Double; any other
				// result, such as null from a failed script, leaves the size unchanged.
				if (size instanceof Object[]) {
					int width = ((Double) ((Object[]) size)[0]).intValue(); 
					int height = ((Double) ((Object[]) size)[1]).intValue();
					
					browser.setSize(width, height);
					browser.getParent().setSize(width, height);
					
					getShell().pack();
				}
			}
		}
		
		/**
		 * The fragment asks the OSLC delegated dialog to hand its result back through window.name,
		 * which the main browser's progress listener reads after each load.
		 */
		private void showDialog() {
			
			resetBrowser();
			
			ServiceDialog dialog = getDialog();
			if (dialog != null) {
				browser.setUrl(dialog.getUrl() + "#oslc-core-windowName-1.0");
			}
		}
		
		/**
		 * Accepts a JSON object that carries one of the message keys or oslc:results, and builds
		 * Resource objects from the first entry of the results array. Returns null on a parse
		 * error, a non-object, or a missing or empty results array, which keeps the dialog open;
		 * an empty list comes back when the first entry is not an object.
		 */
		private List<Resource> getSelectedResources(String result) {
			
			try {
				JsonElement jsonElement = (new JsonParser()).parse(result);
				if (jsonElement == null || !jsonElement.isJsonObject()) {
					return null;
				}
				JsonObject jobj = jsonElement.getAsJsonObject();
				if (jobj != null && (isMessage(jobj) || isOSLCResults(jobj))) {
					JsonArray results = getResults(jobj);
					if (results != null && results.size() > 0) {
						List<Resource> resources = new ArrayList<Resource>();
						Connection connection = getConnection();
						// Every built resource is tagged with the asset's teamspace as its
						// community, the repository user's UID, and the selected connection's
						// name.
						int communityId = editor.getAssetFileObject().getTeamspaceId();
						// Only the first result is used
						for (JsonElement result1 : results) {
							if (result1 instanceof JsonObject) {
								JsonObject picked = (JsonObject) result1;
								Resource r = new Resource();
								r.setLocation(getResourceLocation(picked));
								r.setLabel(getResourceLabel(picked));
								r.setCommunityID(Integer.toString(communityId));
								r.setUserID(editor.getRepositoryConnection().getUser().getUID());
								r.setConnectionName(connection.getName());
								resources.add(r);
							}
							break;
						}
						return resources;
					}
				}
			} catch (JsonParseException e) {
				logger.debug("Unable to parse window.name", e);
			}
			return null;
		}
		
		private boolean isOSLCResults(JsonObject jobj) {
			
			return jobj.has("oslc:results");
		}
		
		/**
		 * Recognizes the message key of the core, change-management, quality-management and
		 * requirements-management vocabularies, including the full-URI form of the requirements
		 * one.
		 */
		private boolean isMessage(JsonObject jobj) {
			if (jobj.has("oslc_cm:message") || jobj.has("oslc_qm:message") || jobj.has("oslc_rm:message")
					|| jobj.has("http://open-services.net/xmlns/rm/1.0/web/message")) {
				return true;
			}
			return false;
		}
		
		/**
		 * Keys are tried in a fixed order and the first present one wins; null when none is
		 * present.
		 */
		private JsonArray getResults(JsonObject jobj) {
			
			JsonArray array = null;
			if (jobj.has("oslc:results"))
				array = jobj.getAsJsonArray("oslc:results");
			else if (jobj.has("oslc_cm:results"))
				array = jobj.getAsJsonArray("oslc_cm:results");
			else if (jobj.has("oslc_qm:results"))
				array = jobj.getAsJsonArray("oslc_qm:results");
			else if (jobj.has("oslc_rm:results"))
				array = jobj.getAsJsonArray("oslc_rm:results");
			else if (jobj.has("http://open-services.net/xmlns/rm/1.0/web/results"))
				array = jobj.getAsJsonArray("http://open-services.net/xmlns/rm/1.0/web/results");
			
			return array;
		}
		
		/**
		 * Label keys are tried in a fixed order, ending with the RDF Schema label URI; null when
		 * none is present.
		 */
		private String getResourceLabel(JsonObject resource) {
			
			String label = null;
			if (resource.has("oslc:label"))
				label = resource.get("oslc:label").getAsString();
			else if (resource.has("oslc_cm:label"))
				label = resource.get("oslc_cm:label").getAsString();
			else if (resource.has("oslc_qm:label"))
				label = resource.get("oslc_qm:label").getAsString();
			else if (resource.has("oslc_rm:label"))
				label = resource.get("oslc_rm:label").getAsString();
			else if (resource.has("http://www.w3.org/2000/01/rdf-schema#label"))
				label = resource.get("http://www.w3.org/2000/01/rdf-schema#label").getAsString();
			
			return label;
		}
		
		/**
		 * Takes the rdf:resource value in prefixed or full-URI form; null when neither is present.
		 */
		private String getResourceLocation(JsonObject resource) {
			
			String location = null;
			if (resource.has("rdf:resource"))
				location = resource.get("rdf:resource").getAsString();
			else if (resource.has("http://www.w3.org/1999/02/22-rdf-syntax-ns#resource"))
				location = resource.get("http://www.w3.org/1999/02/22-rdf-syntax-ns#resource").getAsString();
			
			return location;
		}
		
		/**
		 * Blanks the main browser and puts it back on top of the stack, hiding any popup.
		 */
		private void resetBrowser() {
			
			browser.setText("");
			Composite stack = browser.getParent();
			StackLayout stackLayout = (StackLayout) stack.getLayout();
			stackLayout.topControl = browser;
		}
		
		/**
		 * Builds a two-column grid: server and provider rows, a spanning radio block with its two
		 * combos, then a spanning bordered stack holding both browsers.
		 */
		@Override
		protected Control createDialogArea(Composite composite) {

			Composite parent = (Composite) super.createDialogArea(composite);
			GridLayout layout = new GridLayout(2, false);
			layout.marginHeight = 10;
			layout.marginWidth = 10;
			parent.setLayout(layout);
			parent.setLayoutData(new GridData(GridData.FILL_BOTH));
			
			Label friendServerLabel = new Label(parent, SWT.NONE);
			friendServerLabel.setLayoutData(new GridData());
			friendServerLabel.setText(Messages.AssetEditor_ResourceAttributeDialog_FriendServer_Label);
			
			friendServerCombo = new Combo(parent, SWT.READ_ONLY | SWT.DROP_DOWN);
			friendServerCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			// Choosing another server clears the page and reloads the provider titles for that
			// connection.
			friendServerCombo.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					resetBrowser();
					populateServiceProviderCombo();
				}
				public void widgetDefaultSelected(SelectionEvent event) {
					widgetSelected(event);
				}
			});
			// May trigger the first friend server fetch, which shows a progress dialog before this
			// window is sized.
			populateFriendServerCombo();
			
			Label serviceProviderLabel = new Label(parent, SWT.NONE);
			serviceProviderLabel.setLayoutData(new GridData());
			serviceProviderLabel.setText(Messages.AssetEditor_ResourceAttributeDialog_ServiceProvider_Label);
			
			serviceProviderCombo = new Combo(parent, SWT.READ_ONLY | SWT.DROP_DOWN);
			serviceProviderCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			// Choosing another provider clears the page and refills the dialog combos for that
			// provider.
			serviceProviderCombo.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					resetBrowser();
					populateDialogCombos();
				}
				public void widgetDefaultSelected(SelectionEvent event) {
					widgetSelected(event);
				}
			});
			
			Composite radioComposite = new Composite(parent, SWT.NONE);
			layout = new GridLayout(2, false);
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			radioComposite.setLayout(layout);
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 2;
			radioComposite.setLayoutData(gd);
			
			selectionDialogRadio = new Button(radioComposite, SWT.RADIO);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 2;
			selectionDialogRadio.setLayoutData(gd);
			selectionDialogRadio.setText(Messages.AssetEditor_ResourceAttributeDialog_SelectExisting_Label);
			// Selecting an existing resource is the default mode, which is why the creation combo
			// starts disabled below.
			selectionDialogRadio.setSelection(true);
			// SWT fires selection on both the radio being deselected and the one being selected,
			// so each listener syncs both combos and only the newly selected side loads a dialog,
			// once per switch.
			selectionDialogRadio.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					selectionDialogCombo.setEnabled(selectionDialogRadio.getSelection());
					if (selectionDialogRadio.getSelection()) {
						selectionDialogCombo.setFocus();
						showDialog();
					}
					
					creationDialogCombo.setEnabled(creationDialogRadio.getSelection());
					if (creationDialogRadio.getSelection()) {
						creationDialogCombo.setFocus();
					}
				}
				public void widgetDefaultSelected(SelectionEvent event) {
					widgetSelected(event);
				}
			});
			
			Label spacer = new Label(radioComposite, SWT.NONE);
			spacer.setLayoutData(new GridData());
			
			selectionDialogCombo = new Combo(radioComposite, SWT.READ_ONLY | SWT.DROP_DOWN);
			selectionDialogCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			selectionDialogCombo.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					showDialog();
				}
				public void widgetDefaultSelected(SelectionEvent event) {
					widgetSelected(event);
				}
			});
		
			creationDialogRadio = new Button(radioComposite, SWT.RADIO);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 2;
			creationDialogRadio.setLayoutData(gd);
			creationDialogRadio.setText(Messages.AssetEditor_ResourceAttributeDialog_CreateNew_Label);
			creationDialogRadio.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					selectionDialogCombo.setEnabled(selectionDialogRadio.getSelection());
					if (selectionDialogRadio.getSelection()) {
						selectionDialogCombo.setFocus();
					}
					
					creationDialogCombo.setEnabled(creationDialogRadio.getSelection());
					if (creationDialogRadio.getSelection()) {
						creationDialogCombo.setFocus();
						showDialog();
					}
				}
				public void widgetDefaultSelected(SelectionEvent event) {
					widgetSelected(event);
				}
			});
			
			spacer = new Label(radioComposite, SWT.NONE);
			spacer.setLayoutData(new GridData());
			
			creationDialogCombo = new Combo(radioComposite, SWT.READ_ONLY | SWT.DROP_DOWN);
			creationDialogCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			creationDialogCombo.setEnabled(false);
			creationDialogCombo.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					showDialog();
				}
				public void widgetDefaultSelected(SelectionEvent event) {
					widgetSelected(event);
				}
			});
			
			// The bordered stack fills the rest of the dialog and shows one browser at a time.
			final Composite stack = new Composite(parent, SWT.BORDER);
			gd = new GridData(GridData.FILL_BOTH);
			gd.horizontalSpan = 2;
			stack.setLayoutData(gd);
			final StackLayout stackLayout = new StackLayout();
			stack.setLayout(stackLayout);
			
			// computeSize returns any size set earlier through setSize, so pack in resize keeps
			// the chosen size instead of a default one.
			browser = new Browser(stack, SWT.NONE) {
				public Point computeSize(int wHint, int hHint, boolean changed) {
					// Use value previously set via setSize, else default implementation
					Point size = getSize();
					if (size != null && size.x > 0 && size.y > 0) {
						return size;
					}
					return super.computeSize(wHint, hHint, changed);
				}
				// Overridden to allow subclassing, because Browser does this check
				protected void checkSubclass() {
					
				}
			};
			
			// After each load the browser is resized and window.name is read: a parsable result is
			// added to the attribute and closes the dialog, while a page whose text is exactly
			// Login successful triggers a reset and a fresh provider lookup.
			browser.addProgressListener(new ProgressAdapter() {
				public void completed(ProgressEvent event) {
					// Resize the browser
					resize(browser);
					
					String result = (String) browser.evaluate("return window.name;");
					if (result != null && result.length() > 0) {
						List<Resource> resources = getSelectedResources(result);
						if (resources != null) {
							setSelectedResources(resources);
							close();
						}
					} else if (browser.getText().equals("Login successful")) {
						resetBrowser();
						populateServiceProviderCombo();
					}
				}
			});
			
			// New windows opened by the dialog page load in popupBrowser, which is brought to the
			// front; the close listener below brings the main browser back.
			browser.addOpenWindowListener(new OpenWindowListener() {
			    public void open(WindowEvent event) {
					event.browser = popupBrowser;
					stackLayout.topControl = popupBrowser;
					stack.layout();
			    }
			  });
		
			popupBrowser = new Browser(stack, SWT.NONE) {
				public Point computeSize(int wHint, int hHint, boolean changed) {
					// Use value previously set via setSize, else default implementation
					Point size = getSize();
					if (size != null && size.x > 0 && size.y > 0) {
						return size;
					}
					return super.computeSize(wHint, hHint, changed);
				}
				// Overridden to allow subclassing, because Browser does this check
				protected void checkSubclass() {
					
				}
			};
			popupBrowser.addCloseWindowListener(new CloseWindowListener() {
				public void close(WindowEvent event) {
					stackLayout.topControl = browser;
					stack.layout();
				}
			});
			// popupBrowser is never sized from the service dialog, so resize always measures its
			// loaded content.
			popupBrowser.addProgressListener(new ProgressAdapter() {
				public void completed(ProgressEvent event) {
					// Resize the popup browser
					resize(popupBrowser);
				}
			});
			
			stackLayout.topControl = browser;
			
			// The initial 500 by 600 size must be set before center, which reads the shell size to
			// compute the position.
			getShell().setSize(500, 600);
			center();
			
			return parent;
		}
	}
	
	/**
	 * Anonymous sessions use the repository URL as is; other sessions use it with /RAMSecure
	 * appended, which doLogin strips back off when checking for a return to the server.
	 */
	protected String getServerUrl() {

		return editor.getRepositoryConnection().isAnonymousLogin() ? editor.getRepositoryConnection().getUrl() : editor.getRepositoryConnection().getUrl() + "/RAMSecure";
	}

	private static Logger logger = Logger.getLogger(ResourceCustomAttributeComposite.class);

	private final AssetEditor editor;

	/**
	 * Stays null until a fetch succeeds, so a failed or canceled fetch is retried on the next
	 * getFriendServers call.
	 */
	private List<Connection> friendServers;
	/**
	 * Per-connection cache; only non-null results are stored, so a failed lookup is retried on the
	 * next call.
	 */
	private Map<Connection, List<ServiceProvider>> serviceProviders = new HashMap<Connection, List<ServiceProvider>>();

	ResourceCustomAttributeComposite(Composite parent, FormToolkit toolkit, boolean multiValue, AssetEditor editor) {
		super(parent, toolkit, multiValue);
		this.editor = editor;
	}

	protected List<Connection> getFriendServers() {
		
		if (friendServers == null) {
			fetchFriendServers();
		}
		return friendServers;
	}
	
	/**
	 * Runs the lookup in a forked, cancelable progress dialog that blocks the caller until it
	 * ends; errors are logged and cancellation is ignored, which in either case leaves
	 * friendServers unchanged.
	 */
	private void fetchFriendServers() {

		ProgressMonitorDialog pmd = new ProgressMonitorDialog(getShell());
		
		final OSLCResourcesManager oslcManager = getResourceManager();
		
		if (oslcManager != null) {
			IRunnableWithProgress op = new IRunnableWithProgress() {

				@Override
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					
					try {
						RunnableUtil.executeAsCancellable(new Runnable() {
								
							@Override
							public void run() {
								
								try {
									// Assigned from the worker thread; the caller reads the field
									// only after pmd.run has returned.
									friendServers = oslcManager.getConnections(new NullProgressMonitor());
								} catch (IOException e) {
									logger.warn("Unable to determine connections", e);
								} catch (IllegalAccessException e) {
									logger.warn("Unable to determine connections", e);
								} catch (InstantiationException e) {
									logger.warn("Unable to determine connections", e);
								} catch (RAMServiceException e) {
									logger.warn("Unable to determine connections", e);
								}
		
							}
						}, monitor);
					} catch (OperationCanceledException e) {
						
					}
				}
			};
	
			try {
				pmd.run(true, true, op);
			} catch (InvocationTargetException e) {
			} catch (InterruptedException e) {
			}
		}
	}
	
	/**
	 * 
	 * @param resource
	 * @param index
	 */
	public void addResource(Resource resource, int index) {
		// A negative index is ignored. An index at or past the end appends the value, reusing the
		// first ValueComposite when the index is 0 and creating a new one otherwise; a smaller
		// index replaces the stored value and updates the existing composite at that position.
		if (index < 0) {
			return;
		}
		
		ValueComposite composite = null;
		// Add a new value at the end if that is the one we are setting
		if (index >= getValues().size()) {
			// Each stored value is five strings in this order: location, label, connection name,
			// user ID, community ID.
			getValues().add(new String[]{resource.getLocation(), resource.getLabel(), resource.getConnectionName(), resource.getUserID(), resource.getCommunityID()});

			// If we are adding to the first position, get the value composite that was added as part of
			// initialize() on the super class. Else, we must create a new ValueComposite
			if (index == 0) {
				composite = getValueComposite(0);
				// At creation time of this valueComposite we did not know whether a token button was needed
				composite.shouldAddTokenButton(true); // this call causes the following createControls call to add a button if it needs to
				composite.createControls(getToolkit()); // this call now creates a button as we have changed the property of the composite 
			} else {
				composite = new ValueComposite(this, getToolkit(), index, true);
				GridData gd = new GridData(GridData.FILL_HORIZONTAL);
				gd.horizontalSpan = 2;
				composite.setLayoutData(gd);
			}
		} else {
			getValues().set(index, new String[]{resource.getLocation(), resource.getLabel(), resource.getConnectionName(), resource.getUserID(), resource.getCommunityID()});
			// Get the existing ValueComposite at that index
			composite = getValueComposite(index);
		}
		// The remove control follows the inherited addEnabled flag.
		composite.setRemoveEnabled(addEnabled);
		
		composite.setAttributeData(resource);	
		
		// Update the new composite
		composite.doEnableHover(RepositoryUtilities.getRepositoryIdentification(editor.getRepositoryConnection()));
		composite.setLabel(resource.getLabel());
		composite.setUrl(resource.getLocation());
		composite.setResourceManager(getResourceManager());
		
		updateImage(composite);
		
		refreshAddButton();
	}

	/**
	 * Always appends, so the new index is the list size minus one; index 0 means the list was
	 * empty and the composite created by the superclass is reused.
	 */
	protected void addResource(Resource resource) {

		// Url, Label, Connection, UserID, CommunityID
		final String[] link = new String[] { resource.getLocation(), resource.getLabel(), resource.getConnectionName(), resource.getUserID(), resource.getCommunityID() };
		
		// Add the link to the end of the our current total number of links
		getValues().add(link);
		
		// Determine the index of the link
		final int index = getValues().size() - 1;

		// Create a new ValueComposite, or reuse the first one
		ValueComposite linkComposite = null;
		if (index > 0){
			linkComposite = new ValueComposite(this, getToolkit(), index, true);
			GridData gd = new GridData();
			gd.horizontalSpan = 2;
			linkComposite.setLayoutData(gd);
		} else {
			// Only when index is 0
			linkComposite = getValueComposite(0);
			// At creation time of this valueComposite we did not know whether a token button was needed
			linkComposite.shouldAddTokenButton(true); // this call causes the following createControls call to add a button if it needs to
			linkComposite.createControls(getToolkit()); // this call now creates a button as we have changed the property of the composite
		}
		linkComposite.setRemoveEnabled(addEnabled);
		
		// Set the display text and URL
		linkComposite.setLabel(resource.getLabel());
		linkComposite.setUrl(resource.getLocation());
		linkComposite.setAttributeData(resource);
		linkComposite.doEnableHover(RepositoryUtilities.getRepositoryIdentification(editor.getRepositoryConnection()));
		linkComposite.setResourceManager(getResourceManager());
		updateImage(linkComposite);
		refreshAddButton();
		
	}

	/**
	 * Fetches the icon in a background job so the UI thread never waits on the network. A null
	 * icon path only removes the refresh token, the 302 marker leaves the composite as it is, and
	 * any exception is logged; the job reports OK in every case.
	 */
	private void updateImage( final ValueComposite vc){
		if (vc != null){
			final Resource r = (Resource) vc.getAttributeData();
			Job j = new Job("Refreshing resource icon"){//$NON-NLS-1$

				@Override
				protected IStatus run(IProgressMonitor monitor) {
					try { 
						String iconPath = getResourceManager().getIconPath(r);
						if (iconPath != null) {							
								if ( !iconPath.equals("302")){ // "302" means we are not logged in, so no icon is loaded
								final Image remoteImage = getResourceManager().getIcon(iconPath, r);
								if (remoteImage != null){
									// Widget changes are posted to the display thread with
									// asyncExec, because SWT widgets may only be touched from that
									// thread.
									vc.getDisplay().asyncExec(new Runnable(){
										
										public void run() {
											// update the composite									
											vc.setImage(remoteImage);
											vc.removeRefreshToken();
											vc.layout();
										}
									});
								}
							}						
						}else{
							vc.getDisplay().asyncExec(new Runnable(){
								
								public void run() {
									// unable to refresh image. Might not have one. 
									// update the composite
									vc.removeRefreshToken();
									vc.layout();
								}
							});
						}
						
					} catch (Exception e) {
						// no icon
						logger.warn("Error getting icon path for [" + r.getLocation() + "]");//$NON-NLS-1$
					}
					return Status.OK_STATUS;
				}
			};
			// schedule returns at once, so updateImage never blocks its caller.
			j.schedule();
		}
	}

	@Override
	protected Image getAddImage() {
		return ImageUtil.URL_ARTIFACT_DIALOG_ADDLINK;
	}
	
	@Override
	protected String getAddTooltipText() {
		return Messages.ResourceCustomAttributeComposite_SetResource;
	}
	
	/**
	 * Fetches on the first request for a connection; returns null when no fetch has succeeded yet.
	 */
	protected List<ServiceProvider> getServiceProviders(Connection connection) {

		if (!serviceProviders.containsKey(connection)) {
			fetchServiceProviders(connection);
		}
		return serviceProviders.get(connection);
	}

	private void fetchServiceProviders(Connection connection) {

		OSLCResourcesManager oslcManager = getResourceManager();
		
		if (oslcManager != null) {
			try {
				List<ServiceProvider> providers = oslcManager.getServiceProviders(connection, getShell());
				if (providers != null) {
					serviceProviders.put(connection, providers);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (RAMServiceException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void addValue() {

		ResourceDialog dialog = new ResourceDialog(getShell());
		dialog.open();
		
		super.addValue();
	}
	
	/**
	 * Appends every resource, then runs the inherited runnable once after the whole batch; a null
	 * or empty list does nothing.
	 */
	private void setSelectedResources(List<Resource> selectedResources) {
		
		if (selectedResources == null || selectedResources.isEmpty()) {
			return;
		}

		for (Resource resource : selectedResources) {
			addResource(resource);
		}

		runRunnable();
	}
	
	/**
	 * Looked up on each call from the editor's repository connection and the asset's teamspace ID;
	 * callers here check for a null manager before use.
	 */
	private OSLCResourcesManager getResourceManager() {
		return OSLCResourcesManager.getResourcesManager(editor.getRepositoryConnection(), editor.getAssetFileObject().getTeamspaceId());
	}
}
