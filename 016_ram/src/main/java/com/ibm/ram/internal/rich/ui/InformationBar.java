package com.ibm.ram.internal.rich.ui;

import com.ibm.ram.internal.rich.ui.util.ImageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * An instance of this class can be placed on top of 
 * a form component to display information bar.
 * Each information bar will have information in one line and 
 * line wraps around if it has multiple lines of contents.
 *
 */
public class InformationBar extends Composite {
	
	private FormToolkit formToolkit;
	private Composite infoComposite;
	private List<String> informations = new ArrayList<String>();
	/**
	 * This is a system color, so SWT forbids disposing it and this class never does.
	 */
	private Color bgColor = getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
	/**
	 * Create an instance of information bar with the given 
	 * parent composite.
	 * 
	 * @param parent
	 */
	public InformationBar(Composite parent){
		super(parent, SWT.BORDER);
		formToolkit = new FormToolkit(parent.getDisplay());
		addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e){
				formToolkit.dispose();
			}
		});
		
		setBackground(bgColor); //this becomes the border.. this will make it standout
		// Two columns: the message area on the left and the close icon on the right.
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.verticalSpacing = 0;
		gridLayout.horizontalSpacing = 0;
		setLayout(gridLayout);
			
		//Composite which holds the information text
		infoComposite = formToolkit.createComposite(this);
		infoComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Two columns per message: the information icon, then the wrapping text.
		GridLayout infoCompositeLayout = new GridLayout(2, false);
		infoCompositeLayout.marginWidth = 0;
		infoCompositeLayout.marginHeight = 0;
		infoCompositeLayout.horizontalSpacing = 3;
		infoComposite.setLayout(infoCompositeLayout);
		infoComposite.setBackground(bgColor); 

		Label l = new Label(this, SWT.NONE);
		l.setImage(ImageUtil.CLOSE_TAB);
		l.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.GRAB_VERTICAL));
		l.setBackground(bgColor);
		l.addMouseListener(new MouseAdapter(){
			public void mouseUp(MouseEvent e) {
				// Closing empties the list. The parent relayout then gets a 0x0 size from
				// computeSize, which hides the bar.
				informations.clear();
				getParent().layout(true);
				super.mouseUp(e);
			}
		});
		refresh();
	}
	
	/**
	 * Rebuilds all labels from the list. Disposing the old children first keeps exactly one icon
	 * and text pair per message.
	 */
	private void refresh(){
		//remove all children of infoComposite before inserting
		//new set of information
		Control[] children = infoComposite.getChildren();
		if (children != null){
			for (int i = 0; i < children.length; i++) {
				children[i].dispose();
			}
		}
		if (informations.size() > 0){
			Iterator iterator = informations.iterator();
			while(iterator.hasNext()){
				String msg = (String) iterator.next();
				Label label = new Label(infoComposite, SWT.NONE);
				label.setBackground(bgColor);
				label.setImage(ImageUtil.INFORMATION);
				label.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.GRAB_VERTICAL));
				
				label = new Label(infoComposite, SWT.WRAP);
				label.setText(msg);
				label.setBackground(bgColor);
				label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				label.addControlListener(new ControlAdapter(){
					public void controlResized(ControlEvent e) {
						// Redrawing on resize makes rewrapped text repaint correctly.
						infoComposite.redraw();
					}
				});
			}
		}
		// When the list is empty no labels are created and only the layout runs.
		layout(true, true);
	}
	
	/**
	 * Add a new information text that will be put in a separate line in this control.
	 * 
	 * @param information
	 * 			Information text to be added to this control
	 * 
	 */
	public void addInformation(String information){
		// The labels are built in computeSize during the parent layout, not at this point.
		informations.add(information);
		getParent().layout(true);
	}
	
	public Point computeSize(int wHint, int hHint, boolean changed) {
		// An empty bar reports 0x0 so it takes no space. A non-empty bar rebuilds its labels on
		// every size query.
		if (informations.size() < 1)
			return new Point(0, 0);
		else{
			refresh();
			return super.computeSize(wHint, hHint, changed);
		}
	}
	
	/**
	 * Clears the information texts in this information bar.
	 */
	public void clearInformations(){
		// The parent is not relaid out here, so the bar keeps showing its messages until the next
		// layout.
		informations.clear();
	}
}
