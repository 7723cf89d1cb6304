/*
 * Turns RAM search results, assets and asset relationships into JAXB Atom feed and entry objects,
 * and supplies the JAXB marshaller, unmarshaller and date conversions used around them. A feed is
 * built by createFeedType, which sets the title, generator, ID, base and links. The createAtomFeed
 * methods then add entries and reset the feed's updated time to the newest entry time. Each
 * createAtomEntry variant fills the same Atom fields from a different RAM object and embeds that
 * object as XML content. encodeURL normalises the feed URL before it is used as ID, base and link
 * target.
 */
package com.ibm.ram.jaxb.util;

import com.ibm.ram.jaxb.AssetType;
import com.ibm.ram.jaxb.Link;
import com.ibm.ram.jaxb.LinkwithID;
import com.ibm.ram.jaxb.ObjectFactory;
import com.ibm.ram.jaxb.RelatedAssetType;
import com.ibm.ram.jaxb.SearchResultEntryType;
import com.ibm.ram.jaxb.SearchResultType;
import com.ibm.ram.jaxb.SimpleLiteral;
import com.ibm.ram.jaxb.atom.ContentType;
import com.ibm.ram.jaxb.atom.DateTimeType;
import com.ibm.ram.jaxb.atom.EntryType;
import com.ibm.ram.jaxb.atom.FeedType;
import com.ibm.ram.jaxb.atom.GeneratorType;
import com.ibm.ram.jaxb.atom.IdType;
import com.ibm.ram.jaxb.atom.LinkType;
import com.ibm.ram.jaxb.atom.PersonType;
import com.ibm.ram.jaxb.atom.TextType;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

/**
 * Builds Atom feeds and entries from RAM search results and assets. It holds one JAXB context for
 * marshalling and one unmarshaller that are shared by every caller.
 */
public class JAXButil {
	private static final Logger logger = Logger.getLogger(JAXButil.class);

	private static Unmarshaller xmlUnMarshaller = null;

	private static volatile JAXBContext marshalContext = null;

