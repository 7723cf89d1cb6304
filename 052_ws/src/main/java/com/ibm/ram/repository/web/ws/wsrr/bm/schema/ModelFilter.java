package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

/**
 * Selects models or model systems by key.
 */
public class ModelFilter {
    private String key;

    public ModelFilter() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
