package com.ibm.ram.common.util;

import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.common.emf.ArtifactDetails;
import com.ibm.ram.common.emf.EMFFactory;
import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.common.emf.util.ArtifactAdapter;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.ArtifactActivity;
import com.ibm.ram.defaultprofile.ArtifactType;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.Classification;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.DescriptorGroup;
import com.ibm.ram.defaultprofile.FreeFormDescriptor;
import com.ibm.ram.defaultprofile.FreeFormValue;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.ReferenceKind;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.defaultprofile.Solution;
import com.ibm.ram.defaultprofile.Usage;
import com.ibm.ram.defaultprofile.util.Utilities;

import java.io.File;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.EcoreUtil.Copier;

/**
 * 
 * Provides code for creating and building an Asset in memory.
 * 
 */
public class ManifestBuilder extends ManifestAccessor {

	private boolean newVersionRequired;

	/** The manifest's version when this builder was made over it. */
	private final String originalVersion = getManifest() != null ? getManifest().getVersion() : null;

	/*
	 * 
	 * Returns a Asset with a new unique ID and a blank version; no other
	 * fields are set.
	 */
	public static Asset createEmptyManifest() {
		Asset manifest = DefaultprofileFactory.eINSTANCE.createAsset();
		// must be non-null
		manifest.setVersion(" ");
		manifest.setId(UniqueIDGenerator.getUniqueID());
		return manifest;
	}

	/**
	 * This constructor creates the ManifestBuilder with an initial state of an
	 * empty Asset that is associated with a resource system. Other than the
	 * manifest, there are no related assets and nothing set in any field.
	 * 
	 * @param rset
	 *            a non-null resource set.
	 * @param manageArtifactDetails
	 *            this indicates if the builder should construct an
	 *            ArtifactDetails object and associate it with the Manifest.
	 */
	public ManifestBuilder(ResourceSet rset, boolean manageArtifactDetails) {
		Asset manifest = createEmptyManifest();
		ArtifactDetails details = null;
		if (manageArtifactDetails) {
			details = EMFFactory.eINSTANCE.createArtifactDetails();
		}
		// The contents must be set before initializeNewManifest, which places the manifest and any
		// details in new resources.
		setContents(manifest, details);
		initializeNewManifest(rset);
		// now that the resource URI is set, we can create the artifact details
		// resource
		if (manageArtifactDetails && details != null) {
			manageDetails();
		}
	}

	/**
	 * A new manifest, as ManifestBuilder(ResourceSet, boolean) makes it, of the asset's community.
	 */
	public ManifestBuilder(ResourceSet rset, boolean manageArtifactDetails, CommunityInformation community) {
		this(rset, manageArtifactDetails);
		setCommunity(community);
	}

	/*
	 * Create the ArtifactDetails instance and the resource that will be used to
	 * house it.
	 */
	public void manageDetails() {
		// A details object that is already set is reused, so this only creates one when none
		// exists. The new resource sits beside the manifest, at "ram:asset/<id>.details.xmi".
		if (artifactDetails == null) {
			Resource resource = getManifestResource().getResourceSet()
					.createResource(
							URI.createURI("ram:asset/" +
									manifest.getId() + ".details.xmi"));
			artifactDetails = EMFFactory.eINSTANCE.createArtifactDetails();
			resource.getContents().add(artifactDetails);
		}
		// The details are tied to the manifest only when an artifact adapter is already present.
		if (artifactAdapter != null) {
			ArtifactAdapter.setupArtifactDetails(artifactDetails, manifest);
		}
	}

	/**
	 * Constructs a ManifestBuilder from the existing resources. The resource
	 * must include a Asset object at the containment root.
	 * 
	 * @param res
	 *            part of an existing resource system.
	 * @param detailsResource
	 *            this can be null and will be treated does not exist if it does
	 *            not contain an ArtifactDetails object at the root.
	 */
	public ManifestBuilder(Resource res, Resource detailsResource) {
		this(res, detailsResource, false);
	}

	/**
	 * Constructs a ManifestBuilder from the existing resources. The resource
	 * must include a Asset object at the containment root. If duplicate is
	 * true, then the resource contents are duplicated and the resulting Asset
	 * in memory gets a new ID. This allows a user to create another Asset with
	 * the same data, but unique identifier.
	 * 
	 * @param res
	 *            part of an existing resource system.
	 * @param detailsResource
	 *            this can be null and will be treated does not exist if it does
	 *            not contain an ArtifactDetails object at the root.
	 * @param duplicate
	 *            indicates if the artifacts in the resources should be
	 *            duplicated
	 * 
	 */
	public ManifestBuilder(Resource res, Resource detailsResource,
			boolean duplicate) {
		// getObjectByType takes the first Asset in the resource. Details are managed only if the
		// details resource holds an ArtifactDetails object.
		this(
				(Asset) EcoreUtil.getObjectByType(res.getContents(),
						DefaultprofilePackage.eINSTANCE.getAsset()),
				detailsResource != null ? (ArtifactDetails) EcoreUtil
						.getObjectByType(detailsResource.getContents(),
								EMFPackage.eINSTANCE.getArtifactDetails())
						: null, duplicate);
	}

	private void initializeNewManifest(ResourceSet rset) {
		// The id is assigned before it is used in the resource URIs below. For id "X" the manifest
		// lives at "ram:asset/X.rmd" and the details at "ram:asset/X.details.xmi".
		if (manifest.getId() == null) {
			manifest.setId(UniqueIDGenerator.getUniqueID());
		}
		Resource resource = rset.createResource(URI.createURI(
				"ram:asset/" + manifest.getId() + ".rmd"));
		resource.getContents().add(manifest);
		if (artifactDetails != null) {
			resource = rset.createResource(URI.createURI(
					"ram:asset/" + manifest.getId() + ".details.xmi"));

			resource.getContents().add(artifactDetails);
		}
	}

	/**
	 * The builder of the manifest of the existing resources, as ManifestBuilder(Resource,
	 * Resource) makes it, of the asset's community.
	 */
	public ManifestBuilder(Resource res, Resource detailsResource, CommunityInformation community) {
		this(res, detailsResource);
		setCommunity(community);
	}

	/**
	 * The builder of the manifest, as ManifestBuilder(Asset, ArtifactDetails) makes it, of the
	 * asset's community.
	 */
	public ManifestBuilder(Asset manifest, ArtifactDetails artifactDetails, CommunityInformation community) {
		this(manifest, artifactDetails);
		setCommunity(community);
	}

	/**
	 * Constructs a ManifestBuilder from a Asset and ArtifactDetails instances.
	 * If the ArtifactDetails instance is passed as non-null, then the
	 * ManifestBuilder will manage it. The ManifestBuilder also uses the
	 * existing resources. This is equivalent to setting duplicate to false.
	 * 
	 * @param manifest
	 *            a non-null Asset to edit
	 * @param artifactDetails
	 *            the ArtifactDetails object to use to caclculate derived values
	 *            and keep in sync with manifest changes
	 */
	public ManifestBuilder(Asset manifest, ArtifactDetails artifactDetails) {
		this(manifest, artifactDetails, false);
	}

	/**
	 * A builder over the manifest itself (not a copy), of the community, the manifest's revision
	 * count set, validated by the validation manager where one is given.
	 */
	public ManifestBuilder(Asset manifest, ArtifactDetails artifactDetails, int revisionCount,
			CommunityInformation community, ValidationManager validationManager) {
		this(manifest, artifactDetails, community);
		setRevisionCount(revisionCount);
		if (validationManager != null) {
			setValidationManager(validationManager);
		}
	}

	/**
	 * Constructs a ManifestBuilder from a Asset and ArtifactDetails instances.
	 * This may be duplicated, to create a new Asset with a new identifier in a
	 * new resource of the original resource set, by setting duplicate to true.
	 * 
	 * @param inputManifest
	 *            a non-null Asset to edit
	 * @param artifactDetails
	 *            this can be null and no references to the Asset will be editd
	 *            or stored.
	 * @param duplicate
	 *            indicates if the duplicate should be created
	 * 
	 */
	public ManifestBuilder(Asset inputManifest,
			ArtifactDetails artifactDetails, boolean duplicate) {
		// The base class is first set to the input objects. With duplicate, setContents then
		// replaces them with the copies.
		super(inputManifest, artifactDetails);

		if (duplicate) {
			// copyReferences after copy makes references inside the copied tree point at the
			// copies, not at the original Asset.
			Copier copier = new Copier();
			Asset manifest = (Asset) copier.copy(inputManifest);
			copier.copyReferences();

			ArtifactDetails details = null;
			if (artifactDetails != null) {
				details = EcoreUtil.copy(artifactDetails);
			}
			// A null id makes initializeNewManifest assign a new one. The copy then gets its own
			// resource URI in the original resource set.
			manifest.setId(null);
			setContents(manifest, details);
			// Puts the copy in new resources of the original resource set, so both Assets live
			// side by side.
			initializeNewManifest(inputManifest.eResource().getResourceSet());
		}

		// now that the resource URI is set, we can create the artifact details
		// resource
		// for cases when the passed in arg does not have a details, the details
		// are NOT
		// managed.
		if (this.artifactDetails != null) {
			manageDetails();
		}
	}

