/*
 * Gathers helpers that turn the repository's internal schema objects into XML and Atom and back.
 * Every marshaller and unmarshaller comes from one JAXB context, built lazily and shared, and each
 * call gets its own new marshaller set for indented UTF-8 output. Feeds are built from entries
 * that the createAtomEntry methods make; each entry's id is the base plus its link, and its
 * content is the object itself. The rest converts between dates and XML calendars, wraps literals,
 * copies selected artifact properties, points a lifecycle at its workflow and percent-encodes URL
 * parts.
 */
package com.ibm.ram.internal.jaxb.util;

import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.Artifact;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Community;
import com.ibm.ram.internal.jaxb.ExitCondition;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.SimpleLiteral;
import com.ibm.ram.internal.jaxb.State;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.UserGroup;
import com.ibm.ram.internal.jaxb.Workflow;
import com.ibm.ram.internal.jaxb.atom.EntryType;
import com.ibm.ram.internal.jaxb.atom.FeedType;
import com.ibm.ram.internal.jaxb.atom.LinkType;
import com.ibm.ram.jaxb.atom.DateTimeType;
import com.sun.xml.bind.marshaller.NamespacePrefixMapper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * Helpers for the types of the repository's internal REST schema: marshalling, Atom feeds, dates,
 * literals and URL encoding.
 */
public class JAXButil {

	/**
	 * Namespace of the schema's own elements: entries wrap their content in it, and the default
	 * marshaller writes it without a prefix.
	 */
	private static final String NAMESPACE = "http://jazz.net/xmlns/ecalm/ram/internal/v7.2";

	/**
	 * Three packages, separated by colons as a JAXB context path is; the shared context binds the
	 * generated classes in each of them.
	 */
	private static final String CONTEXT_PATH = "com.ibm.ram.internal.jaxb:com.ibm.ram.internal.jaxb.atom:org.melmezo.asset.internal";

	/**
	 * Property key under which the JAXB reference implementation takes a NamespacePrefixMapper.
	 */
	private static final String PREFIX_MAPPER = "com.sun.xml.bind.namespacePrefixMapper";

	/**
	 * Built on first use by getContext and then reused by every later marshaller and unmarshaller;
	 * guarded by the class lock.
	 */
	private static JAXBContext context;

	/**
	 * Synchronized so that two threads cannot both see null and build two contexts. Creating a
	 * context is costly, and a JAXBContext may be shared across threads, unlike the marshallers
	 * made from it.
	 */
	private static synchronized JAXBContext getContext() throws JAXBException {
		if (context == null)
			context = JAXBContext.newInstance(CONTEXT_PATH);
		return context;
	}

	/**
	 * A marshaller that writes the given namespace, or the schema's when none is given, without
	 * a prefix.
	 */
	public static Marshaller getXMLMarshaller(final String defaultNameSpace) throws JAXBException {
		return getXMLMarshaller(new NamespacePrefixMapper() {
			@Override
			public String getPreferredPrefix(String namespaceUri, String suggestion, boolean requirePrefix) {
				// Take defaultNameSpace null and namespaceUri equal to NAMESPACE with no prefix
				// required: the mapper answers "", so those elements go in the default namespace.
				// Where a prefix is required, or for any other namespace, the suggested prefix is
				// kept.
				String namespace = defaultNameSpace == null ? NAMESPACE : defaultNameSpace;
				return namespace.equals(namespaceUri) && !requirePrefix ? "" : suggestion;
			}
		});
	}

	public static Marshaller getXMLMarshaller(NamespacePrefixMapper mapper) throws JAXBException {
		// A fresh marshaller for each call, because marshallers hold state and are not to be
		// shared between threads.
		Marshaller marshaller = getContext().createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		marshaller.setProperty(PREFIX_MAPPER, mapper);
		return marshaller;
	}

	public static Unmarshaller getXMLunMarshaller() throws JAXBException {
		// Uses the same context as the marshallers, so it reads every class they can write; a new
		// unmarshaller is made on each call.
		return getContext().createUnmarshaller();
	}

	// Atom feeds

	public static FeedType createFeedType(String feedURL, String feedName, XMLGregorianCalendar updated) {
		FeedType feed = new FeedType();
		// The feed URL serves both as the feed's id and as the href of its self link.
		feed.setId(feedURL);
		feed.setTitle(feedName);
		DateTimeType time = new DateTimeType();
		time.setValue(updated);
		feed.setUpdated(time);
		LinkType self = new LinkType();
		self.setHref(feedURL);
		self.setRel("self");
		feed.getLink().add(self);
		return feed;
	}

	public static FeedType createFeedType(String feedURL, String feedName, XMLGregorianCalendar updated, String base) {
		FeedType feed = createFeedType(feedURL, feedName, updated);
		// The base is kept on the feed, as createEntry keeps it on each entry.
		feed.setBase(base);
		return feed;
	}

