/*
 * Holds the values entered while configuring an LDAP user registry, tests them against the
 * directory, and writes them into the application server's security configuration and the
 * repository database. Values arrive through initializePropertiesFromRequest or are read back by
 * readLDAPConfiguration. The get...Status methods validate them, contact the directory through
 * LDAPUserInformationFactory, and cache their result until the matching setter replaces it.
 * getAuthenticateLDAPStatus or getTestUserMappingStatus must find the admin user before
 * setupLDAPConfiguration runs, because that search stores the user record and attribute names that
 * the database write and the later validations use. Locale and server come from the
 * RAMConfigurationBean given to the public constructor.
 */
package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.database.RAMConfigurationTable;
import com.ibm.ram.repository.setup.web.jms.JMSOverSIBConfiguration;
import com.ibm.ram.repository.setup.web.security.JAASData;
import com.ibm.ram.repository.setup.web.security.LDAPRegistry;
import com.ibm.ram.repository.setup.web.security.LDAPUserInformationFactory;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.security.WASSecurityConfiguration;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.naming.directory.InvalidSearchFilterException;

/**
 * 
 * Class to maintain transient information used while configuring the LDAP registry. The values for
 * fields in this bean can be initialized from the current values set in the RAM database. Methods
 * are provided to test the values provided for the fields and also to set up the LDAP registry
 * using the values provided.
 * 
 * 
 */

public class LDAPSetupBean extends AbstractAccessBean
{
  /**
   * Fills a template bean with the default search filters, ID maps and attribute names for one
   * LDAP type. The image URL default is set first so that the ACTIVE_DIRECTORY branch can replace
   * it, and the email and phone attributes are set last for every type. A type that matches no
   * branch keeps only the image URL, email and phone values. Example: "NDS" yields the user filter
   * (&(cn=%v)(objectclass=Person)) and cn as both login and unique property.
   */
  private static void loadPropertiesFromTemplate(LDAPSetupBean propertyHolder, String ldapType)
  {
    //Set these default values. These should be editable by the
    //customer to set up the LDAP server. They are not part of the 
    //template
    propertyHolder.setImageURLProperty("https://<ImageServer url>/photo/${uid}.jpg");
    //Setup the user and group search filters
    //These are mostly specific to LDAP type
    if ("CUSTOM".equals(ldapType)) //$NON-NLS-1$
    {
      // For CUSTOM, users are matched on mail and membership is read from memberof or the
      // ibm-allGroups attributes; the login property is mail while the unique property stays uid.
      propertyHolder.setUserSearchFilter("(&(mail=%v)(|(objectclass=person)(objectclass=user)))");
      propertyHolder
          .setGroupSearchFilter("(&(cn=%v)(|(objectclass=groupOfNames)(objectclass=groupOfUniqueNames)(objectclass=groupOfURLs)(objectclass=group)))");
      propertyHolder.setUserIDMap("*:mail"); //$NON-NLS-1$
      propertyHolder.setGroupIDMap("*:cn"); //$NON-NLS-1$
      propertyHolder
          .setGroupMemberIDMap("memberof:member;ibm-allGroups:member;ibm-allGroups:uniqueMember"); //$NON-NLS-1$
      propertyHolder.setUniqueProperty("uid"); //$NON-NLS-1$
      propertyHolder.setLoginProperty("mail"); //$NON-NLS-1$
    } else
    if ("IBM_DIRECTORY_SERVER".equals(ldapType) //$NON-NLS-1$
        || "CUSTOM".equals(ldapType)) //$NON-NLS-1$
    {
      propertyHolder.setUserSearchFilter("(&(uid=%v)(objectclass=ePerson))"); //$NON-NLS-1$
      propertyHolder
          .setGroupSearchFilter("(&(cn=%v)(|(objectclass=groupOfNames)(objectclass=groupOfUniqueNames)(objectclass=groupOfURLs)))"); //$NON-NLS-1$
      propertyHolder.setUserIDMap("*:uid"); //$NON-NLS-1$
      propertyHolder.setGroupIDMap("*:cn"); //$NON-NLS-1$
      propertyHolder.setGroupMemberIDMap("ibm-allGroups:member;ibm-allGroups:uniqueMember"); //$NON-NLS-1$
      propertyHolder.setUniqueProperty("uid"); //$NON-NLS-1$
      propertyHolder.setLoginProperty("uid"); //$NON-NLS-1$
    } else if ("SECUREWAY".equals(ldapType)) //$NON-NLS-1$
    {
      propertyHolder.setUserSearchFilter("(&(uid=%v)(objectclass=ePerson))"); //$NON-NLS-1$
      propertyHolder
          .setGroupSearchFilter("(&(cn=%v)(|(objectclass=groupOfNames)(objectclass=groupOfUniqueNames)))"); //$NON-NLS-1$
      propertyHolder.setUserIDMap("*:uid"); //$NON-NLS-1$
      propertyHolder.setGroupIDMap("*:cn"); //$NON-NLS-1$
      propertyHolder.setGroupMemberIDMap("groupOfNames:member;groupOfUniqueNames:uniqueMember"); //$NON-NLS-1$
      propertyHolder.setUniqueProperty("uid"); //$NON-NLS-1$
      propertyHolder.setLoginProperty("uid"); //$NON-NLS-1$
    } else if ("IPLANET".equals(ldapType)) //$NON-NLS-1$
    {
      propertyHolder.setUserSearchFilter("(&(uid=%v)(objectclass=inetOrgPerson))"); //$NON-NLS-1$
      propertyHolder.setGroupSearchFilter("(&(cn=%v)(objectclass=ldapsubentry))"); //$NON-NLS-1$
      propertyHolder.setUserIDMap("inetOrgPerson:uid"); //$NON-NLS-1$
      propertyHolder.setGroupIDMap("*:cn"); //$NON-NLS-1$
      propertyHolder.setGroupMemberIDMap("nsRole:nsRole"); //$NON-NLS-1$
      propertyHolder.setUniqueProperty("uid"); //$NON-NLS-1$
      propertyHolder.setLoginProperty("uid"); //$NON-NLS-1$
    } else if ("DOMINO502".equals(ldapType)) //$NON-NLS-1$
    {
      propertyHolder.setUserSearchFilter("(&(uid=%v)(objectclass=Person))"); //$NON-NLS-1$
      propertyHolder.setGroupSearchFilter("(&(cn=%v)(objectclass=dominoGroup))"); //$NON-NLS-1$
      propertyHolder.setUserIDMap("person:uid"); //$NON-NLS-1$
      propertyHolder.setGroupIDMap("*:cn"); //$NON-NLS-1$
      propertyHolder.setGroupMemberIDMap("dominoGroup:member"); //$NON-NLS-1$
      propertyHolder.setUniqueProperty("uid"); //$NON-NLS-1$
      propertyHolder.setLoginProperty("uid"); //$NON-NLS-1$
    } else if ("ACTIVE_DIRECTORY".equals(ldapType)) //$NON-NLS-1$
    {
      // The ACTIVE_DIRECTORY type selects entries by objectcategory instead of objectclass, and
      // sAMAccountName serves as user ID, login and unique property.
      propertyHolder.setUserSearchFilter("(&(sAMAccountName=%v)(objectcategory=user))"); //$NON-NLS-1$
      propertyHolder.setGroupSearchFilter("(&(cn=%v)(objectcategory=group))"); //$NON-NLS-1$
      propertyHolder.setUserIDMap("user:sAMAccountName"); //$NON-NLS-1$
      propertyHolder.setGroupIDMap("*:cn"); //$NON-NLS-1$
      propertyHolder.setGroupMemberIDMap("memberof:member;objectCategory:group"); //$NON-NLS-1$
      propertyHolder.setUniqueProperty("sAMAccountName"); //$NON-NLS-1$
      propertyHolder.setLoginProperty("sAMAccountName"); //$NON-NLS-1$
      // Replaces the ${uid} placeholder set above with ${sAMAccountName}, the ID attribute of this
      // type. validateUserMappingFields accepts a non-blank URL only if it contains ${name} for an
      // attribute the found user has, whenever those attributes are known.
      propertyHolder
          .setImageURLProperty("https://<ImageServer url>/photo/${sAMAccountName}.jpg");
    } else if ("NDS".equals(ldapType)) //$NON-NLS-1$
    {
      propertyHolder.setUserSearchFilter("(&(cn=%v)(objectclass=Person))"); //$NON-NLS-1$
      propertyHolder.setGroupSearchFilter("(&(cn=%v)(objectclass=groupOfNames))"); //$NON-NLS-1$
      propertyHolder.setUserIDMap("person:cn"); //$NON-NLS-1$
      propertyHolder.setGroupIDMap("*:cn"); //$NON-NLS-1$
      propertyHolder.setGroupMemberIDMap("groupOfNames:member"); //$NON-NLS-1$
      propertyHolder.setUniqueProperty("cn"); //$NON-NLS-1$
      propertyHolder.setLoginProperty("cn"); //$NON-NLS-1$
    }
    // Set for every type after the branch, so these two defaults never depend on ldapType.
    propertyHolder.setEmailProperty("mail"); //$NON-NLS-1$
    propertyHolder.setPhoneProperty("telephonenumber"); //$NON-NLS-1$
  }

