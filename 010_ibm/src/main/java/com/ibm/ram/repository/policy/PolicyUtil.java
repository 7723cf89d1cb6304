/*
 * Converts policy Results and their ResultDetails to and from plain maps keyed by the constants
 * below, and builds and parses policy keys of the form "extensionID:governorClassName:policyID".
 * The serializeToMap methods store class names and extension IDs. The deserialize methods use
 * these to load classes, through the extension's class loader when an ID other than -1 is present
 * and through Class.forName otherwise. The deserialize methods then build instances with their
 * no-arg constructors. serializeToMap(Result) produces exactly the map that
 * deserializeResultFromMap reads.
 */
package com.ibm.ram.repository.policy;

import com.ibm.ram.extension.PolicyGovernorAccessor;
import com.ibm.ram.policy.ArtifactResultDetail;
import com.ibm.ram.policy.Policy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.policy.ResultDetail;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.extension.ExtensionManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class PolicyUtil {
    private static final Logger LOGGER = Logger.getLogger(PolicyUtil.class);

    public static final String DETAILS_KEY = "DETAILS";
    public static final String MESSAGE_KEY = "MESSAGE";
    public static final String RETURN_CODE_KEY = "RETURN_CODE";
    public static final String CLASS_NAME_KEY = "CLASS_NAME";
    public static final String EXTENSION_POINT_KEY = "EXTENSION_POINT";
    public static final String METADATA_KEY = "METADATA";
    public static final String PATH_KEY = "PATH";
    public static final String NAME_KEY = "NAME";

    /**
     * The map must hold a DETAILS array and an Integer RETURN_CODE; if either is missing the
     * method fails with an exception instead of returning.
     */
    public static Result deserializeResultFromMap(final Map map) throws ClassNotFoundException, InstantiationException,
            IllegalAccessException, ClassCastException {
        Class resultClass;
        int extensionID;
        // A missing extension entry is treated like -1, which means ordinary Class.forName
        // loading.
        if (map.containsKey(EXTENSION_POINT_KEY))
            extensionID = ((Integer) map.get(EXTENSION_POINT_KEY)).intValue();
        else
            extensionID = -1;
        String resultClassName = (String) map.get(CLASS_NAME_KEY);
        if (extensionID != -1) {
            try {
                // If the extension is not registered, loading falls back to the default class
                // loader by the same name.
                resultClass = ExtensionManager.getInstance().getClassloader(extensionID).loadClass(resultClassName);
            } catch (IRepositoryAccess.ExtensionPointNotFoundException e) {
                // we couldn't find the extension, so, we'll just try to load what the user requested
                resultClass = Class.forName(resultClassName);
            }
        } else
            resultClass = Class.forName(resultClassName);

        // The class needs an accessible no-arg constructor. Details are added first, then the
        // message and code are restored from the map.
        Result result = (Result) resultClass.newInstance();

        Map[] detailsMaps = (Map[]) map.get(DETAILS_KEY);

        for (int i = 0; i < detailsMaps.length; i++) {
            result.addDetail(deserializeDetailFromMap(detailsMaps[i]));
        }

        result.setMessage((String) map.get(MESSAGE_KEY));
        result.setReturnCode(((Integer) map.get(RETURN_CODE_KEY)).intValue());
        
        return result;
    }

    /**
     * Any exception is logged and the map is returned as far as it was filled, so callers may get
     * a map without some keys.
     */
    public static HashMap serializeToMap(final Result result) {
        HashMap ret = new HashMap();
        try {
            ResultDetail[] details = result.getDetails();
            Map[] detailsMaps = new Map[details.length];

            for (int i = 0; i < details.length; i++) {
                detailsMaps[i] = serializeToMap(result, details[i]);
            }
            ret.put(DETAILS_KEY, detailsMaps);
            ret.put(MESSAGE_KEY, result.getMessage());
            ret.put(RETURN_CODE_KEY, new Integer(result.getReturnCode()));
            ret.put(CLASS_NAME_KEY, result.getClass().getName());
            if (result.getPolicy() == null || result.getPolicy().getPolicyGovernor() == null) {
                // -1 marks a result with no policy or governor. Autoboxing stores it as an
                // Integer, so the deserializer's Integer cast still works.
                ret.put(EXTENSION_POINT_KEY, -1);
            } else {
                ret.put(EXTENSION_POINT_KEY, PolicyGovernorAccessor.getExtensionID(result.getPolicy()
                        .getPolicyGovernor()));
            }

        } catch (Exception e) {
            LOGGER.error("Exception serializing policy result: ", e);
        }
        return ret;
    }

    /**
     * The extension ID is recorded only for ArtifactResultDetail; other details are always loaded
     * back through Class.forName. METADATA holds the detail's own serialize() text, which
     * deserialize() receives.
     */
    public static Map serializeToMap(final Result result, final ResultDetail detail) {
        Map ret = new HashMap();
        ret.put(MESSAGE_KEY, detail.getMessage());
        ret.put(RETURN_CODE_KEY, new Integer(detail.getReturnCode()));
        ret.put(CLASS_NAME_KEY, detail.getClass().getName());
        if (detail instanceof ArtifactResultDetail) {
            ret.put(PATH_KEY, ((ArtifactResultDetail) detail).getPath());
            ret.put(NAME_KEY, ((ArtifactResultDetail) detail).getName());
            if (result.getPolicy() == null || result.getPolicy().getPolicyGovernor() == null) {
                ret.put(EXTENSION_POINT_KEY, -1);
            } else {
                ret.put(EXTENSION_POINT_KEY, PolicyGovernorAccessor.getExtensionID(result.getPolicy()
                        .getPolicyGovernor()));
            }
        }
        ret.put(METADATA_KEY, detail.serialize());

        return ret;
    }

    public static ResultDetail deserializeDetailFromMap(final Map map) throws ClassNotFoundException,
            InstantiationException, IllegalAccessException, ClassCastException {

        Class detailClass;

        int extensionID;
        if (map.containsKey(EXTENSION_POINT_KEY))
            extensionID = ((Integer) map.get(EXTENSION_POINT_KEY)).intValue();
        else
            extensionID = -1;

        String className = (String) map.get(CLASS_NAME_KEY);
        if (extensionID != -1) {
            try {
                detailClass = ExtensionManager.getInstance().getClassloader(extensionID).loadClass(className);
            } catch (IRepositoryAccess.ExtensionPointNotFoundException e) {
                // we couldn't find the extension, so, we'll just try to load what the user requested
                detailClass = Class.forName(className);
            }
        } else
            detailClass = Class.forName(className);
        // Path and name are restored only for artifact details, matching what serializeToMap
        // wrote. The metadata string is handed back last.
        ResultDetail detail = (ResultDetail) detailClass.newInstance();
        detail.setMessage((String) map.get(MESSAGE_KEY));
        detail.setReturnCode(((Integer) map.get(RETURN_CODE_KEY)).intValue());

        if (detail instanceof ArtifactResultDetail) {
            ((ArtifactResultDetail) detail).setPath((String) map.get(PATH_KEY));
            ((ArtifactResultDetail) detail).setName((String) map.get(NAME_KEY));

        }
        String metadata = (String) map.get(METADATA_KEY);

        detail.deserialize(metadata);
        return detail;
    }

    /**
     * A two-part key, such as "Gov:ID", has no extension, so -1 is returned. For any other shape
     * the first part is parsed as an int. For example, "12:com.x.Gov:RAM_MODIFY_REVIEWER" gives
     * 12, and a non-numeric first part throws NumberFormatException.
     */
    public static int getPolicyGovernorExtensionID(final String policyKey) {
        String[] policyKeyStrings = policyKey.split(":");
        if (policyKeyStrings.length == 2) {
            return -1;
        } else if (policyKeyStrings.length == 3) {
            return Integer.parseInt(policyKeyStrings[0]);
        }
        return Integer.parseInt(policyKeyStrings[0]);
    }
    
    /**
     * The governor class is part 0 of a two-part key or part 1 of a three-part key. For any other
     * shape it is the text before the first colon.
     */
    public static String getPolicyGovernorClassName(final String policyKey) {
        String[] policyKeyStrings = policyKey.split(":");
        if (policyKeyStrings.length == 2) {
            return policyKeyStrings[0];
        } else if (policyKeyStrings.length == 3) {
            return policyKeyStrings[1];
        }
        return policyKey.substring(0, policyKey.indexOf(":"));
    }
    
    /**
     * For shapes other than two or three parts, everything after the first colon is returned. For
     * example, "Gov:a:b:c" gives "a:b:c", and a key with no colon is returned whole.
     */
    public static String getPolicyID(final String policyKey) {
        String[] policyKeyStrings = policyKey.split(":");
        if (policyKeyStrings.length == 2) {
            return policyKeyStrings[1];
        } else if (policyKeyStrings.length == 3) {
            return policyKeyStrings[2];
        }
        return policyKey.substring(policyKey.indexOf(":") + 1);
    }
    
    
    /**
     * Always builds the three-part form, for example "12:com.x.Gov:RAM_MODIFY_REVIEWER", which the
     * three parsers above read back part by part.
     */
    public static String constructPolicyKey(final Policy policy) {
        StringBuffer key = new StringBuffer();
        key.append(PolicyGovernorAccessor.getExtensionID(policy.getPolicyGovernor()));
        key.append(":");
        key.append(policy.getPolicyGovernor().getClass().getName());
        key.append(":");
        key.append(policy.getID());
        return key.toString();
    }
}
