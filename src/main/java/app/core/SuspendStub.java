package app.core;

/**
 * Runs on the default dispatcher and passes the result through, rethrowing it if it wraps a
 * failure.
 */
public final class SuspendStub extends ContinuationImpl2 {
   @Override
   public final CoroutineContext getContext() {
      return Dispatchers2.Default;
   }

   public SuspendStub(Continuation continuation) {
      super(continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.rethrowIfWrapped(result);
      return result;
   }
}
