package com.ibm.ram.repository.setup.web.applet;

public interface ICommandOutput {
}
