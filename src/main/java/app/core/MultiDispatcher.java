/*
 * Lets one class stand in for many small callback and factory implementations. Each instance holds
 * a kind tag and an untyped delegate, and each interface method casts the delegate to the type it
 * needs. Only isSupported branches on kind. Every other method relies on the instance having been
 * built with a delegate of the matching type, and a mismatch surfaces as ClassCastException. The
 * roles range from XML attribute parsing and schema factory lookup to WebView message handling,
 * billing callbacks and split asset loading.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.webkit.WebView;

import ccc71.am.R;

import com.google.android.gms.common.ConnectionResult;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashSet;

import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebMessagePortCompat;
import androidx.webkit.internal.WebMessagePortImpl;
import androidx.webkit.internal.WebViewFeatureInternal;

import lib3c.app.app_manager.services.app_restored_service;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/*
 *  MultiDispatcher is more or less a wrapper for multiple similar classes
 */
public final class MultiDispatcher implements SessionStateTransform, WebMessageListenerBoundaryInterface,
        BackupDeleteHandler, Seekable, PurchaseResultListener, ConnectionFailedListener, XmlElementHandler,
        SchemaInfoFactory, ValueSource, LiteSchemaInfoFactory, ScheduleMarker, ValueSupplier {

    /**
     * Read only by isSupported: 10 treats the delegate as SchemaInfoFactory[], and any other value
     * treats it as LiteSchemaInfoFactory[].
     */
    public final int kind;
    /**
     * Its real type depends on the method called, for example an XmlErrorReader for parseElement
     * or a two-entry factory array for the schema lookups.
     */
    public Object delegate;

    public MultiDispatcher(int kind) {
        this.kind = kind;
    }

    public MultiDispatcher(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    public MultiDispatcher(ValueSupplier delegate) {
        this.kind = 2;
        this.delegate = delegate;
    }

    /**
     * Builds a new ContextHolder around the context of the delegate's holder on each call.
     */
    @Override
    public Object get() {
        return new ContextHolder(((ContextOwner) delegate).holder.context);
    }

    /**
     * Scans every attribute of the current element first, and only then parses the child elements.
     */
    @Override
    public void parseElement() throws IOException, XmlPullParserException {
        XmlErrorReader reader = (XmlErrorReader) delegate;
        int index = 0;
        while (true) {
            XmlPullParser xmlPullParser = reader.parser;
            if (index < xmlPullParser.getAttributeCount()) {
                // A defaultErrorCode value is looked up in SplitInstallErrors.CODES. An unknown
                // name is reported through throwIllegalArgument, and the method returns without
                // parsing the children.
                if ("defaultErrorCode".equals(xmlPullParser.getAttributeName(index))) {
                    NamesHolder holder = reader.errorHolder;
                    String attributeValue = xmlPullParser.getAttributeValue(index);
                    Integer num = (Integer) SplitInstallErrors.CODES.get(attributeValue);
                    if (num == null) {
                        ChaCha20Poly1305Serializer.throwIllegalArgument(String.valueOf(attributeValue).concat(" is unknown error."));
                        return;
                    }
                    holder.extra = num;
                }
                index++;
            } else {
                // Once all attributes are read, split-install-error children are parsed with a
                // kind-11 BackupController bound to the same reader.
                reader.parseChildren("split-install-error", new BackupController(11, reader));
                return;
            }
        }
    }

    /**
     * Calls AssetManager.addAssetPath reflectively with the split file's path and logs the
     * returned cookie; unboxing throws NullPointerException if the call returns null.
     */
    public static final int addAssetPath(final AssetManager me, final File split) {
        final int cookie = (Integer) AndroidUtils.invokeMethod(me, "addAssetPath",
                Integer.class,
                String.class,
                split.getPath());

        Log.d("SplitCompat", "addAssetPath completed with " + cookie);
        return cookie;
    }

    @Override
    public RawMessageInfo liteSchemaInfoFor(Class type) {
        // Asks the two factories in order and uses the first that supports the type, so the first
        // entry wins when both do. If neither does, the exception names the type.
        for (int index = 0; index < 2; index++) {
            LiteSchemaInfoFactory lookup = ((LiteSchemaInfoFactory[]) delegate)[index];
            if (lookup.isSupported(type)) {
                return lookup.liteSchemaInfoFor(type);
            }
        }
        throw new UnsupportedOperationException("No factory is available for message type: ".concat(type.getName()));
    }

    /**
     * When enabled is true, an ActionTask runs for the delegate activity; otherwise, a shell rm -r
     * removes the restore directory.
     */
    @Override
    public void onEnabledChanged(boolean enabled) {
        int source = app_restored_service.SOURCE_DATA_APP;
        Log.w("", "Response for restore from " + "/data/app/ccc71.at.restore/" + " = " + enabled);
        if (enabled) {
            new ActionTask(this, (Activity) delegate).execute(new Void[0]);
            return;
        }
        new ShellCommand("rm -r " + "/data/app/ccc71.at.restore/", true).run();
    }

    @Override
    public void showDeleteBackupDialog(FileEntry[] fileEntrysToDelete) {
        // The kind-2 NamesHolder carries this dispatcher and the entries to delete into the
        // confirmation dialog.
        new ConfirmDialog(((BackupFragment) ((BackupController2) delegate).fragment).getActivity(),
                19, R.string.text_delete_backup_confirm, new NamesHolder(2, this, fileEntrysToDelete));
    }

    @Override
    public String[] getSupportedFeatures() {
        // Announces support for message listeners and array-buffer payloads, which matches the
        // string and byte payloads that onPostMessage decodes.
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override
    public FileChannel openFileChannel() throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) delegate;
        // A stat size of -1 means the descriptor is not a regular file. It is closed before the
        // error is raised so it doesn't stay open.
        if (parcelFileDescriptor.getStatSize() == -1) {
            parcelFileDescriptor.close();
            ChaCha20Poly1305Serializer.throwIllegalArgument("Not a file: ".concat(String.valueOf(parcelFileDescriptor)));
            return null;
        }

        // Closing the returned channel closes the stream, and through AutoCloseInputStream the
        // descriptor too.
        return new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor).getChannel();
    }

    /**
     * Adds each split to the context's AssetManager in turn. The method is synchronized on this
     * dispatcher so concurrent calls don't interleave, and each element must be a File.
     */
    public final synchronized void addAssetPaths(final Context context, final HashSet splits) {
        final AssetManager am = context.getAssets();
        for (Object split : splits) {
            addAssetPath(am, (File) split);
        }
    }

    /**
     * Forwards to the delegate supplier; a null delegate is reported through throwIllegalState.
     */
    @Override
    public Object getValue() {
        ValueSupplier provider = (ValueSupplier) delegate;
        if (provider != null) {
            return provider.getValue();
        }
        XChaCha20Poly1305Handler.throwIllegalState();
        return null;
    }

    @Override
    public void clearState() {
        // Clears the shared billing client while holding BillingManager2.LOCK, so code that takes
        // the same lock sees either the old client or null.
        synchronized (BillingManager2.LOCK) {
            BillingManager2.billingClient = null;
        }
    }

    @Override
    public boolean isSupported(Class type) {
        // Stops at the first factory that supports the type. The delegate array must hold at least
        // two entries for either branch.
        switch (kind) {
            case 10: {
                boolean found = false;
                for (int index = 0; index < 2; index++) {
                    if (((SchemaInfoFactory[]) delegate)[index].isSupported(type)) {
                        found = true;
                        break;
                    }
                }
                return found;
            }
            default: {
                boolean found = false;
                for (int index = 0; index < 2; index++) {
                    if (((LiteSchemaInfoFactory[]) delegate)[index].isSupported(type)) {
                        found = true;
                        break;
                    }
                }
                return found;
            }
        }
    }

    @Override
    public void onPostMessage(WebView webView, InvocationHandler invocationHandler, Uri uri, boolean isMainFrame, InvocationHandler invocationHandler2) {
        // Wraps the raw handler as a boundary message proxy, then wraps each port handler as a
        // WebMessagePortImpl for the compat message.
        WebMessageBoundaryInterface message = (WebMessageBoundaryInterface) FileFactory.createProxy(WebMessageBoundaryInterface.class, invocationHandler);
        InvocationHandler[] ports = message.getPorts();
        WebMessagePortCompat[] portHandles = new WebMessagePortCompat[ports.length];
        for (int index = 0; index < ports.length; index++) {
            InvocationHandler portHandler = ports[index];
            portHandles[index] = new WebMessagePortImpl(portHandler);
        }
        WebMessageCompat webMessage;
        // With array-buffer support, the payload type decides the form: 0 is a string and 1 a byte
        // array. Any other type leaves webMessage null, so nothing is dispatched.
        if (WebViewFeatureInternal.WEB_MESSAGE_ARRAY_BUFFER.isSupportedByWebView()) {
            WebMessagePayloadBoundaryInterface payload = (WebMessagePayloadBoundaryInterface) FileFactory.createProxy(WebMessagePayloadBoundaryInterface.class,
                    message.getMessagePayload());
            int type = payload.getType();
            switch (type) {
                case 0: {
                    String data = payload.getAsString();
                    webMessage = new WebMessageCompat(data, portHandles);
                    break;
                }
                case 1: {
                    byte[] data = payload.getAsArrayBuffer();
                    webMessage = new WebMessageCompat(data, portHandles);
                    break;
                }
                default: {
                    webMessage = null;
                    break;
                }
            }
        } else {
            // Without array-buffer support, only string data is read.
            String data = message.getData();
            webMessage = new WebMessageCompat(data, portHandles);
        }
        if (webMessage != null) {
            JsReplyProxyBoundaryInterface replyProxy = (JsReplyProxyBoundaryInterface) FileFactory.createProxy(JsReplyProxyBoundaryInterface.class,
                    invocationHandler2);
            JsReplyProxyWrapper peer = (JsReplyProxyWrapper) replyProxy.getOrCreatePeer(new PeerFactory(0, replyProxy));
            // The listener is the delegate's a field, and its b field is the JsMessageHandler that
            // receives the call.
            ads_mobile_sdk.ii listener = (ads_mobile_sdk.ii) ((ads_mobile_sdk.c7) this.delegate).a;
            String text = webMessage.getData();
            try {
                // The text must be a JSON object with a string method and an object data; for
                // example, {"method":"x","data":{}} calls handleMessage with "x" and an empty
                // object. Parse failures, including a missing key, are logged and the message is
                // dropped.
                JSONObject object = new JSONObject(text);
                String method = object.getString("method");
                JSONObject data = object.getJSONObject("data");
                ((JsMessageHandler) listener.b).handleMessage(method, data);
            } catch (JSONException e) {
                Log.e("OMIDLIB", "Error parsing JS message", e);
            }
        }
    }

    @Override
    public void onInstallResult(PurchaseResult catPliResult) {
        // Only response code 0 passes true. BillingManager.ready is set before the delegate
        // callback runs, so the callback already sees it as ready.
        boolean isSuccessfulOrInvalid = catPliResult.responseCode == 0;
        BillingManager.ready = true;
        ((ConnectionCallback) delegate).onResult(isSuccessfulOrInvalid);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        ((ConnectionFailedListener) delegate).onConnectionFailed(connectionResult);
    }

    @Override
    public SchemaInfo schemaInfoFor(Class type) {
        // Uses the same first-match lookup as liteSchemaInfoFor, but over SchemaInfoFactory
        // entries.
        for (int index = 0; index < 2; index++) {
            SchemaInfoFactory lookup = ((SchemaInfoFactory[]) delegate)[index];
            if (lookup.isSupported(type)) {
                return lookup.schemaInfoFor(type);
            }
        }
        throw new UnsupportedOperationException("No factory is available for message type: ".concat(type.getName()));
    }

    @Override
    public InstallSessionState handleTunnelResult(InstallSessionState result) {
        int value;
        SplitInstallRequest errorInfo = (SplitInstallRequest) delegate;
        try {
            if (result != null) {
                value = result.status;
                // A null result is accepted, and so is a status of 0, 5, 6 or 7; any other status
                // throws ErrorResult(-1).
                if (value != 0 && value != 5 && value != 6 && value != 7) {
                    throw new ErrorResult(-1);
                }
            }
            // The first argument to create is sessionId + 1, or 1 for a null result, so sessionId
            // 4 gives 5. The request's entries are passed along as an ArrayList.
            value = (result != null ? 1 + result.sessionId : 1);
            return InstallSessionState.create(value, 1, 0, 0L, 0L, (ArrayList) errorInfo.entries, new ArrayList());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e2) {
            throw new WrappedTunnelException("TunnelExceptions should always be unwrapped to deal with the checked exception underneath, this message should never be seen if TunnelException is used properly.", e2);
        }
    }
}
