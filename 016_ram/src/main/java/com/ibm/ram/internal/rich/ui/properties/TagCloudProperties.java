package com.ibm.ram.internal.rich.ui.properties;

import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.rich.core.wsmodel.FacetItem;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.search.SearchInputView;
import com.ibm.ram.internal.rich.ui.util.ColorUtil;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.HighContrastUtil;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * The UI component of the Tags Cloud Widget
 */
class TagCloudProperties {

	/**
	 * Shared by every link this cloud creates; it must exist before any link is built.
	 */
	private TagCloudPropertiesListener _tagCloudPropertiesListener;

	private Composite _theParentComposite;
	private Composite _theTagsCloudComposite;
	private int _theTagsCloudStyle;

	private Hyperlink[] _tagsLink;
	private RepositoryConnection _repositoryConnection;

	
	/**
	 * Construct a Tags Cloud Widget
	 * 
	 * @param parent The parent Composite
	 * @param style style of the tag cloud widget
	 */
	public TagCloudProperties(Composite parent, int style) {
		
		this._theParentComposite = parent;
		this._theTagsCloudStyle = style;
		
		this._tagCloudPropertiesListener = new TagCloudPropertiesListener();
		
		// The constructor builds an empty cloud, so the section shows its area before any tags
		// arrive.
		createTagsLinkParentComposite();
		
	}

	
	
	/**
	 * Fill the tags cloud with the tags contained on the parameter. 
	 * 
	 * @param repositoryConneciton
	 * @param newTags
	 */
	public void setTags(RepositoryConnection repositoryConneciton, FacetItem[] newTags) {
		
		// Kept for the current tags only; it is replaced on every call.
		this._repositoryConnection = repositoryConneciton;		
		
		// get rid of the old ones
		createTagsLinkParentComposite();		
		
		// create the links
		createTagLinks(newTags);	
		
		// apply the layout and layout data again
		setTagsLinkParentCompositeLayoutAndData();
		
		// redraw the parent composite		
		_theTagsCloudComposite.getParent().layout();
	}	
	
	
	
	/*
	 * Create/fill the tag links with the tags
	 */
	private void createTagLinks(FacetItem[] newTags) {
		if(newTags == null) {
			return;
		}
		// The array is sized to the new tags so the next refresh disposes exactly these links.
		this._tagsLink = new Hyperlink[newTags.length];
		for(int i=0; i<newTags.length; i++) {		
			String linkString = newTags[i].getItemName();					
			
			// create the hyperlink under the tags parent composite						
			Hyperlink link = createHyperlink(_theTagsCloudComposite, 
											 linkString, 
											 1);
			
			// Keyed data holds the FacetItem for the color utility. The default data set in
			// createHyperlink holds the tag name the click listener reads. Both are needed.
			link.setData(FacetItem.class.getName(), newTags[i]);
			this._tagsLink[i] = link;						
			
			// Must run after the keyed setData above, since setLinkColor reads the FacetItem back
			// and calls getCount on it.
			TagsColorUtil.setLinkColor(link);
		}
	}
	
	
	
	/*
	 * Create the parent composite that will hold the tag links.
	 */
	private void createTagsLinkParentComposite() {
		
		// Links go first, then their parent composite; after this the only live composite is the
		// one created below.
		if(this._tagsLink != null) {
			// get rid of the old tag link
			for(int i=0; i<this._tagsLink.length; i++) {
				Hyperlink link = this._tagsLink[i];
				if(link != null) {
					link.dispose();
				}
			}
		}
		
		// get rid of the old parent composite		
		if(_theTagsCloudComposite != null) {
			_theTagsCloudComposite.dispose();
		}
		
		// create the composite that will hold the tag links
		_theTagsCloudComposite = NavigatorUserInterfaceFactory.getInstance().
								   createComposite(this._theParentComposite, 
												   (this._theTagsCloudStyle | SWT.BORDER));
		
		setTagsLinkParentCompositeLayoutAndData();	
		
	}	
	
	
	/*
	 * Set the tags link parent composite layout and data
	 */
	private void setTagsLinkParentCompositeLayoutAndData() {
		// set the layout manager for the composite that will host the tag links control.
		RowLayout layout = new RowLayout(SWT.HORIZONTAL);
		// Wrapping lets tags flow onto new rows instead of one long line.
		layout.wrap = true;
		_theTagsCloudComposite.setLayout(layout);
		
		// set the layout of the composite that will host the tag links control
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		// A small hint keeps the preferred width at 100 and not the full single-row width. With
		// FILL and grab the composite then takes the available width and the row layout wraps
		// inside it.
		gd.widthHint = 100;
		gd.heightHint = SWT.DEFAULT;
		_theTagsCloudComposite.setLayoutData(gd);
	}
	
	
	
