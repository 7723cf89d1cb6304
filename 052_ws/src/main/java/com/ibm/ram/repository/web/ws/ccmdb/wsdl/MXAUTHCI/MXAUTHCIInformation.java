/*
 * Describes a SOAP web service with five document-style operations (create, delete, query, sync,
 * update) and the XML-to-Java type bindings they use, and exposes both through the
 * ServiceInformation getters. A static initializer fills two static maps once.
 * operationDescriptions is keyed by port name and then by operation name; typeMappings is keyed by
 * XML QName. Both builders share a set of static Class fields that act as a load-once cache, so a
 * class loaded for an operation's parameter is reused when the same type is mapped later. After
 * building, each top-level map is wrapped read-only, and the getters only read them.
 */
package com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI;

import com.ibm.ws.webservices.engine.description.FaultDesc;
import com.ibm.ws.webservices.engine.description.OperationDesc;
import com.ibm.ws.webservices.engine.description.ParameterDesc;
import com.ibm.ws.webservices.engine.enum_.Style;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.ibm.ws.webservices.multiprotocol.ServiceInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Instances hold no state of their own: every getter reads the static maps, so all instances see
 * the same data once the class is initialized.
 */
public class MXAUTHCIInformation implements ServiceInformation {

	// Holds metadata about the methods in this web service
	private static Map operationDescriptions;
	
	
	
	// Holds mappings from XML QNames to Java types
	private static Map typeMappings;
	
	// Cache Class objects used by this service
	
	
	
	
	
	
	
	
	
	static Class createMXAUTHCITypeClass;
	
	
	
	
	/**
	 * Each Class field starts null and is set the first time either builder needs its type; later
	 * references reuse the stored value instead of calling loadClass again.
	 */
	static Class createMXAUTHCIResponseTypeClass;
	
	
	
	
	static Class deleteMXAUTHCITypeClass;
	
	
	
	
	static Class deleteMXAUTHCIResponseTypeClass;
	
	
	
	
	static Class queryMXAUTHCITypeClass;
	
	
	
	
	static Class queryMXAUTHCIResponseTypeClass;
	
	
	
	
	static Class syncMXAUTHCITypeClass;
	
	
	
	
	static Class syncMXAUTHCIResponseTypeClass;
	
	
	
	
	static Class updateMXAUTHCITypeClass;
	
	
	
	
	static Class updateMXAUTHCIResponseTypeClass;
	
	
	
	
	/**
	 * This field and the ones after it, through ciMboKeySetTypeClass, are assigned only in
	 * initTypeMappings. The ten request and response fields above are first assigned while the
	 * operations are built.
	 */
	static Class processingActionTypeClass;
	
	
	
	
	static Class operandModeTypeClass;
	
	
	
	
	static Class queryOperatorTypeClass;
	
	
	
	
	/**
	 * Holds java.lang.String rather than a class from the ccmdb package, because the version type
	 * is mapped to a plain string.
	 */
	static Class maximoVersionTypeClass;
	
	
	
	
	static Class mxStringTypeClass;
	
	
	
	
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
	
	
	
	
	static Class mxAuthciCi1TypeClass;
	
	
	
	
	static Class mxAuthciCirelation1TypeClass;
	
	
	
	
	static Class mxAuthciCispec1TypeClass;
	
	
	
	
	/**
	 * Holds an array class, not the element class: the set type is bound to an array of
	 * MXAUTHCI_CI1Type.
	 */
	static Class mxAuthciSetTypeClass;
	
	
	
	
	static Class mxAuthciQueryTypeClass;
	
	
	
	
	/**
	 * Bound to the type registered under a QName whose local part is a '>'-separated path rather
	 * than a plain type name.
	 */
	static Class mxAuthciQueryTypeCiClass;
	
	
	

	
	
	
	
