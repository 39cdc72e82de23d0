/*
 * Wraps one untyped object and lets each group of methods treat it as a different thing: a
 * content-info builder, a DER byte writer, a client for the Dropbox files API, a WorkManager
 * database, a matrix of lattice polynomials, a view, a fingerprint dialog or a connection planner.
 * The constructor or the caller decides what the value field holds, and each instance method casts
 * that field to the type it needs, so an instance only works with the methods that match what was
 * stored. Static helpers compute DER-style field sizes and read long-form lengths, and those sizes
 * agree with what writeLength and writeIdentifier emit. The sign-in button path loads a creator
 * once into the shared default instance and reuses it for every later button.
 */
package app.core;

import android.content.ClipData;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.ContentInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.BaseMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;
import androidx.work.impl.model.PreferenceDao;

import ccc71.am.R;

import com.google.android.gms.common.internal.zaac;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.crypto.NoSuchPaddingException;

import org.bouncycastle.crypto.digests.SHAKEDigest;

public class ObjectWrapper
	implements MenuPresenter.Callback, ContentBuilder, InsetsListener, ChannelSource, EngineStrategy, ValueSource, ConnectionFinder, Observer, SourceProvider, PageListener
{
	/**
	 * The single wrapped object; a method called on an instance holding another type fails with
	 * ClassCastException.
	 */
	public Object value;

	/**
	 * Starts with a null value; getSignInButton uses it so the creator cached by loadCreator
	 * survives between calls.
	 */
	public static final ObjectWrapper DEFAULT_INSTANCE = new ObjectWrapper();

    public ObjectWrapper(ClipData paramClipData, int paramInt)
    {
        // The resulting builder is what setExtras, setLinkUri, setSource and build cast value to.
        value = ApiCompat.newContentInfoBuilder(paramClipData, paramInt);
    }

	public ObjectWrapper()
    {
    }

    public ObjectWrapper(Object paramObject)
    {
		this.value = paramObject;
    }

    public ObjectWrapper(View paramView)
    {
        // On API 30 and above the newer helper also records the view as its root; older releases
        // get a plain Holder built from the same two arguments.
        if (Build.VERSION.SDK_INT >= 30)
        {
            value = new ModernViewHelper(22, paramView);
            ((ModernViewHelper)value).rootView = paramView;
            return;
        }
        value = new Holder(22, paramView);
    }

    public ObjectWrapper(DilithiumEngine paramParams)
    {
        // One Holder per row, k rows in all, each built from the same engine parameters;
        // multiplyVectors and generateKeystream walk this array.
        int j = paramParams.k;
		value = new Holder[j];
        int i = 0;
        while (i < j)
        {
			((Holder[]) value)[i] = new Holder(paramParams);
            i += 1;
        }
    }

    public ObjectWrapper(Holder paramHolder)
    {
		// Keeps the holder's root object, not the holder itself.
		this.value = paramHolder.rootObj;
    }

	public ObjectWrapper(InputStream paramRoot)
    {
		this.value = paramRoot;
		// Marks the start with the largest read limit so that, where the stream supports reset, a
		// later reset returns to the beginning however much was read.
		paramRoot.mark(2147483647);
    }

    /**
     * For a positive group size this returns the number of full groups only: 5 items in groups of
     * 2 give 2, the lone fifth item is dropped. The else branch and the final check change the
     * result only when the group size is zero or less.
     */
    public static int countGroups(int paramInt1, int paramInt2)
    {
        int j = 0;
        int i = 0;
        int k = 0;
        while (i < paramInt1)
        {
            j += 1;
            if (j == paramInt2)
            {
                j = 0;
                k += 1;
            }
            else if (j > paramInt2)
            {
                j = 1;
                k += 1;
            }
            i += 1;
        }
        paramInt1 = k;
        if (j + 1 > paramInt2) {
            paramInt1 = k + 1;
        }
        return paramInt1;
    }

    /** Number of octets of an identifier whose tag is written in 7-bit groups from 31 on. */
    public static int varIntLength(int paramInt)
    {
        if (paramInt < 31) {
            return 1;
        }
        // Worked example: tag 200 shifts to 1 and then 0, giving 3 octets, one identifier octet
        // plus two 7-bit groups, which matches what writeIdentifier writes for that tag.
        int length = 2;
        while (true) {
            paramInt >>>= 7;
            if (paramInt == 0) {
                return length;
            }
            length++;
        }
    }

    /** Number of octets of a length field: one below 128, else one plus the value's bytes. */
    public static int byteLength(int paramInt)
    {
        if (paramInt < 128) {
            return 1;
        }
        // Worked example: 300 shifts to 1 and then 0, giving 3, the 0x82 prefix plus two value
        // bytes, the same count writeLength emits. A negative input takes the one-octet branch.
        int length = 2;
        while (true) {
            paramInt >>>= 8;
            if (paramInt == 0) {
                return length;
            }
            length++;
        }
    }

    /**
     * Total size of an encoded element whose content is paramInt bytes: content plus its length
     * field, plus one tag octet when the flag is set. For 200 with the flag set: 200 + 2 + 1 =
     * 203.
     */
    public static int sizeWithFlag(int paramInt, boolean paramBoolean)
    {
        int i = ObjectWrapper.byteLength(paramInt);
        if (paramBoolean) {
            i += 1;
        }
        return paramInt + i;
    }

    /**
     * Returns the in-process implementation when the binder lives in this process, otherwise a
     * proxy that makes calls through the binder; a null binder gives null.
     */
    public static SignInButtonCreator asSignInButtonCreator(IBinder paramIBinder)
    {
        if (paramIBinder != null)
        {
            IInterface localIInterface = paramIBinder.queryLocalInterface("com.google.android.gms.common.internal.ISignInButtonCreator");
            if ((localIInterface instanceof SignInButtonCreator)) {
                return (SignInButtonCreator)localIInterface;
            }
            return new SignInButtonCreator(paramIBinder, "com.google.android.gms.common.internal.ISignInButtonCreator");
        }
        return null;
    }

    public static View getSignInButton(Context paramContext, int paramInt1, int paramInt2)
            throws RemoteCreationException {
        // The creator is loaded inside the try block, so a failure to load it also ends up wrapped
        // in the size-and-color exception below.
        ObjectWrapper creatorHolder = ObjectWrapper.DEFAULT_INSTANCE;
        try {
            zaac buttonParams = new zaac(1, paramInt1, paramInt2, null);

            DynamicWrapper contextWrapper = new DynamicWrapper(paramContext);
            RemoteProxy proxy = (SignInButtonCreator)creatorHolder.loadCreator(paramContext);

            Parcel data = proxy.obtainData();
            ParcelHelper.writeBinder(data, contextWrapper);
            ParcelHelper.writeParcelable(data, buttonParams);
            // Transaction code 2 carries the wrapped context and the button parameters; the reply
            // holds a binder that unwraps to the created View.
            Parcel reply = proxy.transact(2, data);

            WrappedObject result = DynamicWrapper.asInterface(reply.readStrongBinder());
            reply.recycle();
            return (View)DynamicWrapper.unwrap(result);
        }
        catch (Exception localException)
        {
            String str1 = String.valueOf(paramInt1);
            String str2 = String.valueOf(paramInt2);
            // The initial capacity adds the 42 characters of fixed text to the lengths of the two
            // numbers.
            throw new RemoteCreationException(new StringBuilder(str1.length() + 42 + str2.length()).append("Could not get button with size ").append(paramInt1).append(" and color ").append(paramInt2).toString(), localException);
        }
    }

    /**
     * paramInt is the first length octet, already read by the caller. With the high bit clear it
     * is the length itself; otherwise its low seven bits count the length octets that follow. For
     * 0x82 followed by 0x01 0x2C the result is 0x012C = 300, and a count of zero returns -1 for
     * the indefinite form.
     */
    public static int readDerLength(int paramInt, InputStream paramStream) {
        try {
            if ((paramInt & 0x80) == 0) {
                return paramInt;
            }
            int count = paramInt & 0x7F;
            if (count == 0) {
                return -1;
            }
            if ((count < 0) || (count > 4)) {
                throw new IOException(Strings.build(count, "DerInputStream.getLength(): lengthTag=", ", ")
                        .append(count < 0 ? "incorrect DER encoding." : "too big.").toString());
            }
            int length = 0;
            for (; count > 0; count--) {
                int octet = paramStream.read();
                if (octet < 0) {
                    throw new IOException("DerInputStream.getLength(): end of stream in length octets.");
                }
                // Big-endian accumulation: each octet shifts the previous total up by one byte.
                length = (length << 8) + (octet & 0xFF);
            }
            return length;
        } catch (Throwable thrown) {
            // Checked exceptions leave unchanged but undeclared, so callers see the IOException
            // without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

	/**
	 * The three setters only work after the ClipData constructor, whose builder they cast value
	 * to.
	 */
	@Override
	public void setExtras(Bundle paramBundle)
    {
        ApiCompat.setContentExtras((ContentInfo.Builder)value, paramBundle);
    }

	@Override
    public void setLinkUri(Uri paramUri)
    {
        ApiCompat.setContentLinkUri((ContentInfo.Builder)value, paramUri);
    }

    public void setSource(int paramInt)
    {
        ApiCompat.setContentFlags((ContentInfo.Builder)value, paramInt);
    }

	/**
	 * Requires value to hold a SparseIntArray; every stored mapping is removed.
	 */
	public void clearCache()
    {
		((SparseIntArray) value).clear();
    }

    /**
     * A null entry gives false; otherwise a type code of 53 or a name ending in a slash counts as
     * a directory.
     */
    public boolean isDirectory() {
        TarHeader entry = (TarHeader)value;
        return entry != null && (entry.type == 53 || entry.name.toString().endsWith("/"));
    }

	/**
	 * Calls the list_folder route with the path and fixed options. A route error that carries an
	 * error value becomes a RouteErrorException whose message combines the server's user message
	 * and that value. Every other throwable is rethrown unchanged through sneakyThrow. The other
	 * route methods below follow the same pattern.
	 */
	public FolderListing listFolder(String argPath) {
		try {
			FolderListRequest request = new FolderListRequest(argPath, false, false, false, false, true, null, null, null, true);
			try {
				if (false) {
					throw (WrappedApiException) null;
				}
				DropboxClient client = (DropboxClient) this.value;
				return (FolderListing) client.rpcCall("api.dropboxapi.com", "2/files/list_folder", request, com.dropbox.core.v2.files.a.r, com.dropbox.core.v2.files.b.h, com.dropbox.core.v2.files.a.t);
			} catch (WrappedApiException ex) {
				FolderListError error = (FolderListError) ex.errorValue;
				String message = CloudApiException.buildMessage(ex.userMessage, error, "2/files/list_folder");
				RouteErrorException exception = new RouteErrorException(message, 1);
				if (error != null) {
					throw exception;
				}
				NullChecks.fail("errorValue");
				return null;
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
    }

	/**
	 * Continues a listing from the cursor string through the list_folder/continue route; errors
	 * are handled as in listFolder.
	 */
	public FolderListing listFolderContinue(String argCursor) {
		try {
			ListContinueRequest request = new ListContinueRequest(argCursor);
			try {
				if (false) {
					throw (WrappedApiException) null;
				}
				DropboxClient client = (DropboxClient) this.value;
				return (FolderListing) client.rpcCall("api.dropboxapi.com", "2/files/list_folder/continue", request, com.dropbox.core.v2.files.a.s, com.dropbox.core.v2.files.b.g, com.dropbox.core.v2.files.a.t);
			} catch (WrappedApiException ex) {
				ListContinueError error = (ListContinueError) ex.errorValue;
				String message = CloudApiException.buildMessage(ex.userMessage, error, "2/files/list_folder/continue");
				RouteErrorException exception = new RouteErrorException(message, 1);
				if (error != null) {
					throw exception;
				}
				NullChecks.fail("errorValue");
				return null;
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
    }

	public void deleteFile(String argPath) {
		try {
			DeleteRequest request = new DeleteRequest(argPath, null);
			try {
				if (false) {
					throw (WrappedApiException) null;
				}
				DropboxClient client = (DropboxClient) this.value;
				// The delete result is not used; success is only shown by returning without an
				// exception.
				DeleteResult result = (DeleteResult) client.rpcCall("api.dropboxapi.com", "2/files/delete_v2", request, com.dropbox.core.v2.files.a.e, com.dropbox.core.v2.files.b.d, com.dropbox.core.v2.files.a.f);
				return;
			} catch (WrappedApiException ex) {
				DeleteError error = (DeleteError) ex.errorValue;
				String message = CloudApiException.buildMessage(ex.userMessage, error, "2/files/delete_v2");
				RouteErrorException exception = new RouteErrorException(message, 1);
				if (error != null) {
					throw exception;
				}
				NullChecks.fail("errorValue");
				return;
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
    }

	/**
	 * Downloads cannot use rpcCall, so the request is built by hand: the token is refreshed before
	 * the authorization header is added, the config headers are appended, and the argument travels
	 * as JSON in the Dropbox-API-Arg header with an empty body sent to the content host.
	 */
	public DownloadResponse downloadFile(String argPath) {
		try {
			DownloadRequest request = new DownloadRequest(argPath, null);
			List headers = Collections.EMPTY_LIST;
			try {
				if (false) {
					throw (WrappedApiException) null;
				}
				DropboxClient client = (DropboxClient) this.value;
				com.dropbox.core.v2.files.a argSerializer = com.dropbox.core.v2.files.a.l;
				com.dropbox.core.v2.files.a resultSerializer = com.dropbox.core.v2.files.a.l;
				com.dropbox.core.v2.files.b errorSerializer = com.dropbox.core.v2.files.b.l;
				ArrayList<HttpHeader> downloadHeaders = new ArrayList<>(headers);
				client.refreshIfNeeded();
				client.addAuthorizationHeader(downloadHeaders);
				HttpUtil.addHeaders(downloadHeaders, client.requestConfig);
				downloadHeaders.add(new HttpHeader("Dropbox-API-Arg", DropboxClient.writeJson(argSerializer, request)));
				HttpResponseData response = HttpUtil.execute(client.requestConfig, "content.dropboxapi.com", "2/files/download", new byte[0], downloadHeaders);
				// Only a non-200 response is passed to readResult with the error serializer; a 200
				// response body is wrapped directly.
				if (response.code != 200) {
					RpcRequest.readResult(response, errorSerializer);
				}
				return new DownloadResponse(response.body);
			} catch (WrappedApiException ex) {
				DownloadError error = (DownloadError) ex.errorValue;
				String message = CloudApiException.buildMessage(ex.userMessage, error, "2/files/download");
				RouteErrorException exception = new RouteErrorException(message, 1);
				if (error != null) {
					throw exception;
				}
				NullChecks.fail("errorValue");
				return null;
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public Object get() {
        return this.value;
    }

	/**
	 * Requires value to be a File. Each call opens a new stream, and closing the returned channel
	 * is left to the caller.
	 */
	@Override
    public FileChannel getChannel2()
            throws FileNotFoundException {
        FileInputStream localFileInputStream = new FileInputStream((File)this.value);
        return localFileInputStream.getChannel();
    }

    /**
     * Unlike the other routes, a route error here is rethrown as MetadataException carrying the
     * user message and error value as they are, and any other exception propagates as thrown.
     */
    public FolderMetadata getMetadata(String argPath) throws MetadataException {
        PathOptions options = new PathOptions(argPath, false, false, false, null);
        try {
            if (false) {
                throw (WrappedApiException) null;
            }
            DropboxClient client = (DropboxClient) this.value;
            return (FolderMetadata) client.rpcCall("api.dropboxapi.com", "2/files/get_metadata", options, com.dropbox.core.v2.files.a.p, com.dropbox.core.v2.files.b.f, com.dropbox.core.v2.files.a.v);
        } catch (WrappedApiException ex) {
            MetadataError error = (MetadataError) ex.errorValue;
            UserMessage userMessage = ex.userMessage;
            throw new MetadataException(userMessage, error);
        }
    }

	/**
	 * Requires a TarHeader; unlike isDirectory, a null value throws instead of returning a
	 * default.
	 */
	public String getPath() {
        return ((TarHeader)this.value).name.toString();
    }

	public void moveFile(String argFrom, String argTo) {
		try {
			MoveRequest request = new MoveRequest(argFrom, argTo, false, false, false);
			try {
				if (false) {
					throw (WrappedApiException) null;
				}
				DropboxClient client = (DropboxClient) this.value;
				// The move result is discarded; the three false flags are sent as fixed options.
				ValueWrapper result = (ValueWrapper) client.rpcCall("api.dropboxapi.com", "2/files/move_v2", request, com.dropbox.core.v2.files.a.x, com.dropbox.core.v2.files.b.k, com.dropbox.core.v2.files.a.y);
				return;
			} catch (WrappedApiException ex) {
				MoveError error = (MoveError) ex.errorValue;
				String message = CloudApiException.buildMessage(ex.userMessage, error, "2/files/move_v2");
				RouteErrorException exception = new RouteErrorException(message, 1);
				if (error != null) {
					throw exception;
				}
				NullChecks.fail("errorValue");
				return;
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
    }

	/** Stores the next value for the key and returns the value it had before. */
	public int incrementCounter(String ticketHash) {
		// The read, the increment and the write share one transaction, so two callers cannot both
		// read the same value between another caller's read and write.
		WorkDatabase db = (WorkDatabase) this.value;
		db.beginTransaction();
		int currentValue;
		try {
			Long l = db.preferenceDao().getLongValue(ticketHash);
			if (l != null) {
				currentValue = l.intValue();
			} else {
				// A missing key counts as 0, so the first call stores 1 and returns 0.
				currentValue = 0;
			}
			// Wraps to 0 after Integer.MAX_VALUE instead of overflowing to a negative number; for
			// example, a stored 5 becomes 6 and the call returns 5.
			int nextValue = currentValue != Integer.MAX_VALUE ? currentValue + 1 : 0;
			PreferenceDao dao = db.preferenceDao();
			Preference entry = new Preference(ticketHash, (long) nextValue);
			dao.insertPreference(entry);
			// Without this mark, endTransaction in the finally block rolls the write back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return currentValue;
	}

	/**
	 * Matrix-vector product in the coefficient domain: for each row j, input.polys[j] is set to
	 * the sum over columns i of row[i] times output.rootObj[i], coefficient by coefficient across
	 * 256 positions. Each product goes through Prefs.reduce, but the running sums are added
	 * without a further reduction.
	 */
	public void multiplyVectors(PolyVector input, Holder output) {
		FreezeContext[] factors = (FreezeContext[]) output.rootObj;

		for (int j = 0; j < ((Holder[]) this.value).length; j++) {
			FreezeContext target = ((FreezeContext[]) input.polys)[j];
			Holder row = ((Holder[]) this.value)[j];
			DilithiumEngine params = (DilithiumEngine) target.params;
			int[] products = new int[256];

			((GroupPoint) params.group).getClass();
			FreezeContext first = ((FreezeContext[]) row.rootObj)[0];
			FreezeContext firstFactor = factors[0];

			// The first column overwrites the target so that earlier contents do not leak into the
			// sum; later columns are added on top.
			for (int v2 = 0; v2 < 256; ++v2) {
				long v3 = (long) ((int[]) first.coeffs)[v2] * ((int[]) firstFactor.coeffs)[v2];
				((int[]) target.coeffs)[v2] = Prefs.reduce(v3);
			}

			// Column count comes from params.l, so each row and the factor vector must hold at
			// least that many polynomials.
			for (int i2 = 1; i2 < params.l; ++i2) {
				FreezeContext element = ((FreezeContext[]) row.rootObj)[i2];
				FreezeContext factor = factors[i2];

				for (int v3 = 0; v3 < 256; ++v3) {
					long v5 = (long) ((int[]) element.coeffs)[v3] * ((int[]) factor.coeffs)[v3];
					products[v3] = Prefs.reduce(v5);
				}

				for (int v4 = 0; v4 < 256; ++v4) {
					((int[]) target.coeffs)[v4] += products[v4];
				}
			}
		}

	}

	/** Fills every polynomial from a digest of the seed followed by its two-byte index. */
	public void generateKeystream(byte[] seed)
    {
        // Rows and columns are counted with i and k; each polynomial's seed suffix is i*256 + k,
        // so row 1, column 2 uses 258.
        int i = 0;
        while (i < ((Holder[]) this.value).length)
        {
            Holder row = ((Holder[]) this.value)[i];
            int base = i << 8;
            int k = 0;
            while (k < ((FreezeContext[]) row.rootObj).length)
            {
                FreezeContext poly = ((FreezeContext[]) row.rootObj)[k];
                short s = (short) (base + k);
                GroupPoint group = (GroupPoint) poly.group;
                group.getClass();
                SHAKEDigest digest = (SHAKEDigest) group.digest;
                byte[] buffer = new byte[842];

                // The shared digest is reset for each polynomial, so each output depends only on
                // the seed and its index, not on earlier polynomials.
                digest.reset();

                // The index is written low byte first: 258 becomes bytes 0x02, 0x01.
                byte[] index = { (byte) s, (byte) (s >> 8) };
                digest.update(seed, 0, seed.length);
                digest.update(index, 0, 2);
                int length = 840;
                // A first squeeze of 840 bytes is parsed; fillFromBuffer returns how many of the
                // 256 coefficients it accepted, and the loop keeps squeezing 168-byte blocks until
                // all 256 are set.
                digest.doOutput(buffer, 0, 840);
                for (int filled = FreezeContext.fillFromBuffer(poly, 0, 256, buffer, 840); filled < 256; filled += FreezeContext.fillFromBuffer(poly, filled, 256 - filled, buffer, length))
                {
                    // keep the bytes that did not make up a full triple
                    int rest = length % 3;
                    int i2 = 0;
                    while (i2 < rest)
                    {
                        buffer[i2] = buffer[length - rest + i2];
                        i2 += 1;
                    }
                    // New output is written after any carried-over bytes so that a triple split
                    // between blocks is read whole.
                    digest.doOutput(buffer, rest, 168);
                    length = 168 + rest;
                }
                k += 1;
            }
            i += 1;
        }
    }

	/**
	 * The adapter is told the view is detached and the view's animation is cleared before removal;
	 * if no child exists at the index, removeViewAt is still called.
	 */
	public void removeChildAt(int index) {
		RecyclerView recyclerView = (RecyclerView) this.value;
		View childAt = recyclerView.getChildAt(index);
		if (childAt != null) {
			RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childAt);
			RecyclerView.Adapter adapter = recyclerView.getAdapter();
			if (adapter != null && holder != null) {
				adapter.onViewDetachedFromWindow(holder);
			}
			childAt.clearAnimation();
		}
		recyclerView.removeViewAt(index);
	}

	/**
	 * Only opens the upload request: headers carry the token, an octet-stream content type, the
	 * config headers and the JSON argument. The pending upload is handed back wrapped in an
	 * UploadHandle, and an IOException from starting the POST becomes a CloudApiException.
	 */
	public UploadHandle uploadFile(String argPath) throws CloudApiException {
		UploadRequest request = new UploadRequest(argPath, UploadMode.DEFAULT, false, null, false, null, false, null);
		DropboxClient client = (DropboxClient) this.value;
		com.dropbox.core.v2.files.a argSerializer = com.dropbox.core.v2.files.a.B;
		DropboxRequestConfig config = client.requestConfig;
		String url = HttpUtil.buildUrl("content.dropboxapi.com", "2/files/upload");
		ArrayList<HttpHeader> headers = new ArrayList<>();
		client.refreshIfNeeded();
		client.addAuthorizationHeader(headers);
		headers.add(new HttpHeader("Content-Type", "application/octet-stream"));
		HttpUtil.addHeaders(headers, config);
		headers.add(new HttpHeader("Dropbox-API-Arg", DropboxClient.writeJson(argSerializer, request)));
		PendingUpload upload;
		try {
			if (false) {
				throw (IOException) null;
			}
			upload = ((RequestSender) config.requestor).startPost(url, headers);
		} catch (IOException ex) {
			throw new CloudApiException(ex);
		}
		return new UploadHandle(upload);
	}

	/** Writes a DER length: short form below 128, long form otherwise. */
	public void writeLength(int paramInt)
			throws IOException {
		if (paramInt < 128) {
			writeByte(paramInt);
			return;
		}
		// Value bytes fill the buffer from its end backwards, then the length-of-length octet goes
		// in front. Example: 300 stores 0x2C at index 4 and 0x01 at index 3, then 0x82 at index 2,
		// and writes the three bytes 82 01 2C.
		int pos = 5;
		byte[] buffer = new byte[5];
		while (true) {
			int next = pos - 1;
			buffer[next] = (byte) paramInt;
			paramInt >>>= 8;
			if (paramInt == 0) {
				pos -= 2;
				buffer[pos] = (byte) (5 - next | 0x80);
				writeBytes(buffer, pos, 6 - next);
				return;
			}
			pos = next;
		}
	}

	/**
	 * Each element is converted to its primitive form first, then written with its tag.
	 */
	public void encodeAll(Encodable[] paramVector)
			throws IOException {
		for (Encodable paramt : paramVector) {
			paramt.toPrimitive().writeTo(this, true);
		}
	}

	/**
	 * Writes in tag, length, content order; when the flag is false only the length and content are
	 * written.
	 */
	public void writeTaggedBytes(int paramInt, boolean paramBoolean, byte[] paramArrayOfByte)
			throws IOException {
		writeTag(paramInt, paramBoolean);
		writeLength(paramArrayOfByte.length);
		writeBytes(paramArrayOfByte, 0, paramArrayOfByte.length);
	}

	/** Writes an identifier octet, in the high-tag-number form for tags of 31 and above. */
	public void writeIdentifier(int paramInt1, int paramInt2)
			throws IOException {
		// Example: class bits 0xA0 with tag 200 give 0x48 in the last slot, 0x81 before it for the
		// remaining group, and 0xBF as the first octet, so BF 81 48 is written.
		if (paramInt2 < 31) {
			writeByte(paramInt1 | paramInt2);
		} else {
			byte[] buffer = new byte[6];
			int i1 = 5;
			buffer[5] = (byte) (paramInt2 & 0x7F);
			while (paramInt2 > 127) {
				paramInt2 = paramInt2 >>> 7;
				buffer[(--i1)] = ((byte) (paramInt2 & 0x7F | 0x80));
			}
			buffer[(--i1)] = ((byte) (paramInt1 | 0x1F));
			writeBytes(buffer, i1, 6 - i1);
		}
	}

	/**
	 * With the flag false nothing is written, which lets callers skip the tag when the enclosing
	 * encoding already supplies it.
	 */
	public void writeTag(int paramInt, boolean paramBoolean)
			throws IOException {
		if (paramBoolean) {
			writeByte(paramInt);
		}
	}

	/**
	 * Requires value to be a ByteArrayOutputStream; only the low eight bits of paramInt are
	 * stored.
	 */
	public void writeByte(int paramInt)
			throws IOException {
		((ByteArrayOutputStream) value).write(paramInt);
	}

	/**
	 * The writer shares the same byte stream, so anything it writes lands in the same output as
	 * this object's writes.
	 */
	public EncodingWriter getOutputWriter() {
		return new EncodingWriter(((ByteArrayOutputStream) value));
	}

	public EncodingStream createOutputStream() {
		return new EncodingStream((ByteArrayOutputStream) value);
	}

	public void writeBytes(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
			throws IOException {
		((ByteArrayOutputStream) value).write(paramArrayOfByte, paramInt1, paramInt2);
	}

	/**
	 * Indefinite-length encoding: 0x80 stands in place of a length, the contents follow, and two
	 * zero octets end them, so the size need not be known in advance.
	 */
	public void writeSequence(boolean paramBoolean, int paramInt, Encodable[] paramVector)
			throws IOException {
		writeTag(paramInt, paramBoolean);
		writeByte(128);
		encodeAll(paramVector);
		writeByte(0);
		writeByte(0);
	}

	/**
	 * Like encodeAll, but the elements are already writable and are not converted first.
	 */
	public void writeAll(Asn1Input[] paramVector)
			throws IOException {
		for (Asn1Input params : paramVector) {
			params.writeTo(this, true);
		}
	}

	public void createFolder(String argPath)
    {
		try {
			CreateFolderRequest request = new CreateFolderRequest(argPath, false);
			try {
				if (false) {
					throw (WrappedApiException) null;
				}
				DropboxClient client = (DropboxClient) this.value;
				// Creates the folder without autorename; the result is discarded and errors follow
				// the listFolder pattern.
				CreateFolderResult result = (CreateFolderResult) client.rpcCall("api.dropboxapi.com", "2/files/create_folder_v2", request, com.dropbox.core.v2.files.a.c_3, com.dropbox.core.v2.files.b.c_3, com.dropbox.core.v2.files.a.d);
				return;
			} catch (WrappedApiException ex) {
				CreateFolderError error = (CreateFolderError) ex.errorValue;
				String message = CloudApiException.buildMessage(ex.userMessage, error, "2/files/create_folder_v2");
				RouteErrorException exception = new RouteErrorException(message, 1);
				if (error != null) {
					throw exception;
				}
				NullChecks.fail("errorValue");
				return;
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
    }

	/**
	 * Tries the named providers in order, skipping any not installed, and returns the first
	 * instance that succeeds. Failures from those providers are swallowed; if none succeeds or
	 * none is present, the factory is called with a null provider and its exception propagates.
	 */
	@Override
	public Object getInstance(String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException {
		InstanceFactory factory = (InstanceFactory) this.value;
		String[] providerNames = {"GmsCore_OpenSSL", "AndroidOpenSSL"};
		ArrayList providers = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			Provider provider = Security.getProvider(providerNames[i]);
			if (provider != null) {
				providers.add(provider);
			}
		}
		Exception firstException = null;
		for (Provider provider : (ArrayList<Provider>) providers) {
			try {
				return factory.getInstance(algorithm, provider);
			} catch (Exception e) {
				if (firstException == null) {
					firstException = e;
				}
			}
		}
		return factory.getInstance(algorithm, null);
	}

	@Override
	public void onChanged(Object paramObject) {
		Integer integer = (Integer) paramObject;
		FingerprintDialog dialog = (FingerprintDialog) this.value;
		Handler handler = dialog.handler;
		ResetTask resetTask = dialog.resetTask;
		// Any pending reset is cancelled first and reposted at the end, so the reset runs 2000 ms
		// after the latest state change.
		handler.removeCallbacks(resetTask);
		int state = integer;
		if (dialog.iconView != null) {
			int previousState = dialog.viewModel.iconState;
			Context context = dialog.getContext();
			Drawable drawable = null;
			if (context == null) {
				Log.w("FingerprintFragment", "Unable to get asset. Context is null.");
			} else {
				int iconRes = R.drawable.fingerprint_dialog_fp_icon;
				// The icon depends on the transition: 0 to 1 shows the fingerprint icon, 1 to 2
				// the error icon, 2 to 1 and 1 to 3 the fingerprint icon. For any other transition
				// no drawable is picked, and the icon and stored state stay as they were.
				if (previousState != 0 || state != 1) {
					if (previousState == 1 && state == 2) {
						iconRes = R.drawable.fingerprint_dialog_error;
						drawable = context.getDrawable(iconRes);
					} else if (previousState == 2 && state == 1 || previousState == 1 && state == 3) {
						drawable = context.getDrawable(iconRes);
					}
				} else {
					drawable = context.getDrawable(iconRes);
				}
			}
			if (drawable != null) {
				dialog.iconView.setImageDrawable(drawable);
				// Only the 1 to 2 and 2 to 1 transitions animate; the stored icon state changes
				// only when a drawable was set.
				if ((previousState != 0 || state != 1) && (previousState == 1 && state == 2 || previousState == 2 && state == 1)) {
					DrawableAnimator.start(drawable);
				}
				dialog.viewModel.iconState = state;
			}
		}
		int textState = integer;
		TextView helpView = dialog.helpView;
		if (helpView != null) {
			// State 2 shows the help text in the error color; every other state uses the normal
			// color.
			helpView.setTextColor(textState == 2 ? dialog.errorColor : dialog.normalColor);
		}
		handler.postDelayed(resetTask, 2000L);
	}

	/**
	 * Keeps trying plans until one yields a connection or the call is cancelled. A plan that is
	 * not ready connects, and finishConnect runs only when connect returned neither a follow-up
	 * plan nor a failure. A follow-up plan is pushed to the front of the deferred plans and tried
	 * next.
	 */
	@Override
	public PooledConnection getBody()
	{
		try
		{
			IOException ax = null;

			while (!((ConnectionPlanner) value).call.canceled)
			{
				try
				{
					Plan plan = ((ConnectionPlanner) value).plan();
					if (!plan.isReady())
					{
						ConnectResult d = plan.connect();

						if (d.nextPlan == null && d.throwable == null)
						{
							d = plan.finishConnect();
						}

						final Plan nextPlan = d.nextPlan;
						final Throwable failure = d.throwable;

						if (failure != null)
						{
							// An IOException thrown here is caught below and counts as a failed
							// attempt; any other throwable leaves the method.
							throw failure;
						}

						if (nextPlan != null)
						{
							((ConnectionPlanner) value).deferredPlans.addFirst(nextPlan);

							continue;
						}
					}

					return plan.call();
				}
				catch (IOException e)
				{
					// The first IOException is kept as the one thrown, with later ones attached to
					// it as suppressed, and it is thrown once no plans remain.
					if (ax == null)
					{
						ax = e;
					}
					else
					{
						UiUtils.addSuppressed(ax, e);
					}

					if (!((ConnectionPlanner) value).hasMorePlans(null))
					{
						throw ax;
					}
				}
			}

			// Reached only when the loop ends because the call was cancelled.
			Logger2.fail("Canceled");
			return null;
		}
		catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public ConnectionPlanner getPlanner()
	{
		return (ConnectionPlanner) value;
	}

	@Override
	public Object apply()
	{
		return value;
	}

	@Override
	public void onPageScrolled(int paramInt)	{}

	@Override
	public void onPageSelected(int paramInt)	{}

	@Override
	public void onPageOffsetChanged(int paramInt, float paramFloat)	{}

	/**
	 * Closing a submenu closes its whole root menu first, then the presenter's callback, if any,
	 * is told.
	 */
	@Override
	public void onCloseMenu(MenuBuilder paramMenu, boolean paramBoolean) {
		if ((paramMenu instanceof SubMenuBuilder)) {
			((MenuBuilder) ((SubMenuBuilder)paramMenu).getParentMenu()).getRootMenu().close(false);
		}
		MenuPresenter.Callback callback = ((BaseMenuPresenter)value).getCallback();
		if (callback != null) {
			callback.onCloseMenu(paramMenu, paramBoolean);
		}
	}

	@Override
	public boolean onOpenSubMenu(MenuBuilder paramMenu)
	{
		BaseMenuPresenter presenter = (BaseMenuPresenter)value;
		// Only submenus are forwarded; for a root menu, or when the presenter has no callback, the
		// result is false.
		if (paramMenu != paramMenu.getRootMenu())
		{
			((SubMenuBuilder)paramMenu).getItem().getClass();
			MenuPresenter.Callback callback = presenter.getCallback();
			if (callback != null) {
				return callback.onOpenSubMenu(paramMenu);
			}
		}
		return false;
	}

	@Override
	public WindowInsetsCompat apply(View paramView, WindowInsetsCompat insets) {

		WindowInsetsCompat impl = insets;
		final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) value;

		// Insets equal to the last ones applied are returned unchanged, without a layout pass.
		if (!Objects.equals(coordinatorLayout.getLastWindowInsets(), insets))
		{
			boolean bool = insets.getSystemWindowInsetTop() > 0;
			// The layout skips drawing only when there is no top system inset and no background.
			coordinatorLayout.setWillNotDraw((!bool) && (coordinatorLayout.getBackground() == null));

			if (!impl.isConsumed()) {
				int childCount = coordinatorLayout.getChildCount();
				for (int i = 0; i < childCount; i++) {
					final View child = coordinatorLayout.getChildAt(i);
					CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior();
					// Insets are offered only to children that fit system windows and have a
					// behavior, in child order, and stop at the first behavior that consumes them.
					if (child.getFitsSystemWindows() && behavior != null) {
						impl = behavior.onApplyWindowInsets(coordinatorLayout, child, impl);
						if (impl.isConsumed()) {
							break;
						}
					}
				}
			}
			coordinatorLayout.requestLayout();
		}
		return impl;
	}

	/**
	 * Builds the platform ContentInfo from the stored builder and converts it to the compat type.
	 */
	@Override
	public ContentInfoCompat build() {
		return ContentInfoCompat.toContentInfoCompat(((ContentInfo.Builder) value).build());
	}

	/**
	 * Loads the creator lazily: the first call builds a context for the Play services package,
	 * instantiates the creator class from its class loader and caches the interface in value.
	 * Later calls return the cached creator.
	 */
	public Object loadCreator(Context paramContext) throws RemoteCreationException
	{
		if ((SignInButtonCreator)this.value == null)
		{
			Checks.notNull(paramContext);
			int versionCode = PlayServicesUtil.versionCode;
			Context remoteContext = null;
			try
			{
				// 3 = CONTEXT_INCLUDE_CODE | CONTEXT_IGNORE_SECURITY
				remoteContext = paramContext.createPackageContext("com.google.android.gms", 3);
			}
			catch (PackageManager.NameNotFoundException localNameNotFoundException)
			{
				// a missing package is reported below
			}
			if (remoteContext == null) {
				throw new RemoteCreationException("Could not get remote context.");
			}
			ClassLoader classLoader = remoteContext.getClassLoader();
			try
			{
				this.value = asSignInButtonCreator((IBinder)classLoader.loadClass("com.google.android.gms.common.ui.SignInButtonCreatorImpl").newInstance());
			}
			catch (ClassNotFoundException e)
			{
				throw new RemoteCreationException("Could not load creator class.", e);
			}
			catch (InstantiationException e)
			{
				throw new RemoteCreationException("Could not instantiate creator.", e);
			}
			catch (IllegalAccessException e)
			{
				throw new RemoteCreationException("Could not access creator.", e);
			}
		}
		return (SignInButtonCreator)this.value;
	}

	/** Rethrows any throwable without declaring it. */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Declared to return RuntimeException so callers can write throw sneakyThrow(x) and the
		// compiler treats the statement as ending the method.
		throw (T) thrown;
	}
}
