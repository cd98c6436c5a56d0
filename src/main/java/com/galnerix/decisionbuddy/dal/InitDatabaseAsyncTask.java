/*
 * Opens and closes a writable database through DecisionBuddyDbHelper on the AsyncTask background
 * thread, so that open happens off the caller's thread; the task always yields true.
 */
package com.galnerix.decisionbuddy.dal;

import android.content.Context;
import android.os.AsyncTask;

public class InitDatabaseAsyncTask extends AsyncTask {
    private Context context;

    public InitDatabaseAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        DecisionBuddyDbHelper dbHelper = new DecisionBuddyDbHelper(context);
        dbHelper.getWritableDatabase();
        dbHelper.close();
        return true;
    }
}
