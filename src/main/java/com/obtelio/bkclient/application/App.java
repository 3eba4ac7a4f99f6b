package com.obtelio.bkclient.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.android.pc.ioc.app.Ioc;
import com.syvotia.app.manager.AppManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obtelio.bkclient.datebase.NiSqlite;
import com.obtelio.bkclient.model.ShowInfo;
import com.obtelio.bkclient.utils.ApkKeyUtil;
import com.syvotia.store.database.DaoMaster;
import com.syvotia.store.database.DaoSession;
import com.syvotia.store.database.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用: the state the screens share (login flag, the tab bar of TabHostMain, the remembered
 * activities, version strings and the flags of the newer screens), set up with the view injection
 * and the image loader.
 */
public class App extends Application {
	/** The manifest's versionName, sent as "version" and shown in About. */
	public static String VERSION = "";
	/** The manifest's versionName as well, sent as "app_version" (SuggestActvity sends VERSION there). */
	public static String APP_VERSION = "";
	public static String versionName = "";
	public static int versionCode;
	/** Screen density, set in onCreate. */
	public static float density = 1;
	/** 客服电话, the same number as view.ShowDialog.SERVICE_PHONE. */
	public static String servicePhone = "4000000000";
	/** The running application, the same object as getInstance(). */
	public static App appContext;

	/** Whether finding the password also asks for the ID card (from the server's certIndentity). */
	public static boolean needCertIdentity;
	public static boolean isRealNameCertified;
	/** "1" once the user has bought the new-investor product. */
	public static String isNewHand;
	/** Whether the gesture lock goes to the home page after a successful unlock. */
	public static boolean goHomeOnUnlock;
	public static boolean patternLockEnabled;
	/** "0" until the account information is loaded again (reset on logout). */
	public static String accountInfoState = "0";

	private static App instance;
	private static DaoSession daoSession;

	/**
	 * True after a day is tapped in the received-payments calendar, false after a month change or when
	 * that screen closes (ReceivedPaymentsActivity). Nothing reads it.
	 */
	public boolean daySelected;

	private boolean logged;
	private TabHost tabHost;
	private RadioButton fristrabt;
	private RadioButton myAccountrabt;
	private final List<Activity> activities = new ArrayList<Activity>();
	private NiSqlite niSqlite;
	private LockPatternUtils lockPatternUtils;
	/** The home configuration (fund trust page, platform switches); empty until something fills it. */
	private ShowInfo config = new ShowInfo();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = this;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = info.versionName == null ? "" : info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		VERSION = versionName;
		APP_VERSION = versionName;
		density = getResources().getDisplayMetrics().density;
		Ioc.getIoc().init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static App getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	/** The login state of the newer screens: the App itself answers isLoggedIn(). */
	public static App getSession() {
		return instance;
	}

	public static ShowInfo getConfig() {
		return instance.config;
	}

	public static ShowInfo getAppConfig() {
		return instance.config;
	}

	public ShowInfo.FundTrust getFundTrust() {
		return config.getFundTrust();
	}

	/** One greenDAO session over the provinces database, made on first use. */
	public static synchronized DaoSession getDaoSession(Context context) {
		if (daoSession == null) {
			DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "provinces.db", null);
			daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
		}
		return daoSession;
	}

	/** The login flag of the old screens, set on login and on start when a uid is stored. */
	public boolean getLogged() {
		return logged;
	}

	public void setLogged(boolean logged) {
		this.logged = logged;
	}

	/** Logged in when a user id is stored. */
	public boolean isLoggedIn() {
		return Store.isLogined();
	}

	public boolean isLogined() {
		return Store.isLogined();
	}

	public TabHost getTabHost() {
		return tabHost;
	}

	public void setTabHost(TabHost tabHost) {
		this.tabHost = tabHost;
	}

	/** The home tab's button of TabHostMain. */
	public RadioButton getFristrabt() {
		return fristrabt;
	}

	public void setFristrabt(RadioButton fristrabt) {
		this.fristrabt = fristrabt;
	}

	public void setMyAccountrabt(RadioButton myAccountrabt) {
		this.myAccountrabt = myAccountrabt;
	}

	/** Remembers an activity that exit() finishes. */
	public void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * 退出程序: finishes the remembered activities and sends the broadcast, named after the package,
	 * on which every BaseAc finishes itself.
	 */
	public void exit() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
		AppManager.finishAllActivities();
		sendBroadcast(new Intent(getPackageName()).setPackage(getPackageName()));
	}

	/** The preferences of the gesture lock ("creategesture", "screntForget"). */
	public SharedPreferences getShareUnlockGest() {
		return getSharedPreferences("unlockGest", MODE_PRIVATE);
	}

	public LockPatternUtils getLockPatternUtils() {
		if (lockPatternUtils == null) {
			lockPatternUtils = new LockPatternUtils(this);
		}
		return lockPatternUtils;
	}

	/** The province and city database of the old bank-card screens. */
	public NiSqlite getniSqlite() {
		if (niSqlite == null) {
			niSqlite = new NiSqlite(this, "nisqlite.db", 1);
		}
		return niSqlite;
	}

	/** The public key (modulus) of the certificate the app is signed with; "" when there is none. */
	public String getKeyFromCrt() {
		try {
			return ApkKeyUtil.getSignKey(ApkKeyUtil.getSignInfo(this));
		} catch (RuntimeException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** The gesture lock that LockPatternAc saves in Store. */
	public static class LockPatternUtils {
		private final Context context;

		LockPatternUtils(Context context) {
			this.context = context;
		}

		/** Forgets the saved gesture and turns the lock off. */
		public void clearLock() {
			Store.remove(context, Store.MOTION_PATTERN);
			patternLockEnabled = false;
		}
	}
}