	/**
	 * The JAXB context is created on the first call only. Each call gets its own marshaller with
	 * its own prefix mapper, so the default namespace applies to that marshaller only. A null
	 * argument selects URI_RAM.
	 */
	public static Marshaller getXMLMarshaller(String defaultNameSpace) throws JAXBException {
		// The volatile field is read once into a local so the null check and the later use see the
		// same reference; two threads racing here may each build a context, and the last write is
		// kept.
		JAXBContext jc = marshalContext;
		if (jc == null) {
			jc = JAXBContext.newInstance("com.ibm.ram.jaxb:com.ibm.ram.jaxb.atom");
			marshalContext = jc;
		}
		Marshaller xmlMarshaller = jc.createMarshaller();
		xmlMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, new Boolean(true));
		xmlMarshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		// The mapper is set and then read back through getProperty so the instance actually
		// installed on this marshaller is the one configured below.
		xmlMarshaller.setProperty("com.sun.xml.bind.namespacePrefixMapper", new RAMJaxbNameSpaceMapper());
		RAMJaxbNameSpaceMapper mapper = (RAMJaxbNameSpaceMapper)xmlMarshaller.getProperty("com.sun.xml.bind.namespacePrefixMapper");
		if(defaultNameSpace != null){
			mapper.setDefaultNameSpace(defaultNameSpace);
		} else {
			mapper.setDefaultNameSpace(RAMJaxbNameSpaceMapper.URI_RAM);
		}
		return xmlMarshaller;
	}

	public static Unmarshaller getXMLunMarshaller() throws JAXBException {
		// This builds its own JAXBContext from the same two packages rather than reusing
		// marshalContext; once created, the same unmarshaller instance is returned on every later
		// call.
		if (xmlUnMarshaller == null) {
			JAXBContext jc = JAXBContext.newInstance("com.ibm.ram.jaxb:com.ibm.ram.jaxb.atom");
			xmlUnMarshaller = jc.createUnmarshaller();
		}
		return xmlUnMarshaller;
	}

	private static IdType getFeedID(String feedURL, Calendar update) {
		// The no-argument SimpleDateFormat uses the default locale's short date-time pattern, so
		// the ID text depends on locale and changes only at minute resolution; two feeds for one
		// URL in the same minute get equal IDs.
		SimpleDateFormat formatter = new SimpleDateFormat();
		IdType id = new IdType();
		id.setValue("RAM7.1.1 [" + feedURL + "] - " + formatter.format(update.getTime()));
		return id;
	}

	public static FeedType createAtomFeed(SearchResultType sr, String feedName, String feedURL, Calendar lastUpdated,
			String base) {

		// The passed lastUpdated only shapes the feed ID; the updated value set here is replaced
		// further down by the newest entry time.
		FeedType feed = createFeedType(feedURL, feedName, getXMLCalendar(lastUpdated.getTime()));
		EntryType entry;
		XMLGregorianCalendar d = null;
		for (int i = 0; i < sr.getAssetEntry().size(); i++) {
			entry = createAtomEntry(sr.getAssetEntry().get(i), base);
			if (entry.getUpdated() != null) {
				if (d == null) {
					d = entry.getUpdated().getValue();
				} else if (entry.getUpdated().getValue().compare(d) > 0) {
					d = entry.getUpdated().getValue();
				}
			}
			feed.getEntry().add(entry);
		}
		// With no entries, or none carrying a time, the feed is stamped with the current time.
		if (d == null) {
			d = getXMLCalendar(Calendar.getInstance().getTime());
		}
		feed.getUpdated().setValue(d);
		// This empties the caller's search result; the emptied object is then embedded in the feed
		// so its remaining data travels without repeating the entries already added as Atom
		// entries.
		sr.getAssetEntry().clear();
		feed.getAny().add(new ObjectFactory().createSearchResult(sr));
		return feed;
	}

	public static String encodeURL(String url){
		try{
			StringBuffer s = new StringBuffer();
			StringTokenizer st;
			String tail = "";
			try{
				URL u = new URL(url);
				String p = u.getPath();
				if(p.length()>0){
					// The prefix is everything in the original string before the first occurrence
					// of the path text.
					int idx = url.indexOf(p);
					s.append(url.substring(0, idx));
				} else {
					s.append(u.getProtocol()).append(":");
					if(u.getAuthority() != null){
						s.append("//").append(u.getAuthority());
					}
				}
				if(u.getQuery() != null){
					tail = "?" + u.getQuery();
				}
				if(u.getRef() != null){
					tail = tail + "#" + u.getRef();
				}
				st = new StringTokenizer(p,"/");
			} catch(MalformedURLException e){
				// A string that is not a URL is treated as a bare path, so "a/b c" becomes
				// "/a/b+c" with a leading slash added.
				st = new StringTokenizer(url, "/");
			}

			// StringTokenizer skips empty tokens, so a trailing or doubled slash disappears:
			// "/ram/" yields "/ram".
			while (st.hasMoreElements()) {
				s.append("/");
				s.append(URLEncoder.encode(st.nextToken(),"UTF-8"));
			}
			s.append(tail);
			return s.toString();
		} catch(UnsupportedEncodingException e){
			logger.error(e);
			return url;
		}
	}
	/**
	 * Unlike the search-result variant, the entries arrive ready-made, so the newest time is found
	 * first and the entries are appended afterwards in array order.
	 */
	public static FeedType createAtomFeed(EntryType[] entries, String feedName, String feedURL,
			XMLGregorianCalendar lastUpdated) {

		FeedType feed = createFeedType(feedURL, feedName, lastUpdated);
		XMLGregorianCalendar d = null;
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].getUpdated() != null) {
				if (d == null) {
					d = entries[i].getUpdated().getValue();
				} else if (entries[i].getUpdated().getValue().compare(d) > 0) {
					d = entries[i].getUpdated().getValue();
				}
			}
		}
		if (d == null) {
			d = getXMLCalendar(Calendar.getInstance().getTime());
		}
		feed.getUpdated().setValue(d);
		for (int i = 0; i < entries.length; i++) {
			feed.getEntry().add(entries[i]);
		}
		return feed;
	}

	/**
	 * update must be non-null, because getCalendar converts it for the ID.
	 */
	private static FeedType createFeedType(String url, String name, XMLGregorianCalendar update) {
		FeedType feed = new FeedType();
		String server = "";
		try{
			URL u = new URL(url);
			server = u.getHost();
		} catch(MalformedURLException e){
		}
		
		GeneratorType gen = new GeneratorType();
		gen.setValue("RAM 7.1.1:(" + server + ")");
		feed.setGenerator(gen);
		TextType tt = new TextType();
		tt.getContent().add(name);
		feed.setTitle(tt);
		// Only the encoded URL is used below, so the ID, xml:base and both links all share one
		// href.
		url = encodeURL(url);
		feed.setId(getFeedID(url, getCalendar(update)));
		feed.setBase(url);
		LinkType link = new LinkType();
		link.setHref(url);
		link.setRel("alternate");
		link.setType("application/xml");
		feed.getLink().add(link);
		LinkType link2 = new LinkType();
		link2.setHref(url);
		link2.setRel("self");
		link2.setType("application/xml");
		feed.getLink().add(link2);
		DateTimeType dt = new DateTimeType();
		dt.setValue(update);
		feed.setUpdated(dt);
		return feed;
	}

	public static Link getLink(String title, String ref, String rel) {
		Link r = new Link();
		r.setTitle(getSimpleLiteral(title));
		r.setHref(ref);
		r.setRel(rel);
		return r;
	}

	/**
	 * Requires the asset to have a description with at least one content item and owners whose
	 * titles each have a first item that is a String. The ID is "guid/version", and the whole
	 * search entry, not just the asset, becomes the XML content.
	 */
	public static EntryType createAtomEntry(SearchResultEntryType re, String base) {
		EntryType entry = new EntryType();
		if(base != null){
			entry.setBase(base);
		}
		LinkType link = new LinkType();
		link.setHref(re.getAsset().getHtmlRef());
		link.setRel("alternate");
		link.setType("text/html");
		entry.getLink().add(link);

		link = new LinkType();
		link.setHref(re.getAsset().getHref());
		link.setRel("alternate");
		link.setType("text/xml");
		entry.getLink().add(link);


		IdType id = new IdType();
		id.setValue(re.getAsset().getId().getGuid() + "/" + re.getAsset().getId().getVersion());
		entry.setId(id);

		TextType sum = new TextType();
		sum.getContent().add(re.getAsset().getDescription().getContent().get(0));
		entry.setSummary(sum);

		TextType t = new TextType();
		t.getContent().add(re.getAsset().getName());
		entry.setTitle(t);

		DateTimeType dt = new DateTimeType();
		dt.setValue(re.getAsset().getLastModified());
		entry.setUpdated(dt);

		ContentType content = new ContentType();
		content.setBase(base);
		content.setType("application/xml");
		content.getContent().add(new ObjectFactory().createSearchEntry(re));
		entry.setContent(content);

		PersonType p = new PersonType();
		// All owners are added as names on one author; an empty owner list still adds one author
		// with no names.
		Iterator<LinkwithID> iterator = re.getAsset().getOwner().iterator();
		while (iterator.hasNext()) {
			LinkwithID lid = iterator.next();
			p.getNameAndUriAndEmail().add(
					new com.ibm.ram.jaxb.atom.ObjectFactory().createPersonTypeName((String) lid.getTitle().getContent().get(0)))  ;
		}
		entry.getAuthor().add(p);
		return entry;

	}

	/**
	 * The single HTML link points at base itself, so a null base gives a link with no href; the
	 * asset object is embedded as content.
	 */
	public static EntryType createAtomEntry(AssetType a, String base) {
		EntryType entry = new EntryType();
		if(base != null){
			entry.setBase(base);
		}
		LinkType link = new LinkType();
		link.setHref(base);
		link.setRel("alternate");
		link.setType("text/html");
		entry.getLink().add(link);
		IdType id = new IdType();
		id.setValue(a.getId().getGuid() + "/" + a.getId().getVersion());
		entry.setId(id);

		TextType sum = new TextType();
		sum.getContent().add(a.getDescription().getContent().get(0));
		entry.setSummary(sum);

		TextType t = new TextType();
		t.getContent().add(a.getName());
		entry.setTitle(t);

		DateTimeType dt = new DateTimeType();
		dt.setValue(a.getLastModified());
		entry.setUpdated(dt);

		ContentType content = new ContentType();
		content.setBase(base);
		content.setType("application/xml");
		content.getContent().add(new ObjectFactory().createAsset(a));
		entry.setContent(content);

		PersonType p = new PersonType();
		Iterator<LinkwithID> iterator = a.getOwner().iterator();
		while (iterator.hasNext()) {
			LinkwithID lid = iterator.next();
			p.getNameAndUriAndEmail().add(
					new com.ibm.ram.jaxb.atom.ObjectFactory().createPersonTypeName((String) lid.getTitle().getContent().get(0)))  ;
		}
		entry.getAuthor().add(p);
		return entry;

	}

	/**
	 * The ID is base itself, so relationship entries built with the same base share an ID. The
	 * summary reads "assetName/relName/relatedAssetName", while time and authors come from the
	 * owning asset, not the relationship.
	 */
	public static EntryType createAtomEntry(RelatedAssetType relationship, AssetType a, String base) {
		EntryType entry = new EntryType();
		entry.setBase(base);
		LinkType link = new LinkType();
		link.setHref(base);
		link.setRel("alternate");
		link.setType("text/html");
		entry.getLink().add(link);
		IdType id = new IdType();
		id.setValue(base);
		entry.setId(id);

		TextType sum = new TextType();
		sum.getContent().add(a.getName() + "/" + relationship.getRelName() + "/" + relationship.getAssetName());
		entry.setSummary(sum);

		TextType t = new TextType();
		t.getContent().add(relationship.getRelName());
		entry.setTitle(t);

		DateTimeType dt = new DateTimeType();
		dt.setValue(a.getLastModified());
		entry.setUpdated(dt);

		ContentType content = new ContentType();
		content.setBase(base);
		content.setType("application/xml");
		content.getContent().add(new ObjectFactory().createRelatedAsset(relationship));
		entry.setContent(content);

		PersonType p = new PersonType();
		Iterator<LinkwithID> iterator = a.getOwner().iterator();
		while (iterator.hasNext()) {
			LinkwithID lid = iterator.next();
			p.getNameAndUriAndEmail().add(
					new com.ibm.ram.jaxb.atom.ObjectFactory().createPersonTypeName((String) lid.getTitle().getContent().get(0)))  ;
		}
		entry.getAuthor().add(p);
		return entry;

	}

	/**
	 * Concatenates every content item's toString with no separator; empty content gives "".
	 */
	public static String getSimpleLiteralContent(SimpleLiteral sl) {
		StringBuffer sb = new StringBuffer();
		Iterator<?> iterator = sl.getContent().iterator();
		while (iterator.hasNext()) {
			sb.append(iterator.next().toString());
		}
		return sb.toString();
	}

	public static SimpleLiteral getSimpleLiteral(String value){
		SimpleLiteral sl = new SimpleLiteral();
		sl.getContent().add(value);
		return sl;
	}
	
	public static XMLGregorianCalendar getXMLCalendar(Date d) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(d);
		XMLGregorianCalendar c = null;
		try {
			// If no DatatypeFactory can be created, the error is logged and null is returned,
			// which callers then store as the updated value.
			c = DatatypeFactory.newInstance().newXMLGregorianCalendar(calendar);
		} catch (DatatypeConfigurationException e) {
			logger.error(e);
		}
		return c;
	}

	public static Date getDate(XMLGregorianCalendar xc) {
		return xc.toGregorianCalendar().getTime();
	}

	/**
	 * The returned calendar uses the default time zone but represents the same instant as xc.
	 */
	public static Calendar getCalendar(XMLGregorianCalendar xc) {
		Calendar c = new GregorianCalendar();
		c.setTime(getDate(xc));
		return c;
	}
}
