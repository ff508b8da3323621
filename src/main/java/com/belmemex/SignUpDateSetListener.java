/*
 * Receives the date chosen in the sign-up date picker. It stores the year, month and day on
 * SignUp, shows the date as readable text and keeps a string for the server.
 */
package com.belmemex;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

class SignUpDateSetListener implements DatePickerDialog.OnDateSetListener
{
    final SignUp signUp;

    SignUpDateSetListener(SignUp signUp)
    {
        this.signUp = signUp;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        this.signUp.pickedYear = year;
        this.signUp.pickedMonth = monthOfYear;
        this.signUp.pickedDay = dayOfMonth;

        // Format date text to user readable format
        Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
        // The Date constructor takes years since 1900 and a zero-based month, matching the picker.
        // So 2000, 0, 5 displays as "January 05 2000", and birthday becomes " 2000/01/05" with a
        // leading space.
        this.signUp.birthdateText.setText((new SimpleDateFormat("MMMM dd yyyy")).format(date));

        // Format date object into string for server and persist birthday value
        this.signUp.birthday = (new SimpleDateFormat(" yyyy/MM/dd")).format(date);
        this.signUp.birthYear = this.signUp.pickedYear;
    }
}
