/*
 * Represents one file or folder on a WebDAV server, described by a ShareInfo (host, port,
 * credentials, path) and a secure flag taken from a "webs" prefix. Every network operation builds
 * a new client through createClient, targets the URL from buildUrl, and sends PROPFIND, GET,
 * delete, move or upload calls. Results are cached in inherited fields: sizeBytes holds the
 * last-modified time in milliseconds, modifiedTime holds the content length, and type holds 2 for
 * a folder and 3 for a file. A value of -1 marks an unfetched time or length, and listFiles
 * resolves type only while it is 1. I/O failures are mostly swallowed and turn into false, null, 0
 * or the cached value.
 */
package app.core;

import android.util.Log;

import ccc71.am.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.xml.namespace.QName;

import lib3c.lib3c_root;

public final class WebDavFile extends FileBase {
   /**
    * Chooses https in buildUrl and the "webs" scheme in getPath and getFullPath.
    */
   public boolean secure;

   public final ShareInfo shareInfo;

   public static final int NO_FLAGS = 0;

   /**
    * Platform default trust managers, loaded for each instance. createClient hands them to the
    * SSLContext and uses the first one as the X509TrustManager.
    */
   public final TrustManager[] trustManagers;

   static {
      // Raises the java.util.logging level of the HTTP client, PROPFIND response and ActionHelper
      // loggers to ALL, so none of their records are filtered out by level.
      Logger logger = Logger.getLogger(HttpClient2.class.getName());
      Level level = Level.ALL;
      logger.setLevel(level);
      Logger.getLogger(PropFindResponse.class.getName()).setLevel(level);
      Logger.getLogger(ActionHelper.class.getName()).setLevel(level);
   }

   private static TrustManager[] platformTrustManagers() {
      try {
         // A null KeyStore makes the factory use the platform's default trusted certificates. Any
         // failure becomes an unchecked IllegalStateException, so the constructors need not
         // declare it.
         TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         factory.init((KeyStore) null);
         return factory.getTrustManagers();
      } catch (GeneralSecurityException e) {
         throw new IllegalStateException(e);
      }
   }

   public WebDavFile(WebDavFile source, String path) {
      super();
      trustManagers = platformTrustManagers();
      // Starts from the source's copy() result, then sets host, port, user and password from the
      // source explicitly, so those four match it; only path is taken from the argument.
      shareInfo = source.shareInfo.copy();
      ShareInfo info = source.shareInfo;
      shareInfo.host = info.host;
      shareInfo.port = info.port;
      shareInfo.user = info.user;
      shareInfo.password = info.password;
      secure = source.secure;
      shareInfo.path = path;
      if (path.endsWith("/")) {
         shareInfo.path = ValueConverter.substringTrimEnd(1, (String) shareInfo.path, 0);
      }
   }

   public WebDavFile(String share) {
      super();
      this.trustManagers = platformTrustManagers();

      this.shareInfo = ShareInfo.parse(share);
      Log.v("acme.files", "Got share info: "+shareInfo+" from "+shareInfo.host+" - "+shareInfo.path+" - "+shareInfo.share);
      Log.v("acme.files", "Got internal path: "+buildUrl());
      // Folds share into path so that shareInfo.path alone holds the server-side path. Share "dav"
      // with path "docs" gives "dav/docs", share "dav" with an empty path gives "dav", and an
      // empty share leaves path as parsed.
      if ((!((String) this.shareInfo.share).isEmpty()) && (!((String) this.shareInfo.path).isEmpty()))
         this.shareInfo.path = (String) this.shareInfo.share + "/" + (String) this.shareInfo.path;
      else if (!((String) this.shareInfo.share).isEmpty())
         this.shareInfo.path = (String) this.shareInfo.share;
      this.secure = share.startsWith("webs");
   }

   public final String buildUrl() {
      if (this.shareInfo.port != null)
         return "http" + (this.secure?"s":"") + "://" + this.shareInfo.host + ":" + this.shareInfo.port + "/" + this.shareInfo.path;
      return "http" + (this.secure?"s":"") + "://" + this.shareInfo.host + "/" + this.shareInfo.path;
   }

