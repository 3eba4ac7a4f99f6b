/*
 * Wraps Android SharedPreferences in static helpers that persist app settings, login session
 * fields, message read-state and the lock pattern. Most helpers use the app's default preference
 * file. Recharge intent, SMS verification times and navigation flags each go to their own named
 * file instead, so clearing one file leaves the others intact. Every writer calls commit, so each
 * write blocks until it reaches disk. logoutClearLoginInfo pulls these together: it removes login
 * keys, empties the verification file, resets static flags on App and LockPatternAc, and drops
 * WebView cookies. Helpers without a Context parameter fall back to App.getInstance(), so the
 * application object must already exist.
 */
package com.syvotia.store.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.syvotia.util.EncryptUtil;
import com.obtelio.bkclient.config.AppConfig;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.model.MyMsgInfo;
import com.obtelio.bkclient.tabmain.login.LockPatternAc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *
 * @ClassName Store
 *
 * @Description SharedPreferrence存储和读取
 *
 */
public class Store {
    /**
     * The private constructor stops instantiation, so the class is used only through its static
     * members.
     */
    private Store() {
    }

    /**
     * @param key
     * @param value
     * @Description: 默认context存储
     */
    public static void put(String key, String value) {
        // Uses the application instance as the Context, so code with no Context of its own can
        // write through puts.
        puts(App.getInstance(), key, value);
    }



    /**
     * @param key
     * @param defaultValue
     * @Description: 默认context
     */
    public static String getString(String key, String defaultValue) {
        // Reads through gets with the application instance and returns defaultValue when the key
        // has never been written.
        return gets(App.getInstance(), key, defaultValue);
    }

    /**
     * @param context
     * @param key
     * @param value
     * @Description: 存储String值
     */
    public static void puts(Context context, String key, String value) {
        // All default-file helpers share this one file, so a key name used by two helpers refers
        // to the same stored value.
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write succeeded; that result is
        // discarded here.
        editor.commit();
    }

