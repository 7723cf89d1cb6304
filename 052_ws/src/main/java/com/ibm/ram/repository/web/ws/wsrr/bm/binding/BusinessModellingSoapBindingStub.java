/*
 * Client proxy that sends three request-response calls to a remote business-modelling SOAP
 * service: one fetches the details of one model, and two fetch lists of models or model systems
 * that match a filter. Construction picks a service and engine, registers bean and array
 * serializers for every schema type the calls exchange, and opens a connection to the endpoint.
 * Each public call checks the endpoint, gets a per-call copy of a cached message context for its
 * operation, invokes it, turns a declared fault into a typed ModelException, and unwraps the first
 * returned value, converting it when a direct cast fails. Static operation descriptions built once
 * at class load tell the engine each call's parameter names, XML types, return type, fault and
 * literal wrapped style.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.binding;

import com.ibm.ram.repository.web.ws.wsrr.bm.porttype.BusinessModelling;
import com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelException;
import com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelSystem;
import com.ibm.ws.webservices.engine.MessageContext;
import com.ibm.ws.webservices.engine.NoEndPointException;
import com.ibm.ws.webservices.engine.WebServicesFault;
import com.ibm.ws.webservices.engine.client.Stub;
import com.ibm.ws.webservices.engine.description.FaultDesc;
import com.ibm.ws.webservices.engine.description.OperationDesc;
import com.ibm.ws.webservices.engine.description.ParameterDesc;
import com.ibm.ws.webservices.engine.encoding.DeserializerFactory;
import com.ibm.ws.webservices.engine.encoding.SerializerFactory;
import com.ibm.ws.webservices.engine.enum_.Style;
import com.ibm.ws.webservices.engine.enum_.Use;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.ibm.ws.webservices.engine.xmlsoap.ext.ParamValue;

import java.net.URL;
import java.util.Vector;

/**
 * Each public method here implements one operation of BusinessModelling; all three share the
 * messageContexts cache, the connection and the static Class caches below, so an added operation
 * needs a new index, a larger cache array and its own descriptor.
 */
public class BusinessModellingSoapBindingStub extends Stub implements BusinessModelling {
	/**
	 * The endpoint URL may be null; construction still succeeds, but every public call then throws
	 * NoEndPointException before touching the network.
	 */
	public BusinessModellingSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws WebServicesFault {
		// With no service given, a default engine Service is created; a service passed in must be
		// the engine's own client Service, because it is cast to that type below to reach the
		// engine and the connection.
		if(service == null)
			super.service = new com.ibm.ws.webservices.engine.client.Service();
		else
			super.service = service;
		// The engine has to be set before the message contexts are built, since each new
		// MessageContext is created from it.
		super.engine = ((com.ibm.ws.webservices.engine.client.Service) super.service).getEngine();
		// Types are registered before any call can run, so the first request already finds
		// serializers for the schema beans and arrays.
		initTypeMapping();
		super.cachedEndpoint = endpointURL;
		// The connection is opened once per stub from the same service and is shared by every
		// later Stub.Invoke this stub creates.
		super.connection = ((com.ibm.ws.webservices.engine.client.Service) super.service).getConnection(endpointURL);
		// One slot per operation: getModelDetail uses slot 0, getModels slot 1, getModelSystems
		// slot 2, matching the three index fields; a fourth operation would overflow this array
		// unless it is enlarged.
		super.messageContexts = new MessageContext[3];
	}

