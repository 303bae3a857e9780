package com.galreren.eAppsViewer;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Locale;

/**
 * Process-wide session state held in static fields, so only one database session exists at a time
 * and every window reads the same values.
 */
public final class DbSession {
  // the open session
  private static Connection connection = null;
  private static String siteName = null;

  // "%" until an application user has been validated
  private static String appsUser = "%";

  // 1 if the user holds an administrative responsibility
  private static int adminAccess = 0;

  // information for Unix environment
  private static String ftpServer = null;
  private static String unixUser = null;
  private static String unixPassword = null;
  private static String shell = null;

  // JDBC URL of the selected database
  private static String jdbcUrl = null;

  // GWYUID, FNDNAME, SERVERID...
  private static String serverId = null;
  private static String gatewayUser = null;
  private static String fndName = null;

  // password of the apps schema
  private static String appsPassword = null;

  // id of the selected database
  private static String dbId = null;

  /**
   * Reads every per-database setting by suffixing the key with dbId, so a dbId of "2" reads
   * "DBURL2", "FTPSERV2" and so on.
   */
  public static final void configure(String dbId) {
    DbSession.dbId = dbId;
    DbSession.jdbcUrl = "jdbc:oracle:thin:@" + AppSettings.getSetting("DBURL" + dbId);
    DbSession.ftpServer = AppSettings.getSetting("FTPSERV" + dbId);
    DbSession.unixUser = AppSettings.getSetting("UNXUSER" + dbId);
    // The stored Unix password is prefixed with "ZG" before decryption, so the setting holds the
    // value without that prefix.
    DbSession.unixPassword = PasswordCipher.decrypt(AppSettings.keyWord, "ZG"
        + AppSettings.getSetting("UNXPASS" + dbId), false);
    DbSession.shell = AppSettings.getSetting("SHELL" + dbId);
    DbSession.serverId = AppSettings.getSetting("SERVERID" + dbId);
    DbSession.gatewayUser = AppSettings.getSetting("GWYUID" + dbId);
    DbSession.fndName = AppSettings.getSetting("FNDNAME" + dbId);
  }

  public static final void setAppsPassword(String pass) {
    DbSession.appsPassword = pass;
  }

  public static final String getFtpServer() {
    return DbSession.ftpServer;
  }

  public static final String getUnixUser() {
    return DbSession.unixUser;
  }

  public static final String getUnixPassword() {
    return DbSession.unixPassword;
  }

  public static final String getAppsUser() {
    return DbSession.appsUser;
  }

  public static final String getSiteName() {
    return DbSession.siteName;
  }

  public static final String getDbId() {
    return DbSession.dbId;
  }

  public static final int getAdminAccess() {
    return DbSession.adminAccess;
  }

  public static final String getShell() {
    return DbSession.shell;
  }

  public static final Connection getConnection() {
    return DbSession.connection;
  }

  public static final void disconnect() {
    try {
      DbSession.connection.close();
    } catch (Exception e) {
      // ignore
    }

    // Resets the user to "%", and connect() treats "%" as full admin access, so a later
    // apps-schema login is not limited by the previous user.
    DbSession.appsUser = "%";

    DbSession.adminAccess = 0;

    DbSession.ftpServer = null;
    DbSession.unixUser = null;
    DbSession.unixPassword = null;
    DbSession.shell = null;

    DbSession.serverId = null;
    DbSession.gatewayUser = null;
  }

