/*
 * Reads a manifest.rmd, an EMF XMI resource, into a ManifestAccessor and copies its content onto a
 * client-side common.data Asset. Two model families meet here: the defaultprofile Asset and
 * Artifact types read from the manifest, and the common.data types being filled. processManifest
 * drives the steps: basic fields, asset type, times, attributes, relationships, artifacts and then
 * categories. Category paths of the form schema/category/sub/... are built through a chain of add
 * helpers, each reusing an entry found by name or appending a new one to an array grown by one.
 */
package com.ibm.ram.internal.batch.filesystem;

import com.ibm.ram.client.LocalFileArtifact;
import com.ibm.ram.common.data.AssetAttribute;
import com.ibm.ram.common.data.AssetType;
import com.ibm.ram.common.data.Category;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.common.data.FolderArtifact;
import com.ibm.ram.common.data.PersonTime;
import com.ibm.ram.common.data.Relationship;
import com.ibm.ram.common.data.SubCategory;
import com.ibm.ram.common.data.URLArtifact;
import com.ibm.ram.common.util.CachedRAMURIConverter;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.defaultprofile.Solution;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMIResource;

public class ManifestUtil {

	private static final Logger logger = Logger.getLogger(ManifestUtil.class
			.getName());

	/**
	 * Returns null when the file cannot be opened or read, holds no bytes, or has no root object;
	 * read errors are logged. The stream is closed in every case, and a failure to close is
	 * ignored.
	 */
	public static ManifestAccessor loadManifest(File manifestFile) {

		FileInputStream in = null;
		try {
			Asset asset = null;
			in = new FileInputStream(manifestFile);
			// A zero-length file skips parsing and falls through to the null return at the end.
			if (in.available() != 0) {
				CachedRAMURIConverter converter = new CachedRAMURIConverter(
						null);
				ResourceSet resSet = ManifestBuilder
						.createResourceSet(converter);
				Resource manifestRes = resSet
						.createResource(URI
								.createURI(manifestFile.toURI().toString()));
				((XMIResource) manifestRes).setEncoding("UTF-8");
				manifestRes.load(in, null);
				if (manifestRes.getContents() != null
						&& !manifestRes.getContents().isEmpty()) {
					// Only the first root object is used, and it is assumed to be a defaultprofile
					// Asset.
					asset = (Asset) manifestRes
							.getContents().get(0);
					ManifestBuilder
							.setServerPath(asset.eResource().getResourceSet(),
									""); //$NON-NLS-1$
					return new ManifestAccessor(asset,
							null, null);
				} else {
					return null;
				}
			}
		} catch (FileNotFoundException e) {
			logger.error(Messages.DownloadAssetHandler_ErrorProcessingManifest,
					e);
		} catch (IOException e) {
			logger.error(Messages.DownloadAssetHandler_ErrorProcessingManifest,
					e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}

		}
		return null;
	}

	/**
	 * Splits on "/" and needs at least three segments. For example, "S/C/A/B" gives schema S,
	 * category C and subcategories [A, B], while "S/C" is ignored.
	 */
	private static void addSubCategory(com.ibm.ram.common.data.Asset asset, String fullPath){
		String[] tokens = fullPath.split("/"); //$NON-NLS-1$
		if (tokens.length > 2) {
			String schemaName = tokens[0];
			String categoryName = tokens[1];
			String[] subCategories = new String[tokens.length - 2];
			System.arraycopy(tokens, 2, subCategories, 0,
					subCategories.length);
			
			addSubCategory(asset, schemaName, categoryName, subCategories);
		}
		
	}
	
