package com.ibm.ram.repository.setup.web.common;

import com.ibm.ram.repository.setup.web.access.LogAccessBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.NamingException;

/**
 * Utility for populating a database.
 */
public class DBPopulateUtil
{
	
	public static LogAccessBean LOGGER;
	
	/** Captures meta information for setting statement terminator */
	private static final Pattern STATEMENT_TERM_SET_PATTERN = Pattern
			.compile("-- <ScriptOptions statementTerminator=\"(.*?)\"\\s*?/>"); //$NON-NLS-1$

	/** Control characters for concatenating strings into a pattern */
	private static final String PATTERN_CONTROL_CHARACTERS = "+*?{}\\$^.[]"; //$NON-NLS-1$

	/**
	 * Finds termination of statement following trailing space
	 */
	private static final Pattern STATEMENT_END_PATTERN = Pattern.compile(";\\s*?$"); //$NON-NLS-1$
	
	/**
	 * Finds the VALUES section of an INSERT statement
	 */
	private static final Pattern FIND_VALUES_SECTION_PATTERN = Pattern.compile("^\\s*?INSERT\\s.*?\\(.*?\\)\\s*?VALUES\\s*?\\("); //$NON-NLS-1$
	
	/**
	 * Finds end of VALUES section
	 */
	private static final Pattern VALUES_END_PATTERN = Pattern.compile("\\)\\s*?$"); //$NON-NLS-1$

	/**
	 * Finds strings in quotes, also finds comma or right parenthesis immediately
	 * following
	 */
	private static final Pattern STRINGS_PATTERN = Pattern.compile("\\s*?'(.*?)'((\\s*?\\))|(\\s*?,)|(\\s*?$))"); //$NON-NLS-1$
	
	/** 
	 * Populate database. 
	 *  Reads SQL statements from reader and executes it
	 *  @param databaseType flag to hold type of database specific code to use
	 *  @param sqlReader contains SQL statements to run
	 *  @param con Must not be null
	 *  @return true if population was successful
	 */
	public static boolean populate(String databaseType, Reader sqlReader, Connection con)
		throws IOException, NamingException, SQLException
	{
		BufferedReader reader = new BufferedReader(sqlReader);
		boolean result = false;
		try
		{
			try
			{
				boolean canBatch = false;
				List sqlCmds = null;
				Statement stmt = con.createStatement();
				
				try {
					Pattern statementEndPattern = STATEMENT_END_PATTERN;		
					boolean concatLine = false;
		
					StringBuffer sqlBuildLine = new StringBuffer();
					int linecount=0;
					sqlCmds = new ArrayList();
					String sqlLineRead= reader.readLine();
					if (sqlLineRead!=null) {
						Matcher termMatcher = STATEMENT_TERM_SET_PATTERN.matcher(sqlLineRead);
						if (termMatcher.find()) {
							// Found a statement terminator in the file header, so use it as the 
							// pattern to signal end of the current statement, but be careful that
							// certain characters have escape characters before them
							String term = sqlLineRead.substring(termMatcher.start(1), termMatcher.end(1));
							if (PATTERN_CONTROL_CHARACTERS.indexOf(term.charAt(0)) != -1) {
								term = new StringBuffer().append('\\').append(term).toString();
							}
							statementEndPattern = Pattern.compile(new StringBuffer().append(term).append("\\s*?$").toString()); //$NON-NLS-1$
		
							sqlLineRead = reader.readLine();
						}
					}
					while (sqlLineRead != null) {
						linecount++;
						if (!concatLine) {
							String trimmed = sqlLineRead.trim();
							if (trimmed.length() == 0 || trimmed.charAt(0) == '-')
							{
								// skip comments and empty lines
								sqlLineRead = reader.readLine();
								continue;
							}
						}
						else {
							// need to keep lines separated or it may combine two words
							// and then create a sql error
							sqlBuildLine.append(' ');
						}
						Matcher matcher = statementEndPattern.matcher(sqlLineRead);
						if (matcher.find()) {
							// found the end of the sql statement
							sqlLineRead = sqlLineRead.substring(0,matcher.start());
							sqlBuildLine.append(sqlLineRead);
							concatLine=false;
							try {
								String stmtLine = sqlBuildLine.toString();
								sqlBuildLine.setLength(0);
								processStatement(databaseType, con,canBatch,stmt, stmtLine, linecount,sqlCmds);
							}
							catch (Throwable e)
							{
								// a failing statement does not stop the population
								LOGGER.error(new StringBuffer().append("Error executing statement. Line ").append(linecount).append(' ').append(e).toString()); //$NON-NLS-1$
							}
						} else {
							sqlBuildLine.append(sqlLineRead);
							concatLine=true;
						}
						sqlLineRead= reader.readLine();	
					}
					if (concatLine) {
						String stmtLine = sqlBuildLine.toString();
						sqlBuildLine.setLength(0);
						try {
							processStatement(databaseType, con,canBatch,stmt, stmtLine, linecount,sqlCmds);
						}
						catch (Throwable e)
						{
							// a failing statement does not stop the population
							LOGGER.error(new StringBuffer().append("Error executing statement. Line ").append(linecount).append(' ').append(e).toString()); //$NON-NLS-1$
						}
					}
					if (canBatch) {
						executeBatch(stmt,linecount, sqlCmds);
					}
					result = true;
				}
				finally
				{
					stmt.close();
				}
			}
			finally
			{
				try
				{
					if (result)
					{
						con.commit();
					}
					else
					{
						con.rollback();
					}
				}
				catch (SQLException e)
				{
					// just log the rollback error
					LOGGER.error("Error while commit or rollback.", e); //$NON-NLS-1$
				}
			}
		}
		finally
		{
			try
			{
				con.close();
			}
			catch (SQLException e)
			{
			}
			
			try
			{
				reader.close();
			}
			catch (IOException e)
			{
			}
		}		
		return result;
	}


