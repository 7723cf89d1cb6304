package com.ibm.ram.common.util;

import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.common.emf.ArtifactDetails;
import com.ibm.ram.common.emf.util.ArtifactAdapter;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.ArtifactType;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.Classification;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.DescriptorGroup;
import com.ibm.ram.defaultprofile.FreeFormDescriptor;
import com.ibm.ram.defaultprofile.FreeFormValue;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.defaultprofile.Solution;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.resource.impl.ExtensibleURIConverterImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * Reads an asset manifest (a default profile Asset) in memory: its fields, its artifacts, its
 * classifications by category schema and its custom attributes. The manifest keeps some of its
 * data in named descriptor groups of its classification: "AssetType" (a proxy of the asset type's
 * schema), "CustomAttributes", "CreationTime", "UsageTime", "Community" and "StandardInfo" (the revision count).
 * ManifestBuilder extends it to change the manifest.
 */
public class ManifestAccessor {

	/** The options every manifest resource is saved with. */
	public static final Map SAVE_OPTIONS;

	static {
		Map options = new HashMap();
		options.put(XMLResource.OPTION_ENCODING, "UTF-8"); //$NON-NLS-1$
		SAVE_OPTIONS = Collections.unmodifiableMap(options);
	}

	static final String GROUP_ASSET_TYPE = "AssetType"; //$NON-NLS-1$
	static final String GROUP_CUSTOM_ATTRIBUTES = "CustomAttributes"; //$NON-NLS-1$
	static final String GROUP_CREATION_TIME = "CreationTime"; //$NON-NLS-1$
	static final String GROUP_USAGE_TIME = "UsageTime"; //$NON-NLS-1$
	static final String GROUP_COMMUNITY = "Community"; //$NON-NLS-1$
	/** The group and the descriptor of the revision count, as the asset editor reads them. */
	static final String GROUP_REVISION_COUNT = "StandardInfo"; //$NON-NLS-1$
	static final String DESCRIPTOR_REVISION_COUNT = "revisionCount"; //$NON-NLS-1$
	static final String GROUP_ASSET_DBID = "AssetDBID"; //$NON-NLS-1$
	static final String GROUP_STATE_ID = "StateId"; //$NON-NLS-1$

	private static final Set STANDARD_GROUPS = new HashSet(Arrays.asList(new String[] { GROUP_ASSET_TYPE,
			GROUP_CUSTOM_ATTRIBUTES, GROUP_CREATION_TIME, GROUP_USAGE_TIME, GROUP_COMMUNITY, GROUP_REVISION_COUNT,
			GROUP_ASSET_DBID, GROUP_STATE_ID }));

	protected Asset manifest;

	protected ArtifactDetails artifactDetails;

	protected ArtifactAdapter artifactAdapter;

	protected ValidationManager validationManager;

	protected boolean includeOtherSchemas;

	protected boolean includeOtherCustomAttributes;

	/** URI of a category schema to its ClassificationInfo. */
	protected Map schemaURIToInfo;

	/** ClassificationSchema to its ClassificationInfo. */
	protected Map schemaToInfo;

	/** URI string of a custom attribute to its CustomAttribute. */
	protected Map uriStringsToCustomAttributes;

	/** The "CustomAttributes" group of the manifest, or null while it has none. */
	protected DescriptorGroup customAttributeGroup;

	protected ManifestAccessor() {
	}

	public ManifestAccessor(Asset manifest) {
		this(manifest, null);
	}

	public ManifestAccessor(Asset manifest, ArtifactDetails artifactDetails) {
		setContents(manifest, artifactDetails);
	}

	/**
	 * Reads the manifest and artifact details that the builder edits.
	 */
	public ManifestAccessor(ManifestBuilder builder) {
		this(builder.getManifest(), builder.getArtifactDetails());
	}

	/**
	 * Also takes the validation manager that controls this accessor, which may be null.
	 */
	public ManifestAccessor(Asset manifest, ArtifactDetails artifactDetails, ValidationManager validationManager) {
		this(manifest, artifactDetails);
		if (validationManager != null) {
			setValidationManager(validationManager);
		}
	}

	/**
	 * Points this accessor at a manifest and its artifact details; the classification and custom
	 * attribute maps are dropped, to be initialized again for the new manifest.
	 */
	protected void setContents(Asset manifest, ArtifactDetails artifactDetails) {
		this.manifest = manifest;
		this.artifactDetails = artifactDetails;
		this.artifactAdapter = null;
		this.schemaURIToInfo = null;
		this.schemaToInfo = null;
		this.uriStringsToCustomAttributes = null;
		this.customAttributeGroup = findGroup(GROUP_CUSTOM_ATTRIBUTES);
	}

