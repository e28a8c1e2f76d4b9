/*
 * Holds the integer what codes that screens and services exchange through Android Handlers, plus
 * helpers that build and post such messages, and a reversible character scrambler. A sender picks
 * a MESSAGE_ constant and calls a sendMessage overload on the target Handler; that Handler's
 * handleMessage later switches on msg.what on its own Looper thread. The codes are grouped by area
 * but are not contiguous, and no two MESSAGE_ constants share a value.
 */
package com.elrivia.corelib.util;

import android.os.Handler;
import android.os.Message;

public class MsgUtil {

    // Decodes from the end: chars at odd offsets from the end use 0x7c, the others 0x38
    public static String decryptString(String src)
    {
        // A null src throws NullPointerException here; an empty one returns an empty string.
        int srclen = src.length();

        char[] outputbuff = new char[srclen];

        // Walking back from the last index, keys alternate starting with 0x7c. Example for length
        // 3: index 2 uses 0x7c, index 1 uses 0x38, index 0 uses 0x7c; for length 4, index 0 uses
        // 0x38 instead.
        int calcLen = srclen - 1;
        while (calcLen >= 0) {
            char temp = src.charAt(calcLen);

            temp ^= 0x7c;
            outputbuff[calcLen--] = temp;
            // Ends the loop on an odd-length input, whose first char has no partner for the 0x38
            // step.
            if (calcLen < 0) {
                break;
            }

            temp = src.charAt(calcLen);

            temp ^= 0x38;
            outputbuff[calcLen--] = temp;
        }

        // Each char keeps its index and XOR with a fixed key undoes itself, so feeding the result
        // back in restores the input.
        return new String(outputbuff);
    }

    /**
     * Startup and app-level codes; a receiving Handler must switch on these same numbers to
     * recognise them.
     */
    public final static int MESSAGE_INIT_APP = 1;
    public final static int MESSAGE_PERMISSION_DONE = 2;
    public final static int MESSAGE_FORCE_UPDATE_CANCEL	= 5;

    public final static int MESSAGE_UPDATE_APP = 12;
    public final static int MESSAGE_FINISH_UPDATE = 13;
    public final static int MESSAGE_INIT_SESSION = 14;
    public final static int MESSAGE_INIT_FINISH = 15;
    public final static int MESSAGE_UPDATE_PROGRESS = 16;
    public final static int MESSAGE_BLOCK_UPDATE = 17;
    public final static int MESSAGE_NETWORK_RECONNECT = 18;
    public final static int MESSAGE_NETWORK_LBS_RECONNECT = 19;
    public final static int MESSAGE_RELOAD_USERMENU = 20;
    public final static int MESSAGE_SHOW_STARTSCREEN = 21; // 로그인 초기화면 보여줌 실행...
    public final static int MESSAGE_SHOW_MAINMENU = 22;
    public final static int MESSAGE_SHOW_TICKER = 23;
    public final static int MESSAGE_RUN_CONFIG = 24;
    public final static int MESSAGE_CHANGE_USERMENU = 25;
    public final static int MESSAGE_RESET_USERMENU = 26;
    public final static int MESSAGE_RUN_LOGIN = 28;
    public final static int MESSAGE_RUN_POPUPWINDOW = 29;
    public final static int MESSAGE_CLEAR_PREV_SCREEN = 30;
    public final static int MESSAGE_OPEN_SCREEN = 31;
    public final static int MESSAGE_OPEN_SCREEN_BY_CAPTIONBUTTON = 32;
    public final static int MESSAGE_OPEN_SCREEN_WITH_DATA = 33;
    public final static int MESSAGE_OPEN_SCREEN_BY_SCRIPT = 34;
    public final static int MESSAGE_CLOSE_SCREEN_BY_SCRIPT = 35;
    public final static int MESSAGE_POST_LINK_DATA = 36;
    public final static int MESSAGE_CLOSE_ALL_OVERLAP = 37;
    public final static int MESSAGE_CLOSE_ALL_SUBVIEW = 38;
    public final static int MESSAGE_OPEN_BACK_HISTORY_SCREEN = 39;
    public final static int MESSAGE_NOTI_CLOSED_FORMPOPUP = 40;
    public final static int MESSAGE_NOTI_CLOSED_FORMDIALOG = 41;
    public final static int MESSAGE_PLAY_SOUND = 51;
    public final static int MESSAGE_RESET_QUICK = 52;
    public final static int MESSAGE_CHECK_APPSTATUS = 55;
    public final static int MESSAGE_RECV_PUSHCONFIG = 56;
    public final static int MESSAGE_PUSH_INITRETRY = 57;
    public final static int MESSAGE_CLEAR_LASTPAUSEDATE = 59;
    public final static int MESSAGE_SHOW_ALARMPOPUP = 60;
    public final static int MESSAGE_FORM_CLEARREQUEST = 61;
    public final static int MESSAGE_FORM_REFRESHREQUEST = 62;
    public final static int MESSAGE_PDF_DOWNLOADED = 63;
    public final static int MESSAGE_FIND_VOICE = 64;
    public final static int MESSAGE_ADDREMOVE_FORMPOPUP = 65;
    public final static int MESSAGE_OPEN_COMMONDIALOG = 66;
    public final static int MESSAGE_LINK_SNS = 67;
    public final static int MESSAGE_ADDREMOVE_WAITCURSOR = 68;
    public final static int MESSAGE_CLEAR_WAITCURSOR = 69;

