/*
 * Holds one document's ID, a one-letter change status, a topic flag and a lazily created map of
 * string attributes, and compares two documents by ID and attributes. The isAdded, isDeleted and
 * isUpdated checks call equals on the status, so setStatus must run first or they throw
 * NullPointerException.
 */
package com.ibm.fsearch.index;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Document {
    public final static String STATUS_ADDED = "A";
    public final static String STATUS_UPDATED = "U";
    public final static String STATUS_DELETED = "D";

    private String documentID;
    private String status; 
    private Map watchedAttributes;
    private boolean isTopic;

    /**
     * Returns true only when the IDs are equal and both attribute maps hold the same keys with
     * equal values.
     */
    public boolean compare(Document doc) {
        if (!doc.documentID.equals(this.documentID)) 
            return false;
        // Sizes are checked first: with equal sizes, finding each of this map's keys in the other
        // proves the key sets match.
        if(this.getWatchedAttributes().size()!= doc.getWatchedAttributes().size())
            return false;
        Iterator iter = this.getWatchedAttributes().keySet().iterator();
        while(iter.hasNext()){
            String key =(String)iter.next();
            String thisValue = getWatchedAttribute(key);
            String thatValue = doc.getWatchedAttribute(key);
            // Example: {a:null} against {b:null} gives null for both lookups of "a", so
            // containsKey tells a missing key from a null value.
            if(thisValue == null ? (thatValue != null || !doc.getWatchedAttributes().containsKey(key)) : !thisValue.equals(thatValue))
                return false;
        }
        return true;
    }

    public void setTopic(boolean topicFlag) {
        isTopic = topicFlag;
    }

    public boolean isTopic() {
        return isTopic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String statusStr) {
        status = statusStr;
    }

    public String getDocumentID() {
        return documentID;
    }

    public void setDocumentID(String documentId) {
        documentID = documentId;
    }

    public boolean isAdded() {
        return getStatus().equals(STATUS_ADDED);
    }

    public boolean isDeleted() {
        return getStatus().equals(STATUS_DELETED);
    }

    public boolean isUpdated() {
        return getStatus().equals(STATUS_UPDATED);
    }

    public String getWatchedAttribute(String key){
        return (String) getWatchedAttributes().get(key);
    }

    public void setWatchedAttribute(String key ,String value){
        getWatchedAttributes().put(key,value);
    }

    public Map getWatchedAttributes(){
        // The map is created on first use, so every accessor, compare included, sees a map rather
        // than null.
        if(watchedAttributes==null)
            watchedAttributes = new HashMap();
        return watchedAttributes;
    }
}