	/**
	 * Sets the URI of the associated resource for the Asset.
	 * 
	 * @param uri
	 *            URI to set for the Asset resource.
	 * @throws IllegalArgumentException
	 *             if the resource set already contains a resource for the uri.
	 */
	public void setURI(URI uri) throws IllegalArgumentException {
		Resource res = getManifestResource();
		// Setting the same URI again returns early. Otherwise the check below would find the
		// manifest's own resource and throw.
		if (uri.equals(res.getURI())) {
			// URI is already set - ignore it.
			return;
		}
		// The lookup does not load the resource, so only resources already in the set count as a
		// clash.
		if (res.getResourceSet().getResource(uri, false) != null) {
			throw new IllegalArgumentException(
					"URI already exists in resource set. \""
							+ uri + "\"");
		}
		res.setURI(uri);
	}

	/**
	 * This determines if the ManifestBuilder is configured correctly. This does
	 * not do any validation of data integrity. If someone else modifies the
	 * passed in Asset, the ManifestBuilder may be in a bad state.
	 * 
	 * @return true if the manifest object has been set to non-null.
	 */
	public boolean isBuilderValid() {
		if (manifest != null) {
			return true;
		}
		return false;
	}

	/**
	 * Sets the name of the Asset.
	 */
	public void setName(String name) {
		manifest.setName(name);
	}

	/**
	 * Sets the date of the Asset.
	 * 
	 */
	public void setDate(Date date) {
		manifest.setDate(date);
	}

	/**
	 * This should only be used if viewing an existing Asset. The id must be
	 * non-null.
	 * 
	 * @param id
	 *            this must not be null or empty.
	 */
	public void setId(String id) {
		manifest.setId(id);
	}

	/**
	 * Sets the description of the Asset.
	 * 
	 * @param description
	 *            the text.
	 */
	public void setDescription(String description) {
		Description d = manifest.getDescription();
		// An empty or null text removes the Description element rather than storing an empty
		// value.
		if (description != null && description.length() > 0) {
			if (d == null) {
				manifest.setDescription(d = DefaultprofileFactory.eINSTANCE
						.createDescription());
			}
			d.setValue(description);
		} else if (d != null) {
			manifest.setDescription(null);
		}
	}

	/**
	 * Sets the state of the Asset, i.e. Active, Retired, etc. There is no
	 * predefined list of states.
	 */
	public void setState(String state) {
		manifest.setState(state);
	}

	/**
	 * Adds a related Asset to the Asset.
	 * 
	 * @param relatedAsset
	 *            the Asset to add as a relationship.
	 * 
	 * @param relationshipType
	 *            the arbitrary relationship type that node represents.
	 * @return the RelatedAsset instance created by this call.
	 */
	public RelatedAsset addRelatedAsset(Asset relatedAsset,
			String relationshipType) {
		return addRelatedAsset(relatedAsset.getName(), relatedAsset.getId(),
				relatedAsset.getVersion(), relationshipType);
	}

	/**
	 * Adds a related Asset to the Asset.
	 * 
	 * @param relatedAsset
	 *            a ManifestAccessor wrapping a Asset instance in memory
	 * 
	 * @param relationshipType
	 *            the arbitrary relationship type that node represents.
	 * @return the RelatedAsset instance created by this call.
	 */
	public RelatedAsset addRelatedAsset(ManifestAccessor relatedAsset,
			String relationshipType) {
		return addRelatedAsset(relatedAsset.getManifest(),
				relationshipType);
	}

	/**
	 * Adds a related Asset to the Asset.
	 * 
	 * @param assetName
	 *            the name of the related asset.
	 * @param assetId
	 *            the ID of the related asset.
	 * @param version
	 *            the version of the related asset.
	 * @param relationshipType
	 *            the arbitrary relationship type that node represents.
	 * @return the RelatedAsset instance created by this call.
	 */
	public RelatedAsset addRelatedAsset(String assetName, String assetId,
			String version, String relationshipType) {
		RelatedAsset ra = DefaultprofileFactory.eINSTANCE.createRelatedAsset();
		ra.setName(assetName);
		ra.setAssetId(assetId);
		ra.setAssetVersion(version);
		ra.setRelationshipType(relationshipType);
		manifest.getRelatedAsset().add(ra);
		return ra;
	}

	/**
	 * Adds a related Asset to the Asset, as addRelatedAsset(String, String, String, String) does,
	 * with the description of the relationship when it is not empty.
	 * 
	 * @return the RelatedAsset instance created by this call.
	 */
	public RelatedAsset addRelatedAsset(String assetName, String assetId,
			String version, String relationshipType, String description) {
		RelatedAsset ra = addRelatedAsset(assetName, assetId, version, relationshipType);
		if (description != null && description.length() > 0) {
			Description d = DefaultprofileFactory.eINSTANCE.createDescription();
			d.setValue(description);
			ra.setDescription(d);
		}
		return ra;
	}

	/**
	 * Removes the relAsset from the Asset.
	 * 
	 * @param relAsset
	 *            relAsset is not null
	 */
	public void removeRelatedAsset(RelatedAsset relAsset) {
		manifest.getRelatedAsset().remove(relAsset);
	}

	/**
	 * Set the version.
	 * 
	 * @param version
	 *            null or empty to set to a single blank " ", otherwise value is
	 *            set.
	 */
	public void setVersion(String version) {
		// The version must never be null or empty, so a single blank stands in for "no version".
		if (version == null || version.length() == 0) {
			manifest.setVersion(" ");
		} else {
			manifest.setVersion(version);
		}
	}

	/**
	 * 
	 * Sets the shortDescription attribute for the Asset.
	 * 
	 * @param shortDescription
	 *            is not null
	 */
	public void setShortDescription(String shortDescription) {
		manifest.setShortDescription(shortDescription);
	}

	/**
	 * Sets the asset type of this Asset from an asset type schema name. The
	 * name is translated to a classification schema URI in the manifest's
	 * resource set and set through {@link #setAssetTypeURI(URI)}.
	 * 
	 * @param assetTypeLocalized
	 *            can be null
	 * @return String the asset type URI previously set; may be null.
	 */
	public String setAssetTypeLocalized(String assetTypeLocalized) {
		// Converts the name to a schema URI, sets it, and converts the previous URI back to a
		// string. A null name goes through createClassificationSchemaURI as given.
		return Utilities.getClassificationSchemaURIString(setAssetTypeURI(Utilities.createClassificationSchemaURI(assetTypeLocalized,getManifestResourceSet())),getManifestResourceSet());
	}
	
	/**
	 * Sets the resource URI referencing an asset type in the Asset classification
	 * descriptor group. Passing null removes the asset type group.
	 * 
	 * @param assetTypeURI
	 *            - may be null
	 * @return the previous asset type URI; may be null.
	 */
	public URI setAssetTypeURI(URI assetTypeURI) {
		try {
			
			Classification cl = manifest.getClassification();
			DescriptorGroup assetTypeGroup = null;
			URI oldAssetType = null;
			boolean existingAssetTypeDescriptor = false;
			if (cl != null) {
				List descriptorGroups = cl.getDescriptorGroup();
				for (Iterator iter = descriptorGroups.iterator(); iter.hasNext();) {
					DescriptorGroup dg = (DescriptorGroup) iter.next();
					if ("AssetType".equals(dg.getName())) {
						// basicList() reads the raw list without resolving proxies, so the old
						// asset type URI is taken from the stored proxy and the schema it points
						// to is not loaded. Entry 0 is treated as the asset type.
						List nodes = ((EcoreEList) dg.getNodeDescriptor())
								.basicList();
						if (!nodes.isEmpty()) {
							oldAssetType = EcoreUtil.getURI((EObject) nodes.get(0));
							existingAssetTypeDescriptor = true;
						}
	
						// A null URI removes the whole "AssetType" group, not just its descriptor,
						// and returns whatever type it held.
						if (assetTypeURI == null) {
							// remove "AssetType" DescriptorGroup
							iter.remove();
							return oldAssetType;
						}
						assetTypeGroup = dg;
						break;
					}
				}
				// No "AssetType" group exists and null was passed, so nothing changes.
				if (assetTypeURI == null) {
					return oldAssetType;
				}
			} else {
				// With no Classification and a null URI, no Classification is created.
				if (assetTypeURI == null) {
					return null;
				}
				cl = DefaultprofileFactory.eINSTANCE.createClassification();
				manifest.setClassification(cl);
			}
	
			if (assetTypeGroup == null) {
				assetTypeGroup = DefaultprofileFactory.eINSTANCE
						.createDescriptorGroup();
				assetTypeGroup.setName("AssetType");
				cl.getDescriptorGroup().add(assetTypeGroup);
			}
	
			InternalEObject newType = (InternalEObject) DefaultprofileFactory.eINSTANCE
					.createNodeDescriptor();
			// The new NodeDescriptor is only a proxy that holds the asset type URI. It is resolved
			// against the resource set when first accessed, not here.
			newType.eSetProxyURI(assetTypeURI);
			// Replacing entry 0 when a descriptor exists, or inserting at 0 when none does, keeps
			// the asset type first in the group. Any further descriptors in the group are left in
			// place.
			if (existingAssetTypeDescriptor) {
				assetTypeGroup.getNodeDescriptor().set(0, newType);
			} else {
				assetTypeGroup.getNodeDescriptor().add(0, newType);
			}
			return oldAssetType;
		} finally {
			ValidationManager vm = getValidationManager();
			if(vm!=null) {
				vm.initialize();
			}
		}
	}