  /**
   * Built on the first getLdapTypes call; its order matches ldapNames entry by entry.
   */
  public String[] ldapTypes = null;

  /**
   * Maps each LDAP type code to a template LDAPSetupBean holding that type's defaults; built
   * lazily by getDefaultPropertiesForLdapTypeMap.
   */
  private Map defaultPropertiesForLdapTypeMap;

  /**
   * 
   * @return list of ldap registry types supported currently.
   */
  public String[] getLdapTypes()
  {
    if (ldapTypes == null)
    {
      // The order here must match getLdapNames, since the two arrays are paired by index: for
      // example, index 4 pairs ACTIVE_DIRECTORY with the ldap_option_active_directory label.
      ldapTypes = new String[] {
          "CUSTOM", //$NON-NLS-1$
          "IBM_DIRECTORY_SERVER", //$NON-NLS-1$
          "SECUREWAY", //$NON-NLS-1$
          "DOMINO502", //$NON-NLS-1$
          "ACTIVE_DIRECTORY", //$NON-NLS-1$
          "NDS", //$NON-NLS-1$
          "IPLANET" //$NON-NLS-1$
      };
    }
    return ldapTypes;
  }

  public String[] ldapNames = null;

  /**
   * 
   * @return list of ldap registry names supported currently.
   */
  public String[] getLdapNames()
  {
    if (ldapNames == null)
    {
      // Labels are resolved once, with the locale current at the first call, and then cached, so a
      // later locale change does not relabel them.
      ldapNames = new String[] {
          SetupMessages.getString("ldap_option_generic", getLocale()), //$NON-NLS-1$
          SetupMessages.getString("ldap_option_tivoli", getLocale()), //$NON-NLS-1$
          SetupMessages.getString("ldap_option_secureway", getLocale()), //$NON-NLS-1$
          SetupMessages.getString("ldap_option_domino502", getLocale()), //$NON-NLS-1$
          SetupMessages.getString("ldap_option_active_directory", getLocale()), //$NON-NLS-1$
          SetupMessages.getString("ldap_option_nds", getLocale()), //$NON-NLS-1$
          SetupMessages.getString("ldap_option_iplanet", getLocale()) //$NON-NLS-1$
      };
    }
    return ldapNames;
  }
  /***************************************************
   * Connection properties
   **************************************************/
  private String ldapType;

  private String ldapHost;

  private String ldapPort;

  private boolean securityEnabled;

  /**
   * Starts true, so no bind DN is required until the form or the stored configuration turns
   * anonymous access off. When false, bindUserDN and bindUserPassword are sent with every
   * directory connection.
   */
  private boolean anonymousAllowed = true;

  /**
   * Required by validateConnectionFields only when anonymous access is off; stored in the database
   * under LDAPUserInformationFactory.connectionUserDN.
   */
  private String bindUserDN;

  /**
   * Used only when anonymous access is off; stored under
   * LDAPUserInformationFactory.connectionUserPassword.
   */
  private String bindUserPassword;

  //UserRegistry related properties
  private String loginProperty;

  /**
   * Attribute used as the user's unique ID; stored as userIDRDN and, once attribute names are
   * known, it must be one of them.
   */
  private String uniqueProperty;

  private String userSearchBase;

  //User search parameters
  private String userSearchFilter;
  
  private String groupSearchBase;

  //Group search parameters
  private String groupSearchFilter;

  /**
   * Semicolon-separated key:attribute pairs checked by validateIDMapField, e.g. "*:uid"; it must
   * also contain the login property text.
   */
  private String userIDMap;

  private String groupIDMap;

  /**
   * Same key:attribute list format as userIDMap, but checked only for syntax, not against
   * attribute names.
   */
  private String groupMemberIDMap;

  //Optional user properties
  private String phoneProperty;

  private String emailProperty;

  private String imageURLProperty;

  /**
   * 
   * @return the userid that can be used to connect to this registry once the LDAP is set up. This
   *         should be a user that exists in the LDAP.
   */
  public String getLdapUserID()
  {
    return ldapUserID;
  }

  /**
   * 
   * @param userid - this should be a user that exists in the LDAP.
   */
  public void setLdapUserID(String userid)
  {
    this.ldapUserID = userid;
  }

  /**
   * 
   * @return the password that can be used to connect to this registry once the LDAP is set up.
   */
  public String getLdapPassword()
  {
    return ldapPassword;
  }

  public void setLdapPassword(String password)
  {
    this.ldapPassword = password;
  }

  /**
   * Admin user ID searched for in the directory; it also becomes the admin ID stored in the
   * database and the admin user passed with the restart request.
   */
  private String ldapUserID;

  /**
   * Password for ldapUserID. It is used to bind as that user during authentication on version 60
   * servers and in the restart request; after readLDAPConfiguration on other versions it holds
   * PASSWORD_NOT_SET.
   */
  private String ldapPassword;

  /**
   * Cached result of getConnectionStatus; null means the next call runs the test again.
   */
  private IStatus connectionStatus;
  
  /**
   * Cached result of getAuthenticateLDAPStatus, reset through setAuthenticateLDAPStatus.
   */
  private IStatus authenticateLDAPStatus;
  
  /**
   * Naming contexts reported by the directory, held in descending case-insensitive order.
   */
  private String[] namingContexts;

  /**
   * Marker value that readLDAPConfiguration puts into ldapPassword for servers whose version is
   * not 60.
   */
  public static final String PASSWORD_NOT_SET = "somserver";

  /**
   * The configuration bean supplies the locale and the server that every test and write in this
   * class depends on.
   */
  public LDAPSetupBean(RAMConfigurationBean ramConfigurationBean)
  {
    this.ramConfigurationBean = ramConfigurationBean;
  }

  /**
   * Private constructor
   */
  private LDAPSetupBean()
  {
    
  }

  /**
   * Validates the connection fields, then connects and asks the directory for its naming contexts;
   * the result is cached in connectionStatus. With a null ldapType only the validation runs, and
   * its status is returned. As a side effect, empty user and group search bases are filled with
   * the first naming context.
   */
  public IStatus getConnectionStatus()
  {
    if (connectionStatus == null)
    {
      IStatus ret = Status.OK_STATUS;
      //perform some basic validation
      ret = validateConnectionFields();
      // A validation error skips the network step entirely and becomes the cached result.
      if (ret.isOK() && getLdapType() != null)
      {
        LDAPUserInformationFactory factory = new LDAPUserInformationFactory();
        factory.setLocale(getLocale());
        //import the server certificate before connecting over SSL
        if (isSecurityEnabled())
        {
          ((WASServer) getServer()).importServerCertificate(getLdapHost(), getLdapPort());
        }
        // These configuration keys are the same property names that
        // setupUserPropertiesInRAMDatabase writes to the database, so the tested connection
        // settings match the saved ones.
        factory.setConfiguration("LDAPUserInformationFactory.connectionURL", //$NON-NLS-1$
            getConnectionURL());

        if (!isAnonymousAllowed())
        {
          factory.setConfiguration("LDAPUserInformationFactory.connectionUserDN", //$NON-NLS-1$
              getBindUserDN());
          factory.setConfiguration("LDAPUserInformationFactory.connectionUserPassword", //$NON-NLS-1$
              getBindUserPassword());
        }

        // This status stays the final result even when naming contexts are found; the code below
        // only fills fields.
        ret = factory.getConnectionStatus();

        String[] namingContexts = factory.getNamingContexts();
        if (namingContexts != null)
        {
          // Sort the naming contexts (in place) in descending case-insensitive order
          List namingContextsList = Arrays.asList(namingContexts);
          // Arrays.asList is backed by the array, so sorting and reversing the list reorders
          // namingContexts itself. Example: {"dc=example","O=Corp","c=us"} sorts to c=us,
          // dc=example, O=Corp and reverses to O=Corp, dc=example, c=us, so O=Corp becomes the
          // default base.
          Collections.sort(namingContextsList, String.CASE_INSENSITIVE_ORDER);
          Collections.reverse(namingContextsList);
          setNamingContexts(namingContexts);
          if (namingContexts != null && namingContexts.length > 0)
          {
            // Only blank search bases take the default; a base the user typed, or one read from
            // configuration, is kept.
            if (getUserSearchBase() == null || getUserSearchBase().trim().equals(""))
            {
              setUserSearchBase(namingContexts[0]);
            }
            if (getGroupSearchBase() == null || getGroupSearchBase().trim().equals(""))
            {
              setGroupSearchBase(namingContexts[0]);
            }
          }
        }

      }
      connectionStatus = ret;
    }
    return connectionStatus;
  }

