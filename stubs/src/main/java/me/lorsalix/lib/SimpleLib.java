// Stand-in for SimpleLib's connection pool: one JDBC connection, opened again once it is closed.
// Settings (system properties): simplelib.mysql.url, simplelib.mysql.user, simplelib.mysql.password.
package me.lorsalix.lib;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class SimpleLib {
    private static final ConnectionPoolHandler connectionPoolHandler = new ConnectionPoolHandler();

    public static ConnectionPoolHandler getConnectionPoolHandler() {
        return connectionPoolHandler;
    }

    public static class ConnectionPoolHandler {
        private Connection connection;

        public synchronized Connection getConnection() {
            try {
                if (connection == null || connection.isClosed()) {
                    connection = DriverManager.getConnection(
                            System.getProperty("simplelib.mysql.url", "jdbc:mariadb://localhost:3306/minecraft"),
                            System.getProperty("simplelib.mysql.user", "root"),
                            System.getProperty("simplelib.mysql.password", ""));
                }
                return connection;
            } catch (SQLException e) {
                throw new IllegalStateException("No connection to the database", e);
            }
        }
    }
}