    public final static int MESSAGE_JOB = 73;
    public final static int MESSAGE_ITEM_HISTORY = 74;

    public final static int MESSAGE_CERT_EVENT_EX = 85;
    public final static int MESSAGE_LEFTMENU_REFRESH = 86;

    public final static int MESSAGE_UPDATE_PROGRESS_TEXT = 90;

    /**
     * Sits out of numeric order; 11 is still unique among the codes, falling between 5 and 12.
     */
    public final static int MESSAGE_NETWORK_CONNECT = 11;
    public final static int MESSAGE_NETWORK_DISCONNECT = 310;

    public final static int MESSAGE_APP_FINGER_SHOW_RESULT = 460;
    public final static int MESSAGE_APP_FINGER_SHOW_RESULT_REG = 461;
    public final static int MESSAGE_APP_FINGER_SHOW_RESULT_DEL = 462;
    public final static int MESSAGE_APP_1HOUR_BACKGROUND_TERMINATE = 312;
    public final static int MESSAGE_APP_TIMEOVER_TERMINATE = 311;


    public final static int MESSAGE_DUPLEX_LOGIN = 77;
    public final static int MESSAGE_SEND_TABLET_SEC_KEYPAD = 80;
    public final static int MESSAGE_ORIENTATION_CHKPOPUP = 81;
    public final static int MESSAGE_MULTI_LOGIN_POPUP = 400;

    public static final int MESSAGE_APP_RESTART = 450;
    public static final int MESSAGE_APP_EXIT = 451;
    public final static int MESSAGE_MAKE_FIRST_FORMMANAGER = 516;

    // 백신 관련
    public final static int MESSAGE_CHECK_VACCINE = 701;
    public final static int MESSAGE_RUN_VACCINE = 702;
    public final static int MESSAGE_UPDATE_VACCINE = 703;
    public final static int MESSAGE_FINISH_VACCINE = 704;
    public final static int MESSAGE_ROOTCHECK_VACCINE = 705;

    public final static int MESSAGE_VERSION_CHECK = 801;
    public final static int MESSAGE_SCREEN_UPDATE = 802;
    public final static int MESSAGE_ITEMCODE_UPDATE = 803;
    public final static int MESSAGE_RECV_PUSH = 804;
    public final static int MESSAGE_RECV_REGID = 805;
    public final static int MESSAGE_REQUEST_PUSHSTATE = 806;
    public final static int MESSAGE_REQUEST_PUSHREADY = 807;
    public final static int MESSAGE_RECV_PUSHADDED	= 808;

