/*
 * Builds the ordered list of proxies to try for an address and reports whether any route is left.
 */
package app.core;

import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class RouteSelector
{
	public final RouteAddress address;
	public final ContentInfoWrapper selector;
	public final boolean forWebSocket;
	public List proxies;
	public final ArrayList failures;
	public int nextIndex;
	public Object pending;

	public RouteSelector(final RouteAddress address, final ContentInfoWrapper selector, final ConnectionCall call, final boolean forWebSocket) {
		this.address = address;
		this.selector = selector;
		this.forWebSocket = forWebSocket;
		this.pending = this.proxies = EmptyLists.EMPTY;
		this.failures = new ArrayList();
		final ParsedUrl url = address.url;
		final URI uri = url.toUri();
		List list;
		// A URI without a host is not passed to the proxy selector, so only a direct connection is
		// tried. A null or empty selector result also falls back to that single NO_PROXY entry.
		if (uri.getHost() == null) {
			list = Durations.immutableListOf(new Proxy[]{Proxy.NO_PROXY});
		}
		else {
			final List select = address.proxySelector.select(uri);
			if (select != null && !select.isEmpty()) {
				list = Durations.toImmutableList(select);
			}
			else {
				list = Durations.immutableListOf(new Proxy[]{Proxy.NO_PROXY});
			}
		}
		this.proxies = list;
		this.nextIndex = 0;
	}

	public final boolean hasMoreRoutes() {
		// Routes remain while untried proxies or recorded failures exist. With two proxies, this
		// is true until nextIndex reaches 2, provided there are no failures.
		return this.nextIndex < this.proxies.size() || !this.failures.isEmpty();
	}
}
