/*
 * Settings read, written and reset to defaults through a JDBC database connection.
 */
package com.ibm.ram.repository.setup.web.settings;

import java.sql.Connection;

public interface IDatabaseSetting extends ISetting {

    public void readValue(Connection connection);

    public boolean writeValue(Connection connection);

    public boolean writeDefaultValue(Connection connection);
    
}
