package app.core;

@FunctionalInterface
public interface ResultFactory {

  Unit create(boolean removeUnicastReceiversToo);
}
