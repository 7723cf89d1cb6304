package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * Request bean for creating classifications. It holds the header values and the
 * MXCLASSIFICATIONSet array, and every field starts as null.
 */
public class DeleteMXCLASSIFICATIONType
{

   private MXCLASSIFICATION_CLASSSTRUCTURE1Type[] MXCLASSIFICATIONSet;

   private java.util.Calendar creationDateTime;

   private java.lang.String baseLanguage;

   private java.lang.String transLanguage;

   private java.lang.String messageID;

   private java.lang.String maximoVersion;

   public MXCLASSIFICATION_CLASSSTRUCTURE1Type[] getMXCLASSIFICATIONSet()
   {
      return MXCLASSIFICATIONSet;
   }

   public void setMXCLASSIFICATIONSet(MXCLASSIFICATION_CLASSSTRUCTURE1Type[] MXCLASSIFICATIONSet)
   {
      // Stores the caller's array reference, so later changes to that array show through this
      // bean.
      this.MXCLASSIFICATIONSet = MXCLASSIFICATIONSet;
   }

   public java.util.Calendar getCreationDateTime()
   {
      return creationDateTime;
   }

   public void setCreationDateTime(java.util.Calendar creationDateTime)
   {
      this.creationDateTime = creationDateTime;
   }

   public java.lang.String getBaseLanguage()
   {
      return baseLanguage;
   }

   public void setBaseLanguage(java.lang.String baseLanguage)
   {
      this.baseLanguage = baseLanguage;
   }

   public java.lang.String getTransLanguage()
   {
      return transLanguage;
   }

   public void setTransLanguage(java.lang.String transLanguage)
   {
      this.transLanguage = transLanguage;
   }

   public java.lang.String getMessageID()
   {
      return messageID;
   }

   public void setMessageID(java.lang.String messageID)
   {
      this.messageID = messageID;
   }

   public java.lang.String getMaximoVersion()
   {
      return maximoVersion;
   }

   public void setMaximoVersion(java.lang.String maximoVersion)
   {
      this.maximoVersion = maximoVersion;
   }

}
