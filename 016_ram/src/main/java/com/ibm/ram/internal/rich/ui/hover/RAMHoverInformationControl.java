/*
 * Hover control whose body is an SWT Browser showing a page loaded from a URL, an HTML string, or
 * a page reached through a BASIC sequence. That sequence loads a server URL, injects session
 * cookies into it and only then loads the hover path. createContent builds the browser and a
 * hidden popup shell that takes any windows the hover page opens. setInformation chooses among the
 * three modes, and setVisible(false) clears the content. The activeProgressListener field lets a
 * new call or a hide stop a sequence still running and make the browser visible again.
 */
package com.ibm.ram.internal.rich.ui.hover;

import com.ibm.ram.internal.rich.ui.resource.OSLCResourcesManager;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;
import org.eclipse.jface.text.AbstractInformationControl;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.CloseWindowListener;
import org.eclipse.swt.browser.OpenWindowListener;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.browser.WindowEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

public class RAMHoverInformationControl extends AbstractInformationControl {
	
	/**
	 * Marks BASIC information, laid out as this prefix, the server URL, CRLF, then the hover path;
	 * e.g. BASIC: CRLF S CRLF P gives server URL S and hover path P.
	 */
	public final static String BASIC_PREFIX = "BASIC:\r\n"; //$NON-NLS-1$
	
	private static final Logger logger = Logger.getLogger(RAMHoverInformationControl.class);
	
	/**
	 * Last information passed to setInformation; cleared when the control is hidden.
	 */
	private String content = null;
	private Browser browser;
	private Browser popupBrowser;
	/**
	 * Listener of the BASIC sequence attached to browser, or null when none is running.
	 */
	private ProgressListener activeProgressListener;
	
	/**
	 * Detaches a running BASIC sequence and makes the browser visible again, since the sequence
	 * hides it until it ends; the field is cleared even when the browser is already gone.
	 */
	private void removeActiveProgressListener() {
		if (activeProgressListener != null && browser != null && !browser.isDisposed()) {
			browser.removeProgressListener(activeProgressListener);
			browser.setVisible(true);
		}
		activeProgressListener = null;
	}
	
	/**
	 * JFace expects subclasses of AbstractInformationControl to call create() at the end of their
	 * constructor; it builds the shell and calls createContent.
	 */
	public RAMHoverInformationControl(Shell parentShell, boolean isResizable)  {
		super(parentShell, isResizable);
		create();
	}
	
	/**
	 * Same as above, for a control that shows a status text instead of being resizable.
	 */
	public RAMHoverInformationControl(Shell parentShell, String statusText) {
		super(parentShell, statusText);
		create();
	}


