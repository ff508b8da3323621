// Stands in for the device's contacts provider (Robolectric registers none): a run registers it under
// ContactsContract.AUTHORITY and fills it with add(name, phone, email).
package stubserver;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only. Answers the contacts list (_ID, DISPLAY_NAME, HAS_PHONE_NUMBER) and, per contact
 * ("contact_id = ?"), its phone number and email rows; an empty phone or email gives no row.
 */
public class ContactsProvider extends ContentProvider
{
    private static final List<String[]> contacts = new ArrayList<>();

    public static synchronized void add(String name, String phone, String email)
    {
        contacts.add(new String[] {String.valueOf(contacts.size() + 1), name, phone, email});
    }

    public static synchronized void clear()
    {
        contacts.clear();
    }

    @Override
    public boolean onCreate()
    {
        return true;
    }

    /**
     * Unlike the platform contacts provider, this ignores projection, sortOrder and the selection
     * text: columns are fixed, and rows are filtered only by selectionArgs[0] as the contact id.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        synchronized (ContactsProvider.class)
        {
            if (uri.equals(Contacts.CONTENT_URI))
            {
                MatrixCursor cursor = new MatrixCursor(new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER});
                for (String[] c : contacts)
                    cursor.addRow(new Object[] {c[0], c[1], isEmpty(c[2]) ? "0" : "1"});
                return cursor;
            }
            int column = uri.equals(Phone.CONTENT_URI) ? 2 : uri.equals(Email.CONTENT_URI) ? 3 : -1;
            if (column < 0)
                return null;
            MatrixCursor cursor = new MatrixCursor(new String[] {Phone.CONTACT_ID, column == 2 ? Phone.NUMBER : Email.DATA});
            for (String[] c : contacts)
                if (!isEmpty(c[column]) && (selectionArgs == null || c[0].equals(selectionArgs[0])))
                    cursor.addRow(new Object[] {c[0], c[column]});
            return cursor;
        }
    }

    private static boolean isEmpty(String value)
    {
        return value == null || value.isEmpty();
    }

    @Override
    public String getType(Uri uri)
    {
        // The platform contacts provider returns MIME types for these URIs, but this always gives
        // null.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        throw new UnsupportedOperationException("The stand-in contacts are filled with ContactsProvider.add");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("The stand-in contacts are emptied with ContactsProvider.clear");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("The stand-in contacts are read-only");
    }
}
