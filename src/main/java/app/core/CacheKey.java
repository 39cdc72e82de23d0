package app.core;

import java.util.Objects;

/**
 * Key of a BestMatchCache entry; a null field or an id of -1 means "any".
 */
public final class CacheKey {
    public final String kind;
    public final String domain;
    public final int id;
    public final String target;

    public CacheKey(String kind, String domain, int id, String target) {
        this.kind = kind;
        this.domain = domain;
        this.id = id;
        this.target = target;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CacheKey)) {
            return false;
        }
        CacheKey other = (CacheKey) o;
        return id == other.id && Objects.equals(kind, other.kind) && Objects.equals(domain, other.domain) && Objects.equals(target, other.target);
    }

    @Override
    public int hashCode() {
        return Objects.hash(kind, domain, id, target);
    }

    @Override
    public String toString() {
        return kind + "/" + domain + "/" + id + "/" + target;
    }
}
