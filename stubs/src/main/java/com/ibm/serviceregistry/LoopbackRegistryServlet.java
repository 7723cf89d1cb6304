/*
 * Each POST is parsed as a SOAP envelope, and the first element in its Body names the operation.
 * The request path then selects core or ontology. Core work runs while holding the lock on the
 * artefacts map, so calls that create or update never interleave. Ontology calls re-read every OWL
 * file on each request. Any exception discards the partial answer and replies with a fault and
 * HTTP status 500 instead of 200.
 */
package com.ibm.serviceregistry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the service registry server, an outside server that can't be had: on this machine
 * (the server's start mounts it at /wsrr, the address a community's service registry connection
 * names), it answers the connection test (a GET) and the registry's core SDO web service
 * (WSRRCoreSDO/services/WSRRCoreSDOPort) with the operations that the repository's registry proxy
 * calls: create, update, retrieve and executeQuery. It keeps the artefacts of the data graphs it
 * is given, for as long as the server runs: a created graph's artefacts get their bsrURIs (the
 * graph's own temporary ids, "_..." or none, are replaced everywhere in the graph), an XSD
 * document's named complex types become complex type definitions, and a query is evaluated on what
 * it holds: /WSRR/TYPE[...] with @name, @version and user-defined properties compared to literals
 * (and), matches(@name,'regex','i') and exactlyClassifiedByAnyOf(.,'uri',...). Its ontology web
 * service (WSRROntologyWS/services/WSRR_Ontology_Port: getSystems, getRootClassesForSystem,
 * getImmediateSubclassesForClass) answers from the classification systems it holds: the OWL
 * documents of its folder (each an owl:Ontology with owl:Class elements, rdfs:label,
 * rdfs:comment and rdfs:subClassOf), as a registry's administrator loads them. Any other
 * operation or query is answered with the service's fault.
 */
