/*
 * Supplies the web services engine with fixed metadata for one SOAP service: operation descriptors
 * looked up by port name and operation name, and a table from XML type QNames to Java classes. A
 * static initializer builds both tables once, descriptors first and type mappings second, and
 * wraps each outer map as a read-only view before any instance can read it. While building, each
 * step resolves the classes it needs by name and stores every resolved Class in a static field, so
 * later steps reuse it instead of loading it again. The four public methods only look things up in
 * the two finished tables and never change them.
 */
package com.ibm.ram.repository.web.ws.wsrr.ws.sdo;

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
 * Instances hold no state of their own: every getter reads the static tables, so any number of
 * instances share one set of descriptors and mappings. Creating an instance triggers class
 * initialization, so a class that cannot be loaded surfaces at that point rather than on the first
 * lookup.
 */
public class WSRRCoreSDOServiceInformation implements ServiceInformation
{
	/**
	 * Maps a port name to a map of operation name to a List of OperationDesc. After
	 * initOperationDesc1 finishes it holds a read-only view, so calling put through this field
	 * throws UnsupportedOperationException.
	 */
	private static Map operationDescriptions;	
	/**
	 * Maps an XML type QName to the Java Class used for values of that type. It is filled once by
	 * initTypeMappings, replaced by a read-only view at the end of that method, and shared by all
	 * instances.
	 */
	private static Map typeMappings;	
	// Class references resolved by name on first use and cached
	static Class dataGraphTypeClassRef;
	/**
	 * Shared by every xsd:string input and by the create return. The first builder that needs it
	 * loads it and stores it here, and every later builder reads the stored value.
	 */
	static Class stringClassRef;
	static Class classRef2;
	static Class queryResultClassRef;
	/**
	 * The String array class, used only for the repeated parameters argument of
	 * executeNamedQueryWithParameters.
	 */
	static Class stringArrayClassRef;
	static Class classRef5;
	static Class optionsClassRef;
	static Class faultExceptionClassRef;
	static Class baseDataGraphTypeClassRef;
	/**
	 * One SOAPElement array class serves two different XML type names, ModelsType and XSDType,
	 * both in the commonj.sdo namespace.
	 */
	static Class soapElementArrayClassRef;
	static Class changeSummaryTypeClassRef;
	static Class objectChangesTypeClassRef;
	static Class objectChangeValueTypeClassRef;
	static Class changeSummarySettingClassRef;
	static Class wsrrClassRef;
	static Class baseObjectClassRef;
	static Class userDefinedRelationshipClassRef;
	static Class userDefinedPropertyClassRef;
	static Class originalObjectClassRef;
	static Class documentClassRef;
	static Class exportDocumentClassRef;
	static Class importDocumentClassRef;
	static Class moduleDocumentClassRef;
	static Class policyDocumentClassRef;
	static Class wsdlDocumentClassRef;
	static Class xmlDocumentClassRef;
	static Class xsdDocumentClassRef;
	static Class genericDocumentClassRef;
	static Class wsdlPreviewDocumentClassRef;
	static Class xsdPreviewDocumentClassRef;
	static Class genericObjectClassRef;
	static Class scaModuleClassRef;
	static Class logicalObjectClassRef;
	static Class extensionLogicalObjectClassRef;
	static Class attributeDeclarationClassRef;
	static Class xsdTypeClassRef;
	static Class complexTypeDefinitionClassRef;
	static Class localAttributeClassRef;
	static Class simpleTypeDefinitionClassRef;
	static Class elementDeclarationClassRef;
	static Class exportBindingClassRef;
	static Class scaExportBindingClassRef;
	static Class jmsExportBindingClassRef;
	static Class webServiceExportBindingClassRef;
	static Class exportClassRef;
	static Class interfaceClassRef;
	static Class importBindingClassRef;
	static Class scaImportBindingClassRef;
	static Class slsbImportBindingClassRef;
	static Class jmsImportBindingClassRef;
	static Class webServiceImportBindingClassRef;
	static Class importClassRef;
	static Class scaWsdlPortTypeClassRef;
	static Class moduleClassRef;
	static Class policyExpressionClassRef;
	static Class policyAttachmentClassRef;
	static Class soapAddressClassRef;
	static Class soapBindingClassRef;
	static Class wsdlBindingClassRef;
	static Class wsdlMessageClassRef;
	static Class wsdlPartClassRef;
	static Class wsdlOperationClassRef;
	static Class wsdlPortClassRef;
	static Class wsdlPortTypeClassRef;
	static Class wsdlServiceClassRef;
	static Class queryObjectClassRef;
	static Class graphQueryClassRef;
	static Class propertyQueryClassRef;
	/**
	 * An array of UserDefinedProperty, registered under the PropertyQueryResult type name instead
	 * of a class of its own.
	 */
	static Class userDefinedPropertyArrayClassRef;
	/**
	 * Runs once when the class is initialized. The JVM holds other threads back until class
	 * initialization completes, so no getter can see a half-built table. Because descriptors are
	 * built first, the DataGraphType, QueryResult and Options class fields are already set when
	 * initTypeMappings reaches them, and those Class.forName branches are skipped.
	 */
	static 
	{
		// If any class named in a descriptor cannot be loaded, the NoClassDefFoundError thrown by
		// the builder escapes this initializer. The class then fails to initialize and the type
		// mappings are never built.
		initOperationDescriptions();
		// The order of this call relative to the one above affects only caching. Each block in
		// initTypeMappings checks its class field for null and loads the class itself if the
		// descriptor pass left the field empty.
		initTypeMappings();
	}
	
	// WSRRCoreSDO Operations 

	private static void initOperationDescriptions()
	{
		// Gets exactly one port entry from initOperationDesc1, which then replaces this field with
		// a read-only wrapper. No port can be added after that method returns.
		operationDescriptions = new HashMap();
		initOperationDesc1();
	}

	// WSRRCoreSDOPort Operation Descriptions

	private static void initOperationDesc1()
	{
		// Maps each operation name to a List. Each name here gets exactly one descriptor, so every
		// list holds one element, and getOperationDescriptions(port, name) returns that
		// one-element list.
		Map portOperations = new HashMap();
		List createList = new ArrayList();
		// The list goes into the map before it is filled. The map holds the same list object, so
		// the add two lines below is still visible through later lookups.
		portOperations.put("create",createList);
		OperationDesc createOp = createOperation();
		createList.add(createOp);
		List deleteList = new ArrayList();
		portOperations.put("delete",deleteList);
		OperationDesc deleteOp = deleteOperation();
		deleteList.add(deleteOp);
		// The same put, build, add pattern repeats for all nine operations. Each builder runs
		// exactly once, so one descriptor object serves every later lookup of that operation.
		List executeNamedQueryList = new ArrayList();
		portOperations.put("executeNamedQuery",executeNamedQueryList);
		OperationDesc executeNamedQueryOp = executeNamedQueryOperation();
		executeNamedQueryList.add(executeNamedQueryOp);
		List executeNamedQueryWithParametersList = new ArrayList();
		portOperations.put("executeNamedQueryWithParameters",executeNamedQueryWithParametersList);
		OperationDesc executeNamedQueryWithParametersOp = executeNamedQueryWithParametersOperation();
		executeNamedQueryWithParametersList.add(executeNamedQueryWithParametersOp);
		List executeQueryList = new ArrayList();
		portOperations.put("executeQuery",executeQueryList);
		OperationDesc executeQueryOp = executeQueryOperation();
		executeQueryList.add(executeQueryOp);
		List retrieveList = new ArrayList();
		portOperations.put("retrieve",retrieveList);
		OperationDesc retrieveOp = retrieveOperation();
		retrieveList.add(retrieveOp);
		List retrieveWithDepthList = new ArrayList();
		portOperations.put("retrieveWithDepth",retrieveWithDepthList);
		OperationDesc retrieveWithDepthOp = retrieveWithDepthOperation();
		retrieveWithDepthList.add(retrieveWithDepthOp);
		List retrieveWithOptionsList = new ArrayList();
		portOperations.put("retrieveWithOptions",retrieveWithOptionsList);
		OperationDesc retrieveWithOptionsOp = retrieveWithOptionsOperation();
		retrieveWithOptionsList.add(retrieveWithOptionsOp);
		List updateList = new ArrayList();
		portOperations.put("update",updateList);
		OperationDesc updateOp = updateOperation();
		updateList.add(updateOp);
		// All nine operations are registered under the single port name WSRRCoreSDOPort. Both
		// getOperationDescriptions methods return null for any other port name.
		operationDescriptions.put("WSRRCoreSDOPort",portOperations);
		// The wrap has to come after the port entry is put, because the view it returns rejects
		// put. Only the outer port map is wrapped at this point.
		operationDescriptions = Collections.unmodifiableMap(operationDescriptions);
	}

