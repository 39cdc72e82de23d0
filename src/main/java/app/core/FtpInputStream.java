/*
 * Reads a remote file over FTP as a seekable stream. The constructor connects on port 21 unless a
 * parsable port is given, sends USER and PASS only when given, and opens the file at offset 0
 * through seek. seek closes any open transfer, sets binary type and a restart offset, and opens a
 * new data stream. bytesRead tracks the absolute position, so skip can seek relative to it.
 * Connection failures in the constructor are only logged and leave inputStream null. In that case,
 * and after close, the read methods go to XChaCha20Poly1305Handler.throwIoException.
 */
package app.core;

import android.net.TrafficStats;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public final class FtpInputStream extends RandomAccessHandle {
    public final FTPClient ftpClient;
    public InputStream inputStream;
    public final String remotePath;
    /**
     * Absolute file position: seek sets it to the offset, and each successful read adds the bytes
     * returned.
     */
    public long bytesRead;

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException 
    {
        if (this.inputStream != null) {
            int read = this.inputStream.read(buffer, offset, length);
            // Only positive counts are added, so the -1 returned at end of stream leaves the
            // position unchanged.
            if (read > 0) {
                this.bytesRead += read;
            }

            return read;
        } else {
            XChaCha20Poly1305Handler.throwIoException("No input stream");
            return 0;
        }
    }

    @Override
    public final int read(byte[] buffer) throws IOException 
    {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public final synchronized void mark(int readLimit) 
    {
        inputStream.mark(readLimit);
    }

    @Override
    public final int read() throws IOException 
    {
        if (this.inputStream != null) {
            int byteRead = this.inputStream.read();
            if (byteRead >= 0) {
                ++this.bytesRead;
            }
            
            return byteRead;
        } else {
            XChaCha20Poly1305Handler.throwIoException("No input stream");
            return 0;
        }
    }

    @Override
    public final int available() throws IOException 
    {
        if (this.inputStream != null) {
            return this.inputStream.available();
        } else {
            XChaCha20Poly1305Handler.throwIoException("No input stream");
            return 0;
        }
    }

    @Override
    public final void close() throws IOException 
    {
        if (this.inputStream != null) {
            this.inputStream.close();
            this.inputStream = null;

            if (this.ftpClient != null) {
                try {
                    // After a stream from retrieveFileStream is closed, FTPClient needs
                    // completePendingCommand to read the transfer reply. Errors are ignored so
                    // that disconnect below still runs.
                    this.ftpClient.completePendingCommand();
                } catch (Throwable ignored) {
                }
            }
        }

        if (this.ftpClient != null) {
            this.ftpClient.disconnect();
        }
    }

    @Override
    public final boolean markSupported() 
    {
        return this.inputStream.markSupported();
    }

    @Override
    public final synchronized void reset() throws IOException 
    {
        this.inputStream.reset();
    }

    @Override
    public final long skip(long bytes) throws IOException 
    {
        // Reopens the transfer at the new offset instead of reading past the bytes. Example: after
        // 100 bytes have been read, skip(50) seeks to 150 and returns 50, even if the file is
        // shorter.
        this.seek(this.bytesRead + bytes);
        return bytes;
    }

    public FtpInputStream(String host, String port, String user, String passwd, String remotePath) 
    {
        super();
        this.ftpClient = new FTPClient();
        this.ftpClient.setConnectTimeout(2000);
        this.ftpClient.setAutodetectUTF8(true);
        this.remotePath = remotePath;

        try {
            // The thread's socket traffic is tagged 1001 during connect and 1002 during transfers,
            // so the two can be told apart in traffic statistics.
            TrafficStats.setThreadStatsTag(1001);
            int portNr = 21;
            if (port != null)
                try {
                    // An unparsable port keeps the default of 21.
                    portNr = Integer.parseInt(port);
                }
                catch (NumberFormatException ignored) {
                }
            ftpClient.connect(host, portNr);
            if (user != null) {
                ftpClient.sendCommand("USER", user);
                if (passwd != null) {
                    ftpClient.sendCommand("PASS", passwd);
                }
            }

            seek(0);
        } catch (IOException e) {
            Log.e("3c.files", "Failed to connect to FTP server", e);
        }
    }

    @Override
    public final void seek(long offset) throws IOException {
        // With no connected client nothing happens, so after a failed connect inputStream stays
        // null.
        if (this.ftpClient != null) {

            if (this.ftpClient.isConnected()) {
                if (this.inputStream != null) {
                    this.inputStream.close();

                    try {
                        // Ends the previous transfer before new commands are sent on the control
                        // connection.
                        this.ftpClient.completePendingCommand();
                    } catch (Throwable ignored) {
                    }
                }

                {
                    this.ftpClient.sendCommand("MODE", "");
                    this.ftpClient.setFileType(FTP.BINARY_FILE_TYPE);

                    // A negative offset sends no restart offset, so the transfer starts at the
                    // beginning while bytesRead still takes the negative value.
                    if (offset >= 0) ftpClient.setRestartOffset(offset);
                }

                this.bytesRead = offset;
                TrafficStats.setThreadStatsTag(1002);

                {
                    String path = this.remotePath;

                    // Paths with spaces are opened by changing into the folder first.
                    if (path.contains(" ")) {
                        // Example: "/pub/my file.bin" changes to "/pub/" and retrieves "my
                        // file.bin". A path without a slash gives -1 here, so the directory string
                        // is empty and the whole path is used as the name.
                        int lastSlash = path.lastIndexOf("/");
                        this.ftpClient.changeWorkingDirectory(path.substring(0, lastSlash + 1));
                        this.inputStream = this.ftpClient.retrieveFileStream(path.substring(lastSlash + 1));
                    } else {
                        this.inputStream = ftpClient.retrieveFileStream(path);
                    }
                }
            }
        }
    }
}
