/*
 * Represents one custom attribute of an asset manifest as a leaf in the compare tree. The text
 * from getCompareContentName serves as both the table label and the basis of isContentEquals. The
 * attribute's URI string decides which nodes pair up across the two sides. copyFrom and remove
 * change the manifest only when the owning comparator is editable, and copyFrom maps the source
 * value onto this side's attribute with the same URI.
 */
package com.ibm.ram.internal.rich.ui.compare;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestAccessor.CustomAttribute;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.ManifestBuilder.CustomAttributeUpdate;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.graphics.Image;

public class CustomAttributeNode extends NonTextualNode {

	private final ManifestStructureComparator comparator;
	private final ManifestAccessor.CustomAttribute customAttribute;

	public CustomAttributeNode(ManifestStructureComparator comparator, CustomAttribute ca) {
		this.comparator = comparator;
		this.customAttribute = ca;
	}


	public Image getImage() {
		return ImageUtil.CUSTOM_ATTRIBUTES;
	}
	
	/**
	 * Does nothing unless content is a CustomAttributeNode and this side is editable. Otherwise it
	 * rewrites this side's value for the same attribute URI, or removes that attribute when the
	 * source attribute is not set.
	 */
	public void copyFrom(AbstractAssetNode content) {
		/*
		 * content is a custom attribute node
		 * comparator is marked editable
		 */
		if (content instanceof CustomAttributeNode && 
			this.comparator.isEditable()) {
				
			//get builder ------
			ManifestBuilder builder = (ManifestBuilder)comparator.getAccessor();
			//both sides may not have the same custom attributes at the same time 
			//take for example ... compare custom attributes ... where some are parsed from the manifest left side
			//and some parsed from the dataobject for the right side
			
			CustomAttributeNode other = (CustomAttributeNode)content;
			CustomAttribute otherAttribute = other.getAttribute();
			// The lookup uses only the source attribute's URI string, so a node built with a null
			// attribute can still receive a copy. The target must already be among this builder's
			// custom attributes.
			CustomAttribute thisAttribute = (CustomAttribute) builder.getCustomAttributes().get(otherAttribute.getURIString());
			
			/*
			 * this custom attribute does not exists in this comparator ... get out of here
			 */
			if (thisAttribute == null) {
				// An attribute defined only on the source side cannot be copied, so the copy fails
				// with an unchecked exception carrying a localized message.
				throw new RuntimeException(Messages.CustomAttributeNode_AttributeNotAvailableToCopyTo);
			}
			
			if (otherAttribute.isAttributeSet()) {
				if (otherAttribute.isRestrictedValues()) {
					//source is restricted values attribute
					NodeDescriptor[] otherNodes = otherAttribute.getRestrictedAttributeValues();
					
					if (otherAttribute.isManySelect()) {//source is multi select restricted values attribute
						
						// Restricted values are EMF objects, so source selections are matched to
						// this side's allowed values by EMF URI rather than by identity. The
						// stored descriptors are this side's own objects.
						NodeDescriptor[] thisNodes = thisAttribute.getRestrictedValidAttributeValues();
						List<NodeDescriptor> thisDescriptors = new ArrayList<NodeDescriptor>();
						
						if (otherNodes != null && thisNodes != null) {
							
							// Each source value keeps at most its first URI match, and values with
							// no match are dropped: copying [a, b] where only a is allowed here
							// stores [a]. If either array is null, an empty selection is stored.
							for (int oc = 0; oc < otherNodes.length; oc++){
								URI otherURI = EcoreUtil.getURI(otherNodes[oc]);
								for (int tc = 0; tc < thisNodes.length; tc++){
									
									URI thisURI = EcoreUtil.getURI(thisNodes[tc]);
									if (otherURI.equals(thisURI)){
										thisDescriptors.add(thisNodes[tc]);
										break;
									}
								}
							}
						}
						builder.addCustomAttribute(otherAttribute.getURIString(), thisDescriptors.toArray(new NodeDescriptor[thisDescriptors.size()]));						
						
					} else {//source is single select restricted values attribute
						// Single select reads only the first source value. If no allowed value
						// here has the same URI, thisDesc stays null and that null is passed to
						// the builder.
						URI uri = EcoreUtil.getURI(otherNodes[0]);
						NodeDescriptor[] thisNodes = thisAttribute.getRestrictedValidAttributeValues();
						
						NodeDescriptor thisDesc = null;
						for (int tc = 0; tc < thisNodes.length; tc++){
							
							URI thisURI = EcoreUtil.getURI(thisNodes[tc]);
							if (uri.equals(thisURI)){
								
								thisDesc = thisNodes[tc];
								break;
							}
						}
						builder.addCustomAttribute(otherAttribute.getURIString(), thisDesc);
					}
				} else {
					
					if (otherAttribute.isSingleValueSet()) {//source is single select unrestricted values attribute
						
						builder.addCustomAttribute(otherAttribute.getURIString(), otherAttribute.getUnrestrictedAttributeValue());
						
					} else {//source is multi select unrestricted values attribute
						
						// Multi-valued unrestricted values are replaced in place on the builder's
						// pending update for this URI rather than through addCustomAttribute. The
						// list is cleared first so old values do not remain alongside the copied
						// ones.
						CustomAttributeUpdate customAttributeUpdate = (CustomAttributeUpdate) builder.getCustomAttributeUpdates().get(otherAttribute.getURIString());
						customAttributeUpdate.getUnrestrictedAttributeValues().clear();
						customAttributeUpdate.getUnrestrictedAttributeValues().addAll(otherAttribute.getUnrestrictedAttributeValues());													
					}					
				}
			} else {
				builder.removeCustomAttribute(otherAttribute.getURIString());
			}
		}
	}


