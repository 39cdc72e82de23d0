/*
 * Builds a set of named boolean feature flags from one FlagFactory bound to the account URI when
 * the class loads. Only the first flag is kept, in flags; the other four are created here, but
 * their results are not stored.
 */
package app.core;

import android.net.Uri;

public final class AangFlags
{
  public static final FeatureFlag flags;
  
  static
  {
    Uri localUri = GmsAccountUris.getAccountUri();
    FlagFactory localNegotiateContext = new FlagFactory(localUri, true, true);
    flags = localNegotiateContext.createFlag("Aang__create_auth_exception_with_pending_intent", false);
    localNegotiateContext.createFlag("Aang__enable_add_account_restrictions", false);
    localNegotiateContext.createFlag("Aang__log_missing_gaia_id_event", true);
    localNegotiateContext.createFlag("Aang__log_obfuscated_gaiaid_status", true);
    localNegotiateContext.createFlag("Aang__switch_clear_token_to_aang", false);
  }
}
