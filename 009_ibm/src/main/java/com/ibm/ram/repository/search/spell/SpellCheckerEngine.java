package com.ibm.ram.repository.search.spell;

import com.ibm.ram.repository.storage.StorageAccess;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.spell.Dictionary;
import org.apache.lucene.search.spell.SpellChecker;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.NativeFSLockFactory;

/**
 * Class represents a spell check engine for suggesting spell corrections.  A 
 * static instance of this engine should be used.  Use getInstance() to obtain
 * a reference.
 */
public class SpellCheckerEngine {

	private static final Logger logger = Logger.getLogger(SpellCheckerEngine.class);
	
	/**
	 * Subdirectory for spell check index
	 */
	public static final String ASSET_SPELL_DIR_NAME = "com.ibm.ram.repository.spell";
		
	/**
	 * Subdirectory for spell check index
	 */
	public static final String INDEX_DIR_NAME = "index";
	
	/**
	 * Index version file for the spell check index
	 */
	public static final String INDEX_VERSION_FILE = File.separator
			+ ASSET_SPELL_DIR_NAME
			+ File.separator + "version.txt";
	
	/**
	 * Static instance that should be used. Construct using getInstance()
	 */
	private static SpellCheckerEngine _instance = null;
	
	/**
	 * The spell checker object used to create the spell suggestions
	 */
	private static volatile SpellChecker spellChecker = null;
	
	/**
	 * The index directory used to store the spell index.  This object is
	 * configured with a NativeFSLockFactory to ensure correct operation
	 * when multiple RAM servers are running on a single node.
	 */
	private static Directory indexDirectory = null;
	
	/**
	 * Locking mechanism for the index directory.
	 */
	private static NativeFSLockFactory lockFactory;
	
	/**
	 * The index version number.  This number is stored on file.  Whenever we build 
	 * a new index we change this number so that we can see that we need to 
	 * reopen the spell index.
	 */
	private static long currentVersion = 0;
	
	/**
	 * The last time we checked for a new version of the index
	 */
	private static long lastVersionCheck = 0;
	
	/**
	 * The time in ms to wait before we check for a new version
	 */
	private static final long VERSION_CHECK_INTERVAL = 1000 * 60 * 10;

	/**
	 * Private constructor to prevent direct instantiation
	 */
	private SpellCheckerEngine(){
		// The directory and lock factory are static and built only once, while each construction
		// opens a new SpellChecker. On IOException the checker stays null, and later calls go
		// through handleSpellCheckerException.
		try {
			if (indexDirectory == null) {
				String indexDirectoryLocation = StorageAccess.getIndexFolder() + File.separator + ASSET_SPELL_DIR_NAME + File.separator + INDEX_DIR_NAME;
				
				indexDirectory = FSDirectory.getDirectory(indexDirectoryLocation);
				lockFactory = new NativeFSLockFactory(indexDirectoryLocation);
				indexDirectory.setLockFactory(lockFactory);
			}
			spellChecker = new SpellChecker(indexDirectory);
			lastVersionCheck = System.currentTimeMillis();
			// The version on file is recorded so getSuggestion can tell when a later build has
			// replaced the index.
			currentVersion = getVersion();
		} catch (IOException e) {
			spellChecker = null;
		}
	}
	
	/**
	 * Get the static instance of SpellCheckerEngine
	 * @return instance of SpellCheckerEngine
	 */
	public synchronized static SpellCheckerEngine getInstance(){
		// The method is synchronized so only one instance is created, and its constructor opens
		// the static checker once.
		if (_instance == null) {
			_instance = new SpellCheckerEngine();
		}
		return _instance;
	}
	
	/**
	 * Provide the suggestion for misspelled words
	 * @param query the search query to correct
	 * @return corrected query if misspellings found.  Otherwise the query is unchanged.
	 */
	public String getSuggestion(String query){
		// Null or empty queries are returned as given.
		if(query == null || query.length() == 0){
			return query;
		}

		synchronized (this) {
			// The version file is read at most once every 600000 ms (ten minutes), so a rebuilt
			// index is picked up only after up to that delay.
			if (System.currentTimeMillis() - lastVersionCheck > VERSION_CHECK_INTERVAL) {
				lastVersionCheck = System.currentTimeMillis();
				long version = getVersion();
				// Any change of the stored value reopens the checker on the existing directory,
				// not only an increase.
				if (version != currentVersion) {
					try {
						spellChecker = new SpellChecker(indexDirectory);
					} catch (IOException e) {
						logger.error("Unable to create new spell checker index", e);
						//should we be setting these to null or leaving them alone?
						spellChecker = null;
						// Version 0 is also what a missing or unreadable version file reads as, so
						// a later check reopens whenever the file holds a nonzero version.
						currentVersion = 0;
					}
				}
			}
		}
		
		StringBuffer correctedQuery = new StringBuffer();
		// build a spelling suggestion of the query;
		String[] words = query.split(" ");
		for (int i = 0; i < words.length; i++) {
			String suggestArray[] = null;
			SpellChecker checker = spellChecker;
			if (checker != null) {
				try {
					// Lookups are lower case, and only the first of up to ten suggestions is used.
					suggestArray = checker.suggestSimilar(words[i]
							.toLowerCase(), 10);
				} catch (IOException ioe) {
					handleSpellCheckerException(ioe);
				}
			} else {
				//should not happen, but just in case
				handleSpellCheckerException(null);
			}

			// if there is a suggestion, use it.
			if (suggestArray != null && suggestArray.length > 0
					&& !words[i].equalsIgnoreCase(suggestArray[0])) {
				// A suggestion differing from the word only in case is not applied; otherwise the
				// original capitalisation is carried over.
				correctedQuery.append(matchCapitalCharacters(words[i], suggestArray[0]));
			} else
				correctedQuery.append(words[i]);

			if (i != words.length - 1)
				correctedQuery.append(" ");
		}
		return correctedQuery.toString(); 
	}
	