   /**
    * Builds a fresh client on every call. If the TLS setup throws, the default client is used and
    * secure stays set, so URLs and paths keep the secure scheme.
    */
   public final WebDavClient createClient() {
      HttpClient2 result = null;

      if (this.secure) {
         try {
            // A context with no key managers, the platform trust managers and a fresh SecureRandom
            // supplies the socket factory for the https client.
            SSLContext context = SSLContext.getInstance("SSL");
            context.init(null, this.trustManagers, new SecureRandom());

            HttpClientBuilder clientBuilder = new HttpClientBuilder();
            SSLSocketFactory sslSocketFactory = context.getSocketFactory();
            // Zero connect and read timeouts and a 30 second write timeout; the plain client below
            // gets the same values.
            clientBuilder.connectTimeout(0L, TimeUnit.SECONDS);
            clientBuilder.readTimeout = Durations.toMillis(0L, TimeUnit.SECONDS);
            clientBuilder.writeTimeout = Durations.toMillis(30L, TimeUnit.SECONDS);
            // If the first platform trust manager is not an X509TrustManager, this cast throws and
            // the catch leaves result null, so the plain client is built.
            X509TrustManager trustManager = (X509TrustManager)this.trustManagers[0];
            // a changed socket setup drops the builder's cached routes
            if (!sslSocketFactory.equals(clientBuilder.sslSocketFactory) || !trustManager.equals(clientBuilder.trustManager)) {
               clientBuilder.routeCache = null;
            }

            clientBuilder.sslSocketFactory = sslSocketFactory;
            clientBuilder.chainCleaner = CertificateCleaner.instance.forTrustManager(trustManager);
            clientBuilder.trustManager = trustManager;

            result = new HttpClient2(clientBuilder);
         } catch (Exception e) {
            Log.e("acme.files", "Failed to use secure HTTP", e);
         }

      }
      // Reached when secure is false or when anything in the TLS setup threw before result was
      // assigned.
      if (result == null) {
         HttpClientBuilder httpClient2Builder = new HttpClientBuilder();
         httpClient2Builder.connectTimeout(0L, TimeUnit.SECONDS);
         httpClient2Builder.readTimeout = Durations.toMillis(0L, TimeUnit.SECONDS);
         httpClient2Builder.writeTimeout = Durations.toMillis(30L, TimeUnit.SECONDS);
         result = new HttpClient2(httpClient2Builder);
      }

      WebDavClient client = new WebDavClient();
      client.client = result;
      String user = (String) this.shareInfo.user;
      // Either credential alone is enough to add the AuthInterceptor, and the other is then passed
      // as null. The interceptor goes on a builder derived from the base client, which keeps its
      // TLS and timeout settings.
      if (user != null || this.shareInfo.password != null) {
         String password = (String) this.shareInfo.password;
         HttpClientBuilder authBuilder = result.newBuilder();
         AuthInterceptor interceptor = new AuthInterceptor();
         interceptor.user = user;
         interceptor.password = password;
         authBuilder.interceptors.add(interceptor);
         client.client = new HttpClient2(authBuilder);
      }

      return client;
   }

   @Override
   public final long lastModified() {
      // Fetches the time with a depth-0 PROPFIND only while the cache is -1. Only a single
      // response updates it, and an I/O error leaves -1 so the next call tries again.
      if (this.sizeBytes == -1L) {
         WebDavClient client = this.createClient();

         try {
            HashSet props = new HashSet<>();
            props.add(new QName("DAV:", "getlastmodified", "D"));
            List responses = client.propfind(this.buildUrl(), 0, props);
            if (responses != null && responses.size() == 1) {
               this.sizeBytes = ((Date)((PropFindResponse)responses.get(0)).props.lastModified).getTime();
            }
         } catch (IOException e) {
         }
      }

      return this.sizeBytes;
   }

   @Override
   public final FileEntry[] listFiles(FileEntryFilter filter) {
      ArrayList<FileEntry> entries = new ArrayList<>();


      try {
         WebDavClient client = this.createClient();
         HashSet props = new HashSet<>();
         props.add(new QName("DAV:", "getcontentlength", "D"));
         props.add(new QName("DAV:", "resourcetype", "D"));
         props.add(new QName("DAV:", "getlastmodified", "D"));
         Log.v("acme.files", "Got internal path: "+buildUrl());
         // Depth 1 returns this resource followed by its direct children, each with length, type
         // and modification time, in one request.
         List responses = client.propfind(this.buildUrl(), 1, props);
         if (responses != null && !responses.isEmpty()) {
            // the first response describes this folder itself
            PropFindResponse self = (PropFindResponse) responses.get(0);
            // This entry's own type, time and length are filled only where still unset, so values
            // already known are kept.
            if (this.type == 1) {
               this.type = "httpd/unix-directory".equals((String) self.props.resourceType) ? 2 : 3;
            }

            if (this.sizeBytes == -1L) {
               this.sizeBytes = ((Date) self.props.lastModified).getTime();
            }

            if (this.modifiedTime == -1L) {
               this.modifiedTime = (Long) self.props.contentLength;
            }

            int count = responses.size();

            // Starts at 1 to skip the entry describing this folder.
            for (int i = 1; i < count; ++i) {
               PropFindResponse response = (PropFindResponse) responses.get(i);
               URI uri = response.uri;
               PropFindResponse.Props entryProps = response.props;
               // The URI path without its leading slash becomes the child's path, relative to the
               // host: "/dav/docs/a.txt" gives "dav/docs/a.txt".
               String path = uri.getPath().substring(1);
               FileBase child = new WebDavFile(this, path);
               // The filter sees the child before its type, length and time are set, so it can
               // judge only by path and name.
               if (filter == null || filter.accept(child)) {
                  if ("httpd/unix-directory".equals((String) entryProps.resourceType)) {
                     // Folders get length 0, and files take the server's content length.
                     child.type = 2;
                     child.modifiedTime = 0L;
                  } else {
                     child.type = 3;
                     child.modifiedTime = (Long) entryProps.contentLength;
                  }

                  child.sizeBytes = ((Date) entryProps.lastModified).getTime();
                  entries.add(child);
               }
            }
         }
      } catch (Exception e) {
         if (filter != null) {
            String msg;
            if (e.toString().contains("404")) {
               msg = lib3c_root.getAppContext().getString(R.string.text_folder_not_found);
            } else {
               msg = e.toString();
            }
         }
      }

      // Any exception ends the loop but keeps the entries gathered so far, so a failed listing
      // returns an empty or partial array instead of throwing.
      return (FileEntry[])entries.toArray(new FileEntry[0]);
   }