   //----------------------------------------------------------------------------------------    
    /**Processes the statement.  Statements exceeding the max size of the database
     * are run as prepared statements with their long string values as parameters.
     */
    private static void processStatement(String databaseType,Connection con, boolean canBatch, Statement stmt, String stmtLine, int linecount,  List stmts)
        throws SQLException, BatchUpdateException
    {
    	// First lets check if the statement is too long for this DB
    	// if it is then lets see if this is an insert statement.  
    	// if it is then separate the values and create a special statement
    	// for this 
		boolean tooLong = false; 
		long parmsMax =0;
		if ("oracle".equals(databaseType)) { //$NON-NLS-1$
			tooLong = stmtLine.length() >= 4000; 
		} else if ("ibmdb2udb".equals(databaseType)) { //$NON-NLS-1$
			tooLong = stmtLine.length() >= 32600; 
			parmsMax = 32600;
		}
		if (tooLong) { 	
			Matcher matcher = FIND_VALUES_SECTION_PATTERN.matcher(stmtLine);
			boolean found = matcher.find();
			if (found) {
				int startValues = matcher.end();
				matcher = VALUES_END_PATTERN.matcher(stmtLine);
				found = matcher.find();
				if (found) {
					int endValues = matcher.start();
					String valuesSection = stmtLine.substring(startValues, endValues);
					matcher = STRINGS_PATTERN.matcher(valuesSection);
					found = matcher.find();
					if (found) {
						List values = new ArrayList(matcher.groupCount());
						StringBuffer sb = new StringBuffer(stmtLine.substring(0,startValues));
						do {
							String parm = matcher.group(1);
							// only strings longer than parmsMax become parameters
							if (parmsMax < parm.length()) {
								values.add(parm);	
								matcher.appendReplacement(sb,"?"); //$NON-NLS-1$
								sb.append(matcher.group(2));
							} else {
								matcher.appendReplacement(sb,"'");  //$NON-NLS-1$
								sb.append(parm);
								sb.append('\'');
								sb.append(matcher.group(2));
							}
						} while (matcher.find());
						matcher.appendTail(sb);
						sb.append(stmtLine.substring(endValues));
						if (canBatch) executeBatch(stmt,linecount, stmts); // do any pending
						// To work around max limit for sql lengths in oracle/db2 use a prepared statement
						PreparedStatement pstmt = null;
						try {
							pstmt = con.prepareStatement(sb.toString());
							for (int i=0;i<values.size();i++) {
								String value = (String)values.get(i);
								pstmt.setString(i+1,value);
							}
							pstmt.execute();
						} catch (SQLException e) {
							LOGGER.error(new StringBuffer().append("Error creating special stmt. Line ").append(linecount). //$NON-NLS-1$
									 append(" stmt: ").append(stmtLine).toString(),e); //$NON-NLS-1$
							throw e;
						} 
						catch (SecurityException e)
						{
							LOGGER.error(new StringBuffer().append("Error creating special stmt. Line ").append(linecount). //$NON-NLS-1$
									 append(" stmt: ").append(stmtLine).toString(),e); //$NON-NLS-1$
							throw new RuntimeException(e);
						}
						catch (IllegalArgumentException e)
						{
							LOGGER.error(new StringBuffer().append("Error creating special stmt. Line ").append(linecount). //$NON-NLS-1$
									 append(" stmt: ").append(stmtLine).toString(),e); //$NON-NLS-1$
							throw new RuntimeException(e);
						}
						finally {
							if (pstmt!=null)
							try { pstmt.close();}catch (SQLException e) {}
						}
						return;
					}
				}
			}
			throw new IllegalArgumentException(new StringBuffer().append("Line in populate is too large and not parsable. Line ").append(linecount).append(" stmt:").append(stmtLine).toString()); //$NON-NLS-1$ //$NON-NLS-2$
		}
        // if not too big line, then batch it or execute it now.
        if (canBatch) {
        	stmts.add(stmtLine);
        	stmt.addBatch(stmtLine);
        } else {
        	stmt.execute(stmtLine);
        }

    }
	
	//----------------------------------------------------------------------------------------    
    private static void executeBatch(Statement stmt, int linecount, List stmts) throws SQLException, BatchUpdateException  {
        try {
        	stmt.executeBatch();
        } catch (BatchUpdateException e) {
            LOGGER.error(new StringBuffer().append("BatchUpdateError occurred after reading line ")
                    .append(linecount).append(" Errorcode ")
                    .append(e.getErrorCode()).toString());
            int[] counts = e.getUpdateCounts();
            //we need this to get which sql statement failed
            for (int i=0; i<counts.length; i++)
            {
                if (counts[i] == Statement.EXECUTE_FAILED && stmts.size() > i)
                {
                    //log the failing statement
                    String failedStatement = (String)stmts.get(i);
                    LOGGER.error(new StringBuffer().append(" SQL #")
                            .append(i).append(" \"").append(failedStatement)
                            .append("\"").toString());
                }
            }
            if (counts.length < stmts.size()) {
                LOGGER.error(new StringBuffer().append("  Or possibly SQL #")
                        .append(counts.length).append(" \"").append(stmts.get(counts.length))
                        .append("\"").toString());
            }
            //log the chained exceptions, if any
            LOGGER.error(" Following are (if any) the SQL exceptions for the batch update:");
            SQLException se = e;
            while ((se = se.getNextException()) != null) {
                LOGGER.error("  ",se);
            }

            throw e;
        } finally {
        	stmts.clear();
        }
    }

}