	public void addNodeDescriptorToManifest(NodeDescriptor descriptor) {
		ClassificationInfo cinfo = getClassificationInfo(descriptor);
		if (cinfo != null) {
			// The cast relies on createClassificationInfo below producing ClassificationUpdate
			// instances. A descriptor with no ClassificationInfo is ignored without error.
			ClassificationUpdate cupdate = (ClassificationUpdate) cinfo;
			cupdate.primAddNodeDescriptor(descriptor);
		}
	}

	/**
	 * This will add the FreeFormValue to the Asset. This does not add the value
	 * to any state holders. If you want to do state holding, use the
	 * ClassificationInfo class.
	 * 
	 * @param ffv
	 *            the true value to add.
	 */
	public void addFreeFormValueToManifest(FreeFormValue ffv) {
		ClassificationInfo cinfo = getClassificationInfo(ffv);
		if (cinfo != null) {
			ClassificationUpdate cupdate = (ClassificationUpdate) cinfo;
			cupdate.primAddFreeFormValue(ffv);
		}
	}

	/**
	 * This convenience method to make a FreeFormValue instead of creating one.
	 * 
	 * @param value
	 *            the string value to set. You are responsible for re-using this
	 *            correctly.
	 * @param ffd
	 *            the free form descriptor in the Asset model or in the
	 *            generated ClassificationSchema in resource space to base this
	 *            on
	 * @return the created FreeFormValue
	 */
	public FreeFormValue addFreeFormValueToManifest(String value,
			FreeFormDescriptor ffd) {
		FreeFormValue ffv = DefaultprofileFactory.eINSTANCE
				.createFreeFormValue();
		ffv.setFreeFormDescriptor(ffd);
		ffv.setValue(value);
		addFreeFormValueToManifest(ffv);
		return ffv;
	}

	/**
	 * This will remove the NodeDescriptor from the Asset. This does not remove
	 * the value from any state holders. If you want to do state holding,
	 * ValidationManager.
	 * 
	 * @param descriptor
	 *            the descriptor to remove.
	 */
	public void removeNodeDescriptorFromManifest(NodeDescriptor descriptor) {
		ClassificationInfo cinfo = getClassificationInfo(descriptor);
		if (cinfo != null) {
			ClassificationUpdate cupdate = (ClassificationUpdate) cinfo;
			cupdate.primRemoveNodeDescriptor(descriptor);
		}
	}

	/**
	 * This will remove the free form value from the Asset. This does not remove
	 * the value from any state holders. If you want to do state holding,
	 * ValidationManager.
	 * 
	 * @param ffv
	 *            the descriptor to remove.
	 */
	public void removeFreeFormValueFromManifest(FreeFormValue ffv) {
		ClassificationInfo cinfo = getClassificationInfo(ffv);
		if (cinfo != null) {
			ClassificationUpdate cupdate = (ClassificationUpdate) cinfo;
			cupdate.primRemoveFreeFormValue(ffv);
		}
	}

	/**
	 * A method to set the Asset creation time descriptor group in the
	 * Classification node. Unless the given array holds exactly two non-empty
	 * strings, the creationTime descriptor group will be deleted. Otherwise,
	 * the group's previous descriptors and values are replaced and values are
	 * set as: creationTime[0] == start, creationTime[1] == end.
	 * 
	 * @param creationTime
	 *            string array containing the from and to dates in Asset
	 *            runtime formatted dateTime strings.
	 */
	public void setCreationTime(String[] creationTime) {
		// Only an array of exactly two non-empty strings sets the group. Anything else, including
		// null, removes it.
		boolean creationTimeSet = creationTime != null
				&& creationTime.length == 2 && creationTime[0] != null
				&& !creationTime[0].equals("") && creationTime[1] != null
				&& !creationTime[1].equals("");

		Classification cl = manifest.getClassification();
		// The Classification is created before the inputs are checked, so it stays even when the
		// method then returns without a group.
		if (cl == null) {
			cl = DefaultprofileFactory.eINSTANCE.createClassification();
			manifest.setClassification(cl);
		}
		DescriptorGroup creationGroup = null;
		for (Iterator iter = cl.getDescriptorGroup().iterator(); iter.hasNext();) {
			DescriptorGroup group = (DescriptorGroup) iter.next();
			if ("CreationTime".equals(group.getName())) {
				creationGroup = group;
				break;
			}
		}

		if (creationGroup == null) {
			if (!creationTimeSet) {
				return;
			}
			creationGroup = DefaultprofileFactory.eINSTANCE
					.createDescriptorGroup();
			creationGroup.setName("CreationTime");
			cl.getDescriptorGroup().add(creationGroup);
		} else {
			if (!creationTimeSet) {
				cl.getDescriptorGroup().remove(creationGroup);
				return;
			}
		}
		// Old descriptors and values are cleared, so each call replaces the range rather than
		// adding to it.
		creationGroup.getFreeFormDescriptor().clear();
		creationGroup.getFreeFormValue().clear();

		// One descriptor is shared by both values. Their order in the list gives the meaning:
		// start first, then end.
		FreeFormDescriptor ffd = DefaultprofileFactory.eINSTANCE
				.createFreeFormDescriptor();
		ffd.setName("CreationTime");
		creationGroup.getFreeFormDescriptor().add(ffd);

		FreeFormValue ffv = DefaultprofileFactory.eINSTANCE
				.createFreeFormValue();
		ffv.setFreeFormDescriptor(ffd);
		ffv.setValue(creationTime[0]);
		creationGroup.getFreeFormValue().add(ffv);

		ffv = DefaultprofileFactory.eINSTANCE.createFreeFormValue();
		ffv.setFreeFormDescriptor(ffd);
		ffv.setValue(creationTime[1]);
		creationGroup.getFreeFormValue().add(ffv);
	}

	/**
	 * A method to set the Asset usage time descriptor group in the
	 * Classification node. Unless the given array holds exactly two non-empty
	 * strings, the usageTime descriptor group will be deleted. Otherwise, the
	 * group's previous descriptors and values are replaced and values are set
	 * as: usageTime[0] == start, usageTime[1] == end.
	 * 
	 * @param usageTime
	 *            string array containing the from and to dates in Asset runtime
	 *            formatted dateTime strings.
	 */
	public void setUsageTime(String[] usageTime) {
		// Only an array of exactly two non-empty strings sets the group. Anything else, including
		// null, removes it.
		boolean usageTimeSet = usageTime != null && usageTime.length == 2
				&& usageTime[0] != null && !usageTime[0].equals("")
				&& usageTime[1] != null && !usageTime[1].equals("");

		Classification cl = manifest.getClassification();
		if (cl == null) {
			cl = DefaultprofileFactory.eINSTANCE.createClassification();
			manifest.setClassification(cl);
		}
		DescriptorGroup usageGroup = null;
		for (Iterator iter = cl.getDescriptorGroup().iterator(); iter.hasNext();) {
			DescriptorGroup group = (DescriptorGroup) iter.next();
			if ("UsageTime".equals(group.getName())) {
				usageGroup = group;
				break;
			}
		}

		if (usageGroup == null) {
			if (!usageTimeSet) {
				return;
			}
			usageGroup = DefaultprofileFactory.eINSTANCE.createDescriptorGroup();
			usageGroup.setName("UsageTime");
			cl.getDescriptorGroup().add(usageGroup);
		} else {
			if (!usageTimeSet) {
				cl.getDescriptorGroup().remove(usageGroup);
				return;
			}
		}
		// Old descriptors and values are cleared, so each call replaces the range rather than
		// adding to it.
		usageGroup.getFreeFormDescriptor().clear();
		usageGroup.getFreeFormValue().clear();

		// One descriptor is shared by both values. Their order in the list gives the meaning:
		// start first, then end.
		FreeFormDescriptor ffd = DefaultprofileFactory.eINSTANCE
				.createFreeFormDescriptor();
		ffd.setName("UsageTime");
		usageGroup.getFreeFormDescriptor().add(ffd);

		FreeFormValue ffv = DefaultprofileFactory.eINSTANCE
				.createFreeFormValue();
		ffv.setFreeFormDescriptor(ffd);
		ffv.setValue(usageTime[0]);
		usageGroup.getFreeFormValue().add(ffv);

		ffv = DefaultprofileFactory.eINSTANCE.createFreeFormValue();
		ffv.setFreeFormDescriptor(ffd);
		ffv.setValue(usageTime[1]);
		usageGroup.getFreeFormValue().add(ffv);
	}

