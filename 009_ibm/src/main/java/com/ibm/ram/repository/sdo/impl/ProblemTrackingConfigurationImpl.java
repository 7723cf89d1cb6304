/*
 * Holds one problem-tracking configuration as an EMF SDO data object: five plain attributes (id,
 * name, description, repoId, metadata), a single reference to a repository, and four lists of
 * related objects. Feature IDs 0 to 9 link the typed setters' notifications to the reflective
 * eGet, eSet, eUnset and eIsSet switches, so each ID must mean the same feature everywhere. The
 * repository reference and the four lists are two-way: changing them here updates the opposite
 * object through eInverseAdd or eInverseRemove. The opposite object calls back into this class's
 * own eInverseAdd and eInverseRemove, which change only this side so the calls do not loop.
 * Notifications from one change are gathered in a NotificationChain and dispatched once at the
 * end.
 */
package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.ProblemTrackingConfiguration;
import com.ibm.ram.repository.sdo.ProblemTrackingRepository;
import com.ibm.ram.repository.sdo.SDOPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class ProblemTrackingConfigurationImpl extends EDataObjectImpl implements ProblemTrackingConfiguration
  {
    private static final long serialVersionUID = 1L;

    /**
     * Default that eUnset restores and eIsSet compares against, so an id of 0 counts as unset.
     */
    protected static final int     ID_EDEFAULT          = 0;

    protected int                  id                   = ID_EDEFAULT;

    /**
     * Because this default is null, eIsSet treats name as set whenever it is non-null; the equals
     * branch there only runs if the default is changed to a non-null value.
     */
    protected static final String  NAME_EDEFAULT        = null;

    protected String               name                 = NAME_EDEFAULT;

    protected static final String  DESCRIPTION_EDEFAULT = null;

    protected String               description          = DESCRIPTION_EDEFAULT;

    protected static final int     REPO_ID_EDEFAULT     = 0;

    protected int                  repoId               = REPO_ID_EDEFAULT;

    protected static final String  METADATA_EDEFAULT    = null;

    protected String               metadata             = METADATA_EDEFAULT;

    /**
     * May hold an unresolved proxy until getProblemRepository resolves it;
     * basicGetProblemRepository returns it as stored.
     */
    protected ProblemTrackingRepository problemRepository = null;

    /**
     * Stays null until the first getConfigUsers call, which lets eIsSet report "unset" without
     * creating the list.
     */
    protected EList                configUsers          = null;

    protected EList                queries              = null;

    protected EList                forums               = null;

    protected EList                configUserGroups     = null;
    
    /**
     * Class objects for the opposite ends, loaded by loadClass on first use and then reused by
     * every instance.
     */
    static Class repositoryClass;
    static Class configUserClass;
    static Class queryClass;
    static Class configUserGroupClass;
    static Class forumClass;

    protected ProblemTrackingConfigurationImpl()
      {
        super();
      }

    /**
     * The feature IDs 0 to 9 used throughout this class are positions within the EClass returned
     * here.
     */
    protected EClass eStaticClass()
      {
        return SDOPackage.eINSTANCE.getProblemTrackingConfiguration();
      }

    public int getId()
      {
        return id;
      }

    /**
     * The old value is kept before assignment so the SET notification for feature 0 carries both
     * values; it fires even when the new id equals the old one.
     */
    public void setId(int newId)
      {
        int oldId = id;
        id = newId;
        if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 0, oldId, id));
      }

    public String getName()
      {
        return name;
      }

    public void setName(String newName)
      {
        String oldName = name;
        name = newName;
        if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 1, oldName, name));
      }

    public String getDescription()
      {
        return description;
      }

    public void setDescription(String newDescription)
      {
        String oldDescription = description;
        description = newDescription;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDescription, description));
      }

    public int getRepoId()
      {
        return repoId;
      }

    public void setRepoId(int newRepoId)
      {
        int oldRepoId = repoId;
        repoId = newRepoId;
        if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 3, oldRepoId, repoId));
      }

    public String getMetadata()
      {
        return metadata;
      }

    public void setMetadata(String newMetadata)
      {
        String oldMetadata = metadata;
        metadata = newMetadata;
        if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 4, oldMetadata, metadata));
      }

    /**
     * If the stored reference is a proxy, it is resolved and written back into the field. A
     * RESOLVE notification goes out only when resolution produced a different object, for example
     * when a proxy is replaced by the loaded repository.
     */
    public ProblemTrackingRepository getProblemRepository()
      {
        if (problemRepository != null && ((EObject) problemRepository).eIsProxy())
          {
            ProblemTrackingRepository oldProblemRepository = problemRepository;
            problemRepository = (ProblemTrackingRepository) eResolveProxy((InternalEObject) problemRepository);
            if (problemRepository != oldProblemRepository)
              {
                if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.RESOLVE, 5,
                    oldProblemRepository, problemRepository));
              }
          }
        return problemRepository;
      }

    /**
     * Returns the field without resolving, so the result can still be a proxy; eGet uses this when
     * called with resolve false.
     */
    public ProblemTrackingRepository basicGetProblemRepository()
      {
        return problemRepository;
      }

    /**
     * Changes only this side of the link and never calls the repository, which is why eInverseAdd
     * and eInverseRemove can use it without recursion. The SET notification starts a new chain
     * when msgs is null or is appended to the caller's chain; the caller must dispatch it.
     */
    public NotificationChain basicSetProblemRepository(ProblemTrackingRepository newProblemRepository,
        NotificationChain msgs)
      {
       ProblemTrackingRepository oldProblemRepository = problemRepository;
        problemRepository = newProblemRepository;
        if (eNotificationRequired())
          {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldProblemRepository,
                newProblemRepository);
            if (msgs == null)
              {
                msgs = notification;
              }
            else
              {
                msgs.add(notification);
              }
          }
        return msgs;
      }

    public void setProblemRepository(ProblemTrackingRepository newProblemRepository)
      {
        // When the same repository is set again, no inverse calls are made, but listeners still
        // get a SET notification whose old and new values are equal.
        if (newProblemRepository != problemRepository)
          {
            NotificationChain msgs = null;
            // The old repository must drop this object from its side (its feature 7) before the
            // new link is made, otherwise it would keep listing a configuration that now points
            // elsewhere.
            if (problemRepository != null)
                msgs = ((InternalEObject) problemRepository).eInverseRemove(this, 7,
                    (repositoryClass == null) ? (repositoryClass = loadClass("com.ibm.ram.repository.sdo.ProblemTrackingRepository")) : repositoryClass, msgs); //$NON-NLS-1$
            if (newProblemRepository != null)
                msgs = ((InternalEObject) newProblemRepository).eInverseAdd(this, 7,
                    (repositoryClass == null) ? (repositoryClass = loadClass("com.ibm.ram.repository.sdo.ProblemTrackingRepository")) : repositoryClass, msgs); //$NON-NLS-1$
            // This side's own SET notification is added after any the inverse calls produced, so
            // everything is dispatched in a single pass.
            msgs = basicSetProblemRepository(newProblemRepository, msgs);
            // msgs stays null when no object required notifications, so there is nothing to
            // dispatch.
            if (msgs != null) msgs.dispatch();
          }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 5, newProblemRepository, newProblemRepository));
      }

    /**
     * The list is created lazily and keeps both ends consistent: it is feature 6 here, and adding
     * an element sets that element's feature 2 back to this object. Elements that are proxies are
     * resolved when read.
     */
    public List getConfigUsers()
      {
        if (configUsers == null)
          {
            configUsers = new EObjectWithInverseResolvingEList((configUserClass == null) ? (configUserClass = loadClass("com.ibm.ram.repository.sdo.ProblemTrackingConfigurationUser")) : configUserClass, this, 6, 2); //$NON-NLS-1$
          }
        return configUsers;
      }

    /**
     * Same lazy two-way list as getConfigUsers, as feature 7 here paired with feature 6 on each
     * query.
     */
    public List getQueries()
      {
        if (queries == null)
          {
            queries = new EObjectWithInverseResolvingEList((queryClass == null) ? (queryClass = loadClass("com.ibm.ram.repository.sdo.ProblemTrackingQuery")) : queryClass, this, 7, 6); //$NON-NLS-1$
          }
        return queries;
      }

    /**
     * Feature 9 here, paired with feature 2 on each user group.
     */
    public List getConfigUserGroups()
      {
        if (configUserGroups == null)
          {
            configUserGroups = new EObjectWithInverseResolvingEList(
                (configUserGroupClass == null) ? (configUserGroupClass = loadClass("com.ibm.ram.repository.sdo.ProblemTrackingConfigurationUserGroup")) : configUserGroupClass, this, 9, 2); //$NON-NLS-1$
          }
        return configUserGroups;
      }

    /**
     * Feature 8 here, paired with feature 7 on each forum.
     */
    public List getForums()
      {
        if (forums == null)
          {
            forums = new EObjectWithInverseResolvingEList(
                (forumClass == null) ? (forumClass = loadClass("com.ibm.ram.repository.sdo.Forum")) : forumClass, this, 8, 7); //$NON-NLS-1$
          }
        return forums;
      }

    /**
     * Called by an opposite object that has just linked itself to this one, so only this side is
     * updated. The opposite object's feature ID is translated into this class's numbering before
     * dispatch.
     */
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, Class baseClass,
        NotificationChain msgs)
      {
        if (featureID >= 0)
          {
            switch (eDerivedStructuralFeatureID(featureID, baseClass))
              {
                case 5:
                  // A configuration has one repository, so the current one is told to drop this
                  // object before the new link is stored. For example, if repository B holds this
                  // object and A adds it, B's feature 7 loses it and then the field becomes A.
                  if (problemRepository != null)
                      msgs = ((InternalEObject) problemRepository).eInverseRemove(this, 7,
                          (repositoryClass == null) ? (repositoryClass = loadClass("com.ibm.ram.repository.sdo.ProblemTrackingRepository")) : repositoryClass, msgs); //$NON-NLS-1$
                  return basicSetProblemRepository((ProblemTrackingRepository) otherEnd, msgs);
                case 6:
                  return ((InternalEList) getConfigUsers()).basicAdd(otherEnd, msgs);
                case 7:
                  return ((InternalEList) getQueries()).basicAdd(otherEnd, msgs);
                case 8:
                  return ((InternalEList) getForums()).basicAdd(otherEnd, msgs);
                case 9:
                  return ((InternalEList) getConfigUserGroups()).basicAdd(otherEnd, msgs);
                default:
                  return eDynamicInverseAdd(otherEnd, featureID, baseClass, msgs);
              }
          }

        // A negative feature ID means a container link rather than a modelled reference, so the
        // object leaves its current container before joining the new one.
        if (eContainer != null) msgs = eBasicRemoveFromContainer(msgs);
        return eBasicSetContainer(otherEnd, featureID, msgs);
      }

    /**
     * Mirror of eInverseAdd for an opposite object that is unlinking itself. Case 5 just clears
     * the field, because the repository is the caller and has already updated its own side.
     */
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass,
        NotificationChain msgs)
      {
        if (featureID >= 0)
          {
            switch (eDerivedStructuralFeatureID(featureID, baseClass))
              {
                case 5:
                  return basicSetProblemRepository(null, msgs);
                case 6:
                  return ((InternalEList) getConfigUsers()).basicRemove(otherEnd, msgs);
                case 7:
                  return ((InternalEList) getQueries()).basicRemove(otherEnd, msgs);
                case 8:
                  return ((InternalEList) getForums()).basicRemove(otherEnd, msgs);
                case 9:
                  return ((InternalEList) getConfigUserGroups()).basicRemove(otherEnd, msgs);
                default:
                  return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
              }
          }

        // Negative IDs denote the container link, which is cleared.
        return eBasicSetContainer(null, featureID, msgs);
      }

    /**
     * The int attributes are boxed into Integer for reflective callers. For feature 5, resolve
     * picks whether a proxy is resolved first.
     */
    public Object eGet(EStructuralFeature eFeature, boolean resolve)
      {
        switch (eDerivedStructuralFeatureID(eFeature))
          {
            case 0:
              return new Integer(getId());
            case 1:
              return getName();
            case 2:
              return getDescription();
            case 3:
              return new Integer(getRepoId());
            case 4:
              return getMetadata();
            case 5:
              if (resolve) return getProblemRepository();
              return basicGetProblemRepository();
            case 6:
              return getConfigUsers();
            case 7:
              return getQueries();
            case 8:
              return getForums();
            case 9:
              return getConfigUserGroups();
            default:
              return eDynamicGet(eFeature, resolve);
          }
      }

    /**
     * Values arrive untyped: features 0 and 3 need an Integer and the string features a String,
     * otherwise the casts throw ClassCastException. For a list, a new Collection replaces the old
     * contents by clear then addAll, so inverse updates run for every removed and every added
     * element.
     */
    public void eSet(EStructuralFeature eFeature, Object newValue)
      {
        switch (eDerivedStructuralFeatureID(eFeature))
          {
            case 0:
              setId(((Integer) newValue).intValue());
              return;
            case 1:
              setName((String) newValue);
              return;
            case 2:
              setDescription((String) newValue);
              return;
            case 3:
              setRepoId(((Integer) newValue).intValue());
              return;
            case 4:
              setMetadata((String) newValue);
              return;
            case 5:
              // Goes through the full setter so the old and new repositories both get their
              // inverse updates.
              setProblemRepository((ProblemTrackingRepository) newValue);
              return;
            case 6:
              getConfigUsers().clear();
              getConfigUsers().addAll((Collection) newValue);
              return;
            case 7:
              getQueries().clear();
              getQueries().addAll((Collection) newValue);
              return;
            case 8:
              getForums().clear();
              getForums().addAll((Collection) newValue);
              return;
            case 9:
              getConfigUserGroups().clear();
              getConfigUserGroups().addAll((Collection) newValue);
              return;
            default:
              eDynamicSet(eFeature, newValue);
              return;
          }
      }

    /**
     * Defaults are restored through the setters so notifications and inverse updates still happen.
     * Lists are emptied rather than set back to null, so a list created earlier stays allocated.
     */
    public void eUnset(EStructuralFeature eFeature)
      {
        switch (eDerivedStructuralFeatureID(eFeature))
          {
            case 0:
              setId(ID_EDEFAULT);
              return;
            case 1:
              setName(NAME_EDEFAULT);
              return;
            case 2:
              setDescription(DESCRIPTION_EDEFAULT);
              return;
            case 3:
              setRepoId(REPO_ID_EDEFAULT);
              return;
            case 4:
              setMetadata(METADATA_EDEFAULT);
              return;
            case 5:
              setProblemRepository((ProblemTrackingRepository) null);
              return;
            case 6:
              getConfigUsers().clear();
              return;
            case 7:
              getQueries().clear();
              return;
            case 8:
              getForums().clear();
              return;
            case 9:
              getConfigUserGroups().clear();
              return;
            default:
              eDynamicUnset(eFeature);
              return;
          }
      }

    /**
     * Attributes count as set when they differ from their defaults. A list counts only when it has
     * been created and is non-empty, so a fresh object that has only called getQueries still
     * reports feature 7 as unset.
     */
    public boolean eIsSet(EStructuralFeature eFeature)
      {
        switch (eDerivedStructuralFeatureID(eFeature))
          {
            case 0:
              return id != ID_EDEFAULT;
            case 1:
              return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
            case 2:
              return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
            case 3:
              return repoId != REPO_ID_EDEFAULT;
            case 4:
              return METADATA_EDEFAULT == null ? metadata != null : !METADATA_EDEFAULT.equals(metadata);
            case 5:
              // Tests the raw field, so an unresolved proxy also counts as set.
              return problemRepository != null;
            case 6:
              return configUsers != null && !configUsers.isEmpty();
            case 7:
              return queries != null && !queries.isEmpty();
            case 8:
              return forums != null && !forums.isEmpty();
            case 9:
              return configUserGroups != null && !configUserGroups.isEmpty();
            default:
              return eDynamicIsSet(eFeature);
          }
      }

    /**
     * An unresolved proxy prints only the inherited form; otherwise the attribute values are
     * appended, for example " (id: 3, name: null, description: null, repoId: 0, metadata: null)".
     * The reference and lists are not printed.
     */
    public String toString()
      {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (id: "); //$NON-NLS-1$
        result.append(id);
        result.append(", name: "); //$NON-NLS-1$
        result.append(name);
        result.append(", description: "); //$NON-NLS-1$
        result.append(description);
        result.append(", repoId: "); //$NON-NLS-1$
        result.append(repoId);
        result.append(", metadata: "); //$NON-NLS-1$
        result.append(metadata);
        result.append(')');
        return result.toString();
      }

    // Looks a class up by name, turning a missing class into NoClassDefFoundError
    static Class loadClass(String className)
      {
        try
          {
            // Class.forName without a loader argument uses the loader of this class. Rethrowing as
            // an Error means the inline lazy caches need no checked exception handling.
            return Class.forName(className);
          }
        catch (ClassNotFoundException e)
          {
            throw new NoClassDefFoundError(e.getMessage());
          }
      }

  }
