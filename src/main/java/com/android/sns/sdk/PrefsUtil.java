/*
 * Static helpers that read and write single values in Android SharedPreferences files opened in
 * private mode. Each write uses its own editor and commits synchronously. Callers name the
 * preferences file and key on every call, except the helpers fixed to the "gsp" file, which hold
 * one string value and a load-date entry. The add methods are read-modify-write pairs built on the
 * plain getters and setters, and the clear methods empty whole files.
 */
package com.android.sns.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.sns.sdk.base.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

public class PrefsUtil {

    /**
     * Returns null, not an empty set, when the key is absent; addToStringSet relies on that to
     * decide whether to start a new set.
     */
    public static Set<String> getStringSet(Context context,String prefsName,String key){

        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getStringSet(key,null);
    }

    /**
     * Reads the current value with 0 as the default and writes back the sum. Stored 3 plus 2
     * becomes 5, and a missing key plus 2 becomes 2. The sum uses plain int arithmetic, so it
     * wraps past Integer.MAX_VALUE.
     */
    public static void addInt(Context context,String prefsName,String key,int value){
        int current = getInt(context, prefsName, key, 0);
        putInt(context,prefsName,key,current+value);
    }

    /**
     * Writes exactly as putInt does, replacing any stored value.
     */
    public static void setInt(Context context,String prefsName,String key,int value){
        putInt(context,prefsName,key,value);
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBoolean(Context context,String prefsName,String key){

        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key,false);
    }
    public static void putInt(Context context, String prefsName, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        // commit() writes before returning and reports success as a boolean, which is ignored
        // here.
        editor.commit();
    }

    public static String getString(Context context,String prefsName,String key,String defaultValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }

    public static int getInt(Context context,String prefsName,String key,int defValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defValue);
    }

    public static void putString(Context context, String prefsName, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putLong(Context context, String prefsName, String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(Context context,String prefsName,String key,long defaultValue){

        SharedPreferences sharedPreferences = context
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, defaultValue);
    }

    public static void putBoolean(Context context, String prefsName, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    /**
     * Fixed to the "gsp" file, which also holds the load date under "ld", so a key of "ld" here
     * would overwrite what saveLoadDate stores.
     */
    public static void putSpString(Context context,String key,String value){
        putString(context,"gsp",key,value);
    }

    /**
     * Returns an empty string when the key was never written.
     */
    public static String getSpString(Context context,String key){
        return getString(context,"gsp",key,"");
    }

    /**
     * Stores the text from StringUtil.formatDate under "ld" in "gsp"; getLoadDate reads it back
     * and gives an empty string before the first save.
     */
    public static void saveLoadDate(Context context){
        putString(context,"gsp","ld",StringUtil.formatDate());
    }

    /**
     * Same lookup as getInt, with value used as the default when the key is missing.
     */
    public static int readInt(Context context,String prefsName,String key,int value){
        return getInt(context,prefsName,key,value);
    }


    public static void putStringSet(Context context, String prefsName, String key, Set<String> value){
        SharedPreferences shared = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putStringSet(key,value);
        editor.commit();
    }

    /**
     * Copies the stored set, or starts a new HashSet when nothing is stored, adds value, then
     * writes the whole set back (a copy, so the change is seen and saved). A
     * value already present leaves the set unchanged, but the set is still committed.
     */
    public static void addToStringSet(Context context,String prefsName,String key,String value){
        Set<String> set = getStringSet(context, prefsName, key);
        if (null==set){
            set = new HashSet<>();
        } else {
            set = new HashSet<>(set);
        }
        set.add(value);
        putStringSet(context,prefsName,key,set);

    }

    /**
     * The single-value helpers on the "gsp" file under the names IdManager calls.
     */
    public static String getString(Context context,String key){
        return getSpString(context,key);
    }

    public static void putString(Context context,String key,String value){
        putSpString(context,key,value);
    }

    public static String getLoadDate(Context context){
        return getString(context,"gsp","ld","");
    }


    public static void clearPrefs(Context context,String prefsName){
        SharedPreferences shared = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.clear();
        editor.commit();
    }

    public static void clearAllPrefs(Context context,String ...prefsNames){
        // A null or empty list of names does nothing; otherwise each named file is cleared in turn
        // with its own commit.
        if (null!=prefsNames&&prefsNames.length>0){
            for (int i = 0; i < prefsNames.length; i++) {
                clearPrefs(context,prefsNames[i]);
            }
        }
    }



}
