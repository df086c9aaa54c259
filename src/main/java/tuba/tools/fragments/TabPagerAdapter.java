/*
 * Pager adapter with two fixed pages that already exist in the fragment's layout: position 0 is
 * the edit page and position 1 the settings page. instantiateItem looks each page up, and the
 * returned view itself serves as the page key.
 */
package tuba.tools.fragments;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import tuba.tools.hexfull.R;

class TabPagerAdapter extends PagerAdapter {
        final HexTableFragment fragment;

        TabPagerAdapter(HexTableFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 or 1 gets an empty title.
            String title = "";
            switch (position) {
                case 0:
                    title = fragment.getString(R.string.edit);
                    break;
                case 1:
                    title = fragment.getString(R.string.options);
                    break;
            }
            return title;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Any other position keeps id 0 for the lookup.
            int pageId = 0;
            switch (position) {
                case 0:
                    pageId = R.id.edit_page;
                    break;
                case 1:
                    pageId = R.id.settings_page;
                    break;
            }
            // The view is returned without being added to the container, since it is already part
            // of the fragment's layout; null when the fragment has no view.
            return fragment.getView() == null ? null : fragment.getView().findViewById(pageId);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Works because instantiateItem returns the page view itself as its key.
            return view == o;
        }
    }
