package app.core;

import androidx.fragment.app.Fragment;

/**
 * Exceptions triggered by an association to a specific Fragment.
 */
public abstract class FragmentException extends RuntimeException {

  public final Fragment fragment;

  public FragmentException(Fragment fragment, String msg) {
    super(msg);
    this.fragment = fragment;
  }
}
