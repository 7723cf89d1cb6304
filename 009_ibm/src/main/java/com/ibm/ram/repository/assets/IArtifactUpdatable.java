package com.ibm.ram.repository.assets;

/**
 * An artifact of an asset that is being submitted or edited, read through IArtifact.
 */
public interface IArtifactUpdatable extends IArtifact {

}
