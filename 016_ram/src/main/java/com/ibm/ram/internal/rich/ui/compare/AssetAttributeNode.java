package com.ibm.ram.internal.rich.ui.compare;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

import org.eclipse.compare.IStreamContentAccessor;
import org.eclipse.core.runtime.CoreException;

/**
 * A viewer node that represents a custom attribute. This class extends
 * EditableNonTextualNode and implements the IStreamContentAccessor interface.
 * The {@link #getContents()} method returns the value(s) of the attribute in
 * an input stream.
 * 
 *
 */
public abstract class AssetAttributeNode extends EditableNonTextualNode implements
		IStreamContentAccessor {

	/**
	 * Constructor
	 * 
	 * @param attribute
	 *            the custom attribute represented by this node
	 * @param editable
	 *            whether this node can be edited
	 */
	public AssetAttributeNode(ManifestAccessor.CustomAttribute attribute, boolean editable) {
		super(attribute, editable);
		initialize(attribute);
	}

	/**
	 * Called from the constructor right after super, so the name, image and id are set before the
	 * node is used. The node has no children, which makes it a leaf.
	 */
	private void initialize(ManifestAccessor.CustomAttribute attribute) {
		super.initialize(attribute);
		setName(attribute.getName());
		setImage(ImageUtil.CUSTOM_ATTRIBUTES);
		setChildren(null);

		// The id is the attribute's URI string.
		setId(attribute.getURIString());
	}

	/**
	 * @return the custom attribute represented by this node
	 */
	public ManifestAccessor.CustomAttribute getCustomAttribute() {
		return (ManifestAccessor.CustomAttribute) getModel();
	}

	public void setCustomAttribute(ManifestAccessor.CustomAttribute model) {
		setModel(model);
	}

	/**
	 * Gets the value(s) of the attribute in an input stream.
	 * 
	 * @see IStreamContentAccessor#getContents()
	 */
	public InputStream getContents() throws CoreException {
		// Stays null when the attribute is unset, or when a value list is null or empty. The
		// caller then gets a null stream.
		String value = null;
		ManifestAccessor.CustomAttribute customAttribute = getCustomAttribute();

		if (customAttribute.isAttributeSet()) {
			if (customAttribute.isRestrictedValues()) {
				NodeDescriptor[] descriptors = customAttribute
						.getRestrictedAttributeValues();

				if (descriptors != null) {
					for (int i = 0; i < descriptors.length; i++) {
						// Each name keeps a trailing separator. For example, names A and B give
						// "A, B, ".
						value = (value == null ? "" : value) + descriptors[i].getName() + ", "; //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			} else if (customAttribute.isSingleValueSet()) {
				// A single unrestricted value is returned as is, with no separator.
				value = customAttribute.getUnrestrictedAttributeValue();
			} else {
				List<String> unrestrictedValues = customAttribute.getUnrestrictedAttributeValues();
				if (unrestrictedValues != null && !unrestrictedValues.isEmpty()) {
					for (Iterator iter = unrestrictedValues.iterator(); iter.hasNext();) {
						String element = (String) iter.next();
						value = (value == null ? "" : value) + element + ", "; //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
		}
		if (value == null) {
			return null;
		} else {
			try {
				// Every Java platform must support UTF-8, so the default-charset fallback is not
				// reached.
				return new ByteArrayInputStream(value.getBytes("UTF-8")); //$NON-NLS-1$
			} catch (UnsupportedEncodingException e) {
				return new ByteArrayInputStream(value.getBytes());
			}
		}
	}
}
