package com.zy.android.qm.view;

final class LoadingTask implements Runnable {
    final Loading loading;

    LoadingTask(Loading loading) {
        this.loading = loading;
    }

    /**
     * When run, hands the held Loading to its static accessor.
     */
    public final void run() {
        Loading.access$2900(this.loading);
    }
}
