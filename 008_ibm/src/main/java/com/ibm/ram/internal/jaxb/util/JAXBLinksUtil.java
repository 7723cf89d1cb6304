/*
 * Builds and parses the hrefs that connect the REST resources. The getLink overloads join constant
 * collection segments and URL-encoded identifiers, set the result on the resource for most kinds
 * (not categories, schemas, attributes or comments), and wrap title, href and resource in a Link.
 * Child resources such as artifacts, state configurations, histories and comments extend the href
 * of a parent link, so that parent link must already hold its href. The identifier getters run the
 * other way, cutting a decoded segment out of an href. Other helpers swap between the internal and
 * OSLC forms of a URL.
 */
package com.ibm.ram.internal.jaxb.util;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.Artifact;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.AssetAttribute;
import com.ibm.ram.internal.jaxb.AssetID;
import com.ibm.ram.internal.jaxb.Comment;
import com.ibm.ram.internal.jaxb.AssetType;
import com.ibm.ram.internal.jaxb.Category;
import com.ibm.ram.internal.jaxb.CategorySchema;
import com.ibm.ram.internal.jaxb.Community;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.Policy;
import com.ibm.ram.internal.jaxb.PolicyConfiguration;
import com.ibm.ram.internal.jaxb.PolicyGovernor;
import com.ibm.ram.internal.jaxb.State;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.UserGroup;
import com.ibm.ram.internal.jaxb.Workflow;

import org.melmezo.asset.internal.ResourceRef;

/**
 * The links between the resources of the repository's REST services. An href is relative to the
 * server's base URL and has the form "internal/{collection}/{identifier}", the identifier URL
 * encoded, so that the dispatcher finds the service from the collection and the service finds the
 * resource from the identifier. Each getLink method also gives the resource the href it makes.
 */
public class JAXBLinksUtil {

	/**
	 * getOSLCURL and getInternalArtifactURL swap INTERNAL and OSLC, so an internal href and its
	 * OSLC form differ only in that segment.
	 */
	private static final String INTERNAL = "internal/";
	private static final String OSLC = "oslc/";
	private static final String ASSETS = "assets/";
	/**
	 * Both constants start with a slash and end without one, because they are appended to an asset
	 * href. The artifact identifier that follows supplies the next slash, as it does when the path
	 * is null and the identifier is "/name".
	 */
	private static final String ARTIFACTS = "/artifacts";
	private static final String ARTIFACT_CONTENTS = "/artifactContents";

	// Links and resource references

	public static <T> Link<T> getLink(String title, String href, T value) {
		// The title is set only when non-null, wrapped by JAXButil.getSimpleLiteral. The value may
		// be null, which gives a link that names a resource without embedding it.
		Link<T> link = new Link<T>();
		link.setHref(href);
		if (title != null)
			link.setTitle(JAXButil.getSimpleLiteral(title));
		link.setValue(value);
		return link;
	}

	/**
	 * A link with its relation to the resource that holds it.
	 */
	public static <T> Link<T> getLink(String title, String href, String rel, T value) {
		Link<T> link = getLink(title, href, value);
		link.setRel(rel);
		return link;
	}

	public static <T> Link<T> getLink(String title, String href) {
		// The cast binds the null to T, giving a link with a title and an href but no embedded
		// resource.
		return getLink(title, href, (T) null);
	}

	public static ResourceRef getResourceRef(String uri, String title) {
		ResourceRef ref = new ResourceRef(uri);
		ref.setValue(title);
		return ref;
	}

	/**
	 * Joins a base URL and a path with one slash between them. An absolute URL is kept as it is
	 * when asked.
	 */
	public static String createURL(String base, String path, boolean keepAbsolute) {
		// A null path returns the base, even a null base. A null or empty base returns the path
		// unchanged.
		if (path == null)
			return base;
		// Requiring indexOf > 0 means some scheme text must come before "://". Only then is the
		// path kept as an absolute URL.
		if (keepAbsolute && path.indexOf("://") > 0)
			return path;
		if (base == null || base.length() == 0)
			return path;
		boolean baseSlash = base.endsWith("/");
		boolean pathSlash = path.startsWith("/");
		if (baseSlash && pathSlash)
			return base + path.substring(1);
		if (baseSlash || pathSlash)
			return base + path;
		return base + '/' + path;
	}

