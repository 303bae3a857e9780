/*
 * Stand-in for Oracle's JDBC thin driver, which can't be had here: it takes
 * jdbc:oracle:thin:@host:port:SID and hands on to the H2 database SID served over TCP at host:port
 * in Oracle mode. On the way it rewrites the PL/SQL function call that H2 doesn't take, and gives
 * the error codes that the program reads as Oracle's: 1017 for a wrong user or password, 17002
 * when nothing listens at host:port or no database has that SID.
 */
package oracle.jdbc.driver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver {
    private static final String PREFIX = "jdbc:oracle:thin:@";

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        // Only host:port:SID, which splits into six parts; Oracle's driver also takes
        // @//host:port/service.
        return url != null && url.startsWith(PREFIX) && url.split(":").length == 6;
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url))
            return null;
        String[] part = url.substring(PREFIX.length()).split(":");
        String h2Url = "jdbc:h2:tcp://" + part[0] + ":" + part[1] + "/" + part[2] + ";MODE=Oracle";
        Connection connection;
        try {
            connection = new org.h2.Driver().connect(h2Url, info);
        } catch (SQLException e) {
            throw oracleError(e);
        }
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
                new Class<?>[] { Connection.class }, (proxy, method, args) -> {
                    if (method.getName().equals("prepareCall"))
                        // { call ? := PKG.FUNCTION } becomes { ? = call PKG.FUNCTION() }
                        args[0] = ((String) args[0]).replaceAll("\\{\\s*call\\s+\\?\\s*:=\\s*([\\w.]+)\\s*\\}",
                                "{? = call $1()}");
                    try {
                        return method.invoke(connection, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof SQLException ? oracleError((SQLException) e.getCause())
                                : e.getCause();
                    }
                });
    }

    private static SQLException oracleError(SQLException e) {
        int code;
        switch (e.getErrorCode()) {
        case 28000: // wrong user name or password
            code = 1017;
            break;
        case 90067: // connection broken: nothing listens at host:port
        case 90146: // no database of that SID
        case 90149: // no database of that SID, asked over TCP
            code = 17002;
            break;
        default:
            return e;
        }
        return new SQLException(e.getMessage(), e.getSQLState(), code, e);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
