/*
 * A single class plays many unrelated roles, and the constructor that builds an instance picks the
 * role by setting kind and filling four untyped slots. The roles include an HTTP call dispatcher
 * with ready and running queues, a TLS context builder, an event bus, a consent-response
 * processor, a logging wrapper over a session buffer, an action-mode callback adapter, a socket or
 * process stream holder, and validating builders for cipher key parameters. Each method casts the
 * slots to the types its role expects, so it must only be called on an instance built for that
 * role. A slot holding a different type would fail with ClassCastException. Several roles depend
 * on a call order: key and trust managers are added before createSslContext, and a request body is
 * set or streamed before execute.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.security.identity.IdentityCredential;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.webkit.WebViewStartUpResult;
import org.chromium.support_lib_boundary.WebViewStartUpResultBoundaryInterface;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.chromium.support_lib_boundary.WebViewStartUpResultBoundaryInterface;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ServiceHolder2 implements Handshake, StreamPair, EnabledCheck, androidx.appcompat.view.ActionMode.Callback, WebViewStartUpResult, FileLoader, ScheduleMarker, JsonExecutorHandler, ObjectFactory, InstanceSource, HolderProvider {
    /**
     * Role tag set by every constructor; toString is the only method here that reads it, to format
     * the bus (0) and socket (5) roles specially.
     */
    public int kind;
    /**
     * The meaning of first to fourth depends on the constructor. In the dispatcher role, first is
     * the executor, second the ready queue, third the running asynchronous calls and fourth the
     * running synchronous calls.
     */
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    /**
     * Kind 10 prepares two ordered sets, second for key managers and third for trust managers,
     * which createSslContext reads. Kind 13 prepares map slots. Any other kind, including 6 from
     * the ExecutorService constructor, prepares the three dispatcher queues.
     */
    public ServiceHolder2(int kind) {
        this.kind = kind;
        switch (kind) {
            case 10:
                this.second = new LinkedHashSet();
                this.third = new LinkedHashSet();
                return;
            // Kind 13 fills first and fourth with ArrayMaps, second with a SparseArray and third
            // with a LongSparseArray.
            case 13:
                this.first = new androidx.collection.ArrayMap(0);
                this.second = new SparseArray();
                this.third = new androidx.collection.LongSparseArray();
                this.fourth = new androidx.collection.ArrayMap(0);
                return;
            // Dispatcher queues are set up here. first stays null so getExecutorService creates
            // the thread pool lazily on first use.
            default:
                this.second = new ArrayDeque();
                this.third = new ArrayDeque();
                this.fourth = new ArrayDeque();
                return;
        }
    }

    /**
     * The parameters do not follow slot order: cloneable goes to second, fourthValue to fourth,
     * firstValue to first and thirdValue to third.
     */
    public ServiceHolder2(int kind, Cloneable cloneable, Object fourthValue, Object firstValue, Object thirdValue) {
        this.kind = kind;
        this.fourth = fourthValue;
        this.first = firstValue;
        this.second = cloneable;
        this.third = thirdValue;
    }

    public ServiceHolder2(int kind, Object value) {
        this.kind = kind;
        this.first = value;
        this.second = null;
        this.third = null;
        this.fourth = null;
    }

    /**
     * Only kind is set; all four slots start null.
     */
    public ServiceHolder2(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Action-mode adapter, kind 12. third is the Context used to build wrappers, second the
     * platform callback that receives them, first caches ActionModeWrapper objects, and fourth
     * maps each menu to its wrapper.
     */
    public ServiceHolder2(Context context, android.view.ActionMode.Callback callback) {
        this.kind = 12;
        this.third = context;
        this.second = callback;
        this.first = new ArrayList();
        this.fourth = new MenuItemMap(0);
    }

    /**
     * Kind 3 is shared by three constructors that each set exactly one slot: second holds a
     * Cipher, third a Mac, fourth an IdentityCredential.
     */
    public ServiceHolder2(IdentityCredential identityCredential) {
        this.kind = 3;
        this.first = null;
        this.second = null;
        this.third = null;
        this.fourth = identityCredential;
    }

    /**
     * Kind 11. third is a channel of capacity Integer.MAX_VALUE, and fourth counts sends, which
     * consumeResult uses to decide when to start a processing task.
     */
    public ServiceHolder2(TaskScope scope, CloseCallback closeCallback, MessageHandler handler) {
        this.kind = 11;
        this.first = scope;
        this.second = handler;
        this.third = new MessageChannel(Integer.MAX_VALUE);
        this.fourth = new AtomicInteger(0);
        // The completion handler is registered only when the scope's context holds a Job; without
        // a parent job, closeCallback is never attached.
        kotlinx.coroutines.Job parent = (kotlinx.coroutines.Job) scope.getContext().get(ParserUtils.jobKey);
        if (parent != null) {
            parent.invokeOnCompletion(new CompletionHandler(0, closeCallback, this));
        }
    }

    /**
     * HTTP request role, kind 9. second holds the body once one is set, and third holds the
     * CallWaiter once openRequestStream starts a streamed call; both start null.
     */
    public ServiceHolder2(ClientProvider clientProvider, RequestBuilder requestBuilder) {
        this.kind = 9;
        this.fourth = clientProvider;
        this.first = requestBuilder;
        this.second = null;
        this.third = null;
    }

    /**
     * Kind 8. first and second both hold the buffer, third the wire logger, and fourth the charset
     * name used to encode logged lines; a null charset falls back to Encodings.DEFAULT.
     */
    public ServiceHolder2(SessionBuffer buffer, WireLogger wire, String charset) {
        this.kind = 8;
        this.first = buffer;
        this.second = buffer;
        this.third = wire;
        this.fourth = charset == null ? Encodings.DEFAULT.name() : charset;
    }

    /**
     * Event bus, kind 0. first becomes the error handler list, second the publication factory,
     * third the subscription store, and fourth the runtime whose properties carry the bus id that
     * toString prints.
     */
    public ServiceHolder2(ErrorHandler errorHandler) {
        this.kind = 0;
        HashMap features = new HashMap();
        ArrayList handlers = new ArrayList();
        DataHolder feature = new DataHolder();
        MetadataReader reader = new MetadataReader();
        reader.cache = new HashMap();
        feature.metadataReader = reader;
        feature.publicationFactory = new ProtocolHelper(0);
        feature.subscriptionFactory = new StrategyFactory(17);
        feature.storeFactory = new StrategyFactory(18);
        features.put(DataHolder.class, feature);
        handlers.add(errorHandler);
        ArrayList errorHandlers = new ArrayList();
        this.first = errorHandlers;
        // errorHandlers receives everything in handlers. An empty result is replaced by
        // ErrorHandler(0) together with a console notice.
        errorHandlers.addAll(Collections.unmodifiableCollection(handlers));
        if (errorHandlers.isEmpty()) {
            errorHandlers.add(new ErrorHandler(0));
            System.out.println("INFO: No error handler has been configured to handle exceptions during publication.\nPublication error handlers can be added by IBusConfiguration.addPublicationErrorHandler()\nFalling back to console logger.");
        }
        BusRuntime runtime = new BusRuntime(5, false);
        HashMap properties = new HashMap();
        runtime.properties = properties;
        runtime.owner = this;
        // Exposes the configured error handlers through the runtime under this property key,
        // wrapped so the collection cannot be modified.
        properties.put("bus.handlers.error", Collections.unmodifiableCollection(handlers));
        String id = UUID.randomUUID().toString();
        // features holds only the DataHolder entry, so the bus id comes from the fresh random
        // UUID.
        properties.put("bus.id", features.containsKey("bus.id") ? features.get("bus.id") : id);
        this.fourth = runtime;
        DataHolder configured = (DataHolder) features.get(DataHolder.class);
        // If the DataHolder feature is missing, construction stops with a ConfigurationError that
        // names the missing class.
        if (configured == null) {
            String message = StringUtils.wrapClassName(DataHolder.class, "The expected feature ",
                    " was missing. Use addFeature() in IBusConfiguration to add features.");
            ConfigurationError error = new ConfigurationError();
            error.message = message;
            throw error;
        }
        StrategyFactory storeFactory = configured.storeFactory;
        MetadataReader metadataReader = configured.metadataReader;
        StrategyFactory subscriptionFactory = configured.subscriptionFactory;
        // storeFactory is only checked for null. The subscription store is built from the metadata
        // reader, the subscription factory and the runtime.
        Objects.requireNonNull(storeFactory);
        this.third = new SubscriptionStore(metadataReader, subscriptionFactory, runtime);
        this.second = configured.publicationFactory;
    }

    /**
     * Generic constructor whose parameters follow slot order; copy uses it with kind 23 to build a
     * consent-response processor.
     */
    public ServiceHolder2(Object firstValue, Object secondValue, Object thirdValue, Object fourthValue, int i) {
        this.kind = i;
        this.first = firstValue;
        this.second = secondValue;
        this.third = thirdValue;
        this.fourth = fourthValue;
    }

    /**
     * Kind 17. first is the child's stdin (the process output stream), third the child's stdout
     * and second its stderr; terminate closes all three.
     */
    public ServiceHolder2(Process process) {
        this.kind = 17;
        this.fourth = process;
        this.first = process.getOutputStream();
        this.third = process.getInputStream();
        this.second = process.getErrorStream();
        Log.w("core.lib", "Registered debug process " + ((Process) this.fourth));
    }

    /**
     * Kind 5. The source and sink both receive this holder, and second is a shared AtomicInteger
     * next to them; getSource, getSink and toString read these slots.
     */
    public ServiceHolder2(Socket socket) throws IOException {
        this.kind = 5;
        this.first = socket;
        this.second = new AtomicInteger();
        this.third = new SocketSource(this);
        this.fourth = new SocketSink(this);
    }

    /**
     * Kind 14. first holds the UI-thread locations, second and third both hold the non-UI list,
     * and fourth supplies the timing values on request.
     */
    public ServiceHolder2(ArrayList uiThreadLocations, ArrayList nonUiThreadLocations, WebViewStartUpResultBoundaryInterface boundary) {
        this.kind = 14;
        this.third = nonUiThreadLocations;
        this.fourth = boundary;
        this.first = uiThreadLocations;
        this.second = nonUiThreadLocations;
    }

    public ServiceHolder2(ExecutorService executorService) {
        // Delegating to this(6) runs the default branch, so the three call queues exist before
        // first is replaced with the caller's executor, which stops getExecutorService from
        // creating its own.
        this(6);
        this.first = executorService;
    }

    public ServiceHolder2(Cipher cipher) {
        this.kind = 3;
        this.first = null;
        this.second = cipher;
        this.third = null;
        this.fourth = null;
    }

    public ServiceHolder2(Mac mac) {
        this.kind = 3;
        this.first = null;
        this.second = null;
        this.third = mac;
        this.fourth = null;
    }

    /**
     * Moves calls through the dispatcher queues, then starts or fails the calls it promoted. Bits
     * of i null out parameters: 1 clears readyCall, 2 runningCall, 4 finishedCall. For example,
     * finishCall(owner, null, null, q, 3) keeps only q as the finished call. The queues change
     * under the dispatcher lock, while executor calls and failure callbacks run after the lock is
     * released.
     */
    public static void finishCall(ServiceHolder2 dispatcher, QueuedCall readyCall, NetworkCall runningCall, QueuedCall finishedCall, int i) {
        List batch;
        if ((i & 1) != 0) {
            readyCall = null;
        }
        if ((i & 2) != 0) {
            runningCall = null;
        }
        if ((i & 4) != 0) {
            finishedCall = null;
        }
        TimeZone timeZone = Durations.UTC;
        // Read before taking the lock; getExecutorService is synchronized on this same dispatcher
        // and may create the pool here.
        boolean shutdown = dispatcher.getExecutorService().isShutdown();
        synchronized (dispatcher) {
            // A synchronous call must still be in the fourth queue when it finishes, otherwise
            // IllegalStateException is thrown.
            if (runningCall != null && !((ArrayDeque) dispatcher.fourth).remove(runningCall)) {
                throw new IllegalStateException("Call wasn't in-flight!");
            }
            if (finishedCall != null) {
                // The per-host counter goes down before the removal is checked, so the slot it
                // held is released for the promotion loop below.
                finishedCall.hostCallCount.decrementAndGet();
                if (!((ArrayDeque) dispatcher.third).remove(finishedCall)) {
                    throw new IllegalStateException("Call wasn't in-flight!");
                }
            }
            if (readyCall != null) {
                ((ArrayDeque) dispatcher.second).add(readyCall);
                // Calls to the same host share one AtomicInteger so the per-host limit counts all
                // of them. findCall searches running calls, then ready ones, and readyCall is
                // already queued, so with no other call for that host findCall returns readyCall
                // itself and it keeps its own counter.
                QueuedCall existingCall = dispatcher.findCall(readyCall.call.request.url.host);
                if (existingCall != null) {
                    readyCall.hostCallCount = existingCall.hostCallCount;
                }
            }
            if ((runningCall != null || finishedCall != null) && (shutdown || ((ArrayDeque) dispatcher.third).isEmpty())) {
                ((ArrayDeque) dispatcher.fourth).isEmpty();
            }
            // Promotion stops once 64 asynchronous calls run in total. A call whose host already
            // has 5 running stays queued while later calls for other hosts can still move. For
            // example, with 63 running and host A at 5, A's call is skipped and a call to host B
            // becomes the 64th.
            if (!shutdown) {
                ArrayList executable = new ArrayList();
                Iterator it = ((ArrayDeque) dispatcher.second).iterator();
                while (it.hasNext()) {
                    QueuedCall candidate = (QueuedCall) it.next();
                    if (((ArrayDeque) dispatcher.third).size() >= 64) {
                        break;
                    }
                    if (candidate.hostCallCount.get() < 5) {
                        it.remove();
                        candidate.hostCallCount.incrementAndGet();
                        executable.add(candidate);
                        ((ArrayDeque) dispatcher.third).add(candidate);
                    }
                }
                batch = executable;
            } else {
                List pending = kotlin.collections.CollectionsKt.toList((ArrayDeque) dispatcher.second);
                ((ArrayDeque) dispatcher.second).clear();
                batch = pending;
            }
        }
        int size = batch.size();
        for (int index = 0; index < size; index++) {
            QueuedCall queuedCall = (QueuedCall) batch.get(index);
            if (queuedCall != readyCall) {
                NetworkCall pendingCall = queuedCall.call;
            }
            // Calls drained after shutdown were never added to the running queue, so they only get
            // the failure and callback, with no finishCall.
            if (shutdown) {
                InterruptedIOException interruptedIOException = new InterruptedIOException("executor rejected");
                interruptedIOException.initCause(null);
                NetworkCall rejectedCall = queuedCall.call;
                rejectedCall.failWith(interruptedIOException);
                queuedCall.callback.onFailure(rejectedCall, interruptedIOException);
            } else {
                Executor executor = dispatcher.getExecutorService();
                NetworkCall networkCall = queuedCall.call;
                try {
                    try {
                        // On success, continue skips the finishCall below; the call is then still
                        // counted as running.
                        executor.execute(queuedCall);
                        continue;
                    } catch (RejectedExecutionException e) {
                        InterruptedIOException interruptedIOException = new InterruptedIOException("executor rejected");
                        interruptedIOException.initCause(e);
                        NetworkCall rejectedCall = queuedCall.call;
                        rejectedCall.failWith(interruptedIOException);
                        queuedCall.callback.onFailure(rejectedCall, interruptedIOException);
                    }
                } catch (Throwable e) {
                    ServiceHolder2 owner = networkCall.client.dispatcher;
                    finishCall(owner, null, null, queuedCall, 3);
                    throw e;
                }
                // The call was rejected, so it is finished right away
                ServiceHolder2 owner = networkCall.client.dispatcher;
                finishCall(owner, null, null, queuedCall, 3);
            }
        }
    }

    /**
     * Adds trust managers from the default algorithm to the third set. Duplicates collapse because
     * the set is a LinkedHashSet, and a null array adds nothing. Only managers added before
     * createSslContext reach that context.
     */
    public void initTrustManagers(KeyStore keyStore) throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory instance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        instance.init(keyStore);
        TrustManager[] trustManagers = instance.getTrustManagers();
        if (trustManagers != null) {
            Collections.addAll((LinkedHashSet) this.third, trustManagers);
        }
    }

    /**
     * Offers the message to the channel without suspending. A closed channel rethrows its cause,
     * or a ClosedSendChannelException when it closed normally. Only the send that moves the
     * counter from 0 to 1 launches a ProcessTask on the scope; later sends just raise the count.
     */
    public void consumeResult(OutgoingMessage message) {
        try {
            Object result = ((MessageChannel) this.third).trySend(message);
            if (result instanceof ClosedResult) {
                Throwable th = ((ClosedResult) result).cause;
                if (th == null) {
                    th = new kotlinx.coroutines.channels.ClosedSendChannelException("Channel was closed normally");
                }
                throw th;
            } else if (!(result instanceof FailedResult)) {
                if (((AtomicInteger) this.fourth).getAndIncrement() == 0) {
                    Coroutines.launch((TaskScope) this.first, null, null, new ProcessTask(this, null, 9), 3);
                }
            } else {
                Checks.fail("Check failed.");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Turns a server consent response into a Ring. It stores flags, the token and stored info in
     * ConsentPrefs (third), fills TokenHolder (fourth), and queues storage actions for the handler
     * in second on the dispatcher in first. copy builds instances with exactly this slot layout.
     */
    public Ring handleResponse(ConsentInfoResponse response) {
        try {
            ConsentPrefs consentPrefs = (ConsentPrefs) this.third;
            TokenHolder tokenHolder = (TokenHolder) this.fourth;
            int status = response.status;
            boolean misconfigured = status == 8;
            // Committed before the status switch, so a status of 8 records the misconfiguration
            // flag even though that status then throws.
            consentPrefs.prefs.edit().putBoolean("is_pub_misconfigured", misconfigured).commit();
            int statusIndex = status - 1;
            if (status == 0) {
                throw null;
            }
            int formAvailability = 3;
            int consentStatus;
            // Status maps through status - 1: 2, 3 and 4 give consent status 3, 5 gives 2, 6 gives
            // 1, 7 and 8 throw with the server message, and 1 or anything above 8 throws a generic
            // error. For example, status 5 makes index 4, so consentStatus is 2.
            switch (statusIndex) {
                case 1:
                case 2:
                case 3:
                    consentStatus = 3;
                    break;
                case 4:
                    consentStatus = 2;
                    break;
                case 5:
                    consentStatus = 1;
                    break;
                case 6:
                    throw new FormHolder(1, "Invalid response from server: ".concat(String.valueOf((String) response.message)));
                case 7:
                    throw new FormHolder(3, "Publisher misconfiguration: ".concat(String.valueOf((String) response.message)));
                default:
                    throw new FormHolder(1, "Invalid response from server.");
            }
            // A form state of 2 keeps form availability at 3, a state of 3 sets it to 2, and any
            // other value throws.
            int formState = response.formState;
            int formIndex = formState - 1;
            if (formState == 0) {
                throw null;
            }
            if (formIndex != 1) {
                if (formIndex != 2) {
                    throw new FormHolder(1, "Invalid response from server.");
                }
                formAvailability = 2;
            }
            String formBody = (String) response.formBody;
            // A form object exists only when the response carries a body.
            ConsentForm form = formBody == null ? null : new ConsentForm((String) response.formKey, formBody);
            String token = (String) response.token;
            tokenHolder.token.set(token);
            // The stored info replaces the previous set as a whole, and duplicate entries collapse
            // in the HashSet.
            Set<String> consentInfo = new HashSet((List<String>) response.storedInfo);
            consentPrefs.prefs.edit().putStringSet("stored_info", consentInfo).commit();
            // Action type 1 is skipped, 2 becomes "write", 3 becomes "clear", and any other type
            // throws. Each kept action runs later on the dispatcher's executor, so storage changes
            // may finish after this method returns.
            for (StorageAction storageAction : (List<StorageAction>) response.actions) {
                int type = storageAction.type;
                int typeIndex = type - 1;
                if (type == 0) {
                    throw null;
                }
                String action;
                if (typeIndex != 0) {
                    if (typeIndex != 1) {
                        if (typeIndex != 2) {
                            throw new RuntimeException(null, null);
                        }
                        action = "clear";
                    } else {
                        action = "write";
                    }
                } else {
                    action = null;
                }
                if (action != null) {
                    ActionDispatcher actionDispatcher = (ActionDispatcher) this.first;
                    String body = storageAction.payload;
                    // The handler array holds second, the instance whose handleJson accepts the
                    // "write" and "clear" actions.
                    JsonExecutorHandler[] handlers = {(ServiceHolder2) this.second};
                    JsonActionTask task = new JsonActionTask(action, body, handlers);
                    actionDispatcher.executor.execute(task);
                }
            }
            return new Ring(consentStatus, formAvailability, form);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public ServiceFactory getTimeout() {
        return ((SessionBuffer) this.first).metrics;
    }

    @Override
    public int readAndLog(CharArrayBuffer charArrayBuffer) throws IOException {
        // The logged slice is the last count characters of the buffer plus CRLF, encoded with the
        // charset in fourth. For example, a buffer of length 10 after a 4-character read gives
        // offset 6. Nothing is logged at end of input, where count is negative.
        int count = ((SessionBuffer) this.first).readLine(charArrayBuffer);
        WireLogger wire = (WireLogger) this.third;
        if (wire.enabled() && count >= 0) {
            int offset = charArrayBuffer.length - count;
            byte[] bytes = new String(charArrayBuffer.chars, offset, count).concat("\r\n").getBytes((String) this.fourth);
            ActivityNavigator.notNull(bytes, "Input");
            wire.log("<< ", new ByteArrayInputStream(bytes));
        }
        return count;
    }

    @Override
    public void loadFiles(ZipFile zipFile, HashSet files) throws IOException {
        ((ZipExtractor) this.fourth).extract((ModuleInfo) this.first, files, new BackupController(8, this));
    }

    @Override
    public boolean onActionItemClicked(androidx.appcompat.view.ActionMode actionMode, MenuItem menuItem) {
        // The action mode wrapper is reused through the cache, but a new menu item wrapper is
        // created on every click.
        return ((ActionMode.Callback) this.second).onActionItemClicked(getActionModeWrapper(actionMode),
                new androidx.appcompat.view.menu.MenuItemWrapperICS((Context) this.third, (androidx.core.internal.view.SupportMenuItem) menuItem));
    }

    /**
     * Applies a JSON storage action in the consent role, where first is the Application, second
     * the ConsentPrefs and third the AppConfig. It returns false only for unknown actions, so
     * callers can tell that the action was not handled.
     */
    @Override
    public boolean handleJson(String action, JSONObject args) {
        ConsentPrefs consentPrefs = (ConsentPrefs) this.second;
        Application application = (Application) this.first;
        switch (action) {
            case "write": {
                // Each key resolves to a preferences file name and key. One editor per file is
                // kept in vendorValues, so all writes to a file commit together at the end.
                ConsentStore consentStore = new ConsentStore(application);
                Iterator<String> keys = args.keys();
                HashMap editors;
                HashMap consentValues;
                while (true) {
                    boolean hasNext = keys.hasNext();
                    editors = consentStore.vendorValues;
                    consentValues = consentStore.purposeValues;
                    if (!hasNext) {
                        break;
                    }
                    String key = keys.next();
                    Object value = args.opt(key);
                    Log.d("UserMessagingPlatform", "Writing to storage: [" + key + "] " + value);
                    Context storeContext = consentStore.context;
                    SessionManager target = FileUtils.resolveKey(storeContext, key);
                    if (target != null) {
                        String prefKey = (String) target.second;
                        String prefsName = (String) target.first;
                        if (!editors.containsKey(prefsName)) {
                            editors.put(prefsName, storeContext.getSharedPreferences(prefsName, 0).edit());
                        }
                        SharedPreferences.Editor editor = (SharedPreferences.Editor) editors.get(prefsName);
                        // The value's runtime type picks the put method. A Double is stored as a
                        // float and loses precision. An Integer under one of CONSENT_KEYS is also
                        // collected for the analytics update.
                        if (value instanceof Integer) {
                            Integer intValue = (Integer) value;
                            editor.putInt(prefKey, intValue);
                            if (ConsentStore.CONSENT_KEYS.contains(prefKey)) {
                                consentValues.put(prefKey, intValue);
                            }
                            consentPrefs.writtenKeys.add(key);
                            continue;
                        }
                        if (value instanceof Long) {
                            editor.putLong(prefKey, (Long) value);
                            consentPrefs.writtenKeys.add(key);
                            continue;
                        }
                        if (value instanceof Double) {
                            editor.putFloat(prefKey, ((Double) value).floatValue());
                            consentPrefs.writtenKeys.add(key);
                            continue;
                        }
                        if (value instanceof Float) {
                            editor.putFloat(prefKey, (Float) value);
                            consentPrefs.writtenKeys.add(key);
                            continue;
                        }
                        if (value instanceof Boolean) {
                            editor.putBoolean(prefKey, (Boolean) value);
                            consentPrefs.writtenKeys.add(key);
                            continue;
                        }
                        if (value instanceof String) {
                            editor.putString(prefKey, (String) value);
                            consentPrefs.writtenKeys.add(key);
                            continue;
                        }
                    }
                    // Reached when a key cannot be resolved or its value has an unsupported type,
                    // such as a JSON array or null.
                    Log.d("UserMessagingPlatform", "Failed writing key: ".concat(String.valueOf(key)));
                }
                // The record of written keys is committed before the per-file editors.
                consentPrefs.prefs.edit().putStringSet("written_values", consentPrefs.writtenKeys).commit();
                for (SharedPreferences.Editor editor : (Collection<SharedPreferences.Editor>) editors.values()) {
                    editor.commit();
                }
                // The analytics update runs only when more than one consent value was collected; a
                // single value is still stored, and the method returns true without the update.
                if (consentValues.size() > 1) {
                    AppConfig appConfig = (AppConfig) this.third;
                    Settings2 settings = appConfig.settings;
                    AtomicReference available = settings.firebaseAvailable;
                    AtomicReference metadata = settings.metadata;
                    AtomicReference consentTypeValueOf = settings.consentTypeValueOf;
                    AtomicReference consentStatusValueOf = settings.consentStatusValueOf;
                    AtomicReference setConsent = settings.setConsentMethod;
                    AtomicReference analytics = settings.analyticsInstance;
                    boolean firebaseAvailable;
                    // The availability result is cached in the AtomicReference. Null means not
                    // probed yet, and once true or false is stored the reflection is never
                    // repeated for these settings.
                    if (available.get() != null) {
                        firebaseAvailable = (Boolean) available.get();
                    } else {
                        Context settingsContext = settings.context;
                        firebaseAvailable = false;
                        if (settingsContext != null) {
                            // Firebase Analytics is optional, so it is looked up by reflection
                            try {
                                Class<?> analyticsClass = Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
                                analytics.set(analyticsClass.getDeclaredMethod("getInstance", Context.class).invoke(null, settingsContext));
                                setConsent.set(analyticsClass.getDeclaredMethod("setConsent", Map.class));
                                Class<?> statusClass = Class.forName("com.google.firebase.analytics.FirebaseAnalytics$ConsentStatus");
                                Class<?> typeClass = Class.forName("com.google.firebase.analytics.FirebaseAnalytics$ConsentType");
                                Method statusValueOf = statusClass.getDeclaredMethod("valueOf", String.class);
                                Method typeValueOf = typeClass.getDeclaredMethod("valueOf", String.class);
                                consentStatusValueOf.set(statusValueOf);
                                consentTypeValueOf.set(typeValueOf);
                                available.set(Boolean.TRUE);
                                firebaseAvailable = true;
                            } catch (Exception e) {
                                Log.w("UserMessagingPlatform", "No Firebase class found. ", e);
                                available.set(Boolean.FALSE);
                            }
                        } else {
                            available.set(Boolean.FALSE);
                        }
                    }
                    if (firebaseAvailable) {
                        Context context = appConfig.context;
                        // Application metadata is loaded once, with flag 128 (GET_META_DATA). A
                        // failure leaves it null, so the next write tries again.
                        if (metadata.get() == null) {
                            try {
                                PackageManagerWrapper wrapper = new PackageManagerWrapper(context);
                                String packageName = context.getPackageName();
                                metadata.set(wrapper.context.getPackageManager().getApplicationInfo(packageName, 128).metaData);
                            } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                                Log.w("UserMessagingPlatform", "Failed to get metadata. ", e);
                            }
                        }
                        Integer gdprApplies = (Integer) consentValues.get("IABTCF_gdprApplies");
                        HashMap consentMap = new HashMap();
                        // Only the four purpose keys map to a consent type and a metadata default
                        // key; gdprApplies and unknown keys are skipped.
                        for (String valueKey : (Set<String>) consentValues.keySet()) {
                            if (!valueKey.equals("IABTCF_gdprApplies")) {
                                String metadataKey;
                                String consentType;
                                switch (valueKey) {
                                    case "UMP_CoMoAdPersonalizationPurposeConsentStatus":
                                        metadataKey = "google_analytics_default_allow_ad_personalization_signals";
                                        consentType = "AD_PERSONALIZATION";
                                        break;
                                    case "UMP_CoMoAnalyticsStoragePurposeConsentStatus":
                                        metadataKey = "google_analytics_default_allow_analytics_storage";
                                        consentType = "ANALYTICS_STORAGE";
                                        break;
                                    case "UMP_CoMoAdStoragePurposeConsentStatus":
                                        metadataKey = "google_analytics_default_allow_ad_storage";
                                        consentType = "AD_STORAGE";
                                        break;
                                    case "UMP_CoMoAdUserDataPurposeConsentStatus":
                                        metadataKey = "google_analytics_default_allow_ad_user_data";
                                        consentType = "AD_USER_DATA";
                                        break;
                                    default:
                                        continue;
                                }
                                int intValue = (Integer) consentValues.get(valueKey);
                                // A value of -1 or 4 adds no entry, 1 grants and 2 denies. Value 5
                                // uses the manifest default: a Boolean false denies, otherwise it
                                // grants. The string "eu_consent_policy" applies only to ad
                                // personalization and ad user data when gdprApplies was written.
                                // For example, value 5 with that policy, AD_USER_DATA and
                                // gdprApplies 1 gives DENIED, and gdprApplies 0 gives GRANTED.
                                if (intValue != -1) {
                                    String consentStatus = "GRANTED";
                                    if (intValue == 1) {
                                        consentMap.put(consentType, "GRANTED");
                                    } else if (intValue == 2) {
                                        consentMap.put(consentType, "DENIED");
                                    } else if (intValue != 4) {
                                        if (intValue != 5) {
                                            Log.w("UserMessagingPlatform", "Invalid CoMo consent status: " + intValue);
                                        } else {
                                            Object defaultValue = null;
                                            if (metadata.get() != null) {
                                                Object rawValue = ((Bundle) metadata.get()).get(metadataKey);
                                                if (rawValue instanceof Boolean || rawValue instanceof String) {
                                                    defaultValue = rawValue;
                                                }
                                            }
                                            if (defaultValue == null) {
                                                Log.w("UserMessagingPlatform", "No default metadata");
                                            } else if (defaultValue instanceof Boolean) {
                                                if (!((Boolean) defaultValue).booleanValue()) {
                                                    consentStatus = "DENIED";
                                                }
                                                consentMap.put(consentType, consentStatus);
                                            } else if (defaultValue instanceof String && defaultValue.equals("eu_consent_policy")
                                                    && (consentType.equals("AD_PERSONALIZATION") || consentType.equals("AD_USER_DATA"))
                                                    && gdprApplies != null) {
                                                if (gdprApplies.intValue() == 1) {
                                                    consentStatus = "DENIED";
                                                }
                                                consentMap.put(consentType, consentStatus);
                                            } else {
                                                Log.w("UserMessagingPlatform", "Failed to get the default eu_consent_policy value.");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        Log.d("UserMessagingPlatform", "Update Firebase: ".concat(consentMap.toString()));
                        // Each type and status string is converted with the reflected valueOf
                        // methods; a pair that fails to convert is logged and left out.
                        HashMap firebaseConsent = new HashMap();
                        Iterator typeIterator = consentMap.keySet().iterator();
                        while (typeIterator.hasNext()) {
                            Object[] statusArgs = new Object[1];
                            Object[] typeArgs = new Object[1];
                            String consentType = (String) (typeArgs[0] = (String) typeIterator.next());
                            try {
                                Enum typeEnum = (Enum) ((Method) consentTypeValueOf.get()).invoke(null, typeArgs);
                                Method statusValueOf = (Method) consentStatusValueOf.get();
                                statusArgs[0] = consentMap.get(consentType);
                                firebaseConsent.put(typeEnum, (Enum) statusValueOf.invoke(null, statusArgs));
                            } catch (Exception e) {
                                Log.w("UserMessagingPlatform", "Failed to invoke the Firebase static method.", e);
                            }
                        }
                        // setConsent runs on the analytics instance only when at least one pair
                        // converted.
                        if (setConsent.get() != null && !firebaseConsent.isEmpty()) {
                            try {
                                ((Method) setConsent.get()).invoke(analytics.get(), firebaseConsent);
                            } catch (Exception e) {
                                Log.w("UserMessagingPlatform", "Failed to invoke Firebase method. ", e);
                            }
                        }
                    }
                    // The collected consent values are cleared after the update so they are not
                    // pushed again.
                    consentValues.clear();
                    return true;
                }
                return true;
            }
            // Needs a non-empty "keys" array. Blank entries are skipped and duplicates merge in
            // the set. Each resolvable key is removed from its preferences file, one editor per
            // file. Bad input is only logged, and the action still counts as handled.
            case "clear": {
                JSONArray keyArray = args.optJSONArray("keys");
                if (keyArray == null || keyArray.length() == 0) {
                    Log.d("UserMessagingPlatform", "Action[clear]: wrong args.".concat(String.valueOf(args.toString())));
                    return true;
                }
                HashSet keysToClear = new HashSet();
                int length = keyArray.length();
                for (int i = 0; i < length; i++) {
                    String key = keyArray.optString(i);
                    if (TextUtils.isEmpty(key)) {
                        Log.d("UserMessagingPlatform", "Action[clear]: empty key at index: " + i);
                    } else {
                        keysToClear.add(key);
                    }
                }
                ConsentStore consentStore = new ConsentStore(application);
                Iterator iterator = keysToClear.iterator();
                HashMap editors;
                while (true) {
                    boolean hasNext = iterator.hasNext();
                    editors = consentStore.vendorValues;
                    if (!hasNext) {
                        break;
                    }
                    String key = (String) iterator.next();
                    SessionManager target = FileUtils.resolveKey(application, key);
                    if (target == null) {
                        Log.d("UserMessagingPlatform", "clearKeys: unable to process key: ".concat(String.valueOf(key)));
                        continue;
                    }
                    String prefsName = (String) target.first;
                    if (!editors.containsKey(prefsName)) {
                        editors.put(prefsName, consentStore.context.getSharedPreferences(prefsName, 0).edit());
                    }
                    ((SharedPreferences.Editor) editors.get(prefsName)).remove((String) target.second);
                }
                for (SharedPreferences.Editor editor : (Collection<SharedPreferences.Editor>) editors.values()) {
                    editor.commit();
                }
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public Object create() {
        Context context = ((ContextModule) this.first).app.context;
        File file = (File) ((ObjectFactory) this.second).create();
        StorageConfig config = (StorageConfig) ((ObjectFactory) this.third).create();
        ScopedProvider provider = ScopedProvider.of((InstanceProvider) this.fourth);
        return new SplitStorage(context, file, config, provider);
    }

    @Override
    public Executor getExecutor() {
        return (Executor) this.fourth;
    }

    @Override
    public boolean onPrepareActionMode(androidx.appcompat.view.ActionMode actionMode, Menu menu) {
        ActionMode.Callback callback = (ActionMode.Callback) this.second;
        ActionModeWrapper wrapper = getActionModeWrapper(actionMode);
        MenuItemMap menus = (MenuItemMap) this.fourth;
        Menu wrappedMenu = (Menu) menus.get(menu);
        if (wrappedMenu == null) {
            wrappedMenu = new androidx.appcompat.view.menu.MenuWrapperICS((Context) this.third, (androidx.appcompat.view.menu.MenuBuilder) menu);
            menus.put(menu, wrappedMenu);
        }
        return callback.onPrepareActionMode(wrapper, wrappedMenu);
    }

    @Override
    public Object get() {
        // Each call asks all four sources for fresh values. The third slot is cast to
        // EmojiAppLifecycle, and its get result is cast again.
        Executor executor = (Executor) ((InstanceSource) this.first).get();
        DataStore store = (DataStore) ((InstanceSource) this.second).get();
        EmojiAppLifecycle lifecycle = (EmojiAppLifecycle) ((EmojiAppLifecycle) this.third).get();
        DataStore secondStore = (DataStore) ((InstanceSource) this.fourth).get();
        return new EmojiMetadataHolder(executor, store, lifecycle, secondStore, 14);
    }

    @Override
    public Long getMaxTimePerTaskInUiThreadMillis() {
        return ((WebViewStartUpResultBoundaryInterface) this.fourth).getMaxTimePerTaskInUiThreadMillis();
    }

    @Override
    public List getNonUiThreadBlockingStartUpLocations() {
        return (List) this.second;
    }

    @Override
    public DataSource getSource() {
        return (SocketSource) this.third;
    }

    @Override
    public Long getTotalTimeInUiThreadMillis() {
        return ((WebViewStartUpResultBoundaryInterface) this.fourth).getTotalTimeInUiThreadMillis();
    }

    @Override
    public List getUiThreadBlockingStartUpLocations() {
        return (ArrayList) this.first;
    }

    @Override
    public void onDestroyActionMode(androidx.appcompat.view.ActionMode actionMode) {
        ((ActionMode.Callback) this.second).onDestroyActionMode(getActionModeWrapper(actionMode));
    }

    @Override
    public boolean onCreateActionMode(androidx.appcompat.view.ActionMode actionMode, Menu menu) {
        ActionMode.Callback callback = (ActionMode.Callback) this.second;
        ActionModeWrapper wrapper = getActionModeWrapper(actionMode);
        MenuItemMap menus = (MenuItemMap) this.fourth;
        Menu wrappedMenu = (Menu) menus.get(menu);
        if (wrappedMenu == null) {
            wrappedMenu = new androidx.appcompat.view.menu.MenuWrapperICS((Context) this.third, (androidx.appcompat.view.menu.MenuBuilder) menu);
            menus.put(menu, wrappedMenu);
        }
        return callback.onCreateActionMode(wrapper, wrappedMenu);
    }

    @Override
    public boolean isEnabled() {
        EnabledCheck check = (EnabledCheck) this.second;
        return check != null && check.isEnabled();
    }

    @Override
    public SinkHolder getSink() {
        return (SocketSink) this.fourth;
    }

    @Override
    public boolean skip(int i) throws IOException {
        return ((SessionBuffer) this.first).isDataAvailable(i);
    }

    /**
     * Validates in order: parameters, AES key, HMAC key, both key sizes, then ID-requirement
     * consistency. first holds the parameters, second and third the AES and HMAC key material, and
     * fourth the optional id. Each failure reports through throwInvalid and returns null.
     */
    public AeadKey buildKeyParams() {
        if (this.first == null) {
            NullCheckHelper.throwInvalid("Cannot build without parameters");
            return null;
        } else if (this.second == null) {
            NullCheckHelper.throwInvalid("Cannot build without key material");
            return null;
        } else if (this.third == null) {
            NullCheckHelper.throwInvalid("Cannot build without key material");
            return null;
        } else if (((AeadParameters) this.first).aesKeySize == ((ByteSequence) ((KeyMaterial) this.second).bytes).size()) {
            if (((AeadParameters) this.first).hmacKeySize == ((ByteSequence) ((KeyMaterial) this.third).bytes).size()) {
                if (((AeadParameters) this.first).hasIdRequirement() && (Integer) this.fourth == null) {
                    NullCheckHelper.throwInvalid("Cannot create key without ID requirement with parameters with ID requirement");
                    return null;
                } else if (((AeadParameters) this.first).hasIdRequirement() || this.fourth == null) {
                    AlgorithmOption variant = ((AeadParameters) this.first).variant;
                    Integer idRequirement = (Integer) this.fourth;
                    ByteSequence prefix;
                    // The output prefix depends on the variant: empty for NO_PREFIX, and built
                    // from the id for ID_PREFIX and LEGACY_PREFIX.
                    if (variant == AlgorithmOption.NO_PREFIX) {
                        prefix = OutputPrefix.EMPTY;
                    } else if (variant == AlgorithmOption.ID_PREFIX) {
                        prefix = OutputPrefix.forId(idRequirement);
                    } else if (variant == AlgorithmOption.LEGACY_PREFIX) {
                        prefix = OutputPrefix.forLegacyId(idRequirement);
                    } else {
                        InvalidArgumentHandler.throwUnknown(((AeadParameters) this.first).variant, "Unknown AesCtrHmacAeadParameters.Variant: ");
                        return null;
                    }
                    return new AeadKey((AeadParameters) this.first, (KeyMaterial) this.second, (KeyMaterial) this.third, prefix, (Integer) this.fourth);
                } else {
                    NullCheckHelper.throwInvalid("Cannot create key with ID requirement with parameters without ID requirement");
                    return null;
                }
            } else {
                NullCheckHelper.throwInvalid("HMAC key size mismatch");
                return null;
            }
        } else {
            NullCheckHelper.throwInvalid("AES key size mismatch");
            return null;
        }
    }

    /**
     * first is the key size, second the IV size, third the tag size and fourth the variant,
     * checked in that order except that the variant is checked second. A missing value reports
     * through throwInvalid and returns null.
     */
    public GcmParameters buildTagParams() {
        if (this.first == null) {
            NullCheckHelper.throwInvalid("Key size is not set");
            return null;
        } else if ((ProductBuilder) this.fourth == null) {
            NullCheckHelper.throwInvalid("Variant is not set");
            return null;
        } else if (this.second == null) {
            NullCheckHelper.throwInvalid("IV size is not set");
            return null;
        } else if (this.third != null) {
            return new GcmParameters((Integer) this.first, (Integer) this.second, (Integer) this.third, (ProductBuilder) this.fourth);
        } else {
            NullCheckHelper.throwInvalid("Tag size is not set");
            return null;
        }
    }

    /**
     * Curve and hash must match: P256 needs SHA256, P384 accepts SHA384 or SHA512, and P521 needs
     * SHA512, while other curves accept any hash. For example, P384 with SHA256 fails with
     * "NIST_P384 requires SHA384 or SHA512".
     */
    public EcdsaParameters buildSignatureParams() {
        AlgorithmOption sha512 = AlgorithmOption.SHA512;
        if (this.first == null) {
            NullCheckHelper.throwInvalid("signature encoding is not set");
            return null;
        } else if (this.second == null) {
            NullCheckHelper.throwInvalid("EC curve type is not set");
            return null;
        } else if (this.third == null) {
            NullCheckHelper.throwInvalid("hash type is not set");
            return null;
        } else if (this.fourth == null) {
            NullCheckHelper.throwInvalid("variant is not set");
            return null;
        } else if (this.second == CurveType.NIST_P256 && this.third != AlgorithmOption.SHA256) {
            NullCheckHelper.throwInvalid("NIST_P256 requires SHA256");
            return null;
        } else if (this.second == CurveType.NIST_P384 && this.third != AlgorithmOption.SHA384 && this.third != sha512) {
            NullCheckHelper.throwInvalid("NIST_P384 requires SHA384 or SHA512");
            return null;
        } else if (this.second == CurveType.NIST_P521 && this.third != sha512) {
            NullCheckHelper.throwInvalid("NIST_P521 requires SHA512");
            return null;
        } else {
            return new EcdsaParameters((ProductType) this.first, (CurveType) this.second, (AlgorithmOption) this.third, (ProductBuilder) this.fourth);
        }
    }

    /**
     * first is the protocol name, defaulting to "TLS". An empty manager set passes null to init,
     * which makes the JSSE provider use its defaults, and fourth may be null for the default
     * SecureRandom.
     */
    public SSLContext createSslContext() throws KeyManagementException, NoSuchAlgorithmException {
        String str = (String) this.first;
        Set tmfList = (LinkedHashSet) this.third;
        Set kmfList = (LinkedHashSet) this.second;
        if (str == null) {
            str = "TLS";
        }
        SSLContext instance = SSLContext.getInstance(str);
        instance.init(!kmfList.isEmpty() ? (KeyManager[]) kmfList.toArray(new KeyManager[kmfList.size()]) : null,
                !tmfList.isEmpty() ? (TrustManager[]) tmfList.toArray(new TrustManager[tmfList.size()]) : null,
                (SecureRandom) this.fourth);
        return instance;
    }

    /**
     * Closes the request body in second only when it implements Closeable; an IOException from
     * close is dropped.
     */
    public void closeQuietly() {
        HttpBody body = (HttpBody) this.second;
        if (body != null && (body instanceof Closeable)) {
            try {
                ((Closeable) body).close();
            } catch (IOException e) {
                // ignore exception
            }
        }
    }

    @Override
    public int read() throws IOException {
        int i = ((SessionBuffer) this.first).read();
        WireLogger wire = (WireLogger) this.third;
        if (wire.enabled() && i != -1) {
            byte[] byteArray = {(byte) i};
            wire.log("<< ", new ByteArrayInputStream(byteArray));
        }
        return i;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = ((SessionBuffer) this.first).read(buffer, offset, length);
        WireLogger wire = (WireLogger) this.third;
        if (wire.enabled() && read > 0) {
            ActivityNavigator.notNull(buffer, "Input");
            wire.log("<< ", new ByteArrayInputStream(buffer, offset, read));
        }
        return read;
    }

    /**
     * Synchronized, so a single pool is created. With core size 0, no upper bound, a 60-second
     * keep-alive and a SynchronousQueue handoff, each task goes to an idle thread or to a new one.
     */
    public synchronized ExecutorService getExecutorService() {
        if (this.first == null) {
            TimeUnit unit = TimeUnit.SECONDS;
            SynchronousQueue<Runnable> synchronousQueue = new SynchronousQueue<Runnable>();
            String str = Durations.clientName + " Dispatcher";
            NamedThreadFactory threadFactory = new NamedThreadFactory(str);
            this.first = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, unit, synchronousQueue, threadFactory);
        }
        ExecutorService executorService = (ExecutorService) this.first;
        return executorService;
    }

    /**
     * Returns the first call with an equal host, looking in the running queue before the ready
     * queue, or null when none matches.
     */
    public QueuedCall findCall(String host) {
        Iterator<QueuedCall> it = ((ArrayDeque) this.third).iterator();
        while (it.hasNext()) {
            QueuedCall next = it.next();
            if (ViewUtils.areEqual(next.call.request.url.host, host)) {
                return next;
            }
        }
        Iterator<QueuedCall> it2 = ((ArrayDeque) this.second).iterator();
        while (it2.hasNext()) {
            QueuedCall next2 = it2.next();
            if (ViewUtils.areEqual(next2.call.request.url.host, host)) {
                return next2;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                return ServiceHolder2.class.getSimpleName() + "(" + ((BusRuntime) this.fourth).getProperty("bus.id") + ")";
            case 5:
                String str = ((Socket) this.first).toString();
                return str;
            default:
                return super.toString();
        }
    }

    public HttpResult execute() {
        try {
            HttpResponse response;
            // A request with no body becomes a POST with zero bytes. After openRequestStream,
            // second already holds the streaming body, so this step is skipped.
            if (((HttpBody) this.second) == null) {
                setRequestBody(new byte[0]);
            }
            // third is set only by openRequestStream, where the call is already enqueued. Closing
            // the sink ends the streamed body, and the outcome arrives on the CallWaiter. Errors
            // from closing are dropped, and only the call's own error or response ends the wait.
            if ((CallWaiter) this.third != null) {
                try {
                    openRequestStream().close();
                } catch (IOException e) {
                    // ignore exception
                }
                CallWaiter auth = (CallWaiter) this.third;
                // The loop waits on the CallWaiter monitor and checks again after every wake-up.
                // An interrupt restores the thread's flag and becomes an InterruptedIOException.
                synchronized (auth) {
                    IOException iOException;
                    while (true) {
                        iOException = (IOException) auth.error;
                        if (iOException != null || (HttpResponse) auth.response != null) {
                            break;
                        }
                        try {
                            auth.wait();
                        } catch (InterruptedException interrupted) {
                            Thread.currentThread().interrupt();
                            throw new InterruptedIOException();
                        }
                    }
                    if (iOException != null) {
                        throw iOException;
                    }
                    response = (HttpResponse) auth.response;
                }
            } else {
                // Without streaming, a fresh Request is built from the builder and executed
                // synchronously.
                NetworkClient client = ((ClientProvider) this.fourth).client;
                RequestBuilder requestBuilder = (RequestBuilder) this.first;
                Request request = new Request(requestBuilder);
                response = new NetworkCall(client, request).execute();
            }
            HeadersBuilder headers = response.headers;
            HashMap map = new HashMap(headers.size());
            // Header names are gathered in a case-insensitive TreeSet, so names that differ only
            // by case become one map entry, and the whole body is read into a byte array.
            TreeSet treeSet = new TreeSet(Objects.requireNonNull(String.CASE_INSENSITIVE_ORDER));
            int size = headers.size();
            for (int i = 0; i < size; i++) {
                treeSet.add(headers.name(i));
            }
            Set names = Collections.unmodifiableSet(treeSet);
            for (String name : (Set<String>) names) {
                map.put(name, headers.values(name));
            }
            return new HttpResult(response.code, response.body.source().readBytes(), map);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Looks up the wrapper by identity of the wrapped action mode, so each distinct mode gets one
     * wrapper, which is appended to the list the first time it is seen.
     */
    public ActionModeWrapper getActionModeWrapper(androidx.appcompat.view.ActionMode actionMode) {
        ArrayList actionModes = (ArrayList) this.first;
        int size = actionModes.size();
        for (int i = 0; i < size; i++) {
            ActionModeWrapper existing = (ActionModeWrapper) actionModes.get(i);
            if (existing != null && existing.wrapped == actionMode) {
                return existing;
            }
        }
        ActionModeWrapper wrapper = new ActionModeWrapper((Context) this.third, actionMode);
        actionModes.add(wrapper);
        return wrapper;
    }

    /**
     * Returns the sink that receives the request body. A repeated call returns the same sink, and
     * a call after setRequestBody fails instead. The first call enqueues the request at once with
     * a streaming POST body, so it is sent while the body is still being written. The CallWaiter
     * in third receives the outcome that execute waits for.
     */
    public OutputStream openRequestStream() {
        RequestBuilder requestBuilder = (RequestBuilder) this.first;
        HttpBody existingBody = (HttpBody) this.second;
        if (existingBody instanceof StreamingBody) {
            return ((StreamingBody) existingBody).pipe.sink;
        }
        StreamingBody streamingBody = new StreamingBody();
        if ((HttpBody) this.second == null) {
            this.second = streamingBody;
            requestBuilder.method("POST", streamingBody);
            CallWaiter auth = new CallWaiter();
            auth.body = streamingBody;
            auth.error = null;
            auth.response = null;
            this.third = auth;
            NetworkClient client = ((ClientProvider) this.fourth).client;
            Request request = new Request(requestBuilder);
            new NetworkCall(client, request).enqueue((CallWaiter) this.third);
            return streamingBody.pipe.sink;
        }
        Checks.fail("Request body already set.");
        return null;
    }

    /**
     * Collects the subscriptions under the read lock: those registered for cls itself, plus those
     * registered for its interfaces, superclasses and their interfaces up to Object. A
     * subscription registered for a supertype counts only if one of its handler's message types
     * equals cls, or is a supertype of cls and accepts subtypes. The TreeSet orders results by
     * priority and drops entries that compare equal.
     */
    public TreeSet findSubscribers(Class cls) {
        Class cls2 = cls;
        SubscriptionStore store = (SubscriptionStore) this.third;
        HashMap hashMap = (HashMap) store.subscriptionsPerMessage;
        TreeSet treeSet = new TreeSet(Subscription.PRIORITY_ORDER);
        ReentrantReadWriteLock.ReadLock lock = ((ReentrantReadWriteLock) store.lock).readLock();
        try {
            lock.lock();
            ArrayList arrayList = (ArrayList) hashMap.get(cls2);
            if (arrayList != null) {
                treeSet.addAll(arrayList);
            }
            ArrayList hierarchy = new ArrayList();
            AppTabs.collectInterfaces(cls2, hierarchy);
            // For an interface, this loop does not run, so only the interfaces found by
            // collectInterfaces are searched.
            while (!cls2.equals(Object.class) && !cls2.isInterface()) {
                hierarchy.add(cls2.getSuperclass());
                cls2 = cls2.getSuperclass();
                AppTabs.collectInterfaces(cls2, hierarchy);
            }
            int size = hierarchy.size();
            Class[] classes = new Class[size];
            hierarchy.toArray(classes);
            for (int i = 0; i < size; i++) {
                ArrayList subscriptions = (ArrayList) hashMap.get(classes[i]);
                if (subscriptions != null) {
                    int subscriptionCount = subscriptions.size();
                    for (int j = 0; j < subscriptionCount; j++) {
                        Subscription subscription = (Subscription) subscriptions.get(j);
                        HandlerMetadata metadata = (HandlerMetadata) subscription.metadataRef.value;
                        Class[] messageTypes = metadata.messageTypes;
                        int length = messageTypes.length;
                        for (int k = 0; k < length; k++) {
                            Class messageType = messageTypes[k];
                            if (messageType.equals(cls)) {
                                treeSet.add(subscription);
                                break;
                            }
                            if (messageType.isAssignableFrom(cls) && metadata.acceptsSubtypes) {
                                treeSet.add(subscription);
                                break;
                            }
                        }
                    }
                }
            }
        } finally {
            lock.unlock();
        }
        return treeSet;
    }

    /**
     * Runs the publication. A failure is wrapped in an error object and given to every error
     * handler in first, and an error thrown by a handler is only printed. The publication is
     * returned either way.
     */
    public Publication publish(Object event) {
        BusRuntime runtime = (BusRuntime) this.fourth;
        ProtocolHelper protocols = (ProtocolHelper) this.second;
        TreeSet set = findSubscribers(event.getClass());
        Publication publication;
        // A message with no subscribers is wrapped in a DeadMessage and sent to
        // DeadMessage's subscribers. The class check stops a wrapper from being wrapped again.
        if (set.isEmpty() && !event.getClass().equals(DeadMessage.class)) {
            TreeSet deadSubscriptions = findSubscribers(DeadMessage.class);
            DeadMessage wrapped = new DeadMessage(event);
            Objects.requireNonNull(protocols);
            publication = new Publication(runtime, deadSubscriptions, wrapped);
        } else {
            Objects.requireNonNull(protocols);
            publication = new Publication(runtime, set, event);
        }
        try {
            publication.execute();
            return publication;
        } catch (Throwable throwable) {
            try {
                EmojiMetadataHolder error = new EmojiMetadataHolder(9, false);
                error.message = "Error during publication of message";
                error.cause = throwable;
                for (ErrorHandler handler : (ArrayList<ErrorHandler>) this.first) {
                    try {
                        handler.handleError(error);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            } catch (Throwable ignored) {
            }
            return publication;
        }
    }

    public void resetStatus() {
        // Stores 12 in second, the slot buildTagParams passes as the IV size.
        this.second = 12;
    }

    public void setKeySize(int i) throws InvalidAlgorithmParameterException {
        // Accepts key sizes of 16, 24 or 32 bytes. Any other value, such as 20, throws
        // InvalidAlgorithmParameterException with that size in the message.
        if (i == 16 || i == 24 || i == 32) {
            this.first = i;
            return;
        }
        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", new Object[]{Integer.valueOf(i)}));
    }

    public void setIvSize() {
        // Stores 16 in third, which buildTagParams passes as its tag-size argument.
        this.third = 16;
    }

    /**
     * Sets a fixed POST body. The body can be set only once, so a second call, or a call after
     * openRequestStream, goes to Checks.fail instead.
     */
    public void setRequestBody(byte[] bytes) {
        int length = bytes.length;
        ArrayChecks.checkOffsetAndCount(bytes.length, 0, length);
        HttpBody requestBody = new BytesBody(null, length, bytes);
        if ((HttpBody) this.second == null) {
            this.second = requestBody;
            ((RequestBuilder) this.first).method("POST", requestBody);
        } else {
            Checks.fail("Request body already set.");
        }
    }

    @Override
    public ServiceHolder2 copy() {
        ActionDispatcher actionDispatcher = (ActionDispatcher) ((ComponentProvider) this.first).provide();
        ServiceHolder2 handler = ((HolderProvider) this.second).copy();
        ConsentPrefs consentPrefs = (ConsentPrefs) ((ComponentProvider) this.third).provide();
        TokenHolder tokenHolder = (TokenHolder) ((ComponentProvider) this.fourth).provide();
        return new ServiceHolder2(actionDispatcher, handler, consentPrefs, tokenHolder, 23);
    }

    public void terminate() {
        // The process is destroyed at most once because fourth is cleared afterwards. The three
        // streams are closed on every call, with errors ignored, so calling this again is
        // harmless.
        if ((Process) this.fourth != null) {
            try {
                Log.w("core.lib", "Terminating process " + (Process) this.fourth);
                Process process = (Process) this.fourth;
                if (process != null) {
                    process.destroy();
                }
            } catch (Throwable throwable) {
                Log.e("core.lib", "Failed terminating process " + (Process) this.fourth);
            }
            this.fourth = null;
        }
        try {
            ((InputStream) this.third).close();
        } catch (Exception ignored) {
        }
        try {
            ((OutputStream) this.first).close();
        } catch (Exception ignored) {
        }
        try {
            ((InputStream) this.second).close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Adds key managers from the default algorithm, unlocked with password, to the second set for
     * createSslContext; a null array adds nothing.
     */
    public void initKeyManagers(KeyStore keyStore, char[] password) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        KeyManagerFactory instance = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        instance.init(keyStore, password);
        KeyManager[] keyManagers = instance.getKeyManagers();
        if (keyManagers != null) {
            Collections.addAll((LinkedHashSet) this.second, keyManagers);
        }
    }

    // Throws the given throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets checked exceptions pass unchanged, and the return type lets
        // callers write throw rethrow(...) so the compiler sees the branch end.
        throw (T) thrown;
    }
}