public class LoopbackRegistryServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";

	private static final String WS = "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo";

	private static final String SDO = "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo";

	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	private static final String XSD = "http://www.w3.org/2001/XMLSchema";

	private static final String ROOT = "//@eRootObject/@artefacts.0";

	private static final String ONTOLOGY = "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema";

	private static final String RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

	private static final String RDFS = "http://www.w3.org/2000/01/rdf-schema#";

	private static final String OWL = "http://www.w3.org/2002/07/owl#";

	/** The folder of the classification systems, OWL documents. */
	private final File classifications;

	public LoopbackRegistryServlet(File classifications) {
		this.classifications = classifications;
	}

	/** The artefacts held, by bsrURI, in the order they were created. */
	private final Map<String, Element> artefacts = new LinkedHashMap<String, Element>();

	private final Document store = newDocument();

	private static Document newDocument() {
		try {
			return builder().newDocument();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static DocumentBuilder builder() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder();
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.setContentType("text/plain");
		response.getWriter().print("Service registry");
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		StringBuilder answer = new StringBuilder();
		boolean fault = false;
		try {
			Element call = firstElement(builder().parse(request.getInputStream()).getDocumentElement().getElementsByTagNameNS(SOAP, "Body").item(0));
			String operation = call.getLocalName();
			if (request.getRequestURI().endsWith("/WSRR_Ontology_Port")) {
				ontology(operation, call, answer);
			} else if (!request.getRequestURI().endsWith("/WSRRCoreSDOPort")) {
				throw new IllegalArgumentException("No such service: " + request.getRequestURI());
			} else {
				core(operation, call, answer);
			}
		} catch (Exception e) {
			fault = true;
			answer.setLength(0);
			answer.append("<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>").append(escape(String.valueOf(e.getMessage())))
					.append("</faultstring><detail><s:ServiceRegistryWebServiceException xmlns:s=\"").append(WS).append("\"><message1>")
					.append(escape(String.valueOf(e.getMessage()))).append("</message1></s:ServiceRegistryWebServiceException></detail></soapenv:Fault>");
		}
		byte[] reply = ("<soapenv:Envelope xmlns:soapenv=\"" + SOAP + "\"><soapenv:Body>" + answer + "</soapenv:Body></soapenv:Envelope>").getBytes("UTF-8");
		response.setStatus(fault ? HttpServletResponse.SC_INTERNAL_SERVER_ERROR : HttpServletResponse.SC_OK);
		response.setContentType("text/xml; charset=utf-8");
		response.setContentLength(reply.length);
		response.getOutputStream().write(reply);
	}

	/** An operation of the core service on the artefacts held. */
	private void core(String operation, Element call, StringBuilder answer) throws Exception {
		answer.append("<s:").append(operation).append("Response xmlns:s=\"").append(WS).append("\">");
		synchronized (artefacts) {
			if ("create".equals(operation)) {
				answer.append("<createReturn>").append(escape(create(graphArtefacts(call)))).append("</createReturn>");
			} else if ("update".equals(operation)) {
				for (Element artefact : graphArtefacts(call)) {
					String bsrURI = child(artefact, "bsrURI");
					if (!artefacts.containsKey(bsrURI)) {
						throw new IllegalArgumentException("The object " + bsrURI + " does not exist.");
					}
					artefacts.put(bsrURI, (Element) store.importNode(artefact, true));
				}
			} else if ("retrieve".equals(operation)) {
				Element artefact = artefacts.get(child(call, "bsrURI"));
				if (artefact == null) {
					throw new IllegalArgumentException("The object " + child(call, "bsrURI") + " does not exist.");
				}
				answer.append("<d:datagraph xmlns:d=\"commonj.sdo\">");
				writeGraph(answer, artefact);
				answer.append("</d:datagraph>");
			} else if ("executeQuery".equals(operation)) {
				answer.append("<results>");
				for (Element artefact : query(text(call.getElementsByTagNameNS("*", "queryExpression").item(0)))) {
					answer.append("<datagraph>");
					writeGraph(answer, artefact);
					answer.append("</datagraph>");
				}
				answer.append("</results>");
			} else {
				throw new IllegalArgumentException("The operation " + operation + " is not supported.");
			}
		}
		answer.append("</s:").append(operation).append("Response>");
	}

	/** The classification systems held, or the root classes of one, or the immediate subclasses of a class. */
	private void ontology(String operation, Element call, StringBuilder answer) throws Exception {
		if (!operation.equals("getSystems") && !operation.equals("getRootClassesForSystem") && !operation.equals("getImmediateSubclassesForClass")) {
			throw new IllegalArgumentException("The operation " + operation + " is not supported.");
		}
		answer.append("<o:").append(operation).append("Response xmlns:o=\"").append(ONTOLOGY).append("\">");
		File[] files = classifications.listFiles();
		for (int f = 0; files != null && f < files.length; f++) {
			Element owl = builder().parse(files[f]).getDocumentElement();
			Element ontology = (Element) owl.getElementsByTagNameNS(OWL, "Ontology").item(0);
			String system = ontology.getAttributeNS(RDF, "about");
			List<String[]> classes = new ArrayList<String[]>();
			NodeList nodes = owl.getElementsByTagNameNS(OWL, "Class");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element type = (Element) nodes.item(i);
				Element parent = (Element) type.getElementsByTagNameNS(RDFS, "subClassOf").item(0);
				String uri = type.hasAttributeNS(RDF, "about") ? type.getAttributeNS(RDF, "about") : system + '#' + type.getAttributeNS(RDF, "ID");
				classes.add(new String[] { uri, label(type, "label"), label(type, "comment"), parent == null ? null : parent.getAttributeNS(RDF, "resource") });
			}
			if (operation.equals("getSystems")) {
				answer.append("<system><uri>").append(escape(system)).append("</uri><name>").append(escape(label(ontology, "label"))).append("</name><description>")
						.append(escape(label(ontology, "comment"))).append("</description><notEmpty>").append(!classes.isEmpty()).append("</notEmpty></system>");
				continue;
			}
			String wanted = child(call, operation.equals("getRootClassesForSystem") ? "systemURI" : "classURI");
			for (String[] type : classes) {
				if (operation.equals("getRootClassesForSystem") ? system.equals(wanted) && type[3] == null : wanted.equals(type[3])) {
					boolean subclassed = false;
					for (String[] other : classes) {
						subclassed |= type[0].equals(other[3]);
					}
					answer.append("<class><uri>").append(escape(type[0])).append("</uri><name>").append(escape(type[1])).append("</name><description>")
							.append(escape(type[2])).append("</description><subclassed>").append(subclassed).append("</subclassed></class>");
				}
			}
		}
		answer.append("</o:").append(operation).append("Response>");
	}

	private static String label(Element element, String name) {
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && RDFS.equals(node.getNamespaceURI()) && name.equals(node.getLocalName())) {
				return text(node);
			}
		}
		return "";
	}

	/** The artefacts of the request's data graph. */
	private static List<Element> graphArtefacts(Element call) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = call.getElementsByTagNameNS("*", "artefacts");
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		if (list.isEmpty()) {
			throw new IllegalArgumentException("The data graph holds no object.");
		}
		return list;
	}

	/**
	 * Stores the graph's artefacts with bsrURIs of their own and gives the root's: the first
	 * artefact's, or the one that the graph's temporary ids lead to.
	 */
	private String create(List<Element> graph) {
		Map<String, String> ids = new LinkedHashMap<String, String>();
		List<Element> created = new ArrayList<Element>();
		for (Element artefact : graph) {
			String bsrURI = child(artefact, "bsrURI");
			if (bsrURI != null && artefacts.containsKey(bsrURI)) {
				continue; // an object the registry holds, which the graph refers to
			}
			String id = UUID.randomUUID().toString();
			if (bsrURI != null && bsrURI.length() > 0) {
				ids.put(bsrURI, id);
			}
			Element copy = (Element) store.importNode(artefact, true);
			set(copy, "bsrURI", id);
			created.add(copy);
		}
		for (Element artefact : created) {
			replaceIds(artefact, ids);
			artefacts.put(child(artefact, "bsrURI"), artefact);
			if ("XSDDocument".equals(type(artefact))) {
				defineComplexTypes(artefact);
			}
		}
		if (created.isEmpty()) {
			throw new IllegalArgumentException("The data graph holds no new object.");
		}
		return child(created.get(0), "bsrURI");
	}

	private static void replaceIds(Node node, Map<String, String> ids) {
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.TEXT_NODE && ids.containsKey(child.getNodeValue().trim())) {
				child.setNodeValue(ids.get(child.getNodeValue().trim()));
			}
			replaceIds(child, ids);
		}
	}

	/** The complex type definitions of an XSD document's named complex types, as the registry derives them. */
	private void defineComplexTypes(Element document) {
		String content = child(document, "content");
		if (content == null) {
			return;
		}
		Document schema;
		try {
			schema = builder().parse(new java.io.ByteArrayInputStream(Base64.getMimeDecoder().decode(content)));
		} catch (Exception e) {
			throw new IllegalArgumentException("The document " + child(document, "name") + " is no XML schema: " + e.getMessage());
		}
		NodeList types = schema.getDocumentElement().getElementsByTagNameNS(XSD, "complexType");
		for (int i = 0; i < types.getLength(); i++) {
			Element type = (Element) types.item(i);
			if (type.getAttribute("name").length() > 0) {
				Element definition = store.createElementNS(null, "artefacts");
				definition.setAttributeNS(XSI, "xsi:type", "ComplexTypeDefinition");
				String bsrURI = UUID.randomUUID().toString();
				set(definition, "bsrURI", bsrURI);
				set(definition, "name", type.getAttribute("name"));
				set(definition, "namespace", schema.getDocumentElement().getAttribute("targetNamespace"));
				set(definition, "version", child(document, "version"));
				artefacts.put(bsrURI, definition);
			}
		}
	}

	private static final Pattern QUERY = Pattern.compile("/WSRR/(\\w+)(?:\\[(.*)\\])?");

	private static final Pattern LITERAL = Pattern.compile("'([^']*)'|\"([^\"]*)\"");

	/** The artefacts held that the query selects. */
	private List<Element> query(String expression) {
		Matcher query = QUERY.matcher(expression == null ? "" : expression.trim());
		if (!query.matches()) {
			throw new IllegalArgumentException("The query " + expression + " is not supported.");
		}
		List<Element> found = new ArrayList<Element>();
		for (Element artefact : artefacts.values()) {
			if (query.group(1).equals(type(artefact)) && (query.group(2) == null || matches(artefact, query.group(2).trim()))) {
				found.add(artefact);
			}
		}
		return found;
	}

	private boolean matches(Element artefact, String predicate) {
		if (predicate.startsWith("exactlyClassifiedByAnyOf(")) {
			List<String> uris = new ArrayList<String>();
			NodeList classifications = artefact.getElementsByTagNameNS("*", "classificationURIs");
			for (int i = 0; i < classifications.getLength(); i++) {
				uris.add(text(classifications.item(i)));
			}
			Matcher literal = LITERAL.matcher(predicate);
			while (literal.find()) {
				if (uris.contains(literal.group(1) != null ? literal.group(1) : literal.group(2))) {
					return true;
				}
			}
			return false;
		}
		Matcher regex = Pattern.compile("matches\\(@(\\w+),\\s*'((?:[^']|'')*)'(?:,\\s*'(\\w*)')?\\)").matcher(predicate);
		if (regex.matches()) {
			String value = property(artefact, regex.group(1));
			int flags = regex.group(3) != null && regex.group(3).contains("i") ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0;
			return value != null && Pattern.compile(regex.group(2).replace("''", "'"), flags).matcher(value).find();
		}
		for (String term : predicate.split("\\s+and\\s+")) {
			Matcher compare = Pattern.compile("@(\\w+)\\s*=\\s*(.*)").matcher(term.trim());
			if (!compare.matches()) {
				throw new IllegalArgumentException("The query predicate " + predicate + " is not supported.");
			}
			Matcher literal = LITERAL.matcher(compare.group(2).trim());
			if (!literal.matches()) {
				throw new IllegalArgumentException("The query predicate " + predicate + " is not supported.");
			}
			String value = literal.group(1) != null ? literal.group(1) : literal.group(2);
			if (!value.equals(property(artefact, compare.group(1)))) {
				return false;
			}
		}
		return true;
	}

	/** A property of an artefact: its own, else a user-defined property of that name. */
	private static String property(Element artefact, String name) {
		String value = child(artefact, name);
		if (value != null) {
			return value;
		}
		NodeList properties = artefact.getElementsByTagNameNS("*", "userDefinedProperties");
		for (int i = 0; i < properties.getLength(); i++) {
			if (name.equals(child((Element) properties.item(i), "name"))) {
				return child((Element) properties.item(i), "value");
			}
		}
		return null;
	}

	/** The type of an artefact: the local part of its xsi:type. */
	private static String type(Element artefact) {
		String type = artefact.getAttributeNS(XSI, "type");
		return type.substring(type.indexOf(':') + 1);
	}

	private static Element firstElement(Node parent) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				return (Element) node;
			}
		}
		throw new IllegalArgumentException("An empty message.");
	}

	private static String child(Element parent, String name) {
		List<String> values = children(parent, name);
		return values.isEmpty() ? null : values.get(0);
	}

	private static List<String> children(Element parent, String name) {
		List<String> values = new ArrayList<String>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && name.equals(node.getLocalName())) {
				values.add(text(node));
			}
		}
		return values;
	}

	private static String text(Node node) {
		return node == null ? null : node.getTextContent().trim();
	}

	private void set(Element parent, String name, String value) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && name.equals(node.getLocalName())) {
				((Element) node).removeAttributeNS(XSI, "nil");
				node.setTextContent(value);
				return;
			}
		}
		Element element = store.createElementNS(null, name);
		element.setTextContent(value);
		parent.insertBefore(element, parent.getFirstChild());
	}

	/** A data graph of the artefact as its root, with the artefacts that it refers to. */
	private void writeGraph(StringBuilder out, Element root) {
		out.append("<WSRR>");
		List<Element> graph = new ArrayList<Element>();
		graph.add(root);
		for (Node node : descendants(root)) {
			Element referred = artefacts.get(node.getNodeValue().trim());
			if (referred != null && !graph.contains(referred)) {
				graph.add(referred);
			}
		}
		for (Element artefact : graph) {
			out.append("<artefacts xmlns:d=\"").append(SDO).append("\" xmlns:xsi=\"").append(XSI).append("\" xsi:type=\"d:").append(type(artefact)).append("\">");
			writeChildren(out, artefact);
			out.append("</artefacts>");
		}
		out.append("<root>").append(ROOT).append("</root></WSRR>");
	}

	private static List<Node> descendants(Node parent) {
		List<Node> texts = new ArrayList<Node>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.TEXT_NODE) {
				texts.add(node);
			}
			texts.addAll(descendants(node));
		}
		return texts;
	}

	private static void writeChildren(StringBuilder out, Element parent) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && "true".equals(((Element) node).getAttributeNS(XSI, "nil"))) {
				out.append('<').append(node.getLocalName()).append(" xsi:nil=\"true\"/>");
			} else if (node instanceof Element) {
				out.append('<').append(node.getLocalName()).append('>');
				writeChildren(out, (Element) node);
				out.append("</").append(node.getLocalName()).append('>');
			} else if (node.getNodeType() == Node.TEXT_NODE) {
				out.append(escape(node.getNodeValue()));
			}
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