  /**
   * 
   * @return the connection URL used to connect to the ldap server
   */
  public String getConnectionURL()
  {
    String ret = "ldap://" + getLdapHost() + ":" //$NON-NLS-1$ //$NON-NLS-2$
        + getLdapPort();
    if (isSecurityEnabled())
    {
      ret = "ldaps://" + getLdapHost() + ":" //$NON-NLS-1$ //$NON-NLS-2$
          + getLdapPort();
    }
    return ret;
  }

  public boolean validateBean()
  {
    boolean ret = false;
    return ret;

  }

  public String getLdapType()
  {
    return this.ldapType;
  }

  public void setLdapType(String ldapType)
  {
    this.ldapType = ldapType;
  }

  public String getLdapHost()
  {
    return this.ldapHost;
  }

  public void setLdapHost(String ldapHost)
  {
    this.ldapHost = ldapHost;
  }

  public String getLdapPort()
  {
    return this.ldapPort;
  }

  public void setLdapPort(String ldapPort)
  {
    this.ldapPort = ldapPort;
  }

  /**
   * Set up the ldap registry using the properties set in the fields on this bean.
   */
  public void setupLDAPConfiguration()
  {
    // Copies the bean's fields into the server's LDAP registry object, writes the database, then
    // the registry, switches the active registry and asks for a restart. Each failing write
    // returns before the later steps run.
    WASServer server = (WASServer) getServer();
    WASSecurityConfiguration wasSecurityConfig = (WASSecurityConfiguration) server
        .getSecurityConfiguration();
    wasSecurityConfig.getLDAPRegistry().setType(getLdapType());
    wasSecurityConfig.getLDAPRegistry().setLDAPHost(getLdapHost());
    wasSecurityConfig.getLDAPRegistry().setLDAPPort(getLdapPort());
    wasSecurityConfig.getLDAPRegistry().setSSL(isSecurityEnabled());
    wasSecurityConfig.getLDAPRegistry().setAnonymousLoginSupported(isAnonymousAllowed());
    wasSecurityConfig.getLDAPRegistry().setBindUserDN(getBindUserDN());
    wasSecurityConfig.getLDAPRegistry().setBindUserPassword(getBindUserPassword());
    // Version 60 servers keep the admin ID and password on the registry itself. Other versions
    // take a primary admin ID with setUseRegistryServerId(false), and no password is set on the
    // registry.
    if (server.getVersion() == 60)
    {
      wasSecurityConfig.getLDAPRegistry().setUserid(getLdapUserID());
      wasSecurityConfig.getLDAPRegistry().setPassword(getLdapPassword());
    } else
    {
      wasSecurityConfig.getLDAPRegistry().setPrimaryAdminId(getLdapUserID());
      wasSecurityConfig.getLDAPRegistry().setUseRegistryServerId(false);
    }
    // Connection reuse and a search timeout of "120" are fixed values that no field of this bean
    // controls.
    wasSecurityConfig.getLDAPRegistry().setReuseConnection(true);
    wasSecurityConfig.getLDAPRegistry().setSearchTimeout("120"); //$NON-NLS-1$
    // The registry's base DN is the user search base; the group search base goes only to the
    // database.
    wasSecurityConfig.getLDAPRegistry().setBaseDN(getUserSearchBase());
    wasSecurityConfig.getLDAPRegistry().getLDAPSearchFilter().setUserFilter(getUserSearchFilter());
    wasSecurityConfig.getLDAPRegistry().getLDAPSearchFilter()
        .setGroupFilter(getGroupSearchFilter());
    wasSecurityConfig.getLDAPRegistry().getLDAPSearchFilter().setUserIdMap(getUserIDMap());
    wasSecurityConfig.getLDAPRegistry().getLDAPSearchFilter().setGroupIdMap(getGroupIDMap());
    wasSecurityConfig.getLDAPRegistry().getLDAPSearchFilter()
        .setGroupMemberIdMap(getGroupMemberIDMap());

    // When the database or the registry cannot be written, LDAP is not made active and no restart
    // is requested.
    if (!setupUserPropertiesInRAMDatabase())
    {
      return;
    }

    server.getSecurityConfiguration().setSecurityEnabled(true);
    //write out the changes to the WAS configuration
    if (!LDAPRegistry.writeLDAPRegistryToWASConfig(server.getConfigService(), server.getSession(),
        server.getCellObject(), (LDAPRegistry) wasSecurityConfig.getLDAPRegistry(), true))
    {
      return;
    }

    // set the configuration to use LDAP
    ((WASSecurityConfiguration) server.getSecurityConfiguration())
        .setActiveUserRegistry("ldap"); //$NON-NLS-1$

    // In a network deployment, the JAAS alias named by JMSOverSIBConfiguration is read, given the
    // user ID and password held on the registry object, and written back.
    if (server.isNetworkDeployed())
    {
      JAASData jaasData = JAASData.readJAASFromWASConfig(JMSOverSIBConfiguration.JAAS_ALIAS_NAME,
          server.getConfigService(), server.getSession(), server.getCellObject());
      jaasData.setUserID(server.getSecurityConfiguration().getLDAPRegistry().getUserid());
      jaasData.setPassword(server.getSecurityConfiguration().getLDAPRegistry().getPassword());
      JAASData.writeJAASToWASConfig(server.getConfigService(), server.getSession(), server
          .getCellObject(), jaasData, true);
    }

    // The restart is only recorded, with ldapUserID and ldapPassword under the keys adminUser and
    // adminPassword; nothing in this method restarts the server itself.
    HashMap restartServerArguments = new HashMap();
    restartServerArguments.put("adminUser", getLdapUserID()); //$NON-NLS-1$
    restartServerArguments.put("adminPassword", getLdapPassword()); //$NON-NLS-1$
    server.setRestartNeeded(true, restartServerArguments);
  }

  /******************************************************
   * RAM user information related fields.
   *****************************************************/

  public String getLoginProperty()
  {
    return loginProperty;
  }

  public void setLoginProperty(String loginProperty)
  {
    this.loginProperty = loginProperty;
  }

  public String getUniqueProperty()
  {
    return uniqueProperty;
  }

  public void setUniqueProperty(String uniqueProperty)
  {
    this.uniqueProperty = uniqueProperty;
  }

  public String getUserSearchBase()
  {
    return userSearchBase;
  }

  public void setUserSearchBase(String userSearchBase)
  {
    this.userSearchBase = userSearchBase;
  }

  public String getUserSearchFilter()
  {
    return userSearchFilter;
  }

  public void setUserSearchFilter(String userSearchFilter)
  {
    this.userSearchFilter = userSearchFilter;
  }

  public String getGroupSearchBase()
  {
    return groupSearchBase;
  }

  public void setGroupSearchBase(String groupSearchBase)
  {
    this.groupSearchBase = groupSearchBase;
  }

  public String getGroupSearchFilter()
  {
    return groupSearchFilter;
  }

  public void setGroupSearchFilter(String groupSearchFilter)
  {
    this.groupSearchFilter = groupSearchFilter;
  }

  public String getUserIDMap()
  {
    return userIDMap;
  }

  public void setUserIDMap(String userIDMap)
  {
    this.userIDMap = userIDMap;
  }

  public String getGroupIDMap()
  {
    return groupIDMap;
  }

  public void setGroupIDMap(String groupIDMap)
  {
    this.groupIDMap = groupIDMap;
  }

  public String getGroupMemberIDMap()
  {
    return groupMemberIDMap;
  }

  public void setGroupMemberIDMap(String groupMemberIDMap)
  {
    this.groupMemberIDMap = groupMemberIDMap;
  }

  public String getPhoneProperty()
  {
    return phoneProperty;
  }

  public void setPhoneProperty(String phoneProperty)
  {
    this.phoneProperty = phoneProperty;
  }

  public String getEmailProperty()
  {
    return emailProperty;
  }

  public void setEmailProperty(String emailProperty)
  {
    this.emailProperty = emailProperty;
  }

  public String getImageURLProperty()
  {
    return imageURLProperty;
  }

  public void setImageURLProperty(String imageURLProperty)
  {
    this.imageURLProperty = imageURLProperty;
  }

  /*********************************************************
   * Methods to test connection to the ldap registry
   *********************************************************/