	static Class ciRelationClass;
	
	
	
	
	static Class ciSpecClass;
	
	
	
	
	static Class ciKeyTypeClass;
	
	
	
	
	/**
	 * Like mxAuthciSetTypeClass, this holds an array class, here an array of CIKeyType.
	 */
	static Class ciMboKeySetTypeClass;
	
	
	
	
	
	
	// Initialize objects that are used
	static {
		// Runs once when the class is initialized, before any getter can run, so the getters never
		// see the maps as null. Operations are built first, which loads the ten request and
		// response classes that initTypeMappings then finds already cached.
		initOperationDescriptions();
		// If either builder throws, for example because a named class cannot be found, class
		// initialization fails and the class cannot be used afterwards.
		initTypeMappings();
	}

	// Initialize operation and parameter descriptions	
	private static void initOperationDescriptions() {
	    // Outer map from port name to that port's operation map; it is replaced by a read-only
	    // view at the end of this method.
	    operationDescriptions = new HashMap();
	    Map ops = null;
	    List list = null;
	    // The three locals are reused for each operation in turn. Each list is put into the map
	    // before it is filled, which works because the map holds a reference to that same list.
	    OperationDesc oper = null;
	    
	    
		// Operation map for the single port. Its keys are the operation names with a lower-case
		// first letter, and lookups are case-sensitive.
		ops = new HashMap();
		
		// Each operation name maps to a list, so one name could carry several descriptions; here
		// every list receives exactly one OperationDesc.
		list = new ArrayList();
		ops.put("createMXAUTHCI", list);
		// Builder calls run in the order listed, and each one may load and cache its request and
		// response classes.
		oper = createMXAUTHCIOperation();
		list.add(oper);
		
		list = new ArrayList();
		ops.put("deleteMXAUTHCI", list);
		oper = deleteMXAUTHCIOperation();
		list.add(oper);
		
		list = new ArrayList();
		ops.put("queryMXAUTHCI", list);
		oper = queryMXAUTHCIOperation();
		list.add(oper);
		
		list = new ArrayList();
		ops.put("syncMXAUTHCI", list);
		oper = syncMXAUTHCIOperation();
		list.add(oper);
		
		list = new ArrayList();
		ops.put("updateMXAUTHCI", list);
		oper = updateMXAUTHCIOperation();
		list.add(oper);
		
		// Only one port is registered, so getOperationDescriptions returns null for any other port
		// name.
		operationDescriptions.put("MXAUTHCISOAP11Port", ops);
		
	    
	    
	    
	    
	    
	    // The view is taken after all puts; any put on it throws UnsupportedOperationException.
	    operationDescriptions = Collections.unmodifiableMap(operationDescriptions);
	}
	
	
	/**
	 * Builds the description for the create call: one input parameter bound to CreateMXAUTHCIType
	 * and a return value bound to CreateMXAUTHCIResponseType, both in the element namespace. The
	 * WSDL message, port type and service names are stored as options. The four sibling builders
	 * follow the same pattern with their own element, type and class names.
	 */
	private static OperationDesc createMXAUTHCIOperation() {
	    OperationDesc operation = null;
	    
	    
		
		
		
		// The request is described by a single parameter whose element and type QNames both use
		// the element namespace. The ternary loads the request class on first use and caches it in
		// its static field.
		ParameterDesc [] params = new ParameterDesc [] { new ParameterDesc(QNameTable.createQName("http://www.ibm.com/maximo", "CreateMXAUTHCI"), (byte) 1, 
				QNameTable.createQName("http://www.ibm.com/maximo", "CreateMXAUTHCIType"), 
					
						(createMXAUTHCITypeClass != null) ? createMXAUTHCITypeClass :
							(createMXAUTHCITypeClass = MXAUTHCIInformation.loadClass("com.ibm.ram.repository.web.ws.ccmdb.CreateMXAUTHCIType")), 
				false, false, false, false, true, false) };
		// The part options record the message part name and its QName in {namespace}localPart
		// form, matching the element QName built above.
		params[0].setOption("partName", "CreateMXAUTHCI");
		params[0].setOption("partQNameString", "{http://www.ibm.com/maximo}CreateMXAUTHCI");
		// The return parameter repeats the pattern for the response element and class. It differs
		// from the input only in its mode byte and its first boolean flag.
		ParameterDesc returnParam = new ParameterDesc(QNameTable.createQName("http://www.ibm.com/maximo", "CreateMXAUTHCIResponse"), 
				(byte) 2, 
				QNameTable.createQName("http://www.ibm.com/maximo", "CreateMXAUTHCIResponseType"), 
					
						(createMXAUTHCIResponseTypeClass != null) ? createMXAUTHCIResponseTypeClass :
							(createMXAUTHCIResponseTypeClass = MXAUTHCIInformation.loadClass("com.ibm.ram.repository.web.ws.ccmdb.CreateMXAUTHCIResponseType")), 
				true, false, false, false, true, false);
		returnParam.setOption("partName", "CreateMXAUTHCIResponse");
		returnParam.setOption("partQNameString", "{http://www.ibm.com/maximo}CreateMXAUTHCIResponse");
		
		// Empty array: this operation declares no faults.
		FaultDesc[] faults = new FaultDesc[] {
		};
		// The operation is registered under the name createMXAUTHCI, which is also its key in the
		// operation map, with the request element's local name as its QName.
		operation = new OperationDesc("createMXAUTHCI", QNameTable.createQName("", "CreateMXAUTHCI"), params, returnParam, faults, null);
		// Message QNames use the WSDL namespace, which differs from the namespace used for the
		// parameter elements and types.
		operation.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI", "CreateMXAUTHCIRequest"));
		operation.setOption("targetNamespace","http://www.ibm.com/maximo/wsdl/MXAUTHCI");
		operation.setOption("buildNum","cf160638.12");
		// The service QName is the same for all five operations; only the message names and the
		// operation name differ between them.
		operation.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI", "MXAUTHCI"));
		operation.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI", "CreateMXAUTHCIResponse"));
		// All five operations share this port type QName.
		operation.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI", "MXAUTHCIPortType"));
		// Marks the operation as document style, which matches the single-element parameter layout
		// above.
		operation.setStyle(Style.DOCUMENT);
		return operation;
	}
	
	
	/**
	 * Same layout as createMXAUTHCIOperation, with every Create name replaced by Delete; the
	 * classes loaded here are the delete request and response types.
	 */
	private static OperationDesc deleteMXAUTHCIOperation() {
	    OperationDesc operation = null;
	    
	    
		
		
		
		ParameterDesc [] params = new ParameterDesc [] { new ParameterDesc(QNameTable.createQName("http://www.ibm.com/maximo", "DeleteMXAUTHCI"), (byte) 1, 
				QNameTable.createQName("http://www.ibm.com/maximo", "DeleteMXAUTHCIType"), 
					
						(deleteMXAUTHCITypeClass != null) ? deleteMXAUTHCITypeClass :
							(deleteMXAUTHCITypeClass = MXAUTHCIInformation.loadClass("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXAUTHCIType")), 
				false, false, false, false, true, false) };
		params[0].setOption("partName", "DeleteMXAUTHCI");
		params[0].setOption("partQNameString", "{http://www.ibm.com/maximo}DeleteMXAUTHCI");
		ParameterDesc returnParam = new ParameterDesc(QNameTable.createQName("http://www.ibm.com/maximo", "DeleteMXAUTHCIResponse"), 
				(byte) 2, 
				QNameTable.createQName("http://www.ibm.com/maximo", "DeleteMXAUTHCIResponseType"), 
					
						(deleteMXAUTHCIResponseTypeClass != null) ? deleteMXAUTHCIResponseTypeClass :
							(deleteMXAUTHCIResponseTypeClass = MXAUTHCIInformation.loadClass("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXAUTHCIResponseType")), 
				true, false, false, false, true, false);
		returnParam.setOption("partName", "DeleteMXAUTHCIResponse");
		returnParam.setOption("partQNameString", "{http://www.ibm.com/maximo}DeleteMXAUTHCIResponse");
		
		FaultDesc[] faults = new FaultDesc[] {
		};
		operation = new OperationDesc("deleteMXAUTHCI", QNameTable.createQName("", "DeleteMXAUTHCI"), params, returnParam, faults, null);
		operation.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI", "DeleteMXAUTHCIRequest"));
		operation.setOption("targetNamespace","http://www.ibm.com/maximo/wsdl/MXAUTHCI");
		operation.setOption("buildNum","cf160638.12");
		operation.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI", "MXAUTHCI"));
		operation.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI", "DeleteMXAUTHCIResponse"));
		operation.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI", "MXAUTHCIPortType"));
		operation.setStyle(Style.DOCUMENT);
		return operation;
	}
	
	
	/**
	 * Same layout for the query call; its request and response types are QueryMXAUTHCIType and
	 * QueryMXAUTHCIResponseType.
	 */
	private static OperationDesc queryMXAUTHCIOperation() {
	    OperationDesc operation = null;
	    
	    
		
		
		
		ParameterDesc [] params = new ParameterDesc [] { new ParameterDesc(QNameTable.createQName("http://www.ibm.com/maximo", "QueryMXAUTHCI"), (byte) 1, 
				QNameTable.createQName("http://www.ibm.com/maximo", "QueryMXAUTHCIType"), 
					
						(queryMXAUTHCITypeClass != null) ? queryMXAUTHCITypeClass :
							(queryMXAUTHCITypeClass = MXAUTHCIInformation.loadClass("com.ibm.ram.repository.web.ws.ccmdb.QueryMXAUTHCIType")), 
				false, false, false, false, true, false) };
		params[0].setOption("partName", "QueryMXAUTHCI");
		params[0].setOption("partQNameString", "{http://www.ibm.com/maximo}QueryMXAUTHCI");
		ParameterDesc returnParam = new ParameterDesc(QNameTable.createQName("http://www.ibm.com/maximo", "QueryMXAUTHCIResponse"), 
				(byte) 2, 
				QNameTable.createQName("http://www.ibm.com/maximo", "QueryMXAUTHCIResponseType"), 
					
						(queryMXAUTHCIResponseTypeClass != null) ? queryMXAUTHCIResponseTypeClass :
							(queryMXAUTHCIResponseTypeClass = MXAUTHCIInformation.loadClass("com.ibm.ram.repository.web.ws.ccmdb.QueryMXAUTHCIResponseType")), 
				true, false, false, false, true, false);
		returnParam.setOption("partName", "QueryMXAUTHCIResponse");
		returnParam.setOption("partQNameString", "{http://www.ibm.com/maximo}QueryMXAUTHCIResponse");
		
		FaultDesc[] faults = new FaultDesc[] {
		};
		operation = new OperationDesc("queryMXAUTHCI", QNameTable.createQName("", "QueryMXAUTHCI"), params, returnParam, faults, null);
		operation.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI", "QueryMXAUTHCIRequest"));
		operation.setOption("targetNamespace","http://www.ibm.com/maximo/wsdl/MXAUTHCI");
		operation.setOption("buildNum","cf160638.12");
		operation.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI", "MXAUTHCI"));
		operation.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI", "QueryMXAUTHCIResponse"));
		operation.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI", "MXAUTHCIPortType"));
		operation.setStyle(Style.DOCUMENT);
		return operation;
	}
	
	
	/**
	 * Same layout for the sync call, which loads SyncMXAUTHCIType and SyncMXAUTHCIResponseType.
	 */
	private static OperationDesc syncMXAUTHCIOperation() {
	    OperationDesc operation = null;
	    
	    
		
		
		
		ParameterDesc [] params = new ParameterDesc [] { new ParameterDesc(QNameTable.createQName("http://www.ibm.com/maximo", "SyncMXAUTHCI"), (byte) 1, 
				QNameTable.createQName("http://www.ibm.com/maximo", "SyncMXAUTHCIType"), 
					
						(syncMXAUTHCITypeClass != null) ? syncMXAUTHCITypeClass :
							(syncMXAUTHCITypeClass = MXAUTHCIInformation.loadClass("com.ibm.ram.repository.web.ws.ccmdb.SyncMXAUTHCIType")), 
				false, false, false, false, true, false) };
		params[0].setOption("partName", "SyncMXAUTHCI");
		params[0].setOption("partQNameString", "{http://www.ibm.com/maximo}SyncMXAUTHCI");
		ParameterDesc returnParam = new ParameterDesc(QNameTable.createQName("http://www.ibm.com/maximo", "SyncMXAUTHCIResponse"), 
				(byte) 2, 
				QNameTable.createQName("http://www.ibm.com/maximo", "SyncMXAUTHCIResponseType"), 
					
						(syncMXAUTHCIResponseTypeClass != null) ? syncMXAUTHCIResponseTypeClass :
							(syncMXAUTHCIResponseTypeClass = MXAUTHCIInformation.loadClass("com.ibm.ram.repository.web.ws.ccmdb.SyncMXAUTHCIResponseType")), 
				true, false, false, false, true, false);
		returnParam.setOption("partName", "SyncMXAUTHCIResponse");
		returnParam.setOption("partQNameString", "{http://www.ibm.com/maximo}SyncMXAUTHCIResponse");
		
		FaultDesc[] faults = new FaultDesc[] {
		};
		operation = new OperationDesc("syncMXAUTHCI", QNameTable.createQName("", "SyncMXAUTHCI"), params, returnParam, faults, null);
		operation.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI", "SyncMXAUTHCIRequest"));
		operation.setOption("targetNamespace","http://www.ibm.com/maximo/wsdl/MXAUTHCI");
		operation.setOption("buildNum","cf160638.12");
		operation.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI", "MXAUTHCI"));
		operation.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI", "SyncMXAUTHCIResponse"));
		operation.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI", "MXAUTHCIPortType"));
		operation.setStyle(Style.DOCUMENT);
		return operation;
	}
	
	
	/**
	 * Same layout for the update call, which loads UpdateMXAUTHCIType and
	 * UpdateMXAUTHCIResponseType.
	 */
	private static OperationDesc updateMXAUTHCIOperation() {
	    OperationDesc operation = null;
	    
	    
		
		
		
		ParameterDesc [] params = new ParameterDesc [] { new ParameterDesc(QNameTable.createQName("http://www.ibm.com/maximo", "UpdateMXAUTHCI"), (byte) 1, 
				QNameTable.createQName("http://www.ibm.com/maximo", "UpdateMXAUTHCIType"), 
					
						(updateMXAUTHCITypeClass != null) ? updateMXAUTHCITypeClass :
							(updateMXAUTHCITypeClass = MXAUTHCIInformation.loadClass("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXAUTHCIType")), 
				false, false, false, false, true, false) };
		params[0].setOption("partName", "UpdateMXAUTHCI");
		params[0].setOption("partQNameString", "{http://www.ibm.com/maximo}UpdateMXAUTHCI");
		ParameterDesc returnParam = new ParameterDesc(QNameTable.createQName("http://www.ibm.com/maximo", "UpdateMXAUTHCIResponse"), 
				(byte) 2, 
				QNameTable.createQName("http://www.ibm.com/maximo", "UpdateMXAUTHCIResponseType"), 
					
						(updateMXAUTHCIResponseTypeClass != null) ? updateMXAUTHCIResponseTypeClass :
							(updateMXAUTHCIResponseTypeClass = MXAUTHCIInformation.loadClass("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXAUTHCIResponseType")), 
				true, false, false, false, true, false);
		returnParam.setOption("partName", "UpdateMXAUTHCIResponse");
		returnParam.setOption("partQNameString", "{http://www.ibm.com/maximo}UpdateMXAUTHCIResponse");
		
		FaultDesc[] faults = new FaultDesc[] {
		};
		operation = new OperationDesc("updateMXAUTHCI", QNameTable.createQName("", "UpdateMXAUTHCI"), params, returnParam, faults, null);
		operation.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI", "UpdateMXAUTHCIRequest"));
		operation.setOption("targetNamespace","http://www.ibm.com/maximo/wsdl/MXAUTHCI");
		operation.setOption("buildNum","cf160638.12");
		operation.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI", "MXAUTHCI"));
		operation.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI", "UpdateMXAUTHCIResponse"));
		operation.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI", "MXAUTHCIPortType"));
		operation.setStyle(Style.DOCUMENT);
		return operation;
	}
	
	

