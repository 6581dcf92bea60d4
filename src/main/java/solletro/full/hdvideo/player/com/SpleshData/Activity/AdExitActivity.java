/*
 * Shows an exit screen where the back key reveals a yes/more/no dialog, above a two-column grid of
 * other apps read from a remote JSON list. onCreate wires the buttons. It then either reuses the
 * static list cached in AdUnitIds.exitMoreApps or calls loadMoreApps. loadMoreApps fetches through
 * the shared Volley queue, keeps only ids named in AdUnitIds.exitAllowedIds, drops this app's own
 * store entry and refills the cache. "No" opens AdSecongActivity and closes this screen, while
 * "yes" opens AdThankActivity on top of it.
 */
package solletro.full.hdvideo.player.com.SpleshData.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import adapter.ExitAppAdapter;
import ads.AdUnitIds;
import ads.MoreAppItem;
import solletro.full.hdvideo.player.com.AppsData.Services.AppClass;
import solletro.full.hdvideo.player.com.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdExitActivity extends AppCompatActivity {

    private RelativeLayout exitDialogLayout;
    private ImageView yesButton;
    private ImageView moreButton;
    private ImageView noButton;

    public RecyclerView moreAppsRecycler;
    private ExitAppAdapter adapter;
    private GridLayoutManager gridLayoutManager;

    /**
     * Items from this instance's latest fetch, which the grid shows after loadMoreApps; the static
     * cache holds the same item objects for later visits.
     */
    public ArrayList<MoreAppItem> moreApps = new ArrayList<MoreAppItem>();
    public String requestTag = "string_req";
    List<String> allowedAppIds;
    List<String> fetchedIds= new ArrayList<String>();

    private void loadMoreApps(){
        StringRequest stringRequest = new StringRequest(Request.Method.GET, AppClass.BASE_URL + AdUnitIds.moreAppsPath+AdUnitIds.moreAppsQuery, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {

                if(response!=null){
                    try {

                        // A body that is not valid JSON, or an entry missing any of the four keys,
                        // throws into the catch and stops the loop; entries added before that stay
                        // in both lists.
                        JSONObject jsonObj= new JSONObject(response);
                        JSONArray contacts = jsonObj.getJSONArray("moreapp");
                        // A new list replaces the cached one, which a refresh would only add to.
                        AdUnitIds.exitMoreApps.clear();

                        for(int i=0;i<contacts.length();i++){

                            JSONObject c = contacts.getJSONObject(i);
                            String id = c.getString("id");
                            String appName = c.getString("appname");
                            String appImage = c.getString("appimage");
                            String appLink = c.getString("applink");


                            fetchedIds.add(id);

                            // The match is exact string equality against the split setting, so a
                            // setting of "12, 13" yields " 13" and an id "13" would not match.
                            if( allowedAppIds.contains(id)){
                                MoreAppItem moreAppItem = new MoreAppItem();
                                moreAppItem.setId(id);
                                moreAppItem.setName(appName);
                                moreAppItem.setImage(appImage);
                                moreAppItem.setLink(appLink);
                                moreApps.add(moreAppItem);

                                // This app's own store link is left out, here and in the cache.
                                if(getPackageName().equalsIgnoreCase(Uri.parse(appLink).getQueryParameter("id"))){
                                    moreApps.remove(moreAppItem);
                                }else{
                                    AdUnitIds.exitMoreApps.add(moreAppItem);
                                }


                            }

                            // This runs inside the loop, so the list is reshuffled and a new
                            // adapter is set after each entry; the final pass decides what shows,
                            // and an empty "moreapp" array sets no adapter at all.
                            java.util.Collections.shuffle(moreApps);
                            adapter = new ExitAppAdapter(AdExitActivity.this, moreApps);
                            moreAppsRecycler.setLayoutManager(gridLayoutManager);
                            moreAppsRecycler.setAdapter(adapter);
                        }

                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, which leaves the grid empty and the cache unchanged,
                // so the next visit with an empty cache fetches again.
                VolleyLog.d("", "Error: " + error.getMessage());
            } });
        AppClass.getInstance().addToRequestQueue(stringRequest, requestTag);
    }

    /**
     * Opens any URL with ACTION_VIEW; when no app can handle it, startActivity throws and a toast
     * is shown instead.
     */
    public void openPlayStore(String url) {
        Uri uri = Uri.parse(url);
        Intent goToPlayStore = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(goToPlayStore);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so it cannot close this screen; leaving happens only through the
        // dialog's buttons.
        exitDialogLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_exit);

        String[] allApps= AdUnitIds.exitAllowedIds.split(",");
        allowedAppIds = new ArrayList<String>();
        // Arrays.asList gives a fixed-size view of the split array; contains works on it, but add
        // or remove would throw.
        allowedAppIds = Arrays.asList(allApps);

        exitDialogLayout = (RelativeLayout) findViewById(R.id.exit_dialog);
        yesButton = (ImageView) findViewById(R.id.ad_exit_yes);
        moreButton = (ImageView) findViewById(R.id.ad_exit_more);
        noButton = (ImageView) findViewById(R.id.ad_exit_no);


        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not finished, so returning from AdThankActivity comes back here.
                Intent intent = new Intent(getApplicationContext(), AdThankActivity.class);
                startActivity(intent);
           }
        });


        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayStore("https://play.google.com/store/apps/details?id="+getPackageName());

            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AdSecongActivity.class);
                startActivity(intent);
                // Finishing after the start keeps this exit screen out of the back stack.
                finish();
            }
        });



        moreAppsRecycler = (RecyclerView) findViewById(R.id.splash_recyclerview);
        moreAppsRecycler.setFocusable(false);

        gridLayoutManager = new GridLayoutManager( getApplicationContext(), 2,GridLayoutManager.VERTICAL,false);


        // The counter is static, so it counts creations across instances: visit 1 fetches because
        // the cache is empty, visits 2-9 reuse the cache, and visit 10 refetches. If a fetch keeps
        // no items the cache stays empty and every visit fetches.
        AdUnitIds.exitLoadCount++;
        // With ads disabled the counter still advances, but no adapter is set and the grid stays
        // empty.
        if(AdUnitIds.adsEnabled) {
            // Fetch the list when none is cached, and refresh it on every tenth visit
            if(AdUnitIds.exitMoreApps.size()==0 || AdUnitIds.exitLoadCount%10==0){
                loadMoreApps();
            }else{
                // Shuffles the shared cache in place and hands that same list to the adapter, so
                // the new order carries over to the next visit.
                java.util.Collections.shuffle(AdUnitIds.exitMoreApps);
                adapter = new ExitAppAdapter(AdExitActivity.this, AdUnitIds.exitMoreApps);
                moreAppsRecycler.setLayoutManager(gridLayoutManager);
                moreAppsRecycler.setAdapter(adapter);
            }

        }


    }
}
