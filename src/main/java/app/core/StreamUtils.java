/*
 * Keeps a reference-counted cache of smbj disk shares, so callers asking for the same host, share
 * and credentials reuse one connection. Four static maps share a key from buildKey, and refCounts
 * is the single lock guarding all of them. acquireTree returns a cached tree or connects a new one
 * through connectShare, and releaseTree lowers the count. A tree whose count reaches zero stays
 * cached as pendingRemovalKey until the next release closes it or an acquire of the same key
 * reclaims it.
 */
package app.core;

import android.net.TrafficStats;
import android.util.Log;

import com.hierynomus.mssmb2.SMB2Dialect;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

abstract public class StreamUtils {
    public static final HashMap <String, Integer> refCounts = new HashMap<>();
    public static final HashMap <String, DiskShare> trees = new HashMap<>();
    public static final HashMap <String, Connection> connections = new HashMap<>();
    public static final HashMap <String, Session> sessions = new HashMap<>();
    public static final SmbConfig sessionConfig;
    /**
     * At most one key is pending at a time, because releaseTree closes the previous pending entry
     * before it can set a new one.
     */
    public static String pendingRemovalKey = null;
    /**
     * Holds the message of the last connection failure; acquireTree clears it before a fresh
     * connect.
     */
    public static String lastError = null;

    static
    {
        // smbj's defaults, then: 5 s timeouts with 60 s for reads and writes, multi-protocol
        // negotiation, the largest buffer the server allows, no signing, SMB 2.1 and 2.0.2 only.
        sessionConfig = SmbConfig.builder()
                .withTimeout(5000L, TimeUnit.MILLISECONDS)
                .withReadTimeout(60000L, TimeUnit.MILLISECONDS)
                .withWriteTimeout(60000L, TimeUnit.MILLISECONDS)
                .withMultiProtocolNegotiate(true)
                .withBufferSize(Integer.MAX_VALUE)
                .withSigningEnabled(false)
                .withDialects(SMB2Dialect.SMB_2_1, SMB2Dialect.SMB_2_0_2)
                .build();
    }

    static public DiskShare acquireTree(String host, String domain_username, String password, String share) {
        DiskShare tree = null;
        synchronized (refCounts) {
            String key = buildKey(host, domain_username, password, share);

            // Remove pending reference removal if one is present
            if (pendingRemovalKey != null && key.compareTo(pendingRemovalKey) == 0) {
                pendingRemovalKey = null;
            }

            // Try to find an existing tree
            tree = trees.get(key);
            if (tree != null) {
                // Each acquire must be paired with one releaseTree call.
                refCounts.put(key, refCounts.get(key) + 1);
                // A disconnected tree is replaced by a fresh connection under the same key
                if (!tree.isConnected()) {
                    Session oldSession = sessions.get(key);
                    Connection oldConnection = connections.get(key);
                    // Errors from logging off or closing the dead connection are ignored so that
                    // the reconnect still runs.
                    try {
                        if (oldSession != null) oldSession.logoff();
                    } catch (Exception ignore) {
                    }
                    try {
                        if (oldConnection != null) oldConnection.close();
                    } catch (Exception ignore) {
                    }
                    // connectShare replaces the map entries under the same key. It re-enters the
                    // refCounts lock, which Java allows for the thread that already holds it.
                    connectShare(host, domain_username, password, share);
                    return trees.get(key);
                }
                return tree;
            }

            lastError = null;
            tree = connectShare(host, domain_username, password, share);
            return tree;
        }
    }

    static public DiskShare connectShare(String host, String domain_username, String password, String share) {
        DiskShare tree = null;
        Connection connection = null;
        try {
            // Tags this thread's socket traffic for TrafficStats accounting.
            TrafficStats.setThreadStatsTag(2000);
            SMBClient smbClient = new SMBClient(sessionConfig);
            int colon = host.lastIndexOf(':');
            // A colon after the last ']' marks a port: "nas:4455" connects to nas on port 4455,
            // and "[fe80::1]:445" connects to [fe80::1] on port 445. "[fe80::1]" has no colon
            // after its bracket, so it uses the default port.
            connection = colon > host.indexOf(']') ? smbClient.connect(host.substring(0, colon), Integer.parseInt(host.substring(colon + 1))) : smbClient.connect(host);

            // The key uses the user name as given, so that acquireTree finds this entry again
            String key = buildKey(host, domain_username, password, share);
            String domain = null;
            // Given "CORP;alice", the domain is CORP and the user is alice; without a semicolon
            // the domain stays null.
            int i = domain_username.indexOf(";"); // domain;user
            if (i != -1) {
                domain = domain_username.substring(0, i);
                domain_username = domain_username.substring(i + 1);
            }
            AuthenticationContext auth = new AuthenticationContext(domain_username, password.toCharArray(), domain);
            Session session = connection.authenticate(auth);
            // An empty share name connects to "/".
            if (share.equals(""))
                tree = (DiskShare)session.connectShare("/");
            else
                tree = (DiskShare)session.connectShare(share);

            // The maps are filled only after authentication and the share connect succeed, so a
            // failed attempt leaves no entry.
            synchronized (refCounts) {
                trees.put(key, tree);
                connections.put(key, connection);
                sessions.put(key, session);
                refCounts.put(key, 1);
            }
        } catch (Exception e) {
            // Any failure, including a non-numeric port, is logged and kept in lastError, and the
            // half-open connection is closed before null is returned.
            Log.e("3c.files", "Failed connecting smbj " + host + ":" + share, e);
            lastError = e.getLocalizedMessage();
            try {
                if (connection != null) connection.close();
            } catch (Exception ignore) {
            }
            return null;
        }
        return tree;
    }

    /**
     * The key contains every argument, so the same host and share under another user or password
     * gets its own connection.
     */
    static public String buildKey(String host, String domain_username, String password, String share) {
        StringBuilder key = new StringBuilder();
        key.append(domain_username);
        key.append(":");
        key.append(password);
        key.append("@");
        key.append(host);
        return TextJoin.join(key, ":", share);
    }

    static public void releaseTree(DiskShare tree) {
        synchronized (refCounts) {
            // remove pending removal
            if (pendingRemovalKey != null) {
                refCounts.remove(pendingRemovalKey);
                DiskShare pendingTree = trees.remove(pendingRemovalKey);
                Connection connection = connections.remove(pendingRemovalKey);
                Session session = sessions.remove(pendingRemovalKey);
                try {
                    if (1 == 0)
                        throw new IOException();
                    if (pendingTree != null) pendingTree.close();
                } catch (IOException ignore) {
                }
                try {
                    if (connection != null)
                        connection.close();
                } catch (Exception ignore) {
                }
                try {
                    if (1 == 0)
                        throw new IOException();
                    if (session != null) session.logoff();
                } catch (IOException ignore) {
                }
                pendingRemovalKey = null;
            }

            Set<String> keys = trees.keySet();
            for (String key : keys) {
                // Trees are matched by identity; releasing a tree that is not cached changes
                // nothing.
                if (trees.get(key) == tree) {
                    int refCount = refCounts.get(key) - 1;
                    if (refCount == 0) {
                        // Do not delete a connection that might be reusable,
                        // it is only closed on the next release
                        pendingRemovalKey = key;
                    }
                    // The count is stored even at zero, so acquireTree can still reclaim the
                    // pending entry by incrementing it.
                    refCounts.put(key, refCount);
                    break;
                }
            }
        }
    }
}
