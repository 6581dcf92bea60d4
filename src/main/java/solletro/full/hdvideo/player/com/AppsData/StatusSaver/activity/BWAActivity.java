/*
 * Hosts a three-tab pager for business statuses. onCreate sets the toolbar title from title();
 * setupViewPager then fills an adapter with the fragments from pages() under fixed tab titles;
 * finally the tab layout is bound to the pager. Because both methods are protected, a subclass can
 * override them to reuse this screen.
 */
package solletro.full.hdvideo.player.com.AppsData.StatusSaver.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import solletro.full.hdvideo.player.com.R;

import java.util.ArrayList;
import java.util.List;

import app.status.BusinessImageFragment;
import app.status.BusinessStatusFragment;
import app.status.BusinessVideoFragment;

public class BWAActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Titles are paired with pages() by index: 0 is image, 1 is Videos, 2 is Saved. An override of
     * pages() must therefore return at least three fragments, and any after index 2 are not added.
     */
    private void setupViewPager(ViewPager viewPager) {
        BWAPagerAdapter adapter = new BWAPagerAdapter(this, getSupportFragmentManager());
        Fragment[] pages = pages();
        adapter.addFragment(pages[0], "image");
        adapter.addFragment(pages[1], "Videos");
        adapter.addFragment(pages[2], "Saved");
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    /** The image, video and saved pages; GWAActivity gives GB's over the same layout and tabs. */
    protected Fragment[] pages() {
        return new Fragment[]{new BusinessImageFragment(), new BusinessVideoFragment(), new BusinessStatusFragment()};
    }

    protected String title() {
        return "Business Status Saver";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whatsapp_activity_gb);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle(title());
        viewPager = findViewById(R.id.viewPager);
        // ViewPager raises a limit below 1 to 1, so neighbouring pages are still kept loaded.
        viewPager.setOffscreenPageLimit(0);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        // Runs after setAdapter, so the tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Keeps two parallel lists in which a page and its title share an index. addFragment is the
     * only way to add to them, so both lists always have the same length.
     */
    class BWAPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public BWAPagerAdapter(Context con, FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
