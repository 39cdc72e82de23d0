/*
 * Forwards error and result callbacks to a weakly held ResultState, dropping them once the owner
 * is gone or is no longer awaiting a result; errors are also dropped while the owner ignores
 * errors.
 */
package app.core;

import java.lang.ref.WeakReference;

public final class WeakOwnerListener extends ListenerBase {
    public final WeakReference ownerRef;

    public WeakOwnerListener(ResultState owner) {
        this.ownerRef = new WeakReference(owner);
    }

    @Override
    public final void onError(int magic, CharSequence data) {
        WeakReference ref = this.ownerRef;
        ResultState owner = (ResultState)ref.get();
        if (owner != null && !owner.errorsIgnored && owner.awaitingResult) {
            owner.setError(new TextChunk(magic, data));
        }
    }

    @Override
    public final void onResult(ResultData result) {
        WeakReference ref = this.ownerRef;
        ResultState owner = (ResultState)ref.get();
        if (owner != null && owner.awaitingResult) {
            int size = result.type;
            int fd = -1;
            // A type of -1 is replaced by a new ResultData with the same value and a code of -1,
            // or 2 when the owner's low 15 allowed-flag bits are nonzero and form a combination
            // FileFactory does not support.
            if (size == -1) {
                int permissions = owner.getAllowedFlags();
                if ((permissions & 0x7FFF) != 0 && !FileFactory.isSupportedCombination(permissions)) {
                    fd = 2;
                }

                result = new ResultData(result.value, fd);
            }
            ResultState parent = owner;
            // The result buffer is created lazily on the first result.
            if (parent.resultBuffer == null) {
                parent.resultBuffer = new ObservableValue();
            }

            ResultState.updateValue(parent.resultBuffer, result);
        }
    }
}
