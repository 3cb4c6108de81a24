/*
 * Static wrappers around the private SharedPreferences file named "user". Each method gets that
 * file from the passed Context, then either reads one key with a fixed default or writes one key
 * and commits it at once. The static field is overwritten on every call and is never read between
 * calls, so the methods can be called in any order.
 */
package com.zalbemex.genreapps.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceHelper {

    private static SharedPreferences mSharedPreferences;

    /**
     * This is the only way to tell a missing key from one stored as "" or 0, because the getters
     * below return those same values for absent keys.
     */
    public static boolean contains(Context mContext, String mTag) {
        mSharedPreferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        return mSharedPreferences.contains(mTag);
    }

    public static void setString(Context mContext, String mTag, String mContent) {
        mSharedPreferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mTag, mContent);
        // commit writes synchronously. Its boolean result is dropped, so a failed write is not
        // reported to the caller.
        editor.commit();
    }

    public static void setInt(Context mContext, String mTag, int mContent) {
        mSharedPreferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(mTag, mContent);
        editor.commit();
    }

    public static void setLong(Context mContext, String mTag, long mContent) {
        mSharedPreferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(mTag, mContent);
        editor.commit();
    }

    public static String getString(Context mContext, String mTag) {
        mSharedPreferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        // An absent key yields "", not null, so callers cannot tell "never set" from an empty
        // string without contains.
        return mSharedPreferences.getString(mTag, "");
    }

    public static int getInt(Context mContext, String mTag) {
        mSharedPreferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        // If a key was stored with another type, for example written by setLong and then read
        // here, SharedPreferences throws ClassCastException instead of returning the default.
        return mSharedPreferences.getInt(mTag, 0);
    }

    public static long getLong(Context mContext, String mTag) {
        mSharedPreferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        return mSharedPreferences.getLong(mTag, 0);
    }

}