	/**
	 * Walks one level per name, reusing a child found by name and otherwise appending a new one.
	 * fullPath grows as it goes, so for [A, B] it records "S/C/A" and then "S/C/A/B". Only the
	 * deepest subcategory is marked as set. An empty array returns null.
	 */
	private static SubCategory addSubCategory(com.ibm.ram.common.data.Asset asset, 
			String schemaName, String categoryName, String[] subCategories) {
		Category category = addCategory(asset, schemaName, categoryName);

		SubCategory subCategory = null;
		StringBuffer fullPath = new StringBuffer(schemaName + "/" + categoryName);
		//Iterate through the list of sub-categories and add each category
		//one by one.
		for (int i = 0; i < subCategories.length; i++) {
			// parent is null on the first pass, so the first level is looked up and added on the
			// category itself.
			SubCategory parent = subCategory;
			SubCategory[] oldSubCategories = null;
			fullPath.append("/" + subCategories[i]);
			//Use the latest parent and retrieve the sub-category 
			//with a given name.  Retrieve the list of sub-categories
			//from the parent so that we can add our new one if the
			//category could not be retrieved.
			if (parent != null) {
				subCategory = parent.getSubCategory(subCategories[i]);
				oldSubCategories = parent.getSubCategories();
			} else {
				subCategory = category.getSubCategory(subCategories[i]);
				oldSubCategories = category.getSubCategories();
			}
			//Add the category
			if (subCategory == null) {
				if (oldSubCategories == null) {
					oldSubCategories = new SubCategory[0];
				}
				SubCategory[] newSubCategories = new SubCategory[oldSubCategories.length + 1];
				System.arraycopy(oldSubCategories, 0, newSubCategories, 0,
						oldSubCategories.length);
				subCategory = new SubCategory();
				subCategory.setName(subCategories[i]);
				subCategory.setFullPath(fullPath.toString());
				newSubCategories[newSubCategories.length - 1] = subCategory;
				//Set the new list on the parent sub-category, or on the
				//category at the top level.
				if (parent != null) {
					parent.setSubCategories(newSubCategories);
				}
				else {
					category.setSubCategories(newSubCategories);
				}
			}
		}
		if (subCategory != null){
			subCategory.setSet(true);
		}
		return subCategory;
	}

	/**
	 * Finds the category by name in its schema, which is itself found or created, and otherwise
	 * appends a new category after the existing ones.
	 */
	private static Category addCategory(com.ibm.ram.common.data.Asset asset, String schemaName,
			String categoryName) {
		Category category = null;
		CategorySchema schema = addCategorySchema(asset, schemaName);
		category = schema.getCategory(categoryName);
		if (category == null) {
			Category[] oldCategories = schema.getCategories();
			if (oldCategories == null) {
				oldCategories = new Category[0];
			}
			Category[] newCategories = new Category[oldCategories.length + 1];
			System.arraycopy(oldCategories, 0, newCategories, 0,
					oldCategories.length);
			category = new Category();
			category.setName(categoryName);
			newCategories[newCategories.length - 1] = category;
			schema.setCategories(newCategories);
		}
		return category;

	}

	/**
	 * Finds the schema by name on the asset, or appends a new schema to a copy of the array one
	 * longer.
	 */
	private static CategorySchema addCategorySchema(com.ibm.ram.common.data.Asset asset, String schemaName) {
		CategorySchema schema = asset.getCategorySchema(schemaName);
		if (schema == null) {
			CategorySchema[] oldSchemas = asset.getCategorySchemas();
			if (oldSchemas == null) {
				oldSchemas = new CategorySchema[0];
			}
			CategorySchema[] newSchemas = new CategorySchema[oldSchemas.length + 1];
			System.arraycopy(oldSchemas, 0, newSchemas, 0, oldSchemas.length);
			schema = new CategorySchema();
			schema.setName(schemaName);
			newSchemas[newSchemas.length - 1] = schema;
			asset.setCategorySchemas(newSchemas);
		}

		return schema;
	}