	/**
	 * The href of the link, relative to the base URL when it starts with it.
	 */
	public static String getNormalizedLinkRef(Link<Policy> link, String baseURL) {
		String href = link.getHref();
		if (href != null && baseURL != null && href.startsWith(baseURL))
			href = href.substring(baseURL.length());
		return href;
	}

	// Assets and their artifacts

	public static Link<Asset> getLink(Asset asset) {
		// The href is set on the asset before the link is built, so the asset and its link carry
		// the same "internal/assets/{guid}/{version}". Artifact and lifecycle links made from this
		// link then extend that href.
		asset.setHref(getAssetPath(asset.getId().getGUID(), asset.getId().getVersion()));
		return getLink(JAXButil.toString(asset.getTitle()), asset.getHref(), asset);
	}

	public static Link<Asset> getAssetDownloadLink(Asset asset) {
		// The same path plus ".zip", but unlike getLink(Asset) this leaves the asset's own href
		// untouched.
		return getLink(JAXButil.toString(asset.getTitle()),
				getAssetPath(asset.getId().getGUID(), asset.getId().getVersion()) + ".zip", asset);
	}

	/**
	 * The web page that shows the asset.
	 */
	public static String getAssetGeneralDetailsURL(AssetID id) {
		return "assetDetail/generalDetails.faces?guid=" + JAXButil.urlEncode(id.getGUID()) + "&v="
				+ JAXButil.urlEncode(id.getVersion());
	}

	public static Link<Artifact> getArtifactDetailLink(Link<Asset> assetRef, Artifact artifact) {
		// No slash is added after "/artifacts"; the identifier has to supply it, as a null path
		// does.
		artifact.setHref(assetRef.getHref() + ARTIFACTS + JAXButil.urlEncodePathSegments(getArtifactIdentifier(artifact)));
		return getLink(artifact.getName(), artifact.getHref(), artifact);
	}

	/**
	 * The artifact's contents, which the OSLC artifact content service answers.
	 */
	public static Link<Artifact> getArtifactDownloadLink(Link<Asset> assetRef, Artifact artifact) {
		// Keeps what follows the first "internal/" of the asset href, such as "assets/g/1", and
		// rebuilds it under "oslc/" as "oslc/assets/g/1/artifactContents" plus the encoded
		// identifier. The artifact's own href is not set here.
		String assetPath = assetRef.getHref().substring(assetRef.getHref().indexOf(INTERNAL) + INTERNAL.length());
		return getLink(artifact.getName(),
				OSLC + assetPath + ARTIFACT_CONTENTS + JAXButil.urlEncodePathSegments(getArtifactIdentifier(artifact)),
				artifact);
	}

	public static String getOSLCArtifactURL(AssetID id, Artifact artifact) {
		// Built from the id instead of a link. The result equals the detail href from
		// getArtifactDetailLink with "internal/" replaced by "oslc/" and "/artifacts" kept.
		return OSLC + ASSETS + JAXButil.urlEncode(id.getGUID()) + '/' + JAXButil.urlEncode(id.getVersion()) + ARTIFACTS
				+ JAXButil.urlEncodePathSegments(getArtifactIdentifier(artifact));
	}

	public static String getOSLCArtifactURL(AssetID id, org.melmezo.asset.internal.Artifact artifact) {
		// The same URL for the other Artifact class, whose name comes from getTitle. A null path
		// counts as empty.
		return OSLC + ASSETS + JAXButil.urlEncode(id.getGUID()) + '/' + JAXButil.urlEncode(id.getVersion()) + ARTIFACTS
				+ JAXButil.urlEncodePathSegments((artifact.getPath() == null ? "" : artifact.getPath()) + '/'
						+ artifact.getTitle());
	}

	/**
	 * The OSLC URL of an internal one, such as that of an asset or artifact.
	 */
	public static String getOSLCURL(String internalURL) {
		int at = internalURL.indexOf(INTERNAL);
		return at < 0 ? internalURL : internalURL.substring(0, at) + OSLC + internalURL.substring(at + INTERNAL.length());
	}

