/*
 * Wraps a Lucene Document with a score scaled to a whole number no higher than 100, and reads
 * single stored fields by name. Reading a field also uses reflection to clear the per-thread
 * stream kept by the reader behind a lazily loaded field. Any reflection failure goes to an empty
 * handler, and the value is still returned.
 */
package com.ibm.fsearch.search;

import com.ibm.fsearch.Doc;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Fieldable;

public class SearchDoc implements Doc{
    private Document doc;
    private int scoreInt;
    
    /**
     * A score of 0.456 becomes 46, while any score above 1 is scaled to exactly 1 and becomes 100.
     */
    public SearchDoc (Document doc, float score) {
        this.doc=doc;
        
        // scores above 1 are scaled down to 1
        float scoreNorm = 1.0f;
        if (score>1.0f) {
        	scoreNorm = (float) 1.0f/score;
        }
        
        scoreInt = Math.round(score * scoreNorm * 100);
    }
    
    /**
     * Always throws; callers must read fields one at a time with getField.
     */
    public List getFields() {
        throw new UnsupportedOperationException("For performance reasons, use getField(String filedName");
    }

    /**
     * Returns null for an absent field. The string is read before the reflection block, so
     * clearing the stream afterwards cannot change the value returned.
     */
    public String getField(String fieldName) {
        if (doc.getFieldable(fieldName) == null)
            return null;
        
        Fieldable fieldable = doc.getFieldable(fieldName);
        String s = fieldable.stringValue();

        try {
            // clear the thread-local stream held by the lazy field's reader
            Class lazyFieldClass = Class.forName("org.apache.lucene.index.FieldsReader$LazyField");
            if (lazyFieldClass.isInstance(fieldable)) {
                // this$0 is the synthetic field holding the enclosing FieldsReader of the inner
                // LazyField class.
                Field fieldReaderClassField = fieldable.getClass().getDeclaredField("this$0");
                fieldReaderClassField.setAccessible(true);
                Object fieldReaderClass = fieldReaderClassField.get(fieldable);
                Field fieldsStreamTLField = fieldReaderClass.getClass().getDeclaredField("fieldsStreamTL");
                fieldsStreamTLField.setAccessible(true);
                ThreadLocal fieldsStreamTL =(ThreadLocal) fieldsStreamTLField.get(fieldReaderClass);
                
                // Clears only the current thread's value of the ThreadLocal.
                fieldsStreamTL.set(null);            
            }
        } catch (ClassNotFoundException e) {
            handleClearFieldReaderThreadLocalException(e);
        } catch (SecurityException e) {
            handleClearFieldReaderThreadLocalException(e);
        } catch (NoSuchFieldException e) {
            handleClearFieldReaderThreadLocalException(e);
        } catch (IllegalArgumentException e) {
            handleClearFieldReaderThreadLocalException(e);
        } catch (IllegalAccessException e) {
            handleClearFieldReaderThreadLocalException(e);
        }
            
        return s;
    }

    public int getScore() {
        return this.scoreInt;
    }
    
    private void handleClearFieldReaderThreadLocalException(Exception e) {
    }
}
