/*
 * Shows one value of a multi-valued attribute as a row of up to four grid columns: a remove
 * button, an optional refresh-token button, a hyperlink that holds the value's label and URL, and
 * a filler label. Each row knows its position in the parent MultiValueAttributeComposite's value
 * list. Removing a value deletes that list entry, moves later rows' indexes down by one and
 * disposes one row, then asks the parent to refresh its add button and run its callback. When the
 * first row stands for an empty list, it holds only a thin spacer instead of controls.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.data.RepositoryIdentification;
import com.ibm.ram.internal.rich.ui.handler.LinkHandler;
import com.ibm.ram.internal.rich.ui.hover.RAMHoverInformationControlManager;
import com.ibm.ram.internal.rich.ui.resource.Connection;
import com.ibm.ram.internal.rich.ui.resource.OSLCResourcesManager;
import com.ibm.ram.internal.rich.ui.resource.Resource;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * Composite to hold an attribute value.  
 * Is used by the MultiValueAttributeComposite.
 *  
 */
public class ValueComposite extends Composite {

	private static Logger logger = Logger.getLogger(ValueComposite.class.getName());
	
	/**
	 * Position of this row's value in the parent's value list. remove() uses it as the list index,
	 * and reorderSiblings keeps it in step after a removal.
	 */
	private int index;
	
	private ImageHyperlink hyperlink;
	private ToolBar removeButton;
	private Cursor handCursor;
	/**
	 * Value object for this row. refreshTokenAndImage casts it to Resource, and setAttributeData
	 * also stores it on the hyperlink.
	 */
	private Object attributeData;
	private RAMHoverInformationControlManager hoverManager = null;

	private ToolItem removeToolItem;
	/**
	 * Last state passed to setRemoveEnabled, applied again by each refreshRemoveButton call.
	 */
	private boolean removeEnabled;
	
	private ToolBar refreshTokenBtn;
	private ToolItem refreshTokenItem;
	private OSLCResourcesManager resourceManager;
	/**
	 * Read only in createControls, so changing it through shouldAddTokenButton affects only
	 * controls built afterwards.
	 */
	private boolean addTokenButton;
	
	public ValueComposite(Composite parent, FormToolkit toolkit, int index) {
		this(parent, toolkit, index, false);
	}
	