	/**
	 * Builds the QName-to-Class table, with every key in the element namespace. Each entry uses
	 * the same null-check-then-load step as the operation builders. The cache needs no locking
	 * because this code runs only inside class initialization, which the JVM performs once per
	 * class. A later put with an equal QName would replace the earlier entry, since HashMap keeps
	 * one value per key.
	 */
	private static void initTypeMappings() {
		typeMappings = new HashMap();
		
		
		
	        // Example of the cached-load step: processingActionTypeClass is still null here, so
	        // loadClass runs, and the result is both stored in the field and put in the map.
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "ProcessingActionType"), (processingActionTypeClass != null) ? processingActionTypeClass :
	              (processingActionTypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.ProcessingActionType")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "OperandModeType"), (operandModeTypeClass != null) ? operandModeTypeClass :
	              (operandModeTypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.OperandModeType")));
	        	
	        
	        // Two XML types map to the primitive boolean.class, which needs neither loading nor a
	        // cache field.
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "ChangeIndicatorType"), boolean.class);
	         
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "QueryOperatorType"), (queryOperatorTypeClass != null) ? queryOperatorTypeClass :
	              (queryOperatorTypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.QueryOperatorType")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "BooleanType"), boolean.class);
	         
	        
	        // Mapped to String, which is loaded by name through the same path as the ccmdb
	        // classes.
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "MaximoVersionType"), (maximoVersionTypeClass != null) ? maximoVersionTypeClass :
	              (maximoVersionTypeClass = loadClass("java.lang.String")));
	        	
	        
	        // Each MX...Type entry here and each of its Query variants below loads a class of the
	        // same simple name from the ccmdb package.
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType"), (mxStringTypeClass != null) ? mxStringTypeClass :
	              (mxStringTypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.MXStringType")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "MXDoubleType"), (mxDoubleTypeClass != null) ? mxDoubleTypeClass :
	              (mxDoubleTypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.MXDoubleType")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "MXLongType"), (mxLongTypeClass != null) ? mxLongTypeClass :
	              (mxLongTypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.MXLongType")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "MXBooleanType"), (mxBooleanTypeClass != null) ? mxBooleanTypeClass :
	              (mxBooleanTypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.MXBooleanType")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeType"), (mxDateTimeTypeClass != null) ? mxDateTimeTypeClass :
	              (mxDateTimeTypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeType")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "MXDomainType"), (mxDomainTypeClass != null) ? mxDomainTypeClass :
	              (mxDomainTypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.MXDomainType")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType"), (mxStringQueryTypeClass != null) ? mxStringQueryTypeClass :
	              (mxStringQueryTypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "MXDoubleQueryType"), (mxDoubleQueryTypeClass != null) ? mxDoubleQueryTypeClass :
	              (mxDoubleQueryTypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.MXDoubleQueryType")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType"), (mxLongQueryTypeClass != null) ? mxLongQueryTypeClass :
	              (mxLongQueryTypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.MXLongQueryType")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "MXBooleanQueryType"), (mxBooleanQueryTypeClass != null) ? mxBooleanQueryTypeClass :
	              (mxBooleanQueryTypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.MXBooleanQueryType")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType"), (mxDateTimeQueryTypeClass != null) ? mxDateTimeQueryTypeClass :
	              (mxDateTimeQueryTypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeQueryType")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "MXDomainQueryType"), (mxDomainQueryTypeClass != null) ? mxDomainQueryTypeClass :
	              (mxDomainQueryTypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.MXDomainQueryType")));
	        	
	        
	        // The three entries ending in 1Type bind classes named after their QName local parts;
	        // the operation builders never touch their fields.
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "MXAUTHCI_CI1Type"), (mxAuthciCi1TypeClass != null) ? mxAuthciCi1TypeClass :
	              (mxAuthciCi1TypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "MXAUTHCI_CIRELATION1Type"), (mxAuthciCirelation1TypeClass != null) ? mxAuthciCirelation1TypeClass :
	              (mxAuthciCirelation1TypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CIRELATION1Type")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "MXAUTHCI_CISPEC1Type"), (mxAuthciCispec1TypeClass != null) ? mxAuthciCispec1TypeClass :
	              (mxAuthciCispec1TypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CISPEC1Type")));
	        	
	        
	        // The name uses the JVM array syntax "[L<class>;", which Class.forName accepts, so
	        // this key resolves to MXAUTHCI_CI1Type[] rather than to a single element class.
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "MXAUTHCISetType"), (mxAuthciSetTypeClass != null) ? mxAuthciSetTypeClass :
	              (mxAuthciSetTypeClass = loadClass("[Lcom.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type;")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "MXAUTHCIQueryType"), (mxAuthciQueryTypeClass != null) ? mxAuthciQueryTypeClass :
	              (mxAuthciQueryTypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCIQueryType")));
	        	
	        
	        // Local parts starting with '>' name a type by its enclosing path. QName equality
	        // compares the string exactly, so a lookup must use the same '>' path to find the
	        // class.
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", ">MXAUTHCIQueryType>CI"), (mxAuthciQueryTypeCiClass != null) ? mxAuthciQueryTypeCiClass :
	              (mxAuthciQueryTypeCiClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb._MXAUTHCIQueryType_CI")));
	        	
	        
	        // Two levels of '>' nesting: this key's local part names a type inside CI inside the
	        // query type and maps to the CIRELATION class. CISPEC below follows the same form.
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", ">>MXAUTHCIQueryType>CI>CIRELATION"), (ciRelationClass != null) ? ciRelationClass :
	              (ciRelationClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.CIRELATION")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", ">>MXAUTHCIQueryType>CI>CISPEC"), (ciSpecClass != null) ? ciSpecClass :
	              (ciSpecClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.CISPEC")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "CIKeyType"), (ciKeyTypeClass != null) ? ciKeyTypeClass :
	              (ciKeyTypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.CIKeyType")));
	        	
	        
	        // Resolves to CIKeyType[] through the same array syntax as the set type.
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "CIMboKeySetType"), (ciMboKeySetTypeClass != null) ? ciMboKeySetTypeClass :
	              (ciMboKeySetTypeClass = loadClass("[Lcom.ibm.ram.repository.web.ws.ccmdb.CIKeyType;")));
	        	
	        
	        // By this point initOperationDescriptions has stored the request class, so this entry
	        // and the following nine reuse the cached fields without calling loadClass. Example:
	        // createMXAUTHCITypeClass was set while building createMXAUTHCI, so the ternary takes
	        // its first branch.
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "CreateMXAUTHCIType"), (createMXAUTHCITypeClass != null) ? createMXAUTHCITypeClass :
	              (createMXAUTHCITypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.CreateMXAUTHCIType")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "QueryMXAUTHCIType"), (queryMXAUTHCITypeClass != null) ? queryMXAUTHCITypeClass :
	              (queryMXAUTHCITypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.QueryMXAUTHCIType")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "SyncMXAUTHCIType"), (syncMXAUTHCITypeClass != null) ? syncMXAUTHCITypeClass :
	              (syncMXAUTHCITypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.SyncMXAUTHCIType")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "UpdateMXAUTHCIType"), (updateMXAUTHCITypeClass != null) ? updateMXAUTHCITypeClass :
	              (updateMXAUTHCITypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXAUTHCIType")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "DeleteMXAUTHCIType"), (deleteMXAUTHCITypeClass != null) ? deleteMXAUTHCITypeClass :
	              (deleteMXAUTHCITypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXAUTHCIType")));
	        	
	        
	        // The response types follow the request case: their fields were filled while the
	        // operations were built, so no class is loaded here.
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "CreateMXAUTHCIResponseType"), (createMXAUTHCIResponseTypeClass != null) ? createMXAUTHCIResponseTypeClass :
	              (createMXAUTHCIResponseTypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.CreateMXAUTHCIResponseType")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "QueryMXAUTHCIResponseType"), (queryMXAUTHCIResponseTypeClass != null) ? queryMXAUTHCIResponseTypeClass :
	              (queryMXAUTHCIResponseTypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.QueryMXAUTHCIResponseType")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "SyncMXAUTHCIResponseType"), (syncMXAUTHCIResponseTypeClass != null) ? syncMXAUTHCIResponseTypeClass :
	              (syncMXAUTHCIResponseTypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.SyncMXAUTHCIResponseType")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "DeleteMXAUTHCIResponseType"), (deleteMXAUTHCIResponseTypeClass != null) ? deleteMXAUTHCIResponseTypeClass :
	              (deleteMXAUTHCIResponseTypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXAUTHCIResponseType")));
	        	
	        
	        typeMappings.put(QNameTable.createQName("http://www.ibm.com/maximo", "UpdateMXAUTHCIResponseType"), (updateMXAUTHCIResponseTypeClass != null) ? updateMXAUTHCIResponseTypeClass :
	              (updateMXAUTHCIResponseTypeClass = loadClass("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXAUTHCIResponseType")));
	        	
	        
		// After this the map cannot change, and getTypeMappings hands out this same read-only
		// view.
		typeMappings = Collections.unmodifiableMap(typeMappings);
	}
	
	// Loads a class by name, turning a missing class into a NoClassDefFoundError
	private static Class loadClass(String className) {
		try {
			// The one-argument Class.forName initializes the named class and resolves it through
			// the class loader of this class.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Converting to an Error lets the call run inside the static initializer, which cannot
			// throw checked exceptions. Only the message of the original exception is carried
			// over, and the Error propagates out of class initialization unchanged.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	

    /**
     * Returns the shared read-only map, so callers see the full set of type bindings but cannot
     * add to it.
     */
    public Map getTypeMappings() {
        return typeMappings;
    }
    
    /**
     * Looks up a single binding and returns null for any QName not registered above, including one
     * with the right local part but a different namespace. Example: the element-namespace QName
     * for MXStringType yields the MXStringType class, while the same local part in the WSDL
     * namespace yields null.
     */
    public Class getJavaType(QName xmlName) {
        // The cast holds because every value put into the map is a Class.
        return (Class) typeMappings.get(xmlName);
    }

    /**
     * Returns the operation map for the named port, or null for any name other than
     * MXAUTHCISOAP11Port.
     */
    public Map getOperationDescriptions(String portName) {
        return (Map) operationDescriptions.get(portName);
    }

    /**
     * Two-step lookup: port first, then operation name. Example: ("MXAUTHCISOAP11Port",
     * "queryMXAUTHCI") returns the one-element list holding the query description, while
     * "QueryMXAUTHCI" returns null because the keys start in lower case.
     */
    public List getOperationDescriptions(String portName, String operationName) {
        Map operationMap = (Map) operationDescriptions.get(portName);
        // The null check keeps an unknown port from causing a NullPointerException on the second
        // lookup.
        if (operationMap != null) {
            // The lists returned are the ones built in initOperationDescriptions, each holding one
            // OperationDesc.
            return (List) operationMap.get(operationName);
        }
        // An unknown port gives null, the same result as a known port with an unknown operation,
        // so the return value does not show which lookup failed.
        return null;
    }


}