	/**
	 * The URL of the contents of the artifact that a URL of its details names.
	 */
	public static String getArtifactContentURL(String artifactURL) {
		// The search includes the trailing slash, so "/artifactContents" never matches.
		// "…/artifacts/a.txt" becomes "…/artifactContents/a.txt".
		int at = artifactURL.indexOf(ARTIFACTS + '/');
		return at < 0 ? artifactURL : artifactURL.substring(0, at) + ARTIFACT_CONTENTS + artifactURL.substring(at + ARTIFACTS.length());
	}

	/**
	 * The internal URL of an artifact that an OSLC URL names.
	 */
	public static String getInternalArtifactURL(String oslcURL) {
		// Only the first "oslc/" is replaced by "internal/". A URL without one is returned
		// unchanged.
		int at = oslcURL.indexOf(OSLC);
		return at < 0 ? oslcURL : oslcURL.substring(0, at) + INTERNAL + oslcURL.substring(at + OSLC.length());
	}

	/**
	 * The artifact's path and name, as "path/name".
	 */
	public static String getArtifactIdentifier(Artifact artifact) {
		// A null path counts as empty, giving "/name".
		return (artifact.getPath() == null ? "" : artifact.getPath()) + '/' + artifact.getName();
	}

	public static String getArtifactIdentifier(Link<Artifact> link) {
		return getArtifactIdentifier(link.getHref());
	}

	/**
	 * The "/path/name" that follows "artifacts" or "artifactContents" in an href, or null.
	 */
	public static String getArtifactIdentifier(String href) {
		// "/artifacts/" is tried before "/artifactContents/", so both detail and download hrefs
		// are read. The result keeps its leading slash, as in "/docs/a.txt", and is URL decoded.
		int at = href.indexOf(ARTIFACTS + '/');
		int length = ARTIFACTS.length();
		if (at < 0) {
			at = href.indexOf(ARTIFACT_CONTENTS + '/');
			length = ARTIFACT_CONTENTS.length();
		}
		return at < 0 ? null : JAXButil.urlDecode(href.substring(at + length));
	}

	// Draft assets

	public static Link<Asset> getDraftAssetLink(String identifier) {
		// Drafts live under "internal/drafts/assets/". The link embeds no asset and uses the
		// identifier as its title.
		return getLink(identifier, INTERNAL + "drafts/" + ASSETS + JAXButil.urlEncode(identifier), (Asset) null);
	}

	public static String getDraftAssetIdentifier(Link<Asset> link) {
		return getDraftAssetIdentifier(link.getHref());
	}

	public static String getDraftAssetIdentifier(String href) {
		// For example, "internal/drafts/assets/42/artifacts/x" gives "42", the segment up to the
		// next slash.
		return getSegmentAfter(href, "drafts/" + ASSETS);
	}

	public static String getDraftArtifactURL(String draftIdentifier, String path) {
		// A path without a leading slash gets one, so "x/y" and "/x/y" give the same URL.
		return INTERNAL + "drafts/" + ASSETS + JAXButil.urlEncode(draftIdentifier) + ARTIFACTS
				+ JAXButil.urlEncodePathSegments(path.startsWith("/") ? path : '/' + path);
	}

	// Lifecycles

	/**
	 * The lifecycle of an asset.
	 */
	public static Link<Lifecycle> getLifecyleLink(Link<Asset> assetRef) {
		String href = assetRef.getHref();
		// Reuses the already encoded "{guid}/{version}" that follows "internal/assets/", so
		// "internal/assets/g/1" gives "internal/lifecycles/g/1". The link has neither a title nor
		// a value.
		int at = href.indexOf(INTERNAL + ASSETS);
		return getLink(null, INTERNAL + "lifecycles/" + href.substring(at + INTERNAL.length() + ASSETS.length()));
	}

	public static Link<Lifecycle> getLifecyleLink(AssetIdentification id) {
		// The same href form, built from the id's GUID and version instead of an asset href.
		return getLink(null, INTERNAL + "lifecycles/" + JAXButil.urlEncode(id.getGUID()) + '/'
				+ JAXButil.urlEncode(id.getVersion()));
	}

