/*
 * Hosts one SWT Browser in its own resizable top-level shell, filled edge to edge through a
 * zero-margin grid. The browser persists across repeated show and hide calls. An optional
 * BrowserAdapter, bound to this holder, is attached and run on each show and detached on each
 * hide. Closing the window is routed to hide.
 */
package com.ibm.ram.internal.rich.ui.resource;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class BrowserHolder {
	
	/**
	 * Being a non-static inner class, each adapter is created through a holder instance and reads
	 * that holder's browser field directly; subclasses supply run, attach and detach.
	 */
	public abstract class BrowserAdapter implements Runnable {
		
		protected Browser getBrowser() {
			return browser;
		}
		
		protected BrowserHolder getHolder() {
			return BrowserHolder.this;
		}
		
		abstract protected void attach();
		
		abstract protected void detach();

	}

	private static Logger logger = Logger.getLogger(BrowserHolder.class);

	private Shell shell;

	protected Browser browser;
	
	private BrowserAdapter browserAdapter;
	
	public BrowserHolder(Shell parentShell) {
		shell = new Shell(parentShell, SWT.CLOSE | SWT.MIN | SWT.MAX | SWT.RESIZE);
		// Closing the shell only hides it so the browser can be reused
		shell.addListener(SWT.Close, new Listener() {
			public void handleEvent(Event event) {
				// Vetoing the close stops SWT from disposing the shell and with it the browser.
				event.doit = false;
				hide();
			}
		});
		
		shell.setLayout(new FillLayout());
		Composite container = new Composite(shell, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.verticalSpacing = 0;
		gl.horizontalSpacing = 0;
		container.setLayout(gl);

		browser = new Browser(container, SWT.NONE);
		browser.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridData gd = new GridData(GridData.FILL_BOTH);
		browser.setLayoutData(gd);

	}

	public void show() {
		
		if(logger.isDebugEnabled()) {
			logger.debug("show()");
		}
		
		if(shell != null) {
			shell.setVisible(true);
		}
		
		// Guarded because execute cannot be called on a disposed widget; both properties are reset
		// before the adapter runs.
		if(browser != null && !browser.isDisposed()) {
			browser.execute("window.status='empty'");
			browser.execute("window.name='empty'");
		}
		
		// Attach comes before run, so whatever attach wires up is in place while run works on the
		// browser.
		if(getBrowserAdapter() != null) {
			getBrowserAdapter().attach();
			getBrowserAdapter().run();
		}
	
	}

	public void hide() {

		if(logger.isDebugEnabled()) {
			logger.debug("hide()");
		}
		
		// The adapter is detached while the browser is still visible, then the shell is hidden.
		if(getBrowserAdapter() != null) {
			getBrowserAdapter().detach();
		} 
	
		if(shell != null) {
			shell.setVisible(false);
		}
		
	}

	public Browser getBrowser() {
		return browser;
	}
	
	public void setBrowserAdapter(BrowserAdapter browserAdapter) {
		// The old adapter is detached even if the shell is hidden; the new one is not attached
		// until the next show().
		if(this.browserAdapter != null) {
			this.browserAdapter.detach();
		}
		this.browserAdapter = browserAdapter;
	}
	
	public BrowserAdapter getBrowserAdapter() { 
		return browserAdapter;
	}
	
	public Shell getShell() {
		return shell;
	}
}
