/*
 * Shows a start screen with a two-column grid of other apps, built like AdExitActivity but with
 * its own settings. Allowed ids come from AdUnitIds.secondAllowedIds, the cache is
 * AdUnitIds.secondMoreApps, the counter is AdUnitIds.secondLoadCount, and the grid uses
 * SecondAppAdapter. onCreate asks for storage access when it is missing, then reuses the cached
 * list or calls loadMoreApps. loadMoreApps fetches through the shared Volley queue, filters by
 * allowed id, drops this app's own entry and refills the cache. The start button opens
 * AdMainActivity and finishes this screen.
 */
package solletro.full.hdvideo.player.com.SpleshData.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import adapter.SecondAppAdapter;
import ads.AdUnitIds;
import ads.MoreAppItem;
import solletro.full.hdvideo.player.com.AppsData.Services.AppClass;
import solletro.full.hdvideo.player.com.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSecongActivity extends AppCompatActivity {

    ImageView secondStartImage;
    public RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private SecondAppAdapter adapter;
    public ArrayList<MoreAppItem> moreApps = new ArrayList<MoreAppItem>();
    public String requestTag = "string_req";
    List<String> allowedAppIds;
    List<String> fetchedIds= new ArrayList<String>();

    /**
     * Requests read and write storage together under request code 1; onCreate carries on without
     * waiting for the result.
     */
    private void requestStoragePermissions(){

        ActivityCompat.requestPermissions(
                this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                },
                1
        );
    }

    private void loadMoreApps(){
        StringRequest stringRequest = new StringRequest(Request.Method.GET, AppClass.BASE_URL + AdUnitIds.moreAppsPath+AdUnitIds.moreAppsQuery, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {

                if(response!=null){
                    try {

                        // A body that is not valid JSON, or an entry missing one of the four keys,
                        // throws into the catch and stops the loop; entries already added remain.
                        JSONObject jsonObj= new JSONObject(response);
                        JSONArray contacts = jsonObj.getJSONArray("moreapp");
                        // A new list replaces the cached one, which a refresh would only add to.
                        AdUnitIds.secondMoreApps.clear();

                        for(int i=0;i<contacts.length();i++){

                            JSONObject c = contacts.getJSONObject(i);
                            String id = c.getString("id");
                            String appName = c.getString("appname");
                            String appImage = c.getString("appimage");
                            String appLink = c.getString("applink");


                            fetchedIds.add(id);

                            // Exact match against the split ids, so a space after a comma in the
                            // setting becomes part of the id and stops it matching.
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
                                    AdUnitIds.secondMoreApps.add(moreAppItem);
                                }
                            }

                            // Inside the loop the list is reshuffled and a new adapter is set
                            // after every entry; the final pass decides what shows, and an empty
                            // array sets none.
                            java.util.Collections.shuffle(moreApps);
                            adapter = new SecondAppAdapter(AdSecongActivity.this, moreApps);
                            recyclerView.setLayoutManager(gridLayoutManager);
                            recyclerView.setAdapter(adapter);
                        }

                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; with the cache still empty, the next visit fetches
                // again.
                VolleyLog.d("", "Error: " + error.getMessage());
            } });
        AppClass.getInstance().addToRequestQueue(stringRequest, requestTag);
    }


    /**
     * True only when both storage permissions are granted.
     */
    public boolean hasStoragePermissions(){

        return
                ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Left empty, so back does nothing and the start button is the only way forward.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_sec);

        if( !hasStoragePermissions()){
            requestStoragePermissions();
        }

        String[] allApps= AdUnitIds.secondAllowedIds.split(",");
        allowedAppIds = new ArrayList<String>();
        // A fixed-size view of the split array, read here only through contains.
        allowedAppIds = Arrays.asList(allApps);


        secondStartImage =  (ImageView) findViewById(R.id.ic_img_sec_start);
        secondStartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent( getApplicationContext(), AdMainActivity.class);
                startActivity(intent);
                // Finishing keeps this screen out of the back stack behind AdMainActivity.
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.splash_recyclerview);
        recyclerView.setFocusable(false);

        gridLayoutManager = new GridLayoutManager( getApplicationContext(), 2,GridLayoutManager.VERTICAL,false);

        // Static counter across visits: visit 1 fetches, visits 2-9 reuse a non-empty cache, and
        // visits 10, 20 and so on refetch. With ads disabled it still counts, but no list is
        // shown.
        AdUnitIds.secondLoadCount++;
        if(AdUnitIds.adsEnabled) {
            // Fetch the list when none is cached, and refresh it on every tenth visit
            if(AdUnitIds.secondMoreApps.size()==0 || AdUnitIds.secondLoadCount%10==0){
                loadMoreApps();
            }else{
                // Shuffles the shared cache in place and gives that same list to the adapter, so
                // the new order persists for later visits.
                java.util.Collections.shuffle(AdUnitIds.secondMoreApps);
                adapter = new SecondAppAdapter(AdSecongActivity.this, AdUnitIds.secondMoreApps);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(adapter);
            }
        }

    }
}
