/*
 * Holds the app's process-wide state as static fields that screens, listeners and background tasks
 * read and write directly instead of passing values to each other. Listeners rebuild requestParams
 * and the tasks append a key and post it, so a request's parameters must be in place before its
 * task runs. The cached lists start null and are assigned elsewhere, and several callers read them
 * without a null check, so they must be loaded before those screens use them.
 */
package com.belmemex;

import android.graphics.Typeface;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppState
{
    /**
     * User-facing text for network failures, in English and French.
     */
    public static String networkErrorMessage = "Please check your internet connection.";
    public static String networkErrorMessageFrench = "S'il vous plaît vérifier votre connexion Internet.";

    public static String durationKey = "duration";
    /**
     * Real screen measurements, all zero until assigned at runtime.
     */
    public static float screenWidth = 0, screenHeight = 0, xdpi = 0, ydpi = 0;
    /**
     * The base screen size in inches, and the scale and density factors MainActivity works out
     * from the real one.
     */
    public static float baseWidth = 2.2929935f, baseHeight = 3.7707007f, scaleX = 0.0f, scaleY, densityX, densityY;
    /**
     * Text sizes that FriendSearchAdapter applies with setTextSize, so they are scaled pixels: 17
     * for a row's name and 13 for its number line.
     */
    public static float listNameTextSize = 17f, titleTextSize = 20f, numTextSize = 13f;

    /**
     * The signed-in user's details, null until assigned; SignInTask reads userEmail and userName
     * when it saves the account after a successful sign-in.
     */
    public static String userEmail = null;
    public static String userPassword = null;
    public static String userBirthday = null;
    public static String userName = null;
    public static String birthDate = null;

    public static boolean isLoggedIn = false;
    public static int draftTimeLimit = 0;
    public static boolean isRefreshing = false;
    public static int pendingCount = 0;

    public static Typeface appTypeface = null;

    public static boolean severalRecipients = false;
    public static String recipientNames = null;
    public static boolean showSentTab = false;
    public static String recipientName = null;
    public static String recipientId = null;

    public static String draftText = null;

    public static String draftDuration = "0";

    public static String sessionId = null;
    public static boolean isOnline = false;
    public static File draftPhoto= null;
    public static Uri avatarUri = null;
    public static String photoPath = null;

    public static int lastSelectedIndex = -1;
    public static boolean allFriendsSelected = false;
    public static boolean draftIsText = false;
    public static boolean draftIsPhoto = false;

    /**
     * SignInTask sets this and signInComplete to true together on a successful sign-in.
     */
    public static boolean loginSuccess = false;
    public static boolean signInComplete = false;
    public static String serverTime = "";
    public static int timeOffsetMinutes = 0;
    public static boolean hasPendingRequest = false;
    /**
     * FriendAddClickListener sets this to 0 before it scans the friend requests.
     */
    public static int requestSlot = -1;

    public static boolean refreshRequested = false;
    public static boolean acceptRequested = false;
    public static int selectedRequestIndex = -1;
    public static int openedMessageIndex = -1;
    public static boolean isSearchEnabled = false;
    public static boolean isRegistering = false;
    public static int messageLimit = -1;

    public static List inboxMessages = null;
    /**
     * Reset to 0 when DeleteMessagesTask clears the cached messages.
     */
    public static int inboxUnread = 0;
    public static boolean sendingToAll = false;
    /**
     * Search results that back FriendSearchAdapter. An added value of "No" shows the offline add
     * button, and any other value shows the online one.
     */
    public static List<FriendRequestItem> friendSearchResults = null;

    // Parameters of the next server request
    public static List requestParams = new ArrayList();
    public static List<FriendItem> sentMessages = null;
    public static List<MessageItem> receivedMessages = null;
    /**
     * Friend request entries whose status text FriendAddClickListener compares with "Request" and
     * "Accept". That listener appends new entries and resets the status of existing ones.
     */
    public static List<FriendEntry2> friendRequests = null;
    public static List<PersonEntry> inviteContacts = null;
    public static List<ContactEntry> contactList = null;
    public static List<FriendEntry> acceptedFriends = null;
    public static List<PendingFriend> pendingFriends = null;
    public static List<RegisteredUser> registeredUsers = null;

    public static boolean inviteRequested = false;

    public static int selectedFriendIndex = -1;

    public static String searchText = "";

    public static int incomingRequestCount = 0;
    /**
     * Starts at 10 and is raised to 600 when FriendAddClickListener queues a new friend request.
     */
    public static int contactsReloadSeconds = 10;
    public static int[] selectedFriends = null;
    public static boolean flashEnabled = false;
    public static boolean isTablet = false;
    public static int addedFriendIndex = -1;

    public static int sdkVersion = 0;
    public static boolean contactsSynced = false;
    public static String userPhoneNumber = null;
    public static boolean messageSent = false;
}
