/*
 * Lists shayari texts, taken from a Firebase Realtime Database node when online and from a Gson
 * JSON copy in default SharedPreferences when not. onCreate shows a blocking progress dialog and
 * starts the interstitial and banner loads. It then either attaches loadShayari's listener, which
 * rebuilds, saves and rebinds the list, or reads the saved copy, seeding it from a bundled string
 * array when none exists yet. The adapter reads the shayariList field directly, so it shows
 * whatever list that field holds. Tapping a row opens ShayariFullViewActivity with the whole list
 * and the tapped position, behind the interstitial when one is loaded.
 */
package sj.funnyshayarihindibest;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

import model.ShayariData;

public class ShayariActivity extends AppCompatActivity  {

    FirebaseDatabase database;
    DatabaseReference databaseReference;

    RecyclerView recyclerView;
    /**
     * Shared by the adapter, the Firebase listener, the save and the intents sent to the full
     * view. The offline branch of onCreate replaces it outright; everywhere else it is cleared and
     * refilled in place.
     */
    ArrayList<String> shayariList;

    /**
     * Built once in onCreate and reused. It is shown at start and on refresh, and dismissed when
     * data arrives, when the read is cancelled, or when the device is offline.
     */
    AlertDialog progressDialog;
    View dialogView;
    TextView messageText;

    /**
     * Only a menu refresh sets this, so the next onDataChange shows a success toast and clears it.
     * The first load after onCreate leaves it false and shows no toast.
     */
    boolean isRefreshing = false;