  /**
   * Authenticate the credentials of the admin user With the current values of all the fields
   * ldapHost, ldapPort, etc. set on this bean.
   * 
   * @return status containing output from the test
   */
  public IStatus getAuthenticateLDAPStatus()
  {
    // Runs the connection checks, then the admin-ID and search checks, then searches for
    // ldapUserID. On a hit it saves the user record, its attribute names and its DN, and it may
    // pick a login property; on version 60 servers it then binds as that DN with ldapPassword to
    // check the password. The result is cached until setAuthenticateLDAPStatus replaces it.
    if (authenticateLDAPStatus == null)
    {
      IStatus ret = Status.OK_STATUS;
      //perform some basic validation
      ret = validateConnectionFields();
      if (ret.isOK())
      {
        ret = validateAuthenticateLDAPFields();
        // A null ldapType skips the directory test and leaves the OK validation status as the
        // result.
        if (ret.isOK() && getLdapType() != null)
        {
          //import the server certificate before connecting over SSL
          if (isSecurityEnabled())
          {
            ((WASServer) getServer()).importServerCertificate(getLdapHost(), getLdapPort());
          }
          LDAPUserInformationFactory factory = new LDAPUserInformationFactory();
          factory.setLocale(getLocale());
          factory.setConfiguration("LDAPUserInformationFactory.connectionURL", //$NON-NLS-1$
              getConnectionURL());
          if (!isAnonymousAllowed())
          {
            factory.setConfiguration("LDAPUserInformationFactory.connectionUserDN", //$NON-NLS-1$
                getBindUserDN());
            factory.setConfiguration("LDAPUserInformationFactory.connectionUserPassword", //$NON-NLS-1$
                getBindUserPassword());
          }

          factory.setConfiguration("LDAPUserInformationFactory.userSearchFilter", //$NON-NLS-1$
              getUserSearchFilter());
          factory.setConfiguration("LDAPUserInformationFactory.userSearchBase", //$NON-NLS-1$
              getUserSearchBase());
          LDAPUserInformationFactory.LDAPUserInformation[] users = null;
          try
          {
            users = (LDAPUserInformationFactory.LDAPUserInformation[]) factory.searchUsers(getLdapUserID());
            // Only the first match is used when the filter returns several entries.
            if (users != null && users.length > 0)
            {
              //Save the user information
              setUserInformation(users[0]);
              // From here on, the validation methods compare loginProperty, uniqueProperty,
              // userIDMap and the image URL against these attribute names.
              setAttributeNames(users[0].getAttributeNames());
              // A blank login property, or one the found user lacks, is replaced by the first
              // attribute name that appears followed by "=" in the user search filter. Example:
              // attributes [cn, uid] and the filter (&(uid=%v)(objectclass=ePerson)) give "uid",
              // since "cn=" does not occur. If no attribute matches, the property is left as it
              // was.
              if (Utility.isEmptyString(getLoginProperty())
                  || (getAttributeNames() != null && !getAttributeNames().isEmpty() && !getAttributeNames()
                      .contains(getLoginProperty())))
              {
                //login property not a valid attribute name. look if any of the attribute
                //names are used in the userSearchFilter
                if (getAttributeNames() != null)
                {
                  //see if the user search filter can use one of the attribute names
                  //if at least one is available set it as the login property
                  for (Iterator iterator = getAttributeNames().iterator(); iterator.hasNext();)
                  {
                    String attributeName = (String) iterator.next();
                    if (getUserSearchFilter().indexOf(attributeName + "=") != -1) //$NON-NLS-1$
                    {
                      setLoginProperty(attributeName);
                      break; //break out of the for loop with a valid login property
                    }
                  }
                }
              }
              //Store the user DN
              setLdapUserDN(users[0].getUserDN());

              // The first search bound with the bind DN or anonymously, so on version 60 a second
              // factory binds with the found user's DN and ldapPassword. Finding the user again
              // over that connection counts as successful authentication.
              if (((WASServer) getServer()).getVersion() == 60)
              {
                //explicitly authenticate the credentials with the DN of the user found
                //create a new factory with the user information
                factory = new LDAPUserInformationFactory();
                factory.setConfiguration("LDAPUserInformationFactory.connectionURL", //$NON-NLS-1$
                    getConnectionURL());
                factory.setConfiguration("LDAPUserInformationFactory.connectionUserDN", //$NON-NLS-1$
                    getLdapUserDN());
                factory.setConfiguration("LDAPUserInformationFactory.connectionUserPassword", //$NON-NLS-1$
                    getLdapPassword());

                factory.setConfiguration("LDAPUserInformationFactory.userSearchFilter", //$NON-NLS-1$
                    getUserSearchFilter());
                factory.setConfiguration("LDAPUserInformationFactory.userSearchBase", //$NON-NLS-1$
                    getUserSearchBase());

                users = null;
                users = (LDAPUserInformationFactory.LDAPUserInformation[]) factory.searchUsers(getLdapUserID());

                if (users != null && users.length > 0)
                {
                  ret = new Status(0, "authenticate_successful", MessageFormat
                      .format(SetupMessages.getString("ldap_authenticate_successful", getLocale()), //$NON-NLS-1$
                          new Object[] {
                            getLdapUserID()
                          }));
                } else
                {
                  ret = new Status(4, "authenticate_error", MessageFormat
                      .format(SetupMessages.getString(
                          "ldap_authenticate_error_invalid_credentials", getLocale()), new Object[] //$NON-NLS-1$
                      {
                          getLdapUserID(), getUserSearchBase()
                      }));
                }
              } else
              {
                //success
                ret = new Status(0, "authenticate_successful", MessageFormat.format(
                    SetupMessages.getString("ldap_authenticate_successful", getLocale()), //$NON-NLS-1$
                    new Object[] {
                        getLdapUserID()
                    }));
              }
            } else
            {
              // The not-found message reports the ID, search base and filter that were used, so
              // each can be checked against the directory.
              ret = new Status(4, "authenticate_error", MessageFormat.format( //$NON-NLS-1$
                  SetupMessages.getString("ldap_authenticate_error_user_not_found", getLocale()), //$NON-NLS-1$
                  new Object[] { getLdapUserID(), getUserSearchBase(), getUserSearchFilter() }));
            }
          } catch (InvalidSearchFilterException e)
          {
            // A malformed filter ends the test with an error status that carries the exception and
            // no message text.
            ret = new Status(4, "authenticate_error", null, e);
          }
        }
      }
      authenticateLDAPStatus = ret;
    }
    return authenticateLDAPStatus;
  }
  

  /**
   * Holds the attribute names of the user last found by getAuthenticateLDAPStatus; every
   * validation method reads them.
   */
  private void setAttributeNames(List attributeNames)
  {
    this.attributeNames = attributeNames;
    
  }

  /**
   * Test the user mapping for the current values set on this bean. If the user is found, the
   * user information and the user DN are stored on the bean.
   * 
   * @return status containing the output.
   */
  public IStatus getTestUserMappingStatus()
  {
    // Works like getAuthenticateLDAPStatus, but also runs validateUserMappingFields and passes the
    // unique, email, phone and image properties to the factory. Unlike the two earlier checks, it
    // gates the search on !isError() rather than isOK().
    if (testUserMappingStatus == null)
    {
      IStatus ret = Status.OK_STATUS;
      //perform some basic validation
      ret = validateConnectionFields();
      if (ret.isOK())
      {
        ret = validateAuthenticateLDAPFields();
        if (ret.isOK())
        {
          ret = validateUserMappingFields();
          if (!ret.isError() && getLdapType() != null)
          {
            //import the server certificate before connecting over SSL
            if (isSecurityEnabled())
            {
              ((WASServer) getServer()).importServerCertificate(getLdapHost(), getLdapPort());
            }
            LDAPUserInformationFactory factory = new LDAPUserInformationFactory();
            factory.setLocale(getLocale());
            factory.setConfiguration("LDAPUserInformationFactory.connectionURL", //$NON-NLS-1$
                getConnectionURL());
            if (!isAnonymousAllowed())
            {
              factory.setConfiguration("LDAPUserInformationFactory.connectionUserDN", //$NON-NLS-1$
                  getBindUserDN());
              factory.setConfiguration("LDAPUserInformationFactory.connectionUserPassword", //$NON-NLS-1$
                  getBindUserPassword());
            }

            factory.setConfiguration("LDAPUserInformationFactory.userSearchFilter", //$NON-NLS-1$
                getUserSearchFilter());
            factory.setConfiguration("LDAPUserInformationFactory.userSearchBase", //$NON-NLS-1$
                getUserSearchBase());
            // The factory receives the unique property as userIDRDN, the same key that
            // setupUserPropertiesInRAMDatabase writes for it.
            factory
                .setConfiguration("LDAPUserInformationFactory.userIDRDN", getUniqueProperty()); //$NON-NLS-1$
            factory.setConfiguration("LDAPUserInformationFactory.userEmailRDN", //$NON-NLS-1$
                getEmailProperty());
            factory.setConfiguration("LDAPUserInformationFactory.userPhoneRDN", //$NON-NLS-1$
                getPhoneProperty());
            factory.setConfiguration("LDAPUserInformationFactory.userImageURL", //$NON-NLS-1$
                getImageURLProperty());

            LDAPUserInformationFactory.LDAPUserInformation[] users = null;
            try
            {
              users = (LDAPUserInformationFactory.LDAPUserInformation[]) factory.searchUsers(getLdapUserID());
              if (users != null && users.length > 0)
              {
                ret = new Status(0, "authenticate_successful", MessageFormat //$NON-NLS-1$
                    .format(
                        SetupMessages.getString("ldap_authenticate_successful", getLocale()), new Object[] { getLdapUserID() })); //$NON-NLS-1$
                // Unlike getAuthenticateLDAPStatus, this stores the user and the DN but leaves
                // attributeNames and loginProperty unchanged.
                setUserInformation(users[0]);
                setLdapUserDN(users[0].getUserDN());
              } else
              {
                ret = new Status(4, "authenticate_error", MessageFormat.format(
                    SetupMessages.getString("ldap_authenticate_error_user_not_found", getLocale()), //$NON-NLS-1$
                    new Object[] { getLdapUserID(), getUserSearchBase(), getUserSearchFilter() }));
              }
            } catch (InvalidSearchFilterException e)
            {
              ret = new Status(4, "authenticate_error", null, e); //$NON-NLS-1$
            }
          }
        }
      }
      testUserMappingStatus = ret;
    }
    return testUserMappingStatus;
  }