	/**
	 * A resource set that reads and writes manifests as XMI, using the given URI converter when
	 * one is given.
	 */
	public static ResourceSet createResourceSet(URIConverter converter) {
		ResourceSet rset = new ResourceSetImpl();
		rset.getResourceFactoryRegistry().getExtensionToFactoryMap().put(Resource.Factory.Registry.DEFAULT_EXTENSION,
				new XMIResourceFactoryImpl());
		// the models of manifests and of asset types, known by their namespaces whichever is loaded first
		rset.getPackageRegistry().put(com.ibm.ram.defaultprofile.DefaultprofilePackage.eNS_URI, com.ibm.ram.defaultprofile.DefaultprofilePackage.eINSTANCE);
		rset.getPackageRegistry().put(com.ibm.ram.common.emf.EMFPackage.eNS_URI, com.ibm.ram.common.emf.EMFPackage.eINSTANCE);
		if (converter != null) {
			rset.setURIConverter(converter);
		}
		return rset;
	}

	/**
	 * Tells the RAM URI converter of the resource set which server its schema URIs belong to.
	 */
	public static void setServerPath(ResourceSet rset, String serverPath) {
		if (rset != null && rset.getURIConverter() instanceof BaseRAMURIConverterImpl) {
			((BaseRAMURIConverterImpl) rset.getURIConverter()).setServerPath(serverPath);
		}
	}

	/**
	 * @return true for the names of the descriptor groups that hold the manifest's own data rather
	 *         than a classification
	 */
	public static boolean isStandardDescriptorGroup(String groupName) {
		return STANDARD_GROUPS.contains(groupName);
	}

	/**
	 * The key under which the text of a manifest field is localized: "ram.manifest." and the
	 * field's name.
	 */
	public static String getNLSKey(String fieldName) {
		return "ram.manifest." + fieldName; //$NON-NLS-1$
	}

	public Asset getManifest() {
		return manifest;
	}

	public Resource getManifestResource() {
		return manifest.eResource();
	}

	public ResourceSet getManifestResourceSet() {
		Resource res = getManifestResource();
		return res == null ? null : res.getResourceSet();
	}

	public ArtifactDetails getArtifactDetails() {
		return artifactDetails;
	}

	/**
	 * The adapter that finds the manifest's artifacts by path, set up on first use.
	 */
	public ArtifactAdapter getArtifactAdapter() {
		if (artifactAdapter == null) {
			if (artifactDetails != null) {
				ArtifactAdapter.setupArtifactDetails(artifactDetails, manifest);
			}
			artifactAdapter = ArtifactAdapter.getAdapter(manifest);
		}
		return artifactAdapter;
	}

	public ValidationManager getValidationManager() {
		return validationManager;
	}

	/**
	 * Puts this accessor under the control of a validation manager, which then decides the
	 * classifications and custom attributes it offers.
	 */
	public void setValidationManager(ValidationManager validationManager) {
		this.validationManager = validationManager;
		if (validationManager != null) {
			validationManager.setAccessor(this);
			aboutToInitializeValidationManager();
			validationManager.initialize();
		}
	}

	/**
	 * Called before a new validation manager initializes; subclasses reset their state here.
	 */
	protected void aboutToInitializeValidationManager() {
	}

	/**
	 * Called by the validation manager with the categories and custom attributes that the asset's
	 * type allows.
	 */
	void validationManagerReinit(Collection classifications, boolean allClassifications, Collection attributes,
			Collection requiredAttributeURIs) {
		internalInitializeClassifications(includeOtherSchemas, classifications);
		internalInitializeCustomAttributes(includeOtherCustomAttributes, attributes, requiredAttributeURIs);
	}

	public String getName() {
		return manifest.getName();
	}

	public String getId() {
		return manifest.getId();
	}

	/**
	 * @return the version, or null for the blank that stands in for "no version"
	 */
	public String getVersion() {
		String version = manifest.getVersion();
		return version == null || version.trim().length() == 0 ? null : version;
	}

	public String getShortDescription() {
		return manifest.getShortDescription();
	}

	public String getDescription() {
		Description d = manifest.getDescription();
		return d == null ? null : d.getValue();
	}

	public String getState() {
		return manifest.getState();
	}

	public Solution getSolution() {
		return manifest.getSolution();
	}

	public boolean isArtifactsEmpty() {
		return getSolution() == null || getSolution().getArtifact().isEmpty();
	}

	public List<RelatedAsset> getRelatedAssets() {
		return manifest.getRelatedAsset();
	}

