package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.core.ConnectionProfile;
import app.core.DocumentStream;
import app.core.DropboxFile;
import app.core.FavoriteStore;
import app.core.FavsAdapter;
import app.core.FavsHolder;
import app.core.FileBase;
import app.core.FileFactory;
import app.core.FileUtils;
import app.core.SambaFile;
import app.core.WebDavFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** Favourite folders and the path logic of the network folders (object construction only; no server is reached). */
@RunWith(RobolectricTestRunner.class)
public class RemoteFilesPathsTest {

    // a backup's sub-folder inside a WebDAV connection on its own port is reached on that same port
    // (the child is built from the folder's path).
    @Test
    public void webDavChildKeepsPortAndCredentials() {
        ConnectionProfile profile = new ConnectionProfile();
        profile.type = 3;
        profile.secure = true;
        profile.server = "nas.local";
        profile.port = "8080";
        profile.user = "me";
        profile.password = "pw";
        profile.path = "dav/backups";
        WebDavFile folder = (WebDavFile) FileFactory.fromProfile(profile);
        WebDavFile child = (WebDavFile) FileUtils.getChild(folder, "ccc71.am");
        assertEquals("https://nas.local:8080/dav/backups/ccc71.am", child.buildUrl());
        assertEquals("webs://me:pw@nas.local:8080/dav/backups/ccc71.am", child.getPath());
        assertEquals("https://nas.local:8080/dav", ((WebDavFile) folder.getParent()).buildUrl());
    }

    // a share folder reached by two paths that differ only in case and a trailing slash is one entry
    // in a set.
    @Test
    public void sameFolderByCaseOrSlashIsOneSetEntry() {
        HashSet<FileBase> folders = new HashSet<>();
        folders.add(FileFactory.get("smb://fileserver/share/Backups"));
        folders.add(FileFactory.get("smb://fileserver/share/backups/"));
        assertEquals(1, folders.size());
    }

    // a short forward seek in a WebDAV file's reader lands on the asked offset even when the network
    // stream skips only part of the way at a time.
    @Test
    public void webDavReaderShortSeekReachesOffset() throws Exception {
        byte[] data = new byte[1000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        DocumentStream reader = new DocumentStream(1);
        reader.stream = new ByteArrayInputStream(data) {
            @Override
            public synchronized long skip(long n) {
                return super.skip(Math.min(n, 100));
            }
        };
        reader.seek(500);
        assertEquals(data[500] & 0xFF, reader.read());
    }

    // a WebDAV file's reader that cannot reach its server again on a backward seek reports the failure
    // instead of reading on as if the file had ended.
    @Test
    public void webDavReaderSeekFailureIsReported() throws Exception {
        int closedPort;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ConnectionProfile profile = new ConnectionProfile();
        profile.type = 3;
        profile.server = "localhost";
        profile.port = String.valueOf(closedPort);
        profile.path = "dav/data.bin";
        DocumentStream reader = new DocumentStream(1);
        reader.document = FileFactory.fromProfile(profile);
        reader.stream = new ByteArrayInputStream(new byte[100]);
        reader.position = 100;
        try {
            reader.seek(10);
            fail("seek reported success");
        } catch (java.io.IOException expected) {
        }
    }

    // a file on a share whose name holds "?" or "#" (as a folder listing gives it) keeps its whole name.
    @Test
    public void shareFileNameWithQueryOrFragmentCharacterStaysWhole() {
        assertEquals("what?.txt", FileFactory.get("smb://fileserver/share/dir/what?.txt").getName());
        assertEquals("no#1.txt", FileFactory.get("smb://fileserver/share/dir/no#1.txt").getName());
    }

    // an upload into a WebDAV folder that the server refuses is reported when the stream is closed.
    @Test
    public void webDavUploadRefusedByServerIsReportedOnClose() throws Exception {
        try (java.net.ServerSocket server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            Thread answer = new Thread(() -> {
                try (java.net.Socket socket = server.accept()) {
                    StringBuilder request = new StringBuilder();
                    java.io.InputStream in = socket.getInputStream();
                    for (int c; !request.toString().endsWith("0\r\n\r\n") && (c = in.read()) != -1; ) request.append((char) c);
                    socket.getOutputStream().write("HTTP/1.1 507 Insufficient Storage\r\nContent-Length: 0\r\n\r\n".getBytes());
                } catch (java.io.IOException ignored) {
                }
            });
            answer.start();
            ConnectionProfile profile = new ConnectionProfile();
            profile.type = 3;
            profile.server = "localhost";
            profile.port = String.valueOf(server.getLocalPort());
            profile.path = "dav/data.bin";
            java.io.OutputStream out = FileFactory.fromProfile(profile).openOutputStream();
            out.write(new byte[100]);
            try {
                out.close();
                fail("refused upload closed as a success");
            } catch (java.io.IOException expected) {
            }
            answer.join();
        }
    }

    // the path shown for a folder on a share with a login leaves the password out, while the path it
    // is reopened from keeps the login.
    @Test
    public void shownPathOfShareWithLoginHasNoPassword() {
        SambaFile smb = (SambaFile) FileFactory.get("smb://me:pw@fileserver/share/dir");
        assertEquals("smb://fileserver/share/dir", smb.getDisplayPath());
        assertEquals("smb://me:pw@fileserver/share/dir", smb.getPath());
        FileBase ftp = FileFactory.get("ftp://me:pw@nas.local/backups");
        assertEquals("ftp://nas.local/backups", ftp.getDisplayPath());
        assertEquals("ftp://me:pw@nas.local/backups", ftp.getPath());
    }

    // with no Dropbox sign-in stored and two apps claiming its sign-in link, a file check run off the
    // main thread (as file work is) answers "not there" instead of raising the warning dialog there.
    @Test
    public void dropboxCheckWithoutSignInAndTwoClaimantsAnswersOffMainThread() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("://1/connect"));
        for (String pkg : new String[]{"com.example.one", "com.example.two"}) {
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = pkg;
            ri.activityInfo.name = pkg + ".Auth";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(link, ri);
        }
        DropboxFile.skipTry = false;
        Throwable[] thrown = new Throwable[1];
        boolean[] exists = {true};
        Thread t = new Thread(() -> {
            try {
                exists[0] = new DropboxFile("/backups").exists();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        t.start();
        t.join(30000);
        if (thrown[0] != null) throw new AssertionError(thrown[0]);
        assertFalse(exists[0]);
    }

    // the "new" row of the favourite folders opens the name/path editor, and its OK stores the folder
    // as a favourite that the list then shows.
    @Test
    public void newFavouriteRowStoresFolder() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FavsHolder favs = new FavsHolder();
        FavsAdapter adapter = new FavsAdapter(activity, favs);
        adapter.newItem.newButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ArrayList<EditText> fields = editTexts(dialog.getWindow().getDecorView());
        fields.get(0).setText("Backups");
        fields.get(1).setText("/storage/emulated/0/Backups");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        int at = Arrays.asList(favs.favNames).indexOf("Backups");
        assertTrue(at >= 0);
        assertEquals("/storage/emulated/0/Backups", adapter.getItem(at + 1));
        FavoriteStore store = new FavoriteStore(activity, 0);
        store.removeFav("Backups");
        store.close();
    }
}
