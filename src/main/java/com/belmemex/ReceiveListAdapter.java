package com.belmemex;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Adapts AppState.receivedMessages into list rows that show a sender name, a relative age and a
 * read or unread icon.
 */
public class ReceiveListAdapter extends BaseAdapter
{

    /** Days since 1970-01-01 of a calendar date (month 1 to 12). */
    private static int epochDay(int year, int month, int day)
    {
        // UTC has no daylight-saving shifts, so consecutive dates always differ by exactly one
        // DAY_IN_MILLIS.
        Calendar date = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // Clearing removes the current time of day, leaving midnight, so the division yields a
        // whole day count.
        date.clear();
        date.set(year, month - 1, day);
        return (int)(date.getTimeInMillis() / DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss". Days are counted between the whole dates, so a month or year
     * end in between counts too.
     */
    public String timeAgo(String strTime)
    {
        // Both the current time and the stored time are reduced to year, month, day, hour and
        // minute; seconds are ignored.
        String now = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(Calendar.getInstance().getTime());
        String nowParts[] = now.split(" ");
        int nowYear = Integer.parseInt(nowParts[0].split("-")[0]);
        int nowMonth = Integer.parseInt(nowParts[0].split("-")[1]);
        int nowDay = Integer.parseInt(nowParts[0].split("-")[2]);
        int nowHour = Integer.parseInt(nowParts[1].split(":")[0]);
        int nowMinute = Integer.parseInt(nowParts[1].split(":")[1]);
        String timeParts[] = strTime.split(" ");
        int year = Integer.parseInt(timeParts[0].split("-")[0]);
        int month = Integer.parseInt(timeParts[0].split("-")[1]);
        int day = Integer.parseInt(timeParts[0].split("-")[2]);
        int hour = Integer.parseInt(timeParts[1].split(":")[0]);
        int minute = Integer.parseInt(timeParts[1].split(":")[1]);
        int hourDiff;
        int dayDiff;
        int minuteDiff;
        // When both times share a date the day difference is simply zero; the else branch counts
        // whole days through epochDay.
        if(nowYear == year && nowMonth == month && nowDay == day)
        {
            // Hour and minute differences may be negative and are netted in the total. For
            // example, 09:45 to 10:30 gives 1 hour and -15 minutes, which totals 45.
            hourDiff = nowHour - hour;
            dayDiff = 0;
            minuteDiff = nowMinute - minute;
        } else
        {
            dayDiff = epochDay(nowYear, nowMonth, nowDay) - epochDay(year, month, day);
            hourDiff = nowHour - hour;
            minuteDiff = nowMinute - minute;
        }
        // Minutes elapsed minus the timeOffsetMinutes offset, e.g. 1 day 2 h 5 min minus 0 is 1565,
        // giving "1 day ago".
        int totalMinutes = -AppState.timeOffsetMinutes + (minuteDiff + 60 * hourDiff + 1440 * dayDiff);
        // Java division and remainder truncate toward zero, so a negative total, for example -30,
        // gives days 0, hours 0 and minutes -30.
        int days = totalMinutes / 1440;
        int remainder = totalMinutes % 1440;
        int hours = remainder / 60;
        int minutes = remainder % 60;
        String result;
        // Only the largest nonzero unit is reported. For example, 1565 minutes gives days 1,
        // remainder 125 and hours 2, yet the text is just "1 day ago".
        if(days != 0)
        {
            if(days == 1)
                result = String.format("%d day ago", days);
            else
                result = String.format("%d days ago", days);
        } else
        if(hours != 0)
            result = String.format("%d hours ago", hours);
        else
        if(minutes == 0)
            result = String.format("%d minutes ago", 1);
        else
            result = String.format("%d minutes ago", minutes);
        return result;
    }

    public int getCount()
    {
        // The row count comes straight from the shared list, so the list must be redrawn whenever
        // AppState.receivedMessages changes.
        return AppState.receivedMessages.size();
    }

    public Object getItem(int i)
    {
        // Always null, so callers read AppState.receivedMessages by position instead.
        return null;
    }

    public long getItemId(int i)
    {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        ReceiveItemHolder holder;
        // A recycled row already carries its holder in its tag, and text sizes are applied only
        // when a row is first inflated.
        if(view == null)
        {
            view = inflater.inflate(R.layout.receive_listitem, null);
            holder = new ReceiveItemHolder();
            holder.nameText = (TextView)view.findViewById(R.id.name_text);
            holder.numText = (TextView)view.findViewById(R.id.num_text);
            holder.nameText.setTextSize(AppState.listNameTextSize);
            holder.numText.setTextSize(AppState.numTextSize);
            holder.receiveIcon = (ImageButton)view.findViewById(R.id.receive_icon);
            view.setTag(holder);
        } else
        {
            holder = (ReceiveItemHolder)view.getTag();
        }
        // Typefaces and texts are set on every bind because a recycled row may have shown a
        // different message.
        holder.nameText.setTypeface(AppState.appTypeface);
        holder.numText.setTypeface(AppState.appTypeface);
        holder.nameText.setText(AppState.receivedMessages.get(i).name);
        String s = timeAgo(AppState.receivedMessages.get(i).time);
        holder.numText.setText(s);
        // Keeping the icon unfocusable lets clicks on the row reach the list's item listener.
        holder.receiveIcon.setFocusable(false);
        // A "New" item at openedMessageIndex is marked Read while being drawn, so rendering changes
        // the data.
        if(!AppState.receivedMessages.get(i).status.equals("New")) {
            holder.receiveIcon.setBackgroundResource(R.drawable.receive_done);
        } else {
            if(i != AppState.openedMessageIndex) {
                holder.receiveIcon.setBackgroundResource(R.drawable.receive_in);
            } else {
                holder.receiveIcon.setBackgroundResource(R.drawable.receive_done);
                AppState.receivedMessages.get(i).status = "Read";
            }
        }
        return view;
    }

    private LayoutInflater inflater;

    public ReceiveListAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
    }
}
