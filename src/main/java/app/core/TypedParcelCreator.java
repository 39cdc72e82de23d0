/*
 * Decodes Google Play services location, connection and FIDO/U2F value objects from a Parcel. The
 * int fixed at construction picks one of thirty branches: 0 through 28, with every other value
 * handled by the last. Most branches read a length-bounded block in the same way. They get an end
 * position, then loop over field headers whose low 16 bits choose the field and pass unlisted ids
 * to skipField. They then call ensureAtEnd and pass the collected values, or their defaults, to a
 * constructor. The creator keeps no state beyond type, so one instance can serve any number of
 * calls, and newArray uses the same numbering as createFromParcel.
 */
package app.core;

import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;
import android.util.Log;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.BinderWrapper;
import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.zzj;
import com.google.android.gms.fido.common.Transport;
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensions;
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensionsCredPropsOutputs;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAssertionResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAttestationResponse;
import com.google.android.gms.fido.fido2.api.common.FidoAppIdExtension;
import com.google.android.gms.fido.fido2.api.common.GoogleThirdPartyPaymentExtension;
import com.google.android.gms.fido.fido2.api.common.UserVerificationMethodExtension;
import com.google.android.gms.fido.fido2.api.common.zzab;
import com.google.android.gms.fido.fido2.api.common.zzad;
import com.google.android.gms.fido.fido2.api.common.zzag;
import com.google.android.gms.fido.fido2.api.common.zzai;
import com.google.android.gms.fido.fido2.api.common.zzf;
import com.google.android.gms.fido.fido2.api.common.zzh;
import com.google.android.gms.fido.fido2.api.common.zzs;
import com.google.android.gms.fido.fido2.api.common.zzu;
import com.google.android.gms.fido.fido2.api.common.zzz;
import com.google.android.gms.fido.u2f.api.common.ChannelIdValue;
import com.google.android.gms.fido.u2f.api.common.ErrorResponseData;
import com.google.android.gms.fido.u2f.api.common.KeyHandle;
import com.google.android.gms.fido.u2f.api.common.ProtocolVersion;
import com.google.android.gms.fido.u2f.api.common.RegisterRequest;
import com.google.android.gms.fido.u2f.api.common.RegisterRequestParams;
import com.google.android.gms.fido.u2f.api.common.RegisterResponseData;
import com.google.android.gms.fido.u2f.api.common.RegisteredKey;
import com.google.android.gms.fido.u2f.api.common.SignRequestParams;
import com.google.android.gms.internal.location.zze;
import com.google.android.gms.internal.location.zzee;
import com.google.android.gms.internal.location.zzeg;
import com.google.android.gms.internal.location.zzei;
import com.google.android.gms.internal.location.zzek;
import com.google.android.gms.internal.location.zzem;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.DeviceOrientationRequest;
import com.google.android.gms.location.LocationRequest;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * One Parcelable.Creator serves many unrelated classes by switching on type. A number must mean
 * the same class in both createFromParcel and newArray, so adding a class means adding a case with
 * the same number to both switches.
 */
public final class TypedParcelCreator implements Parcelable.Creator {
    /**
     * Set only by the constructor and final afterwards. It is the switch key for both methods, and
     * any value outside 0 to 28 falls into the default branch of each.
     */
    public final int type;

