/*
 * Supplies the four pages of the inspection form (board, head of institute, trades and accounts)
 * with fixed positions and tab titles. getItem builds a new fragment for a position.
 * instantiateItem records whichever fragment the fragment manager hands back, whether new or
 * restored, in the matching field. The getters therefore return the page instances actually on
 * screen, and each returns null until its page has been created or restored.
 */
package com.pk.gov.pitb.navttc.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.pk.gov.pitb.navttc.fragments.FragmentAccount;
import com.pk.gov.pitb.navttc.fragments.FragmentBoard;
import com.pk.gov.pitb.navttc.fragments.FragmentHOD;
import com.pk.gov.pitb.navttc.fragments.FragmentTrade;

public class InspectionFormFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * These positions index both tabTitles and the switch in getItem, so their order must agree
     * with both.
     */
    public final static int BOARD = 0;
    public final static int HEAD_OF_INSTITUTE = 1;
    public final static int TRADE = 2;
    public final static int ACCOUNTS = 3;

    /**
     * Must match the length of tabTitles, because getPageTitle indexes that array directly.
     */
    public final static int PAGE_COUNT = 4;

    /**
     * Each field is set by getItem and refreshed by instantiateItem, and read through the getters.
     */
    private FragmentBoard fragmentBoard;
    private FragmentHOD fragmentHOD;
    private FragmentTrade fragmentTrade;
    private FragmentAccount fragmentAccount;

    /**
     * Indexed by page position. For example, position 1 (HEAD_OF_INSTITUTE) shows
     * "HOI/Coordinator".
     */
    private String[] tabTitles = new String[]{"Board", "HOI/Coordinator", "Trades", "Account"};
    private Context mContext;

    public InspectionFormFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call creates a new fragment and overwrites the stored field. Positions outside 0 to
        // 3 return null.
        switch (position) {
            case BOARD:
                fragmentBoard = new FragmentBoard();
                return fragmentBoard;
            case HEAD_OF_INSTITUTE:
                fragmentHOD = new FragmentHOD();
                return fragmentHOD;
            case TRADE:
                fragmentTrade = new FragmentTrade();
                return fragmentTrade;
            case ACCOUNTS:
                fragmentAccount = new FragmentAccount();
                return fragmentAccount;
            default:
                return null;
        }
    }

    /**
     * Also keeps the pages that the fragment manager restores after the activity is recreated,
     * since those do not pass through getItem.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either reuses the fragment the manager already holds for this position or
        // calls getItem. In both cases the result is stored below.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Matches on the fragment's type rather than on position, so each fragment lands in its
        // own field whichever path produced it.
        if (fragment instanceof FragmentBoard) {
            setFragmentBoard((FragmentBoard) fragment);
        } else if (fragment instanceof FragmentHOD) {
            setFragmentHOD((FragmentHOD) fragment);
        } else if (fragment instanceof FragmentTrade) {
            setFragmentTrade((FragmentTrade) fragment);
        } else if (fragment instanceof FragmentAccount) {
            setFragmentAccount((FragmentAccount) fragment);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    /**
     * Returns null until the board page has been created or restored.
     */
    public FragmentBoard getFragmentBoard() {
        return fragmentBoard;
    }

    public void setFragmentBoard(FragmentBoard fragmentBoard) {
        this.fragmentBoard = fragmentBoard;
    }

    public FragmentHOD getFragmentHOD() {
        return fragmentHOD;
    }

    public FragmentAccount getFragmentAccount() {
        return fragmentAccount;
    }

    public void setFragmentAccount(FragmentAccount fragmentAccount) {
        this.fragmentAccount = fragmentAccount;
    }

    public void setFragmentHOD(FragmentHOD fragmentHOD) {
        this.fragmentHOD = fragmentHOD;
    }

    public FragmentTrade getFragmentTrade() {
        return fragmentTrade;
    }

    public void setFragmentTrade(FragmentTrade fragmentTrade) {
        this.fragmentTrade = fragmentTrade;
    }
}