  public void setUserInformation(LDAPUserInformationFactory.LDAPUserInformation userInformation)
  {
    this.userInformation = userInformation;
  }

  /**
   * Checks the user mapping fields locally, without contacting the directory. An OK result is
   * replaced by the user-found message; any other result is cached as returned.
   */
  public IStatus getValidateUserMappingFieldsStatus()
  {
    if (validateUserMappingFieldsStatus == null)
    {
      IStatus ret = Status.OK_STATUS;
      ret = validateUserMappingFields();
      if (ret.isOK())
      {
        ret = new Status(0, "authenticate_successful", //$NON-NLS-1$
            MessageFormat.format(SetupMessages.getString("ldap_message_user_found", getLocale()), //$NON-NLS-1$
                new Object[] {
                  getLdapUserID()
                }));
      }
      validateUserMappingFieldsStatus = ret;
    }
    return validateUserMappingFieldsStatus;
  }

  /**
   * Local check of the group fields only; its success message reuses the authenticate-successful
   * text that names ldapUserID.
   */
  public IStatus getValidateGroupMappingFieldsStatus()
  {
    if (validateGroupMappingFieldsStatus == null)
    {
      IStatus ret = Status.OK_STATUS;
      ret = validateGroupMappingFields();
      if (ret.isOK())
      {
        ret = new Status(0, "authenticate_successful", MessageFormat //$NON-NLS-1$
            .format(SetupMessages.getString("ldap_authenticate_successful", getLocale()), //$NON-NLS-1$
                new Object[] { getLdapUserID() }));
      }
      validateGroupMappingFieldsStatus = ret;
    }
    return validateGroupMappingFieldsStatus;
  }

  private void setLdapUserDN(String userDN)
  {
    this.ldapUserDN = userDN;
  }

  /**
   * Passing null makes the next getAuthenticateLDAPStatus call repeat the test.
   */
  public void setAuthenticateLDAPStatus(IStatus status)
  {
    this.authenticateLDAPStatus = status;
  }

  /**
   * The checks run in order and the first failure wins: admin ID, user search filter, user search
   * base. A value made only of spaces counts as empty, and the initial ERROR_STATUS is always
   * replaced.
   */
  private IStatus validateAuthenticateLDAPFields()
  {
    IStatus status = Status.ERROR_STATUS;
    if (getLdapUserID() == null || getLdapUserID().trim().equals("")) //$NON-NLS-1$
    {
      status = new Status(4, "authenticate_error", //$NON-NLS-1$
          SetupMessages.getString("ldap_userid_empty", getLocale())); //$NON-NLS-1$
    } else if (getUserSearchFilter() == null || getUserSearchFilter().trim().equals("")) //$NON-NLS-1$
    {
      status = new Status(4, "authenticate_error", //$NON-NLS-1$
          SetupMessages.getString("ldap_userSearchFilter_empty", getLocale())); //$NON-NLS-1$
    } else if (getUserSearchBase() == null || getUserSearchBase().trim().equals("")) //$NON-NLS-1$
    {
      status = new Status(4, "authenticate_error", //$NON-NLS-1$
          SetupMessages.getString("ldap_userSearchBase_empty", getLocale())); //$NON-NLS-1$
    } else
    {
      status = Status.OK_STATUS;
    }
    return status;
  }

  /**
   * Checks in order the unique property, then the login property, each for blank and for
   * membership in attributeNames, then the user ID map. The membership checks apply only when
   * attributeNames is non-null and non-empty, that is, after a search has stored them. Empty
   * email, phone or image URL values give severity 2 instead of 4.
   */
  private IStatus validateUserMappingFields()
  {
    IStatus status = Status.ERROR_STATUS;
    if (getUniqueProperty() == null || getUniqueProperty().trim().equals("")) //$NON-NLS-1$
    {
      status = new Status(4, "authenticate_error", //$NON-NLS-1$
          SetupMessages.getString("ldap_uniqueProperty_empty", getLocale())); //$NON-NLS-1$
    } else if (getAttributeNames() != null && !getAttributeNames().isEmpty() && !getAttributeNames()
        .contains(getUniqueProperty()))
    {
      status = new Status(4, "authenticate_error", MessageFormat.format(
          SetupMessages.getString("ldap_uniqueProperty_doesNotContainValidAttributes", getLocale()), //$NON-NLS-1$
          new Object[] { getUniqueProperty() }));
    } else if (getLoginProperty() == null || getLoginProperty().trim().equals("")) //$NON-NLS-1$
    {
      status = new Status(4, "authenticate_error", //$NON-NLS-1$
          SetupMessages.getString("ldap_loginProperty_empty", getLocale())); //$NON-NLS-1$
    } else if (getAttributeNames() != null && !getAttributeNames().isEmpty() && !getAttributeNames()
        .contains(getLoginProperty()))
    {
      status = new Status(4, "authenticate_error", MessageFormat.format(
          SetupMessages.getString("ldap_loginProperty_doesNotContainValidAttributes", getLocale()), //$NON-NLS-1$
          new Object[] { getLoginProperty() }));
    }
    // This block runs only when the checks above found no problem.
    else if (getUserIDMap() == null || getUserIDMap().trim().equals("")) //$NON-NLS-1$
    {
      status = new Status(4, "authenticate_error", //$NON-NLS-1$
          SetupMessages.getString("ldap_userIDMap_empty", getLocale())); //$NON-NLS-1$
    } else
    {
      //validate the mapping wrt the attributes
      status = validateIDMapField(getUserIDMap(), true);
      if (!status.isError())
      {
        // The login property must occur somewhere in the map text, tested as a substring: "*:uid"
        // passes with login "uid" and fails with login "mail".
        if (getUserIDMap().indexOf(getLoginProperty()) == -1)
        {
          status = new Status(4, "authenticate_error", MessageFormat.format( //$NON-NLS-1$
              SetupMessages.getString("ldap_loginAndUserIDMap_mismatch", getLocale()), new Object[] //$NON-NLS-1$
              {
                  getUserIDMap(), getLoginProperty()
              }));
        } else if (getEmailProperty() == null || getEmailProperty().trim().equals("")) //$NON-NLS-1$
        {
          status = new Status(2, "authenticate_error", //$NON-NLS-1$
              SetupMessages.getString("ldap_emailProperty_empty", getLocale())); //$NON-NLS-1$
        } else if (getPhoneProperty() == null || getPhoneProperty().trim().equals("")) //$NON-NLS-1$
        {
          status = new Status(2, "authenticate_error", //$NON-NLS-1$
              SetupMessages.getString("ldap_phoneProperty_empty", getLocale())); //$NON-NLS-1$
        } else if (getImageURLProperty() == null || getImageURLProperty().equals("")) //$NON-NLS-1$
        {
          status = new Status(2, "authenticate_error", //$NON-NLS-1$
              SetupMessages.getString("ldap_imageURLProperty_empty", getLocale())); //$NON-NLS-1$
        } else if (getImageURLProperty().trim().equals("")) //$NON-NLS-1$
        {
          status = Status.OK_STATUS;
        } else
        {
          //check if it contains any attributes
          status = Status.ERROR_STATUS;
          if (getAttributeNames() != null && !getAttributeNames().isEmpty())
          {
            boolean isImageURLContainLDAPAttribute = false;
            for (Iterator iterator = getAttributeNames().iterator(); iterator.hasNext();)
            {
              String attributeName = (String) iterator.next();
              if (getImageURLProperty().indexOf("${" + attributeName + "}") != -1) //$NON-NLS-1$//$NON-NLS-2$
              {
                isImageURLContainLDAPAttribute = true;
                break;
              }
            }
            if (!isImageURLContainLDAPAttribute)
            {
              status = new Status(2, "authenticate_error", //$NON-NLS-1$
                  SetupMessages.getString(
                      "ldap_imageURLProperty_doesNotContainValidAttributes", getLocale())); //$NON-NLS-1$
            } else
            {
              status = Status.OK_STATUS;
            }
          } else
          {
            status = Status.OK_STATUS;
          }
        }
      }
    }
    return status;
  }

