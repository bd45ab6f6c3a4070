/*
 * Each viewClick or adapterItemClick call makes its own Gate. Two views therefore throttle
 * independently, and only taps on the same view or adapter suppress each other.
 */
package com.zendetor.job.utils.click;

import android.os.SystemClock;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Click listeners that ignore a repeat within INTERVAL ms of the last accepted click.
 */
public class ClickUtils {
    private static final long INTERVAL = 500;

    /**
     * Carries one item click as a value: the adapter that fired and the tapped position.
     */
    public static class AdapterItemClickBean {
        public final BaseQuickAdapter<?, ?> adapter;
        public final int position;

        AdapterItemClickBean(BaseQuickAdapter<?, ?> adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }
    }

    public interface OnAdapterItemClickListener {
        void onItemClick(AdapterItemClickBean bean);
    }

    private static class Gate {
        /**
         * Starting at -INTERVAL lets the first tap pass even just after boot: at 100 ms, 100 -
         * (-500) = 600, which is at least 500.
         */
        long last = -INTERVAL;

        boolean pass() {
            long now = SystemClock.elapsedRealtime();
            // A rejected tap doesn't move last: taps at 1000, 1300 and 1600 ms pass, drop, then
            // pass.
            if (now - last < INTERVAL) return false;
            last = now;
            return true;
        }
    }

    public static void viewClick(View view, View.OnClickListener listener) {
        Gate gate = new Gate();
        view.setOnClickListener(v -> {
            if (gate.pass()) listener.onClick(v);
        });
    }

    public static void adapterItemClick(BaseQuickAdapter<?, ?> adapter, OnAdapterItemClickListener listener) {
        Gate gate = new Gate();
        adapter.setOnItemClickListener((a, v, position) -> {
            if (gate.pass()) listener.onItemClick(new AdapterItemClickBean(a, position));
        });
    }
}