    public final static int MESSAGE_RUN_FAKEFINDER = 1200;

    /**
     * Login and account-lookup codes fall between 101 and 199.
     */
    public final static int MESSAGE_LOGIN_START = 101;
    public final static int MESSAGE_LOGIN_FINISH = 190;
    public final static int MESSAGE_LOGIN_ERROR = 199;
    public final static int MESSAGE_OPEN_SCREEN_AFTER_LOGIN_PROCESS = 194;
    public final static int MESSAGE_REQUEST_AFTER_LOGIN = 195;
    public final static int MESSAGE_LOGIN_MISC_MESSAGE = 191;
    public final static int MESSAGE_LOGIN_LOGIN_USER = 102;
    public final static int MESSAGE_LOGIN_USER_MUGCLUB = 105;

    public final static int MESSAGE_LOGIN_CERT_PREPARE = 121;
    public final static int MESSAGE_LOGIN_CERT_SERIAL = 122;
    public final static int MESSAGE_LOGIN_CERT_CHECKUSER = 123;
    public final static int MESSAGE_LOGIN_CERT_CHECKPWDERROR = 124;
    public final static int MESSAGE_LOGIN_CERT_CHECKSIGN = 125;
    public final static int MESSAGE_LOGIN_CERT_REGPUBKEY = 126;
    public final static int MESSAGE_LOGIN_RELEASE_LOCK = 127;
    public final static int MESSAGE_LOGIN_CERT_CHOICE = 128;
    public final static int MESSAGE_LOGIN_INPUT_PASSWORD = 129;
    public final static int MESSAGE_ACCT_REQUEST_SUCCESS	= 192; // 계좌조회 요청성공.
    public final static int MESSAGE_ACCT_REQUEST_FAIL = 193;
    // 계좌조회실패.

    public final static int MESSAGE_RUN_ASK_SCREEN_LOCK_USE = 54;
    public final static int MESSAGE_APPLY_PUSH_CONFIG = 9111;
    public final static int MESSAGE_APPLY_SCREEN_CONFIG	= 9112;
    public final static int MESSAGE_PUSH_CANCEL = 9113;
    public final static int MESSAGE_PUSH_REG = 9114;

    public final static int MESSAGE_MISC_EVENT_NOTICE = 9201;

    ////////////////////////////////////
    // 초기세션 설정
    ////////////////////////////////////
    public final static int INIT_SESSION_SECKEY	= 0; // 세션키 요청...
    public final static int INIT_SESSION_LOGIN = 1; // 로그인 요청...
    public final static int INIT_SESSION_FINISH	= 10; // 초기세션 완료...

    /**
     * Posts what with two int arguments; a null target drops the message silently, as in every
     * overload. obtainMessage takes a Message from the shared pool already bound to target, and
     * sendMessage queues it for the target's Looper thread, so handling happens later, not inside
     * this call.
     */
    public static void sendMessage(Handler target, int what, int arg1, int arg2)
    {
        if (target == null)
            return;

        Message msg = target.obtainMessage(what, arg1, arg2);
        target.sendMessage(msg);
    }

    /**
     * Carries only an object in msg.obj; arg1 and arg2 stay 0 on the obtained message.
     */
    public static void sendMessage(Handler target, int what, Object obj)
    {
        if (target == null)
            return;

        Message msg = target.obtainMessage(what, obj);
        target.sendMessage(msg);
    }

    /**
     * Carries both int arguments and msg.obj together.
     */
    public static void sendMessage(Handler target, int what, int arg1, int arg2, Object obj)
    {
        if (target == null)
            return;

        Message msg = target.obtainMessage(what, arg1, arg2, obj);
        target.sendMessage(msg);
    }

    /**
     * sendEmptyMessage posts a message with only what set.
     */
    public static void sendMessage(Handler target, int what)
    {
        if (target == null)
            return;

        target.sendEmptyMessage(what);
    }
}
