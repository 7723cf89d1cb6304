package com.ibm.ram.repository.setup.web.applet;

import java.io.File;

/**
 * Catalog a remote node with DB2
 * 
 *
 */
public class DB2CatalogRemoteNode extends AbstractCommand {

    /**
     * nodename to create for the node from this DB2 instance to that one
     */
    private String nodename;

    /**
     * hostname of the DB2 instance we are cataloging from
     */
    private String hostname;

    /**
     * port number on DB2 hostname to connect from
     */
    private String portnum;

    /**
     * instance name on the server from which we are cataloging
     */
    private String remoteInstanceName;

    /**
     * Constructor for creating a remote instance catalog entry
     * 
     * @param nodename = name we want to give the remote server
     * @param hostname = ip or hostname we are cataloging 
     * @param portnum = port number on the server
     * @param instanceName = server instance name (db2, db2inst1, ...)
     */
    public DB2CatalogRemoteNode(String nodename, String hostname, String portnum, String instanceName) {

        this.nodename = nodename;
        this.hostname = hostname;
        this.portnum = portnum;
        this.remoteInstanceName = instanceName;
    }

    /* (non-Javadoc)
     * @see com.ibm.ram.repository.setup.web.applet.AbstractCommand#getArguments()
     */
    protected String[] getArguments() {

        // each value is placed into a single command line that the command window interprets,
        // so it has to stay one plain token
        if (!isPlainToken(nodename) || !isPlainToken(hostname)
                || !isPlainToken(portnum) || !isPlainToken(remoteInstanceName)) {

            return null;
        }

        return new String[] {
            	DEFAULT_DB2_PATH + File.separator + AbstractCommand.DB2_BIN
	                    + File.separator + "db2cmd.exe",
                "/c",
                "/w",
                "/i",
                "db2 catalog tcpip node " + nodename + " remote " + hostname + " SERVER " + portnum + " REMOTE_INSTANCE "+remoteInstanceName
                };

    }

    /* (non-Javadoc)
     * @see com.ibm.ram.repository.setup.web.applet.AbstractCommand#parseOutput(java.lang.String, java.lang.String)
     */
    protected ICommandOutput parseOutput(String outputStream, String errorStream) {

        return null;
    }

    /**
     * Tells whether the value holds no whitespace and none of the characters
     * that the command interpreter treats as operators, quotes or variable markers
     */
    private static boolean isPlainToken(String value) {

        String text = String.valueOf(value);
        for (int i = 0; i < text.length(); i++) {

            char c = text.charAt(i);
            if (Character.isWhitespace(c) || Character.isISOControl(c) || "&|<>^\"%()!`".indexOf(c) != -1) {

                return false;
            }
        }
        return true;
    }
}
