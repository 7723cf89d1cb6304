/*
 * Implements IDatabaseConfiguration but adds no fields or methods of its own.
 */
package com.ibm.ram.repository.setup.web.database;

public class DatabaseConfiguration implements IDatabaseConfiguration
{
}
