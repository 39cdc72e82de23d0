/*
 * Bundles many unrelated protocol hooks, with classId, set by each constructor, steering the
 * methods that switch on it. isSmbHeader and read pair up: the same classId picks the accepted
 * first header byte and the packet type to build. Other members connect sockets from HTTP
 * parameters and log profile installer results. Others look up dotted labels in a sorted
 * newline-separated dictionary, encode protocol names, and parse a WebDAV multistatus reply.
 */
package app.core;

import android.util.Log;

import com.thegrizzlylabs.sardineandroid.model.Multistatus;
import com.thegrizzlylabs.sardineandroid.model.Response;

import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class ProtocolHelper implements PacketReader, PacketSigner, SocketSupplier, CryptoPrimitive, Marker8, MessageSink, a42, HttpResponseHandler, org.slf4j.ILoggerFactory {
    /**
     * Chosen once per instance. Values 22, 23 and 24, plus a default case, steer the SMB methods,
     * and 11 silences profile installer logging.
     */
    public final int classId;

    private final void reset() {
    }

    @Override
    public SmbPacket wrap(SmbPacket packet, SecretKey secretKey) {
        return packet;
    }

    private final void handle(int what, Object obj) {
    }

    public ProtocolHelper() {
        this.classId = 21;
        new HashMap<>();
    }

    public ProtocolHelper(int i) {
        this.classId = i;
    }

    /**
     * The arguments are ignored and only classId is set, to 9 here and to 16 in the next
     * constructor.
     */
    public ProtocolHelper(ComponentRegistry registry, ProtocolHelper reference) {
        this(9);
    }

    public ProtocolHelper(ChannelConfig config, int i) {
        this(16);
    }

    /**
     * Fails through SecurityErrors.raise when FipsUtil.isCompatible(1) is false, so construction
     * completes only where that check passes.
     */
    public ProtocolHelper(byte[] keyBytes, Provider boringCrypto) {
        this(10);
        if (!FipsUtil.isCompatible(1)) {
            SecurityErrors.raise("Cannot use AES-CMAC in FIPS-mode, as BoringCrypto module is not available");
            throw null;
        }
        new SecretKeySpec(keyBytes, "AES");
    }

    @Override
    public boolean verify(Smb2PacketData packetData, SecretKey secretKey) {
        return true;
    }

    /**
     * Both overloads return a new unconnected socket and ignore any settings.
     */
    @Override
    public Socket createSocket() {
        return new Socket();
    }

    @Override
    public Socket createSocket(ConnectSettings connectSettings) {
        return new Socket();
    }

    @Override
    public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort, ConnectSettings params) throws IOException {
        // A local address is built only when an address or a positive port is given, and a port of
        // zero or less becomes 0 so the system picks one. Example: a null address with port 8080
        // binds the wildcard address on 8080.
        InetSocketAddress localSocketAddress = (localAddress == null && localPort <= 0) ? null : new InetSocketAddress(localAddress, localPort > 0 ? localPort : 0);
        InetAddress inetAddress = InetAddress.getByName(host);
        return connectSocket(socket, new InetSocketAddress(inetAddress, port), localSocketAddress, params);
    }

    /**
     * A null socket is replaced with a new one, and binding happens only for a non-null local
     * address.
     */
    @Override
    public Socket connectSocket(Socket socket, InetSocketAddress remoteAddress, InetSocketAddress localAddress, ConnectSettings connectSettings) throws IOException {
        java.util.Objects.requireNonNull(connectSettings, "HTTP parameters may not be null");
        if (socket == null) {
            socket = new Socket();
        }
        if (localAddress != null) {
            // Address reuse has to be set before bind to take effect, and it defaults to false
            // when the parameter is absent.
            socket.setReuseAddress(((HttpParamsBase) connectSettings).getBoolean("http.socket.reuseaddr", false));
            socket.bind(localAddress);
        }
        // Both timeouts default to 0, which Socket treats as waiting without limit.
        int connectTimeout = ((HttpParamsBase) connectSettings).getInt(0, "http.connection.timeout");
        int soTimeout = ((HttpParamsBase) connectSettings).getInt(0, "http.socket.timeout");
        try {
            socket.setSoTimeout(soTimeout);
            socket.connect(remoteAddress, connectTimeout);
            return socket;
        } catch (SocketTimeoutException e) {
            // Only a connect timeout is translated, into a message naming the remote address.
            // Other IOExceptions propagate unchanged.
            throw new SocketConnectTimeoutException("Connect to " + remoteAddress + " timed out");
        }
    }

    /**
     * An exception that is already a ze2 is returned as is, so wrapping twice does not nest.
     */
    public Throwable wrapException(Exception ex) {
        return ex instanceof ze2 ? (ze2) ex : new ze2(ex);
    }

    /**
     * Arrays shorter than four bytes never match. Bytes 1 to 3 must hold the same fixed values in
     * every case, and only the expected first byte differs: -1 for 22, -2 for 23, -4 for 24, -3
     * otherwise.
     */
    @Override
    public boolean isSmbHeader(byte[] header) {
        boolean z = false;
        switch (this.classId) {
            case 22:
                if (header.length >= 4 && header[0] == -1 && header[1] == 83 && header[2] == 77 && header[3] == 66) {
                    z = true;
                }
                return z;
            case 23:
                if (header.length >= 4 && header[0] == -2 && header[1] == 83 && header[2] == 77 && header[3] == 66) {
                    z = true;
                }
                return z;
            case 24:
                if (header.length >= 4 && header[0] == -4 && header[1] == 83 && header[2] == 77 && header[3] == 66) {
                    z = true;
                }
                return z;
            default:
                if (header.length >= 4 && header[0] == -3 && header[1] == 83 && header[2] == 77 && header[3] == 66) {
                    z = true;
                }
                return z;
        }
    }

    /**
     * Mirrors isSmbHeader's cases. 22 refuses the payload, 23 and 24 build plain and compressed
     * packet data, and any other classId treats it as encrypted behind a new transform header.
     */
    @Override
    public PacketData read(byte[] payload) throws LegacySmbUnsupportedException, BufferReadException {
        switch (this.classId) {
            case 22:
                throw new LegacySmbUnsupportedException();
            case 23:
                return new Smb2PacketData(payload);
            case 24:
                return new CompressedPacketData(payload);
            default:
                return new EncryptedPacketData(new TransformHeader(), payload);
        }
    }

    /**
     * classId 11 drops every event, and other instances log the named result code under the
     * ProfileInstaller tag.
     */
    @Override
    public void onEvent(int resultCode, Object obj) {
        switch (this.classId) {
            case 11:
                break;
            default:
                String str = "";
                switch (resultCode) {
                    case 1:
                        str = "RESULT_INSTALL_SUCCESS";
                        break;
                    case 2:
                        str = "RESULT_ALREADY_INSTALLED";
                        break;
                    case 3:
                        str = "RESULT_UNSUPPORTED_ART_VERSION";
                        break;
                    case 4:
                        str = "RESULT_NOT_WRITABLE";
                        break;
                    case 5:
                        str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                        break;
                    case 6:
                        str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                        break;
                    case 7:
                        str = "RESULT_IO_EXCEPTION";
                        break;
                    case 8:
                        str = "RESULT_PARSE_EXCEPTION";
                        break;
                    case 10:
                        str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                        break;
                    case 11:
                        str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                        break;
                }
                // Codes 6, 7 and 8 are logged as errors with obj cast to Throwable, so obj must
                // then be a Throwable or null. Other codes, unmapped ones such as 9 included, log
                // at debug level with the default message.
                if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
                    Log.d("ProfileInstaller", str);
                    break;
                } else {
                    Log.e("ProfileInstaller", str, (Throwable) obj);
                    break;
                }
        }
    }

    @Override
    public void onFinish() {
        switch (this.classId) {
            case 11:
                break;
            default:
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
                break;
        }
    }

    // Binary search over newline-separated entries, comparing them with the labels joined by dots.
    public static final String entry(ByteSequence scriptUtf8, ByteSequence[] suffixes, int suffixesLimit) {
        ByteSequence wildcard = SuffixDatabase.wildcardLabel;
        // The search range [dictionaryLo, dictionaryHi) is counted in bytes, not entries.
        int dictionaryHi = scriptUtf8.size();
        int dictionaryLo = 0;
        while (dictionaryLo < dictionaryHi) {
            int newline;
            // From the midpoint, this steps back to the previous newline, or to -1 at the start,
            // so scriptStart lands on an entry's first byte.
            for (newline = (dictionaryLo + dictionaryHi) / 2; newline > -1 && scriptUtf8.getByte(newline) != 10; newline--) {
            }
            int scriptStart = newline + 1;
            int scriptByteCount = 1;
            int scriptEnd;
            // The forward scan stops only at byte 10, so every entry, the last included, must end
            // with a newline.
            while (true) {
                scriptEnd = scriptStart + scriptByteCount;
                if (scriptUtf8.getByte(scriptEnd) == 10) {
                    break;
                }
                scriptByteCount++;
            }
            int entryLength = scriptEnd - scriptStart;
            // Comparison starts at label suffixesLimit and walks the later labels in order,
            // comparing a dot between consecutive labels.
            int labelIndex = suffixesLimit;
            boolean expectDot = false;
            int labelByteIndex = 0;
            int entryByteIndex = 0;
            int result;
            while (true) {
                int labelByte;
                if (expectDot) {
                    labelByte = 46;
                    expectDot = false;
                } else {
                    byte oldByte = suffixes[labelIndex].getByte(labelByteIndex);
                    byte[] byteTable = ByteUtils.EMPTY;
                    labelByte = oldByte & 255;
                }
                byte scriptByte = scriptUtf8.getByte(scriptStart + entryByteIndex);
                byte[] byteTable = ByteUtils.EMPTY;
                // Bytes compare as unsigned values. The loop stops at the first difference, at the
                // entry's end, or when the last label runs out.
                result = labelByte - (scriptByte & 255);
                if (result != 0) {
                    break;
                }
                entryByteIndex++;
                labelByteIndex++;
                if (entryByteIndex == entryLength) {
                    break;
                }
                if (suffixes[labelIndex].size() != labelByteIndex) {
                    continue;
                }
                if (labelIndex == suffixes.length - 1) {
                    break;
                }
                labelIndex++;
                // -1 becomes 0 once the dot byte has been compared and the indexes advance.
                labelByteIndex = -1;
                expectDot = true;
            }
            // A positive difference means the labels sort after this entry, so the search moves
            // past it. A negative one moves the upper bound to the entry's start.
            if (result >= 0) {
                if (result > 0) {
                    dictionaryLo = scriptEnd + 1;
                    continue;
                }
                // On an equal prefix, at most one side still has bytes. Leftover label bytes mean
                // the labels sort later, leftover entry bytes mean earlier, and none on either
                // side is an exact match returned as UTF-8. Example: labels co and uk against
                // entry co leave 2 label bytes and 0 entry bytes, so the search moves on.
                int entryRemaining = entryLength - entryByteIndex;
                int labelRemaining = suffixes[labelIndex].size() - labelByteIndex;
                labelIndex++;
                int labelCount = suffixes.length;
                for (; labelIndex < labelCount; labelIndex++) {
                    labelRemaining += suffixes[labelIndex].size();
                }
                if (labelRemaining >= entryRemaining) {
                    if (labelRemaining <= entryRemaining) {
                        return scriptUtf8.substring(scriptStart, entryLength + scriptStart).string(Encodings.UTF_8);
                    }
                    dictionaryLo = scriptEnd + 1;
                    continue;
                }
            }
            dictionaryHi = newline;
        }
        return null;
    }

    /**
     * Drops HTTP_1_0 and maps each remaining protocol to its protocol string, keeping input order.
     * Example: [HTTP_1_0, HTTP_2] yields one name.
     */
    public static ArrayList filterProtocols(List list) {
        list.getClass();
        Iterable iterable = list;
        Collection filtered = new ArrayList();
        for (Object element : iterable) {
            if (((HttpProtocol) element) != HttpProtocol.HTTP_1_0) {
                filtered.add(element);
            }
        }
        Iterable<HttpProtocol> kept = (List) filtered;
        Collection names = new ArrayList(CollectionSizes.sizeOrDefault(kept));
        for (HttpProtocol protocol : kept) {
            names.add(protocol.protocol);
        }
        return (ArrayList) names;
    }

    /**
     * Each name is written as one length byte followed by its UTF-8 bytes, then the whole buffer
     * is read back. The length is the char count, which equals the byte count only for ASCII
     * names.
     */
    public static byte[] encodeProtocols(List protocols) throws EOFException {
        protocols.getClass();
        WriteBuffer buffer = new WriteBuffer();
        for (String protocol : (ArrayList<String>) filterProtocols(protocols)) {
            buffer.writeByte(protocol.length());
            buffer.writeUtf8(protocol);
        }
        return buffer.readByteArray(buffer.size);
    }

    public static HttpProtocol parseProtocol(String protocol) {
        HttpProtocol httpProtocol;
        if (protocol.equals("http/1.0")) {
            httpProtocol = HttpProtocol.HTTP_1_0;
        } else if (protocol.equals("http/1.1")) {
            httpProtocol = HttpProtocol.HTTP_1_1;
        } else if (protocol.equals("h2_prior_knowledge")) {
            httpProtocol = HttpProtocol.H2_PRIOR_KNOWLEDGE;
        } else if (protocol.equals("h2")) {
            httpProtocol = HttpProtocol.HTTP_2;
        } else if (protocol.equals("spdy/3.1")) {
            httpProtocol = HttpProtocol.SPDY_3;
        } else if (protocol.equals("quic")) {
            httpProtocol = HttpProtocol.QUIC;
        } else if (StringChecks.startsWith(protocol, "h3", false)) {
            httpProtocol = HttpProtocol.HTTP_3;
        } else {
            Failures.raise("Unexpected protocol: ".concat(protocol));
            return null;
        }
        return httpProtocol;
    }

    /**
     * Only a successful response with a body is parsed, and the outer finally closes the response
     * on every path.
     */
    @Override
    public final Object readResources(ServerResponse response) throws IOException {
        boolean isSuccess = response.successful;
        String message = response.message;
        int code = response.code;
        try {
            if (isSuccess) {
                ReplyBody body = response.body;
                if (body == null) {
                    throw new DavRequestException("No entity found in response", code, message);
                }
                Multistatus multistatus;
                try {
                    multistatus = (Multistatus) DomFactory.unmarshal(Multistatus.class, body.source().inputStream());
                } finally {
                    body.close();
                }
                List<Response> responses = multistatus.getResponse();
                List collection2 = new ArrayList(responses.size());
                for (Response r : responses) {
                    try {
                        collection2.add(new PropFindResponse(r));
                    } catch (URISyntaxException e) {
                        Log.w("sm1", "Ignore resource with invalid URI " + r.getHref());
                    }
                }
                return collection2;
            }
            // A failed response raises DavRequestException carrying the request URL, status code
            // and message.
            throw new DavRequestException("Error contacting " + response.request.url, code, message);
        } finally {
            response.close();
        }
    }

    @Override
    public boolean isSecure(Socket socket) {
        return false;
    }

    /**
     * Every name gets the same no-op logger, so nothing is logged through this factory.
     */
    @Override
    public org.slf4j.Logger getLogger(String name) {
        return org.slf4j.helpers.NOPLogger.NOP_LOGGER;
    }
}
