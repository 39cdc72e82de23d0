/*
 * Activity and static helpers that sign the user in to Google with a Drive scope and then build
 * the shared Drive service. GoogleSignIn first checks the account held by SignInStore. If it
 * passes SignInOK, control goes straight to prepareService; otherwise a saved or silent sign-in
 * runs through a SignInClient from getClient, and its result is delivered to SignInCallback
 * listeners. The static callbacks onSilentSignInResult and onSignInFailure start this activity
 * when no usable account comes back. The activity's OK button launches the sign-in intent, and
 * onActivityResult turns the returned extras into a Task before finishing.
 */
package lib3c.ui.browse.activities;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.core.AppManagerState;
import app.core.Auth;
import app.core.BaseActivity;
import app.core.CallbackDispatcher;
import app.core.CompletionListenerImpl;
import app.core.DialogCallback;
import app.core.DriveTask;
import app.core.LogSink;
import app.core.MaintenanceTask;
import app.core.OnResultListener;
import app.core.Preconditions;
import app.core.Prefs;
import app.core.SignInStore;
import app.core.ResultMapper;
import app.core.SignInApi;
import app.core.SignInCallback;
import app.core.SignInClient;
import app.core.SignInResult;
import app.core.SilentSignInCall;
import app.core.StatusCallback;
import app.core.Task;
import app.core.TaskCompletionHelper;
import app.core.TaskExecutor;
import app.core.TaskExecutors;
import app.core.ToastUtils;

import ccc71.am.R;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiExceptionMapper;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.OptionalPendingResultImpl;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.Executor;

import lib3c.lib3c_root;

public class lib3c_google_drive_access extends BaseActivity implements android.view.View.OnClickListener
{
	public static final int NO_FLAGS = 0;

