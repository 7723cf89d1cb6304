/*
 * An Artifact bean extended with two string properties, genre and primaryType, each with a plain
 * getter and setter.
 */
package com.ibm.ram.repository.web.ws.was;

public class ArtifactInformationSO extends Artifact
{	
	private java.lang.String genre;
	private java.lang.String primaryType;
	
	public java.lang.String getGenre() {
		return genre;
	}
	
	public void setGenre(java.lang.String genre) {
		this.genre = genre;
	}
	
	public java.lang.String getPrimaryType() {
		return primaryType;
	}
	
	public void setPrimaryType(java.lang.String primaryType) {
		this.primaryType = primaryType;
	}
}
