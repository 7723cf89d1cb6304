/*
 * Lets a user pick files and folders, lists them, and streams them as one zip archive to an upload
 * address derived from the applet's code base. A list model holds the chosen files and turns the
 * Upload and Remove buttons on or off as it changes. Upload switches the left card panel to a
 * progress view and starts one worker thread. That thread walks every list item, recursing into
 * folders, and writes each file as a zip entry; archive files may be unpacked into separate
 * entries once the user agrees. Byte counters shared with the progress bar track the work, and the
 * list is parked in a static list on stop and restored on start.
 */
package com.ibm.ram.applet.upload;

import com.ibm.ram.io.zip.ZipEntry;
import com.ibm.ram.io.zip.ZipFile;
import com.ibm.ram.io.zip.ZipOutputStream;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipException;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.LineBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * This is the default JApplet implementation
 * for the RAM upload applet.
 *
 */
public class RAMUpload extends JApplet {

    private static final long serialVersionUID = 1L;
    /**
     * Appended to the code base (after "..") or to DEBUGURI to build the upload address in
     * getUploadURL.
     */
    private static final String UPLOADURI = "/uploadZip/" //$NON-NLS-1$
    ; 
    /**
     * Names ending in one of these suffixes may be unpacked entry by entry instead of sent as one
     * file. No suffix here is a suffix of another, so a name matches at most one.
     */
    private static final String[] expandedFileExtensions = {".zip", ".ras", ".war", ".ear", ".jar" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    }; 
    /**
     * Static, so the last chooser directory is remembered across instances of this class in the
     * same class loader; set after every Add dialog, even a cancelled one.
     */
    private static File currentPath = null;
    /**
     * Fallback base address used by getPageURL and getUploadURL when the page or code base
     * protocol does not start with "http".
     */
    private static final String DEBUGURI = "http://localhost:8080/com.ibm.ram.repository.web" //$NON-NLS-1$
    ;    

    /**
     * Backing model for the visible list; uploadZip iterates it in display order.
     */
    private ListFileModel fileList = new ListFileModel();
    /**
     * Static holding area: stop moves the list here, start moves it back only when the visible
     * list is empty.
     */
    private static List saveList = new ArrayList();
    /**
     * Non-null only while an upload worker runs; read and cleared under the applet's monitor so
     * upload starts at most one worker.
     */
    Thread uThread = null;
    /**
     * Set by destroy while a worker runs; uploadZip and uploadFile check it between items and stop
     * walking further files.
     */
    boolean destroyed = false;
    /**
     * Byte total for the progress bar: starts as the on-disk size of all list items and is
     * adjusted by primUploadZip when an archive is unpacked.
     */
    long uploadTotal = -1L;
    long uploadCurrent = -1L;
    /**
     * True after setUploadError reports a message; decides whether the worker navigates away and
     * which buttons it re-enables.
     */
    boolean uploadError = false;
    /**
     * Sticky answers from the expand dialog; once either is set, isExpandable stops asking for the
     * rest of this applet's life.
     */
    private boolean expandAll = false;
    private boolean expandNone = false;

    private JPanel jContentPane = null;
    private JScrollPane listScrollPane = null;
    private JList fileListDialog = null;
    private JButton uploadButton = null;
    private JPanel rightPanel = null;
    private JButton addButton = null;
    private JFileChooser fileChooser = null;
    private JButton removeButton = null;
    private JProgressBar uploadProgress = null;
    private JLabel uploadingFileLabel = null;
    private JPanel leftPanel;
    private CardLayout cardLayout;
    private JPanel uploadProgressPanel;
    private String currentFilename;

    /**
     * ListModel over a plain list of File objects, allowing duplicates, which fires its own events
     * and keeps the button state in step with its size.
     */
    private class ListFileModel implements ListModel {

        List listenerList = new ArrayList();
        private List fileList = new ArrayList();

        /**
         * Notifies every registered listener (any event that is not an add is reported as a
         * removal), then syncs the buttons to the new size.
         */
        private void fire(ListDataEvent e) {

            for (int i = 0; i < listenerList.size(); i++) {
                ListDataListener l = (ListDataListener) listenerList.get(i);
                if (e.getType() == ListDataEvent.INTERVAL_ADDED) {
                    l.intervalAdded(e);
                } else {
                    l.intervalRemoved(e);
                }
            }

            // An empty list disables Upload and Remove; any content enables both, which is how
            // Upload becomes usable after the first add.
            if (getSize() <= 0) {
                getUploadButton().setEnabled(false);
                getRemoveButton().setEnabled(false);
            } else {
                getUploadButton().setEnabled(true);
                getRemoveButton().setEnabled(true);
            }

        }

