/*
 * Wraps Android SharedPreferences in static helpers, so any caller with a Context can save and
 * read values without holding state. Most helpers use the app's default preferences file and write
 * with commit, which persists synchronously before returning. The quick-recharge helpers use a
 * separate private file named "xml_recharge", so each clear method empties only its own file.
 * Complex objects are stored as Java-serialized bytes encoded into a Base64 string and are read
 * back by reversing both steps.
 */
package com.obtelio.bkclient.datebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.obtelio.bkclient.logic.Constant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Store {
    /**
     * The private constructor keeps the class static-only.
     */
    private Store() {
    }

    /**
     * 保存简单的数据类型
     */
    public static void puts(Context ctx, String key, String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        // commit blocks until the value is written; its boolean result is dropped here and in the
        // other simple setters.
        sp.edit().putString(key, value).commit();
    }

    /**
     * 保存简单的数据类型
     */
    public static void puts(Context ctx, String key, int value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        sp.edit().putInt(key, value).commit();
    }

    /**
     * 清空所有保存的数据
     */
    public static void clear(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Empties the whole default preferences file, including every user_ key below and the
        // "version" key that DbManager compares, but leaves "xml_recharge" untouched.
        sp.edit().clear().commit();
    }

    /**
     * 读取保存的简单数据类型
     */
    public static String gets(Context ctx, String key, String defVal) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        // The default is returned when the key is missing; reading a key that was stored with
        // another type throws ClassCastException from SharedPreferences.
        return sp.getString(key, defVal);
    }

    /**
     * 读取保存的简单数据类型
     */
    public static int gets(Context ctx, String key, int defVal) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sp.getInt(key, defVal);
    }

    /**
     * 保存简单的数据类型
     */
    public static void putsBoolean(Context ctx, String key, Boolean value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * 读取保存的简单数据类型
     */
    public static Boolean getsBoolean(Context ctx, String key, Boolean defVal) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sp.getBoolean(key, defVal);
    }

    /**
     * 保存复杂的数据类型
     */
    public static boolean saveObject(Context ctx, String key, Object value) throws IOException {
        boolean bRet = false;
        // A null value skips all work and returns false.
        if (value != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
            SharedPreferences.Editor sEdit = sp.edit();
            ObjectOutputStream oos = null;
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);
                // writeObject throws for an object that is not Serializable; the catch below then
                // returns false without committing.
                oos.writeObject(value);
                byte[] objectVal = baos.toByteArray();
                // Base64 turns the binary stream into text that putString can hold; getObject
                // decodes it with the same DEFAULT flags.
                String objectValStr = new String(Base64.encode(objectVal, Base64.DEFAULT));
                sEdit.putString(key, objectValStr);
            } catch (Exception e) {
                // The finally block still closes both streams before this return takes effect.
                return false;
            } finally {
                if (oos != null) {
                    oos.close();
                }
                if (baos != null) {
                    baos.close();
                }
            }
            // Returns commit's result, so true means the encoded string was persisted.
            bRet = sEdit.commit();
        }
        return bRet;
    }

    /**
     * 读取保存的复杂数据类型
     */
    public static Object getObject(Context ctx, String key) throws IOException {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        // A missing key, bad Base64 or bytes that fail to deserialize all end in the catch below,
        // so the result is null in each of those cases; callers cast the result back to the saved
        // type.
        String objectValueStr = sp.getString(key, "");
        Object value = null;
        try {
            byte[] objectVal = Base64.decode(objectValueStr.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(objectVal);
            ObjectInputStream ois = new ObjectInputStream(bais);
            value = ois.readObject();
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 清空对key-value
     */
    public static void remove(Context ctx, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void setIsAutoLogin(Context ctx, Boolean boole) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("auto_login", boole);
        editor.commit();
    }

    public static Boolean getIsAutoLogin(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Falls back to Constant.defautValue when the key was never set; the remember_user getter
        // uses the same default.
        return prefs.getBoolean("auto_login", Constant.defautValue);
    }

    public static void setIsRememberUser(Context ctx, Boolean boole) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("remember_user", boole);
        editor.commit();
    }

    public static Boolean getIsRememberUser(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getBoolean("remember_user", Constant.defautValue);
    }

    public static void setUserName(Context ctx, String UserName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_name", UserName);
        editor.commit();
    }

    public static String getUserName(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getString("user_name", "");
    }

    public static void setUserUid(Context ctx, String Useruid) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_uid", Useruid);
        editor.commit();
    }

    public static String getUserUid(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getString("user_uid", "");
    }
    
    /**
     * 快速充值，返回用户 id，充值类型，绑定卡id
     */
    public static String[] getUserRechargeType(Context ctx) {
        String[] types=new String[3];
        // Mode 0 is Context.MODE_PRIVATE. Slot 0 holds the user id, slot 1 the recharge type and
        // slot 2 the bank card id, matching the setter, and each slot falls back to an empty
        // string.
        SharedPreferences prefs = ctx.getSharedPreferences("xml_recharge", 0);
        types[0] = prefs.getString("user_uid", "");
        types[1] = prefs.getString("user_recharge_type", "");
        types[2] = prefs.getString("user_recharge_id", "");
        return types;
    }
    /**
     * 快速充值，保存 用户id，充值类型，绑定卡id
     * @param ctx
     * @param id
     * @param type
     * @param BankCardID
     */
    public static void setUserRechargeType(Context ctx,String id,String type,String BankCardID) {
        // All three values go through one editor and one commit, so they are written together.
        SharedPreferences prefs = ctx.getSharedPreferences("xml_recharge", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_uid", id);
        editor.putString("user_recharge_type", type);
        editor.putString("user_recharge_id", BankCardID);
        editor.commit();
    }
    
    /**
     * 清除快速充值缓存
     * @param ctx
     */
    
    public static void clearRechargeType(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("xml_recharge", 0);
        // Clears only the recharge file; Store.clear leaves this file alone.
        prefs.edit().clear().commit();
    }
    

    public static void setUserPassword(Context ctx, String Password) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        // Like the other user_ entries, this key lives in the default file, is removed by clear,
        // and reads back as an empty string when absent.
        editor.putString("user_password", Password);
        editor.commit();
    }

    public static String getUserPassword(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getString("user_password", "");
    }

    public static void setUserPhone(Context ctx, String Phone) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_phone", Phone);
        editor.commit();
    }

    public static String getUserPhone(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getString("user_phone", "");
    }

    public static void setUserContent(Context ctx, String Content) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_content", Content);
        editor.commit();
    }

    public static String getUserContent(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getString("user_content", "");
    }

    public static void setUserReal_name(Context ctx, String Real_name) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_real_name", Real_name);
        editor.commit();
    }

    public static String getUserReal_name(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getString("user_real_name", "");
    }

}
