/*
 * Converts publish tasks to and from an XML string rooted at <publish-tasks>, where each
 * <publish-task> holds an asset tree, categories, related-document URIs, a WSRR server reference
 * and credentials. getLongData parses existing XML, appends one task and returns the whole
 * document as text; load parses that text back into PublishAssetObject instances;
 * deletePublishAsset removes one task by id and reserializes the rest. Passwords pass through one
 * shared DataAccessHelper, encrypted on write and decrypted on read, so both directions depend on
 * the same helper. Parse and transform failures are logged rather than thrown, so callers get a
 * partial list, their unchanged input, or null instead of an exception.
 */
package com.ibm.ram.repository.wsrr.publish;

import com.ibm.ram.problems.admin.ProblemTrackingAdminService;
import com.ibm.ram.problems.admin.ProblemTrackingAdminServiceFactory;
import com.ibm.ram.repository.setup.web.common.DataAccessHelper;
import com.ibm.ram.wsrr.WSRRAdminTeamConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PublishAssetSerializer {

/**
 * Shared log4j logger; every catch block in the class reports through it instead of propagating
 * the exception.
 */
private static final Logger logger = Logger.getLogger(PublishAssetSerializer.class);	
	
	/**
	 * These element and attribute names define the XML layout used by both the writers and the
	 * readers, so renaming one changes both sides at once and strings produced before the change
	 * no longer match what load looks for.
	 */
	private static final String ROOT_NODE = "publish-tasks";
	private static final String PUBLISH_TASK_NODE = "publish-task";
	private static final String ID_ATTRIBUTE = "id";
	private static final String VERSION_ATTRIBUTE = "version";
	private static final String NAME_ATTRIBUTE = "name";
	private static final String TYPE_ATTRIBUTE = "type";
	private static final String ASSET_NODE = "asset";
	private static final String CATEGORY_NODE = "category";
	private static final String ARTIFACT_NODE = "artifact";
	private static final String WSRR_SERVER_NODE = "wsrrServer";
	private static final String GROUP_ATTRIBUTE = "group";
	private static final String USE_CREDENTIALS_NODE = "credentials";
	private static final String USERNAME_ATTRIBUTE = "username";
	private static final String PASSWORD_ATTRIBUTE = "password";
	private static final String RELATED_DOCUMENT_NODE = "related-document";
	private static final String BSRURI_ATTRIBUTE = "bsrUri";
	
	/*
	 * Feature that rejects DOCTYPE declarations, preventing external entity resolution
	 */
	private static final String DISALLOW_DOCTYPE_FEATURE = "http://apache.org/xml/features/disallow-doctype-decl";
	
	/**
	 * The helper is static and built once from these key characters, so every instance encrypts
	 * and decrypts with the same key; text written by encryptPassword can only be read back
	 * through a helper built from the same key.
	 */
	private static String key = "<encryption-key>";	
	private static DataAccessHelper helper = new DataAccessHelper(
			key.toCharArray());
	
	/**
	 * 
	 * @param dom the DOM document
	 * @param publishTaskElem
	 * @param publishAssetInfo
	 */
	private void addWSRRServer(Document dom, Element publishTaskElem, PublishAssetObject publishAssetInfo) {
		
		
		/*
		 * Add the WSRR Server information and the credentials
		 */
		Element wsrrServerElem = dom.createElement(WSRR_SERVER_NODE);
		// The server element records only the config's numeric id and team id; readWSRRServer
		// later rebuilds the full configuration from the id alone and does not read the group
		// attribute back.
		publishTaskElem.appendChild(wsrrServerElem);
		wsrrServerElem.setAttribute(ID_ATTRIBUTE, Integer.toString(publishAssetInfo.getWsrrServer().getId()));
		wsrrServerElem.setAttribute(GROUP_ATTRIBUTE, Integer.toString(publishAssetInfo.getWsrrServer().getTeamId()));
	
		// Credentials are a sibling of <wsrrServer> under the task rather than its child, which is
		// why readWSRRServer searches the task element for each of them separately.
		Element useCredentialElem = dom.createElement(USE_CREDENTIALS_NODE);
		publishTaskElem.appendChild(useCredentialElem);
		useCredentialElem.setAttribute(USERNAME_ATTRIBUTE, publishAssetInfo.getUserName());
		// The password is stored encrypted; encryptPassword hands a null password back unchanged
		// and returns the plain value if encryption raises its EncryptionException.
		useCredentialElem.setAttribute(PASSWORD_ATTRIBUTE, encryptPassword(publishAssetInfo.getPassword()));		
	}

	/**
	 * 
	 * @param dom
	 * @param parentElem
	 * @param categories
	 */
	private void addCatetgoryNode(Document dom, Element parentElem, List categories) {		
		// Each entry is cast to String and used as both id and name, so the list must hold strings
		// here, e.g. ["Finance"] becomes <category id="Finance" name="Finance"/>; a null list
		// throws NullPointerException, which getLongData catches, logs and turns into a null
		// result.
		for(int x = 0; x < categories.size(); x++) {
			String category = (String)categories.get(x);
			Element categoryElem = dom.createElement(CATEGORY_NODE);
			parentElem.appendChild(categoryElem);
			categoryElem.setAttribute(ID_ATTRIBUTE, category);
			categoryElem.setAttribute(NAME_ATTRIBUTE, category);
		}	
	}

	/**
	 * 
	 * @param dom
	 * @param parentElem
	 * @param asset
	 */
	private void addAssetNode(Document dom, Element parentElem, PublishAsset asset) {
		
		// Writes the asset with id, name and version, then one <artifact> per artifact, then its
		// related assets, so the element nesting mirrors the related-asset tree.
		Element assetElem = dom.createElement(ASSET_NODE);
		parentElem.appendChild(assetElem);
		assetElem.setAttribute(ID_ATTRIBUTE, asset.getId());
		assetElem.setAttribute(NAME_ATTRIBUTE, asset.getName());
		assetElem.setAttribute(VERSION_ATTRIBUTE, asset.getVersion());
		
		/*
		 * Populate the artifact nodes
		 */
		for(int x = 0; x < asset.getArtifacts().size(); x++) {
			//add the artifact nodes
			PublishArtifact artifact = (PublishArtifact)asset.getArtifacts().get(x);
			Element artifactElem = dom.createElement(ARTIFACT_NODE);
			assetElem.appendChild(artifactElem);
			artifactElem.setAttribute(ID_ATTRIBUTE, artifact.getId());
			artifactElem.setAttribute(NAME_ATTRIBUTE, artifact.getName());
			artifactElem.setAttribute(TYPE_ATTRIBUTE, artifact.getType());
		}
		
		/*
		 * Populate the related asset nodes
		 */
		for(int x = 0; x < asset.getRelatedAssets().size(); x++) {
			/*
			 * add asset node
			 */
			PublishAsset relAsset = (PublishAsset)asset.getRelatedAssets().get(x);
			// Each related asset becomes a child <asset> of this one, which readAsset rebuilds by
			// recursing in the same way.
			addAssetNode(dom, assetElem, relAsset);
		}
	}
	/**
	 * Just a minor helper method to create/get the root document element
	 * @param dom
	 * @return
	 */
	private Element getRootElement(Document dom) {
		
		Element element = null;
		
		/*
		 * Add the root element <publish-tasks>
		 */
		element = dom.getDocumentElement();
		// When the document has no root yet, as with a freshly created one, a <publish-tasks> root
		// is created and attached; otherwise the existing root is reused whatever its name.
		if(element == null) {
			element = dom.createElement(ROOT_NODE);
		    dom.appendChild(element);	
		}
		
		return element;
	}
	
	/**
	 * Just a minor helper method to create the document from the long data
	 * @param db
	 * @param longData
	 * @return
	 * @throws SAXException
	 * @throws IOException
	 */
	private Document getDocument(DocumentBuilder db, String longData) throws SAXException, IOException {
		
		Document dom = null;
		
		// Null or empty data yields a fresh empty document, so the first task written also creates
		// the root; any other text must parse as XML, or the SAXException reaches getLongData's
		// catch.
		if(longData == null || longData.length() <= 0) {
			/*
			 * if we do not have any data, create an empty document
			 */
			dom = db.newDocument();
		}else{
			/*
			 * If we have previous data, lets use it in our new document
			 */
			ByteArrayInputStream inputStream = new ByteArrayInputStream(longData.getBytes("UTF-8"));
			dom = db.parse(inputStream);
			// Normalizing merges adjacent text nodes under the root before new elements are
			// appended to it.
			dom.getDocumentElement().normalize();					
		}
		
		return dom;
	}

	/**
	 * Returns an immutable empty list for null or empty input; otherwise the list holds one
	 * PublishAssetObject per <publish-task> found anywhere in the document, in document order.
	 */
	public List load(String publishData) throws IOException {
		if ( publishData == null || publishData.length() == 0) {
			return Collections.EMPTY_LIST;
		}
		
		List list = new ArrayList();
		
		try {
			/*
			 * Get the document factory
			 */
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// With this feature on, input containing any DOCTYPE fails to parse, and load then
			// returns the empty list created above.
			docBuilderFactory.setFeature(DISALLOW_DOCTYPE_FEATURE, true);
			/*
			 * Get the document builder to create documents
			 */
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			
			/*
			 * Parse the input stream into a new document				
			 */
			ByteArrayInputStream inputStream = new ByteArrayInputStream(publishData.getBytes("UTF-8"));
			Document doc = docBuilder.parse(inputStream);
			
			/*
			 * Get the list of publish asset objects
			 */
			NodeList publishAssets = doc.getElementsByTagName(PUBLISH_TASK_NODE);
			
			for(int x = 0; x < publishAssets.getLength(); x++) {
				/*
				 * Get the next <publish-task> node
				 */
				Node publishAssetNode = publishAssets.item(x);
			
				if(publishAssetNode.getNodeType() == Node.ELEMENT_NODE) {
					
					Element publishAssetElement = (Element)publishAssetNode;
					PublishAssetObject publishAssetInfo = readPublishAsset(publishAssetElement);
					list.add(publishAssetInfo);
				}				
			}	
				
		} catch(Exception ex) {
			
			// A failure partway through, such as a task with a malformed server id, is logged and
			// the tasks read before it are still returned.
			logger.error(ex.getMessage(), ex);
			
		}
		
		return list;
	}

	/**
	 * getAttribute returns an empty string for an attribute that is absent, so the asset may come
	 * back with a blank id, name or version rather than null.
	 */
	private PublishAsset readAsset(Element assetElem) {
		
		/*
		 * get the asset's attributes
		 */
		String id = assetElem.getAttribute(ID_ATTRIBUTE);
		String name = assetElem.getAttribute(NAME_ATTRIBUTE);
		String version = assetElem.getAttribute(VERSION_ATTRIBUTE);
		PublishAsset asset = new PublishAsset(id, name, version);
	
		/*
		 * Get the artifact child nodes
		 */
		if(assetElem.hasChildNodes()) {			
			NodeList list = assetElem.getChildNodes();
			for(int x = 0; x < list.getLength(); x++) {
				// Each child is cast to Element, so the asset element must hold no text nodes; the
				// XML from getLongData has none because the default transformer adds no
				// indentation between tags.
				Element element = (Element)list.item(x);
				// Children whose tag is neither <artifact> nor <asset> are skipped.
				if(element.getTagName().equals(ARTIFACT_NODE)) {
					id = element.getAttribute(ID_ATTRIBUTE);
					name = element.getAttribute(NAME_ATTRIBUTE);
					String type = element.getAttribute(TYPE_ATTRIBUTE);
					
					/*
					 * Create a new artifact object and add it to the asset
					 */
					PublishArtifact artifact = new PublishArtifact(id, name, type);
					asset.getArtifacts().add(artifact);			
					
				}else if(element.getTagName().equals(ASSET_NODE)) {
					/*
					 * Read in a new related asset
					 */
					PublishAsset relatedAsset = readAsset(element);
					asset.getRelatedAssets().add(relatedAsset);					
				}
			}			
			
			return asset;
			
		}else{
			/*
			 * No child nodes, return the asset as is
			 */
			return asset;
		}	
		
	}

	/**
	 * Builds one task object; its id comes from the task's id attribute, which is the value
	 * deletePublishAsset compares against.
	 */
	private PublishAssetObject readPublishAsset(Element publishAssetElement) {
		
		/*
		 * Create a publish asset info object
		 */
		PublishAssetObject object = new PublishAssetObject();
		
		String publishAssetId = publishAssetElement.getAttribute(ID_ATTRIBUTE);
		object.setId(publishAssetId);
		
		/*
		 * Get the <asset> from this publish info element
		 */
		NodeList assetList = publishAssetElement.getElementsByTagName(ASSET_NODE);
		// getElementsByTagName searches all descendants in document order, so item(0) is the
		// top-level asset, which comes before its nested related assets; a task with no <asset>
		// gives null here and readAsset throws, ending load through its catch.
		Element assetElem = (Element)assetList.item(0);
		PublishAsset asset = readAsset(assetElem);
		object.setAsset(asset);
		
		/*
		 * Get the <category> nodes and add them
		 */
		List categories = readCategories(publishAssetElement);
		object.setCategories(categories);
		
		// Related documents are read back as plain bsrUri strings, the same form
		// addRelatedDocumentNode writes.
		List relatedDocuments = readRelatedDocuments(publishAssetElement);
		object.setRelatedDocuments(relatedDocuments);
		
		/*
		 * Get the <wsrrServer> node and all its info
		 */
		readWSRRServer(publishAssetElement, object);
		return object;
	}
	
	private List readRelatedDocuments(Element publishAssetElement) {
		
		NodeList relDocumentList = publishAssetElement.getElementsByTagName(RELATED_DOCUMENT_NODE);
		
		/*
		 * If we don't have any related documents, do nothing
		 */
		if(relDocumentList == null || relDocumentList.getLength() == 0) {
			return Collections.EMPTY_LIST;
		}
		
		List list = new ArrayList();	
		for(int x = 0; x < relDocumentList.getLength(); x++) {
			
			// Attributes missing on an element come back as empty strings, so a list entry may be
			// blank but is never null.
			Element element = (Element)relDocumentList.item(x);
			String bsrUri = element.getAttribute(BSRURI_ATTRIBUTE);
			list.add(bsrUri);
		}		
		
		return list;
	}

	private void readWSRRServer(Element publishAssetElement, PublishAssetObject object) {
		
		/*
		 * Get the WSRR server information
		 */
		NodeList wsrrServers = publishAssetElement.getElementsByTagName(WSRR_SERVER_NODE);		
		if(wsrrServers != null && wsrrServers.getLength() > 0){
			Element wsrrServer = (Element)wsrrServers.item(0);
			String id = wsrrServer.getAttribute(ID_ATTRIBUTE);
			// Integer.parseInt throws NumberFormatException for a blank or non-numeric id, which
			// stops load through its catch.
			int wsrrID = Integer.parseInt(id);
			
			ProblemTrackingAdminService problemTrackingAdminService = ProblemTrackingAdminServiceFactory.soleInstance.createDefectTackingAdminService();
			// The full server configuration is looked up by id through the problem tracking admin
			// service and cast to WSRRAdminTeamConfig; only the id travels in the XML.
			WSRRAdminTeamConfig config = (WSRRAdminTeamConfig) problemTrackingAdminService.fetchProblemTrackingRepoConfigById(wsrrID);
						
			object.setWsrrServer(config);
		}
		
		NodeList useCredentials = publishAssetElement.getElementsByTagName(USE_CREDENTIALS_NODE);		
		if(useCredentials != null && useCredentials.getLength() > 0) {
			
			Element credential = (Element)useCredentials.item(0);
			String userName = credential.getAttribute(USERNAME_ATTRIBUTE);
			String password = credential.getAttribute(PASSWORD_ATTRIBUTE);
			object.setUserName(userName);
			// The stored password is decrypted; if decryption throws, decryptPassword logs it and
			// the stored encrypted text is set unchanged.
			object.setPassword(decryptPassword(password));
		}	
	}

	private List readCategories(Element publishAssetElement) {
	
		// Category elements are collected from anywhere under the task, and each becomes a
		// PublishCategory built from its id and name attributes.
		NodeList categoryList = publishAssetElement.getElementsByTagName(CATEGORY_NODE);
		
		/*
		 * If we don't have any categories, do nothing
		 */
		if(categoryList == null || categoryList.getLength() == 0) {
			return Collections.EMPTY_LIST;
		}
		
		List list = new ArrayList();	
		for(int x = 0; x < categoryList.getLength(); x++) {
			
			Element element = (Element)categoryList.item(x);
			PublishCategory category = readCategory(element);
			list.add(category);
		}		
		
		return list;
	}

	private PublishCategory readCategory(Element element) {
		
		String id = element.getAttribute(ID_ATTRIBUTE);
		String name = element.getAttribute(NAME_ATTRIBUTE);		
		return new PublishCategory(id, name);
	}
	
	/**
	 * Removes the first task whose id equals publishAssetId and returns the reserialized XML; when
	 * nothing matches the document is reserialized unchanged, null or empty input is returned as
	 * is, and any failure returns the input untouched.
	 */
	public String deletePublishAsset(String publishAssetId, String publishData) {
		
		/*
		 * Return the current content if we don't have any content to work with
		 */
		String returnData = publishData;
		
		if(publishData != null && publishData.length() > 0) {
			
			try {
				/*
				 * Get the document factory
				 */
				DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
				docBuilderFactory.setFeature(DISALLOW_DOCTYPE_FEATURE, true);
				/*
				 * Get the document builder to create documents
				 */
				DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
				
				/*
				 * Parse the input stream into a new document				
				 */
				ByteArrayInputStream inputStream = new ByteArrayInputStream(publishData.getBytes("UTF-8"));
				Document doc = docBuilder.parse(inputStream);
				// The root is taken before removal because serialization below starts from it.
				Element rootElem = getRootElement(doc);
				
				/*
				 * Get the list of publish asset objects
				 */
				NodeList publishAssets = doc.getElementsByTagName(PUBLISH_TASK_NODE);
				
				for(int x = 0; x < publishAssets.getLength(); x++) {
					/*
					 * Get the next <publish-task> node
					 */
					Node publishAssetNode = publishAssets.item(x);
				
					if(publishAssetNode.getNodeType() == Node.ELEMENT_NODE) {
						
						Element publishAssetElement = (Element)publishAssetNode;
						String id = publishAssetElement.getAttribute(ID_ATTRIBUTE);
						if(id != null && id.equals(publishAssetId)) {							
							publishAssetElement.getParentNode().removeChild(publishAssetElement);
							// Stopping at the first match matters because the NodeList is live:
							// removing an element shifts later items down, so continuing the loop
							// would skip the next task.
							break;
						}						
					}				
				}	
				
				/*
				 * Create the string to return
				 */
				Source source = new DOMSource(rootElem);
				StringWriter writer = new StringWriter();  
				Result result = new StreamResult(writer);  				
				Transformer xformer = TransformerFactory.newInstance().newTransformer(); 
				xformer.transform(source, result);  			
				returnData = writer.toString();  
				
				
			} catch(Exception ex) {					
				logger.error(ex.getMessage(), ex);				
			}
		}
		
		return returnData;
		
	}
	
	/**
	 * A null password is returned as null; on any exception the input is logged and returned as
	 * given, so the caller cannot tell a failed decryption from a successful one by the result.
	 */
	public String decryptPassword(String password) {
		try {
			if (password != null) {
				password = helper.recvData(password);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}	
		
		return password;
	}
	
	/**
	 * Mirrors decryptPassword, but only DataAccessHelper.EncryptionException is caught here; any
	 * other exception propagates to the caller.
	 */
	public String encryptPassword(String password) {
		
		try {
			if(password != null) {
				password = helper.sendData(password);				
			}	
		} catch (DataAccessHelper.EncryptionException e) {
			logger.error("", e);					
		}	
		
		return password;
	}
	
	
	/**
	 * Parses the existing longData or starts an empty document, appends one new <publish-task>,
	 * and returns the whole document as a string; on any failure it returns null, so callers must
	 * keep their earlier data rather than replace it.
	 */
	public String getLongData(PublishAssetObject publishAssetInfo, String longData) {
			
		try {
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(DISALLOW_DOCTYPE_FEATURE, true);
			DocumentBuilder db = factory.newDocumentBuilder();
			Document dom = getDocument(db, longData);
		
			dom.getDocumentElement();
			/*
			 * Add the root element <publish-tasks>
			 */
			Element rootElem = getRootElement(dom);
			
			/*
			 * Create a new <publish-task>
			 */
			Element publishTaskElem = dom.createElement(PUBLISH_TASK_NODE);
			rootElem.appendChild(publishTaskElem);
			
			// The task id is the current time in milliseconds, not publishAssetInfo.getId(); two
			// tasks written in the same millisecond get the same id, and deletePublishAsset then
			// removes only the first of them.
			String id = Long.toString(System.currentTimeMillis());
	    	publishTaskElem.setAttribute(ID_ATTRIBUTE, id);
	    	
	    	// Children are written in the order asset, categories, related documents, server,
	    	// credentials; the readers find each by tag name, so only readAsset's first-<asset>
	    	// lookup depends on the asset coming first.
	    	addAssetNode(dom, publishTaskElem, publishAssetInfo.getAsset());
			addCatetgoryNode(dom, publishTaskElem, publishAssetInfo.getCategories());
			addRelatedDocumentNode(dom, publishTaskElem, publishAssetInfo.getRelatedDocuments());
			addWSRRServer(dom, publishTaskElem, publishAssetInfo);
			
			Source source = new DOMSource(rootElem);
			StringWriter writer = new StringWriter();  
			Result result = new StreamResult(writer);  				
			Transformer xformer = TransformerFactory.newInstance().newTransformer(); 
			xformer.transform(source, result);  			
			return writer.toString(); 
					
		} catch(Exception ex) {
			
			logger.error(ex.getMessage(), ex);
			
		}
		
		return null;
	}

	private void addRelatedDocumentNode(Document dom, Element publishTaskElem, List relatedDocuments) {
		
		// Each entry is cast to String and written as one element with a bsrUri attribute; a null
		// list throws, which getLongData catches and turns into a null result.
		for(int x = 0; x < relatedDocuments.size(); x++) {
			
			String id  = (String)relatedDocuments.get(x);
			Element elem = dom.createElement(RELATED_DOCUMENT_NODE);
			publishTaskElem.appendChild(elem);
			elem.setAttribute(BSRURI_ATTRIBUTE, id);
		}
	}
	
	
}
