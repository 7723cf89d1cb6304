/*
 * Builds CSV text in memory one row at a time and hands it out as a string or a UTF-8 byte stream.
 * appendRecord writes each field through formatLine, separated by commas and ending with a
 * newline, and appendSeparator inserts a block of "#" comment lines. getFileContents strips
 * newlines from both ends of the buffer before returning it.
 */
package com.ibm.ram.repository.metrics;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class CSVExporter 
{
    private int columns = 0;
    private StringBuffer sb = null;
    
    public CSVExporter(int columns)
    {
        this.columns = columns;
        sb = new StringBuffer();
    }
    
    public CSVExporter(String[] colHeaders)
    {
        this.columns = colHeaders.length;
        sb = new StringBuffer();
        appendRecord(colHeaders);
    }
    
    public boolean appendRecord(String[] line)
    {
        // A row whose length differs from the column count is rejected with false and nothing is
        // written.
        if (line.length != columns) return false;
        for (int i=0; i<columns-1; i++)
        {
            sb.append(formatLine(line[i]));
            sb.append(",");
        }
        
        sb.append(formatLine(line[columns-1]));
        sb.append("\n");
        return true;
    }
    
    private String formatLine(String string)
    {
    	// A null field becomes an empty cell.
    	if (string == null) return "";
        String returnString = string;
        returnString = returnString.replaceAll("\\\"", "\\\"\\\"");
        if (returnString.indexOf(',') >= 0 || returnString.indexOf('\"') >= 0 || returnString.indexOf('\n') >= 0) returnString = "\"" + returnString + "\"";
        return returnString;
    }
    
    public InputStream getFile()
    {
        try
		{
			return new ByteArrayInputStream(getFileContents().getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			// default
			return new ByteArrayInputStream(getFileContents().getBytes());
		}
    }
    
    public String getFileContents()
    {
        // Trims the leading newline that appendSeparator writes when it comes first, and the
        // trailing newline of the last record.
        return sb.toString().replaceAll("\\A\\n+|\\n+\\z", "");
    }
    
    public void appendSeparator(String string)
    {
        sb.append("\n");
        sb.append("#-------------------------\n");
        sb.append("# " + formatLine(string) + "\n");
        sb.append("#-------------------------\n");
    }
}
