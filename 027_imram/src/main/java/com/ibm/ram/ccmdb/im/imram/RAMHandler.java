/*
 * Router handler that either tests connectivity to the asset repository or imports its software
 * packages into a target MBO set, chosen by the LMONAME entry in the metadata map. invoke checks
 * the metadata, reads the URL, USERNAME and PASSWORD endpoint properties and puts them into a
 * RAMHelper. For TESTCONNECTION the outcome goes into the first target record. For every other
 * operation the connection must succeed or a RAMConnectionException is thrown. For
 * IMPORTSOFTWAREIMAGE, getQuery reads the search query from the source MBO, RAMDSL fetches the
 * packages, and a target record is added for each package that swPackageExists does not find. Both
 * return paths of invoke return null.
 */
package com.ibm.ram.ccmdb.im.imram;

import com.ibm.ism.im.LMOConstants;
import com.ibm.ism.pmrel.app.dsl.PmRelDslMboRemote;
import com.ibm.ism.pmrel.app.swdist.PmRelSwDistMbo;
import com.ibm.ram.ccmdb.im.imram.util.ex.RAMConnectionException;
import com.ibm.ram.ccmdb.im.imram.util.ex.RAMException;
import com.ibm.ram.ccmdb.im.imram.util.logging.RAMIMLogHelper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import psdi.iface.mic.MaxEndPointInfo;
import psdi.iface.router.BaseRouterHandler;
import psdi.iface.router.RouterPropsInfo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public class RAMHandler extends BaseRouterHandler implements LMOConstants {
		
	/**
	 * ASSETATTRID value that marks the spec-class record whose ALNVALUE holds the search query.
	 */
	private static final String A_QUERYPARAMS = "QUERYPARAMS";
	/**
	 * Relationship on the source MBO that yields its spec-class records.
	 */
	private static final String R_PMRELDSLSPECCLASS = "PMRELDSLSPECCLASS";
	private static final Class CLASS = RAMHandler.class;
	public static final String USERNAME = "USERNAME";
	public static final String PASSWORD = "PASSWORD";	
	public static final String URL = "URL";
	/**
	 * Prefix of the CINUM values generated on import.
	 */
	public static final String DSLCINUM = "DSLCINUM";
	
	/**
	 * Static and filled once by the block below; getProperties hands the same list instance to
	 * every handler.
	 */
	private static List<RouterPropsInfo> props = new ArrayList<RouterPropsInfo>(3);

	// endpoint properties: username, password (masked) and url
	static {
		props.add(new RouterPropsInfo(USERNAME));
		props.add(new RouterPropsInfo(PASSWORD, true));
		props.add(new RouterPropsInfo(URL));		
	}

	/**
	 * default constructor
	 */
	public RAMHandler() {
	}

	/**
	 * @param ep
	 *            End Point Info
	 */
	public RAMHandler(MaxEndPointInfo ep) {
		super(ep);
	}

	public List<RouterPropsInfo> getProperties() {
		return props;
	}

	/**
	 * Called to test the connection or to import software packages
	 * 
	 * @param metaData
	 *            meta data for processing
	 * @param data
	 *            feed data
	 * @return processed data
	 * @throws MXException
	 */
	public byte[] invoke(Map<String,?> metaData, byte[] data) throws MXException {
		final String METHOD = "invoke";
		RAMIMLogHelper.debugEntry(CLASS, METHOD, "");
		
		// A null map is rejected before any key is read.
		if (metaData == null) {
			
			RAMIMLogHelper.debugNote(CLASS, METHOD, "metaData is null");
			RAMIMLogHelper.errorNote(CLASS, METHOD, "imram", "unexpected");

			RAMException iex = new RAMException("imram", "unexpected");

			throw iex;
		}

		String lmo = (String) metaData.get("LMONAME");

		RAMIMLogHelper.debugNote(CLASS, METHOD, "lmo=" + lmo);
		MboRemote sourceMbo = (MboRemote) metaData.get("SOURCEMBO");

		MboSetRemote targetMboSet = (MboSetRemote) metaData.get("TARGETMBOSET");
		
		// Every operation except TESTCONNECTION needs a target set; the connection test may run
		// without one.
		if (!"TESTCONNECTION".equals(lmo) && targetMboSet == null) {
			
			RAMIMLogHelper.debugNote(CLASS, METHOD, "targetMboSet is null");
			RAMIMLogHelper.errorNote(CLASS, METHOD, "imram", "unexpected");


			RAMException iex = new RAMException("imram", "unexpected");

			throw iex;
		}
		
		
		// The properties are checked in the order url, username, password, and the first null or
		// empty one throws with its own message key.
		String url = super.getPropertyValue(URL);
		if (url == null || "".equals(url)) {
			RAMIMLogHelper.errorNote(CLASS, METHOD, "imram", "undefinedurl");

			RAMException iex = new RAMException("imram", "undefinedurl");
			throw iex;
		}

		String userid = super.getPropertyValue(USERNAME);
		if (userid == null || "".equals(userid)) {
			RAMIMLogHelper.errorNote(CLASS, METHOD, "imram", "undefinedusername");

			RAMException iex = new RAMException("imram", "undefinedusername");
			
			throw iex;
		}
		
		RAMIMLogHelper.debugNote(CLASS, METHOD, "userid=" + userid);

		String password = super.getPropertyValue(PASSWORD);
		if (password == null || "".equals(password)) {	
			RAMIMLogHelper.errorNote(CLASS, METHOD, "imram", "undefinedpassword");

			RAMException iex = new RAMException("imram", "undefinedpassword");

			throw iex;
		}

		// ///////////////////////////////
		// Setup the RAM connection     //
		// ///////////////////////////////		
		RAMHelper ramHelper = new RAMHelper();
		ramHelper.setUrl(url);
		ramHelper.setUsername(userid);
		ramHelper.setPassword(password);

				
		// A failed connection is not an error here. It is written as false into the first record
		// of the target set, when one is given, and the method returns null. Only a RemoteException is rethrown, with
		// its cause kept.
		if ("TESTCONNECTION".equals(lmo)) {
			// ///////////////////////////////////////////////
			// Check Connectivity ...
			// ///////////////////////////////////////////////

			boolean isConnected = false;

			PmRelSwDistMbo pmRelSwDistMboTarget = null;

			RAMIMLogHelper.debugNote(CLASS, METHOD, "Enter Test Connection...");

			try {

				isConnected = ramHelper.testConnection();
				
				RAMIMLogHelper.debugNote(CLASS, METHOD, " Test Connection isConnetd = " + isConnected);
				if (targetMboSet != null) {
				// Only the record at index 0 receives the result, and the cast requires it to be a
				// PmRelSwDistMbo.
				pmRelSwDistMboTarget = (PmRelSwDistMbo) targetMboSet.getMbo(0);

				if (isConnected) {
					// the connection was successful
					pmRelSwDistMboTarget.setValue("TESTCONNECTION", true);
				} else {
					pmRelSwDistMboTarget.setValue("TESTCONNECTION", false);
				}
				}

			} catch (RemoteException re) {

				RAMIMLogHelper.debugNote(CLASS, METHOD, " Test Connection  Remote Exception : " + re.getMessage());
				
				RAMException iex = new RAMException("imram", "unexpected", re);

				throw iex;
			}

			RAMIMLogHelper.debugNote(CLASS, METHOD,"Exit Test Connection...");

			return null;
		} 
		
		// This check runs for every operation other than TESTCONNECTION; an operation that is not
		// IMPORTSOFTWAREIMAGE then does nothing further and returns null.
		if (!ramHelper.testConnection()) {
			RAMIMLogHelper.debugNote(CLASS, METHOD, "could not connect to OMP , Check Endpoint details and make sure OMP is not down");
			throw new RAMConnectionException("imram", "couldnotconnect");
		}
		
		if ("IMPORTSOFTWAREIMAGE".equals(lmo)) {
			
			try {

				RAMIMLogHelper.debugNote(CLASS, METHOD, "Enter Import Software Image...");

				// When no QUERYPARAMS attribute exists this is null, and it is passed on
				// unchanged.
				String query = getQuery(sourceMbo);
				
				Vector<SoftwarePackageProxy> swProductsVector = RAMDSL.getSoftwarePackages(ramHelper,query);

				for (int i = 0; i < swProductsVector.size(); i++) {

					SoftwarePackageProxy swPackage = swProductsVector.get(i);

					// Matching uses the full GUID,version id, so a new version of an already
					// listed asset is still imported.
					if (!swPackageExists(swPackage.getId(),sourceMbo)){
						
						MboRemote ompci = targetMboSet.add();

						// CINUM comes from the prefix and the position in the result vector, e.g.
						// the third package gets DSLCINUM2; skipped packages leave gaps in the
						// numbering.
						ompci.setValue("CINUM", DSLCINUM + i);
						ompci.setValue("CISOURCETOKEN", swPackage.getId());
						// The package name, not its description, is stored as DESCRIPTION.
						ompci.setValue("DESCRIPTION", swPackage.getName());
						ompci.setValue("VERSION", swPackage.getVersion());
					}
				}
			} catch (RemoteException re) {

				// Only RemoteException is converted here, without its cause; a RAMException from
				// getSoftwarePackages propagates unchanged.
				RAMIMLogHelper.debugNote(CLASS, METHOD, "RemoteException: " + re.getLocalizedMessage());
				RAMIMLogHelper.errorNote(CLASS, METHOD, "imram", "unabletogetsw");

				RAMException iex = new RAMException("imram", "unabletogetsw");

				throw iex;

			}

			RAMIMLogHelper.debugNote(CLASS, METHOD, "Exit Import Software Image...");
		}

		RAMIMLogHelper.debugExit(CLASS, METHOD, "EXIT");

		return null;
	}

	/**
	 * Gets the query, in the IBM Rational Asset Manager format, stored as the
	 * QUERYPARAMS attribute of the dsl
	 * @param sourceMbo
	 * @return the query, or null if none is specified
	 * @throws RemoteException
	 * @throws MXException
	 */
	private String getQuery(MboRemote sourceMbo) throws RemoteException,
			MXException {

		final String METHOD = "getQuery";
		RAMIMLogHelper.debugEntry(CLASS, METHOD,"getting the query params for the dsl" );

		// The first record whose ASSETATTRID equals QUERYPARAMS wins, and any later matches are
		// ignored.
		MboSetRemote mboSet = sourceMbo.getMboSet(R_PMRELDSLSPECCLASS);

		if (mboSet != null) {
			for (int i = 0; i < mboSet.count(); i++) {

				MboRemote remote = mboSet.getMbo(i);

				if (A_QUERYPARAMS.equals(remote.getString("ASSETATTRID"))) {
					RAMIMLogHelper.debugNote(CLASS, METHOD, "Query Parameter =" + remote.getString("ALNVALUE"));
					return remote.getString("ALNVALUE");
				}

			}
		}		
		
		RAMIMLogHelper.debugNote(CLASS, METHOD, 
					"No query parameter specified");
		
		return null;
	}
	
	/**
	 * Checks the existence of a swPackage within a dsl
	 * @param swPackageGuid
	 * @param sourceMbo
	 * @throws RemoteException
	 * @throws MXException
	 */
	private boolean
	swPackageExists(String swPackageGuid, MboRemote sourceMbo) 		
		throws RemoteException, MXException {

		final String METHOD = "swPackageExists";
		RAMIMLogHelper.debugEntry(CLASS, METHOD,"validating existence of swPackage" + swPackageGuid);
		
		// The source MBO must be a PmRelDslMboRemote, or this cast throws ClassCastException.
		PmRelDslMboRemote pmRelDslMbo = (PmRelDslMboRemote)sourceMbo;
		
		MboSetRemote pmRelDslCiRln        = pmRelDslMbo.getMboSet("PMRELDSLCIRLN");
		
		for (int i = 0; i < pmRelDslCiRln.count(); i++) {
			// Linear scan of the relation records on each call, so an import costs packages times
			// existing records comparisons.
			if (swPackageGuid.equals(pmRelDslCiRln.getMbo(i).getString("CISOURCETOKEN"))){
				return true;
			}
		}	
		
		return false;
	}
}
