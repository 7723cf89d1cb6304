/*
 * Wraps a metrics query result for an artifact browse as an asset activity, whose localized
 * description names the browsed artifact and is cached per locale; it has no title.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.text.MessageFormat;
import java.util.Locale;

public class AssetArtifactBrowseActivity extends AbstractAssetActivity {

    private String artifact = null;

    /**
     * @param result the query result holding the artifact name as string data
     */
    public AssetArtifactBrowseActivity(IRepositoryAccess.MetricsQueryResult result) {
        super (result);

        // The artifact name is read once here and reused for every later description.
        artifact = result.getStringData();
    }

    public String getDescription(Locale locale) {
        // Locales are compared by identity, so an equal but distinct Locale object still rebuilds
        // the description.
        if (description==null || currentLocale!=locale) {
            currentLocale = locale;
            description = MessageFormat.format(CoreMessages.getString("activity.650.result.description",locale), new Object[] { artifact });
        }
        return description;
    }

    public String getTitle(Locale locale) {
        return null;
    }

    public String getArtifactName() {
        return artifact;
    }
}