	/**
	 * Replaces any existing relationships on the asset. Each relationship names this asset as
	 * parent and identifies its child by GUID and version from the manifest.
	 */
	private static void processRelatedAssets(ManifestAccessor manifestAccessor,
			com.ibm.ram.common.data.Asset asset) {
		Iterator relatedAssets = manifestAccessor.getRelatedAssets().iterator();
		List rels = new ArrayList();
		while (relatedAssets.hasNext()) {
			RelatedAsset relatedAsset = (RelatedAsset) relatedAssets.next();
			Relationship rel = new Relationship();
			rel.setParentAsset(asset);
			rel.setChildAssetGUID(relatedAsset.getAssetId());
			rel.setChildAssetVersion(relatedAsset.getAssetVersion());
			rel.setRelationshipTypeName(relatedAsset.getRelationshipType());
			rels.add(rel);
		}
		asset.setRelationships((Relationship[]) rels.toArray(new Relationship[rels
				.size()]));
	}

	private static void processTimes(ManifestAccessor manifestAccessor,
			com.ibm.ram.common.data.Asset asset) {
		{
			// Element 0 is parsed as a double amount and element 1 is taken as the unit.
			String[] creationTime = manifestAccessor.getCreationTime();
			if (creationTime != null) {
				PersonTime pt = new PersonTime();
				pt.setAmount(Double.parseDouble(creationTime[0]));
				pt.setUnit(creationTime[1]);
				asset.setCreationTime(pt);
			}
		}

		{
			String[] usageTime = manifestAccessor.getUsageTime();
			if (usageTime != null) {
				PersonTime pt = new PersonTime();
				pt.setAmount(Double.parseDouble(usageTime[0]));
				pt.setUnit(usageTime[1]);
				asset.setUsageTime(pt);
			}
		}
	}

	/**
	 * Builds the path for a child of parent. For example, path "" with name "docs" gives "docs",
	 * path "docs" with name "img" gives "docs/img", and a null parent or null path gives "".
	 */
	private static String computePath(FolderArtifact parent) {
		if (parent != null && parent.getPath() != null) {
			if (parent.getPath().length() == 0) {
				return parent.getName();
			}
			return parent.getPath() + '/' + parent.getName();
		}
		return ""; //$NON-NLS-1$

	}

	/**
	 * Recursive: a "folder" entry creates a FolderArtifact and descends into its children. A "url"
	 * entry keeps its reference value as the URL. Every other type becomes a LocalFileArtifact
	 * pointing at artifactRoot plus its path in the solution. The collected list then replaces the
	 * folder's children.
	 */
	private static void processArtifacts(ManifestAccessor manifestAccessor,
			List/* <Artifact> */artifactList, FolderArtifact folderArtifact,
			com.ibm.ram.common.data.Asset asset, File artifactRoot) {
		Iterator artifacts = artifactList.iterator();
		List arts = new ArrayList();
		while (artifacts.hasNext()) {
			Artifact artifact = (Artifact) artifacts.next();
			if ("folder".equals(artifact.getType())) { //$NON-NLS-1$
				FolderArtifact fa = new FolderArtifact();
				fa.setName(artifact.getName());
				fa.setPath(computePath(folderArtifact));
				arts.add(fa);
				processArtifacts(manifestAccessor, artifact.getArtifact(), fa,
						asset, artifactRoot);
			} else if ("url" //$NON-NLS-1$
					.equals(artifact.getType())) {
				URLArtifact urlArtifact = new URLArtifact();
				urlArtifact.setName(artifact.getName());
				urlArtifact.setPath(computePath(folderArtifact));
				Reference ref = artifact.getReference();
				if (ref != null) {
					urlArtifact.setURL(ref.getValue());
				}
				arts.add(urlArtifact);
			} else {
				String filePath = artifact.computePathInSolution("/"); //$NON-NLS-1$
				File localFile = new File(artifactRoot, filePath);

				LocalFileArtifact fileArtifact = new LocalFileArtifact(
						localFile);
				fileArtifact.setPath(computePath(folderArtifact));
				// A label is only set when it is non-empty.
				String label = manifestAccessor.getLabel(artifact);
				if (label != null && label.length() > 0) {
					fileArtifact.setLabel(label);
				}
				arts.add(fileArtifact);
			}
		}
		folderArtifact.setChildren((com.ibm.ram.common.data.Artifact[]) arts
				.toArray(new com.ibm.ram.common.data.Artifact[arts.size()]));

	}

