/*
 * Robolectric tests of the account screens: sign-up, username, sign-in, password reset and the
 * phone-number screen, each run against an ApiServer started fresh for every test. Each test
 * drives real activities by typing into fields and clicking buttons. It then waits on the screen's
 * AsyncTask with await, which also drains the main looper so dialogs and started activities
 * appear. Results are read back from static AppState fields, the latest alert dialog, the next
 * started activity and the files the app writes. Accounts are seeded by posting straight to the
 * server with post, which fills the same static AppState.requestParams list the screens post from.
 */
package com.belmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.Supplier;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ApiServer;

/** Sign up, username, sign in, password reset and phone number screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest
{
    /**
     * Replaced for every test, and once more in the middle of findFriendRegistersPhoneNumber, so
     * tearDown stops whichever instance is current.
     */
    ApiServer server;

    @Before
    public void setUp() throws Exception
    {
        // A fresh server per test keeps accounts from one test out of the next; apiUrl is then
        // pointed at it so every screen and every post reach this instance.
        server = ApiServer.start(0);
        ChatApplication.apiUrl = server.url();
        // AppState is static and outlives each test in the same JVM, so the signed-in user is
        // cleared before every test.
        AppState.userEmail = null;
        AppState.userName = null;
        AppState.isLoggedIn = false;
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    @Test
    public void signUpOpensRegisterAndTerms() throws Exception
    {
        SignUp s = Robolectric.setupActivity(SignUp.class);
        s.findViewById(R.id.imageButton1).performClick();
        // next pops the started intent, so later next calls on this screen see only newer starts.
        assertEquals(Document.class.getName(), next(s));
        // Both text screens share the back-button behaviour, and a click must finish the activity.
        for (Class<? extends Activity> c : Arrays.asList(Document.class, Privacy.class))
        {
            Activity text = Robolectric.setupActivity(c);
            text.findViewById(R.id.back).performClick();
            assertTrue(text.isFinishing());
        }
        // A birth year of 2000 passes the age check, so this submit gets as far as the server.
        fill(s, "amy@example.com", "secret1", 2000);
        s.findViewById(R.id.submit).performClick();
        // The submit click starts registerTask in the background; await polls its status while
        // pumping the main looper so the task's result is delivered.
        await(() -> s.registerTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(Register.class.getName(), next(s));
        assertEquals("amy@example.com", AppState.userEmail);
        assertTrue(s.isFinishing());
    }

    @Test
    public void signUpAlertsOnEachCheck() throws Exception
    {
        SignUp s = Robolectric.setupActivity(SignUp.class);
        // Twelve years before the current year with a 1 June birthday is always under 13, whatever
        // today's date: on 31 December the age is 12, on 1 January it is 11.
        int young = Calendar.getInstance().get(Calendar.YEAR) - 12;
        // Each row holds an email, a password, a birth year (0 leaves the date unpicked) and the
        // alert expected; the rows are ordered so each one passes every earlier check and fails
        // only its own.
        Object[][] cases = {
            {"", "secret1", 0, "Enter your email address."},
            {"amy@", "secret1", 0, "Enter a valid email address"},
            {"amy@example.com", "12345", 0, "Please enter a password with 6 or more characters!"},
            {"amy@example.com", "secret1", 0, "Enter your birthday"}};
        for (Object[] c : cases)
        {
            fill(s, (String) c[0], (String) c[1], (Integer) c[2]);
            // Each alert is read and dismissed by alert before the next case, so a case cannot
            // pass on the previous case's dialog.
            s.findViewById(R.id.back_right).performClick();
            assertEquals(c[3], alert());
        }
        fill(s, "amy@example.com", "secret1", young);
        s.findViewById(R.id.back_right).performClick();
        // Only the end of the age message is compared, and its curly apostrophe must match
        // exactly.
        assertTrue(alert().endsWith("\u2019s minimum age is 13"));
        // None of the failing checks may get as far as creating registerTask.
        assertNull(s.registerTask);
    }

    @Test
    public void registerKeepsUserLoggedIn() throws Exception
    {
        // The email account is created directly on the server, so Register only has to attach a
        // username to it.
        post("moduleName", "userInfoRegister", "userEmail", "bob@example.com", "userPassword", "secret1", "userBirthday", " 2000/01/01");
        // Register takes the email from AppState, where SignUp leaves it after a successful
        // submit.
        AppState.userEmail = "bob@example.com";
        Register r = Robolectric.setupActivity(Register.class);
        r.findViewById(R.id.submitbtn).performClick();
        // An empty username alerts before any request is made.
        assertEquals("Enter your username.", alert());
        type(r, R.id.username1, "bob");
        r.findViewById(R.id.submitbtn).performClick();
        await(() -> r.registerTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(Phonebook.class.getName(), next(r));
        // read returns only the first line of each file: the login flag, and the user as
        // name<>email.
        assertEquals("login", read("login.txt"));
        assertEquals("bob<>bob@example.com", read("userData.txt"));
        assertEquals("bob", AppState.userName);
    }

    @Test
    public void signInWithUsernameOrEmail() throws Exception
    {
        account("cat", "cat@example.com", "secret1");
        // The same account must sign in by username and by email, and both routes must lead to
        // ChatData and write identical files.
        for (String user : new String[] {"cat", "cat@example.com"})
        {
            // Cleared each round so the second pass proves that the email sign-in set the name
            // again.
            AppState.userName = null;
            SignIn s = signIn(user, "secret1");
            assertEquals(ChatData.class.getName(), next(s));
            assertEquals("cat", AppState.userName);
            assertEquals("login", read("login.txt"));
            assertEquals("cat<>cat@example.com", read("userData.txt"));
        }
    }

    @Test
    public void signInAlertsAndWrongPasswordOffersReset() throws Exception
    {
        account("dan", "dan@example.com", "secret1");
        // Empty fields alert before loginTask is created, so signIn skips its wait for these two
        // cases.
        SignIn s = signIn("", "x");
        assertEquals("Please enter your username or email address", alert());
        s = signIn("dan", "");
        assertEquals("Please enter your password.", alert());

        s = signIn("dan", "wrong12");
        // The dialog is read directly rather than through alert because its positive button must
        // be clicked; idling the looper then lets the click start ResetPassword.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your password is incorrect!", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ResetPassword.class.getName(), next(s));

        // An unknown user gets an alert while the screen stays open and starts nothing.
        s = signIn("nobody", "secret1");
        assertEquals("No account has this username or email address.", alert());
        assertFalse(s.isFinishing());
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void resetPasswordChecksThenResets() throws Exception
    {
        account("eve", "eve@example.com", "secret1");
        ResetPassword r = Robolectric.setupActivity(ResetPassword.class);
        // Each row fails exactly one local check, in order: missing username, missing old
        // password, then a new password under six characters.
        String[][] cases = {
            {"", "secret1", "newpass1", "Enter your username"},
            {"eve", "", "newpass1", "Enter old password!"},
            {"eve", "secret1", "short", "Enter a password with 6 or more characters!"}};
        for (String[] c : cases)
        {
            reset(r, c[0], c[1], c[2]);
            assertEquals(c[3], alert());
        }
        // The local checks alone must never create resetTask.
        assertNull(r.resetTask);

        // A wrong old password does reach the server; the reply turns into an alert and the screen
        // stays open.
        reset(r, "eve", "wrong12", "newpass1");
        await(() -> r.resetTask.getStatus() == AsyncTask.Status.FINISHED);
        assertFalse(r.isFinishing());
        assertEquals("The old password is incorrect.", alert());

        // After a successful reset the screen finishes, and a direct userLogin with the new
        // password proves the server stored it.
        reset(r, "eve", "secret1", "newpass1");
        await(() -> r.resetTask.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(r.isFinishing());
        assertEquals("true", post("moduleName", "userLogin", "userName", "eve", "userPassword", "newpass1").getString("success"));
    }

    @Test
    public void findFriendRegistersPhoneNumber() throws Exception
    {
        account("fay", "fay@example.com", "secret1");
        AppState.userEmail = "fay@example.com";
        Findfriend f = Robolectric.setupActivity(Findfriend.class);
        f.findViewById(R.id.submit2).performClick();
        // An empty number alerts before requestTask exists.
        assertEquals("Input your Mobile Number", alert());

        type(f, R.id.mobilenumber, "5550123");
        f.findViewById(R.id.submit2).performClick();
        await(() -> f.requestTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(ChatData.class.getName(), next(f));
        // The registered number is kept in AppState after the screen moves on to ChatData.
        assertEquals("5550123", AppState.userPhoneNumber);

        Findfriend g = Robolectric.setupActivity(Findfriend.class);
        // With the server stopped, the request fails and the shared networkErrorMessage is shown;
        // a new server is then started so tearDown has a running one to stop.
        server.stop();
        type(g, R.id.mobilenumber, "5550123");
        g.findViewById(R.id.submit2).performClick();
        await(() -> g.requestTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(AppState.networkErrorMessage, alert());
        server = ApiServer.start(0);
    }

    /**
     * Opens a fresh SignIn, types both fields and submits; it waits only when the click created
     * loginTask, because the local checks fail before that.
     */
    SignIn signIn(String user, String password) throws Exception
    {
        SignIn s = Robolectric.setupActivity(SignIn.class);
        type(s, R.id.email, user);
        type(s, R.id.pass, password);
        s.findViewById(R.id.submit).performClick();
        if (s.loginTask != null)
        {
            await(() -> s.loginTask.getStatus() == AsyncTask.Status.FINISHED);
        }
        return s;
    }

    /**
     * Fills the three fields and submits without waiting, because some cases never start
     * resetTask.
     */
    static void reset(ResetPassword r, String user, String old, String pass)
    {
        type(r, R.id.user_name, user);
        type(r, R.id.oldpassword, old);
        type(r, R.id.newpassword, pass);
        r.findViewById(R.id.btn_submit).performClick();
    }

    /** Types the fields and, for a year other than 0, picks 1 June of that year in the date picker. */
    static void fill(SignUp s, String email, String pass, int year)
    {
        type(s, R.id.email, email);
        type(s, R.id.pass, pass);
        if (year != 0)
        {
            s.findViewById(R.id.birthdate).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // updateDate takes a zero-based month, so 5 is June; the positive button confirms the
            // date, and idling lets any work the click posted run.
            picker.updateDate(year, 5, 1);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * A full account takes two server calls: the email and password first, then the username tied
     * to that email.
     */
    static void account(String name, String email, String pass) throws Exception
    {
        post("moduleName", "userInfoRegister", "userEmail", email, "userPassword", pass, "userBirthday", " 2000/01/01");
        post("moduleName", "userNameRegister", "userName", name, "userEmail", email);
    }

    /** Posts one request the way the app's tasks do and saves the reply's duration for the next key. */
    static JSONObject post(String... pairs) throws Exception
    {
        // A new list on each call, so no pair from an earlier post is sent again; the arguments
        // alternate name and value, so an odd count throws on the last index.
        AppState.requestParams = new ArrayList<BasicNameValuePair>();
        for (int i = 0; i < pairs.length; i += 2)
        {
            AppState.requestParams.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        }
        // The key goes last, built from the API key and the application context in the same way
        // the app's tasks build it.
        AppState.requestParams.add(new BasicNameValuePair("key", PayloadEncoder.getEncryptedPayload(ChatApplication.apiKey, RuntimeEnvironment.getApplication())));
        JSONObject reply = new JsonFormPoster().postForm(ChatApplication.apiUrl);
        if (reply.has("duration"))
        {
            // commit writes synchronously, so even a post made right after this one reads the
            // stored duration.
            android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(AppState.durationKey, reply.getString("duration")).commit();
        }
        return reply;
    }

    static void await(Supplier<Boolean> done) throws Exception
    {
        // Polls every 20 ms for up to 10 seconds, about 500 rounds, idling the main looper each
        // time so results posted from background threads are delivered; the final assertTrue fails
        // the test if the condition never held.
        for (long end = System.currentTimeMillis() + 10000; !done.get() && System.currentTimeMillis() < end; )
        {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.get());
    }

    static void type(Activity a, int id, String text)
    {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String alert()
    {
        // Fails unless the latest alert is still showing; dismissing it means a later call fails
        // if no new alert has appeared in the meantime.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String message = shadowOf(dialog).getMessage().toString();
        dialog.dismiss();
        return message;
    }

    static String next(Activity a)
    {
        // Pops the next started intent, so each call sees one activity start, in order; it throws
        // when nothing was started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static String read(String file) throws Exception
    {
        // Opens an app-private file in the application's files directory and returns only its
        // first line.
        BufferedReader in = new BufferedReader(new InputStreamReader(RuntimeEnvironment.getApplication().openFileInput(file)));
        String line = in.readLine();
        in.close();
        return line;
    }
}