	/**
	 * A lifecycle of a community.
	 */
	public static Link<Lifecycle> getLink(Link<Community> communityRef, Lifecycle lifecycle) {
		// A community lifecycle nests under the community href. "internal/communities/5" gives
		// "internal/communities/5/lifecycles/{identifier}", the form getLifecycleAbout builds from
		// the community's id.
		lifecycle.setHref(communityRef.getHref() + "/lifecycles/" + JAXButil.urlEncode(lifecycle.getIdentifier()));
		return getLink(lifecycle.getName(), lifecycle.getHref(), lifecycle);
	}

	public static Link<Lifecycle> getCommunityLifecycleLink(Lifecycle lifecycle) {
		// Uses the community link the lifecycle holds, so that link must already carry the
		// community's href.
		return getLink(lifecycle.getCommunity(), lifecycle);
	}

	public static Link<Lifecycle> getMasterLifecycleLink(Lifecycle lifecycle) {
		lifecycle.setHref(INTERNAL + "masterLifecycles/" + JAXButil.urlEncode(lifecycle.getIdentifier()));
		return getLink(lifecycle.getName(), lifecycle.getHref(), lifecycle);
	}

	public static String getLifecycleAbout(int communityId, String lifecycleIdentifier) {
		return getCommunityAbout(communityId) + "/lifecycles/" + JAXButil.urlEncode(lifecycleIdentifier);
	}

	/**
	 * The identifier of the linked lifecycle: its own, when the link holds it (an asset's lifecycle
	 * is linked by the asset's id and version), else the last segment of the href.
	 */
	public static String getLifecycleIdentifier(Link<Lifecycle> link) {
		// isValueSet guards getValue. A held value with a null identifier also falls back to the
		// href.
		if (link.isValueSet() && link.getValue().getIdentifier() != null) {
			return link.getValue().getIdentifier();
		}
		return getLifecycleIdentifier(link.getHref());
	}

	public static String getLifecycleIdentifier(String href) {
		return getLastSegment(href);
	}

	public static String getMasterLifecycleIdentifer(String href) {
		return getSegmentAfter(href, "masterLifecycles/");
	}

	public static Link<StateConfiguration> getStateConfigurationLink(Link<Lifecycle> lifecycleRef,
			StateConfiguration config) {
		// The configuration is keyed by the last segment of its state link's href, so
		// config.getState() must hold a link with an href. A lifecycle href L gives
		// "L/stateConfigurations/{state}".
		config.setHref(lifecycleRef.getHref() + "/stateConfigurations/"
				+ JAXButil.urlEncode(getStateIdentifier(config.getState())));
		return getLink(null, config.getHref(), config);
	}

	public static Link<PolicyConfiguration> getPolicyConfigurationLink(Link<StateConfiguration> configRef,
			PolicyConfiguration config) {
		config.setHref(configRef.getHref() + "/policyConfigurations/" + JAXButil.urlEncode(config.getIdentifier()));
		return getLink(config.getName(), config.getHref(), config);
	}

	// Workflows, states and actions

	public static Link<Workflow> getLink(Workflow workflow) {
		workflow.setHref(INTERNAL + "workflows/" + JAXButil.urlEncode(workflow.getIdentifier()));
		return getLink(workflow.getName(), workflow.getHref(), workflow);
	}

	public static Link<State> getLink(State state) {
		state.setHref(INTERNAL + "states/" + JAXButil.urlEncode(state.getIdentifier()));
		return getLink(state.getName(), state.getHref(), state);
	}

	public static Link<Action> getLink(Action action) {
		action.setHref(INTERNAL + "actions/" + JAXButil.urlEncode(action.getIdentifier()));
		return getLink(action.getName(), action.getHref(), action);
	}

	public static String getStateIconURL(String workflowIdentifier, String stateIdentifier) {
		return INTERNAL + "icons/states/" + JAXButil.urlEncode(workflowIdentifier) + '/'
				+ JAXButil.urlEncode(stateIdentifier);
	}

	public static String getWorkflowIdentifier(Link<Workflow> link) {
		// A null link gives null. Otherwise the last segment of the href is used, ignoring one
		// trailing slash.
		return link == null ? null : getWorkflowIdentifier(link.getHref());
	}

