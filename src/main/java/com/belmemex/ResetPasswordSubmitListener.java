/*
 * Validates the reset password form and, if it passes, starts a ResetPasswordTask with the form
 * values as request parameters. The checks run in order and only the first failure is shown: an
 * empty username, then an empty old password, then a new password shorter than 6 characters.
 */
package com.belmemex;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class ResetPasswordSubmitListener implements View.OnClickListener
{
    final ResetPassword activity;
    private final EditText usernameField;
    private final EditText oldPasswordField;
    private final EditText newPasswordField;

    ResetPasswordSubmitListener(ResetPassword activity, EditText usernameField, EditText oldPasswordField, EditText newPasswordField)
    {
        this.activity = activity;
        this.usernameField = usernameField;
        this.oldPasswordField = oldPasswordField;
        this.newPasswordField = newPasswordField;
    }

    @Override
    public void onClick(View v)
    {
        // Drain fields into strings
        String username = this.usernameField.getText().toString();
        String oldPassword = this.oldPasswordField.getText().toString();
        String newPassword = this.newPasswordField.getText().toString();

        // Validate input
        if(username.equals(""))
        {
            this.activity.showAlert("Oops!", "Enter your username");
        }
        else if(oldPassword.equals(""))
        {
            this.activity.showAlert("Oops!", "Enter old password!");
        }
        else if(newPassword.length() < 6)
        {
            this.activity.showAlert("Oops!", "Enter a password with 6 or more characters!");
        }
        else
        {
            // Set request parameters
            AppState.requestParams = new ArrayList();
            // A fresh list replaces parameters left over from other requests; the task appends the
            // key before posting.
            AppState.requestParams.add(new BasicNameValuePair("moduleName", "resetPassword"));
            AppState.requestParams.add(new BasicNameValuePair("userName", username));
            AppState.requestParams.add(new BasicNameValuePair("userPassword", oldPassword));
            AppState.requestParams.add(new BasicNameValuePair("newPassword", newPassword));
            // A previous task is cancelled before a new one replaces it in resetTask.
            if(this.activity.resetTask != null)
            {
                this.activity.resetTask.cancel(true);
            }

            // Post task
            this.activity.resetTask = new ResetPasswordTask(this.activity);
            // The empty String array matches the String[] cast in the task's doInBackground.
            this.activity.resetTask.execute(new String[0]);
        }
    }
}
