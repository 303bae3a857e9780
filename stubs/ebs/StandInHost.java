/*
 * Stand-in for the Oracle E-Business Suite host, which can't be had here. On loopback it starts
 * an H2 TCP server holding the database VIS, created anew and seeded from seed.sql beside this
 * class, and an FTP server whose one Unix user holds the seeded requests' log and output files at
 * the paths that the requests name. It also holds the Java side of the FND_SECURITY_PKG functions
 * that seed.sql declares. Arguments: database port (default 1521), FTP port (default 2121).
 */
package ebs;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Locale;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.h2.tools.Server;
import org.h2.tools.SimpleResultSet;

import com.galreren.eAppsViewer.PasswordCipher;

public final class StandInHost {
    public static final String APPS_PASSWORD = "APPS";
    public static final String UNIX_USER = "applmgr";
    public static final String UNIX_PASSWORD = "applmgr";

    public static void main(String[] args) throws Exception {
        int dbPort = args.length > 0 ? Integer.parseInt(args[0]) : 1521;
        int ftpPort = args.length > 1 ? Integer.parseInt(args[1]) : 2121;
        start(dbPort, ftpPort);
        System.out.println("Stand-in host: database localhost:" + dbPort + ":VIS, FTP localhost:" + ftpPort);
    }

    public static void start(int dbPort, int ftpPort) throws Exception {
        // H2 reads the address to bind to once, when its classes load
        System.setProperty("h2.bindAddress", "127.0.0.1");
        Path root = Files.createTempDirectory("stand-in-host");
        Path home = root.resolve("ftp");
        try (Connection conn = DriverManager.getConnection("jdbc:h2:" + root.resolve("db/VIS") + ";MODE=Oracle",
                "APPS", APPS_PASSWORD)) {
            conn.createStatement().execute("RUNSCRIPT FROM 'classpath:/ebs/seed.sql'");
            ResultSet rs = conn.createStatement().executeQuery("SELECT R.REQUEST_ID, P.USER_CONCURRENT_PROGRAM_NAME,"
                    + " R.ARGUMENT_TEXT, R.LOGFILE_NAME, R.OUTFILE_NAME FROM FND_CONCURRENT_REQUESTS R,"
                    + " FND_CONCURRENT_PROGRAMS_VL P WHERE R.CONCURRENT_PROGRAM_ID = P.CONCURRENT_PROGRAM_ID");
            while (rs.next()) {
                String request = "Request " + rs.getLong(1) + ": " + rs.getString(2) + " (" + rs.getString(3) + ")\n";
                write(home, rs.getString(4), "Log of " + request);
                write(home, rs.getString(5), "Output of " + request);
            }
        }
        Server.createTcpServer("-tcpPort", String.valueOf(dbPort), "-baseDir", root.resolve("db").toString()).start();

        FtpServerFactory ftp = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(ftpPort);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress("127.0.0.1");
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        ftp.addListener("default", listener.createListener());
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName(UNIX_USER);
        user.setPassword(UNIX_PASSWORD);
        user.setHomeDirectory(home.toString());
        users.save(user);
        ftp.setUserManager(users);
        ftp.createServer().start();
    }

    // writes a file under the FTP home at the absolute path that a request names
    private static void write(Path home, String path, String text) throws Exception {
        Path file = home.resolve(path.substring(1));
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    /** FND_SECURITY_PKG.sitename */
    public static String siteName(Connection conn) throws SQLException {
        ResultSet rs = conn.createStatement().executeQuery("SELECT SITE_NAME FROM FND_SITE");
        return rs.next() ? rs.getString(1) : null;
    }

    /**
     * FND_SECURITY_PKG.fnd_encrypted_pwd(user, serverId, OUT error, OUT key): one row whose last two
     * columns are the OUT values; an unknown user raises error 20001.
     */
    public static ResultSet encryptedPassword(Connection conn, String user, String serverId, Integer error,
            String key) throws SQLException {
        SimpleResultSet result = new SimpleResultSet();
        result.addColumn("USER_NAME", Types.VARCHAR, 100, 0);
        result.addColumn("SERVER_ID", Types.VARCHAR, 100, 0);
        result.addColumn("ERROR", Types.INTEGER, 10, 0);
        result.addColumn("ENCRYPTED_PASSWORD", Types.VARCHAR, 200, 0);
        // H2 calls the function once with this connection only to learn its columns
        if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection"))
            return result;
        PreparedStatement stmt = conn.prepareStatement(
                "SELECT ENCRYPTED_FOUNDATION_PASSWORD FROM FND_USER WHERE USER_NAME = ?");
        stmt.setString(1, user);
        ResultSet rs = stmt.executeQuery();
        if (!rs.next())
            throw new SQLException("ORA-20001: Unknown user " + user, "72000", 20001);
        result.addRow(user, serverId, 0, rs.getString(1));
        return result;
    }

    /** The apps password as the user's upper-cased USER/PASSWORD encrypts it, for seeding FND_USER. */
    public static String foundationPassword(String user, String password) {
        return PasswordCipher.encrypt((user + "/" + password).toUpperCase(Locale.US), APPS_PASSWORD, 0);
    }
}
