package com.ibm.ram.internal.rich.core.wsmodel;

/**
 * @model
 */
public interface TypeForCreate extends AssetType {

}
