package com.ibm.ram.repository.assets;

/**
 * Thrown when the length of an input text is outside the expected range.
 */
public class InvalidTextLengthException extends Exception
{
   /**
    * generated serial ID
    */
   private static final long serialVersionUID = -7694027481658837853L;

   public InvalidTextLengthException(String message) {
      super(message);
   }

   public InvalidTextLengthException(Throwable t) {
      super(t);
   }
   
   /**
    * Both numbers go into the message. For example, (1030, 1024) gives "Input must be less than
    * 1024 characters in length. Current length is: 1030."
    */
   public InvalidTextLengthException(int length, int maxLength) {
      super( "Input must be less than " 
          + maxLength
          + " characters in length. "
          + "Current length is: "
          + length
          + ".");
   }
}