	/**
	 * First tries the classification schema node for the localized type and names the type after
	 * it. Any exception, or a missing node or name, falls back to the type URI and a name derived
	 * from it.
	 */
	private static void processAssetType(ManifestAccessor manifestAccessor,
			com.ibm.ram.common.data.Asset asset) {
		AssetType assetType = new AssetType();
		try {
			NodeDescriptor classificationSchemaObject = (NodeDescriptor) Utilities
					.loadClassificationSchemaObjectFromURI(Utilities
							.createClassificationSchemaURI(manifestAccessor.getAssetTypeLocalized(),
									manifestAccessor.getManifest()),
							manifestAccessor.getManifest());

			// Walk up the generalizations, stopping just below the root
			NodeDescriptor general = classificationSchemaObject;
			NodeDescriptor currGeneral;
			// Trace for chain A→B→R, where R has no general: after A, R is still ahead, so A is
			// kept; after B, R is ahead, so B is kept; after R, nothing is ahead, so the loop
			// stops. The result is B, just below the root. A node with no general keeps itself.
			while (general != null) {
				currGeneral = general;
				general = currGeneral
						.getGeneral();
				if (general != null) {
					classificationSchemaObject = currGeneral;
				}
			}
			if (classificationSchemaObject != null
					&& classificationSchemaObject.getName() != null) {
				assetType.setName(classificationSchemaObject.getName());
				asset.setAssetType(assetType);
				return;
			}

		} catch (Exception e) {

		}

		assetType.setURI(manifestAccessor.getAssetTypeURI().toString());
		assetType.setName(createNameFromURI(manifestAccessor.getAssetTypeURI()
				.toString()));
		asset.setAssetType(assetType);
	}

	/**
	 * For example, "x#Name" gives "Name". "s/lib/types.xmi#/" has fragment "/", so the part before
	 * '#' is used, its last segment "types.xmi" is taken and the extension is dropped, giving
	 * "types". A '#' as the final character leaves the whole string as the name.
	 */
	private static String createNameFromURI(String uri) {
		if (uri == null)
			return null;

		String name = uri;
		int i = name.lastIndexOf("#");
		if (i > -1 && i < name.length() - 1)
			name = name.substring(i + 1);

		if (name.equals("/")) { //$NON-NLS-1$
			name = uri.substring(0, i);
			i = name.lastIndexOf('/');
			if (i > -1 && i < name.length() - 1) {
				int j = name.lastIndexOf('.');
				if (j > i + 1) {
					name = name.substring(i + 1, j);
				} else {
					name = name.substring(i + 1);
				}
			}
		}

		return name;
	}

	/**
	 * Every custom attribute becomes one AssetAttribute, in map order, including unset ones, which
	 * get no values. Values are the names of the restricted value nodes, or a single free-text
	 * value.
	 */
	private static void processAttributes(ManifestAccessor manifestAccessor,
			com.ibm.ram.common.data.Asset asset) {

		Map attributeMap = manifestAccessor.initializeCustomAttributes(true,
				Collections.EMPTY_LIST);
		AssetAttribute[] newAttributes = new AssetAttribute[attributeMap.size()];
		Iterator attributes = attributeMap.values().iterator();
		int index = 0;
		while (attributes.hasNext()) {
			ManifestAccessor.CustomAttribute attribute = (ManifestAccessor.CustomAttribute) attributes.next();
			AssetAttribute newAttribute = new AssetAttribute();
			try {
				newAttribute.setName(attribute.getName());
			} catch (Exception e) {
				// If reading the name throws, the name is derived from the attribute's URI
				// instead.
				newAttribute.setName(createNameFromURI(attribute.getURIString()));
			}

			if (attribute.isAttributeSet()) {
				if (attribute.isRestrictedValues()) {
					NodeDescriptor[] valueDescriptors = attribute
							.getRestrictedAttributeValues();
					String[] values = new String[valueDescriptors.length];
					for (int i = 0; i < values.length; i++) {
						values[i] = valueDescriptors[i].getName();
					}
					newAttribute.setValues(values);
				} else {
					newAttribute.setValues(new String[] { attribute
							.getUnrestrictedAttributeValue() });
				}
			}
			newAttributes[index++] = newAttribute;
		}
		asset.setAssetAttributes(newAttributes);
	}

