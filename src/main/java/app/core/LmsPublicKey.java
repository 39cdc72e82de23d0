/*
 * Holds a Bouncy Castle LMS public key together with a 32-bit version number, and converts it to
 * and from bytes. parse accepts an existing instance, a DataInputStream, a byte array or another
 * InputStream. The byte array and InputStream branches both end in the DataInputStream branch,
 * which reads the version before the key. getEncoded writes the same layout: a big-endian version
 * followed by the key's own encoding. equals and hashCode both use the version and the key.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import org.bouncycastle.pqc.crypto.lms.LMSKeyParameters;
import org.bouncycastle.pqc.crypto.lms.LMSPublicKeyParameters;

@SuppressWarnings({"TryFinallyCanBeTryWithResources", "ResultOfMethodCallIgnored"})
public final class LmsPublicKey
    extends LMSKeyParameters
{
    public final int version;
    public final LMSPublicKeyParameters publicKey;

    public LmsPublicKey(int version, LMSPublicKeyParameters publicKey)
    {
        // false marks these parameters as a public key. A null key reports the parameter name and
        // then throws NullPointerException through throw null.
        super(false);
        if (publicKey == null)
        {
            NullCheckHelper.reportNullParameter("lmsPublicKey");
            throw null;
        }
        this.version = version;
        this.publicKey = publicKey;
    }

    public static LmsPublicKey parse(Object arg)
    {
        try
        {
            if (arg instanceof LmsPublicKey)
            {
                return (LmsPublicKey)arg;
            }
            else if (arg instanceof DataInputStream)
            {
                DataInputStream dataInputStream = (DataInputStream)arg;
                int version = dataInputStream.readInt();
                LMSPublicKeyParameters publicKey = LMSPublicKeyParameters.getInstance(arg);
                return new LmsPublicKey(version, publicKey);
            }
            else if (arg instanceof byte[])
            {
                DataInputStream dataInputStream = null;
                try
                {
                    // The byte array is read through a DataInputStream by recursing into the
                    // stream branch. The stream is closed in finally even when parsing fails.
                    dataInputStream = new DataInputStream(new ByteArrayInputStream((byte[])arg));
                    LmsPublicKey lmsPublicKey = parse(dataInputStream);
                    return lmsPublicKey;
                }
                finally
                {
                    if (dataInputStream != null)
                    {
                        dataInputStream.close();
                    }
                }
            }
            else if (arg instanceof InputStream)
            {
                // The result of Prefs.readAll is passed back into parse, so the branch taken
                // depends on the type it returns.
                return parse(Prefs.readAll((InputStream)arg));
            }
            else
            {
                // Any other type, null included, goes to ErrorLogger.rejectArgument with a message
                // prefix. null is returned only if that call returns normally.
                ErrorLogger.rejectArgument(arg, "cannot parse ");
                return null;
            }
        }
        catch (Throwable t)
        {
            // Every exception, checked or not, leaves parse unchanged and undeclared through
            // rethrow.
            throw rethrow(t);
        }
    }

    @Override
    public final boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || this.getClass() != o.getClass())
        {
            return false;
        }
        LmsPublicKey that = (LmsPublicKey)o;
        if (version != that.version)
        {
            return false;
        }
        return publicKey.equals(that.publicKey);
    }

    @Override
    public final byte[] getEncoded() throws IOException
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        // Example: version 258 (0x00000102) writes the bytes 00 00 01 02 before the key bytes.
        bOut.write((byte)(version >>> 24));
        bOut.write((byte)(version >>> 16));
        bOut.write((byte)(version >>> 8));
        bOut.write((byte)version);

        byte[] enc = publicKey.getEncoded();

        try
        {
            bOut.write(enc);
        }
        catch (Exception e)
        {
            XChaCha20Poly1305Handler.throwWrapped(e.getMessage(), e);
            return null;
        }

        return bOut.toByteArray();
    }

    @Override
    public final int hashCode()
    {
        int result = version;
        result = 31 * result + publicKey.hashCode();
        return result;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is erased, so the original Throwable is thrown as is while the compiler
        // treats it as unchecked. The RuntimeException return type lets callers write throw
        // rethrow(t).
        throw (T)thrown;
    }
}
