// Stand-in for the wheel picker library: told when a finger starts and stops scrolling the wheel.
package com.wheel;

public interface OnWheelScrollListener
{
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
