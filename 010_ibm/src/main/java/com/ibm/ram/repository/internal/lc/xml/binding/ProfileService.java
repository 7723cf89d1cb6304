package com.ibm.ram.repository.internal.lc.xml.binding;

import com.ibm.ram.repository.internal.xml.binding.XmlBinding;
import com.ibm.team.jfs.app.xml.binding.Namespace;
import com.ibm.team.jfs.app.xml.binding.Namespaces;
import com.ibm.team.jfs.app.xml.binding.XPathLocation;

/**
 * The profile service document of a Lotus Connections user: the user's id.
 */
@Namespaces({ @Namespace(prefix = "snx", uri = "http://www.ibm.com/xmlns/prod/sn") })
public interface ProfileService extends XmlBinding {

	@XPathLocation(path = "//snx:userid")
	public String getUserid();
}
