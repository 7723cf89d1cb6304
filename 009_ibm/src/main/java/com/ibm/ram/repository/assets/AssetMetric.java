/*
 * Holds one metric record for an asset: an ID, a timestamp, the user who made it, a number, a text
 * and an optional long text, set only by the constructors and read through getters.
 */
package com.ibm.ram.repository.assets;

import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.security.IUserInformation;

import java.sql.Timestamp;

public abstract class AssetMetric
{
   private long metricID;
   private Timestamp ts;
   private IUserInformation user;
   private long numberData;
   private String textData;
   private String longTextData;
   
   /**
    * Leaves longTextData null, so getLongTextData returns null for metrics built with this
    * constructor.
    */
   public AssetMetric(long metricID, Timestamp ts, User user, long numberData, String textData)
   {
      this.metricID = metricID;
      this.ts = ts;
      // Stores the security manager's user information for the given User rather than the User
      // itself, so getUser returns that converted form.
      this.user = com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo(user);
      this.numberData = numberData;
      this.textData = textData;
   }
   
   public AssetMetric(long metricID, Timestamp ts, User user, long numberData, String textData, String longTextData)
   {
      this.metricID = metricID;
      this.ts = ts;
      this.user = com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo(user);
      this.numberData = numberData;
      this.textData = textData;
      this.longTextData = longTextData;
   }
   
   public long getMetricID()
   {
      return metricID;
   }
   
   public long getNumberData()
   {
      return numberData;
   }
   
   public String getTextData()
   {
      return textData;
   }
   
   public Timestamp getTimestamp()
   {
      return ts;
   }
   
   public IUserInformation getUser()
   {
      return user;
   }
   
   public String getLongTextData()
   {
      return longTextData;
   }
}