	// WSRRCoreSDOPort Operations 

	private static OperationDesc createOperation()
	{
		// Describes create. Its one input is a data graph element of type DataGraphType in the
		// commonj.sdo namespace, and it returns an xsd:string element named createReturn. Like
		// every operation here, it declares the single registry exception fault and uses wrapped
		// style, and it carries the request, response, service and port type names set below.
		OperationDesc operation = null;
		ParameterDesc [] descs = new ParameterDesc[1];
		// The element name and the schema type name are separate QNames. The name is the element
		// that appears in the message, while the type name is what getJavaType is keyed on, so
		// DataGraphType must equal the key registered in initTypeMappings.
		QName paramName = QNameTable.createQName("commonj.sdo","datagraph");
		QName paramTypeName = QNameTable.createQName("commonj.sdo","DataGraphType");
		Class paramClass;
		paramClass = dataGraphTypeClassRef;
		// Lazy lookup: during initialization the first builder to get here finds the field null,
		// loads the class and stores it, and every later builder skips Class.forName. A missing
		// class is rethrown as NoClassDefFoundError, which aborts class initialization.
		if (paramClass == null) {
			try {
			// The compiler does not check a class named by a string. If that class is renamed or
			// moved and this string is not updated, the failure shows up at class initialization
			// instead of at build time.
			paramClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			dataGraphTypeClassRef = paramClass;
		}
		// Mode byte 1 is used for every input parameter in this class and 2 for every return
		// descriptor. These six flags are the pattern shared by all single-valued inputs except
		// the String[] parameters argument.
		descs[0] = new ParameterDesc(paramName,(byte)1,paramTypeName,paramClass,false,false,false,false,true,false);
		ParameterDesc [] params = descs;
		// partName holds the type's local name, and partQNameString writes the same type as the
		// namespace in braces followed by the local name, as in {commonj.sdo}DataGraphType.
		params[0].setOption("partName","DataGraphType");
		params[0].setOption("partQNameString","{commonj.sdo}DataGraphType");
		// The return element has an empty namespace, while the input element sits in commonj.sdo.
		QName returnName = QNameTable.createQName("","createReturn");
		QName returnTypeName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");
		Class returnClass;
		// create is the first operation built, and its input is not a string, so this return
		// lookup is where stringClassRef is first filled during initialization.
		returnClass = stringClassRef;
		if (returnClass == null) {
			try {
			returnClass = Class.forName("java.lang.String");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			stringClassRef = returnClass;
		}
		// The flags for a return differ from those for an input in their first position, which is
		// true here and false on the inputs. This pattern repeats for every non-void return.
		ParameterDesc returnDesc = new ParameterDesc(returnName,(byte)2,returnTypeName,returnClass,true,false,false,false,true,false);
		// For a simple XML Schema type the part name is the bare local name, here string, and
		// partQNameString is the braced form in the XML Schema namespace.
		returnDesc.setOption("partName","string");
		returnDesc.setOption("partQNameString","{http://www.w3.org/2001/XMLSchema}string");
		// Every operation declares this same single fault. One of its QNames has a leading > in
		// the local part, and that exact QName is also the key under which initTypeMappings
		// registers the exception class. If the two drift apart, getJavaType no longer returns the
		// exception class for that fault QName.
		FaultDesc [] faults = {
		new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException"),QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),"com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException")),
		};
		// Combines the Java-side name with the wire QName, the parameter array, the return
		// descriptor and the faults built above. The operation QName is in the sdo service
		// namespace, as it is for every operation except retrieveWithOptions.
		operation = new OperationDesc("create",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","create"),params,returnDesc, faults, null);
		// Request and response names follow the pattern of the operation name plus Request or
		// Response. Renaming the operation means changing inputMessageQName, inputName,
		// outputMessageQName, outputName and ResponseLocalPart together.
		operation.setOption("inputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","createRequest"));
		// ResponseLocalPart together with ResponseNamespace gives the response wrapper element,
		// and outputName repeats the same local part.
		operation.setOption("ResponseLocalPart","createResponse");
		operation.setOption("outputName","createResponse");
		operation.setOption("ResponseNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		// targetNamespace is the sdo service namespace for all nine operations, including
		// retrieveWithOptions, whose other names are split across two namespaces.
		operation.setOption("targetNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		// The buildNum value is repeated unchanged in all nine descriptors.
		operation.setOption("buildNum","cf160638.12");
		// ServiceQName and portTypeQName are the same in all nine descriptors, which ties every
		// operation to one service and one port type.
		operation.setOption("ServiceQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","WSRRCoreSDOService"));
		operation.setOption("outputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","createResponse"));
		operation.setOption("inputName","createRequest");
		operation.setOption("portTypeQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","WSRRCoreSDOPortType"));
		// Wrapped style means the parameter elements travel as children of the single request
		// element named above, not as separate parts of the body.
		operation.setStyle(Style.WRAPPED);
		return operation;
	}

	/**
	 * Describes delete: one xsd:string input named bsrURI and no return value, with the same fault
	 * and wrapped style as create.
	 */
	private static OperationDesc deleteOperation()
	{
		OperationDesc operation = null;
		ParameterDesc [] descs = new ParameterDesc[1];
		// bsrURI is unqualified, with an empty namespace, the same as in retrieve and
		// retrieveWithDepth. retrieveWithOptions qualifies the same local name with the options
		// namespace.
		QName paramName = QNameTable.createQName("","bsrURI");
		QName paramTypeName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");
		Class paramClass;
		// By the time this runs during initialization, createOperation has already set
		// stringClassRef, so this branch normally skips Class.forName. The null check stays so the
		// method does not depend on the order of the builders.
		paramClass = stringClassRef;
		if (paramClass == null) {
			try {
			paramClass = Class.forName("java.lang.String");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			stringClassRef = paramClass;
		}
		descs[0] = new ParameterDesc(paramName,(byte)1,paramTypeName,paramClass,false,false,false,false,true,false);
		ParameterDesc [] params = descs;
		params[0].setOption("partName","string");
		params[0].setOption("partQNameString","{http://www.w3.org/2001/XMLSchema}string");
		// A void return is written as a descriptor with a null element name, Void.TYPE as its
		// class and a Void type QName. Its last flag is true, while the non-void returns have
		// false there. No partName options are set on it.
		ParameterDesc returnDesc = new ParameterDesc(null,(byte)2,QNameTable.createQName("http://websphere.ibm.com/webservices/","Void"),Void.TYPE,true,false,false,false,true,true);
		FaultDesc [] faults = {
		new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException"),QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),"com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException")),
		};
		operation = new OperationDesc("delete",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","delete"),params,returnDesc, faults, null);
		operation.setOption("inputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","deleteRequest"));
		operation.setOption("ResponseLocalPart","deleteResponse");
		operation.setOption("outputName","deleteResponse");
		operation.setOption("ResponseNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		operation.setOption("targetNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		operation.setOption("buildNum","cf160638.12");
		operation.setOption("ServiceQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","WSRRCoreSDOService"));
		operation.setOption("outputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","deleteResponse"));
		operation.setOption("inputName","deleteRequest");
		operation.setOption("portTypeQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","WSRRCoreSDOPortType"));
		operation.setStyle(Style.WRAPPED);
		return operation;
	}

