/*
 * Decides whether an asset's current version satisfies configured rules about which kinds of
 * change demand a version bump. test() reads three position settings, loads the asset and its
 * audit activity, and keeps a bit map of what changed in instance fields. isVersionValid() then
 * checks the version format and, if the asset was updated without a version change, asks
 * setMinimumVersionChangePosition() for the smallest required position among the modified fields.
 * A failing check yields an error or warning detail plus informational details from
 * getInformation(); a passing one sets return code 0.
 */
package com.ibm.ram.repository.policy;

import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.extension.SelectBoxConfigurationDetails;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.policy.ResultDetail;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.audit.AssetUpdateActivity;
import com.ibm.ram.repository.audit.IAssetActivity;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.security.IUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * RAM default policy for Versioning Asset under Rational Asset Manager
 */
public class VersioningPolicy extends AssetPolicy {
	
	/**
	 * Shared state between test() and the helper methods; the constructor initialises it, and
	 * test() and its helpers set it in this order: activity data first, then the minimum position
	 * and errorMessage.
	 */
	private boolean isAssetUpdated;
	private boolean isVersionChanged;
	/**
	 * Bit flags read from the first audit activity; bits 1, 4, 0x10 and 0x20 are tested by the
	 * helpers below.
	 */
	private long changedMap;
	private int assetCategoryModPosition ;
	private int artifactModPosition ;
	private int assetDescModPosition ;
	/**
	 * Integer.MAX_VALUE means no change position is required; any lower value makes the version
	 * invalid.
	 */
	private int minimumVersionChangePosition ;
	private String errorMessage; // contains the message on why the asset version should be changed.

	/**
	 * Stored values for the three position select boxes, matched by index to the seven
	 * versionLabels; -1 and 1000 are handled specially, other values n mean digit n+1.
	 */
	private static String[] versionValues = {"-1", "0", "1", "2", "3", "4", "1000"};
	
	private static final String NUMERIC_VERSION_SCHEME = "numericVersion";
	
	private static final String[] VERSION_SCHEME_VALUES = {
		NUMERIC_VERSION_SCHEME
	};
	
	private static final String VERSIONING_SCHEME_PARAMETER = "versioningScheme";
	
	private PolicyGovernor governor;
	
	/**
	 * Constructor
	 * @param governor
	 */
	public VersioningPolicy(PolicyGovernor governor) {
		this.governor = governor;
		isAssetUpdated = false;
		isVersionChanged = false;
		changedMap = 0;
		// Starting at MAX_VALUE lets setMinimumIfNeeded accept the first proposed position,
		// including 1000.
		minimumVersionChangePosition = Integer.MAX_VALUE;
	}	
	
	public String getID() {
		return "RAM_VERSIONING_POLICY";
	}
	
	public String getName(Locale locale) {
		return CoreMessages.getString("name_VersioningPolicy",locale);
	}
	
	public String getDescription(Locale locale) {
		return CoreMessages.getString("desc_VersioningPolicy",locale);
	}
	
	public PolicyGovernor getPolicyGovernor() {
		return governor;
	}
	
	public Result test() {
		Result retVal = new Result(this);
		// Integer.parseInt throws NumberFormatException if a stored setting is not an integer.
		assetCategoryModPosition = Integer.parseInt(getParameters().get("catModDec").toString());
		artifactModPosition = Integer.parseInt(getParameters().get("artifactModDec").toString());
		assetDescModPosition = Integer.parseInt(getParameters().get("assetDescModDec").toString());
		IAsset curAsset = null;
		try{
			// Only activities of metric type 680 are requested; if any exist, the asset counts as
			// updated.
			int[] metricTypes = new int[] {680};
			IUser user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
			curAsset = AssetManager.getInstance().getAsset(user, getManifestAccessor().getId(), getManifestAccessor().getVersion(), false);		
			IAssetActivity[] assetActivity = ActivityManager.getInstance().getActivityAudit(user, null, null, curAsset, metricTypes);
			if (assetActivity.length > 0){
				isAssetUpdated = true;
				// Only the first returned activity's change map is used.
				changedMap = ((AssetUpdateActivity)assetActivity[0]).getChangedMap();
				if((changedMap & 0x20L ) != 0)
					isVersionChanged = true;
			}
		}
		catch (IRepositoryAccess.AssetNotFoundException e){
			// A missing asset ends the test early with a code-2 detail, so no version check or
			// info details are produced.
			e.printStackTrace();
			retVal.addDetail(new ResultDetail(2, "Asset could not be found in the repository"));
			return retVal;
		}
		
		// isVersionValid must run after the activity fields are set, since it reads
		// isAssetUpdated, isVersionChanged and changedMap.
		if(!isVersionValid(curAsset)){
			String statusType = getParameters().get("statusType").toString().trim();
			// A statusType of "0" reports the failure as code 2; any other value reports it as
			// code 1.
			if ("0".equals(statusType)) {
				ResultDetail rd = new ResultDetail(2,	errorMessage);
				retVal.addDetail(rd);
			} else {
				ResultDetail rd = new ResultDetail(1,	errorMessage);
				retVal.addDetail(rd);
			}
			//add info message
			ResultDetail[] information = getInformation();
			// Four code-0 details follow the failure detail: the format hint and one rule per
			// field.
			for(int i=0;i<information.length;i++){
				retVal.addDetail(information[i]);
			}
			
			return retVal;
		}

		// Asset version is valid
		retVal.setReturnCode(0);
		retVal.setMessage("Version is valid");	
		return retVal;
	}
	
