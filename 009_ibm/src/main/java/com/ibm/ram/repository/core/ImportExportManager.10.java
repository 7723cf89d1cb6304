package com.ibm.ram.repository.core;

import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.emf.AttributeRestricted;
import com.ibm.ram.common.emf.AttributeSetting;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.sdo.AbstractRoleTest;
import com.ibm.ram.repository.sdo.AggregationTest;
import com.ibm.ram.repository.sdo.AssetTypeTest;
import com.ibm.ram.repository.sdo.ClassificationTest;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.ReviewProcess;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.IUser;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.XMLResource;

public class ImportExportManager {
	private IUser fUser;
	private ImportModelException fImportModelException;

	private Map<String, String> fAttributeURIMap = new HashMap<String, String>();
	private Map<String, String> fClassifSchemaURIMap = new HashMap<String, String>();
	private Map<String, String> fAssetTypeURIMap = new HashMap<String, String>();
	private ClassificationSchemaManager fClassifSchemaManager = null;
	private IRepositoryAccess fRAMAccess = null;
	protected static Logger LOGGER = Logger.getLogger(ImportExportManager.class);

	/**
	 * Adds or replaces the global attributes of the import input in the
	 * repository and records the mapping from the imported attribute (and
	 * setting) URIs to the URIs used in the repository.
	 */
	private void importGlobalAttributes(List<EObject> modelXMIContents, ImportInput input) {
		ImportInput.AttributeImport[] importAttrs = input.getAttributes();
		if (importAttrs.length == 0) {
			return;
		}

		AssetTypeManager tmanager = AssetTypeManager.getInstance();
		List<Attribute> attribs = getCurrentAttribs();

		// need a collection of modelXMIContents that we can safely vacuum up
		modelXMIContents = new ArrayList<EObject>(modelXMIContents);

		// process the attributes
		for (int i = 0; i < importAttrs.length; ++i) {
			ImportInput.AttributeImport attrImp = importAttrs[i];
			// library entry present with modified type 0, so don't do anything
			if (attrImp.getLibraryEntry() != null && attrImp.getLibraryEntry().getModifiedType() == 0) {
				continue;
			}

			// attribute defined in the model
			Attribute importAttr = (Attribute) modelXMIContents.get(attrImp.getRAMModelXMIOffset());

			// matching existing attribute, and we care
			Attribute attrib = (attrImp.isExists() && (attrImp.getReplaceFlag() == 0)) ?
					getAttributeByURI(attrImp.getExistingURI(), attribs)
					: null;

			// Taken before setUriString may overwrite it, because it is the key of the URI map
			// entry written below.
			String importURI = importAttr.getUriString();

			boolean addIt = true; // add if it's not an update (don't care on
															// add/update rule)

			if (importAttr.isRestricted()) {
				// get original attribute's setting uris
				AttributeRestricted importRest = (AttributeRestricted) importAttr;
				// The setting URIs are captured before the update or add. They are paired by
				// position with the settings afterwards, so the settings must keep their count and
				// order.
				List<String> origURI = new ArrayList<String>(importRest.getSettings().size());
				for (int j = 0, n = importRest.getSettings().size(); j < n; ++j) {
					origURI.add(((AttributeSetting) importRest.getSettings().get(j)).getUriString());
				}

				// Stays true when the match is not restricted, so a restricted import never
				// replaces a non-restricted attribute; it is added under a unique name instead.
				boolean newAttrib = true;
				// matching attribute in repository (only reached if
				// cares on add/update)
				if (attrib != null && attrib.isRestricted()) {
					if (LOGGER.isInfoEnabled()) {
						LOGGER.info(new StringBuilder("replace attribute ").append(importRest.getName()).append(" into repository.").toString());
					}
					// Takes over the repository URI so the update targets the existing attribute
					// rather than creating one.
					importAttr.setUriString(attrib.getUriString());

					try {
						tmanager.updateAttribute(importAttr, getUser());
						attrImp.setLibraryEntry(new IRepositoryAccess.LibraryStringEntry(input.getLibraryId(),
								5, importAttr.getUriString(),
								attrImp.getRAMModelXMIOffset(), null));
					} catch (AssetTypeManager.AttributeNotFoundException e) {
						LOGGER.warn("Shouldn't occur", e); //$NON-NLS-1$
					}

					// Keeps the local list in step with the repository, so later name checks in
					// this loop see the replacement.
					attribs.set(attribs.indexOf(attrib), importAttr);
					newAttrib = false;
				}

				if (newAttrib) {
					// if the name is taken, then modify it to get it
					// pseudo-unique
					String newName = importAttr.getName();
					// Always built from the original name, e.g. "Color" taken gives "Color (1)",
					// then "Color (2)", never "Color (1) (1)".
					int cnt = 1;
					while (getAttributeByName(newName, attribs) != null) {
						newName = new StringBuilder(String.valueOf(importAttr.getName())).append(" (").append(cnt++).append(")").toString();
					}
					importAttr.setName(newName);

					if (LOGGER.isInfoEnabled()) {
						LOGGER.info(new StringBuilder("adding attribute ").append(importAttr.getName()).append(" into repository.").toString());
					}
					tmanager.addAttributes(new Attribute[] { importAttr }, getUser());
					attrImp.setLibraryEntry(new IRepositoryAccess.LibraryStringEntry(input.getLibraryId(),
							5, importAttr.getUriString(),
							attrImp.getRAMModelXMIOffset(), null));
					attribs.add(importAttr);
				}

				// set the attribute URI map
				fAttributeURIMap.put(importURI, importAttr.getUriString());
				// and the same for any valid regular settings
				List<Attribute> validSettings = ((AttributeRestricted) importAttr).getSettings();
				for (int j = 0; j < validSettings.size(); j++) {
					Attribute setting = validSettings.get(j);
					fAttributeURIMap.put(origURI.get(j), setting.getUriString());
				}

			} else {
				// matching non-restricted attribute in repository -- we're
				// updating here if needed
				if (attrib != null && !attrib.isRestricted()) {
					if (LOGGER.isInfoEnabled()) {
						LOGGER.info(new StringBuilder("replace attribute ").append(importAttr.getName()).append(" into repository.").toString());
					}
					importAttr.setUriString(attrib.getUriString());

					try {
						tmanager.updateAttribute(importAttr, getUser());
						attrImp.setLibraryEntry(new IRepositoryAccess.LibraryStringEntry(input.getLibraryId(),
								5, importAttr.getUriString(),
								attrImp.getRAMModelXMIOffset(), null));
					} catch (AssetTypeManager.AttributeNotFoundException e) {
						LOGGER.warn("Shouldn't occur", e); //$NON-NLS-1$
					}

					attribs.set(attribs.indexOf(attrib), importAttr);
					addIt = false;
				}

				// either an add or an update
				if (addIt) {
					// if the name is taken, then modify it to get it
					// pseudo-unique
					String newName = importAttr.getName();
					int cnt = 1;
					while (getAttributeByName(newName, attribs) != null) {
						newName = new StringBuilder(String.valueOf(importAttr.getName())).append(" (").append(cnt++).append(")").toString();
					}
					importAttr.setName(newName);

					if (LOGGER.isInfoEnabled()) {
						LOGGER.info(new StringBuilder("augmenting attribute ").append(importAttr.getName()).append(" into repository.").toString());
					}
					tmanager.addAttributes(new Attribute[] { importAttr }, getUser());
					attrImp.setLibraryEntry(new IRepositoryAccess.LibraryStringEntry(input.getLibraryId(),
							5, importAttr.getUriString(),
							attrImp.getRAMModelXMIOffset(), null));
					attribs.add(importAttr);
				}

				// set the attribute URI map
				fAttributeURIMap.put(importURI, importAttr.getUriString());

			}
		}
	}

