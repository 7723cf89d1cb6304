/*
 * Builds one sample asset in memory, wraps it in a search result entry, places that entry in an
 * Atom feed, and prints the asset and then the feed to standard output as formatted XML. One
 * marshaller and one namespace mapper are shared by both marshal calls. The mapper's default
 * namespace is changed in place between the two calls, so each document gets its own default
 * namespace.
 */
import com.ibm.ram.jaxb.AssetIDType;
import com.ibm.ram.jaxb.AssetType;
import com.ibm.ram.jaxb.Link;
import com.ibm.ram.jaxb.ObjectFactory;
import com.ibm.ram.jaxb.RelationshipLink;
import com.ibm.ram.jaxb.SearchResultEntryType;
import com.ibm.ram.jaxb.SimpleLiteral;
import com.ibm.ram.jaxb.atom.EntryType;
import com.ibm.ram.jaxb.atom.FeedType;
import com.ibm.ram.jaxb.util.JAXButil;
import com.ibm.ram.jaxb.util.RAMJaxbNameSpaceMapper;

import java.math.BigInteger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class JaxTest {
	
	/**
	 * Puts the given string as the only content item of a new literal.
	 */
	private static SimpleLiteral getLiteral(String s){
		SimpleLiteral l = new SimpleLiteral();
		l.getContent().add(s);	
		return l;
	}

	/**
	 * The title becomes a child literal, while href and rel are plain string values.
	 */
	private static Link getLink(String title, String ref, String rel){
		Link r = new Link();
		r.setTitle(getLiteral(title));
		r.setHref(ref);
		r.setRel(rel);
		return r;
	}
	
	public static void main(String[] args) {

		
		//Initialize Asset
		AssetType a = new AssetType();
		
		a.setDescription(getLiteral("Description"));
		a.setCommunity(getLink("Community Reference", "http://Community", "via"));

		AssetIDType id = new AssetIDType();
		id.setGuid("GUID");
		id.setVersion("Version");
		a.setId(id);
		
		a.setName("Asset's Name");
		a.setType(getLink("Type", "http://asset/type", "related"));
		
		RelationshipLink rlink = new RelationshipLink();
		rlink.setTitle(getLiteral("Related Assets"));
		rlink.setRel("related");
		rlink.setHref("http://asset/related");
		a.setRelatedAssets(rlink);
		
		a.setArtifacts(getLink("Artifacts", "http://asset/artifacts", "related"));
		a.setAvgRating(3.0);
		a.setLastModified(JAXButil.getXMLCalendar(new java.util.Date()));
		
		a.setRatings(getLink("Ratings", "http://asset/ratings", "related"));
		
		a.setForums(getLink("Forums", "http://asset/forums", "related"));
		
		a.setTags(getLink("TAgs", "http://asset/tags", "related"));
		
		a.setCategories(getLink("Categories", "http://asset/categories", "related"));
		
		a.setRatings(getLink("Ratings", "http://asset/ratings", "related"));
		
		a.setRasManifest(getLink("Forums", "http://asset/forums", "related"));

		SearchResultEntryType e = new SearchResultEntryType();
		e.setAsset(a);
		e.setRelevance(new BigInteger("1"));

		EntryType entry = JAXButil.createAtomEntry(e, null);
		// The array holds the same entry object twice.
		EntryType[] entries = { entry, entry };

		FeedType feed = JAXButil.createAtomFeed(entries, "Feed Name", "Feed URL", a.getLastModified());
		
		
		try {
			// Both packages are listed, separated by a colon, so that one context can marshal the
			// asset classes and the Atom classes.
			JAXBContext context = JAXBContext.newInstance(
					"com.ibm.ram.jaxb:com.ibm.ram.jaxb.atom", a.getClass().getClassLoader());
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			RAMJaxbNameSpaceMapper mapper = new RAMJaxbNameSpaceMapper();
			mapper.setDefaultNameSpace(RAMJaxbNameSpaceMapper.URI_RAM);				
			// This property name belongs to the JAXB reference implementation, and other providers
			// may reject it with a JAXBException.
			marshaller.setProperty("com.sun.xml.bind.namespacePrefixMapper", mapper);
			
			ObjectFactory f = new ObjectFactory();
			// Wrapping the asset in a JAXBElement supplies the root element name for marshalling.
			JAXBElement<AssetType> jaxa = f.createAsset(a); 
			marshaller.marshal(jaxa, System.out);
			
			JAXBElement<FeedType> fe = new com.ibm.ram.jaxb.atom.ObjectFactory().createFeed(feed);
			
			mapper.setDefaultNameSpace(RAMJaxbNameSpaceMapper.URI_ATOM);

			marshaller.marshal(fe, System.out);
			
		} catch (JAXBException ex) {
			// If the first marshal has already finished, its output is already on standard output
			// when this runs.
			ex.printStackTrace();
		}
		
	}
}