    /**
     * @param context
     * @param key
     * @param value
     * @Description: 存储int值
     */
    public static void puts(Context context, String key, int value) {
        // A key written as int must be read back with the int gets overload, because
        // SharedPreferences throws ClassCastException when a stored value has a different type.
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * @param context
     * @param key
     * @param value
     * @Description: 存储long值
     */
    public static void puts(Context context, String key, long value) {
        // A long stored here must be read with the long gets overload; reading it with the int
        // overload throws ClassCastException.
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * @param context
     * @Description: 清空
     */
    public static void clear(Context context) {
        // Removes every key in the default file, including login data and the pattern. The named
        // files for recharge, verification and navigation are left alone.
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * @param context
     * @param key
     * @param defValue
     * @return
     * @Description: 读取String
     */
    public static String gets(Context context, String key, String defValue) {
        // Returns defValue only when the key is absent; a key stored with an empty string still
        // returns that empty string.
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return sharedPreferences.getString(key, defValue);
    }

    /**
     * @param context
     * @param key
     * @param defValue
     * @return
     * @Description: 读取int
     */
    public static int gets(Context context, String key, int defValue) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return sharedPreferences.getInt(key, defValue);
    }

    /**
     * @param context
     * @param key
     * @param defValue
     * @return
     * @Description: 读取long
     */
    public static long gets(Context context, String key, long defValue) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return sharedPreferences.getLong(key, defValue);
    }

    /**
     * @param context
     * @param key
     * @param value
     * @Description: 存储Boolean值
     */
    public static void putsBoolean(Context context, String key, Boolean value) {
        // The Boolean argument is unboxed for putBoolean, so passing null throws
        // NullPointerException.
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * @param context
     * @param key
     * @param defValue
     * @return
     * @Description: 读取Boolean
     */
    public static Boolean getsBoolean(Context context, String key,
                                      Boolean defValue) {
        // defValue is unboxed before the lookup and the result is boxed again, so a null default
        // throws NullPointerException.
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(key, defValue);
    }

    /**
     * 保存一个对象
     *
     * @param context
     * @param key
     * @param pObject
     * @return true 保存成功
     * @throws IOException
     */
    public static boolean saveObject(Context context, String key,
                                     Object pObject) throws IOException {
        // Stays false when pObject is null: nothing is written and false is returned.
        boolean result = false;
        if (null != pObject) { // 判断对象为空则不保存
            SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences(context).edit();
            ByteArrayOutputStream bytes = null;
            ObjectOutputStream out = null;
            try {
                bytes = new ByteArrayOutputStream();
                // Java serialization needs pObject and everything it refers to to be Serializable.
                // Otherwise writeObject throws, the catch returns false, and nothing is committed.
                out = new ObjectOutputStream(bytes);
                out.writeObject(pObject);
                // The serialized bytes are stored as Base64 text because SharedPreferences holds
                // strings. The DEFAULT flag adds line breaks, and decoding with DEFAULT accepts
                // them.
                editor.putString(key, new String(Base64.encode(bytes.toByteArray(),
                        Base64.DEFAULT)));
            } catch (final Exception e1) {
                // The finally block still runs after this return, so both streams are closed on
                // the failure path too.
                return false;
            } finally {
                // Closing can throw IOException, and that escapes through the method's throws
                // clause instead of returning false.
                if (out != null) {
                    out.close();
                }
                if (bytes != null) {
                    bytes.close();
                }
            }
            // Runs only after serialization succeeded and the streams were closed; the method's
            // result is whatever commit reports.
            result = editor.commit();
        }
        return result;
    }

    /**
     * 读取一个对象
     *
     * @param context
     * @param key
     * @return
     * @throws IOException
     */
    public static Object getObject(Context context, String key)
            throws IOException {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        // A missing key yields an empty string. Decoding that gives an empty byte array, so the
        // ObjectInputStream constructor fails for lack of a stream header.
        String objStr = sp.getString(key, "");
        Object resultObj = null;
        try {
            byte[] objData = Base64.decode(objStr.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(objData);
            // Callers must cast the result, and the class of the stored object must be loadable
            // when this runs.
            resultObj = new ObjectInputStream(inputStream).readObject();
        } catch (Exception e) {
        }

        // Null means the key was missing, the data could not be decoded, or deserialization
        // failed; every exception above is swallowed, so callers cannot tell these apart.
        return resultObj;
    }

    /**
     * @param context
     * @param key
     * @Description 删除
     */
    public static void remove(Context context, String key) {
        // Removing a key that was never stored still commits and leaves the file unchanged.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.remove(key);
        editor.commit();
    }

    // 自动登录处理*****************************************************************

    /**
     * 登录后设置是否登录保存
     *
     * @param context
     * @param isAutoLogin
     */
    public static void setIsAutoLogin(Context context, Boolean isAutoLogin) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        // Stored under "auto_login", which getIsAutoLogin reads back.
        editor.putBoolean("auto_login", isAutoLogin);
        editor.commit();
    }

    /**
     * 获取设置是否自动登录保存
     *
     * @param context
     * @return
     */
    public static Boolean getIsAutoLogin(Context context) {
        // If auto_login has never been set, the configured default login option is returned.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("auto_login", AppConfig.defaultLoginOption);
    }

    /**
     * Key for the account-message toggle read by getMsgAccountSettings and written by
     * setMsgAccountSettings.
     */
    public static final String MSG_SETTINGS_ACCOUNT = "MSG_SETTINGS_ACCOUNT";

    public static boolean getMsgAccountSettings(Context context) {
        // Defaults to true, so the toggle counts as on until it is explicitly turned off.
        return Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(MSG_SETTINGS_ACCOUNT, true));
    }

    public static void setMsgAccountSettings(Context context, boolean account) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putBoolean(MSG_SETTINGS_ACCOUNT, account);
        editor.commit();
    }

    public static final String MSG_SETTINGS_ACCOUNT_IDS = "MSG_SETTINGS_ACCOUNT_IDS";