	/**
	 * Adds, setting or replacing the string value for the attribute specified
	 * by the uriString if it is contained with a DescriptorGroup in the Asset.
	 * 
	 * @param uriString
	 *            the URI String of the CustomAttribute. This can be obtained by
	 *            calling CustomAttribute.getURIString()
	 * @param value
	 *            the string value to set. You are responsible for re-using this
	 *            correctly.
	 */
	public void addCustomAttribute(String uriString, String value) {
		// The cast relies on createCustomAttribute producing CustomAttributeUpdate instances. URIs
		// that were not initialized are ignored without error.
		CustomAttributeUpdate ca = (CustomAttributeUpdate) uriStringsToCustomAttributes
				.get(uriString);
		if (ca != null) {
			ca.setAttributeValue(value);
		}
	}

	/**
	 * Adds, setting or replacing the NodeDescriptor values for the attribute
	 * specified by the uriString if it is contained with a DescriptorGroup in
	 * the Asset.
	 * 
	 * @param uriString
	 *            the URI String of the CustomAttribute. This can be obtained by
	 *            calling CustomAttribute.getURIString()
	 * @param values
	 *            the NodeDescriptor values to set. You are responsible for
	 *            re-using this correctly.
	 */
	public void addCustomAttribute(String uriString, NodeDescriptor[] values) {
		CustomAttributeUpdate ca = (CustomAttributeUpdate) uriStringsToCustomAttributes
				.get(uriString);
		if (ca != null) {
			ca.setAttributeValues(values);
		}
	}

	/**
	 * Adds, setting or replacing the NodeDescriptor value for the attribute
	 * specified by the uriString if it is contained with a DescriptorGroup in
	 * the Asset.
	 * 
	 * @param uriString
	 *            the URI String of the CustomAttribute. This can be obtained by
	 *            calling CustomAttribute.getURIString()
	 * @param value
	 *            the NodeDescriptor value to set. You are responsible for
	 *            re-using this correctly.
	 */
	public void addCustomAttribute(String uriString, NodeDescriptor value) {
		CustomAttributeUpdate ca = (CustomAttributeUpdate) uriStringsToCustomAttributes
				.get(uriString);
		if (ca != null) {
			ca.setAttributeValue(value);
		}
	}

	/**
	 * Removes the values for the attribute specified by the uriString if it is
	 * contained with a DescriptorGroup in the Asset.
	 * 
	 * @param uriString
	 *            the URI String of the CustomAttribute. This can be obtained by
	 *            calling CustomAttribute.getURIString()
	 */
	public void removeCustomAttribute(String uriString) {
		// The entry leaves the map before its values are removed. Later addCustomAttribute calls
		// for this URI do nothing until the attributes are initialized again.
		CustomAttributeUpdate ca = (CustomAttributeUpdate) uriStringsToCustomAttributes
				.remove(uriString);
		if (ca != null) {
			ca.removeAttribute();
		}
	}

	/**
	 * Adds a custom attribute whose definition the manifest holds itself: a free form
	 * descriptor of the given name, in a classification schema of that name in the manifest's
	 * resource, set to the given value.
	 * 
	 * @param name
	 *            the name of the attribute
	 * @param value
	 *            the string value to set
	 */
	public void addSelfDefinedCustomAttribute(String name, String value) {
		if (uriStringsToCustomAttributes == null) {
			initializeCustomAttributes(true, Collections.EMPTY_LIST, false);
		}
		ClassificationSchema schema = DefaultprofileFactory.eINSTANCE.createClassificationSchema();
		schema.setName(name);
		FreeFormDescriptor ffd = DefaultprofileFactory.eINSTANCE.createFreeFormDescriptor();
		ffd.setName(name);
		schema.getDescriptor().add(ffd);
		getManifestResource().getContents().add(schema);
		String uriString = EcoreUtil.getURI(ffd).toString();
		CustomAttributeUpdate ca = (CustomAttributeUpdate) createCustomAttribute(uriString, false, false);
		uriStringsToCustomAttributes.put(uriString, ca);
		ca.setAttributeValue(value);
	}

	/**
	 * @param name
	 *            the name of a custom attribute that the manifest defines itself
	 * @return the self defined CustomAttribute of that name, or null
	 */
	public CustomAttribute getSelfDefinedCustomAttribute(String name) {
		for (Iterator iter = getCustomAttributes().values().iterator(); iter.hasNext();) {
			CustomAttribute ca = (CustomAttribute) iter.next();
			if (ca.isSelfDefined() && name.equals(ca.getName())) {
				return ca;
			}
		}
		return null;
	}

	/**
	 * Takes out of the manifest's usage what no longer applies: activities of artifacts that the
	 * solution does not hold, artifact activities left without activities, and a usage left empty.
	 */
	public void cleanupManifest() {
		Asset manifest = getManifest();
		Usage usage = manifest.getUsage();
		if (usage == null) {
			return;
		}
		for (Iterator it = usage.getArtifactActivity().iterator(); it.hasNext();) {
			ArtifactActivity activity = (ArtifactActivity) it.next();
			if (activity.getArtifact() == null || activity.getArtifact().eContainer() == null
					|| activity.getActivity().isEmpty()) {
				it.remove();
			}
		}
		if (usage.getArtifactActivity().isEmpty() && usage.getAssetActivity().isEmpty()
				&& usage.getContextRef().isEmpty()) {
			manifest.setUsage(null);
		}
	}

	/**
	 * @return the manifest's version when this builder was made over it, before any change
	 */
	public String getOriginalVersion() {
		return originalVersion;
	}

	/**
	 * @return whether the changes made require a new version of the asset
	 */
	public boolean getNewVersionRequired() {
		return newVersionRequired;
	}

	public void setNewVersionRequired(boolean newVersionRequired) {
		this.newVersionRequired = newVersionRequired;
	}

	protected Solution getSolutionCreateIfNeeded() {
		Solution sol = getSolution();
		if (sol == null) {
			manifest.setSolution(sol = DefaultprofileFactory.eINSTANCE
					.createSolution());
		}
		return sol;
	}

	/**
	 * This will remove all the artifacts from the solution.
	 */
	public void clearSolution() {
		Solution sol = getSolution();
		if (sol != null) {
			sol.getArtifact().clear();
		}
	}

	/**
	 * Adds a folder to the Asset. This method creates a new Artifact element
	 * with the given name and the type "folder" and adds it to the specified
	 * folder, or if the supplied folder is null, to the solution. The solution
	 * is created if it does not exist yet.
	 * 
	 * @param parentFolder
	 *            the parent folder object selected with a GUI or null if the
	 *            folder should be added to the solution.
	 * @param folderName
	 *            the String name of the folder to create.
	 * @return the Artifact instance created by this call.
	 */
	public Artifact addArtifactFolder(Artifact parentFolder, String folderName) {
		// The type "folder" is what marks this Artifact as a folder.
		Artifact folder = DefaultprofileFactory.eINSTANCE.createArtifact();
		folder.setName(folderName);
		folder.setType("folder");
		if (parentFolder != null) {
			parentFolder.getArtifact().add(folder);
		} else {
			// With no parent folder, the artifact goes straight into the solution, which is
			// created on first use.
			getSolutionCreateIfNeeded().getArtifact().add(folder);
		}
		return folder;
	}

	/**
	 * This adds an Artifact that is a file to the model. The new Artifact
	 * element will not have a format or a reference element. The new Artifact
	 * element will be added to the given folder or to the Asset solution. To
	 * remove the file from the Asset, use the
	 * ManifestBuilder.removeArtifact(Artifact) method.
	 * 
	 * @param folder
	 *            the parent folder-artifact or null if the file will be added
	 *            directly to the solution
	 * @param filename
	 *            the name of the associated file in the Asset (typically not
	 *            including the folder path
	 * @param description
	 *            the value to set for the description element of the file
	 *            element, can be null
	 * @return the new Artifact file element
	 */
	public Artifact addArtifactFile(Artifact folder, String filename,
			String description) {
		Artifact file = DefaultprofileFactory.eINSTANCE.createArtifact();
		file.setName(filename);
		// A Description is created only for non-empty text.
		if (description != null && description.length() > 0) {
			Description desc = DefaultprofileFactory.eINSTANCE
					.createDescription();
			desc.setValue(description);
			file.setDescription(desc);
		}
		if (folder != null) {
			folder.getArtifact().add(file);
		} else {
			getSolutionCreateIfNeeded().getArtifact().add(file);
		}
		return file;
	}

