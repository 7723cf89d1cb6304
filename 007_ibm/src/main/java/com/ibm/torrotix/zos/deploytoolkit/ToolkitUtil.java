package com.ibm.torrotix.zos.deploytoolkit;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Reads and writes the toolkit's property files in the encoding they are kept in (IBM-037 for the
 * toolkit's own files, UTF-8 for the agent's).
 */
public class ToolkitUtil {

    private static final Logger log = Logger.getLogger(ToolkitUtil.class);

    /**
     * Returns the value of the key in the property file, or null when the file does not hold the
     * key. A missing or unreadable file throws.
     */
    public static String readProperty(String path, String key, String encoding) throws IOException {
        Properties props = new Properties();
        InputStream in = new FileInputStream(path);
        try {
            props.load(new InputStreamReader(in, encoding));
        }
        finally {
            in.close();
        }
        return props.getProperty(key);
    }

    /**
     * Writes the properties under the comment; a failure is logged, the properties are then not
     * written.
     */
    public static void writeProperties(String path, Properties props, String comment, String encoding) {
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                props.store(new OutputStreamWriter(out, encoding), comment);
            }
            finally {
                out.close();
            }
        }
        catch (IOException e) {
            log.error("Fail to write " + path + ": " + e.getMessage());
        }
    }
}