	/**
	 * @return true if asset category was modified.
	 */
	private boolean isAssetCategorizationModified(){
		// Bit 1 of changedMap is the categorisation flag.
		if(( changedMap & 1L) != 0)
			return true;
		return false;
	}
	
	/**
	 * @return true if the asset's artifacts were modified.
	 */
	private boolean isAssetArtifactsModified(){
		// Bit 4 of changedMap is the artifacts flag.
		if((changedMap & 4L ) != 0)
			return true;
		return false;
	}
	
	/**
	 * @return true if the asset's dexcription was modified.
	 */
	private boolean isAssetDescriptionModified(){
		// Bit 0x10 of changedMap is the description flag.
		if((changedMap & 0x10L ) != 0)
			return true;
		return false;
	}

	
	/**
	 * @return a return detail that advises the correct format of the Asset version.
	 */
	private ResultDetail[] getInformation(){
		// Builds the format hint followed by one rule per field in the order description,
		// artifacts, categorisation.
		StringBuffer infoBuffer = new StringBuffer("");
		List resultDetailList = new ArrayList();

		infoBuffer.append("You can use the format A.B.C, where A, B, and C are integers, such as \"7.1.0\"");
		resultDetailList.add(new ResultDetail(0,infoBuffer.toString()));

		
		infoBuffer = new StringBuffer("");
		if(assetDescModPosition == -1){
			infoBuffer.append("The policy requires that if the asset description was modified, no version change is required");
		} else if(assetDescModPosition == 1000){
			infoBuffer.append("The policy requires that if the asset description was modified, the version to be newer");
		} else {
			// The stored position is zero-based, so a setting of 0 prints "digit <= 1".
			infoBuffer.append("The policy requires that if the asset description was modified, the digit <= " + (assetDescModPosition+1) + " of the version to increase.");
		}

		resultDetailList.add(new ResultDetail(0,infoBuffer.toString()));

		
		infoBuffer = new StringBuffer("");
		if(artifactModPosition == -1){
			infoBuffer.append("The policy requires that if the asset's artifacts were modified, no version change is required");
		} else if(artifactModPosition == 1000){
			infoBuffer.append("The policy requires that if the asset's artifacts were modified, the version to be newer");
		} else {
			infoBuffer.append("The policy requires that if the asset's artifacts were modified, the digit <= " + (artifactModPosition+1) + " of the version to increase.");
		}

		
		resultDetailList.add(new ResultDetail(0,infoBuffer.toString()));

		infoBuffer = new StringBuffer("");
		if(assetCategoryModPosition == -1){
			infoBuffer.append("The policy requires that if the asset categorization was modified, no version change is required");
		} else if(assetCategoryModPosition == 1000){
			infoBuffer.append("The policy requires that if the asset categorization was modified, the version to be newer");
		} else {
			infoBuffer.append("The policy requires that if the asset categorization was modified, the digit <= " + (assetCategoryModPosition+1) + " of the version to increase.");
		}
		resultDetailList.add(new ResultDetail(0,infoBuffer.toString()));
				
		// The array holds four details.
		return 	(ResultDetail[])resultDetailList.toArray(new ResultDetail[resultDetailList.size()]) ;		
	}
	
	/**
	 * Determines the smallest required version change position among the modified
	 * fields and sets the matching error message.
	 */
	private void setMinimumVersionChangePosition(){
	// Each field counts only if its setting is not -1 and its bit is set; the strict comparison in
	// setMinimumIfNeeded means a later field replaces the message only with a smaller position.
	// Example: description at 2 and artifacts at 0, both modified: the minimum becomes 2, then 0,
	// and the artifacts message remains.
	if((assetDescModPosition != -1) && isAssetDescriptionModified() && setMinimumIfNeeded(assetDescModPosition))
			errorMessage = "Asset description was modified, this requires digit <= " +(assetDescModPosition+1) + " of the version to increase.";
		if((artifactModPosition != -1) && isAssetArtifactsModified() && setMinimumIfNeeded(artifactModPosition))
			errorMessage = "Asset's artifacts were modified, this requires digit <= "+(artifactModPosition+1)+" of the version to increase.";
		if((assetCategoryModPosition != -1) && isAssetCategorizationModified() && setMinimumIfNeeded(assetCategoryModPosition))
			errorMessage = "Asset categorization was modified, this requires digit <= "+ (assetCategoryModPosition+1) +" of the version to increase.";		
	}

