package com.ibm.ram.client;

import com.ibm.ram.common.data.Category;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.FreeFormDescriptor;
import com.ibm.ram.defaultprofile.NodeDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

/**
 * Client side category schema, based on the internal EMF classification schema. A schema of the
 * session (from the server, or created) can get new categories and is committed with
 * RAMSession.put. A schema of an asset shows the categories of that asset: with all the
 * categories of the schema, or only with those that the asset adds to it.
 */
public class RAMCategorySchema extends CategorySchema implements IRAMSessionObject {

	private static String CATEGORY_SCHEMA_HASH_KEY = "CATEGORY_SCHEMA:"; //$NON-NLS-1$

	private RAMSession fSession;

	private ClassificationSchema fSchema;

	private ManifestAccessor.ClassificationInfo fClassificationInfo;

	private String fURI;

	private RAMAction fAction;

	private boolean fDirty = false;

	private boolean fRestricted = false;

	/**
	 * Categories of an asset's schema of the categories it has (onlyAdded) show only the
	 * subcategories added to them and cannot get others; those of the schema with all the
	 * categories show all their subcategories, which the asset is categorized in.
	 */
	private boolean fReadOnly;

	private Map fCategoriesByName;

	RAMCategorySchema(RAMSession session, String name) {
		fSession = session;
		fSchema = DefaultprofileFactory.eINSTANCE.createClassificationSchema();
		fSchema.setName(name);
		fAction = RAMAction.CREATE;
		fCategoriesByName = new LinkedHashMap();
		setDirty(true);
	}

	RAMCategorySchema(RAMSession session, String uri, ClassificationSchema schema) {
		fSession = session;
		fURI = uri;
		fSchema = schema;
		fAction = RAMAction.UPDATE;
	}

	/**
	 * A schema of the asset, with all of the categories of the schema.
	 */
	RAMCategorySchema(RAMAsset asset, ManifestAccessor.ClassificationInfo info) {
		this(asset, info, false);
	}

	/**
	 * A schema of the asset. With onlyAdded, it holds only the categories that addCategory gives it.
	 */
	RAMCategorySchema(RAMAsset asset, ManifestAccessor.ClassificationInfo info, boolean onlyAdded) {
		fSession = asset.getSession();
		fClassificationInfo = info;
		fSchema = info.getSchema();
		fURI = info.getURI() != null ? info.getURI().toString() : null;
		fAction = RAMAction.UPDATE;
		fReadOnly = onlyAdded;
		if (onlyAdded) {
			fCategoriesByName = new LinkedHashMap();
		}
	}

	private Map getCategoriesByName() {
		if (fCategoriesByName == null) {
			Map categories = new LinkedHashMap();
			for (Iterator iter = fSchema.getDescriptor().iterator(); iter.hasNext();) {
				Descriptor descriptor = (Descriptor) iter.next();
				// only the root nodes are categories; the other nodes are their subcategories
				if ((descriptor instanceof NodeDescriptor && ((NodeDescriptor) descriptor).getGeneral() == null)
						|| descriptor instanceof FreeFormDescriptor) {
					categories.put(descriptor.getName(), new RAMCategory(this, descriptor, fReadOnly));
				}
			}
			fCategoriesByName = categories;
		}
		return fCategoriesByName;
	}

	public Category[] getCategories() {
		Map categories = getCategoriesByName();
		return (Category[]) categories.values().toArray(new RAMCategory[categories.size()]);
	}

	public Category getCategory(String name) {
		return (Category) getCategoriesByName().get(name);
	}

	void addCategory(RAMCategory category) {
		getCategoriesByName().put(category.getName(), category);
	}

	/**
	 * Creates a new root category in this schema; the schema is committed with RAMSession.put.
	 */
	public RAMCategory createCategory(String name) {
		RAMCategory ret = new RAMCategory(this, name);
		getCategoriesByName().put(name, ret);
		setDirty(true);
		return ret;
	}

	public String getName() {
		return fSchema.getName();
	}

	public String getURI() {
		return fURI;
	}

	public String getDescription() {
		Description description = fSchema.getDescription();
		return description != null ? description.getValue() : null;
	}

	public void setDescription(String value) {
		Description description = fSchema.getDescription();
		if (description == null) {
			description = DefaultprofileFactory.eINSTANCE.createDescription();
			fSchema.setDescription(description);
		}
		description.setValue(value);
		setDirty(true);
	}

	/**
	 * A restricted schema is shared only with the communities that the user administers.
	 */
	public boolean isRestricted() {
		return fRestricted;
	}

	public void setRestricted(boolean restricted) {
		fRestricted = restricted;
		setDirty(true);
	}

	/**
	 * @return the schema as XMI text, as the web service takes it to create or update the schema.
	 */
	String getConfiguration() throws RAMRuntimeException {
		XMIResourceImpl resource = new XMIResourceImpl();
		resource.getContents().add(EcoreUtil.copy(fSchema));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			resource.save(out, Collections.EMPTY_MAP);
			return out.toString("UTF-8"); //$NON-NLS-1$
		} catch (IOException e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		}
	}

	ClassificationSchema getInternalClassificationSchema() {
		return fSchema;
	}

	/**
	 * Takes the schema as the server keeps it after a commit; its resource tells the new URI.
	 */
	void setInternalClassificationSchema(ClassificationSchema schema) {
		fSchema = schema;
		if (schema.eResource() != null) {
			fURI = schema.eResource().getURI().toString();
		}
		fCategoriesByName = null;
	}

	ManifestAccessor.ClassificationInfo getInternalClassificationInfo() {
		return fClassificationInfo;
	}

	public RAMAction getAction() {
		return fAction;
	}

	void categorySchemaCommited() {
		fAction = RAMAction.UPDATE;
		setDirty(false);
	}

	RAMSession getSession() {
		return fSession;
	}

	void setDirty(boolean dirtyFlag) {
		fDirty = dirtyFlag;
		if (dirtyFlag) {
			getSession().cache(this);
		} else {
			getSession().uncache(this);
		}
	}

	public boolean isDirty() {
		return fDirty;
	}

	String getSessionKey() {
		return CATEGORY_SCHEMA_HASH_KEY + (fURI != null ? fURI : getName());
	}

	public String toString() {
		return getName();
	}
}
