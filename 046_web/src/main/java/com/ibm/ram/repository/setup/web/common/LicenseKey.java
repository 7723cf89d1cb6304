/*
 * Decodes and checks license values, which are either a license server list or an encrypted key
 * that starts with a colon, and re-encodes trial and generic keys as a key bound to one
 * repository. decodeKey does all the parsing. It returns an expiry time in epoch milliseconds or
 * one of three negative markers: permanent, build-bound permanent and license server. It reports a
 * rejected value as FeatureNotFoundException and a past trial as FeatureExpiredException.
 * licenseServerToString turns that result into display text, formInternalKey turns it into a new
 * ':'-prefixed key through encrypt, and messages use one static locale shared by all callers.
 */
package com.ibm.ram.repository.setup.web.common;

import com.ibm.ram.repository.setup.web.bundles.SetupMessages;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class LicenseKey {
	private static Logger LOGGER = Logger.getLogger(LicenseKey.class);
	
	/**
	 * Private, so the class serves only as a holder of static members.
	 */
	private LicenseKey() {}

	/**
	 * Marker for license exceptions
	 */
	public interface LicenseException {
	}

	/**
	 * Exception thrown when the license feature has expired
	 */
	public static class FeatureExpiredException extends Exception {
		/**
		 * Unlike FeatureNotFoundException, this class does not implement the LicenseException
		 * marker, so code that tests for that marker will not match an expired trial.
		 */
		private static final long serialVersionUID = 1L;
		public FeatureExpiredException(String msg) {
			super(msg);
		}
	}
	/**
	 * Exception thrown when the license feature is invalid
	 */
	public static class FeatureNotFoundException extends Exception implements LicenseException {
		/**
		 * Every rejected value other than an expired trial ends in this exception, so the marker
		 * interface lets callers test for those failures by type.
		 */
		private static final long serialVersionUID = 1L;
		public FeatureNotFoundException(String msg) {
			super(msg);
		}
	}

	
	/** marker for a permanent license **/
	private static final long PERMANENT_TYPE = -1L;
	/** marker for a permanent license with a build id **/
	private static final long PERMANENT_GENERIC = -2L;
	/** marker for a license server **/
	static final long FLEXLM = -3L;


    /**
     * Key used for encryption.
     */
    private static final char[] KEY = "KEY_PLACEHOLDER".toCharArray();

    /**
     * The decrypted key text must start with PERMANENT or TRIAL, and the spaces are part of each
     * token, so in "Permanent R1" the repository id R1 starts at offset 10.
     */
    static public final String PERMANENT = "Permanent "; //$NON-NLS-1$
    static public final String TRIAL = "Trial "; //$NON-NLS-1$
    /**
     * DAYS marks a trial whose number is a day count rather than an absolute time; BUILD
     * introduces a build id that runs to the end of the text.
     */
    static public final String DAYS = " Days "; //$NON-NLS-1$
    static public final String BUILD = " Build "; //$NON-NLS-1$
    
	/**
	 * Decodes in display mode, the most lenient kind, so keys are shown even when the repository
	 * or build id is empty; an expired trial propagates FeatureExpiredException instead of
	 * returning text.
	 */
	public static String licenseServerToString(String licenseServer, String repositoryID, String buildid) throws FeatureExpiredException, FeatureNotFoundException {
		long timestamp = decodeKey(licenseServer, repositoryID, buildid, DecodeKeyKind.display); //$NON-NLS-1$
		if (timestamp == LicenseKey.PERMANENT_TYPE || timestamp == LicenseKey.PERMANENT_GENERIC) {
			return SetupMessages.getString("LicenseManager.permanentLicense", getLocale()); //$NON-NLS-1$
		}
		if (timestamp == LicenseKey.FLEXLM) {
			return SetupMessages.getString("LicenseManager.licenseserver", getLocale()); //$NON-NLS-1$
		}
		// Any other result is an expiry in epoch milliseconds; one formatter formats it first in
		// the default zone and then in GMT, and the two strings become arguments 0 and 1 of the
		// trialExpires2 pattern.
		Date expire = new Date(timestamp);
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, getLocale());
		df.setTimeZone(TimeZone.getDefault());
		String local = df.format(expire);
		df.setTimeZone(TimeZone.getTimeZone("GMT"));
		String gmt = df.format(expire);
		MessageFormat mf = new MessageFormat(SetupMessages.getString("LicenseManager.trialExpires2"), getLocale()); //$NON-NLS-1$
		return mf.format(new Object[]{ local, gmt }); 
	}
	
	
    /**
     * Is a RAM license key. Need the initial :
     * Only way to distinguish it from an FlexNet license server.
	 * @param licenseServer may be null
     * @return true if the value is a RAM license key
     */
    public static boolean isLicenseKey(String licenseServer) {
    	// The leading colon is the only thing that separates a key from a server list, and at
    	// least three characters are needed, so ":a" is treated as a server value and decodeKey
    	// then rejects it because it has no '@'.
    	if (licenseServer != null && licenseServer.length() > 2 && licenseServer.charAt(0) == ':') {
    		return true;
    	}
    	return false;
    }
	
    /**
     * Forms the internal encrypted key for the given license key. License servers and
     * permanent keys are returned unchanged.
     *
     * @param licenseServer
     * @param repositoryID
     * @param buildid
     * @return the internal key
     * @throws FeatureNotFoundException
     * @throws FeatureExpiredException 
     */
    public static String formInternalKey(String licenseServer, String repositoryID, String buildid) throws FeatureNotFoundException, FeatureExpiredException {
        // Decoding in formInternal mode applies the caller check for '::' keys and refuses
        // day-count trials that lack a 1001 header, so only values that pass those checks get
        // re-encoded.
        long trialExpire = decodeKey(licenseServer, repositoryID, buildid, DecodeKeyKind.formInternal);
        if (trialExpire == LicenseKey.FLEXLM) {
            return licenseServer;
        }
        if (trialExpire == LicenseKey.PERMANENT_TYPE) {
        	return licenseServer;
        }
        // A build-bound permanent key is rebound to this repository: the build id is dropped and
        // "Permanent " plus the repository id is encrypted, which later decodes as a plain
        // PERMANENT_TYPE key.
        if (trialExpire == LicenseKey.PERMANENT_GENERIC) {
            // generic perms have "buildid"
            String key = PERMANENT + repositoryID;
            try {
                return ":" + encrypt(key); //$NON-NLS-1$
            } catch (DataAccessHelper.EncryptionException e) {
                // The checked encryption failure is wrapped in an unchecked exception, so callers
                // declare only the two license exceptions.
                throw new RuntimeException("Encryption error.", e); //$NON-NLS-1$
            }
        }
        // Trials are stored with their absolute expiry, so a day-count trial gets the instant
        // decodeKey just computed; for example, expiry 5000 and repository R1 give the plain text
        // "Trial 5000 R1" before encryption.
        String key = TRIAL + trialExpire +' '+ repositoryID;
        try {
            return ":"+encrypt(key); //$NON-NLS-1$
        } catch (DataAccessHelper.EncryptionException e) {
            throw new RuntimeException("Encryption error.", e); //$NON-NLS-1$
        }
    }



    static String encrypt(String key) throws DataAccessHelper.EncryptionException {
        DataAccessHelper da = new DataAccessHelper(KEY);
        // Line breaks are removed from the helper's output so the key stays on one line; the ':'
        // prefix is not added here, and callers add it.
        return stripNewLines(da.sendData(key));
    }

    
	/**
	 * "\r\n" pairs are removed before lone "\n" characters; a lone "\r" is kept.
	 */
	private static String stripNewLines(String s) {
		// strip new lines out of the encrypted text
		return s.replace("\r\n", "").replace("\n", "");
	}

	
	/**
	 * Sets how strict decodeKey is: display accepts empty repository or build ids and any '::'
	 * key, formInternal accepts '::' keys from only one caller, and validate rejects '::' keys and
	 * trials bound to neither a repository nor a build.
	 */
	enum DecodeKeyKind {
        display, formInternal, validate
    }

    /**
     * 
     * @param licenseServer
     * @param repositoryId
     * @param buildid
     * @param decodeKind
     * @return the expiry timestamp or one of the license markers
     * @throws FeatureNotFoundException
     * @throws FeatureExpiredException
     */
    static long decodeKey(String licenseServer, String repositoryId, String buildid, DecodeKeyKind decodeKind) throws FeatureNotFoundException, FeatureExpiredException {
        // A value without the key prefix must look like a license server list. Each rejection ends
        // in FeatureNotFoundException, except a past trial, which throws FeatureExpiredException
        // at once. A returned expiry is always later than the current time and so positive, which
        // keeps it apart from the negative markers.
        if (!LicenseKey.isLicenseKey(licenseServer)) {
            // see if this is a license server
            // each entry must contain exactly one @
            boolean foundAt = false;
            // Splits the list into entries at ',', ';' or ':'. A second '@' in one entry fails at
            // once, and the value fails unless the last entry holds an '@'. For example,
            // "27000@a,27000@b" passes, while "a@b@c" and "27000@a," fail.
            for (int i = 0; i < licenseServer.length(); ++i) {
                char c = licenseServer.charAt(i);
                if (c == '@') {
                    if (foundAt) {
                        // only one @
                        LOGGER.warn("Invalid license server:\"" + licenseServer + "\""); //$NON-NLS-1$ //$NON-NLS-2$
                        throw getDefaultFeatureNotFoundException();
                    }
                    foundAt = true;
                } else if (c == ',' || c == ';' || c == ':') {
                    foundAt = false;
                }
            }
            if (!foundAt) {
                LOGGER.warn("Invalid license server:\"" + licenseServer + "\""); //$NON-NLS-1$ //$NON-NLS-2$
                throw getDefaultFeatureNotFoundException();
            }
            // valid license server
            return LicenseKey.FLEXLM; // indicates a license server
        }
        // aha its a key
        int keyStart = 1;
        boolean genericTrial = false;
        boolean genericPerm = false;
        // A second colon marks a generic key of the form "::type:payload"; for "::1001:XYZ" the
        // type "1001" is read between index 2 and the colon at index 6, and decryption starts at
        // index 7.
        if (licenseServer.charAt(1) == ':') {
            switch (decodeKind) {
            case display:
            	// ok
            	break;
            case formInternal:
            	// this is only produced in one place...
            	RuntimeException e = new RuntimeException();
            	StackTraceElement[] st = e.getStackTrace();
            	if (st.length < 3) {
                    throw getDefaultFeatureNotFoundException();
            	}
            	StackTraceElement callfrom = st[2];
            	if (!"com.ibm.ram.repository.core.sdo.BaseRAMSchemaAccess".equals(callfrom.getClassName())) {
                    throw getDefaultFeatureNotFoundException();
            	}
            	if (!"getDBManualConfiguration".equals(callfrom.getMethodName())) {
                    throw getDefaultFeatureNotFoundException();
            	}
            	break;
          // Validate mode never accepts generic keys.
          default:
          	 throw getDefaultFeatureNotFoundException();
            }
            // key types: 1001 for trial and 1010 for perm
            keyStart = licenseServer.indexOf(':', 3);
            if (keyStart < 0) {
                throw getDefaultFeatureNotFoundException();
            }
            try {
                int keyType = Integer.parseInt(licenseServer.substring(2, keyStart));
                switch (keyType) {
                case 1001:
                    genericTrial = true; // generic trial
                    break;
                case 1010:
                    genericPerm = true;
                    break;
                default:
                    throw getDefaultFeatureNotFoundException();
                }
            } catch (NumberFormatException e) {
                throw getDefaultFeatureNotFoundException();
            }
            ++keyStart;
        }
        // Decrypts the text after the prefix, which is one colon or the whole "::type:" header; a
        // decryption failure is logged and ends in FeatureNotFoundException.
        DataAccessHelper da = new DataAccessHelper(KEY);
        try {
            String key = da.recvData(licenseServer.substring(keyStart));
            if (key.startsWith(PERMANENT)) {
                int buildNdx = key.indexOf(BUILD);
                // For a plain permanent key, the text after "Permanent " is the repository id and
                // must match the caller's id, or the caller's id may be empty in display mode;
                // "Permanent " alone is too short.
                if (buildNdx == -1) {
                    // format without build id
                    if (key.length() < PERMANENT.length()+1) {
                    	LOGGER.error("License key perm is too short.");
                    } else {
	                    String repo = key.substring(PERMANENT.length());
	                    if ((repositoryId.length() == 0 && decodeKind == DecodeKeyKind.display) || repo.equals(repositoryId)) {
	                        return PERMANENT_TYPE;
	                    }
	                    LOGGER.error("License repo id bad.");
	                    
                    }
                }
                else {
                    // When the key has a build id, the repository part is never compared. A
                    // matching non-empty build id gives PERMANENT_GENERIC only in display mode
                    // without a 1001 header, or under a 1010 header; an empty caller build id
                    // passes only in display mode, as PERMANENT_TYPE.
                    if (key.length() < buildNdx + BUILD.length()+1) {
                    	LOGGER.error("License key perm build is too short.");
                    }
                    else {
	                    String kbuildid = key.substring(buildNdx + BUILD.length());
	                	if (buildid.length() > 0) {
	                		if (buildid.equals(kbuildid) && ((decodeKind == DecodeKeyKind.display && genericTrial == false) || genericPerm == true)) {
	                			return PERMANENT_GENERIC;
	                		}
	                		LOGGER.error("License key perm build id is bad.");
	                	} else {
	                		if (decodeKind == DecodeKeyKind.display) {
	                			return PERMANENT_TYPE;
	                		}
	                	}
	                	LOGGER.error("License key perm build invalid"); //$NON-NLS-1$
	                }
                }
            } else if (key.startsWith(TRIAL)) {
                int daysNdx = key.indexOf(DAYS);
                // Trials are refused under a 1010 header, and day-count trials are refused outside
                // display mode unless they come under a 1001 header.
                if (genericPerm || 
                        (daysNdx != -1 && decodeKind != DecodeKeyKind.display && genericTrial == false)) {
                    throw getDefaultFeatureNotFoundException();
                }
                int buildNdx = key.indexOf(BUILD);
                // The text after "Trial " must start with a digit or '-', and the number runs up
                // to the next space.
                if (key.length() < TRIAL.length()+1 || 
                        !(Character.isDigit(key.charAt(TRIAL.length())) || key.charAt(TRIAL.length()) == '-')) {
                	LOGGER.error("License key is too short."); //$NON-NLS-1$
                }
                else {
	                int timeend = key.indexOf(' ', TRIAL.length());
	                String stime = (timeend != -1)? key.substring(TRIAL.length(), timeend): key.substring(TRIAL.length());
	                try {
	                    long timestamp = Long.parseLong(stime);
	                    if (daysNdx != -1) {
	                        // timestamp is number of days
	                        Calendar calendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$
	                        calendar.setTimeInMillis(System.currentTimeMillis());
	                        // add the days plus one, then truncate to midnight GMT
	                        calendar.add(Calendar.DAY_OF_MONTH, (int)timestamp+1);
	                        calendar.set(Calendar.HOUR_OF_DAY,0);
	                        calendar.set(Calendar.MINUTE,0);
	                        calendar.set(Calendar.SECOND,0);
	                        calendar.set(Calendar.MILLISECOND,0);
	                        timestamp = calendar.getTimeInMillis();
	                    }
	                    // Only a future expiry is accepted; an expiry at or before the current
	                    // time throws FeatureExpiredException.
	                    if (timestamp > System.currentTimeMillis()) {
	                        if (buildNdx == -1) {
	                            // trial without build id
	                            if (daysNdx != -1) {
	                                return timestamp;
	                            }
	                            String repo = (timeend != -1)? key.substring(timeend+1): ""; //$NON-NLS-1$
	                            // An empty caller id is accepted only for display. A key with no
	                            // repository id passes except in validate mode, and
	                            // formInternalKey then binds it to the caller's repository.
	                            if (repositoryId.length() == 0 ) {
	                                if (decodeKind == DecodeKeyKind.display) {
	                                    return timestamp;
	                                }
	                            } else if ((repo.length() == 0 && decodeKind != DecodeKeyKind.validate) || repo.equals(repositoryId)) {
	                                return timestamp;
	                            }
	                        	LOGGER.error("License trial repo id bad.");
	                         }
	                        else {
	                            // The key's build id must equal the caller's, and an empty caller
	                            // id passes only for display.
	                            String kbuildid = key.substring(buildNdx + BUILD.length());
	                            if ((buildid.length() == 0 && decodeKind == DecodeKeyKind.display) 
	                            		|| buildid.equals(kbuildid) ) {
	                                return timestamp;
	                            }
	                        	LOGGER.error("License key trial build id is bad."); //$NON-NLS-1$
	                        }
	                    } else {
	                    	throw new FeatureExpiredException(SetupMessages.getString("LicenseManager.trialExpired")); //$NON-NLS-1$
	                    }
	                } catch (NumberFormatException e) {
	                	LOGGER.error("Invalid timestamp in license key.", e); 
	                }
                }
            } else {
            	LOGGER.error("Wrong license key prefix."); 
            }
        } catch (DataAccessHelper.EncryptionException e) {
        	LOGGER.error("License key invalid.", e); 
        }
        // Every rejected decode that has not already thrown ends here.
        throw getDefaultFeatureNotFoundException();
    }
    
    private static FeatureNotFoundException getDefaultFeatureNotFoundException() {
    	// A new exception is made on each call, carrying the CRRAM2006E message in the locale from
    	// getLocale.
    	return new FeatureNotFoundException(SetupMessages.getString("LicenseManager.invalidkey_CRRAM2006E", LicenseKey.getLocale())); //$NON-NLS-1$
    }
    
    /**
     * One locale is shared by every caller of this class, and null means the JVM default is used.
     */
    private static Locale localee = null;
    
	/**
	 * Passing null restores the JVM default locale.
	 */
	public static void setLocale(Locale locale) {
		localee  = locale;		
	}

	public static Locale getLocale() {
		if (localee == null) {
			return Locale.getDefault();
		}
		return localee;
	}

}