	/**
	 * This method will create an ArtifactDetail element in the ArtifactDetails
	 * instance and will associate it with the given artifact.
	 * 
	 * @param artifact
	 *            - the Artifact instance to associate with the created detail
	 * @param size
	 *            - the size of the artifact in bytes
	 * @param creationDate
	 *            - the date and time of creation
	 * @return ArtifactDetail - the new ArtifactDetail created, or null if no
	 *         artifact details are managed.
	 */
	public ArtifactDetail addArtifactDetail(Artifact artifact, long size,
			Timestamp creationDate) {
		// Without managed details nothing is created and null is returned.
		if (artifactDetails == null) {
			return null;
		}
		EObject container = artifact.eContainer();
		String path = null;
		// Only a folder container gives a path. Artifacts directly in the solution get a null
		// path.
		if (container instanceof Artifact) {
			path = ((Artifact) container).computePathInSolution("/");
		}
		return addArtifactDetail(path, getArtifactAdapter().getFileName(
				artifact), size, creationDate);
	}

	/**
	 * This method will create an ArtifactDetail element in the ArtifactDetails
	 * instance and will associate it with the given artifact. If no artifact
	 * details is being managed, then this does nothing.
	 * 
	 * @param artifact
	 *            - the Artifact instance to associate with the created detail
	 * @param artifactZipEntry
	 *            - the zip entry supplying the size and time of the artifact
	 * @return ArtifactDetail - the new ArtifactDetail created or null if this
	 *         method is not configured to manage ArtifactDetail objects or
	 *         artifactZipEntry represents a directory instead of a file
	 */
	public ArtifactDetail addArtifactDetail(Artifact artifact,
			ZipEntry artifactZipEntry) {
		// Directory entries never get a detail, whether or not details are managed.
		if (artifactZipEntry.isDirectory()) {
			return null;
		}
		if (artifactDetails != null) {
			return addArtifactDetail(artifact, artifactZipEntry.getSize(),
					new Timestamp(artifactZipEntry.getTime()));
		}
		return null;
	}

	/**
	 * This method will create the ArtifactDetail and will not associate it with
	 * an Artifact.
	 * 
	 * @param path
	 *            - the path of the container within the solution or null if the
	 *            artifact is at the solution level.
	 * @param name
	 *            - the name of the artifact
	 * @param size
	 *            - the size of the artifact in bytes
	 * @param creationDate
	 *            - the date and time of creation
	 * @return the new ArtifactDetail, or null if no artifact details are
	 *         managed.
	 */
	public ArtifactDetail addArtifactDetail(String path, String name,
			long size, Timestamp creationDate) {
		if (artifactDetails == null) {
			return null;
		}
		ArtifactDetail detail = EMFFactory.eINSTANCE.createArtifactDetail();
		// A null path is left unset, which marks an artifact at solution level.
		if (path != null) {
			detail.setPath(path);
		}
		detail.setName(name);
		detail.setCreationDate(creationDate);
		detail.setSize(size);
		artifactDetails.getArtifactDetails().add(detail);
		return detail;
	}

	/**
	 * Removes the artifact from its container if the container belongs to the
	 * Asset resource.
	 * 
	 * @param artifact
	 *            - the Artifact instance to remove.
	 */
	public void removeArtifact(Artifact artifact) {
		EObject container = artifact.eContainer();
		// Artifacts outside the manifest's resource, or without a container, are left untouched.
		if (container == null || getManifestResource() != container.eResource()) {
			return;
		}

		getArtifactAdapter();
		((List) container.eGet(artifact.eContainmentFeature())).remove(artifact);
	}

	/**
	 * Adds an artifact to the model. This creates the Artifact element model
	 * based on the zip entry and adds the artifact to its folder, creating the
	 * folders as needed.
	 * 
	 * @param artifactZipEntry
	 *            - the ZipFile entry to create an artifact for.
	 * @return the new or existing Artifact, the folder if the entry references
	 *         a directory, or null for the manifest file at the root.
	 */
	public Artifact addArtifact(ZipEntry artifactZipEntry) {
		String zipname = getZipEntryName(artifactZipEntry);
		if (artifactZipEntry.isDirectory()) {
			// this folder may not exist. ensure it exists in the model.
			return getFolder(zipname);
		}
		String[] pathName = getPathName(zipname);
		// The manifest file at the root is the Asset itself, not an artifact. No Artifact or
		// detail is made for it, and the name check ignores case.
		if (pathName[0] == "/" && "manifest.rmd".equalsIgnoreCase(pathName[1])) {
			return null;
		}
		Artifact file = getArtifactAdapter().getArtifact(pathName[0],
				pathName[1]);
		// An Artifact already in the model at this path is reused. A new one gets a Reference
		// equal to its file name.
		if (file == null) {
			Artifact folder = getFolder(pathName[0]);
			file = addArtifactFile(folder, pathName[1], artifactZipEntry
					.getComment());
			Reference ref = DefaultprofileFactory.eINSTANCE.createReference();
			ref.setValue(pathName[1]);
			file.setReference(ref);
		}
		// A detail is added on every call, even when the Artifact already existed.
		if (artifactDetails != null) {
			addArtifactDetail(pathName[0], pathName[1], artifactZipEntry
					.getSize(), new Timestamp(artifactZipEntry.getTime()));
		}
		return file;
	}

	/**
	 * Adds an artifact to the model. This creates the Artifact element model
	 * based on the given file and adds the artifact to the given folder.
	 * 
	 * @param folder
	 *            - the parent folder or null for the solution.
	 * @param file
	 *            - the File instance to add.
	 * @param description
	 *            - the description of the artifact, can be null.
	 * @return the new Artifact or null if the file is a directory.
	 */
	public Artifact addArtifact(Artifact folder, File file,
			String description) {
		// Directories are not added as artifacts. Size and time come from the file on disk.
		if (file.isDirectory()) {
			return null;
		}
		return addArtifact(folder, file.getName(), description, file.length(),
				new Timestamp(file.lastModified()));
	}

	/**
	 * Adds an artifact to the Asset. This creates an Artifact file element with
	 * a Reference equal to the file name and, if artifact details are managed,
	 * an ArtifactDetail for it.
	 * 
	 * @param folder
	 *            - the parent folder or null for the solution.
	 * @param filename
	 *            - the name of the file.
	 * @param description
	 *            - the description of the artifact, can be null.
	 * @param fileLength
	 *            - the size of the file in bytes.
	 * @param fileTimestamp
	 *            - the time of the file.
	 * @return the new Artifact.
	 */
	public Artifact addArtifact(Artifact folder, String filename,
			String description, long fileLength, Timestamp fileTimestamp) {
		Artifact afile = addArtifactFile(folder, filename, description);
		Reference ref = DefaultprofileFactory.eINSTANCE.createReference();
		ref.setValue(filename);
		afile.setReference(ref);
		if (artifactDetails != null) {
			addArtifactDetail(afile, fileLength, fileTimestamp);
		}
		return afile;
	}

	/**
	 * Adds an artifact that is a URL: its reference holds the URL, of the reference kind "url".
	 * 
	 * @param folder
	 *            the parent folder-artifact or null for the solution
	 * @return the new Artifact
	 */
	public Artifact addArtifactUrl(Artifact folder, String name, String url) {
		Artifact artifact = addArtifactFile(folder, name, null);
		Reference ref = DefaultprofileFactory.eINSTANCE.createReference();
		ref.setValue(url);
		ReferenceKind refKind = DefaultprofileFactory.eINSTANCE.createReferenceKind();
		refKind.setName("url"); //$NON-NLS-1$
		ref.setReferenceKind(refKind);
		artifact.setReference(ref);
		return artifact;
	}

	/**
	 * Checks if a folder with the 'path-name' already exists in the model.
	 * 
	 * @param path
	 *            - the path of the folder relative to the manifest file.
	 * @return an existing folder or the new folder added under its parent, or
	 *         null for the root path.
	 */
	protected Artifact getFolder(String path) {
		// Null or the root path means the solution itself, which callers treat as "no parent
		// folder".
		if (path == null || "/".equals(path)) {
			return null;
		}
		Artifact folder = getArtifactAdapter().getFolder(path);
		if (folder == null) {
			// add this folder object to the model.
			String[] pathName = getPathName(path);
			if (pathName[0] == "/") {
				// on the solution node.
				return addArtifactFolder(null, pathName[1]);
			} else {
				// Recursing on the parent path creates missing ancestor folders first, so the new
				// folder always has a parent in the model.
				return addArtifactFolder(getFolder(pathName[0]), pathName[1]);
			}
		}
		return folder;
	}

