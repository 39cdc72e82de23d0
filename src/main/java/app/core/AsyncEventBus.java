/*
 * Runs handler dispatch on an executor. Each dispatch wraps target, event and context in an
 * AsyncDispatchTask and submits it to the executor stored under "bus.handlers.async-executor" in
 * the delegate's controller settings. The delegate must therefore be an EventBusBase.
 */
package app.core;

import java.util.concurrent.ExecutorService;

public final class AsyncEventBus extends EventBusBase implements HandlerInvoker {
  public final HandlerInvoker delegate;
  public final ExecutorService executor;

  public AsyncEventBus(HandlerInvoker delegate) {
    super(4, (BackupController2)((EventBusBase)delegate).controller);
    this.delegate = delegate;
    this.executor = (ExecutorService)((SettingsStore)((BackupController2)((EventBusBase)this.delegate).controller).settings).lookup("bus.handlers.async-executor");
  }

  @Override
  public final void dispatch(Object target, Object event, HandlerContext context) {
    AsyncDispatchTask task = new AsyncDispatchTask(this, target, event, context, 0);
    this.executor.execute(task);
  }
}
