/*
 * Implements many callback interfaces in one class: the constructor's kind picks the branch each
 * callback takes, and target holds the object that branch casts and acts on. The methods apply,
 * onItemSelected, iterator, setPlaying, sendRequest, onCommitContent and onSuccess ignore kind.
 * The methods onComplete, execute, onFilesPicked, onEnabledChanged, construct, run and test switch
 * on it, and each sends unmatched kinds to its default branch. No state is shared between calls
 * beyond the two final fields. A kind paired with the wrong target type therefore fails only when
 * the callback fires, as a ClassCastException from the cast.
 */
package app.core;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpResult;

import ccc71.am.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import lib3c.app.app_manager.activities.device_schedule;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_switch_button;

public final class CallbackAdapter implements SynchronizedAction, com.google.gson.internal.ObjectConstructor<Object>, IoRunnable, IterableFactory, InsetsListener, ItemPredicate, WebViewCompat.WebViewStartUpCallback, CompletionCallback, EnabledCallback, DropDownListener, FilesPickedListener {
   /**
    * Chooses the branch inside each switching method. The same value can reach different branches
    * in different methods, since each switch lists its own cases and sends the rest to default.
    */
   public final int kind;
   /**
    * Every branch casts this to the type it expects. Its runtime class must match what the chosen
    * kind implies, or the cast throws.
    */
   public final Object target;

