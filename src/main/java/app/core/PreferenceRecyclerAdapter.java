package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Forwards every adapter call to the wrapped preference adapter. The only addition is resizing
 * text after a bind.
 */
public final class PreferenceRecyclerAdapter extends androidx.recyclerview.widget.f {
    public androidx.preference.f adapter;

    /**
     * The summary is 0.8 of the title size, so a size of 20 gives 16. Either view may be absent,
     * so each one is null-checked.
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

    @Override  // androidx.recyclerview.widget.f
    public final int a() {
        return this.adapter.e.size();
    }

    @Override  // androidx.recyclerview.widget.f
    public final long b(int position) {
        return this.adapter.b(position);
    }

    @Override  // androidx.recyclerview.widget.f
    public final int c(int position) {
        return this.adapter.c(position);
    }

    @Override  // androidx.recyclerview.widget.f
    public final void d(RecyclerView recyclerView) {
        this.adapter.getClass();
    }

    @Override  // androidx.recyclerview.widget.f
    public final void e(androidx.recyclerview.widget.m holder, int position) {
        this.adapter.e(holder, position);
        PreferenceRecyclerAdapter.applyTextSizes(holder.a);
    }

    @Override  // androidx.recyclerview.widget.f
    public final void f(androidx.recyclerview.widget.m holder, int position, List payloads) {
        this.adapter.e(holder, position);
        PreferenceRecyclerAdapter.applyTextSizes(holder.a);
    }

    @Override  // androidx.recyclerview.widget.f
    public final androidx.recyclerview.widget.m g(ViewGroup parent, int viewType) {
        return this.adapter.g(parent, viewType);
    }

    @Override  // androidx.recyclerview.widget.f
    public final void h(RecyclerView recyclerView) {
        this.adapter.getClass();
    }

    @Override  // androidx.recyclerview.widget.f
    public final boolean i(androidx.recyclerview.widget.m holder) {
        // Always answers false for this hook without asking the delegate.
        this.adapter.getClass();
        return false;
    }

    @Override  // androidx.recyclerview.widget.f
    public final void j(androidx.recyclerview.widget.m holder) {
        this.adapter.getClass();
    }

    @Override  // androidx.recyclerview.widget.f
    public final void k(androidx.recyclerview.widget.m holder) {
        this.adapter.getClass();
    }

    @Override  // androidx.recyclerview.widget.f
    public final void l(androidx.recyclerview.widget.m holder) {
        this.adapter.getClass();
    }

    @Override  // androidx.recyclerview.widget.f
    public final void m(DataObserver observer) {
        this.adapter.m(observer);
    }

    @Override  // androidx.recyclerview.widget.f
    public final void n(DataObserver observer) {
        this.adapter.n(observer);
    }
}
