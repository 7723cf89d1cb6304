/*
 * Client proxy for the MXCLASSIFICATION SOAP 1.1 binding. Five public methods (query, sync,
 * update, create and delete) each send one request bean as a document/literal message and return
 * the single response bean. Class initialization runs staticInit, which builds the five static
 * OperationDesc objects. Each constructor then takes the service, engine and connection from the
 * engine Service and registers serializer and deserializer factories for the message schema types
 * in the stub's type mapping. On each call, a synchronized get...Invoke method clones a template
 * MessageContext that is built lazily in that operation's fixed slot of messageContexts, while
 * static Class fields cache reflective class lookups across all of these paths.
 */
package com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION;

import com.ibm.ram.repository.web.ws.ccmdb.CreateMXCLASSIFICATIONResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.CreateMXCLASSIFICATIONType;
import com.ibm.ram.repository.web.ws.ccmdb.DeleteMXCLASSIFICATIONResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.DeleteMXCLASSIFICATIONType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryMXCLASSIFICATIONResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryMXCLASSIFICATIONType;
import com.ibm.ram.repository.web.ws.ccmdb.SyncMXCLASSIFICATIONResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.SyncMXCLASSIFICATIONType;
import com.ibm.ram.repository.web.ws.ccmdb.UpdateMXCLASSIFICATIONResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.UpdateMXCLASSIFICATIONType;
import com.ibm.ws.webservices.engine.MessageContext;
import com.ibm.ws.webservices.engine.NoEndPointException;
import com.ibm.ws.webservices.engine.WebServicesFault;
import com.ibm.ws.webservices.engine.client.Stub;
import com.ibm.ws.webservices.engine.client.Stub.Invoke;
import com.ibm.ws.webservices.engine.description.FaultDesc;
import com.ibm.ws.webservices.engine.description.OperationDesc;
import com.ibm.ws.webservices.engine.description.ParameterDesc;
import com.ibm.ws.webservices.engine.encoding.DeserializerFactory;
import com.ibm.ws.webservices.engine.encoding.SerializerFactory;
import com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory;
import com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory;
import com.ibm.ws.webservices.engine.enum_.Style;
import com.ibm.ws.webservices.engine.enum_.Use;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.ibm.ws.webservices.engine.xmlsoap.ext.ParamValue;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;
import javax.xml.rpc.encoding.TypeMapping;

/**
 * Implements the port type on top of the engine's Stub base class. Its inherited fields service,
 * engine, connection, cachedEndpoint and messageContexts hold all per-instance state. The five int
 * index fields pick slots 0 to 4 of messageContexts, and the constructor sizes that array to
 * exactly five. Adding an operation therefore needs a new index field, a larger array, a new
 * descriptor getter and a line in staticInit.
 */
