package com.ibm.ram.internal.json;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlSchema;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.ibm.ram.internal.jaxb.Link;

/**
 * The Gson with which the repository's beans (the JAXB types among them) go to and from JSON. JAXB
 * dates (XMLGregorianCalendar, an abstract type) are written in their XML form.
 */
public class JsonUtil {

	/**
	 * A link is written with its value the first time that value comes in the object being written, after that
	 * (a workflow's actions and states link to each other and back to it) without it, as its href names it.
	 */
	private static final TypeAdapterFactory LINK_VALUES = new TypeAdapterFactory() {
		private final ThreadLocal<Map<Object, Object>> written = new ThreadLocal<Map<Object, Object>>() {
			protected Map<Object, Object> initialValue() {
				return new IdentityHashMap<Object, Object>();
			}
		};

		private final ThreadLocal<int[]> depth = new ThreadLocal<int[]>() {
			protected int[] initialValue() {
				return new int[1];
			}
		};

		public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
			final boolean isLink = Link.class.isAssignableFrom(type.getRawType());
			final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
			return new TypeAdapter<T>() {
				public void write(JsonWriter out, T object) throws IOException {
					Object value = isLink && object != null ? ((Link<?>) object).getValue() : null;
					if (value != null && written.get().put(value, value) != null) {
						Link<?> link = (Link<?>) object;
						Link<Object> bare = new Link<Object>();
						bare.setHref(link.getHref());
						bare.setRel(link.getRel());
						bare.setImage(link.getImage());
						bare.setTitle(link.getTitle());
						gson.toJson(bare, Link.class, out);
						return;
					}
					depth.get()[0]++;
					try {
						delegate.write(out, object);
					} finally {
						if (--depth.get()[0] == 0) {
							written.get().clear();
						}
					}
				}

				public T read(JsonReader in) throws IOException {
					return delegate.read(in);
				}
			};
		}
	};

	private static final Gson gson = withDates(new GsonBuilder()).create();

	/**
	 * Names each field of a JAXB type as "prefix:name" when its XML namespace (the element's own,
	 * else the package schema's) has a prefix that the package schema declares; other fields keep
	 * their names.
	 */
	private static final Gson prefixedGson = withDates(new GsonBuilder()).setFieldNamingStrategy(new FieldNamingStrategy() {
		public String translateName(Field field) {
			XmlSchema schema = field.getDeclaringClass().getPackage() == null ? null
					: field.getDeclaringClass().getPackage().getAnnotation(XmlSchema.class);
			if (schema == null) {
				return field.getName();
			}
			XmlElement element = field.getAnnotation(XmlElement.class);
			String namespace = element != null && !"##default".equals(element.namespace()) ? element.namespace() : schema.namespace(); //$NON-NLS-1$
			for (XmlNs ns : schema.xmlns()) {
				if (ns.namespaceURI().equals(namespace) && ns.prefix().length() > 0) {
					return ns.prefix() + ':' + field.getName();
				}
			}
			return field.getName();
		}
	}).create();

	private static GsonBuilder withDates(GsonBuilder builder) {
		return builder.registerTypeAdapterFactory(LINK_VALUES).registerTypeHierarchyAdapter(XMLGregorianCalendar.class, new TypeAdapter<XMLGregorianCalendar>() {
				public void write(JsonWriter out, XMLGregorianCalendar value) throws IOException {
					if (value == null) {
						out.nullValue();
					} else {
						out.value(value.toXMLFormat());
					}
				}

				public XMLGregorianCalendar read(JsonReader in) throws IOException {
					if (in.peek() == JsonToken.NULL) {
						in.nextNull();
						return null;
					}
					try {
						return DatatypeFactory.newInstance().newXMLGregorianCalendar(in.nextString());
					} catch (DatatypeConfigurationException e) {
						throw new IOException(e);
					}
				}
			});
	}

	public static Gson getGson() {
		return gson;
	}

	/**
	 * The Gson whose JSON names carry the namespace prefixes of the JAXB types (as OSLC clients
	 * read them).
	 */
	public static Gson getGsonWithDefaultNamespacePrefixMapper() {
		return prefixedGson;
	}

	/**
	 * Reads an object of the type from the JSON (UTF-8) in the stream.
	 * 
	 * @param closeStream whether the stream is closed after reading
	 * @param with the Gson to read with, or null for {@link #getGson()}
	 */
	public static Object readJsonObjectFromStream(InputStream stream, Class<?> type, boolean closeStream, Gson with) throws IOException {
		try {
			return (with != null ? with : gson).fromJson(new InputStreamReader(stream, "UTF-8"), type); //$NON-NLS-1$
		} finally {
			if (closeStream) {
				stream.close();
			}
		}
	}
}