	/**
	 * Describes executeNamedQuery: one xsd:string input named query and a return element named
	 * results of the QueryResult type in the sdo service namespace.
	 */
	private static OperationDesc executeNamedQueryOperation()
	{
		OperationDesc operation = null;
		ParameterDesc [] descs = new ParameterDesc[1];
		QName paramName = QNameTable.createQName("","query");
		QName paramTypeName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");
		Class paramClass;
		paramClass = stringClassRef;
		if (paramClass == null) {
			try {
			paramClass = Class.forName("java.lang.String");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			stringClassRef = paramClass;
		}
		descs[0] = new ParameterDesc(paramName,(byte)1,paramTypeName,paramClass,false,false,false,false,true,false);
		ParameterDesc [] params = descs;
		params[0].setOption("partName","string");
		params[0].setOption("partQNameString","{http://www.w3.org/2001/XMLSchema}string");
		// The results element name is shared by the three query operations, whereas the create
		// return is named createReturn. Both have an empty namespace.
		QName returnName = QNameTable.createQName("","results");
		QName returnTypeName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","QueryResult");
		Class returnClass;
		// queryResultClassRef is first filled here during initialization.
		// executeNamedQueryWithParameters, executeQuery and the QueryResult type mapping then
		// reuse it.
		returnClass = queryResultClassRef;
		if (returnClass == null) {
			try {
			returnClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			queryResultClassRef = returnClass;
		}
		ParameterDesc returnDesc = new ParameterDesc(returnName,(byte)2,returnTypeName,returnClass,true,false,false,false,true,false);
		// QueryResult is not an XML Schema built-in, so its braced part QName uses the service's
		// own namespace rather than the XML Schema one.
		returnDesc.setOption("partName","QueryResult");
		returnDesc.setOption("partQNameString","{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo}QueryResult");
		FaultDesc [] faults = {
		new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException"),QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),"com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException")),
		};
		operation = new OperationDesc("executeNamedQuery",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","executeNamedQuery"),params,returnDesc, faults, null);
		operation.setOption("inputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","executeNamedQueryRequest"));
		operation.setOption("ResponseLocalPart","executeNamedQueryResponse");
		operation.setOption("outputName","executeNamedQueryResponse");
		operation.setOption("ResponseNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		operation.setOption("targetNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		operation.setOption("buildNum","cf160638.12");
		operation.setOption("ServiceQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","WSRRCoreSDOService"));
		operation.setOption("outputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","executeNamedQueryResponse"));
		operation.setOption("inputName","executeNamedQueryRequest");
		operation.setOption("portTypeQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","WSRRCoreSDOPortType"));
		operation.setStyle(Style.WRAPPED);
		return operation;
	}

