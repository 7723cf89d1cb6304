package com.ibm.ram.repository.web.ws.wsrr.ws.sdo;

import com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType;
import com.ibm.ws.webservices.engine.MessageContext;
import com.ibm.ws.webservices.engine.NoEndPointException;
import com.ibm.ws.webservices.engine.WebServicesFault;
import com.ibm.ws.webservices.engine.client.Stub;
import com.ibm.ws.webservices.engine.description.FaultDesc;
import com.ibm.ws.webservices.engine.description.OperationDesc;
import com.ibm.ws.webservices.engine.description.ParameterDesc;
import com.ibm.ws.webservices.engine.enum_.Style;
import com.ibm.ws.webservices.engine.enum_.Use;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.ibm.ws.webservices.engine.xmlsoap.ext.ParamValue;
import java.util.Vector;

import javax.xml.namespace.QName;

public class WSRRCoreSDOSoapBindingStub extends Stub implements
		WSRRCoreSDOPortType {

	/**
	 * Class objects are looked up by name on first use and then cached. They are shared by all
	 * operations; a concurrent first use can only store the same Class again.
	 */
	static Class queryResultClass = null;

	static Class dataGraphTypeClass = null;

	static Class optionsClass = null;

	static Class stringClass = null;

	public QueryResult executeNamedQueryWithParameters(String queryURI,
			String[] parameters) throws java.rmi.RemoteException,
			ServiceRegistryWebServiceException {
		// Fails before any context is built when the stub has no endpoint.
		if (super.cachedEndpoint == null) {
			throw new NoEndPointException();
		}

		Vector _resp = null;
		try {
			_resp = _getexecuteNamedQueryWithParametersInvoke4(
					new Object[] { queryURI, parameters }).invoke();
		} catch (com.ibm.ws.webservices.engine.WebServicesFault wsf) {
			// A declared fault comes back wrapped as the user exception and is rethrown as its
			// checked type. Any other fault, or one with no user exception, is rethrown unchanged.
			java.lang.Exception e = wsf.getUserException();
			if (e != null) {
				if (e instanceof ServiceRegistryWebServiceException) {
					throw (ServiceRegistryWebServiceException) e;
				}

			}
			throw wsf;
		}
		try {
			// Fast path for when the engine already deserialized the expected type. On failure the
			// value is read again and passed to convert. If _resp is empty, the second get(0)
			// throws too, and that exception propagates.
			return (QueryResult) ((ParamValue) _resp.get(0)).getValue();
		} catch (Exception e) {

			java.lang.Object obj = ((ParamValue) _resp.get(0)).getValue();
			java.lang.Class c = queryResultClass;
			if (c == null) {
				try {
					c = Class
							.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult");
				} catch (ClassNotFoundException cnf) {
					throw new NoClassDefFoundError(cnf.getMessage());
				}
				queryResultClass = c;
			}
			return (QueryResult) super.convert(obj, c);
		}
	}

	private static OperationDesc _retrieveWithDepthOperation5 = null;

	/**
	 * Builds the descriptor, stores it in the static field and returns it. The invoke method reads
	 * the field, not this method's result.
	 */
	private static OperationDesc _getretrieveWithDepthOperation5() {
		ParameterDesc[] _params5 = null;
		{
			ParameterDesc[] paramTemp = new ParameterDesc[2];
			{
				// The wrapper child is unqualified (empty namespace). It must match the element
				// the service expects under retrieveWithDepthRequest.
				QName _name = QNameTable.createQName("", "bsrURI");
				QName _type = QNameTable
						.createQName("http://www.w3.org/2001/XMLSchema",
								"string");

				java.lang.Class _class = stringClass;
				if (_class == null) {
					try {
						_class = Class.forName("java.lang.String");
					} catch (ClassNotFoundException cnf) {
						throw new NoClassDefFoundError(cnf.getMessage());
					}

					stringClass = _class;
				}

				paramTemp[0] = new ParameterDesc(_name,
						(byte) 1, _type, _class,
						false, false, false, false, true, false);
			}

			{
				QName _name = QNameTable.createQName("", "depth");
				QName _type = QNameTable.createQName(
						"http://www.w3.org/2001/XMLSchema", "int");
				// A primitive needs no Class lookup; at call time depth is boxed to Integer for
				// the Object[] argument.
				java.lang.Class _class = int.class;
				paramTemp[1] = new ParameterDesc(_name,
						(byte) 1, _type, _class,
						false, false, false, false, true, false);
			}
			_params5 = paramTemp;
			// Part names follow the XML Schema type of each argument ("string", "int"), not the
			// parameter names.
			_params5[0].setOption("partName", "string");
			_params5[0].setOption("partQNameString",
					"{http://www.w3.org/2001/XMLSchema}string");
			_params5[1].setOption("partName", "int");
			_params5[1].setOption("partQNameString",
					"{http://www.w3.org/2001/XMLSchema}int");
		}

		ParameterDesc _returnDesc5 = null;
		{
			QName _returnName = QNameTable.createQName("commonj.sdo",
					"datagraph");
			QName _returnType = QNameTable.createQName("commonj.sdo",
					"DataGraphType");
			java.lang.Class _returnClass = dataGraphTypeClass;
			if (_returnClass == null) {
				try {
					_returnClass = Class
							.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
				} catch (ClassNotFoundException cnf) {
					throw new NoClassDefFoundError(cnf.getMessage());
				}
				dataGraphTypeClass = _returnClass;
			}
			_returnDesc5 = new ParameterDesc(_returnName,
					(byte) 2, _returnType, _returnClass,
					true, false, false, false, true, false);
			_returnDesc5.setOption("partName", "DataGraphType");
			_returnDesc5.setOption("partQNameString",
					"{commonj.sdo}DataGraphType");
		}

		com.ibm.ws.webservices.engine.description.FaultDesc[] _faults5 = new com.ibm.ws.webservices.engine.description.FaultDesc[1];
		{
			// The fault QName and SOAP action name keep the leading ">", while the element and
			// type names do not; keep them exactly as given.
			QName _faultQName = QNameTable
					.createQName(
							"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
							">ServiceRegistryWebServiceException");
			QName _faultElementQName = QNameTable
					.createQName(
							"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
							"ServiceRegistryWebServiceException");
			QName _faultType = QNameTable
					.createQName(
							"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
							"ServiceRegistryWebServiceException");
			QName _faultSOAPActionName = QNameTable
					.createQName(
							"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
							">ServiceRegistryWebServiceException");

			// Mapping the fault to this class name is what lets the caller's catch recognise
			// getUserException() as ServiceRegistryWebServiceException.
			_faults5[0] = new FaultDesc(_faultQName, _faultElementQName,
					"com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",
					_faultType, _faultSOAPActionName);
		}
		_retrieveWithDepthOperation5 = new OperationDesc(
				"retrieveWithDepth",
				QNameTable
						.createQName(
								"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
								"retrieveWithDepth"), _params5, _returnDesc5,
				_faults5, "retrieveWithDepth");
		_retrieveWithDepthOperation5
				.setOption(
						"inputMessageQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
										"retrieveWithDepthRequest"));
		_retrieveWithDepthOperation5.setOption("ResponseLocalPart",
				"retrieveWithDepthResponse");
		_retrieveWithDepthOperation5.setOption("outputName",
				"retrieveWithDepthResponse");
		_retrieveWithDepthOperation5
				.setOption("ResponseNamespace",
						"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		_retrieveWithDepthOperation5
				.setOption("targetNamespace",
						"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		_retrieveWithDepthOperation5.setOption("buildNum", "cf160638.12");
		_retrieveWithDepthOperation5
				.setOption("ServiceQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
										"WSRRCoreSDOService"));
		_retrieveWithDepthOperation5
				.setOption(
						"outputMessageQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
										"retrieveWithDepthResponse"));
		_retrieveWithDepthOperation5.setOption("inputName",
				"retrieveWithDepthRequest");
		_retrieveWithDepthOperation5
				.setOption("portTypeQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
										"WSRRCoreSDOPortType"));

		// Wrapped literal: the arguments travel as children of the retrieveWithDepthRequest
		// element, and the result is read from retrieveWithDepthResponse.
		_retrieveWithDepthOperation5.setUse(Use.LITERAL);
		_retrieveWithDepthOperation5.setStyle(Style.WRAPPED);

		return _retrieveWithDepthOperation5;
	}

	/**
	 * Slot in the inherited messageContexts array. It must differ from every other operation's
	 * index, or two operations would share one cached context bound to the wrong OperationDesc.
	 */
	private int _retrieveWithDepthIndex5 = 5;

	private synchronized Invoke _getretrieveWithDepthInvoke5(Object[] parms)
	throws WebServicesFault {

		// The first call builds and caches the template. It captures _retrieveWithDepthOperation5
		// as it is at that moment, so the descriptor must be built before the first invoke.
		MessageContext mc = super.messageContexts[_retrieveWithDepthIndex5];
		if (mc == null) {

			mc = new MessageContext(super.engine);
			mc.setOperation(_retrieveWithDepthOperation5);
			mc.setUseSOAPAction(true);
			mc.setSOAPActionURI("retrieveWithDepth");
			// An empty encoding style and the two FALSE flags below suit literal use: no SOAP
			// encoding, no xsi:type attributes and no multi-ref hrefs.
			mc.setEncodingStyle("");
			mc.setProperty("send_type_attr", Boolean.FALSE);
			mc.setProperty("sendMultiRefs", Boolean.FALSE);
			// The context is primed before it is stored, so every later clone starts from the
			// primed state.
			super.primeMessageContext(mc);

			super.messageContexts[_retrieveWithDepthIndex5] = mc;
		}

		// Each call works on a clone of the cached template, so per-call state never lands on the
		// shared context. The synchronized modifier covers both the lazy fill of the slot and the
		// clone.
		try {
			mc = (MessageContext) mc.clone();
		} catch (java.lang.CloneNotSupportedException cnse) {
			throw WebServicesFault.makeFault(cnse);
		}

		return new Invoke(this, connection, mc, parms);
	}

	public DataGraphType retrieveWithDepth(String bsrURI, int depth)
	throws java.rmi.RemoteException,
	ServiceRegistryWebServiceException {
		if (super.cachedEndpoint == null) {
			throw new NoEndPointException();
		}

		Vector _resp = null;
		try {
			// Argument order must match the ParameterDesc order: bsrURI first, then depth.
			_resp = _getretrieveWithDepthInvoke5(
					new Object[] { bsrURI, new Integer(depth) }).invoke();
		} catch (com.ibm.ws.webservices.engine.WebServicesFault wsf) {
			java.lang.Exception e = wsf.getUserException();
			if (e != null) {
				if (e instanceof ServiceRegistryWebServiceException) {
					throw (ServiceRegistryWebServiceException) e;
				}

			}
			throw wsf;
		}
		try {
			// Same fallback as above: a value that is not already a DataGraphType is converted
			// through the cached Class. An empty response throws from the second get(0) as well.
			return (DataGraphType) ((ParamValue) _resp.get(0)).getValue();
		} catch (Exception e) {

			java.lang.Object obj = ((ParamValue) _resp.get(0)).getValue();
			java.lang.Class c = dataGraphTypeClass;
			if (c == null) {
				try {
					c = Class
							.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
				} catch (ClassNotFoundException cnf) {
					throw new NoClassDefFoundError(cnf.getMessage());
				}
				dataGraphTypeClass = c;
			}
			return (DataGraphType) super.convert(obj, c);
		}
	}

	private static OperationDesc _retrieveWithOptionsOperation6 = null;

	private static OperationDesc _getretrieveWithOptionsOperation6() {
		ParameterDesc[] _params6 = null;
		{
			ParameterDesc[] paramTemp = new ParameterDesc[2];
			{
				// Unlike retrieveWithDepth, these parameter elements are qualified with the
				// options namespace.
				QName _name = QNameTable
						.createQName(
								"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options",
								"bsrURI");
				QName _type = QNameTable
						.createQName(
								"http://www.w3.org/2001/XMLSchema",
								"string");

				java.lang.Class _class = stringClass;
				if (_class == null) {
					try {
						_class = Class.forName("java.lang.String");
					} catch (ClassNotFoundException cnf) {
						throw new NoClassDefFoundError(cnf.getMessage());
					}
					stringClass = _class;
				}

				paramTemp[0] = new ParameterDesc(_name,
						(byte) 1, _type, _class,
						false, false, false, false, true, false);
			}

			{
				QName _name = QNameTable
						.createQName(
								"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options",
								"options");
				QName _type = QNameTable
						.createQName(
								"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options",
								"Options");

				java.lang.Class _class = optionsClass;
				if (_class == null) {
					try {
						_class = Class
								.forName("com.ibm.ram.repository.web.ws.wsrr.ws.options.Options");
					} catch (ClassNotFoundException cnf) {
						throw new NoClassDefFoundError(cnf.getMessage());
					}
					optionsClass = _class;
				}

				paramTemp[1] = new ParameterDesc(_name,
						(byte) 1, _type, _class,
						false, false, false, false, true, false);
			}
			_params6 = paramTemp;
			_params6[0].setOption("partName", "string");
			_params6[0].setOption("partQNameString",
					"{http://www.w3.org/2001/XMLSchema}string");
			_params6[1].setOption("partName", "Options");
			_params6[1].setOption("partQNameString",
					"{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options}Options");
		}

		ParameterDesc _returnDesc6 = null;
		{
			QName _returnName = QNameTable.createQName("commonj.sdo",
			"datagraph");
			QName _returnType = QNameTable.createQName("commonj.sdo",
			"DataGraphType");
			// The same dataGraphTypeClass cache serves both retrieve operations.
			java.lang.Class _returnClass = dataGraphTypeClass;
			if (_returnClass == null) {
				try {
					_returnClass = Class
							.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
				} catch (ClassNotFoundException cnf) {
					throw new NoClassDefFoundError(cnf.getMessage());
				}

				dataGraphTypeClass = _returnClass;
			}
			_returnDesc6 = new ParameterDesc(_returnName,
					(byte) 2, _returnType, _returnClass,
					true, false, false, false, true, false);
			_returnDesc6.setOption("partName", "DataGraphType");
			_returnDesc6.setOption("partQNameString",
			"{commonj.sdo}DataGraphType");
		}

		com.ibm.ws.webservices.engine.description.FaultDesc[] _faults6 = new com.ibm.ws.webservices.engine.description.FaultDesc[1];
		{
			QName _faultQName = QNameTable
					.createQName(
							"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
							">ServiceRegistryWebServiceException");
			QName _faultElementQName = QNameTable
					.createQName(
							"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
							"ServiceRegistryWebServiceException");
			QName _faultType = QNameTable
					.createQName(
							"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
							"ServiceRegistryWebServiceException");
			QName _faultSOAPActionName = QNameTable
					.createQName(
							"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
							">ServiceRegistryWebServiceException");

			_faults6[0] = new FaultDesc(_faultQName, _faultElementQName,
					"com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",
					_faultType, _faultSOAPActionName);
		}
		// The operation and response namespace use the options namespace, while the request and
		// response message QNames stay in the sdo namespace. Keep these in step with the service.
		_retrieveWithOptionsOperation6 = new OperationDesc(
				"retrieveWithOptions",
				QNameTable
						.createQName(
								"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options",
								"retrieveWithOptions"), _params6, _returnDesc6,
				_faults6, "retrieveWithOptions");
		_retrieveWithOptionsOperation6
				.setOption(
						"inputMessageQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
										"retrieveWithOptionsRequest"));
		_retrieveWithOptionsOperation6.setOption("ResponseLocalPart",
				"retrieveWithOptionsResponse");
		_retrieveWithOptionsOperation6.setOption("outputName",
				"retrieveWithOptionsResponse");
		_retrieveWithOptionsOperation6
				.setOption("ResponseNamespace",
						"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options");
		_retrieveWithOptionsOperation6
				.setOption("targetNamespace",
						"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		_retrieveWithOptionsOperation6.setOption("buildNum", "cf160638.12");
		_retrieveWithOptionsOperation6
				.setOption("ServiceQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
										"WSRRCoreSDOService"));
		_retrieveWithOptionsOperation6
				.setOption(
						"outputMessageQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
										"retrieveWithOptionsResponse"));
		_retrieveWithOptionsOperation6.setOption("inputName",
				"retrieveWithOptionsRequest");
		_retrieveWithOptionsOperation6
				.setOption("portTypeQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
										"WSRRCoreSDOPortType"));

		_retrieveWithOptionsOperation6.setUse(Use.LITERAL);
		_retrieveWithOptionsOperation6.setStyle(Style.WRAPPED);

		return _retrieveWithOptionsOperation6;
	}

	/**
	 * Slot 6 is distinct from retrieveWithDepth's slot 5.
	 */
	private int _retrieveWithOptionsIndex6 = 6;

	private synchronized Invoke _getretrieveWithOptionsInvoke6(Object[] parms)
	throws WebServicesFault {

		MessageContext mc = super.messageContexts[_retrieveWithOptionsIndex6];
		if (mc == null) {

			mc = new MessageContext(super.engine);
			mc.setOperation(_retrieveWithOptionsOperation6);
			mc.setUseSOAPAction(true);
			mc.setSOAPActionURI("retrieveWithOptions");
			mc.setEncodingStyle("");
			mc.setProperty("send_type_attr", Boolean.FALSE);
			mc.setProperty("sendMultiRefs", Boolean.FALSE);
			super.primeMessageContext(mc);

			super.messageContexts[_retrieveWithOptionsIndex6] = mc;
		}

		// Same clone-per-call rule as retrieveWithDepth; the template in slot 6 is never handed
		// out directly.
		try {
			mc = (MessageContext) mc.clone();
		} catch (java.lang.CloneNotSupportedException cnse) {
			throw WebServicesFault.makeFault(cnse);
		}

		return new Invoke(this, connection, mc, parms);
	}

}