	/**
	 * The folder at the path, added to the model with its missing parents; null for the root path.
	 */
	public Artifact addArtifactFolder(String path) {
		return getFolder(path);
	}

	/**
	 * ClassificationInfo that can edit the manifest. It keeps the nodeDescriptors and
	 * freeformValues sets in step with the lists of its DescriptorGroup. The prim methods skip the
	 * schema check.
	 */
	public class ClassificationUpdate extends ClassificationInfo {

		ClassificationUpdate(ClassificationSchema schema, URI uri,
				boolean other) {
			super(schema, uri, other);
		}

		/*
		 * Clears all values of this schema from its group.
		 */
		public void unsetSchema() {
			// Clears values, descriptors and nodes, then drops the group if it became empty.
			if (group != null) {
				group.getFreeFormValue().clear();
				group.getFreeFormDescriptor().clear();
				group.getNodeDescriptor().clear();
				handleDescriptorGroupEmpty();
			}
		}

		public void addNodeDescriptor(NodeDescriptor descriptor) {
			// Schemas are compared by identity. A descriptor from another schema instance is
			// rejected even if it has the same name.
			ClassificationSchema cfs = getClassificationSchema(descriptor);
			if (cfs != getSchema()) {
				throw new IllegalArgumentException(
						"Descriptor is for a different schema than the one this ClassificationInfo is for.");
			}
			primAddNodeDescriptor(descriptor);
		}

		public void addFreeFormValue(FreeFormValue ffv) {
			ClassificationSchema cfs = getClassificationSchema(ffv
					.getFreeFormDescriptor());
			if (cfs != getSchema()) {
				throw new IllegalArgumentException(
						"Descriptor is for a different schema than the one this ClassificationInfo is for.");
			}
			primAddFreeFormValue(ffv);
		}

		/*
		 * Adds the resolved descriptor to the group without checking the
		 * schema.
		 */
		void primAddNodeDescriptor(NodeDescriptor descriptor) {
			// The descriptor is first resolved. One that cannot be resolved is dropped without
			// adding a group.
			descriptor = resolveDescriptor(descriptor);
			// skip descriptors that cannot be resolved
			if (descriptor == null) {
				return;
			}
			handleGroup();
			// nodeDescriptors acts as a duplicate guard. The group list is appended only when the
			// set accepts the descriptor, so the two stay in step.
			if (nodeDescriptors.add(descriptor)) {
				group.getNodeDescriptor().add(descriptor);
			}
		}

		public void removeNodeDescriptor(NodeDescriptor descriptor) {
			ClassificationSchema cfs = getClassificationSchema(descriptor);
			if (cfs != getSchema()) {
				throw new IllegalArgumentException(
						"Descriptor is for a different schema than the one this ClassificationInfo is for.");
			}
			primRemoveNodeDescriptor(descriptor);
		}

		/*
		 * Removes the resolved descriptor from the group without checking the
		 * schema, dropping the group once it is empty.
		 */
		void primRemoveNodeDescriptor(NodeDescriptor descriptor) {
			descriptor = resolveDescriptor(descriptor);
			// The group is checked for emptiness only when the descriptor was tracked and actually
			// left the group list.
			if (nodeDescriptors.remove(descriptor)) {
				if (group.getNodeDescriptor().remove(descriptor)) {
					handleDescriptorGroupEmpty();
				}
			}
		}

		/*
		 * Removes the free form value after checking that it belongs to this
		 * schema.
		 */
		public void removeFreeFormValue(FreeFormValue ffv) {
			FreeFormDescriptor ffd = ffv.getFreeFormDescriptor();
			ClassificationSchema cfs = getClassificationSchema(ffd);
			if (cfs != getSchema()) {
				throw new IllegalArgumentException(
						"FreeFormValue is for a different schema than the one this ClassificationInfo is for.");
			}
			primRemoveFreeFormValue(ffv);
		}

		void primAddFreeFormValue(FreeFormValue ffv) {
			handleGroup();
			if (freeformValues.add(ffv)) {
				group.getFreeFormValue().add(ffv);
			}
		}

		void primRemoveFreeFormValue(FreeFormValue ffv) {
			if (freeformValues.remove(ffv)) {
				if (group.getFreeFormValue().remove(ffv)) {
					handleDescriptorGroupEmpty();
				}
			}
		}

		/**
		 * The group is dropped once it has no free form values and no node descriptors. Its free
		 * form descriptors are not considered. Nulling group and clearing both sets lets
		 * handleGroup build a fresh group on the next add.
		 */
		protected void handleDescriptorGroupEmpty() {
			if (group.getFreeFormValue().isEmpty()
					&& group.getNodeDescriptor().isEmpty()) {
				manifest.getClassification().getDescriptorGroup().remove(group);
				group = null;
				nodeDescriptors.clear();
				freeformValues.clear();
			}
		}

		/**
		 * A group is built only when no schema group is set and the info is valid. It is named
		 * after the schema and lists that schema.
		 */
		protected void handleGroup() {
			if (!isSchemaSet()) {
				if (!isValid()) {
					return;
				}
				Classification cl = manifest.getClassification();
				if (cl == null) {
					manifest.setClassification(cl = DefaultprofileFactory.eINSTANCE
							.createClassification());
				}
				DescriptorGroup g = DefaultprofileFactory.eINSTANCE
						.createDescriptorGroup();
				ClassificationSchema schema = getSchema();
				g.setName(schema.getName());
				g.getClassificationSchema().add(schema);
				cl.getDescriptorGroup().add(g);
				setDescriptorGroup(g);
			}
		}
	}

	/**
	 * Factory used by the accessor, so every ClassificationInfo it builds is a
	 * ClassificationUpdate. The casts in this class depend on that.
	 */
	protected ClassificationInfo createClassificationInfo(
			ClassificationSchema schema, URI uri, boolean other) {
		return new ClassificationUpdate(schema, uri, other);
	}

	/**
	 * Before the validation manager starts, both maps are rebuilt from empty lists without
	 * deleting any existing manifest data.
	 */
	protected void aboutToInitializeValidationManager() {
		internalInitializeClassifications(includeOtherSchemas,
				Collections.EMPTY_LIST, false);
		internalInitializeCustomAttributes(includeOtherCustomAttributes,
				Collections.EMPTY_LIST, false, Collections.EMPTY_LIST);
		super.aboutToInitializeValidationManager();
	}

	/**
	 * Classification data is pruned only when not all classifications are wanted. Custom
	 * attributes are always pruned to the given collection.
	 */
	void validationManagerReinit(Collection classifications,
			boolean allClassifications, Collection attributes,
			Collection requiredAttributeURIs) {
		internalInitializeClassifications(includeOtherSchemas, classifications,
				!allClassifications);
		internalInitializeCustomAttributes(includeOtherCustomAttributes,
				attributes, true, requiredAttributeURIs);
	}

	/**
	 * Not supported on a ManifestBuilder; this always throws.
	 * 
	 * @throws IllegalStateException
	 *             always
	 */
	public Map initializeClassifications(boolean includeOthers,
			Collection classificationSchemas) {
		// Always throws, so callers must use the overload that takes deleteDifferences.
		throw new IllegalStateException(
				"This method cannot be called on a ManifestBuilder. Use initializeClassifications(Collection classificationSchemas, boolean deleteDifferences) instead.");
	}

	/**
	 * This method cannot be used when there is a ValidationManager controlling
	 * the manifest builder.
	 * 
	 * <p>
	 * Sets the classifications on which there exists a ClassificationInfo
	 * instance for those schemas loaded from the given URIs and if the boolean
	 * is true, removes classification data for those not included in the passed
	 * in collection.
	 * 
	 * @param classificationSchemaURIs
	 *            a collection of URI objects.
	 */
	public Map initializeClassifications(boolean includeOthers,
			Collection classificationSchemaURIs, boolean deleteDifferences) {
		// While a ValidationManager controls the builder, only it may reinitialize
		// classifications.
		if(validationManager!=null) {
			 throw new IllegalStateException("Cannot call initializeClassifications when there is a ValidationManager controlling the accessor.");
		}
		return internalInitializeClassifications(includeOthers,
				classificationSchemaURIs, deleteDifferences);
	}

	protected Map internalInitializeClassifications(boolean includeOthers,
			Collection classificationSchemaURIs, boolean deleteDifferences) {
		// With deleteDifferences, schemas missing from the new collection are dropped from both
		// maps before the base class rebuilds. Their groups are removed from the manifest only for
		// non-"other" schemas.
		if (schemaURIToInfo != null && deleteDifferences) {
			Set notReferenced = new HashSet(schemaURIToInfo.keySet());
			notReferenced.removeAll(classificationSchemaURIs);
			for (Iterator iter = notReferenced.iterator(); iter.hasNext();) {
				ClassificationInfo cinfo = (ClassificationInfo) schemaURIToInfo
						.remove((URI) iter.next());
				schemaToInfo.remove(cinfo.getSchema());
				DescriptorGroup group = cinfo.getGroup();
				if (group != null && !cinfo.isOtherSchema()) {
					// then remove the group from the resource
					manifest.getClassification().getDescriptorGroup().remove(
							group);
				}
			}
		}
		return super.internalInitializeClassifications(includeOthers,
				classificationSchemaURIs);
	}

