package com.ibm.ram.internal.jaxb.util;

import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.emf.util.ArtifactAdapter;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.ArtifactType;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.internal.jaxb.Artifact;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.AssetAttribute;
import com.ibm.ram.internal.jaxb.AssetID;
import com.ibm.ram.internal.jaxb.AttributeType;
import com.ibm.ram.internal.jaxb.Category;
import com.ibm.ram.internal.jaxb.Link;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Builds the REST resources that are read from an asset's manifest and its asset type: the artifacts, an
 * attribute's definition and a category.
 */
public class JAXBRichLinksUtil {

	private JAXBRichLinksUtil() {
	}

	/**
	 * Links to all artifacts of the manifest, folders first and then their contents, each with the
	 * properties that the options select.
	 */
	public static List<Link<Artifact>> getArtifactLinks(com.ibm.ram.defaultprofile.Asset manifest, ArtifactPropOptions options, String baseURL) {
		List<Link<Artifact>> links = new ArrayList<Link<Artifact>>();
		if (manifest.getSolution() == null)
			return links;
		Asset asset = new Asset();
		AssetID id = new AssetID();
		id.setGUID(manifest.getId());
		id.setVersion(manifest.getVersion());
		asset.setId(id);
		Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
		addArtifactLinks(manifest.getSolution().getArtifact(), "", ArtifactAdapter.getAdapter(manifest), assetRef, options, baseURL, links);
		return links;
	}

	private static void addArtifactLinks(List<?> artifacts, String path, ArtifactAdapter adapter, Link<Asset> assetRef,
			ArtifactPropOptions options, String baseURL, List<Link<Artifact>> links) {
		for (Object child : artifacts) {
			com.ibm.ram.defaultprofile.Artifact artifact = (com.ibm.ram.defaultprofile.Artifact) child;
			Artifact detail = new Artifact();
			// name and path make the artifact's identifier, so they are always set
			detail.setName(artifact.getName());
			detail.setPath(path);
			detail.setBase(baseURL);
			if (options.shouldLoad(ArtifactPropOptions.Property.type)) {
				if (ManifestAccessor.isFolder(artifact))
					detail.setType(com.ibm.ram.internal.jaxb.ArtifactType.FOLDER);
				else if (ManifestAccessor.isURLArtifact(artifact))
					detail.setType(com.ibm.ram.internal.jaxb.ArtifactType.URL);
				else
					detail.setType(com.ibm.ram.internal.jaxb.ArtifactType.FILE);
			}
			if (options.shouldLoad(ArtifactPropOptions.Property.label) && !artifact.getArtifactType().isEmpty())
				detail.setLabel(((ArtifactType) artifact.getArtifactType().get(0)).getType());
			if (options.shouldLoad(ArtifactPropOptions.Property.description) && artifact.getDescription() != null)
				detail.setDescription(artifact.getDescription().getValue());
			ArtifactDetail fileDetail = adapter == null ? null : adapter.getArtifactDetail(artifact);
			if (fileDetail != null) {
				if (options.shouldLoad(ArtifactPropOptions.Property.size))
					detail.setSize(Long.valueOf(fileDetail.getSize()));
				if (options.shouldLoad(ArtifactPropOptions.Property.modified) && fileDetail.getCreationDate() != null)
					detail.setLastModified(JAXButil.getXMLCalendar(fileDetail.getCreationDate()));
			}
			links.add(JAXBLinksUtil.getArtifactDetailLink(assetRef, detail));
			if (ManifestAccessor.isFolder(artifact))
				addArtifactLinks(artifact.getArtifact(), path + '/' + artifact.getName(), adapter, assetRef, options, baseURL, links);
		}
	}

	/**
	 * The definition of an asset type's attribute. With a resource set, a restricted attribute also lists
	 * the values it may take, read from its category schema.
	 */
	public static AssetAttribute getAttribute(Attribute attribute, ResourceSet resourceSet) {
		AssetAttribute assetAttribute = new AssetAttribute();
		assetAttribute.setName(attribute.getName());
		assetAttribute.setDescription(attribute.getDescription());
		assetAttribute.setIdentifier(attribute.getUriString());
		assetAttribute.setType(getAttributeType(attribute));
		if (resourceSet != null && attribute.isRestricted()) {
			EObject descriptor = resourceSet.getEObject(URI.createURI(attribute.getUriString()), true);
			if (descriptor instanceof NodeDescriptor) {
				for (Object value : ((NodeDescriptor) descriptor).getSpecific())
					assetAttribute.getValidValues().add(((NodeDescriptor) value).getName());
			}
		}
		return assetAttribute;
	}

	/** The REST kind of the attribute's values, TEXT for a kind that the REST schema does not name. */
	private static AttributeType getAttributeType(Attribute attribute) {
		for (AttributeType type : AttributeType.values()) {
			if (type.name().equalsIgnoreCase(attribute.getAttributeType().name()))
				return type;
		}
		return AttributeType.TEXT;
	}

	/**
	 * The category that the URI ("schema URI#fragment") names in the schema, with its display path from
	 * the schema's name and a link to its parent, or {@code null} when the schema holds no such category.
	 */
	public static Category getCategory(ClassificationSchema schema, String categoryURI, String baseURL) {
		int hash = categoryURI.indexOf('#');
		EObject node = hash < 0 ? null : schema.eResource().getEObject(categoryURI.substring(hash + 1));
		if (!(node instanceof NodeDescriptor))
			return null;
		String schemaURI = categoryURI.substring(0, hash);
		NodeDescriptor descriptor = (NodeDescriptor) node;
		Category category = createCategory(schema, descriptor, schemaURI);
		if (descriptor.getGeneral() != null)
			category.setParentCategory(JAXBLinksUtil.getLink(createCategory(schema, descriptor.getGeneral(), schemaURI)));
		category.setBase(baseURL);
		category.setHref(JAXBLinksUtil.getLink(category).getHref());
		return category;
	}

	private static Category createCategory(ClassificationSchema schema, NodeDescriptor descriptor, String schemaURI) {
		Category category = new Category();
		category.setName(descriptor.getName());
		if (descriptor.getDescription() != null)
			category.setDescription(descriptor.getDescription().getValue());
		category.setIdentifier(schemaURI + '#' + descriptor.eResource().getURIFragment(descriptor));
		StringBuilder path = new StringBuilder();
		for (NodeDescriptor level = descriptor; level != null; level = level.getGeneral())
			path.insert(0, level.getName()).insert(0, '/');
		category.setDisplayPath(schema.getName() + path);
		category.setExclusive(descriptor.isExclusive());
		return category;
	}
}
