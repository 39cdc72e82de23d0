/*
 * Combines several unrelated roles, with an int kind steering only createInstance. The roles are a
 * JCA engine factory, a list preference summary provider, a SQLite open helper factory, a WebDAV
 * lock-token response parser and a supplier of single-thread executors. fromFeatures uses kind to
 * store a Jackson feature bitmask instead. parseResponse checks the status through checkResponse
 * before it reads the body.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import ccc71.am.R;

import com.fasterxml.jackson.core.util.JacksonFeature;
import com.thegrizzlylabs.sardineandroid.model.Prop;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;

public final class ServiceFactory implements Supplier, SupportSQLiteOpenHelper.Factory, Preference.SummaryProvider, ResponseParser {
    public final int kind;

    // The single-argument constructor ignores its argument and always selects kind 22.
    public ServiceFactory(int value) {
        this.kind = 22;
    }

    /**
     * The byte argument only selects this overload; the value is stored as given.
     */
    public ServiceFactory(int value, byte unused) {
        this.kind = value;
    }

    /**
     * ORs the masks of features that are enabled by default. If masks 1, 2 and 4 exist and only
     * the first and third are on by default, kind becomes 5. An empty array gives 0, and more than
     * 31 entries are rejected.
     */
    public static ServiceFactory fromFeatures(JacksonFeature[] arr) {
        if (arr.length > 31) {
            throw new IllegalArgumentException(String.format("Can not use type `%s` with JacksonFeatureSet: too many entries (%d > 31)",
                            arr[0].getClass().getName(),
                            arr.length));
        }
        int v = 0;
        for (JacksonFeature node : arr) {
            if (node.enabledByDefault()) {
                v |= node.getMask();
            }
        }
        return new ServiceFactory(v, (byte) 0);
    }

    /**
     * Kinds 0 to 5 choose Cipher, KeyAgreement, KeyFactory, KeyPairGenerator, Mac and
     * MessageDigest. Any other kind, including 22 from the one-argument constructor, chooses
     * Signature. A null provider uses the default provider lookup.
     */
    public Object createInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
        return switch (this.kind) {
            case 0 -> provider == null ? Cipher.getInstance(algorithm) : Cipher.getInstance(algorithm, provider);
            case 1 -> provider == null ? KeyAgreement.getInstance(algorithm) : KeyAgreement.getInstance(algorithm, provider);
            case 2 -> provider == null ? KeyFactory.getInstance(algorithm) : KeyFactory.getInstance(algorithm, provider);
            case 3 -> provider == null ? KeyPairGenerator.getInstance(algorithm) : KeyPairGenerator.getInstance(algorithm, provider);
            case 4 -> provider == null ? Mac.getInstance(algorithm) : Mac.getInstance(algorithm, provider);
            case 5 -> provider == null ? MessageDigest.getInstance(algorithm) : MessageDigest.getInstance(algorithm, provider);
            default -> provider == null ? Signature.getInstance(algorithm) : Signature.getInstance(algorithm, provider);
        };
    }

    @Override
    public CharSequence provideSummary(Preference pref) {
        ListPreference listPref = (ListPreference) pref;
        if (TextUtils.isEmpty(listPref.getEntry())) {
            return listPref.getContext().getString(R.string.not_set);
        }
        return listPref.getEntry();
    }
    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }

    @Override
    public Object parseResponse(HttpResponse httpResponse) throws IOException {
        checkResponse(httpResponse);
        ResponseBody body = httpResponse.body;
        if (body == null) {
            throw new HttpStatusException("No entity found in response", httpResponse.code, httpResponse.message);
        }
        try {
            Prop prop = (Prop) DomFactory.unmarshal(Prop.class, body.source().inputStream());
            return prop.getLockdiscovery().getActivelock().iterator().next().getLocktoken().getHref();
        } finally {
            body.close();
        }
    }

    /**
     * Fails for any unsuccessful response and keeps the status code and message along with the
     * request URL.
     */
    public static void checkResponse(HttpResponse httpResponse) throws HttpStatusException {
        if (!httpResponse.successful) {
            throw new HttpStatusException("Error contacting " + httpResponse.request.url, httpResponse.code, httpResponse.message);
        }
    }
    
    public static ServiceFactory sharedInstance;

    public static volatile ServiceFactory instance;

    @Override
    public Object get() {
        return new ExecutorHolder(Executors.newSingleThreadExecutor(), 1);
    }
}
