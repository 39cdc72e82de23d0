package app.core;

import java.net.CookieManager;
import java.net.URI;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Job;

/**
 * Header token parsing (tokens end at a delimiter; runs of white space inside a token become one
 * space), the message info factory of generated lite messages, the coroutine context key of a
 * task's job, and, as an instance, the cookie store an HTTP client hands Set-Cookie values to.
 */
public class ParserUtils {
    /** Message info of every GeneratedMessage3 class, read from its default instance. */
    public static final SchemaInfoFactory FACTORY = new SchemaInfoFactory() {
        @Override
        public boolean isSupported(Class cls) {
            return GeneratedMessage3.class.isAssignableFrom(cls);
        }

        @Override
        public SchemaInfo schemaInfoFor(Class cls) {
            RawMessageInfo info = new MessageInfoSource().infoFor(cls);
            return new SchemaInfo(info.defaultInstance, info.info, info.objects);
        }
    };

    public static final CoroutineContext.Key jobKey = Job.Key;

    public final CookieManager cookies = new CookieManager();

    public static BitSet initBitSet(char... chars) {
        BitSet set = new BitSet();
        for (char c : chars) {
            set.set(c);
        }
        return set;
    }

    public static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n';
    }

    /** The token at the cursor, up to (not including) a delimiter or the cursor's bound. */
    public static String parseToken(CharArrayBuffer buffer, ParserCursor cursor, BitSet delimiters) {
        StringBuilder token = new StringBuilder();
        boolean whitespace = false;
        int pos = cursor.pos;
        int end = cursor.upperBound;
        while (pos < end) {
            char current = buffer.chars[pos];
            if (delimiters != null && delimiters.get(current)) {
                break;
            }
            if (isWhitespace(current)) {
                whitespace = true;
            } else {
                if (whitespace && token.length() > 0) {
                    token.append(' ');
                }
                token.append(current);
                whitespace = false;
            }
            pos++;
        }
        cursor.updatePos(pos);
        return token.toString();
    }

    /** Keeps the cookies a response from url set. */
    public void saveFromResponse(String url, List<String> setCookies) {
        try {
            cookies.put(URI.create(url), Collections.singletonMap("Set-Cookie", setCookies));
        } catch (Exception e) {
            // a URL or cookie that cannot be parsed is not kept
        }
    }
}
