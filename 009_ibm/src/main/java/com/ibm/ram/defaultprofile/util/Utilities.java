package com.ibm.ram.defaultprofile.util;

import com.ibm.ram.common.emf.AttributeConstraint;
import com.ibm.ram.common.emf.AttributeGrouping;
import com.ibm.ram.common.emf.ConstraintGrouping;
import com.ibm.ram.common.util.ManifestAccessor;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.xml.sax.InputSource;

/**
 * Helpers for the asset manifest model and the schemas beside it: the URIs of asset types and of
 * their attribute containers, state workflow ids and names as they are stored; the general helpers
 * come from the common Utilities.
 */
public class Utilities extends com.ibm.ram.internal.common.util.Utilities {

	/** The schema that holds the asset types, and the global attributes. */
	public static final String ASSET_TYPES_SCHEMA = "classif/assetTypesSchema.xmi"; //$NON-NLS-1$

	private static final String ASSET_TYPES_FOLDER = "classif/assetTypesSchema/"; //$NON-NLS-1$

	private static final String CONTAINER = "/container.xmi"; //$NON-NLS-1$

	/**
	 * @return the name trimmed, with each run of white space made one blank
	 */
	public static String normalizeString(String name) {
		return name == null ? null : name.trim().replaceAll("\\s+", " "); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return whether the two lists hold model objects that are equal, feature by feature, in the same order
	 */
	public static boolean eObjectsCollectionsEqual(List first, List second) {
		if (first == null || second == null)
			return first == second;
		return new EcoreUtil.EqualityHelper().equals(first, second);
	}

	/**
	 * @return whether the state is one of the reserved review states: Plan review, Review or Evaluate review
	 */
	public static boolean isReviewState(String stateName) {
		return "Plan review".equals(stateName) || "Review".equals(stateName) || "Evaluate review".equals(stateName); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * @return the id under which a state of a lifecycle workflow is stored: the workflow id, a slash and the state id
	 */
	public static String formStateWorkflowId(String workflowId, String stateId) {
		return workflowId + '/' + stateId;
	}

	/**
	 * @return the URI of the asset type whose id is given, appended to sb when it is not null
	 */
	public static StringBuffer formAssetTypeURI(String assetTypeId, StringBuffer sb) {
		return buffer(sb).append(ASSET_TYPES_SCHEMA).append('#').append(assetTypeId);
	}

	/**
	 * @return the URI of the schema that holds the global attributes
	 */
	public static StringBuffer formGlobalAttributeContainerURI(StringBuffer sb) {
		return buffer(sb).append(ASSET_TYPES_SCHEMA);
	}

	/**
	 * @return the URI of the schema that holds the attributes of one asset type
	 */
	public static StringBuffer formScopedAttributeContainerURI(String assetTypeId, StringBuffer sb) {
		return buffer(sb).append(ASSET_TYPES_FOLDER).append(assetTypeId).append(CONTAINER);
	}

	/**
	 * @return the URI of the schema that holds the attributes of one asset type in one community
	 */
	public static StringBuffer formScopedAttributeContainerURI(String assetTypeId, int communityId, StringBuffer sb) {
		return buffer(sb).append(ASSET_TYPES_FOLDER).append(assetTypeId).append('/').append(communityId).append(CONTAINER);
	}

	/**
	 * @return true when the name is the URI of an attribute defined in the repository's asset type schemas
	 */
	public static boolean isDefinedAttributeURI(String attributeName) {
		return attributeName != null && attributeName.startsWith("classif/assetTypesSchema"); //$NON-NLS-1$
	}

	/**
	 * Appends the parameters to a URL as its query, each value URL encoded; nothing when there are none.
	 */
	public static void createQueryPart(Map params, StringBuffer url) {
		if (params == null)
			return;
		boolean first = true;
		for (Iterator it = params.entrySet().iterator(); it.hasNext(); first = false) {
			Map.Entry entry = (Map.Entry) it.next();
			appendQueryParm(String.valueOf(entry.getKey()), entry.getValue(), first, url);
		}
	}

	/**
	 * @return the XMI text of the reader as a source that the resource loads, with the resource's URI as its system id
	 */
	public static InputSource createEMFInputSource(XMLResource resource, Reader reader) {
		InputSource source = new InputSource(reader);
		if (resource.getURI() != null)
			source.setSystemId(resource.getURI().toString());
		return source;
	}

	/**
	 * @return the URI of a schema or schema object, such as "classif/assetTypesSchema.xmi#id", as the
	 *         resources of the set see it: relative to the set's first resource (the manifest); null for none
	 */
	public static URI createClassificationSchemaURI(String uri, ResourceSet resourceSet) {
		return uri == null ? null : URI.createURI(uri).resolve(base(resourceSet));
	}

	public static URI createClassificationSchemaURI(String uri, EObject manifest) {
		return createClassificationSchemaURI(uri, resourceSet(manifest));
	}

	public static String createClassificationSchemaURIString(String uri, ResourceSet resourceSet) {
		return uri == null ? null : createClassificationSchemaURI(uri, resourceSet).toString();
	}

	/**
	 * @return the form of a schema URI that the repository stores, relative to the manifest; the reverse
	 *         of createClassificationSchemaURI. Where the set's URI converter gives schema URIs one base
	 *         (the repository's), the form it gives them.
	 */
	public static String getClassificationSchemaURIString(URI uri, ResourceSet resourceSet) {
		URI local = uri == null || resourceSet == null ? uri : resourceSet.getURIConverter().normalize(uri);
		return uri == null ? null : (local.isRelative() ? local : uri.deresolve(base(resourceSet))).toString();
	}

	/**
	 * @return the schema URI as the converter maps it, for example into an export archive
	 */
	public static String getClassificationSchemaURIString(String uri, URIConverter uriConverter) {
		return uriConverter.normalize(URI.createURI(uri)).toString();
	}

	public static String getClassificationSchemaURIString(URI uri, EObject object) {
		return getClassificationSchemaURIString(uri, resourceSet(object));
	}

	public static String getClassificationSchemaURIString(String uri, ResourceSet resourceSet) {
		return getClassificationSchemaURIString(createClassificationSchemaURI(uri, resourceSet), resourceSet);
	}

	/**
	 * @return the schema object at the URI, loaded into the manifest's resource set, or null when it cannot be loaded
	 */
	public static EObject loadClassificationSchemaObjectFromURI(URI uri, EObject manifest) {
		ResourceSet resourceSet = resourceSet(manifest);
		if (resourceSet == null)
			return null;
		try {
			return resourceSet.getEObject(uri, true);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static ResourceSet resourceSet(EObject manifest) {
		Resource resource = manifest != null ? manifest.eResource() : null;
		return resource != null ? resource.getResourceSet() : null;
	}

	private static URI base(ResourceSet resourceSet) {
		if (resourceSet != null && !resourceSet.getResources().isEmpty()) {
			URI uri = resourceSet.getResources().get(0).getURI();
			// a manifest's own URI, such as "ram:asset/<id>.rmd", may be opaque: nothing resolves against it; nor
			// does another resource of the repository's own scheme (an upload's "ram://upload/<session>", a schema's)
			if (uri != null && !uri.isRelative() && uri.isHierarchical() && !"ram".equals(uri.scheme())) //$NON-NLS-1$
				return uri;
		}
		return URI.createURI("ram:/manifest.rmd"); //$NON-NLS-1$
	}

	private static StringBuffer buffer(StringBuffer sb) {
		return sb != null ? sb : new StringBuffer();
	}


	/**
	 * The custom attributes (ManifestAccessor.CustomAttribute) in the order of the asset type's
	 * attribute constraints, those that no constraint names after them in their own order.
	 */
	public static List orderAttributes(List<ConstraintGrouping> constraints, List attributes, ResourceSet resourceSet) {
		List ordered = new ArrayList();
		List rest = new ArrayList(attributes);
		for (ConstraintGrouping grouping : constraints) {
			if (grouping instanceof AttributeGrouping) {
				for (Object each : ((AttributeGrouping) grouping).getConstraints()) {
					String uri = createClassificationSchemaURIString(((AttributeConstraint) each).getAttributeName(),
							resourceSet);
					for (Iterator it = rest.iterator(); it.hasNext();) {
						ManifestAccessor.CustomAttribute attribute = (ManifestAccessor.CustomAttribute) it.next();
						if (uri != null && uri.equals(attribute.getURIString())) {
							ordered.add(attribute);
							it.remove();
						}
					}
				}
			}
		}
		ordered.addAll(rest);
		return ordered;
	}
}

