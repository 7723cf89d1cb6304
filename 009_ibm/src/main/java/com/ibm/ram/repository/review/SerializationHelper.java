/*
 * Converts a tree of maps, lists, strings, Integer, Long and Boolean values and String, int, long
 * and boolean arrays to XML text and back. Serializing builds a DOM document through the
 * overloaded encode methods, one element per value with containers nesting their children, and
 * writes it out with a default Transformer. Deserializing streams the text through a SAX handler
 * that rebuilds the values on a stack as elements close. Each helper works in one direction: the
 * object constructor prepares the DOM that serialize needs, while the String and Reader
 * constructors supply the input that deserialize reads.
 */
package com.ibm.ram.repository.review;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Helper class for serialization and deserialization
 */
public class SerializationHelper {
	
		/**
		 * Tag names shared by the encoder and the SAX handler; each is both the element name
		 * written and the qName matched on reading, so both sides change together.
		 */
		private static final String ELEMENT_MAP_TAGNAME             = "map";
		private static final String ELEMENT_MAPENTRY_TAGNAME        = "mapentry";
		
		private static final String ELEMENT_LIST_TAGNAME        	= "list";
		private static final String ELEMENT_LISTENTRY_TAGNAME       = "listentry";
		
		private static final String ELEMENT_STRING_TAGNAME          = "string";	
		private static final String ELEMENT_INTEGER_TAGNAME = "int";	
		
		private static final String ELEMENT_LONG_TAGNAME = "long";
		private static final String ELEMENT_BOOLEAN_TAGNAME = "boolean";
		private static final String ELEMENT_NULL_TAGNAME            = "null";
		
		private static final String ELEMENT_ARRAY_STRING_TAGNAME = "stringarray";
		private static final String ELEMENT_ARRAY_INT_TAGNAME ="intarray";
		private static final String ELEMENT_ARRAY_BOOLEAN_TAGNAME = "booleanarray";
		private static final String ELEMENT_ARRAY_LONG_TAGNAME = "longarray";
		
		/**
		 * Attribute on array elements giving their element count, read at the start tag so the
		 * array can be allocated before its children arrive.
		 */
		private static final String ELEMENT_ARRAY_ATTR_LENGTH = "length";
		
		

	/**
	 * Rebuilds the value bottom-up: containers are pushed at their start tag, scalars at their end
	 * tag, and when a container closes its children are popped into it, leaving the filled
	 * container on the stack as a child of its parent.
	 */
	private static class DeSerializationHandler extends DefaultHandler{
		
		/**
		 * Wraps a map or list child so that a closing container can tell its children apart from
		 * itself on the stack; list entries carry a null key.
		 */
		private static class Entry {
			public Object key; 
			public Object value;
			
			public Entry(Object key,Object value){
				this.key = key;
				this.value = value;
			}
			
			public Entry(Object value){
				this(null,value);
			}		
		}
		
		/**
		 * Last result of getObject, returned again once the stack is empty.
		 */
		private Object deSerializedObject = null;
		
		/**
		 * Raw stack of open containers, Entries and finished scalars; null is a legal element
		 * standing for a null value.
		 */
		private Stack deSerializedStack = null;
		/**
		 * Text gathered since the last scalar closed; null means no characters event arrived,
		 * which the scalar branches turn into null or an empty string.
		 */
		private StringBuffer stringContent = null;
		/**
		 * Once set, every later start and end event is ignored, so building stops and getObject
		 * returns whatever was on top at that point.
		 */
		private boolean unknownElementFound = false;
		/**
		 * True between a stringarray start and end tag; decides how a string element with no text
		 * reads back.
		 */
		private boolean inStringArray = false;
		
		public DeSerializationHandler(){
			this.deSerializedStack = new Stack();
		}
		