public class MXCLASSIFICATIONSOAP11BindingStub extends Stub implements
		MXCLASSIFICATIONPortType {
	/**
	 * A null service is replaced by a new engine Service. A service passed in by the caller must
	 * be the engine's own Service class, because the engine and the connection are both read
	 * through casts to it; any other javax.xml.rpc.Service implementation ends in
	 * ClassCastException here.
	 */
	public MXCLASSIFICATIONSOAP11BindingStub(final URL endpointURL,
			final Service service) throws WebServicesFault {
		if (service == null) {
			super.service = new com.ibm.ws.webservices.engine.client.Service();
		} else {
			super.service = service;

		}
		// The service and engine are assigned before initTypeMapping runs, and the endpoint and
		// connection after it. Type registration reads neither endpointURL nor the connection, so
		// the order of the last two steps does not depend on it.
		super.engine = ((com.ibm.ws.webservices.engine.client.Service) super.service)
				.getEngine();
		// Registration happens in every constructor call and on the instance's own type mapping,
		// so each new stub pays for the full set of createFactory and register calls. Only the
		// Class lookups are cached across instances, in the static fields.
		this.initTypeMapping();
		// cachedEndpoint is the only value the public methods test before sending. A null
		// endpointURL is stored as it is, so construction succeeds and every later call fails with
		// NoEndPointException.
		super.cachedEndpoint = endpointURL;
		super.connection = ((com.ibm.ws.webservices.engine.client.Service) super.service)
				.getConnection(endpointURL);
		// Five slots, one per operation, by the index fields: query 0, sync 1, update 2, create 3,
		// delete 4. Every slot starts null and is filled on first use by the matching get...Invoke
		// method with a template context that is never handed out directly.
		super.messageContexts = new MessageContext[5];
	}

	// Registers the serializers and deserializers for the Maximo schema types.
	private void initTypeMapping() {
		// Every block below follows one recipe. It loads the mapped Java class into its static
		// cache field if that field is still null, builds the schema QName, loads the serializer
		// and deserializer factory classes the same way, creates both factories, and registers the
		// pair. The local cls is reused and ends each block holding the deserializer factory class
		// rather than the mapped type, which is why createFactory and register take the static
		// field instead.
		TypeMapping tm = super.getTypeMapping("");
		Class cls = null;
		QName qName = null;
		// qName2 is non-null only from the first array registration on, and only the two array
		// blocks pass it; the other createFactory calls either take no such argument or pass an
		// explicit null in that position.
		QName qName2 = null;
		QName innerTypeQName = null;
		SerializerFactory sf = null;
		DeserializerFactory df = null;

		// The first enumeration: ProcessingActionType is paired with the enum factory classes and
		// the five-argument createFactory form. That form carries the schema base type xsd:token
		// as innerTypeQName and null in the slot where array registrations pass their item element
		// name.
		cls = processingActionTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.ProcessingActionType");
			} catch (ClassNotFoundException e) {
				// A missing class becomes NoClassDefFoundError, which is an Error and so is not
				// declared by the constructor's throws clause; it aborts stub creation. Only the
				// message of the ClassNotFoundException survives, not the exception as a cause.
				throw new NoClassDefFoundError(e.getMessage());
			}
			processingActionTypeClass = cls;
		}
		cls = processingActionTypeClass;
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"ProcessingActionType");
		innerTypeQName = QNameTable.createQName(
				"http://www.w3.org/2001/XMLSchema", "token");

		// The factory class goes through its own cache field. After this first enum block has
		// loaded EnumSerializerFactory, the later enum blocks find the field set and skip
		// Class.forName.
		cls = enumSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.EnumSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			enumSerializerFactoryClass = cls;
		}
		// The factory is built for the class held in processingActionTypeClass, not for cls, which
		// at this point holds the enum serializer factory class itself.
		sf = BaseSerializerFactory.createFactory(cls,
				processingActionTypeClass, qName, null, innerTypeQName);

		cls = enumDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.EnumDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			enumDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls,
				processingActionTypeClass, qName, null, innerTypeQName);

		// Registration is skipped only when both createFactory calls return null; with one null
		// factory the other one is still registered, leaving that direction without a factory.
		if (sf != null || df != null) {
			tm.register(processingActionTypeClass, qName, sf, df);
		}

		// OperandModeType repeats the enum recipe: the same schema namespace, xsd:token as inner
		// type, and the enum factory classes that the ProcessingActionType block has already
		// cached.
		cls = operandModeTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.OperandModeType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			operandModeTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"OperandModeType");
		innerTypeQName = QNameTable.createQName(
				"http://www.w3.org/2001/XMLSchema", "token");

		cls = enumSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.EnumSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			enumSerializerFactoryClass = cls;
		}
		// The serializer factory is built for operandModeTypeClass under the OperandModeType QName
		// with the same token base type as above, so the two enums differ only in Java class and
		// schema name.
		sf = BaseSerializerFactory.createFactory(cls, operandModeTypeClass, qName,
				null, innerTypeQName);

		cls = enumDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.EnumDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			enumDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls, operandModeTypeClass, qName,
				null, innerTypeQName);

		if (sf != null || df != null) {
			tm.register(operandModeTypeClass, qName, sf, df);
		}

		// ChangeIndicatorType, and BooleanType further down, are each registered twice: once for
		// java.lang.Boolean and once for the primitive boolean. Both schema names thus end up with
		// a mapping for the wrapper and for the primitive, giving four registrations that all use
		// the Simple factories with xsd:boolean as inner type.
		cls = booleanClass;
		if (cls == null) {
			try {
				cls = Class.forName("java.lang.Boolean");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			booleanClass = cls;
		}
		cls = booleanClass;
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"ChangeIndicatorType");
		innerTypeQName = QNameTable.createQName(
				"http://www.w3.org/2001/XMLSchema", "boolean");

		// The first use of the Simple factories. They are created with the five-argument form like
		// the enums, but with xsd:boolean as the base type instead of token.
		cls = simpleSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, booleanClass, qName, null,
				innerTypeQName);

		cls = simpleDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls, booleanClass, qName,
				null, innerTypeQName);

		if (sf != null || df != null) {
			tm.register(booleanClass, qName, sf, df);
		}

		// A primitive class literal needs no Class.forName and has no cache field. The primitive
		// boolean registration only has to resolve the two factory classes, which the Boolean
		// block just above has already cached.
		cls = boolean.class;
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"ChangeIndicatorType");
		innerTypeQName = QNameTable.createQName(
				"http://www.w3.org/2001/XMLSchema", "boolean");

		cls = simpleSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, boolean.class, qName, null,
				innerTypeQName);

		cls = simpleDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls, boolean.class, qName,
				null, innerTypeQName);

		if (sf != null || df != null) {
			// The same QName is now registered for a second Java class; the Boolean registration
			// above is not removed by this call, and the pair now covers both the wrapper and the
			// primitive for ChangeIndicatorType.
			tm.register(boolean.class, qName, sf, df);
		}

		// QueryOperatorType is the third enumeration, with the same token-based enum recipe as the
		// first two; only its Java class and schema name differ.
		cls = queryOperatorTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryOperatorType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			queryOperatorTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"QueryOperatorType");
		innerTypeQName = QNameTable.createQName(
				"http://www.w3.org/2001/XMLSchema", "token");

		cls = enumSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.EnumSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			enumSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, queryOperatorTypeClass,
				qName, null, innerTypeQName);

		cls = enumDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.EnumDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			enumDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls, queryOperatorTypeClass,
				qName, null, innerTypeQName);

		if (sf != null || df != null) {
			tm.register(queryOperatorTypeClass, qName, sf, df);
		}

		// Second Boolean registration, this time under the BooleanType QName. booleanClass is
		// already cached by the ChangeIndicatorType block, so the null check falls through without
		// reflection.
		cls = booleanClass;
		if (cls == null) {
			try {
				cls = Class.forName("java.lang.Boolean");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			booleanClass = cls;
		}
		cls = booleanClass;
		qName = QNameTable.createQName("http://www.ibm.com/maximo", "BooleanType");
		innerTypeQName = QNameTable.createQName(
				"http://www.w3.org/2001/XMLSchema", "boolean");

		cls = simpleSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, booleanClass, qName, null,
				innerTypeQName);

		cls = simpleDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls, booleanClass, qName,
				null, innerTypeQName);

		if (sf != null || df != null) {
			tm.register(booleanClass, qName, sf, df);
		}

		// Primitive boolean under BooleanType, which completes the wrapper-and-primitive pair for
		// that schema name as well.
		cls = boolean.class;
		qName = QNameTable.createQName("http://www.ibm.com/maximo", "BooleanType");
		innerTypeQName = QNameTable.createQName(
				"http://www.w3.org/2001/XMLSchema", "boolean");

		cls = simpleSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, boolean.class, qName, null,
				innerTypeQName);

		cls = simpleDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls, boolean.class, qName,
				null, innerTypeQName);

		if (sf != null || df != null) {
			tm.register(boolean.class, qName, sf, df);
		}

		// The version type in the schema namespace is a string type: it maps to java.lang.String
		// with the Simple factories and xsd:string as the base type. This is the only String
		// registration in the method.
		cls = stringClass;
		if (cls == null) {
			try {
				cls = Class.forName("java.lang.String");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			stringClass = cls;
		}
		cls = stringClass;
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MaximoVersionType");
		innerTypeQName = QNameTable.createQName(
				"http://www.w3.org/2001/XMLSchema", "string");

		cls = simpleSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, stringClass, qName, null,
				innerTypeQName);

		cls = simpleDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls, stringClass, qName, null,
				innerTypeQName);

		if (sf != null || df != null) {
			tm.register(stringClass, qName, sf, df);
		}

		// From here on, the MX*Type value types use the SimpleBean factories and the
		// three-argument createFactory form, which takes no inner type QName, unlike the enum and
		// Simple registrations above.
		cls = mxStringTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXStringType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			mxStringTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXStringType");

		cls = simpleBeanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanSerializerFactoryClass = cls;
		}
		// The SimpleBean serializer factory is created for mxStringTypeClass under the
		// MXStringType QName. The later value and query types reuse the same cached factory
		// classes.
		sf = BaseSerializerFactory.createFactory(cls, mxStringTypeClass, qName);

		cls = simpleBeanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls, mxStringTypeClass, qName);

		if (sf != null || df != null) {
			tm.register(mxStringTypeClass, qName, sf, df);
		}

		// MXDoubleType follows the same SimpleBean recipe as MXStringType; both factory caches are
		// already filled, so only the mapped class itself is loaded by reflection.
		cls = mxDoubleTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXDoubleType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			mxDoubleTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXDoubleType");

		cls = simpleBeanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, mxDoubleTypeClass, qName);

		cls = simpleBeanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls, mxDoubleTypeClass, qName);

		if (sf != null || df != null) {
			tm.register(mxDoubleTypeClass, qName, sf, df);
		}

		// MXLongType follows the same SimpleBean recipe as MXStringType, under its own QName and
		// Java class.
		cls = mxLongTypeClass;
		if (cls == null) {
			try {
				cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXLongType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			mxLongTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo", "MXLongType");

		cls = simpleBeanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, mxLongTypeClass, qName);

		cls = simpleBeanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls, mxLongTypeClass, qName);

		if (sf != null || df != null) {
			tm.register(mxLongTypeClass, qName, sf, df);
		}

		// MXBooleanType is a bean type in its own right and is registered separately from the
		// Boolean and primitive boolean mappings of ChangeIndicatorType and BooleanType.
		cls = mxBooleanTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXBooleanType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			mxBooleanTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXBooleanType");

		cls = simpleBeanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, mxBooleanTypeClass, qName);

		cls = simpleBeanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls, mxBooleanTypeClass, qName);

		if (sf != null || df != null) {
			tm.register(mxBooleanTypeClass, qName, sf, df);
		}

		// MXDateTimeType follows the same SimpleBean recipe as MXStringType, under its own QName
		// and Java class.
		cls = mxDateTimeTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			mxDateTimeTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXDateTimeType");

		cls = simpleBeanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, mxDateTimeTypeClass, qName);

		cls = simpleBeanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory
				.createFactory(cls, mxDateTimeTypeClass, qName);

		if (sf != null || df != null) {
			tm.register(mxDateTimeTypeClass, qName, sf, df);
		}

		// MXDomainType is the last of the value types that use the SimpleBean recipe.
		cls = mxDomainTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXDomainType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			mxDomainTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXDomainType");

		cls = simpleBeanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, mxDomainTypeClass, qName);

		cls = simpleBeanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls, mxDomainTypeClass, qName);

		if (sf != null || df != null) {
			tm.register(mxDomainTypeClass, qName, sf, df);
		}

		// The query variants, MXStringQueryType through MXDomainQueryType, get the same SimpleBean
		// recipe under their own QNames. Each one is a separate Java class, so none of these
		// registrations shares a class with the value types above.
		cls = mxStringQueryTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			mxStringQueryTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXStringQueryType");

		cls = simpleBeanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, mxStringQueryTypeClass, qName);

		cls = simpleBeanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls, mxStringQueryTypeClass,
				qName);

		if (sf != null || df != null) {
			tm.register(mxStringQueryTypeClass, qName, sf, df);
		}

		// MXDoubleQueryType follows the query-variant recipe, under its own QName and Java class.
		cls = mxDoubleQueryTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXDoubleQueryType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			mxDoubleQueryTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXDoubleQueryType");

		cls = simpleBeanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, mxDoubleQueryTypeClass, qName);

		cls = simpleBeanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls, mxDoubleQueryTypeClass,
				qName);

		if (sf != null || df != null) {
			tm.register(mxDoubleQueryTypeClass, qName, sf, df);
		}

		// MXLongQueryType follows the query-variant recipe, under its own QName and Java class.
		cls = mxLongQueryTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXLongQueryType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			mxLongQueryTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXLongQueryType");

		cls = simpleBeanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, mxLongQueryTypeClass, qName);

		cls = simpleBeanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls, mxLongQueryTypeClass, qName);

		if (sf != null || df != null) {
			tm.register(mxLongQueryTypeClass, qName, sf, df);
		}

		// MXBooleanQueryType follows the query-variant recipe, under its own QName and Java class.
		cls = mxBooleanQueryTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXBooleanQueryType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			mxBooleanQueryTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXBooleanQueryType");

		cls = simpleBeanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, mxBooleanQueryTypeClass, qName);

		cls = simpleBeanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls, mxBooleanQueryTypeClass,
				qName);

		if (sf != null || df != null) {
			tm.register(mxBooleanQueryTypeClass, qName, sf, df);
		}

		// MXDateTimeQueryType follows the query-variant recipe, under its own QName and Java
		// class.
		cls = mxDateTimeQueryTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeQueryType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			mxDateTimeQueryTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXDateTimeQueryType");

		cls = simpleBeanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, mxDateTimeQueryTypeClass,
				qName);

		cls = simpleBeanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls, mxDateTimeQueryTypeClass,
				qName);

		if (sf != null || df != null) {
			tm.register(mxDateTimeQueryTypeClass, qName, sf, df);
		}

		// MXDomainQueryType is the last of the SimpleBean registrations; from here on, structured
		// types use the plain Bean factories.
		cls = mxDomainQueryTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXDomainQueryType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			mxDomainQueryTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXDomainQueryType");

		cls = simpleBeanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, mxDomainQueryTypeClass, qName);

		cls = simpleBeanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			simpleBeanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls, mxDomainQueryTypeClass,
				qName);

		if (sf != null || df != null) {
			tm.register(mxDomainQueryTypeClass, qName, sf, df);
		}

		// The record types for CLASSSTRUCTURE and its child records switch to
		// BeanSerializerFactory and BeanDeserializerFactory with the three-argument form. These
		// bean types carry fields whose own types, such as the MX*Type values, need to be
		// registered as well, and the blocks above do that.
		cls = classStructure1TypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSTRUCTURE1Type");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			classStructure1TypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXCLASSIFICATION_CLASSSTRUCTURE1Type");

		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanSerializerFactoryClass = cls;
		}
		// First creation of a Bean serializer factory. The beanSerializerFactoryClass cache is
		// filled here and reused by every later structured registration.
		sf = BaseSerializerFactory.createFactory(cls, classStructure1TypeClass, qName);

		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory
				.createFactory(cls, classStructure1TypeClass, qName);

		if (sf != null || df != null) {
			tm.register(classStructure1TypeClass, qName, sf, df);
		}

		// The CLASSSPEC child record type of the set, registered with the Bean recipe.
		cls = classSpec1TypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSPEC1Type");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			classSpec1TypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXCLASSIFICATION_CLASSSPEC1Type");

		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, classSpec1TypeClass, qName);

		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls, classSpec1TypeClass, qName);

		if (sf != null || df != null) {
			tm.register(classSpec1TypeClass, qName, sf, df);
		}

		// The CLASSUSEWITH child record type, registered with the Bean recipe.
		cls = classUseWith1TypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSUSEWITH1Type");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			classUseWith1TypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXCLASSIFICATION_CLASSUSEWITH1Type");

		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, classUseWith1TypeClass, qName);

		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory
				.createFactory(cls, classUseWith1TypeClass, qName);

		if (sf != null || df != null) {
			tm.register(classUseWith1TypeClass, qName, sf, df);
		}

		// The CLASSSPECUSEWITH child record type, which is the last of the four
		// MXCLASSIFICATION_*1Type records.
		cls = classSpecUseWith1TypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSPECUSEWITH1Type");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			classSpecUseWith1TypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXCLASSIFICATION_CLASSSPECUSEWITH1Type");

		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, classSpecUseWith1TypeClass,
				qName);

		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls,
				classSpecUseWith1TypeClass, qName);

		if (sf != null || df != null) {
			tm.register(classSpecUseWith1TypeClass, qName, sf, df);
		}

		// The set type maps to a Java array. Class.forName with the JVM descriptor "[L...;" yields
		// the class of MXCLASSIFICATION_CLASSSTRUCTURE1Type[]. The array factories receive the set
		// QName, qName2 as the repeated item element CLASSSTRUCTURE, and innerTypeQName as the
		// item's schema type; for example, a set with three CLASSSTRUCTURE children corresponds to
		// an array of length 3.
		cls = classStructure1TypeArrayClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("[Lcom.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSTRUCTURE1Type;");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			classStructure1TypeArrayClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXCLASSIFICATIONSetType");
		qName2 = QNameTable.createQName("http://www.ibm.com/maximo",
				"CLASSSTRUCTURE");
		innerTypeQName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXCLASSIFICATION_CLASSSTRUCTURE1Type");

		cls = arraySerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.ArraySerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			arraySerializerFactoryClass = cls;
		}
		// This is the five-argument form with all three QNames filled in. It is the only kind of
		// block in the method where qName2 is not null.
		sf = BaseSerializerFactory.createFactory(cls, classStructure1TypeArrayClass,
				qName, qName2, innerTypeQName);

		cls = arrayDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.ArrayDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			arrayDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls,
				classStructure1TypeArrayClass, qName, qName2, innerTypeQName);

		// The array class is registered under the set QName only; the item QName and type QName
		// live inside the factories and are not registered themselves here.
		if (sf != null || df != null) {
			tm.register(classStructure1TypeArrayClass, qName, sf, df);
		}

		// The query bean for the whole object structure, registered with the Bean recipe.
		cls = mxclassificationQueryTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATIONQueryType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			mxclassificationQueryTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXCLASSIFICATIONQueryType");

		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, mxclassificationQueryTypeClass,
				qName);

		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls,
				mxclassificationQueryTypeClass, qName);

		if (sf != null || df != null) {
			tm.register(mxclassificationQueryTypeClass, qName, sf, df);
		}

		// The names that start with '>' identify anonymous types by the path of their enclosing
		// elements. This one is the type of the CLASSSTRUCTURE element inside
		// MXCLASSIFICATIONQueryType, and the two blocks after it go one level deeper.
		cls = mxclassificationQueryTypeClassStructureClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb._MXCLASSIFICATIONQueryType_CLASSSTRUCTURE");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			mxclassificationQueryTypeClassStructureClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				">MXCLASSIFICATIONQueryType>CLASSSTRUCTURE");

		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls,
				mxclassificationQueryTypeClassStructureClass, qName);

		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls,
				mxclassificationQueryTypeClassStructureClass, qName);

		if (sf != null || df != null) {
			tm.register(mxclassificationQueryTypeClassStructureClass, qName, sf,
					df);
		}

		// The CLASSSPEC class is registered under the nested anonymous QName
		// ">>MXCLASSIFICATIONQueryType>CLASSSTRUCTURE>CLASSSPEC", not under a top-level name;
		// renaming either enclosing element in the schema changes this QName.
		cls = classSpecClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.CLASSSPEC");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			classSpecClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				">>MXCLASSIFICATIONQueryType>CLASSSTRUCTURE>CLASSSPEC");

		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, classSpecClass, qName);

		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls, classSpecClass, qName);

		if (sf != null || df != null) {
			tm.register(classSpecClass, qName, sf, df);
		}

		// The CLASSUSEWITH class is bound to the nested anonymous name under CLASSSTRUCTURE inside
		// the query type, in the same way as CLASSSPEC.
		cls = classUseWithClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.CLASSUSEWITH");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			classUseWithClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				">>MXCLASSIFICATIONQueryType>CLASSSTRUCTURE>CLASSUSEWITH");

		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, classUseWithClass, qName);

		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls, classUseWithClass, qName);

		if (sf != null || df != null) {
			tm.register(classUseWithClass, qName, sf, df);
		}

		// The key type that identifies a CLASSSTRUCTURE record, registered with the Bean recipe
		// before its array form below.
		cls = classStructureKeyTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.CLASSSTRUCTUREKeyType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			classStructureKeyTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"CLASSSTRUCTUREKeyType");

		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, classStructureKeyTypeClass,
				qName);

		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls,
				classStructureKeyTypeClass, qName);

		if (sf != null || df != null) {
			tm.register(classStructureKeyTypeClass, qName, sf, df);
		}

		// The key set is the second array mapping. It uses CLASSSTRUCTUREKeyType[] loaded by
		// descriptor name, the same item element name CLASSSTRUCTURE as the other set, and
		// CLASSSTRUCTUREKeyType as the item type.
		cls = classStructureKeyTypeArrayClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("[Lcom.ibm.ram.repository.web.ws.ccmdb.CLASSSTRUCTUREKeyType;");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			classStructureKeyTypeArrayClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"CLASSSTRUCTUREMboKeySetType");
		qName2 = QNameTable.createQName("http://www.ibm.com/maximo",
				"CLASSSTRUCTURE");
		innerTypeQName = QNameTable.createQName("http://www.ibm.com/maximo",
				"CLASSSTRUCTUREKeyType");

		cls = arraySerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.ArraySerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			arraySerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls,
				classStructureKeyTypeArrayClass, qName, qName2, innerTypeQName);

		cls = arrayDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.ArrayDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			arrayDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls,
				classStructureKeyTypeArrayClass, qName, qName2, innerTypeQName);

		if (sf != null || df != null) {
			tm.register(classStructureKeyTypeArrayClass, qName, sf, df);
		}

		// The five request wrapper types follow, one per operation. These classes are already
		// cached by the operation getters that ran during class initialization, so their null
		// checks normally fall through.
		cls = createMXCLASSIFICATIONTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXCLASSIFICATIONType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			createMXCLASSIFICATIONTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"CreateMXCLASSIFICATIONType");

		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, createMXCLASSIFICATIONTypeClass,
				qName);

		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls,
				createMXCLASSIFICATIONTypeClass, qName);

		if (sf != null || df != null) {
			tm.register(createMXCLASSIFICATIONTypeClass, qName, sf, df);
		}

		// The query request wrapper type; its class cache was filled by
		// getQueryMXCLASSIFICATIONOperation during class initialization.
		cls = queryMXCLASSIFICATIONTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryMXCLASSIFICATIONType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			queryMXCLASSIFICATIONTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"QueryMXCLASSIFICATIONType");

		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, queryMXCLASSIFICATIONTypeClass,
				qName);

		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls,
				queryMXCLASSIFICATIONTypeClass, qName);

		if (sf != null || df != null) {
			tm.register(queryMXCLASSIFICATIONTypeClass, qName, sf, df);
		}

		// The sync request wrapper type, with its class cached by the sync getter.
		cls = syncMXCLASSIFICATIONTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.SyncMXCLASSIFICATIONType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			syncMXCLASSIFICATIONTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"SyncMXCLASSIFICATIONType");

		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, syncMXCLASSIFICATIONTypeClass,
				qName);

		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls,
				syncMXCLASSIFICATIONTypeClass, qName);

		if (sf != null || df != null) {
			tm.register(syncMXCLASSIFICATIONTypeClass, qName, sf, df);
		}

		// The update request wrapper type, with its class cached by the update getter.
		cls = updateMXCLASSIFICATIONTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXCLASSIFICATIONType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			updateMXCLASSIFICATIONTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"UpdateMXCLASSIFICATIONType");

		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, updateMXCLASSIFICATIONTypeClass,
				qName);

		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls,
				updateMXCLASSIFICATIONTypeClass, qName);

		if (sf != null || df != null) {
			tm.register(updateMXCLASSIFICATIONTypeClass, qName, sf, df);
		}

		// The delete request wrapper type, with its class cached by the delete getter.
		cls = deleteMXCLASSIFICATIONTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXCLASSIFICATIONType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			deleteMXCLASSIFICATIONTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"DeleteMXCLASSIFICATIONType");

		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls, deleteMXCLASSIFICATIONTypeClass,
				qName);

		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls,
				deleteMXCLASSIFICATIONTypeClass, qName);

		if (sf != null || df != null) {
			tm.register(deleteMXCLASSIFICATIONTypeClass, qName, sf, df);
		}

		// The five response types follow. They are the return types that the public methods cast
		// to or convert to, and their classes are likewise cached by the operation getters.
		cls = createMXCLASSIFICATIONResponseTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXCLASSIFICATIONResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			createMXCLASSIFICATIONResponseTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"CreateMXCLASSIFICATIONResponseType");

		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls,
				createMXCLASSIFICATIONResponseTypeClass, qName);

		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls,
				createMXCLASSIFICATIONResponseTypeClass, qName);

		if (sf != null || df != null) {
			tm.register(createMXCLASSIFICATIONResponseTypeClass, qName, sf, df);
		}

		// The query response type, which queryMXCLASSIFICATION returns either by direct cast or
		// through convert.
		cls = queryMXCLASSIFICATIONResponseTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryMXCLASSIFICATIONResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			queryMXCLASSIFICATIONResponseTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"QueryMXCLASSIFICATIONResponseType");

		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls,
				queryMXCLASSIFICATIONResponseTypeClass, qName);

		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls,
				queryMXCLASSIFICATIONResponseTypeClass, qName);

		if (sf != null || df != null) {
			tm.register(queryMXCLASSIFICATIONResponseTypeClass, qName, sf, df);
		}

		// The sync response type, which syncMXCLASSIFICATION returns either by direct cast or
		// through convert.
		cls = syncMXCLASSIFICATIONResponseTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.SyncMXCLASSIFICATIONResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			syncMXCLASSIFICATIONResponseTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"SyncMXCLASSIFICATIONResponseType");

		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls,
				syncMXCLASSIFICATIONResponseTypeClass, qName);

		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls,
				syncMXCLASSIFICATIONResponseTypeClass, qName);

		if (sf != null || df != null) {
			tm.register(syncMXCLASSIFICATIONResponseTypeClass, qName, sf, df);
		}

		// The delete response type, registered before update, which shows that the order of
		// registrations is free as long as each block is complete.
		cls = deleteMXCLASSIFICATIONResponseTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXCLASSIFICATIONResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			deleteMXCLASSIFICATIONResponseTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"DeleteMXCLASSIFICATIONResponseType");

		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls,
				deleteMXCLASSIFICATIONResponseTypeClass, qName);

		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls,
				deleteMXCLASSIFICATIONResponseTypeClass, qName);

		if (sf != null || df != null) {
			tm.register(deleteMXCLASSIFICATIONResponseTypeClass, qName, sf, df);
		}

		// The update response type is the last registration; after it the type mapping holds every
		// class that the operation descriptors name.
		cls = updateMXCLASSIFICATIONResponseTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXCLASSIFICATIONResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			updateMXCLASSIFICATIONResponseTypeClass = cls;
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"UpdateMXCLASSIFICATIONResponseType");

		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanSerializerFactoryClass = cls;
		}
		sf = BaseSerializerFactory.createFactory(cls,
				updateMXCLASSIFICATIONResponseTypeClass, qName);

		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			beanDeserializerFactoryClass = cls;
		}
		df = BaseDeserializerFactory.createFactory(cls,
				updateMXCLASSIFICATIONResponseTypeClass, qName);

		if (sf != null || df != null) {
			tm.register(updateMXCLASSIFICATIONResponseTypeClass, qName, sf, df);
		}
	}

	/**
	 * Each of the five operation fields is assigned twice during class initialization: first to
	 * null by its initializer, then by staticInit. This works because the static block sits below
	 * all five declarations. A static block placed above any one of them would have its result
	 * overwritten by that null initializer.
	 */
	private static OperationDesc queryMXCLASSIFICATIONOperation = null;

	/**
	 * Builds the query descriptor. It has one request part typed by QueryMXCLASSIFICATIONType, one
	 * return part typed by QueryMXCLASSIFICATIONResponseType, no faults, and document style with
	 * literal use. The method writes the static field itself and also returns it, and staticInit
	 * then assigns the returned object to the same field again.
	 */
	private static OperationDesc getQueryMXCLASSIFICATIONOperation() {
		ParameterDesc[] _params0 = new ParameterDesc[1];
		QName qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"QueryMXCLASSIFICATION");
		QName qName2 = QNameTable.createQName("http://www.ibm.com/maximo",
				"QueryMXCLASSIFICATIONType");

		// During class initialization this is the first read of the cache field. Because the Class
		// fields have no initializers, a value stored here persists and is found again by
		// initTypeMapping and by the public method's fallback conversion.
		Class cls = queryMXCLASSIFICATIONTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryMXCLASSIFICATIONType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			queryMXCLASSIFICATIONTypeClass = cls;
		}
		// The request descriptor and the return descriptor below differ only in the mode byte (1
		// here, 2 there) and in the first boolean flag. The other four operations repeat exactly
		// these two patterns.
		_params0[0] = new ParameterDesc(qName, (byte) 1, qName2, cls,
				false, false, false, false, true, false);
		// partName and partQNameString tie the parameter to its WSDL message part. The string form
		// is written as {namespace}local, the notation used by QName.toString.
		_params0[0].setOption("partName", "QueryMXCLASSIFICATION");
		_params0[0].setOption("partQNameString",
				"{http://www.ibm.com/maximo}QueryMXCLASSIFICATION");

		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"QueryMXCLASSIFICATIONResponse");
		qName2 = QNameTable.createQName("http://www.ibm.com/maximo",
				"QueryMXCLASSIFICATIONResponseType");

		cls = queryMXCLASSIFICATIONResponseTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryMXCLASSIFICATIONResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			queryMXCLASSIFICATIONResponseTypeClass = cls;
		}
		// The return descriptor names the response element and its type; the element's Java class
		// decides which registered deserializer reads the reply body.
		ParameterDesc _params0Return = new ParameterDesc(qName,
				(byte) 2, qName2, cls, true, false, false, false,
				true, false);
		_params0Return.setOption("partName", "QueryMXCLASSIFICATIONResponse");
		_params0Return
				.setOption("partQNameString",
						"{http://www.ibm.com/maximo}QueryMXCLASSIFICATIONResponse");

		// The fault array is empty, so no SOAP fault is mapped to a declared exception type for
		// this operation.
		FaultDesc[] _fault0 = new FaultDesc[0];

		// The Java operation name equals the public method's name. The last argument is the SOAP
		// action that getQueryMXCLASSIFICATIONInvoke also sets on its template context, so the two
		// must change together.
		queryMXCLASSIFICATIONOperation = new OperationDesc(
				"queryMXCLASSIFICATION",
				QNameTable.createQName("", "QueryMXCLASSIFICATION"), _params0,
				_params0Return, _fault0, "urn:processDocument");
		// The input and output message QNames, the service QName and the port type QName are in
		// the service's WSDL namespace, not in the schema namespace used by the part types.
		queryMXCLASSIFICATIONOperation
				.setOption(
						"inputMessageQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION",
										"QueryMXCLASSIFICATIONRequest"));
		queryMXCLASSIFICATIONOperation.setOption("targetNamespace",
				"http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION");
		queryMXCLASSIFICATIONOperation.setOption("buildNum", "cf160638.12");
		queryMXCLASSIFICATIONOperation.setOption("ServiceQName",
				QNameTable.createQName(
						"http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION",
						"MXCLASSIFICATION"));
		queryMXCLASSIFICATIONOperation
				.setOption(
						"outputMessageQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION",
										"QueryMXCLASSIFICATIONResponse"));
		queryMXCLASSIFICATIONOperation
				.setOption(
						"portTypeQName",
						QNameTable.createQName(
								"http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION",
								"MXCLASSIFICATIONPortType"));
		// With document style and literal use, the single part is the body element itself, with no
		// RPC wrapper element and no SOAP encoding; the template context matches this with its
		// encoding style and property settings.
		queryMXCLASSIFICATIONOperation.setUse(Use.LITERAL);
		queryMXCLASSIFICATIONOperation.setStyle(Style.DOCUMENT);
		// Returned so that staticInit can store it. The field already holds the same object at
		// this point.
		return queryMXCLASSIFICATIONOperation;
	}

	/**
	 * Slot 0 of messageContexts. It must stay unique among the five index fields and below the
	 * array length of 5 set in the constructor.
	 */
	private int queryMXCLASSIFICATIONIndex = 0;

	/**
	 * Synchronized on the stub, so two threads cannot both find the slot empty and build two
	 * templates. The clone is also taken while holding the lock, so a template is never cloned
	 * while it is still being set up.
	 */
	private synchronized Invoke getQueryMXCLASSIFICATIONInvoke(Object[] params)
			throws WebServicesFault {
		MessageContext mc = super.messageContexts[this.queryMXCLASSIFICATIONIndex];
		// Runs only on the first query call through this stub instance. It builds the template
		// from the static descriptor, enables the SOAP action header with the same action string
		// as the descriptor, and then stores it in slot 0.
		if (mc == null) {
			mc = new MessageContext(super.engine);
			mc.setOperation(MXCLASSIFICATIONSOAP11BindingStub.queryMXCLASSIFICATIONOperation);
			mc.setUseSOAPAction(true);
			mc.setSOAPActionURI("urn:processDocument");
			mc.setEncodingStyle("");
			// Type attributes and multi-reference output are both turned off in the template, and
			// every clone inherits these two properties.
			mc.setProperty("send_type_attr", Boolean.FALSE);
			mc.setProperty("sendMultiRefs", Boolean.FALSE);
			// The Stub base class primes the template before it is stored, so each later clone
			// starts from the primed state without priming it again.
			super.primeMessageContext(mc);
			super.messageContexts[this.queryMXCLASSIFICATIONIndex] = mc;
		}
		try {
			// Each call works on its own clone, so changes made to the context during one exchange
			// do not leak into the stored template or into other calls. A clone failure is
			// rethrown as a WebServicesFault.
			mc = (MessageContext) mc.clone();
		} catch (CloneNotSupportedException cloneException) {
			throw WebServicesFault.makeFault(cloneException);
		}
		// The Invoke bundles this stub, the shared connection, the cloned context and the
		// parameter array. Its invoke() runs after this synchronized method has returned, so
		// exchanges on one stub can overlap and only the template setup is serialized.
		return new Invoke(this, super.connection, mc, params);
	}

	/**
	 * Sends the query request and returns the typed response. Control passes through the endpoint
	 * check, template cloning, the exchange, and then a direct cast with a conversion fallback.
	 */
	public QueryMXCLASSIFICATIONResponseType queryMXCLASSIFICATION(
			final QueryMXCLASSIFICATIONType parameters) throws RemoteException {
		// A stub built with a null endpoint URL fails here, before any context is created or
		// cloned.
		if (super.cachedEndpoint == null) {
			throw new NoEndPointException();
		}
		Vector response = null;
		try {
			// The request bean is wrapped in a one-element array to match the single input
			// ParameterDesc; a null argument is passed on unchanged.
			response = this.getQueryMXCLASSIFICATIONInvoke(
					new Object[] { parameters }).invoke();
		} catch (WebServicesFault fault) {
			// getUserException is called on the fault, and then the same fault object is rethrown
			// to the caller unchanged.
			fault.getUserException();
			throw fault;
		}

		try {
			// Fast path: element 0 of the result vector is a ParamValue that holds the return
			// part, and a null value casts to null and is returned as is. Any Exception here is
			// swallowed, whether a ClassCastException from an unexpected Java type or an empty
			// vector, and the fallback below then runs.
			return (QueryMXCLASSIFICATIONResponseType) ((ParamValue) response
					.get(0)).getValue();
		} catch (Exception exception) {
		}
		// Direct cast failed; let the engine convert the value.
		Object value = ((ParamValue) response.get(0)).getValue();
		// Fallback: the same value is passed to the Stub's convert together with the response
		// class. If the vector was empty, the repeated get(0) above now throws
		// ArrayIndexOutOfBoundsException to the caller instead of being swallowed.
		Class cls = queryMXCLASSIFICATIONResponseTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryMXCLASSIFICATIONResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			queryMXCLASSIFICATIONResponseTypeClass = cls;
		}
		return (QueryMXCLASSIFICATIONResponseType) super.convert(value, cls);
	}

	/**
	 * The sync descriptor field follows the same null-then-staticInit initialization as the query
	 * field.
	 */
	private static OperationDesc syncMXCLASSIFICATIONOperation = null;

	/**
	 * The sync descriptor is built like the query one, but with SyncMXCLASSIFICATION and its
	 * response type as parts. It uses the same SOAP action string, service QName and port type
	 * QName, so only the part and message names separate the operations.
	 */
	private static OperationDesc getSyncMXCLASSIFICATIONOperation() {
		final ParameterDesc[] _params0 = new ParameterDesc[1];
		QName qName = QNameTable.createQName(
				"http://www.ibm.com/maximo", "SyncMXCLASSIFICATION");
		QName qName2 = QNameTable.createQName(
				"http://www.ibm.com/maximo", "SyncMXCLASSIFICATIONType");

		Class cls = MXCLASSIFICATIONSOAP11BindingStub.syncMXCLASSIFICATIONTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.SyncMXCLASSIFICATIONType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			MXCLASSIFICATIONSOAP11BindingStub.syncMXCLASSIFICATIONTypeClass = cls;
		}
		// The request part of the sync operation is in input mode with the same flag pattern as
		// the query request part.
		_params0[0] = new ParameterDesc(qName,
				(byte) 1, qName2,
				cls, false, false, false, false, true,
				false);
		_params0[0].setOption("partName", "SyncMXCLASSIFICATION");
		_params0[0].setOption("partQNameString",
				"{http://www.ibm.com/maximo}SyncMXCLASSIFICATION");

		qName = QNameTable.createQName(
				"http://www.ibm.com/maximo", "SyncMXCLASSIFICATIONResponse");
		qName2 = QNameTable.createQName(
				"http://www.ibm.com/maximo", "SyncMXCLASSIFICATIONResponseType");

		cls = MXCLASSIFICATIONSOAP11BindingStub.syncMXCLASSIFICATIONResponseTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.SyncMXCLASSIFICATIONResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			MXCLASSIFICATIONSOAP11BindingStub.syncMXCLASSIFICATIONResponseTypeClass = cls;
		}
		// The return part of the sync operation, typed by SyncMXCLASSIFICATIONResponseType; this
		// class is what syncMXCLASSIFICATION later casts or converts to.
		final ParameterDesc _params0Return = new ParameterDesc(
				qName, (byte) 2,
				qName2, cls, true,
				false, false, false, true, false);
		_params0Return.setOption("partName", "SyncMXCLASSIFICATIONResponse");
		_params0Return
				.setOption("partQNameString",
						"{http://www.ibm.com/maximo}SyncMXCLASSIFICATIONResponse");

		final FaultDesc[] _fault0 = new FaultDesc[0];

		// The descriptor is stored under the Java name syncMXCLASSIFICATION, with an empty fault
		// list.
		MXCLASSIFICATIONSOAP11BindingStub.syncMXCLASSIFICATIONOperation = new OperationDesc(
				"syncMXCLASSIFICATION", QNameTable.createQName("",
						"SyncMXCLASSIFICATION"), _params0, _params0Return, _fault0,
						"urn:processDocument");
		MXCLASSIFICATIONSOAP11BindingStub.syncMXCLASSIFICATIONOperation
				.setOption(
						"inputMessageQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION",
										"SyncMXCLASSIFICATIONRequest"));
		MXCLASSIFICATIONSOAP11BindingStub.syncMXCLASSIFICATIONOperation.setOption(
				"targetNamespace", "http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION");
		MXCLASSIFICATIONSOAP11BindingStub.syncMXCLASSIFICATIONOperation.setOption(
				"buildNum", "cf160638.12");
		MXCLASSIFICATIONSOAP11BindingStub.syncMXCLASSIFICATIONOperation.setOption(
				"ServiceQName", QNameTable.createQName(
						"http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION",
						"MXCLASSIFICATION"));
		MXCLASSIFICATIONSOAP11BindingStub.syncMXCLASSIFICATIONOperation
				.setOption(
						"outputMessageQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION",
										"SyncMXCLASSIFICATIONResponse"));
		MXCLASSIFICATIONSOAP11BindingStub.syncMXCLASSIFICATIONOperation
				.setOption(
						"portTypeQName",
						QNameTable.createQName(
								"http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION",
								"MXCLASSIFICATIONPortType"));
		// The sync operation uses document style with literal use, the same as the other four
		// operations.
		MXCLASSIFICATIONSOAP11BindingStub.syncMXCLASSIFICATIONOperation
				.setUse(Use.LITERAL);
		MXCLASSIFICATIONSOAP11BindingStub.syncMXCLASSIFICATIONOperation
				.setStyle(Style.DOCUMENT);
		return MXCLASSIFICATIONSOAP11BindingStub.syncMXCLASSIFICATIONOperation;
	}

	/**
	 * Slot 1 of messageContexts, reserved for the sync template.
	 */
	private int syncMXCLASSIFICATIONIndex = 1;

	/**
	 * Same locking and cloning scheme as the query invoke, but using slot 1 and the sync
	 * descriptor.
	 */
	private synchronized Invoke getSyncMXCLASSIFICATIONInvoke(
			final Object[] params) throws WebServicesFault {
		MessageContext mc = super.messageContexts[this.syncMXCLASSIFICATIONIndex];
		if (mc == null) {
			mc = new MessageContext(super.engine);
			// The sync template is bound to the static sync descriptor; a clone of it is sent only
			// as a sync exchange.
			mc.setOperation(MXCLASSIFICATIONSOAP11BindingStub.syncMXCLASSIFICATIONOperation);
			mc.setUseSOAPAction(true);
			mc.setSOAPActionURI("urn:processDocument");
			mc.setEncodingStyle("");
			mc.setProperty("send_type_attr", Boolean.FALSE);
			mc.setProperty("sendMultiRefs", Boolean.FALSE);
			super.primeMessageContext(mc);
			super.messageContexts[this.syncMXCLASSIFICATIONIndex] = mc;
		}
		try {
			mc = (MessageContext) mc.clone();
		} catch (CloneNotSupportedException cloneException) {
			throw WebServicesFault.makeFault(cloneException);
		}
		return new Invoke(this, super.connection, mc, params);
	}

	/**
	 * The sync call is traced exactly like query: endpoint check, clone of the slot 1 template,
	 * exchange, direct cast of element 0, and convert as the fallback.
	 */
	public SyncMXCLASSIFICATIONResponseType syncMXCLASSIFICATION(
			final SyncMXCLASSIFICATIONType parameters) throws RemoteException {
		if (super.cachedEndpoint == null) {
			throw new NoEndPointException();
		}
		Vector response = null;
		try {
			// The invocation happens outside the stub's lock, because only
			// getSyncMXCLASSIFICATIONInvoke is synchronized.
			response = this.getSyncMXCLASSIFICATIONInvoke(
					new Object[] { parameters }).invoke();
		} catch (WebServicesFault fault) {
			fault.getUserException();
			throw fault;
		}

		try {
			// A null return value is returned as null without any conversion; a value of another
			// Java type reaches the fallback below.
			return (SyncMXCLASSIFICATIONResponseType) ((ParamValue) response
					.get(0)).getValue();
		} catch (Exception exception) {
		}
		final Object value = ((ParamValue) response.get(0)).getValue();
		Class cls = MXCLASSIFICATIONSOAP11BindingStub.syncMXCLASSIFICATIONResponseTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.SyncMXCLASSIFICATIONResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			MXCLASSIFICATIONSOAP11BindingStub.syncMXCLASSIFICATIONResponseTypeClass = cls;
		}
		// convert receives the response class that was cached during class initialization, so the
		// reflective lookup just above normally does nothing.
		return (SyncMXCLASSIFICATIONResponseType) super.convert(value,
				cls);
	}

	/**
	 * The update descriptor field follows the same null-then-staticInit initialization as the
	 * query field.
	 */
	private static OperationDesc updateMXCLASSIFICATIONOperation = null;

	/**
	 * The update descriptor is built like the query one, but with UpdateMXCLASSIFICATION and its
	 * response type as parts, and it uses the same shared options.
	 */
	private static OperationDesc getUpdateMXCLASSIFICATIONOperation() {
		final ParameterDesc[] _params0 = new ParameterDesc[1];
		QName qName = QNameTable.createQName(
				"http://www.ibm.com/maximo", "UpdateMXCLASSIFICATION");
		QName qName2 = QNameTable.createQName(
				"http://www.ibm.com/maximo", "UpdateMXCLASSIFICATIONType");

		Class cls = MXCLASSIFICATIONSOAP11BindingStub.updateMXCLASSIFICATIONTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXCLASSIFICATIONType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			MXCLASSIFICATIONSOAP11BindingStub.updateMXCLASSIFICATIONTypeClass = cls;
		}
		// The update request part follows the same input-mode pattern as the query request part.
		_params0[0] = new ParameterDesc(qName,
				(byte) 1, qName2,
				cls, false, false, false, false, true,
				false);
		_params0[0].setOption("partName", "UpdateMXCLASSIFICATION");
		_params0[0].setOption("partQNameString",
				"{http://www.ibm.com/maximo}UpdateMXCLASSIFICATION");

		qName = QNameTable.createQName(
				"http://www.ibm.com/maximo", "UpdateMXCLASSIFICATIONResponse");
		qName2 = QNameTable.createQName(
				"http://www.ibm.com/maximo", "UpdateMXCLASSIFICATIONResponseType");

		cls = MXCLASSIFICATIONSOAP11BindingStub.updateMXCLASSIFICATIONResponseTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXCLASSIFICATIONResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			MXCLASSIFICATIONSOAP11BindingStub.updateMXCLASSIFICATIONResponseTypeClass = cls;
		}
		// The update return part, typed by UpdateMXCLASSIFICATIONResponseType.
		final ParameterDesc _params0Return = new ParameterDesc(
				qName, (byte) 2,
				qName2, cls, true,
				false, false, false, true, false);
		_params0Return.setOption("partName", "UpdateMXCLASSIFICATIONResponse");
		_params0Return
				.setOption("partQNameString",
						"{http://www.ibm.com/maximo}UpdateMXCLASSIFICATIONResponse");

		final FaultDesc[] _fault0 = new FaultDesc[0];

		// The descriptor is stored under the Java name updateMXCLASSIFICATION, with no faults and
		// the shared SOAP action.
		MXCLASSIFICATIONSOAP11BindingStub.updateMXCLASSIFICATIONOperation = new OperationDesc(
				"updateMXCLASSIFICATION", QNameTable.createQName("",
						"UpdateMXCLASSIFICATION"), _params0, _params0Return,
						_fault0, "urn:processDocument");
		MXCLASSIFICATIONSOAP11BindingStub.updateMXCLASSIFICATIONOperation
				.setOption(
						"inputMessageQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION",
										"UpdateMXCLASSIFICATIONRequest"));
		MXCLASSIFICATIONSOAP11BindingStub.updateMXCLASSIFICATIONOperation
				.setOption("targetNamespace",
						"http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION");
		MXCLASSIFICATIONSOAP11BindingStub.updateMXCLASSIFICATIONOperation.setOption(
				"buildNum", "cf160638.12");
		MXCLASSIFICATIONSOAP11BindingStub.updateMXCLASSIFICATIONOperation.setOption(
				"ServiceQName", QNameTable.createQName(
						"http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION",
						"MXCLASSIFICATION"));
		MXCLASSIFICATIONSOAP11BindingStub.updateMXCLASSIFICATIONOperation
				.setOption(
						"outputMessageQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION",
										"UpdateMXCLASSIFICATIONResponse"));
		MXCLASSIFICATIONSOAP11BindingStub.updateMXCLASSIFICATIONOperation
				.setOption(
						"portTypeQName",
						QNameTable.createQName(
								"http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION",
								"MXCLASSIFICATIONPortType"));
		MXCLASSIFICATIONSOAP11BindingStub.updateMXCLASSIFICATIONOperation
				.setUse(Use.LITERAL);
		MXCLASSIFICATIONSOAP11BindingStub.updateMXCLASSIFICATIONOperation
				.setStyle(Style.DOCUMENT);
		return MXCLASSIFICATIONSOAP11BindingStub.updateMXCLASSIFICATIONOperation;
	}

	/**
	 * Slot 2 of messageContexts, reserved for the update template.
	 */
	private int updateMXCLASSIFICATIONIndex = 2;

	/**
	 * Same locking and cloning scheme as the query invoke, but using slot 2 and the update
	 * descriptor.
	 */
	private synchronized Invoke getUpdateMXCLASSIFICATIONInvoke(
			final Object[] params) throws WebServicesFault {
		MessageContext mc = super.messageContexts[this.updateMXCLASSIFICATIONIndex];
		if (mc == null) {
			mc = new MessageContext(super.engine);
			mc.setOperation(MXCLASSIFICATIONSOAP11BindingStub.updateMXCLASSIFICATIONOperation);
			mc.setUseSOAPAction(true);
			mc.setSOAPActionURI("urn:processDocument");
			mc.setEncodingStyle("");
			mc.setProperty("send_type_attr", Boolean.FALSE);
			mc.setProperty("sendMultiRefs", Boolean.FALSE);
			super.primeMessageContext(mc);
			super.messageContexts[this.updateMXCLASSIFICATIONIndex] = mc;
		}
		try {
			mc = (MessageContext) mc.clone();
		} catch (CloneNotSupportedException cloneException) {
			throw WebServicesFault.makeFault(cloneException);
		}
		return new Invoke(this, super.connection, mc, params);
	}

	/**
	 * The update call follows the same path as query: endpoint check, clone of the slot 2
	 * template, exchange, direct cast, and convert as the fallback.
	 */
	public UpdateMXCLASSIFICATIONResponseType updateMXCLASSIFICATION(
			final UpdateMXCLASSIFICATIONType parameters) throws RemoteException {
		if (super.cachedEndpoint == null) {
			throw new NoEndPointException();
		}
		Vector response = null;
		try {
			response = this.getUpdateMXCLASSIFICATIONInvoke(
					new Object[] { parameters }).invoke();
		} catch (WebServicesFault fault) {
			fault.getUserException();
			throw fault;
		}

		try {
			// The cast succeeds when the deserializer registered for the update response QName
			// already produced an UpdateMXCLASSIFICATIONResponseType.
			return (UpdateMXCLASSIFICATIONResponseType) ((ParamValue) response
					.get(0)).getValue();
		} catch (Exception exception) {
		}
		final Object value = ((ParamValue) response.get(0)).getValue();
		Class cls = MXCLASSIFICATIONSOAP11BindingStub.updateMXCLASSIFICATIONResponseTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXCLASSIFICATIONResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			MXCLASSIFICATIONSOAP11BindingStub.updateMXCLASSIFICATIONResponseTypeClass = cls;
		}
		// When the direct cast fails, the fallback converts the value to the cached update
		// response class.
		return (UpdateMXCLASSIFICATIONResponseType) super.convert(value,
				cls);
	}

	/**
	 * The create descriptor field follows the same null-then-staticInit initialization as the
	 * query field.
	 */
	private static OperationDesc createMXCLASSIFICATIONOperation = null;

	/**
	 * The create descriptor is built like the query one, but with CreateMXCLASSIFICATION and its
	 * response type as parts.
	 */
	private static OperationDesc getCreateMXCLASSIFICATIONOperation() {
		final ParameterDesc[] _params0 = new ParameterDesc[1];
		QName qName = QNameTable.createQName(
				"http://www.ibm.com/maximo", "CreateMXCLASSIFICATION");
		QName qName2 = QNameTable.createQName(
				"http://www.ibm.com/maximo", "CreateMXCLASSIFICATIONType");

		Class cls = MXCLASSIFICATIONSOAP11BindingStub.createMXCLASSIFICATIONTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXCLASSIFICATIONType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			MXCLASSIFICATIONSOAP11BindingStub.createMXCLASSIFICATIONTypeClass = cls;
		}
		// The create request part follows the same input-mode pattern as the other request parts.
		_params0[0] = new ParameterDesc(qName,
				(byte) 1, qName2,
				cls, false, false, false, false, true,
				false);
		_params0[0].setOption("partName", "CreateMXCLASSIFICATION");
		_params0[0].setOption("partQNameString",
				"{http://www.ibm.com/maximo}CreateMXCLASSIFICATION");

		qName = QNameTable.createQName(
				"http://www.ibm.com/maximo", "CreateMXCLASSIFICATIONResponse");
		qName2 = QNameTable.createQName(
				"http://www.ibm.com/maximo", "CreateMXCLASSIFICATIONResponseType");

		cls = MXCLASSIFICATIONSOAP11BindingStub.createMXCLASSIFICATIONResponseTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXCLASSIFICATIONResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			MXCLASSIFICATIONSOAP11BindingStub.createMXCLASSIFICATIONResponseTypeClass = cls;
		}
		// The create return part, typed by CreateMXCLASSIFICATIONResponseType.
		final ParameterDesc _params0Return = new ParameterDesc(
				qName, (byte) 2,
				qName2, cls, true,
				false, false, false, true, false);
		_params0Return.setOption("partName", "CreateMXCLASSIFICATIONResponse");
		_params0Return
				.setOption("partQNameString",
						"{http://www.ibm.com/maximo}CreateMXCLASSIFICATIONResponse");

		final FaultDesc[] _fault0 = new FaultDesc[0];

		// The descriptor is stored under the Java name createMXCLASSIFICATION, with no faults and
		// the shared SOAP action.
		MXCLASSIFICATIONSOAP11BindingStub.createMXCLASSIFICATIONOperation = new OperationDesc(
				"createMXCLASSIFICATION", QNameTable.createQName("",
						"CreateMXCLASSIFICATION"), _params0, _params0Return,
						_fault0, "urn:processDocument");
		MXCLASSIFICATIONSOAP11BindingStub.createMXCLASSIFICATIONOperation
				.setOption(
						"inputMessageQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION",
										"CreateMXCLASSIFICATIONRequest"));
		MXCLASSIFICATIONSOAP11BindingStub.createMXCLASSIFICATIONOperation.setOption(
				"targetNamespace", "http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION");
		MXCLASSIFICATIONSOAP11BindingStub.createMXCLASSIFICATIONOperation.setOption(
				"buildNum", "cf160638.12");
		MXCLASSIFICATIONSOAP11BindingStub.createMXCLASSIFICATIONOperation.setOption(
				"ServiceQName", QNameTable.createQName(
						"http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION",
						"MXCLASSIFICATION"));
		MXCLASSIFICATIONSOAP11BindingStub.createMXCLASSIFICATIONOperation
				.setOption(
						"outputMessageQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION",
										"CreateMXCLASSIFICATIONResponse"));
		MXCLASSIFICATIONSOAP11BindingStub.createMXCLASSIFICATIONOperation
				.setOption(
						"portTypeQName",
						QNameTable.createQName(
								"http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION",
								"MXCLASSIFICATIONPortType"));
		MXCLASSIFICATIONSOAP11BindingStub.createMXCLASSIFICATIONOperation
				.setUse(Use.LITERAL);
		MXCLASSIFICATIONSOAP11BindingStub.createMXCLASSIFICATIONOperation
				.setStyle(Style.DOCUMENT);
		return MXCLASSIFICATIONSOAP11BindingStub.createMXCLASSIFICATIONOperation;
	}

	/**
	 * Slot 3 of messageContexts, reserved for the create template.
	 */
	private int createMXCLASSIFICATIONIndex = 3;

	/**
	 * Same locking and cloning scheme as the query invoke, but using slot 3 and the create
	 * descriptor.
	 */
	private synchronized Invoke getCreateMXCLASSIFICATIONInvoke(
			final Object[] params) throws WebServicesFault {
		MessageContext mc = super.messageContexts[this.createMXCLASSIFICATIONIndex];
		if (mc == null) {
			mc = new MessageContext(super.engine);
			mc.setOperation(MXCLASSIFICATIONSOAP11BindingStub.createMXCLASSIFICATIONOperation);
			mc.setUseSOAPAction(true);
			mc.setSOAPActionURI("urn:processDocument");
			mc.setEncodingStyle("");
			mc.setProperty("send_type_attr", Boolean.FALSE);
			mc.setProperty("sendMultiRefs", Boolean.FALSE);
			super.primeMessageContext(mc);
			super.messageContexts[this.createMXCLASSIFICATIONIndex] = mc;
		}
		try {
			mc = (MessageContext) mc.clone();
		} catch (CloneNotSupportedException cloneException) {
			throw WebServicesFault.makeFault(cloneException);
		}
		return new Invoke(this, super.connection, mc, params);
	}

	/**
	 * The create call follows the same path as query: endpoint check, clone of the slot 3
	 * template, exchange, direct cast, and convert as the fallback.
	 */
	public CreateMXCLASSIFICATIONResponseType createMXCLASSIFICATION(
			final CreateMXCLASSIFICATIONType parameters) throws RemoteException {
		if (super.cachedEndpoint == null) {
			throw new NoEndPointException();
		}
		Vector response = null;
		try {
			response = this.getCreateMXCLASSIFICATIONInvoke(
					new Object[] { parameters }).invoke();
		} catch (WebServicesFault fault) {
			fault.getUserException();
			throw fault;
		}

		try {
			// The fast path returns element 0's value when it is already a
			// CreateMXCLASSIFICATIONResponseType or is null.
			return (CreateMXCLASSIFICATIONResponseType) ((ParamValue) response
					.get(0)).getValue();
		} catch (Exception exception) {
		}
		final Object value = ((ParamValue) response.get(0)).getValue();
		Class cls = MXCLASSIFICATIONSOAP11BindingStub.createMXCLASSIFICATIONResponseTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXCLASSIFICATIONResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			MXCLASSIFICATIONSOAP11BindingStub.createMXCLASSIFICATIONResponseTypeClass = cls;
		}
		// When the direct cast fails, the fallback converts the value to the cached create
		// response class.
		return (CreateMXCLASSIFICATIONResponseType) super.convert(value,
				cls);
	}

	/**
	 * The delete descriptor field follows the same null-then-staticInit initialization as the
	 * query field; staticInit builds it first.
	 */
	private static OperationDesc deleteMXCLASSIFICATIONOperation = null;

	/**
	 * The delete descriptor is built like the query one, but with DeleteMXCLASSIFICATION and its
	 * response type as parts.
	 */
	private static OperationDesc getDeleteMXCLASSIFICATIONOperation() {
		final ParameterDesc[] _params0 = new ParameterDesc[1];
		QName qName = QNameTable.createQName(
				"http://www.ibm.com/maximo", "DeleteMXCLASSIFICATION");
		QName qName2 = QNameTable.createQName(
				"http://www.ibm.com/maximo", "DeleteMXCLASSIFICATIONType");

		Class cls = MXCLASSIFICATIONSOAP11BindingStub.deleteMXCLASSIFICATIONTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXCLASSIFICATIONType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			MXCLASSIFICATIONSOAP11BindingStub.deleteMXCLASSIFICATIONTypeClass = cls;
		}
		// The delete request part follows the same input-mode pattern as the other request parts.
		_params0[0] = new ParameterDesc(qName,
				(byte) 1, qName2,
				cls, false, false, false, false, true,
				false);
		_params0[0].setOption("partName", "DeleteMXCLASSIFICATION");
		_params0[0].setOption("partQNameString",
				"{http://www.ibm.com/maximo}DeleteMXCLASSIFICATION");

		qName = QNameTable.createQName(
				"http://www.ibm.com/maximo", "DeleteMXCLASSIFICATIONResponse");
		qName2 = QNameTable.createQName(
				"http://www.ibm.com/maximo", "DeleteMXCLASSIFICATIONResponseType");

		cls = MXCLASSIFICATIONSOAP11BindingStub.deleteMXCLASSIFICATIONResponseTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXCLASSIFICATIONResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			MXCLASSIFICATIONSOAP11BindingStub.deleteMXCLASSIFICATIONResponseTypeClass = cls;
		}
		// The delete return part, typed by DeleteMXCLASSIFICATIONResponseType.
		final ParameterDesc _params0Return = new ParameterDesc(
				qName, (byte) 2,
				qName2, cls, true,
				false, false, false, true, false);
		_params0Return.setOption("partName", "DeleteMXCLASSIFICATIONResponse");
		_params0Return
				.setOption("partQNameString",
						"{http://www.ibm.com/maximo}DeleteMXCLASSIFICATIONResponse");

		final FaultDesc[] _fault0 = new FaultDesc[0];

		// The descriptor is stored under the Java name deleteMXCLASSIFICATION, with no faults and
		// the shared SOAP action.
		MXCLASSIFICATIONSOAP11BindingStub.deleteMXCLASSIFICATIONOperation = new OperationDesc(
				"deleteMXCLASSIFICATION", QNameTable.createQName("",
						"DeleteMXCLASSIFICATION"), _params0, _params0Return,
						_fault0, "urn:processDocument");
		MXCLASSIFICATIONSOAP11BindingStub.deleteMXCLASSIFICATIONOperation
				.setOption(
						"inputMessageQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION",
										"DeleteMXCLASSIFICATIONRequest"));
		MXCLASSIFICATIONSOAP11BindingStub.deleteMXCLASSIFICATIONOperation.setOption(
				"targetNamespace", "http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION");
		MXCLASSIFICATIONSOAP11BindingStub.deleteMXCLASSIFICATIONOperation.setOption(
				"buildNum", "cf160638.12");
		MXCLASSIFICATIONSOAP11BindingStub.deleteMXCLASSIFICATIONOperation.setOption(
				"ServiceQName", QNameTable.createQName(
						"http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION",
						"MXCLASSIFICATION"));
		MXCLASSIFICATIONSOAP11BindingStub.deleteMXCLASSIFICATIONOperation
				.setOption(
						"outputMessageQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION",
										"DeleteMXCLASSIFICATIONResponse"));
		MXCLASSIFICATIONSOAP11BindingStub.deleteMXCLASSIFICATIONOperation
				.setOption(
						"portTypeQName",
						QNameTable.createQName(
								"http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION",
								"MXCLASSIFICATIONPortType"));
		MXCLASSIFICATIONSOAP11BindingStub.deleteMXCLASSIFICATIONOperation
				.setUse(Use.LITERAL);
		MXCLASSIFICATIONSOAP11BindingStub.deleteMXCLASSIFICATIONOperation
				.setStyle(Style.DOCUMENT);
		return MXCLASSIFICATIONSOAP11BindingStub.deleteMXCLASSIFICATIONOperation;
	}

	/**
	 * Slot 4, the last entry of the five-element messageContexts array, reserved for the delete
	 * template.
	 */
	private int deleteMXCLASSIFICATIONIndex = 4;

	// Lazily resolved class literals used by the type mapping and operations.
	static Class processingActionTypeClass;
	/**
	 * The factory class caches are shared by every registration that uses the same factory kind;
	 * after the first successful load, the later blocks reuse the cached class.
	 */
	static Class enumSerializerFactoryClass;
	static Class enumDeserializerFactoryClass;
	static Class operandModeTypeClass;
	/**
	 * booleanClass and stringClass cache java.lang classes through the same Class.forName pattern
	 * as the schema bean classes.
	 */
	static Class booleanClass;
	static Class simpleSerializerFactoryClass;
	static Class simpleDeserializerFactoryClass;
	static Class queryOperatorTypeClass;
	static Class stringClass;
	static Class mxStringTypeClass;
	static Class simpleBeanSerializerFactoryClass;
	static Class simpleBeanDeserializerFactoryClass;
	static Class mxDoubleTypeClass;
	static Class mxLongTypeClass;
	static Class mxBooleanTypeClass;
	static Class mxDateTimeTypeClass;
	static Class mxDomainTypeClass;
	static Class mxStringQueryTypeClass;
	static Class mxDoubleQueryTypeClass;
	static Class mxLongQueryTypeClass;
	static Class mxBooleanQueryTypeClass;
	static Class mxDateTimeQueryTypeClass;
	static Class mxDomainQueryTypeClass;
	static Class classStructure1TypeClass;
	static Class beanSerializerFactoryClass;
	static Class beanDeserializerFactoryClass;
	static Class classSpec1TypeClass;
	static Class classUseWith1TypeClass;
	static Class classSpecUseWith1TypeClass;
	/**
	 * The two ...ArrayClass fields hold array classes that are loaded by their JVM descriptor
	 * names, not element classes.
	 */
	static Class classStructure1TypeArrayClass;
	static Class arraySerializerFactoryClass;
	static Class arrayDeserializerFactoryClass;
	static Class mxclassificationQueryTypeClass;
	static Class mxclassificationQueryTypeClassStructureClass;
	static Class classSpecClass;
	static Class classUseWithClass;
	static Class classStructureKeyTypeClass;
	static Class classStructureKeyTypeArrayClass;
	/**
	 * The five request and five response class fields are filled first by the operation getters
	 * during class initialization. initTypeMapping and the conversion fallback of each public
	 * method then reuse them.
	 */
	static Class createMXCLASSIFICATIONTypeClass;
	static Class queryMXCLASSIFICATIONTypeClass;
	static Class syncMXCLASSIFICATIONTypeClass;
	static Class updateMXCLASSIFICATIONTypeClass;
	static Class deleteMXCLASSIFICATIONTypeClass;
	static Class createMXCLASSIFICATIONResponseTypeClass;
	static Class queryMXCLASSIFICATIONResponseTypeClass;
	static Class syncMXCLASSIFICATIONResponseTypeClass;
	static Class deleteMXCLASSIFICATIONResponseTypeClass;
	static Class updateMXCLASSIFICATIONResponseTypeClass;

	static {
		// Runs when the class is initialized, before any constructor, so every operation
		// descriptor exists by the time a get...Invoke method binds it to a template context.
		staticInit();
	}

	/**
	 * Same locking and cloning scheme as the query invoke, but using slot 4 and the delete
	 * descriptor.
	 */
	private synchronized Invoke getDeleteMXCLASSIFICATIONInvoke(
			final Object[] params) throws WebServicesFault {
		MessageContext mc = super.messageContexts[this.deleteMXCLASSIFICATIONIndex];
		if (mc == null) {
			mc = new MessageContext(super.engine);
			// The delete template is bound to the static delete descriptor; a clone of it is sent
			// only as a delete exchange.
			mc.setOperation(MXCLASSIFICATIONSOAP11BindingStub.deleteMXCLASSIFICATIONOperation);
			mc.setUseSOAPAction(true);
			mc.setSOAPActionURI("urn:processDocument");
			mc.setEncodingStyle("");
			mc.setProperty("send_type_attr", Boolean.FALSE);
			mc.setProperty("sendMultiRefs", Boolean.FALSE);
			super.primeMessageContext(mc);
			super.messageContexts[this.deleteMXCLASSIFICATIONIndex] = mc;
		}
		try {
			mc = (MessageContext) mc.clone();
		} catch (CloneNotSupportedException cloneException) {
			throw WebServicesFault.makeFault(cloneException);
		}
		return new Invoke(this, super.connection, mc, params);
	}

	/**
	 * The delete call follows the same path as query: endpoint check, clone of the slot 4
	 * template, exchange, direct cast, and convert as the fallback.
	 */
	public DeleteMXCLASSIFICATIONResponseType deleteMXCLASSIFICATION(
			final DeleteMXCLASSIFICATIONType parameters) throws RemoteException {
		if (super.cachedEndpoint == null) {
			throw new NoEndPointException();
		}
		Vector response = null;
		try {
			// The exchange runs on a fresh clone, so concurrent deletes through one stub do not
			// share a context.
			response = this.getDeleteMXCLASSIFICATIONInvoke(
					new Object[] { parameters }).invoke();
		} catch (WebServicesFault fault) {
			fault.getUserException();
			throw fault;
		}

		try {
			// The fast path returns element 0's value when it is already a
			// DeleteMXCLASSIFICATIONResponseType or is null.
			return (DeleteMXCLASSIFICATIONResponseType) ((ParamValue) response
					.get(0)).getValue();
		} catch (Exception exception) {
		}
		final Object value = ((ParamValue) response.get(0)).getValue();
		Class cls = MXCLASSIFICATIONSOAP11BindingStub.deleteMXCLASSIFICATIONResponseTypeClass;
		if (cls == null) {
			try {
				cls = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXCLASSIFICATIONResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			MXCLASSIFICATIONSOAP11BindingStub.deleteMXCLASSIFICATIONResponseTypeClass = cls;
		}
		// When the direct cast fails, the fallback converts the value to the cached delete
		// response class; an empty result vector fails on the second get(0) before this line is
		// reached.
		return (DeleteMXCLASSIFICATIONResponseType) super.convert(value,
				cls);
	}

	// Builds the operation descriptors shared by all stub instances.
	private static void staticInit() {
		// Each getter touches only its own operation field and two Class cache fields, so the
		// order of these five calls carries no dependency between them. Reassigning each field to
		// the value its getter returns leaves the same object that the getter already stored.
		deleteMXCLASSIFICATIONOperation = getDeleteMXCLASSIFICATIONOperation();
		createMXCLASSIFICATIONOperation = getCreateMXCLASSIFICATIONOperation();
		syncMXCLASSIFICATIONOperation = getSyncMXCLASSIFICATIONOperation();
		updateMXCLASSIFICATIONOperation = getUpdateMXCLASSIFICATIONOperation();
		queryMXCLASSIFICATIONOperation = getQueryMXCLASSIFICATIONOperation();
	}

}