	/**
	 * Registers ten Java type to XML type pairs in the stub's type mapping: seven schema beans
	 * with bean factories, and three arrays with array factories that also name the item element
	 * and item type. Every block follows one pattern: resolve the Java class (cached in a static
	 * field), build the XML type name, build a serializer factory and a deserializer factory from
	 * cached factory classes, then register them together.
	 */
	private void initTypeMapping() {
		// The empty key picks the mapping for the empty encoding style, which is the style every
		// message context below is given, so these registrations are the ones literal calls use.
		javax.xml.rpc.encoding.TypeMapping tm =
				super.getTypeMapping("");
		// These locals are reused by every block; each block reassigns javaType, xmlType, sf and
		// df before registering, so no value leaks from one type into the next, while compQName
		// and compTypeQName are only read by the array blocks that set them first.
		Class javaType = null;
		javax.xml.namespace.QName xmlType = null;
		javax.xml.namespace.QName compQName = null;
		javax.xml.namespace.QName compTypeQName = null;
		SerializerFactory sf = null;
		DeserializerFactory df = null;
		// The static Class fields act as a lazy cache: the first stub resolves the class by name
		// and stores it, and later stubs reuse it; two stubs racing here would both store the same
		// Class object.
		if (modelDetailClass == null) {
			try {
				javaType = Class.forName("com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelDetail");
				modelDetailClass = javaType;
			} catch (java.lang.ClassNotFoundException e) {
				// A missing schema or factory class is turned into an Error rather than a checked
				// exception, so construction fails outright instead of leaving a stub with a
				// partial type mapping.
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			javaType = modelDetailClass;
		// Every schema type in this method lives in the same business-modelling schema namespace;
		// only the local part changes from block to block.
		xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema","ModelDetail");
		// The factory class is looked up by name only on first use and cached; either branch ends
		// with a factory bound to the current javaType and xmlType.
		if (beanSerializerFactoryClass == null) {
			try {
				Class _class = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
				sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory
						.createFactory(_class, javaType, xmlType);
				beanSerializerFactoryClass = _class;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
					beanSerializerFactoryClass,
					javaType,
					xmlType);
		if (beanDeserializerFactoryClass == null) {
			try {
				Class _class = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
				df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory
						.createFactory(_class, javaType, xmlType);
				beanDeserializerFactoryClass = _class;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory
					.createFactory(beanDeserializerFactoryClass, javaType, xmlType);
		// Registration happens when at least one factory was built, so a type can still be
		// registered for one direction only.
		if (sf != null || df != null) {
			tm.register(javaType, xmlType, sf, df);
		}
		// ModelFilter is the request bean passed to getModels and getModelSystems.
		if (modelFilterClass == null) {
			try {
				javaType = Class.forName("com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelFilter");
				modelFilterClass = javaType;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			javaType = modelFilterClass;
		xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema","ModelFilter");
		if (beanSerializerFactoryClass == null) {
			try {
				Class _class = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
				sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory
						.createFactory(_class, javaType, xmlType);
				beanSerializerFactoryClass = _class;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
					beanSerializerFactoryClass,
					javaType,
					xmlType);
		if (beanDeserializerFactoryClass == null) {
			try {
				Class _class = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
				df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory
						.createFactory(_class, javaType, xmlType);
				beanDeserializerFactoryClass = _class;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory
					.createFactory(beanDeserializerFactoryClass, javaType, xmlType);
		if (sf != null || df != null) {
			tm.register(javaType, xmlType, sf, df);
		}
		// Model[] is the return type of getModels and is registered under the ArrayOfModel schema
		// type.
		if (modelArrayClass == null) {
			try {
				javaType = Class.forName("[Lcom.ibm.ram.repository.web.ws.wsrr.bm.schema.Model;");
				modelArrayClass = javaType;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			javaType = modelArrayClass;
		xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema","ArrayOfModel");
		// The item element name has an empty namespace while the item type is the Model schema
		// type, so each array entry is written as an unqualified Model element carrying a Model
		// bean.
		compQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "Model");
		compTypeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema","Model");
		// Array types use the five-argument factory, which adds the item element and item type to
		// the Java and XML types used by the bean factories.
		if (arraySerializerFactoryClass == null) {
			try {
				Class _class = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.ArraySerializerFactory");
				sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory
						.createFactory(_class, javaType, xmlType, compQName, compTypeQName);
				arraySerializerFactoryClass = _class;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
					arraySerializerFactoryClass,
					javaType,
					xmlType,
					compQName,
					compTypeQName);
		if (arrayDeserializerFactoryClass == null) {
			try {
				Class _class = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.ArrayDeserializerFactory");
				df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory
						.createFactory(_class, javaType, xmlType, compQName, compTypeQName);
				arrayDeserializerFactoryClass = _class;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory
					.createFactory(arrayDeserializerFactoryClass, javaType, xmlType, compQName, compTypeQName);
		if (sf != null || df != null) {
			tm.register(javaType, xmlType, sf, df);
		}
		// ModelSystem[] is the return type of getModelSystems and maps to ArrayOfModelSystem with
		// unqualified ModelSystem items.
		if (modelSystemArrayClass == null) {
			try {
				javaType = Class.forName("[Lcom.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelSystem;");
				modelSystemArrayClass = javaType;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			javaType = modelSystemArrayClass;
		xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema","ArrayOfModelSystem");
		compQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "ModelSystem");
		compTypeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema","ModelSystem");
		if (arraySerializerFactoryClass == null) {
			try {
				Class _class = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.ArraySerializerFactory");
				sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory
						.createFactory(_class, javaType, xmlType, compQName, compTypeQName);
				arraySerializerFactoryClass = _class;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
					arraySerializerFactoryClass,
					javaType,
					xmlType,
					compQName,
					compTypeQName);
		if (arrayDeserializerFactoryClass == null) {
			try {
				Class _class = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.ArrayDeserializerFactory");
				df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory
						.createFactory(_class, javaType, xmlType, compQName, compTypeQName);
				arrayDeserializerFactoryClass = _class;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory
					.createFactory(arrayDeserializerFactoryClass, javaType, xmlType, compQName, compTypeQName);
		if (sf != null || df != null) {
			tm.register(javaType, xmlType, sf, df);
		}
		// ModelException is registered as an ordinary bean so the engine can read the fault detail
		// into it; the public methods then rethrow it as the typed exception.
		if (modelExceptionClass == null) {
			try {
				javaType = Class.forName("com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelException");
				modelExceptionClass = javaType;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			javaType = modelExceptionClass;
		xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema","ModelException");
		if (beanSerializerFactoryClass == null) {
			try {
				Class _class = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
				sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory
						.createFactory(_class, javaType, xmlType);
				beanSerializerFactoryClass = _class;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
					beanSerializerFactoryClass,
					javaType,
					xmlType);
		if (beanDeserializerFactoryClass == null) {
			try {
				Class _class = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
				df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory
						.createFactory(_class, javaType, xmlType);
				beanDeserializerFactoryClass = _class;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory
					.createFactory(beanDeserializerFactoryClass, javaType, xmlType);
		if (sf != null || df != null) {
			tm.register(javaType, xmlType, sf, df);
		}
		// The item types of the two arrays, Model and ModelSystem, also need their own bean
		// registrations, since the array factories only name the item type.
		if (modelClass == null) {
			try {
				javaType = Class.forName("com.ibm.ram.repository.web.ws.wsrr.bm.schema.Model");
				modelClass = javaType;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			javaType = modelClass;
		xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema","Model");
		if (beanSerializerFactoryClass == null) {
			try {
				Class _class = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
				sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory
						.createFactory(_class, javaType, xmlType);
				beanSerializerFactoryClass = _class;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
					beanSerializerFactoryClass,
					javaType,
					xmlType);
		if (beanDeserializerFactoryClass == null) {
			try {
				Class _class = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
				df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory
						.createFactory(_class, javaType, xmlType);
				beanDeserializerFactoryClass = _class;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory
					.createFactory(beanDeserializerFactoryClass, javaType, xmlType);
		if (sf != null || df != null) {
			tm.register(javaType, xmlType, sf, df);
		}
		// ModelSystem bean mapping, used for each item of the ModelSystem[] result.
		if (modelSystemClass == null) {
			try {
				javaType = Class.forName("com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelSystem");
				modelSystemClass = javaType;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			javaType = modelSystemClass;
		xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema","ModelSystem");
		if (beanSerializerFactoryClass == null) {
			try {
				Class _class = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
				sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory
						.createFactory(_class, javaType, xmlType);
				beanSerializerFactoryClass = _class;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
					beanSerializerFactoryClass,
					javaType,
					xmlType);
		if (beanDeserializerFactoryClass == null) {
			try {
				Class _class = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
				df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory
						.createFactory(_class, javaType, xmlType);
				beanDeserializerFactoryClass = _class;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory
					.createFactory(beanDeserializerFactoryClass, javaType, xmlType);
		if (sf != null || df != null) {
			tm.register(javaType, xmlType, sf, df);
		}
		// ModelConstraint and ModelProperty are not parameters or results of any operation here;
		// they are registered so that beans nested inside the returned types can be read and
		// written.
		if (modelConstraintClass == null) {
			try {
				javaType = Class.forName("com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelConstraint");
				modelConstraintClass = javaType;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			javaType = modelConstraintClass;
		xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema","ModelConstraint");
		if (beanSerializerFactoryClass == null) {
			try {
				Class _class = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
				sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory
						.createFactory(_class, javaType, xmlType);
				beanSerializerFactoryClass = _class;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
					beanSerializerFactoryClass,
					javaType,
					xmlType);
		if (beanDeserializerFactoryClass == null) {
			try {
				Class _class = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
				df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory
						.createFactory(_class, javaType, xmlType);
				beanDeserializerFactoryClass = _class;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory
					.createFactory(beanDeserializerFactoryClass, javaType, xmlType);
		if (sf != null || df != null) {
			tm.register(javaType, xmlType, sf, df);
		}
		// ModelProperty bean mapping, registered with the same bean factory pair as the other
		// schema beans.
		if (modelPropertyClass == null) {
			try {
				javaType = Class.forName("com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelProperty");
				modelPropertyClass = javaType;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			javaType = modelPropertyClass;
		xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema","ModelProperty");
		if (beanSerializerFactoryClass == null) {
			try {
				Class _class = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
				sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory
						.createFactory(_class, javaType, xmlType);
				beanSerializerFactoryClass = _class;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
					beanSerializerFactoryClass,
					javaType,
					xmlType);
		if (beanDeserializerFactoryClass == null) {
			try {
				Class _class = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
				df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory
						.createFactory(_class, javaType, xmlType);
				beanDeserializerFactoryClass = _class;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory
					.createFactory(beanDeserializerFactoryClass, javaType, xmlType);
		if (sf != null || df != null) {
			tm.register(javaType, xmlType, sf, df);
		}
		// A plain String[] is registered, but under the schema type PropertyRange rather than a
		// generic string array type.
		if (stringArrayClass == null) {
			try {
				javaType = Class.forName("[Ljava.lang.String;");
				stringArrayClass = javaType;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			javaType = stringArrayClass;
		xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema","PropertyRange");
		// Each array item is written as an unqualified targetURIs element of XML Schema string
		// type; reading a PropertyRange yields a String[] of those values.
		compQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "targetURIs");
		compTypeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
				"http://www.w3.org/2001/XMLSchema","string");
		if (arraySerializerFactoryClass == null) {
			try {
				Class _class = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.ArraySerializerFactory");
				sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory
						.createFactory(_class, javaType, xmlType, compQName, compTypeQName);
				arraySerializerFactoryClass = _class;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
					arraySerializerFactoryClass,
					javaType,
					xmlType,
					compQName,
					compTypeQName);
		if (arrayDeserializerFactoryClass == null) {
			try {
				Class _class = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.ArrayDeserializerFactory");
				df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory
						.createFactory(_class, javaType, xmlType, compQName, compTypeQName);
				arrayDeserializerFactoryClass = _class;
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		} else
			df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory
					.createFactory(arrayDeserializerFactoryClass, javaType, xmlType, compQName, compTypeQName);
		// This is the last registration; any new schema type used by an operation must be added
		// with the same pattern before the first call.
		if (sf != null || df != null) {
			tm.register(javaType, xmlType, sf, df);
		}
	}

	/**
	 * Lazily builds the template message context for getModelDetail on first use, then returns an
	 * Invoke bound to a clone of it. Synchronization makes the check and the store of the template
	 * happen under the stub's lock, so two threads cannot both build and store a template.
	 */
	private synchronized Stub.Invoke _getgetModelDetailInvoke0(Object[] params_ws) throws com.ibm.ws.webservices.engine.WebServicesFault {
		// The slot index is an instance field fixed at 0 and must stay within the three slots
		// allocated in the constructor.
		MessageContext mc = super.messageContexts[_getModelDetailIndex0];
		// A template is built once per stub and operation; later calls reuse it from the slot.
		if (mc == null) {
			mc = new MessageContext(super.engine);
			// prep the mc
			mc.setOperation(_getModelDetailOperation0);
			mc.setUseSOAPAction(true);
			// The SOAP action header value equals the operation name, matching the action given to
			// the operation description.
			mc.setSOAPActionURI("getModelDetail");
			// The empty encoding style matches the literal use of the operation and selects the
			// type mapping filled in initTypeMapping.
			mc.setEncodingStyle("");
			// With both properties false, no xsi type attributes and no multi-reference values are
			// written into the literal request.
			mc.setProperty("send_type_attr", Boolean.FALSE);
			mc.setProperty("sendMultiRefs", Boolean.FALSE);
			// The base stub adds its own settings to the template before it is cached, so each
			// clone inherits them.
			super.primeMessageContext(mc);
			// Stored only after it is fully prepared, so later calls never see a half-built
			// template.
			super.messageContexts[_getModelDetailIndex0] = mc;
		}
		try {
			// Each call works on its own copy, so anything set on the context during one invoke
			// does not leak into the cached template or into other calls.
			mc = (MessageContext) mc.clone();
		} catch (CloneNotSupportedException e) {
			// Cloning failures surface as a WebServicesFault, the same exception type the method
			// already declares.
			throw WebServicesFault.makeFault(e);
		}
		// The Invoke carries the shared connection, the per-call context and the raw argument
		// array in the order the operation description lists its parameters.
		return new Stub.Invoke(connection, mc, params_ws);
	}

	/**
	 * Sends modelURI, locale and filter as the three wrapped request parameters and returns the
	 * ModelDetail read from the response. A ModelException fault is rethrown as ModelException;
	 * any other fault is rethrown as the original WebServicesFault, which is a RemoteException.
	 */
	public com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelDetail getModelDetail(
			java.lang.String modelURI,
			java.lang.String locale,
			int filter) throws java.rmi.RemoteException, ModelException {
		// cachedEndpoint is exactly the URL given to the constructor, so a null URL fails every
		// call here.
		if (super.cachedEndpoint == null) {
			throw new NoEndPointException();
		}
		Vector _v = null;
		try {
			// The int filter is boxed because the argument array holds objects; the engine writes
			// it as XML Schema int, as declared for the third parameter.
			_v = _getgetModelDetailInvoke0(new Object[] { modelURI, locale, new Integer(filter)}).invoke();
		} catch (WebServicesFault wsf) {
			// getUserException holds the Java exception read from the fault detail; only a
			// ModelException is unwrapped, and everything else keeps its fault form.
			Exception ex = wsf.getUserException();
			if (ex != null && ex instanceof ModelException)
				throw (ModelException) ex;
			throw wsf;
		}
		try {
			// The first ParamValue in the returned vector carries the getModelDetailReturn value;
			// the direct cast succeeds when the engine already built a ModelDetail.
			return (com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelDetail) ((ParamValue) _v.get(0)).getValue();
		} catch (Exception e) {
			// On any failure of the direct path the value is read again and passed to the base
			// stub's convert for ModelDetail; an empty result vector makes this read fail too, so
			// that exception reaches the caller.
			Object obj = ((ParamValue) _v.get(0)).getValue();
			// Uses the same lazy Class cache as initTypeMapping, resolving the class by name if it
			// is still unset.
			Class cls = modelDetailClass;
			if (cls == null) {
				try {
					cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelDetail");
					modelDetailClass = cls;
				} catch (ClassNotFoundException cnfe) {
					throw new NoClassDefFoundError(cnfe.getMessage());
				}
			}
			// The converted object is cast to ModelDetail; if convert returns something else, a
			// ClassCastException reaches the caller.
			return (com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelDetail) super.convert(obj, cls);
		}
	}

	/**
	 * Same lazy template and clone scheme as for getModelDetail, using slot 1 and the getModels
	 * operation and SOAP action.
	 */
	private synchronized Stub.Invoke _getgetModelsInvoke1(Object[] params_ws) throws com.ibm.ws.webservices.engine.WebServicesFault {
		MessageContext mc = super.messageContexts[_getModelsIndex1];
		if (mc == null) {
			mc = new MessageContext(super.engine);
			// prep the mc
			mc.setOperation(_getModelsOperation1);
			mc.setUseSOAPAction(true);
			mc.setSOAPActionURI("getModels");
			mc.setEncodingStyle("");
			mc.setProperty("send_type_attr", Boolean.FALSE);
			mc.setProperty("sendMultiRefs", Boolean.FALSE);
			super.primeMessageContext(mc);
			super.messageContexts[_getModelsIndex1] = mc;
		}
		try {
			mc = (MessageContext) mc.clone();
		} catch (CloneNotSupportedException e) {
			throw WebServicesFault.makeFault(e);
		}		
		return new Stub.Invoke(connection, mc, params_ws);		
	}
	/**
	 * Sends the filter bean and locale and returns the Model[] from the ArrayOfModel response;
	 * fault handling and result conversion follow getModelDetail.
	 */
	public com.ibm.ram.repository.web.ws.wsrr.bm.schema.Model[] getModels(com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelFilter filter, java.lang.String locale) throws java.rmi.RemoteException, ModelException {
		if (super.cachedEndpoint == null) {
			throw new NoEndPointException();
		}
		Vector _v = null;
		try {
			// The argument order, filter then locale, must match the two parameter descriptions
			// built for this operation.
			_v = _getgetModelsInvoke1(new Object[] { filter, locale}).invoke();
		} catch (WebServicesFault wsf) {
			Exception ex = wsf.getUserException();
			// Only a ModelException carried in the fault is rethrown as itself; other faults
			// propagate unchanged.
			if (ex != null && ex instanceof ModelException) throw (ModelException) ex;
			throw wsf;
		}
		try {
			// A direct cast works when the array deserializer already produced a Model[].
			return (com.ibm.ram.repository.web.ws.wsrr.bm.schema.Model[]) ((ParamValue) _v.get(0)).getValue();
		} catch (Exception e) {
			Object obj = ((ParamValue) _v.get(0)).getValue();
			Class cls = modelArrayClass;
			if (cls == null) {
				try {
					cls = Class.forName("[Lcom.ibm.ram.repository.web.ws.wsrr.bm.schema.Model;");
					modelArrayClass = cls;
				} catch (ClassNotFoundException cnfe) {
					throw new NoClassDefFoundError(cnfe.getMessage());
				}
			}
			// Otherwise the value is converted to the Model[] class taken from the shared cache.
			return (com.ibm.ram.repository.web.ws.wsrr.bm.schema.Model[]) super.convert(obj, cls);
		}
	}

	/**
	 * Same lazy template and clone scheme, using slot 2 and the getModelSystems operation and SOAP
	 * action.
	 */
	private synchronized Stub.Invoke _getgetModelSystemsInvoke2(Object[] params_ws) throws com.ibm.ws.webservices.engine.WebServicesFault {
		MessageContext mc = super.messageContexts[_getModelSystemsIndex2];
		if (mc == null) {
			mc = new MessageContext(super.engine);
			// prep the mc
			mc.setOperation(_getModelSystemsOperation2);
			mc.setUseSOAPAction(true);
			mc.setSOAPActionURI("getModelSystems");
			mc.setEncodingStyle("");
			mc.setProperty("send_type_attr", Boolean.FALSE);
			mc.setProperty("sendMultiRefs", Boolean.FALSE);
			super.primeMessageContext(mc);
			super.messageContexts[_getModelSystemsIndex2] = mc;
		}
		try {
			mc = (MessageContext) mc.clone();
		} catch (CloneNotSupportedException e) {
			throw WebServicesFault.makeFault(e);
		}
		return new Stub.Invoke(connection, mc, params_ws);
	}

	/**
	 * Sends the filter bean and locale and returns the ModelSystem[] from the ArrayOfModelSystem
	 * response, with the same fault and conversion handling as the other two calls.
	 */
	public com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelSystem[] getModelSystems(
			 com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelFilter filter,
			 java.lang.String locale) throws java.rmi.RemoteException, ModelException {
		if (super.cachedEndpoint == null) {
			throw new NoEndPointException();
		}
		Vector _v = null;
		try { 
			// Arguments go in descriptor order, filter first, then locale.
			_v = _getgetModelSystemsInvoke2(new Object[] { filter, locale}).invoke();
		} catch (WebServicesFault wsf) { 
			Exception ex = wsf.getUserException();
			if (ex != null && ex instanceof ModelException) throw (ModelException) ex;
			throw wsf;
		}
		try {
			// A direct cast to ModelSystem[] covers the case where the array deserializer already
			// built the right type.
			return (ModelSystem[]) ((ParamValue) _v.get(0)).getValue();			
		} catch (Exception e) {
			Object obj = ((ParamValue) _v.get(0)).getValue();
			Class cls = modelSystemArrayClass;
			if (cls == null) {
				try {
					cls = Class.forName("[Lcom.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelSystem;");
					modelSystemArrayClass = cls;
				} catch (ClassNotFoundException cnfe) {
					throw new NoClassDefFoundError(cnfe.getMessage());
				}
			}
			// The fallback converts the raw value to the cached ModelSystem[] class before
			// casting.
			return (ModelSystem[]) super.convert(obj, cls);
		}
	}

	//------------------------------------------ static attributes ------------------------------------------------//
	private static OperationDesc _getModelDetailOperation0 = null;
	/**
	 * Builds the getModelDetail description: three input parameters, a ModelDetail return and one
	 * ModelException fault, marked literal and wrapped. It stores the result in the static field
	 * as well as returning it.
	 */
	private static OperationDesc _getgetModelDetailOperation0() {
		// Parameter order here fixes the order of the argument array built in getModelDetail.
		ParameterDesc[] _params0 = new ParameterDesc[3];
		// The mode byte is 1 on every request parameter and 2 on every return description in this
		// class; names have an empty namespace, so the wrapped child elements are unqualified.
		_params0[0] = new ParameterDesc(
				QNameTable.createQName("", "modelURI"),
				(byte) 1,
				QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string"),
				stringClass == null ? (stringClass = java.lang.String.class) : stringClass,
				false, false, false, false, true, false);
		_params0[1] = new ParameterDesc(
				QNameTable.createQName("", "locale"),
				(byte) 1,
				QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"),
				stringClass == null ? (stringClass = java.lang.String.class) : stringClass,
				false, false, false, false, true, false);
		// The primitive int class is used directly, while the caller boxes the value into an
		// Integer in the argument array.
		_params0[2] = new ParameterDesc(
				QNameTable.createQName("", "filter"),
				(byte) 1,
				QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int"),
				int.class,
				false, false, false, false, true, false);
		// Each parameter records its part name and the qualified part type in string form; these
		// mirror the XML type given in the constructor above.
		_params0[0].setOption("partName", "string");
		_params0[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
		_params0[1].setOption("partName", "string");
		_params0[1].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
		_params0[2].setOption("partName", "int");
		_params0[2].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}int");
		// The return element is getModelDetailReturn and is read as the ModelDetail bean
		// registered in initTypeMapping.
		ParameterDesc _returnDesc0 = new ParameterDesc(QNameTable.createQName("", "getModelDetailReturn"),
				(byte) 2,
				QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema", "ModelDetail"),
				modelDetailClass == null ? (modelDetailClass = com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelDetail.class): modelDetailClass, true, false, false, false, true, false);
		_returnDesc0.setOption("partName", "ModelDetail");
		_returnDesc0.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema}ModelDetail");
		// The one fault pairs the ModelException element with the ModelException class name; the
		// public methods rely on receiving that typed exception from getUserException.
		FaultDesc[] _faults0 = new FaultDesc[1];
		_faults0[0] = new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema", "ModelException"),
				QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType", "ModelException"),
				"com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelException",
				QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema", "ModelException"),
				QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema", "ModelException"));
		// The operation's element name and SOAP action are both getModelDetail, matching the
		// action set on its message context.
		_getModelDetailOperation0 = new OperationDesc("getModelDetail",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema","getModelDetail"),_params0,_returnDesc0,_faults0,"getModelDetail");
		// These options name the request and response messages, the response wrapper element and
		// namespace, the service and the port type.
		_getModelDetailOperation0.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType",	"getModelDetailRequest"));
		_getModelDetailOperation0.setOption("ResponseLocalPart","getModelDetailResponse");
		_getModelDetailOperation0.setOption("outputName", "getModelDetailResponse");
		_getModelDetailOperation0.setOption("ResponseNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema");
		_getModelDetailOperation0.setOption("targetNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/service");
		_getModelDetailOperation0.setOption("buildNum","cf160638.12");
		_getModelDetailOperation0.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/service",	"BusinessModellingService"));
		_getModelDetailOperation0.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType","getModelDetailResponse"));
		_getModelDetailOperation0.setOption("inputName","getModelDetailRequest");
		_getModelDetailOperation0.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType", "BusinessModelling"));
		// Literal use and wrapped style together mean parameters travel as child elements of one
		// getModelDetail element, with no encoding style, which is why the message context sets an
		// empty one.
		_getModelDetailOperation0.setUse(Use.LITERAL);
		_getModelDetailOperation0.setStyle(Style.WRAPPED);
		return _getModelDetailOperation0;
	}

	/**
	 * Slot 0 of messageContexts holds the getModelDetail template.
	 */
	private int _getModelDetailIndex0 = 0;
	
	//----------------------------------------------------------------------------------------//
	
	private static OperationDesc _getModelsOperation1 = null;
	/**
	 * Builds the getModels description: a ModelFilter and a locale string in, an ArrayOfModel
	 * return read as Model[], and the same ModelException fault.
	 */
	private static OperationDesc _getgetModelsOperation1() {
		ParameterDesc[] _params1 = new ParameterDesc[2];
		_params1[0] = new ParameterDesc(QNameTable.createQName("", "filter"),
				(byte) 1,
				QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema","ModelFilter"),
				modelFilterClass == null ? (modelFilterClass = com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelFilter.class) : modelFilterClass, 
				false, false, false, false, true, false);
		_params1[1] = new ParameterDesc(QNameTable.createQName("", "locale"),
				(byte) 1,
				QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"),
				stringClass == null ? (stringClass = java.lang.String.class) : stringClass,
				false, false, false, false, true, false);
		_params1[0].setOption("partName", "ModelFilter");
		_params1[0].setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema}ModelFilter");
		_params1[1].setOption("partName", "string");
		_params1[1].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
		// The return is typed as ArrayOfModel and read as Model[] through the array mapping
		// registered in initTypeMapping.
		ParameterDesc _returnDesc1 = new ParameterDesc(QNameTable.createQName("", "getModelsReturn"),
				(byte) 2,
				QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema", "ArrayOfModel"),
				modelArrayClass == null ? (modelArrayClass = com.ibm.ram.repository.web.ws.wsrr.bm.schema.Model[].class) : modelArrayClass, 
				true, false, false, false, true, false);
		_returnDesc1.setOption("partName", "ArrayOfModel");
		_returnDesc1.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema}ArrayOfModel");
		FaultDesc[] _faults1 = new FaultDesc[1];
		_faults1[0] = new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema", "ModelException"),
				QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType", "ModelException"),
				"com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelException",
				QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema", "ModelException"),
				QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema", "ModelException"));
		// Element name and SOAP action are both getModels, matching its message context.
		_getModelsOperation1 = new OperationDesc("getModels",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema","getModels"),_params1,_returnDesc1,_faults1,"getModels");
		_getModelsOperation1.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType","getModelsRequest"));
		_getModelsOperation1.setOption("ResponseLocalPart","getModelsResponse");
		_getModelsOperation1.setOption("outputName", "getModelsResponse");
		_getModelsOperation1.setOption("ResponseNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema");
		_getModelsOperation1.setOption("targetNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/service");
		_getModelsOperation1.setOption("buildNum","cf160638.12");
		_getModelsOperation1.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/service","BusinessModellingService"));
		_getModelsOperation1.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType","getModelsResponse"));
		_getModelsOperation1.setOption("inputName","getModelsRequest");
		_getModelsOperation1.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType","BusinessModelling"));
		_getModelsOperation1.setUse(Use.LITERAL);
		_getModelsOperation1.setStyle(Style.WRAPPED);
		return _getModelsOperation1;
	}

	/**
	 * Slot 1 of messageContexts holds the getModels template.
	 */
	private int _getModelsIndex1 = 1;
	
	//----------------------------------------------------------------------------------------//
	
	private static OperationDesc _getModelSystemsOperation2 = null;
	/**
	 * Builds the getModelSystems description: the same two inputs as getModels, an
	 * ArrayOfModelSystem return read as ModelSystem[], and the same fault.
	 */
	private static OperationDesc _getgetModelSystemsOperation2() {
		ParameterDesc[] _params2 = new ParameterDesc[2];
		_params2[0] = new ParameterDesc(QNameTable.createQName("", "filter"),
				(byte) 1,
				QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema", "ModelFilter"),
				modelFilterClass == null ? (modelFilterClass = com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelFilter.class) : modelFilterClass, 
			    false, false, false, false, true, false);
		_params2[1] = new ParameterDesc(QNameTable.createQName("", "locale"),
				(byte) 1,
				QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"),
				stringClass == null ? (stringClass = java.lang.String.class) : stringClass,
				false, false, false, false, true, false);
		_params2[0].setOption("partName", "ModelFilter");
		_params2[0].setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema}ModelFilter");
		_params2[1].setOption("partName", "string");
		_params2[1].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
		// The return is read as ModelSystem[] through the ArrayOfModelSystem mapping.
		ParameterDesc _returnDesc2 = new ParameterDesc(	QNameTable.createQName("", "getModelSystemsReturn"),
				(byte) 2,
				QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema", "ArrayOfModelSystem"),
				modelSystemArrayClass == null ? (modelSystemArrayClass = com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelSystem[].class) : modelSystemArrayClass, 
				true, false, false, false, true, false);
		_returnDesc2.setOption("partName", "ArrayOfModelSystem");
		_returnDesc2.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema}ArrayOfModelSystem");
		FaultDesc[] _faults2 = new FaultDesc[1];
		_faults2[0] = new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema", "ModelException"),
				QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType", "ModelException"),
				"com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelException",
				QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema", "ModelException"),
				QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema", "ModelException"));
		_getModelSystemsOperation2 = new OperationDesc(	"getModelSystems",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema","getModelSystems"),_params2,_returnDesc2,_faults2,"getModelSystems");
		_getModelSystemsOperation2.setOption("inputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType","getModelSystemsRequest"));
		_getModelSystemsOperation2.setOption("ResponseLocalPart","getModelSystemsResponse");
		_getModelSystemsOperation2.setOption("outputName", "getModelSystemsResponse");
		_getModelSystemsOperation2.setOption("ResponseNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema");
		_getModelSystemsOperation2.setOption("targetNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/service");
		_getModelSystemsOperation2.setOption("buildNum","cf160638.12");
		_getModelSystemsOperation2.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/service","BusinessModellingService"));
		_getModelSystemsOperation2.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType","getModelSystemsResponse"));
		_getModelSystemsOperation2.setOption("inputName", "getModelSystemsRequest");
		_getModelSystemsOperation2.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType", "BusinessModelling"));
		_getModelSystemsOperation2.setUse(Use.LITERAL);
		_getModelSystemsOperation2.setStyle(Style.WRAPPED);
		return _getModelSystemsOperation2;
	}

	/**
	 * Slot 2 of messageContexts holds the getModelSystems template.
	 */
	private int _getModelSystemsIndex2 = 2;

	/**
	 * Class caches shared by all stubs; they are filled lazily either by name lookup in
	 * initTypeMapping and the call paths, or by class literals in the descriptor builders, and in
	 * every case hold the same Class.
	 */
	static Class modelDetailClass;
	static Class beanSerializerFactoryClass;
	static Class beanDeserializerFactoryClass;
	static Class modelFilterClass;
	static Class modelArrayClass;
	static Class arraySerializerFactoryClass;
	static Class arrayDeserializerFactoryClass;
	static Class modelSystemArrayClass;
	static Class modelExceptionClass;
	static Class modelClass;
	static Class modelSystemClass;

	/**
	 * ModelConstraint, ModelProperty and String[] are cached for the type mapping only.
	 */
	static Class modelConstraintClass;
	static Class modelPropertyClass;
	static Class stringArrayClass;
	/**
	 * Set by the descriptor builders for every string parameter.
	 */
	static Class stringClass;
	static Class unusedClass;
	static {
		// Runs once at class load, after the static descriptor fields above are assigned null, so
		// these results are not overwritten; moving this block above those declarations would let
		// their null initializers wipe the descriptors.
		_staticInit();
	}
	/**
	 * Fills all three operation descriptors before any stub exists, so every message context built
	 * later finds its operation ready.
	 */
	private static void _staticInit() {
		// Order does not matter here: each builder sets only its own descriptor and fills the
		// shared Class caches lazily.
		_getModelSystemsOperation2 = _getgetModelSystemsOperation2();
		_getModelDetailOperation0 = _getgetModelDetailOperation0();
		_getModelsOperation1 = _getgetModelsOperation1();
	}
}
