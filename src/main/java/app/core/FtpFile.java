package app.core;

import android.util.Log;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPSClient;

/**
 * A file or folder on an FTP server, "ftp://[user[:password]@]host[:port]/path"; "ftps://" uses
 * explicit TLS. Every call opens its own passive, binary connection and closes it when done.
 */
public final class FtpFile extends FileBase {
   public final boolean secure;
   public final ShareInfo shareInfo;

   /** Child entry: copies host, port and credentials from source and replaces only the path. */
   private FtpFile(FtpFile source, String path) {
      shareInfo = source.shareInfo.copy();
      secure = source.secure;
      shareInfo.path = path.endsWith("/") ? ValueConverter.substringTrimEnd(1, path, 0) : path;
   }

   public FtpFile(String url) {
      shareInfo = ShareInfo.parse(url);
      // the first segment is an ordinary folder here: the path is the whole path below the root
      if (!shareInfo.share.isEmpty() && !shareInfo.path.isEmpty())
         shareInfo.path = shareInfo.share + "/" + shareInfo.path;
      else if (!shareInfo.share.isEmpty())
         shareInfo.path = shareInfo.share;
      if (shareInfo.path.endsWith("/"))
         shareInfo.path = ValueConverter.substringTrimEnd(1, shareInfo.path, 0);
      secure = url.startsWith("ftps");
   }

   /** A logged-in client in passive mode and binary type; throws when the server or login fails. */
   private FTPClient connect() throws IOException {
      FTPClient client = secure ? new FTPSClient(false) : new FTPClient();
      int port = shareInfo.port != null && !shareInfo.port.isEmpty() ? Integer.parseInt(shareInfo.port) : FTP.DEFAULT_PORT;
      try {
         client.connect(shareInfo.host, port);
         if (!client.login(shareInfo.user != null ? shareInfo.user : "anonymous", shareInfo.password != null ? shareInfo.password : "")) {
            throw new IOException("FTP login failed on " + shareInfo.host + ": " + client.getReplyString());
         }
         if (secure) {
            // protect the data connections too
            ((FTPSClient) client).execPBSZ(0);
            ((FTPSClient) client).execPROT("P");
         }
         client.enterLocalPassiveMode();
         client.setFileType(FTP.BINARY_FILE_TYPE);
         return client;
      } catch (IOException e) {
         close(client);
         throw e;
      }
   }

   private static void close(FTPClient client) {
      try {
         if (client.isConnected()) {
            client.logout();
         }
      } catch (IOException e) {
      }
      try {
         client.disconnect();
      } catch (IOException e) {
      }
   }

   private String remotePath() {
      return "/" + shareInfo.path;
   }

   // The server's own entry for a file (LIST on a file path lists that file alone), or null
   private FTPFile stat(FTPClient client) throws IOException {
      if (client.changeWorkingDirectory(remotePath())) {
         FTPFile folder = new FTPFile();
         folder.setType(FTPFile.DIRECTORY_TYPE);
         folder.setSize(0);
         return folder;
      }
      FTPFile[] files = client.listFiles(remotePath());
      return files.length == 1 && files[0].isFile() ? files[0] : null;
   }

   private static void setInfo(FileBase entry, FTPFile info) {
      entry.type = info.isDirectory() ? 2 : 3;
      entry.fileLength = info.isDirectory() ? 0 : info.getSize();
      if (info.getTimestamp() != null) {
         entry.modifiedTime = info.getTimestamp().getTimeInMillis();
      }
   }

   // Connects, stats this entry and keeps what the server tells; false when it is not there
   private boolean refresh() {
      FTPClient client = null;
      try {
         client = connect();
         FTPFile info = stat(client);
         if (info != null) {
            setInfo(this, info);
         }
         return info != null;
      } catch (IOException e) {
         return false;
      } finally {
         if (client != null) close(client);
      }
   }

   @Override
   public final void getType() {
      refresh();
   }

   @Override
   public final boolean exists() {
      return refresh();
   }

   @Override
   public final long length() {
      if (fileLength == -1L) {
         refresh();
      }
      return fileLength;
   }

   @Override
   public final long lastModified() {
      if (modifiedTime == -1L) {
         refresh();
      }
      return modifiedTime;
   }

   @Override
   public final FileEntry[] listFiles(FileEntryFilter filter) {
      ArrayList<FileEntry> entries = new ArrayList<>();
      FTPClient client = null;
      try {
         client = connect();
         for (FTPFile file : client.listFiles(remotePath())) {
            String name = file.getName();
            if (".".equals(name) || "..".equals(name)) continue;
            FtpFile child = new FtpFile(this, FileUtils.joinPath(shareInfo.path, name));
            setInfo(child, file);
            if (filter == null || filter.accept(child)) {
               entries.add(child);
            }
         }
      } catch (IOException e) {
         // an unreachable server lists what was gathered so far
         Log.w("3c.files", "Failed to list " + getFullPath(), e);
      } finally {
         if (client != null) close(client);
      }
      return entries.toArray(new FileEntry[0]);
   }

