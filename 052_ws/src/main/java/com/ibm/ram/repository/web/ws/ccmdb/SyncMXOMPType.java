package com.ibm.ram.repository.web.ws.ccmdb;

import java.util.Calendar;

/**
 * Request holder with five header values carried as XML attributes and an array of MXOMP_OMP1Type
 * records carried as the MXOMPSet element. Setters keep the array passed in, not a copy, and
 * absent values stay null.
 */
public class SyncMXOMPType
{
  private MXOMP_OMP1Type[] MXOMPSet;
  private Calendar creationDateTime;
  private String baseLanguage;
  private String transLanguage;
  private String messageID;
  private String maximoVersion;

  public MXOMP_OMP1Type[] getMXOMPSet()
  {
    return MXOMPSet;
  }

  public void setMXOMPSet(MXOMP_OMP1Type[] MXOMPSet)
  {
    this.MXOMPSet = MXOMPSet;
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
