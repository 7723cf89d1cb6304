/*
 * Describes a web service with three operations, and binds its XML schema types to Java classes,
 * through the engine's ServiceInformation interface. The static initializer fills two static maps
 * once. It builds operationDescriptions first, keyed by port name and then by operation name, from
 * three builder methods, and then builds typeMappings from XML type QNames to Java classes. Both
 * steps load classes by name through _class$ and cache each Class in a static field, so a class
 * resolved by the first step is reused by the second. Each outer map is then wrapped unmodifiable,
 * and the four public methods only read these maps.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.service;

import com.ibm.ws.webservices.engine.description.FaultDesc;
import com.ibm.ws.webservices.engine.description.OperationDesc;
import com.ibm.ws.webservices.engine.description.ParameterDesc;
import com.ibm.ws.webservices.engine.enum_.Style;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.ibm.ws.webservices.multiprotocol.ServiceInformation;

/**
 * Holds no instance state: every instance answers from the same static maps, so creating several
 * instances costs nothing beyond the object itself.
 */
public class BusinessModellingServiceInformation implements ServiceInformation {
	/**
	 * Maps a port name to a Map of operation name to a List of OperationDesc. After static
	 * initialization it holds one port, "WSRRBusinessModellingPort", with three operations, and
	 * each list has one entry.
	 */
	private static java.util.Map operationDescriptions;
	/**
	 * Maps an XML type QName to a Java Class for the ten schema types registered in
	 * initTypeMappings; it is read-only after initialization.
	 */
	private static java.util.Map typeMappings;

	/**
	 * Builds the port map by repeating three steps: create a fresh list, register it under the
	 * operation name, then add that operation's descriptor. Adding after the put works because the
	 * map keeps a reference to the same list. Reusing one list instead of creating a new one would
	 * merge operations under one name.
	 */
	private static void initOperationDescriptions() {
		operationDescriptions = new java.util.HashMap();
		java.util.Map _oper;
		java.util.List _operations;
		OperationDesc _operation;

		// This is the inner map for the single port. It and its lists are not wrapped, so callers
		// of getOperationDescriptions get these same objects, and a change any caller makes is
		// seen by every later lookup.
		_oper = new java.util.HashMap();
		_operations = new java.util.ArrayList();
		_oper.put("getModelDetail", _operations);

		_operation = _getModelDetail0Op();
		_operations.add(_operation);
		_operations = new java.util.ArrayList();
		_oper.put("getModelSystems", _operations);

		_operation = _getModelSystems1Op();
		_operations.add(_operation);
		_operations = new java.util.ArrayList();
		_oper.put("getModels", _operations);

		_operation = _getModels2Op();
		_operations.add(_operation);
		// The port name registered here is the only key the public lookups can match; any other
		// name yields null.
		operationDescriptions.put("WSRRBusinessModellingPort", _oper);
		// Wrapping comes last so the puts above still run on the writable HashMap; a put on the
		// wrapper throws UnsupportedOperationException.
		operationDescriptions = java.util.Collections
			.unmodifiableMap(operationDescriptions);
	}

