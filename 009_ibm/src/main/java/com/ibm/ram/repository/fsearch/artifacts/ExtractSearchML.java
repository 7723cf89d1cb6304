package com.ibm.ram.repository.fsearch.artifacts;

import com.ibm.fsearch.index.DocIndexer;
import com.ibm.fsearch.index.IndexDoc;
import com.ibm.fsearch.index.IndexStatus;

import java.io.IOException;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.Reader;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * <p>
 * Will parse the SearchML and index the contents.  Each document's content is streamed through a pipe to a separate
 * indexing thread while this code parses the SearchML, adding the attributes and content as it goes through it.
 * 
 * </p>
 */
class ExtractSearchML extends DefaultHandler {
    
    /**
     * Maps the filename text from a record's first paragraph to the document it fills. Matched
     * entries are removed, so each document is filled at most once.
     */
    private static final Logger logger = Logger.getLogger(ExtractSearchML.class);

    private static final String RECORD_NODE = "record";
    
    private static final String DOC_PROPERTY_NODE = "doc_property";
    
    // type attribute on doc_property and doc_content nodes
    private static final String TYPE_ATTRIBUTE = "type";
    
    private static final String DOC_CONTENT_NODE = "doc_content";
    
    private static final String PARAGRAPH_NODE = "p";

    private Map/* <String, IndexDoc> */docMap;

    /**
     * Null when the current record matched no docMap entry, or after a pipe failure; content and
     * properties are then ignored.
     */
    private IndexDoc currentDoc;

    /**
     * Created lazily per document by getCurrentWriter. Null means the document has not yet been
     * handed to the indexing thread.
     */
    private PipedWriter currentWriter;

    /**
     * Non-null while collecting the filename key or a doc_property value; character data goes here
     * instead of the pipe while it is set.
     */
    private StringBuffer value;

    private String type;

    /**
     * Depth of open doc_content elements; character data is piped only while this is above zero.
     */
    private int recordContentCount;

    /**
     * Depth of nested record elements; only the outermost record (depth 1) sets up a document.
     */
    private int docRecordCount;
    
    private boolean lookingForFilename = false;

    /**
     * Handshake between the parser and the indexing thread; its flags are read and written only
     * while holding its monitor.
     */
    private WorkInfo workInfo;

    private DocIndexer docIndexer;

    private IndexStatus indexStatus;

    /**
     * Started for the first document that gets a pipe, then reused for every later one.
     */
    private Thread luceneThread;

    private boolean createNew;

    /**
     * artifactMap is used directly and consumed: matched entries are removed from it during
     * parsing.
     */
    public ExtractSearchML(Map/* <String, IndexDoc> */artifactMap,
            DocIndexer docIndexer, IndexStatus indexStatus, boolean createNew) {
        this.docMap = artifactMap;
        this.docIndexer = docIndexer;
        this.indexStatus = indexStatus;
        this.workInfo = new WorkInfo();
        this.createNew = createNew;
    }
    
    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#startDocument()
     */
    
    public void startDocument() throws SAXException {
        // Reset per parse so record depth starts from zero.
        recordContentCount = 0;
        docRecordCount = 0;
    }
    
    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#endDocument()
     */
    