	/**
	 * Index all the terms in the dictionary for future spell checks
	 */
	public synchronized void indexDictionary(Dictionary dictionary) {
		try {
			// If an index exists and is locked, the build is skipped rather than waited for.
			if (IndexReader.indexExists(indexDirectory) && IndexReader.isLocked(indexDirectory)) {
				logger.warn("Spell check index is currently locked so the dictionary will not be indexed.  This can be expected if there are multiple RAM instances on a single node");
			} else {
				if (spellChecker != null) {
					try {
						// The old terms are removed before the new ones are added, and the version
						// is written only if both steps succeed.
						spellChecker.clearIndex();
						spellChecker.indexDictionary(dictionary);
						// The current time serves as the version, so each successful build writes
						// a new value that other instances detect on their next check.
						updateVersion(System.currentTimeMillis());
					} catch (IOException e) {
						handleSpellCheckerException(e);
					}
				} else {
					//should not happen, but just in case
					handleSpellCheckerException(null);
				}
			}
		} catch (IOException e1) {
			logger.error("Error checkiing spelling index status", e1);
		}
	}
	
	/**
	 * Clear the spell check index
	 */
	protected void clearSpellCheckerIndex(){
		if (spellChecker != null) {
			try {
				spellChecker.clearIndex();
			} catch (IOException e) {
				handleSpellCheckerException(e);
			}
		} else {
			//should not happen, but just in case
			handleSpellCheckerException(null);
		}
	}
		
	/**
	 * Handle any spell checker exceptions.  If there is a spell checker 
	 * exception, clear the current spell checker index, then create a new 
	 * spell checker.
	 * @param e exception currently being handled
	 */
	private synchronized void handleSpellCheckerException(IOException e) {
		// When called with null, no checker exists and only the reopen is attempted.
		if (e != null) {
			logger.error("Error accessing spell check index", e);
		}
		try {
			if (spellChecker != null) {
				// Clearing discards all indexed terms before the checker is replaced.
				spellChecker.clearIndex();
			} else {
				logger.warn("Spell check index was null, reopening");
			}
			spellChecker = new SpellChecker(FSDirectory.getDirectory(StorageAccess.getIndexFolder() + File.separator + ASSET_SPELL_DIR_NAME + File.separator + INDEX_DIR_NAME));
		} catch (IOException ioError2) {
			logger.error("Unable to open spell check index", ioError2);
			// Leaving the checker null makes every later use come back here.
			spellChecker = null;
		}
	}
	
	/**
	 * Update the index version number
	 */
	private synchronized void updateVersion(long version) {
		BufferedWriter out = null;
		try {
			// This overwrites the file with the version as decimal text. Failures are only logged,
			// so the stored version can lag behind the index.
			out = new BufferedWriter(new FileWriter(StorageAccess.getIndexFolder() + INDEX_VERSION_FILE));
			out.write(String.valueOf(version));
		} catch (IOException e) {
			logger.error("Unable to write version to spell checker index", e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				logger.error("Error closing spell checker index version file", e);
			}
		}
	}
	
	/**
	 * Get the index version number
	 * @return index version
	 */
	public long getVersion() {
		StringBuffer sb = new StringBuffer( StorageAccess.getIndexFolder().getPath() );
		sb.append(INDEX_VERSION_FILE);
		long version = 0;
		try {
			BufferedReader in = new BufferedReader(new FileReader(sb.toString()));
			try {
				String versionStr = in.readLine();
				
				try {
					// An empty file gives a null line, which parseLong rejects, so it reads as
					// version 0 like any unparsable content.
					version = Long.parseLong(versionStr);
				} catch (NumberFormatException e) {
					logger.error("Unable to determine index version: " + versionStr);
					version = 0;
				}
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					logger.error("Error closing spell checker index version file", e);
				}
			}
		} catch (FileNotFoundException e) {
			//this is okay
			logger.info("Spell checker index version file does not exist");
			// A missing file is created holding 0, so later reads find a version.
			updateVersion(0);
			version = 0;
		} catch (IOException e) {
			logger.error("Unable to read spell checker index version file", e);
			version = 0;
		}
		
		return version;
	}
	
	/**
	 * Method matches the capital characters of originalWord to correctedWord.
	 * This serves to preserve the intent of the user when a word was flagged as
	 * potentially misspelled
	 * @param originalWord the word as typed by the user
	 * @param correctedWord the suggested correction
	 * @return the correction with capitalization matching the original word
	 */
	private String matchCapitalCharacters( String originalWord, String correctedWord ) {
		// With the suggestion "the", "teh" gives "the", "Teh" gives "The", "TEH" gives "THE", and
		// "TEh" gives "The". Null or empty input returns correctedWord unchanged.
		if ( originalWord != null && originalWord.length() != 0 && correctedWord != null && correctedWord.length() != 0 ) {
			char originalWordArray[] = originalWord.toCharArray();
			char[] correctedWordArray = correctedWord.toCharArray();

			// match capital letters between the original word and the spell corrected word
			for ( int i = 0; i < originalWordArray.length; i++ ) {

				// The first character that is not upper case ends the scan. At most the first
				// letter of the correction is then raised.
				if ( !Character.isUpperCase(originalWordArray[i]) ) {
					return new String(correctedWordArray);
				} else if ( i == 0 ) {
					correctedWordArray[0] = Character.toUpperCase(correctedWordArray[0]);
				}
			}
			// This is reached only when every character of the original is upper case.
			return correctedWord.toUpperCase();
		}
		return correctedWord;
	}
}
