/*
 * Constant key strings for the username, login flag, user id and password, so code that writes and
 * code that reads these values use the same names.
 */
package com.pk.gov.pitb.navttc.helper;

public class AppKeys {

    public static final String KEY_USERNAME = "username";
    public static final String KEY_IS_LOGIN = "user_login";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_PASSWORD = "password";


}
