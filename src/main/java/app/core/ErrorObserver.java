/*
 * LiveData observer bound to a ResultFragment that does one of two jobs, chosen by mode. Mode 0
 * shows each non-null ResultData and then clears the state's resultValue. Any other mode reacts to
 * a Boolean. On true it either launches the fragment's fallback, or sends error 13 with a message
 * and closes the fragment with 2, and in both cases it then clears the pending flag.
 */
package app.core;

import androidx.lifecycle.Observer;

import ccc71.am.R;

public final class ErrorObserver implements Observer {
  public final int mode;

  public ErrorObserver(ResultFragment paramResultFragment, int mode) {
    this.owner = paramResultFragment;
    this.mode = mode;
  }
  
  @Override
  public final void onChanged(Object object) {
    switch (mode) {
      case 0:
        ResultData resultData = (ResultData)object;
        ResultFragment resultFragment2 = owner;
        if (resultData != null) {
          resultFragment2.showResult(resultData);
          ResultState resultState = resultFragment2.state;
          // Creates the holder on first use so that the clearing step below always has a target.
          if (resultState.resultValue == null)
            resultState.resultValue = new ObservableValue(); 
          ResultState.setValue(resultState.resultValue, null);
        } 
        return;
      default:
        if (((Boolean)object).booleanValue()) {
          ResultFragment resultFragment = owner;
          if (resultFragment.hasFallback()) {
            resultFragment.launchFallback();
          } else {
            CharSequence str;
            // Message precedence is cancelText, then the error info's label (an empty string if
            // the label is null). The default error resource is used only when there is neither a
            // cancel text nor an info.
            if ((str = resultFragment.state.cancelText) == null) {
              ErrorInfo errorInfo = resultFragment.state.info;
              if (errorInfo != null) {
                str = (CharSequence)errorInfo.label;
                if (str == null)
                  str = ""; 
              }
            } 
            if (str == null)
              str = resultFragment.getString(R.string.default_error_msg); 
            resultFragment.sendError(13, str);
            resultFragment.close(2);
          } 
          owner.state.setPending(false);
        } 
    } 
  }
  
  public final ResultFragment owner;
}