	/**
	 * Request code for the sign-in intent started in onClick, and the only code onActivityResult
	 * handles itself; the static launchers pass the same number when they start this activity.
	 */
	private final int  REQUEST_CODE_SIGN_IN = 12747;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == REQUEST_CODE_SIGN_IN)
		{
			// A cancelled result or one with no data skips the Task entirely and only finishes the
			// activity.
			if (resultCode == RESULT_OK && data != null)
			{
				LogSink logger = SignInApi.log;
				Status intentStatus = (Status) data.getParcelableExtra("googleSignInStatus");
				GoogleSignInAccount intentAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
				SignInResult signInResult;
				// With no account extra, the status extra is used, and RESULT_INTERNAL_ERROR is
				// used when that extra is missing as well. An account extra alone counts as
				// success, whatever status came with it.
				if (intentAccount == null)
				{
					signInResult = new SignInResult(null, intentStatus == null ? Status.RESULT_INTERNAL_ERROR : intentStatus);
				}
				else
				{
					signInResult = new SignInResult(intentAccount, Status.RESULT_SUCCESS);
				}

				Status status = signInResult.status;
				GoogleSignInAccount signInAccount;
				Task task;
				// Only a success status with a non-null account yields a completed Task; anything
				// else becomes a failed Task whose exception is built from the status by
				// AppManagerState.toException.
				if (status.isSuccess() && (signInAccount = signInResult.account) != null)
				{
					task = new Task();
					task.setResult(signInAccount);
				}
				else
				{
					task = ToastUtils.failedTask(AppManagerState.toException(status));
				}

				// The success listener gets this activity as its target. The failure listener is
				// wrapped in CompletionListenerImpl and added straight to task.listeners, and
				// flushListeners runs only after both listeners are attached.
				DialogCallback onSuccess = new DialogCallback(2, this);
				TaskExecutor executor = TaskExecutors.DEFAULT;
				task.addOnSuccessListener(executor, onSuccess);
				CallbackDispatcher onFailure = new CallbackDispatcher(24);
				CompletionListenerImpl failureListener = new CompletionListenerImpl((Executor) executor, (OnResultListener) onFailure);
				task.listeners.add(failureListener);
				task.flushListeners();
			}

			// Runs for every result carrying this request code, including cancelled ones, so the
			// activity never stays open after the sign-in screen returns.
			finish();
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		if (id == R.id.button_ok)
		{
			Intent intent;
			SignInClient client = getClient(this);
			client.prepare();
			Context appContext = client.getApplicationContext();
			// The switch works on mode - 1, so mode 3 hits case 2 and adds the APPAUTH_SIGN_IN
			// action, mode 4 hits case 3 and uses the plain sign-in intent, and any other non-zero
			// mode gets the NO_IMPL action.
			int mode = client.getMode();
			if (mode == 0)
			{
				throw null;
			}
			switch (mode - 1) {
				case 2:
					SignInApi.log.debug("getFallbackSignInIntent()");
					intent = SignInApi.getSignInIntent(appContext, (GoogleSignInOptions) client.getApiOptions());
					intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
					break;
				case 3:
					intent = SignInApi.getSignInIntent(appContext, (GoogleSignInOptions) client.getApiOptions());
					break;
				default:
					SignInApi.log.debug("getNoImplementationSignInIntent()");
					intent = SignInApi.getSignInIntent(appContext, (GoogleSignInOptions) client.getApiOptions());
					intent.setAction("com.google.android.gms.auth.NO_IMPL");
					break;
			}
			startActivityForResult(intent, REQUEST_CODE_SIGN_IN);
		}
		else if (id == R.id.button_cancel)
		{
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Both buttons use this activity as their listener, so presses arrive in onClick.
		setPositiveButton(R.string.common_signin_button_text_long, this);
		setNegativeButton(R.string.google_drive_policy_refuse, this);

		setContentView(R.layout.google_drive_access);
	}

	public static void onSignInError(Exception e)
	{
		Log.e("3c.files", "Unable to sign in.", e);
	}

	/**
	 * A usable account goes straight to prepareService. Otherwise this activity is started: for
	 * result with code 12747 when an Activity is given, or from a plain Context with
	 * FLAG_ACTIVITY_NEW_TASK, which Android requires outside an Activity.
	 */
	public static void onSilentSignInResult(Context context, Activity activity, GoogleSignInAccount signInAccount)
	{
		if (SignInOK(signInAccount))
		{
			prepareService(context, signInAccount);
		}
		else
		{
			if (activity != null)
			{
				activity.startActivityForResult(new Intent(activity, lib3c_google_drive_access.class), 12747);
			}
			else
			{
				context.startActivity(new Intent(context, lib3c_google_drive_access.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}
	}

	/**
	 * prepareService runs first and does nothing for a null account. RESULT_OK is set only when
	 * SignInOK passes, so in every other case the caller sees the default canceled result.
	 */
	public static void onSignInComplete(lib3c_google_drive_access activity, GoogleSignInAccount signInAccount)
	{
		prepareService(activity, signInAccount);

		if (SignInOK(signInAccount))
		{
			activity.setResult(RESULT_OK);
		}
	}

	/**
	 * Whatever the exception, the user is sent to this activity, with the same Activity/Context
	 * split as onSilentSignInResult.
	 */
	public static void onSignInFailure(Activity activity, Context context, Exception e)
	{
		if (activity != null)
		{
			activity.startActivityForResult(new Intent(activity, lib3c_google_drive_access.class), 12747);
		}
		else
		{
			context.startActivity((new Intent(context, lib3c_google_drive_access.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	/**
	 * A null activity falls back to the application context from lib3c_root. That context is later
	 * passed to the callbacks and to prepareService.
	 */
	public static void GoogleSignIn(Activity activity)
	{
		Context context;
		if (activity == null)
		{
			context = lib3c_root.getAppContext();
		}
		else
		{
			context = activity.getApplicationContext();
		}
		SignInStore manager = SignInStore.getInstance(context);
		GoogleSignInAccount signInAccount;
		// Read under the instance lock, like every other read of the shared SignInStore fields
		// here.
		synchronized (manager)
		{
			signInAccount = (GoogleSignInAccount) manager.signInAccount;
		}
		// An account with no name fails SignInOK and is handled the same as no account, which
		// starts a new sign-in attempt.
		if (!SignInOK(signInAccount))
		{
			SignInClient client = getClient(activity != null ? activity : context);
			signInAccount = null;
			GoogleApiClient googleApiClient = client.asGoogleApiClient();
			Context client_ctx = client.getApplicationContext();
			GoogleSignInOptions options = (GoogleSignInOptions) client.getApiOptions();
			// Mode 3 is the mode that onClick maps to the APPAUTH_SIGN_IN intent; here it skips
			// the silent call below.
			boolean fallbackMode = client.getMode() == 3;
			LogSink logger = SignInApi.log;
			logger.debug("silentSignIn()");
			logger.debug("getEligibleSavedSignInResult()");
			Preconditions.checkNotNull(options);
			SignInStore requestBuilder2 = SignInStore.getInstance(client_ctx);
			GoogleSignInOptions savedOptions;
			synchronized (requestBuilder2)
			{
				savedOptions = (GoogleSignInOptions) requestBuilder2.signInOptions;
			}
			SignInResult eligibleResult = null;
			// A saved result is reused only when all of these hold: saved options exist, both
			// options name the same account (two nulls count as equal), the j, i and l checks
			// pass, the saved scopes cover every requested scope, and the saved account passes the
			// time test.
			if (savedOptions != null)
			{
				Account savedAccount = savedOptions.h;
				Account requestedAccount = options.h;
				if (savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount))
				{
					if (!options.j && (!options.i || savedOptions.i && Prefs.sameValue(options.l, savedOptions.l)))
					{
						HashSet<Scope> requestedScopes = new HashSet<>(options.d());
						HashSet<Scope> savedScopes = new HashSet<>(savedOptions.d());
						// The saved scopes must be a superset of the requested ones. Requested {A,
						// B} against saved {A, B, C} passes; against saved {A} it fails, and the
						// silent call path is taken.
						if (savedScopes.containsAll(requestedScopes))
						{
							requestBuilder2 = SignInStore.getInstance(client_ctx);
							GoogleSignInAccount savedAccount2;
							synchronized (requestBuilder2)
							{
								savedAccount2 = (GoogleSignInAccount) requestBuilder2.signInAccount;
							}
							if (savedAccount2 != null)
							{
								long lastUpdateTime = savedAccount2.l;
								// The current time in seconds must be more than 300 below the
								// saved account's l value. With l = 10000, a clock reading of 9699
								// reuses the account, while 9700 does not.
								if (System.currentTimeMillis() / 1000L < lastUpdateTime + -300L)
								{
									eligibleResult = new SignInResult(savedAccount2, Status.RESULT_SUCCESS);
								}
							}
						}
					}
				}
			}

			PendingResult<SignInResult> asyncResult;

			if (eligibleResult != null)
			{
				logger.debug("Eligible saved sign in result found");
				asyncResult = PendingResults.immediatePendingResult(eligibleResult, googleApiClient);
			}
			else if (!fallbackMode)
			{
				logger.debug("trySilentSignIn()");
				BaseImplementation.ApiMethodImpl impl = googleApiClient.enqueue(new SilentSignInCall(googleApiClient, client_ctx, options));
				asyncResult = new OptionalPendingResultImpl<>(impl);
			}
			else
			{
				// In mode 3, with no eligible saved result, the outcome is an immediate result
				// carrying a null account and Status(4).
				asyncResult = PendingResults.immediatePendingResult(new SignInResult(signInAccount, new Status(4)), googleApiClient);
			}

			// StatusCallback feeds the PendingResult outcome through SignInClient.resultMapper
			// into helper.task, so the rest of this method only deals with Task listeners.
			ResultMapper mapper = SignInClient.resultMapper;
			TaskCompletionHelper helper = new TaskCompletionHelper();
			asyncResult.addStatusListener(new StatusCallback(asyncResult, helper, mapper));
			Task task = helper.task;

			// Two SignInCallback instances, built with activity and context in opposite argument
			// order, serve as the success listener and the completion listener.
			SignInCallback onSuccess = new SignInCallback(context, activity);
			TaskExecutor executor = TaskExecutors.DEFAULT;
			task.addOnSuccessListener(executor, onSuccess);

			SignInCallback onFailure = new SignInCallback(activity, context);
			CompletionListenerImpl task_call = new CompletionListenerImpl((Executor) executor, (OnResultListener) onFailure);
			task.listeners.add(task_call);
			task.flushListeners();
		}
		else
		{
			prepareService(context, signInAccount);
		}
	}

	/**
	 * Copies every field of the default options GoogleSignInOptions.p and adds scope q plus the
	 * Drive scope from R.string.gdrive_scope. The result is wrapped in a SignInClient for
	 * Auth.SIGN_IN_API whose errors are mapped by ApiExceptionMapper.
	 */
	public static SignInClient getClient(Context context)
	{
		GoogleSignInOptions defaultGso = GoogleSignInOptions.p;
		new HashSet<>();
		new HashMap<>();
		Preconditions.checkNotNull(defaultGso);
		HashSet<Scope> scopes = new HashSet<>(defaultGso.g);
		boolean serverAuthCodeRequested = defaultGso.j;
		boolean accessTokenRequested = defaultGso.k;
		boolean idTokenRequested = defaultGso.i;
		String serverClientId = defaultGso.l;
		Account account = defaultGso.h;
		String hostedDomain = defaultGso.m;
		HashMap options = GoogleSignInOptions.f(defaultGso.n);
		String logSessionId = defaultGso.o;
		scopes.add(GoogleSignInOptions.q);
		Scope scope = new Scope(context.getString(R.string.gdrive_scope));
		Scope[] scopesAllowedOnRestrictedDevice = new Scope[]{};
		boolean b = serverAuthCodeRequested;
		scopes.add(scope);
		Collections.addAll(scopes, scopesAllowedOnRestrictedDevice);
		// When scope t is present, scope s is dropped from the set.
		if (scopes.contains(GoogleSignInOptions.t)) {
			Scope scope2 = GoogleSignInOptions.s;
			if (scopes.contains(scope2)) {
				scopes.remove(scope2);
			}
		}
		// At this point scopes already holds the Drive scope, so r is added whenever
		// idTokenRequested is set.
		if (idTokenRequested && (account == null || !scopes.isEmpty())) {
			scopes.add(GoogleSignInOptions.r);
		}
		GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested, b, accessTokenRequested, serverClientId, hostedDomain, options, logSessionId);
		return new SignInClient(context, Auth.SIGN_IN_API, gso, new GoogleApi.Settings.Builder().setMapper(new ApiExceptionMapper()).build());
	}

	public static void prepareService(Context context, GoogleSignInAccount signInAccount)
	{
		// A null account leaves DriveTask.service as it was.
		if (signInAccount == null)
		{
			return;
		}
		GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context, Collections.singleton(context.getString(R.string.gdrive_scope)));
		String accountName = signInAccount.h;
		// A null account name leaves the credential with no selected account; otherwise the name
		// is wrapped as an Account of type com.google.
		credential.setSelectedAccount(accountName == null ? null : new Account(accountName, "com.google"));
		NetHttpTransport httpTransport = new NetHttpTransport();

		// Static shared state: each call with a non-null account replaces the service that every
		// reader of DriveTask.service sees.
		DriveTask.service = new Drive.Builder(httpTransport, JacksonFactory.getDefaultInstance(), credential)
				.setApplicationName("3C")
				.build();

		new MaintenanceTask(0);
	}

	/**
	 * Both the account and its h value must be non-null; this one test gates GoogleSignIn,
	 * onSilentSignInResult and onSignInComplete.
	 */
	public static boolean SignInOK(GoogleSignInAccount signInAccount)
	{
		return signInAccount != null && signInAccount.h != null;
	}
}
