/*
 * Reduces AsyncTask to two hooks: doWork runs on a background thread, and onCompleted runs on the
 * main thread after doWork returns. execute lets tasks overlap on the shared pool, while
 * executeSerially queues them to run one at a time.
 */
package com.meizu.flyme.mall.util;

import android.os.AsyncTask;

public abstract class SimpleAsyncTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        doWork();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onCompleted();
    }

    protected abstract void doWork();

    protected void onCompleted() {
    }

    public void execute() {
        // 使用THREAD_POOL_EXECUTOR方式运行
        executeOnExecutor(THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public void executeSerially() {
        // 使用SERIAL_EXECUTOR方式运行
        executeOnExecutor(SERIAL_EXECUTOR, new Void[0]);
    }
}
