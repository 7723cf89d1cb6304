package com.ibm.ram.repository.setup.web.database;

public interface IDriverManager {
}