    /**
     * Joins the ids with ';', so {"a","b"} is stored as "a;b" and an empty array is stored as "".
     * An id that itself contains ';' comes back as separate ids when read.
     */
    public static void saveMsgAccountIds(Context context, String[] account) {
        StringBuffer sbIds = new StringBuffer();
        for (String s : account) {
            sbIds.append(s).append(";");
        }
        if (sbIds.length() > 0) {
            // Drops the trailing ';' added after the last id; the length check keeps an empty
            // array from failing here.
            sbIds.deleteCharAt(sbIds.length() - 1);
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(MSG_SETTINGS_ACCOUNT_IDS, sbIds.toString());
        editor.commit();
    }

    /**
     * Returns true only if every given id was saved by saveMsgAccountIds. For example, with "a;b"
     * stored, {"a"} gives true and {"a","c"} gives false.
     */
    public static boolean isAllExistsedInMsgAccountIds(Context context, String[] accounts) {
        String ids = PreferenceManager.getDefaultSharedPreferences(context).getString(MSG_SETTINGS_ACCOUNT_IDS, "");
        // When nothing is stored the answer is false, even for an empty array. With ids stored, an
        // empty array gives true, since the loop never runs.
        if (!TextUtils.isEmpty(ids)) {
            boolean contained = true;
            // split drops trailing empty strings, and contains then does an exact, case-sensitive
            // match against the pieces.
            List<String> idList = Arrays.asList(ids.split(";"));
            for (String s : accounts) {
                if (!idList.contains(s)) {
                    contained = false;
                    break;
                }
            }
            return contained;
        } else {
            return false;
        }
    }

    /**
     * Key for a second ';'-joined id list, written by saveMsgActivitiedIds and checked by
     * isAllExistsedInMsgActivitiedIds.
     */
    public static final String MSG_SETTINGS_ACTIVITIED_IDS = "MSG_SETTINGS_ACTIVITIED_IDS";

    /**
     * Same joining rule as saveMsgAccountIds, but stored under MSG_SETTINGS_ACTIVITIED_IDS, so the
     * two lists never overwrite each other.
     */
    public static void saveMsgActivitiedIds(Context context, String[] gmails) {
        StringBuffer sbIds = new StringBuffer();
        for (String s : gmails) {
            sbIds.append(s).append(";");
        }
        if (sbIds.length() > 0) {
            sbIds.deleteCharAt(sbIds.length() - 1);
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(MSG_SETTINGS_ACTIVITIED_IDS, sbIds.toString());
        editor.commit();
    }

    /**
     * Same check as isAllExistsedInMsgAccountIds, against the MSG_SETTINGS_ACTIVITIED_IDS list; an
     * empty stored list always gives false.
     */
    public static boolean isAllExistsedInMsgActivitiedIds(Context context, String[] gmails) {
        String ids = PreferenceManager.getDefaultSharedPreferences(context).getString(MSG_SETTINGS_ACTIVITIED_IDS, "");
        if (!TextUtils.isEmpty(ids)) {
            boolean contained = true;
            List<String> idList = Arrays.asList(ids.split(";"));
            for (String s : gmails) {
                if (!idList.contains(s)) {
                    contained = false;
                    break;
                }
            }
            return contained;
        } else {
            return false;
        }

    }

    /**
     * Key for the activities-message toggle, which defaults to on.
     */
    public static final String MSG_SETTINGS_ACTIVITIES = "MSG_SETTINGS_ACTIVITIES";

    public static boolean getMsgActivitiesSettings(Context context) {
        return Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean
                (MSG_SETTINGS_ACTIVITIES, true));
    }

    public static void setMsgActivitiesSettings(Context context, boolean activities) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putBoolean(MSG_SETTINGS_ACTIVITIES, activities);
        editor.commit();
    }

    /**
     * Key for the notification toggle, which defaults to on.
     */
    public static final String MSG_SETTINGS_NOTIFY = "MSG_SETTINGS_NOTIFY";

