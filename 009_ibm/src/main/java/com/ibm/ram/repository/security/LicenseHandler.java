package com.ibm.ram.repository.security;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.license.ibmratlInfo;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.configuration.SimpleConfiguration;
import com.macrovision.flexlm.ConnectionData;
import com.macrovision.flexlm.ConnectionDataAdapter;
import com.macrovision.flexlm.FeatureSpecifier;
import com.macrovision.flexlm.FlexlmException;
import com.macrovision.flexlm.Heartbeat;
import com.macrovision.flexlm.HeartbeatAdapter;
import com.macrovision.flexlm.HeartbeatEvent;
import com.macrovision.flexlm.LicenseSource;
import com.macrovision.flexlm.VendorInfo;

import org.apache.log4j.Logger;

/**
 * Manager for the ramLicense object
 * 
 */
public class LicenseHandler{

	/** ramLicense instance **/
	private static LicenseHandler _instance = null;

	/** logger **/
	protected static Logger LOGGER = Logger.getLogger(LicenseHandler.class);

	public static String RAM_LICENSE_OBJECT_KEY = "ram_license"; //$NON-NLS-1$

	// time for VM to wait for the client license db to terminate the
	// connection
	protected static final int LINGER_SECS = 10;

	// max time we allow license checkin/checkout
	protected static final long MAX_LICENSE_CHECKOUT_CHECKIN_TIME = 500;

	//hook to check if the license is required or not
	private static boolean license_required = true;

	// dummy license value that turns off license checks
	public static final String DUMMY_LICENSE = "ram_internal_license";  //$NON-NLS-1$

	// license feature name
	private static String RAM_FEATURE = "ibmram"; //$NON-NLS-1$

	// license feature name for Read Only
	private static String RAM_READ_ONLY_FEATURE = "ibmramro"; //$NON-NLS-1$
	
	//version of feature
	private static String RAM_VERSION = "7.0"; //$NON-NLS-1$

	// respository licensing information
	protected LicenseSource licenseSource;

	// repository feature specifier
	protected FeatureSpecifier featureSpecifier;

	// Repository vendor information
	private VendorInfo ibmVendorInfo;

	// Network licensing information
	private ConnectionData connectionData;

	// retain FlexlmEception thrown
	private FlexlmException exception;
	
	// respository read only licensing information
	protected LicenseSource licenseSourceRO;

	// repository read only feature specifier
	protected FeatureSpecifier featureSpecifierRO;
	
	//read-only license status -
	//this only tells if the read only licenses are available or not
	//read-only licenses need not be fully used up for this to
	//return true
	//true means available; false means not available
	private boolean readonlyLicensesAvailable = false;
	
	// license information read from the configuration
	String ramLicenseInfo;

	/**
	 * Builds the shared handler on first use. The constructor reads the current license
	 * configuration, so the first call after reset picks up any change.
	 */
	public static LicenseHandler getInstance() {
		if (_instance == null){
			_instance = new LicenseHandler();
		}
		return _instance;
	}
	
	/**
	 * Drops the cached handler so the next getInstance rebuilds it from configuration.
	 * license_required goes back to true because init only ever sets it to false, for the dummy
	 * license. Without this, removing the dummy license would leave checks off.
	 */
	public static void reset(
	){
		if (_instance != null){
			_instance = null;
		}
		//reset the _instance to null and license_required to true
		//causes the _instance to reinit itself based on the current config
		license_required = true;
	}
	
	/**
	 * Volatile so a flag set by one thread is visible to the others.
	 */
	private static volatile boolean listenerInitialized = false;
	private static void initListener()
	{
		if (listenerInitialized)
			return;
		
		// The flag is set before the listener is registered, so constructors run later, including
		// those after a reset, never add a second listener.
		listenerInitialized = true;
		final ConfigurationManager cm = ConfigurationManager.getInstance();
		SimpleConfiguration sc = (SimpleConfiguration) cm.getConfiguration("com.ibm.ram.license.info"); //$NON-NLS-1$
		sc.addInvalidationListener(new SimpleConfiguration.ConfigurationInvalidationAdapter(){
			// Any touch of the license configuration entry discards the handler and re-evaluates
			// repository read-only mode.
			protected void touched(Cache.ICacheEntry cacheEntry, boolean local) {
				LicenseHandler.reset();
				SecurityManager.getManager().reCheckRepositoryReadOnly();
			}
		});		
	}
	
	
	/**
	 * The listener is registered before configuration is read, so a change made after this point
	 * resets the handler.
	 */
	public LicenseHandler(){
		initListener();
		init();
	}