	/**
	 * CustomAttribute that writes into the shared "CustomAttributes" group. A free form attribute
	 * holds one value in ffv. A restricted attribute holds the chosen nodes in nodesSet.
	 */
	public class CustomAttributeUpdate extends CustomAttribute {

		CustomAttributeUpdate(String uriString, boolean other, boolean required) {
			super(uriString, other, required);
		}

		public void setAttributeValue(String value) {
			if (isRestrictedValues()) {
				throw new IllegalStateException(
						"Cannot apply a string value to a restricted values custom attribute.");
			}
			// Null, empty or whitespace-only text removes the attribute rather than storing a
			// blank value.
			if (value == null || value.trim().length() == 0) {
				removeAttribute();
			} else {
				if (!isAttributeSet()) {
					createFreeFormValue();
				}
				ffv.setValue(value);
			}
		}

		public void setAttributeValues(NodeDescriptor[] values) {
			if (!isRestrictedValues()) {
				throw new IllegalStateException(
						"Cannot apply a node descriptor value to a non-restricted values custom attribute.");
			}
			// A single-select attribute takes at most one node. An empty array removes the
			// attribute.
			if (values.length > 1 && !isManySelect()) {
				throw new IllegalArgumentException(
						"Cannot apply more than one value to a single select restricted value custom attribute.");
			}
			if (values.length == 0) {
				removeAttribute();
			} else {
				// The array is cloned so that later changes to the caller's array do not change
				// nodesSet. The clone is shallow.
				this.nodesSet = values.clone();
				applyRestrictedValues();
			}
		}

		public void setAttributeValue(NodeDescriptor value) {
			if (!isRestrictedValues()) {
				throw new IllegalStateException(
						"Cannot apply a node descriptor value to a non-restricted values custom attribute.");
			}
			// An existing one-element array is reused and its entry overwritten. Otherwise a new
			// one-element array is made, even if nodesSet held several nodes.
			if (this.nodesSet != null && this.nodesSet.length == 1) {
				this.nodesSet[0] = value;
			} else {
				this.nodesSet = new NodeDescriptor[] { value };
			}
			applyRestrictedValues();
		}

		public void removeAttribute() {
			if (isAttributeSet()) {
				if (!isRestrictedValues()) {
					FreeFormDescriptor freeFormD = ffv
							.getFreeFormDescriptor();
					ClassificationSchema schema = getClassificationSchema(freeFormD);
					// The schema is removed from the group's schema list only when no remaining
					// free form value and no remaining node, traced to its top node, belongs to
					// that schema.
					if (customAttributeGroup.getFreeFormValue().remove(ffv)) {
						Iterator iter;
						// then check the CA ClassificationSchemas for the
						// schema we are dealing with
						boolean noneFound = true;
						for (iter = customAttributeGroup.getFreeFormValue()
								.iterator(); iter.hasNext();) {
							FreeFormValue ffv = (FreeFormValue) iter.next();
							if (ffv.getFreeFormDescriptor()
									.getClassificationSchema() == schema) {
								noneFound = false;
								break;
							}
						}
						if (noneFound) {
							for (iter = customAttributeGroup
									.getNodeDescriptor().iterator(); iter
									.hasNext();) {
								NodeDescriptor node = (NodeDescriptor) iter
										.next();
								// Restricted value nodes hang under their attribute node. The
								// schema sits on the root of the general chain.
								while (node.getGeneral() != null) {
									node = node.getGeneral();
								}
								if (node.getClassificationSchema() == schema) {
									noneFound = false;
									break;
								}
							}
						}
						if (noneFound) {
							customAttributeGroup.getClassificationSchema()
									.remove(schema);
						}
					}
					// Once both lists are empty, the group is removed from the Classification.
					// customAttributeGroup is nulled so that createGroup builds a new one on the
					// next set.
					if (customAttributeGroup.getFreeFormValue().isEmpty()
							&& customAttributeGroup.getNodeDescriptor()
									.isEmpty()) {
						manifest.getClassification().getDescriptorGroup()
								.remove(customAttributeGroup);
						customAttributeGroup = null;
					}
					ffv = null;
				} else {
					ClassificationSchema schema = getClassificationSchema((NodeDescriptor) getDescriptor());
					// Removes exactly the nodes in nodesSet. The shared group may also hold values
					// of other attributes, which must stay.
					if (customAttributeGroup.getNodeDescriptor().removeAll(
							new HashSet(Arrays.asList(nodesSet)))) {
						Iterator iter;
						// then check the CA ClassificationSchemas for the schema
						// we are dealing with
						boolean noneFound = true;
						for (iter = customAttributeGroup.getFreeFormValue()
								.iterator(); iter.hasNext();) {
							FreeFormValue ffv = (FreeFormValue) iter.next();
							if (ffv.getFreeFormDescriptor().getClassificationSchema() == schema) {
								noneFound = false;
								break;
							}
						}
						if (noneFound) {
							for (iter = customAttributeGroup
									.getNodeDescriptor().iterator(); iter
									.hasNext();) {
								NodeDescriptor node = (NodeDescriptor) iter
										.next();
								while (node.getGeneral() != null) {
									node = node.getGeneral();
								}
								if (node.getClassificationSchema() == schema) {
									noneFound = false;
									break;
								}
							}
						}
						if (noneFound) {
							customAttributeGroup.getClassificationSchema()
									.remove(schema);
						}
					}
					if (customAttributeGroup.getFreeFormValue().isEmpty()
							&& customAttributeGroup.getNodeDescriptor()
									.isEmpty()) {
						manifest.getClassification().getDescriptorGroup()
								.remove(customAttributeGroup);
						customAttributeGroup = null;
					}
					ffv = null;
				}
			}
		}

		protected void createFreeFormValue() {
			createGroup();
			FreeFormDescriptor ffd = (FreeFormDescriptor) getDescriptor();

			ffv = DefaultprofileFactory.eINSTANCE.createFreeFormValue();
			ffv.setFreeFormDescriptor(ffd);
			// The new value is added to the group before the schema list is updated, so the group
			// always exists when it is touched.
			customAttributeGroup.getFreeFormValue().add(ffv);
			// now update the group's CA ClassificationSchemas.
			if (!customAttributeGroup.getClassificationSchema().contains(
					ffd.getClassificationSchema())) {
				customAttributeGroup.getClassificationSchema().add(
						ffd.getClassificationSchema());
			}
		}

		/**
		 * One "CustomAttributes" group is shared by all custom attributes. It is created together
		 * with the Classification if needed.
		 */
		private void createGroup() {
			if (customAttributeGroup == null) {
				Classification cl = manifest.getClassification();
				if (cl == null) {
					manifest
							.setClassification(cl = DefaultprofileFactory.eINSTANCE
									.createClassification());
				}
				cl
						.getDescriptorGroup()
						.add(
								customAttributeGroup = DefaultprofileFactory.eINSTANCE
										.createDescriptorGroup());
				customAttributeGroup.setName("CustomAttributes");
			}
		}

		protected void applyRestrictedValues() {
			createGroup();
			NodeDescriptor attrNode = (NodeDescriptor) getDescriptor();
			// Earlier values are removed before the new set is added, so values replace rather
			// than accumulate. Only nodes whose direct general is the attribute node count as
			// earlier values.
			for (Iterator iter = customAttributeGroup.getNodeDescriptor()
					.iterator(); iter.hasNext();) {
				NodeDescriptor node = (NodeDescriptor) iter.next();
				if (node.getGeneral() == attrNode) {
					iter.remove();
				}
			}

			customAttributeGroup.getNodeDescriptor().addAll(
					Arrays.asList(nodesSet));
			// The schema is held by the top of the general chain, so the walk climbs to the root
			// node.
			NodeDescriptor topNode = attrNode;
			while (topNode.getGeneral() != null) {
				topNode = topNode.getGeneral();
			}
			// now update the group's CA ClassificationSchemas.
			if (!customAttributeGroup.getClassificationSchema().contains(
					topNode.getClassificationSchema())) {
				customAttributeGroup.getClassificationSchema().add(
						topNode.getClassificationSchema());
			}
		}
	}

