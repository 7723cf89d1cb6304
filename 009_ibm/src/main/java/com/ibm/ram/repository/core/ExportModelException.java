package com.ibm.ram.repository.core;

/**
 * Thrown when the repository model or a library cannot be exported: a classification schema is
 * missing, or the model or an asset cannot be written.
 */
public class ExportModelException
  extends Exception
{
  private static final long serialVersionUID = 1L;

  public ExportModelException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
