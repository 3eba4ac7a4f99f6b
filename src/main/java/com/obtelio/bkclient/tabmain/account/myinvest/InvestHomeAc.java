/*
 * Hosts the my-investment screen as a ViewPager of investment fragments under a sliding tab strip.
 * The set of pages depends on a new-hand flag and on a stored offline switch. onCreate resolves
 * both settings, fills the fragments array in tab order, picks the first tab from initPageName and
 * can forward a creditor state name to the creditor page. The nested TabPagerAdapter reads
 * fragments and tabTitles straight from the activity, so both must be filled before the adapter is
 * attached. onActivityResult passes results from child screens to the jiacaiyoudao or creditor
 * fragment as Message objects.
 */
package com.obtelio.bkclient.tabmain.account.myinvest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.ScreenUtil;
import com.syvotia.util.StringUtils;
import com.syvotia.store.database.Store;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.myinvest.base.InvestDetailFragment;
import com.obtelio.bkclient.tabmain.account.myinvest.base.InvestStatusFragment;
import com.obtelio.bkclient.tabmain.account.myinvest.base.RefreshableFragment;
import com.obtelio.bkclient.tabmain.account.myinvest.creditor.CreditorFragment;
import com.obtelio.bkclient.tabmain.account.myinvest.jiacaiyoudao.JiacaiYoudaoFragment;
import com.obtelio.bkclient.tabmain.account.myinvest.newperson.NewPersonFragment;
import com.obtelio.bkclient.view.tabhost.PagerSlidingTabStrip;

public class InvestHomeAc extends BaseActivity {
    private InvestHomeAc.TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Titles looked up by position. The array can be one longer than fragments when the status
     * page is left out, but the adapter is only asked for positions below getCount.
     */
    private String[] tabTitles = null;
    /**
     * Pages in tab order. Its length is both the page count and the offscreen limit.
     */
    private Fragment[] fragments;

    private PagerSlidingTabStrip tabStrip;
    private NewPersonFragment newPersonFragment;
    private JiacaiYoudaoFragment jiacaiyoudaoFragment;
    private CreditorFragment creditorFragment;
    private InvestStatusFragment statusFragment;

    /**
     * Chooses the first tab. Null, or a value no case below matches, leaves the first page
     * selected.
     */
    private String initPageName;
    /**
     * Ends as "1" when either the intent extra or App.newHandFlag says "1"; only then is the
     * new-person page added.
     */
    private String isNewHand;
    /**
     * When present, it is sent to the creditor page, but only if that page is the one shown first.
     */
    private String initCreditorStateName;

    /**
     * True only when the stored OFFLINE_ADD_GOLD_YOUDAO value is "1"; the status page is then left
     * out.
     */
    private boolean offlineAddGoldYoudao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageName = "财富:我的投资";
        setContentView(R.layout.fm_investhome);

        // Extras are null when the activity starts without any, and the three fields then stay
        // null.
        Bundle getBundle = getIntent().getExtras();
        if (getBundle != null) {
            if (getBundle.containsKey("initPageName")) {
                initPageName = getBundle.getString("initPageName");
            }
            if (getBundle.containsKey("Is_new_hand")) {
                isNewHand = getBundle.getString("Is_new_hand");
                // An extra that is missing a "1" (including null) is overridden when
                // App.newHandFlag is "1". The global flag can add the new-person page, but it can
                // never remove it.
                if ((isNewHand == null || !"1".equals(isNewHand)) && StringUtils.isEqual("1", App.newHandFlag)) {
                    isNewHand = "1";
                }
            }
            if (getBundle.containsKey("arg_init_creditor_state_name")) {
                initCreditorStateName = getBundle.getString("arg_init_creditor_state_name");
            }
        }
        // Applies the same fallback when the extra was absent or there were no extras at all.
        if (StringUtils.isEmpty(isNewHand) || !"1".equals(isNewHand)) {
            if (StringUtils.isEqual("1", App.newHandFlag)) {
                isNewHand = "1";
            }
        }

        // The default "0" means a missing key keeps the status page.
        if (StringUtils.isEqual("1", Store.getString("OFFLINE_ADD_GOLD_YOUDAO", "0"))) {
            offlineAddGoldYoudao = true;
        }

