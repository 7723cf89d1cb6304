package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * An SCA import: its interfaces and its binding.
 */
public class _import extends LogicalObject {
    private _interface[] interfaces;

    private ImportBinding importBinding;

    /**
     * Default constructor
     */
    public _import() {
        super();
    }

    /**
     * Gets the value of interfaces.
     * @return interfaces
     */
    public _interface[] getInterfaces() {
        return interfaces;
    }

    /**
     * Sets the interfaces property for this object.
     * @param _interfaces The new interfaces
     */
    public void setInterfaces(_interface[] _interfaces) {
        this.interfaces = _interfaces;
    }

    /**
     * Gets the value of importBinding.
     * @return importBinding
     */
    public ImportBinding getImportBinding() {
        return importBinding;
    }

    /**
     * Sets the importBinding property for this object.
     * @param _importBinding The new importBinding
     */
    public void setImportBinding(ImportBinding _importBinding) {
        this.importBinding = _importBinding;
    }

}
