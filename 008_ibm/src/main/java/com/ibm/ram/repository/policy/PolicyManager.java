/*
 * Creates policy governor instances from repository extension points of the policy-governor kind.
 * Each class is loaded through its extension's class loader, or through Class.forName when no
 * extension is involved. Every creation path returns null instead of throwing when the class name
 * is blank or when loading, casting or instantiating fails, and it logs the cause. The extension
 * id recorded on each governor through PolicyGovernorAccessor is -1 for the unbound path and the
 * extension's id otherwise, and createExternalPolicyGovernor(int) checks that id before returning.
 * One shared instance is exposed as SOLE_INSTANCE.
 */
package com.ibm.ram.repository.policy;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.extension.PolicyGovernorAccessor;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.extension.ExtensionManager;
import com.ibm.ram.repository.sdo.ExtensionPoint;
import com.ibm.ram.repository.sdo.ExtensionPointKind;
import com.ibm.ram.repository.sdo.RAMDataRoot;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

public class PolicyManager {
    
    private static Logger LOGGER = Logger.getLogger(PolicyManager.class);
    
    /**
     * The constructor is protected, so outside this package and subclasses this field is the way
     * to get an instance.
     */
    public static final PolicyManager SOLE_INSTANCE = new PolicyManager();    

    protected PolicyManager
       () {
        
    }
    


    public PolicyGovernor[] createExternalPolicyGovernors() {


        List governors = new ArrayList();

        IRepositoryAccess repos = IRepositoryAccess.FACTORY.getInstance();
        RAMDataRoot root = repos.getExtensionPoints(ExtensionPointKind.POLICY_GOVERNOR_LITERAL);
        List extensionPoints = root.getExtensionPoints();
        for (int i=0;i<extensionPoints.size();i++){
            ExtensionPoint ep = (ExtensionPoint)extensionPoints.get(i);
            try {
                // Reading an extension's class name can fail with XML or I/O errors; each one is
                // logged and that extension is skipped.
                PolicyGovernor temp = createExternalPolicyGovernor(ep.getId(), ExtensionManager.getClassName(ep));
                // Governors whose creation failed come back null and are left out, so the array
                // may be shorter than the extension list; its order follows the extension points.
                if (temp != null){
                    governors.add(temp);
                }            
            } catch (ParserConfigurationException e) {
                LOGGER.error("The policy class was not found for extension "+ep.getId()+": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
            } catch (SAXException e) {
                LOGGER.error("The policy class was not found for extension "+ep.getId()+": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
            } catch (IOException e) {
                LOGGER.error("The policy class was not found for extension "+ep.getId()+": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
                    
        return (PolicyGovernor[]) governors.toArray(new PolicyGovernor[governors.size()]);
    }
    
 
    public PolicyGovernor createExternalPolicyGovernor(String className) {
        PolicyGovernor governor = null;                   
        // A blank class name returns null without trying to load anything.
        if (!UtilitiesCommon.isEmptyStringTrimmed(className)) {
            try {   
                // Loaded with Class.forName, so the class must be visible to this class's own
                // loader rather than to an extension's.
                Class aClass = Class.forName(className);
                governor = (PolicyGovernor) aClass.newInstance();
                // -1 records that this governor belongs to no extension.
                PolicyGovernorAccessor.setExtensionID(governor, -1);                
            } 
            catch (Throwable e) {
                // Any failure, including a class that is not a PolicyGovernor, is logged at info
                // level and null is returned.
                LOGGER.info("Failed to create the custom policy governor : " + className, e); //$NON-NLS-1$
            } //end try-catch
        } //endif        
        return governor;

    }    
    

    
    public PolicyGovernor createExternalPolicyGovernor(int extensionId, String className) {
        PolicyGovernor governor = null;                   
           
        // -1 marks a governor that is not bound to an extension
        if (extensionId == -1){
            // Delegates to the Class.forName path, which records -1 as the extension id.
            return createExternalPolicyGovernor(className);
        }
        if (!UtilitiesCommon.isEmptyStringTrimmed(className)) {
            try {    
                // The generic cast is unchecked: a class that is not a PolicyGovernor still loads
                // and fails the cast after instantiation, which the ClassCastException handler
                // below logs, leaving null.
                Class<? extends PolicyGovernor> pgClass = (Class<? extends PolicyGovernor>) ExtensionManager.getInstance().getClassloader(extensionId).loadClass(className);
                governor = (PolicyGovernor) pgClass.newInstance();
                PolicyGovernorAccessor.setExtensionID(governor, extensionId);            
            } 
            catch (IRepositoryAccess.ExtensionPointNotFoundException e){ 
                LOGGER.warn("The policy class was not found : " + className + " for extension " + extensionId +": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
            }
            catch (ClassCastException e){ 
                LOGGER.warn("The policy govenor class " + className + " for extension " + extensionId + " was not extended from "+PolicyGovernor.class.getName());
            }
            catch (Throwable e) {
                LOGGER.error("Failed to create the policy govenor class : " + className + " for extension " + extensionId, e); //$NON-NLS-1$
            } //end try-catch
        } //endif        
        return governor;

    }

    
    public PolicyGovernor createExternalPolicyGovernor(int extensionId) {
        PolicyGovernor governor = null;

        IRepositoryAccess repos = IRepositoryAccess.FACTORY.getInstance();
        RAMDataRoot root = repos.getExtensionPoints(ExtensionPointKind.POLICY_GOVERNOR_LITERAL);
        List extensionPoints = root.getExtensionPoints();
        for (int i=0;i<extensionPoints.size();i++){
            ExtensionPoint ep = (ExtensionPoint)extensionPoints.get(i);
            // Only the extension point with the requested id is built; the others are passed over.
            if (ep.getId() == extensionId){
                try {
                    PolicyGovernor tmp = createExternalPolicyGovernor(ep.getId(), ExtensionManager.getClassName(ep));
                    if (tmp != null){
                        // The id recorded on the new governor must equal the requested one before
                        // it is returned; otherwise the scan continues and may end with null.
                        int id = PolicyGovernorAccessor.getExtensionID(tmp);
                        if (id == extensionId){
                            governor = tmp;
                            break;
                        }
                    }
                } catch (ParserConfigurationException e) {
                    LOGGER.error("The policy class was not found for extension "+extensionId+": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
                    e.printStackTrace();
                } catch (SAXException e) {
                    LOGGER.error("The policy class was not found for extension "+extensionId+": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
                } catch (IOException e) {
                    LOGGER.error("The policy class was not found for extension "+extensionId+": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
        }                  
        return governor;

    }

    public String getExternalPolicyGovernorClassName(int extensionId){
        IRepositoryAccess repos = IRepositoryAccess.FACTORY.getInstance();
        RAMDataRoot root = repos.getExtensionPoints(ExtensionPointKind.POLICY_GOVERNOR_LITERAL);
        List extensionPoints = root.getExtensionPoints();
        for (int i=0;i<extensionPoints.size();i++){
            ExtensionPoint ep = (ExtensionPoint)extensionPoints.get(i);
            if (ep.getId() == extensionId){
                try {
                    // Returns the class name of the first extension point with this id; a read
                    // error is logged and the scan continues, and null is returned when no point
                    // yields a name.
                    return ExtensionManager.getClassName(ep);
                } catch (ParserConfigurationException e) {
                    LOGGER.error("The policy class was not found for extension "+extensionId+": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
                } catch (SAXException e) {
                    LOGGER.error("The policy class was not found for extension "+extensionId+": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
                } catch (IOException e) {
                    LOGGER.error("The policy class was not found for extension "+extensionId+": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
                } 
            }
        }      
        return null;
    }

}