	/**
	 * Returns true only when the proposed position is strictly lower than the current minimum, so
	 * ties keep the earlier field's message.
	 */
	private boolean setMinimumIfNeeded(int proposedMinimum){
		if(proposedMinimum<minimumVersionChangePosition){
			minimumVersionChangePosition = proposedMinimum;
			return true;
		}
		return false;
	}
	
	/**
	 * The decision tree to determine if the version is valid based upon what has changed
	 * and the current version.
	 * 
	 * @param curAsset
	 * @return boolean whether the asset version upholds the policy.
	 */
	private boolean isVersionValid(IAsset curAsset){
		// A version that fails Utilities.isVersionFormat is rejected before any change data is
		// considered.
		if(Utilities.isVersionFormat(curAsset.getVersion())){
			// Passes when no update activity was found, or when the update already changed the
			// version.
			if(!isAssetUpdated || isVersionChanged){
				return true;
			}
			// Any modified field whose setting is not -1, including 1000, lowers the minimum and
			// so makes the version invalid.
			setMinimumVersionChangePosition(); // sets the minimumVersionChangePosition
			return !isVersionChangedRequired();	
		} else {
			errorMessage = "Version is not in the RAM recommended format";
			return false;
		}
	}
	
	/**
	 * @return boolean value if the decimal position is not set to it's default of Integer.MAX_VALUE, meaning
	 * 			the version must be changed.
	 */
	private boolean isVersionChangedRequired(){
		// Only true once setMinimumIfNeeded has accepted at least one position.
		if(minimumVersionChangePosition != Integer.MAX_VALUE)
			return true;
		return false;
	}
	
	public ConfigurationDetails[] getConfigurationDetails(Locale locale) {	
			// Seven labels, one per entry of versionValues at the same index.
			String[] versionLabels = {
					CoreMessages.getString("value_noVersion_VersioningPolicy_versionLabel",locale),
					CoreMessages.getString("value_versionOne_VersioningPolicy_versionLabel",locale),
					CoreMessages.getString("value_versionTwo_VersioningPolicy_versionLabel",locale),
					CoreMessages.getString("value_versionThree_VersioningPolicy_versionLabel",locale),
					CoreMessages.getString("value_versionFour_VersioningPolicy_versionLabel",locale),
					CoreMessages.getString("value_versionFive_VersioningPolicy_versionLabel",locale),
					CoreMessages.getString("value_newerVersion_VersioningPolicy_versionLabel",locale),
			};
			
			// Five entries: the versioning scheme box with one numeric option, the three position
			// boxes each defaulting to "-1", and the status setting.
			ConfigurationDetails[] configDetails = new ConfigurationDetails[] {
				new SelectBoxConfigurationDetails(
					VERSIONING_SCHEME_PARAMETER,
					CoreMessages.getString("label_VersioningPolicy_versioningScheme",locale),
					VERSION_SCHEME_VALUES,
					new String[] {
						CoreMessages.getString("value_numericLabel_VersioningPolicy_versioningScheme",locale)
					},
					CoreMessages.getString("desc_VersioningPolicy_versioningScheme",locale),
					NUMERIC_VERSION_SCHEME					
				),
				new SelectBoxConfigurationDetails(
						"catModDec",
						CoreMessages.getString("label_VersioningPolicy_catModDec",locale),
						versionValues,
						versionLabels,
						CoreMessages.getString("desc_VersioningPolicy_catModDec",locale),
						"-1"
					),
				new SelectBoxConfigurationDetails(							
						"artifactModDec",
						CoreMessages.getString("label_VersioningPolicy_artifactModDec",locale),
						versionValues,
						versionLabels,
						CoreMessages.getString("desc_VersioningPolicy_artifactModDec",locale),
						"-1"
				),
				new SelectBoxConfigurationDetails(
						"assetDescModDec",
						CoreMessages.getString("label_VersioningPolicy_assetDescModDec",locale),
						versionValues,
						versionLabels,
						CoreMessages.getString("desc_VersioningPolicy_assetDescModDec",locale),
						"-1"
				),
				new PolicyStatusConfigurationDetails(locale)
			};
		return configDetails;
	}
}