	private void init(){

		// Pull information from Repository
		ramLicenseInfo = ConfigurationManager.getInstance().getProperty(
				"com.ibm.ram.license.info"); //$NON-NLS-1$
		// The dummy license turns licensing off entirely. No source is created, so isValid stays
		// false.
		if ((ramLicenseInfo != null) && (ramLicenseInfo.equals(DUMMY_LICENSE))){
			license_required = false;
			return;
		}
		// With no license info, license_required stays true but no sources are built, so isValid
		// returns false.
		if (ramLicenseInfo == null){
			return;
		}
		try{
			ibmVendorInfo = new ibmratlInfo();
			featureSpecifier = new FeatureSpecifier(RAM_FEATURE,
					RAM_VERSION);
			connectionData = new ConnectionDataAdapter() {
				public void initHeartbeat(Heartbeat hb) {
					hb.addHeartbeatListener(new HeartbeatAdapter() {
						public void reconnectFailed(HeartbeatEvent e) {
							if(LOGGER.isDebugEnabled()){
								LOGGER.error("Connection failed to License server");}
						}
					});

				}
			};
			// The full and read-only sources come from the same license info, vendor info and
			// connection data. Only the feature specifier differs.
			licenseSource = LicenseSource.createLicenseSource(
					ramLicenseInfo,ibmVendorInfo, connectionData);
			
			//create read only handles for the license
			featureSpecifierRO = new FeatureSpecifier(RAM_READ_ONLY_FEATURE,
					RAM_VERSION);
			licenseSourceRO = LicenseSource.createLicenseSource(
					ramLicenseInfo,ibmVendorInfo, connectionData);
			
			// A successful setup keeps no exception, so getErrorMessage returns an empty string.
			exception = null;
		} catch (FlexlmException e){
			if (LOGGER.isDebugEnabled()){
				LOGGER.error(e);}
			// A failure partway through leaves some handles null. The exception is kept for
			// getException and getErrorMessage rather than thrown, so construction still
			// completes.
			exception = e;
		}
	}

	
			
	/**
	 * Obtain a license object
	 * @param readOnly - if the user requesting a license is read-only
	 * @return RAMLicense object or null if licensing is not required
	 */
	public RAMLicense checkoutLicense(boolean readOnly){
		if (!isLicenseRequired()){
			return null;
		}
		RAMLicense lic = null;
		//if not enough ro licenses, just switch to full
		if(readOnly & !readonlyLicensesAvailable) readOnly = false;
		// readOnly has already been forced to false unless read-only licenses are marked
		// available. The flag starts false and changes only through setReadonlyLicensesAvailable.
		// Checkout is attempted only when construction kept no exception. The returned license may
		// still be invalid, so callers check isValid.
		lic = new RAMLicense(readOnly);
		if (lic.getException() == null){
			lic.checkout();
		}
		return lic;
	}

	/**
	 * Returns the license we have checked out
	 * @param license the RAMLicense object to check back in
	 */
	public void checkinLicense(
	    RAMLicense license
	) {
		// Nothing to return when licensing is off, or when the license never checked out
		// successfully.
		if (!isLicenseRequired()){
			return;
		}
	    if (!license.isValid()){
	    	return;
	    }
	    license.checkin();
	}

	/**
	 * is a license required for this configuration?
	 * 
	 * @return boolean true if a license is required
	 */
	public boolean isLicenseRequired()
	{
		return license_required;
	}

	/**
	 * Is the license valid?
	 * @return true if valid, false otherwise
	 */
	public boolean isValid(){
		// True only when init built the full-license handles. It does not look at the read-only
		// handles or at any checkout. It is always false under the dummy license.
		if((licenseSource == null) || (featureSpecifier == null) || (ibmVendorInfo == null)){
			return false;
		}
		return true;
	}

	/**
	 * @return the errorMessage
	 */
	public String getErrorMessage() {
		// Empty string, not null, when init kept no exception.
		return (exception != null ? exception.getMessage() : ""); //$NON-NLS-1$
	}

	/**
	 * @return the exception that could have occurred during init
	 */
	public FlexlmException getException(){
		return exception;
	}

	/**
	 * @param bool whether read-only licenses are available
	 */
	void setReadonlyLicensesAvailable(boolean bool) {
		readonlyLicensesAvailable = bool;
	}

}
