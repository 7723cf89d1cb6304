/*
 * Adapts an IAssetInformation to the full IAsset interface for the My Assets and user pages. The
 * summary getters from getAssetIdentification through getSubmissionAssetIndentification go
 * straight to the wrapped object, so they work for any IAssetInformation, a search hit included.
 * The remaining IAsset methods go through asset(), which casts that same object to IAsset, so they
 * work only when an IAsset was wrapped. The two static helpers give pages a state's style class
 * and translated name without needing a wrapper.
 */
package pagecode.myAssets;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.repository.assets.IArtifact;
import com.ibm.ram.repository.assets.IArtifactUpdatable;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.sdo.util.SDOUtility;
import com.ibm.ram.repository.security.IUserInformation;

import java.util.Date;

/**
 * An asset as the My Assets and user pages show it: the asset or search hit it wraps answers every
 * call; the full asset calls need a wrapped IAsset.
 */
public class AssetUIWrapper implements IAsset {

	/**
	 * The single object every call is forwarded to; it is fixed at construction and this class
	 * keeps no values of its own.
	 */
	private final IAssetInformation info;

	public AssetUIWrapper(IAssetInformation info) {
		this.info = info;
	}

	/**
	 * The cast happens on each call rather than in the constructor, so wrapping a plain
	 * IAssetInformation succeeds and a ClassCastException comes only when one of the full asset
	 * methods below is called.
	 */
	private IAsset asset() {
		return (IAsset) info;
	}

	/**
	 * @return the style sheet class of a state, as the core's asset wrapper gives it
	 */
	public static String getAssetStateStyleClass(int stateId) {
		// Written fully qualified because this class has the same simple name as the core class it
		// delegates to.
		return com.ibm.ram.repository.assets.AssetUIWrapper.getAssetStateStyleClass(stateId);
	}

	/**
	 * @return the state's name in the session's language
	 */
	public static String getStateDisplayName(String stateName) {
		// Takes the state's name, not its id as getAssetStateStyleClass does.
		return SDOUtility.getTranslatedName(stateName, null);
	}

	/**
	 * Summary getters answered by the wrapped object as an IAssetInformation, so none of them
	 * needs the cast.
	 */
	public AssetIdentification getAssetIdentification() { return info.getAssetIdentification(); }
	public void loadAssetInformationFields() { info.loadAssetInformationFields(); }
	public String getId() { return info.getId(); }
	public String getName() { return info.getName(); }
	public String getVersion() { return info.getVersion(); }
	public int getStateId() { return info.getStateId(); }
	public String getStateStr() { return info.getStateStr(); }
	public String getTypeStr() { return info.getTypeStr(); }
	public Date getLastModified() { return info.getLastModified(); }
	public String getShortDescription() { return info.getShortDescription(); }
	public String getGroupStr() { return info.getGroupStr(); }
	public double getAvgRating() { return info.getAvgRating(); }
	public ManagementStyle getManagementStyle() { return info.getManagementStyle(); }
	public boolean isSubmissionPending() { return info.isSubmissionPending(); }
	public boolean isSubmissionAsset() { return info.isSubmissionAsset(); }
	public AssetIdentification getMainAssetIdentification() { return info.getMainAssetIdentification(); }
	public AssetIdentification getSubmissionAssetIndentification() { return info.getSubmissionAssetIndentification(); }

	/**
	 * Each method from here on casts the wrapped object to IAsset, so for a search hit that is not
	 * an IAsset each one throws ClassCastException.
	 */
	public boolean isExisting() { return asset().isExisting(); }
	public boolean isDownloadable() { return asset().isDownloadable(); }
	public ManifestAccessor getManifestAccessor() { return asset().getManifestAccessor(); }
	public ManifestBuilder getManifestBuilder(boolean throwExceptionOnManifestNotFound) { return asset().getManifestBuilder(throwExceptionOnManifestNotFound); }
	public ManifestBuilder getManifestBuilder(int updateType) { return asset().getManifestBuilder(updateType); }
	public int getCommunityId() { return asset().getCommunityId(); }
	public State getState() { return asset().getState(); }
	public ResourceGroup getGroup() { return asset().getGroup(); }
	public IUserInformation[] getOwners() { return asset().getOwners(); }
	public AssetType getType() { return asset().getType(); }
	public IArtifact[] getArtifacts() { return asset().getArtifacts(); }
	public IArtifact getArtifact(String id, String version) { return asset().getArtifact(id, version); }
	public IArtifactUpdatable[] getArtifacts(ManifestBuilder manifestBuilder) { return asset().getArtifacts(manifestBuilder); }
	public String getDescription() { return asset().getDescription(); }
	public int getRevisionCount() { return asset().getRevisionCount(); }
	/**
	 * Acts on the wrapped object, not on this wrapper, which holds no state of its own.
	 */
	public void resetAsset() { asset().resetAsset(); }
}