	// avoid go to server every time
	private ResourceGroup getResourceGroupById(final int gid, boolean withRoles) {
		for (int i = 0; i < communities.size(); ++i) {
			ResourceGroup rg = communities.get(i);
			if (rg.getId() == gid) {
				// A cached group fetched without roles is fetched again with roles and replaces
				// the cached one. If that fetch fails, the cached group is returned without roles.
				if (rg.getRepositoryRoles().isEmpty() && withRoles) {
					try {
						rg = (ResourceGroup) getRAMAccess().getResourceGroup(gid, true).getResourceGroups().get(0);
						communities.set(i, rg);
					} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
					}
				}
				return rg;
			}
		}

		try {
			// Only the first group of the result is used. It is cached so the next lookup by this
			// id does not go to the server.
			final ResourceGroup rg = (ResourceGroup) getRAMAccess().getResourceGroup(gid, withRoles).getResourceGroups().get(0);
			communities.add(rg);
			return rg;
		} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
			return null;
		}
	}

	private List<ResourceGroup> communities = new ArrayList<ResourceGroup>();

	private ResourceGroup getResourceGroupByName(final String name, boolean withRoles) {
		final IRepositoryAccess ram = getRAMAccess();
		boolean founddummy = false;
		for (int i = 0; i < communities.size(); ++i) {
			ResourceGroup rg = communities.get(i);
			if (rg.getName().equalsIgnoreCase(name)) {
				// could be empty dummy
				if (rg.getId() == -1) {
					founddummy = true;
				} else {
					if (rg.getRepositoryRoles().isEmpty() && withRoles) {
						try {
							rg = (ResourceGroup) ram.getResourceGroup(rg.getId(), true).getResourceGroups().get(0);
							communities.set(i, rg);
						} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
							// If the refetch fails, the scan goes on, so a later match or a server
							// lookup by name can still succeed.
							continue;
						}
					}
					return rg;
				}
			}
		}

		if (!founddummy) {
			try {
				final RAMDataRoot root = ram.getResourceGroup(name);
				// Every group returned is cached, but only the first is returned.
				communities.addAll(root.getResourceGroups());
				return (ResourceGroup) root.getResourceGroups().get(0);
			} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
				// Cached without setting an id, to serve as the missing-name marker that the id ==
				// -1 checks look for.
				final ResourceGroup dummy = SDOFactory.eINSTANCE.createResourceGroup();
				dummy.setName(name);
				communities.add(dummy);
				return null;
			}
		}

		return null;
	}

	private void addResourceGroupToListByName(ResourceGroup newGroup) {
		// do we have a dummy?
		for (int i = 0; i < communities.size(); ++i) {
			final ResourceGroup rg = communities.get(i);
			if (Utilities.objectsEqual(rg.getName(), newGroup.getName())) {
				// Replacing the marker lets later lookups by this name find the real group.
				if (rg.getId() == -1) {
					// replace the dummy
					communities.set(i, newGroup);
					return;
				}
			}
		}

		// add new
		communities.add(newGroup);
	}

	private RepositoryRole getRoleOfGroupByName(final String roleName, final ResourceGroup group) {
		for (Iterator<RepositoryRole> iter = group.getRepositoryRoles().iterator(); iter.hasNext();) {
			final RepositoryRole role = iter.next();
			// Case-insensitive; the first matching role wins, and null is returned if none
			// matches.
			if (role.getName().equalsIgnoreCase(roleName)) {
				return role;
			}
		}
		return null;
	}

	private void resolveRoleTest(final AbstractRoleTest roletest) {
		if (roletest == null) {
			return;
		}

		// This remaps URIs through the maps filled during import, so it only has an effect after
		// those maps are populated. Nested tests of other kinds are left untouched.
		if (roletest instanceof AggregationTest) {
			final List<AbstractRoleTest> tests = ((AggregationTest) roletest).getTests();
			for (int i = 0; i < tests.size(); ++i) {
				final AbstractRoleTest test = tests.get(i);
				if (test instanceof AssetTypeTest) {
					resolveRoleTest(test);
				} else if (test instanceof ClassificationTest) {
					resolveRoleTest(test);
				} else if (test instanceof AggregationTest) {
					resolveRoleTest(test);
				}
			}
		} else if (roletest instanceof AssetTypeTest) {
			final String uri = ((AssetTypeTest) roletest).getTypeURI();
			final String newURI = fAssetTypeURIMap.get(uri);
			if (newURI != null && !uri.equals(newURI)) {
				((AssetTypeTest) roletest).setTypeURI(newURI);
			}
		} else if (roletest instanceof ClassificationTest) {
			final String nodeURI = ((ClassificationTest) roletest).getNodeDescriptorURI();
			// The base URI before '#' is remapped and the fragment kept, e.g. "a.xml#n5" with
			// a.xml mapped to b.xml becomes "b.xml#n5".
			final int fragStart = nodeURI.indexOf('#');
			final String baseURI = nodeURI.substring(0, fragStart);
			final String newcsURI = fClassifSchemaURIMap.get(baseURI);
			if (newcsURI != null && !newcsURI.equals(baseURI)) {
				((ClassificationTest) roletest).setNodeDescriptorURI(new StringBuilder(newcsURI)
						.append('#').append(nodeURI.substring(fragStart + 1)).toString());
			}
		}
	}

	private double getProcessOrder(ReviewProcess rp, List<ReviewProcess> rps) {
		double order = rp.getOrder();
		//	MUST DEFINE NEW PROCESS ORDER IF NEGATIVE VALUE IS PASSED!!!
		if (order < 0) {
			// The result is at least 1 and greater than every existing order in the group, e.g.
			// orders 1, 3, 2 give 4.
			order = 1;
			if (rps != null && rps.size() > 0) {
				//	Loop through the other processes in this group to see where this
				//	defaulted review process fits into the order.  This will calculate
				//	a unique order position per process *within* a group
				ReviewProcess temprp;
				for (int rpsc = 0; rpsc < rps.size(); rpsc++) {
					temprp = rps.get(rpsc);
	
					//	See where this review process falls within the set of
					//	existing review processes so we can place this new one
					//	in the proper order.
					if (temprp.getOrder() >= order) {
						order = temprp.getOrder() + 1;
					}
				}
			}
		}
		return order;
	}

	private ClassificationSchemaManager getClassificationSchemaManager() {
		if (fClassifSchemaManager == null) {
			final IRepositoryAccess ra = getRAMAccess();
			fClassifSchemaManager = ClassificationSchemaManager.getInstance(ra);
		}

		return fClassifSchemaManager;
	}

	private IRepositoryAccess getRAMAccess() {
		if (fRAMAccess == null) {
			fRAMAccess = IRepositoryAccess.FACTORY.getInstance();
		}
		return fRAMAccess;
	}

	private EObject deserializeXMI(String xmiString) throws IOException {
		final ResourceSet rset = getRAMAccess().getResourceSet();
		// Only the first root object of the parsed content is returned; empty content makes get(0)
		// throw.
		final XMLResource resource = (XMLResource) rset.createResource(URI.createURI("ram:/deserialize.xmi")); //$NON-NLS-1$
		resource.load(Utilities.createEMFInputSource(resource, new StringReader(
				xmiString)), Collections.EMPTY_MAP);
		return (EObject) resource.getContents().get(0);
	}

	private ImportModelException getImportModelException() {
		// Created once; every call returns the same instance.
		if (fImportModelException == null) {
			fImportModelException = new ImportModelException(CoreMessages.getString("ImportExportManager.importError")); //$NON-NLS-1$
		}
		return fImportModelException;
	}

	public IUser getUser() {
		return fUser;
	}

	public void setUser(IUser user) {
		this.fUser = user;
	}

	private Set<String> assetsDone = new HashSet<String>();
}
