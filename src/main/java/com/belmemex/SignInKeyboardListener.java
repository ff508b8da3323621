/*
 * On click, toggles the soft keyboard and then makes SignIn attempt a login.
 */
package com.belmemex;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SignInKeyboardListener implements View.OnClickListener
{
    final SignIn signIn;

    SignInKeyboardListener(SignIn signIn)
    {
        this.signIn = signIn;
    }

    @Override
    public void onClick(View v)
    {
        InputMethodManager imm = (InputMethodManager)this.signIn.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput hides the keyboard if it is shown and shows it if it is hidden.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        this.signIn.attemptLogin();
    }
}
