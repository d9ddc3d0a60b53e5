/*
 * Hosts a two-tab pager: a SmartTabLayout over a ViewPager whose TabsAdapter shows
 * ScanListFragment on the first tab and PdfListFragment on the second. The titles come from the
 * img and pdf strings. The adapter uses the child fragment manager, so the pages are nested inside
 * this fragment and saved and restored with it. onCreateView binds whichever adapter was built
 * last.
 */
package camerascanner.photoscanner.pdfconverter.fragments;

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
import camerascanner.photoscanner.pdfconverter.activity.CameraPermissionFragment;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class ViewPagerFragment extends Fragment {


    private TabsAdapter pagerAdapter;
    private SharedPreferences prefs;

    public ViewPagerFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after onAttach, so this adapter replaces the one built there and is the
        // one onCreateView binds to the pager.
        pagerAdapter = new TabsAdapter(getChildFragmentManager());
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        pagerAdapter = new TabsAdapter(getChildFragmentManager());
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragm_viewpager, container, false);
        ViewPager viewPager = rootView.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        SmartTabLayout tabLayout = rootView.findViewById(R.id.viewpagertab);
        tabLayout.setViewPager(viewPager);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * FragmentStatePagerAdapter keeps the state of pages that scroll away rather than their
     * instances, so getItem may be called again for a position it has seen before.
     */
    private class TabsAdapter extends FragmentStatePagerAdapter {
        /**
         * Resolved when the adapter is constructed; the array length fixes the page count at two.
         */
        private final String[] titles = {getResources().getString(R.string.img), getResources().getString(R.string.pdf)};

        private String titleAt(int position) {

            return titles[position];
        }

        public TabsAdapter(FragmentManager fm) {

            super(fm);
        }

        /**
         * Returns a new fragment on each call; any position other than 1 yields ScanListFragment.
         * Both page classes are held in a CameraPermissionFragment variable, so both must extend
         * it.
         */
        private Fragment createPage(int position) {

            CameraPermissionFragment fragment;

            switch (position) {

                case 0:

                    fragment = new ScanListFragment();

                    break;

                case 1:

                    fragment = new PdfListFragment();

                    break;

                default:

                    fragment = new ScanListFragment();

                    break;
            }

            return fragment;
        }

        @Override
        public Fragment getItem(int position) {

            return createPage(position);
        }
        @Override
        public int getCount() {

            // Tied to the titles array, so each page always has a title for getPageTitle.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return titleAt(position);
        }
    }
}
