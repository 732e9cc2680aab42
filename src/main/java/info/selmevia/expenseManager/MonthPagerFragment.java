/*
 * Hosts a ViewPager over 72 months, from 60 months before the current month to 11 after it, and
 * opens on the current month. It holds state shared with its adapter and page listener: the month
 * list, the current page, the selected cell and the cached month data. refreshPager sets reloading
 * around resetting the adapter, and both the adapter and the listener check that flag; goToToday
 * jumps back to the current month.
 */
package info.selmevia.expenseManager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import info.selmevia.expenseManagercn.R;

public final class MonthPagerFragment extends Fragment {

    private ViewPager pager;
    public MonthPagerAdapter pagerAdapter;
    private View rootView;
    /**
     * Index of the current month in months; it is 60 once the list is built.
     */
    private int todayPosition;

    ArrayList<CountPair> months = new ArrayList<CountPair>();

    public MainActivity activity = null;
    /**
     * Month data cached by key; emptied whenever the shown page changes outside a reload.
     */
    public Hashtable<String, CalendarHolder> monthDataByKey = new Hashtable<String, CalendarHolder>();

    public int selectedPosition = -1;
    public CalendarHolder currentMonthData = null;
    public int currentPage = -1;

    /**
     * True only inside refreshPager, while the adapter is being set again.
     */
    public boolean reloading = false;

    /**
     * Creates a new instance with an empty argument bundle.
     */
    public static MonthPagerFragment newInstance() {
        MonthPagerFragment f = new MonthPagerFragment();

        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    public void refreshPager() {
        if (pagerAdapter != null && pager != null) {
            reloading = true;
            // The current item is saved before setAdapter and restored after it, so the pager
            // stays on the same month.
            int currentItem = pager.getCurrentItem();
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(currentItem);
            currentPage = currentItem;
            reloading = false;
        }
    }

    public void goToToday() {
        if (pager != null) {
            pager.setCurrentItem(todayPosition);
        }
    }

    public void clearMonthData() {
        monthDataByKey.clear();
        currentMonthData = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * Builds the list of months and opens the pager on the current month.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getActivity();

        rootView = inflater.inflate(R.layout.fragment_monthview_pager, container, false);

        selectedPosition = -1;
        months.clear();

        Calendar currentDateTime = Calendar.getInstance();
        // Day 1 keeps every month step below on the 1st, so adding months never clamps the day at
        // the end of a short month.
        currentDateTime.set(Calendar.DATE, 1);
        int todayMonth = currentDateTime.get(Calendar.MONTH) + 1;
        int todayYear = currentDateTime.get(Calendar.YEAR);

        final int MONTHS_TO_SHOW = 72; // starts 60 months before the current month
        // Going back 60 months puts the current month at index 60 of the 72.
        currentDateTime.add(Calendar.MONTH, -60);
        todayPosition = 0;

        for (int i = 0; i != MONTHS_TO_SHOW; i++) {
            CountPair pair = new CountPair();
            // Months are stored 1-based, matching todayMonth.
            pair.month = currentDateTime.get(Calendar.MONTH) + 1;
            pair.year = currentDateTime.get(Calendar.YEAR);

            currentDateTime.add(Calendar.MONTH, 1);

            months.add(pair);

            if (todayMonth == pair.month && todayYear == pair.year) {
                todayPosition = i;
            }
        }

        // Cached month data is cleared each time the view is created.
        clearMonthData();

        pager = (ViewPager) rootView.findViewById(R.id.pager);
        pager.setOnPageChangeListener(new MonthPageChangeListener(this));
        pagerAdapter = new MonthPagerAdapter(MonthPagerFragment.this,
                getActivity().getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // currentPage is set here as well, so the adapter's current-page checks match the month
        // the pager opens on.
        pager.setCurrentItem(todayPosition);
        currentPage = todayPosition;

        return rootView;
    }


}