    // AD service variable
    private FrameLayout adContainer;
    private AdView adView;
    /**
     * Null until the load in loadInterstitialAd succeeds, and set back to null once the ad shows
     * or fails to show.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shayari);

        ActionBar actionBar = this.getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#ac1900"));
        if(actionBar!=null){
            actionBar.setBackgroundDrawable(colorDrawable);
        }
        Objects.requireNonNull(this.getSupportActionBar()).setTitle("Funny Shayari");
        Objects.requireNonNull(this.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        //Custom dialog
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(true);
        dialogView = getLayoutInflater().inflate(R.layout.process_dialog_layout, null);

        messageText = dialogView.findViewById(R.id.message_dia);
        dialog.setView(dialogView);

        //progressDialog
        progressDialog = dialog.create();
        // Any exception from getting or styling the window is swallowed, which leaves the default
        // background; the dialog still shows.
        try {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));}
        catch (Exception e){
        }
        // Not cancelable, so only the code paths below can close it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The completion listener does nothing, and the ad loads below do not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus status) {

            }
        });

        loadInterstitialAd();

        adContainer = findViewById(R.id.ad_view_container1);
        // Posted rather than called directly, so it runs after onCreate returns. By then the
        // container may have a measured width for getAdSize, which otherwise falls back to the
        // screen width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });

        shayariList = new ArrayList<>();
        recyclerView = findViewById(R.id.list);
        database = FirebaseDatabase.getInstance();
        // The bundled array matters only when offline with no saved copy yet; the online branch
        // clears it at once.
        shayariList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hindi_jokes)));
        recyclerView.setLayoutManager(new LinearLayoutManager(ShayariActivity.this));
        // Set before any data arrives; the adapter reads shayariList on every bind.
        recyclerView.setAdapter(new ShayariAdapter());
        databaseReference = database.getReference("funny shayari");
        // Replaces the manager set above with one built on the application context.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Online: the list starts empty and the Firebase listener fills it, and the dialog stays
        // up until that listener fires.
        if (isNetworkAvailable()) {
            // setting list if internet is connected
            shayariList.clear();
            loadShayari();
        } else {
            // checking if a list was saved before
            if(getSavedList("shayari")==null){
                Collections.reverse(shayariList);
                saveList(shayariList,"shayari");
            }
            // getting list of saved arraylist
            shayariList = getSavedList("shayari");
            progressDialog.dismiss();
        }
    }
    private void loadShayari(){
        // addValueEventListener keeps the listener attached, so onDataChange runs on this first
        // read and again whenever the node changes. Each call of loadShayari attaches one more
        // listener.
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A cancelled read leaves the list as it was, which is empty after the online
                // branch or a refresh has cleared it.
                Toast.makeText(ShayariActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Rebuilt from scratch on every callback, so repeated callbacks never append
                // duplicates.
                shayariList.clear();
                for(DataSnapshot dataSnapshot : snapshot.getChildren()){

                    // Each child maps to ShayariData, whose text stores line breaks as the two
                    // characters "_n". For example, "ab_ncd" shows as "ab" and "cd" on two lines.
                    ShayariData shayariData = dataSnapshot.getValue(ShayariData.class);
                    String text = shayariData.getText();
                    shayariList.add(text.replace("_n","\n"));
                }
                // Reversed so the last child in the snapshot comes first. The saved copy keeps
                // this order, and the offline path reads it back as is.
                Collections.reverse(shayariList);
                saveList(shayariList,"shayari");
                // A new adapter makes the RecyclerView rebind every row from the refilled list.
                recyclerView.setAdapter(new ShayariAdapter());
                progressDialog.dismiss();
                if (isRefreshing){
                    Toast.makeText(ShayariActivity.this, "Refreshed Successfully", Toast.LENGTH_SHORT).show();
                    isRefreshing = false;
                }
            }
        });
    }
    // saving shayari in shared preference
    public void saveList(ArrayList<String> list,String key) {
        // Stored as one JSON string under key. apply updates the in-memory preferences at once, so
        // getSavedList sees the value immediately, but writes it to disk later.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    // getting shayari that saved before
    public ArrayList<String> getSavedList(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        // A missing key yields null, and Gson returns null for a null string, so callers get null
        // rather than an empty list. The TypeToken keeps the String element type for parsing.
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<String>>(){}.getType();
        return  gson.fromJson(json, type);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.refresh_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.refresh){
            try{
                progressDialog.show();
                // Offline: the dialog just shown is closed again, and the list is left as it was.
                if (!isNetworkAvailable()){
                    Toast.makeText(this, "Please turn on internet connection", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    return super.onOptionsItemSelected(item);
                } else {
                    // Emptied before the reload, and the list told so. loadShayari refills it and
                    // sets a new adapter.
                    shayariList.clear();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    isRefreshing = true;
                    loadShayari();
                }
            }catch(Exception ex){}
        }
        // The up arrow enabled in onCreate ends this activity.
        if(item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);

    }
    // Ad methods
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display;
        DisplayMetrics outMetrics;
        // On Android R and later, the activity's own display gives real metrics. If that throws,
        // or on older versions, the default display's metrics are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                display = this.getDisplay();
                outMetrics = new DisplayMetrics();
                display.getRealMetrics(outMetrics);
            }catch (Exception e){
                display = this.getWindowManager().getDefaultDisplay();
                outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
            }
        }else{
            display = this.getWindowManager().getDefaultDisplay();
            outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
        }
        float density = outMetrics.density;
        // The pixel width is converted to dp below. For example, a 1080 px container at density
        // 2.75 gives 1080 / 2.75 = 392.7, which is truncated to 392 dp.
        float adWidthPixels = adContainer.getWidth();

        // The width is 0 when the container has not been laid out yet, so the full screen width
        // stands in.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * On M and later, counts as available only when there is an active network with Wi-Fi,
     * cellular, Ethernet or Bluetooth transport. On older versions, it needs an active NetworkInfo
     * that is connected.
     */
    private boolean isNetworkAvailable() {
        boolean isAvailable =false;
        try {
            ConnectivityManager manager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network nw = manager.getActiveNetwork();
                if (nw == null) return false;
                NetworkCapabilities actNw = manager.getNetworkCapabilities(nw);
                isAvailable = (actNw != null) && (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                            actNw.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
            }
            else {
                NetworkInfo nwInfo = manager.getActiveNetworkInfo();
                isAvailable = nwInfo != null && nwInfo.isConnected();
            }
        }catch (Exception e){
            // a failed check counts as connected
            isAvailable =true;
        }
        return isAvailable;
    }
    /**
     * Builds a fresh AdView and clears the container first, so the container holds one banner. The
     * size is set before loadAd, which an AdView needs before it can load.
     */
    private void  loadBannerAd(){
        // Start loading the ad in the background.
        adView = new AdView(ShayariActivity.this);
        adView.setAdUnitId(getResources().getString(R.string.banner_adUnit));
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    private void loadInterstitialAd(){
        // The result arrives asynchronously, and row taps open the full view without an ad until
        // onAdLoaded runs. This is the only load, so each onCreate yields at most one
        // interstitial.
        InterstitialAd.load(this, getString(R.string.interstitial_adUnit), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }
    // ShayariAdapter class for recyclerview
    class ShayariAdapter extends RecyclerView.Adapter<ShayariAdapter.ShayariViewHolder> {

        @NonNull
        @Override
        public ShayariViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row inflates list_layout, and the holder keeps its text view so binding needs
            // no further lookup.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout, parent, false);
            return new ShayariViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ShayariViewHolder holder, @SuppressLint("RecyclerView") int position) {
            holder.shayariText.setText(shayariList.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With an ad held, the full view opens after the ad, or at once if it fails to
                    // show. Without one, it opens directly. Showing or failing clears the field, and
                    // loading only runs in onCreate, so later clicks skip the ad.
                    if (interstitialAd != null){
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // call full view shayari after ad is closed
                                Intent intent = new Intent(ShayariActivity.this, ShayariFullViewActivity.class);
                                // passing list and position to next activity
                                intent.putExtra("shayari_list", shayariList);
                                // The list goes as a Serializable ArrayList;
                                // ShayariFullViewActivity casts it back and opens the page at this
                                // index.
                                intent.putExtra("position", position);
                                // start next activity
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // the ad can't be shown, so drop it and open the full view now
                                interstitialAd = null;
                                // Reuses the dismissal handler, so the full view opens exactly as
                                // it does after a normal close.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // the ad has been shown, so drop it
                                interstitialAd = null;
                            }
                        });
                        // show Interstitial ad
                       interstitialAd.show(ShayariActivity.this);

                    }else {
                        // call full view shayari without ad if it is null
                        Intent intent = new Intent(ShayariActivity.this, ShayariFullViewActivity.class);
                        // passing list and position to next activity
                        intent.putExtra("shayari_list", shayariList);
                        intent.putExtra("position", position);
                        // start next activity
                        startActivity(intent);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the field on every call, so after the offline branch reassigns it, the count
            // comes from the saved list.
            return shayariList.size();
        }

        class ShayariViewHolder extends RecyclerView.ViewHolder {

            TextView shayariText;

            public ShayariViewHolder(@NonNull View itemView) {
                super(itemView);
                shayariText = itemView.findViewById(R.id.shayaritext);
            }
        }
    }
}
