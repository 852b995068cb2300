package sj.funnyshayarihindibest;

import android.app.Application;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class FunnyShayariApp extends Application {

    private static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {

                    }
        });

        // Built right after MobileAds.initialize without waiting for its callback. The static field keeps the
        // manager referenced for the life of the process.
        appOpenManager = new AppOpenManager(this);


        }
    }