	/**
	 * Describes executeNamedQueryWithParameters: a query string plus a repeated string element
	 * named parameters, returning a QueryResult. It is the only operation in this class with an
	 * array parameter.
	 */
	private static OperationDesc executeNamedQueryWithParametersOperation()
	{
		OperationDesc operation = null;
		// Sized for two inputs. The index order fixes parameter position, so query is first and
		// parameters second.
		ParameterDesc [] descs = new ParameterDesc[2];
		QName paramName = QNameTable.createQName("","query");
		QName paramTypeName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");
		Class paramClass;
		paramClass = stringClassRef;
		if (paramClass == null) {
			try {
			paramClass = Class.forName("java.lang.String");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			stringClassRef = paramClass;
		}
		descs[0] = new ParameterDesc(paramName,(byte)1,paramTypeName,paramClass,false,false,false,false,true,false);
		// The two locals are reused for the second parameter. descs[0] has already captured the
		// first values, so reassigning the locals does not change it.
		paramName = QNameTable.createQName("","parameters");
		paramTypeName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");
		// The element's schema type stays xsd:string while its Java class is String[]. The
		// repetition is carried by the part-name suffix set below, not by the type QName.
		paramClass = stringArrayClassRef;
		if (paramClass == null) {
			try {
			paramClass = Class.forName("[Ljava.lang.String;");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			stringArrayClassRef = paramClass;
		}
		// This is the only parameter built with this flag pattern: the eighth argument is true and
		// the ninth false, where every scalar input has false then true.
		descs[1] = new ParameterDesc(paramName,(byte)1,paramTypeName,paramClass,false,false,false,true,false,false);
		ParameterDesc [] params = descs;
		params[0].setOption("partName","string");
		params[0].setOption("partQNameString","{http://www.w3.org/2001/XMLSchema}string");
		// The [0,unbounded] suffix on both part strings records an occurrence range from zero to
		// unbounded, so both strings have to change together if that range changes.
		params[1].setOption("partName","string[0,unbounded]");
		params[1].setOption("partQNameString","{http://www.w3.org/2001/XMLSchema}string[0,unbounded]");
		QName returnName = QNameTable.createQName("","results");
		QName returnTypeName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","QueryResult");
		Class returnClass;
		returnClass = queryResultClassRef;
		if (returnClass == null) {
			try {
			returnClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			queryResultClassRef = returnClass;
		}
		ParameterDesc returnDesc = new ParameterDesc(returnName,(byte)2,returnTypeName,returnClass,true,false,false,false,true,false);
		returnDesc.setOption("partName","QueryResult");
		returnDesc.setOption("partQNameString","{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo}QueryResult");
		FaultDesc [] faults = {
		new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException"),QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),"com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException")),
		};
		operation = new OperationDesc("executeNamedQueryWithParameters",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","executeNamedQueryWithParameters"),params,returnDesc, faults, null);
		operation.setOption("inputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","executeNamedQueryWithParametersRequest"));
		operation.setOption("ResponseLocalPart","executeNamedQueryWithParametersResponse");
		operation.setOption("outputName","executeNamedQueryWithParametersResponse");
		operation.setOption("ResponseNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		operation.setOption("targetNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		operation.setOption("buildNum","cf160638.12");
		operation.setOption("ServiceQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","WSRRCoreSDOService"));
		operation.setOption("outputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","executeNamedQueryWithParametersResponse"));
		operation.setOption("inputName","executeNamedQueryWithParametersRequest");
		operation.setOption("portTypeQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","WSRRCoreSDOPortType"));
		operation.setStyle(Style.WRAPPED);
		return operation;
	}

	/**
	 * Describes executeQuery. Its single input is a whole DataGraphType, the same element and type
	 * that create and update take, and its return is a QueryResult named results, like the
	 * named-query operations.
	 */
	private static OperationDesc executeQueryOperation()
	{
		OperationDesc operation = null;
		ParameterDesc [] descs = new ParameterDesc[1];
		QName paramName = QNameTable.createQName("commonj.sdo","datagraph");
		QName paramTypeName = QNameTable.createQName("commonj.sdo","DataGraphType");
		Class paramClass;
		// Here the cache is already set by createOperation, so the data graph class is not loaded
		// again.
		paramClass = dataGraphTypeClassRef;
		if (paramClass == null) {
			try {
			paramClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			dataGraphTypeClassRef = paramClass;
		}
		descs[0] = new ParameterDesc(paramName,(byte)1,paramTypeName,paramClass,false,false,false,false,true,false);
		ParameterDesc [] params = descs;
		params[0].setOption("partName","DataGraphType");
		params[0].setOption("partQNameString","{commonj.sdo}DataGraphType");
		QName returnName = QNameTable.createQName("","results");
		QName returnTypeName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","QueryResult");
		Class returnClass;
		returnClass = queryResultClassRef;
		if (returnClass == null) {
			try {
			returnClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			queryResultClassRef = returnClass;
		}
		ParameterDesc returnDesc = new ParameterDesc(returnName,(byte)2,returnTypeName,returnClass,true,false,false,false,true,false);
		returnDesc.setOption("partName","QueryResult");
		returnDesc.setOption("partQNameString","{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo}QueryResult");
		FaultDesc [] faults = {
		new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException"),QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),"com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException")),
		};
		operation = new OperationDesc("executeQuery",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","executeQuery"),params,returnDesc, faults, null);
		operation.setOption("inputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","executeQueryRequest"));
		operation.setOption("ResponseLocalPart","executeQueryResponse");
		operation.setOption("outputName","executeQueryResponse");
		operation.setOption("ResponseNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		operation.setOption("targetNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		operation.setOption("buildNum","cf160638.12");
		operation.setOption("ServiceQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","WSRRCoreSDOService"));
		operation.setOption("outputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","executeQueryResponse"));
		operation.setOption("inputName","executeQueryRequest");
		operation.setOption("portTypeQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","WSRRCoreSDOPortType"));
		operation.setStyle(Style.WRAPPED);
		return operation;
	}

	/**
	 * Describes retrieve: a bsrURI string goes in and a commonj.sdo data graph element of type
	 * DataGraphType comes out, the reverse of create's shape.
	 */
	private static OperationDesc retrieveOperation()
	{
		OperationDesc operation = null;
		ParameterDesc [] descs = new ParameterDesc[1];
		QName paramName = QNameTable.createQName("","bsrURI");
		QName paramTypeName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");
		Class paramClass;
		paramClass = stringClassRef;
		if (paramClass == null) {
			try {
			paramClass = Class.forName("java.lang.String");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			stringClassRef = paramClass;
		}
		descs[0] = new ParameterDesc(paramName,(byte)1,paramTypeName,paramClass,false,false,false,false,true,false);
		ParameterDesc [] params = descs;
		params[0].setOption("partName","string");
		params[0].setOption("partQNameString","{http://www.w3.org/2001/XMLSchema}string");
		// The return reuses the commonj.sdo datagraph element, so a retrieve response carries the
		// same element that create and update requests send.
		QName returnName = QNameTable.createQName("commonj.sdo","datagraph");
		QName returnTypeName = QNameTable.createQName("commonj.sdo","DataGraphType");
		Class returnClass;
		returnClass = dataGraphTypeClassRef;
		if (returnClass == null) {
			try {
			returnClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			dataGraphTypeClassRef = returnClass;
		}
		ParameterDesc returnDesc = new ParameterDesc(returnName,(byte)2,returnTypeName,returnClass,true,false,false,false,true,false);
		returnDesc.setOption("partName","DataGraphType");
		returnDesc.setOption("partQNameString","{commonj.sdo}DataGraphType");
		FaultDesc [] faults = {
		new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException"),QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),"com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException")),
		};
		operation = new OperationDesc("retrieve",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","retrieve"),params,returnDesc, faults, null);
		operation.setOption("inputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","retrieveRequest"));
		operation.setOption("ResponseLocalPart","retrieveResponse");
		operation.setOption("outputName","retrieveResponse");
		operation.setOption("ResponseNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		operation.setOption("targetNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		operation.setOption("buildNum","cf160638.12");
		operation.setOption("ServiceQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","WSRRCoreSDOService"));
		operation.setOption("outputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","retrieveResponse"));
		operation.setOption("inputName","retrieveRequest");
		operation.setOption("portTypeQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","WSRRCoreSDOPortType"));
		operation.setStyle(Style.WRAPPED);
		return operation;
	}

	/**
	 * Describes retrieveWithDepth: the same as retrieve with an extra xsd:int input named depth,
	 * mapped to the primitive int type.
	 */
	private static OperationDesc retrieveWithDepthOperation()
	{
		OperationDesc operation = null;
		ParameterDesc [] descs = new ParameterDesc[2];
		QName paramName = QNameTable.createQName("","bsrURI");
		QName paramTypeName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");
		Class paramClass;
		paramClass = stringClassRef;
		if (paramClass == null) {
			try {
			paramClass = Class.forName("java.lang.String");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			stringClassRef = paramClass;
		}
		descs[0] = new ParameterDesc(paramName,(byte)1,paramTypeName,paramClass,false,false,false,false,true,false);
		// Integer.TYPE is the primitive int class, so this parameter needs no Class.forName lookup
		// and no cache field. A primitive cannot be null, so the Java side always receives a
		// number.
		descs[1] = new ParameterDesc(QNameTable.createQName("","depth"),(byte)1,QNameTable.createQName("http://www.w3.org/2001/XMLSchema","int"),Integer.TYPE,false,false,false,false,true,false);
		ParameterDesc [] params = descs;
		params[0].setOption("partName","string");
		params[0].setOption("partQNameString","{http://www.w3.org/2001/XMLSchema}string");
		// The int part uses the same plain and braced name pair as the string part, with int as
		// the local name in the XML Schema namespace.
		params[1].setOption("partName","int");
		params[1].setOption("partQNameString","{http://www.w3.org/2001/XMLSchema}int");
		QName returnName = QNameTable.createQName("commonj.sdo","datagraph");
		QName returnTypeName = QNameTable.createQName("commonj.sdo","DataGraphType");
		Class returnClass;
		returnClass = dataGraphTypeClassRef;
		if (returnClass == null) {
			try {
			returnClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			dataGraphTypeClassRef = returnClass;
		}
		ParameterDesc returnDesc = new ParameterDesc(returnName,(byte)2,returnTypeName,returnClass,true,false,false,false,true,false);
		returnDesc.setOption("partName","DataGraphType");
		returnDesc.setOption("partQNameString","{commonj.sdo}DataGraphType");
		FaultDesc [] faults = {
		new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException"),QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),"com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException")),
		};
		operation = new OperationDesc("retrieveWithDepth",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","retrieveWithDepth"),params,returnDesc, faults, null);
		operation.setOption("inputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","retrieveWithDepthRequest"));
		operation.setOption("ResponseLocalPart","retrieveWithDepthResponse");
		operation.setOption("outputName","retrieveWithDepthResponse");
		operation.setOption("ResponseNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		operation.setOption("targetNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		operation.setOption("buildNum","cf160638.12");
		operation.setOption("ServiceQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","WSRRCoreSDOService"));
		operation.setOption("outputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","retrieveWithDepthResponse"));
		operation.setOption("inputName","retrieveWithDepthRequest");
		operation.setOption("portTypeQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","WSRRCoreSDOPortType"));
		operation.setStyle(Style.WRAPPED);
		return operation;
	}

	/**
	 * Describes retrieveWithOptions: a bsrURI string and an Options value go in, and a
	 * DataGraphType comes out. Unlike the other eight operations, its parameter elements, its
	 * operation QName and its response namespace all use the options namespace.
	 */
	private static OperationDesc retrieveWithOptionsOperation()
	{
		OperationDesc operation = null;
		ParameterDesc [] descs = new ParameterDesc[2];
		// Here bsrURI is qualified with the options namespace, while retrieve and
		// retrieveWithDepth use an empty namespace. The two element names therefore do not compare
		// equal as QNames.
		QName paramName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options","bsrURI");
		QName paramTypeName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");
		Class paramClass;
		paramClass = stringClassRef;
		if (paramClass == null) {
			try {
			paramClass = Class.forName("java.lang.String");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			stringClassRef = paramClass;
		}
		descs[0] = new ParameterDesc(paramName,(byte)1,paramTypeName,paramClass,false,false,false,false,true,false);
		paramName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options","options");
		paramTypeName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options","Options");
		// optionsClassRef is first filled here. initTypeMappings later finds it set and maps the
		// Options type QName to the same Class object.
		paramClass = optionsClassRef;
		if (paramClass == null) {
			try {
			paramClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.options.Options");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			optionsClassRef = paramClass;
		}
		descs[1] = new ParameterDesc(paramName,(byte)1,paramTypeName,paramClass,false,false,false,false,true,false);
		ParameterDesc [] params = descs;
		params[0].setOption("partName","string");
		params[0].setOption("partQNameString","{http://www.w3.org/2001/XMLSchema}string");
		params[1].setOption("partName","Options");
		params[1].setOption("partQNameString","{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options}Options");
		QName returnName = QNameTable.createQName("commonj.sdo","datagraph");
		QName returnTypeName = QNameTable.createQName("commonj.sdo","DataGraphType");
		Class returnClass;
		returnClass = dataGraphTypeClassRef;
		if (returnClass == null) {
			try {
			returnClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			dataGraphTypeClassRef = returnClass;
		}
		ParameterDesc returnDesc = new ParameterDesc(returnName,(byte)2,returnTypeName,returnClass,true,false,false,false,true,false);
		returnDesc.setOption("partName","DataGraphType");
		returnDesc.setOption("partQNameString","{commonj.sdo}DataGraphType");
		FaultDesc [] faults = {
		new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException"),QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),"com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException")),
		};
		// The operation QName uses the options namespace, while the request and response message
		// QNames below stay in the sdo service namespace.
		operation = new OperationDesc("retrieveWithOptions",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options","retrieveWithOptions"),params,returnDesc, faults, null);
		operation.setOption("inputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","retrieveWithOptionsRequest"));
		operation.setOption("ResponseLocalPart","retrieveWithOptionsResponse");
		operation.setOption("outputName","retrieveWithOptionsResponse");
		// ResponseNamespace follows the operation QName into the options namespace, while
		// targetNamespace below stays the sdo service namespace.
		operation.setOption("ResponseNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options");
		operation.setOption("targetNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		operation.setOption("buildNum","cf160638.12");
		operation.setOption("ServiceQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","WSRRCoreSDOService"));
		operation.setOption("outputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","retrieveWithOptionsResponse"));
		operation.setOption("inputName","retrieveWithOptionsRequest");
		operation.setOption("portTypeQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","WSRRCoreSDOPortType"));
		operation.setStyle(Style.WRAPPED);
		return operation;
	}

	/**
	 * Describes update, which takes a DataGraphType like create and returns nothing like delete.
	 */
	private static OperationDesc updateOperation()
	{
		OperationDesc operation = null;
		ParameterDesc [] descs = new ParameterDesc[1];
		// The input element and type are identical to those of create and executeQuery, so one
		// DataGraphType class serves all three.
		QName paramName = QNameTable.createQName("commonj.sdo","datagraph");
		QName paramTypeName = QNameTable.createQName("commonj.sdo","DataGraphType");
		Class paramClass;
		paramClass = dataGraphTypeClassRef;
		if (paramClass == null) {
			try {
			paramClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			dataGraphTypeClassRef = paramClass;
		}
		descs[0] = new ParameterDesc(paramName,(byte)1,paramTypeName,paramClass,false,false,false,false,true,false);
		ParameterDesc [] params = descs;
		params[0].setOption("partName","DataGraphType");
		params[0].setOption("partQNameString","{commonj.sdo}DataGraphType");
		// Same void return shape as delete. The two descriptors are built separately, so a change
		// to one is not carried over to the other.
		ParameterDesc returnDesc = new ParameterDesc(null,(byte)2,QNameTable.createQName("http://websphere.ibm.com/webservices/","Void"),Void.TYPE,true,false,false,false,true,true);
		FaultDesc [] faults = {
		new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException"),QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),"com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException")),
		};
		operation = new OperationDesc("update",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","update"),params,returnDesc, faults, null);
		operation.setOption("inputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","updateRequest"));
		operation.setOption("ResponseLocalPart","updateResponse");
		operation.setOption("outputName","updateResponse");
		operation.setOption("ResponseNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		operation.setOption("targetNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		operation.setOption("buildNum","cf160638.12");
		operation.setOption("ServiceQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","WSRRCoreSDOService"));
		operation.setOption("outputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","updateResponse"));
		operation.setOption("inputName","updateRequest");
		operation.setOption("portTypeQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","WSRRCoreSDOPortType"));
		operation.setStyle(Style.WRAPPED);
		return operation;
	}

	/**
	 * Registers each XML type QName the service uses against its Java class. Every block takes the
	 * same four steps: build the QName, read the cached class field, load and cache the class by
	 * name if the field is null, then put the pair. An equal QName put later would overwrite an
	 * earlier one, but every key here is distinct, so the table ends with one entry per block.
	 */
	private static void initTypeMappings()
	{
		// A plain HashMap while entries are added. It becomes read-only only at the last line of
		// this method, so every put must come before that line.
		typeMappings = new HashMap();
		// Each per-type local in this method is just another name for typeMappings, not a separate
		// map, so every put lands in the same table.
		Map faultExceptionMappings = typeMappings;
		// This key is the QName with the leading > that every operation's fault descriptor also
		// carries, so looking up that fault QName returns the exception class.
		QName faultExceptionName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException");
		Class faultExceptionClass =	faultExceptionClassRef;
		if (faultExceptionClass == null) {
			try {
			faultExceptionClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			faultExceptionClassRef = faultExceptionClass;
		}
		faultExceptionMappings.put(faultExceptionName,faultExceptionClass);
		Map queryResultMappings = typeMappings;
		QName queryResultName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","QueryResult");
		// queryResultClassRef was already set by executeNamedQueryOperation during the descriptor
		// pass, so this block normally skips the load.
		Class queryResultClass = queryResultClassRef;
		if (queryResultClass == null) {
			try {
			queryResultClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			queryResultClassRef = queryResultClass;
		}
		queryResultMappings.put(queryResultName,queryResultClass);
		Map dataGraphTypeMappings = typeMappings;
		QName dataGraphTypeName = QNameTable.createQName("commonj.sdo","DataGraphType");
		// Set earlier by createOperation, so this lookup normally reuses that Class.
		Class dataGraphTypeClass = dataGraphTypeClassRef;
		if (dataGraphTypeClass == null) {
			try {
			dataGraphTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			dataGraphTypeClassRef = dataGraphTypeClass;
		}
		// This key equals the input type of create, executeQuery and update and the return type of
		// the three retrieve operations.
		dataGraphTypeMappings.put(dataGraphTypeName,dataGraphTypeClass);
		Map baseDataGraphTypeMappings = typeMappings;
		// No operation descriptor names BaseDataGraphType. It can be reached only through
		// getJavaType and getTypeMappings.
		QName baseDataGraphTypeName = QNameTable.createQName("commonj.sdo","BaseDataGraphType");
		Class baseDataGraphTypeClass = baseDataGraphTypeClassRef;
		if (baseDataGraphTypeClass == null) {
			try {
			baseDataGraphTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.BaseDataGraphType");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			baseDataGraphTypeClassRef = baseDataGraphTypeClass;
		}
		baseDataGraphTypeMappings.put(baseDataGraphTypeName,baseDataGraphTypeClass);
		Map modelsTypeMappings = typeMappings;
		// ModelsType maps to an array of SOAPElement rather than a class of its own, so values of
		// this type are handled as arrays of SOAP elements.
		QName modelsTypeName = QNameTable.createQName("commonj.sdo","ModelsType");
		Class modelsTypeClass = soapElementArrayClassRef;
		if (modelsTypeClass == null) {
			try {
			modelsTypeClass = Class.forName("[Ljavax.xml.soap.SOAPElement;");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			soapElementArrayClassRef = modelsTypeClass;
		}
		modelsTypeMappings.put(modelsTypeName,modelsTypeClass);
		Map commonjXsdTypeMappings = typeMappings;
		QName commonjXsdTypeName = QNameTable.createQName("commonj.sdo","XSDType");
		// This commonj.sdo XSDType reuses the SOAPElement array class cached one block earlier. It
		// is a different key from the sdo-namespace XSDType registered further down, which maps to
		// its own class.
		Class commonjXsdTypeClass = soapElementArrayClassRef;
		if (commonjXsdTypeClass == null) {
			try {
			commonjXsdTypeClass = Class.forName("[Ljavax.xml.soap.SOAPElement;");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			soapElementArrayClassRef = commonjXsdTypeClass;
		}
		commonjXsdTypeMappings.put(commonjXsdTypeName,commonjXsdTypeClass);
		Map changeSummaryTypeMappings = typeMappings;
		// The four change-summary entries, from ChangeSummaryType through ChangeSummarySetting,
		// all live in commonj.sdo, and each has its own cached class field.
		QName changeSummaryTypeName = QNameTable.createQName("commonj.sdo","ChangeSummaryType");
		Class changeSummaryTypeClass = changeSummaryTypeClassRef;
		if (changeSummaryTypeClass == null) {
			try {
			changeSummaryTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ChangeSummaryType");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			changeSummaryTypeClassRef = changeSummaryTypeClass;
		}
		changeSummaryTypeMappings.put(changeSummaryTypeName,changeSummaryTypeClass);
		Map objectChangesTypeMappings = typeMappings;
		QName objectChangesTypeName = QNameTable.createQName("commonj.sdo","ObjectChangesType");
		Class objectChangesTypeClass = objectChangesTypeClassRef;
		if (objectChangesTypeClass == null) {
			try {
			objectChangesTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ObjectChangesType");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			objectChangesTypeClassRef = objectChangesTypeClass;
		}
		objectChangesTypeMappings.put(objectChangesTypeName,objectChangesTypeClass);
		Map objectChangeValueTypeMappings = typeMappings;
		QName objectChangeValueTypeName = QNameTable.createQName("commonj.sdo","ObjectChangeValueType");
		Class objectChangeValueTypeClass = objectChangeValueTypeClassRef;
		if (objectChangeValueTypeClass == null) {
			try {
			objectChangeValueTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ObjectChangeValueType");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			objectChangeValueTypeClassRef = objectChangeValueTypeClass;
		}
		objectChangeValueTypeMappings.put(objectChangeValueTypeName,objectChangeValueTypeClass);
		Map changeSummarySettingMappings = typeMappings;
		QName changeSummarySettingName = QNameTable.createQName("commonj.sdo","ChangeSummarySetting");
		Class changeSummarySettingClass = changeSummarySettingClassRef;
		if (changeSummarySettingClass == null) {
			try {
			changeSummarySettingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ChangeSummarySetting");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			changeSummarySettingClassRef = changeSummarySettingClass;
		}
		changeSummarySettingMappings.put(changeSummarySettingName,changeSummarySettingClass);
		Map wsrrMappings = typeMappings;
		// From here on the keys are in the registry sdo namespace, which none of the nine
		// operation descriptors names. These types are only registered here.
		QName wsrrName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","WSRR");
		Class wsrrClass = wsrrClassRef;
		if (wsrrClass == null) {
			try {
			wsrrClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSRR");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			wsrrClassRef = wsrrClass;
		}
		wsrrMappings.put(wsrrName,wsrrClass);
		Map baseObjectMappings = typeMappings;
		QName baseObjectName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","BaseObject");
		Class baseObjectClass =	baseObjectClassRef;
		if (baseObjectClass == null) {
			try {
			baseObjectClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.BaseObject");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			baseObjectClassRef = baseObjectClass;
		}
		baseObjectMappings.put(baseObjectName,baseObjectClass);
		Map userDefinedRelationshipMappings = typeMappings;
		QName userDefinedRelationshipName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","UserDefinedRelationship");
		Class userDefinedRelationshipClass = userDefinedRelationshipClassRef;
		if (userDefinedRelationshipClass == null) {
			try {
			userDefinedRelationshipClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedRelationship");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			userDefinedRelationshipClassRef = userDefinedRelationshipClass;
		}
		userDefinedRelationshipMappings.put(userDefinedRelationshipName,userDefinedRelationshipClass);
		Map userDefinedPropertyMappings = typeMappings;
		QName userDefinedPropertyName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","UserDefinedProperty");
		Class userDefinedPropertyClass = userDefinedPropertyClassRef;
		if (userDefinedPropertyClass == null) {
			try {
			userDefinedPropertyClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedProperty");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			userDefinedPropertyClassRef = userDefinedPropertyClass;
		}
		userDefinedPropertyMappings.put(userDefinedPropertyName,userDefinedPropertyClass);
		Map originalObjectMappings = typeMappings;
		QName originalObjectName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","OriginalObject");
		Class originalObjectClass =	originalObjectClassRef;
		if (originalObjectClass == null) {
			try {
			originalObjectClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.OriginalObject");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			originalObjectClassRef = originalObjectClass;
		}
		originalObjectMappings.put(originalObjectName,originalObjectClass);
		Map documentMappings = typeMappings;
		// The entries from Document through XSDPreviewDocument each map to a class with the same
		// simple name in the sdo package.
		QName documentName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","Document");
		Class documentClass = documentClassRef;
		if (documentClass == null) {
			try {
			documentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.Document");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			documentClassRef = documentClass;
		}
		documentMappings.put(documentName,documentClass);
		Map exportDocumentMappings = typeMappings;
		QName exportDocumentName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","ExportDocument");
		Class exportDocumentClass = exportDocumentClassRef;
		if (exportDocumentClass == null) {
			try {
			exportDocumentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ExportDocument");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			exportDocumentClassRef = exportDocumentClass;
		}
		exportDocumentMappings.put(exportDocumentName,exportDocumentClass);
		Map importDocumentMappings = typeMappings;
		QName importDocumentName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","ImportDocument");
		Class importDocumentClass = importDocumentClassRef;
		if (importDocumentClass == null) {
			try {
			importDocumentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ImportDocument");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			importDocumentClassRef = importDocumentClass;
		}
		importDocumentMappings.put(importDocumentName,importDocumentClass);
		Map moduleDocumentMappings = typeMappings;
		QName moduleDocumentName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","ModuleDocument");
		Class moduleDocumentClass = moduleDocumentClassRef;
		if (moduleDocumentClass == null) {
			try {
			moduleDocumentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ModuleDocument");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			moduleDocumentClassRef = moduleDocumentClass;
		}
		moduleDocumentMappings.put(moduleDocumentName,moduleDocumentClass);
		Map policyDocumentMappings = typeMappings;
		QName policyDocumentName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","PolicyDocument");
		Class policyDocumentClass = policyDocumentClassRef;
		if (policyDocumentClass == null) {
			try {
			policyDocumentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyDocument");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			policyDocumentClassRef = policyDocumentClass;
		}
		policyDocumentMappings.put(policyDocumentName,policyDocumentClass);
		Map wsdlDocumentMappings = typeMappings;
		QName wsdlDocumentName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","WSDLDocument");
		Class wsdlDocumentClass = wsdlDocumentClassRef;
		if (wsdlDocumentClass == null) {
			try {
			wsdlDocumentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			wsdlDocumentClassRef = wsdlDocumentClass;
		}
		wsdlDocumentMappings.put(wsdlDocumentName,wsdlDocumentClass);
		Map xmlDocumentMappings = typeMappings;
		QName xmlDocumentName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","XMLDocument");
		Class xmlDocumentClass = xmlDocumentClassRef;
		if (xmlDocumentClass == null) {
			try {
			xmlDocumentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.XMLDocument");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			xmlDocumentClassRef = xmlDocumentClass;
		}
		xmlDocumentMappings.put(xmlDocumentName,xmlDocumentClass);
		Map xsdDocumentMappings = typeMappings;
		QName xsdDocumentName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","XSDDocument");
		Class xsdDocumentClass = xsdDocumentClassRef;
		if (xsdDocumentClass == null) {
			try {
			xsdDocumentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			xsdDocumentClassRef = xsdDocumentClass;
		}
		xsdDocumentMappings.put(xsdDocumentName,xsdDocumentClass);
		Map genericDocumentMappings = typeMappings;
		QName genericDocumentName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","GenericDocument");
		Class genericDocumentClass = genericDocumentClassRef;
		if (genericDocumentClass == null) {
			try {
			genericDocumentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.GenericDocument");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			genericDocumentClassRef = genericDocumentClass;
		}
		genericDocumentMappings.put(genericDocumentName,genericDocumentClass);
		Map wsdlPreviewDocumentMappings = typeMappings;
		QName wsdlPreviewDocumentName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","WSDLPreviewDocument");
		Class wsdlPreviewDocumentClass = wsdlPreviewDocumentClassRef;
		if (wsdlPreviewDocumentClass == null) {
			try {
			wsdlPreviewDocumentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLPreviewDocument");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			wsdlPreviewDocumentClassRef = wsdlPreviewDocumentClass;
		}
		wsdlPreviewDocumentMappings.put(wsdlPreviewDocumentName,wsdlPreviewDocumentClass);
		Map xsdPreviewDocumentMappings = typeMappings;
		QName xsdPreviewDocumentName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","XSDPreviewDocument");
		Class xsdPreviewDocumentClass = xsdPreviewDocumentClassRef;
		if (xsdPreviewDocumentClass == null) {
			try {
			xsdPreviewDocumentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.XSDPreviewDocument");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			xsdPreviewDocumentClassRef = xsdPreviewDocumentClass;
		}
		xsdPreviewDocumentMappings.put(xsdPreviewDocumentName,xsdPreviewDocumentClass);
		Map genericObjectMappings = typeMappings;
		QName genericObjectName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","GenericObject");
		Class genericObjectClass = genericObjectClassRef;
		if (genericObjectClass == null) {
			try {
			genericObjectClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			genericObjectClassRef = genericObjectClass;
		}
		genericObjectMappings.put(genericObjectName,genericObjectClass);
		Map scaModuleMappings = typeMappings;
		QName scaModuleName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","SCAModule");
		Class scaModuleClass = scaModuleClassRef;
		if (scaModuleClass == null) {
			try {
			scaModuleClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			scaModuleClassRef = scaModuleClass;
		}
		scaModuleMappings.put(scaModuleName,scaModuleClass);
		Map logicalObjectMappings = typeMappings;
		QName logicalObjectName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","LogicalObject");
		Class logicalObjectClass = logicalObjectClassRef;
		if (logicalObjectClass == null) {
			try {
			logicalObjectClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.LogicalObject");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			logicalObjectClassRef = logicalObjectClass;
		}
		logicalObjectMappings.put(logicalObjectName,logicalObjectClass);
		Map extensionLogicalObjectMappings = typeMappings;
		QName extensionLogicalObjectName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","ExtensionLogicalObject");
		Class extensionLogicalObjectClass = extensionLogicalObjectClassRef;
		if (extensionLogicalObjectClass == null) {
			try {
			extensionLogicalObjectClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ExtensionLogicalObject");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			extensionLogicalObjectClassRef = extensionLogicalObjectClass;
		}
		extensionLogicalObjectMappings.put(extensionLogicalObjectName,extensionLogicalObjectClass);
		Map attributeDeclarationMappings = typeMappings;
		QName attributeDeclarationName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","AttributeDeclaration");
		Class attributeDeclarationClass = attributeDeclarationClassRef;
		if (attributeDeclarationClass == null) {
			try {
			attributeDeclarationClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.AttributeDeclaration");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			attributeDeclarationClassRef = attributeDeclarationClass;
		}
		attributeDeclarationMappings.put(attributeDeclarationName,attributeDeclarationClass);
		Map xsdTypeMappings = typeMappings;
		QName xsdTypeName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","XSDType");
		Class xsdTypeClass = xsdTypeClassRef;
		if (xsdTypeClass == null) {
			try {
			xsdTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.XSDType");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			xsdTypeClassRef = xsdTypeClass;
		}
		xsdTypeMappings.put(xsdTypeName,xsdTypeClass);
		Map complexTypeDefinitionMappings = typeMappings;
		QName complexTypeDefinitionName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","ComplexTypeDefinition");
		Class complexTypeDefinitionClass = complexTypeDefinitionClassRef;
		if (complexTypeDefinitionClass == null) {
			try {
			complexTypeDefinitionClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ComplexTypeDefinition");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			complexTypeDefinitionClassRef = complexTypeDefinitionClass;
		}
		complexTypeDefinitionMappings.put(complexTypeDefinitionName,complexTypeDefinitionClass);
		Map localAttributeMappings = typeMappings;
		QName localAttributeName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","LocalAttribute");
		Class localAttributeClass = localAttributeClassRef;
		if (localAttributeClass == null) {
			try {
			localAttributeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.LocalAttribute");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			localAttributeClassRef = localAttributeClass;
		}
		localAttributeMappings.put(localAttributeName,localAttributeClass);
		Map simpleTypeDefinitionMappings = typeMappings;
		QName simpleTypeDefinitionName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","SimpleTypeDefinition");
		Class simpleTypeDefinitionClass = simpleTypeDefinitionClassRef;
		if (simpleTypeDefinitionClass == null) {
			try {
			simpleTypeDefinitionClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SimpleTypeDefinition");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			simpleTypeDefinitionClassRef = simpleTypeDefinitionClass;
		}
		simpleTypeDefinitionMappings.put(simpleTypeDefinitionName,simpleTypeDefinitionClass);
		Map elementDeclarationMappings = typeMappings;
		QName elementDeclarationName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","ElementDeclaration");
		Class elementDeclarationClass = elementDeclarationClassRef;
		if (elementDeclarationClass == null) {
			try {
			elementDeclarationClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ElementDeclaration");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			elementDeclarationClassRef = elementDeclarationClass;
		}
		elementDeclarationMappings.put(elementDeclarationName,elementDeclarationClass);
		Map exportBindingMappings = typeMappings;
		// Bindings come in an export set and an import set. Each name is registered separately,
		// and getJavaType matches names exactly, so ExportBinding and SCAExportBinding resolve to
		// different classes.
		QName exportBindingName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","ExportBinding");
		Class exportBindingClass = exportBindingClassRef;
		if (exportBindingClass == null) {
			try {
			exportBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ExportBinding");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			exportBindingClassRef = exportBindingClass;
		}
		exportBindingMappings.put(exportBindingName,exportBindingClass);
		Map scaExportBindingMappings = typeMappings;
		QName scaExportBindingName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","SCAExportBinding");
		Class scaExportBindingClass = scaExportBindingClassRef;
		if (scaExportBindingClass == null) {
			try {
			scaExportBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SCAExportBinding");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			scaExportBindingClassRef = scaExportBindingClass;
		}
		scaExportBindingMappings.put(scaExportBindingName,scaExportBindingClass);
		Map jmsExportBindingMappings = typeMappings;
		QName jmsExportBindingName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","JMSExportBinding");
		Class jmsExportBindingClass = jmsExportBindingClassRef;
		if (jmsExportBindingClass == null) {
			try {
			jmsExportBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.JMSExportBinding");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			jmsExportBindingClassRef = jmsExportBindingClass;
		}
		jmsExportBindingMappings.put(jmsExportBindingName,jmsExportBindingClass);
		Map webServiceExportBindingMappings = typeMappings;
		QName webServiceExportBindingName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","WebServiceExportBinding");
		Class webServiceExportBindingClass = webServiceExportBindingClassRef;
		if (webServiceExportBindingClass == null) {
			try {
			webServiceExportBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WebServiceExportBinding");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			webServiceExportBindingClassRef = webServiceExportBindingClass;
		}
		webServiceExportBindingMappings.put(webServiceExportBindingName,webServiceExportBindingClass);
		Map exportElementMappings = typeMappings;
		// Export maps to a class with the same name, whereas the Interface and Import entries
		// nearby map to class names with a leading underscore.
		QName exportElementName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","Export");
		Class exportElementClass = exportClassRef;
		if (exportElementClass == null) {
			try {
			exportElementClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.Export");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			exportClassRef = exportElementClass;
		}
		exportElementMappings.put(exportElementName,exportElementClass);
		Map interfaceElementMappings = typeMappings;
		QName interfaceElementName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","Interface");
		Class interfaceElementClass = interfaceClassRef;
		if (interfaceElementClass == null) {
			try {
			// interface is a Java keyword and cannot be a class name, so the class mapped to
			// Interface is named _interface.
			interfaceElementClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo._interface");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			interfaceClassRef = interfaceElementClass;
		}
		interfaceElementMappings.put(interfaceElementName,interfaceElementClass);
		Map importBindingMappings = typeMappings;
		QName importBindingName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","ImportBinding");
		Class importBindingClass = importBindingClassRef;
		if (importBindingClass == null) {
			try {
			importBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ImportBinding");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			importBindingClassRef = importBindingClass;
		}
		importBindingMappings.put(importBindingName,importBindingClass);
		Map scaImportBindingMappings = typeMappings;
		QName scaImportBindingName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","SCAImportBinding");
		Class scaImportBindingClass = scaImportBindingClassRef;
		if (scaImportBindingClass == null) {
			try {
			scaImportBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SCAImportBinding");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			scaImportBindingClassRef = scaImportBindingClass;
		}
		scaImportBindingMappings.put(scaImportBindingName,scaImportBindingClass);
		Map slsbImportBindingMappings = typeMappings;
		QName slsbImportBindingName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","SLSBImportBinding");
		Class slsbImportBindingClass = slsbImportBindingClassRef;
		if (slsbImportBindingClass == null) {
			try {
			slsbImportBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SLSBImportBinding");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			slsbImportBindingClassRef = slsbImportBindingClass;
		}
		slsbImportBindingMappings.put(slsbImportBindingName,slsbImportBindingClass);
		Map jmsImportBindingMappings = typeMappings;
		QName jmsImportBindingName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","JMSImportBinding");
		Class jmsImportBindingClass = jmsImportBindingClassRef;
		if (jmsImportBindingClass == null) {
			try {
			jmsImportBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.JMSImportBinding");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			jmsImportBindingClassRef = jmsImportBindingClass;
		}
		jmsImportBindingMappings.put(jmsImportBindingName,jmsImportBindingClass);
		Map webServiceImportBindingMappings = typeMappings;
		QName webServiceImportBindingName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","WebServiceImportBinding");
		Class webServiceImportBindingClass = webServiceImportBindingClassRef;
		if (webServiceImportBindingClass == null) {
			try {
			webServiceImportBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WebServiceImportBinding");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			webServiceImportBindingClassRef = webServiceImportBindingClass;
		}
		webServiceImportBindingMappings.put(webServiceImportBindingName,webServiceImportBindingClass);
		Map importElementMappings = typeMappings;
		QName importElementName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","Import");
		Class importElementClass = importClassRef;
		if (importElementClass == null) {
			try {
			// import is also a Java keyword, so Import maps to the class _import, just as
			// Interface maps to _interface.
			importElementClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo._import");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			importClassRef = importElementClass;
		}
		importElementMappings.put(importElementName,importElementClass);
		Map scaWsdlPortTypeMappings = typeMappings;
		QName scaWsdlPortTypeName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","SCAWSDLPortType");
		Class scaWsdlPortTypeClass = scaWsdlPortTypeClassRef;
		if (scaWsdlPortTypeClass == null) {
			try {
			scaWsdlPortTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SCAWSDLPortType");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			scaWsdlPortTypeClassRef = scaWsdlPortTypeClass;
		}
		scaWsdlPortTypeMappings.put(scaWsdlPortTypeName,scaWsdlPortTypeClass);
		Map moduleMappings = typeMappings;
		QName moduleName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","Module");
		Class moduleClass = moduleClassRef;
		if (moduleClass == null) {
			try {
			moduleClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.Module");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			moduleClassRef = moduleClass;
		}
		moduleMappings.put(moduleName,moduleClass);
		Map policyExpressionMappings = typeMappings;
		QName policyExpressionName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","PolicyExpression");
		Class policyExpressionClass = policyExpressionClassRef;
		if (policyExpressionClass == null) {
			try {
			policyExpressionClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyExpression");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			policyExpressionClassRef = policyExpressionClass;
		}
		policyExpressionMappings.put(policyExpressionName,policyExpressionClass);
		Map policyAttachmentMappings = typeMappings;
		QName policyAttachmentName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","PolicyAttachment");
		Class policyAttachmentClass = policyAttachmentClassRef;
		if (policyAttachmentClass == null) {
			try {
			policyAttachmentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyAttachment");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			policyAttachmentClassRef = policyAttachmentClass;
		}
		policyAttachmentMappings.put(policyAttachmentName,policyAttachmentClass);
		Map soapAddressMappings = typeMappings;
		// The WSDL structure entries, from SOAPAddress through WSDLService, each map to a class
		// with the same simple name.
		QName soapAddressName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","SOAPAddress");
		Class soapAddressClass = soapAddressClassRef;
		if (soapAddressClass == null) {
			try {
			soapAddressClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SOAPAddress");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			soapAddressClassRef = soapAddressClass;
		}
		soapAddressMappings.put(soapAddressName,soapAddressClass);
		Map soapBindingMappings = typeMappings;
		QName soapBindingName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","SOAPBinding");
		Class soapBindingClass = soapBindingClassRef;
		if (soapBindingClass == null) {
			try {
			soapBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SOAPBinding");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			soapBindingClassRef = soapBindingClass;
		}
		soapBindingMappings.put(soapBindingName,soapBindingClass);
		Map wsdlBindingMappings = typeMappings;
		QName wsdlBindingName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","WSDLBinding");
		Class wsdlBindingClass = wsdlBindingClassRef;
		if (wsdlBindingClass == null) {
			try {
			wsdlBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLBinding");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			wsdlBindingClassRef = wsdlBindingClass;
		}
		wsdlBindingMappings.put(wsdlBindingName,wsdlBindingClass);
		Map wsdlMessageMappings = typeMappings;
		QName wsdlMessageName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","WSDLMessage");
		Class wsdlMessageClass = wsdlMessageClassRef;
		if (wsdlMessageClass == null) {
			try {
			wsdlMessageClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLMessage");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			wsdlMessageClassRef = wsdlMessageClass;
		}
		wsdlMessageMappings.put(wsdlMessageName,wsdlMessageClass);
		Map wsdlPartMappings = typeMappings;
		QName wsdlPartName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","WSDLPart");
		Class wsdlPartClass = wsdlPartClassRef;
		if (wsdlPartClass == null) {
			try {
			wsdlPartClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLPart");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			wsdlPartClassRef = wsdlPartClass;
		}
		wsdlPartMappings.put(wsdlPartName,wsdlPartClass);
		Map wsdlOperationMappings = typeMappings;
		QName wsdlOperationName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","WSDLOperation");
		Class wsdlOperationClass = wsdlOperationClassRef;
		if (wsdlOperationClass == null) {
			try {
			wsdlOperationClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLOperation");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			wsdlOperationClassRef = wsdlOperationClass;
		}
		wsdlOperationMappings.put(wsdlOperationName,wsdlOperationClass);
		Map wsdlPortMappings = typeMappings;
		QName wsdlPortName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","WSDLPort");
		Class wsdlPortClass = wsdlPortClassRef;
		if (wsdlPortClass == null) {
			try {
			wsdlPortClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLPort");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			wsdlPortClassRef = wsdlPortClass;
		}
		wsdlPortMappings.put(wsdlPortName,wsdlPortClass);
		Map wsdlPortTypeMappings = typeMappings;
		QName wsdlPortTypeName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","WSDLPortType");
		Class wsdlPortTypeClass = wsdlPortTypeClassRef;
		if (wsdlPortTypeClass == null) {
			try {
			wsdlPortTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLPortType");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			wsdlPortTypeClassRef = wsdlPortTypeClass;
		}
		wsdlPortTypeMappings.put(wsdlPortTypeName,wsdlPortTypeClass);
		Map wsdlServiceMappings = typeMappings;
		QName wsdlServiceName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","WSDLService");
		Class wsdlServiceClass = wsdlServiceClassRef;
		if (wsdlServiceClass == null) {
			try {
			wsdlServiceClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLService");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			wsdlServiceClassRef = wsdlServiceClass;
		}
		wsdlServiceMappings.put(wsdlServiceName,wsdlServiceClass);
		Map queryObjectMappings = typeMappings;
		// The query entries are registered as classes here, but no operation descriptor names
		// them. The query operations take a string or a DataGraphType instead.
		QName queryObjectName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","QueryObject");
		Class queryObjectClass = queryObjectClassRef;
		if (queryObjectClass == null) {
			try {
			queryObjectClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.QueryObject");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			queryObjectClassRef = queryObjectClass;
		}
		queryObjectMappings.put(queryObjectName,queryObjectClass);
		Map graphQueryMappings = typeMappings;
		QName graphQueryName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","GraphQuery");
		Class graphQueryClass = graphQueryClassRef;
		if (graphQueryClass == null) {
			try {
			graphQueryClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.GraphQuery");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			graphQueryClassRef = graphQueryClass;
		}
		graphQueryMappings.put(graphQueryName,graphQueryClass);
		Map propertyQueryMappings = typeMappings;
		QName propertyQueryName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","PropertyQuery");
		Class propertyQueryClass = propertyQueryClassRef;
		if (propertyQueryClass == null) {
			try {
			propertyQueryClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.PropertyQuery");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			propertyQueryClassRef = propertyQueryClass;
		}
		propertyQueryMappings.put(propertyQueryName,propertyQueryClass);
		Map propertyQueryResultMappings = typeMappings;
		QName propertyQueryResultName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo","PropertyQueryResult");
		Class propertyQueryResultClass = userDefinedPropertyArrayClassRef;
		if (propertyQueryResultClass == null) {
			try {
			// An array class has to be loaded through its binary name, written as [L followed by
			// the element class name and a semicolon. getJavaType for PropertyQueryResult
			// therefore returns the array class, not UserDefinedProperty itself.
			propertyQueryResultClass = Class.forName("[Lcom.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedProperty;");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			userDefinedPropertyArrayClassRef = propertyQueryResultClass;
		}
		propertyQueryResultMappings.put(propertyQueryResultName,propertyQueryResultClass);
		Map optionsMappings = typeMappings;
		// Options is the only key in the options namespace. Its class is the same one that the
		// retrieveWithOptions descriptor uses.
		QName optionsName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options","Options");
		// retrieveWithOptionsOperation has already set optionsClassRef, so this normally reuses
		// that Class.
		Class optionsClass = optionsClassRef;
		if (optionsClass == null) {
			try {
			optionsClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.options.Options");
			} catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());
			}
			optionsClassRef = optionsClass;
		}
		optionsMappings.put(optionsName,optionsClass);
		// From this line on, the field holds a read-only view. getTypeMappings hands out this
		// view, so callers cannot add or remove mappings.
		typeMappings = Collections.unmodifiableMap(typeMappings);
	}

	/**
	 * Returns the shared read-only view built at class initialization, the same object on every
	 * call and for every instance. Calling put or remove on it throws
	 * UnsupportedOperationException.
	 */
	public Map getTypeMappings()
	{
		return typeMappings;
	}

	/**
	 * Looks up by QName equality, which compares the namespace URI and the local part, so a
	 * freshly built QName works as a key. For example, the options namespace with local part
	 * Options returns the Options class. A name that is not registered, or null, returns null
	 * instead of throwing.
	 */
	public Class getJavaType(QName xmlName)
	{
		return (Class)typeMappings.get(xmlName);
	}

	/**
	 * Returns one port's map of operation name to descriptor list. Only WSRRCoreSDOPort is
	 * registered, so any other name, null included, yields null, and callers must check for null
	 * before using the result.
	 */
	public Map getOperationDescriptions(String portName)
	{
		return (Map)operationDescriptions.get(portName);
	}

	/**
	 * A two-step lookup: first the port, then the operation within it. For example,
	 * WSRRCoreSDOPort with retrieve gives a one-element list holding the retrieve descriptor. An
	 * unknown port or an unknown operation name gives null, never an empty list.
	 */
	public List getOperationDescriptions(String portName, String operationName)
	{
		Map map = (Map)operationDescriptions.get(portName);
		// Guards the second lookup. Without this check, an unknown port would throw
		// NullPointerException at map.get.
		if (map != null) {
			return (List)map.get(operationName);
		}
		// Reached only when the port name is not registered. An unknown operation on a known port
		// instead returns null from map.get above.
		return null;
	}
}
