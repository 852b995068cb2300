package sj.funnyshayarihindibest;

import android.app.Application;

import androidx.annotation.NonNull;

import c2.b_2;
import c2.c_2;

import w1.o_2;

public class FunnyShayariApp extends Application {

    private static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();

        o_2.a(this, new c_2() {
            @Override
            public void a(@NonNull b_2 initializationStatus) {

                    }
        });

        // Built right after o_2.a without waiting for its callback. The static field keeps the
        // manager referenced for the life of the process.
        appOpenManager = new AppOpenManager(this);


        }
    }
