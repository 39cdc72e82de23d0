package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.URL;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** Where and how log batches are sent: the JSON encoders of the body and the read timeout. */
public final class TransportBackend {
    /** One upload: the endpoint, the batch to send and the optional API key header. */
    public static final class Request {
        public final URL url;
        public final BatchedRequest body;
        public final String apiKey;

        public Request(URL url, BatchedRequest body, String apiKey) {
            this.url = url;
            this.body = body;
            this.apiKey = apiKey;
        }
    }

    public final Context applicationContext;
    public final EncoderConfig encoderConfig;
    public final int readTimeout;

    public TransportBackend(Context context, EncoderConfig encoderConfig, int readTimeout) {
        this.applicationContext = context.getApplicationContext();
        this.encoderConfig = encoderConfig;
        this.readTimeout = readTimeout;
    }

    /** The event with the device, network and locale details that go with every upload added to its metadata. */
    public StoredEvent decorate(StoredEvent event) {
        ConnectivityManager connectivity = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        TelephonyManager telephony = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
        int versionCode = -1;
        try {
            versionCode = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CctTransportBackend", "Unable to find version code for package", e);
        }
        // Seconds east of UTC, daylight saving time included.
        long tzOffset = TimeZone.getDefault().getOffset(Calendar.getInstance().getTimeInMillis()) / 1000;
        return event.toBuilder()
                .addMetadata("sdk-version", String.valueOf(Build.VERSION.SDK_INT))
                .addMetadata("model", Build.MODEL)
                .addMetadata("hardware", Build.HARDWARE)
                .addMetadata("device", Build.DEVICE)
                .addMetadata("product", Build.PRODUCT)
                .addMetadata("os-uild", Build.ID)
                .addMetadata("manufacturer", Build.MANUFACTURER)
                .addMetadata("fingerprint", Build.FINGERPRINT)
                .addMetadata("tz-offset", String.valueOf(tzOffset))
                // Without an active network the type is -1 and the subtype 0 (unknown).
                .addMetadata("net-type", String.valueOf(network == null ? -1 : network.getType()))
                .addMetadata("mobile-subtype", String.valueOf(network == null ? 0 : network.getSubtype()))
                .addMetadata("country", Locale.getDefault().getCountry())
                .addMetadata("locale", Locale.getDefault().getLanguage())
                .addMetadata("mcc_mnc", telephony != null ? telephony.getSimOperator() : "")
                .addMetadata("application_build", Integer.toString(versionCode))
                .build();
    }
}