		/* (non-Javadoc)
		 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
		 */
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if(unknownElementFound) {
				return;
			}
			if(ELEMENT_MAP_TAGNAME.equals(qName)){
				deSerializedStack.push(new HashMap());
			} else if(ELEMENT_LIST_TAGNAME.equals(qName)){
				deSerializedStack.push(new ArrayList());
			} else if(ELEMENT_ARRAY_STRING_TAGNAME.equals(qName)){
				// The array is allocated at the declared size before any child is read; a missing
				// length attribute makes parseInt throw NumberFormatException.
				int length = Integer.parseInt(attributes.getValue(ELEMENT_ARRAY_ATTR_LENGTH));
				deSerializedStack.push(new String[length]);			
				inStringArray = true;
			} else if(ELEMENT_ARRAY_INT_TAGNAME.equals(qName)){
				int length = Integer.parseInt(attributes.getValue(ELEMENT_ARRAY_ATTR_LENGTH));
				deSerializedStack.push(new int[length]);			
			} else if(ELEMENT_ARRAY_LONG_TAGNAME.equals(qName)){
				int length = Integer.parseInt(attributes.getValue(ELEMENT_ARRAY_ATTR_LENGTH));
				deSerializedStack.push(new long[length]);						
			} else if(ELEMENT_ARRAY_BOOLEAN_TAGNAME.equals(qName)){
				int length = Integer.parseInt(attributes.getValue(ELEMENT_ARRAY_ATTR_LENGTH));
				deSerializedStack.push(new boolean[length]);			
			} else if(!(ELEMENT_BOOLEAN_TAGNAME.equals(qName) 
					|| ELEMENT_INTEGER_TAGNAME.equals(qName) 
					|| ELEMENT_LISTENTRY_TAGNAME.equals(qName) 
					|| ELEMENT_LONG_TAGNAME.equals(qName) 
					|| ELEMENT_MAPENTRY_TAGNAME.equals(qName) 
					|| ELEMENT_NULL_TAGNAME.equals(qName) 
					|| ELEMENT_STRING_TAGNAME.equals(qName))){
				
				// Scalar and entry tags push nothing here because their value is only known at the
				// end tag; any other tag halts all further processing.
				unknownElementFound = true;
			}
		}
		
