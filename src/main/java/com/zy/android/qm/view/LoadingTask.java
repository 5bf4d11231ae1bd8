package com.zy.android.qm.view;

final class LoadingTask implements Runnable {
    final Loading loading;

    LoadingTask(Loading loading) {
        this.loading = loading;
    }

    /**
     * When run, opens the main screen from the held Loading.
     */
    public final void run() {
        Loading.openMainScreen(this.loading);
    }
}