        titleBar.setTitle("");

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_invest_state);
        viewPager = (ViewPager) findViewById(R.id.viewpager_invest);

        viewPager.setOnPageChangeListener(new InvestPageChangeListener(InvestHomeAc.this));

        // These three fragments exist in both layouts; onActivityResult relies on
        // jiacaiyoudaoFragment and creditorFragment being non-null.
        jiacaiyoudaoFragment = new JiacaiYoudaoFragment();
        creditorFragment = new CreditorFragment();
        statusFragment = new InvestStatusFragment();
        // Example: a new hand with the offline switch on gets [newPerson, jiacaiyoudao, creditor],
        // 3 pages; with it off, status is added as a fourth.
        if ("1".equals(isNewHand)) {
            tabTitles = new String[]{"", "", "", ""};

            newPersonFragment = new NewPersonFragment();

            if (offlineAddGoldYoudao) {
                fragments = new Fragment[3];
            } else {
                fragments = new Fragment[4];
            }
            fragments[0] = newPersonFragment;
            fragments[1] = jiacaiyoudaoFragment;
            fragments[2] = creditorFragment;
            if (!offlineAddGoldYoudao) {
                fragments[3] = statusFragment;
            }
        } else {
            // Without the new-person page, every index is one lower than in the new-hand layout,
            // so jiacaiyoudao is 0 and creditor is 1.
            tabTitles = new String[]{"", "", ""};

            if (offlineAddGoldYoudao) {
                fragments = new Fragment[2];
            } else {
                fragments = new Fragment[3];
            }
            fragments[0] = jiacaiyoudaoFragment;
            fragments[1] = creditorFragment;
            if (!offlineAddGoldYoudao) {
                fragments[2] = statusFragment;
            }
        }
        pagerAdapter = new InvestHomeAc.TabPagerAdapter(fragmentManager);
        // "NewPerson" maps to 0, and "Creditor" maps to 2 for new hands and 1 otherwise.
        int tabIndex = 0;
        if ("1".equals(isNewHand)) {
            if ("NewPerson".equals(initPageName)) {
                tabIndex = 0;
            } else if ("".equals(initPageName)) {
                tabIndex = 1;
            } else if ("Creditor".equals(initPageName)) {
                tabIndex = 2;
            } else if ("".equals(initPageName)
                    && !offlineAddGoldYoudao) {
                tabIndex = 3;
            }
        } else {
            if ("".equals(initPageName)) {
                tabIndex = 0;
            } else if ("Creditor".equals(initPageName)) {
                tabIndex = 1;
            } else if ("".equals(initPageName)
                    && !offlineAddGoldYoudao) {
                tabIndex = 2;
            }
        }
        // A limit equal to the page count keeps every page alive while the user swipes.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setAdapter(pagerAdapter);
        // false jumps to the tab without the scroll animation. Doing this before binding the strip
        // lets the strip start on that tab.
        viewPager.setCurrentItem(tabIndex, false);
        tabStrip.setViewPager(viewPager);
        if (StringUtils.isNotEmpty(initCreditorStateName)) {
            // getItem returns the array entry itself, so this is the same instance the pager
            // shows.
            Fragment fragment = pagerAdapter.getItem(tabIndex);
            if (fragment != null && fragment instanceof CreditorFragment) {
                // what 81 carries the state name and is queued on the creditor fragment's own
                // handler, not handled inline.
                Message msg = Message.obtain();
                msg.what = 81;
                msg.obj = initCreditorStateName;
                ((CreditorFragment) fragment).handler.sendMessage(msg);
            }
        }
    }

    @Override
    public final void onResponse(int argWhat, Object objResponse) {
        super.onResponse(argWhat, objResponse);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only on its own request and result pair, a non-null intent and a true
        // boolean extra. In every other case the result is ignored.
        if (110 == requestCode) {
            if (121 == resultCode) {
                if (data != null) {
                    boolean isDoExited = data.getBooleanExtra("isDoExited", false);
                    if (isDoExited) {
                        Message msg = new Message();
                        msg.what = 10;
                        msg.obj = true;
                        jiacaiyoudaoFragment.receiveMessage(msg);
                    }
                }
            }
        } else if (13 == requestCode) {
            // Result 31 with isDoTransfered is what CreditorInfoAc.onBackPressed returns after a
            // completed transfer.
            if (31 == resultCode) {
                if (data != null) {
                    boolean isDoTransfered = data.getBooleanExtra("isDoTransfered", false);
                    if (isDoTransfered) {
                        Message msg = new Message();
                        msg.what = 20;
                        msg.obj = true;
                        creditorFragment.receiveMessage(msg);
                    }
                }
            }
        } else if (11 == requestCode) {
            // Unlike the other two branches, this one checks for the standard RESULT_OK.
            if (RESULT_OK == resultCode) {
                if (data != null) {
                    boolean isSecretaryUpdate = data.getBooleanExtra("SECRETARY_UPDATE", false);
                    if (isSecretaryUpdate) {
                        Message msg = new Message();
                        msg.what = 11;
                        msg.obj = true;
                        jiacaiyoudaoFragment.receiveMessage(msg);
                    }
                }
            }
        }
    }

    /**
     * Returns 50dp in pixels once onCreate has bound the strip, and 0 before that.
     */
    public final int getTabHeight() {
        return tabStrip != null ? ScreenUtil.dipToPx(50.0F) : 0;
    }

    /**
     * FragmentPagerAdapter reuses fragments by the ids from getItemId, so those ids decide whether
     * an old instance is brought back.
     */
    private final class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public final int getCount() {
            return fragments.length;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * RefreshableFragment is checked first, so a fragment of both types gets the ×11 id.
         * Example: position 2 gives 22 or 24. Position 0 gives 0 whatever the type, which equals
         * the default id for that position.
         */
        @Override
        public final long getItemId(int position) {
            Fragment fragment = getItem(position);
            long itemid;
            if (fragment instanceof RefreshableFragment) {
                itemid = position * 11;
            } else if (fragment instanceof InvestDetailFragment) {
                itemid = position * 12;
            } else {
                itemid = super.getItemId(position);
            }
            return itemid;
        }

        @Override
        public final int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged remove and re-add refreshable pages; every
            // other page keeps the default position.
            return object instanceof RefreshableFragment ? POSITION_NONE : super.getItemPosition(object);
        }
    }
}
