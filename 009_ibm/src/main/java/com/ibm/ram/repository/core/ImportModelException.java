/*
 * Signals an import failure that can bundle several underlying exceptions, each tagged with a
 * label for where it came from, and folds them into its localized message. The two lists are
 * created together on the first addException and stay index-aligned, so entry i of one belongs
 * with entry i of the other.
 */
package com.ibm.ram.repository.core;

import java.util.ArrayList;
import java.util.List;

public class ImportModelException
  extends Exception
{
  private static final long serialVersionUID = 7151888889226852875L;

  /**
   * Both lists stay null until the first addException, so their getters return null rather than
   * empty lists for an unbundled exception.
   */
  private List<Throwable> exceptionList;
  private List<String> exceptionFrom;
  
  public ImportModelException(String message, Throwable cause)
  {
    super(message, cause);
  }

  public ImportModelException(String message)
  {
    super(message);
  }
  
  public void addException(Throwable exp, String from)
  {
    if (exceptionList == null)
    {
      this.exceptionList = new ArrayList<Throwable>(1);
      this.exceptionFrom = new ArrayList<String>(1);
    }
    
    exceptionList.add(exp);
    exceptionFrom.add(from);
  }
  
  public List<Throwable> getExceptionList()
  {
    return exceptionList;
  }
  
  public List<String> getExceptionFromList()
  {
    return exceptionFrom;
  }
  
  public boolean isBundled()
  {
    // True only after at least one exception has been added.
    return exceptionList == null ? false : !exceptionList.isEmpty();
  }

  /**
   * With message "Import failed" and one added exception from "model.xml" whose message is "bad",
   * the result is "Import failed\n  model.xml-bad\n"; getMessage is not overridden and still
   * returns the plain message.
   */
  public String getLocalizedMessage()
  {
    if (!isBundled()) return super.getLocalizedMessage(); 
      
    StringBuilder sb = new StringBuilder();
    sb.append(super.getLocalizedMessage());
    sb.append('\n');
    for (int i=0; i<exceptionList.size(); i++)
    {
      sb.append("  ");
      sb.append(exceptionFrom.get(i));
      sb.append('-');
      sb.append(exceptionList.get(i).getLocalizedMessage());
      sb.append('\n');
    }
      
    return sb.toString();
  }
}
