package com.ibm.ram.repository.setup.web.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base64 encoder.
 */
public abstract class JdkNeutralBase64Encoder {
	private static final String IBM_ENCODER = "com.ibm.misc.BASE64Encoder";
	private static final String SUN_ENCODER = "sun.misc.BASE64Encoder";
	
	/**
	 * Encodes a buffer.
	 * @param arg
	 * @return The encoded string
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public abstract String encode(byte[] arg) throws IllegalArgumentException,
			IllegalAccessException, InvocationTargetException;
	
	/**
	 * The factory method.
	 * @return The appropriate JdkNeutralBase64Encoder instance
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 */
	public static JdkNeutralBase64Encoder newEncoder()
			throws ClassNotFoundException, InstantiationException,
			IllegalAccessException, SecurityException, NoSuchMethodException {
		try {
			Class encoderClazz = Class.forName(IBM_ENCODER);
			return new EncoderProxy(encoderClazz.newInstance());
		} catch (ClassNotFoundException e) {
			Class encoderClazz = Class.forName(SUN_ENCODER);
			return new EncoderProxy(encoderClazz.newInstance());
		}
	}
	
	private static class EncoderProxy extends JdkNeutralBase64Encoder {

		private final Object ibmOrSunEncoder;

		private final Method encodeMethod;

		/**
		 * The Constructor.
		 * @param encoder
		 * @throws SecurityException
		 * @throws NoSuchMethodException
		 */
		public EncoderProxy(final Object encoder) throws SecurityException,
				NoSuchMethodException {
			ibmOrSunEncoder = encoder;
			final Class encoderClass = encoder.getClass();
			encodeMethod = encoderClass.getMethod("encode", new Class[] {byteArrayClass == null ? (byteArrayClass = toClass("[B")) : byteArrayClass });
		}

		// used for class instantiation speed.
		static Class byteArrayClass;
		
		static Class toClass(String name)
		{
		  try { 
		    return Class.forName(name);
		  } catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		  }
		}	
		
		/* (non-Javadoc)
		 * @see com.ibm.ram.repository.setup.web.common.JdkNeutralBase64Encoder#encode(byte[])
		 */
		public String encode(final byte[] arg) throws IllegalArgumentException,
				IllegalAccessException, InvocationTargetException {
			return (String) encodeMethod.invoke(ibmOrSunEncoder,
					new Object[] { arg });
		}

	}
}