  /**
   * Returns the literal "OK" on success; callers compare it by reference, so the success value
   * must stay this exact constant.
   */
  public static final String connect() {
    try {
      Class.forName("oracle.jdbc.driver.OracleDriver");
    } catch (ClassNotFoundException ex) {
      // A failed connect clears the apps password, so a retry must supply it again through
      // validateLogin or setAppsPassword.
      DbSession.appsPassword = null;
      ex.printStackTrace();

      return ex.toString();
    }

    String result;
    try {
      DbSession.connection = DriverManager.getConnection(DbSession.jdbcUrl,
          DbSession.fndName, DbSession.appsPassword);

      // Auto-commit is turned off, so any change made through this connection stays uncommitted
      // until it is committed explicitly.
      DbSession.connection.setAutoCommit(false);

      // get sitename
      CallableStatement stmt = DbSession.connection
          .prepareCall("{ call ? := FND_SECURITY_PKG.sitename }");
      stmt.registerOutParameter(1, Types.VARCHAR);
      stmt.execute();

      DbSession.siteName = stmt.getString(1);
      stmt.close();

      result = "OK";
    } catch (SQLException ex) {
      DbSession.appsPassword = null;
      // Oracle error 1017 is a rejected user name or password and 17002 a network failure; other
      // codes fall through to the driver message.
      if (ex.getErrorCode() == 0)
        result = ex.toString();
      else if (ex.getErrorCode() == 1017)
        result = "Invalid " + DbSession.fndName + " Schema Password";
      else if (ex.getErrorCode() == 17002)
        result = "Invalid DB Host,Port or SID";
      else
        result = ex.getMessage();
    }

    // the error message may be null
    if (result == null)
      result = "Unknown Error. It's possible, OCI driver trying to load without OCI driver libraries in java library path";

    // Access is reset before the check so a failed or skipped query leaves it at 0, not the
    // previous session's value.
    DbSession.adminAccess = 0;

    // check the user record
    if (result == "OK") {
      // "%" means no application user was validated, which is the apps-schema login path, and that
      // path gets full admin access.
      if (DbSession.appsUser.equalsIgnoreCase("%"))
        DbSession.adminAccess = 1;
      else
        try {
          PreparedStatement stmt = DbSession.connection
              .prepareStatement("SELECT COUNT(1) RES_COUNT FROM FND_USER_RESP_GROUPS G, FND_RESPONSIBILITY R,FND_USER U"
                  + " Where G.RESPONSIBILITY_ID = R.RESPONSIBILITY_ID"
                  + " AND G.RESPONSIBILITY_ID=R.RESPONSIBILITY_ID"
                  + " AND R.RESPONSIBILITY_KEY in ('APPLICATION_DEVELOPER','SYSTEM_ADMINISTRATOR','ALERT_MANAGER','FNDWF_ADMIN')"
                  + " AND SYSDATE BETWEEN R.START_DATE AND NVL(R.END_DATE,SYSDATE)"
                  + " AND SYSDATE BETWEEN G.START_DATE AND NVL(G.END_DATE,SYSDATE)" + " AND G.USER_ID=U.USER_ID"
                  + " AND U.USER_NAME=?");
          // User names are matched upper-cased with a fixed locale, so case-conversion rules of
          // the default locale cannot change the lookup.
          stmt.setString(1, DbSession.appsUser.toUpperCase(Locale.US));

          ResultSet rs = stmt.executeQuery();
          if (rs.next())
            if (rs.getInt("RES_COUNT") > 0)
              DbSession.adminAccess = 1;
            else
              DbSession.adminAccess = 0;
          else
            DbSession.adminAccess = 0;

          stmt.close();
        } catch (SQLException ex) {
          DbSession.adminAccess = 0;
        }
    }
    return result;
  }

  /**
   * Validates an application user through the gateway account and, on success, leaves the
   * decrypted apps password ready for connect().
   */
  public static final String validateLogin(String appsUser, String appsPass) {
    Connection gwConn = null;
    CallableStatement stmt;
    String result;

    try {
      try {
        Class.forName("oracle.jdbc.driver.OracleDriver");
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
        return e.toString();
      }

      // gatewayUser must have the form "user/password"; without a "/" indexOf gives -1 and
      // substring throws.
      gwConn = DriverManager
          .getConnection(jdbcUrl, gatewayUser.substring(0, gatewayUser.indexOf("/")),
              gatewayUser.substring(gatewayUser.indexOf("/") + 1));

      // get it from database
      stmt = gwConn.prepareCall("{ call FND_SECURITY_PKG.fnd_encrypted_pwd(?,?,?,?) }");

      stmt.setString(1, appsUser.toUpperCase(Locale.US));
      stmt.setString(2, DbSession.serverId);

      stmt.registerOutParameter(3, Types.INTEGER);
      stmt.registerOutParameter(4, Types.VARCHAR);
      stmt.execute();

      String encryptedPassword = stmt.getString(4);

      // The key is the upper-cased "USER/PASSWORD" pair; a null result means the pair did not
      // decrypt the value returned by the database.
      DbSession.appsPassword = PasswordCipher.decrypt(
          appsUser.toUpperCase(Locale.US) + "/" + appsPass.toUpperCase(Locale.US), encryptedPassword, false);

      if (DbSession.appsPassword == null) {
        result = "Invalid Password";
      } else {
        result = "OK";
        // The user name is recorded only on success, so connect() checks responsibilities only for
        // a validated user.
        DbSession.appsUser = appsUser;
      }

      stmt.close();
      gwConn.close();
    } catch (SQLException ex) {
      DbSession.appsPassword = null;
      if (ex.getErrorCode() == 0)
        result = ex.toString();
      else if (ex.getErrorCode() == 1017)
        result = "Invalid GWYUID";
      else if (ex.getErrorCode() == 17002)
        result = "Invalid Host,Port or SID";
      else if (ex.getErrorCode() == 20001)
        result = "Invalid Application User";
      else
        result = ex.getMessage();
    } finally {
      // The gateway connection and its statement are closed on the error paths too.
      try {
        gwConn.close();
      } catch (Exception e) {
        // ignore
      }
    }

    // the error message may be null
    if (result == null)
      result = "Unknown Error. It's possible, OCI driver trying to load without OCI driver libraries in java library path";

    return result;
  }
}