	/**
	 * Not supported on a ManifestBuilder; this always throws.
	 * 
	 * @throws IllegalStateException
	 *             always
	 */
	public Map initializeCustomAttributes(boolean includeOthers,
			Collection customAttributeURIStrings) {
		// Always throws, so callers must use the overload that takes deleteDifferences.
		throw new IllegalStateException(
				"This method cannot be called on a ManifestBuilder. Use initializeCustomAttributes(Collection customAttributeURIStrings, boolean deleteDifferences) instead.");
	}

	/**
	 * This method cannot be used when there is a ValidationManager controlling
	 * the manifest builder.
	 * 
	 * <p>
	 * Sets the custom attributes on which there exists a CustomAttribute
	 * instance for those attributes loaded from the given URIs and if the
	 * boolean is true, removes custom attributes not included in the passed in
	 * collection.
	 * 
	 * @param customAttributeURIStrings
	 *            a collection of URI Strings.
	 */
	public Map initializeCustomAttributes(boolean includeOthers,
			Collection customAttributeURIStrings, boolean deleteDifferences) {
		// While a ValidationManager controls the builder, only it may reinitialize custom
		// attributes.
		if(validationManager!=null) {
			 throw new IllegalStateException("Cannot call initializeCustomAttributes when there is a ValidationManager controlling the accessor.");
		}
		return internalInitializeCustomAttributes(includeOthers,
				customAttributeURIStrings,
				deleteDifferences, Collections.EMPTY_LIST);
	}

	protected Map internalInitializeCustomAttributes(boolean includeOthers,
			Collection customAttributeURIStrings, boolean deleteDifferences, Collection requiredAttributeURIStrings) {
		// With deleteDifferences, attributes missing from the new collection are dropped from the
		// map. Values are removed only for set attributes that are not "other" attributes.
		if (uriStringsToCustomAttributes != null && deleteDifferences) {
			Set notReferenced = new HashSet(uriStringsToCustomAttributes
					.keySet());
			notReferenced.removeAll(customAttributeURIStrings);
			for (Iterator iter = notReferenced.iterator(); iter.hasNext();) {
				CustomAttributeUpdate ca = (CustomAttributeUpdate) uriStringsToCustomAttributes
						.remove((String) iter.next());
				if (ca.isAttributeSet() && !ca.isOtherAttribute()) {
					ca.removeAttribute();
				}
			}
		}
		return super.internalInitializeCustomAttributes(includeOthers,
				customAttributeURIStrings, requiredAttributeURIStrings);
	}

	/**
	 * Factory used by the accessor, so every CustomAttribute it builds is a CustomAttributeUpdate.
	 * The casts in the addCustomAttribute methods depend on that.
	 */
	protected CustomAttribute createCustomAttribute(String uriString,
			boolean other, boolean required) {
		return new CustomAttributeUpdate(uriString, other, required);
	}

	/**
	 * Set the format type on the ArtifactDetail element's artifact. Passing an
	 * empty string will set the Artifact type field to null.
	 * 
	 * @param type
	 *            the format type to set or null
	 * @param detail
	 *            the ArtifactDetail element to set the format.type of
	 */
	public void setPrimaryType(String type, ArtifactDetail detail) {
		setFormat(type, detail);
	}

	/**
	 * Set the format type on the ArtifactDetail element's artifact. Passing an
	 * empty string will set the Artifact type field to null.
	 * 
	 * @param format
	 *            the format type to set or null
	 * @param detail
	 *            the ArtifactDetail element to set the format.type of
	 */
	public void setFormat(String format, ArtifactDetail detail) {
		setFormat(format, detail.getArtifact());
	}

	/**
	 * Set the format type on the artifact. Passing an empty string will set
	 * the Artifact type field to null.
	 * 
	 * @param type
	 *            the format type to set or null
	 * @param artifact
	 *            the Artifact element to set the format type of
	 */
	public void setPrimaryType(String type, Artifact artifact) {
		setFormat(type, artifact);
	}

	/**
	 * Set the format type on the artifact. Passing an empty string will set
	 * the Artifact type field to null.
	 * 
	 * @param format
	 *            the format type to set or null
	 * @param artifact
	 *            the Artifact element to set the format type of
	 */
	public void setFormat(String format, Artifact artifact) {
		if (artifact != null) {
			// An empty format is stored as null, so the type field is cleared rather than set to
			// "".
			if (format != null && format.length() == 0) {
				format = null;
			}
			artifact.setType(format);
		}
	}

	/**
	 * Set the second type on the ArtifactDetail element's artifact. This will
	 * replace the first label of the Artifact if there is one. Passing null or
	 * any string with length == 0 will remove the first label from the
	 * artifact.
	 * 
	 * @param type
	 *            the label to set or null
	 * @param detail
	 *            the ArtifactDetail element to set the Artifact.ArtifactType
	 *            element of
	 */
	public void setSecondaryType(String type, ArtifactDetail detail) {
		setLabel(type, detail.getArtifact());
	}

	/**
	 * Set the second type on the ArtifactDetail element's artifact. This will
	 * replace the first label of the Artifact if there is one. Passing null or
	 * any string with length == 0 will remove the first label from the
	 * artifact.
	 * 
	 * @param type
	 *            the label to set or null
	 * @param detail
	 *            the ArtifactDetail element to set the Artifact.ArtifactType
	 *            element of
	 */
	public void setLabel(String type, ArtifactDetail detail) {
		setLabel(type, detail.getArtifact());
	}

	/**
	 * Set the second type on the artifact. This will replace the first label
	 * of the Artifact if there is one. Passing null or any string with length
	 * == 0 will remove the first label from the artifact.
	 * 
	 * @param type
	 *            the label to set or null
	 * @param artifact
	 *            the Artifact element to set the label of
	 */
	public void setSecondaryType(String type, Artifact artifact) {
		setLabel(type, artifact);
	}

	/**
	 * Set the second type on the artifact. This will replace the first label
	 * of the Artifact if there is one. Passing null or any string with length
	 * == 0 will remove the first label from the artifact.
	 * 
	 * @param type
	 *            the label to set or null
	 * @param artifact
	 *            the Artifact element to set the label of
	 */
	public void setLabel(String type, Artifact artifact) {
		if (artifact != null) {
			// Only the first label is replaced. For labels [a, b, c] and type "c", the later "c"
			// is removed and "a" becomes "c", giving [c, b]. For type "a", nothing changes.
			List secTypes = artifact.getArtifactType();
			if (type == null || type.length() == 0) {
				if (!secTypes.isEmpty()) {
					secTypes.remove(0);
				}
			} else if (secTypes.isEmpty()) {
				ArtifactType at = DefaultprofileFactory.eINSTANCE
						.createArtifactType();
				at.setType(type);
				secTypes.add(at);
			} else {
				// if the label already exists further down the list, drop that
				// duplicate; the first label is set to the new type unless it
				// already is that type.
				int foundNdx = -1;
				for (ListIterator li = secTypes.listIterator(); li.hasNext();) {
					ArtifactType at = (ArtifactType) li.next();
					if (type.equals(at.getType())) {
						foundNdx = li.previousIndex();
						break;
					}
				}
				ArtifactType at = (ArtifactType) secTypes.get(0);
				if (foundNdx == -1) {
					at.setType(type);
				} else if (foundNdx > 0) {
					secTypes.remove(foundNdx);
					at.setType(type);
				}
			}
		}
	}

	private void setFormatTypes(IMimeTypeResolver resolver, Iterator aIter) {
		while (aIter.hasNext()) {
			Artifact artifact = (Artifact) aIter.next();
			String format = getFormat(artifact);
			if (format == null || format.length() == 0) {
				// The extension keeps its dot and comes from the last dot. "report.pdf" gives
				// ".pdf" and "data.tar.gz" gives ".gz". Names without a dot are skipped.
				int idx = artifact.getName().lastIndexOf(".");
				if (idx >= 0) {
					String ext = artifact.getName().substring(idx,
							artifact.getName().length());
					String mime = resolver.getMimeType(ext);
					if (mime != null && mime.length() > 0) {
						setFormat(mime, artifact);
					}
				}
			}
			// Recurses into folder contents. Folders made by addArtifactFolder already have type
			// "folder", so they are never given a MIME type.
			if (!artifact.getArtifact().isEmpty()) {
				setFormatTypes(resolver, artifact.getArtifact().iterator());
			}
		}
	}

	/**
	 * This method will use an IMimeTypeResolver to set the Artifact.type field
	 * on artifacts. This will only set those whose type field is not already
	 * set. It does not replace existing values and this also will not update the
	 * ArtifactDetails elements.
	 * 
	 * @param resolver
	 *            an IMimeTypeResolver implementation that resolves MIME types
	 *            from the file extensions of the artifact names
	 */
	public void setFormatTypes(IMimeTypeResolver resolver) {
		// With no resolver, no solution or no artifacts, nothing is done.
		if (resolver != null && getSolution() != null
				&& !getSolution().getArtifact().isEmpty()) {
			setFormatTypes(resolver, getSolution().getArtifact().iterator());
		}
	}
}
