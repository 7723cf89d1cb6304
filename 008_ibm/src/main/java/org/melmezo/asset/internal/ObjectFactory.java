/*
 * Creates the root elements for JAXB. Each create method wraps one object in a JAXBElement whose
 * QName matches that method's @XmlElementDecl. A JAXB context built on this package can then read
 * and write approvalQuery, asset, artifact and compact documents as roots. The public QNames name
 * elements that no create method builds.
 */
package org.melmezo.asset.internal;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Creates the root elements of the OSLC asset services' answers. The paging QNames name the
 * OpenSearch attributes of a feed of assets.
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * The annotations and the QNames share these constants, which keeps each method's declared
	 * name in step with the QName it builds.
	 */
	private static final String ASSET = "http://open-services.net/ns/asset#";
	private static final String PRESENTATION = "http://jazz.net/xmlns/prod/jazz/presentation/1.0/";
	private static final String OPENSEARCH = "http://a9.com/-/spec/opensearch/1.1/";

	private static final QName APPROVAL_QUERY_QNAME = new QName(ASSET, "approvalQuery");
	private static final QName ASSET_QNAME = new QName(ASSET, "asset");
	private static final QName ARTIFACT_QNAME = new QName(ASSET, "artifact");
	/**
	 * Unlike the other three root elements, the compact element lives in the presentation
	 * namespace.
	 */
	private static final QName COMPACT_RENDERING_QNAME = new QName(PRESENTATION, "compact");
	/**
	 * Public, unlike the QNames above, so that code outside this class can match these elements by
	 * name.
	 */
	public static final QName TOTAL_COUNT_QNAME = new QName(OPENSEARCH, "totalResults");
	public static final QName START_INDEX_QNAME = new QName(OPENSEARCH, "startIndex");
	public static final QName PAGE_SIZE_QNAME = new QName(OPENSEARCH, "itemsPerPage");

	@XmlElementDecl(namespace = ASSET, name = "approvalQuery")
	public JAXBElement<ApprovalQuery> createApprovalQuery(ApprovalQuery value) {
		// A null scope makes JAXBElement use its global scope, so the element is valid at the
		// document root.
		return new JAXBElement<ApprovalQuery>(APPROVAL_QUERY_QNAME, ApprovalQuery.class, null, value);
	}

	@XmlElementDecl(namespace = ASSET, name = "asset")
	public JAXBElement<Asset> createAsset(Asset value) {
		return new JAXBElement<Asset>(ASSET_QNAME, Asset.class, null, value);
	}

	@XmlElementDecl(namespace = ASSET, name = "artifact")
	public JAXBElement<Artifact> createArtifact(Artifact value) {
		return new JAXBElement<Artifact>(ARTIFACT_QNAME, Artifact.class, null, value);
	}

	@XmlElementDecl(namespace = PRESENTATION, name = "compact")
	public JAXBElement<CompactRendering> createCompactRendering(CompactRendering value) {
		return new JAXBElement<CompactRendering>(COMPACT_RENDERING_QNAME, CompactRendering.class, null, value);
	}
}
