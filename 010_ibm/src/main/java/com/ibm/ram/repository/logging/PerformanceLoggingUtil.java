package com.ibm.ram.repository.logging;

import org.apache.log4j.Logger;

/**
 * This class handles generating performance data.
 */
public class PerformanceLoggingUtil {
    
    /**
     * Base logger name for performance loggers.
     */
    public static final String PERFORMANCE_LOGGER_NAME            = "performance."; //$NON-NLS-1$
    
    /**
     * Returns the performance logger name for a class.
     * 
     * @param clazz
     *          The class for which a performance logger name is to be created.
     * @return
     *          The performance logger name.
     */
    public static String getLoggerName(Class clazz) {
        // For a class a.b.Foo this yields "performance.a.b.Foo", so every performance logger sits
        // under the one "performance" logger and can be switched on or off as a group.
        final StringBuilder sb = new StringBuilder(PERFORMANCE_LOGGER_NAME);
        sb.append( clazz.getName() );
        
        return sb.toString();
    }
    
    /**
     * Adds the current time minus the start time to a logger as an info.
     * 
     * @param logger
     *          The logger to which the performance data should be written.
     * @param start
     *          The start time.
     * @param data
     *          The data associated with the performance data.
     */
    public static void logPerformance( Logger logger, long start, String data) {
        // Timing and the stack lookup run only when INFO is enabled, so a disabled logger costs
        // one check per call.
        if ( logger.isInfoEnabled() ) {
            
            // elapsed time since the start time
            final long elapsedTime = System.currentTimeMillis() - start;
            
            // find the calling method
            final StackTraceElement ste = Thread.currentThread().getStackTrace()[2];
            // Frame 0 is getStackTrace and frame 1 is this method, so index 2 names the method
            // that called logPerformance.
            final String methodName   = ste.getMethodName();
            final String className = ste.getClassName();
            
            final StringBuilder sb = new StringBuilder();
            sb.append( className );
            sb.append( ':' );
            sb.append( methodName );
            sb.append( ':' );
            
            // Gives a line such as "a.b.Foo:run:125ms data: x".
            sb.append( elapsedTime );
            sb.append( "ms" ); //$NON-NLS-1$
        
            // Null or empty data adds no " data:" suffix.
            if (data != null && data.length() > 0 ) {
                sb.append( " data: " );  //$NON-NLS-1$
                sb.append( data );
            }
            
            logger.info( sb.toString() );
        }
    }
}
