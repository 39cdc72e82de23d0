package app.core;

import android.net.TrafficStats;
import android.util.Log;

import java.io.IOException;
import java.net.Socket;

public final class FtpInputStream extends RandomAccessHandle {
    public final org.apache.commons.net.ftp.a ftpClient;
    public FtpDataStream inputStream;
    public final String remotePath;
    public long bytesRead;

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException 
    {
        if (this.inputStream != null) {
            int read = this.inputStream.read(buffer, offset, length);
            if (read > 0) {
                this.bytesRead += read;
            }

            return read;
        } else {
            XChaCha20Poly1305Handler.throwIoUnchecked("No input stream");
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
            XChaCha20Poly1305Handler.throwIoUnchecked("No input stream");
            return 0;
        }
    }

    @Override
    public final int available() throws IOException 
    {
        if (this.inputStream != null) {
            return this.inputStream.available();
        } else {
            XChaCha20Poly1305Handler.throwIoUnchecked("No input stream");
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
                    this.ftpClient.i();
                } catch (Throwable ignored) {
                }
            }
        }

        if (this.ftpClient != null) {
            this.ftpClient.g();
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
        this.seek(this.bytesRead + bytes);
        return bytes;
    }

    public FtpInputStream(String host, String port, String user, String passwd, String remotePath) 
    {
        super();
        this.ftpClient = new org.apache.commons.net.ftp.a();
        this.ftpClient.g = 2000;
        this.ftpClient.F = true;
        this.remotePath = remotePath;

        try {
            TrafficStats.setThreadStatsTag(1001);
            int portNr = 21;
            if (port != null)
                try {
                    portNr = Integer.parseInt(port);
                }
                catch (NumberFormatException ignored) {
                }
            ftpClient.c(portNr, host);
            if (user != null) {
                ftpClient.q("USER", user);
                if (passwd != null) {
                    ftpClient.q("PASS", passwd);
                }
            }

            seek(0);
        } catch (IOException e) {
            Log.e("3c.files", "Failed to connect to FTP server", e);
        }
    }

    @Override
    public final void seek(long offset) throws IOException {
        if (this.ftpClient != null) {

            Socket socket = this.ftpClient.a;

            if (socket == null ? false : socket.isConnected()) {
                if (this.inputStream != null) {
                    this.inputStream.close();

                    try {
                        this.ftpClient.i();
                    } catch (Throwable ignored) {
                    }
                }

                {
                    this.ftpClient.q("MODE", "");
                    if (Arrays2.isSuccessReply(this.ftpClient.q("TYPE", ""))) {
                        this.ftpClient.w = 2;
                    }

                    if (offset >= 0) ftpClient.y = offset;
                }

                this.bytesRead = offset;
                TrafficStats.setThreadStatsTag(1002);

                {
                    String path = this.remotePath;

                    // Paths with spaces are opened by changing into the folder first.
                    if (path.contains(" ")) {
                        int lastSlash = path.lastIndexOf("/");
                        this.ftpClient.f(path.substring(0, lastSlash + 1));
                        this.inputStream = this.ftpClient.o(path.substring(lastSlash + 1));
                    } else {
                        this.inputStream = ftpClient.o(path);
                    }
                }
            }
        }
    }
}
