/*
 * Reads and writes settings in eAppsViewer.properties in the working directory, reloading the file
 * on each call and rewriting it whole on each change. Database entries are groups of keys that
 * share a numeric suffix (DB0, DBURL0 through SHELL0), numbered from zero and read until the first
 * missing or empty DB key. removeEntry closes the gap left by a deleted group by shifting later
 * groups down, and removeInvalidEntries uses it to drop groups that lack a DBURL or FNDNAME value.
 * Errors are printed and swallowed, so callers see null or an unchanged file rather than an
 * exception.
 */
package com.galreren.eAppsViewer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public final class AppSettings {
    public static String keyWord = "eAppsViewerKeyWord";

    /**
     * Returns null for a missing key, a key with an empty value, or any failure to open or parse
     * the file, so callers cannot tell an absent setting from an unreadable file.
     */
    public static final String getSetting(String key) {
        String value = null;
        try {
            Properties props = new Properties();
            try (FileInputStream in = new FileInputStream("eAppsViewer.properties")) {
                props.load(in);
            }
            value = props.getProperty(key);
            // Empty values are folded into null here so callers need only one check.
            if (value != null)
                if (value.equalsIgnoreCase(""))
                    value = null;
        } catch (Exception e) {
            System.out.println(e);
        }
        return value;
    }

    /**
     * Rewrites the entire file with key set to value and keeps the other keys, but
     * Properties.store writes them in its own order and replaces earlier comments with its header
     * and a timestamp. A null value makes Properties.put throw NullPointerException, which is
     * caught and printed, leaving the file as it was.
     */
    public static final void setSetting(String key, String value) {
        try {
            // Probes for the file; if it is absent, a one-byte file is created so that the load
            // below has something to read.
            new FileInputStream("eAppsViewer.properties").close();
        } catch (FileNotFoundException e) {
            try {
                FileOutputStream fout = new FileOutputStream("eAppsViewer.properties");
                fout.write(32);
                fout.close();
            } catch (Exception er) {
                System.out.println(er);
            }
        } catch (IOException e) {
            System.out.println(e);
        }
        try {
            Properties props = new Properties();
            try (FileInputStream in = new FileInputStream("eAppsViewer.properties")) {
                props.load(in);
            }
            props.put(key, value);
            try (FileOutputStream out = new FileOutputStream("eAppsViewer.properties")) {
                props.store(out, "eApps Viewer DB Properties");
            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Deletes the group with suffix which and renumbers later groups so suffixes stay contiguous
     * from zero; the scan stops at the first missing or empty DB key, so groups past such a gap
     * are not shifted.
     */
    public static final void removeEntry(int which) {
        String db = null;
        String value = null;
        try {
            Properties props = new Properties();
            try (FileInputStream in = new FileInputStream("eAppsViewer.properties")) {
                props.load(in);
            }
            db = props.getProperty("DB0");
            if (db.equalsIgnoreCase(""))
                db = null;
            int i = 0;
            int j = 0;
            // copy every entry except the removed one down to the next free index
            while (db != null) {
                if (i == which) {
                    props.remove("DB" + i);
                    props.remove("DBURL" + i);
                    props.remove("GWYUID" + i);
                    props.remove("SERVERID" + i);
                    props.remove("FNDNAME" + i);
                    props.remove("FTPSERV" + i);
                    props.remove("UNXUSER" + i);
                    props.remove("UNXPASS" + i);
                    props.remove("SHELL" + i);
                } else {
                    value = props.getProperty("DB" + i);
                    // Missing fields of a kept group are written as empty strings, so after the
                    // shift every kept group has all nine keys.
                    if (value == null) value = "";
                    props.put("DB" + j, value);
                    value = props.getProperty("DBURL" + i);
                    if (value == null) value = "";
                    props.put("DBURL" + j, value);
                    value = props.getProperty("GWYUID" + i);
                    if (value == null) value = "";
                    props.put("GWYUID" + j, value);
                    value = props.getProperty("SERVERID" + i);
                    if (value == null) value = "";
                    props.put("SERVERID" + j, value);
                    value = props.getProperty("FNDNAME" + i);
                    if (value == null) value = "";
                    props.put("FNDNAME" + j, value);
                    value = props.getProperty("FTPSERV" + i);
                    if (value == null) value = "";
                    props.put("FTPSERV" + j, value);
                    value = props.getProperty("UNXUSER" + i);
                    if (value == null) value = "";
                    props.put("UNXUSER" + j, value);
                    value = props.getProperty("UNXPASS" + i);
                    if (value == null) value = "";
                    props.put("UNXPASS" + j, value);
                    value = props.getProperty("SHELL" + i);
                    if (value == null) value = "";
                    props.put("SHELL" + j, value);
                    j++;
                }
                i++;
                db = props.getProperty("DB" + i);
                if (db != null)
                    if (db.equalsIgnoreCase(""))
                        db = null;
            }
            // After the loop j is the number of kept groups, so slot j holds the old last group,
            // already copied one slot down. With groups 0, 1, 2 and which = 1, group 2 moves to
            // slot 1, j ends at 2, and these lines delete slot 2.
            props.remove("DB" + j);
            props.remove("DBURL" + j);
            props.remove("GWYUID" + j);
            props.remove("SERVERID" + j);
            props.remove("FNDNAME" + j);
            props.remove("FTPSERV" + j);
            props.remove("UNXUSER" + j);
            props.remove("UNXPASS" + j);
            props.remove("SHELL" + j);
            try (FileOutputStream out = new FileOutputStream("eAppsViewer.properties")) {
                props.store(out, "eApps Viewer DB Properties");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the file if absent, then walks the groups from suffix 0 and removes the first one
     * whose DBURL or FNDNAME is missing or empty. Setting i to -1 records a removal and ends the
     * walk, because props still holds the file as it was read before removeEntry rewrote it.
     */
    public static final void removeInvalidEntries() {
        String db = null;
        try {
            new FileInputStream("eAppsViewer.properties").close();
        } catch (FileNotFoundException e) {
            try {
                FileOutputStream fout = new FileOutputStream("eAppsViewer.properties");
                fout.write(32);
                fout.close();
            } catch (Exception er) {
                System.out.println(er);
            }
        } catch (IOException e) {
            System.out.println(e);
        }
        try {
            Properties props = new Properties();
            try (FileInputStream in = new FileInputStream("eAppsViewer.properties")) {
                props.load(in);
            }
            int i = 0;
            db = props.getProperty("DB" + i);
            if (db != null)
                if (db.equalsIgnoreCase(""))
                    db = null;
            while (db != null) {
                if (props.getProperty("DBURL" + i) == null) {
                    removeEntry(i);
                    i = -1;
                    db = null;
                } else {
                    if (props.getProperty("DBURL" + i).equalsIgnoreCase("")) {
                        removeEntry(i);
                        i = -1;
                        db = null;
                    }
                }
                if (props.getProperty("FNDNAME" + i) == null) {
                    removeEntry(i);
                    i = -1;
                    db = null;
                } else {
                    if (props.getProperty("FNDNAME" + i).equalsIgnoreCase("")) {
                        removeEntry(i);
                        i = -1;
                        db = null;
                    }
                }
                // The suffix advances only when no removal set i to -1, so the walk moves on only
                // past a group that passed both checks.
                if (i > -1) {
                    i++;
                    db = props.getProperty("DB" + i);
                    if (db != null)
                        if (db.equalsIgnoreCase(""))
                            db = null;
                }
            }
            // an entry was removed, so the file changed: scan it again
            if (i == -1)
                removeInvalidEntries();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
