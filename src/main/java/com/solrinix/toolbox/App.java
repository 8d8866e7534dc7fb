/*
 * Hands the application to xUtils through x.Ext.init once, when the process starts.
 */
package com.solrinix.toolbox;

import android.app.Application;

import org.xutils.x;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
