package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * An SCA export: its interfaces and its binding.
 */
public class Export extends LogicalObject {
    private _interface[] interfaces;

    private ExportBinding exportBinding;

    /**
     * Default constructor
     */
    public Export() {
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
     * Gets the value of exportBinding.
     * @return exportBinding
     */
    public ExportBinding getExportBinding() {
        return exportBinding;
    }

    /**
     * Sets the exportBinding property for this object.
     * @param _exportBinding The new exportBinding
     */
    public void setExportBinding(ExportBinding _exportBinding) {
        this.exportBinding = _exportBinding;
    }

}
