/*
 * Closes the add-friend screen when clicked, with the slide_in/slide_out transition as it leaves.
 */
package com.belmemex;

import android.view.View;

class AddFriendBackListener implements View.OnClickListener
{
    final Addfriend_add addFriend;

    AddFriendBackListener(Addfriend_add addFriend)
    {
        this.addFriend = addFriend;
    }

    @Override
    public void onClick(View v)
    {
        this.addFriend.finish();
        this.addFriend.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