    /**
     * Any int is accepted without a range check. An unexpected value therefore decodes the default
     * layout rather than failing here.
     */
    public TypedParcelCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Each case either returns a new object or returns null. Case 12 is the only one that can
        // return null. No case falls through to the next.
        switch (this.type) {
            case 0: {
                // end is the position readHeaderEnd returns for this object's block. Each loop
                // below reads fields only while dataPosition is below it, so data that follows the
                // block is left for the caller.
                int end = AppManagerState.readHeaderEnd(parcel);
                FidoAppIdExtension fidoAppIdExtension = null;
                zzs field3Extension = null;
                UserVerificationMethodExtension userVerificationMethodExtension = null;
                zzz field5Extension = null;
                zzab field6Extension = null;
                zzad field7Extension = null;
                zzu field8Extension = null;
                zzag field9Extension = null;
                GoogleThirdPartyPaymentExtension googleThirdPartyPaymentExtension = null;
                zzai field11Extension = null;
                while (parcel.dataPosition() < end) {
                    // Every field starts with a header int. Casting it to char keeps the low 16
                    // bits as the field id, so a header of 0x00080003 gives id 3. The full header
                    // is still passed to the reader for that field.
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            // Ids 2 through 11 map to the ten constructor arguments in order. Id 1
                            // has no case and goes to the default below.
                            fidoAppIdExtension = (FidoAppIdExtension) AppManagerState.readParcelable(parcel, header, FidoAppIdExtension.CREATOR);
                            break;
                        case 3:
                            field3Extension = (zzs) AppManagerState.readParcelable(parcel, header, zzs.CREATOR);
                            break;
                        case 4:
                            userVerificationMethodExtension = (UserVerificationMethodExtension) AppManagerState.readParcelable(parcel, header, UserVerificationMethodExtension.CREATOR);
                            break;
                        case 5:
                            field5Extension = (zzz) AppManagerState.readParcelable(parcel, header, zzz.CREATOR);
                            break;
                        case 6:
                            field6Extension = (zzab) AppManagerState.readParcelable(parcel, header, zzab.CREATOR);
                            break;
                        case 7:
                            field7Extension = (zzad) AppManagerState.readParcelable(parcel, header, zzad.CREATOR);
                            break;
                        case 8:
                            field8Extension = (zzu) AppManagerState.readParcelable(parcel, header, zzu.CREATOR);
                            break;
                        case 9:
                            field9Extension = (zzag) AppManagerState.readParcelable(parcel, header, zzag.CREATOR);
                            break;
                        case 10:
                            googleThirdPartyPaymentExtension = (GoogleThirdPartyPaymentExtension) AppManagerState.readParcelable(parcel, header, GoogleThirdPartyPaymentExtension.CREATOR);
                            break;
                        case 11:
                            field11Extension = (zzai) AppManagerState.readParcelable(parcel, header, zzai.CREATOR);
                            break;
                        // Any id that this branch does not list goes to skipField together with
                        // its header instead of being decoded into a variable.
                        default:
                            AppManagerState.skipField(header, parcel);
                            break;
                    }
                }
                // The loop stops once dataPosition is no longer below end. ensureAtEnd then gets
                // that same end, so the final position can be compared with the bound before
                // anything is built.
                AppManagerState.ensureAtEnd(end, parcel);
                // Fields can arrive in any order. If an id appears twice, the later read
                // overwrites the earlier one. An extension that was never sent reaches the
                // constructor as null.
                return new AuthenticationExtensions(fidoAppIdExtension, field3Extension, userVerificationMethodExtension, field5Extension, field6Extension, field7Extension, field8Extension, field9Extension, googleThirdPartyPaymentExtension, field11Extension);
            }
            case 1: {
                int end = AppManagerState.readHeaderEnd(parcel);
                // errorCode stays 0 and errorMessage stays null when fields 2 and 3 are missing.
                // Field 1 is not read by this branch.
                int errorCode = 0;
                String errorMessage = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // The nested ifs act as a switch on the id. Their order has no effect on which
                    // field is read, only on which comparison matches first.
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            AppManagerState.skipField(header, parcel);
                        } else {
                            errorMessage = AppManagerState.readString(header, parcel);
                        }
                    } else {
                        errorCode = AppManagerState.readInt(header, parcel);
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                return new ErrorResponseData(errorCode, errorMessage);
            }
            case 2: {
                int end = AppManagerState.readHeaderEnd(parcel);
                // Field 1 fills id and field 2 fills scope. The constructor takes them in that
                // order, so zzc receives (null, 0) for an empty block.
                int scope = 0;
                String id = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            AppManagerState.skipField(header, parcel);
                        } else {
                            scope = AppManagerState.readInt(header, parcel);
                        }
                    } else {
                        id = AppManagerState.readString(header, parcel);
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                return new zzc(id, scope);
            }
            case 3: {
                int end = AppManagerState.readHeaderEnd(parcel);
                // Both ints default to 0. Field 1 goes to activityType and field 2 to
                // transitionType, matching the constructor order.
                int activityType = 0;
                int transitionType = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            AppManagerState.skipField(header, parcel);
                        } else {
                            transitionType = AppManagerState.readInt(header, parcel);
                        }
                    } else {
                        activityType = AppManagerState.readInt(header, parcel);
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                return new ActivityTransition(activityType, transitionType);
            }
            case 4: {
                int end = AppManagerState.readHeaderEnd(parcel);
                // The block has only one field. A missing field 1 yields false, and any other id
                // is skipped.
                boolean credPropsValue = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        AppManagerState.skipField(header, parcel);
                    } else {
                        credPropsValue = AppManagerState.readBoolean(header, parcel);
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                return new AuthenticationExtensionsCredPropsOutputs(credPropsValue);
            }
            case 5: {
                int end = AppManagerState.readHeaderEnd(parcel);
                byte[] keyBytes = null;
                // transports is built by readTypedList with Transport.CREATOR, so every element is
                // decoded by that creator.
                List transports = null;
                int code = 0;
                String version = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    AppManagerState.skipField(header, parcel);
                                } else {
                                    transports = AppManagerState.readTypedList(parcel, header, Transport.CREATOR);
                                }
                            } else {
                                version = AppManagerState.readString(header, parcel);
                            }
                        } else {
                            keyBytes = AppManagerState.readByteArray(header, parcel);
                        }
                    } else {
                        code = AppManagerState.readInt(header, parcel);
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                // Field ids 1 to 4 line up with the constructor arguments code, keyBytes, version
                // and transports.
                return new KeyHandle(code, keyBytes, version, transports);
            }
            case 6: {
                int end = AppManagerState.readHeaderEnd(parcel);
                // The two binders differ only by their ids, 2 and 3. Field 5 has no case here and
                // goes to skipField.
                IBinder firstBinder = null;
                IBinder secondBinder = null;
                PendingIntent pendingIntent = null;
                String tag = null;
                int code = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    if (fieldId != 6) {
                                        AppManagerState.skipField(header, parcel);
                                    } else {
                                        tag = AppManagerState.readString(header, parcel);
                                    }
                                } else {
                                    pendingIntent = (PendingIntent) AppManagerState.readParcelable(parcel, header, PendingIntent.CREATOR);
                                }
                            } else {
                                secondBinder = AppManagerState.readBinder(header, parcel);
                            }
                        } else {
                            firstBinder = AppManagerState.readBinder(header, parcel);
                        }
                    } else {
                        code = AppManagerState.readInt(header, parcel);
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                // Fields 1, 2, 3, 4 and 6 are passed in id order. Absent fields arrive as 0 or
                // null.
                return new zzee(code, firstBinder, secondBinder, pendingIntent, tag);
            }
            case 7: {
                int end = AppManagerState.readHeaderEnd(parcel);
                // These are the raw values of this block. The nested request from field 1 supplies
                // most settings, and the booleans and the long below only override parts of it.
                LocationRequest locationRequest = null;
                boolean forceGranularity = false;
                boolean forceThrottle = false;
                boolean forceBypass = false;
                boolean forceWait = false;
                List clients = null;
                // Long.MAX_VALUE marks that field 14 never arrived; the check after the loop looks
                // for it. A field 14 that really holds Long.MAX_VALUE is therefore treated the
                // same as a missing one.
                long maxAgeOverride = Long.MAX_VALUE;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Ids 2, 3, 4, 6, 7 and 10 have no case here and go to skipField.
                    switch ((char) header) {
                        case 1:
                            locationRequest = (LocationRequest) AppManagerState.readParcelable(parcel, header, LocationRequest.CREATOR);
                            break;
                        case 5:
                            clients = AppManagerState.readTypedList(parcel, header, ClientIdentity.CREATOR);
                            break;
                        case 8:
                            forceGranularity = AppManagerState.readBoolean(header, parcel);
                            break;
                        case 9:
                            forceThrottle = AppManagerState.readBoolean(header, parcel);
                            break;
                        case 11:
                            forceBypass = AppManagerState.readBoolean(header, parcel);
                            break;
                        case 12:
                            forceWait = AppManagerState.readBoolean(header, parcel);
                            break;
                        case 13:
                            // read but not used
                            AppManagerState.readString(header, parcel);
                            break;
                        case 14:
                            maxAgeOverride = AppManagerState.readLong(header, parcel);
                            break;
                        default:
                            AppManagerState.skipField(header, parcel);
                            break;
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                // Rebuild the request with validation, applying the legacy override fields
                zzeg requestWrapper = new zzeg();
                // The nested request from field 1 is dereferenced directly, so this branch needs
                // that field to be present. The checks below each pass a message with a condition,
                // and they run on the nested values before any override from this block is
                // applied.
                int priority = locationRequest.f;
                long intervalMillis = locationRequest.g;
                // An interval of 0 passes, but any negative interval fails.
                ArgumentChecks.requireArgument("intervalMillis must be greater than or equal to 0", intervalMillis >= 0L);
                // The priority must equal one of exactly four values: 100, 102, 104 or 105. For
                // example, 101 fails, and the formatted message receives the priority for its %d.
                ArgumentChecks.requireArgumentFormatted(priority == 100 || priority == 102 || priority == 104 || priority == 105,
                        "priority %d must be a Priority.PRIORITY_* constant", priority);
                long minUpdateIntervalMillis = locationRequest.h;
                // -1 is accepted as a marker in addition to non-negative values, so -2 fails but
                // -1 passes. The marker is resolved against the interval further down.
                ArgumentChecks.requireArgument("minUpdateIntervalMillis must be greater than or equal to 0, or IMPLICIT_MIN_UPDATE_INTERVAL",
                        minUpdateIntervalMillis == -1L || minUpdateIntervalMillis >= 0L);
                long maxUpdateDelayMillis = locationRequest.i;
                ArgumentChecks.requireArgument("maxUpdateDelayMillis must be greater than or equal to 0", maxUpdateDelayMillis >= 0L);
                long durationMillis = locationRequest.j;
                // Unlike the interval, duration and maxUpdates must be strictly positive, so a
                // value of 0 fails for both.
                ArgumentChecks.requireArgument("durationMillis must be greater than 0", durationMillis > 0L);
                int maxUpdates = locationRequest.k;
                ArgumentChecks.requireArgument("maxUpdates must be greater than 0", maxUpdates > 0);
                float minUpdateDistanceMeters = locationRequest.l;
                ArgumentChecks.requireArgument("minUpdateDistanceMeters must be greater than or equal to 0", minUpdateDistanceMeters >= 0.0F);
                boolean waitFlag = locationRequest.m;
                long maxUpdateAgeMillis = locationRequest.n;
                // This check uses the same -1-or-non-negative rule as the minimum update interval.
                // A stored -1 is resolved to the interval later, unless field 14 overrides it
                // first.
                ArgumentChecks.requireArgument("maxUpdateAgeMillis must be greater than or equal to 0, or IMPLICIT_MAX_UPDATE_AGE",
                        maxUpdateAgeMillis == -1L || maxUpdateAgeMillis >= 0L);
                int granularity = locationRequest.o;
                // Granularity and throttle behavior must each be 0, 1 or 2. For example,
                // granularity 3 fails with its value in the message.
                ArgumentChecks.requireArgumentFormatted(granularity == 0 || granularity == 1 || granularity == 2,
                        "granularity %d must be a Granularity.GRANULARITY_* constant", granularity);
                int throttleBehavior = locationRequest.p;
                ArgumentChecks.requireArgumentFormatted(throttleBehavior == 0 || throttleBehavior == 1 || throttleBehavior == 2,
                        "throttle behavior %d must be a ThrottleBehavior.THROTTLE_* constant", throttleBehavior);
                boolean bypassFlag = locationRequest.q;
                WorkSource workSource = locationRequest.r;
                zze locationExtra = locationRequest.s;
                // This check passes only when there is no extra object or when the extra object's
                // k field is null.
                ArgumentChecks.require(locationExtra == null || locationExtra.k == null);
                // When clients is null, the request's own WorkSource is kept. An empty list sets
                // it to null, and a non-empty list builds a new WorkSource from the identities,
                // which replaces the request's WorkSource rather than adding to it.
                if (clients != null) {
                    if (clients.isEmpty()) {
                        workSource = null;
                    } else {
                        workSource = new WorkSource();
                        for (ClientIdentity identity : (List<ClientIdentity>) clients) {
                            int uid = identity.f;
                            String packageName = identity.g;
                            // The method that takes a uid and a package is preferred. If it is
                            // null the code uses the uid-only method, and if both are null,
                            // nothing is added for this identity and the loop moves on.
                            Method addUidAndPackage = WorkSourceMethods.addUidAndPackage;
                            if (addUidAndPackage != null) {
                                // A null package name becomes an empty string before the
                                // reflective call, so the call always receives a String object for
                                // that argument.
                                if (packageName == null) {
                                    packageName = "";
                                }
                                try {
                                    // If the reflective call throws, the Log.wtf call in the catch
                                    // records it and the loop continues. Identities already added
                                    // stay in the WorkSource.
                                    addUidAndPackage.invoke(workSource, uid, packageName);
                                } catch (Exception e) {
                                    Log.wtf("WorkSourceUtil", "Unable to assign blame through WorkSource", e);
                                }
                            } else {
                                Method addUid = WorkSourceMethods.addUid;
                                if (addUid != null) {
                                    try {
                                        addUid.invoke(workSource, uid);
                                    } catch (Exception e) {
                                        Log.wtf("WorkSourceUtil", "Unable to assign blame through WorkSource", e);
                                    }
                                }
                            }
                        }
                    }
                }
                // Each true flag from this block forces a fixed value: granularity 1, throttle
                // behavior 2, bypass true and wait true. For example, forceThrottle true with a
                // request throttle of 0 yields 2, while false flags keep the nested request's
                // values.
                int finalGranularity = forceGranularity ? 1 : granularity;
                int finalThrottleBehavior = forceThrottle ? 2 : throttleBehavior;
                boolean finalBypass = forceBypass || bypassFlag;
                if (forceWait) {
                    waitFlag = true;
                }
                // If field 14 was sent, its value must pass the same -1-or-non-negative check.
                // Otherwise the nested request's maxUpdateAgeMillis is used.
                if (maxAgeOverride != Long.MAX_VALUE) {
                    ArgumentChecks.requireArgument("maxUpdateAgeMillis must be greater than or equal to 0, or IMPLICIT_MAX_UPDATE_AGE",
                            maxAgeOverride == -1L || maxAgeOverride >= 0L);
                } else {
                    maxAgeOverride = maxUpdateAgeMillis;
                }
                // Take an interval of 10000. A minimum of -1 becomes 10000, and a minimum of 15000
                // at priority 100 is capped to 10000. At priority 105 the 15000 is kept as is.
                if (minUpdateIntervalMillis == -1L) {
                    minUpdateIntervalMillis = intervalMillis;
                } else if (priority != 105) {
                    minUpdateIntervalMillis = Math.min(minUpdateIntervalMillis, intervalMillis);
                }
                // The update delay is never below the interval. For example, a delay of 0 with an
                // interval of 5000 becomes 5000.
                long effectiveMaxUpdateDelay = Math.max(maxUpdateDelayMillis, intervalMillis);
                // A maximum age of -1 resolves to the interval, so an interval of 60000 gives
                // 60000. Any other value, whether from field 14 or from the nested request, passes
                // through unchanged.
                long effectiveMaxUpdateAge = maxAgeOverride == -1L ? intervalMillis : maxAgeOverride;
                // The WorkSource copy constructor makes the new request hold its own WorkSource,
                // separate from the one assembled above.
                WorkSource copiedWorkSource = new WorkSource(workSource);
                // The fifth argument is the fixed Long.MAX_VALUE and does not come from this
                // parcel. The remaining arguments are the validated and overridden values computed
                // above.
                requestWrapper.f = new LocationRequest(priority, intervalMillis, minUpdateIntervalMillis, effectiveMaxUpdateDelay,
                        Long.MAX_VALUE, durationMillis, maxUpdates, minUpdateDistanceMeters, waitFlag, effectiveMaxUpdateAge,
                        finalGranularity, finalThrottleBehavior, finalBypass, copiedWorkSource, locationExtra);
                // The caller gets the wrapper, whose f field holds the rebuilt request. The
                // request decoded from field 1 is not returned itself.
                return requestWrapper;
            }
            case 8: {
                int end = AppManagerState.readHeaderEnd(parcel);
                // operation defaults to 1 rather than 0 when field 1 is absent. Field 7 has no
                // case and is skipped.
                int operation = 1;
                IBinder firstBinder = null;
                zzeg requestWrapper = null;
                IBinder secondBinder = null;
                PendingIntent pendingIntent = null;
                IBinder thirdBinder = null;
                String tag = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            operation = AppManagerState.readInt(header, parcel);
                            break;
                        case 2:
                            requestWrapper = (zzeg) AppManagerState.readParcelable(parcel, header, zzeg.CREATOR);
                            break;
                        case 3:
                            firstBinder = AppManagerState.readBinder(header, parcel);
                            break;
                        case 4:
                            pendingIntent = (PendingIntent) AppManagerState.readParcelable(parcel, header, PendingIntent.CREATOR);
                            break;
                        case 5:
                            secondBinder = AppManagerState.readBinder(header, parcel);
                            break;
                        case 6:
                            thirdBinder = AppManagerState.readBinder(header, parcel);
                            break;
                        case 8:
                            tag = AppManagerState.readString(header, parcel);
                            break;
                        default:
                            AppManagerState.skipField(header, parcel);
                            break;
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                // The constructor order is operation, wrapper, then binders 3 and 5, the intent
                // from 4, binder 6 and the tag from 8. This differs from the field id order.
                return new zzei(operation, requestWrapper, firstBinder, secondBinder, pendingIntent, thirdBinder, tag);
            }
            case 9: {
                int end = AppManagerState.readHeaderEnd(parcel);
                String requestId = null;
                int transitions = 0;
                // loiteringDelay defaults to -1, while the other numbers default to 0. A missing
                // field 9 therefore gives -1.
                int loiteringDelay = -1;
                int responsiveness = 0;
                short kind = 0;
                long expiration = 0;
                double latitude = 0.0d;
                double longitude = 0.0d;
                float radius = 0.0f;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            requestId = AppManagerState.readString(header, parcel);
                            break;
                        case 2:
                            expiration = AppManagerState.readLong(header, parcel);
                            break;
                        case 3:
                            // Fields 3, 4 and 5 are read straight from the parcel after
                            // ensureFieldSize has been given the expected byte size: 4 for the int
                            // and 8 for each double. The int is then narrowed to short, so
                            // 0x00010002 becomes 2.
                            AppManagerState.ensureFieldSize(parcel, header, 4);
                            kind = (short) parcel.readInt();
                            break;
                        case 4:
                            AppManagerState.ensureFieldSize(parcel, header, 8);
                            latitude = parcel.readDouble();
                            break;
                        case 5:
                            AppManagerState.ensureFieldSize(parcel, header, 8);
                            longitude = parcel.readDouble();
                            break;
                        case 6:
                            radius = AppManagerState.readFloat(header, parcel);
                            break;
                        case 7:
                            transitions = AppManagerState.readInt(header, parcel);
                            break;
                        case 8:
                            responsiveness = AppManagerState.readInt(header, parcel);
                            break;
                        case 9:
                            loiteringDelay = AppManagerState.readInt(header, parcel);
                            break;
                        default:
                            AppManagerState.skipField(header, parcel);
                            break;
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                // The arguments do not follow id order. The mapping is requestId 1, transitions 7,
                // kind 3, latitude 4, longitude 5, radius 6, expiration 2, responsiveness 8 and
                // loiteringDelay 9, so reordering them here would silently swap values.
                return new zzek(requestId, transitions, kind, latitude, longitude, radius, expiration, responsiveness, loiteringDelay);
            }
            case 10: {
                int end = AppManagerState.readHeaderEnd(parcel);
                ArrayList ids = null;
                PendingIntent pendingIntent = null;
                // tag starts as an empty string, not null. A block without field 3 therefore still
                // yields a non-null tag.
                String tag = "";
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId == 2) {
                            pendingIntent = (PendingIntent) AppManagerState.readParcelable(parcel, header, PendingIntent.CREATOR);
                        } else if (fieldId != 3) {
                            AppManagerState.skipField(header, parcel);
                        } else {
                            tag = AppManagerState.readString(header, parcel);
                        }
                    } else {
                        // ids is read by readList and not through a typed creator. The list stays
                        // raw, without an element type checked here.
                        ids = AppManagerState.readList(header, parcel);
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                return new zzem(ids, pendingIntent, tag);
            }
            case 11: {
                int end = AppManagerState.readHeaderEnd(parcel);
                // The timestamp is a long and defaults to 0, as do both ints.
                long timestamp = 0;
                int transitionType = 0;
                int activityType = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                AppManagerState.skipField(header, parcel);
                            } else {
                                timestamp = AppManagerState.readLong(header, parcel);
                            }
                        } else {
                            transitionType = AppManagerState.readInt(header, parcel);
                        }
                    } else {
                        activityType = AppManagerState.readInt(header, parcel);
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                // The constructor order is activityType from id 1, timestamp from id 3, then
                // transitionType from id 2. Swapping the two int arguments would still compile.
                return new ActivityTransitionEvent(activityType, timestamp, transitionType);
            }
            // This layout has no field block. One string is read with readString and converted by
            // ProtocolVersion.fromString.
            case 12:
                try {
                    return ProtocolVersion.fromString(parcel.readString());
                } catch (ProtocolVersionException e) {
                    ErrorLogger.report(e);
                    return null;
                }
            case 13: {
                int end = AppManagerState.readHeaderEnd(parcel);
                // Ids 2 and 5 are skipped. Field 7 is itself a zze decoded through zze.CREATOR, so
                // these objects can nest.
                ArrayList features = null;
                zze parent = null;
                String firstText = null;
                String secondText = null;
                String thirdText = null;
                int code = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                if (fieldId != 6) {
                                    if (fieldId != 7) {
                                        if (fieldId != 8) {
                                            AppManagerState.skipField(header, parcel);
                                        } else {
                                            features = AppManagerState.readTypedList(parcel, header, Feature.CREATOR);
                                        }
                                    } else {
                                        parent = (zze) AppManagerState.readParcelable(parcel, header, zze.CREATOR);
                                    }
                                } else {
                                    thirdText = AppManagerState.readString(header, parcel);
                                }
                            } else {
                                secondText = AppManagerState.readString(header, parcel);
                            }
                        } else {
                            firstText = AppManagerState.readString(header, parcel);
                        }
                    } else {
                        code = AppManagerState.readInt(header, parcel);
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                // The three strings come from ids 3, 4 and 6, in that order. The feature list from
                // 8 comes before the nested parent from 7.
                return new zze(code, firstText, secondText, thirdText, features, parent);
            }
            case 14: {
                int end = AppManagerState.readHeaderEnd(parcel);
                // The two byte arrays stay null when fields 1 and 2 are absent, and are passed in
                // id order.
                byte[] firstBytes = null;
                byte[] secondBytes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            AppManagerState.skipField(header, parcel);
                        } else {
                            secondBytes = AppManagerState.readByteArray(header, parcel);
                        }
                    } else {
                        firstBytes = AppManagerState.readByteArray(header, parcel);
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                return new zzf(firstBytes, secondBytes);
            }
            case 15: {
                int end = AppManagerState.readHeaderEnd(parcel);
                int code = 0;
                byte[] challenge = null;
                String version = null;
                String appId = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    AppManagerState.skipField(header, parcel);
                                } else {
                                    appId = AppManagerState.readString(header, parcel);
                                }
                            } else {
                                challenge = AppManagerState.readByteArray(header, parcel);
                            }
                        } else {
                            version = AppManagerState.readString(header, parcel);
                        }
                    } else {
                        code = AppManagerState.readInt(header, parcel);
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                // Ids 1 to 4 give code, version, challenge and appId. The constructor takes them
                // in that order, so challenge is the third argument.
                return new RegisterRequest(code, version, challenge, appId);
            }
            case 16:
                // BinderWrapper is built directly from the parcel. This branch has no end bound,
                // header loop or ensureAtEnd call.
                return new BinderWrapper(parcel);
            case 17: {
                int end = AppManagerState.readHeaderEnd(parcel);
                // Boxed Integer and Double let a missing field stay null instead of becoming 0.
                // Field 1 has no case and is skipped.
                Integer requestId = null;
                Double timeoutSeconds = null;
                Uri appId = null;
                ArrayList registerRequests = null;
                ArrayList registeredKeys = null;
                ChannelIdValue channelIdValue = null;
                String displayHint = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            requestId = AppManagerState.readIntegerObject(header, parcel);
                            break;
                        case 3:
                            timeoutSeconds = AppManagerState.readDoubleObject(header, parcel);
                            break;
                        case 4:
                            appId = (Uri) AppManagerState.readParcelable(parcel, header, Uri.CREATOR);
                            break;
                        case 5:
                            registerRequests = AppManagerState.readTypedList(parcel, header, RegisterRequest.CREATOR);
                            break;
                        case 6:
                            registeredKeys = AppManagerState.readTypedList(parcel, header, RegisteredKey.CREATOR);
                            break;
                        case 7:
                            channelIdValue = (ChannelIdValue) AppManagerState.readParcelable(parcel, header, ChannelIdValue.CREATOR);
                            break;
                        case 8:
                            displayHint = AppManagerState.readString(header, parcel);
                            break;
                        default:
                            AppManagerState.skipField(header, parcel);
                            break;
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                // The arguments follow ids 2 to 8 in order. The two lists are decoded element by
                // element by the RegisterRequest and RegisteredKey creators.
                return new RegisterRequestParams(requestId, timeoutSeconds, appId, registerRequests, registeredKeys, channelIdValue, displayHint);
            }
            case 18: {
                int end = AppManagerState.readHeaderEnd(parcel);
                // The transitions in field 1 are each decoded with ActivityTransition.CREATOR,
                // which in this class's numbering is case 3's layout.
                ArrayList transitions = null;
                String tag = null;
                List clients = null;
                String attributionTag = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    AppManagerState.skipField(header, parcel);
                                } else {
                                    attributionTag = AppManagerState.readString(header, parcel);
                                }
                            } else {
                                clients = AppManagerState.readTypedList(parcel, header, ClientIdentity.CREATOR);
                            }
                        } else {
                            tag = AppManagerState.readString(header, parcel);
                        }
                    } else {
                        transitions = AppManagerState.readTypedList(parcel, header, ActivityTransition.CREATOR);
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                // The arguments follow ids 1 to 4. A missing clients list stays null.
                return new ActivityTransitionRequest(transitions, tag, clients, attributionTag);
            }
            case 19: {
                int end = AppManagerState.readHeaderEnd(parcel);
                // The flag defaults to false and the bytes to null. Ids 1 and 2 map to the
                // constructor arguments in order.
                boolean flag = false;
                byte[] bytes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            AppManagerState.skipField(header, parcel);
                        } else {
                            bytes = AppManagerState.readByteArray(header, parcel);
                        }
                    } else {
                        flag = AppManagerState.readBoolean(header, parcel);
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                return new zzh(flag, bytes);
            }
            case 20: {
                int end = AppManagerState.readHeaderEnd(parcel);
                // Field 1 is not read here. Ids 2, 3 and 4 become registerData, version and
                // clientData.
                byte[] registerData = null;
                String version = null;
                String clientData = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                AppManagerState.skipField(header, parcel);
                            } else {
                                clientData = AppManagerState.readString(header, parcel);
                            }
                        } else {
                            version = AppManagerState.readString(header, parcel);
                        }
                    } else {
                        registerData = AppManagerState.readByteArray(header, parcel);
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                return new RegisterResponseData(registerData, version, clientData);
            }
            case 21: {
                int end = AppManagerState.readHeaderEnd(parcel);
                // Unlike the other branches, this one starts its two values from the static i and
                // j fields of the location zzh class instead of null. Those values remain when
                // fields 2 or 1 are absent.
                List clients = com.google.android.gms.internal.location.zzh.i;
                DeviceOrientationRequest orientationRequest = com.google.android.gms.internal.location.zzh.j;
                String tag = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                AppManagerState.skipField(header, parcel);
                            } else {
                                tag = AppManagerState.readString(header, parcel);
                            }
                        } else {
                            clients = AppManagerState.readTypedList(parcel, header, ClientIdentity.CREATOR);
                        }
                    } else {
                        orientationRequest = (DeviceOrientationRequest) AppManagerState.readParcelable(parcel, header, DeviceOrientationRequest.CREATOR);
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                // The constructor takes the orientation request from id 1, clients from id 2 and
                // the tag from id 3.
                return new com.google.android.gms.internal.location.zzh(orientationRequest, clients, tag);
            }
            case 22: {
                int end = AppManagerState.readHeaderEnd(parcel);
                ArrayList events = null;
                Bundle extras = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            AppManagerState.skipField(header, parcel);
                        } else {
                            // Field 2 is read as a Bundle with readBundle. A missing field leaves
                            // extras null.
                            extras = AppManagerState.readBundle(header, parcel);
                        }
                    } else {
                        // Each event is decoded with ActivityTransitionEvent.CREATOR, which
                        // matches case 11's layout.
                        events = AppManagerState.readTypedList(parcel, header, ActivityTransitionEvent.CREATOR);
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                return new ActivityTransitionResult(events, extras);
            }
            case 23: {
                int end = AppManagerState.readHeaderEnd(parcel);
                // Ids 2 to 6 fill the five byte arrays in constructor order. Field 1 is skipped,
                // and any missing array stays null.
                byte[] keyHandle = null;
                byte[] clientDataJson = null;
                byte[] authenticatorData = null;
                byte[] signature = null;
                byte[] userHandle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                if (fieldId != 5) {
                                    if (fieldId != 6) {
                                        AppManagerState.skipField(header, parcel);
                                    } else {
                                        userHandle = AppManagerState.readByteArray(header, parcel);
                                    }
                                } else {
                                    signature = AppManagerState.readByteArray(header, parcel);
                                }
                            } else {
                                authenticatorData = AppManagerState.readByteArray(header, parcel);
                            }
                        } else {
                            clientDataJson = AppManagerState.readByteArray(header, parcel);
                        }
                    } else {
                        keyHandle = AppManagerState.readByteArray(header, parcel);
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                return new AuthenticatorAssertionResponse(keyHandle, clientDataJson, authenticatorData, signature, userHandle);
            }
            case 24: {
                int end = AppManagerState.readHeaderEnd(parcel);
                // Field 2 is a complete KeyHandle decoded by KeyHandle.CREATOR, so the same layout
                // as case 5 applies inside it.
                KeyHandle keyHandle = null;
                String challenge = null;
                String appId = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                AppManagerState.skipField(header, parcel);
                            } else {
                                appId = AppManagerState.readString(header, parcel);
                            }
                        } else {
                            challenge = AppManagerState.readString(header, parcel);
                        }
                    } else {
                        keyHandle = (KeyHandle) AppManagerState.readParcelable(parcel, header, KeyHandle.CREATOR);
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                return new RegisteredKey(keyHandle, challenge, appId);
            }
            case 25: {
                int end = AppManagerState.readHeaderEnd(parcel);
                boolean bypass = false;
                // Every default here is non-zero or non-null where a zero would be wrong: priority
                // 102, an age and duration of Long.MAX_VALUE, and a fresh empty WorkSource. The
                // defaults apply whenever their field is missing.
                int priority = 102;
                long maxUpdateAgeMillis = Long.MAX_VALUE;
                int granularity = 0;
                WorkSource workSource = new WorkSource();
                int throttleBehavior = 0;
                long durationMillis = Long.MAX_VALUE;
                zze locationExtra = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            maxUpdateAgeMillis = AppManagerState.readLong(header, parcel);
                            break;
                        case 2:
                            granularity = AppManagerState.readInt(header, parcel);
                            break;
                        case 3:
                            priority = AppManagerState.readInt(header, parcel);
                            break;
                        case 4:
                            durationMillis = AppManagerState.readLong(header, parcel);
                            break;
                        case 5:
                            bypass = AppManagerState.readBoolean(header, parcel);
                            break;
                        case 6:
                            // Field 6 replaces the default WorkSource completely. Field 8 has no
                            // case and is skipped.
                            workSource = (WorkSource) AppManagerState.readParcelable(parcel, header, WorkSource.CREATOR);
                            break;
                        case 7:
                            throttleBehavior = AppManagerState.readInt(header, parcel);
                            break;
                        case 9:
                            locationExtra = (zze) AppManagerState.readParcelable(parcel, header, zze.CREATOR);
                            break;
                        default:
                            AppManagerState.skipField(header, parcel);
                            break;
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                // The constructor order is ids 1, 2, 3, 4, 5, then 7 before 6, then 9. Throttle
                // behavior comes before the WorkSource.
                return new CurrentLocationRequest(maxUpdateAgeMillis, granularity, priority, durationMillis, bypass, throttleBehavior, workSource, locationExtra);
            }
            case 26: {
                int end = AppManagerState.readHeaderEnd(parcel);
                Bundle extras = null;
                Feature[] features = null;
                int status = 0;
                ConnectionTelemetryConfiguration connectionTelemetryConfiguration = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    AppManagerState.skipField(header, parcel);
                                } else {
                                    connectionTelemetryConfiguration = (ConnectionTelemetryConfiguration) AppManagerState.readParcelable(parcel, header, ConnectionTelemetryConfiguration.CREATOR);
                                }
                            } else {
                                status = AppManagerState.readInt(header, parcel);
                            }
                        } else {
                            // Field 2 is decoded as a Feature array through readTypedArray and
                            // then cast, unlike the Feature list in case 13.
                            features = (Feature[]) AppManagerState.readTypedArray(parcel, header, Feature.CREATOR);
                        }
                    } else {
                        extras = AppManagerState.readBundle(header, parcel);
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                // zzj is built with its no-argument constructor, and its four fields are then
                // assigned directly. Absent fields set them to null or 0.
                zzj connectionInfo = new zzj();
                connectionInfo.f = extras;
                connectionInfo.g = features;
                connectionInfo.h = status;
                connectionInfo.i = connectionTelemetryConfiguration;
                return connectionInfo;
            }
            case 27: {
                int end = AppManagerState.readHeaderEnd(parcel);
                byte[] attestationObject = null;
                byte[] keyHandle = null;
                byte[] clientDataJson = null;
                // Transports arrive as a String array through readStringArray, not as a list of
                // Transport objects as in case 5.
                String[] transports = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                if (fieldId != 5) {
                                    AppManagerState.skipField(header, parcel);
                                } else {
                                    transports = AppManagerState.readStringArray(header, parcel);
                                }
                            } else {
                                attestationObject = AppManagerState.readByteArray(header, parcel);
                            }
                        } else {
                            clientDataJson = AppManagerState.readByteArray(header, parcel);
                        }
                    } else {
                        keyHandle = AppManagerState.readByteArray(header, parcel);
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                // Ids 2 to 5 map in order to keyHandle, clientDataJson, attestationObject and
                // transports.
                return new AuthenticatorAttestationResponse(keyHandle, clientDataJson, attestationObject, transports);
            }
            case 28: {
                int end = AppManagerState.readHeaderEnd(parcel);
                Integer requestId = null;
                Double timeoutSeconds = null;
                Uri appId = null;
                ArrayList registeredKeys = null;
                ChannelIdValue channelIdValue = null;
                String displayHint = null;
                // The challenge comes from field 5 but is passed fourth, after appId. The
                // registered keys from field 6 come next.
                byte[] challenge = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            requestId = AppManagerState.readIntegerObject(header, parcel);
                            break;
                        case 3:
                            timeoutSeconds = AppManagerState.readDoubleObject(header, parcel);
                            break;
                        case 4:
                            appId = (Uri) AppManagerState.readParcelable(parcel, header, Uri.CREATOR);
                            break;
                        case 5:
                            challenge = AppManagerState.readByteArray(header, parcel);
                            break;
                        case 6:
                            registeredKeys = AppManagerState.readTypedList(parcel, header, RegisteredKey.CREATOR);
                            break;
                        case 7:
                            channelIdValue = (ChannelIdValue) AppManagerState.readParcelable(parcel, header, ChannelIdValue.CREATOR);
                            break;
                        case 8:
                            displayHint = AppManagerState.readString(header, parcel);
                            break;
                        default:
                            AppManagerState.skipField(header, parcel);
                            break;
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                return new SignRequestParams(requestId, timeoutSeconds, appId, challenge, registeredKeys, channelIdValue, displayHint);
            }
            // This branch handles every type outside 0 to 28, including negative values. operation
            // defaults to 1 when field 1 is absent.
            default: {
                int end = AppManagerState.readHeaderEnd(parcel);
                IBinder firstBinder = null;
                IBinder secondBinder = null;
                int operation = 1;
                com.google.android.gms.internal.location.zzh orientationWrapper = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    AppManagerState.skipField(header, parcel);
                                } else {
                                    secondBinder = AppManagerState.readBinder(header, parcel);
                                }
                            } else {
                                firstBinder = AppManagerState.readBinder(header, parcel);
                            }
                        } else {
                            // Field 2 is a location zzh decoded through that class's CREATOR. It
                            // is the same class that case 21 builds.
                            orientationWrapper = (com.google.android.gms.internal.location.zzh) AppManagerState.readParcelable(parcel, header, com.google.android.gms.internal.location.zzh.CREATOR);
                        }
                    } else {
                        operation = AppManagerState.readInt(header, parcel);
                    }
                }
                AppManagerState.ensureAtEnd(end, parcel);
                // The binder from id 3 is passed before the one from id 4. This class is the
                // location zzj, not the common zzj that is imported for case 26.
                return new com.google.android.gms.internal.location.zzj(operation, orientationWrapper, firstBinder, secondBinder);
            }
        }
    }

    @Override
    public final Object[] newArray(int i) {
        // Each case must return an array of the class that createFromParcel builds for the same
        // number. i is the array length, and a negative value makes Java throw
        // NegativeArraySizeException.
        switch (this.type) {
            case 0:
                return new AuthenticationExtensions[i];
            case 1:
                return new ErrorResponseData[i];
            case 2:
                return new zzc[i];
            case 3:
                return new ActivityTransition[i];
            case 4:
                return new AuthenticationExtensionsCredPropsOutputs[i];
            case 5:
                return new KeyHandle[i];
            case 6:
                return new zzee[i];
            case 7:
                // Type 7 yields zzeg arrays because its createFromParcel branch returns the zzeg
                // wrapper, not the LocationRequest inside it.
                return new zzeg[i];
            case 8:
                return new zzei[i];
            case 9:
                return new zzek[i];
            case 10:
                return new zzem[i];
            case 11:
                return new ActivityTransitionEvent[i];
            case 12:
                // Type 12's array can hold the null that createFromParcel returns when conversion
                // fails.
                return new ProtocolVersion[i];
            case 13:
                return new zze[i];
            case 14:
                return new zzf[i];
            case 15:
                return new RegisterRequest[i];
            case 16:
                return new BinderWrapper[i];
            case 17:
                return new RegisterRequestParams[i];
            case 18:
                return new ActivityTransitionRequest[i];
            case 19:
                // This zzh is the imported FIDO class. Case 21 uses the fully qualified location
                // zzh, which has the same simple name.
                return new zzh[i];
            case 20:
                return new RegisterResponseData[i];
            case 21:
                return new com.google.android.gms.internal.location.zzh[i];
            case 22:
                return new ActivityTransitionResult[i];
            case 23:
                return new AuthenticatorAssertionResponse[i];
            case 24:
                return new RegisteredKey[i];
            case 25:
                return new CurrentLocationRequest[i];
            case 26:
                // This is the imported common zzj that case 26 fills. The default below uses the
                // location zzj.
                return new zzj[i];
            case 27:
                return new AuthenticatorAttestationResponse[i];
            case 28:
                return new SignRequestParams[i];
            default:
                // This default matches the default branch of createFromParcel, so every type
                // outside 0 to 28 gets arrays of the location zzj.
                return new com.google.android.gms.internal.location.zzj[i];
        }
    }
}
