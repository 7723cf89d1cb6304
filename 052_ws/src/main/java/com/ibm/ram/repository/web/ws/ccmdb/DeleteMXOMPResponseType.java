package com.ibm.ram.repository.web.ws.ccmdb;

import java.util.Calendar;

/**
 * Response holder with five header values that travel as XML attributes and an array of keys that
 * travels as a child element. A null property means the attribute or element was absent. Setters
 * store the given array itself, not a copy.
 */
public class DeleteMXOMPResponseType
{
  private OMPKeyType[] OMPMboKeySet;
  private Calendar creationDateTime;
  private String baseLanguage;
  private String transLanguage;
  private String messageID;
  private String maximoVersion;

  public OMPKeyType[] getOMPMboKeySet()
  {
    return OMPMboKeySet;
  }

  public void setOMPMboKeySet(OMPKeyType[] OMPMboKeySet)
  {
    this.OMPMboKeySet = OMPMboKeySet;
  }

  public Calendar getCreationDateTime()
  {
    return creationDateTime;
  }

  public void setCreationDateTime(Calendar creationDateTime)
  {
    this.creationDateTime = creationDateTime;
  }

  public String getBaseLanguage()
  {
    return baseLanguage;
  }

  public void setBaseLanguage(String baseLanguage)
  {
    this.baseLanguage = baseLanguage;
  }

  public String getTransLanguage()
  {
    return transLanguage;
  }

  public void setTransLanguage(String transLanguage)
  {
    this.transLanguage = transLanguage;
  }

  public String getMessageID()
  {
    return messageID;
  }

  public void setMessageID(String messageID)
  {
    this.messageID = messageID;
  }

  public String getMaximoVersion()
  {
    return maximoVersion;
  }

  public void setMaximoVersion(String maximoVersion)
  {
    this.maximoVersion = maximoVersion;
  }
}
