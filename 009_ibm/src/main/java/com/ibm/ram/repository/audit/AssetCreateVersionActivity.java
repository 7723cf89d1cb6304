package com.ibm.ram.repository.audit;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Represents the creation of a new version of an asset.
 *
 */
public class AssetCreateVersionActivity extends AbstractAssetActivity {

    private long dbId;
    private String storedVersion = null;
    private String newVersion = null;
    private Locale descriptionLocale = null;
    private Locale titleLocale = null;

    /**
     * @param result the query result holding the new version's DB id and stored version
     */
    public AssetCreateVersionActivity(IRepositoryAccess.MetricsQueryResult result) {
        super (result);
        this.dbId = result.getNumberData();
        this.storedVersion  = result.getStringData();
    }

    public String getDescription(Locale locale) {
        if (description==null || descriptionLocale!=locale) {
            descriptionLocale = currentLocale = locale;
            description = MessageFormat.format(CoreMessages.getString("activity.685.result.description", locale), new Object[] { getNewVersion() });
        }
        return description;
    }

    public String getTitle(Locale locale) {
        if (title==null || titleLocale!=locale) {
            titleLocale = currentLocale = locale;
            title = MessageFormat.format(CoreMessages.getString("event.version.title", locale), new Object[] { getTarget() });
        }
        return title;
    }

    /**
     * @return the version of the new asset, or the stored version if the asset cannot be loaded
     */
    public String getNewVersion() {
        if (newVersion==null) {
            try {
            	RAMDataRoot assetRoot = IRepositoryAccess.FACTORY.getInstance().getAssetForId((int) dbId);
            	Asset_sdo newAsset = assetRoot.getAssets().get(0);
                newVersion = newAsset.getVersion();
            } catch (IRepositoryAccess.DeadlockException | IRepositoryAccess.AssetNotFoundException e) {
                newVersion = storedVersion;
            }
        }
        return newVersion;
    }

    /**
     * @return the identification of the new version: this asset's GUID at the new version
     */
    public AssetIdentification getNewVersionAssetIdentification() {
        return new AssetIdentification(getAssetGuid(), getNewVersion());
    }
}