		/* (non-Javadoc)
		 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
		 */
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if(unknownElementFound) {
				return;
			}
			if(ELEMENT_STRING_TAGNAME.equals(qName)){
				// A string element with no text reads back as null inside a string array, else as
				// an empty string.
				if(stringContent == null){
					deSerializedStack.push(inStringArray ? null : "");
				} else {
					deSerializedStack.push(stringContent.toString());
				}
				// Reset so the next scalar starts from fresh text instead of appending to this
				// one.
				stringContent = null;
				
			} else if(ELEMENT_LONG_TAGNAME.equals(qName)){
				if(stringContent == null){
					deSerializedStack.push(null);
				} else {
					// Long.decode reads the decimal text written by toString and also hex or octal
					// forms, so "0x10" gives 16; an element with no text gives null.
					deSerializedStack.push(Long.decode(stringContent.toString()));
				}
				stringContent = null;
				
			} else if(ELEMENT_INTEGER_TAGNAME.equals(qName)){
				if(stringContent == null){
					deSerializedStack.push(null);
				} else {
					deSerializedStack.push(Integer.decode(stringContent.toString()));
				}
				stringContent = null;
			} else if(ELEMENT_BOOLEAN_TAGNAME.equals(qName)){
				if(stringContent == null){
					deSerializedStack.push(null);
				} else {
					// Boolean.valueOf gives true only for "true" in any case; any other text, such
					// as "yes", gives false.
					deSerializedStack.push(Boolean.valueOf(stringContent.toString()));
				}
				stringContent = null;
			} else if(ELEMENT_NULL_TAGNAME.equals(qName)){
				deSerializedStack.push(null);
				// Clearing here drops any text collected inside or before the null element.
				stringContent = null;
			} else if(ELEMENT_MAPENTRY_TAGNAME.equals(qName)){
				// The value is popped first because the encoder writes key then value, so the
				// value is on top; "a" then 1 becomes Entry("a", 1).
				Object value = deSerializedStack.pop();
				Object key = deSerializedStack.pop();
				
				Entry entry = new Entry(key,value);
				
				deSerializedStack.push(entry);
			} else if(ELEMENT_LISTENTRY_TAGNAME.equals(qName)){
				Object value = deSerializedStack.pop();
				
				Entry entry = new Entry(value);
				
				deSerializedStack.push(entry);
			} else if(ELEMENT_LIST_TAGNAME.equals(qName)){
				int c;
// Scans down from the top for the nearest bare List; nested lists sit inside Entries, so the first
// List found is the one closing, and an empty list is already on top so nothing is popped.
observer:		for(c=deSerializedStack.size()-1;c>=0;c--){
					Object o = deSerializedStack.elementAt(c);
					if(o instanceof List){
						List list = (List)o;
						Object topObject = deSerializedStack.peek();
						// Popping yields the last child first, so inserting at index 0 restores
						// document order: entries a, b, c pop as c, b, a and the list ends as [a,
						// b, c].
						while(!(topObject instanceof List)){
							Entry entry = (Entry)deSerializedStack.pop();
							//maintain that order of the list.
							list.add(0,entry.value);
							topObject = deSerializedStack.peek();
						}
						// The filled list stays on the stack as the value of its enclosing entry,
						// or as the final result.
						break observer;	
					}
				}
			} else if(ELEMENT_MAP_TAGNAME.equals(qName)){
				
				int c;
				observer_2:		for(c=deSerializedStack.size()-1;c>=0;c--){
					Object o = deSerializedStack.elementAt(c);
					if(o instanceof Map){
						Map map = (Map)o;
						Object topObject = deSerializedStack.peek();
						// Entries are put last-first, so if two keys decode equal, for example two
						// unsupported keys both written as null, the one earlier in the document
						// is put last and wins.
						while(!(topObject instanceof Map)){
							Entry entry = (Entry)deSerializedStack.pop();
							
							map.put(entry.key, entry.value);
							topObject = deSerializedStack.peek();
						}
						break observer_2;
					}
				}					
			} else if(ELEMENT_ARRAY_STRING_TAGNAME.equals(qName)){
				
				int c;
				observer_2:		for(c=deSerializedStack.size()-1;c>=0;c--){
					Object o = deSerializedStack.elementAt(c);
					if(o instanceof String[]){
						String[] list = (String[])o;
						// Cleared here so string elements after the array read an empty element as
						// an empty string again.
						inStringArray = false;
						// Pop gives the last child first, so slots fill from the end: with length
						// 3 and children x, y, z, z lands at index 2 and x at 0. More children
						// than length throws ArrayIndexOutOfBoundsException; fewer leave the
						// leading slots at their default.
						int count = list.length-1;
						Object topObject = deSerializedStack.peek();
						while(!(topObject instanceof String[])){
							String entry = (String)deSerializedStack.pop();
							
							list[count--] = entry;
							topObject = deSerializedStack.peek();
						}
						break observer_2;
					}
				}					
			} else if(ELEMENT_ARRAY_INT_TAGNAME.equals(qName)){
				
				int c;
				observer_2:		for(c=deSerializedStack.size()-1;c>=0;c--){
					Object o = deSerializedStack.elementAt(c);
					if(o instanceof int[]){
						int[] list = (int[])o;
						int count = list.length-1;
						Object topObject = deSerializedStack.peek();
						while(!(topObject instanceof int[])){
							// Each child is an Integer pushed by the int branch and is unboxed
							// into the slot.
							int entry = ((Integer)deSerializedStack.pop()).intValue();
							
							list[count--] = entry;
							topObject = deSerializedStack.peek();
						}
						break observer_2;
					}
				}					
			} else if(ELEMENT_ARRAY_LONG_TAGNAME.equals(qName)){
				
				int c;
				observer_2:		for(c=deSerializedStack.size()-1;c>=0;c--){
					Object o = deSerializedStack.elementAt(c);
					if(o instanceof long[]){
						long[] list = (long[])o;
						int count = list.length-1;
						Object topObject = deSerializedStack.peek();
						while(!(topObject instanceof long[])){
							// Same backward fill as int arrays, unboxing Long children.
							long entry = ((Long)deSerializedStack.pop()).longValue();
							
							list[count--] = entry;
							topObject = deSerializedStack.peek();
						}
						break observer_2;
					}
				}					
			} else if(ELEMENT_ARRAY_BOOLEAN_TAGNAME.equals(qName)){
				
				int c;
				observer_2:		for(c=deSerializedStack.size()-1;c>=0;c--){
					Object o = deSerializedStack.elementAt(c);
					if(o instanceof boolean[]){
						boolean[] list = (boolean[])o;
						int count = list.length-1;
						Object topObject = deSerializedStack.peek();
						while(!(topObject instanceof boolean[])){
							// Same backward fill, unboxing the Boolean children.
							boolean entry = ((Boolean)deSerializedStack.pop()).booleanValue();
							
							list[count--] = entry;
							topObject = deSerializedStack.peek();
						}
						break observer_2;
					}
				}					
			}
		}
		
		/* (non-Javadoc)
		 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
		 */
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// The parser may split one text run over several calls, so text is appended. Text
			// outside scalar elements is gathered too and kept until a scalar closes, joining that
			// scalar's value; the DOM built by encode holds text only inside scalar elements.
			if(stringContent == null){
				stringContent = new StringBuffer();
			}
			stringContent.append(ch,start,length);
			
		}
		
		/**
		 * After a full parse the root value is the only item left on the stack; a second call
		 * finds the stack empty and returns the cached result.
		 */
		public Object getObject(){
			if(!deSerializedStack.isEmpty()){
				deSerializedObject = deSerializedStack.pop();
			}
			
			return deSerializedObject;
		}
	}
	
	
	
	/**
	 * Created only by the object constructor; doc is both the root node and the factory for every
	 * element encode creates.
	 */
	private DocumentBuilderFactory dbf = null;
	private DocumentBuilder db = null;
	private Document doc = null;
	
	/**
	 * Each constructor sets just one of these three inputs.
	 */
	private Object toSerializeObject = null;
	private String toDeserializeXML = null;
	private Reader toDeserializeReader = null;
	
	public SerializationHelper(Object object) throws ParserConfigurationException{
		this.toSerializeObject = object;
		this.dbf = DocumentBuilderFactory.newInstance();
		this.db  = dbf.newDocumentBuilder();
		this.doc = db.newDocument();
	}
	
	public SerializationHelper(String toDeserializeXML) throws ParserConfigurationException, SAXException, IOException{
		this.toDeserializeXML = toDeserializeXML;
	}

	/**
	 * The XML text is read from the reader in deserialize.
	 */
	public SerializationHelper(Reader toDeserialize) {
		this.toDeserializeReader = toDeserialize;
	}
	
	/**
	 * encode appends the root element to the stored doc; a second call would append a second root
	 * element, which DOM rejects, so each helper serializes once.
	 */
	public String serialize() throws TransformerConfigurationException, TransformerException {
	
		encode(toSerializeObject,doc);
		
		StringWriter sw = new StringWriter();
		StreamResult sr = new StreamResult(sw);
		
		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer transformer = tf.newTransformer();
		
		DOMSource source = new DOMSource(this.doc);
		transformer.transform(source, sr);
		
		return sw.toString();		
	}
	
	/**
	 * Encode objects into xml
	 * 
	 * Objects of unsupported types are encoded as null
	 * @param o
	 * @param n
	 */
	private void encode(Object o,Node n){
	
		// Dispatches on runtime type, and each cast makes the compiler pick the typed overload.
		// null matches no instanceof, so null and unsupported types such as Double or Set go to
		// encodeNull.
		if(o instanceof Map){
			Map hashmap = (Map)o;
			encode(hashmap,n);
		} else if(o instanceof String){
			String string = (String)o;
			encode(string,n);
		} else if(o instanceof Integer){
			Integer integer = (Integer)o;
			encode(integer,n);
		} else if(o instanceof Long){
			Long loong = (Long)o;
			encode(loong,n);
		} else if(o instanceof Boolean){
			Boolean bool = (Boolean)o;
			encode(bool,n);
		} else if(o instanceof List){
			List list = (List)o;
			encode(list,n);
		} else if(o instanceof String[]){
			String[] strings = (String[])o;
			encode(strings,n);
		} else if(o instanceof int[]){
			int[] ints = (int[])o;
			encode(ints,n);
		} else if(o instanceof long[]){
			long[] longs = (long[])o;
			encode(longs,n);
		} else if(o instanceof boolean[]){
			boolean[] booleans = (boolean[])o;
			encode(booleans,n);
		}
		else {
			encodeNull(n);		
		}			
	}
	
	/**
	 * Will add NULL
	 * @param n
	 */
	private void encodeNull(Node n){
		// An empty null element reads back as null.
		Element nullElement = doc.createElement(ELEMENT_NULL_TAGNAME);
		
		n.appendChild(nullElement);		
	}
	
	/**
	 * Encode the map
	 * @param map
	 * @param n
	 */
	private void encode(Map map,Node n){
		Element mapElement = doc.createElement(ELEMENT_MAP_TAGNAME);
		
		n.appendChild(mapElement);
		
		// Each entry holds the key element before the value element; the handler's pop order
		// relies on this.
		Set keySet = map.keySet();
		
		if(keySet != null){
			Iterator keyItr = keySet.iterator();
			
			while(keyItr.hasNext()){
				Element entryElement = doc.createElement(ELEMENT_MAPENTRY_TAGNAME);
				mapElement.appendChild(entryElement);
				
				Object key = keyItr.next();
				Object value = map.get(key);
				
				encode(key,entryElement);
				encode(value,entryElement);
			}
		}
	}
	
	private void encode(String[] strings, Node n) {
		Element arrayElement = doc.createElement(ELEMENT_ARRAY_STRING_TAGNAME);
		// Written so the handler can size the array before reading its children.
		arrayElement.setAttribute(ELEMENT_ARRAY_ATTR_LENGTH, new Integer(strings.length).toString());
		
		int c;
		for(c=0;c<strings.length;c++) {
			// Calls the String overload directly, so a null entry is written as a string element
			// with no text instead of a null element, as is an empty string.
			encode(strings[c],arrayElement);
		}
		n.appendChild(arrayElement);
	}
	
	private void encode(int[] ints, Node n) {
		Element arrayElement = doc.createElement(ELEMENT_ARRAY_INT_TAGNAME);
		arrayElement.setAttribute(ELEMENT_ARRAY_ATTR_LENGTH, new Integer(ints.length).toString());
		
		int c;
		for(c=0;c<ints.length;c++) {
			// Each int is boxed to reuse the scalar encoder; array children are bare scalars, not
			// wrapped in entries.
			encode(new Integer(ints[c]),arrayElement);
		}
		n.appendChild(arrayElement);
	}
	
	private void encode(boolean[] bools, Node n) {
		Element arrayElement = doc.createElement(ELEMENT_ARRAY_BOOLEAN_TAGNAME);
		arrayElement.setAttribute(ELEMENT_ARRAY_ATTR_LENGTH, new Integer(bools.length).toString());
		
		int c;
		for(c=0;c<bools.length;c++) {
			encode(new Boolean(bools[c]),arrayElement);
		}
		n.appendChild(arrayElement);
	}
	
	private void encode(long[] longs, Node n) {
		Element arrayElement = doc.createElement(ELEMENT_ARRAY_LONG_TAGNAME);
		arrayElement.setAttribute(ELEMENT_ARRAY_ATTR_LENGTH, new Integer(longs.length).toString());
		
		int c;
		for(c=0;c<longs.length;c++) {
			encode(new Long(longs[c]),arrayElement);
		}
		n.appendChild(arrayElement);
	}
	
	/**
	 * Encode the list to n
	 * @param list
	 * @param n
	 */
	private void encode(List list,Node n){
		Element listElement = doc.createElement(ELEMENT_LIST_TAGNAME);
		
		n.appendChild(listElement);
		
		Iterator itr = list.iterator();
		
		while(itr.hasNext()){
			Element entryElement = doc.createElement(ELEMENT_LISTENTRY_TAGNAME);
			Object o = itr.next();
			
			// The child is encoded inside its listentry before the entry is attached; DOM order
			// among siblings comes only from the append order.
			encode(o,entryElement);
			
			listElement.appendChild(entryElement);
		}
	}

	/**
	 * Make a Text node out of the string and append it to the string element
	 * @param s
	 * @param n
	 */
	private void encode(String s,Node n){
		Element stringElement = doc.createElement(ELEMENT_STRING_TAGNAME);
		
		// A null string gives an element with no text; when reached through encode(Object) a null
		// never gets here.
		if(s != null){
			Text content = doc.createTextNode(s);
			
			stringElement.appendChild(content);
		}
		
		n.appendChild(stringElement);
	}
	
	/**
	 * Make a Text node out of the Integer and append it to the int element
	 * @param integer
	 * @param n
	 */
	private void encode(Integer integer,Node n){
		Element integerElement = doc.createElement(ELEMENT_INTEGER_TAGNAME);
		
		if(integer != null){
			// Written as decimal text, so -42 becomes "-42" and Integer.decode reads it back as
			// -42.
			Text content = doc.createTextNode(integer.toString());
			
			integerElement.appendChild(content);
		}
		
		n.appendChild(integerElement);
	}
	
	/**
	 * Make a Text node out of the Long and append it to the long element
	 * @param loong
	 * @param n
	 */
	private void encode(Long loong, Node n) {
		Element longElement = doc.createElement(ELEMENT_LONG_TAGNAME);
		
		if(loong != null){
			Text content = doc.createTextNode(loong.toString());
			
			longElement.appendChild(content);
		}
		
		n.appendChild(longElement);	
	}
	

	/**
	 * Make a Text node out of the Boolean and append it to the boolean element
	 * @param bool
	 * @param n
	 */
	private void encode(Boolean bool, Node n) {
		Element booleanElement = doc.createElement(ELEMENT_BOOLEAN_TAGNAME);
		
		if(bool != null){
			Text content = doc.createTextNode(bool.toString());
			
			booleanElement.appendChild(content);
		}
		
		n.appendChild(booleanElement);	
	}

	public Object deserialize() throws ParserConfigurationException, SAXException, IOException {
		
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// serialized data never carries a DOCTYPE, so refuse one to block external entities
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		SAXParser parser = factory.newSAXParser();
		DeSerializationHandler handler = new DeSerializationHandler();
		
		// The Reader is used when given, else the stored string; for a helper built from an object
		// both are null and new StringReader(null) throws NullPointerException.
		parser.parse(new InputSource(toDeserializeReader != null ? toDeserializeReader : new StringReader(toDeserializeXML)), handler);
		
		// Returns the rebuilt root value left on the handler's stack.
		return handler.getObject();
	}
}
