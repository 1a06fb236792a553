/*
 * Sets up process-wide state in onCreate before any activity or service runs: the injector that
 * components fetch through getInjector to fill their @Inject fields, the default font attribute
 * that context wrapping applies, and the camera and video folders.
 */
package com.ralvevex.app1019;

import android.app.Application;

import com.ralvevex.app1019.components.DaggerInjector;
import com.ralvevex.app1019.components.Injector;
import com.ralvevex.app1019.components.modules.AppModule;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Builds the dependency graph once for the whole app and prepares the app's folders.
 */
public class MainApplication extends Application {

    /**
     * Assigned once in onCreate, so getInjector returns null if it is called before
     * Application.onCreate has run.
     */
    private Injector mInjector;

    @Override
    public void onCreate() {
        super.onCreate();
        mInjector = DaggerInjector.builder()
                .appModule(new AppModule(this))
                .build();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath)
                .build());
        // mkdirs also creates the project folder as a parent. It returns false without throwing
        // when the folder already exists or cannot be made.
        new File(Configuration.PROJECT_CAMERA_DIR).mkdirs();
        new File(Configuration.PROJECT_VIDEO_DIR).mkdirs();
    }

    public Injector getInjector() {
        return mInjector;
    }
}