	/**
	 * @return the first related asset with this id, version and relationship type (each null
	 *         matches any), or null
	 */
	public RelatedAsset getRelatedAsset(String assetId, String version, String relationshipType) {
		for (Iterator iter = manifest.getRelatedAsset().iterator(); iter.hasNext();) {
			RelatedAsset ra = (RelatedAsset) iter.next();
			if ((assetId == null || assetId.equals(ra.getAssetId()))
					&& (version == null || version.equals(ra.getAssetVersion()))
					&& (relationshipType == null || relationshipType.equals(ra.getRelationshipType()))) {
				return ra;
			}
		}
		return null;
	}

	public Artifact getArtifact(String path, String name) {
		return getArtifactAdapter().getArtifact(path, name);
	}

	/** The artifact that a zip entry of the asset holds, or null. */
	public Artifact getArtifact(ZipEntry entry) {
		String[] pathName = getPathName(getZipEntryName(entry));
		return getArtifact(pathName[0], pathName[1]);
	}

	/**
	 * Brings the manifest's references to category schemas into the local form that starts at
	 * "classif/"; returns what the last one had before it, with "classif/" (the prefix of the server
	 * it came from), or null when none had one.
	 */
	public static String localizeManifest(Asset manifest) {
		String oldPrefix = null;
		for (Iterator i = EcoreUtil.ProxyCrossReferencer.find(manifest).keySet().iterator(); i.hasNext();) {
			InternalEObject proxy = (InternalEObject) i.next();
			String uri = proxy.eProxyURI().toString();
			int idx = uri.indexOf("classif/"); //$NON-NLS-1$
			if (idx > 0) {
				oldPrefix = uri.substring(0, idx + "classif/".length()); //$NON-NLS-1$
				proxy.eSetProxyURI(URI.createURI(uri.substring(idx)));
			}
		}
		return oldPrefix;
	}

	/** The type (MIME format) of an artifact. */
	public String getFormat(Artifact artifact) {
		return artifact == null ? null : artifact.getType();
	}

	public String getFormat(ArtifactDetail detail) {
		return getFormat(detail.getArtifact());
	}

	public String getLabel(Artifact artifact) {
		return getArtifactLabel(artifact);
	}

	/** The label of an artifact: its first artifact type. */
	public static String getArtifactLabel(Artifact artifact) {
		if (artifact == null || artifact.getArtifactType().isEmpty()) {
			return null;
		}
		return ((ArtifactType) artifact.getArtifactType().get(0)).getType();
	}

	public String getLabel(ArtifactDetail detail) {
		return getLabel(detail.getArtifact());
	}

	public static boolean isFolder(Artifact artifact) {
		return ArtifactAdapter.isFolder(artifact);
	}

	/**
	 * A URL artifact: its reference is a URL rather than a file of the asset. The server's cache
	 * of a URL ("url_cache") and the file it keeps of one ("com.ibm.ram.url.cache") are not.
	 */
	public static boolean isURLArtifact(Artifact artifact) {
		return !isURLCacheArtifact(artifact) && !isFileCacheArtifact(artifact) && artifact.getReference() != null && artifact.getReference().getValue() != null
				&& artifact.getReference().getValue().indexOf("://") > 0; //$NON-NLS-1$
	}

	/** A URL artifact whose content the server caches. */
	public static boolean isURLCacheArtifact(Artifact artifact) {
		return "url_cache".equals(artifact.getType()); //$NON-NLS-1$
	}

	/** The file in which the server keeps the content of a cached URL artifact. */
	public static boolean isFileCacheArtifact(Artifact artifact) {
		return "com.ibm.ram.url.cache".equals(artifact.getType()); //$NON-NLS-1$
	}

	/**
	 * Splits "a/b/c.txt" into the folder path and the name: {"a/b", "c.txt"}; a name at the root
	 * gets the folder "/".
	 */
	public static String[] getPathName(String path) {
		int idx = path.lastIndexOf('/');
		if (idx <= 0) {
			return new String[] { "/", idx == 0 ? path.substring(1) : path }; //$NON-NLS-1$
		}
		return new String[] { path.substring(0, idx), path.substring(idx + 1) };
	}

	/** The name of a zip entry with "/" separators, without leading or trailing "/". */
	public static String getZipEntryName(ZipEntry entry) {
		String name = entry.getName().replace('\\', '/');
		while (name.startsWith("/")) { //$NON-NLS-1$
			name = name.substring(1);
		}
		while (name.endsWith("/")) { //$NON-NLS-1$
			name = name.substring(0, name.length() - 1);
		}
		return name;
	}

