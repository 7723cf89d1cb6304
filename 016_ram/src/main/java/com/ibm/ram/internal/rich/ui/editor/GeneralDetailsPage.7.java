package com.ibm.ram.internal.rich.ui.editor;
import com.ibm.ram.common.emf.AssetTypeConfiguration;
import com.ibm.ram.common.emf.ConstraintGrouping;
import com.ibm.ram.common.util.AttributeConstants;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.internal.common.util.XMLUtility;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetAttribute;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class GeneralDetailsPage extends AbstractAssetPage {
	private static final Logger logger = Logger.getLogger(GeneralDetailsPage.class.getName());
	
	private HashMap<String, Control> customAttributeControls = new HashMap<String, Control>();
	private HashMap<String, ControlDecoration> customAttributeDecorationsMap = new HashMap<String, ControlDecoration>();
	
	/**
	 * A stored value wins over the default. The default applies only when the stored text is
	 * absent, blank or unparsable, or the attribute uses restricted values.
	 */
	private void populateCustomAttributeValues(final DateCustomAttributeComposite dateTime, final ManifestAccessor.CustomAttribute customAttribute, Object defaultValue) {
		Long time = null;
		boolean usingDefault = false;

		if(!customAttribute.isRestrictedValues() && customAttribute.isAttributeSet()) {
			String timeVal = customAttribute.getUnrestrictedAttributeValue();
			if(!StringUtils.isBlank(timeVal)) {
				Date date = AttributeConstants.getDate(timeVal);
				if(date != null) {
					time = date.getTime();
				}
			}
		}
		
		// if no value set, and we have a default, then use it
		if(time == null && defaultValue != null) {
			Date date = AttributeConstants.getDate(defaultValue);
			if(date != null) {
				time = date.getTime();
				usingDefault = true;
			}
		}
		
		// if using the default, run setRunnable after populating
		// in order to set that as the value
		if(time != null) {
			dateTime.refresh(new Date(time));
			if(usingDefault) {
				// Only a default is pushed into the manifest through the set runnable. A value
				// that is already stored is just displayed, not rewritten.
				dateTime.getSetRunnable().run();
			}
		}
	}
	
	private void createBooleanCustomAttribute(Composite infoComp, final ManifestAccessor.CustomAttribute customAttribute, Object defaultValue) {
		final Combo attributeCombo = new Combo(infoComp, SWT.READ_ONLY);
		// The item order is fixed: index 0 is blank, 1 is true and 2 is false. The modify listener
		// and the boolean populate method both rely on these indices.
		attributeCombo.setItems(new String[]{"", Messages.GeneralDetailsPage_BooleanAttributeTrue, Messages.GeneralDetailsPage_BooleanAttributeFalse}); //$NON-NLS-1$
		GridData layoutData = new GridData(SWT.FILL, SWT.CENTER,true, false);
		layoutData.horizontalIndent = 8;
		layoutData.widthHint = 0;
		layoutData.horizontalSpan = 3;
		attributeCombo.setLayoutData(layoutData);
		// The combo is editable only when the page is editable, the attribute is resolved, and the
		// current user may edit it.
		attributeCombo.setEnabled(isEditable() && customAttribute.isResolved() && customAttribute.isEditable(getRepositoryConnection().getUser().getUID()));

		customAttributeControls.put(customAttribute.getURIString(), attributeCombo);		
		
		attributeCombo.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				// This guard keeps a refresh of the page from writing the displayed value back
				// into the manifest.
				if(!isRefreshingPageContent()) {
					int index = attributeCombo.getSelectionIndex();
					switch(index) {
						case 1: 
							getManifestBuilder().addCustomAttribute(customAttribute.getURIString(), Boolean.TRUE.toString());	
							break;
						case 2: 
							getManifestBuilder().addCustomAttribute(customAttribute.getURIString(), Boolean.FALSE.toString());	
							break; 
						// A blank selection (index 0) or no selection (-1) removes the attribute
						// instead of storing an empty value.
						default: 
							getManifestBuilder().removeCustomAttribute(customAttribute.getURIString());	
								break;
					}	
				}
			}
		});

		populateCustomAttributeValues(attributeCombo, customAttribute,
				defaultValue);
		final ControlDecoration decoration = new ControlDecoration(
				attributeCombo, SWT.LEFT | SWT.BOTTOM);
		decoration.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
		decoration.setDescriptionText(""); //$NON-NLS-1$
		// The error decoration starts hidden with empty text. It is kept by URI so that validation
		// can show it later.
		decoration.hide();
		customAttributeDecorationsMap.put(customAttribute.getURIString(), decoration);

	}
	
	/**
	 * For a boolean repository attribute, the stored text is tried first, then a Boolean default,
	 * otherwise the blank entry. Any non-blank text other than "true" (ignoring case) parses as
	 * false and selects index 2.
	 */
	private void populateCustomAttributeValues(Combo attributeCombo, final ManifestAccessor.CustomAttribute customAttribute, Object defaultValue) {
		AssetAttribute repositoryAttr = RepositoryUtilities.getAssetAttribute(getRepositoryConnection(), customAttribute.getURIString());
		if(repositoryAttr != null && AttributeConstants.BOOLEAN.equals(repositoryAttr.getType())) {
			String val = customAttribute.getUnrestrictedAttributeValue();
			Boolean boolValue = null;
			if(!StringUtils.isBlank(val)) {
				boolValue = Boolean.valueOf(val); 
			} else if(defaultValue != null && defaultValue instanceof Boolean) {
				boolValue = (Boolean)defaultValue;
			} else {
				attributeCombo.select(0);
			}
			
			if(boolValue != null) {
				if(boolValue) {
					attributeCombo.select(1);
				} else {
					attributeCombo.select(2);
				}
			}
		} else if(customAttribute.isRestrictedValues() && customAttribute.isAttributeSet()) {
			NodeDescriptor[] value = customAttribute.getRestrictedAttributeValues();
			NodeDescriptor[] descriptors = customAttribute.getRestrictedValidAttributeValues();
			for(int i = 0; i < descriptors.length; i++) {
				if(value[0] == descriptors[i]) {
					attributeCombo.select(i);
				}
			}
			return;
		}
	}
	
	/**
	 * Stored values are matched to descriptors by name. Every row is either selected or
	 * deselected, so the list ends up showing exactly the stored set. Rows must be in descriptor
	 * order.
	 */
	private void populateCustomAttributeValues(org.eclipse.swt.widgets.List attributeList, ManifestAccessor.CustomAttribute customAttribute)
	{	
		if(customAttribute.isAttributeSet() && customAttribute.isRestrictedValues()) {
			NodeDescriptor[] values = customAttribute.getRestrictedAttributeValues();
			NodeDescriptor[] descriptors = customAttribute.getRestrictedValidAttributeValues();
			for(int i = 0; i < descriptors.length; i++) {
				boolean found = false;
				for(int valueCursor = 0; valueCursor < values.length; valueCursor++) {
					if(values[valueCursor].getName().equals(descriptors[i].getName())) {
						attributeList.select(i);
						found = true;
						continue;
					}
				}
				if(!found) {
					attributeList.deselect(i);
				}
			}
			return;
		}
	}
	
	private void createXMLRendering(Composite infoComp, String attributeURI, ManifestAccessor.CustomAttribute customAttribute, FormToolkit formToolkit)
	{	
		// Create the composite that will host the control
		final Composite xmlRendering = formToolkit.createComposite(infoComp);
		
		// Create the layout for the parent composite
		GridLayout layout = new GridLayout(1, false);
		layout.marginLeft = 0;
		layout.marginRight = 0;
		xmlRendering.setLayout(layout);
		
		// Create the layout data for the parent composite
		GridData layoutData = new GridData(SWT.FILL, SWT.TOP, false, false);
		layoutData.horizontalSpan = 3;
		// A width hint of 0 keeps the content's preferred width from widening the form, while FILL
		// still stretches the control across the spanned columns.
		layoutData.widthHint = 0;
		xmlRendering.setLayoutData(layoutData);
		
		String attributeValue = getCustomAttributeValue(customAttribute);
		// The tree is built only when a value exists, but the composite is registered either way.
		if(attributeValue != null)
		{
			populateXMLRendering(xmlRendering, getCustomAttributeValues(customAttribute), attributeURI, formToolkit);	
		}
		customAttributeControls.put(attributeURI, xmlRendering);
	}
	
	/**
	 * There is one top-level tree node per distinct path. The child list is created on first add,
	 * so it is null until then.
	 */
	class XMLArtifact
	{
		String name;
		List<XMLArtifactChild> children;
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public List<XMLArtifactChild> getChildren() {
			return children;
		}
		public void addChild(XMLArtifactChild child) {
			if(children == null){
				children = new ArrayList<XMLArtifactChild>();
			}
			children.add(child);
		}		
	}
	
	/**
	 * The type is "element", "attributes" or "stringvalue" and selects the icon. The parent is
	 * either an XMLArtifact or another XMLArtifactChild.
	 */
	class XMLArtifactChild
	{
		String name;
		String type;
		Object parent;
		List<XMLArtifactChild> children;		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public Object getParent() {
			return parent;
		}
		public void setParent(Object parent) {
			this.parent = parent;
		}
		public List<XMLArtifactChild> getChildren() {
			return children;
		}
		public void addChild(XMLArtifactChild child) {
			if(children == null)
			{
				children = new ArrayList<XMLArtifactChild>();
			}
			children.add(child);
		}
	}
	
	private boolean pathExists(List<XMLArtifact> artifactList, String path)
	{
		if(findArtifact(artifactList, path) != null)
		{
			return true;
		}
		return false;		
	}
	
	/**
	 * This is a linear search by name that returns the first match.
	 */
	private XMLArtifact findArtifact(List<XMLArtifact> artifactList, String path)
	{
		for(Iterator<XMLArtifact> iter = artifactList.iterator(); iter.hasNext();)
		{
			XMLArtifact currentArtifact = (XMLArtifact) iter.next();
			String currentPath = currentArtifact.getName();
			if(currentPath.equals(path))
			{
				return currentArtifact;
			}
		}
		return null;
	}
	
	/**
	 * The old children are disposed so that the composite can be rebuilt in place. The first
	 * value, or null when there are none, is stored as widget data under the attribute URI.
	 */
	private void populateXMLRendering(Composite xmlRendering, String[] values, String attributeURI, FormToolkit formToolkit)
	{
		// Clear the current controls from the composite
		for(Control child : xmlRendering.getChildren())
		{
			child.dispose();
		}
		
		// Store the first value, if any, on the composite
		if(values.length > 0){
			xmlRendering.setData(attributeURI, values[0]);
		}else{
			xmlRendering.setData(attributeURI, null);
		}
		
		// Create the Tree Viewer for display
		final TreeViewer xmlAttrViewer = new TreeViewer(xmlRendering, SWT.NONE);
		
		// Set the layout data for the tree
		xmlAttrViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		xmlAttrViewer.getTree().addControlListener(new ControlListener()
		{
			public void controlMoved(ControlEvent e)
			{							
			}
		
			
			public void controlResized(ControlEvent e) {
				// Reflow the form so that it follows the tree's height as nodes open and close.
				getManagedForm().reflow(true);
			}
		});
		
		// Set the TreeListener
		xmlAttrViewer.getTree().addTreeListener(new TreeListener()
		{
			// Dropping the items throws away the expanded subtree, and pack plus layout shrink the
			// tree back. One placeholder item keeps the expand arrow, and the refresh lets the
			// viewer rebuild the children from the content provider on the next expand.
			public void treeCollapsed(TreeEvent e)
			{
				// Collapse all the way down to the first level
				TreeItem item = (TreeItem) e.item;
				item.removeAll();
				xmlAttrViewer.getTree().pack(true);
				xmlAttrViewer.getTree().getParent().layout(true);
				item.setItemCount(1);
				xmlAttrViewer.refresh(item);
			}
		
			public void treeExpanded(TreeEvent e){				
			}			
		});
		
		// Set the Content Provider
		xmlAttrViewer.setContentProvider(new ITreeContentProvider()
		{			
			public Object[] getChildren(Object parentElement)
			{
				if(parentElement instanceof XMLArtifact)
				{
					return ((XMLArtifact) parentElement).getChildren().toArray();
				}
				else
				{
					return null;
				}
			}

			public Object getParent(Object element)
			{
				if(element instanceof XMLArtifactChild)
				{
					return ((XMLArtifactChild)element).getParent();
				}
				else
				{
					return null;
				}
			}

			public boolean hasChildren(Object element)
			{
				if(element instanceof XMLArtifact)
				{
					XMLArtifact artifact = (XMLArtifact) element;
					if(artifact.getChildren() != null && artifact.getChildren().size() > 0)
					{
						return true;
					}
					else
					{
						return false;
					}
				}
				else if(element instanceof XMLArtifactChild)
				{
					XMLArtifactChild child = (XMLArtifactChild) element;
					if(child.getChildren() != null)
					{
						if(child.getChildren().size() > 0)
						{
							return true;
						}
						else
						{
							return false;
						}
					}
				}

				return false;
			}

			// Only an ArrayList is accepted as input, matching what is passed to setInput below.
			public Object[] getElements(Object inputElement)
			{
				if(inputElement instanceof ArrayList)
				{
					List<XMLArtifact> artifacts = (List<XMLArtifact>) inputElement;
					return artifacts.toArray();
				}
				else
				{
					return null;
				}
			}

			public void dispose()
			{
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
			{
			}			
		});
		// Set the Label provider
		xmlAttrViewer.setLabelProvider(new ILabelProvider(){
			public Image getImage(Object element){

					if(element instanceof XMLArtifact)
					{
						return ImageUtil.IMAGE_XML_ARTIFACT;
					}
					else if(element instanceof XMLArtifactChild)
					{
						XMLArtifactChild child = (XMLArtifactChild) element;
						String type = child.getType();
						if(type.equalsIgnoreCase("element"))
						{
							return ImageUtil.IMAGE_XML_ELEMENT;							
						}
						else if(type.equalsIgnoreCase("attributes"))
						{
							return ImageUtil.IMAGE_XML_ATTRIBUTE;
						}
						else if(type.equalsIgnoreCase("stringvalue"))
						{
							return ImageUtil.IMAGE_XML_TEXT;
						}
					}
				
				return null;
			}
			
			public String getText(Object element){
				
				if(element instanceof XMLArtifactChild)
				{
					return ((XMLArtifactChild) element).getName();
				}	
				else if(element instanceof XMLArtifact)
				{
					return ((XMLArtifact) element).getName();
				}
				
				return null;
			}

			public void addListener(ILabelProviderListener listener)
			{
			}

			public void dispose(){				
			}

			public boolean isLabelProperty(Object element, String property){
				return false;
			}

			public void removeListener(ILabelProviderListener listener)
			{
			}			
		});	
		
		List<XMLArtifact> artifacts = new ArrayList<XMLArtifact>(); 		
		XMLArtifact curArtifact = new XMLArtifact();
		for(int i = 0; i < values.length; i++)
		{
			// Each value is "path#xml". Only the first two parts of the split are used, so a '#'
			// inside the xml part cuts it short. A value with no '#', or with nothing after it
			// (e.g. "a/b#", which splits to ["a/b"]), is skipped.
			String[] split = values[i].split("#");
			if(split.length > 1)
			{
				String path = split[0];
				String val = split[1];
				if(!pathExists(artifacts, path))
				{
					curArtifact = new XMLArtifact();
					curArtifact.setName(path);
					artifacts.add(curArtifact);
				}
				else
				{
					curArtifact = findArtifact(artifacts, path);
				}
				
				XMLUtility.XMLResult result = XMLUtility.hydrateResult(val);
				// With an element, its attributes hang under the element node. Without one, the
				// attributes go directly under the path node, or else the string value does.
				if(result.getElement() != null)
				{
					// Create child for Element name
					XMLArtifactChild child = new XMLArtifactChild();
					child.setName(result.getElement());
					child.setType("element");
					child.setParent(curArtifact);
					curArtifact.addChild(child);					
					// Create children for attributes if they exist
					String[][] attributes = result.getAttributes();
					for(int j = 0; attributes != null && j < attributes.length; j++)
					{
						XMLArtifactChild newChild = new XMLArtifactChild();
						newChild.setType("attributes");
						// Label form is name, space, "=", value; for example "id =7".
						newChild.setName(attributes[j][0] + " =" + attributes[j][1]);
						newChild.setParent(child);
						child.addChild(newChild);
					}
				}
				else
				{
					if(result.getAttributes() != null)
					{
						String[][] attributes = result.getAttributes();
						for(int j = 0; j < attributes.length; j++)
						{
							XMLArtifactChild newChild = new XMLArtifactChild();
							newChild.setType("attributes");
							newChild.setName(attributes[j][0] + " =" + attributes[j][1]);
							newChild.setParent(curArtifact);
							curArtifact.addChild(newChild);
						}						
					}
					else if(result.getStringValue() != null)
					{
						XMLArtifactChild newChild = new XMLArtifactChild();
						newChild.setType("stringvalue");
						newChild.setName(result.getStringValue());
						newChild.setParent(curArtifact);
						curArtifact.addChild(newChild);
					}
				}
			}
		}
		
		xmlAttrViewer.setInput(artifacts);
	}
	
	/**
	 * This returns the text between the first '>' and the next '<', so "<a href=x>Docs</a>" gives
	 * "Docs". Without both characters, the input is returned unchanged, null included.
	 */
	private String parseAnchorText(String anchor)
	{
		String tmpAnchor = null;
		if(anchor != null && anchor.indexOf(">") != -1)
		{
			tmpAnchor = anchor.substring(anchor.indexOf(">") + 1);
			if(tmpAnchor.indexOf("<") != -1)
			{
				tmpAnchor = tmpAnchor.substring(0, tmpAnchor.indexOf("<"));
				return tmpAnchor;
			}
		}
		return anchor;
	}
	
	/**
	 * This takes the first case-sensitive "href=", drops an opening quote, and stops at the next
	 * quote or, failing that, at '>'. Example: `<a href="doc.html">` gives doc.html, and
	 * `href=doc.html>` gives doc.html too. It returns null for null input or when there is no
	 * href.
	 */
	private String parseHREFValue(String attributeValue)
	{
		String HREF = "href=";
		String tmpRef = null;
		int hrefIndex = attributeValue != null ? attributeValue.indexOf(HREF) : -1;
		if(attributeValue != null && hrefIndex != -1)
		{
			// take everything after "href="
			tmpRef = attributeValue.substring(hrefIndex + HREF.length());
			
			// if the remaining text beings with a ", take everything that follows the ".
			if(tmpRef.startsWith("\"")){
				tmpRef = tmpRef.substring(1);
			}
			
			// now, look for the next " or >. Take everything up to it.
			int endIndex = tmpRef.indexOf("\"");
			if(endIndex < 0){
				endIndex = tmpRef.indexOf('>');
			}
			
			String hrefValue = (endIndex > -1) ? tmpRef.substring(0, endIndex) : tmpRef;
			return hrefValue;
		}
		else
		{
			return null;
		}
	}
		
	/**
	 * The maps are cleared first so that a rebuild drops the controls of the previous build. With
	 * no asset type configuration, the attributes are ordered against an empty constraint list.
	 */
	private void createCustomAttributesInContainer(Map customAttributes, Composite infoComp, FormToolkit formToolkit) {
		customAttributeControls.clear();
		customAttributeDecorationsMap.clear();
		if(customAttributes != null && customAttributes.size() > 0) {
			List list = new ArrayList();
			list.addAll(customAttributes.values());
			AssetTypeConfiguration currentAssetTypeConfiguration = getCurrentAssetTypeConfiguration();
			List<ConstraintGrouping> constraints = currentAssetTypeConfiguration == null ? new ArrayList<ConstraintGrouping>() : currentAssetTypeConfiguration.getConstraints();
			List orderedList = com.ibm.ram.defaultprofile.util.Utilities.orderAttributes(constraints, list, getManifestBuilder().getManifestResourceSet());
			for (Iterator iter = orderedList.iterator(); iter
					.hasNext();) {
				final ManifestAccessor.CustomAttribute customAttribute = (ManifestAccessor.CustomAttribute) iter.next();
				try {
					if (customAttribute != null) {

						String attributeURI = customAttribute.getURIString();

						// get the name of the custom attribute
						String attributeName = customAttribute.getName();
						String attributeValue = getCustomAttributeValue(customAttribute);
						final Label attributeLabel;
						
						// A read-only page hides attributes that have no value.
						if(!isEditable() && attributeValue == null) {
							continue;
						}
						
						// A name that only repeats its URI is shortened to the part after the last
						// '#', or else the last '/'. "a/b#color" and "a/b/color" both become
						// "color". With neither character, the whole name is kept.
						if(attributeName.equalsIgnoreCase(attributeURI))
						{
							int index = attributeName.lastIndexOf("#");
							if(index == -1)
							{
								index = attributeName.lastIndexOf("/");
							}
							attributeName = attributeName.substring(index + 1);
						}				

						AssetAttribute repositoryAttr = RepositoryUtilities.getAssetAttribute(getRepositoryConnection(), attributeURI);
						// An attribute the repository does not know about is shown only if it is
						// self-defined.
						if(repositoryAttr == null && !customAttribute.isSelfDefined()) {
							continue;
						}

						attributeLabel = createFormEntryNameLabel(infoComp, attributeName, customAttribute.isRequired(), formToolkit);
						attributeLabel.setToolTipText(attributeURI);
						attributeLabel.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, true));
						// The label is keyed with a "name:" prefix so it does not replace the
						// field control stored under the bare URI.
						customAttributeControls.put("name:" + customAttribute.getURIString(), attributeLabel);
									
						createCustomAttributeField(infoComp, repositoryAttr, attributeURI, customAttribute, customAttribute.isRequired(), formToolkit);
						
					}
				} catch (Exception e) {
					logger.error(e.getLocalizedMessage(), e);
				}
			}
		}
	}
	
}