    public void endDocument() throws SAXException {
        // Do notification in synchronized block.
        synchronized (workInfo) {
            // Wait for lucene thread to be ready.
            while (workInfo.isHaveWork()) {
                // Waits for the indexing thread to finish the document in hand. One wakeup counts
                // as that finish, because the indexing thread clears haveWork before it notifies.
                try {
                    workInfo.wait();
                    break;
                } catch (InterruptedException e) {
                    // Ignore interrupted exception.
                }
            }

            // Notify other thread.
            workInfo.setDone(true);
            // A null document with done set tells the indexing thread to exit. If no document was
            // ever handed off, no thread is waiting and the notify has no effect.
            workInfo.setDoc(null);
            workInfo.setHaveWork(true);
            workInfo.notify();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#fatalError(org.xml.sax.SAXParseException)
     */

    public void fatalError(SAXParseException e) throws SAXException {
        // Parsing stops here and endDocument will not be called, so end the open pipe and let the
        // indexing thread exit before passing the error on.
        if (currentWriter != null) {
            try {
                currentWriter.close();
            } catch (IOException ex) {
                logger.error("IOException while closing pipe", ex);
            }
            currentWriter = null;
        }
        endDocument();
        throw e;
    }
    
    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
     *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {

        // Records may nest; only their depth is tracked, and the document comes from the outermost
        // one.
        if (qName.equals(RECORD_NODE)) {
             
            docRecordCount++;
            //only want the first one and only the first one.
            if (docRecordCount == 1) {
                // All character data from here to the end of the first p element becomes the
                // docMap key, untrimmed.
                lookingForFilename = true;
                value = new StringBuffer();
            }
            
        } else if (currentDoc != null) {
            
            if (qName.equals(DOC_PROPERTY_NODE)) {
                
                // Properties are taken only at the outermost record and only before the pipe
                // exists. Once it does, the document is already with the indexing thread, so later
                // properties are dropped.
                if (docRecordCount == 1 && currentWriter == null) {
                    type = attributes.getValue(TYPE_ATTRIBUTE);
                    value = new StringBuffer();
                }
                
            } else if (qName.equals(PARAGRAPH_NODE)) {
                
                //write out a space to PipedWriter.
                try {
                    // Separates paragraph text with a space. This also creates the pipe, so a
                    // paragraph start hands the document over even before any doc_content.
                    getCurrentWriter().write(' ');
                } catch (IOException e) {
                    handleIOException(e);
                }

            } else if (qName.equals(DOC_CONTENT_NODE)) {
                
                // Append data to artifact
                type = attributes.getValue(TYPE_ATTRIBUTE);

                // If there is already content in the doc, separate the next
                // bit by a space.
                if (currentWriter != null) {
                    // The pipe exists once the document has had content written, so this space
                    // separates both nested and sibling content.
                    try {
                        getCurrentWriter().write(' ');
                    } catch (IOException e) {
                        handleIOException(e);
                    }
                }

                recordContentCount++;
            }
        }
    }

    /**
     * unexpected exception - we are toast.
     * 
     * @param e
     * @throws SAXException
     */
    private void handleIOException(IOException e) throws SAXException {
        // Handles any pipe failure. If the indexing thread reported an unrecoverable error,
        // parsing stops; otherwise the current document is abandoned and parsing continues.
        boolean unrecoverable = false;
        boolean haveWork = false;
        // Read under the monitor because the indexing thread writes these flags.
        synchronized (workInfo) {
            unrecoverable = workInfo.isUnrecoverableError();
            haveWork = workInfo.isHaveWork();
        }

        if (unrecoverable) {
            // Not much we can do but throw error
            throw new UnrecoverableSAXException(
                    "Unrecoverable error while parsing SearchML",e);
        }
        else if (haveWork) {
            logger
            .error("Error building artifact index while processing Stellent docs, "
                + "asset id: + "
                + currentDoc.getField(IndexConfigImpl.ASSET_ID)
                + " artifact:"
                + currentDoc.getField(IndexConfigImpl.PATH)
                + "/"
                + currentDoc.getField(IndexConfigImpl.NAME)
                ,e);
        }
        
        // Closing the writer gives the reader end of stream. Clearing currentDoc makes the rest of
        // this record be skipped.
        try {
            currentWriter.close();
        } catch (IOException ex) {
        	logger.error("IOException while closing pipe", ex);
        }
        currentWriter = null;
        currentDoc = null;
        recordContentCount = 0;
        value = null;
    }
    
    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
     *      java.lang.String, java.lang.String)
     */
    
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        
        // The first p of the outermost record completes the key. An unknown key, or one already
        // removed by an earlier record, leaves currentDoc null and the record is skipped.
        if (qName.equals(PARAGRAPH_NODE) && lookingForFilename) { //first record, first paragraph, flag false once found
            lookingForFilename = false;
            
            currentDoc = (IndexDoc)docMap.remove(value.toString());

            value = null;
        
        } else if (qName.equals(RECORD_NODE)) {
            
            // Only the close of the outermost record finishes the document.
            docRecordCount--;
            if (docRecordCount == 0 && currentDoc != null) {
                
                // Finish off reader and reset vars.
                try {
                    // If no content was written, this call creates the pipe, so a document with
                    // only properties is still handed to the indexing thread. Closing signals end
                    // of stream to its content reader.
                    getCurrentWriter().flush();
                    getCurrentWriter().close();
                } catch (IOException e) {
                    handleIOException(e);
                }
                currentWriter = null;
                currentDoc = null;
            }
        
        } else if (currentDoc != null) {
            
            // value is null when this property was not captured, so skipped properties add no
            // field.
            if (qName.equals(DOC_PROPERTY_NODE) && value != null) {
                currentDoc.addField(type, value.toString());
                value = null;
            
            }
           
            if (qName.equals(DOC_CONTENT_NODE)) {
                
                recordContentCount--;
            }
        }
    }
    
    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#characters(java.lang.char[],
     *      int, int)
     */

    public void characters(char[] ch, int start, int length)
            throws SAXException {
        
        // A pending key or property value takes precedence over the pipe.
        if (value != null) {
            value.append(ch, start, length);
        } else if (currentDoc != null && recordContentCount > 0) {
            try {
                // A PipedWriter write blocks while the pipe buffer is full, and fails with
                // IOException once the reader has been closed.
                getCurrentWriter().write(ch, start, length);
            } catch (IOException e) {
                handleIOException(e);
            }
        }
    }

    /** 
     * Lazy loads a piped writer for the current document content.
     * 
     * @return
     */
    private PipedWriter getCurrentWriter() throws SAXException {
        // First use per document creates the pipe, attaches its reader as the content field and
        // hands the document to the indexing thread.
        if (currentWriter == null) {
            PipedReader reader = new PipedReader();
            try {
                currentWriter = new PipedWriter(reader);
            } catch (IOException e) {
                handleIOException(e);
            }
            // Attached before the handoff so the indexing thread finds the reader when it takes
            // the document.
            currentDoc.addReader("content", reader);

            // Do notification in synchronized block.
            synchronized (workInfo) {
                // Wait for lucene thread to be ready.
                while (workInfo.isHaveWork()) {
                    // Waits for the previous document to finish; an interrupt is swallowed and the
                    // wait repeated.
                    try {
                        workInfo.wait();
                    } catch (InterruptedException e) {
                        // Ignore interrupted exception.
                    }
                }

                // The indexing thread has stopped after an unrecoverable error; nothing would read
                // this pipe.
                if (workInfo.isUnrecoverableError()) {
                    handleIOException(new IOException("Indexing thread stopped"));
                }

                // Notify other thread.
                workInfo.setDoc(currentDoc);
                workInfo.setDone(false);
                workInfo.setHaveWork(true);
            }

            // Notify the other thread.
            notifyLuceneThread();
        }
        return currentWriter;
    }

    /**
     * Notifies the Lucene thread that a new IndexDoc is available to index.
     */
    private void notifyLuceneThread() {
        // Created lazily; workInfo already holds the document, so the new thread starts indexing
        // without waiting.
        if (luceneThread == null) {
            // Start the lucene thread.
            Runnable luceneRunnable = new Runnable() {
                private IndexDoc indexDoc;

                private boolean done = false;

                // Per document: take it, index it from its pipe, close its readers, report back,
                // then wait for the next handoff or the exit signal.
                public void run() {
                    while (true) {
                        // Do initial notification in synchronized block.
                        synchronized (workInfo) {
                            indexDoc = workInfo.getDoc();
                            done = workInfo.isDone();
                        }

                        // done is set true only by endDocument.
                        if (done) {
                            return;
                        }

                        boolean unrecoverableError = false;
                        try {
                            // Reads the pipe on this thread while the parser writes it; on a
                            // single thread the writer would block once the pipe buffer filled.
                            docIndexer.addDoc(indexDoc, createNew);

                            // A document has been indexed, update the index
                            // status.
                            int docsAdded = indexStatus.getDocsAdded();
                            indexStatus.setDocsAdded(++docsAdded);
                        } catch (IOException e) {
                            logger
                                    .error(
                                            "Error building artifact index while processing Stellent docs, "
                                                    + "asset id: + "
                                                    + indexDoc
                                                            .getField(IndexConfigImpl.ASSET_ID)
                                                    + " artifact:"
                                                    + indexDoc
                                                            .getField(IndexConfigImpl.PATH)
                                                    + "/"
                                                    + indexDoc
                                                            .getField(IndexConfigImpl.NAME),
                                            e);
                            // Ends this thread; the parser learns of it through the flag on its
                            // next pipe failure.
                            unrecoverableError = true;
                        } finally {
                            // Clean up and notify other thread.
                            synchronized (workInfo) {
                                // Close readers and remove current index doc.
                                Iterator iter = indexDoc.getReaders().iterator();
                                // Closing the readers makes further parser writes for this
                                // document fail, which routes the parser into handleIOException.
                                while (iter.hasNext()) {
                                    String fieldName = (String) iter.next();
                                    Reader reader = indexDoc
                                            .getReader(fieldName);
                                    try {
                                        reader.close();
                                    } catch (IOException e1) {
                                        logger
                                                .error(
                                                        "IOException while closing reader",
                                                        e1);
                                    }
                                }

                                // Clearing haveWork and notifying wakes a parser waiting to hand
                                // off the next document or to finish.
                                workInfo.setUnrecoverableError(unrecoverableError);
                                workInfo.setHaveWork(false);
                                workInfo.notify();

                                // Exits without waiting; nothing will be read from later pipes.
                                if (unrecoverableError) {
                                    return;
                                }

                                // Wait for other thread.
                                while (true) {
                                    // One wakeup counts as the next handoff or the exit signal;
                                    // only an interrupt causes another wait.
                                    try {
                                        workInfo.wait();
                                        break;
                                    } catch (InterruptedException e) {
                                        // Ignore interruption exception.
                                    }
                                }
                            }
                        }
                    }
                }
            };

            luceneThread = new Thread(luceneRunnable);
            luceneThread.start();
        } else {
            // Notify other thread that we have work for it.
            synchronized (workInfo) {
                workInfo.notify();
            }
        }
    }

}
