package com.ibm.ram.internal.common.bundles;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.util.SessionHandler;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Utility to allow language to translation of strings.
 */
public abstract class AbstractMessages  {
	private static final Logger LOGGER = Logger.getLogger(AbstractMessages.class);
	/**
	 * Keys are in Locale.toString() form ("en", "pt_BR", "zh_CN"), which is the form trimLocale
	 * reduces a requested locale to before lookup.
	 */
	public static final Map<String, Locale> SUPPORTED_LOCALES = new HashMap<String, Locale>();
	static {
		SUPPORTED_LOCALES.put(Locale.ENGLISH.toString(), Locale.ENGLISH);
		
		SUPPORTED_LOCALES.put("es", new Locale("es"));
		
		SUPPORTED_LOCALES.put(Locale.GERMAN.toString(), Locale.GERMAN);
		SUPPORTED_LOCALES.put(Locale.FRENCH.toString(), Locale.FRENCH);
		SUPPORTED_LOCALES.put(Locale.ITALIAN.toString(), Locale.ITALIAN);
		SUPPORTED_LOCALES.put(Locale.JAPANESE.toString(), Locale.JAPANESE);
		SUPPORTED_LOCALES.put(Locale.KOREAN.toString(), Locale.KOREAN);
		
		SUPPORTED_LOCALES.put("pt_BR", new Locale("pt", "BR"));
		SUPPORTED_LOCALES.put(Locale.SIMPLIFIED_CHINESE.toString(), Locale.SIMPLIFIED_CHINESE);
		SUPPORTED_LOCALES.put(Locale.TRADITIONAL_CHINESE.toString(), Locale.TRADITIONAL_CHINESE);
	}
	

	/**
	 * Holds one instance per message class name. Failed loads are cached too, as
	 * NotFoundMessageClass, so a missing class is logged once and not looked up again.
	 */
	private static Map<String, AbstractMessages> messageClasses = new ConcurrentHashMap<String, AbstractMessages>();
	public static AbstractMessages getMessageClassInstance(Class<? extends AbstractMessages> msgClass){
		AbstractMessages msgInstance = messageClasses.get(msgClass.getName());
		if (msgInstance == null){
			try {
				// Needs an accessible no-argument constructor. Without one the class falls back to
				// NotFoundMessageClass, which only returns default strings.
				msgInstance = msgClass.newInstance();
			} catch (InstantiationException e) {
				LOGGER.warn("Could not construct message class " + msgClass.getName(), e);
				msgInstance = new NotFoundMessageClass();
			} catch (IllegalAccessException e) {
				LOGGER.warn("Could not construct message class " + msgClass.getName(), e);
				msgInstance = new NotFoundMessageClass();
			}
			
			messageClasses.put(msgClass.getName(), msgInstance);
		}
		
		return msgInstance;		
	}

	/**
	 * Maintains a map of string class names
	 * @param className
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static AbstractMessages getMessageClassInstance(String className){
		AbstractMessages msgClassInstance = messageClasses.get(className);
		if (msgClassInstance != null)
			return msgClassInstance;
		
		try {
			// This cast is unchecked. A class that is not an AbstractMessages fails only when its
			// new instance is assigned, and that ClassCastException is caught below.
			Class<? extends AbstractMessages> msgClass = (Class<? extends AbstractMessages>)Class.forName(className);
			return getMessageClassInstance(msgClass);
		} catch (ClassNotFoundException | ClassCastException e) {
			LOGGER.warn("", e);
			// The first failed lookup and later ones all return the cached NotFoundMessageClass.
			AbstractMessages notFound = new NotFoundMessageClass();
			messageClasses.put(className, notFound);
			return notFound;
		}
	}
	
	public static class Translate {
		private String key;
		private String defaultString;
		private AbstractMessages msgInstance;
		
		Translate(String key, String defaultString, Class<? extends AbstractMessages> msgClass){
			this.key = key;
			this.defaultString = defaultString;
			
			msgInstance = AbstractMessages.getMessageClassInstance(msgClass);
		}
		
		/**
		 * Key safe way to get a translated string from the correct bundle class with 
		 * the specified default string from %tag.key defaultString syntax and for the current session locale.
		 */
		public String getString(){
			return msgInstance.getStringWithDefaultMethod(key, defaultString, null);
		}

		/**
		 * Key safe way to get a translated string from the correct bundle class with
		 * the specified default string from %tag.key defaultString syntax and for the input Locale.
		 */
		public String getString(Locale locale){
			return msgInstance.getStringWithDefaultMethod(key, defaultString, locale);
		}
		
