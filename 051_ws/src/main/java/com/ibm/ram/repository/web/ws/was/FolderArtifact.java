package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class FolderArtifact extends Artifact {
    private Artifact[] children;

    public FolderArtifact() {
    }

    public Artifact[] getChildren() {
        return children;
    }

    public void setChildren(Artifact[] children) {
        this.children = children;
    }
}