  /**
   * Checks the group filter, group base and group ID map for blanks, then the syntax of both ID
   * maps. Attribute names are not checked for groups. Syntax errors from validateIDMapField are
   * replaced by group-specific messages, because that method reports with user-ID-map message
   * keys.
   */
  private IStatus validateGroupMappingFields()
  {
    IStatus status = Status.ERROR_STATUS;
    if (getGroupSearchFilter() == null || getGroupSearchFilter().trim().equals("")) //$NON-NLS-1$
    {
      status = new Status(4, "authenticate_error", //$NON-NLS-1$
          SetupMessages.getString("ldap_groupSearchFilter_empty", getLocale())); //$NON-NLS-1$
    } else if (getGroupSearchBase() == null || getGroupSearchBase().trim().equals("")) //$NON-NLS-1$
    {
      status = new Status(4, "authenticate_error", //$NON-NLS-1$
          SetupMessages.getString("ldap_groupSearchBase_empty", getLocale())); //$NON-NLS-1$
    } else if (getGroupIDMap() == null || getGroupIDMap().trim().equals("")) //$NON-NLS-1$
    {
      status = new Status(4, "authenticate_error", //$NON-NLS-1$
          SetupMessages.getString("ldap_groupIDMap_empty", getLocale())); //$NON-NLS-1$
    } else
    {
      status = validateIDMapField(getGroupIDMap(), false);
      if (status.isError())
      {
        status = new Status(4, "authenticate_error", //$NON-NLS-1$
            SetupMessages.getString("ldap_groupIDMap_invalid", getLocale())); //$NON-NLS-1$
      } else if (getGroupMemberIDMap() == null || getGroupMemberIDMap().trim().equals("")) //$NON-NLS-1$
      {
        status = new Status(4, "authenticate_error", //$NON-NLS-1$
            SetupMessages.getString("ldap_groupMemberIDMap_empty", getLocale())); //$NON-NLS-1$
      } else
      {
        status = validateIDMapField(getGroupMemberIDMap(), false);
        if (status.isError())
        {
          status = new Status(4, "authenticate_error", //$NON-NLS-1$
              SetupMessages.getString("ldap_groupMemberIDMap_invalid", getLocale())); //$NON-NLS-1$
        } else
        {
          status = Status.OK_STATUS;
        }
      }
    }
    return status;
  }

  /**
   * Splits the map on ';' and requires each pair to hold a ':' that is neither its first nor its
   * last character. StringTokenizer skips empty tokens, so "a:b;;c:d" is two pairs, and a map made
   * only of semicolons has no pairs and passes. "*:uid" passes, while ":uid", "uid:" and "uid"
   * fail. The first failing pair stops the scan.
   */
  private IStatus validateIDMapField(String idMap, boolean checkAttributes)
  {
    IStatus ret = Status.OK_STATUS;
    StringTokenizer st = new StringTokenizer(idMap, ";"); //$NON-NLS-1$
    String keyValuePair;
    while (st.hasMoreTokens())
    {
      keyValuePair = st.nextToken();
      if (keyValuePair.indexOf(":") < 1 || //$NON-NLS-1$
          keyValuePair.indexOf(":") == keyValuePair.length() - 1) //$NON-NLS-1$
      {
        ret = new Status(4, "authenticate_error", //$NON-NLS-1$
            SetupMessages.getString("ldap_userIDMap_invalid", getLocale())); //$NON-NLS-1$
        break;
      } else
      {
        // When checkAttributes is set and attribute names are known, the text after the first ':'
        // must be one of them: "*:uid" needs "uid", and "a:b:c" needs "b:c".
        if (checkAttributes && getAttributeNames() != null && !getAttributeNames().isEmpty()
            && !getAttributeNames().contains(
                keyValuePair.substring(keyValuePair.indexOf(":") + 1))) //$NON-NLS-1$
        {
          ret = new Status(4, "authenticate_error", //$NON-NLS-1$
              SetupMessages
                  .getString("ldap_userIDMap_doesNotContainValidAttributes", getLocale())); //$NON-NLS-1$
          break;
        }
      }
    }
    return ret;
  }

  /**
   * The first failing check wins: host empty, host not a valid name, port empty, bind DN missing
   * while anonymous access is off, then port range. A NumberFormatException raised during the port
   * check is reported as a non-numeric port.
   */
  private IStatus validateConnectionFields()
  {
    IStatus status = Status.ERROR_STATUS;
    if (Utility.isEmptyString(getLdapHost()))
    {
      status = new Status(4, "conn_error", //$NON-NLS-1$
          SetupMessages.getString("ldap_host_empty", getLocale()));
    } else if (!Utility.isValidHostName(getLdapHost()))
    {
      status = new Status(4, "conn_error", MessageFormat.format(
          SetupMessages.getString("ldap_host_invalid", getLocale()), new Object[] { getLdapHost() })); //$NON-NLS-1$
    } else if (Utility.isEmptyString(getLdapPort()))
    {
      status = new Status(4, "conn_error", //$NON-NLS-1$
          SetupMessages.getString("ldap_port_empty", getLocale())); //$NON-NLS-1$
    } else if (!isAnonymousAllowed() && Utility.isEmptyString(getBindUserDN()))
    {
      status = new Status(4, "conn_error", //$NON-NLS-1$
          SetupMessages.getString("ldap_binddn_empty", getLocale())); //$NON-NLS-1$
    } else
    {
      String port = getLdapPort();
      try
      {
        if (!Utility.isValidPort(port))
        {
          status = new Status(4, "conn_error", //$NON-NLS-1$
              SetupMessages.getString("ldap_port_outofbounds", getLocale())); //$NON-NLS-1$
        } else
        {
          status = Status.OK_STATUS;
        }
      } catch (NumberFormatException e)
      {
        status = new Status(4, "conn_error", //$NON-NLS-1$
            SetupMessages.getString("ldap_port_notnumeric", getLocale())); //$NON-NLS-1$
      }
    }
    return status;
  }

  public String[] getNamingContexts()
  {
    return namingContexts;
  }

  public void setNamingContexts(String[] namingContexts)
  {
    this.namingContexts = namingContexts;
  }

  public String getLdapUserDN()
  {
    return ldapUserDN;
  }

  /**
   * DN of the admin user from the last successful search; it is the bind DN for the version 60
   * credential check.
   */
  private String ldapUserDN;

  private IStatus validateUserMappingFieldsStatus;

  /**
   * Directory record of the admin user. setupUserPropertiesInRAMDatabase passes it to
   * RAMConfigurationTable.addUser, so a search must have run first.
   */
  private LDAPUserInformationFactory.LDAPUserInformation userInformation;

  private IStatus validateGroupMappingFieldsStatus;

  private IStatus testUserMappingStatus;

  /**
   * Source of locale and server. It is null in template beans made by the private constructor, so
   * getLocale and getServer must not be called on those.
   */
  private RAMConfigurationBean ramConfigurationBean;

  /**
   * Passing null clears the cached result so that the next getter call recomputes it; the same
   * holds for the group-mapping and test-user-mapping setters below.
   */
  public void setValidateUserMappingFieldsStatus(IStatus validateUserMappingFieldsStatus)
  {
    this.validateUserMappingFieldsStatus = validateUserMappingFieldsStatus;
  }

  public LDAPUserInformationFactory.LDAPUserInformation getUserInformation()
  {
    return userInformation;
  }

  public void setValidateGroupMappingFieldsStatus(IStatus status)
  {
    this.validateGroupMappingFieldsStatus = status;
  }

  public void setTestUserMappingStatus(IStatus status)
  {
    this.testUserMappingStatus = status;
  }