		public StoredMessage.Message getMessage(StoredMessage storedMessage){
			// The message records the bundle class name so it can be formatted later with the same
			// bundle. No values are attached.
			return storedMessage.new Message(key, (List<Object>)null, msgInstance.getClass().getName(), defaultString);
		}
		
		public static Object getMessageVariable(StoredMessage storedMessage, String definedString, Translate translate){
			// Plain strings pass through unchanged, so the result is either a String or a Message.
			return translate == null ? definedString : translate.getMessage(storedMessage);
		}
	}
	
	/**
	 * If the string does not properly match the pattern, null is returned. 
	 * @param string The string to specially parse for %nls.[key] [default string].
	 * @return
	 */
	public static Translate getTranslateForString(String string, Class<? extends AbstractMessages> msgsClass){
		// Example: "%nls.save Save file" gives key "save" and default "Save file". Strings without
		// the prefix give null.
		if (string != null && string.startsWith("%nls.")){
			int keyend = string.indexOf(' ', "%nls.".length());
			String key;
			if (keyend != -1){
				key = string.substring("%nls.".length(), keyend);				
			} else
				key = string.substring("%nls.".length());
			
			// With no space, keyend is -1 and the default becomes the whole input, e.g.
			// "%nls.title" keeps "%nls.title" as its default.
			return new Translate(key, string.substring(keyend + 1), msgsClass);
		}
		
		return null;
	}
	
	public abstract String getStringMethod(String key);
	public abstract String getStringMethod(String key, Locale locale);
	public abstract String getStringWithDefaultMethod(String key, String defaultString, Locale locale);
	
	public static String getDefaultLanguage(){
		return Locale.getDefault().toString();
	}
	
	/**
	 * Return the supported locale closest to the passed one
	 * @param locale
	 * @return
	 */
	public static Locale getSupportedLocale(String locale){
		// default if not supported.
		if (locale == null)
			locale = "";
		// An empty string matches no key, so null falls through to the machine default. Examples:
		// "fr_CA" becomes "fr", "zh_TW" stays "zh_TW", and "pt_PT" matches nothing and falls
		// through.
		locale = trimLocale(locale);
		if (SUPPORTED_LOCALES.containsKey(locale))
			return SUPPORTED_LOCALES.get(locale);
		
		// try the default locale for this machine and its close 1st group
		locale = trimLocale(Locale.getDefault().toString());
		if (SUPPORTED_LOCALES.containsKey(locale))
			return SUPPORTED_LOCALES.get(locale);
		
		// Used only when neither the requested nor the machine locale is supported.
		return Locale.ENGLISH;
	}
	
	public static Locale getSupportedLocale(Locale locale){
		// Rebuilds the locale from its string form, e.g. "pt_BR" becomes new Locale("pt", "BR"). A
		// null locale throws here.
		String localeString = getSupportedLocale(locale.toString()).toString();
		
		String[] s = localeString.split("_");
		
		if (s.length == 2){
			return new Locale(s[0], s[1]);
		} else {
			return new Locale(s[0]);
		}
	}
	
	/**
	 * The locale that a string such as "pt_BR" names, or null for an empty string.
	 */
	public static Locale getAsLocale(String locale){
		if (locale == null || locale.trim().length() == 0)
			return null;
		String[] s = locale.trim().split("_");
		return s.length == 1 ? new Locale(s[0]) : s.length == 2 ? new Locale(s[0], s[1]) : new Locale(s[0], s[1], s[2]);
	}

	/**
	 * The formatted messages of a stored message as one text, separated by blanks.
	 */
	public static String formSingleString(String[] messages){
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < messages.length; i++){
			if (i > 0)
				sb.append(' ');
			sb.append(messages[i]);
		}
		return sb.toString();
	}

	/**
	 * Portuguese and Chinese keep their country part because only pt_BR, zh_CN and zh_TW are
	 * supported. Other languages are cut to the language, e.g. "de_AT" becomes "de".
	 */
	private static String trimLocale(String locale){
		int firstUnderscore = locale.indexOf('_');
		if (firstUnderscore != -1){
			if (!(locale.startsWith("pt") || locale.startsWith(Locale.CHINESE.toString())))
				locale = locale.substring(0, locale.indexOf('_'));
		}

		// Cuts any further suffix from the kept forms, e.g. "zh_CN_#Hans" becomes "zh_CN".
		if (locale.lastIndexOf('_') > 3)
			locale = locale.substring(0, locale.lastIndexOf('_'));
		
		return locale;
	}
	
	/**
	 * Format the message in the given format for the current session user's locale
	 * 
	 * @param storedMessage
	 * @return
	 */
	public static String[] formatStoredMessage(StoredMessage storedMessage){
		SessionHandler sessionHandler = SessionHandler.getSessionHandler(); 
	    return formatStoredMessage(storedMessage, sessionHandler.getLocale());
	}
	/**
	 * Format the message in the given format for the provided locale
	 * 
	 * @param storedMessage
	 * @param locale
	 * @return
	 */
	public static String[] formatStoredMessage(StoredMessage storedMessage, Locale locale){
		String className = storedMessage.getBundleName();
		
		List messages = storedMessage.getMessages();
		// An empty bundle name marks the fallback built for an unparseable string. Its first value
		// is the raw string, which is returned as is.
		if (Utilities.isEmptyString(className)){
			// no messaging needed
			if (messages.size() > 0 && ((StoredMessage.Message)messages.get(0)).getValues().size() > 0){
				return new String[]{(String)((StoredMessage.Message)messages.get(0)).getValues().get(0)};
			} else {
				return new String[]{};
			}
		}

		// The outer bundle, used for every message that names no bundle of its own.
		AbstractMessages mClass = getMessageClassInstance(className);

		String[] formattedMessages = new String[messages.size()];
		for (int i=0; i < messages.size(); i++){
			StoredMessage.Message message = (StoredMessage.Message)messages.get(i);
			String msgBundleOverride = message.getBundleName();
			AbstractMessages msgOverride;
			if (!Utilities.isEmptyString(msgBundleOverride)){
				msgOverride = getMessageClassInstance(msgBundleOverride);
				if (msgOverride == null)
					msgOverride = mClass;
			} else
				msgOverride = mClass;

			// A NullPointerException leaves this entry null instead of failing the whole array, so
			// callers may see null elements.
			try {
				// The translated text is a MessageFormat pattern, and the values fill {0}, {1},
				// ... in list order.
				formattedMessages[i] =  MessageFormat.format(msgOverride.getStringWithDefaultMethod(message.getNlsKey(), message.getDefaultValue(), locale), AbstractMessages.getVariables(msgOverride, locale, message.getValues()));
			} catch (NullPointerException e) {
				// this occurs on a null key, meaning the StoredMessage was malformed. Log the issue
				// and prevent derailing the parent process.
				LOGGER.error("Message " + i + ". Null key in StoredMessage " + storedMessage.toString());
			}
		}
		
		return formattedMessages;		
	}
	
	/**
	 * Format the message in the given format for the provided locale
	 * 
	 * @param databaseString
	 * @param locale
	 * @return
	 */
	public static String[] formatStoredMessage(String databaseString, Locale locale){
		StoredMessage storedMessage = StoredMessage.createFromSerializedStoredMessage(databaseString);
		return formatStoredMessage(storedMessage, locale);
	}

	
	/**
	 * Format the message in the given format for the current session user's locale
	 * @param databaseString
	 * @return
	 */
	public static String[] formatStoredMessage(String databaseString){
		SessionHandler sessionHandler = SessionHandler.getSessionHandler(); 
	    return formatStoredMessage(databaseString, sessionHandler.getLocale());
	}
	
	/**
	 * Formats each value, translating nested messages recursively.
	 */
	static Object[] getVariables(AbstractMessages mClass, Locale locale, List values){
		// Every element is a String, because nested messages are formatted into text before being
		// handed to the outer pattern.
		Object[] variables = new String[values.size()];
		for (int i=0; i < values.size(); i++){
			Object o = values.get(i);
			if (o instanceof StoredMessage.Message){
				StoredMessage.Message m = (StoredMessage.Message)o;
				String msgBundleOverride = m.getBundleName();
				AbstractMessages msgOverride;
				if (!Utilities.isEmptyString(msgBundleOverride)){
					// A nested message without its own bundle uses its parent's, which may itself
					// be an override.
					msgOverride = getMessageClassInstance(msgBundleOverride);
					if (msgOverride == null)
						msgOverride = mClass;
				} else
					msgOverride = mClass;

				
				variables[i] = MessageFormat.format(msgOverride.getStringWithDefaultMethod(m.getNlsKey(), m.getDefaultValue(), locale), getVariables(msgOverride, locale, m.getValues()));
			} else {
				// Values are passed as their toString() text, so the outer pattern should use
				// plain {n} placeholders. A null value shows as "null", as StoredMessage writes it.
				variables[i] = String.valueOf(o);
			}
		}
		return variables;
	}

}
