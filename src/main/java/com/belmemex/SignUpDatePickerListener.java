/*
 * On click, opens SignUp's dialog with id 1111 through Activity.showDialog.
 */
package com.belmemex;

import android.view.View;

class SignUpDatePickerListener implements View.OnClickListener
{
    final SignUp signUp;

    SignUpDatePickerListener(SignUp signUp)
    {
        this.signUp = signUp;
    }

    @Override
    public void onClick(View v)
    {
        signUp.showDialog(1111);
    }
}
