/*
 * Client proxy for a SOAP service with five operations (query, sync, update, create and delete):
 * each takes one request bean and returns the matching response bean. When the class loads, a
 * static block builds one OperationDesc per operation, and all stub instances share them. Each
 * constructor binds the stub to a service engine, an endpoint and a connection, then registers
 * serializer/deserializer pairs for every bean, enum and simple type the messages carry. Every
 * public call checks for an endpoint, takes a clone of a cached per-operation MessageContext,
 * sends the single request part, and unwraps the first returned value, converting it if a plain
 * cast fails.
 */
package com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXOMP;

import com.ibm.ram.repository.web.ws.ccmdb.CreateMXOMPResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.CreateMXOMPType;
import com.ibm.ram.repository.web.ws.ccmdb.DeleteMXOMPResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.DeleteMXOMPType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryMXOMPResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryMXOMPType;
import com.ibm.ram.repository.web.ws.ccmdb.SyncMXOMPResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.SyncMXOMPType;
import com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPType;
import com.ibm.ws.webservices.engine.MessageContext;
import com.ibm.ws.webservices.engine.NoEndPointException;
import com.ibm.ws.webservices.engine.WebServicesFault;
import com.ibm.ws.webservices.engine.client.Stub;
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
 * The service, engine, connection, cachedEndpoint and messageContexts fields come from Stub and
 * are set by the constructor. The five OperationDesc fields are static, so all instances share the
 * operation metadata. Message-context templates live in the per-instance messageContexts array, so
 * two stubs with different endpoints or settings never share a template.
 */
public class MXOMPSOAP11BindingStub extends Stub implements MXOMPPortType {

	/**
	 * The order here matters: the engine must be taken from the service before anything uses it,
	 * and the connection is opened only after the type mapping is filled. A stub built with a null
	 * URL still constructs, but every operation method then throws NoEndPointException before
	 * sending anything.
	 */
	public MXOMPSOAP11BindingStub(URL url, Service service) throws com.ibm.ws.webservices.engine.WebServicesFault {

		// A null service gets a fresh default engine client Service, so a stub can be built from a
		// URL alone. A non-null service is kept as given.
		if (service == null) {
			super.service = new com.ibm.ws.webservices.engine.client.Service();
		} else {
			super.service = service;
		}
		// The cast to the engine's client Service class means the service argument must be that
		// class or a subclass. Any other javax.xml.rpc.Service implementation fails here with
		// ClassCastException before the stub is usable.
		super.engine = ((com.ibm.ws.webservices.engine.client.Service) super.service)
				.getEngine();
		// Registration runs inside the constructor, so the serializers for every request and
		// response bean exist before any operation method can send. If a data class cannot be
		// loaded, the NoClassDefFoundError thrown inside aborts construction.
		initTypeMapping();

		// cachedEndpoint is the value every public operation tests for null before sending.
		// Passing a null URL here therefore makes each call fail fast with NoEndPointException.
		super.cachedEndpoint = url;
		super.connection = ((com.ibm.ws.webservices.engine.client.Service) super.service)
				.getConnection(url);

		// One slot per operation, addressed by the index fields: query 0, sync 1, update 2, create
		// 3, delete 4. Each slot stays null until that operation is first invoked, and then holds
		// its template context. Adding an operation requires enlarging this array and giving the
		// new operation an unused index.
		super.messageContexts = new MessageContext[5];
	}

