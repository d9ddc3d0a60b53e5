/*
 * Hosts a two-page tabbed pager: the first page shows ImageFragment and the second shows
 * PdfListFragment, with titles taken from string resources. The adapter and the default shared
 * preferences are built during attach and again during create. onCreateView then inflates the
 * pager layout, binds the adapter to the ViewPager and hands that pager to a SmartTabLayout so the
 * tab strip follows page changes. The adapter uses the child fragment manager, so the page
 * fragments are managed inside this fragment and not by the activity.
 */
package app.pdf.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import camerascanner.photoscanner.pdfconverter.R;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class ScanTabsFragment extends Fragment {

    /**
     * Must exist before onCreateView runs, because setAdapter reads it there; it is rebuilt in
     * both onAttach and onCreate.
     */
    public TabsAdapter adapter;
    public SharedPreferences prefs;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        adapter = new TabsAdapter(getChildFragmentManager());
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new TabsAdapter(getChildFragmentManager());
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragm_viewpager, container, false);

        ViewPager viewPager = v.findViewById(R.id.pager);
        viewPager.setAdapter(adapter);

        SmartTabLayout viewPagerTab = v.findViewById(R.id.viewpagertab);
        // The strip is bound after the adapter is set, so the page count and titles are already
        // available when it builds its tabs.
        viewPagerTab.setViewPager(viewPager);

        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * The page count is fixed by the length of tabTitles (2), and positions map 0 to the image
     * list and 1 to the PDF list.
     */
    private class TabsAdapter extends FragmentStatePagerAdapter {

        public final String[] tabTitles;

        public TabsAdapter(FragmentManager fm) {
            super(fm);

            // Calls the outer fragment's getResources, so the adapter can only be built once the
            // fragment is attached; both places that build it run after attach.
            tabTitles = new String[]{getResources().getString(R.string.img),getResources().getString(R.string.pdf)};
        }

        public final Fragment createFragment(int viewPagerPosition) {
            Fragment fragment;

            switch (viewPagerPosition) {
                case 0:
                    fragment = new ImageFragment();
                    break;

                case 1:
                    fragment = new PdfListFragment();
                    break;

                // Any position other than 0 or 1 falls back to the image page, although with a
                // count of 2 the pager only asks for 0 and 1.
                default:
                    fragment = new ImageFragment();
                    break;
            }


            return fragment;
        }

        public final String getTabTitle(int viewPagerPosition) {
            // Indexes the array directly, so a position of 2 or more throws
            // ArrayIndexOutOfBoundsException.
            return tabTitles[viewPagerPosition];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTabTitle(position);
        }
    }

}