	public static String getWorkflowIdentifier(String href) {
		return getLastSegment(href);
	}

	public static String getStateIdentifier(Link<State> link) {
		return link == null ? null : getStateIdentifier(link.getHref());
	}

	public static String getStateIdentifier(String href) {
		return getLastSegment(href);
	}

	public static String getActionIdentifier(Link<Action> link) {
		return link == null ? null : getActionIdentifier(link.getHref());
	}

	public static String getActionIdentifier(String href) {
		return getLastSegment(href);
	}

	/**
	 * A state history of an asset, under the asset's href.
	 */
	public static <T extends StateHistory> Link<T> getLink(T history) {
		// The explicit <T> fixes the generic type of the call. history.getAsset() must already
		// hold the asset's href, because the history href is "{asset
		// href}/stateHistories/{identifier}".
		history.setHref(JAXBLinksUtil.<T> getStateHistoryLink(history.getAsset(), history.getIdentifier()).getHref());
		return getLink(null, history.getHref(), history);
	}

	/**
	 * The state history of the identifier, under the asset's href.
	 */
	public static <T extends StateHistory> Link<T> getStateHistoryLink(Link<Asset> assetRef, String identifier) {
		return getLink(null, assetRef.getHref() + "/stateHistories/" + JAXButil.urlEncode(identifier));
	}

	/**
	 * The state configuration that a state history ran under, under the history's href.
	 */
	public static Link<StateConfiguration> getStateHistoryConfigurationLink(Link<StateHistory> historyRef,
			StateConfiguration config) {
		// Same form as getStateConfigurationLink but under a history href, so a configuration
		// reached through a history keeps that history in its path.
		config.setHref(historyRef.getHref() + "/stateConfigurations/"
				+ JAXButil.urlEncode(getStateIdentifier(config.getState())));
		return getLink(null, config.getHref(), config);
	}

	/**
	 * A comment on a state history, under the history's href.
	 */
	public static Link<Comment> getLink(Link<StateHistory> historyRef, Comment comment) {
		// Unlike most getLink overloads, this one leaves the comment's own href unset.
		return getLink(null, historyRef.getHref() + "/comments/" + JAXButil.urlEncode(comment.getIdentifier()), comment);
	}

	public static String getStateHistoryIdentifier(String href) {
		// Uses getSegmentAfter rather than the last segment, so "…/stateHistories/7/comments/3"
		// still yields "7".
		return getSegmentAfter(href, "stateHistories/");
	}

	public static String getCommentIdentifier(String href) {
		return getSegmentAfter(href, "comments/");
	}

	// Communities, users and groups

	public static Link<Community> getLink(Community community) {
		community.setHref(INTERNAL + "communities/" + JAXButil.urlEncode(community.getIdentifier()));
		return getLink(community.getName(), community.getHref(), community);
	}

	/**
	 * The community that a manifest names, by its database id.
	 */
	public static Link<Community> getLink(CommunityInformation information) {
		// Builds a bare Community whose identifier is the database id as text. Its href is
		// therefore "internal/communities/{id}", the same as getCommunityAbout gives, since digits
		// pass URL encoding unchanged.
		Community community = new Community();
		community.setDbid(information.getId());
		community.setIdentifier(Integer.toString(information.getId()));
		community.setName(information.getName());
		return getLink(community);
	}

	public static String getCommunityAbout(int communityId) {
		return INTERNAL + "communities/" + communityId;
	}

	public static Link<User> getLink(User user) {
		user.setHref(INTERNAL + "users/" + JAXButil.urlEncode(user.getIdentifier()));
		return getLink(user.getName(), user.getHref(), user);
	}

	public static String getUserIdentifier(String href) {
		return getSegmentAfter(href, "users/");
	}

	public static Link<UserGroup> getLink(UserGroup group) {
		group.setHref(INTERNAL + "userGroups/" + JAXButil.urlEncode(group.getIdentifier()));
		return getLink(group.getName(), group.getHref(), group);
	}

	public static Link<UserGroup> getUserGroupLink(Integer groupId) {
		return getLink(null, INTERNAL + "userGroups/" + groupId);
	}

