/*
 * Routes one Consumer callback to one of five handlers, with kind picking the branch and each
 * branch casting the incoming value to the type it expects. Kinds 0 to 3 forward a Configuration,
 * an Integer, a MultiWindowInfo flag or a PipModeInfo flag to the same target type, and only when
 * its N check passes. Any other kind hands an UpdateEvent to an UpdateReceiver.
 */
package app.core;

import android.content.res.Configuration;

import androidx.core.util.Consumer;

public final class ConsumerAdapter implements Consumer {
   public final int kind;
   public final Object target;

   public ConsumerAdapter(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void accept(Object value) {
      switch (this.kind) {
         case 0:
            androidx.fragment.app.y configManager = (androidx.fragment.app.y)this.target;
            Configuration configuration = (Configuration)value;
            if (configManager.N()) {
               configManager.j(false, configuration);
            }
            break;
         case 1:
            androidx.fragment.app.y memoryManager = (androidx.fragment.app.y)this.target;
            Integer level = (Integer)value;
            // Only the exact value 80 is forwarded; any other Integer is ignored, and a null value
            // would throw when unboxed.
            if (memoryManager.N() && level.intValue() == 80) {
               memoryManager.n(false);
            }
            break;
         case 2:
            androidx.fragment.app.y windowManager = (androidx.fragment.app.y)this.target;
            MultiWindowInfo windowInfo = (MultiWindowInfo)value;
            if (windowManager.N()) {
               windowManager.o(windowInfo.inMultiWindow, false);
            }
            break;
         case 3:
            androidx.fragment.app.y pipManager = (androidx.fragment.app.y)this.target;
            PipModeInfo pipInfo = (PipModeInfo)value;
            if (pipManager.N()) {
               pipManager.t(pipInfo.inPipMode, false);
            }
            break;
         default:
            UpdateReceiver receiver = (UpdateReceiver)this.target;
            UpdateEvent event = (UpdateEvent)value;
            receiver.onUpdate(event);
      }

   }
}