  /**
   * Read out the current ldap configuration using the server api
   */
  public void readLDAPConfiguration()
  {
    // Fills the bean from the server's current LDAP registry and then from the database; nothing
    // changes when there is no security configuration or no registry.
    IWASServer server = (IWASServer) getServer();
    WASSecurityConfiguration securityConfig = (WASSecurityConfiguration) server
        .getSecurityConfiguration();
    if (securityConfig != null && securityConfig.getLDAPRegistry() != null)
    {
      this.ldapType = securityConfig.getLDAPRegistry().getType();
      setLdapHost(securityConfig.getLDAPRegistry().getLDAPHost());
      setLdapPort(securityConfig.getLDAPRegistry().getLDAPPort());
      setSecurityEnabled(securityConfig.getLDAPRegistry().isSSL());
      setAnonymousAllowed(securityConfig.getLDAPRegistry().isAnonymousLoginSupported());
      setBindUserDN(securityConfig.getLDAPRegistry().getBindUserDN());
      setBindUserPassword(securityConfig.getLDAPRegistry().getBindUserPassword());
      // Version 60 registries hold the admin user ID and password; on other versions only the
      // primary admin ID is read.
      if (server.getVersion() == 60)
      {
        setLdapUserID(securityConfig.getLDAPRegistry().getUserid());
        setLdapPassword(securityConfig.getLDAPRegistry().getPassword());
      } else
      {
        setLdapUserID(securityConfig.getLDAPRegistry().getPrimaryAdminId());
        setLdapPassword(PASSWORD_NOT_SET); // placeholder, the primary admin password is not read back
      }
      // The registry base DN fills only the user search base; the group search base comes from the
      // database below.
      setUserSearchBase(securityConfig.getLDAPRegistry().getBaseDN());
      // Filters and ID maps are read only when the registry has a search filter object; otherwise
      // the current values stay.
      if (securityConfig.getLDAPRegistry().getLDAPSearchFilter() != null)
      {
        setUserSearchFilter(securityConfig.getLDAPRegistry().getLDAPSearchFilter().getUserFilter());
        setGroupSearchFilter(securityConfig.getLDAPRegistry().getLDAPSearchFilter().getGroupFilter());
        setUserIDMap(securityConfig.getLDAPRegistry().getLDAPSearchFilter().getUserIdMap());
        setGroupIDMap(securityConfig.getLDAPRegistry().getLDAPSearchFilter().getGroupIdMap());
        setGroupMemberIDMap(securityConfig.getLDAPRegistry().getLDAPSearchFilter()
            .getGroupMemberIdMap());
      }
      // Database values are read last, so groupSearchBase and the login, unique, phone, email and
      // image properties take the database values over any earlier ones.
      readLDAPPropertiesFromRAMDatabase();
    }
  }

  
  /**
   * Read out the current ldap properties like the loginProperty, uniqueProperty in the database
   */
  public void readLDAPPropertiesFromRAMDatabase()
  {
    // Takes the configuration bean from the session rather than from the field, so the session
    // must hold an attribute named ramConfigurationBean.
    RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor
        .getAttribute(getSession(), "ramConfigurationBean"); //$NON-NLS-1$
    Connection connection = null;
    try
    {
      DatabaseSetupBean databaseSetupBean = ramConfigurationBean.getDatabaseSetupBean();
      if (databaseSetupBean != null)
      {
        connection = databaseSetupBean.getConnection();
        if (connection != null)
        {
          // Key names differ from field names: loginProperty is stored as userRemoteUserIDRDN and
          // uniqueProperty as userIDRDN, the same keys setupUserPropertiesInRAMDatabase writes.
          setGroupSearchBase(RAMConfigurationTable.getPropertyValue(connection,
              "LDAPUserInformationFactory.groupSearchBase", null)); //$NON-NLS-1$
          setLoginProperty(RAMConfigurationTable.getPropertyValue(connection,
              "LDAPUserInformationFactory.userRemoteUserIDRDN", null)); //$NON-NLS-1$
          setUniqueProperty(RAMConfigurationTable.getPropertyValue(connection,
              "LDAPUserInformationFactory.userIDRDN", null)); //$NON-NLS-1$
          setPhoneProperty(RAMConfigurationTable.getPropertyValue(connection,
              "LDAPUserInformationFactory.userPhoneRDN", null)); //$NON-NLS-1$
          setEmailProperty(RAMConfigurationTable.getPropertyValue(connection,
              "LDAPUserInformationFactory.userEmailRDN", null)); //$NON-NLS-1$
          setImageURLProperty(RAMConfigurationTable.getPropertyValue(connection,
              "LDAPUserInformationFactory.imageURL", null)); //$NON-NLS-1$
        }
      }
    } catch (FileNotFoundException e)
    {
      // Errors are printed and the method returns normally, keeping any fields already read; the
      // connection is still closed in finally.
      e.printStackTrace();
    } catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    } catch (IllegalAccessException e)
    {
      e.printStackTrace();
    } catch (InstantiationException e)
    {
      e.printStackTrace();
    } catch (SQLException e)
    {
      e.printStackTrace();
    } finally
    {
      closeConnection(connection);
    }
  }

  /**
   * Update the RAM database with LDAP properties. This should be called after a user with admin
   * privileges has been found in the registry. The attribute values stored for this user are
   * stored. Returns false when the database could not be written.
   */
  private boolean setupUserPropertiesInRAMDatabase()
  {
    // Takes the configuration bean from the session, as readLDAPPropertiesFromRAMDatabase does.
    RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor
        .getAttribute(getSession(), "ramConfigurationBean"); //$NON-NLS-1$
    Connection connection = null;
    try
    {
      connection = ramConfigurationBean.getDatabaseSetupBean().getConnection();
      // Properties is a Hashtable, so a null value in any put below throws NullPointerException,
      // which none of the catch blocks handle. The optional phone, email and image values are
      // therefore mapped to "" when null, while the other values must already be set.
      Properties ldapPropertiesToAdd = new Properties();
      Set ldapPropertiesToRemove = new HashSet();
      // Stores the factory class name, switches the custom user setting on, and adds the admin ID
      // and a connection URL built from the current SSL flag.
      ldapPropertiesToAdd.put("com.ibm.ram.custom.user.on", "true"); //$NON-NLS-1$ //$NON-NLS-2$
      ldapPropertiesToAdd.put("com.ibm.ram.custom.user.info.class", //$NON-NLS-1$
          "com.ibm.ram.repository.custom.LDAPUserInformationFactory"); //$NON-NLS-1$
      ldapPropertiesToAdd.put("com.ibm.ram.custom.admin.id", getLdapUserID()); //$NON-NLS-1$
      ldapPropertiesToAdd.put("LDAPUserInformationFactory.connectionURL", getConnectionURL()); //$NON-NLS-1$
      ldapPropertiesToAdd.put("LDAPUserInformationFactory.userSearchBase", getUserSearchBase()); //$NON-NLS-1$
      ldapPropertiesToAdd.put("LDAPUserInformationFactory.groupSearchBase", getGroupSearchBase()); //$NON-NLS-1$
      // Bind credentials follow four cases. If a value is stored and access is anonymous, it is
      // removed at once, before setProperties runs. If access is not anonymous, the form value is
      // written whether or not one was stored. If none is stored and access is anonymous, nothing
      // happens.
      if (RAMConfigurationTable.isPropertySet(connection,
          "LDAPUserInformationFactory.connectionUserDN", null)) //$NON-NLS-1$
      {
        if (isAnonymousAllowed())
        {
          RAMConfigurationTable.removeConfigurationProperty(connection,
              "LDAPUserInformationFactory.connectionUserDN", null); //$NON-NLS-1$
        } else
        {
          ldapPropertiesToAdd.put("LDAPUserInformationFactory.connectionUserDN", //$NON-NLS-1$
              getBindUserDN());
        }
      } else
      {
        if (!isAnonymousAllowed())
        {
          ldapPropertiesToAdd.put("LDAPUserInformationFactory.connectionUserDN", //$NON-NLS-1$
              getBindUserDN());
        }
      }
      if (RAMConfigurationTable.isPropertySet(connection,
          "LDAPUserInformationFactory.connectionUserPassword", null)) //$NON-NLS-1$
      {
        if (isAnonymousAllowed())
        {
          RAMConfigurationTable.removeConfigurationProperty(connection,
              "LDAPUserInformationFactory.connectionUserPassword", null); //$NON-NLS-1$
        } else
        {
          ldapPropertiesToAdd.put("LDAPUserInformationFactory.connectionUserPassword", //$NON-NLS-1$
              getBindUserPassword());
        }
      } else
      {
        if (!isAnonymousAllowed())
        {
          ldapPropertiesToAdd.put("LDAPUserInformationFactory.connectionUserPassword", //$NON-NLS-1$
              getBindUserPassword());
        }
      }
      ldapPropertiesToAdd.put("LDAPUserInformationFactory.userSearchFilter", //$NON-NLS-1$
          getUserSearchFilter());
      ldapPropertiesToAdd.put("LDAPUserInformationFactory.groupSearchFilter", //$NON-NLS-1$
          getGroupSearchFilter());
      ldapPropertiesToAdd.put("LDAPUserInformationFactory.userIDRDN", getUniqueProperty()); //$NON-NLS-1$
      ldapPropertiesToAdd.put("LDAPUserInformationFactory.userRemoteUserIDRDN", //$NON-NLS-1$
          getLoginProperty());

      if (getPhoneProperty() == null || getPhoneProperty().trim().equals("")) //$NON-NLS-1$
      {
        ldapPropertiesToAdd.put("LDAPUserInformationFactory.userPhoneRDN", ""); //$NON-NLS-1$ //$NON-NLS-2$
      } else
      {
        ldapPropertiesToAdd.put("LDAPUserInformationFactory.userPhoneRDN", getPhoneProperty()); //$NON-NLS-1$
      }
      if (getEmailProperty() == null || getEmailProperty().trim().equals("")) //$NON-NLS-1$
      {
        ldapPropertiesToAdd.put("LDAPUserInformationFactory.userEmailRDN", ""); //$NON-NLS-1$ //$NON-NLS-2$
      } else
      {
        ldapPropertiesToAdd.put("LDAPUserInformationFactory.userEmailRDN", getEmailProperty()); //$NON-NLS-1$
      }

      // Unlike phone and email, an image URL made only of spaces is stored as given, matching
      // validateUserMappingFields, which accepts it.
      if (getImageURLProperty() == null || getImageURLProperty().equals("")) //$NON-NLS-1$ 
      {
        ldapPropertiesToAdd.put("LDAPUserInformationFactory.imageURL", ""); //$NON-NLS-1$ //$NON-NLS-2$
      } else
      {
        ldapPropertiesToAdd.put("LDAPUserInformationFactory.imageURL", //$NON-NLS-1$
            getImageURLProperty());
      }

      // Writes all collected properties in one call; afterwards the user record stored by the last
      // search is added as a repository user.
      RAMConfigurationTable.setProperties(connection, ldapPropertiesToAdd, null);
      Iterator iter = ldapPropertiesToRemove.iterator();
      while (iter.hasNext())
      {
        String propertyName = (String) iter.next();
        RAMConfigurationTable.removeConfigurationProperty(connection, propertyName, null);
      }
      RAMConfigurationTable.addUser(connection, getUserInformation(), null, null);
      return true;
    } catch (FileNotFoundException e)
    {
      e.printStackTrace();
    } catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    } catch (IllegalAccessException e)
    {
      e.printStackTrace();
    } catch (InstantiationException e)
    {
      e.printStackTrace();
    } catch (SQLException e)
    {
      e.printStackTrace();
    } finally
    {
      closeConnection(connection);
    }
    // Reached only when an exception was caught, so setupLDAPConfiguration stops before changing
    // the server configuration.
    return false;
  }

  /**
   * Ignores a null connection; a failure to close is printed and not rethrown, so it does not
   * change the caller's result.
   */
  private static void closeConnection(Connection connection)
  {
    if (connection != null)
    {
      try
      {
        connection.close();
      } catch (SQLException e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Use the parameters in the request to initialize the properties
   */
  public void initializePropertiesFromRequest()
  {
    // Only parameters present in the request overwrite fields; absent ones keep their previous
    // values. For the two boolean flags, any value other than "true" sets false.
    if (getRequest() != null)
    {
      if (request.getParameterMap().containsKey("ldapType")) { //$NON-NLS-1$
        setLdapType(getRequest().getParameter("ldapType")); //$NON-NLS-1$
      } 
      if (request.getParameterMap().containsKey("ldapHost")) { //$NON-NLS-1$
        setLdapHost(getRequest().getParameter("ldapHost")); //$NON-NLS-1$
      } 
      if (request.getParameterMap().containsKey("ldapPort")) { //$NON-NLS-1$
        setLdapPort(getRequest().getParameter("ldapPort")); //$NON-NLS-1$
      } 
      if (request.getParameterMap().containsKey("securityEnabled")) { //$NON-NLS-1$
        setSecurityEnabled("true".equals(getRequest().getParameter("securityEnabled"))); //$NON-NLS-1$ //$NON-NLS-2$
      } 
      if (request.getParameterMap().containsKey("anonymousAllowed")) { //$NON-NLS-1$
        setAnonymousAllowed("true".equals(getRequest().getParameter("anonymousAllowed"))); //$NON-NLS-1$ //$NON-NLS-2$
      }
      if (request.getParameterMap().containsKey("bindUserDN")) { //$NON-NLS-1$
        setBindUserDN(getRequest().getParameter("bindUserDN")); //$NON-NLS-1$
      } 
      if (request.getParameterMap().containsKey("bindUserPassword")) { //$NON-NLS-1$
        setBindUserPassword(getRequest().getParameter("bindUserPassword")); //$NON-NLS-1$
      } 
      if (request.getParameterMap().containsKey("ldapUserID")) { //$NON-NLS-1$
        setLdapUserID(getRequest().getParameter("ldapUserID")); //$NON-NLS-1$
      } 
      if (request.getParameterMap().containsKey("ldapPassword")) { //$NON-NLS-1$
        setLdapPassword(getRequest().getParameter("ldapPassword")); //$NON-NLS-1$
      } 
      if (request.getParameterMap().containsKey("loginProperty")) { //$NON-NLS-1$
        setLoginProperty(getRequest().getParameter("loginProperty")); //$NON-NLS-1$
      } 
      if (request.getParameterMap().containsKey("uniqueProperty")) { //$NON-NLS-1$
        setUniqueProperty(getRequest().getParameter("uniqueProperty")); //$NON-NLS-1$
      } 
      if (request.getParameterMap().containsKey("userSearchFilter")) { //$NON-NLS-1$
        setUserSearchFilter(getRequest().getParameter("userSearchFilter")); //$NON-NLS-1$
      } 
      if (request.getParameterMap().containsKey("userSearchBase")) { //$NON-NLS-1$
        setUserSearchBase(getRequest().getParameter("userSearchBase")); //$NON-NLS-1$
      } 
      if (request.getParameterMap().containsKey("groupSearchFilter")) { //$NON-NLS-1$
        setGroupSearchFilter(getRequest().getParameter("groupSearchFilter")); //$NON-NLS-1$
      } 
      if (request.getParameterMap().containsKey("groupSearchBase")) { //$NON-NLS-1$
        setGroupSearchBase(getRequest().getParameter("groupSearchBase")); //$NON-NLS-1$
      } 
      if (request.getParameterMap().containsKey("emailProperty")) { //$NON-NLS-1$
        setEmailProperty(getRequest().getParameter("emailProperty")); //$NON-NLS-1$
      } 
      if (request.getParameterMap().containsKey("phoneProperty")) { //$NON-NLS-1$
        setPhoneProperty(getRequest().getParameter("phoneProperty")); //$NON-NLS-1$
      } 
      if (request.getParameterMap().containsKey("userIDMap")) { //$NON-NLS-1$
        setUserIDMap(getRequest().getParameter("userIDMap")); //$NON-NLS-1$
      } 
      if (request.getParameterMap().containsKey("groupIDMap")) { //$NON-NLS-1$
        setGroupIDMap(getRequest().getParameter("groupIDMap")); //$NON-NLS-1$
      } 
      if (request.getParameterMap().containsKey("groupMemberIDMap")) { //$NON-NLS-1$
        setGroupMemberIDMap(getRequest().getParameter("groupMemberIDMap")); //$NON-NLS-1$
      }
      if (request.getParameterMap().containsKey("imageURLProperty")) { //$NON-NLS-1$
        setImageURLProperty(getRequest().getParameter("imageURLProperty")); //$NON-NLS-1$
      }
    }
  }

  public void setConnectionStatus(IStatus connectionStatus)
  {
    this.connectionStatus = connectionStatus;
  }

  public RAMConfigurationBean getRamConfigurationBean()
  {
    return ramConfigurationBean;
  }

  /**
   * Delegates to the configuration bean, so it works only on beans made with the public
   * constructor.
   */
  public Locale getLocale()
  {
    return getRamConfigurationBean().getLocale();
  }

  public IServer getServer()
  {
    return getRamConfigurationBean().getServer();
  }
  
 private List attributeNames;

  public List getAttributeNames()
  {
    return attributeNames;
  }


  /**
   * Built once. For each type code from getLdapTypes, a template bean made with the private
   * constructor is filled by loadPropertiesFromTemplate and stored under that code. For example,
   * key "SECUREWAY" maps to a bean whose group member ID map is
   * "groupOfNames:member;groupOfUniqueNames:uniqueMember".
   */
  public Map getDefaultPropertiesForLdapTypeMap()
  {
    if (defaultPropertiesForLdapTypeMap == null)
    {
      defaultPropertiesForLdapTypeMap = new HashMap(); 
      for (int i = 0; i < getLdapTypes().length; i++)
      {
        String ldapType = getLdapTypes()[i];
        LDAPSetupBean propertyHolder = new LDAPSetupBean();
        loadPropertiesFromTemplate(propertyHolder, ldapType);
        defaultPropertiesForLdapTypeMap.put(ldapType, propertyHolder);
      }
    }
    return defaultPropertiesForLdapTypeMap;
  }
  
  /**
   * Replaces the cached map; passing null makes the next getter call rebuild it from the
   * templates.
   */
  public void setDefaultPropertiesForLdapTypeMap(Map defaultPropertiesForLdapTypeMap) 
  {
    this.defaultPropertiesForLdapTypeMap = defaultPropertiesForLdapTypeMap;
  }

}
