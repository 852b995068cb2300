package sj.funnyshayarihindibest;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.b_2;

import java.util.Date;

import w1.f_2;
import w1.l_2;

import y1.a_2;

/**
 * Listens both per activity, to track the one in front, and per process. Building it registers it
 * with both, so one instance per process avoids double callbacks.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    private a_2 appOpenAd = null;
    private a_2.a_3 loadCallback;

    private final FunnyShayariApp app;
    private long loadTime = 0;
    private Activity currentActivity;
    /**
     * Static, so all instances share it. Set in e() and cleared in b() of the callback below, it
     * keeps a second show from starting while one is up.
     */
    private static boolean isShowingAd = false;

    public AppOpenManager(FunnyShayariApp app) {
        this.app = app;
        this.app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.j().a().a(this);
    }

    private f_2 createAdRequest() {
        return new f_2.a_2().c();
    }

    @Override
    public void a(@NonNull LifecycleOwner owner) {
        b_2.d(this, owner);
    }

    @Override
    public void b(@NonNull LifecycleOwner owner) {
        b_2.a(this, owner);
    }
    @Override
    public void d(@NonNull LifecycleOwner owner) {
        b_2.c(this, owner);
    }
    @Override
    public void e(@NonNull LifecycleOwner owner) {
        b_2.f(this, owner);
    }
    @Override
    public void f(@NonNull LifecycleOwner owner) {
        b_2.b(this, owner);
    }
    @Override
    public void g(@NonNull LifecycleOwner owner) {
        // When no ad is held, showAdIfAvailable starts a load instead, so a later call can show
        // it.
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }

    /**
     * Returns early while an ad is held, so a loaded ad is never replaced. The field is only set
     * in the callback, so calls made before it fires each start another load.
     */
    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }
        loadCallback = new a_2.a_3() {
            @Override
            public void b(a_2 ad) {
                AppOpenManager.this.appOpenAd = ad;
                AppOpenManager.this.loadTime = (new Date()).getTime();
            }
        };
        f_2 request = createAdRequest();
        a_2.b(app, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request, 1, loadCallback);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    /**
     * Shows only when an ad is held and none is on screen. Otherwise it starts a load.
     */
    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");

            l_2 fullScreenContentCallback =
                    new l_2() {
                        @Override
                        public void b() {
                            // The ad must be cleared before loadAd, because loadAd returns early
                            // while appOpenAd is non-null and would not request a new one.
                            appOpenAd = null;
                            isShowingAd = false;
                            loadAd();
                        }

                        @Override
                        public void c(w1.a_2 adError) {

                        }

                        @Override
                        public void e() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.c(fullScreenContentCallback);
            // currentActivity is null after any activity is destroyed, until another one starts or
            // resumes.
            appOpenAd.d(currentActivity);

        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared for any destroyed activity, even one that is not currentActivity.
        currentActivity = null;
        }
    }
