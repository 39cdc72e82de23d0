/*
 * A no-argument Kotlin function whose invoke runs one branch chosen by kind, each branch casting
 * arg to the type it needs. The branches build state, evaluate flag calls, pick and equip an
 * interceptor chain, load an analytics instance by reflection under a span, register a file path,
 * or pack a version number. Any other kind takes the version-packing default. Every throwable is
 * rethrown unchanged, so checked exceptions also leave invoke.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import android.content.Context;

import com.google.android.play.core.hsdp.service.HsdpDeepLinkServiceFactory;

import java.io.File;
import java.math.BigInteger;
import java.util.Set;
import java.util.concurrent.CancellationException;

public final class SwitchedSupplier extends kotlin.jvm.internal.Lambda implements Function0 {
  public final int kind;
  public final Object arg;

  public SwitchedSupplier(int kind, Object arg) {
    super(0);
    this.kind = kind;
    this.arg = arg;
  }

  @Override
  public final Object invoke() {
    try {
      switch (this.kind) {
        case 0:
          return AppManagerState.create((StateSpec) this.arg);
        case 1: {
          ads_mobile_sdk.yu flags = ((ads_mobile_sdk.bs3) this.arg).c_3;
          return (Boolean) flags.a("gads:use_gma_profile:enabled", Boolean.FALSE, ads_mobile_sdk.ao.a$10);
        }
        case 2: {
          DeepLinkClient client = HsdpDeepLinkServiceFactory.create(((ads_mobile_sdk.j01) this.arg).a);
          // getClass() on null throws NullPointerException, so this rejects a null client.
          client.getClass();
          return client;
        }
        case 3: {
          Context context = ((ads_mobile_sdk.ji) this.arg).a;
          return new ContextHolder(context, 1);
        }
        case 4:
          ((ads_mobile_sdk.et0) this.arg).a$1(2);
          return kotlin.Unit.INSTANCE;
        case 5: {
          ads_mobile_sdk.yu flags = ((ads_mobile_sdk.iq3) this.arg).e;
          return (Boolean) flags.a("gads:startup_webview_during_initialization:enabled", Boolean.FALSE,
              ads_mobile_sdk.ao.a$10);
        }
        case 6: {
          ads_mobile_sdk.l11 request = (ads_mobile_sdk.l11) this.arg;
          ads_mobile_sdk.t11 config = request.a;
          InterceptorChain chain;
          // When config.e.a() yields true the chain comes from config.c, else from config.b.
          // Tracker and handler are attached only when non-null.
          if ((Boolean) config.e.a()) {
            chain = (InterceptorChain) config.c.get();
            chain.getClass();
          } else {
            chain = (InterceptorChain) config.b.get();
            chain.getClass();
          }

          ads_mobile_sdk.w81 tracker = request.c_3;
          if (tracker != null) {
            chain.attach(tracker);
          }

          ads_mobile_sdk.hs handler = request.b;
          if (handler != null) {
            chain.attach(handler);
          }

          return chain;
        }
        case 7: {
          ads_mobile_sdk.ao flagType = ads_mobile_sdk.ao.a$10;
          ads_mobile_sdk.w20 source = (ads_mobile_sdk.w20) this.arg;
          ads_mobile_sdk.fi0 tierManager = source.g;
          ads_mobile_sdk.yu flags = source.b;
          // Without a tier manager, the result is the fallback-provider flag call with default
          // true, or true when flags is null. Otherwise tierManager.b() runs when flags is null or
          // the initialise flag call gives true. The result is then false only when the tier
          // manager's reported number exceeds the memory threshold, which defaults to jr0.B.
          boolean useFallback = true;
          Boolean result;
          if (tierManager == null) {
            result = flags != null
                ? ((Boolean) flags.a("gads:use_cronet_fallback_provider_for_offline_client:enabled",
                Boolean.TRUE, flagType)).booleanValue() : useFallback;
          } else {
            if (flags == null
                || (Boolean) flags.a("gads:initialize_device_tier_manager_in_cronet_provider:enabled",
                Boolean.TRUE, flagType)) {
              tierManager.b();
            }

            int threshold = flags != null
                ? ((Number) flags.a("gads:cronet_fallback_device_memory_threshold",
                Integer.valueOf(ads_mobile_sdk.jr0.B), ads_mobile_sdk.ao.a$17)).intValue()
                : ads_mobile_sdk.jr0.B;
            result = ((ads_mobile_sdk.ph0) tierManager.b.get()).getNumber() > threshold ? false : useFallback;
          }

          return result;
        }
        case 8: {
          ads_mobile_sdk.t11 settings = (ads_mobile_sdk.t11) this.arg;
          ConfigSnapshot snapshot = settings.d.a();
          // A snapshot with force_use_cronet set yields true. Otherwise the result follows the
          // cronet flag call, whose default is false.
          boolean useCronet = true;
          if (snapshot == null || !snapshot.options.getBoolean("force_use_cronet")) {
            ads_mobile_sdk.yu flags = settings.a;
            if (!(Boolean) flags.a("gads:use_cronet_for_http_client:enabled", Boolean.FALSE,
                ads_mobile_sdk.ao.a$10)) {
              useCronet = false;
            }
          }

          return useCronet;
        }
        case 9: {
          ads_mobile_sdk.ao flagType = ads_mobile_sdk.ao.a$10;
          ads_mobile_sdk.um0 source = (ads_mobile_sdk.um0) this.arg;
          ads_mobile_sdk.kz2 tracer = source.c_3;
          ads_mobile_sdk.wv0 spanName = ads_mobile_sdk.wv0.CUI_NAME_INIT_FIREBASE_ANALYTICS;
          NoEntries attributes = NoEntries.INSTANCE;
          ads_mobile_sdk.mi3 options = new ads_mobile_sdk.mi3(new ads_mobile_sdk.ur2(), new ads_mobile_sdk.fh1(),
              new ads_mobile_sdk.tu2(), new ads_mobile_sdk.s8());
          ads_mobile_sdk.th3 span;
          // The span comes from kz2.a when ji3.b().a is null, else from ji3.a.
          if (ads_mobile_sdk.ji3.b().a == null) {
            span = ads_mobile_sdk.kz2.a(tracer, spanName, attributes, options);
          } else {
            span = ads_mobile_sdk.ji3.a(spanName, attributes, true);
          }

          Object instance = null;
          try {
            try {
              // The class named by source.d.Q() has its static getInstance(Context) called only
              // when the integration flag call gives true. Exceptions here go to zi3.a and leave
              // instance null.
              if ((Boolean) source.d.a("gads:firebase_analytics_integration:enabled", Boolean.TRUE, flagType)) {
                instance = Class.forName(source.d.Q()).getMethod("getInstance", Context.class)
                    .invoke(null, source.a);
              }
            } catch (Exception e) {
              ads_mobile_sdk.zi3.a(4, "Exception while getting Firebase Analytics SDK instance", e);
            }

            if (instance instanceof ads_mobile_sdk.pu0) {
              ads_mobile_sdk.zi3.a((ads_mobile_sdk.pu0) instance, false);
            }
          } catch (Throwable error) {
            // The outer catch passes every throwable to span.b. PropagatedError and dv0 are
            // rethrown unchanged. TaskCancelledException is wrapped in lw0, CancellationException
            // in du0, and anything else in iu0. span.a sees every error except PropagatedError and
            // the two cancellation types. On this path the span ends through closeAfterError, not
            // the close below.
            try {
              span.b(error);
              if (error instanceof PropagatedError) {
                throw error;
              }

              if (!(error instanceof TaskCancelledException) && !(error instanceof CancellationException)) {
                span.a(error);
              }

              if (error instanceof TaskCancelledException) {
                throw new ads_mobile_sdk.lw0((TaskCancelledException) error);
              }

              if (error instanceof CancellationException) {
                throw new ads_mobile_sdk.du0((CancellationException) error);
              }

              if (error instanceof ads_mobile_sdk.dv0) {
                throw error;
              }

              throw new ads_mobile_sdk.iu0(error);
            } catch (Throwable wrapped) {
              try {
                throw wrapped;
              } finally {
                Guards.closeAfterError(span, wrapped);
              }
            }
          }

          span.close();
          return instance;
        }
        case 10: {
          ads_mobile_sdk.jy0 container = ((ads_mobile_sdk.cs0) this.arg).G;
          if (container != null) {
            return container.a;
          }

          // throw null only ends the branch for the compiler; it would raise NullPointerException
          // if the call above returned.
          NullChecks.throwUninitialized("gmaWebViewContainer");
          throw null;
        }
        case 11: {
          // The absolute path is recorded in the shared ACTIVE_FILES set under its lock. A second
          // registration of the same path throws IllegalStateException, and nothing in this branch
          // removes the path.
          File file = (File) ((Function0) ((FileBackedStore) this.arg).fileProducer).invoke();
          String absolutePath = file.getAbsolutePath();
          // Only one store may be active per file path.
          synchronized (FileBackedStore.ACTIVE_FILES_LOCK) {
            Set activeFiles = FileBackedStore.ACTIVE_FILES;
            if (activeFiles.contains(absolutePath)) {
              String message = "There are multiple DataStores active for the same file: " + file
                  + ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).";
              throw new IllegalStateException(message);
            }

            activeFiles.add(absolutePath);
          }

          return file;
        }
        default: {
          VersionNumber version = (VersionNumber) this.arg;
          // Packs the parts as major << 64 | minor << 32 | patch; for example, 1.2.3 gives 2^64 +
          // 2 * 2^32 + 3.
          return BigInteger.valueOf(version.major).shiftLeft(32).or(BigInteger.valueOf(version.minor)).shiftLeft(32)
              .or(BigInteger.valueOf(version.patch));
        }
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable propagates unchanged whether checked or
    // not. The RuntimeException return type lets callers write throw.
    throw (T) thrown;
  }
}
