package app.core;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A dynamic proxy {@link InvocationHandler} that exposes an {@link EntityHolder} as a
 * {@link ClosableResource}; calling {@code close()} releases the {@linkplain #delegate delegate's}
 * entity.
 */
public final class ClosableProxyHandler implements InvocationHandler {
  // Cached proxy constructor.
  public static final Constructor proxyConstructor;

  static {
    try {
      ClassLoader proxyClassLoader = ClosableProxyHandler.class.getClassLoader();
      Class<?> proxyClass = Proxy.getProxyClass(proxyClassLoader, ClosableResource.class);
      proxyConstructor = proxyClass.getConstructor(InvocationHandler.class);
    } catch (NoSuchMethodException e) {
      // This should never happen.
      throw new IllegalStateException(e);
    }
  }

  public final EntityHolder delegate;

  public ClosableProxyHandler(EntityHolder delegate) {
    this.delegate = delegate;
  }

  /**
   * Creates a new dynamic {@link ClosableResource} proxy that delegates to {@code resource}.
   */
  public static ClosableResource newProxy(EntityHolder resource) {
    try {
      return (ClosableResource)
              proxyConstructor.newInstance(new ClosableProxyHandler(resource));
    } catch (InstantiationException e) {
      // This should never happen.
      throw new IllegalStateException(e);
    } catch (InvocationTargetException e) {
      // This should never happen.
      throw new IllegalStateException(e);
    } catch (IllegalAccessException e) {
      // This should never happen.
      throw new IllegalStateException(e);
    }
  }

  /**
   * Handles {@code close()} by releasing the delegate's entity. All other methods are forwarded
   * to the delegate, rethrowing the original exception of a failed call.
   */
  @Override
  public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    if (method.getName().equals("close")) {
      PermissionHelper.j(delegate.getEntity());
      return null;
    }

    try {
      return method.invoke(delegate, args);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause != null) {
        throw cause;
      } else {
        throw e;
      }
    }
  }

}
