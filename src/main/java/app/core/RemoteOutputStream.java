/*
 * Output stream over one of two backends, chosen by the constructor. In mode 0, the caller fills
 * the public fields: client is the OutputStream written to and sink is the DropboxFile. In mode 1,
 * the constructor opens an FTP upload and keeps its data stream in sink. Every write, flush and
 * close switches on mode. Closing an FTP stream finishes the transfer and disconnects. Closing in
 * mode 0 closes the stream, then polls the parent folder until the file shows up.
 */
package app.core;

import android.net.TrafficStats;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public final class RemoteOutputStream extends OutputStream {
    /**
     * 0 from the no-argument constructor and 1 for FTP. write, flush and close treat any value
     * other than 0 as FTP.
     */
    public final int mode;

	/**
	 * In mode 0 the OutputStream being written, in FTP mode the FTPClient. Close in mode 0 sets it
	 * to null after closing.
	 */
	public Object client;
    /**
     * In mode 0 the DropboxFile being written. In FTP mode the stream from storeFileStream, or
     * null when connecting or storing failed.
     */
    public Object sink;

	public RemoteOutputStream() {
        mode = 0;
	}

	/**
	 * Connects, logs in, switches to binary mode and starts storing target. An IOException is only
	 * logged and leaves sink null, so later writes take the no-stream branch. A null port means
	 * port 21.
	 */
	public RemoteOutputStream(String ip, String port, String login, String pwd, String target) {
        mode = 1;
		client = new FTPClient();
		((FTPClient) client).setConnectTimeout(2000);
		((FTPClient) client).setAutodetectUTF8(true);
        OutputStream dataStream = null;
		try {
			TrafficStats.setThreadStatsTag(1000);
			((FTPClient) client).connect(ip, port != null ? Integer.parseInt(port) : 21);

			if (login != null) {
				((FTPClient) client).sendCommand("USER", login);
				// PASS is sent only when a login was given as well.
				if (pwd != null)
					((FTPClient) client).sendCommand("PASS", pwd);
			}

			((FTPClient) client).sendCommand("MODE", "");
			((FTPClient) client).setFileType(FTP.BINARY_FILE_TYPE);

            // Example: target "/up/my file.bin" gives chdir "/up/" and fname "my file.bin". A
            // target with no slash gives an empty chdir and the whole target as fname.
            if (target.contains(" "))
            {
                // paths with spaces: change into the folder first, then store by file name
                String chdir = target.substring(0, 1 + target.lastIndexOf("/"));
                String fname = target.substring(1 + target.lastIndexOf("/"));
                ((FTPClient) client).changeWorkingDirectory(chdir);
                dataStream = ((FTPClient) client).storeFileStream(fname);
            }
            else
                dataStream = ((FTPClient) client).storeFileStream(target);
		}
		catch (IOException e) {
			Log.e("3c.files", "Failed to connect to FTP server", e);
		}
        // Assigned even after a failure, so sink is null whenever storeFileStream did not return a
        // stream.
        sink = dataStream;
	}
	
	@Override
	public final void close() throws IOException {
        // In FTP mode the data stream is closed before completePendingCommand, which reads the
        // server's final reply for the transfer. Disconnect follows even when that reply reports
        // failure, and the failure is thrown only after disconnecting.
        switch(mode) {
            default:
                IOException failed = null;
                if (sink != null)
                {
                    OutputStream fos = (OutputStream) sink;
                    fos.close();
                    if (client != null)
                    {
                        try {
                            // completePendingCommand returns false when the final reply is not a
                            // positive completion. The reply text then goes into the exception.
                            if (!((FTPClient) client).completePendingCommand())
                                failed = new IOException("FTP transfer failed: " + ((FTPClient) client).getReplyString());
                        }
                        catch(IOException e) {
                            failed = e;
                        }
                    }
                }
                // This also runs when sink is null, so a client whose upload never started is
                // still disconnected.
                if (client != null)
                    ((FTPClient) client).disconnect();
                if (failed != null)
                    throw failed;
                break;

            case 0:
                DropboxFile file = ((DropboxFile) sink);
                OutputStream fos = (OutputStream)client;
                if(fos != null)
                {
                    fos.close();
                    // Nulling client makes a second close skip the stream, and later mode 0 writes
                    // and flushes do nothing.
                    client = null;
                }
                if (file != null) {
                    FileEntry parent = file.getParent();
                    // Allows at most 100 rounds of a 50 ms sleep plus a listing. The loop ends
                    // early when exists() turns true or the parent listing contains an entry equal
                    // to file. Close returns normally either way.
                    int count = 100;
                    while (!file.exists() && (count-- > 0)) {
                        SystemClock.sleep(50);
                        FileEntry[] files = ((DropboxFile) parent).listFiles(null);
                        for (FileEntry f : files)
                            if (file.equals(f)) {
                                Log.w("3c.files", "dropbox - got file after close " + file.getCanonicalPath());
                                return;
                            }
                    }
                }
        }
	}

	@Override
	public final void flush() throws IOException {
        switch(mode) {
            default:
                if (sink != null)
                {
                    OutputStream fos = (OutputStream) sink;
                    fos.flush();
                }
                else
                {
                    // Without a data stream the call goes to Logger2.fail instead of writing.
                    Logger2.fail("No output stream");
                }
                break;

            case 0:
                OutputStream fout = (OutputStream)client;
                if (fout != null)
                    fout.flush();
                break;
        }
	}

	@Override
	public final void write(int buffer) throws IOException {
        switch(mode) {
            default:
                if (sink != null)
                {
                    OutputStream fos = (OutputStream) sink;
                    fos.write(buffer);
                }
                else
                {
                    Logger2.fail("No output stream");
                }
                break;

            case 0:
                OutputStream fout = (OutputStream)client;
                if (fout != null)
                    fout.write(buffer);
                break;
        }
	}

	@Override
	public final void write(byte[] buffer) throws IOException {
        switch(mode) {
            default:
                if (sink != null)
                {
                    OutputStream fos = (OutputStream) sink;
                    fos.write(buffer);
                }
                else
                {
                    Logger2.fail("No output stream");
                }
                break;

            case 0:
                // Whole-array writes in mode 0 go through the offset form, so both share its null
                // check on client.
                write(buffer, 0, buffer.length);
                break;
        }
	}

	@Override
	public final void write(byte[] buffer, int offset, int length) throws IOException {
        switch(mode) {
            default:
                if (sink != null)
                {
                    OutputStream fos = (OutputStream) sink;
                    fos.write(buffer, offset, length);
                }
                else
                {
                    Logger2.fail("No output stream");
                }
                break;

            case 0:
                OutputStream fout = (OutputStream)client;
                if (fout != null)
                    fout.write(buffer, offset, length);
                break;
        }
	}
}