	/**
	 * Every block follows one pattern: lazily resolve the Java class into its static field, choose
	 * a factory pair by kind, build both factories with createFactory, then register them under a
	 * QName in the maximo schema namespace. Enum types use Enum factories, XML simple types use
	 * Simple factories with an XSD inner type, the MX value wrappers use SimpleBean factories,
	 * complex types use Bean factories and repeated elements use Array factories. A class missing
	 * from the classpath ends the whole method with NoClassDefFoundError, so later types stay
	 * unregistered.
	 */
	private void initTypeMapping() {

		// The mapping is fetched for the empty encoding-style key. That is the same style every
		// message context below sets with setEncodingStyle(""), so the literal messages are
		// serialized with the pairs registered here.
		TypeMapping tm = super.getTypeMapping("");

		// cls is reused in every block. First it forces the data class into its static field, then
		// it is overwritten with each factory class in turn. createFactory and register read the
		// static data-class field rather than cls, so the first lookup must run before them or
		// they would receive null.
		java.lang.Class cls;
		QName qName;
		QName qName2;
		QName innerType;
		SerializerFactory sf = null;
		DeserializerFactory df = null;

		// ProcessingActionType is paired with the XML type of the same name, whose inner type is
		// xsd:token. It uses the Enum factories, so values travel as the token text rather than as
		// a bean.
		cls = processingActionTypeClass;
		if (cls == null) {
			try {
				cls = processingActionTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.ProcessingActionType");
			} catch (ClassNotFoundException e) {
				// ClassNotFoundException is checked, and wrapping its message in
				// NoClassDefFoundError lets a missing class escape methods that do not declare it.
				// This applies equally to the constructor and the static operation builders; the
				// cause object itself is dropped and only its message is kept.
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"ProcessingActionType");
		innerType = QNameTable.createQName("http://www.w3.org/2001/XMLSchema",
				"token");
		cls = enumSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = enumSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.EnumSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		// For enum and simple types the five-argument createFactory is used, with null in the
		// fourth position and the XSD base type last. The array blocks further down fill that
		// fourth position with an item element name instead.
		sf = BaseSerializerFactory.createFactory(cls,
				processingActionTypeClass, qName, null, innerType);
		cls = enumDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = enumDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.EnumDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				processingActionTypeClass, qName, null, innerType);
		// Registration happens if at least one factory was built. A type for which both factories
		// came back null is skipped silently, and values of that type then have no mapping from
		// this method.
		if (sf != null || df != null) {
			tm.register(processingActionTypeClass, qName, sf, df);
		}
		// OperandModeType repeats the enum pattern with an xsd:token inner type. The enum factory
		// classes were already cached by the first block, so their null checks here fall through
		// without calling Class.forName again.
		cls = operandModeTypeClass;
		if (cls == null) {
			try {
				cls = operandModeTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.OperandModeType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"OperandModeType");
		innerType = QNameTable.createQName("http://www.w3.org/2001/XMLSchema",
				"token");
		cls = enumSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = enumSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.EnumSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				operandModeTypeClass, qName, null, innerType);
		cls = enumDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = enumDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.EnumDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				operandModeTypeClass, qName, null, innerType);
		if (sf != null || df != null) {
			tm.register(operandModeTypeClass, qName, sf, df);
		}
		// The java.lang.Boolean wrapper is mapped to ChangeIndicatorType with an xsd:boolean inner
		// type through the Simple factories. Resolving "java.lang.Boolean" by name yields the same
		// Class object as Boolean.class.
		cls = booleanClass;
		if (cls == null) {
			try {
				cls = booleanClass = Class
						.forName("java.lang.Boolean");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"ChangeIndicatorType");
		innerType = QNameTable.createQName("http://www.w3.org/2001/XMLSchema",
				"boolean");
		cls = simpleSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				booleanClass, qName, null, innerType);
		cls = simpleDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				booleanClass, qName, null, innerType);
		if (sf != null || df != null) {
			tm.register(booleanClass, qName, sf, df);
		}
		// The same ChangeIndicatorType QName is registered a second time for the primitive
		// boolean.class. That way bean properties declared as either boolean or Boolean serialize
		// under this XML type. No class lookup is needed here because boolean.class is a literal.
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"ChangeIndicatorType");
		innerType = QNameTable.createQName("http://www.w3.org/2001/XMLSchema",
				"boolean");
		cls = simpleSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				boolean.class, qName, null, innerType);
		cls = simpleDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				boolean.class, qName, null, innerType);
		if (sf != null || df != null) {
			tm.register(boolean.class, qName, sf, df);
		}
		// QueryOperatorType is another token-based enum, handled exactly like ProcessingActionType
		// and OperandModeType.
		cls = queryOperatorTypeClass;
		if (cls == null) {
			try {
				cls = queryOperatorTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryOperatorType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"QueryOperatorType");
		innerType = QNameTable.createQName("http://www.w3.org/2001/XMLSchema",
				"token");
		cls = enumSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = enumSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.EnumSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				queryOperatorTypeClass, qName, null, innerType);
		cls = enumDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = enumDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.EnumDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				queryOperatorTypeClass, qName, null, innerType);
		if (sf != null || df != null) {
			tm.register(queryOperatorTypeClass, qName, sf, df);
		}
		// Boolean is registered again, now under BooleanType. After this block, both
		// ChangeIndicatorType and BooleanType deserialize into Boolean through their own
		// deserializer factories.
		cls = booleanClass;
		if (cls == null) {
			try {
				cls = booleanClass = Class
						.forName("java.lang.Boolean");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"BooleanType");
		innerType = QNameTable.createQName("http://www.w3.org/2001/XMLSchema",
				"boolean");
		cls = simpleSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				booleanClass, qName, null, innerType);
		cls = simpleDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				booleanClass, qName, null, innerType);
		if (sf != null || df != null) {
			tm.register(booleanClass, qName, sf, df);
		}
		// The primitive boolean gets a BooleanType pairing as well, mirroring the wrapper
		// registration just above, so both Java forms have a mapping for each of the two XML
		// boolean types.
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"BooleanType");
		innerType = QNameTable.createQName("http://www.w3.org/2001/XMLSchema",
				"boolean");
		cls = simpleSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				boolean.class, qName, null, innerType);
		cls = simpleDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				boolean.class, qName, null, innerType);
		if (sf != null || df != null) {
			tm.register(boolean.class, qName, sf, df);
		}
		// String is mapped to MaximoVersionType over xsd:string. A plain string value can
		// therefore be read from, and written as, that named simple type.
		cls = stringClass;
		if (cls == null) {
			try {
				cls = stringClass = Class
						.forName("java.lang.String");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MaximoVersionType");
		innerType = QNameTable.createQName("http://www.w3.org/2001/XMLSchema",
				"string");
		cls = simpleSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				stringClass, qName, null, innerType);
		cls = simpleDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				stringClass, qName, null, innerType);
		if (sf != null || df != null) {
			tm.register(stringClass, qName, sf, df);
		}
		// MXStringType uses the SimpleBean factory pair and the three-argument createFactory with
		// no inner type. That differs from the Simple factories above, which are given an XSD base
		// type explicitly.
		cls = mxStringTypeClass;
		if (cls == null) {
			try {
				cls = mxStringTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXStringType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXStringType");
		cls = simpleBeanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleBeanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				mxStringTypeClass, qName);
		cls = simpleBeanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleBeanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				mxStringTypeClass, qName);
		if (sf != null || df != null) {
			tm.register(mxStringTypeClass, qName, sf, df);
		}
		// MXLongType follows the same SimpleBean pattern. The SimpleBean factory classes resolved
		// in the MXStringType block are reused from their static fields.
		cls = mxLongTypeClass;
		if (cls == null) {
			try {
				cls = mxLongTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXLongType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXLongType");
		cls = simpleBeanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleBeanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				mxLongTypeClass, qName);
		cls = simpleBeanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleBeanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				mxLongTypeClass, qName);
		if (sf != null || df != null) {
			tm.register(mxLongTypeClass, qName, sf, df);
		}
		// MXBooleanType uses the SimpleBean factories. It is a separate Java class from the plain
		// Boolean mappings registered earlier.
		cls = mxBooleanTypeClass;
		if (cls == null) {
			try {
				cls = mxBooleanTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXBooleanType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXBooleanType");
		cls = simpleBeanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleBeanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				mxBooleanTypeClass, qName);
		cls = simpleBeanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleBeanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				mxBooleanTypeClass, qName);
		if (sf != null || df != null) {
			tm.register(mxBooleanTypeClass, qName, sf, df);
		}
		// MXDateTimeType completes the four value-wrapper types (string, long, boolean and
		// date-time) that share the SimpleBean factory pair.
		cls = mxDateTimeTypeClass;
		if (cls == null) {
			try {
				cls = mxDateTimeTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXDateTimeType");
		cls = simpleBeanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleBeanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				mxDateTimeTypeClass, qName);
		cls = simpleBeanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleBeanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				mxDateTimeTypeClass, qName);
		if (sf != null || df != null) {
			tm.register(mxDateTimeTypeClass, qName, sf, df);
		}
		// The four query-side variants (string, long, boolean and date-time) follow. Each is a
		// separate Java class with its own QName, registered with the SimpleBean factories just
		// like the value wrappers above.
		cls = mxStringQueryTypeClass;
		if (cls == null) {
			try {
				cls = mxStringQueryTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXStringQueryType");
		cls = simpleBeanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleBeanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				mxStringQueryTypeClass, qName);
		cls = simpleBeanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleBeanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				mxStringQueryTypeClass, qName);
		if (sf != null || df != null) {
			tm.register(mxStringQueryTypeClass, qName, sf, df);
		}
		// MXLongQueryType is registered the same way as MXStringQueryType.
		cls = mxLongQueryTypeClass;
		if (cls == null) {
			try {
				cls = mxLongQueryTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXLongQueryType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXLongQueryType");
		cls = simpleBeanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleBeanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				mxLongQueryTypeClass, qName);
		cls = simpleBeanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleBeanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				mxLongQueryTypeClass, qName);
		if (sf != null || df != null) {
			tm.register(mxLongQueryTypeClass, qName, sf, df);
		}
		// MXBooleanQueryType is the boolean query variant; it is distinct from both MXBooleanType
		// and the plain Boolean mappings.
		cls = mxBooleanQueryTypeClass;
		if (cls == null) {
			try {
				cls = mxBooleanQueryTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXBooleanQueryType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXBooleanQueryType");
		cls = simpleBeanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleBeanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				mxBooleanQueryTypeClass, qName);
		cls = simpleBeanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleBeanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				mxBooleanQueryTypeClass, qName);
		if (sf != null || df != null) {
			tm.register(mxBooleanQueryTypeClass, qName, sf, df);
		}
		// MXDateTimeQueryType completes the four query wrappers.
		cls = mxDateTimeQueryTypeClass;
		if (cls == null) {
			try {
				cls = mxDateTimeQueryTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeQueryType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXDateTimeQueryType");
		cls = simpleBeanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleBeanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				mxDateTimeQueryTypeClass, qName);
		cls = simpleBeanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = simpleBeanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				mxDateTimeQueryTypeClass, qName);
		if (sf != null || df != null) {
			tm.register(mxDateTimeQueryTypeClass, qName, sf, df);
		}
		// Complex record types start here and use the Bean factory pair. The Bean factory classes
		// are resolved once into beanSerializerFactoryClass and beanDeserializerFactoryClass and
		// reused by every later Bean block.
		cls = mxompOmp1TypeClass;
		if (cls == null) {
			try {
				cls = mxompOmp1TypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXOMP_OMP1Type");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXOMP_OMP1Type");
		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				mxompOmp1TypeClass, qName);
		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				mxompOmp1TypeClass, qName);
		if (sf != null || df != null) {
			tm.register(mxompOmp1TypeClass, qName, sf, df);
		}
		// MXOMP_OMPCIRLN1Type is a separate complex bean, registered under the QName of the same
		// name.
		cls = mxompOmpcirln1TypeClass;
		if (cls == null) {
			try {
				cls = mxompOmpcirln1TypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXOMP_OMPCIRLN1Type");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXOMP_OMPCIRLN1Type");
		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				mxompOmpcirln1TypeClass, qName);
		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				mxompOmpcirln1TypeClass, qName);
		if (sf != null || df != null) {
			tm.register(mxompOmpcirln1TypeClass, qName, sf, df);
		}
		// MXOMP_OMPIMLMORLN1Type follows the same Bean pattern as the two record types before it.
		cls = mxompOmpimlmorln1TypeClass;
		if (cls == null) {
			try {
				cls = mxompOmpimlmorln1TypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXOMP_OMPIMLMORLN1Type");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXOMP_OMPIMLMORLN1Type");
		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				mxompOmpimlmorln1TypeClass, qName);
		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				mxompOmpimlmorln1TypeClass, qName);
		if (sf != null || df != null) {
			tm.register(mxompOmpimlmorln1TypeClass, qName, sf, df);
		}
		// The array class is loaded by its JVM binary name: "[L" plus the element class name plus
		// ";" is the form Class.forName accepts for an object array. Here it resolves to
		// MXOMP_OMP1Type[].
		cls = mxompOmp1TypeArrayClass;
		if (cls == null) {
			try {
				cls = mxompOmp1TypeArrayClass = Class
						.forName("[Lcom.ibm.ram.repository.web.ws.ccmdb.MXOMP_OMP1Type;");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		// MXOMPSetType is the XML type of the array. qName2 is the element QName OMP, and
		// innerType is the element's XML type MXOMP_OMP1Type. Both factories receive all three,
		// which ties each array entry to one OMP element of that bean type.
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXOMPSetType");
		qName2 = QNameTable.createQName("http://www.ibm.com/maximo", "OMP");
		innerType = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXOMP_OMP1Type");
		cls = arraySerializerFactoryClass;
		if (cls == null) {
			try {
				cls = arraySerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.ArraySerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				mxompOmp1TypeArrayClass, qName, qName2, innerType);
		cls = arrayDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = arrayDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.ArrayDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				mxompOmp1TypeArrayClass, qName, qName2, innerType);
		if (sf != null || df != null) {
			// The array class is registered under MXOMPSetType alone. The OMP item name lives
			// inside the factories rather than in the mapping key.
			tm.register(mxompOmp1TypeArrayClass, qName, sf, df);
		}
		// MXOMPQueryType is registered as a Bean under its named schema type.
		cls = mxompQueryTypeClass;
		if (cls == null) {
			try {
				cls = mxompQueryTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.MXOMPQueryType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"MXOMPQueryType");
		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				mxompQueryTypeClass, qName);
		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				mxompQueryTypeClass, qName);
		if (sf != null || df != null) {
			tm.register(mxompQueryTypeClass, qName, sf, df);
		}
		// A leading ">" in the QName local part marks a type declared inline in the schema rather
		// than by name. ">MXOMPQueryType>OMP" is the OMP element nested in MXOMPQueryType, and it
		// is bound to the _MXOMPQueryType_OMP bean.
		cls = mxompQueryTypeOmpClass;
		if (cls == null) {
			try {
				cls = mxompQueryTypeOmpClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb._MXOMPQueryType_OMP");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				">MXOMPQueryType>OMP");
		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				mxompQueryTypeOmpClass, qName);
		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				mxompQueryTypeOmpClass, qName);
		if (sf != null || df != null) {
			tm.register(mxompQueryTypeOmpClass, qName, sf, df);
		}
		// The two ">" signs nest one level deeper: this is the OMPCIRLN element inside the
		// anonymous OMP element of MXOMPQueryType, bound to the OMPCIRLN bean.
		cls = ompcirlnClass;
		if (cls == null) {
			try {
				cls = ompcirlnClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.OMPCIRLN");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				">>MXOMPQueryType>OMP>OMPCIRLN");
		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				ompcirlnClass, qName);
		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				ompcirlnClass, qName);
		if (sf != null || df != null) {
			tm.register(ompcirlnClass, qName, sf, df);
		}
		// OMPIMLMORLN is the second inline child of the anonymous OMP element, registered the same
		// way as OMPCIRLN.
		cls = ompimlmorlnClass;
		if (cls == null) {
			try {
				cls = ompimlmorlnClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.OMPIMLMORLN");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				">>MXOMPQueryType>OMP>OMPIMLMORLN");
		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				ompimlmorlnClass, qName);
		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				ompimlmorlnClass, qName);
		if (sf != null || df != null) {
			tm.register(ompimlmorlnClass, qName, sf, df);
		}
		// OMPKeyType is a named Bean type. It is also the element type of the key array registered
		// next, so it must be registered in the mapping as well.
		cls = ompKeyTypeClass;
		if (cls == null) {
			try {
				cls = ompKeyTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.OMPKeyType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"OMPKeyType");
		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				ompKeyTypeClass, qName);
		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				ompKeyTypeClass, qName);
		if (sf != null || df != null) {
			tm.register(ompKeyTypeClass, qName, sf, df);
		}
		// OMPKeyType[] is resolved through its "[L...;" binary name, in the same way as the
		// MXOMP_OMP1Type array.
		cls = ompKeyTypeArrayClass;
		if (cls == null) {
			try {
				cls = ompKeyTypeArrayClass = Class
						.forName("[Lcom.ibm.ram.repository.web.ws.ccmdb.OMPKeyType;");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		// The key array is registered as OMPMboKeySetType and reuses OMP as its item element name,
		// this time with OMPKeyType as the item type. The record set and the key set therefore
		// differ only in the type of the OMP entries.
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"OMPMboKeySetType");
		qName2 = QNameTable.createQName("http://www.ibm.com/maximo", "OMP");
		innerType = QNameTable.createQName("http://www.ibm.com/maximo",
				"OMPKeyType");
		cls = arraySerializerFactoryClass;
		if (cls == null) {
			try {
				cls = arraySerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.ArraySerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				ompKeyTypeArrayClass, qName, qName2, innerType);
		cls = arrayDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = arrayDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.ArrayDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				ompKeyTypeArrayClass, qName, qName2, innerType);
		if (sf != null || df != null) {
			tm.register(ompKeyTypeArrayClass, qName, sf, df);
		}
		// The five request beans, one per operation, are registered next. CreateMXOMPType is the
		// parameter type that _getcreateMXOMPOperation also resolves into the same static field,
		// so whichever runs first fills it for the other.
		cls = createMXOMPTypeClass;
		if (cls == null) {
			try {
				cls = createMXOMPTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXOMPType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"CreateMXOMPType");
		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				createMXOMPTypeClass, qName);
		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				createMXOMPTypeClass, qName);
		if (sf != null || df != null) {
			tm.register(createMXOMPTypeClass, qName, sf, df);
		}
		// QueryMXOMPType is the queryMXOMP parameter bean. It is registered here so that the
		// request element built from the operation descriptor has a serializer.
		cls = queryMXOMPTypeClass;
		if (cls == null) {
			try {
				cls = queryMXOMPTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryMXOMPType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"QueryMXOMPType");
		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				queryMXOMPTypeClass, qName);
		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				queryMXOMPTypeClass, qName);
		if (sf != null || df != null) {
			tm.register(queryMXOMPTypeClass, qName, sf, df);
		}
		// SyncMXOMPType is the syncMXOMP parameter bean.
		cls = syncMXOMPTypeClass;
		if (cls == null) {
			try {
				cls = syncMXOMPTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.SyncMXOMPType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"SyncMXOMPType");
		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				syncMXOMPTypeClass, qName);
		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				syncMXOMPTypeClass, qName);
		if (sf != null || df != null) {
			tm.register(syncMXOMPTypeClass, qName, sf, df);
		}
		// UpdateMXOMPType is the updateMXOMP parameter bean.
		cls = updateMXOMPTypeClass;
		if (cls == null) {
			try {
				cls = updateMXOMPTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"UpdateMXOMPType");
		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				updateMXOMPTypeClass, qName);
		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				updateMXOMPTypeClass, qName);
		if (sf != null || df != null) {
			tm.register(updateMXOMPTypeClass, qName, sf, df);
		}
		// DeleteMXOMPType is the deleteMXOMP parameter bean and the last of the five request
		// types.
		cls = deleteMXOMPTypeClass;
		if (cls == null) {
			try {
				cls = deleteMXOMPTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXOMPType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"DeleteMXOMPType");
		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				deleteMXOMPTypeClass, qName);
		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				deleteMXOMPTypeClass, qName);
		if (sf != null || df != null) {
			tm.register(deleteMXOMPTypeClass, qName, sf, df);
		}
		// The five response beans follow. Without their deserializers, the first element of an
		// operation's response vector would not come back as the expected type, and each public
		// method would fall back to convert.
		cls = createMXOMPResponseTypeClass;
		if (cls == null) {
			try {
				cls = createMXOMPResponseTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXOMPResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"CreateMXOMPResponseType");
		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				createMXOMPResponseTypeClass, qName);
		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				createMXOMPResponseTypeClass, qName);
		if (sf != null || df != null) {
			tm.register(createMXOMPResponseTypeClass, qName, sf, df);
		}
		// QueryMXOMPResponseType is the return type of queryMXOMP. Its class field is the one
		// queryMXOMP passes to convert when the plain cast fails.
		cls = queryMXOMPResponseTypeClass;
		if (cls == null) {
			try {
				cls = queryMXOMPResponseTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryMXOMPResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"QueryMXOMPResponseType");
		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				queryMXOMPResponseTypeClass, qName);
		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				queryMXOMPResponseTypeClass, qName);
		if (sf != null || df != null) {
			tm.register(queryMXOMPResponseTypeClass, qName, sf, df);
		}
		// SyncMXOMPResponseType is the result bean of syncMXOMP.
		cls = syncMXOMPResponseTypeClass;
		if (cls == null) {
			try {
				cls = syncMXOMPResponseTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.SyncMXOMPResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"SyncMXOMPResponseType");
		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				syncMXOMPResponseTypeClass, qName);
		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				syncMXOMPResponseTypeClass, qName);
		if (sf != null || df != null) {
			tm.register(syncMXOMPResponseTypeClass, qName, sf, df);
		}
		// DeleteMXOMPResponseType is registered before the update response. Registration order
		// among these independent beans does not matter, since each goes under its own class and
		// QName.
		cls = deleteMXOMPResponseTypeClass;
		if (cls == null) {
			try {
				cls = deleteMXOMPResponseTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXOMPResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"DeleteMXOMPResponseType");
		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				deleteMXOMPResponseTypeClass, qName);
		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				deleteMXOMPResponseTypeClass, qName);
		if (sf != null || df != null) {
			tm.register(deleteMXOMPResponseTypeClass, qName, sf, df);
		}
		// UpdateMXOMPResponseType is the last registration; once it is registered, all request and
		// response beans of the five operations have mappings.
		cls = updateMXOMPResponseTypeClass;
		if (cls == null) {
			try {
				cls = updateMXOMPResponseTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		qName = QNameTable.createQName("http://www.ibm.com/maximo",
				"UpdateMXOMPResponseType");
		cls = beanSerializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanSerializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		sf = BaseSerializerFactory.createFactory(cls,
				updateMXOMPResponseTypeClass, qName);
		cls = beanDeserializerFactoryClass;
		if (cls == null) {
			try {
				cls = beanDeserializerFactoryClass = Class
						.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		df = BaseDeserializerFactory.createFactory(cls,
				updateMXOMPResponseTypeClass, qName);
		if (sf != null || df != null) {
			tm.register(updateMXOMPResponseTypeClass, qName, sf, df);
		}
	}

	/**
	 * The null initializer runs, in textual order, before the static block near the end of the
	 * class, which then stores the built descriptor. Moving that static block above these
	 * declarations would let the "= null" initializers erase the descriptors and leave each
	 * message context with a null operation.
	 */
	private static OperationDesc _queryMXOMPOperation = null;

	/**
	 * Describes queryMXOMP as a document/literal operation: one input part, one output part and no
	 * declared faults. The method both stores the descriptor in the static field and returns it,
	 * and _staticInit assigns the returned value again.
	 */
	private static OperationDesc _getqueryMXOMPOperation() {
		ParameterDesc[] descs = new ParameterDesc[1];
		QName _tempName = QNameTable.createQName("http://www.ibm.com/maximo",
				"QueryMXOMP");
		QName _tempType = QNameTable.createQName("http://www.ibm.com/maximo",
				"QueryMXOMPType");
		Class _tempClass = queryMXOMPTypeClass;
		if (_tempClass == null) {
			try {
				_tempClass = queryMXOMPTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryMXOMPType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		// Mode byte 1 marks this as the input parameter, named by the QueryMXOMP element in the
		// maximo schema namespace and typed QueryMXOMPType. It is the only entry in the array,
		// which is why the public method passes a one-element Object[].
		descs[0] = new ParameterDesc(_tempName, (byte) 1, _tempType, _tempClass, false, false, false, false, true, false);
		ParameterDesc[] _tempParamDesc = descs;
		// The part options tie the parameter to the WSDL message part name and to its element
		// QName, written in {namespace}local form.
		_tempParamDesc[0].setOption("partName", "QueryMXOMP");
		_tempParamDesc[0].setOption("partQNameString", "{http://www.ibm.com/maximo}QueryMXOMP");
		QName _tempReturnName = QNameTable.createQName("http://www.ibm.com/maximo", "QueryMXOMPResponse");
		QName _tempReturnType = QNameTable.createQName("http://www.ibm.com/maximo", "QueryMXOMPResponseType");
		_tempClass = queryMXOMPResponseTypeClass;
		if (_tempClass == null) {
			try {
				_tempClass = queryMXOMPResponseTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryMXOMPResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		// Mode byte 2 marks the descriptor as output. Its class, QueryMXOMPResponseType, is the
		// same one queryMXOMP casts to and passes to convert.
		ParameterDesc _returnDesc = new ParameterDesc(_tempReturnName, (byte) 2, _tempReturnType, _tempClass, true, false,
				false, false, true, false);
		_returnDesc.setOption("partName", "QueryMXOMPResponse");
		_returnDesc.setOption("partQNameString", "{http://www.ibm.com/maximo}QueryMXOMPResponse");
		// An empty fault array means no service fault is mapped to a dedicated exception class for
		// this operation.
		FaultDesc[] _tempFaults = new FaultDesc[0];
		// The Java method name "queryMXOMP" and the SOAPAction "urn:processDocument" are fixed
		// here. All five operations use the same action URI, so only the request body element
		// tells them apart.
		_queryMXOMPOperation = new OperationDesc("queryMXOMP", QNameTable.createQName("", "QueryMXOMP"), _tempParamDesc, _returnDesc, _tempFaults,
				"urn:processDocument");
		// The message, service and port-type QNames use the WSDL namespace ending in /wsdl/MXOMP.
		// That is a different namespace from the schema namespace used for the element and type
		// QNames above.
		_queryMXOMPOperation.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "QueryMXOMPRequest"));
		_queryMXOMPOperation.setOption("targetNamespace", "http://www.ibm.com/maximo/wsdl/MXOMP");
		_queryMXOMPOperation.setOption("buildNum", "cf160638.12");
		_queryMXOMPOperation.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "MXOMP"));
		_queryMXOMPOperation.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "QueryMXOMPResponse"));
		_queryMXOMPOperation.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "MXOMPPortType"));
		// Literal use with document style means the request bean is written directly as the body
		// element, with no SOAP-encoding wrapper.
		_queryMXOMPOperation.setUse(Use.LITERAL);
		_queryMXOMPOperation.setStyle(Style.DOCUMENT);
		return _queryMXOMPOperation;
	}

	/**
	 * The slot in messageContexts that holds this operation's template context. It must stay
	 * unique among the five index fields and lower than the array length of 5.
	 */
	private int _queryMXOMPIndex = 0;

	/**
	 * The method is synchronized on the stub, and so are the other four invoke builders, so a
	 * single stub never races to create or read a template. Only the template lookup and the clone
	 * are under the lock; the returned Invoke runs after the lock is released.
	 */
	private synchronized Stub.Invoke _getqueryMXOMPInvoke(Object[] params) throws com.ibm.ws.webservices.engine.WebServicesFault {
		// On first use the slot is null and a template is built and cached. Later calls skip
		// straight to the clone.
		MessageContext messageContext = super.messageContexts[_queryMXOMPIndex];
		if (messageContext == null) {
			messageContext = new MessageContext(super.engine);
			// This reads the static descriptor built when the class loaded. Because the static
			// block runs before any instance exists, the descriptor is never null here.
			messageContext.setOperation(_queryMXOMPOperation);
			messageContext.setUseSOAPAction(true);
			messageContext.setSOAPActionURI("urn:processDocument");
			// An empty encoding style matches the key under which initTypeMapping registered its
			// factories.
			messageContext.setEncodingStyle("");
			// send_type_attr off omits xsi:type attributes on elements, and sendMultiRefs off
			// writes repeated objects inline instead of as href references, as a literal message
			// expects.
			messageContext.setProperty("send_type_attr", Boolean.FALSE);
			messageContext.setProperty("sendMultiRefs", Boolean.FALSE);
			// The Stub base class gets to prime the template before it is stored, so anything it
			// adds becomes part of every later clone.
			super.primeMessageContext(messageContext);
			super.messageContexts[_queryMXOMPIndex] = messageContext;
		}
		try {
			// Each call works on a clone. Per-call state set while sending then stays out of the
			// cached template, and the next call starts from the primed settings again.
			messageContext = (MessageContext) messageContext.clone();
		} catch (CloneNotSupportedException cnse) {
			throw com.ibm.ws.webservices.engine.WebServicesFault.makeFault(cnse);
		}
		// The Invoke carries this stub, its connection, the cloned context and the parameters.
		// Nothing is sent until the caller calls invoke() on it.
		return new Stub.Invoke(this, connection, messageContext, params);
	}

	/**
	 * The request flows through three steps: endpoint check, building an Invoke from the cloned
	 * context, then sending. The reply is read from the first element of the returned vector, and
	 * only the parameters argument is sent.
	 */
	public QueryMXOMPResponseType queryMXOMP(QueryMXOMPType parameters)
			throws RemoteException {
		// A stub built with a null URL fails here, before any context is created or any connection
		// is used.
		if (super.cachedEndpoint == null) {
			throw new NoEndPointException();
		}

		Vector _resp = null;
		try {
			// The array has exactly one element because the operation descriptor declares a single
			// input parameter.
			_resp = _getqueryMXOMPInvoke(new Object[] {
				parameters
			}).invoke();
		} catch (WebServicesFault wsf) {
			wsf.getUserException();
			throw wsf;
		}
		try {
			// The first vector element holds the returned part. When its deserializer already
			// produced a QueryMXOMPResponseType, the cast succeeds. A null value also casts
			// without error, so the caller receives null and convert is never reached.
			return (QueryMXOMPResponseType) ((ParamValue) _resp.get(0))
					.getValue();
		} catch (Exception e) {
			Object retval = ((ParamValue) _resp.get(0)).getValue();

			// The response class is resolved lazily in case this path runs before anything else
			// has filled the field. In practice the static descriptor builder has already set it.
			Class cls = queryMXOMPResponseTypeClass;
			if (cls == null) {
				try {
					cls = queryMXOMPResponseTypeClass = Class
							.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryMXOMPResponseType");
				} catch (ClassNotFoundException clsNotFoundEx) {
					throw new NoClassDefFoundError(clsNotFoundEx.getMessage());
				}
			}

			// convert is asked to turn whatever object the engine produced into
			// QueryMXOMPResponseType. Its result is then cast, so a conversion that yields another
			// type fails with ClassCastException at this line.
			return (QueryMXOMPResponseType) super.convert(retval, cls);
		}
	}

	/**
	 * This field holds the shared sync descriptor. Its null initializer must stay above the static
	 * block for the same reason as the query descriptor field.
	 */
	private static OperationDesc _syncMXOMPOperation = null;

	/**
	 * Builds the sync descriptor in the same shape as the query one, with SyncMXOMP as the request
	 * element and SyncMXOMPResponse as the reply element.
	 */
	private static OperationDesc _getsyncMXOMPOperation() {
		ParameterDesc[] descs = new ParameterDesc[1];
		QName _tempName = QNameTable.createQName("http://www.ibm.com/maximo",
				"SyncMXOMP");
		QName _tempType = QNameTable.createQName("http://www.ibm.com/maximo",
				"SyncMXOMPType");
		Class _tempClass = syncMXOMPTypeClass;
		if (_tempClass == null) {
			try {
				_tempClass = syncMXOMPTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.SyncMXOMPType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		// The single input parameter (mode 1) is typed SyncMXOMPType, matching the bean registered
		// in initTypeMapping.
		descs[0] = new ParameterDesc(_tempName, (byte) 1, _tempType, _tempClass, false, false, false, false, true, false);
		ParameterDesc[] _tempParamDesc = descs;
		_tempParamDesc[0].setOption("partName", "SyncMXOMP");
		_tempParamDesc[0].setOption("partQNameString", "{http://www.ibm.com/maximo}SyncMXOMP");
		QName _tempReturnName = QNameTable.createQName("http://www.ibm.com/maximo", "SyncMXOMPResponse");
		QName _tempReturnType = QNameTable.createQName("http://www.ibm.com/maximo", "SyncMXOMPResponseType");
		_tempClass = syncMXOMPResponseTypeClass;
		if (_tempClass == null) {
			try {
				_tempClass = syncMXOMPResponseTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.SyncMXOMPResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		// The output descriptor (mode 2) carries SyncMXOMPResponseType, the class syncMXOMP falls
		// back to when converting.
		ParameterDesc _returnDesc = new ParameterDesc(_tempReturnName, (byte) 2, _tempReturnType, _tempClass, true, false,
				false, false, true, false);
		_returnDesc.setOption("partName", "SyncMXOMPResponse");
		_returnDesc.setOption("partQNameString", "{http://www.ibm.com/maximo}SyncMXOMPResponse");
		FaultDesc[] _tempFaults = new FaultDesc[0];
		// The SOAPAction is identical to the other operations, so the element QName SyncMXOMP is
		// what identifies this call on the wire.
		_syncMXOMPOperation = new OperationDesc("syncMXOMP", QNameTable.createQName("", "SyncMXOMP"), _tempParamDesc, _returnDesc, _tempFaults,
				"urn:processDocument");
		_syncMXOMPOperation.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "SyncMXOMPRequest"));
		_syncMXOMPOperation.setOption("targetNamespace", "http://www.ibm.com/maximo/wsdl/MXOMP");
		_syncMXOMPOperation.setOption("buildNum", "cf160638.12");
		_syncMXOMPOperation.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "MXOMP"));
		_syncMXOMPOperation.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "SyncMXOMPResponse"));
		_syncMXOMPOperation.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "MXOMPPortType"));
		_syncMXOMPOperation.setUse(Use.LITERAL);
		_syncMXOMPOperation.setStyle(Style.DOCUMENT);
		return _syncMXOMPOperation;
	}

	/**
	 * Slot 1 of messageContexts holds the sync template.
	 */
	private int _syncMXOMPIndex = 1;

	/**
	 * This method shares the stub lock with the other builders. A slow first-time template build
	 * for one operation briefly blocks the others on the same stub, but not sends that are already
	 * in progress.
	 */
	private synchronized Stub.Invoke _getsyncMXOMPInvoke(Object[] params) throws com.ibm.ws.webservices.engine.WebServicesFault {
		MessageContext messageContext = super.messageContexts[_syncMXOMPIndex];
		if (messageContext == null) {
			messageContext = new MessageContext(super.engine);
			messageContext.setOperation(_syncMXOMPOperation);
			messageContext.setUseSOAPAction(true);
			// The same action URI as the operation descriptor is set explicitly on the context,
			// and setUseSOAPAction(true) makes the engine include it when sending.
			messageContext.setSOAPActionURI("urn:processDocument");
			messageContext.setEncodingStyle("");
			messageContext.setProperty("send_type_attr", Boolean.FALSE);
			messageContext.setProperty("sendMultiRefs", Boolean.FALSE);
			super.primeMessageContext(messageContext);
			super.messageContexts[_syncMXOMPIndex] = messageContext;
		}
		try {
			// Cloning keeps the cached sync template unchanged between calls.
			messageContext = (MessageContext) messageContext.clone();
		} catch (CloneNotSupportedException cnse) {
			throw com.ibm.ws.webservices.engine.WebServicesFault.makeFault(cnse);
		}
		return new Stub.Invoke(this, connection, messageContext, params);
	}

	/**
	 * Sends one SyncMXOMPType and returns the first element of the reply vector as
	 * SyncMXOMPResponseType. The endpoint check, fault propagation and convert fallback behave as
	 * in queryMXOMP.
	 */
	public SyncMXOMPResponseType syncMXOMP(SyncMXOMPType parameters)
			throws RemoteException {
		if (super.cachedEndpoint == null) {
			throw new NoEndPointException();
		}

		Vector _resp = null;
		try {
			_resp = _getsyncMXOMPInvoke(new Object[] {
				parameters
			}).invoke();
		} catch (WebServicesFault wsf) {
			wsf.getUserException();
			throw wsf;
		}
		try {
			// A direct cast is tried first; a null part value passes the cast and is returned as
			// null.
			return (SyncMXOMPResponseType) ((ParamValue) _resp.get(0)).getValue();
		} catch (Exception e) {
			// The fallback re-reads the same first element and hands it to convert along with the
			// sync response class.
			Object retval = ((ParamValue) _resp.get(0)).getValue();

			Class cls = syncMXOMPResponseTypeClass;
			if (cls == null) {
				try {
					cls = syncMXOMPResponseTypeClass = Class
							.forName("com.ibm.ram.repository.web.ws.ccmdb.SyncMXOMPResponseType");
				} catch (ClassNotFoundException clsNotFoundEx) {
					throw new NoClassDefFoundError(clsNotFoundEx.getMessage());
				}
			}

			return (SyncMXOMPResponseType) super.convert(retval, cls);
		}
	}

	/**
	 * This field holds the shared update descriptor and is filled by the static block.
	 */
	private static OperationDesc _updateMXOMPOperation = null;

	/**
	 * Builds the update descriptor: input element UpdateMXOMP of type UpdateMXOMPType, output
	 * element UpdateMXOMPResponse, document/literal, with no declared faults.
	 */
	private static OperationDesc _getupdateMXOMPOperation() {
		ParameterDesc[] descs = new ParameterDesc[1];
		QName _tempName = QNameTable.createQName("http://www.ibm.com/maximo",
				"UpdateMXOMP");
		QName _tempType = QNameTable.createQName("http://www.ibm.com/maximo",
				"UpdateMXOMPType");
		Class _tempClass = updateMXOMPTypeClass;
		if (_tempClass == null) {
			try {
				_tempClass = updateMXOMPTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		// The lone input parameter of the update operation is typed UpdateMXOMPType.
		descs[0] = new ParameterDesc(_tempName, (byte) 1, _tempType, _tempClass, false, false, false, false, true, false);
		ParameterDesc[] _tempParamDesc = descs;
		_tempParamDesc[0].setOption("partName", "UpdateMXOMP");
		_tempParamDesc[0].setOption("partQNameString", "{http://www.ibm.com/maximo}UpdateMXOMP");
		QName _tempReturnName = QNameTable.createQName("http://www.ibm.com/maximo", "UpdateMXOMPResponse");
		QName _tempReturnType = QNameTable.createQName("http://www.ibm.com/maximo", "UpdateMXOMPResponseType");
		_tempClass = updateMXOMPResponseTypeClass;
		if (_tempClass == null) {
			try {
				_tempClass = updateMXOMPResponseTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		ParameterDesc _returnDesc = new ParameterDesc(_tempReturnName, (byte) 2, _tempReturnType, _tempClass, true, false,
				false, false, true, false);
		_returnDesc.setOption("partName", "UpdateMXOMPResponse");
		_returnDesc.setOption("partQNameString", "{http://www.ibm.com/maximo}UpdateMXOMPResponse");
		FaultDesc[] _tempFaults = new FaultDesc[0];
		// The descriptor is named "updateMXOMP" and carries the shared processDocument action.
		_updateMXOMPOperation = new OperationDesc("updateMXOMP", QNameTable.createQName("", "UpdateMXOMP"), _tempParamDesc, _returnDesc, _tempFaults,
				"urn:processDocument");
		_updateMXOMPOperation.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "UpdateMXOMPRequest"));
		_updateMXOMPOperation.setOption("targetNamespace", "http://www.ibm.com/maximo/wsdl/MXOMP");
		_updateMXOMPOperation.setOption("buildNum", "cf160638.12");
		_updateMXOMPOperation.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "MXOMP"));
		_updateMXOMPOperation.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "UpdateMXOMPResponse"));
		_updateMXOMPOperation.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "MXOMPPortType"));
		_updateMXOMPOperation.setUse(Use.LITERAL);
		_updateMXOMPOperation.setStyle(Style.DOCUMENT);
		return _updateMXOMPOperation;
	}

	/**
	 * Slot 2 of messageContexts holds the update template.
	 */
	private int _updateMXOMPIndex = 2;

	/**
	 * Same lazy template-and-clone scheme, keyed by slot 2 and bound to the update descriptor.
	 */
	private synchronized Stub.Invoke _getupdateMXOMPInvoke(Object[] params) throws com.ibm.ws.webservices.engine.WebServicesFault {
		MessageContext messageContext = super.messageContexts[_updateMXOMPIndex];
		if (messageContext == null) {
			messageContext = new MessageContext(super.engine);
			messageContext.setOperation(_updateMXOMPOperation);
			messageContext.setUseSOAPAction(true);
			messageContext.setSOAPActionURI("urn:processDocument");
			messageContext.setEncodingStyle("");
			messageContext.setProperty("send_type_attr", Boolean.FALSE);
			messageContext.setProperty("sendMultiRefs", Boolean.FALSE);
			super.primeMessageContext(messageContext);
			super.messageContexts[_updateMXOMPIndex] = messageContext;
		}
		try {
			messageContext = (MessageContext) messageContext.clone();
		} catch (CloneNotSupportedException cnse) {
			throw com.ibm.ws.webservices.engine.WebServicesFault.makeFault(cnse);
		}
		return new Stub.Invoke(this, connection, messageContext, params);
	}

	/**
	 * Sends one UpdateMXOMPType and unwraps UpdateMXOMPResponseType from the first element of the
	 * reply vector, falling back to convert when the direct cast fails.
	 */
	public UpdateMXOMPResponseType updateMXOMP(UpdateMXOMPType parameters)
			throws RemoteException {
		// Without an endpoint, the method fails before touching the slot-2 template, so no
		// template is created for a stub that cannot send.
		if (super.cachedEndpoint == null) {
			throw new NoEndPointException();
		}

		Vector _resp = null;
		try {
			_resp = _getupdateMXOMPInvoke(new Object[] {
				parameters
			}).invoke();
		} catch (WebServicesFault wsf) {
			wsf.getUserException();
			throw wsf;
		}
		try {
			return (UpdateMXOMPResponseType) ((ParamValue) _resp.get(0))
					.getValue();
		} catch (Exception e) {
			Object retval = ((ParamValue) _resp.get(0)).getValue();

			Class cls = updateMXOMPResponseTypeClass;
			if (cls == null) {
				try {
					cls = updateMXOMPResponseTypeClass = Class
							.forName("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPResponseType");
				} catch (ClassNotFoundException clsNotFoundEx) {
					throw new NoClassDefFoundError(clsNotFoundEx.getMessage());
				}
			}

			// If convert returns an object that is not an UpdateMXOMPResponseType, this cast
			// throws ClassCastException to the caller.
			return (UpdateMXOMPResponseType) super.convert(retval, cls);
		}
	}

	/**
	 * This field holds the shared create descriptor.
	 */
	private static OperationDesc _createMXOMPOperation = null;

	/**
	 * Builds the create descriptor around the CreateMXOMP request element and the
	 * CreateMXOMPResponse reply element.
	 */
	private static OperationDesc _getcreateMXOMPOperation() {
		ParameterDesc[] descs = new ParameterDesc[1];
		QName _tempName = QNameTable.createQName("http://www.ibm.com/maximo",
				"CreateMXOMP");
		QName _tempType = QNameTable.createQName("http://www.ibm.com/maximo",
				"CreateMXOMPType");
		Class _tempClass = createMXOMPTypeClass;
		if (_tempClass == null) {
			try {
				_tempClass = createMXOMPTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXOMPType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		// The input parameter is typed CreateMXOMPType; running this builder may be what first
		// loads that class, before any stub's initTypeMapping.
		descs[0] = new ParameterDesc(_tempName, (byte) 1, _tempType, _tempClass, false, false, false, false, true, false);
		ParameterDesc[] _tempParamDesc = descs;
		_tempParamDesc[0].setOption("partName", "CreateMXOMP");
		_tempParamDesc[0].setOption("partQNameString", "{http://www.ibm.com/maximo}CreateMXOMP");
		QName _tempReturnName = QNameTable.createQName("http://www.ibm.com/maximo", "CreateMXOMPResponse");
		QName _tempReturnType = QNameTable.createQName("http://www.ibm.com/maximo", "CreateMXOMPResponseType");
		_tempClass = createMXOMPResponseTypeClass;
		if (_tempClass == null) {
			try {
				_tempClass = createMXOMPResponseTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXOMPResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		ParameterDesc _returnDesc = new ParameterDesc(_tempReturnName, (byte) 2, _tempReturnType, _tempClass, true, false,
				false, false, true, false);
		_returnDesc.setOption("partName", "CreateMXOMPResponse");
		_returnDesc.setOption("partQNameString", "{http://www.ibm.com/maximo}CreateMXOMPResponse");
		FaultDesc[] _tempFaults = new FaultDesc[0];
		// The descriptor is named "createMXOMP"; its element QName has an empty namespace while
		// the part options above use the maximo namespace.
		_createMXOMPOperation = new OperationDesc("createMXOMP", QNameTable.createQName("", "CreateMXOMP"), _tempParamDesc, _returnDesc, _tempFaults,
				"urn:processDocument");
		_createMXOMPOperation.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "CreateMXOMPRequest"));
		_createMXOMPOperation.setOption("targetNamespace", "http://www.ibm.com/maximo/wsdl/MXOMP");
		_createMXOMPOperation.setOption("buildNum", "cf160638.12");
		_createMXOMPOperation.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "MXOMP"));
		_createMXOMPOperation.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "CreateMXOMPResponse"));
		_createMXOMPOperation.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "MXOMPPortType"));
		_createMXOMPOperation.setUse(Use.LITERAL);
		_createMXOMPOperation.setStyle(Style.DOCUMENT);
		return _createMXOMPOperation;
	}

	/**
	 * Slot 3 of messageContexts holds the create template.
	 */
	private int _createMXOMPIndex = 3;

	/**
	 * Slot 3 is filled on the first createMXOMP call, and its template is then cloned for every
	 * call.
	 */
	private synchronized Stub.Invoke _getcreateMXOMPInvoke(Object[] params) throws com.ibm.ws.webservices.engine.WebServicesFault {
		MessageContext messageContext = super.messageContexts[_createMXOMPIndex];
		if (messageContext == null) {
			messageContext = new MessageContext(super.engine);
			messageContext.setOperation(_createMXOMPOperation);
			messageContext.setUseSOAPAction(true);
			messageContext.setSOAPActionURI("urn:processDocument");
			messageContext.setEncodingStyle("");
			messageContext.setProperty("send_type_attr", Boolean.FALSE);
			messageContext.setProperty("sendMultiRefs", Boolean.FALSE);
			super.primeMessageContext(messageContext);
			super.messageContexts[_createMXOMPIndex] = messageContext;
		}
		try {
			messageContext = (MessageContext) messageContext.clone();
		} catch (CloneNotSupportedException cnse) {
			throw com.ibm.ws.webservices.engine.WebServicesFault.makeFault(cnse);
		}
		return new Stub.Invoke(this, connection, messageContext, params);
	}

	/**
	 * Sends one CreateMXOMPType and returns the first element of the reply vector as
	 * CreateMXOMPResponseType, with the same endpoint check, fault rethrow and convert fallback as
	 * the other operations.
	 */
	public CreateMXOMPResponseType createMXOMP(CreateMXOMPType parameters)
			throws RemoteException {
		if (super.cachedEndpoint == null) {
			throw new NoEndPointException();
		}

		Vector _resp = null;
		try {
			_resp = _getcreateMXOMPInvoke(new Object[] {
				parameters
			}).invoke();
		} catch (WebServicesFault wsf) {
			wsf.getUserException();
			throw wsf;
		}
		try {
			return (CreateMXOMPResponseType) ((ParamValue) _resp.get(0))
					.getValue();
		} catch (Exception e) {
			// The fallback reads the first element again; an empty vector makes this get throw
			// too.
			Object retval = ((ParamValue) _resp.get(0)).getValue();

			Class cls = createMXOMPResponseTypeClass;
			if (cls == null) {
				try {
					cls = createMXOMPResponseTypeClass = Class
							.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXOMPResponseType");
				} catch (ClassNotFoundException clsNotFoundEx) {
					throw new NoClassDefFoundError(clsNotFoundEx.getMessage());
				}
			}

			return (CreateMXOMPResponseType) super.convert(retval, cls);
		}
	}

	/**
	 * This field holds the shared delete descriptor; it is the first descriptor _staticInit
	 * builds.
	 */
	private static OperationDesc _deleteMXOMPOperation = null;

	/**
	 * Builds the delete descriptor with the DeleteMXOMP request element and the
	 * DeleteMXOMPResponse reply element.
	 */
	private static OperationDesc _getdeleteMXOMPOperation() {
		ParameterDesc[] descs = new ParameterDesc[1];
		QName _tempName = QNameTable.createQName("http://www.ibm.com/maximo",
				"DeleteMXOMP");
		QName _tempType = QNameTable.createQName("http://www.ibm.com/maximo",
				"DeleteMXOMPType");
		Class _tempClass = deleteMXOMPTypeClass;
		if (_tempClass == null) {
			try {
				_tempClass = deleteMXOMPTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXOMPType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		// The single input parameter is typed DeleteMXOMPType.
		descs[0] = new ParameterDesc(_tempName, (byte) 1, _tempType, _tempClass, false, false, false, false, true, false);
		ParameterDesc[] _tempParamDesc = descs;
		_tempParamDesc[0].setOption("partName", "DeleteMXOMP");
		_tempParamDesc[0].setOption("partQNameString", "{http://www.ibm.com/maximo}DeleteMXOMP");
		QName _tempReturnName = QNameTable.createQName("http://www.ibm.com/maximo", "DeleteMXOMPResponse");
		QName _tempReturnType = QNameTable.createQName("http://www.ibm.com/maximo", "DeleteMXOMPResponseType");
		_tempClass = deleteMXOMPResponseTypeClass;
		if (_tempClass == null) {
			try {
				_tempClass = deleteMXOMPResponseTypeClass = Class
						.forName("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXOMPResponseType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		ParameterDesc _returnDesc = new ParameterDesc(_tempReturnName, (byte) 2, _tempReturnType, _tempClass, true, false,
				false, false, true, false);
		_returnDesc.setOption("partName", "DeleteMXOMPResponse");
		_returnDesc.setOption("partQNameString", "{http://www.ibm.com/maximo}DeleteMXOMPResponse");
		FaultDesc[] _tempFaults = new FaultDesc[0];
		// The descriptor is named "deleteMXOMP" and uses the shared action URI like the rest.
		_deleteMXOMPOperation = new OperationDesc("deleteMXOMP", QNameTable.createQName("", "DeleteMXOMP"), _tempParamDesc, _returnDesc, _tempFaults,
				"urn:processDocument");
		_deleteMXOMPOperation.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "DeleteMXOMPRequest"));
		_deleteMXOMPOperation.setOption("targetNamespace", "http://www.ibm.com/maximo/wsdl/MXOMP");
		_deleteMXOMPOperation.setOption("buildNum", "cf160638.12");
		_deleteMXOMPOperation.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "MXOMP"));
		_deleteMXOMPOperation.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "DeleteMXOMPResponse"));
		_deleteMXOMPOperation.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "MXOMPPortType"));
		_deleteMXOMPOperation.setUse(Use.LITERAL);
		_deleteMXOMPOperation.setStyle(Style.DOCUMENT);
		return _deleteMXOMPOperation;
	}

	/**
	 * Slot 4 is the last valid index of the five-element messageContexts array.
	 */
	private int _deleteMXOMPIndex = 4;

	/**
	 * Same scheme for delete, keyed by slot 4.
	 */
	private synchronized Stub.Invoke _getdeleteMXOMPInvoke(Object[] params) throws com.ibm.ws.webservices.engine.WebServicesFault {
		MessageContext messageContext = super.messageContexts[_deleteMXOMPIndex];
		if (messageContext == null) {
			messageContext = new MessageContext(super.engine);
			messageContext.setOperation(_deleteMXOMPOperation);
			messageContext.setUseSOAPAction(true);
			messageContext.setSOAPActionURI("urn:processDocument");
			messageContext.setEncodingStyle("");
			messageContext.setProperty("send_type_attr", Boolean.FALSE);
			messageContext.setProperty("sendMultiRefs", Boolean.FALSE);
			super.primeMessageContext(messageContext);
			super.messageContexts[_deleteMXOMPIndex] = messageContext;
		}
		try {
			messageContext = (MessageContext) messageContext.clone();
		} catch (CloneNotSupportedException cnse) {
			throw com.ibm.ws.webservices.engine.WebServicesFault.makeFault(cnse);
		}
		return new Stub.Invoke(this, connection, messageContext, params);
	}

	/**
	 * Sends one DeleteMXOMPType and returns DeleteMXOMPResponseType from the first element of the
	 * reply vector, using convert if the direct cast fails.
	 */
	public DeleteMXOMPResponseType deleteMXOMP(DeleteMXOMPType parameters)
			throws RemoteException {
		if (super.cachedEndpoint == null) {
			throw new NoEndPointException();
		}

		Vector _resp = null;
		try {
			_resp = _getdeleteMXOMPInvoke(new Object[] {
				parameters
			}).invoke();
		} catch (WebServicesFault wsf) {
			wsf.getUserException();
			throw wsf;
		}
		try {
			return (DeleteMXOMPResponseType) ((ParamValue) _resp.get(0))
					.getValue();
		} catch (Exception e) {
			Object retval = ((ParamValue) _resp.get(0)).getValue();

			Class cls = deleteMXOMPResponseTypeClass;
			if (cls == null) {
				try {
					cls = deleteMXOMPResponseTypeClass = Class
							.forName("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXOMPResponseType");
				} catch (ClassNotFoundException clsNotFoundEx) {
					throw new NoClassDefFoundError(clsNotFoundEx.getMessage());
				}
			}

			// convert receives the delete response class resolved just above; its result must be a
			// DeleteMXOMPResponseType or the cast here throws.
			return (DeleteMXOMPResponseType) super.convert(retval, cls);
		}
	}

	// Lazily resolved class references
	static Class processingActionTypeClass;
	/**
	 * The factory classes are cached by name as well, so each is loaded at most once in normal use
	 * however many blocks refer to it.
	 */
	static Class enumSerializerFactoryClass;
	static Class enumDeserializerFactoryClass;
	static Class operandModeTypeClass;
	/**
	 * The wrapper class is looked up by name; it is the same object as Boolean.class and serves
	 * two XML types.
	 */
	static Class booleanClass;
	static Class simpleSerializerFactoryClass;
	static Class simpleDeserializerFactoryClass;
	static Class queryOperatorTypeClass;
	static Class stringClass;
	static Class mxStringTypeClass;
	static Class simpleBeanSerializerFactoryClass;
	static Class simpleBeanDeserializerFactoryClass;
	static Class mxLongTypeClass;
	static Class mxBooleanTypeClass;
	static Class mxDateTimeTypeClass;
	static Class mxStringQueryTypeClass;
	static Class mxLongQueryTypeClass;
	static Class mxBooleanQueryTypeClass;
	static Class mxDateTimeQueryTypeClass;
	static Class mxompOmp1TypeClass;
	static Class beanSerializerFactoryClass;
	static Class beanDeserializerFactoryClass;
	static Class mxompOmpcirln1TypeClass;
	static Class mxompOmpimlmorln1TypeClass;
	/**
	 * This field holds MXOMP_OMP1Type[], resolved through its "[L...;" binary name.
	 */
	static Class mxompOmp1TypeArrayClass;
	static Class arraySerializerFactoryClass;
	static Class arrayDeserializerFactoryClass;
	static Class mxompQueryTypeClass;
	static Class mxompQueryTypeOmpClass;
	static Class ompcirlnClass;
	static Class ompimlmorlnClass;
	static Class ompKeyTypeClass;
	static Class ompKeyTypeArrayClass;
	/**
	 * The request and response class fields are shared between initTypeMapping, the static
	 * descriptor builders and the convert fallbacks, and each is filled by whichever reaches it
	 * first.
	 */
	static Class createMXOMPTypeClass;
	static Class queryMXOMPTypeClass;
	static Class syncMXOMPTypeClass;
	static Class updateMXOMPTypeClass;
	static Class deleteMXOMPTypeClass;
	static Class createMXOMPResponseTypeClass;
	static Class queryMXOMPResponseTypeClass;
	static Class syncMXOMPResponseTypeClass;
	static Class deleteMXOMPResponseTypeClass;
	static Class updateMXOMPResponseTypeClass;

	static {
		// This block runs once, when the class is initialized and before any instance exists. It
		// therefore comes after the OperationDesc null initializers, and every invoke builder
		// finds its descriptor already set.
		_staticInit();
	}

	/**
	 * The five builders are independent and may run in any order. Each one resolves only the
	 * request and response classes it needs, so a missing class fails class initialization with
	 * NoClassDefFoundError.
	 */
	private static void _staticInit() {
		_deleteMXOMPOperation = _getdeleteMXOMPOperation();
		_updateMXOMPOperation = _getupdateMXOMPOperation();
		_createMXOMPOperation = _getcreateMXOMPOperation();
		_syncMXOMPOperation = _getsyncMXOMPOperation();
		_queryMXOMPOperation = _getqueryMXOMPOperation();
	}
}
