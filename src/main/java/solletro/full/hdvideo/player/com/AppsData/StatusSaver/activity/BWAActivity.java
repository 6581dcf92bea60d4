package solletro.full.hdvideo.player.com.AppsData.StatusSaver.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.l_2;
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
     * Pages are added in tab order image, Videos, Saved. Item 0 opens on image.
     */
    private void setupViewPager(ViewPager viewPager) {
        BWAPagerAdapter adapter = new BWAPagerAdapter(this, r());
        adapter.addFragment(new BusinessImageFragment(), "image");
        adapter.addFragment(new BusinessVideoFragment(), "Videos");
        adapter.addFragment(new BusinessStatusFragment(), "Saved");
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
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
        toolbar.setTitle("Business Status Saver");
        viewPager = findViewById(R.id.viewPager);
        // ViewPager raises a limit below 1 to 1, so one neighbouring page on each side is still
        // kept alive.
        viewPager.setOffscreenPageLimit(0);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        // Runs after the adapter is set, so the tabs are built from the three pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * fragments and titles are parallel lists. addFragment appends to both, so index i names page
     * i, and the page count comes from fragments.
     */
    class BWAPagerAdapter extends l_2 {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public BWAPagerAdapter(Context con, FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment p(int position) {
            return fragments.get(position);
        }

        @Override
        public int c() {
            return fragments.size();
        }

        @Override
        public CharSequence e(int position) {
            return titles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