        public void addFile(File f) {
            // The event is built before the add so its index is the old size, i.e. the position
            // the new file takes.
            ListDataEvent e = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, fileList.size(), fileList.size());
            fileList.add(f);
            fire(e);
        }

        /**
         * Removes from the end backwards, then sends a single removal event covering 0..size-1; an
         * empty list sends no event, so buttons keep their state.
         */
        public void clear() {
            int size = fileList.size();
            for (int i = size - 1; i >= 0; i--) {
                fileList.remove(i);
            }
            if (size > 0) {
                ListDataEvent e = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, 0, size - 1);
                fire(e);
            }

        }

        /**
         * Matches by absolute path, not identity, and removes every matching entry, firing one
         * single-index removal per match.
         */
        public void removeFile(File f) {
            for (int i = 0; i < fileList.size(); i++) {
                File lf = (File) fileList.get(i);
                if (lf.getAbsolutePath().equals(f.getAbsolutePath())) {
                    fileList.remove(i);
                    ListDataEvent e = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, i, i);
                    fire(e);
                    // The later entries shifted down one slot, so the same index is checked again;
                    // without this a duplicate right after a match would be skipped.
                    i--;
                }
            }
        }

        //Interface implementation
        // ListModel
        public void removeListDataListener(ListDataListener l) {
            listenerList.remove(l);
        }

        //Interface implementation
        // ListModel
        public int getSize() {
            return fileList.size();
        }

        //Interface implementation
        // ListModel
        public Object getElementAt(int index) {
            return fileList.get(index);
        }

        //Interface implementation
        // ListModel
        public void addListDataListener(ListDataListener l) {
            listenerList.add(l);
        }

        /**
         * Returns null for an out-of-range index instead of throwing, which the cell renderer
         * relies on.
         */
        public File getFile(int index) {
            if (index >= 0 && index < fileList.size()) {
                return (File) fileList.get(index);
            } else {
                return null;
            }
        }

    } 

    /**
     * Init method for the applet
     */
    public void init() {
        // Each look-and-feel failure is ignored, leaving the default look in place.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException e1) {} catch (InstantiationException e1) {
            
        } catch (IllegalAccessException e1) {
            
        } catch (UnsupportedLookAndFeelException e1) {
            
        } 

        int idx = 0;
        // Polls for a graphics context before building the UI: idx runs 0..5, so at most six 100
        // ms sleeps (about 600 ms) before continuing anyway.
        while ((getGraphics() == null) && (idx++ <= 5)) { 
            //we have to wait until the graphics context is ready
            try {
                System.out.println("waiting ..."); //$NON-NLS-1$
                Thread.sleep(100);
            } catch (InterruptedException e) {} 
        }
        // Building the content pane here also creates uploadingFileLabel, which updateProgress and
        // setUploadError use directly.
        setContentPane(getJContentPane());

    }

    /**
     * Lazily created bar showing a percentage value plus a custom size string set by
     * updateProgress.
     */
    private JProgressBar getUploadProgress() {
        if (uploadProgress == null) {
            uploadProgress = new JProgressBar();
            uploadProgress.setValue(0);
            uploadProgress.setStringPainted(true);
        }
        return uploadProgress;
    }

    /**
     * Bytes shown at the last repaint, or -1 so the next call always updates; used to throttle
     * updates.
     */
    private long lastCurrent = -1L;
    private static int MB = 1024 * 1024;
    private static int KB = 1024;
    /**
     * Copy buffer; exists only while uploadZip runs and is shared by every entry copied in that
     * pass.
     */
    private byte buffer[];

    /**
     * A non-null fileName replaces the remembered name, so chunk updates pass null and keep the
     * current file's name on the label.
     */
    private void updateProgress(final long total, long current, final String fileName, boolean force) {
        if (fileName != null) {
            currentFilename = fileName;
        }

        // A negative total is the reset signal from uploadZip: bar to zero and label cleared.
        if (total < 0) {
            currentFilename = null;
            getUploadProgress().setValue(0);
            uploadingFileLabel.setText(""); //$NON-NLS-1$
        } else {
            // Repaints only when forced, on the first call, or after more than 250000 bytes since
            // the last repaint.
            if (force || lastCurrent == -1 || current - lastCurrent > 250000) { //not too many updates
                if (current > total) {
                    current = total;
                }
                lastCurrent = current;
                // Percentage clamped by the check above; e.g. total 1,000,000 and current 300,000
                // give 30, and a zero total shows 100 rather than dividing by zero.
                int val = total > 0 ? (int) (current * 100 / total) : 100;
                getUploadProgress().setValue(val);
                getUploadProgress().setString(getOutOfString(current, total));
                uploadingFileLabel.setText(currentFilename);
                uploadingFileLabel.setToolTipText(currentFilename);
            }
        }
    }

    /**
     * Picks units by size: current above 1 MB shows both in MB, a total above 1 MB shows KB of MB,
     * otherwise KB of KB. Each pattern comes from the applet parameter of that key and receives
     * the two numbers as doubles.
     */
    private String getOutOfString(long current, long total) {
        if (current > MB) { //We know that we can show MB
            return MessageFormat.format(getParameter("MB_MB"), new Object[] {new Double((double) current / (double) MB), new Double((double) total / (double) MB)}); //$NON-NLS-1$
        } else if (total > MB) {
            return MessageFormat.format(getParameter("KB_MB"), new Object[] {new Double((double) current / (double) KB), new Double((double) total / (double) MB)}); //$NON-NLS-1$
        } else {
            return MessageFormat.format(getParameter("KB_KB"), new Object[] {new Double((double) current / (double) KB), new Double((double) total / (double) KB)}); //$NON-NLS-1$                
        }

    }

    /**
     * Page shown after a successful upload; a non-http page such as a local file is replaced by
     * DEBUGURI, and a malformed fallback yields null.
     */
    private URL getPageURL() {
        URL url = null;
        try {
            url = getDocumentBase();
            if (!url.getProtocol().startsWith("http")) {
                url = new URL(DEBUGURI);
            }
        } catch (MalformedURLException e) {
            return null;
        }
        System.out.println(url.toString());
        return url;
    }

    private URL getUploadURL() {
        URL url = null;
        try {
            // Resolved against the code base one level up, so the upload path is a sibling of the
            // applet's directory; the "http" prefix test also accepts https.
            url = new URL(getCodeBase(), ".." + UPLOADURI); 
            if (!url.getProtocol().startsWith("http")) {
                url = new URL(DEBUGURI + UPLOADURI);
            }
        } catch (MalformedURLException e) {
            return null;
        }
        System.out.println(url.toString());
        return url;
    }

    /**
     * Recursively sums file lengths under a folder; a plain file contributes its own length.
     */
    private long getFileSizes(File f) {
        long sizes = 0;
        if (f.isDirectory()) {
            String fl[] = f.list();
            for (int i = 0; i < fl.length; i++) {
                sizes += getFileSizes(new File(f, fl[i]));
            }
            return sizes;
        } else {
            return f.length();
        }

    }

    /**
     * Initial progress total, counting archives at their on-disk size until primUploadZip corrects
     * it.
     */
    private long getTotalSize() {
        long totalSize = 0;
        for (int i = 0; i < fileList.getSize(); i++) {
            totalSize += getFileSizes(fileList.getFile(i));
        }
        return totalSize;
    }

    /**
     * Returns true only for a matching suffix the user agrees to expand; non-matching names and
     * null return false without a dialog.
     */
    private boolean isExpandable(String fileName) {
        if (fileName != null) {
            for (int i = 0; i < expandedFileExtensions.length; i++) {
                if (fileName.endsWith(expandedFileExtensions[i])) {
                    if (expandAll) {
                        return true;
                    }
                    if (expandNone) {
                        return false;
                    }
                    // Button order defines the returned index used below: 0 yes, 1 yes to all, 2
                    // no, 3 no to all.
                    String options[] = { //
                            getParameter("YES"), getParameter("YES_ALL"), getParameter("NO"), getParameter("NO_ALL") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                    };
                    int answer = JOptionPane.showOptionDialog(this, MessageFormat.format(getParameter("Expand_File"), new Object[] {fileName}), getParameter("Expand_File_Title"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    // answer is the index of the chosen entry in options
                    if (answer == 1) {
                        // "Yes to all" also expands every later matching file without asking.
                        expandAll = true;
                        return true;
                    }
                    if (answer == 0) {
                        return true;
                    }
                    // "No to all"; a plain "No" or a closed dialog (-1) falls through, finds no
                    // other matching suffix, and returns false.
                    if (answer == 3) {
                        expandNone = true;
                        return false;
                    }

                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Copies one stream into one new zip entry. Owns `in`: it is closed on every path, including
     * when the entry cannot be opened.
     */
    private void primUploadEntry(ZipOutputStream out, InputStream in, ZipEntry entry) throws IOException {
        try {

            // If putNextEntry fails, the finally below never runs, so the input is closed here
            // before rethrowing.
            try {
                out.putNextEntry(entry);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            // Fill position in the buffer; reads accumulate until the buffer is full, since read
            // may return fewer bytes than asked.
            int start = 0;

            try {
                int read = 0;
                while ((read = in.read(buffer, start, buffer.length - start)) > -1) {

                    start += read;
                    // Writes only full buffers, and start resets to zero afterwards, so the
                    // requested read length is never zero.
                    if (start >= buffer.length) {
                        out.write(buffer);
                        updateProgress(uploadTotal, uploadCurrent += buffer.length, null, false);
                        start = 0;
                    }
                }
                // Writes the partial tail left when the stream ends, e.g. 250,000 bytes with a
                // 100,000-byte buffer leaves 50,000 here.
                if (start > 0) {
                    out.write(buffer, 0, start);
                    updateProgress(uploadTotal, uploadCurrent += start, null, false);
                }
            } finally {
                // Closes the entry even after a read or write failure so the zip stream stays
                // consistent for the next entry.
                out.closeEntry();
                in.close();
            }

        } finally {
            // Flush errors are swallowed here so they do not hide an exception from the body.
            try {
                out.flush();
            } catch (IOException eio) {}
        } 
    }

    /**
     * Entry name is the normalized folder prefix plus the file name, stamped with the file's
     * modification time.
     */
    private void primUploadFile(ZipOutputStream out, File f, String path) throws IOException {
        ZipEntry entry = new ZipEntry(path + f.getName());

        entry.setTime(f.lastModified());
        FileInputStream in = new FileInputStream(f);
        primUploadEntry(out, in, entry);
    }

    /**
     * Re-emits every file entry of an archive under the current folder prefix instead of the
     * archive itself.
     */
    private void primUploadZip(ZipOutputStream out, File f, String path) throws ZipException, IOException {
        ZipFile zip = new ZipFile(f);
        try {
            Enumeration entries = zip.entries();
            if (entries != null) {
                // Swaps the archive's on-disk size for the sum of its known uncompressed entry
                // sizes, e.g. a 1 MB archive holding 3 MB raises the total by 2 MB; entries of
                // unknown size (-1) add nothing.
                uploadTotal -= f.length(); // remove File Size!
                while (entries.hasMoreElements()) {
                    ZipEntry src = (ZipEntry) entries.nextElement();
                    if (src.getSize() != -1) {
                        uploadTotal += src.getSize();
                    } //what happens with ZipInput & unknown size
                }
                // A fresh enumeration, since the first was consumed by the size pass.
                entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry src = (ZipEntry) entries.nextElement();
                    // Directory entries are skipped; folders appear implicitly through file entry
                    // names.
                    if (!src.isDirectory()) {
                        String entryName = normalize(src.getName(), true);
                        // Leading slash stripped and backslashes turned to slashes, so names like
                        // "/a/b.txt" become "a/b.txt" under the prefix.
                        ZipEntry entry = ZipEntry.createZipEntry(path + entryName, src);
                        primUploadEntry(out, zip.getInputStream(src), entry);
                    }
                }
            }
        } finally {
            zip.close();
        } 
    }

    /**
     * Turns backslashes into slashes, drops one leading slash and, for folders, ensures a trailing
     * slash; null or empty gives "". E.g. "\\docs" as a folder becomes "docs/".
     */
    private String normalize(String path, boolean isFile) {
        if (path == null || path.length() == 0) {
            return ""; //$NON-NLS-1$
        }
        path = path.replace('\\', '/');
        if (path.startsWith("/")) { //$NON-NLS-1$
            path = path.substring(1);
        }
        if (!isFile && !path.endsWith("/")) { //$NON-NLS-1$
            path += '/';
        }
        return path;
    }

    private void uploadFile(ZipOutputStream out, File f, String rPath) {
        // For a top-level item rPath is "", giving no prefix; a child of folder "docs" gets rPath
        // "docs", normalized to "docs/", so its entry is "docs/a.txt".
        String path = normalize(rPath, false);

        if (f.isDirectory()) {
            String fl[] = f.list();
            for (int i = 0; i < fl.length; i++) {
                if (!destroyed) { // indicates that upload was canceled!
                    // The prefix passed down is un-normalized; the recursive call normalizes it,
                    // adding the separator.
                    uploadFile(out, new File(f, fl[i]), path + f.getName());
                } else {
                    break;
                }
            }

        } else {
            //update progress bar
            updateProgress(uploadTotal, uploadCurrent, f.getAbsolutePath(), true);
            // A forced update right before this runs names the new file on the label regardless of
            // the byte throttle.
            try {
                if (!isExpandable(f.getName())) {
                    primUploadFile(out, f, path);
                } else {
                    primUploadZip(out, f, path);
                }
            } catch (IOException e) {
                // A failing file is reported through the modal error dialog, which holds this
                // thread until dismissed, and the walk then continues with the next file.
                System.out.println("Error adding: " + f.getAbsolutePath()); //$NON-NLS-1$
                setUploadError(f.getAbsolutePath() + ": " + e.getMessage()); //$NON-NLS-1$
            } finally {
                try {
                    out.flush();
                } catch (IOException eio) {} 
            }

        }
    }

    /**
     * Streams every list item into the open zip in list order; a null stream is a no-op.
     */
    private void uploadZip(ZipOutputStream out) throws IOException {
        if (out == null) {
            return;
        }

        // Counters reset per upload, so progress always starts at zero of the freshly computed
        // total.
        uploadTotal = getTotalSize();
        uploadCurrent = 0;

        try {
            // A 100,000-byte copy buffer shared by every entry of this upload.
            buffer = new byte[100000];
            File f;

            for (int i = 0; i < fileList.getSize(); i++) {

                if (!destroyed) {
                    f = fileList.getFile(i);
                    uploadFile(out, f, ""); //$NON-NLS-1$
                    out.flush();
                } else {
                    break;
                }
            }
        } finally {
            // Runs even on failure: releases the buffer and sends the negative-total reset to the
            // progress display.
            buffer = null;
            updateProgress(-1, 0, "", true); //$NON-NLS-1$
        } 

    }

    /**
     * Sets Add, Remove and Upload together; the list model may later flip Upload and Remove again
     * on its own.
     */
    private void flagButtons(boolean enable) {
        getAddButton().setEnabled(enable);
        getRemoveButton().setEnabled(enable);
        getUploadButton().setEnabled(enable);
    }

    /**
     * Synchronized with the worker's final reset of uThread, so a second click while running only
     * logs and returns.
     */
    private synchronized void upload() {
        if (uThread == null) {
            uThread = new Thread() {
                public void run() {
                    try {

                        // Buttons are disabled first so the list cannot change while primUpload
                        // iterates it.
                        flagButtons(false); //Disable buttons!

                        primUpload();

                        //open the File Transfer page again
                        if (!uploadError) {
                            // Navigates the browser back to the page only when no error was
                            // reported during the upload.
                            getAppletContext().showDocument(getPageURL());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        setUploadError(e.toString());
                    } finally {
                        // Cleared under the same lock upload uses, allowing the next click to
                        // start a new worker.
                        synchronized (RAMUpload.this) {
                            RAMUpload.this.uThread = null;
                        }
                        //Enable the buttons again!
                        if (!uploadError) {
                            // Clearing fires a removal that disables Upload and Remove, leaving
                            // only Add enabled.
                            fileList.clear();
                            getAddButton().setEnabled(true);
                        } else {
                            // After an error the list is kept and setUploadError already
                            // re-enabled the buttons; Upload is set again for a retry.
                            getUploadButton().setEnabled(true);
                        }
                    }
                }
            };
            uThread.start();

        } else {
            System.out.println("upload is already running"); //$NON-NLS-1$
            return;
        }
    }

    /**
     * Null resets the error state for a new upload; a message shows a modal dialog, returns to the
     * file list card, re-enables the buttons and marks the run as failed.
     */
    private void setUploadError(String msg) {
        if (msg != null) {
            //show error dialog
            JOptionPane.showMessageDialog(jContentPane, msg, getParameter("Error"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
            getCardLayout().first(getLeftPanel());
            flagButtons(true);
            uploadError = true;
        } else {
            uploadingFileLabel.setText(""); //$NON-NLS-1$
            uploadError = false;
        }
    }

    private void primUpload() {
        // Clears any flag left by a previous run so success is judged on this run alone.
        setUploadError(null);
        uploadingFileLabel.setText(""); //$NON-NLS-1$
        ZipOutputStream zip = null;
        UploadStream upload = null;
        try {
            URL url = getUploadURL();
            upload = new UploadStream(url);
            // Every entry written by uploadZip goes through the zip stream into the UploadStream
            // built from the upload address.
            zip = new ZipOutputStream(upload);
            uploadZip(zip);
        } catch (IOException e) {
            setUploadError(e.getMessage());
            System.err.print(e.getMessage());
        } finally {
            //reset Progress bar
            getUploadProgress().setValue(0);
            // Closing the zip is attempted even after a failure, and a close failure is reported
            // like any other error.
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    setUploadError(e.getMessage());
                    System.err.print(e.getMessage());
                }
            }
            // Returns the left panel to the file list card whether the upload succeeded or not.
            getCardLayout().first(getLeftPanel());
        } 

    }

    /**
     * This method initializes fileChooser
     * 
     * @return javax.swing.JFileChooser
     */
    private JFileChooser getFileChooser() {
        // Created once; allows files and folders with multiple selection, starting in the
        // directory remembered from an earlier dialog.
        if (fileChooser == null) {
            fileChooser = new JFileChooser();
            fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            fileChooser.setMultiSelectionEnabled(true);
            if (currentPath != null) {
                fileChooser.setCurrentDirectory(currentPath);
            }
        }
        return fileChooser;
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        // Two-column grid: the left card panel takes all extra space in both directions; the right
        // button column stays at the top with 5-pixel side gaps.
        if (jContentPane == null) {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();

            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            jContentPane = new JPanel();
            jContentPane.setLayout(new GridBagLayout());
            jContentPane.setBackground(java.awt.Color.WHITE);
            jContentPane.add(getLeftPanel(), gridBagConstraints);

            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.fill = GridBagConstraints.VERTICAL;
            gridBagConstraints.anchor = GridBagConstraints.NORTH;
            gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);

            jContentPane.add(getRightPanel(), gridBagConstraints);
        }
        return jContentPane;
    }

    /**
     * This method initializes cardLayout
     * 
     * @return javax.swing.CardLayout
     */
    private CardLayout getCardLayout() {
        if (cardLayout == null) {
            cardLayout = new CardLayout();
        }
        return cardLayout;
    }

    /**
     * This method initializes uploadProgressPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getUploadProgressPanel() {
        // Progress card: file name label above the bar, both pinned to the bottom of a bordered
        // white panel.
        if (uploadProgressPanel == null) {
            uploadProgressPanel = new JPanel();
            uploadProgressPanel.setBackground(Color.WHITE);
            uploadProgressPanel.setBorder(new LineBorder(new Color(155, 176, 185)));
            uploadProgressPanel.setLayout(new BorderLayout());
            JPanel tempPanel = new JPanel();
            tempPanel.setBackground(Color.WHITE);
            tempPanel.setLayout(new GridLayout(2, 1));
            // The label is created only here, so this panel must be built before updateProgress or
            // setUploadError run.
            uploadingFileLabel = new JLabel();
            uploadingFileLabel.setText(""); //$NON-NLS-1$
            tempPanel.add(uploadingFileLabel);
            tempPanel.add(getUploadProgress());
            uploadProgressPanel.add(tempPanel, BorderLayout.SOUTH);
        }
        return uploadProgressPanel;
    }

    /**
     * This method initializes leftPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getLeftPanel() {
        // Card order matters: "FILES" is first and "PROGRESS" is last, matching the first() and
        // last() calls used to switch views.
        if (leftPanel == null) {
            leftPanel = new JPanel();
            leftPanel.setLayout(getCardLayout());
            leftPanel.add(getListScrollPane(), "FILES"); //$NON-NLS-1$
            leftPanel.add(getUploadProgressPanel(), "PROGRESS"); //$NON-NLS-1$
        }
        return leftPanel;
    }

    /**
     * This method initializes listScrollPane
     * 
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getListScrollPane() {
        if (listScrollPane == null) {
            listScrollPane = new JScrollPane();
            listScrollPane.setBorder(new LineBorder(new Color(155, 176, 185)));
            listScrollPane.setViewportView(getFileList());
        }
        return listScrollPane;
    }

    /**
     * Uses the text after the last dot as the extension; a name without a dot is used whole, so a
     * file named "xml" gets the xml icon.
     */
    private String getIconPath(File file) {
        String name = file.getName();
        int lastDot = name.lastIndexOf('.');
        if (lastDot != -1) {
            name = name.substring(lastDot + 1);
        }
        return getFileImagePath(name);
    }

    private boolean isImage(String ext) {
        if ("gif".equalsIgnoreCase(ext) || "jpg".equalsIgnoreCase(ext) ||  //$NON-NLS-1$ //$NON-NLS-2$
                "png".equalsIgnoreCase(ext) || "jpeg".equalsIgnoreCase(ext) || "tiff".equalsIgnoreCase(ext)) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            return true;
        }
        return false;

    }

    private boolean isXml(String ext) {
        if ("xml".equalsIgnoreCase(ext) || //$NON-NLS-1$ 
                "wsdl".equalsIgnoreCase(ext) || //$NON-NLS-1$ 
                "xmi".equalsIgnoreCase(ext)) { //$NON-NLS-1$
            return true;
        }
        return false;
    }

    private boolean isJavascript(String ext) {
        return "js".equalsIgnoreCase(ext); //$NON-NLS-1$
    }

    private boolean isHtml(String ext) {
        if ("html".equalsIgnoreCase(ext) || //$NON-NLS-1$ 
                "htm".equalsIgnoreCase(ext)) { //$NON-NLS-1$
            return true;
        }
        return false;
    }

    private boolean isZip(String ext) {
        if ("zip".equalsIgnoreCase(ext) || //$NON-NLS-1$ 
                "jar".equalsIgnoreCase(ext) || //$NON-NLS-1$
                "gz".equalsIgnoreCase(ext) ||  //$NON-NLS-1$ 
                "tar".equalsIgnoreCase(ext) || //$NON-NLS-1$
                "tgz".equalsIgnoreCase(ext)) { //$NON-NLS-1$
            return true;
        }
        return false;
    }

    private boolean isXhtml(String ext) {
        return "xhtml".equalsIgnoreCase(ext); //$NON-NLS-1$
    }

    /**
     * Checks categories in a fixed order and falls back to the generic icon for a null or unknown
     * extension; matching ignores case, so "JPG" gets the image icon.
     */
    private String getFileImagePath(String ext) {
        if (ext != null) {
            if (isImage(ext)) {
                return "/com/ibm/ram/applet/upload/image.gif"; //$NON-NLS-1$
            } else if (isXml(ext)) {
                return "/com/ibm/ram/applet/upload/xml.gif"; //$NON-NLS-1$
            } else if (isJavascript(ext)) {
                return "/com/ibm/ram/applet/upload/javascript.gif"; //$NON-NLS-1$
            } else if (isHtml(ext)) {
                return "/com/ibm/ram/applet/upload/html.gif"; //$NON-NLS-1$
            } else if (isZip(ext)) {
                return "/com/ibm/ram/applet/upload/zip_file.gif"; //$NON-NLS-1$
            } else if (isXhtml(ext)) {
                return "/com/ibm/ram/applet/upload/xhtml.gif"; //$NON-NLS-1$
            }
        }
        return "/com/ibm/ram/applet/upload/genericFile.gif"; //$NON-NLS-1$
    }

    /**
     * This method initializes fileListDialog
     * 
     * @return javax.swing.JList
     */
    private JList getFileList() {
        // The list shows this model's files through a renderer that replaces the default text with
        // the file name and an icon.
        if (fileListDialog == null) {
            fileListDialog = new JList();
            fileListDialog.setModel(fileList);
            fileListDialog.setCellRenderer(new DefaultListCellRenderer() {
                private static final long serialVersionUID = 1L;

                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                    JLabel lbl = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    // Looks the file up by index; the null check covers an index the model no
                    // longer holds.
                    File f = fileList.getFile(index);
                    if (f != null) {
                        lbl.setText(f.getName());
                        if (f.isDirectory()) {
                            lbl.setIcon(new ImageIcon(getClass().getResource("/com/ibm/ram/applet/upload/folder.gif"))); //$NON-NLS-1$
                        } else {
                            lbl.setIcon(new ImageIcon(getClass().getResource(getIconPath(f))));
                        }
                    }
                    return lbl;

                }
            });
        }
        return fileListDialog;
    }

    /**
     * This method initializes uploadButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getUploadButton() {
        // Starts disabled; the list model enables it once a file is added.
        if (uploadButton == null) {
            uploadButton = new JButton();
            uploadButton.setBackground(Color.WHITE);
            uploadButton.setText(getParameter("Upload")); //$NON-NLS-1$
            uploadButton.setEnabled(false);
            uploadButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Switches to the progress card before the worker starts; upload returns at
                    // once while the thread runs.
                    getCardLayout().last(getLeftPanel());
                    upload();

                }
            });
        }
        return uploadButton;
    }

    /**
     * This method initializes rightPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getRightPanel() {
        if (rightPanel == null) {
            rightPanel = new JPanel();
            rightPanel.setLayout(new BorderLayout());
            rightPanel.setBackground(Color.WHITE);

            JPanel topPanel = new JPanel();

            topPanel.setLayout(new BorderLayout());
            topPanel.setBackground(Color.WHITE);
            topPanel.add(getAddButton(), BorderLayout.NORTH);
            topPanel.add(getRemoveButton(), BorderLayout.SOUTH);
            JPanel bottomPanel = new JPanel();
            bottomPanel.setLayout(new BorderLayout());
            bottomPanel.setBackground(Color.WHITE);
            bottomPanel.add(getUploadButton(), BorderLayout.CENTER);
            rightPanel.add(topPanel, java.awt.BorderLayout.NORTH);
            rightPanel.add(bottomPanel, java.awt.BorderLayout.SOUTH);
        }
        return rightPanel;
    }

    /**
     * This method initializes addButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getAddButton() {
        // Opens the chooser, adds any approved selection, and remembers the chooser's directory
        // even when the dialog is cancelled.
        if (addButton == null) {
            addButton = new JButton();
            addButton.setBackground(Color.WHITE);
            addButton.setText(getParameter("Add")); //$NON-NLS-1$
            addButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    int returnVal = getFileChooser().showOpenDialog(getParent());
                    getPageURL();

                    if (returnVal == JFileChooser.APPROVE_OPTION) {
                        addFiles(getFileChooser().getSelectedFiles());
                    }
                    currentPath = getFileChooser().getCurrentDirectory();

                }
            });
        }
        return addButton;
    }

    /**
     * Appends each selected file in order with one add event per file; a null array adds nothing.
     */
    private void addFiles(File[] files) {
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                fileList.addFile(files[i]);
            }
        }
    }

    /**
     * This method initializes removeButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getRemoveButton() {
        // Starts disabled like Upload; the list model enables it once the list has content.
        if (removeButton == null) {
            removeButton = new JButton();
            removeButton.setBackground(Color.WHITE);
            removeButton.setText(getParameter("Remove")); //$NON-NLS-1$
            removeButton.setEnabled(false);
            removeButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Each selected file is removed by absolute path, which also drops any
                    // duplicates of it.
                    Object[] selected = getFileList().getSelectedValues();
                    for (int i = 0; i < selected.length; i++) {
                        fileList.removeFile((File) selected[i]);
                    }

                }
            });
        }
        return removeButton;
    }

    /**
     * Only flags a running upload to stop at the next check between files; the worker itself is
     * not interrupted.
     */
    public void destroy() {
        super.destroy();

        synchronized (RAMUpload.this) {
            if (uThread != null) {
                destroyed = true;
            }
        }

    }

    /**
     * Falls back to the parameter name itself when the page supplies no value, so labels and
     * message patterns still get text.
     */
    public String getParameter(String name) {
        String par = super.getParameter(name);
        if (par != null) {
            return par;
        } else {
            return name;
        }
    }

    /**
     * Restores the saved list only into an empty list, so files already shown are not replaced.
     */
    public void start() {
        super.start();
        if (fileList.getSize() == 0) {
            restoreFiles();
        }
    }

    /**
     * Moves the visible list into the static holding list and empties the model, which fires
     * removal events.
     */
    private void saveFiles() {
        saveList.clear();
        for (int i = 0; i < fileList.getSize(); i++) {
            saveList.add(fileList.getFile(i));
        }
        fileList.clear();
    }

    /**
     * Rebuilds the model from the holding list in the same order, then empties the holding list so
     * files are restored once.
     */
    private void restoreFiles() {
        fileList.clear();
        for (int i = 0; i < saveList.size(); i++) {
            fileList.addFile((File) saveList.get(i));
        }

        saveList.clear();
    }

    /**
     * Leaving the page parks the current selection for the next start.
     */
    public void stop() {
        super.stop();
        saveFiles();
    }
}
