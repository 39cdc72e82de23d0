/*
 * Exposes a Dropbox path through the app's FileBase interface. All instances share one static
 * client, which isClientReady builds lazily through initClient from a credential saved in shared
 * preferences. When no credential is stored, a one-time authorization activity is launched instead
 * and the client stays null. Every remote operation checks isClientReady, calls the client's API
 * wrapper, and on failure falls back to false, 0, null or an empty array, usually after logging.
 * Type, size and time values are cached on the instance, filled either by listFiles or lazily on
 * first request.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import ccc71.am.R;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib3c.lib3c_root;

public final class DropboxFile extends FileBase {
	public String path;

	/**
	 * Drops the first six characters of the given text, then normalizes the rest: an empty
	 * remainder is the root folder (type 2), and anything else is forced to start with a slash, so
	 * a remainder of 'docs/a.txt' becomes '/docs/a.txt'.
	 */
	public DropboxFile(String path) {
		if (path.startsWith("")) {
			this.path = path.substring(6);
		}
		else {
			this.path = path;
		}
		if (this.path.isEmpty())
			type = 2; // folder
		else if (!this.path.startsWith("/"))
			this.path = "/" + this.path;
	}

	/**
	 * Shared by every instance; while it is null, every remote operation reports failure.
	 */
	public static DropboxClientV2 client = null;
	public static String appKey = null;
	/**
	 * Set before the first authorization attempt, so later initClient calls in the same process do
	 * not relaunch the flow, even if it never completed.
	 */
	public static boolean skipTry = false;
	public static DropboxRequestConfig dbxHttpClient = null;

	public static boolean isClientReady() {
		if (client == null)
			initClient(null);
		return client != null;
	}

	/**
	 * Lazily builds one request configuration shared by all clients, with a 20000 ms connect
	 * timeout and 120000 ms read and write timeouts.
	 */
	public static DropboxRequestConfig getHttpClient() {
		if (dbxHttpClient == null) {
			HttpClientBuilder builder = new HttpClientBuilder();
			TimeUnit unit = TimeUnit.MILLISECONDS;
			builder.connectTimeout = Durations.toMillis(20000L, unit);
			builder.readTimeout = Durations.toMillis(120000L, unit);
			builder.writeTimeout = Durations.toMillis(120000L, unit);
			HttpClient2 httpClient = new HttpClient2(builder);
			ku1 httpRequestor = new ku1(httpClient);
			dbxHttpClient = new DropboxRequestConfig(httpRequestor);
		}
		return dbxHttpClient;
	}

	/**
	 * Falls back to the application context when no activity is given, which is how isClientReady
	 * calls it. In that case the authorization intent gets FLAG_ACTIVITY_NEW_TASK and the security
	 * dialog is not shown.
	 */
	public static void initClient(Activity activity) {
		Context context = activity;
		if (context == null) {
			context = lib3c_root.getAppContext();
		}

		if (appKey == null) {
			appKey = context.getString(R.string.drop_box_api_key);
		}

		if (client == null) {
			Credential auth;
			final SharedPreferences prefs = context.getSharedPreferences("dropbox", Context.MODE_PRIVATE);
			// The saved credential is JSON text; a parse failure is logged and treated like a
			// missing credential.
			String storedData = prefs.getString("credential", null);
			if (storedData == null) {
				auth = null;
			}
			else {
				try {
					JsonValueReader reader = Credential.READER;
					Object parsed;
					try {
						JsonParser parser = JsonValueReader.JSON_FACTORY.createParser(storedData);
						try {
							parsed = reader.read(parser);
						} finally {
							parser.close();
						}
					} catch (JsonParseException e) {
						throw CredentialParseException.fromParseError(e);
					} catch (IOException e) {
						throw Exceptions.wrap("IOException reading from String", e);
					}
					auth = (Credential) parsed;
				} catch (CredentialParseException e) {
					Log.e("3c.files", "Credential dropbox data corrupted: ".concat(e.getMessage()));
					auth = null;
				}
			}

			if (auth != null) {
				client = new DropboxClientV2(getHttpClient(), auth);
			}
			// Without a client, the authorization activity is started at most once per process.
			// The client itself stays null, so isClientReady still returns false after this call.
			if (!skipTry && client == null) {
				skipTry = true;
				String key = appKey;
				if (getHttpClient() != null) {
					Intent intent = new Intent("android.intent.action.VIEW");
					String scheme = "".concat(key);
					intent.setData(Uri.parse(scheme.concat("://1/connect")));
					// Checks what handles the redirect scheme. No handler throws, more than one
					// blocks linking behind a warning dialog, and a single handler must belong to
					// this package before the authorization activity starts.
					List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
					if (activities.size() == 0) {
						String message = "URI scheme in your app's manifest is not set up correctly. You should have a "
								+ zg.class.getName() + " with the scheme: " + scheme;
						throw new IllegalStateException(message);
					}
					if (activities.size() > 1) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle("Security alert");
						builder.setMessage("Another app on your phone may be trying to pose as the app you are currently using. The malicious app can't access your account, but linking to Dropbox has been disabled as a precaution. Please contact support@dropbox.com.");
						builder.setPositiveButton("", new DialogClickListener(0));
						if (context instanceof Activity) {
							builder.show();
						}
					}
					else {
						ResolveInfo resolved = activities.get(0);
						if ((resolved != null ? resolved.activityInfo : null) == null
								|| !ViewUtils.areEqual(context.getPackageName(), resolved.activityInfo.packageName)) {
							ChaCha20Poly1305Serializer.throwIllegalState("There must be a " + zg.class.getName()
									+ " within your app's package registered for your URI scheme (" + scheme
									+ "). However, it appears that an activity in a different package is registered for that scheme instead. If you have multiple apps that all want to use the same accesstoken pair, designate one of them to do authentication and have the other apps launch it and then retrieve the token pair from it.");
							return;
						}
						Intent authIntent = new Intent(context, zg.class);
						if (!(context instanceof Activity)) {
							authIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						context.startActivity(authIntent);
					}
				}
				else {
					ChaCha20Poly1305Serializer.throwIllegalArgument("Invalid Dbx requestConfig for PKCE flow.");
				}
			}
		}
	}

	/**
	 * Refreshes type from remote metadata: qp0 metadata gives 3 and folder metadata gives 2.
	 * Errors and an unready client leave the current value.
	 */
	@Override
	public void getType() {
		if (isClientReady()) {
			try {
				FolderMetadata metadata = ((ObjectWrapper) client.api).getMetadata(path);
				if (metadata instanceof qp0)
					type = 3; // file
				else if (metadata instanceof DirectoryMetadata) {
					type = 2; // folder
				}
			}
			catch(Exception ignored) {
				// ntd
			}
		}
	}
	
	@Override
	public boolean isValid() {
		return path != null;
	}

	/**
	 * The empty root path counts as existing without a network call. Not-found lookups return
	 * false silently, while other errors are logged and also give false.
	 */
	@Override
	public boolean exists() {
		if (path.isEmpty())
			return true; // root
		
		if (isClientReady()) {
			try {
				((ObjectWrapper) client.api).getMetadata(path);
				return true;
			}
			catch(MetadataException e) {
				// tag 2: path not found
				if (e.error.lookupError.tag == 2) {
					return false;
				}
				// list it in log
				Log.e("3c.files", "Failed exists file/folder " + getName(), e);
			}
			catch(Exception e) {
				// list it in log
				Log.e("3c.files", "Failed exists file/folder " + getName(), e);
			}
		}
		return false;
	}

	/**
	 * For the individual tag, free space is the individual allocation minus spaceUsage.a_2; for
	 * the team tag, it is the team's allocated minus its used. Any other tag yields 0. The
	 * difference is divided by 1024, so 3,145,728 allocated and 1,048,576 used gives 2048.
	 */
	@Override
	public long getFreeSpace() {
		long free = 0;
		if (isClientReady()) {
			try {
				ut2 spaceUsage = ((DropboxClient) client.quota).getSpaceUsage();
				long total;
				long used;
				Allocation alloc = spaceUsage.b;
				int tag = alloc.tag;
				// tag 1: individual allocation, tag 2: team allocation
				if (tag == 1) {
					if (tag != 1) {
						throw new IllegalStateException("Invalid tag: required Tag.INDIVIDUAL, but was Tag."
								.concat(TagNames.toName(tag)));
					}
					total = alloc.individualValue.allocated;
					used = spaceUsage.a_2;
				}
				else {
					used = 0L;
					total = 0L;
				}
				if (tag == 2) {
					total += alloc.getTeamValue().allocated;
					used += alloc.getTeamValue().used;
				}
				free = (total - used) / 1024L;
			}
			catch(Exception e) {
				// list it in log
				Log.e("3c.files", "Failed to get free space " + getName(), e);
			}
		}
		return free;
	}

	/**
	 * Pages through the folder: the listFolder result, then each listFolderContinue result fed the
	 * previous cursor, until hasMore is false. Each child gets a path joined from this path and
	 * its name. File entries also carry cached values, so later length or lastModified calls skip
	 * a lookup. A null filter keeps every entry. An exception partway through stops paging but
	 * still returns the entries gathered so far.
	 */
	@Override
	public FileEntry[] listFiles(final FileEntryFilter filter) {
		final List<FileBase> flist = new ArrayList<>();
		final String uri = path;
		
		if (isClientReady()) {
			try {
				FolderListing result = ((ObjectWrapper) client.api).listFolder(path);
				for (; ; ) {
					for (FolderMetadata entry : result.entries) {
						DropboxFile file = new DropboxFile(FileUtils.joinPath(uri, entry.getName()));
						if (entry instanceof DirectoryMetadata) {
							file.type = 2; // folder
						} else if (entry instanceof qp0) {
							file.type = 3; // file
							file.sizeBytes = ((qp0) entry).h.getTime();
							file.modifiedTime = ((qp0) entry).j;
						}
						else {
							Log.w("3c.files", "Found non-file, non-folder entry: " + entry.getName() + " - " + entry);
						}
						if (filter == null || filter.accept(file))
							flist.add(file);
					}
					if (!result.hasMore)
						break;
					result = ((ObjectWrapper) client.api).listFolderContinue(result.cursor);
				}
			} catch (Exception e) {
				Log.e("3c.files", "Failed to list dropbox files " + e.getMessage());
				if (filter != null) {
					e.getMessage();
				}
			}
		}
		
		return flist.toArray(new FileEntry[0]);
	}

	/**
	 * Cuts at the last slash, so '/docs/a.txt' gives a file for '/docs'. The empty root path has
	 * no parent and returns null.
	 */
	@Override
	public FileEntry getParent() {
		String uri = path;
		int i = uri.lastIndexOf('/');
		if (i != -1)
			return new DropboxFile(uri.substring(0, i));

		if (!uri.isEmpty()) {
			return new DropboxFile(""); // root
		}
		
		return null;
	}

	@Override
	public String getDisplayPath() {
		return getCanonicalPath();
	}

	@Override
	public String getFullPath() {
		return getCanonicalPath();
	}

	/**
	 * Only Dropbox targets are moved. Success is judged by one metadata lookup on the destination
	 * rather than a listing, and any other target or failure returns false.
	 */
	public boolean renameTo(FileBase file) {
		if (isClientReady()) {
			try {
				if (file instanceof DropboxFile) {
					((ObjectWrapper) client.api).moveFile(path, ((DropboxFile) file).path);
					// just check it exists, but do not list all files
					return ((DropboxFile) file).exists();
				}
			} catch (Exception e) {
				// list it in log
				Log.e("3c.files", "Failed rename " + getName() + "" + ((DropboxFile) file).getName(), e);
			}
		}
		return false;
	}

	/**
	 * Success means the path no longer exists afterwards, so deleting something already absent
	 * also returns true, as does an exists call that fails.
	 */
	@Override
	public boolean delete() {
		if (isClientReady()) {
			try {
				((ObjectWrapper) client.api).deleteFile(path);
			} catch (Exception e) {
				// list it in log
				Log.e("3c.files", "Failed to delete file/folder " + getName(), e);
			}
		}
		// just check it is not on the list, but do not list all files
		return !exists();
	}

	/**
	 * If the first create fails, the parent chain is created recursively and the create is retried
	 * once. The result comes from exists, not from the create calls.
	 */
	@Override
	public boolean createFolder(boolean parent) {
		if (isClientReady()) {
			try {
				((ObjectWrapper) client.api).createFolder(path);
			} catch (Exception e) {
				final DropboxFile p = (DropboxFile) getParent();
				if (p != null) {
					p.createFolder(false);
					try {
						((ObjectWrapper) client.api).createFolder(path);
					} catch (Exception e1) {
						Log.e("3c.files", "Failed to create folder", e1);
					}
				} else {
					Log.e("3c.files", "Failed to create folder", e);
				}
			}
		}
		return exists();
	}

	/**
	 * -1 marks a value not yet loaded. The first call caches the j field of qp0 metadata; folders
	 * and failures keep -1, so the next call fetches again.
	 */
	@Override
	public long length() {
		if (modifiedTime == -1) {
			if (isClientReady()) {
				try {
					FolderMetadata meta = ((ObjectWrapper) client.api).getMetadata(path);
					if (meta instanceof qp0) {
						modifiedTime = ((qp0) meta).j;
					}
				}
				catch(Exception ignored) {
					// ntd
				}
			}
		}
		return modifiedTime;
	}

	/**
	 * Returns the download's stream directly, or null when the client is unready or the request
	 * fails.
	 */
	@Override
	public InputStream openInputStream2() {
		if (isClientReady()) {
			try {
				DownloadResponse downloader = ((ObjectWrapper) client.api).downloadFile(path);
				if (downloader.closed) {
					throw new IllegalStateException("This downloader is already closed.");
				}
				return downloader.inputStream;
			} catch (Exception e) {
				// list it in log
				Log.e("3c.files", "Failed to get input stream for " + getName() + ": " + e.getMessage());
			} 
		}
		return null;
	}

	/**
	 * Wraps the upload request's output stream in a RemoteOutputStream that keeps this file as its
	 * sink; returns null on failure.
	 */
	@Override
	public OutputStream openOutputStream() {
		if (isClientReady()) {
			try {
				UploadHandle uploader = ((ObjectWrapper) client.api).uploadFile(path);
				if (uploader.closed) {
					throw new IllegalStateException("This uploader is already closed.");
				}
				OutputStream stream = uploader.request.getOutputStream();
				RemoteOutputStream out = new RemoteOutputStream();
				out.sink = this;
				out.client = stream;
				return out;
			} catch (Exception e) {
				// list it in log
				Log.e("3c.files", "Failed to get output stream on " + getName(), e);
			} 
		}
		return null;
	}

	@Override
	public String getCanonicalPath() {
		if (mimeCache == null) {
			mimeCache = "" + path;
		}
		return mimeCache;
	}
	
	/**
	 * Uses sizeBytes with -1 as not loaded: file metadata stores h.getTime(), folder metadata
	 * stores 0, and errors keep -1.
	 */
	@Override
	public long lastModified() {
		if (sizeBytes == -1 && isClientReady()) {
			try {
				FolderMetadata md = ((ObjectWrapper) client.api).getMetadata(path);
				if (md instanceof qp0)
					sizeBytes = ((qp0) md).h.getTime();
				else if (md instanceof DirectoryMetadata)
					sizeBytes = 0;
			}
			catch(Exception ignored) {
				// ntd
			}
		}
		return sizeBytes;
	}

	@Override
	public RandomAccessHandle getDocumentFile() {
		return null;
	}

	/**
	 * Returns the text after the last slash, so '/docs/a.txt' gives 'a.txt' and the root gives an
	 * empty name.
	 */
	@Override
	public String getName() {
		final String uri = path;
		if (uri != null) {
			return uri.substring(uri.lastIndexOf("/") + 1);
		}
		return null;
	}

	@Override
	public String getPath() {
		return getCanonicalPath();
	}

	public boolean isHidden() {
		return false;
	}
}