	/*
	 * Create the Hyperlink control with a given label and style
	 */
	private Hyperlink createHyperlink(Composite parent, String text, int style) {
		
		// The window's default orientation is always OR'd into the caller's style.
		Hyperlink newLink = new Hyperlink(parent, (style | Window.getDefaultOrientation()));
		
		RowLayout rowLayout = new RowLayout();							
		newLink.setLayout(rowLayout);
	
		if(text != null) {
			newLink.setText(text);
			// The default data is the tag name; linkActivated reads it back as the search text.
			newLink.setData(text);
		}
		
		newLink.setUnderlined(false);
		
		newLink.addHyperlinkListener(this._tagCloudPropertiesListener);	
		
		return newLink;
	}
	
	private class TagCloudPropertiesListener implements IHyperlinkListener {

		/* 
		 * Cause the corresponding text search to happen
		 */
		public void linkActivated(HyperlinkEvent hyperLinkEvent) {
			
			if (hyperLinkEvent.getSource() instanceof Hyperlink) {
				Hyperlink link = (Hyperlink) hyperLinkEvent.getSource();
				link.setForeground(HighContrastUtil.getLinkActiveForeground());
				link.setBackground(HighContrastUtil.getWidgetBackground());
			}
				
			FacetSelectionSO[] facetSelections = new FacetSelectionSO[1];
			// A link created with null text has no default data, so tagName is null here.
			String tagName = (String)hyperLinkEvent.widget.getData();
			facetSelections[0] = new FacetSelectionSO("fTag", tagName);
			
			SearchInputView searchView;
			try {
				searchView = (SearchInputView)WorkbenchUtilities.showView("com.ibm.ram.rich.ui.search.SearchInputView");
				// Only the tag name is searched; the first argument is always null.
				searchView.search(null, new String[]{tagName});
			}
			catch (Exception e) {
				// Uses the composite current at click time for the display, which is always live
				// after setTags.
				ErrorReporter.openErrorDialog(_theTagsCloudComposite.getDisplay(), e);
			}						
		}

		/* 
		 * Set background on entered
		 */
		public void linkEntered(HyperlinkEvent e) {			
			if(e.getSource() instanceof Hyperlink) {				
				Hyperlink link = (Hyperlink)e.getSource();
				link.setForeground(HighContrastUtil.getLinkActiveForeground());				
				link.setBackground(HighContrastUtil.getWidgetBackground());
			}
		}

		/* 
		 * Set background on exited
		 */
		public void linkExited(HyperlinkEvent e) {
			if(e.getSource() instanceof Hyperlink) {				
				Hyperlink link = (Hyperlink)e.getSource();
				link.setForeground(HighContrastUtil.getLinkInactiveForeground());				
				link.setBackground(HighContrastUtil.getWidgetBackground());
			}
		}			
		
	}
	

	
	/*
	 * TagsColorUtil Util
	 */
	private static class TagsColorUtil {
		
		static Color TAG_CLOUD_BACKGROUND = ColorUtil.WHITE;
		static Color TAG_BACKGROUND = ColorUtil.WHITE;
		
		/*
		 * Given a hyperlink control that represents a tag, set its colors on the
		 * Tags Cloud. Every tag count currently gets the same colors.
		 */
		static void setLinkColor(Hyperlink aLink) {
			
			FacetItem aTagFacetItem = (FacetItem) aLink.getData(FacetItem.class.getName());
			
			// There is only a default branch, so every count gets the inactive colors.
			switch (aTagFacetItem.getCount()) {				
				default:				
					aLink.setForeground(HighContrastUtil.getLinkInactiveForeground());
					aLink.setBackground(HighContrastUtil.getWidgetBackground());
			}
							
		}
	}	
}
