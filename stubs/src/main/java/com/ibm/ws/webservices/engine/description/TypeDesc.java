// Stand-in for WebSphere's web-services engine (not served by any registry): a bean's XML description, Axis 1.4's
// TypeDesc, whose bean serializers do the work.
package com.ibm.ws.webservices.engine.description;

public class TypeDesc extends org.apache.axis.description.TypeDesc {
	private final Options options = new Options();

	public TypeDesc(Class javaClass) {
		super(javaClass);
	}

	public TypeDesc(Class javaClass, boolean canSearchParents) {
		super(javaClass, canSearchParents);
	}

	public void setOption(String name, Object value) {
		options.set(name, value);
	}

	public Object getOption(String name) {
		return options.get(name);
	}

	/** An element field goes in as Axis's own element description, which Axis's bean serializers read. */
	public void addFieldDesc(org.apache.axis.description.FieldDesc field) {
		super.addFieldDesc(field instanceof ElementDesc ? ((ElementDesc) field).toAxis() : field);
	}
}
