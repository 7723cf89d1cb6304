package com.ibm.ram.repository.setup.web;

import java.util.ArrayList;
import java.util.List;

import javax.management.AttributeList;
import javax.management.ObjectName;

import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;

/**
 * A shared library of the server configuration (a Library object): its name, description, class
 * path and native path.
 */
public class WASSharedLibrary {

	private String name;

	private String prefix;

	private String description;

	private List<String> classPath = new ArrayList<String>();

	private List<String> nativePath = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the start of the names that older releases of this library had
	 */
	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getClassPath() {
		return classPath;
	}

	public void setClassPath(List<String> classPath) {
		this.classPath = classPath;
	}

	public List<String> getNativePath() {
		return nativePath;
	}

	public void setNativePath(List<String> nativePath) {
		this.nativePath = nativePath;
	}

	/**
	 * @return the library of that name defined at the scope of the target, or null
	 */
	public static WASSharedLibrary readWASSharedLibraryFromWASConfig(WASServer wasServer, ITarget scopeTarget, String name) {
		try {
			ConfigService configService = wasServer.getConfigService();
			ObjectName[] libraries = configService.queryConfigObjects(wasServer.getSession(),
					scopeTarget.getObjectName(configService, wasServer.getSession()),
					ConfigServiceHelper.createObjectName(null, "Library", name), null); //$NON-NLS-1$
			if (libraries.length == 0) {
				return null;
			}
			WASSharedLibrary library = new WASSharedLibrary();
			library.setName(name);
			library.setDescription((String) configService.getAttribute(wasServer.getSession(), libraries[0], "description")); //$NON-NLS-1$
			library.setClassPath((List<String>) configService.getAttribute(wasServer.getSession(), libraries[0], "classPath")); //$NON-NLS-1$
			library.setNativePath((List<String>) configService.getAttribute(wasServer.getSession(), libraries[0], "nativePath")); //$NON-NLS-1$
			return library;
		} catch (Exception e) {
			throw new RAMSecurityException(e);
		}
	}

	/**
	 * Defines the library at the scope of the target.
	 */
	public static void writeWASSharedLibraryToWASConfig(WASServer wasServer, ITarget scopeTarget, WASSharedLibrary library) {
		try {
			ConfigService configService = wasServer.getConfigService();
			AttributeList attributes = new AttributeList();
			ConfigServiceHelper.setAttributeValue(attributes, "name", library.getName()); //$NON-NLS-1$
			ConfigServiceHelper.setAttributeValue(attributes, "description", library.getDescription()); //$NON-NLS-1$
			ConfigServiceHelper.setAttributeValue(attributes, "classPath", library.getClassPath()); //$NON-NLS-1$
			ConfigServiceHelper.setAttributeValue(attributes, "nativePath", library.getNativePath()); //$NON-NLS-1$
			configService.createConfigData(wasServer.getSession(), scopeTarget.getObjectName(configService, wasServer.getSession()),
					"Library", "Library", attributes); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (Exception e) {
			throw new RAMSecurityException(e);
		}
	}
}
