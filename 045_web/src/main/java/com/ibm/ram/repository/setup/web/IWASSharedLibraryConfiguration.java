package com.ibm.ram.repository.setup.web;

public interface IWASSharedLibraryConfiguration {
}
