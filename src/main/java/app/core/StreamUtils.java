package app.core;

import android.net.TrafficStats;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

abstract public class StreamUtils {
    public static final HashMap <String, Integer> refCounts = new HashMap<>();
    public static final HashMap <String, SmbTree> trees = new HashMap<>();
    public static final HashMap <String, SmbSession> connections = new HashMap<>();
    public static final HashMap <String, SmbShare> sessions = new HashMap<>();
    public static final Smb2Session sessionConfig;
    public static String pendingRemovalKey = null;
    public static String lastError = null;

    static
    {
        Smb2Session config = null;
        ErrorInfo builderTmp = new ErrorInfo(24, false);
        Smb2Session smb2Session = new Smb2Session();
        builderTmp.config = smb2Session;

        Random random = smb2Session.random;
        BackupTaskHolder sec = new BackupTaskHolder(16, false);
        NegotiateContext smbNegotiationSecSetupInfo = new NegotiateContext(2);
        sec.negotiate = smbNegotiationSecSetupInfo;
        WindowsMajor winMajorVer = WindowsMajor.WINDOWS_MAJOR_VERSION_6;
        WindowsMinor winMinorVer = WindowsMinor.WINDOWS_MINOR_VERSION_1;

        OsPlatform osType = OsPlatform.DEFAULT;
        OsVersion osVer = new OsVersion();
        osVer.major = winMajorVer;
        osVer.minor = winMinorVer;
        osVer.build = 7600;
        osVer.platform = osType;

        smbNegotiationSecSetupInfo.version = osVer;
        smbNegotiationSecSetupInfo.enabled = true;

        byte[] salts = new byte[32];
        random.nextBytes(salts);
        builderTmp.holder = sec;

        UUID clientGuid = UUID.randomUUID();
        configure:
        if (clientGuid != null)
        {
            Smb2Session smb2Session2 = (Smb2Session)builderTmp.config;
            smb2Session2.clientGuid = clientGuid;
            smb2Session2.dialect = new ContentLength(18, (byte)0);

            smb2Session2.session = new SessionHandle();
            smb2Session2.signed = true;
            smb2Session2.encrypted = false;

            builderTmp.setMaxBufferSize(1048576);
            smb2Session2.preauthHash = Smb2Session.BUFFER_SIZE;
            builderTmp.update();

            builderTmp.setDialects(SmbDialect.SMB311,
                    SmbDialect.SMB302,
                    SmbDialect.SMB300,
                    SmbDialect.SMB210,
                    SmbDialect.SMB202);

            ArrayList<SmbAuthenticator> authenticators = new ArrayList();
            if (!Smb2Session.ANDROID_PRESENT)
                try
            {
                if (1 == 0)
                    throw new ClassNotFoundException();

                authenticators.add((SmbAuthenticator)DefaultAuthenticator.class.getDeclaredConstructor().newInstance());
            } catch (InstantiationException | IllegalAccessException | ClassNotFoundException | ClassCastException | NoSuchMethodException | InvocationTargetException ex) {
                throw new SmbException(ex);
            }
            authenticators.add(new AnonymousAuthenticator());

            smb2Session2.pending.clear();

            for (SmbAuthenticator auth : authenticators)
            {
                if (auth != null)
                {
                    smb2Session2.pending.add(auth);
                }
                else
                {
                    ChaCha20Poly1305Serializer.throwIllegalArgument("Authenticator may not be null");
                    break configure;
                }
            }

            Smb2Session smb2Session3 = (Smb2Session)builderTmp.config;
            smb2Session3.messageId = 60000L;
            smb2Session3.sessionId = 60000L;
            smb2Session3.fileId = 60000L;

            smb2Session3.lease = new ServiceFactory(15, (byte)0);
            smb2Session3.messageId = 5000L;
            smb2Session3.sessionId = 5000L;
            smb2Session3.fileId = 5000L;
            smb2Session3.messageId = 60000L;
            smb2Session3.sessionId = 60000L;
            builderTmp.update();
            Smb2Session smb2Session4 = (Smb2Session)builderTmp.config;
            smb2Session4.encrypted = true;

            builderTmp.setMaxBufferSize(Integer.MAX_VALUE);

            ((Smb2Session)builderTmp.config).signed = false;

            builderTmp.setDialects(SmbDialect.SMB210, SmbDialect.SMB202);

            Smb2Session smb2Session5 = (Smb2Session)builderTmp.config;
            EnumSet caps = smb2Session5.capabilities;
            if (!caps.isEmpty())
            {
                if (smb2Session5.signed || !SmbDialect.containsSmb3(caps))
                {
                    NegotiateContext secNegSecData = (NegotiateContext)((BackupTaskHolder)builderTmp.holder).negotiate;
                    NegotiateContext newSecNegSecData = new NegotiateContext(2);
                    newSecNegSecData.version = (OsVersion)secNegSecData.version;
                    newSecNegSecData.enabled = secNegSecData.enabled;

                    smb2Session5.share = newSecNegSecData;
                    Smb2Session smb2Session6 = new Smb2Session();
                    smb2Session6.capabilities.addAll(caps);
                    smb2Session6.pending.addAll(smb2Session5.pending);
                    smb2Session6.session = smb2Session5.session;
                    smb2Session6.random = smb2Session5.random;
                    smb2Session6.clientGuid = smb2Session5.clientGuid;
                    smb2Session6.signed = smb2Session5.signed;
                    smb2Session6.dialect = smb2Session5.dialect;
                    smb2Session6.creditCharge = smb2Session5.creditCharge;
                    smb2Session6.messageId = smb2Session5.messageId;
                    smb2Session6.creditsGranted = smb2Session5.creditsGranted;
                    smb2Session6.sessionId = smb2Session5.sessionId;
                    smb2Session6.treeId = smb2Session5.treeId;
                    smb2Session6.fileId = smb2Session5.fileId;
                    smb2Session6.preauthHash = smb2Session5.preauthHash;

                    smb2Session6.status = smb2Session5.status;
                    smb2Session6.encrypted = smb2Session5.encrypted;

                    smb2Session6.lease = smb2Session5.lease;

                    smb2Session6.share = smb2Session5.share;

                    config = smb2Session6;
                    pendingRemovalKey = null;
                }
                else
                {
                    ChaCha20Poly1305Serializer.throwIllegalState("Signing cannot be disabled when using SMB3.x dialects");
                }
            }
            else
            {
                ChaCha20Poly1305Serializer.throwIllegalState("At least one SMB dialect should be specified");
            }
        }
        else
        {
            ChaCha20Poly1305Serializer.throwIllegalArgument("Client GUID may not be null");
        }
        sessionConfig = config;
    }