	/**
	 * The URI of the asset type's schema, read from the proxy in the "AssetType" group without
	 * loading it.
	 */
	public URI getAssetTypeURI() {
		DescriptorGroup group = findGroup(GROUP_ASSET_TYPE);
		if (group != null) {
			List nodes = ((EcoreEList) group.getNodeDescriptor()).basicList();
			if (!nodes.isEmpty()) {
				return EcoreUtil.getURI((EObject) nodes.get(0));
			}
		}
		return null;
	}

	/** The asset type's name, as its schema URI string gives it. */
	public String getAssetTypeLocalized() {
		URI uri = getAssetTypeURI();
		return uri == null ? null : com.ibm.ram.defaultprofile.util.Utilities.getClassificationSchemaURIString(uri,
				getManifestResourceSet());
	}

	/** The creation time as {start, end}, or null. */
	public String[] getCreationTime() {
		return getValues(GROUP_CREATION_TIME, 2);
	}

	/** The usage time as {start, end}, or null. */
	public String[] getUsageTime() {
		return getValues(GROUP_USAGE_TIME, 2);
	}

	/**
	 * The community, as set by setCommunity: its id and name.
	 */
	public CommunityInformation getCommunity() {
		String[] values = getValues(GROUP_COMMUNITY, 2);
		if (values == null) {
			return null;
		}
		CommunityInformation community = new CommunityInformation();
		community.setId(Integer.parseInt(values[0]));
		community.setName(values[1]);
		return community;
	}

	public void setCommunity(CommunityInformation community) {
		setValues(GROUP_COMMUNITY, community == null ? null : new String[] { String.valueOf(community.getId()),
				community.getName() });
		if (validationManager != null) {
			validationManager.setCommunity(community);
		}
	}

