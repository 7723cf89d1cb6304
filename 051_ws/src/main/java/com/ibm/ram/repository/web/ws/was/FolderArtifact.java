package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class FolderArtifact extends Artifact {
    private ArrayOf_tns4_nillable_Artifact children;

    public FolderArtifact() {
    }

    public ArrayOf_tns4_nillable_Artifact getChildren() {
        return children;
    }

    public void setChildren(ArrayOf_tns4_nillable_Artifact children) {
        this.children = children;
    }
}
