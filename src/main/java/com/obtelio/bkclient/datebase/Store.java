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
    private Store() {
    }

    /**
     * 保存简单的数据类型
     */
    public static void puts(Context ctx, String key, String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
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
        sp.edit().clear().commit();
    }

    /**
     * 读取保存的简单数据类型
     */
    public static String gets(Context ctx, String key, String defVal) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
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
        if (value != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
            SharedPreferences.Editor sEdit = sp.edit();
            ObjectOutputStream oos = null;
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);
                oos.writeObject(value);
                byte[] objectVal = baos.toByteArray();
                String objectValStr = new String(Base64.encode(objectVal, Base64.DEFAULT));
                sEdit.putString(key, objectValStr);
            } catch (Exception e) {
                return false;
            } finally {
                if (oos != null) {
                    oos.close();
                }
                if (baos != null) {
                    baos.close();
                }
            }
            bRet = sEdit.commit();
        }
        return bRet;
    }

    /**
     * 读取保存的复杂数据类型
     */
    public static Object getObject(Context ctx, String key) throws IOException {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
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
        SharedPreferences uniqueKey = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor uniqueE = uniqueKey.edit();
        uniqueE.remove(key);
        uniqueE.commit();
    }

    public static void setIsAutoLogin(Context ctx, Boolean boole) {
        SharedPreferences uniqueKey = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor uniqueE = uniqueKey.edit();
        uniqueE.putBoolean("auto_login", boole);
        uniqueE.commit();
    }

    public static Boolean getIsAutoLogin(Context ctx) {
        SharedPreferences uniqueKey = PreferenceManager.getDefaultSharedPreferences(ctx);
        Boolean isAutoLogin = uniqueKey.getBoolean("auto_login", Constant.defautValue);
        return isAutoLogin;
    }

    public static void setIsRememberUser(Context ctx, Boolean boole) {
        SharedPreferences uniqueKey = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor uniqueE = uniqueKey.edit();
        uniqueE.putBoolean("remember_user", boole);
        uniqueE.commit();
    }

    public static Boolean getIsRememberUser(Context ctx) {
        SharedPreferences uniqueKey = PreferenceManager.getDefaultSharedPreferences(ctx);
        Boolean IsRememberUser = uniqueKey.getBoolean("remember_user", Constant.defautValue);
        return IsRememberUser;
    }

    public static void setUserName(Context ctx, String UserName) {
        SharedPreferences uniqueKey = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor uniqueE = uniqueKey.edit();
        uniqueE.putString("user_name", UserName);
        uniqueE.commit();
    }

    public static String getUserName(Context ctx) {
        SharedPreferences uniqueKey = PreferenceManager.getDefaultSharedPreferences(ctx);
        String UserName = uniqueKey.getString("user_name", "");
        return UserName;
    }

    public static void setUserUid(Context ctx, String Useruid) {
        SharedPreferences uniqueKey = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor uniqueE = uniqueKey.edit();
        uniqueE.putString("user_uid", Useruid);
        uniqueE.commit();
    }

    public static String getUserUid(Context ctx) {
        SharedPreferences uniqueKey = PreferenceManager.getDefaultSharedPreferences(ctx);
        String Useruid = uniqueKey.getString("user_uid", "");
        return Useruid;
    }
    
    /**
     * 快速充值，返回用户 id，充值类型，绑定卡id
     */
    public static String[] getUserRechargeType(Context ctx) {
        String[] types=new String[3];
        SharedPreferences uniqueKey = ctx.getSharedPreferences("xml_recharge", 0);
        types[0] = uniqueKey.getString("user_uid", "");
        types[1] = uniqueKey.getString("user_recharge_type", "");
        types[2] = uniqueKey.getString("user_recharge_id", "");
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
        SharedPreferences uniqueKey = ctx.getSharedPreferences("xml_recharge", 0);
        SharedPreferences.Editor uniqueE = uniqueKey.edit();
        uniqueE.putString("user_uid", id);
        uniqueE.putString("user_recharge_type", type);
        uniqueE.putString("user_recharge_id", BankCardID);
        uniqueE.commit();
    }
    
    /**
     * 清除快速充值缓存
     * @param ctx
     */
    
    public static void clearRechargeType(Context ctx) {
        SharedPreferences uniqueKey = ctx.getSharedPreferences("xml_recharge", 0);
        uniqueKey.edit().clear().commit();
    }
    

    public static void setUserPassword(Context ctx, String Password) {
        SharedPreferences uniqueKey = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor uniqueE = uniqueKey.edit();
        uniqueE.putString("user_password", Password);
        uniqueE.commit();
    }

    public static String getUserPassword(Context ctx) {
        SharedPreferences uniqueKey = PreferenceManager.getDefaultSharedPreferences(ctx);
        String Password = uniqueKey.getString("user_password", "");
        return Password;
    }

    public static void setUserPhone(Context ctx, String Phone) {
        SharedPreferences uniqueKey = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor uniqueE = uniqueKey.edit();
        uniqueE.putString("user_phone", Phone);
        uniqueE.commit();
    }

    public static String getUserPhone(Context ctx) {
        SharedPreferences uniqueKey = PreferenceManager.getDefaultSharedPreferences(ctx);
        String Phone = uniqueKey.getString("user_phone", "");
        return Phone;
    }

    public static void setUserContent(Context ctx, String Content) {
        SharedPreferences uniqueKey = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor uniqueE = uniqueKey.edit();
        uniqueE.putString("user_content", Content);
        uniqueE.commit();
    }

    public static String getUserContent(Context ctx) {
        SharedPreferences uniqueKey = PreferenceManager.getDefaultSharedPreferences(ctx);
        String Content = uniqueKey.getString("user_content", "");
        return Content;
    }

    public static void setUserReal_name(Context ctx, String Real_name) {
        SharedPreferences uniqueKey = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor uniqueE = uniqueKey.edit();
        uniqueE.putString("user_real_name", Real_name);
        uniqueE.commit();
    }

    public static String getUserReal_name(Context ctx) {
        SharedPreferences uniqueKey = PreferenceManager.getDefaultSharedPreferences(ctx);
        String Real_name = uniqueKey.getString("user_real_name", "");
        return Real_name;
    }

}