	/**
	 * The manifest's date, as Asset.setDate(Date) writes it, or null when it is not set.
	 */
	public Date getDateAsDate() {
		String date = manifest.getDate();
		try {
			return date == null ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(date); //$NON-NLS-1$
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	/** How many times the asset was revised on the server; 0 when the manifest does not say. */
	public int getRevisionCount() {
		return getRevisionCount(manifest);
	}

	public static int getRevisionCount(Asset manifest) {
		String[] values = getValues(manifest, GROUP_REVISION_COUNT, 1);
		return values == null ? 0 : Integer.parseInt(values[0]);
	}

	/** The asset's id in the server's database; 0 when the manifest does not say. */
	public int getAssetDBID() {
		String[] values = getValues(GROUP_ASSET_DBID, 1);
		return values == null ? 0 : Integer.parseInt(values[0]);
	}

	/** The identifier of the asset's state on the server, or null when the manifest does not say. */
	public String getStateId() {
		String[] values = getValues(GROUP_STATE_ID, 1);
		return values == null ? null : values[0];
	}

	/**
	 * A revision count that the manifest holds already is changed in place, which the asset editor
	 * does not take for a change of the asset.
	 */
	public void setRevisionCount(int revisionCount) {
		String[] values = getValues(GROUP_REVISION_COUNT, 1);
		if (values != null) {
			findGroup(GROUP_REVISION_COUNT).getFreeFormValue().get(0).setValue(String.valueOf(revisionCount));
		} else {
			setValues(GROUP_REVISION_COUNT, new String[] { String.valueOf(revisionCount) });
			findGroup(GROUP_REVISION_COUNT).getFreeFormDescriptor().get(0).setName(DESCRIPTOR_REVISION_COUNT);
		}
	}

	protected DescriptorGroup findGroup(String name) {
		return findGroup(manifest, name);
	}

	private static DescriptorGroup findGroup(Asset manifest, String name) {
		Classification cl = manifest == null ? null : manifest.getClassification();
		if (cl != null) {
			for (Iterator iter = cl.getDescriptorGroup().iterator(); iter.hasNext();) {
				DescriptorGroup group = (DescriptorGroup) iter.next();
				if (name.equals(group.getName())) {
					return group;
				}
			}
		}
		return null;
	}

	private String[] getValues(String groupName, int count) {
		return getValues(manifest, groupName, count);
	}

	private static String[] getValues(Asset manifest, String groupName, int count) {
		DescriptorGroup group = findGroup(manifest, groupName);
		if (group == null || group.getFreeFormValue().size() < count) {
			return null;
		}
		String[] values = new String[count];
		for (int i = 0; i < count; i++) {
			values[i] = group.getFreeFormValue().get(i).getValue();
		}
		return values;
	}

	/**
	 * Replaces the values of a named group, one free-form descriptor for all; null removes the
	 * group.
	 */
	protected void setValues(String groupName, String[] values) {
		DescriptorGroup group = findGroup(groupName);
		Classification cl = manifest.getClassification();
		if (values == null) {
			if (group != null) {
				cl.getDescriptorGroup().remove(group);
			}
			return;
		}
		if (cl == null) {
			manifest.setClassification(cl = DefaultprofileFactory.eINSTANCE.createClassification());
		}
		if (group == null) {
			group = DefaultprofileFactory.eINSTANCE.createDescriptorGroup();
			group.setName(groupName);
			cl.getDescriptorGroup().add(group);
		}
		group.getFreeFormDescriptor().clear();
		group.getFreeFormValue().clear();
		FreeFormDescriptor ffd = DefaultprofileFactory.eINSTANCE.createFreeFormDescriptor();
		ffd.setName(groupName);
		group.getFreeFormDescriptor().add(ffd);
		for (int i = 0; i < values.length; i++) {
			FreeFormValue ffv = DefaultprofileFactory.eINSTANCE.createFreeFormValue();
			ffv.setFreeFormDescriptor(ffd);
			ffv.setValue(values[i]);
			group.getFreeFormValue().add(ffv);
		}
	}

	/**
	 * The schema that a descriptor belongs to: that of its top node, for a node descriptor.
	 */
	public static ClassificationSchema getClassificationSchema(Descriptor descriptor) {
		if (descriptor instanceof NodeDescriptor) {
			NodeDescriptor node = (NodeDescriptor) descriptor;
			while (node.getGeneral() != null) {
				node = node.getGeneral();
			}
			descriptor = node;
		}
		return descriptor == null ? null : descriptor.getClassificationSchema();
	}

	/* ---------------- classifications ---------------- */

	/**
	 * The classification of the manifest by the category schema of each given URI (and, when
	 * includeOthers is true, by every other schema it names): URI to ClassificationInfo.
	 */
	public Map initializeClassifications(boolean includeOthers, Collection classificationSchemaURIs) {
		return internalInitializeClassifications(includeOthers, classificationSchemaURIs);
	}

	protected Map internalInitializeClassifications(boolean includeOthers, Collection classificationSchemaURIs) {
		includeOtherSchemas = includeOthers;
		Map oldURIToInfo = schemaURIToInfo;
		schemaURIToInfo = new LinkedHashMap();
		schemaToInfo = new HashMap();
		ResourceSet rset = getManifestResourceSet();
		for (Iterator iter = classificationSchemaURIs.iterator(); iter.hasNext();) {
			URI uri = (URI) iter.next();
			ClassificationInfo info = oldURIToInfo == null ? null : (ClassificationInfo) oldURIToInfo.get(uri);
			if (info == null) {
				ClassificationSchema schema = null;
				if (rset != null) {
					EObject object = rset.getEObject(uri, true);
					if (object instanceof ClassificationSchema) {
						schema = (ClassificationSchema) object;
					}
				}
				info = createClassificationInfo(schema, uri, false);
			}
			schemaURIToInfo.put(uri, info);
			if (info.getSchema() != null) {
				schemaToInfo.put(info.getSchema(), info);
			}
		}
		Classification cl = manifest.getClassification();
		if (cl != null) {
			for (Iterator iter = cl.getDescriptorGroup().iterator(); iter.hasNext();) {
				DescriptorGroup group = (DescriptorGroup) iter.next();
				if (isStandardDescriptorGroup(group.getName())) {
					continue;
				}
				for (Iterator sIter = group.getClassificationSchema().iterator(); sIter.hasNext();) {
					ClassificationSchema schema = (ClassificationSchema) sIter.next();
					ClassificationInfo info = (ClassificationInfo) schemaToInfo.get(schema);
					if (info == null) {
						URI uri = EcoreUtil.getURI(schema);
						info = (ClassificationInfo) schemaURIToInfo.get(uri);
						if (info == null && includeOthers) {
							info = createClassificationInfo(schema, uri, true);
							schemaURIToInfo.put(uri, info);
						}
						if (info != null) {
							schemaToInfo.put(schema, info);
						}
					}
					if (info != null) {
						info.setDescriptorGroup(group);
					}
				}
			}
		}
		return Collections.unmodifiableMap(schemaURIToInfo);
	}

	protected ClassificationInfo createClassificationInfo(ClassificationSchema schema, URI uri, boolean other) {
		return new ClassificationInfo(schema, uri, other);
	}

	/** URI to ClassificationInfo, as last initialized (empty before). */
	public Map getClassificationInfos() {
		return schemaURIToInfo == null ? Collections.EMPTY_MAP : Collections.unmodifiableMap(schemaURIToInfo);
	}

	/** The ClassificationInfos that ManifestBuilder can change, in the same map. */
	public Map getClassificationUpdates() {
		return getClassificationInfos();
	}

	public ClassificationInfo getClassificationInfo(NodeDescriptor descriptor) {
		return schemaToInfo == null ? null : (ClassificationInfo) schemaToInfo.get(getClassificationSchema(descriptor));
	}

	public ClassificationInfo getClassificationInfo(FreeFormValue ffv) {
		return schemaToInfo == null ? null
				: (ClassificationInfo) schemaToInfo.get(getClassificationSchema(ffv.getFreeFormDescriptor()));
	}

	/**
	 * The values that the manifest holds for one category schema: the group that names the schema,
	 * and its node descriptors and free-form values.
	 */
	public class ClassificationInfo {

		private final ClassificationSchema schema;

		private final URI uri;

		private final boolean other;

		protected DescriptorGroup group;

		protected Set nodeDescriptors = new HashSet();

		protected Set freeformValues = new HashSet();

		protected ClassificationInfo(ClassificationSchema schema, URI uri, boolean other) {
			this.schema = schema;
			this.uri = uri;
			this.other = other;
		}

		public ClassificationSchema getSchema() {
			return schema;
		}

		public URI getURI() {
			return uri;
		}

		/** True for a schema that the manifest names but that was not asked for. */
		public boolean isOtherSchema() {
			return other;
		}

		/** True when the schema was found. */
		public boolean isValid() {
			return schema != null;
		}

		/** True when the manifest has a group for this schema. */
		public boolean isSchemaSet() {
			return group != null;
		}

		public DescriptorGroup getGroup() {
			return group;
		}

		/**
		 * Takes the group's values of this schema.
		 */
		protected void setDescriptorGroup(DescriptorGroup group) {
			this.group = group;
			for (Iterator iter = group.getNodeDescriptor().iterator(); iter.hasNext();) {
				NodeDescriptor node = (NodeDescriptor) iter.next();
				if (getClassificationSchema(node) == schema) {
					nodeDescriptors.add(node);
				}
			}
			for (Iterator iter = group.getFreeFormValue().iterator(); iter.hasNext();) {
				FreeFormValue ffv = (FreeFormValue) iter.next();
				if (getClassificationSchema(ffv.getFreeFormDescriptor()) == schema) {
					freeformValues.add(ffv);
				}
			}
		}

		public Set getNodeDescriptors() {
			return nodeDescriptors;
		}

		public Set getFreeformValues() {
			return freeformValues;
		}

		/**
		 * The descriptor of this schema that has the same URI fragment, or the descriptor itself
		 * when it is of this schema; null when the schema has none.
		 */
		protected NodeDescriptor resolveDescriptor(NodeDescriptor descriptor) {
			if (descriptor == null || schema == null || getClassificationSchema(descriptor) == schema) {
				return descriptor;
			}
			EObject object = schema.eResource() == null ? null : schema.eResource().getEObject(
					EcoreUtil.getURI(descriptor).fragment());
			return object instanceof NodeDescriptor ? (NodeDescriptor) object : null;
		}
	}

	/* ---------------- custom attributes ---------------- */

	/**
	 * The custom attribute of each given URI string (and, when includeOthers is true, of every
	 * other attribute that the manifest sets): URI string to CustomAttribute.
	 */
	public Map initializeCustomAttributes(boolean includeOthers, Collection customAttributeURIStrings) {
		return internalInitializeCustomAttributes(includeOthers, customAttributeURIStrings, Collections.EMPTY_LIST);
	}

	protected Map internalInitializeCustomAttributes(boolean includeOthers, Collection customAttributeURIStrings,
			Collection requiredAttributeURIStrings) {
		includeOtherCustomAttributes = includeOthers;
		customAttributeGroup = findGroup(GROUP_CUSTOM_ATTRIBUTES);
		Map old = uriStringsToCustomAttributes;
		uriStringsToCustomAttributes = new LinkedHashMap();
		for (Iterator iter = customAttributeURIStrings.iterator(); iter.hasNext();) {
			String uriString = (String) iter.next();
			CustomAttribute ca = old == null ? null : (CustomAttribute) old.get(uriString);
			if (ca == null) {
				ca = createCustomAttribute(uriString, false, requiredAttributeURIStrings.contains(uriString));
			}
			uriStringsToCustomAttributes.put(uriString, ca);
		}
		if (includeOthers && customAttributeGroup != null) {
			for (Iterator iter = customAttributeGroup.getFreeFormValue().iterator(); iter.hasNext();) {
				addOtherAttribute(((FreeFormValue) iter.next()).getFreeFormDescriptor());
			}
			for (Iterator iter = customAttributeGroup.getNodeDescriptor().iterator(); iter.hasNext();) {
				addOtherAttribute(((NodeDescriptor) iter.next()).getGeneral());
			}
		}
		return Collections.unmodifiableMap(uriStringsToCustomAttributes);
	}

	private void addOtherAttribute(Descriptor descriptor) {
		if (descriptor != null) {
			String uriString = EcoreUtil.getURI(descriptor).toString();
			if (!uriStringsToCustomAttributes.containsKey(uriString)) {
				uriStringsToCustomAttributes.put(uriString, createCustomAttribute(uriString, true, false));
			}
		}
	}

	protected CustomAttribute createCustomAttribute(String uriString, boolean other, boolean required) {
		return new CustomAttribute(uriString, other, required);
	}

	/** URI string to CustomAttribute, as last initialized (empty before). */
	public Map getCustomAttributes() {
		return uriStringsToCustomAttributes == null ? Collections.EMPTY_MAP : Collections
				.unmodifiableMap(uriStringsToCustomAttributes);
	}

	/** The CustomAttributes that ManifestBuilder can change, in the same map. */
	public Map getCustomAttributeUpdates() {
		return getCustomAttributes();
	}

	/**
	 * A custom attribute of the asset. Its definition is a descriptor loaded from its URI: a
	 * free-form descriptor for an attribute that takes text, or a node descriptor whose specific
	 * nodes are the values it may take. Its values are in the manifest's "CustomAttributes" group.
	 */
	public class CustomAttribute {

		private final String uriString;

		private final boolean other;

		private final boolean required;

		private Descriptor descriptor;

		/** The value of an attribute that takes text, or null. */
		protected FreeFormValue ffv;

		/** The values of an attribute with restricted values, or null. */
		protected NodeDescriptor[] nodesSet;

		protected CustomAttribute(String uriString, boolean other, boolean required) {
			this.uriString = uriString;
			this.other = other;
			this.required = required;
			ResourceSet rset = getManifestResourceSet();
			if (rset != null) {
				try {
					EObject object = rset.getEObject(URI.createURI(uriString), true);
					if (object instanceof Descriptor) {
						descriptor = (Descriptor) object;
					}
				} catch (RuntimeException e) {
					// an attribute whose definition cannot be loaded stays unresolved
				}
			}
			readValues();
		}

		private void readValues() {
			if (customAttributeGroup == null || descriptor == null) {
				return;
			}
			if (descriptor instanceof FreeFormDescriptor) {
				for (Iterator iter = customAttributeGroup.getFreeFormValue().iterator(); iter.hasNext();) {
					FreeFormValue value = (FreeFormValue) iter.next();
					if (value.getFreeFormDescriptor() == descriptor) {
						ffv = value;
						break;
					}
				}
			} else {
				List set = new ArrayList();
				for (Iterator iter = customAttributeGroup.getNodeDescriptor().iterator(); iter.hasNext();) {
					NodeDescriptor node = (NodeDescriptor) iter.next();
					if (node.getGeneral() == descriptor) {
						set.add(node);
					}
				}
				if (!set.isEmpty()) {
					nodesSet = (NodeDescriptor[]) set.toArray(new NodeDescriptor[set.size()]);
				}
			}
		}

		public String getURIString() {
			return uriString;
		}

		public Descriptor getDescriptor() {
			return descriptor;
		}

		/** True when the definition of the attribute was found. */
		public boolean isResolved() {
			return descriptor != null;
		}

		public String getName() {
			return descriptor == null ? null : descriptor.getName();
		}

		public String getDescription() {
			return descriptor == null || descriptor.getDescription() == null ? null : descriptor.getDescription()
					.getValue();
		}

		/** True for an attribute that the manifest sets but that was not asked for. */
		public boolean isOtherAttribute() {
			return other;
		}

		/** True for an attribute that the asset's type requires. */
		public boolean isRequired() {
			return required;
		}

		/** True for an attribute whose definition lives in the manifest itself. */
		public boolean isSelfDefined() {
			return descriptor != null && descriptor.eResource() == getManifestResource();
		}

		/**
		 * True for an attribute that is defined and not only carried along from the manifest; the
		 * manifest names no editors, so this holds for every user.
		 */
		public boolean isEditable(String userId) {
			return isResolved() && !other;
		}

		public boolean isRestrictedValues() {
			return descriptor instanceof NodeDescriptor;
		}

		/** True for a restricted attribute that may take more than one of its values. */
		public boolean isManySelect() {
			return isRestrictedValues() && !((NodeDescriptor) descriptor).isExclusive();
		}

		public boolean isAttributeSet() {
			return isRestrictedValues() ? nodesSet != null && nodesSet.length > 0 : ffv != null;
		}

		public boolean isSingleValueSet() {
			return isRestrictedValues() ? nodesSet != null && nodesSet.length == 1 : ffv != null;
		}

		public String getUnrestrictedAttributeValue() {
			return ffv == null ? null : ffv.getValue();
		}

		public List<String> getUnrestrictedAttributeValues() {
			List<String> values = new ArrayList<String>();
			if (ffv != null) {
				values.add(ffv.getValue());
			}
			return values;
		}

		public NodeDescriptor[] getRestrictedAttributeValues() {
			return nodesSet == null ? new NodeDescriptor[0] : nodesSet.clone();
		}

		/** The values that a restricted attribute may take. */
		public NodeDescriptor[] getRestrictedValidAttributeValues() {
			if (!isRestrictedValues()) {
				return new NodeDescriptor[0];
			}
			List specific = ((NodeDescriptor) descriptor).getSpecific();
			return (NodeDescriptor[]) specific.toArray(new NodeDescriptor[specific.size()]);
		}

		/** The values that the attribute may take; null when it is not restricted. */
		public NodeDescriptor[] getValidAttributeValues() {
			return isRestrictedValues() ? getRestrictedValidAttributeValues() : null;
		}

		/** The value as text: the free-form value, or the name of the first value set. */
		public String getAttributeValue() {
			if (isRestrictedValues()) {
				return nodesSet == null || nodesSet.length == 0 ? null : nodesSet[0].getName();
			}
			return getUnrestrictedAttributeValue();
		}

		/** The values as text. */
		public String[] getAttributeValues() {
			if (isRestrictedValues()) {
				NodeDescriptor[] nodes = getRestrictedAttributeValues();
				String[] names = new String[nodes.length];
				for (int i = 0; i < nodes.length; i++) {
					names[i] = nodes[i].getName();
				}
				return names;
			}
			return getUnrestrictedAttributeValues().toArray(new String[0]);
		}

		/**
		 * Changing values needs a ManifestBuilder.
		 * 
		 * @throws IllegalStateException always
		 */
		public void setAttributeValue(String value) {
			throw new IllegalStateException("A ManifestAccessor cannot change the manifest."); //$NON-NLS-1$
		}

		public void setAttributeValue(NodeDescriptor value) {
			throw new IllegalStateException("A ManifestAccessor cannot change the manifest."); //$NON-NLS-1$
		}

		public void setAttributeValues(NodeDescriptor[] values) {
			throw new IllegalStateException("A ManifestAccessor cannot change the manifest."); //$NON-NLS-1$
		}

		public void removeAttribute() {
			throw new IllegalStateException("A ManifestAccessor cannot change the manifest."); //$NON-NLS-1$
		}

		public void setUnrestrictedAttributeValue(String value) {
			setAttributeValue(value);
		}

		public void setRestrictedAttributeValue(NodeDescriptor value) {
			setAttributeValue(value);
		}

		public void setRestrictedAttributeValues(NodeDescriptor[] values) {
			setAttributeValues(values);
		}
	}

	/* ---------------- URI conversion ---------------- */

	/**
	 * The URI converter of a resource set that holds manifests of one repository server: category
	 * schema URIs are "ram:" URIs below the server's path; resources it cannot open itself it asks
	 * delegatedGetResource for.
	 */
	public abstract static class BaseRAMURIConverterImpl extends ExtensibleURIConverterImpl implements RAMURIConverter {

		private String serverPath;

		/** The URI of a category schema: "ram:" + server path + "/schema/" + schema id + ".rcs". */
		protected static URI createClassificationSchemaURI(String schemaId, String serverPath) {
			return URI.createURI("ram:" + (serverPath == null ? "" : serverPath) + "/schema/" + schemaId + ".rcs"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}

		/** The schema id of a category schema URI, or null for a URI of another server. */
		protected static String getClassificationSchemaURIString(URI uri, String serverPath) {
			return uri == null ? null : getClassificationSchemaURIString(uri.trimFragment().toString(), serverPath);
		}

		protected static String getClassificationSchemaURIString(String uriString, String serverPath) {
			String prefix = "ram:" + (serverPath == null ? "" : serverPath) + "/schema/"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (uriString == null || !uriString.startsWith(prefix) || !uriString.endsWith(".rcs")) { //$NON-NLS-1$
				return null;
			}
			return uriString.substring(prefix.length(), uriString.length() - ".rcs".length()); //$NON-NLS-1$
		}

		protected String getServerPath() {
			return serverPath;
		}

		public void setServerPath(String serverPath) {
			this.serverPath = serverPath;
		}

		/**
		 * Opens the resource of a "ram:" URI; null when there is none.
		 */
		public abstract Resource delegatedGetResource(URI uri, boolean loadOnDemand);
	}
}
