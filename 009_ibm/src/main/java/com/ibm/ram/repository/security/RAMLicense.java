package com.ibm.ram.repository.security;

import com.macrovision.flexlm.FeatureSpecifier;
import com.macrovision.flexlm.FlexlmException;
import com.macrovision.flexlm.License;
import com.macrovision.flexlm.LicenseSource;

import org.apache.log4j.Logger;

/**
 * Class to Get the flexlm license object. Class relies on the flexlm jar file
 *
 */
public class RAMLicense {

	/** logger **/
	protected static Logger LOGGER = Logger.getLogger(RAMLicense.class);
	
	// flexlm license object
	private License lic;
	
	// Valid License?
	private boolean valid = false;

	// retain FlexlmEception thrown
	private FlexlmException exception;
	
	// is this a read only license , true if it is
	private boolean readOnly = false;

	/**
	 * Constructor
	 * @param readOnly - if the checked out license is for a read-only user 
	 */
	RAMLicense(boolean readOnly){
		this.readOnly = readOnly;
		// The handles are read from the current shared handler, so after a reset they come from a
		// newly built instance.
		FeatureSpecifier featureSpecifier = readOnly ? LicenseHandler.getInstance().featureSpecifierRO : LicenseHandler.getInstance().featureSpecifier;
		LicenseSource licenseSource = readOnly ? LicenseHandler.getInstance().licenseSourceRO : LicenseHandler.getInstance().licenseSource;
		try{
			lic = new License(featureSpecifier, licenseSource);
		} catch (FlexlmException e){
			// errors -16 and -17 are treated as transient connection
			// problems, so try one more time
			if ((e.getMajor() == -16) || (e.getMajor() == -17)) { 
				try {
					lic = new License(featureSpecifier, licenseSource);
				} catch (FlexlmException e1) {
					// If the retry also fails with a transient code, lic stays null and no
					// exception is recorded.
					if ((e1.getMajor() == -16) || (e1.getMajor() == -17)) {
						// do nothing
					} else {
						exception = e1;
					}
				}
			} else {
				exception = e;
			}
		}
	}

	/**
	 * void checkin
	 * Attempt to check in this license object
	 */
	public void checkin(){
		try{
			// Check-in failures are swallowed, and valid is not cleared, so isValid still reports
			// true after check-in.
			long current_time = System.currentTimeMillis();
			lic.checkin();
			long after_time = System.currentTimeMillis();
			long total_checkout_time = after_time - current_time;
			// A call slower than 500 ms is logged as an error but is not treated as a failure.
			if (total_checkout_time > LicenseHandler.MAX_LICENSE_CHECKOUT_CHECKIN_TIME){
				LOGGER.error("license checkin took longer than " + LicenseHandler.MAX_LICENSE_CHECKOUT_CHECKIN_TIME +//$NON-NLS-1$
						" millisecs. Elapsed time = " + String.valueOf(total_checkout_time) + " millisecs"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (LOGGER.isDebugEnabled()){
				LOGGER.debug("license checkin elapsed time = " + String.valueOf(total_checkout_time) + " millisecs"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (FlexlmException e){
			// failures on check in are ignored
		}
	}

	/**
	 * Attempt to check out this license object
	 */
	public void checkout(){
		// Checks out a count of one feature.
		int num_features = 1;
		try{
			long current_time = System.currentTimeMillis();
			lic.checkout(num_features);
			long after_time = System.currentTimeMillis();
			long total_checkout_time = after_time - current_time;
			if (total_checkout_time > LicenseHandler.MAX_LICENSE_CHECKOUT_CHECKIN_TIME){
				LOGGER.error("license checkout took longer than " + LicenseHandler.MAX_LICENSE_CHECKOUT_CHECKIN_TIME +//$NON-NLS-1$
						" millisecs. Elapsed time = " + String.valueOf(total_checkout_time) + " millisecs"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (LOGGER.isDebugEnabled()){
				LOGGER.debug("license checkout elapsed time = " + String.valueOf(total_checkout_time) + " millisecs"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// valid becomes true only after the checkout call returns.
			valid = true;
		} catch (FlexlmException e){
			if (LOGGER.isDebugEnabled()){
				LOGGER.debug("Failed to checkout license - " + e.getBasicMessage());  //$NON-NLS-1$
			}
			// errors -16 and -17 are treated as transient connection
			// problems, so try one more time
			if (((e.getMajor() == -16) || (e.getMajor() == -17))) {
				try{
					lic.checkout(num_features);
					valid = true;
				} catch (FlexlmException e1){
					exception = e1;
					valid = false;
				}
			} else if(readOnly && (e.getMajor() == -5 || e.getMajor() == -18)){
				//exception due to absence of read only license
				//try to grab a full license assuming one is available
				try{
					//notify the license handler that no read-only licenses are available
					LicenseHandler.getInstance().setReadonlyLicensesAvailable(false);
					// This object switches to a full license before the attempt, so isReadOnly
					// reports false even if the full checkout fails. The handler has been told
					// read-only licenses are gone, so later checkoutLicense calls ask for full
					// licenses directly.
					readOnly = false;
					lic = new License(LicenseHandler.getInstance().featureSpecifier, LicenseHandler.getInstance().licenseSource);
					lic.checkout(num_features);
					valid = true;
				} catch (FlexlmException e1){
					// As in the constructor, a transient failure here records no exception. valid
					// stays false and the error message is empty.
					if ((e1.getMajor() == -16) || (e1.getMajor() == -17)) {
						// do nothing
					} else {
						exception = e1;
					}
				}
			}
			else {
				exception = e;
				valid = false;
			}
		}
	}

	/**
	 * Override the toString method
	 */
	@Override
	public String toString(){
		// Empty string when the constructor never obtained a license object.
		return (lic != null ? 
				  "Feature=" + lic.getFeatureSpecifier().getName() +			//$NON-NLS-1$
				  "; Version=" + lic.getFeatureSpecifier().getVersion() +		//$NON-NLS-1$
				  "; valid=" + isValid() +										//$NON-NLS-1$
				  "; readOnly=" + readOnly +									//$NON-NLS-1$
				  "; LicenseSource=" + lic.getLicenseSource() : "");			//$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Is the license valid?
	 * @return true if valid, false otherwise
	 */
	public boolean isValid(){
		return valid;
	}

	/**
	 * @return the errorMessage
	 */
	public String getErrorMessage() {
		return (exception != null ? exception.getMessage() : ""); //$NON-NLS-1$
	}

	/**
	 * @return the exception that could have occurred during checkout/checkin
	 */
	public FlexlmException getException(){
		return exception;
	}

	/**
	 * @return the licenseSource
	 */
	protected LicenseSource getLicenseSource() {
		return lic.getLicenseSource();
	}
	
	/**
	 * @return true if this is a read only license
	 */
	public boolean isReadOnly(){
		return readOnly;
	}
}
