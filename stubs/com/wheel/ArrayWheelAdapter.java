// Stand-in for the wheel picker library: the wheel's items, one label each.
package com.wheel;

import android.content.Context;

public class ArrayWheelAdapter
{
    final String[] items;

    public ArrayWheelAdapter(Context context, String[] items)
    {
        this.items = items;
    }

    public int getItemsCount()
    {
        return items.length;
    }

    public String getItemText(int index)
    {
        // An index out of range throws here, while the library's adapter returns null.
        return items[index];
    }
}
