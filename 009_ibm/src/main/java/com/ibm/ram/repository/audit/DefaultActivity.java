package com.ibm.ram.repository.audit;

import com.ibm.ram.repository.core.IRepositoryAccess;

import java.util.Locale;

/**
 * Generic activity in the audit logging domain of the repository. It provides
 * no description and no title.
 */
public class DefaultActivity extends AbstractActivity {

    /** Creates an instance of <code>DefaultActivity</code> object from a MetricsQueryResult object.
     * @param r The <code>MetricsQueryResult</code> used to initialize this object.
     * */
    public DefaultActivity(IRepositoryAccess.MetricsQueryResult r) {
        super(r);
    }

    /**
     * Both description and title are always null, whatever the locale, so callers must handle
     * null.
     */
    public String getDescription(Locale locale) {
        return null;
    }

    public String getTitle(Locale locale) {
        return null;
    }
}
