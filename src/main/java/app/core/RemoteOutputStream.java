package app.core;

import android.net.TrafficStats;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

public final class RemoteOutputStream extends OutputStream {
    public final int mode;

	public Object client;
    public Object sink;

	public RemoteOutputStream() {
        mode = 0;
	}

	public RemoteOutputStream(String ip, String port, String login, String pwd, String target) {
        mode = 1;
		client = new org.apache.commons.net.ftp.a();
		((org.apache.commons.net.ftp.a) client).g = 2000;
		((org.apache.commons.net.ftp.a) client).F = true;
        FtpDataStream dataStream = null;
		try {
			TrafficStats.setThreadStatsTag(1000);
			((org.apache.commons.net.ftp.a) client).c(port != null ? Integer.parseInt(port) : 21, ip);

			if (login != null) {
				((org.apache.commons.net.ftp.a) client).q("USER", login);
				if (pwd != null)
					((org.apache.commons.net.ftp.a) client).q("PASS", pwd);
			}

			((org.apache.commons.net.ftp.a) client).q("MODE", "");
			if (Arrays2.isSuccessCode(((org.apache.commons.net.ftp.a) client).q("TYPE", ""))) {
                ((org.apache.commons.net.ftp.a) client).w = 2;
            }

            if (target.contains(" "))
            {
                // paths with spaces: change into the folder first, then store by file name
                String chdir = target.substring(0, 1 + target.lastIndexOf("/"));
                String fname = target.substring(1 + target.lastIndexOf("/"));
                ((org.apache.commons.net.ftp.a) client).f(chdir);
                dataStream = ((org.apache.commons.net.ftp.a) client).r(fname);
            }
            else
                dataStream = ((org.apache.commons.net.ftp.a) client).r(target);
		}
		catch (IOException e) {
			Log.e("3c.files", "Failed to connect to FTP server", e);
		}
        sink = dataStream;
	}
	
	@Override
	public final void close() throws IOException {
        switch(mode) {
            default:
                if (sink != null)
                {
                    FtpDataStream fos = (FtpDataStream) sink;
                    fos.close();
                    if (client != null)
                    {
                        try {
                            ((org.apache.commons.net.ftp.a) client).i();
                        }
                        catch(Throwable e) {

                        }
                    }
                }
                if (client != null)
                    ((org.apache.commons.net.ftp.a) client).g();
                break;

            case 0:
                DropboxFile file = ((DropboxFile) sink);
                OutputStream fos = (OutputStream)client;
                if(fos != null)
                {
                    fos.close();
                    client = null;
                }
                if (file != null) {
                    FileEntry parent = file.getParent();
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
                    FtpDataStream fos = (FtpDataStream) sink;
                    fos.flush();
                }
                else
                {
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
                    FtpDataStream fos = (FtpDataStream) sink;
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
                    FtpDataStream fos = (FtpDataStream) sink;
                    fos.write(buffer);
                }
                else
                {
                    Logger2.fail("No output stream");
                }
                break;

            case 0:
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
                    FtpDataStream fos = (FtpDataStream) sink;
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
