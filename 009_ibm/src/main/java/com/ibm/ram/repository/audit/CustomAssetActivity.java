/*
 * Wraps a metrics query row for a custom asset activity, taking its label from the row's string
 * data, its description from the long string data and a number value, all replaceable through
 * setters.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.repository.core.IRepositoryAccess;

import java.util.Locale;

public class CustomAssetActivity extends AbstractAssetActivity{

    private String fLabel;

    private String fDescription;

    private long fNumberData;

    public CustomAssetActivity(IRepositoryAccess.MetricsQueryResult r) {
        super(r);
        fDescription = r.getLongStringData();
        fLabel = r.getStringData();
        fNumberData = r.getNumberData();
    }

    public String getDescription(Locale locale) {
        // Ignores the locale and falls back to the label when no description was stored.
        return fDescription != null ? fDescription : fLabel;
    }

    public String getTitle(Locale locale) {
        // Fixed English text followed by the label, the same for every locale.
        return "Custom asset activity - " + fLabel; //$NON-NLS-1$
    }

    public String getLabel() {
        return fLabel;
    }

    public void setLabel(String label) {
        fLabel = label;
    }

    public String getDescription() {
        return fDescription;
    }

    public void setDescription(String description) {
        fDescription = description;
    }

    public long getNumberData() {
        return fNumberData;
    }

    public void setNumberData(long numberData) {
        fNumberData = numberData;
    }

}