	public static FeedType createAtomFeed(EntryType[] entries, String feedName, String feedURL, String base,
			XMLGregorianCalendar updated) {
		FeedType feed = createFeedType(feedURL, feedName, updated, base);
		// Entries keep the order of the array. A null array throws NullPointerException, and an
		// empty one gives a feed without entries.
		for (EntryType entry : entries)
			feed.getEntry().add(entry);
		return feed;
	}

	/**
	 * A feed with more links, such as the next and previous pages, and attributes, such as the
	 * paging values of a search.
	 */
	public static FeedType createAtomFeed(EntryType[] entries, String feedName, String feedURL, String base,
			XMLGregorianCalendar updated, List<LinkType> links, Map<QName, String> attributes) {
		FeedType feed = createAtomFeed(entries, feedName, feedURL, base, updated);
		// Extra links are added after the self link, so the self link stays first; null links or
		// attributes are skipped.
		if (links != null)
			feed.getLink().addAll(links);
		if (attributes != null)
			feed.getOtherAttributes().putAll(attributes);
		return feed;
	}

	public static EntryType createAtomEntry(Asset asset, String base) {
		// The asset's link gives the href used for both the entry's id (after the base) and its
		// alternate link. The title and description literals go through the null-safe toString.
		Link<Asset> link = JAXBLinksUtil.getLink(asset);
		// A null lastModified leaves createEntry to stamp the current time. The asset is wrapped
		// as an element named "asset" in NAMESPACE.
		return createEntry(link.getHref(), toString(asset.getTitle()), toString(asset.getDescription()),
				asset.getLastModified(), base, new JAXBElement<Asset>(new QName(NAMESPACE, "asset"), Asset.class, asset));
	}

	/**
	 * An entry of an asset in the form of the OSLC asset services, with the links given.
	 */
	public static EntryType createAtomEntry(org.melmezo.asset.internal.Asset asset, List<LinkType> links, String base) {
		EntryType entry = new EntryType();
		// Plain concatenation: base "/ram/" with about "assets/1" gives "/ram/assets/1", so any
		// separator has to be in one of the two.
		entry.setId(base + asset.getAbout());
		entry.setTitle(asset.getTitle());
		entry.setSummary(asset.getDescription());
		// An asset with no modified time is stamped with the current time.
		entry.setUpdated(getXMLCalendar(asset.getModified() != null ? asset.getModified() : new Date()));
		entry.setBase(base);
		// Only the given links are added, with no alternate link as in createEntry; links must not
		// be null.
		entry.getLink().addAll(links);
		entry.setContent(new org.melmezo.asset.internal.ObjectFactory().createAsset(asset));
		return entry;
	}

	public static EntryType createAtomEntry(User user, String base) {
		Link<User> link = JAXBLinksUtil.getLink(user);
		// Users carry no modification time, so the entry is stamped now; the email serves as the
		// summary.
		return createEntry(link.getHref(), user.getName(), user.getEmail(), null, base,
				new JAXBElement<User>(new QName(NAMESPACE, "user"), User.class, user));
	}

	public static EntryType createAtomEntry(UserGroup group, String base) {
		Link<UserGroup> link = JAXBLinksUtil.getLink(group);
		// Groups, like users, pass no time and are stamped now.
		return createEntry(link.getHref(), group.getName(), group.getDescription(), null, base,
				new JAXBElement<UserGroup>(new QName(NAMESPACE, "userGroup"), UserGroup.class, group));
	}

	private static EntryType createEntry(String href, String title, String summary, XMLGregorianCalendar updated,
			String base, JAXBElement<?> content) {
		EntryType entry = new EntryType();
		// The id is base plus href, while the alternate link keeps href relative to that base.
		entry.setId(base + href);
		entry.setTitle(title);
		entry.setSummary(summary);
		// A null updated means the current time, so every entry gets an updated value.
		entry.setUpdated(updated != null ? updated : getXMLCalendar(new Date()));
		entry.setBase(base);
		LinkType alternate = new LinkType();
		alternate.setHref(href);
		alternate.setRel("alternate");
		entry.getLink().add(alternate);
		entry.setContent(content);
		return entry;
	}

	// The model

	/**
	 * Points the lifecycle at the workflow, and its state configurations and their exit
	 * conditions at the workflow's own states and actions, found by identifier.
	 */
	public static void setWorkflow(Lifecycle lifecycle, Workflow workflow) {
		lifecycle.setWorkflow(JAXBLinksUtil.getLink(workflow));
		for (StateConfiguration config : lifecycle.getStateConfigurations()) {
			// Each configuration's state link is resolved by comparing identifiers. If several
			// states match, the last one is set; if none does, the link keeps what it had.
			String stateId = JAXBLinksUtil.getStateIdentifier(config.getState());
			for (State state : workflow.getStates()) {
				if (state.getIdentifier().equals(stateId))
					config.getState().setValue(state);
			}
			for (ExitCondition condition : config.getExitConditions()) {
				String actionId = JAXBLinksUtil.getActionIdentifier(condition.getAction());
				for (Action action : workflow.getActions()) {
					// Conditions without an action link are skipped. The others get the workflow's
					// action with the same identifier, and stay unchanged when none matches.
					if (condition.getAction() != null && action.getIdentifier().equals(actionId))
						condition.getAction().setValue(action);
				}
			}
		}
	}