   @Override
   public final FileEntry getParent() {
      String path = (String) this.shareInfo.path;
      if (!path.isEmpty()) {
         int lastSlash;
         // Searches for the last slash before any trailing one. For example, "dav/docs/a" gives
         // parent "dav/docs", while "dav" with no slash, or an empty path, gives null.
         if (path.endsWith("/") && path.length() > 1) {
            lastSlash = path.length() - 2;
         } else {
            lastSlash = path.length() - 1;
         }

         lastSlash = path.lastIndexOf('/', lastSlash);
         if (lastSlash != -1) {
            return new WebDavFile(this, path.substring(0, lastSlash));
         }
      }

      return null;
   }

   @Override
   public final String getFullPath() {
      StringBuilder sb = new StringBuilder();
      sb.append(this.secure ? "webs" : "web");
      sb.append("://");
      sb.append(this.shareInfo.host);
      sb.append("/");
      sb.append(this.shareInfo.path);
      String fullPath = sb.toString();
      return fullPath;
   }

   @Override
   public final String getName() {
      // Returns the text after the last slash, the whole path when there is no slash, and "/" when
      // no path is set.
      String path = (String) this.shareInfo.path;
      if (path != null) {
         int lastSlash = path.lastIndexOf('/');
         if (lastSlash != -1) {
            return path.substring(lastSlash + 1);
         } else {
            return path;
         }
      } else {
         return "/";
      }
   }

   @Override
   public final String getDisplayPath() {
      // the credentials of getPath stay out of what is shown
      return getFullPath();
   }

   @Override
   public final String getPath() {
      StringBuilder sb;
      if (this.shareInfo.user == null && this.shareInfo.password == null) {
         sb = new StringBuilder();
         sb.append("web");
         sb.append(this.secure ? "s" : "");
         sb.append("://");
         sb.append(this.shareInfo.host).append(this.shareInfo.port != null ? ":" + this.shareInfo.port : "");
         sb.append("/");
         sb.append(this.shareInfo.path);
         String path = sb.toString();
         return path;
      } else {
         sb = new StringBuilder();
         sb.append("web");
         sb.append(this.secure ? "s" : "");
         sb.append("://");
         sb.append(this.shareInfo.user);
         sb.append(":");
         sb.append(this.shareInfo.password);
         sb.append("@");
         sb.append(this.shareInfo.host).append(this.shareInfo.port != null ? ":" + this.shareInfo.port : "");
         sb.append("/");
         sb.append(this.shareInfo.path);
         String path = sb.toString();
         return path;
      }
   }

   @Override
   public final void getType() {
      // Unlike listFiles, overwrites type whenever the depth-0 PROPFIND returns exactly one
      // response; on an I/O error type stays as it was.
      WebDavClient client = this.createClient();

      try {
         HashSet props = new HashSet<>();
         props.add(new QName("DAV:", "resourcetype", "D"));
         Log.v("acme.files", "Got internal path: "+buildUrl());
         List responses = client.propfind(this.buildUrl(), 0, props);
         if (responses != null && responses.size() == 1) {
            this.type = "httpd/unix-directory".equals((String) ((PropFindResponse)responses.get(0)).props.resourceType) ? 2 : 3;
         }
      } catch (IOException e) {
      }
   }

   @Override
   public final boolean isRemote() {
      return true;
   }

   @Override
   public final boolean isValid() {
      // Checks only that host and path are set; no request is made.
      return this.shareInfo.host != null && this.shareInfo.path != null;
   }

