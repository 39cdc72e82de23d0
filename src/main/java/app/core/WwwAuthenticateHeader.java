/*
 * Challenge header for status 401 named WWW-Authenticate, whose values come from the response's
 * authenticateHeaders collection.
 */
package app.core;

import java.util.Collection;

public final class WwwAuthenticateHeader extends ChallengeHeader {
   static {
      new WwwAuthenticateHeader();
   }

   public WwwAuthenticateHeader() {
      super(401, "WWW-Authenticate");
   }

   @Override
   public final Collection getHeaders(ResponseHolder response) {
      return response.authenticateHeaders;
   }
}