	public static String getUserGroupIdentifier(String href) {
		return getSegmentAfter(href, "userGroups/");
	}

	// Types, categories and attributes

	public static Link<AssetType> getLink(AssetType type) {
		// The identifier is a type URI, encoded as one segment. getAssetTypeIdentifier reads it
		// back.
		type.setHref(getAssetTypeAbout(type.getIdentifier()));
		return getLink(type.getName(), type.getHref(), type);
	}

	public static String getAssetTypeAbout(String typeURI) {
		return INTERNAL + "types/" + JAXButil.urlEncode(typeURI);
	}

	public static String getCommunityAssetTypeAbout(String typeURI, int communityId) {
		return getCommunityAbout(communityId) + "/types/" + JAXButil.urlEncode(typeURI);
	}

	public static ResourceRef getCommunityAssetTypeRef(AssetType type, String communityName, int communityId) {
		return getResourceRef(getCommunityAssetTypeAbout(type.getIdentifier(), communityId), communityName);
	}

	public static String getAssetTypeIdentifier(String href) {
		// Matches the first "types/" anywhere, so a community type href
		// "internal/communities/5/types/{uri}" is read too.
		return getSegmentAfter(href, "types/");
	}

	public static Link<Category> getLink(Category category) {
		// Categories, schemas and attributes get an href only on the link, not on the resource.
		return getLink(category.getName(), INTERNAL + "categories/" + JAXButil.urlEncode(category.getIdentifier()),
				category);
	}

	public static String getCategoryIdentifier(String href) {
		return getSegmentAfter(href, "categories/");
	}

	public static Link<CategorySchema> getLink(CategorySchema schema) {
		return getLink(schema.getName(), INTERNAL + "categorySchemas/" + JAXButil.urlEncode(schema.getIdentifier()),
				schema);
	}

	public static String getCategorySchemaIdentifier(String href) {
		return getSegmentAfter(href, "categorySchemas/");
	}

	public static Link<AssetAttribute> getLink(AssetAttribute attribute) {
		return getLink(attribute.getName(), INTERNAL + "attributes/" + JAXButil.urlEncode(attribute.getIdentifier()),
				attribute);
	}

	public static String getAttributeIdentifier(String href) {
		return getSegmentAfter(href, "attributes/");
	}

	// Policies

	public static Link<PolicyGovernor> getLink(PolicyGovernor governor) {
		governor.setHref(INTERNAL + "governors/" + JAXButil.urlEncode(governor.getIdentifier()));
		return getLink(governor.getName(), governor.getHref(), governor);
	}

	public static Link<Policy> getLink(Policy policy) {
		policy.setHref(INTERNAL + "policies/" + JAXButil.urlEncode(policy.getIdentifier()));
		return getLink(policy.getName(), policy.getHref(), policy);
	}

	public static String getPolicyIdentifier(String href) {
		return getLastSegment(href);
	}

	// Parsing hrefs

	private static String getAssetPath(String guid, String version) {
		// Encoding GUID and version separately keeps the slash between them as a path separator.
		return INTERNAL + ASSETS + JAXButil.urlEncode(guid) + '/' + JAXButil.urlEncode(version);
	}

	/**
	 * The decoded segment of the href that follows the given path, or null.
	 */
	private static String getSegmentAfter(String href, String path) {
		if (href == null)
			return null;
		int at = href.indexOf(path);
		if (at < 0)
			return null;
		// Everything after the first match of path is cut at the next slash and then decoded. For
		// example, "internal/users/jo%20b/x" with "users/" gives "jo%20b" before decoding.
		String rest = href.substring(at + path.length());
		int end = rest.indexOf('/');
		return JAXButil.urlDecode(end < 0 ? rest : rest.substring(0, end));
	}

	/**
	 * The decoded last segment of the href, or null.
	 */
	private static String getLastSegment(String href) {
		if (href == null)
			return null;
		// One trailing slash is dropped first, so "internal/states/7/" and "internal/states/7"
		// both give "7". An href without a slash is decoded whole.
		if (href.endsWith("/"))
			href = href.substring(0, href.length() - 1);
		return JAXButil.urlDecode(href.substring(href.lastIndexOf('/') + 1));
	}
}
