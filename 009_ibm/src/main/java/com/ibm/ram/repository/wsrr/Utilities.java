package com.ibm.ram.repository.wsrr;

/**
 * Common utility methods for the WSRR package
 * 
 *
 */
public class Utilities {

	
	/**
	 * Returns the complete hierarchical name for the Name property
	 * of <i>category</i> in the form &lt;name&gt; ( &gt; &lt;name&gt; )*
	 * or system:&lt;name&gt; ( &gt; &lt;name&gt; )*.
	 * 
	 * @param category
	 * @return The complete hierarchical name
	 */
	public static String getCategoryHierarchyName(OntologyClass category) {
		//process the category name
		String path = category.getName();
		//prepend the parent names up to the system
		Object parent = category.getParent();
		// Every ancestor before the system must be an OntologyClass or the cast fails. Example:
		// system S, parent A and category B give "S : A > B".
		while(!(parent instanceof OntologySystem)) {
			path = ((OntologyClass)parent).getName() + " > " + path; //$NON-NLS-1$
			parent = ((OntologyClass)parent).getParent();
		}
		if (parent instanceof OntologySystem){
			OntologySystem system = (OntologySystem)parent;
			path = system.getName() + " : " + path; //$NON-NLS-1$ 
		}
		return path;
	}	
}