   public CallbackAdapter(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void onComplete() {
      // Both branches reload with identical arguments. Only kind 14 treats target as an
      // AppListFragment; every other kind treats it as a BackupFragment.
      switch (this.kind) {
         case 14:
            AppListFragment listFragment = (AppListFragment)this.target;
            int listMode = AppListFragment.LIST_MODE_DEFAULT;
            listFragment.loadApps(true, true, true, null);
            break;
         default:
            BackupFragment freezeFragment = (BackupFragment)this.target;
            int freezeMode = BackupFragment.DEFAULT_VALUE;
            freezeFragment.loadApps(true, true, true, null);
      }

   }

   @Override
   public WindowInsetsCompat apply(View view, WindowInsetsCompat insets) {
      // The two combined inset sets are stored on the target only when either differs from the
      // pair stored there. Identical insets arriving again leave the stored values and the
      // callback groups untouched. The insets passed in are returned unchanged in every case.
      androidx.core.view.insets.a monitor = (androidx.core.view.insets.a)this.target;
      ArrayList callbacks = monitor.b;
      WindowInsetsCompat source = insets;
      // Each set combines the two masks with Insets.max, once for visible insets and once
      // ignoring visibility.
      androidx.core.graphics.Insets visible = androidx.core.graphics.Insets.max(source.getInsets(519), source.getInsets(64));
      androidx.core.graphics.Insets ignoringVisibility = androidx.core.graphics.Insets.max(source.getInsetsIgnoringVisibility(519), source.getInsetsIgnoringVisibility(64));
      // A change in either set is enough to overwrite both stored values together, so the pair
      // always comes from the same insets object.
      if (!visible.equals(monitor.c_3) || !ignoringVisibility.equals(monitor.d)) {
         monitor.c_3 = visible;
         monitor.d = ignoringVisibility;

         for(int index = callbacks.size() - 1; index >= 0; --index) {
            ArrayList entries = ((CallbackGroup)callbacks.get(index)).entries;
            int last = entries.size() - 1;
            if (last >= 0) {
               throw PathBuilder.indexError(last, entries);
            }
         }
      }

      return insets;
   }

   @Override
   public Object execute() {
      switch (this.kind) {
         case 11:
            EventStore store = (EventStore)((MetricsUploader)this.target).eventStore;
            SQLiteDatabase database = store.getDatabase();
            // Both statements run in one transaction, so the dropped-event rows are cleared and
            // the upload time is stamped together. Because endTransaction sits in finally and
            // follows setTransactionSuccessful only on success, an exception from either statement
            // rolls both back.
            database.beginTransaction();

            try {
               database.compileStatement("DELETE FROM log_event_dropped").execute();
               // The clock's current time is concatenated straight into the SQL as a number.
               database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()).execute();
               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
            }

            return null;
         default:
            EmojiMetadataHolder holder = (EmojiMetadataHolder)this.target;
            SQLiteDatabase contextDatabase = ((EventStore)holder.eventStore).getDatabase();
            contextDatabase.beginTransaction();

            ArrayList contexts;
            try {
               // The join with events keeps only contexts that still have at least one stored
               // event. DISTINCT collapses a context shared by many events into one row, so each
               // context is scheduled once.
               Cursor cursor = contextDatabase.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);

               try {
                  contexts = new ArrayList<>();

                  while(cursor.moveToNext()) {
                     EventDestination.Builder builder = EventDestination.builder();
                     builder.setBackendName(cursor.getString(1));
                     builder.priority = PriorityMapping.valueToPriority(cursor.getInt(2));
                     String extras = cursor.getString(3);
                     byte[] extraBytes = null;
                     // A null extras column leaves extras null; otherwise the stored Base64 text,
                     // with default flags, is decoded back to bytes.
                     if (extras != null) {
                        extraBytes = Base64.decode(extras, 0);
                     }

                     builder.extras = extraBytes;
                     contexts.add(builder.build());
                  }
               } finally {
                  cursor.close();
               }

               // The transaction is marked successful only after the cursor has been read to the
               // end and closed.
               contextDatabase.setTransactionSuccessful();
            } finally {
               contextDatabase.endTransaction();
            }

            // Scheduling happens after endTransaction, so no database transaction is held while
            // each found context is passed to the worker with 1 and false.
            for (EventDestination context : (ArrayList<EventDestination>)contexts) {
               ((TransportWorker)holder.scheduler).schedule(context, 1, false);
            }

            return null;
      }
   }

   @Override
   public void onItemSelected(lib3c_drop_down dropDown, int position) {
      CreateRecoveryDialog dialog = (CreateRecoveryDialog)this.target;
      // position indexes dialog.files directly, so it must be within that array's bounds.
      dialog.zipFile = dialog.files[position];
   }

   @Override
   public void onFilesPicked(FileEntry[] files) {
      switch (this.kind) {
         case 21:
            BackupController2 controller = (BackupController2)this.target;
            // finishPicking runs even when no backup was picked. Only the first picked backup
            // folder is opened.
            controller.finishPicking();
            if (files.length > 0) {
               AppUtils.openExplorer(((BackupFragment)controller.fragment).getActivity(), FileFactory.get(files[0].getPath()), null);
            }
            break;
         default:
            // Default opens only the first picked file, through an OpenAppActionListener of kind
            // 8. An empty pick dismisses the dialog instead.
            OpenAppDialog dialog = (OpenAppDialog)this.target;
            if (files.length > 0) {
               AppUtils.openFile(dialog.activity, files[0], new OpenAppActionListener(dialog, 8));
            } else {
               dialog.dismiss();
            }
      }

   }

   @Override
   public Iterator iterator(ContentInfoWrapper splitter, CharSequence sequence) {
      CharFilter filter = (CharFilter)this.target;
      // Each call returns a new SplitIterator over the given sequence, pairing the splitter with
      // the target's CharFilter, so iterators never share position.
      return new SplitIterator(splitter, sequence, filter);
   }

   @Override
   public void onEnabledChanged(boolean enabled) {
      // Most kinds act only when enabled becomes true. Kind 16 acts only on false, and kind 15
      // passes the flag through.
      switch (this.kind) {
         case 15:
            ((RestoreTask)this.target).applyEnabled(enabled);
            break;
         case 16:
            lib3c_switch_button switchButton = (lib3c_switch_button)this.target;
            if (!enabled) {
               switchButton.setChecked(0);
            }
            break;
         case 19:
            OptionPanel panel = (OptionPanel)this.target;
            if (enabled) {
               panel.handler.onAction(1);
            }
            break;
         case 22:
            device_schedule activity = ((ActionListener)this.target).activity;
            if (enabled) {
               // Any exception from starting the accessibility settings screen is caught, and a
               // not-available dialog is shown in its place.
               try {
                  activity.startActivityForResult(new Intent("android.settings.ACCESSIBILITY_SETTINGS"), 0);
               } catch (Exception e) {
                  new ConfirmDialog(activity, R.string.text_not_available, null, false, false);
               }
            }
            break;
         case 23:
            ScheduleFragment scheduleFragment = (ScheduleFragment)this.target;
            int scheduleMode = ScheduleFragment.DEFAULT_MODE;
            if (enabled) {
               // Deletes the schedule picked for deletion, then reloads the list.
               scheduleFragment.registerTask(new StartupTask(8, scheduleFragment, scheduleFragment.editing).execute(new Void[0]));
            }
            break;
         case 24:
            EasyAppsFragment appsFragment = (EasyAppsFragment)this.target;
            int appsMode = EasyAppsFragment.DEFAULT_MODE;
            if (enabled) {
               (new AppActionTask(appsFragment, appsFragment.getActivity())).execute(new Void[0]);
            }
            break;
         case 25:
            c.ProcessActionTask modeTask = (c.ProcessActionTask)this.target;
            if (enabled) {
               (new ActionTask(modeTask, ((EasyAppsFragment)((FragmentHolder)((ScriptPickerListener)modeTask.target).client).fragment).getActivity())).execute(new Void[0]);
            }
            break;
         case 27:
            AppBaseActivity baseActivity = (AppBaseActivity)this.target;
            if (enabled) {
               // Kind 27 and the default branch do the same two steps on different activity types:
               // hide the navigation bar, then clear the drawer helper reference.
               NavigationBarAdapter.hideNavigationBar(baseActivity);
               baseActivity.drawerHelper = null;
            }
            break;
         default:
            BaseFragmentActivity fragmentActivity = (BaseFragmentActivity)this.target;
            if (enabled) {
               NavigationBarAdapter.hideNavigationBar(fragmentActivity);
               fragmentActivity.drawerHelper = null;
            }
      }

   }

   /**
    * resetRotations runs only when playing is true (the reset completed), while resetSelections
    * runs in both cases. Both are skipped when the listener is null, and listener is read again
    * before resetSelections.
    */
   public void setPlaying(boolean playing) {
      AppActionsDialog dialog = (AppActionsDialog)this.target;
      if (playing) {
         ProgressListener listener = dialog.dismissCallback;
         if (listener != null) {
            listener.resetRotations();
         }
      }

      ProgressListener current = dialog.dismissCallback;
      if (current != null) {
         current.resetSelections();
      }

   }

   @Override
   public Object construct() {
      Object instance = null;
      switch (this.kind) {
         case 3:
            Constructor constructor = (Constructor)this.target;

            try {
               // Passing null as the argument array is accepted by reflection for a constructor
               // that takes no parameters.
               instance = constructor.newInstance(null);
            } catch (InstantiationException e) {
               throw new RuntimeException("Failed to invoke constructor '" + com.google.gson.internal.reflect.ReflectionHelper.constructorToString(constructor) + "' with no args", e);
            } catch (InvocationTargetException e) {
               // For InvocationTargetException, the exception thrown inside the constructor is
               // wrapped, not the reflection wrapper around it.
               XChaCha20Poly1305Handler.throwWrapped("Failed to invoke constructor '" + com.google.gson.internal.reflect.ReflectionHelper.constructorToString(constructor) + "' with no args", e.getCause());
            } catch (IllegalAccessException e) {
               XChaCha20Poly1305Handler.throwWrapped("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
            }
            break;
         default:
            Class type = (Class)this.target;

            try {
               instance = InstanceAllocator.INSTANCE.newInstance(type);
            } catch (Exception e) {
               XChaCha20Poly1305Handler.throwWrapped(PathBuilder.wrapClassName(type, "Unable to create instance of ", ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem."), e);
            }
      }

      return instance;
   }

   /**
    * Sends the request body as gzip-compressed JSON by POST and reduces the outcome to a
    * CacheEntry of status code, redirect URL and wait time. Failing to connect or resolve the host
    * maps to 500. Failing to encode or write the body maps to 400. Any status is otherwise
    * returned as is, and only a 200 has its body parsed.
    */
   public CacheEntry sendRequest(TransportBackend.Request request) throws IOException {
      TransportBackend backend = (TransportBackend)this.target;
      URL url = (URL)request.url;
      String tag = BackupUtils.makeLogTag("CctTransportBackend");
      if (Log.isLoggable(tag, 4)) {
         Log.i(tag, String.format("Making request to: %s", url));
      }

      HttpURLConnection connection = (HttpURLConnection)url.openConnection();
      // Connect timeout is fixed at 30 seconds; the read timeout comes from the backend.
      connection.setConnectTimeout(30000);
      connection.setReadTimeout(backend.readTimeout);
      connection.setDoOutput(true);
      // Automatic redirects are off, so a 301, 302 or 307 comes back as that status and its
      // Location reaches the returned entry.
      connection.setInstanceFollowRedirects(false);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/");
      connection.setRequestProperty("Content-Encoding", "gzip");
      connection.setRequestProperty("Content-Type", "application/json");
      connection.setRequestProperty("Accept-Encoding", "gzip");
      String apiKey = (String)request.apiKey;
      if (apiKey != null) {
         connection.setRequestProperty("X-Goog-Api-Key", apiKey);
      }

      // The gzip stream is closed by try-with-resources, which writes its trailer before the
      // response code is requested. This matches the Content-Encoding header set above.
      try (OutputStream outputStream = connection.getOutputStream();
           OutputStream stream = new GZIPOutputStream(outputStream)) {
         BatchedRequest body = (BatchedRequest)request.body;
         BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
         EncoderConfig config = backend.encoderConfig;
         JsonEncoderContext context = new JsonEncoderContext(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNulls);
         context.encode(body);
         context.finish();
         context.writer.flush();
      } catch (ConnectException | UnknownHostException e) {
         BackupUtils.logError("CctTransportBackend", "Couldn't open connection, returning with 500", e);
         return new CacheEntry(500, null, 0L);
      } catch (EncodeFailureException | IOException e) {
         BackupUtils.logError("CctTransportBackend", "Couldn't encode request, returning with 400", e);
         return new CacheEntry(400, null, 0L);
      }

      int responseCode = connection.getResponseCode();
      Integer code = responseCode;
      String statusTag = BackupUtils.makeLogTag("CctTransportBackend");
      if (Log.isLoggable(statusTag, 4)) {
         Log.i(statusTag, String.format("Status Code: %d", code));
      }

      BackupUtils.logDebug(connection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s");
      BackupUtils.logDebug(connection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s");
      // Example: a 302 skips both checks and returns 302 with the Location URL and wait 0. A 503
      // returns 503 with no URL. A 200 returns the wait time parsed from the body.
      if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
         if (responseCode != 200) {
            return new CacheEntry(responseCode, null, 0L);
         }

         try (InputStream inputStream = connection.getInputStream();
              InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
            long waitMillis = ResponseParser.parse(new BufferedReader(new InputStreamReader(stream)));
            return new CacheEntry(responseCode, null, waitMillis);
         }
      }

      String location = connection.getHeaderField("Location");
      return new CacheEntry(responseCode, new URL(location), 0L);
   }

   /**
    * Turns content committed by an input method into a ContentInfoCompat and offers it to the
    * target edit text. Returns true only when performReceiveContent leaves no remaining content,
    * meaning the view consumed all of it.
    */
   public boolean onCommitContent(InputContentInfoCompat content, int flags, Bundle options) {
      AppCompatEditText editText = (AppCompatEditText)this.target;
      int sdk = Build.VERSION.SDK_INT;
      // On API 25 and later with bit 1 of flags set, read permission is requested first, and a
      // failure returns false. The unwrapped platform info then goes into a copy of options, so
      // the caller's Bundle is not modified.
      if (sdk >= 25 && (flags & 1) != 0) {
         try {
            content.requestPermission();
         } catch (Exception e) {
            Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
            return false;
         }

         Parcelable info = (Parcelable)content.unwrap();
         if (options == null) {
            options = new Bundle();
         } else {
            options = new Bundle(options);
         }

         options.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
      }

      InputContentInfoCompat impl = content;
      ClipData clip = new ClipData(impl.getDescription(), new ClipData.Item(impl.getContentUri()));
      // The builder picks the platform ContentInfo on API 31 and later, a compat holder before.
      // Source 2 is SOURCE_INPUT_METHOD.
      ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clip, 2);
      builder.setLinkUri(impl.getLinkUri());
      builder.setExtras(options);
      return ViewCompat.performReceiveContent(editText, builder.build()) == null;
   }

   @Override
   public void onSuccess(WebViewStartUpResult result) {
      // Posts a DelayedAction carrying the target callback and the result to the main looper, so
      // that work runs on the main thread whatever thread reported success.
      WebViewCompat.WebViewStartUpCallback callback = (WebViewCompat.WebViewStartUpCallback)this.target;
      (new Handler(Looper.getMainLooper())).post(new DelayedAction(13, callback, result));
   }

   @Override
   public void run() throws Exception {
      switch (this.kind) {
         case 7:
            ((UploadDataProviderAdapter)this.target).close();
            break;
         default:
            TrafficInfoTask task = (TrafficInfoTask)this.target;
            TrafficLogger request = task.request;
            // compareAndSet from 1 to 4 lets only one caller move the request on and fire
            // onResponseStarted. When the state is anything but 1, nothing is called.
            if (request.state.compareAndSet(1, 4)) {
               task.callback.onResponseStarted(request, request.responseInfo);
            }
      }

   }

   @Override
   public boolean test(Object value) {
      switch (this.kind) {
         case 0:
            GregorianCalendar calendar = (GregorianCalendar)this.target;
            return ((CalendarDay)value).date.equals(calendar);
         case 1:
            DateSelection selection = (DateSelection)this.target;
            CalendarDay day = (CalendarDay)value;
            return selection.selected.contains(day.date);
         default:
            DateExclusionFilter filter = (DateExclusionFilter)this.target;
            return !filter.selection.selected.contains((Calendar)value);
      }
   }
}
