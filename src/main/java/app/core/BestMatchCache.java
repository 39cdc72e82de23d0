/*
 * Keyed cache over a ConcurrentHashMap whose lookup falls back to the closest stored key when no
 * exact one exists. findBestMatch scores every stored key field by field against the requested key
 * and returns the value held by the highest scorer.
 */
package app.core;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class BestMatchCache implements KeyedCache {

    public final ConcurrentHashMap entries = new ConcurrentHashMap();

    public BestMatchCache() {
    }

    // Exact lookup first, else the key with the highest match score; null or -1 fields match anything
    public final CacheValue findBestMatch(CacheKey key) {
        ConcurrentHashMap entries = this.entries;
        CacheValue value = (CacheValue) entries.get(key);
        if (value == null) {
            CacheKey bestKey = null;
            int bestScore = -1;
            Iterator iterator = ((AbstractMap) entries).keySet().iterator();

            while(iterator.hasNext()) {
                CacheKey candidate = (CacheKey) iterator.next();
                String target = key.target;
                String domain = key.domain;
                String kind = key.kind;
                String otherKind = candidate.kind;
                String otherTarget = candidate.target;
                String otherDomain = candidate.domain;
                int score;
                // The weights are kind 1, domain 2, id 4 and target 8, so a target match outranks
                // all the others combined. Any field that is set on both sides yet differs sets
                // the score to -1, which never beats the starting -1. Example: a key with kind a,
                // domain null, id 5 and target t, scored against a stored key with kind a, domain
                // d, id 5 and target null, gets 1 + 0 + 4 + 0 = 5.
                match: {
                    if (Prefs.areEqual(kind, otherKind)) {
                        score = 1;
                    } else {
                        if (kind != null && candidate.kind != null) {
                            score = -1;
                            break match;
                        }
                        score = 0;
                    }

                    if (Prefs.areEqual(domain, otherDomain)) {
                        score += 2;
                    } else if (domain != null && otherDomain != null) {
                        score = -1;
                        break match;
                    }

                    int id = key.id;
                    int otherId = candidate.id;
                    if (id == otherId) {
                        score += 4;
                    } else if (id != -1 && otherId != -1) {
                        score = -1;
                        break match;
                    }

                    if (Prefs.areEqual(target, otherTarget)) {
                        score += 8;
                    } else if (target != null && otherTarget != null) {
                        score = -1;
                    }
                }

                // The strict comparison keeps the first of any tied keys in the map's iteration
                // order.
                if (score > bestScore) {
                    bestKey = candidate;
                    bestScore = score;
                }
            }

            // Null is returned when the map is empty or every key conflicted.
            if (bestKey != null) {
                return (CacheValue) entries.get(bestKey);
            }
        }

        return value;
    }

    @Override
    public final String toString() {
        return this.entries.toString();
    }
}
