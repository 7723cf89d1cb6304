/*
 * Holds a list of translatable messages, each a key, a value list, an optional bundle class name
 * and an optional default pattern, and converts them to and from an XML string for storage;
 * AbstractMessages.formatStoredMessage later formats them. Values are plain objects written as
 * text, or nested Message objects written recursively. Message is an inner class, so each message
 * compares its bundle with its owner's and keeps null when they match. Strings that fail to parse
 * become one message with a null key holding the raw string.
 */
package com.ibm.ram.internal.common.bundles;

import com.ibm.ram.defaultprofile.util.Utilities;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class StoredMessage {
	private static final Logger logger = Logger.getLogger(StoredMessage.class);
	
	/**
	 * Class name of the AbstractMessages subclass used for every message that has no bundle of its
	 * own; written as the root element's class attribute.
	 */
	private String bundleName;
	private List<Message> messages;
	
	/**
	 * Element and attribute names shared by toString, addVariables and both parsing constructors;
	 * changing one stops strings already stored from being read back.
	 */
	private static final String ROOT_NODE = "messages";
	private static final String MESSAGE_NODE = "message";
	private static final String VARIABLE_NODE = "variable";
	private static final String CLASS_NAME_ATTR = "class";
	private static final String NLS_KEY_ATTR = "key";
	private static final String DEFAULT_VALUE = "default";
	
	/**
	 * Without a bundle: formatStoredMessage returns the first value of the first message as it is.
	 */
	public StoredMessage(){
		messages = new ArrayList<Message>();
	}

	public StoredMessage(Class<? extends AbstractMessages> messageClass){
		bundleName = messageClass.getName();
		messages = new ArrayList<Message>();
	}

	private StoredMessage(String databaseString){
		messages = new ArrayList<Message>();
		if (!isStoredMessage(databaseString)){
			// A fresh Throwable only supplies a stack trace for the log entry; the input is kept
			// as a fallback message.
			handleConstructorException(databaseString, new Throwable());
			return;
		}
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		try {
			// stored messages never carry a DOCTYPE; refusing it blocks external entities
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			builder = factory.newDocumentBuilder();
			Document document = builder.parse(new InputSource(new StringReader(databaseString)));
			
			// The root element must carry a class attribute; if it is missing, getNamedItem
			// returns null and the NullPointerException branch falls back.
			NamedNodeMap attrs = document.getFirstChild().getAttributes();
			
			bundleName = attrs.getNamedItem(CLASS_NAME_ATTR).getNodeValue();
			
			NodeList nl = document.getFirstChild().getChildNodes();
			
			// Every child node is read as a message, so a whitespace text node between elements
			// has no attributes and sends the whole parse to the fallback; toString writes no such
			// nodes.
			for (int i=0; i < nl.getLength(); i++){
				messages.add(new Message(nl.item(i)));
			}
			
		} catch (ParserConfigurationException e) {
			handleConstructorException(databaseString, e);
		
		} catch (SAXException e) {
			handleConstructorException(databaseString, e);
			
		} catch (IOException e) {
			// not a StoredMessage for some reason
			handleConstructorException(databaseString, e);
			
		} catch (NullPointerException e) {
			// not a StoredMessage for some reason
			handleConstructorException(databaseString, e);
		}
	}
	
	private void handleConstructorException(String databaseString, Throwable t){
		logger.info("Error creating a StoredMessage from String: " + databaseString + ". Creating default StoredMessage.", t);
		// Discards any messages read before the failure; bundleName keeps whatever was read, and
		// is still null on the early return from the isStoredMessage check.
		messages = new ArrayList<StoredMessage.Message>();
		// A String[] already matches Object..., so the value list holds the raw string itself, not
		// the array.
		messages.add(new Message(null, new String[]{databaseString}));
	}
	
	public Message addMessage(String key, Object... values){
		List<Object> v = new ArrayList<Object>();
		// An explicit null array gives no values, while a single null argument arrives as a
		// one-element array and is kept as a null value.
		if (values != null){
			for (int i=0; i < values.length; i++){
				v.add(values[i]);
			}
		}
		
		return addMessage(new Message(key, v));
	}

	public Message addMessage(Message message){
		messages.add(message);
		
		return message;
	}

	/**
	 * Adds a text that is shown as it is: no key is found for it, and its default pattern shows the
	 * text alone.
	 */
	public Message addMessageString(String string){
		// Four arguments select the Object[] constructor; with no bundle the message is formatted
		// by this stored message's bundle, and the default pattern {0} shows the string.
		return addMessage(new Message("", new Object[]{string}, null, "{0}"));
	}

	/**
	 * Adds the messages of another stored message, each keeping the bundle it is formatted with.
	 */
	public void addStoredMessage(StoredMessage storedMessage){
		for (Message m : storedMessage.getMessages()){
			// A null bundle on the source means its owner's bundle, so that name is filled in
			// here; the constructor drops it again if it equals this owner's bundle. The value
			// list is passed by reference and is shared with the source message.
			addMessage(new Message(m.getNlsKey(), m.getValues(), m.getBundleName() == null ? storedMessage.getBundleName() : m.getBundleName(), m.getDefaultValue()));
		}
	}
	
	/**
	 * <messages class="">
	 * 	<message key="" class="" default="" [ ... ]/>
	 * </messages>
	 */
	public String toString(){	
		// Builds a DOM tree and serializes it with an identity Transformer; a parser or
		// transformer configuration failure or a transform failure is swallowed and null is
		// returned.
		try {
	        //Get a DOM object 
	        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder db = factory.newDocumentBuilder();
			Document dom = db.newDocument();
				
	        Element root = dom.createElement(ROOT_NODE);
			root.setAttribute(CLASS_NAME_ATTR, bundleName);
	        
			dom.appendChild(root);
			
			for (Message m : messages){
		        Element message = dom.createElement(MESSAGE_NODE);
		        message.setAttribute(NLS_KEY_ATTR, m.getNlsKey());
		        
		        // The class attribute is written only for messages whose bundle differs from the
		        // owner's, since matching bundles were stored as null; on parsing, an absent
		        // attribute gives null again.
		        if (!Utilities.isEmptyString(m.getBundleName()))
		        	message.setAttribute(CLASS_NAME_ATTR, m.getBundleName());
		        
		        // A null default is left out and reads back as null, while an empty default is
		        // written and reads back as an empty string.
		        if (m.getDefaultValue() != null)
		        	message.setAttribute(DEFAULT_VALUE, m.getDefaultValue());
		        
		        addVariables(dom, message, m);
		        root.appendChild(message);
			}
 
	        //get Transformer instance
	        StringWriter stringWriter = new StringWriter();
	        StreamResult result = new StreamResult(stringWriter);
	        TransformerFactory tf = TransformerFactory.newInstance();
	        Transformer transformer = tf.newTransformer();
	        transformer.transform(new DOMSource(dom), result);
 
	        return stringWriter.toString();
		} catch (ParserConfigurationException pce) {
	 
	        //dump it
	        
		} catch (TransformerConfigurationException ex) {
	        //dump it
			
		} catch (TransformerException tex) {
			//dump it
		}
		
		return null;
	}
	
	private void addVariables(Document dom, Element node, Message m){
        // Each value becomes one variable element holding either a nested message element, built
        // recursively, or the value's String.valueOf text; a null value is therefore stored as the
        // text null and reads back as that string, not as null.
        for (Iterator iter = m.getValues().iterator(); iter.hasNext();){
	        Element variable = dom.createElement(VARIABLE_NODE);
        	Object v = iter.next();
			if (v instanceof Message){
				Message message = (Message)v;
				Element mNode = dom.createElement(MESSAGE_NODE);
				
		        mNode.setAttribute(NLS_KEY_ATTR, message.getNlsKey());

		        if (!Utilities.isEmptyString(message.getBundleName()))
		        	mNode.setAttribute(CLASS_NAME_ATTR, message.getBundleName());
		        
		        if (message.getDefaultValue() != null)
		        	mNode.setAttribute(DEFAULT_VALUE, message.getDefaultValue());
		        addVariables(dom, mNode, message);
		        variable.appendChild(mNode);
			} else 
				variable.appendChild(dom.createTextNode(String.valueOf(v)));
				
	        node.appendChild(variable);
        }
	}
	
	public String getBundleName() {
		return bundleName;
	}

	public List<Message> getMessages() {
		return messages;
	}
	
	/**
	 * True is identified with very high certainty if the serializedMessage string is
	 * a StoredMessage.
	 * 
	 * @param s
	 * @return
	 */
	public static boolean isStoredMessage(String s){
		// The root tag must start at offset 35 or later, so text that begins directly with
		// <messages class= is rejected and becomes the fallback message; the XML declaration
		// toString's transformer writes ahead of the root fills that prefix.
		if (s != null && s.indexOf("<messages class=", 35) > 0)
			return true;
		
		return false;
	}
	
	public class Message{
		private String nlsKey;
		private List<Object> values;
		private String bundleName;
		private String defaultValue;
		
		/**
		 * Keeps the given value list by reference, or a new empty list for null; a bundle name
		 * equal to the owner's is stored as null so that toString leaves it out.
		 */
		public Message(String nlsKey, List<Object> values, String bundleName, String defaultValue){
			this.nlsKey = nlsKey;
			
			this.values = values == null ? new ArrayList<Object>(0) : values;
			this.bundleName = Utilities.objectsEqual(bundleName, StoredMessage.this.bundleName) ? null : bundleName;
			this.defaultValue = defaultValue;
		}
		
		public Message(String nlsKey, List<Object> values){
			this(nlsKey, values, null, null);
		}

		/**
		 * Takes the values last, unlike the other four-argument constructor, and always names a
		 * bundle unless it equals the owner's.
		 */
		public Message(Class<? extends AbstractMessages> messageClass, String nlsKey, String defaultValue, Object[] values){
			this(nlsKey, values, messageClass.getName(), defaultValue);
		}

		public Message(String nlsKey, Object[] values, String bundleName, String defaultValue){
			// The cast picks the List constructor with null, which allocates an empty list that
			// the loop then fills, copying the array.
			this(nlsKey, (List<Object>)null, bundleName, defaultValue);
			
			if (values != null)
				for (int i=0; i < values.length; i++){
					this.values.add(values[i]);
				}
		}
		
		public Message(String nlsKey, Object... values){
			// An Object[] cannot match the List overload, so this reaches the array constructor,
			// which copies the arguments.
			this(nlsKey, values, null, null);
		}
		
		/**
		 * Reads an element written by toString or addVariables; a missing key attribute throws
		 * NullPointerException, which the parsing constructor turns into the fallback. The class
		 * attribute is taken as it is, without comparing it to the owner's bundle.
		 */
		protected Message(Node node){
			this.nlsKey = node.getAttributes().getNamedItem(NLS_KEY_ATTR).getNodeValue();
			
			Node bundle = node.getAttributes().getNamedItem(CLASS_NAME_ATTR);
			if (bundle != null)
				bundleName = bundle.getNodeValue();
			
			Node defValue = node.getAttributes().getNamedItem(DEFAULT_VALUE);
			if (defValue != null)
				defaultValue = defValue.getNodeValue();
			
			values = new ArrayList<Object>();
			NodeList nl = node.getChildNodes();
			for (int i=0; i < nl.getLength(); i++){
				/*
				 * <variable>text</variable>
				 * or
				 * <variable><message></message></variable>
				 */
				Node nValue = nl.item(i).getFirstChild();
				if (nValue == null){
					// empty element
					values.add("");
				} else if (nValue.getNodeType() == Node.TEXT_NODE){ 
					// default and preferred, text variable
					values.add(nValue.getNodeValue());
				} else {
				 	// message? variable
					values.add(new Message(nValue));
					// message is for variable is by default the same bundle as the parent if messageValue.getAttributes().getNamedItem("class") == null
				}
			}
		}

		public String getNlsKey() {
			return nlsKey;
		}

		public StoredMessage getStoredMessage() {
			return StoredMessage.this;
		}

		public String getBundleName() {
			return bundleName;
		}

		public String getDefaultValue() {
			return defaultValue;
		}

		public List<Object> getValues() {
			return values;
		}
		
		public void addValue(Object value){
			values.add(value);
		}
		
		/**
		 * Returns the value that was replaced, as List.set does.
		 */
		public Object setValue(int index, Object value){
			return values.set(index, value);
		}
				
		/**
		 * Returns the previous key; replaceNLSKey ignores it.
		 */
		public String setNlsKey(String newKey){
			String originalKey = nlsKey;
			
			this.nlsKey = newKey;
			
			return originalKey;
		}
	}

	/**
	 * Recursively descends the entire message structure to replace originalKey with newKey
	 * @param originalKey
	 * @param newKey
	 * @return true, since all matches will be replaced
	 */
	public boolean replaceNLSKey(String originalKey, String newKey) {
		for (Message message : messages){
			replaceNLSKey(message, originalKey, newKey);
		}
		
		// The result is true whether or not any key matched.
		return true;
	}
	
	private void replaceNLSKey(Message m, String originalKey, String newKey){
		if (Utilities.objectsEqual(m.getNlsKey(), originalKey))
			m.setNlsKey(newKey);
		
		List<Object> values = m.getValues();
		// Only values that are Message objects are descended into; text values are left unchanged
		// even when they equal originalKey.
		for (Object v : values){
			if (v instanceof Message)
				replaceNLSKey((Message)v, originalKey, newKey);
		}
	}
	
	public static StoredMessage createFromSerializedStoredMessage(String databaseString){
		// Input that is not a stored message, or fails to parse, still yields an object: the
		// one-message fallback built by handleConstructorException.
		return new StoredMessage(databaseString);
	}

}