	@Override
	protected void createContent(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight= 0;
		composite.setLayout(gl);
		// Zero margins on the grid let the browser fill the whole hover.
		browser = new Browser(composite, SWT.NONE);
		browser.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
		
		// The popup shell is built up front but not opened, with its own browser, so a page that
		// opens a new window has a place to show it.
		final Shell popupShell = new Shell(Display.getCurrent().getActiveShell());
		popupShell.setLayout(new GridLayout());
		popupShell.setSize(600, 500);
		popupBrowser = new Browser(popupShell, SWT.NONE);
		popupBrowser.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
		browser.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				// A window that a link of the hover opened stays until the user closes it.
				if (!popupShell.isVisible()) {
					popupShell.dispose();
				}
			}
		});
		
		Display display = getShell().getDisplay();
        browser.setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
        browser.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		browser.addKeyListener(new KeyListener() {
			
			public void keyReleased(KeyEvent e) {
				// nothing				
			}
			
			public void keyPressed(KeyEvent e) {
				// Escape disposes the whole control, not only the browser.
				if (e.character == SWT.ESC) {
					dispose();
				}					
			}
		});
		
		// A request for a new window is served by popupBrowser, and the shell is opened later
		// through asyncExec, after this handler has returned.
		browser.addOpenWindowListener(new OpenWindowListener() {
			public void open(WindowEvent event) {
				event.browser = popupBrowser;
				Display.getCurrent().asyncExec(new Runnable() {
					public void run() {
						popupShell.open();
					}
				});
				
			}});
		
		// When the popup page closes its window, the popup shell is closed with it.
		popupBrowser.addCloseWindowListener(new CloseWindowListener() {
			public void close(WindowEvent event) {
				popupShell.close();
			}});
		
		if (content != null) {
			browser.setText(content);
		} else {
			browser.setText("");   //$NON-NLS-1$
		}
		// An empty menu is set as the browser's context menu, so a right-click shows no items.
		browser.setMenu(new Menu(getShell(), SWT.NONE));
	}

	@Override
	public boolean hasContents() {
		// Always reports content, so the hover is shown even for blank information.
		return true;
	}
	
	@Override
	public void setVisible(boolean visible) {
		// On hide, any pending sequence is stopped and the page blanked, so the next show does not
		// briefly display the old content.
		if (!visible) {
			removeActiveProgressListener();
			content = null;
			if (browser != null && !browser.isDisposed()) {
				browser.setText("");
			}
		}
		super.setVisible(visible);
	}

    @Override
	public void setInformation(final String information)
    {
        // Ignore content if control has been disposed
        this.content = information;
        if (null != this.browser && !this.browser.isDisposed())
        {
           removeActiveProgressListener();
           // The information is first tried as a URL. Any string the URL class accepts loads
           // directly, and only the rest are checked for the BASIC prefix or shown as HTML.
           URL url = null;
           try {
              url = new URL(information);
            } catch (MalformedURLException e) {
              url = null;
            }
           if(url != null){
              this.browser.setUrl(information);
           }else if(information.startsWith(BASIC_PREFIX)){
              if(logger.isDebugEnabled()){
                 logger.debug("setInformation(BASIC): BASIC INFORMATION = " + information); //$NON-NLS-1$
              }
              
              // Example: after the prefix, S CRLF P gives nlIndex 1, a hoverPath of P from index 3
              // and a server URL of S. Without a CRLF, nlIndex is -1 and substring(0, -1) throws.
              String tmpServerURL = information.substring(BASIC_PREFIX.length());
              int nlIndex = tmpServerURL.indexOf("\r\n"); //$NON-NLS-1$
              final String hoverPath = tmpServerURL.substring(nlIndex+2);
              tmpServerURL = tmpServerURL.substring(0, nlIndex);
              
              final String serverURL = tmpServerURL;
              final String serverSessionID = OSLCResourcesManager.getBrowserCookie(serverURL);
              
              if(logger.isDebugEnabled()){
                 logger.debug("setInformation(BASIC): Server (" + serverURL + ") sessionID obtained");  //$NON-NLS-1$//$NON-NLS-2$
              }
              
              ProgressListener progressListener = new ProgressListener(){

                // count is the step of the sequence: 0 waits for the server page, 1 injects
                // cookies and reloads it, 2 loads the hover path, and 3 or more reveals the
                // browser.
                int count = 0;
                // Counts reloads while the browser still reports about:blank, capped at 20.
                int retryCount = 0;
                
                public void changed(ProgressEvent event) {
                }

                public void completed(ProgressEvent event) {
                  if(logger.isDebugEnabled()){
                    logger.debug("setInformation(BASIC)>ProgressListener.completed(): Count=" + count  //$NON-NLS-1$
                            + " Progress Completed: " + RAMHoverInformationControl.this.browser.getUrl());  //$NON-NLS-1$
                 }
                 // Trace: load 1 ends on about:blank, so serverURL is reloaded. Load 2 ends on the
                 // server page; count becomes 1 and the step below runs in the same callback,
                 // setting cookies, reloading serverURL and leaving count at 2. Load 3 starts
                 // loading hoverPath with count 3, and load 4 shows the browser and removes this
                 // listener.
                 if(count == 0){
                     if(RAMHoverInformationControl.this.browser.getUrl() != null 
                             && RAMHoverInformationControl.this.browser.getUrl().indexOf("about:blank") > -1  //$NON-NLS-1$
                             && retryCount < 20){
                         retryCount++;

                         if(logger.isDebugEnabled()){
                           logger.debug("setInformation(BASIC)>ProgressListener.completed(): " //$NON-NLS-1$
                                 + "Got about:blank, hence trying again " + serverURL); //$NON-NLS-1$
                         }
                         RAMHoverInformationControl.this.browser.setUrl(serverURL);
                         return;
                     }
                     // After 20 retries the sequence moves on even if the page is still blank.
                     retryCount = 0;
                     count++;
                 }
                 if(count == 1){
			                if(logger.isDebugEnabled()){
			                    logger.debug("setInformation(BASIC)>ProgressListener.completed(): " //$NON-NLS-1$
			        		                + "Gotten " + serverURL); //$NON-NLS-1$
			                }
			        		count++;
			        		
			        		// Each ';'-separated part is assigned on its own, because one
			        		// document.cookie assignment sets one cookie.
			        		String[] split = serverSessionID.split(";");
			        		for(int i = 0; i < split.length; i++){
				              // Escape the cookie so it stays inside the script's string literal
				              String cookie = split[i].replace("\\", "\\\\").replace("\"", "\\\"");  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				              // Backslashes are doubled before quotes are escaped, so the
				              // backslashes added for quotes stay single; a part x"y becomes the
				              // script document.cookie = "x\"y".
				              String script = "document.cookie = \"" + cookie + "\"";  //$NON-NLS-1$ //$NON-NLS-2$
				              if(logger.isDebugEnabled()){
                  		logger.debug("setInformation(BASIC)>ProgressListener.completed(): " //$NON-NLS-1$
                    		                + "Executing cookie script"); //$NON-NLS-1$
                        }
				              RAMHoverInformationControl.this.browser.execute( script );
			        		}
			        		
            		if(logger.isDebugEnabled()){
                		logger.debug("setInformation(BASIC)>ProgressListener.completed(): " //$NON-NLS-1$
                  		                + "Setting server URL: " + serverURL); //$NON-NLS-1$
                }
                    // Reloading the server URL lets the page load again with the cookies just set.
                    RAMHoverInformationControl.this.browser.setUrl(serverURL);
                }else if(count == 2){
                    if(logger.isDebugEnabled()){
                        logger.debug("setInformation(BASIC)>ProgressListener.completed(): Count=" + count  //$NON-NLS-1$
                                + " Setting URL: " +  hoverPath); //$NON-NLS-1$
                     }
                     RAMHoverInformationControl.this.browser.setUrl(hoverPath);
                     count++;
                 }else {
                     if(logger.isDebugEnabled()){
                         logger.debug("setInformation(BASIC)>ProgressListener.completed(): Count=" + count  //$NON-NLS-1$
                                 + " Setting browser visible and remove progress listener"); //$NON-NLS-1$
                      }
        		        RAMHoverInformationControl.this.browser.setVisible(true);
        		        RAMHoverInformationControl.this.browser.removeProgressListener(this);
                 }
              }  	
             };
             
             if(logger.isDebugEnabled()){
                 logger.debug("setInformation(BASIC): setting browser hidden, adding ProgressListener and setting URL: " + serverURL); //$NON-NLS-1$
              }
              
              // The browser stays hidden through the intermediate loads and is shown at the last
              // step or when the sequence is removed.
              browser.setVisible(false);
              
              // Set the cookie dynamically when browser is ready
              activeProgressListener = progressListener;
              // The listener is attached before setUrl, so it sees the first completed load.
              browser.addProgressListener(progressListener);
              this.browser.setUrl(serverURL);
           }else{
              if(logger.isDebugEnabled()){
                 logger.debug("setInformation(REGULAR): " + information); //$NON-NLS-1$
              }
              // Information that is neither a URL nor BASIC is shown as HTML text.
              this.browser.setText(information);
           }
           // For a resizable shell, focus is requested after the pending events are handled; a
           // failure is only logged.
           if ((getShell().getStyle() & SWT.RESIZE) > 0) {
				// Give the resizable hover shell the focus
				getShell().getDisplay().asyncExec(new Runnable() {
						public void run() {
							 	if (!getShell().setFocus()) {
							  		logger.warn("Unable to set focus on hover shell");   //$NON-NLS-1$
								}
					 		}
				});
		
	     }
        }
        super.setInformation(information);
    }
	
	
}
