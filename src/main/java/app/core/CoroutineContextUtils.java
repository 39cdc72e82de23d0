package app.core;

import android.content.Context;

import java.util.ArrayList;

import ccc71.am.R;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElement;

public class CoroutineContextUtils {
    /**
     * Runs the schedule's maintenance now in the background; host is an activity (its progress is
     * then shown) or any context. done, when given, runs once the run has ended or was cancelled.
     */
    public static void runSchedule(Context host, ScheduleTask schedule, Runnable done) {
        ProgressListener listener = new ProgressListener() {
            @Override
            public void onFinished(boolean completed) {
                if (done != null) {
                    done.run();
                }
            }
        };
        new ScheduledMaintenanceTask(host, host.getString(R.string.text_device_scheduler), schedule.shortcutIcon, schedule, listener).executeUI();
    }

    /** What updateThreadContext returns when the context has no thread context elements. */
    public static final Object NO_THREAD_STATE = new MarkerSymbol("NO_THREAD_ELEMENTS");

    /**
     * Installs the context's thread context elements on this thread and returns their previous
     * states for restoreThreadContext. element is the context's only such element, if known.
     */
    @SuppressWarnings("unchecked")
    public static Object updateThreadContext(CoroutineContext context, Object element) {
        if (element instanceof ThreadContextElement) {
            return ((ThreadContextElement<Object>) element).updateThreadContext(context);
        }
        ArrayList<ThreadContextElement<Object>> elements = context.fold(new ArrayList<>(), (list, e) -> {
            if (e instanceof ThreadContextElement) {
                list.add((ThreadContextElement<Object>) e);
            }
            return list;
        });
        if (elements.isEmpty()) {
            return NO_THREAD_STATE;
        }
        ThreadStates states = new ThreadStates(elements);
        for (int i = 0; i < elements.size(); i++) {
            states.old[i] = elements.get(i).updateThreadContext(context);
        }
        return states;
    }

    /** Puts back the states that updateThreadContext returned, the last installed first. */
    @SuppressWarnings("unchecked")
    public static void restoreThreadContext(CoroutineContext context, Object oldState) {
        if (oldState == NO_THREAD_STATE) {
            return;
        }
        if (oldState instanceof ThreadStates) {
            ThreadStates states = (ThreadStates) oldState;
            for (int i = states.elements.size() - 1; i >= 0; i--) {
                states.elements.get(i).restoreThreadContext(context, states.old[i]);
            }
            return;
        }
        ThreadContextElement<Object> element = context.fold(null, (found, e) ->
                e instanceof ThreadContextElement ? (ThreadContextElement<Object>) e : found);
        element.restoreThreadContext(context, oldState);
    }

    private static final class ThreadStates {
        final ArrayList<ThreadContextElement<Object>> elements;
        final Object[] old;

        ThreadStates(ArrayList<ThreadContextElement<Object>> elements) {
            this.elements = elements;
            this.old = new Object[elements.size()];
        }
    }
}
