// Stand-in for the wheel picker library: told when an item of the wheel is tapped.
package com.wheel;

public interface OnWheelClickedListener
{
    void onItemClicked(WheelView wheel, int itemIndex);
}