    static public SmbTree acquireTree(String host, String domain_username, String password, String share) {
        SmbTree tree = null;
        synchronized (refCounts) {
            String key = buildKey(host, domain_username, password, share);

            // Remove pending reference removal if one is present
            if (pendingRemovalKey != null && key.compareTo(pendingRemovalKey) == 0) {
                pendingRemovalKey = null;
            }

            // Try to find an existing tree
            tree = trees.get(key);
            if (tree != null) {
                refCounts.put(key, refCounts.get(key) + 1);
                // A flagged tree is replaced by a fresh connection under the same key
                if (tree.connected.get()) {
                    connectShare(host, domain_username, password, share);
                    return trees.get(key);
                }
                return tree;
            }
        }

        lastError = null;
        tree = connectShare(host, domain_username, password, share);
        return tree;
    }

    static public synchronized SmbTree connectShare(String host, String domain_username, String password, String share) {
        SmbTree tree = null;
        try {
            TrafficStats.setThreadStatsTag(2000);
            SmbClient smbClient = new SmbClient(sessionConfig);
            SmbSession connection = smbClient.connect(host);

            // The key uses the user name as given, so that acquireTree finds this entry again
            String key = buildKey(host, domain_username, password, share);
            String domain = null;
            int i = domain_username.indexOf(";"); // domain;user
            if (i != -1) {
                domain = domain_username.substring(0, i);
                domain_username = domain_username.substring(i + 1);
            }
            AuthContext auth = new AuthContext(domain_username, password.toCharArray(), domain);
            SmbShare session = connection.login(auth);
            if (share.equals(""))
                tree = (SmbTree)session.connectTree("/");
            else
                tree = (SmbTree)session.connectTree(share);

            trees.put(key, tree);
            connections.put(key, connection);
            sessions.put(key, session);
            refCounts.put(key, 1);
        } catch (Exception e) {
            Log.e("3c.files", "Failed connecting smbj " + host + ":" + share, e);
            lastError = e.getLocalizedMessage();
            return null;
        }
        return tree;
    }

    static public String buildKey(String host, String domain_username, String password, String share) {
        StringBuilder key = new StringBuilder();
        key.append(domain_username);
        key.append(":");
        key.append(password);
        key.append("@");
        key.append(host);
        return TextJoin.join(key, ":", share);
    }

    static public void releaseTree(SmbTree tree) {
        synchronized (refCounts) {
            // remove pending removal
            if (pendingRemovalKey != null) {
                refCounts.remove(pendingRemovalKey);
                SmbTree pendingTree = trees.remove(pendingRemovalKey);
                SmbSession connection = connections.remove(pendingRemovalKey);
                SmbShare session = sessions.remove(pendingRemovalKey);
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
                if (trees.get(key) == tree) {
                    int refCount = refCounts.get(key) - 1;
                    if (refCount == 0) {
                        // Do not delete a connection that might be reusable,
                        // it is only closed on the next release
                        pendingRemovalKey = key;
                    }
                    refCounts.put(key, refCount);
                    break;
                }
            }
        }
    }
}
