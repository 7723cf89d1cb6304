/*
 * Stand-in for the Jazz Foundation client library (com.ibm.team.*), which no registry serves.
 */
package com.ibm.team.jfs.app.xml.binding;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Binds an XML document to an interface: each method annotated with an XPath location returns
 * the text found there, or null when the document has none; a method that returns a list of
 * bindings binds each element found there to the list's type, whose paths start at the element.
 * The interface's namespace annotations give the prefixes of the paths.
 */
public class BindingFactory {

	public <T> T createBinding(Class<T> boundInterface, InputStream in)
			throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document document = factory.newDocumentBuilder().parse(in);
		return bind(boundInterface, document);
	}

	private static <T> T bind(final Class<T> boundInterface, final Node context) {
		final XPath xpath = XPathFactory.newInstance().newXPath();
		xpath.setNamespaceContext(namespaces(boundInterface));
		Object binding = Proxy.newProxyInstance(boundInterface.getClassLoader(), new Class<?>[] { boundInterface },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws XPathExpressionException {
						XPathLocation location = method.getAnnotation(XPathLocation.class);
						if (location != null && List.class.equals(method.getReturnType())) {
							Class<?> type = (Class<?>) ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
							NodeList nodes = (NodeList) xpath.evaluate(location.path(), context, XPathConstants.NODESET);
							List<Object> bindings = new ArrayList<Object>();
							for (int i = 0; i < nodes.getLength(); i++)
								bindings.add(bind(type, nodes.item(i)));
							return bindings;
						}
						if (location != null) {
							String value = xpath.evaluate(location.path(), context);
							return value.length() == 0 ? null : value;
						}
						if ("toString".equals(method.getName()))
							return boundInterface.getName();
						if ("hashCode".equals(method.getName()))
							return System.identityHashCode(proxy);
						if ("equals".equals(method.getName()))
							return proxy == args[0];
						return null;
					}
				});
		return boundInterface.cast(binding);
	}

	private static NamespaceContext namespaces(Class<?> boundInterface) {
		final Map<String, String> uris = new HashMap<String, String>();
		Namespaces namespaces = boundInterface.getAnnotation(Namespaces.class);
		if (namespaces != null) {
			for (Namespace namespace : namespaces.value())
				uris.put(namespace.prefix(), namespace.uri());
		}
		return new NamespaceContext() {
			public String getNamespaceURI(String prefix) {
				String uri = uris.get(prefix);
				return uri == null ? "" : uri;
			}

			public String getPrefix(String uri) {
				for (Map.Entry<String, String> entry : uris.entrySet()) {
					if (entry.getValue().equals(uri))
						return entry.getKey();
				}
				return null;
			}

			public Iterator<String> getPrefixes(String uri) {
				String prefix = getPrefix(uri);
				return prefix == null ? java.util.Collections.<String> emptyList().iterator()
						: java.util.Collections.singletonList(prefix).iterator();
			}
		};
	}
}
