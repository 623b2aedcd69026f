package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import app.prefs.AppPrefs;
import host.Start;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStartTest {

    @Test
    public void aReturningReaderLandsOnMyNews() throws Exception {
        StandInServer.start();
        host.SampleContent.store();
        AppPrefs.setOnboardingShown(RuntimeEnvironment.getApplication());
        Activity activity = Start.follow(Start.launch(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)));
        assertEquals(MainActivity.class, activity.getClass());
    }
}
