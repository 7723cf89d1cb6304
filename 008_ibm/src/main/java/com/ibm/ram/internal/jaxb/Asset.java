/*
 * Holds an asset as the repository's internal REST schema marshals it, and converts it to and from
 * the asset form used by the OSLC asset services. The converting constructor fills the identity,
 * text, link and artifact fields from an OSLC asset. toOSLCAsset goes the other way and copies
 * only the properties that an AssetPropOptions asks for. Three private helpers share the null
 * handling: literal and link wrap values for this side, and ref turns a link back into a
 * reference. The list getters create their lists on first call, so the constructor's artifact loop
 * and any caller can add to them straight away.
 */
package com.ibm.ram.internal.jaxb;

import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

import org.melmezo.asset.internal.ResourceRef;

/**
 * Java class for the Asset complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Asset")
public class Asset {

	protected int dbid;
	protected AssetID id;
	protected SimpleLiteral title;
	protected SimpleLiteral subject;
	protected SimpleLiteral description;
	protected Link<AssetType> type;
	protected Link<State> state;
	protected Link<Lifecycle> lifecycle;
	protected String lifecycleId;
	protected Link<Action> action;
	protected Link<Community> community;
	/**
	 * These lists stay null until their getter runs. Read them through the getters, which never
	 * return null.
	 */
	protected List<Link<User>> owners;
	protected List<Link<Artifact>> artifacts;
	protected List<Link<Category>> categories;
	protected List<AttributeValue> attributeValues;
	protected List<RelationshipLink> relationships;
	protected List<Link<StateHistory>> stateHistories;
	protected String content;
	protected String htmlRef;
	protected double avgRating;
	protected int revisionCount;
	protected int managementStyle;
	protected XMLGregorianCalendar lastModified;
	/**
	 * etag, href and base are XML attributes of the asset element rather than child elements.
	 */
	@XmlAttribute
	protected String etag;
	@XmlAttribute
	protected String href;
	@XmlAttribute
	protected String base;

	/**
	 * JAXB needs this no-argument constructor to create instances while unmarshalling.
	 */
	public Asset() {
	}

	/**
	 * The asset that the OSLC form describes; its type, community and state are linked by the
	 * references' resources.
	 */
	public Asset(org.melmezo.asset.internal.Asset oslcAsset) {
		// The id is built only when the OSLC asset has one. Otherwise it stays null, and
		// toOSLCAsset then sets no id.
		if (oslcAsset.getId() != null) {
			id = new AssetID();
			id.setGUID(oslcAsset.getId().getGUID());
			id.setVersion(oslcAsset.getId().getVersion());
			// The migrate fields start equal to the GUID and version just copied, which are read
			// back from the new id.
			id.setMigrateInvalidGUID(id.getGUID());
			id.setMigrateInvalidVersion(id.getVersion());
		}
		// A missing text property stays null instead of becoming an empty literal.
		title = literal(oslcAsset.getTitle());
		subject = literal(oslcAsset.getSubject());
		description = literal(oslcAsset.getDescription());
		// link infers its type argument from each target field, so one helper serves the type,
		// community and state links.
		type = link(oslcAsset.getType());
		community = link(oslcAsset.getRAMCommunity());
		state = link(oslcAsset.getState());
		// The date is converted only when present; a null modified date leaves lastModified null.
		lastModified = oslcAsset.getModified() == null ? null : JAXButil.getXMLCalendar(oslcAsset.getModified());
		// Each OSLC artifact becomes an Artifact that is kept as the link's value, along with its
		// name and href. toOSLCAsset can then use it directly instead of rebuilding it from the
		// link.
		for (org.melmezo.asset.internal.Artifact oslcArtifact : oslcAsset.getArtifacts()) {
			Artifact artifact = new Artifact(oslcArtifact);
			getArtifacts().add(JAXBLinksUtil.getLink(artifact.getName(), artifact.getHref(), artifact));
		}
		etag = oslcAsset.getEtag();
		// The OSLC about URL goes through getInternalArtifactURL to become href. toOSLCAsset
		// applies getOSLCURL to href in the other direction.
		href = oslcAsset.getAbout() == null ? null : JAXBLinksUtil.getInternalArtifactURL(oslcAsset.getAbout());
		base = oslcAsset.getBase();
	}

	/**
	 * Null in gives null out; any other value is wrapped by JAXButil.getSimpleLiteral.
	 */
	private static SimpleLiteral literal(String value) {
		return value == null ? null : JAXButil.getSimpleLiteral(value);
	}

	private static <T> Link<T> link(ResourceRef ref) {
		return ref == null ? null : JAXBLinksUtil.<T> getLink(ref.getValue(), ref.getResource());
	}

	/**
	 * This is the inverse of link: the link's href and its title as a string become a ResourceRef.
	 * A null link gives a null reference.
	 */
	private static ResourceRef ref(Link<?> link) {
		return link == null ? null : JAXBLinksUtil.getResourceRef(link.getHref(), JAXButil.toString(link.getTitle()));
	}

	/**
	 * The asset in the form of the OSLC asset services, with the properties that the options ask
	 * for.
	 */
	public org.melmezo.asset.internal.Asset toOSLCAsset(AssetPropOptions options) {
		org.melmezo.asset.internal.Asset oslc = new org.melmezo.asset.internal.Asset();
		// The id is copied whatever the options ask. options is dereferenced by each check below,
		// so null options throw NullPointerException.
		if (id != null)
			oslc.setId(id.toOSLCAssetId());
		if (options.shouldLoadTitle())
			oslc.setTitle(JAXButil.toString(title));
		if (options.shouldLoadSubject())
			oslc.setSubject(JAXButil.toString(subject));
		if (options.shouldLoadDescription())
			oslc.setDescription(JAXButil.toString(description));
		if (options.shouldLoadType())
			oslc.setType(ref(type));
		if (options.shouldLoadCommunity())
			oslc.setRAMCommunity(ref(community));
		if (options.shouldLoadState())
			oslc.setState(ref(state));
		if (options.shouldLoadModified())
			oslc.setModified(lastModified == null ? null : JAXButil.getDate(lastModified));
		// Only the fields checked here, plus id, etag, href and base, reach the OSLC asset.
		// Owners, categories, attribute values, relationships, lifecycle and the other fields are
		// not mapped.
		if (options.shouldLoadArtifacts()) {
			for (Link<Artifact> link : getArtifacts()) {
				Artifact artifact = link.getValue();
				// A link read from XML has no value, because value is not marshalled. A minimal
				// Artifact is then made from the link's title and href; for example, a link titled
				// readme.txt with href h gives an artifact named readme.txt at h.
				if (artifact == null) {
					artifact = new Artifact();
					artifact.setName(JAXButil.toString(link.getTitle()));
					artifact.setHref(link.getHref());
				}
				oslc.getArtifacts().add(artifact.toOSLCArtifact());
			}
		}
		// etag, about and base are set unconditionally, and nulls pass straight through, apart
		// from the null check on href.
		oslc.setEtag(etag);
		oslc.setAbout(href == null ? null : JAXBLinksUtil.getOSLCURL(href));
		oslc.setBase(base);
		return oslc;
	}

	public int getDbid() {
		return dbid;
	}

	public void setDbid(int value) {
		this.dbid = value;
	}

	public AssetID getId() {
		return id;
	}

	public void setId(AssetID value) {
		this.id = value;
	}

	public SimpleLiteral getTitle() {
		return title;
	}

	public void setTitle(SimpleLiteral value) {
		this.title = value;
	}

	public SimpleLiteral getSubject() {
		return subject;
	}

	public void setSubject(SimpleLiteral value) {
		this.subject = value;
	}

	public SimpleLiteral getDescription() {
		return description;
	}

	public void setDescription(SimpleLiteral value) {
		this.description = value;
	}

	public Link<AssetType> getType() {
		return type;
	}

	public void setType(Link<AssetType> value) {
		this.type = value;
	}

	public Link<State> getState() {
		return state;
	}

	public void setState(Link<State> value) {
		this.state = value;
	}

	public Link<Lifecycle> getLifecycle() {
		return lifecycle;
	}

	public void setLifecycle(Link<Lifecycle> value) {
		this.lifecycle = value;
	}

	public String getLifecycleId() {
		return lifecycleId;
	}

	public void setLifecycleId(String value) {
		this.lifecycleId = value;
	}

	public Link<Action> getAction() {
		return action;
	}

	public void setAction(Link<Action> value) {
		this.action = value;
	}

	public Link<Community> getCommunity() {
		return community;
	}

	public void setCommunity(Link<Community> value) {
		this.community = value;
	}

	/**
	 * Like the other list getters, this returns the live list, so adding to it changes the asset.
	 */
	public List<Link<User>> getOwners() {
		if (owners == null)
			owners = new ArrayList<Link<User>>();
		return owners;
	}

	public List<Link<Artifact>> getArtifacts() {
		if (artifacts == null)
			artifacts = new ArrayList<Link<Artifact>>();
		return artifacts;
	}

	public List<Link<Category>> getCategories() {
		if (categories == null)
			categories = new ArrayList<Link<Category>>();
		return categories;
	}

	public List<AttributeValue> getAttributeValues() {
		if (attributeValues == null)
			attributeValues = new ArrayList<AttributeValue>();
		return attributeValues;
	}

	public List<RelationshipLink> getRelationships() {
		if (relationships == null)
			relationships = new ArrayList<RelationshipLink>();
		return relationships;
	}

	/**
	 * The state histories of the asset's lifecycle, the current one first.
	 */
	public List<Link<StateHistory>> getStateHistories() {
		if (stateHistories == null)
			stateHistories = new ArrayList<Link<StateHistory>>();
		return stateHistories;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String value) {
		this.content = value;
	}

	public String getHtmlRef() {
		return htmlRef;
	}

	public void setHtmlRef(String value) {
		this.htmlRef = value;
	}

	public double getAvgRating() {
		return avgRating;
	}

	public void setAvgRating(double value) {
		this.avgRating = value;
	}

	public int getRevisionCount() {
		return revisionCount;
	}

	public void setRevisionCount(int value) {
		this.revisionCount = value;
	}

	public int getManagementStyle() {
		return managementStyle;
	}

	public void setManagementStyle(int value) {
		this.managementStyle = value;
	}

	public XMLGregorianCalendar getLastModified() {
		return lastModified;
	}

	public void setLastModified(XMLGregorianCalendar value) {
		this.lastModified = value;
	}

	public String getEtag() {
		return etag;
	}

	public void setEtag(String value) {
		this.etag = value;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String value) {
		this.href = value;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String value) {
		this.base = value;
	}
}
