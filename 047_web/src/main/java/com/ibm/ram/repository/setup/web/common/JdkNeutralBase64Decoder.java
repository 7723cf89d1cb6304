package com.ibm.ram.repository.setup.web.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base64 decoder delegating to the IBM or Sun JDK decoder.
 */
public abstract class JdkNeutralBase64Decoder {
	
	private static final String IBM_DECODER = "com.ibm.misc.BASE64Decoder";
	
	private static final String SUN_DECODER = "sun.misc.BASE64Decoder";
	
	/**
	 * Decode a buffer.
	 * @param arg decode buffer
	 * @return The decoded byte array
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public abstract byte[] decodeBuffer(String arg) throws IllegalArgumentException,
			IllegalAccessException, InvocationTargetException;
	
	
	/**
	 * The factory method.
	 * @return The appropriate JdkNeutralBase64Decoder instance
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 */
	public static JdkNeutralBase64Decoder newDecoder()
			throws ClassNotFoundException, InstantiationException,
			IllegalAccessException, SecurityException, NoSuchMethodException {
		try {
			Class decoderClazz = Class.forName(IBM_DECODER);
			return new DecoderProxy(decoderClazz.newInstance());
		} catch (ClassNotFoundException e) {
			Class decoderClazz = Class.forName(SUN_DECODER);
			return new DecoderProxy(decoderClazz.newInstance());
		}
	}

	private static class DecoderProxy extends JdkNeutralBase64Decoder {

		private final Object ibmOrSunDecoder;

		private final Method decodeMethod;
		
		/**
		 * The Constructor.
		 * @param decoder
		 * @throws SecurityException
		 * @throws NoSuchMethodException
		 */
		public DecoderProxy(final Object decoder) throws SecurityException,
				NoSuchMethodException {
			ibmOrSunDecoder = decoder;
			final Class decoderClass = decoder.getClass();
			decodeMethod = decoderClass.getMethod("decodeBuffer", new Class[] {stringClass == null ? (stringClass = toClass("java.lang.String")) : stringClass });
		}
		
		// used for class instantiation speed.
		static Class stringClass;
		
		static Class toClass(String name)
		{
		  try { 
		    return Class.forName(name);
		  } catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		  }
		}		

		/* (non-Javadoc)
		 * @see com.ibm.ram.repository.setup.web.common.JdkNeutralBase64Decoder#decodeBuffer(java.lang.String)
		 */
		public byte[] decodeBuffer(final String arg)
				throws IllegalArgumentException, IllegalAccessException,
				InvocationTargetException {
			return (byte[]) decodeMethod.invoke(ibmOrSunDecoder, new Object[] { arg });
		}
		
	}
	
}