	/**
	 * Adds categories to those already on the asset and does not replace them.
	 */
	private static void processCategories(ManifestAccessor manifestAccessor,
			com.ibm.ram.common.data.Asset asset) {

		Map classificationInfoMap = manifestAccessor.initializeClassifications(
				true, Collections.EMPTY_LIST);
		Iterator classificationInfos = classificationInfoMap.values()
				.iterator();
		while (classificationInfos.hasNext()) {
			ManifestAccessor.ClassificationInfo info = (ManifestAccessor.ClassificationInfo) classificationInfos
					.next();
			Iterator descriptors = (info.getNodeDescriptors()).iterator();
			while (descriptors.hasNext()) {
				NodeDescriptor nodeDescriptor = (NodeDescriptor) descriptors
						.next();
				if (nodeDescriptor.getName() != null) {
					// The ancestor names are prepended. For example, node "Java" whose general is
					// "Languages" gives "Languages/Java", and with schema "S" the path is
					// "S/Languages/Java".
					StringBuffer buffer = new StringBuffer(nodeDescriptor.getName());
					NodeDescriptor parent = nodeDescriptor.getGeneral();
					while (parent != null){
						buffer.insert(0, parent.getName() + '/');
						parent = parent.getGeneral();
					}
					addSubCategory(asset, info.getSchema().getName()
							+ "/" + buffer.toString()); //$NON-NLS-1$
				} else {
					// A node without a name is filed under the unknown-category label beneath its
					// schema, with both names derived from their URIs. It is skipped if either URI
					// is null.
					URI categoryUri = EcoreUtil
							.getURI(nodeDescriptor);
					URI schemaUri = EcoreUtil
							.getURI(info.getSchema());

					if (categoryUri != null && schemaUri != null) {
						String subCategoryName = createNameFromURI(categoryUri
								.toString());
						String schemaName = createNameFromURI(schemaUri
								.toString());
						addSubCategory(
								asset,
								schemaName + "/" //$NON-NLS-1$
										+ Messages.Batch_FileSystem_UnknownCategory
										+ "/" + subCategoryName); //$NON-NLS-1$
					}
				}
			}
		}

	}

	/**
	 * Overwrites the name, version, GUID, descriptions, type, times, attributes and relationships
	 * from the manifest. Artifacts replace the root's children; categories are added to the
	 * schemas already on the asset. A manifest that cannot be read or is empty leaves the asset as it is.
	 */
	public static void processManifest(File manifestFile, com.ibm.ram.common.data.Asset asset) {
		ManifestAccessor manifestAccessor = loadManifest(manifestFile);
		if (manifestAccessor == null)
			return;

		asset.setName(manifestAccessor.getName());
		asset.getIdentification().setVersion(manifestAccessor.getVersion());
		asset.getIdentification().setGUID(manifestAccessor.getId());
		asset.setShortDescription(manifestAccessor.getShortDescription());
		asset.setDescription(manifestAccessor.getDescription());
		processAssetType(manifestAccessor, asset);
		processTimes(manifestAccessor, asset);
		processAttributes(manifestAccessor, asset);
		processRelatedAssets(manifestAccessor, asset);
		Solution solution = manifestAccessor.getSolution();
		// The artifacts root is created on demand, and file artifacts are resolved against the
		// manifest's own directory.
		if (solution != null) {
			FolderArtifact root = asset.getArtifactsRoot();
			if (root == null) {
				root = new FolderArtifact();
				asset.setArtifactsRoot(root);
			}
			processArtifacts(manifestAccessor, solution.getArtifact(), root, asset,
					manifestFile.getParentFile());
		}
		processCategories(manifestAccessor, asset);

	}
}