	/**
	 * The parent must be a MultiValueAttributeComposite, because createControls casts getParent()
	 * to it. The index is set before the controls are built, because createControls reads it. The
	 * toolkit is used only to create the hyperlink.
	 */
	public ValueComposite(Composite parent, FormToolkit toolkit, int index, boolean addTokenButton){
		super(parent, SWT.NONE);

		this.addTokenButton = addTokenButton;
		this.index = index;

		// Four columns, one each for the remove toolbar, the token toolbar, the hyperlink and the
		// filler; all margins and spacing are zero so that rows stack tightly.
		GridLayout layout = new GridLayout(4, false);
		layout.marginLeft = 0;
		layout.marginRight = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.marginBottom = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.marginTop = 0;
		setLayout(layout);

		// The hand cursor is an SWT resource created lazily by getHandCursor, so it is not freed with
		// the widgets: it is freed on the dispose event, which also comes when disposing the parent
		// releases this row without calling dispose().
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if (handCursor!=null && !handCursor.isDisposed())
					handCursor.dispose();
				
				handCursor = null;
			}
		});

		createControls(toolkit);
	}

	/**
	 * Created on first use and shared by both toolbars; the dispose listener frees it.
	 */
	protected Cursor getHandCursor(){
		if (handCursor==null){
			handCursor = new Cursor(getDisplay(), SWT.CURSOR_HAND);
		}
		return handCursor;
	}
	
	/**
	 * Disposes every child but leaves the widget fields pointing at them, so later code checks
	 * isDisposed, as refreshRemoveButton and setImage do.
	 */
	public void clear(){
		
		Control[] children = getChildren();
		if (children!=null){
			for (Control child : children) {
				child.dispose();
			}
		}
		
		// for spacing
		if (index==0 && getParentComposite().getValues().isEmpty()){
			createSpacer();
		}
		
	}
	
	/**
	 * A label 1 pixel wide that is the row's only content when there is no value to show.
	 */
	protected void createSpacer() {
		Label spacer = new Label(this, SWT.NULL);
		GridData gd = new GridData();
		gd.widthHint = 1;
		spacer.setLayoutData(gd);
	}

	/**
	 * Any other parent type throws ClassCastException here.
	 */
	private MultiValueAttributeComposite getParentComposite(){
		return (MultiValueAttributeComposite)getParent();
	}
	
	public String getLabel(){
		if (hyperlink!=null)
			return hyperlink.getText();
		
		return null;
	}
	
	public String getUrl(){
		if (hyperlink!=null)
			return (String)hyperlink.getHref();
		
		return null;
	}

	/**
	 * Takes the value at index out of the parent's list. If the list is then empty, this row is
	 * cleared down to the spacer. If this is the first row, it copies label and URL from row 1 and
	 * disposes row 1 instead, so the first row widget stays. Otherwise this row is disposed.
	 * Example: rows 0 to 3, removing row 2 renumbers row 3 to 2 and disposes row 2.
	 */
	protected void remove(){
		MultiValueAttributeComposite parent = getParentComposite();
		
		List values = parent.getValues();
		// A null return means the stored entry was null; the method then stops, and no row or
		// parent state is touched.
		Object obj = values.remove(index);
		
		if (obj == null)
			return;
		
		if (values.isEmpty()){
			clear();
		} else {
			// Example with rows 0, 1, 2: row 0 takes row 1's label and URL, row 2 becomes 1, and
			// the old row 1 is disposed. Only label and URL are copied.
			if (index == 0){
				// remove first one
				ValueComposite nextComposite = parent.getValueComposite(1);
				setLabel(nextComposite.getLabel());
				setUrl(nextComposite.getUrl());

				reorderSiblings(1);
				
				nextComposite.dispose();
				
			} else {
				reorderSiblings(index);
				
				dispose();
			}
		}
		
		// Runs after the list and the rows have changed, so the parent sees the new count.
		parent.refreshAddButton();
        parent.runRunnable();
	}
	
	/**
	 * Visits rows index+1, index+2, … until getValueComposite returns null and gives each the
	 * index one lower. The parameter shadows the field, and this row's own index is not changed.
	 */
	private void reorderSiblings(int index){
		MultiValueAttributeComposite parent = getParentComposite();
		
		index++;
		ValueComposite sibling = parent.getValueComposite(index);
		while (sibling!=null){
			sibling.setIndex(index - 1);
			
			index++;			
			sibling = parent.getValueComposite(index);
		}
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * For the first row of an empty list, builds only the spacer. Otherwise it disposes any old
	 * children and then builds the remove toolbar, the optional token toolbar, the hyperlink and
	 * the filler in column order. Calling it again therefore rebuilds the row.
	 */
	public void createControls(FormToolkit toolkit){
		
		if (index==0 && getParentComposite().getValues().isEmpty()){
			createSpacer();
			
		} else {
		
			clear();

			// Remove toolbar button
			removeButton = new ToolBar(this, SWT.FLAT | SWT.HORIZONTAL);
			removeButton.setLayoutData(new GridData());
			removeButton.setCursor(getHandCursor());
			
			removeToolItem = new ToolItem(removeButton, SWT.PUSH);
			
			removeToolItem.setImage(ImageUtil.ATTRIBUTES_REMOVE);
			removeToolItem.setToolTipText(Messages.CustomAttribute_RemoveValue);
			removeToolItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					remove();
				}
			});
			
			// Token toolbar exists only when requested before this method runs; otherwise
			// refreshTokenBtn and refreshTokenItem stay null.
			if (addTokenButton) {
				refreshTokenBtn = new ToolBar(this, SWT.FLAT | SWT.HORIZONTAL);
				refreshTokenBtn.setLayoutData(new GridData());
				refreshTokenBtn.setCursor(getHandCursor());
				
				refreshTokenItem = new ToolItem(refreshTokenBtn, SWT.PUSH);
				
				refreshTokenItem.setImage(ImageUtil.REFRESH_TOKEN_IMAGE);
				refreshTokenItem.setToolTipText(Messages.CustomAttribute_ProvideCredentials);
				refreshTokenItem.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						ValueComposite.this.refreshTokenAndImage();
					}
				});
			}
			
			// The link
			hyperlink = toolkit.createImageHyperlink(this, SWT.NONE);
			hyperlink.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			hyperlink.addHyperlinkListener(new HyperlinkAdapter() {
				public void linkActivated(HyperlinkEvent e) {
					try {
						// The href must be a String that parses as a URL; a malformed one is only
						// logged, and nothing opens.
						LinkHandler.openBrowser(Display.getDefault(), new URL((String)e.getHref())); 
					} catch (MalformedURLException e1) {
						logger.info("Could not open link on custom attribute", e1);
					}
				}
			});

			// spacer
			Label spacer = new Label(this, SWT.NULL);
			spacer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
		}

	}
	
	/**
	 * Called on the UI thread from the token button. Attribute data must be a Resource, and a
	 * resource manager must be set. A worker thread picks the first connection whose location is a
	 * prefix of the resource's location and asks the manager for an icon path on the UI thread,
	 * since that call needs the shell. It then fetches the image off the UI thread and, if one
	 * comes back, shows it, disposes the token item and lays out the row.
	 */
	private void refreshTokenAndImage() {
		final Resource r = (Resource)getAttributeData();
		
		final Runnable longJob = new Runnable() {
			public void run() {
				Thread thread = new Thread(new Runnable() {
		            public void run() {
		            	Connection con = null;
		            	 try {
		                     List<Connection> connections = ValueComposite.this.getResourceManager().getConnections(new NullProgressMonitor());
		                     // If no connection matches, con stays null and is still passed to
		                     // getIconPath.
		                     for(Connection connection : connections)
		                     {
		                         if(r.getLocation().startsWith(connection.getLocation()))
		                         {
		                             con = connection;
		                             break;
		                         }
		                     }
		            	} catch (Exception e) {
		            		logger.warn("Unable to get connections");
		            		return;
		            	}
		            	final Connection selectedConnection = con;
		            	
		            	// One-element array lets the syncExec runnable hand its result back to
		            	// this thread, since captured locals must be final.
		            	final String[] iconPath = new String[1];
		            	
		            	getDisplay().syncExec(new Runnable() {
							public void run() {
								try {
									iconPath[0] = ValueComposite.this.getResourceManager().getIconPath(r, selectedConnection, getShell());
								} catch (Exception e) {
									logger.warn("Error getting icon path for [" + r.getLocation() + "]");
								}
							}
						});
	                    
	                    // A null path, whether from an exception or from the manager, leaves the
	                    // image and the token button as they are.
	                    if(iconPath[0] != null)
	                    {
	                    	final Image remoteImage = ValueComposite.this.getResourceManager().getIcon(iconPath[0], r);
	                    	if(remoteImage != null)
	                    	{
	                    		getDisplay().syncExec(new Runnable()
	                    		{
	                                public void run() {
	                                	ValueComposite.this.setImage(remoteImage);
	                                	ValueComposite.this.removeRefreshToken();
	                                	ValueComposite.this.layout();
	                                }
	                            });
	                    	}
	                    }                 
		            }
		        });
		        
		        thread.start();
			}
		};
		
        BusyIndicator.showWhile(getDisplay(), longJob);
        
	}
	
	public void setLabel(String label){
		if (hyperlink!=null){
			hyperlink.setText(label);
		}
	}
	
	public void setUrl(String url){
		if (hyperlink!=null){
			hyperlink.setHref(url);
		}
	}

	/**
	 * Installs the hover only once; later calls do nothing, even with a different rid. On a
	 * spacer-only row, hyperlink is still null here.
	 */
	public void doEnableHover(RepositoryIdentification rid) {
		
		if (hoverManager == null) {
			hoverManager = RAMHoverInformationControlManager.installHover(hyperlink, null, rid);
			hoverManager.install(hyperlink);
		}
		
	}
	
	/**
	 * When disabled, the remove toolbar is hidden and excluded from the grid so the hyperlink
	 * moves into its place, and the hand cursor is dropped. Missing or disposed widgets are
	 * skipped.
	 */
	public void refreshRemoveButton(){
		boolean enabled = removeEnabled;

		if (removeToolItem!=null && !removeToolItem.isDisposed()){
			removeToolItem.setEnabled(enabled);
			
			removeButton.setVisible(enabled);
			
			((GridData)removeButton.getLayoutData()).exclude = !enabled;
		}

		if (removeButton!=null && !removeButton.isDisposed()){
			removeButton.setCursor(enabled ? getHandCursor() : null);
		}
	}

	public void setRemoveEnabled(boolean enabled){
		this.removeEnabled = enabled;		
		
		refreshRemoveButton();
	}
    	
    public void setImage(Image remoteImage)
    {
    	if (hyperlink == null || hyperlink.isDisposed()) {
    		return;
    	}
        hyperlink.setImage(remoteImage);
    }
    
    public Object getAttributeData()
    {
    	return attributeData;
    }
    
    /**
     * Hyperlink data is set only when both the hyperlink and the value are non-null; setting null
     * clears the field but leaves the hyperlink's data as it was.
     */
    public void setAttributeData(Object attributeData)
    {
    	this.attributeData = attributeData;
    	if(hyperlink != null && attributeData != null)
    	{
    		hyperlink.setData(attributeData);
    	}
    }
    
    public OSLCResourcesManager getResourceManager() {
    	return resourceManager;
    }
    
    public void setResourceManager(OSLCResourcesManager resourceManager) {
    	this.resourceManager = resourceManager;
    }
    
    public ToolBar getRefreshTokenBtn() {
    	return refreshTokenBtn;
    }
    
    /**
     * Disposes only the tool item; the now-empty toolbar stays in its column.
     */
    public void removeRefreshToken() {
    	if (refreshTokenItem != null && !refreshTokenItem.isDisposed()) {
    		refreshTokenItem.dispose();
    	}
    }
    
    public void shouldAddTokenButton(boolean addButton) {
    	this.addTokenButton = addButton;
    }
}
