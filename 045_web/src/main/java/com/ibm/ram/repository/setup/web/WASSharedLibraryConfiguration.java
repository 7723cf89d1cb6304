package com.ibm.ram.repository.setup.web;

public class WASSharedLibraryConfiguration implements IWASSharedLibraryConfiguration {
}
