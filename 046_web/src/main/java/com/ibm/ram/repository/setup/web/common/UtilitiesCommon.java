/*
 * Static helpers that copy byte and character streams in buffer-sized blocks and test objects and
 * strings for equality or emptiness while tolerating null. The copy methods fill the whole buffer
 * before each write, can feed a Checksum, and close either stream on request even when copying
 * fails.
 */
package com.ibm.ram.repository.setup.web.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.zip.Checksum;

public class UtilitiesCommon
{
    private UtilitiesCommon() {}
    
    /**
     * Reads until end of stream, writing and checksumming each buffer only once it is full, then
     * the leftover part, and returns the byte count; for example, a 4-byte buffer and 10 input
     * bytes give writes of 4, 4 and 2 and a result of 10. A null buffer is replaced by 100000
     * bytes.
     */
    public static long copyStreams(	InputStream in, OutputStream output,
    								byte[] buffer,
    								boolean closeInput, boolean closeOutput,
    								Checksum checksum) throws IOException
    {
        try
        {
        	if (buffer==null) buffer = new byte[100000];
        	
        	long copied=0;
        	int start=0;
        	int read;
        	while ((read=in.read(buffer, start, buffer.length-start))>-1)
        	{
            	start += read;
            	if(start<buffer.length)
            	{
            		continue;
            	}
            	
            	// Full buffer: Copy & start again
            	if (checksum!=null)
            	{
            		checksum.update(buffer, 0, buffer.length);
            	}
            	
            	output.write(buffer);
            	
        		start = 0;
        		copied += (long) buffer.length;
        	}
        	
        	// Partial buffer: Copy & finish
        	if (start>0)
        	{
            	if (checksum!=null)
            	{
            		checksum.update(buffer,0,start);
            	}
            	
            	output.write(buffer,0,start);
        		copied += start;
        	}
        	
            return copied;
        }
        finally
        {
        	// Errors from close are swallowed, so they cannot replace the returned count or an
        	// exception thrown while copying.
        	if (closeInput) try { in.close(); } catch (IOException e) { }
        	if (closeOutput) try { output.close(); } catch (IOException e) { }
        }
    }
    
    public static long copyStreams(	InputStream in, OutputStream output,
									byte[] buffer,
									boolean closeInput, boolean closeOutput) throws IOException
	{
    	// The same copy with no checksum.
    	return (copyStreams(in,output,buffer,closeInput,closeOutput,null));
	}
    
    
    /**
     * The same block-filling copy for characters, with no count or checksum; a null buffer becomes
     * 100000 chars.
     */
    public static void copyReader(	Reader in, Writer output,
									char[] buffer,
									boolean closeInput, boolean closeOutput) throws IOException
	{
        try
        {
        	if (buffer==null) buffer = new char[100000];
        	
        	int start=0;
        	int read;
        	while ((read=in.read(buffer, start, buffer.length-start))>-1)
        	{
            	start += read;
            	if(start<buffer.length)
            	{
            		continue;
            	}
            	
            	// Full buffer: Copy & start again
            	output.write(buffer);
            	
        		start = 0;
        	}
        	
        	// Partial buffer: Copy & finish
        	if (start>0)
        	{
            	output.write(buffer,0,start);
        	}
        }
        finally
        {
        	if (closeInput) try { in.close(); } catch (IOException e) { }
        	if (closeOutput) try { output.close(); } catch (IOException e) { }
        }
	}
	
	
	/**
	 * Two nulls are equal and a null against a non-null is not; otherwise before.equals decides.
	 */
	public static boolean objectsEqual(Object before, Object after)
	{
		if (before!=null)
		{
			return (before.equals(after));
		}
		
		if (after==null)
		{
			return (true);
		}
		
		return (false);
	}
	
	
	/**
	 * Null and "" count as the same value, so (null, "") gives true.
	 */
	public static boolean stringsEqualOrEmpty(String before, String after)
	{
		if (objectsEqual(before,after)) return (true);
		
		if (isEmptyString(before) && isEmptyString(after)) return (true);
		
		return (false);
	}
	
	
	public static boolean isEmptyString(String teststring)
	{
		if (teststring==null || teststring.length()==0)
		{
			return (true);
		}
		
		return (false);
	}

	
	/**
	 * Only the space character counts as blank, so a tab or newline makes the string non-empty.
	 */
	public static boolean isEmptyStringTrimmed(String teststring)
	{
		if (isEmptyString(teststring))
		{
			return (true);
		}
		
		final int n = teststring.length();
		for (int i=0; i<n; i++)
		{
			if (teststring.charAt(i)!=' ')
			{
				return (false);
			}
		}
		
		return (true);
	}

}
