package com.belmemex;

/**
 * UI thread end of the launch sync: closes the sync dialog and, when the server answered with
 * success, works out the time offset (which loads the contacts and restores the session).
 */
class MainDismissRunnable implements Runnable
{
    final MainActivity activity;

    MainDismissRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // The dialog may already be gone or never shown, so only a showing one is dismissed.
        if(this.activity.progressDialog != null && this.activity.progressDialog.isShowing())
        {
            this.activity.progressDialog.dismiss();
        }
        // The constant comes first, so a null status counts as failure instead of throwing.
        if("true".equals(this.activity.successStatus))
        {
            this.activity.computeTimeOffset();
        }
    }
}
