/*
 * RecyclerView adapter that forwards item counts, ids, view types, holder creation, binding and
 * observer registration to a wrapped PreferenceGroupAdapter. After each bind it resizes the row's
 * title and summary text from Prefs.getTextSize. Because observers are registered on the group
 * adapter, its change notifications reach the RecyclerView directly. groupAdapter must be assigned
 * before the RecyclerView uses this adapter, since every forwarding call dereferences it.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class PreferenceRecyclerAdapter extends RecyclerView.Adapter<PreferenceViewHolder> {
    /**
     * Assigned from outside after construction; it is null until then.
     */
    public PreferenceGroupAdapter groupAdapter;

    /**
     * Either text view may be missing from a row layout, so each lookup is null-checked. The
     * summary gets 0.8 of the title size; for example, 20 gives 16.
     */
    public static void applyTextSizes(View view) {
        TextView title = (TextView)view.findViewById(android.R.id.title);
        if(title != null) {
            title.setTextSize(Prefs.getTextSize());
        }

        TextView summary = (TextView)view.findViewById(android.R.id.summary);
        if(summary != null) {
            summary.setTextSize(Prefs.getTextSize() * 0.8f);
        }
    }

    @Override
    public final int getItemCount() {
        return this.groupAdapter.getItemCount();
    }

    @Override
    public final long getItemId(int position) {
        return this.groupAdapter.getItemId(position);
    }

    @Override
    public final int getItemViewType(int position) {
        return this.groupAdapter.getItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(@NonNull PreferenceViewHolder holder, int position) {
        this.groupAdapter.onBindViewHolder(holder, position);
        // Resizing runs after the delegate binds, so the sizes set here are the last ones applied
        // to the row.
        PreferenceRecyclerAdapter.applyTextSizes(holder.itemView);
    }

    @Override
    public final void onBindViewHolder(@NonNull PreferenceViewHolder holder, int position, @NonNull List payloads) {
        // Payloads are ignored, so a partial rebind still does a full bind followed by a resize.
        this.groupAdapter.onBindViewHolder(holder, position);
        PreferenceRecyclerAdapter.applyTextSizes(holder.itemView);
    }

    @NonNull
    @Override
    public final PreferenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.groupAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public final boolean onFailedToRecycleView(@NonNull PreferenceViewHolder holder) {
        // Returning false lets RecyclerView discard, rather than reuse, a holder it could not
        // recycle.
        return false;
    }

    @Override
    public final void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // Observers go to the group adapter, so its own notify calls update the RecyclerView
        // without this class relaying them.
        this.groupAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public final void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        this.groupAdapter.unregisterAdapterDataObserver(observer);
    }
}