	/**
	 * Describes getModelDetail with three inputs: modelURI and locale as xsd:string, and filter as
	 * xsd:int. It returns a ModelDetail, declares one ModelException fault and uses wrapped style.
	 */
	private static OperationDesc _getModelDetail0Op() {
		OperationDesc oper = null;
		// The array size must match the number of ParameterDesc entries filled below; a slot left
		// unfilled stays null inside the array handed to OperationDesc.
		ParameterDesc[] params = new ParameterDesc[3];
		java.lang.Class cls = null;
		javax.xml.namespace.QName qn = null;
		javax.xml.namespace.QName typeQn = null;

		// parameter mode 1 is an input parameter, mode 2 the return value
		qn = QNameTable.createQName("", "modelURI");
		typeQn = QNameTable.createQName(
			"http://www.w3.org/2001/XMLSchema", "string");
		// Lazy cache: the first use loads java.lang.String through _class$ and stores it in
		// stringClass, and later uses read the field. The builders run only from the static
		// initializer, which the JVM runs once, so the check-then-set does not race.
		cls = (stringClass == null) ? (stringClass = _class$("java.lang.String"))
			: stringClass;
		params[0] = new ParameterDesc(qn, (byte) 1, typeQn, cls, false, false,
			false, false, true, false);

		qn = QNameTable.createQName("", "locale");
		typeQn = QNameTable.createQName(
			"http://www.w3.org/2001/XMLSchema", "string");
		cls = (stringClass == null) ? (stringClass = _class$("java.lang.String"))
			: stringClass;
		params[1] = new ParameterDesc(qn, (byte) 1, typeQn, cls, false, false,
			false, false, true, false);

		// The int filter uses int.class directly, because Class.forName cannot load a primitive
		// type by name and a primitive needs no cache field.
		params[2] = new ParameterDesc(QNameTable.createQName("", "filter"),
			(byte) 1, QNameTable.createQName(
				"http://www.w3.org/2001/XMLSchema", "int"), int.class, false,
			false, false, false, true, false);

		// partName repeats the local part of each parameter's XML type, not its element name, so
		// modelURI and locale both get "string". partQNameString writes the same type in
		// {namespace}local form.
		params[0].setOption("partName", "string");
		params[0].setOption("partQNameString",
			"{http://www.w3.org/2001/XMLSchema}string");
		params[1].setOption("partName", "string");
		params[1].setOption("partQNameString",
			"{http://www.w3.org/2001/XMLSchema}string");
		params[2].setOption("partName", "int");
		params[2].setOption("partQNameString",
			"{http://www.w3.org/2001/XMLSchema}int");

		// The return element name is the operation name plus "Return", here getModelDetailReturn.
		qn = QNameTable.createQName("", "getModelDetailReturn");
		typeQn = QNameTable.createQName(
			"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
			"ModelDetail");
		cls = (modelDetailClass == null)
				? (modelDetailClass = _class$("com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelDetail"))
				: modelDetailClass;
		// The return descriptor differs from the inputs in its fifth constructor argument, which
		// is true here and false for every input parameter.
		ParameterDesc returnDesc = new ParameterDesc(qn, (byte) 2, typeQn, cls,
			true, false, false, false, true, false);
		returnDesc.setOption("partName", "ModelDetail");
		returnDesc
			.setOption("partQNameString",
				"{http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema}ModelDetail");

		// Declares the single fault each call can raise. The fault element and type share the
		// schema-namespace ModelException QName, and the message QName sits in the portType
		// namespace. The Java class is given as a string rather than as a cached Class.
		FaultDesc[] faults = {new FaultDesc(
			QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
				"ModelException"),
			QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType",
				"ModelException"),
			"com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelException",
			QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
				"ModelException"),
			QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
				"ModelException"))};

		// The operation name and the request element QName share the local part getModelDetail;
		// the response element is named separately through the ResponseLocalPart and
		// ResponseNamespace options below.
		oper = new OperationDesc("getModelDetail", QNameTable.createQName(
			"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
			"getModelDetail"), params, returnDesc, faults, null);
		// The request and response message QNames use the portType namespace with the names
		// <operation>Request and <operation>Response, matching inputName and outputName.
		oper.setOption("inputMessageQName", QNameTable.createQName(
			"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType",
			"getModelDetailRequest"));
		// ResponseLocalPart and ResponseNamespace together name the response wrapper element,
		// getModelDetailResponse in the schema namespace, while outputName repeats that local part
		// for the output message.
		oper.setOption("ResponseLocalPart", "getModelDetailResponse");
		oper.setOption("outputName", "getModelDetailResponse");
		oper.setOption("ResponseNamespace",
			"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema");
		oper.setOption("targetNamespace",
			"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/service");
		oper.setOption("buildNum", "cf160638.12");
		oper.setOption("ServiceQName", QNameTable.createQName(
			"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/service",
			"BusinessModellingService"));
		oper.setOption("outputMessageQName", QNameTable.createQName(
			"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType",
			"getModelDetailResponse"));
		oper.setOption("inputName", "getModelDetailRequest");
		oper.setOption("portTypeQName", QNameTable.createQName(
			"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType",
			"BusinessModelling"));

		// Each of the three operations is marked WRAPPED, so its parameters and return travel
		// inside the operation-named request and response elements set up above.
		oper.setStyle(Style.WRAPPED);

		return oper;
	}

	/**
	 * Describes getModelSystems: a ModelFilter and a locale string in, and an array of ModelSystem
	 * out as XML type ArrayOfModelSystem. It follows the same fault and option pattern as
	 * getModelDetail.
	 */
	private static OperationDesc _getModelSystems1Op() {
		OperationDesc oper = null;
		ParameterDesc[] params = new ParameterDesc[2];
		java.lang.Class cls = null;
		javax.xml.namespace.QName qn = null;
		javax.xml.namespace.QName typeQn = null;

		// Here "filter" is the ModelFilter complex type, unlike the xsd:int filter of
		// getModelDetail, so the same element name carries a different type in each operation.
		qn = QNameTable.createQName("", "filter");
		typeQn = QNameTable
			.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
				"ModelFilter");
		cls = (modelFilterClass == null)
				? (modelFilterClass = _class$("com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelFilter"))
				: modelFilterClass;
		params[0] = new ParameterDesc(qn, (byte) 1, typeQn, cls, false, false,
			false, false, true, false);

		qn = QNameTable.createQName("", "locale");
		typeQn = QNameTable.createQName(
			"http://www.w3.org/2001/XMLSchema", "string");
		cls = (stringClass == null) ? (stringClass = _class$("java.lang.String"))
			: stringClass;
		params[1] = new ParameterDesc(qn, (byte) 1, typeQn, cls, false, false,
			false, false, true, false);

		params[0].setOption("partName", "ModelFilter");
		params[0]
			.setOption("partQNameString",
				"{http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema}ModelFilter");
		params[1].setOption("partName", "string");
		params[1].setOption("partQNameString",
			"{http://www.w3.org/2001/XMLSchema}string");

		qn = QNameTable.createQName("", "getModelSystemsReturn");
		typeQn = QNameTable
			.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
				"ArrayOfModelSystem");
		// Array classes are loaded by their JVM binary name: "[L" plus the element class name plus
		// ";" gives ModelSystem[].class.
		cls = (modelSystemArrayClass == null)
				? (modelSystemArrayClass = _class$("[Lcom.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelSystem;"))
				: modelSystemArrayClass;
		ParameterDesc returnDesc = new ParameterDesc(qn, (byte) 2, typeQn, cls,
			true, false, false, false, true, false);
		returnDesc.setOption("partName", "ArrayOfModelSystem");
		returnDesc
			.setOption("partQNameString",
				"{http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema}ArrayOfModelSystem");

		FaultDesc[] faults = {new FaultDesc(
			QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
				"ModelException"),
			QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType",
				"ModelException"),
			"com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelException",
			QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
				"ModelException"),
			QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
				"ModelException"))};

		oper = new OperationDesc("getModelSystems", QNameTable.createQName(
			"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
			"getModelSystems"), params, returnDesc, faults, null);
		oper.setOption("inputMessageQName", QNameTable.createQName(
			"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType",
			"getModelSystemsRequest"));
		oper.setOption("ResponseLocalPart", "getModelSystemsResponse");
		oper.setOption("outputName", "getModelSystemsResponse");
		oper.setOption("ResponseNamespace",
			"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema");
		oper.setOption("targetNamespace",
			"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/service");
		oper.setOption("buildNum", "cf160638.12");
		oper.setOption("ServiceQName", QNameTable.createQName(
			"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/service",
			"BusinessModellingService"));
		oper.setOption("outputMessageQName", QNameTable.createQName(
			"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType",
			"getModelSystemsResponse"));
		oper.setOption("inputName", "getModelSystemsRequest");
		oper.setOption("portTypeQName", QNameTable.createQName(
			"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType",
			"BusinessModelling"));

		oper.setStyle(Style.WRAPPED);

		return oper;
	}

	/**
	 * Describes getModels, with the same inputs as getModelSystems, returning Model[] for XML type
	 * ArrayOfModel. It finds modelFilterClass and stringClass already cached by the earlier
	 * builders.
	 */
	private static OperationDesc _getModels2Op() {
		OperationDesc oper = null;
		ParameterDesc[] params = new ParameterDesc[2];
		java.lang.Class cls = null;
		javax.xml.namespace.QName qn = null;
		javax.xml.namespace.QName typeQn = null;

		qn = QNameTable.createQName("", "filter");
		typeQn = QNameTable
			.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
				"ModelFilter");
		cls = (modelFilterClass == null)
				? (modelFilterClass = _class$("com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelFilter"))
				: modelFilterClass;
		params[0] = new ParameterDesc(qn, (byte) 1, typeQn, cls, false, false,
			false, false, true, false);

		qn = QNameTable.createQName("", "locale");
		typeQn = QNameTable.createQName(
			"http://www.w3.org/2001/XMLSchema", "string");
		cls = (stringClass == null) ? (stringClass = _class$("java.lang.String"))
			: stringClass;
		params[1] = new ParameterDesc(qn, (byte) 1, typeQn, cls, false, false,
			false, false, true, false);

		params[0].setOption("partName", "ModelFilter");
		params[0]
			.setOption("partQNameString",
				"{http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema}ModelFilter");
		params[1].setOption("partName", "string");
		params[1].setOption("partQNameString",
			"{http://www.w3.org/2001/XMLSchema}string");

		qn = QNameTable.createQName("", "getModelsReturn");
		typeQn = QNameTable
			.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
				"ArrayOfModel");
		// Model[] is loaded here first; initTypeMappings later finds modelArrayClass set and skips
		// the load.
		cls = (modelArrayClass == null)
				? (modelArrayClass = _class$("[Lcom.ibm.ram.repository.web.ws.wsrr.bm.schema.Model;"))
				: modelArrayClass;
		ParameterDesc returnDesc = new ParameterDesc(qn, (byte) 2, typeQn, cls,
			true, false, false, false, true, false);
		returnDesc.setOption("partName", "ArrayOfModel");
		returnDesc
			.setOption("partQNameString",
				"{http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema}ArrayOfModel");

		FaultDesc[] faults = {new FaultDesc(
			QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
				"ModelException"),
			QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType",
				"ModelException"),
			"com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelException",
			QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
				"ModelException"),
			QNameTable.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
				"ModelException"))};

		oper = new OperationDesc("getModels", QNameTable.createQName(
			"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
			"getModels"), params, returnDesc, faults, null);
		oper.setOption("inputMessageQName", QNameTable.createQName(
			"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType",
			"getModelsRequest"));
		oper.setOption("ResponseLocalPart", "getModelsResponse");
		oper.setOption("outputName", "getModelsResponse");
		oper.setOption("ResponseNamespace",
			"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema");
		oper.setOption("targetNamespace",
			"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/service");
		oper.setOption("buildNum", "cf160638.12");
		oper.setOption("ServiceQName", QNameTable.createQName(
			"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/service",
			"BusinessModellingService"));
		oper.setOption("outputMessageQName", QNameTable.createQName(
			"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType",
			"getModelsResponse"));
		oper.setOption("inputName", "getModelsRequest");
		oper.setOption("portTypeQName", QNameTable.createQName(
			"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/portType",
			"BusinessModelling"));

		oper.setStyle(Style.WRAPPED);

		return oper;
	}

	/**
	 * These cache fields hold classes loaded through _class$ and are null until first use.
	 * modelExceptionClass, modelClass, modelSystemClass, modelConstraintClass, modelPropertyClass
	 * and stringArrayClass are first set by initTypeMappings; the other five are set by the
	 * operation builders.
	 */
	static java.lang.Class stringClass;
	static java.lang.Class modelDetailClass;
	static java.lang.Class modelFilterClass;
	static java.lang.Class modelSystemArrayClass;
	static java.lang.Class modelArrayClass;
	static java.lang.Class modelExceptionClass;
	static java.lang.Class modelClass;
	static java.lang.Class modelSystemClass;
	static java.lang.Class modelConstraintClass;
	static java.lang.Class modelPropertyClass;
	static java.lang.Class stringArrayClass;

	static {
		// Order matters for caching: the operation builders run first and fill five class fields
		// that initTypeMappings then reuses. A NoClassDefFoundError from _class$ aborts class
		// initialization, so every later use of this class also fails.
		initOperationDescriptions();
		initTypeMappings();
	}

	// Loads a class by name, turning a missing class into a NoClassDefFoundError.
	private static java.lang.Class _class$(java.lang.String className) {
		// Class.forName uses this class's defining loader, so the schema classes must be visible
		// to that loader.
		try {
			return java.lang.Class.forName(className);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Registers ten XML types in the schema namespace, each mapped to the class loaded for it. The
	 * four classes already loaded by the operation builders are reused, and the other six are
	 * loaded here.
	 */
	private static void initTypeMappings() {
		typeMappings = new java.util.HashMap();
		java.lang.Class c = null;
		javax.xml.namespace.QName tq = null;
		c = (modelDetailClass == null)
				? (modelDetailClass = _class$("com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelDetail"))
				: modelDetailClass;
		tq = QNameTable
			.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
				"ModelDetail");
		typeMappings.put(tq, c);

		c = (modelFilterClass == null)
				? (modelFilterClass = _class$("com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelFilter"))
				: modelFilterClass;
		tq = QNameTable
			.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
				"ModelFilter");
		typeMappings.put(tq, c);

		// ArrayOfModel maps to Model[] and, below, ArrayOfModelSystem maps to ModelSystem[], while
		// Model and ModelSystem are also registered on their own as element types.
		c = (modelArrayClass == null
				? (modelArrayClass = _class$("[Lcom.ibm.ram.repository.web.ws.wsrr.bm.schema.Model;"))
				: modelArrayClass);
		tq = QNameTable
			.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
				"ArrayOfModel");
		typeMappings.put(tq, c);

		c = (modelSystemArrayClass == null
				? (modelSystemArrayClass = _class$("[Lcom.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelSystem;"))
				: modelSystemArrayClass);
		tq = QNameTable
			.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
				"ArrayOfModelSystem");
		typeMappings.put(tq, c);

		c = (modelExceptionClass == null
				? (modelExceptionClass = _class$("com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelException"))
				: modelExceptionClass);
		tq = QNameTable
			.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
				"ModelException");
		typeMappings.put(tq, c);

		c = (modelClass == null ? (modelClass = _class$("com.ibm.ram.repository.web.ws.wsrr.bm.schema.Model"))
				: modelClass);
		tq = QNameTable
			.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
				"Model");
		typeMappings.put(tq, c);

		c = (modelSystemClass == null
				? (modelSystemClass = _class$("com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelSystem"))
				: modelSystemClass);
		tq = QNameTable
			.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
				"ModelSystem");
		typeMappings.put(tq, c);

		c = (modelConstraintClass == null
				? (modelConstraintClass = _class$("com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelConstraint"))
				: modelConstraintClass);
		tq = QNameTable
			.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
				"ModelConstraint");
		typeMappings.put(tq, c);

		c = (modelPropertyClass == null
				? (modelPropertyClass = _class$("com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelProperty"))
				: modelPropertyClass);
		tq = QNameTable
			.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
				"ModelProperty");
		typeMappings.put(tq, c);

		// PropertyRange is bound to String[] rather than to a class of its own, so getJavaType for
		// that QName returns String[].class.
		c = (stringArrayClass == null
				? (stringArrayClass = _class$("[Ljava.lang.String;"))
				: stringArrayClass);
		tq = QNameTable
			.createQName(
				"http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema",
				"PropertyRange");
		typeMappings.put(tq, c);

		// A second put with an equal QName would replace the earlier class; all ten keys here
		// differ by local part. The wrapper is applied only after every put.
		typeMappings = java.util.Collections.unmodifiableMap(typeMappings);
	}

	/**
	 * Returns the shared read-only map itself, so a put on it throws
	 * UnsupportedOperationException.
	 */
	public java.util.Map getTypeMappings() {
		return typeMappings;
	}

	/**
	 * Looks up by QName equality, which compares namespace URI and local part and ignores the
	 * prefix. An unregistered type, including an xsd type such as string, returns null.
	 */
	public java.lang.Class getJavaType(javax.xml.namespace.QName xmlName) {
		return (java.lang.Class) typeMappings.get(xmlName);
	}

	/**
	 * Returns null for any port other than WSRRBusinessModellingPort; for that port it returns the
	 * unwrapped inner map built in initOperationDescriptions.
	 */
	public java.util.Map getOperationDescriptions(java.lang.String portName) {
		return (java.util.Map) operationDescriptions.get(portName);
	}

	/**
	 * Looks up the port first, then the operation. For example, ("WSRRBusinessModellingPort",
	 * "getModels") returns a one-element list holding the descriptor from _getModels2Op, while an
	 * unknown port or operation name returns null.
	 */
	public java.util.List getOperationDescriptions(java.lang.String portName,
			java.lang.String operationName) {
		java.util.Map map = (java.util.Map) operationDescriptions.get(portName);
		// Guards the unknown-port case, where the outer get returns null; an unknown operation
		// passes to map.get, which also returns null.
		if (map != null) {
			return (java.util.List) map.get(operationName);
		} else {
			return null;
		}
	}

}
