/*
 * Coroutine continuation that reports the default dispatcher as its context. When resumed, it
 * rethrows a failed result and otherwise returns the result unchanged.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;

public final class SuspendStub extends kotlin.coroutines.jvm.internal.BaseContinuationImpl {
   @Override
   public final CoroutineContext getContext() {
      return kotlinx.coroutines.Dispatchers.getDefault();
   }

   public SuspendStub(Continuation continuation) {
      super(continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      return result;
   }
}
