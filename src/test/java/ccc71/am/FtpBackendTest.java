package ccc71.am;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.core.ConnectionProfile;
import app.core.FileBase;
import app.core.FileEntry;
import app.core.FileFactory;
import app.core.FileUtils;
import app.core.RandomAccessHandle;
import app.core.RemoteOutputStream;
import app.core.FtpFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FtpBackendTest {
    private FakeFtpServer server;

    @Before
    public void startServer() {
        server = TestHost.ftpServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private FileBase folder(String password) {
        ConnectionProfile profile = new ConnectionProfile();
        profile.name = "Box";
        profile.type = 2;
        profile.server = "localhost";
        profile.port = String.valueOf(server.getServerControlPort());
        profile.user = "me";
        profile.password = password;
        profile.path = "backups";
        return FileFactory.fromProfile(profile);
    }

    // an FTP connection used as backup folder: a sub-folder is made, a file written into it, listed,
    // read back byte for byte and deleted, all on the server.
    @Test
    public void ftpFolderStoresListsReadsAndDeletes() throws Exception {
        FileBase folder = folder("pw");
        assertTrue(String.valueOf(folder), folder instanceof FtpFile);
        assertTrue(folder.exists());
        assertTrue(folder.isDirectory());

        FileBase sub = FileUtils.getChild(folder, "app.one");
        assertTrue(sub.createFolder(true));
        assertTrue(server.getFileSystem().isDirectory("/backups/app.one"));

        byte[] data = new byte[70000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 31 + (i >> 8));
        FileBase file = FileUtils.getChild(sub, "data.tar.gz");
        try (OutputStream out = file.openOutputStream()) {
            out.write(data);
        }

        FileEntry[] listed = sub.listFiles();
        assertEquals(1, listed.length);
        assertEquals("data.tar.gz", listed[0].getName());
        assertEquals(data.length, listed[0].length());
        assertFalse(listed[0].isDirectory());

        ByteArrayOutputStream read = new ByteArrayOutputStream();
        try (InputStream in = FileFactory.get(listed[0].getPath()).openInputStream2()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) read.write(buf, 0, n);
        }
        assertArrayEquals(data, read.toByteArray());
        // the seekable reader the file provider streams through reads the same content
        try (RandomAccessHandle doc = listed[0].getDocumentFile()) {
            byte[] head = new byte[1000];
            int n = 0;
            for (int r; n < head.length && (r = doc.read(head, n, head.length - n)) > 0; ) n += r;
            assertArrayEquals(Arrays.copyOf(data, head.length), head);
        }

        assertTrue(file.delete());
        assertFalse(file.exists());
        assertEquals(0, sub.listFiles().length);
    }

    // an upload the server fails once all data is sent is reported when the stream is closed, not
    // taken for a stored file.
    @Test
    public void uploadFailedByServerIsReportedOnClose() throws Exception {
        server.setCommandHandler("STOR", (command, session) -> {
            session.sendReply(150, "Sending");
            session.openDataConnection();
            session.readData();
            session.closeDataConnection();
            session.sendReply(452, "Insufficient storage space");
        });
        RemoteOutputStream out = new RemoteOutputStream("localhost", String.valueOf(server.getServerControlPort()),
                "me", "pw", "/backups/data.tar.gz");
        out.write(new byte[5000]);
        try {
            out.close();
            fail("close reported success");
        } catch (IOException expected) {
        }
    }

    // a wrong password is an unreachable folder, not an exception.
    @Test
    public void wrongPasswordIsMissingFolder() {
        FileBase folder = folder("wrong");
        assertFalse(folder.exists());
        assertEquals(0, folder.listFiles().length);
        assertNull(folder.openOutputStream());
    }
}