	/**
	 * Copies the properties that the options select from the source artifact to the target.
	 */
	public static void partialUpdate(Artifact target, Artifact source, ArtifactPropOptions options) {
		// A selected property is copied even when the source's value is null; an unselected one
		// keeps the target's value.
		if (options.shouldLoad(ArtifactPropOptions.Property.name))
			target.setName(source.getName());
		if (options.shouldLoad(ArtifactPropOptions.Property.path))
			target.setPath(source.getPath());
		if (options.shouldLoad(ArtifactPropOptions.Property.label))
			target.setLabel(source.getLabel());
		if (options.shouldLoad(ArtifactPropOptions.Property.description))
			target.setDescription(source.getDescription());
		if (options.shouldLoad(ArtifactPropOptions.Property.size))
			target.setSize(source.getSize());
		if (options.shouldLoad(ArtifactPropOptions.Property.modified))
			target.setLastModified(source.getLastModified());
		if (options.shouldLoad(ArtifactPropOptions.Property.type))
			target.setType(source.getType());
	}

	/**
	 * The user as the policies see one.
	 */
	public static UserInformation getUser(User user) {
		UserInformation info = new UserInformation();
		// The user's identifier becomes the uid; the other fields are copied one for one.
		info.setUid(user.getIdentifier());
		info.setName(user.getName());
		info.setEmail(user.getEmail());
		info.setPhone(user.getPhone());
		info.setImageURL(user.getImageURL());
		return info;
	}

	/**
	 * The community as the manifests and policies see one: its database id and name.
	 */
	public static CommunityInformation getCommonCommunity(Community community) {
		CommunityInformation info = new CommunityInformation();
		info.setId(community.getDbid());
		info.setName(community.getName());
		return info;
	}

	/**
	 * The answer to a request that failed with the status.
	 */
	public static com.ibm.ram.internal.jaxb.Error fillError(int status, Throwable failure) {
		com.ibm.ram.internal.jaxb.Error error = new com.ibm.ram.internal.jaxb.Error();
		error.setStatus(status);
		// The failure must not be null; its localized message, which may itself be null, becomes
		// the error's message.
		error.setMessage(failure.getLocalizedMessage());
		return error;
	}

	// Literals and dates

	public static SimpleLiteral getSimpleLiteral(String value) {
		SimpleLiteral literal = new SimpleLiteral();
		// The value becomes the literal's only content item.
		literal.getContent().add(value);
		return literal;
	}

	/**
	 * The text of the literal, or null.
	 */
	public static String toString(SimpleLiteral literal) {
		return literal == null ? null : literal.toString();
	}

	public static boolean isEmptyString(String value) {
		// Whitespace counts as content: " " is not empty.
		return value == null || value.length() == 0;
	}

	public static XMLGregorianCalendar getXMLCalendar(Date date) {
		// The calendar takes the JVM's default time zone, which the XML value then carries as its
		// offset.
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		try {
			// A new DatatypeFactory is made on each call. A factory that cannot be configured is
			// rethrown as an unchecked IllegalStateException, so callers need no catch.
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(calendar);
		} catch (DatatypeConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Calendar getCalendar(XMLGregorianCalendar calendar) {
		return calendar.toGregorianCalendar();
	}

	public static Date getDate(XMLGregorianCalendar calendar) {
		return calendar.toGregorianCalendar().getTime();
	}

	public static Timestamp getTimestamp(XMLGregorianCalendar calendar) {
		// The value goes through Date, so precision stops at milliseconds.
		return new Timestamp(getDate(calendar).getTime());
	}

	// URL encoding

	/**
	 * Encodes a value for one segment of a URL path or for a query parameter: a space becomes
	 * "%20", a slash "%2F".
	 */
	public static String urlEncode(String value) {
		try {
			// URLEncoder does form encoding: a space becomes "+" and a literal "+" becomes "%2B",
			// so replacing "+" afterwards touches only spaces. For example, "a b+c" gives
			// "a+b%2Bc", then "a%20b%2Bc". UTF-8 is always present, so the catch is not reached in
			// practice.
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String urlDecode(String value) {
		try {
			// Also turns "+" into a space, so it reverses urlEncode: "a%20b%2Bc" decodes to "a
			// b+c".
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Encodes each segment of a path and keeps the slashes between them.
	 */
	public static String urlEncodePathSegments(String path) {
		StringBuilder encoded = new StringBuilder();
		int start = 0;
		int slash;
		// Each slash ends a segment, which is encoded without the slash before the slash is put
		// back. For "a b/c", the loop writes "a%20b/" and "c" is added after it.
		while ((slash = path.indexOf('/', start)) >= 0) {
			encoded.append(urlEncode(path.substring(start, slash))).append('/');
			start = slash + 1;
		}
		// The text after the last slash is always appended, even when empty: "x/" stays "x/", "/x"
		// stays "/x", and "" gives "".
		return encoded.append(urlEncode(path.substring(start))).toString();
	}
}