	public void remove() {
		if (this.comparator.isEditable()) {
			((ManifestBuilder)comparator.getAccessor()).removeCustomAttribute(customAttribute.getURIString());
		}
	}


	public boolean isEditable() {
		return this.comparator.isEditable();
	}
	
	public String getName() {
		return customAttribute.getName();
	}

	/**
	 * Returns null when the attribute is unset, the single unrestricted value as is, or several
	 * values joined with ", ". For example, restricted names Red and Blue give "Red, Blue".
	 */
	public String getCompareContentName() {
		String value = null;
		if (customAttribute.isAttributeSet()) {
			if (customAttribute.isRestrictedValues()) {
				NodeDescriptor[] nodes = customAttribute.getRestrictedAttributeValues();
				value = "";//$NON-NLS-1$
				for (int nc = 0 ; nc < nodes.length; nc++){
					value += nodes[nc].getName();
					if (nc < nodes.length -1) {//don't add comma to last member of list
						value += ", "; //$NON-NLS-1$
					}
				}
			} else {
				
				if (customAttribute.isSingleValueSet()) {
					value = customAttribute.getUnrestrictedAttributeValue();
				} else {
					List<String> vals = customAttribute.getUnrestrictedAttributeValues();
					value = ""; //$NON-NLS-1$
					// Appends every value but the last with a trailing separator, then the last
					// alone, so [x, y, z] yields "x, y, z".
					for (int vc = 0; vc < vals.size() - 1; vc++){
						value += vals.get(vc) + ", "; //$NON-NLS-1$
					}
					value += vals.get(vals.size() - 1);
				}
			}
		}
		return value;
	}


	protected String getEqualityIdentifier() {
		return customAttribute.getURIString();
	}


	/**
	 * Compares only the strings from getCompareContentName, with two unset attributes counting as
	 * equal. A node of any other type is never equal.
	 */
	public boolean isContentEquals(NonTextualNode node) {

		boolean equals = false;
		if( node instanceof CustomAttributeNode){
			
			CustomAttributeNode other = (CustomAttributeNode)node;
			String thisCompareName = getCompareContentName();
			String otherCompareContentName = other.getCompareContentName();			
			
			equals = (thisCompareName == null && otherCompareContentName == null) || (thisCompareName != null && thisCompareName.equals(otherCompareContentName));
		}
		return equals;
	}

	
	public CustomAttribute getAttribute() {
		return customAttribute;
	}


	protected int getDisplayPriority() {
		return 7;
	}
}
