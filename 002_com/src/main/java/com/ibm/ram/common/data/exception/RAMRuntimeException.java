/*
 * Unchecked exception that logs itself at error level, with its stack trace, through one shared
 * log4j logger as soon as it is built, unless the caller passes suppressTrace as true;
 * constructors without the flag pass false and so log, while the no-argument constructor never
 * logs.
 */
package com.ibm.ram.common.data.exception;

import org.apache.log4j.Logger;

/**
 * This RuntimeException is used when either the client or server encounters an
 * runtime exception while processing RAM information.
 * 
 */
public class RAMRuntimeException extends RuntimeException 
{
    private static Logger logger = Logger.getLogger( RAMRuntimeException.class );
    
    /**
     * Serial Version UID for Serializable interface.
     */
    private static final long serialVersionUID = 1L;

    public RAMRuntimeException() 
    {
    }

    public RAMRuntimeException( String message ) 
    {
        this( message, false );
    };

    public RAMRuntimeException( String message, boolean suppressTrace ) 
    {
        super( message );
        // The check follows super so the logged exception already holds its message and cause.
        if( !suppressTrace )
        {
            punchTrace();
        }
    }

    public RAMRuntimeException( Throwable cause ) 
    {
        this( cause, false );
    };

    public RAMRuntimeException( Throwable cause, boolean suppressTrace ) 
    {
        super( cause );
        if( !suppressTrace )
        {
            punchTrace();
        }
    }

    public RAMRuntimeException( String message, Throwable cause ) 
    {
        this( message, cause, false );
    }

    public RAMRuntimeException( String message,
                                Throwable cause,
                                boolean suppressTrace ) 
    {
        super( message, cause );
        if( !suppressTrace )
        {
            punchTrace();
        }
    }

    private void punchTrace() 
    {
        // Passing this as the throwable makes log4j print the stack trace, which the superclass
        // constructor has already filled in.
        logger.error( "RAM Runtime Exception.", this);
    }
}