   @Override
   public final FileEntry getParent() {
      String path = shareInfo.path;
      if (path.isEmpty()) {
         return null;
      }
      int lastSlash = path.lastIndexOf('/');
      return new FtpFile(this, lastSlash != -1 ? path.substring(0, lastSlash) : "");
   }

   @Override
   public final String getName() {
      return shareInfo.path.isEmpty() ? "/" : shareInfo.path.substring(shareInfo.path.lastIndexOf('/') + 1);
   }

   @Override
   public final String getFullPath() {
      return (secure ? "ftps" : "ftp") + "://" + shareInfo.host + "/" + shareInfo.path;
   }

   @Override
   public final String getDisplayPath() {
      // the credentials of getPath stay out of what is shown
      return getFullPath();
   }

   @Override
   public final String getPath() {
      StringBuilder sb = new StringBuilder(secure ? "ftps" : "ftp").append("://");
      if (shareInfo.user != null) {
         sb.append(shareInfo.user);
         if (shareInfo.password != null) sb.append(':').append(shareInfo.password);
         sb.append('@');
      }
      sb.append(shareInfo.host).append(shareInfo.port != null ? ":" + shareInfo.port : "");
      return sb.append('/').append(shareInfo.path).toString();
   }

   @Override
   public final boolean isRemote() {
      return true;
   }

   @Override
   public final boolean isValid() {
      return shareInfo.host != null && shareInfo.path != null;
   }

   @Override
   public final InputStream openInputStream2() {
      try {
         final FTPClient client = connect();
         InputStream stream = client.retrieveFileStream(remotePath());
         if (stream == null) {
            close(client);
            return null;
         }
         return new FilterInputStream(stream) {
            @Override
            public void close() throws IOException {
               try {
                  super.close();
                  client.completePendingCommand();
               } finally {
                  FtpFile.close(client);
               }
            }
         };
      } catch (IOException e) {
         Log.e("3c.files", "Failed to read " + getFullPath(), e);
         return null;
      }
   }

   /** A seekable reader (the file provider streams through it); plain FTP only. */
   @Override
   public final RandomAccessHandle getDocumentFile() {
      return secure ? null : new FtpInputStream(shareInfo.host, shareInfo.port, shareInfo.user, shareInfo.password, remotePath());
   }

   /** The upload completes when the returned stream is closed. */
   @Override
   public final OutputStream openOutputStream() {
      try {
         final FTPClient client = connect();
         OutputStream stream = client.storeFileStream(remotePath());
         if (stream == null) {
            close(client);
            return null;
         }
         fileLength = -1L;
         modifiedTime = -1L;
         return new FilterOutputStream(stream) {
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
               out.write(b, off, len);
            }

            @Override
            public void close() throws IOException {
               super.close();
               boolean done = client.completePendingCommand();
               FtpFile.close(client);
               if (!done) throw new IOException("FTP upload failed: " + getFullPath());
            }
         };
      } catch (IOException e) {
         Log.e("3c.files", "Failed to get output stream for " + getFullPath(), e);
         return null;
      }
   }

   @Override
   public final boolean delete() {
      FTPClient client = null;
      try {
         client = connect();
         return stat(client) != null && (client.changeWorkingDirectory(remotePath()) ? client.removeDirectory(remotePath()) : client.deleteFile(remotePath()));
      } catch (IOException e) {
         return false;
      } finally {
         if (client != null) close(client);
      }
   }

   @Override
   public final boolean createFolder(boolean createParents) {
      FTPClient client = null;
      try {
         client = connect();
         if (createParents) {
            // each missing folder on the way down, from the root
            String path = "";
            for (String segment : shareInfo.path.split("/")) {
               path = path + "/" + segment;
               if (!client.changeWorkingDirectory(path)) client.makeDirectory(path);
            }
         } else {
            client.makeDirectory(remotePath());
         }
         return client.changeWorkingDirectory(remotePath());
      } catch (IOException e) {
         return false;
      } finally {
         if (client != null) close(client);
      }
   }

   /** Sets the server's modification time to now (MFMT) without rewriting the content. */
   @Override
   public final boolean touch() {
      FTPClient client = null;
      try {
         client = connect();
         SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
         format.setTimeZone(TimeZone.getTimeZone("UTC"));
         modifiedTime = -1L;
         return client.setModificationTime(remotePath(), format.format(new Date()));
      } catch (IOException e) {
         return false;
      } finally {
         if (client != null) close(client);
      }
   }
}