   @Override
   public final long length() {
      // Fetches the content length with a depth-0 PROPFIND only while the cache is -1; failures
      // leave -1.
      if (this.modifiedTime == -1L) {
         WebDavClient client = this.createClient();

         try {
            HashSet props = new HashSet<>();
            props.add(new QName("DAV:", "getcontentlength", "D"));
            List responses = client.propfind(this.buildUrl(), 0, props);
            if (responses != null && responses.size() == 1) {
               this.modifiedTime = (Long) ((PropFindResponse)responses.get(0)).props.contentLength;
            }
         } catch (IOException e) {
         }
      }

      return this.modifiedTime;
   }

   @Override
   public final OutputStream openOutputStream() {
      WebDavClient client = this.createClient();
      String url = this.buildUrl();
      // Bytes written to the returned stream go into a pipe, whose reading end is stored in
      // output.digest. StreamWriter is given the stream, the client and the URL.
      DigestOutputStream output = new DigestOutputStream();
      PipedInputStream input = new PipedInputStream();
      output.digest = input;
      PipedOutputStream pipe = new PipedOutputStream();
      output.pipe = pipe;

      try {
         // A failed connect is only logged, and the stream is still returned.
         input.connect(pipe);
      } catch (IOException e) {
         Log.e("acme.files", "Failed to get output stream for " + url, e);
      }

      new StreamWriter(output, client, url);
      return output;
   }

   @Override
   public final InputStream openInputStream2() {
      WebDavClient client = this.createClient();

      try {
         // Returns null instead of throwing when the GET fails; getDocumentFile passes that null
         // on.
         return client.get(this.buildUrl(), Collections.EMPTY_MAP);
      } catch (IOException e) {
         return null;
      }
   }

   @Override
   public final boolean exists() {
      WebDavClient client = this.createClient();

      try {
         // An I/O failure counts as not existing; delete and moveTo rely on this for their
         // results.
         return client.exists(this.buildUrl());
      } catch (IOException e) {
         return false;
      }
   }

   @Override
   public final long getFreeSpace() {
      WebDavClient client = this.createClient();

      try {
         String url = this.buildUrl();
         Log.v("acme.files", "Checking quota on "+url);
         // Divides the reported value by 1024, so 1048576 becomes 1024. Long.MAX_VALUE and I/O
         // errors both give 0.
         long available = client.quota(url).value;
         if (available != Long.MAX_VALUE) {
            return available / 1024L;
         }
      } catch (IOException e) {
      }

      return 0L;
   }

   @Override
   public final boolean createFolder(boolean createParents) {
      WebDavClient client = this.createClient();

      try {
         client.createDirectory(this.buildUrl());
         // Success is judged by a follow-up exists request, not by the create call returning.
         return this.exists();
      } catch (IOException e) {
         // create the missing parent, then retry once
         WebDavFile parent = (WebDavFile)this.getParent();
         // Creates parents top-down: each level first recurses to its own parent, then retries
         // itself once, even if the parent call returned false.
         if (createParents && parent != null && !parent.exists()) {
            parent.createFolder(true);

            try {
               client.createDirectory(this.buildUrl());
               return this.exists();
            } catch (IOException e1) {
               return false;
            }
         } else {
            return false;
         }
      }
   }

   @Override
   public final RandomAccessHandle getDocumentFile() {
      InputStream stream = this.openInputStream2();
      // Wraps the input stream, which may be null, at position 0 together with this file.
      DocumentStream into = new DocumentStream(1);
      into.position = 0L;
      into.stream = stream;
      into.document = this;
      return into;
   }

   @Override
   public final boolean delete() {
      WebDavClient client = this.createClient();

      try {
         String url = this.buildUrl();
         // Folders are addressed with a trailing slash added when the URL lacks one.
         if (this.isDirectory() && !url.endsWith("/")) {
            client.delete(url+"/");
         } else {
            client.delete(url);
         }
      } catch (IOException e) {
      }

      // Delete errors are ignored; the result is whether the resource is gone afterwards, which
      // costs another request.
      return !exists();
   }

   public final boolean moveTo(FileBase target) {
      if (target instanceof WebDavFile) {
         WebDavClient client = this.createClient();

         try {
            // Only spaces in the destination URL are percent-encoded. A target that is not a
            // WebDavFile makes no move request.
            client.move(this.buildUrl(), ((WebDavFile)target).buildUrl().replace(" ", "%20"));
         } catch (IOException e) {
         }
      }

      // Success means the source is gone and the target exists, which takes two more requests.
      return !this.exists()&&target.exists();
   }

   @Override
   public final boolean touch() {
      WebDavClient client = this.createClient();

      try {
         String url = this.buildUrl();
         // The cached time is set from the local clock before the round trip and stays set even if
         // the download or upload fails.
         this.sizeBytes = (new Date()).getTime();
         // rewrite the content to update the server's modification time
         client.upload(url, client.download(url));
         return true;
      } catch (IOException e) {
      }

      return false;
   }
}