    public static boolean getMsgNotifySettings(Context context) {
        return Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean
                (MSG_SETTINGS_NOTIFY, true));
    }

    public static void setMsgNotifySettings(Context context, boolean notify) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putBoolean(MSG_SETTINGS_NOTIFY, notify);
        editor.commit();
    }

    /**
     * 保存是否记住用户名
     *
     * @param context
     * @param isRemember
     */
    public static void setIsRememberUser(Context context, Boolean isRemember) {
        // Stored under "remember_user"; getIsRememberUser falls back to the configured default
        // login option when it is unset.
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putBoolean("remember_user", isRemember);
        editor.commit();
    }

    /**
     * 判断是否记住用户名
     *
     * @param context
     * @return
     */
    public static Boolean getIsRememberUser(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("remember_user", AppConfig.defaultLoginOption);
    }

    /**
     * 保存用户名
     *
     * @param context
     * @param userName
     */
    public static void setUserName(Context context, String userName) {
        // Stored under "user_name", which logoutClearLoginInfo removes.
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putString("user_name", userName);
        editor.commit();
    }

    /**
     * 获取用户名
     *
     * @param context
     * @return
     */
    public static String getUserName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("user_name", "");
    }

    /**
     * 保存已读推送信息id
     *
     * @param context
     * @param list
     */
    public static void saveMsgActivitiesId(Context context, List<MyMsgInfo> list) {
        // Merges new message ids into the stored comma-separated list without repeating ids
        // already stored. For example, with "a,b" stored and messages with ids b and c, the result
        // is "a,b,c".
        List<String> originalList = new ArrayList<String>();
        StringBuffer sbId = new StringBuffer();
        String id = getMsgActivitiesId(context);
        if (!TextUtils.isEmpty(id)) {
            // Splits on ',' and skips empty pieces, so a stored value like "a,,b" is rebuilt as
            // "a,b".
            String[] str = id.split(",");
            for (String s : str) {
                if (!TextUtils.isEmpty(s)) {
                    originalList.add(s);
                    sbId.append(s).append(",");
                }
            }
        }
        // Each incoming id is checked only against the ids stored before this call, because
        // originalList is not extended inside this loop.
        for (MyMsgInfo msgInfo : list) {
            // Messages whose id is null or empty are skipped, since TextUtils.isEmpty treats both
            // as empty.
            if (!TextUtils.isEmpty(msgInfo.getId())) {
                boolean has = false;
                for (String idStr : originalList) {
                    if (idStr.equals(msgInfo.getId())) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    sbId.append(msgInfo.getId()).append(",");
                }
            }
        }
        // Removes the trailing ',' left by the append pattern; when nothing is stored and no ids
        // are added, the saved value is "".
        if (sbId.length() > 0) {
            sbId.deleteCharAt(sbId.length() - 1);
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("msg_activities_id", sbId.toString());
        editor.commit();
    }

    /**
     * Scans the comma-separated ids written by saveMsgActivitiesId and returns true on the first
     * exact match.
     */
    public static boolean hasInStoredMsgActivities(Context context, String id) {
        String formerId = getMsgActivitiesId(context);
        if (!TextUtils.isEmpty(formerId)) {
            String[] str = formerId.split(",");
            for (String s : str) {
                if (!TextUtils.isEmpty(s) && id.equals(s)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns a new list of the stored ids in their saved order, with empty pieces dropped; it is
     * empty when nothing is stored.
     */
    public static List<String> getStoredMsgActivitiedList(Context context) {
        List<String> msgIds = new ArrayList<String>();
        String formerId = Store.getMsgActivitiesId(context);
        if (!TextUtils.isEmpty(formerId)) {
            String[] str = formerId.split(",");
            for (String s : str) {
                if (!TextUtils.isEmpty(s)) {
                    msgIds.add(s);
                }
            }
        }
        return msgIds;
    }

    /**
     * 获取已读推送信息id
     *
     * @param context
     * @return
     */
    public static String getMsgActivitiesId(Context context) {
        // Returns the raw comma-separated string; the list helpers above parse it.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("msg_activities_id", "");
    }

    /**
     * Defaults to true when the flag has never been set.
     */
    public static boolean getIsNoDisturbingStatus(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("msg_no_disturbing_status", true);
    }

    public static void setIsNoDisturbingStatus(Context context,
                                               boolean isNoDisturbing) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putBoolean("msg_no_disturbing_status", isNoDisturbing);
        editor.commit();
    }

    /**
     * user uid
     */
    public static void setUserUid(Context context, String personal) {
        // isLogined treats a non-empty "user_uid" as a signed-in session, and logoutClearLoginInfo
        // removes it.
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putString("user_uid", personal);
        editor.commit();
    }

    public static String getUserUid(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("user_uid", "");
    }

    /**
     * 充值意向
     */
    public static String[] getUserRechargeType(Context context) {
        // Returns a three-element array in fixed order: uid, type, id, each "" when absent. These
        // are read from the "xml_recharge" file, so its "user_uid" is separate from the default
        // file's key of the same name.
        String[] result = new String[3];
        SharedPreferences sp = context.getSharedPreferences("xml_recharge", Context.MODE_PRIVATE);
        result[0] = sp.getString("user_uid", "");
        result[1] = sp.getString("user_recharge_type", "");
        result[2] = sp.getString("user_recharge_id", "");

        return result;
    }

    /**
     * All three values go through one editor, so a single commit saves them together.
     */
    public static void setUserRechargeType(Context context, String uid, String type, String id) {
        SharedPreferences sp = context.getSharedPreferences("xml_recharge", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("user_uid", uid);
        editor.putString("user_recharge_type", type);
        editor.putString("user_recharge_id", id);
        editor.commit();
    }

    /**
     * Empties only "xml_recharge"; the default file is not touched.
     */
    public static void clearRechargeType(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xml_recharge", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * set user password
     */
    public static void setUserPassword(Context context, String personal) {
        // Stored under "user_password", which logoutClearLoginInfo removes.
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putString("user_password", personal);
        editor.commit();
    }

    /**
     * get user password
     */
    public static String getUserPassword(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("user_password", "");
    }

    /**
     * set user phone
     */
    public static void setUserPhone(Context context, String personal) {
        // Stored under "user_phone", which logoutClearLoginInfo removes.
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putString("user_phone", personal);
        editor.commit();
    }


    /**
     * get user phone
     */
    public static String getUserPhone(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("user_phone", "");
    }

    /**
     * set last time login phone
     */
    public static void setLastPhone(Context context, String lastPhone) {
        // "user_last_phone" survives logoutClearLoginInfo; only clearLastInfo removes it.
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putString("user_last_phone", lastPhone);
        editor.commit();
    }

    /**
     * get last time login phone
     */
    public static String getLastPhone(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("user_last_phone", "");
    }

    /**
     * set last time login uid
     */
    public static void setLastUid(Context context, String lastUid) {
        // "user_last_uid" survives logoutClearLoginInfo; only clearLastInfo removes it.
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putString("user_last_uid", lastUid);
        editor.commit();
    }

    /**
     * get last time login uid
     */
    public static String getLastUid(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("user_last_uid", "");
    }

    /**
     * clear last record user message
     */
    public static void clearLastInfo() {
        // Removes only the two last-login keys, using the application instance as the Context.
        remove(App.getInstance(), "user_last_uid");
        remove(App.getInstance(), "user_last_phone");
    }

    /**
     * set user content
     */
    public static void setUserContent(Context context, String personal) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putString("user_content", personal);
        editor.commit();
    }

    /**
     * get user content
     */
    public static String getUserContent(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("user_content", "");
    }

    /**
     * set user real name
     */
    public static void setUserReal_name(Context context, String personal) {
        // A null context falls back to the application instance. Both paths reach the same default
        // file, because it is per application.
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context != null ? context.getApplicationContext() : App.getInstance().getApplicationContext()).edit();
        editor.putString("user_real_name", personal);
        editor.commit();
    }

    /**
     * get user real name
     */
    public static String getUserReal_name(Context context) {
        // Same null-context fallback as the setter, and it returns "" when no real name is stored.
        return PreferenceManager.getDefaultSharedPreferences(context != null ? context.getApplicationContext() :
                App.getInstance().getApplicationContext())
                .getString("user_real_name", "");
    }

    /**
     * Logout removes the session keys below. It keeps auto_login, remember_user, the message
     * toggles, the last phone and uid, and the recharge file.
     */
    public static void logoutClearLoginInfo() {
        // 清除用户登录信息
        remove(App.getInstance(), "user_uid");
        remove(App.getInstance(), "user_password");
        remove(App.getInstance(), "user_phone");
        remove(App.getInstance(), "user_content");
        remove(App.getInstance(), "user_name");
        remove(App.getInstance(), "user_real_name");
        // Removing the stored pattern changes what isCreatedPattern returns afterwards.
        remove(App.getInstance(), "MOTION_PATTERN");
        remove(App.getInstance(), Store
                .MSG_SETTINGS_ACCOUNT_IDS);
        remove(App.getInstance(), Store
                .MSG_SETTINGS_ACTIVITIED_IDS);
        remove(App.getInstance(), Store
                .VOUCHERS_IMG_URL);
        remove(App.getInstance(), Store.first_login_img);
        remove(App.getInstance(), Store.WELCOME_URL);
        // Empties the whole SMS verification-time file, not just individual keys.
        clearSmsTimeRecord();
        /**
         * 退出手过锁开启设置为关闭
         */
        App.patternLockEnabled = false;
        /**
         * 退出后状态改为未验证
         */
        LockPatternAc.patternVerified = false;
        App.accountInfoState = "0"; // 防止退出后不用退出APP直接登录而新账号使用以前账号的账户信息
        // Runs last, after the static login flags are reset.
        clearCookies();
    }

    /**
     * Only user_uid is checked; the other login fields play no part in this test.
     */
    public static boolean isLogined() {
        return !TextUtils.isEmpty(getUserUid(App.getInstance()));
    }

    /**
     * Key for the processed pattern string used by savePattern and getPattern and removed on
     * logout.
     */
    public static final String MOTION_PATTERN = "MOTION_PATTERN";

    /**
     * The pattern passes through EncryptUtil.encrypt and then EncryptUtil.convert before it is
     * stored. If either throws, the stack trace is printed and nothing is written.
     */
    public static void savePattern(Context context, String pattern) {
        try {
            puts(context, MOTION_PATTERN, EncryptUtil
                    .convert(EncryptUtil.encrypt(pattern)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static char[] getPattern(Context context) {
        // A missing pattern is read as "" and still passed to EncryptUtil.convert.
        String pattern = gets(context, MOTION_PATTERN, "");
        char[] patternChars = null;
        try {
            // If convert throws, patternChars stays null and null is returned.
            patternChars = EncryptUtil.convert(pattern).toCharArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return patternChars;
    }

    /**
     * True only when getPattern returns a non-null, non-empty array, so the result depends on what
     * EncryptUtil.convert gives for the stored value.
     */
    public static boolean isCreatedPattern(Context context) {
        char[] saveChars = Store.getPattern(context);
        return saveChars != null
                && saveChars.length > 0;
    }


    /**
     * 短信验证时间点记录
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static long getVerifyTime(Context context, String key, long defValue) {
        // Reads from the SP_NAME_VERIFY_RECORD file rather than the default file; the caller
        // chooses the key.
        return context.getSharedPreferences(Store.SP_NAME_VERIFY_RECORD, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static void putVerifyTime(Context context, String key, long value) {
        // The editor is chained, so this single commit stores the time.
        context.getSharedPreferences(Store.SP_NAME_VERIFY_RECORD, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    public static void removeVerifyTime(Context context, String key) {
        // Removes one timestamp; clearSmsTimeRecord empties the whole file.
        context.getSharedPreferences(Store.SP_NAME_VERIFY_RECORD, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    public static void clearSmsTimeRecord() {
        // Uses the application instance because logoutClearLoginInfo, which calls this, takes no
        // Context.
        App.getInstance().getSharedPreferences(Store.SP_NAME_VERIFY_RECORD, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Name of the file that holds the verification times, kept apart from the default file.
     */
    public static final String SP_NAME_VERIFY_RECORD = "SP_NAME_VERIFY_RECORD";

    /**
     * Name of the file that holds navigation flags; no helper in this class clears it.
     */
    public static final String SP_NAME_NAVIGATION = "SP_NAME_NAVIGATION";

    public static boolean getNavigationState(Context context, String key, boolean defValue) {
        // Returns defValue for any key that has not been written.
        return context.getSharedPreferences(SP_NAME_NAVIGATION, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putNavigationState(Context context, String key, boolean value) {
        context.getSharedPreferences(SP_NAME_NAVIGATION, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static void clearCookies() {
        // createInstance sets up the sync manager that older Android versions need before
        // CookieManager is used.
        CookieSyncManager.createInstance(App.getInstance());
        // Removes every WebView cookie the app holds, not only cookies from the current login.
        CookieManager.getInstance().removeAllCookie();
    }

    public static void saveUpdateShowDialogTime() {
        // Stores the current time in milliseconds as a long, to be compared later by
        // isNeedShowDialogUpdate.
        puts(App.getInstance(), "updateCancelTime", System.currentTimeMillis());
    }

    public static boolean isNeedShowDialogUpdate() {
        // True when more than 86,400,000 ms (24*60*60*1000) separate now from the stored time.
        // With no stored time the default 0 makes the gap huge, so the result is true. Math.abs
        // also counts a stored time in the future by its distance. Example: stored 1,000,000 and
        // now 87,400,001 gives 86,400,001, so true.
        return Math.abs(System.currentTimeMillis() - gets(App.getInstance(), "updateCancelTime", 0L)) > 24*60*60*1000;
    }

    /**
     * These key names have no accessor in this class. Of them, only VOUCHERS_IMG_URL,
     * first_login_img and WELCOME_URL are removed by logoutClearLoginInfo.
     */
    public static final String TREASURE_HEADLINE_IMAGE = "treasure_headline_image";

    public static final String TREASURE_BACKDROP_IMAGE = "treasure_backdrop_image";

    public static final String TREASURE_BACKDROP_IMAGE_SCHEMA = "treasure_backdrop_image_schema";

    public static final String REGISTER_TI_YAN_JIN_USE_SCHEMA = "register_ti_yan_jin_use_schema";

    public static final String REGISTER_TI_YAN_JIN_VIEW_SCHEMA = "register_ti_yan_jin_view_schema";

    public static final String REGISTER_TI_YAN_JIN_DESCRIBE = "ti_yan_jin_describe";

    public static final String isDoRemoveWebViewCache = "RemoveWebViewCache";

    public static final String VOUCHERS_IMG_URL = "vouchers_img_url";

    public static final String first_login_img = "first_login_img";

    public static final String WELCOME_URL = "WELCOME_URL";

    public static final String WELCOME_DISPLAY_TIME = "WELCOME_DISPLAY_TIME";

    public static final String WELCOME_URL_FORWARD = "WELCOME_URL_FORWARD";

    public static final String WELCOME_TIME = "WELCOME_TIME";

    public static final String first_login_title = "first_login_title";

    public static final String first_login_skip = "first_login_skip";

    public static final String OFFLINE_ADD_GOLD_YOUDAO = "OFFLINE_ADD_GOLD_YOUDAO";

    public static final String BaiduPushBindChannelId = "BaiduPushBindChannelId";

    public static final String STARTED_VERSION = "started_version";

    public static final String PROVINCES_VERSION = "PROVINCES_VERSION";

    public static final String RECORD_CURR_OBTAIN_TIME = "RECORD_CURR_OBTAIN_TIME";

    public static final String NAVIGATION_SHOW = "NAVIGATION_SHOW";
}
