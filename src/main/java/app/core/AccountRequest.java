/*
 * Holds the parts of an account request: an account, its scopes, per-key extras, an anchor view,
 * two strings and a policy. The constructor replaces null scopes, extras and policy with empty or
 * default values and precomputes allScopes.
 */
package app.core;

import android.accounts.Account;
import android.view.View;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class AccountRequest {
	public Integer requestCode;
	
	public final Account account;
	public final Set scopes;
	public final Map extras;
	public final View anchor;
	public final String tag;
	public final String message;
	public final RequestPolicy policy;
	public final Set allScopes;

	public AccountRequest(Account account, Set set, Map map, View view, String str, String str2, RequestPolicy requestPolicy) {
		this.account = account;
		this.scopes = set == null ? Collections.EMPTY_SET : Collections.unmodifiableSet(set);
		this.extras = map == null ? Collections.EMPTY_MAP : map;
		this.anchor = view;
		this.tag = str;
		this.message = str2;
		this.policy = requestPolicy == null ? RequestPolicy.DEFAULT : requestPolicy;
		// allScopes is the union of scopes and every extras value's scopes; each value must be a
		// ScopeHolder or the cast throws ClassCastException. For example, scopes {a} plus one
		// extra holding {a, b} gives {a, b}.
		Set hashSet = new HashSet<String>(this.scopes);
		Iterator it = this.extras.values().iterator();
		while (it.hasNext()) {
			ScopeHolder abstractSafeParcelable = (ScopeHolder) it.next();
			hashSet.addAll(abstractSafeParcelable.scopes);
		}
		this.allScopes = Collections.unmodifiableSet(hashSet);
	}
}
