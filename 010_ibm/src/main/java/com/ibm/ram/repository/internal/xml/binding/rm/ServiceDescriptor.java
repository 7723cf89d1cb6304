package com.ibm.ram.repository.internal.xml.binding.rm;

import com.ibm.ram.repository.internal.xml.binding.XmlBinding;

/**
 * The service description document of a requirements management (OSLC RM 1.0) provider, which a
 * binding asks for with that document's media type.
 */
public interface ServiceDescriptor extends XmlBinding {
}
