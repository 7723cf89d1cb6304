/*
 * Runs an SQL script against the repository database as one transaction, then writes assets that
 * lack storage to persistent storage. populate reads the script line by line, joins lines into
 * statements ending at a terminator, and hands each to processStatement. That method either adds
 * the statement to a batch when the driver supports batches or runs it at once, and it rewrites
 * long INSERTs so their string literals are bound as parameters. Pending batches are flushed by
 * executeBatch before any such prepared statement and at the end, so statements run in script
 * order. populatePersist stores each asset whose STORAGE_URI is null and records the URI, and
 * populateAndPersist chains the two steps.
 */
package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.sdo.BaseRAMSchemaAccess.DbType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.storage.PersistAssetDescriptor;
import com.ibm.ram.repository.storage.StorageAccess;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class DBPopulateUtil {
	private static Logger LOGGER = Logger.getLogger(DBPopulateUtil.class);

	/**
	 * The script was rolled back for a reason that passes: running it again may succeed.
	 */
	public static class TryAgainException extends SQLException {
		private static final long serialVersionUID = 1L;

		TryAgainException(SQLException cause) {
			super(cause.getMessage(), cause.getSQLState(), cause.getErrorCode(), cause);
		}
	}
	/**
	 * The first script line may set the terminator, as in -- <ScriptOptions
	 * statementTerminator="@"/>; group 1 captures the terminator text.
	 */
	private static final Pattern STATEMENT_TERM_SET_PATTERN = Pattern.compile("-- <ScriptOptions statementTerminator=\"(.*?)\"\\s*?/>");
	private static final String PATTERN_CONTROL_CHARACTERS = "+*?{}\\$^.[]";
	/**
	 * Default terminator: a semicolon followed only by whitespace at the end of a line, so a
	 * semicolon elsewhere in a line does not end a statement.
	 */
	private static final Pattern STATEMENT_END_PATTERN = Pattern.compile(";\\s*?$");
	/**
	 * Matches up to and including the opening parenthesis of the VALUES list, so m.end() is where
	 * the values begin.
	 */
	private static final Pattern FIND_VALUES_SECTION_PATTERN = Pattern.compile("^\\s*?INSERT\\s.*?\\(.*?\\)\\s*?VALUES\\s*?\\(");
	private static final Pattern VALUES_END_PATTERN = Pattern.compile("\\)\\s*?$");
	/**
	 * Matches each quoted literal together with the ')' or ',' or end of text that follows it;
	 * group 1 is the literal's content and group 2 the separator, which must be written back.
	 */
	private static final Pattern STRINGS_PATTERN = Pattern.compile("\\s*?'(.*?)'((\\s*?\\))|(\\s*?,)|(\\s*?$))");
	
	public static boolean populate(final Reader sqlReader, final String connectionId, IRepositoryAccess repos) throws IOException, NamingException, SQLException{
		if(repos == null){
			repos = IRepositoryAccess.FACTORY.getInstance();
		}
		final DbType dbType = RAMSchemaAccess.getDBType();
		final BufferedReader brdr = new BufferedReader(sqlReader);
		// The repository must be a RAMSchemaAccess to open the JDBC connection; "RAM_Con" is used
		// when no connection id is given.
		final Connection con = ((RAMSchemaAccess)repos).createJDBCConnection(connectionId==null?"RAM_Con":connectionId);
		boolean result = false;
		try {
			try {
				boolean canBatch = con.getMetaData().supportsBatchUpdates();
				final Statement stmt = con.createStatement();
				Pattern statementEndPattern = STATEMENT_END_PATTERN;
				try{
					boolean concatLine = false;
					StringBuffer sqlBuildLine = new StringBuffer();
					int linecount = 0;
					List sqlCmds = new ArrayList();
					String sqlLineRead = brdr.readLine();
					if(sqlLineRead != null){
						Matcher sm = STATEMENT_TERM_SET_PATTERN.matcher(sqlLineRead);
						if(sm.find()){
							String term = sqlLineRead.substring(sm.start(1),sm.end(1));
							// A terminator starting with a regex metacharacter gets a backslash,
							// so "$" becomes the pattern \$\s*?$ and "@" stays @\s*?$.
							if(PATTERN_CONTROL_CHARACTERS.indexOf(term.charAt(0)) != -1)
								term = '\\' + term;
							statementEndPattern = Pattern.compile(term+"\\s*?$");
							// The options line is consumed here so it is never treated as SQL.
							sqlLineRead = brdr.readLine();
						}
					}
					while(sqlLineRead !=  null){
						linecount++;
						processLine:
						{
							// concatLine is true while a statement spans several lines, and each
							// continuation line is joined on with one space.
							if(!concatLine){
								String trimmed = sqlLineRead.trim();
								// Blank lines and lines whose first non-blank character is '-' are skipped
								// only between statements; inside a statement they are appended.
								if(trimmed.length() == 0 || trimmed.charAt(0) == '-') // skip blank lines and comments
									break processLine;
							}else{
								sqlBuildLine.append(' ');
							}
							Matcher m = statementEndPattern.matcher(sqlLineRead);
							if(m.find()){
								// The terminator and any whitespace after it are dropped before
								// the text joins the statement.
								sqlLineRead = sqlLineRead.substring(0, m.start());
								sqlBuildLine.append(sqlLineRead);
								concatLine = false;
							}else{
								sqlBuildLine.append(sqlLineRead);
								concatLine = true;
								break processLine;
							}
							String stmtLine = sqlBuildLine.toString();
							sqlBuildLine.setLength(0);
							// linecount is the number of the statement's last line and appears
							// only in error messages.
							processStatement(dbType, con, canBatch, stmt, stmtLine, linecount, sqlCmds);
						}
						sqlLineRead = brdr.readLine();		
					}
					// A final statement with no terminator is still run.
					if(concatLine){
						String stmtLine = sqlBuildLine.toString();
						sqlBuildLine.setLength(0);
						processStatement(dbType, con, canBatch, stmt, stmtLine, linecount, sqlCmds);
					}
					if(canBatch){
						executeBatch(stmt, linecount, sqlCmds);
					}
					result = true;
				}finally{
					stmt.close();	
				}
			} catch (SQLException e) {
				// A deadlock or lock timeout rolled the script back: it may be run again.
				if (e.getSQLState() != null && e.getSQLState().startsWith("40")) //$NON-NLS-1$
					throw new TryAgainException(e);
				throw e;
			} finally{
				try{
					// Commits the whole script when every statement ran and rolls back otherwise;
					// a failure here is only logged, so the earlier outcome or exception stands.
					if(result)
						con.commit();
					else
						con.rollback();
				}catch(SQLException e){
					LOGGER.error("Error while commit or rollback.", e);
				}
				
			}
		}finally{
			try{con.close();}catch(SQLException e){}
			try{brdr.close();}catch(IOException e){}
			// Runs after every attempt, whether the script succeeded or failed.
			JUnitRAMSchemaAccess.resetCaches();
		}
		return result;
	}

	private static void processStatement(DbType dbType, Connection con,
			boolean canBatch, final Statement stmt, String stmtLine, int linecount, List stmts) throws SQLException,
			BatchUpdateException {
		boolean tooLong = false;
		long parmsMax = 0;
		switch(dbType){
		case db2:
		case db2on390:
		case derby:
			// Long statements are rewritten so that string literals become bound parameters. DB2
			// and Derby bind only literals over 32600 chars; Oracle binds every literal, since
			// parmsMax stays 0. Other types are never rewritten.
			tooLong = stmtLine.length() >= 32600;
			parmsMax = 32600;
			break;
		case oracle:
			tooLong = stmtLine.length() >= 4000;
			break;
		default:
			break;
		}
		// For example, a 5000-char INSERT on Oracle with values ('', 'abc') binds abc but keeps ''
		// inline, because length 0 is not above parmsMax 0. On DB2, a 33000-char literal is bound
		// while a short literal stays inline.
		if(tooLong){
			Matcher m = FIND_VALUES_SECTION_PATTERN.matcher(stmtLine);
			if(m.find()){
				int startValues  = m.end();
				m = VALUES_END_PATTERN.matcher(stmtLine);
				if(m.find()){
					int endValues = m.start();
					String valuesSection = stmtLine.substring(startValues,endValues);
					m = STRINGS_PATTERN.matcher(valuesSection);
					if(m.find()){
						List values = new ArrayList(m.groupCount());
						StringBuffer sb = new StringBuffer(stmtLine.substring(0,startValues));
						do{
							String parm = m.group(1);
							if(parmsMax < parm.length()){
								values.add(parm);
								// The replacement covers the whole match, including leading
								// whitespace and the separator, so the separator from group 2 is
								// appended again.
								m.appendReplacement(sb,"?");
								sb.append(m.group(2));
							}else{
								// The literal is appended directly rather than placed in the
								// replacement string, because appendReplacement treats $ and \ in
								// a replacement as special.
								m.appendReplacement(sb,"\'");
								sb.append(parm);
								sb.append('\'');
								sb.append(m.group(2));
							}
						}while(m.find());
						// appendTail adds the values text after the last literal, and the closing
						// part from endValues onward is then restored.
						m.appendTail(sb);
						sb.append(stmtLine.substring(endValues));
						if(canBatch)
							executeBatch(stmt, linecount, stmts);
						PreparedStatement pstmt = null;
						try {
							pstmt = con.prepareStatement(sb.toString());
							for(int i=0;i<values.size();i++){
								String value = (String) values.get(i);
								pstmt.setString(i+1, value);
							}
							pstmt.execute();
						} catch (SQLException e) {
							LOGGER.error("Error creating special stmt. Line "+linecount+" stmt: "+stmtLine, e);
							throw e;
						} catch (SecurityException e) {
							LOGGER.error("Error creating special stmt. Line "+linecount+" stmt: "+stmtLine, e);
							throw new RuntimeException(e);
						} catch (IllegalArgumentException e) {
							LOGGER.error("Error creating special stmt. Line "+linecount+" stmt: "+stmtLine, e);
							throw new RuntimeException(e);
						}finally{
							if(pstmt != null) try{pstmt.close();}catch(SQLException sqle){};
						}
						return;
					} 
				} 
			}
			// A long statement that is not INSERT ... VALUES (...) with quoted literals cannot be
			// rewritten, so it stops the script.
			throw new IllegalArgumentException("Line in populate is too large and not parsable. Line "+linecount+" stmt:"+stmtLine);
		}
		if(canBatch){
			// stmts mirrors the batch so executeBatch can name the statements that failed.
			stmts.add(stmtLine);
			stmt.addBatch(stmtLine);
		}
		else{
			stmt.execute(stmtLine);
		}
	}

	/**
	 * On failure, it logs each statement whose update count is -3 (Statement.EXECUTE_FAILED). When
	 * the driver returned fewer counts than statements, it also logs the one at index
	 * counts.length as the likely failure. Chained exceptions are logged before the error is
	 * rethrown, and stmts is cleared in every case to match the batch, which executeBatch empties.
	 */
	private static void executeBatch(Statement stmt, int linecount, List stmts) throws SQLException, BatchUpdateException {
		try{
			stmt.executeBatch();
		}catch(BatchUpdateException e ){
			LOGGER.error("BatchUpdateError occurred after reading line "+
				linecount+" Errorcode "+ e.getErrorCode());
			int[] counts = e.getUpdateCounts();
			for (int i = 0; i < counts.length; i++) {
				if(counts[i] == -3 && stmts.size() > i)
				LOGGER.error(" SQL #"+i+" \""+stmts.get(i)+"\"");
			}
			if(counts.length < stmts.size()){
				LOGGER.error("  Or possibly SQL #"+counts.length+" \""+stmts.get(counts.length)+"\"");
			}
			LOGGER.error(" Following are (if any) the SQL exceptions for the batch update:");
			SQLException se = e;
			while( (se = se.getNextException()) != null){
				LOGGER.error("  ",se);
			}
			throw e;
		}finally{
			stmts.clear();
		}
	}
	/**
	 * For each asset with no STORAGE_URI, it loads the manifest, persists and commits the asset to
	 * storage, writes the resulting URI into the row, and puts LAST_DIRTY back to the value read.
	 * An IOException skips only that asset, which keeps its null URI; an SQLException ends the run
	 * as a RepositoryException with commit still false.
	 */
	public static void populatePersist(IRepositoryAccess repos, String connectionID, boolean clearPersistArea) {
		if(repos == null)
			repos = IRepositoryAccess.FACTORY.getInstance();
		if(clearPersistArea)
			try {
				StorageAccess.cleanupPersistantStorage();
			} catch (IOException e) {
				LOGGER.error("couldn't clear the persistent storage.", e);
			}
		RAMSchemaAccess ramrepos = (RAMSchemaAccess)repos;
		Connection con = ramrepos.getConnectionWrapper().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		boolean commit = false;
		PreparedStatement timestampFix = null;
		PreparedStatement restoreTimestampTest = null;
		DbType dbType = RAMSchemaAccess.getDBType();
		RepositoryStorageAccess stor = new RepositoryStorageAccess();
		try{
			try {
				// Only assets without a storage URI are read. Rows are locked with FOR UPDATE
				// except on SQL Server, and the result set is updatable so the URI is written in
				// place.
				stmt = con.prepareStatement(dbType!=DbType.sqlServer?
						"SELECT ID, EXTERNALID, VERSION, LAST_DIRTY, STORAGE_URI FROM RAMSCHEMA.ASSET WHERE STORAGE_URI IS NULL FOR UPDATE"
						:"SELECT ID, EXTERNALID, VERSION, LAST_DIRTY, STORAGE_URI FROM RAMSCHEMA.ASSET WHERE STORAGE_URI IS NULL", 
						ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
				if(dbType == DbType.oracle || dbType == DbType.sqlServer){
					// Write LAST_DIRTY back with a separate update and verify that it was kept.
					timestampFix = con.prepareStatement("UPDATE RAMSCHEMA.ASSET SET LAST_DIRTY = ? WHERE ID = ?");
					restoreTimestampTest = con.prepareStatement("SELECT LAST_DIRTY FROM RAMSCHEMA.ASSET WHERE ID = ? AND LAST_DIRTY = ? AND STORAGE_URI = ?");
				}
				rset = stmt.executeQuery();
				// One SDO object is reused for every row, with id, external id and version
				// overwritten each time.
				Asset_sdo asset = SDOFactory.eINSTANCE.createAsset_sdo();
				while(rset.next()){
					asset.setId(rset.getInt(1));
					asset.setExternalId(rset.getString(2));
					asset.setVersion(rset.getString(3));
					Timestamp lastDirty = rset.getTimestamp(4);
					Asset manifest = ramrepos.getManifestFromDatabase(asset);
					URI uri;
					try {
						PersistAssetDescriptor ad= stor.persistAsset(asset.getId(), manifest, 
								null, null, null, false, null);
						uri = stor.commitAsset(ad);
						String uriString = uri.toString();
						rset.updateString(5, uriString);
						rset.updateRow();
						// On other database types the saved LAST_DIRTY is written back through the
						// updatable result set itself.
						if(timestampFix == null){
							rset.updateTimestamp(4, lastDirty);
							rset.updateRow();
						}else{
							timestampFix.setTimestamp(1, lastDirty);
							timestampFix.setInt(2, asset.getId());
							// A count other than 1 is only logged; the query below is the check
							// that fails the run.
							if(timestampFix.executeUpdate() != 1){
								LOGGER.info("failed");}
							restoreTimestampTest.setInt(1, asset.getId());
							restoreTimestampTest.setTimestamp(2, lastDirty);
							restoreTimestampTest.setString(3, uriString);
							ResultSet rs = restoreTimestampTest.executeQuery();
							// No row with this id, the saved timestamp and the new URI means one
							// of the two updates did not hold.
							if(!rs.next())
								throw new IRepositoryAccess.RepositoryException("Didn't update correctly on asset "+asset.getId());
							RAMSchemaAccess.closeAll(rs, null, null, commit);
						}
					} catch (SQLException e) {
						LOGGER.error("SQL Error while persisting asset: "+asset.getId());
						throw e;
					} catch (IOException e) {
						LOGGER.warn("Couldn't persist asset: "+asset.getId(), e);
					} 
				}
				// Reached only when every row was handled; the flag tells the close helpers below
				// how the run ended.
				commit = true;
			} catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
		}finally{
			RAMSchemaAccess.closeAll(null, restoreTimestampTest, null, commit);
			RAMSchemaAccess.closeAll(null, timestampFix, null, commit);
			ramrepos.closeConnectionWrapper(rset, stmt, commit);
		}
	}

	/**
	 * Persistence runs only when populate returns true; an exception from populate propagates and
	 * skips it.
	 */
	public static boolean populateAndPersist(final Reader sqlReader, final String connectionId, IRepositoryAccess repos, boolean clearPersistArea) throws IOException, NamingException, SQLException{
		if(repos == null){
			repos = IRepositoryAccess.FACTORY.getInstance();
		}
		if(DBPopulateUtil.populate(sqlReader, connectionId, repos)){
			DBPopulateUtil.populatePersist(repos, connectionId, clearPersistArea);
			return true;
		}
		return false;
	}
}
