/*
 * Checks whether Vitamio is initialized before a player activity goes on. If not, and the intent
 * lacks a true fromVitamioInitActivity extra, it starts InitActivity and returns false. That
 * intent carries the original extras and data, the caller's package and class name, and the
 * init_decoders message, and the caller is finished. Otherwise it returns true and the caller
 * continues.
 */
package com.peldeza.innoplayer;

import android.app.Activity;
import android.content.Intent;

import io.vov.vitamio.Vitamio;

public final class VitamioInitHelper {
    public static final boolean ensureVitamioInitialized(Activity paramActivity){
        boolean bool = true;

        if ((!Vitamio.isInitialized(paramActivity)) &&
                (!paramActivity.getIntent().getBooleanExtra("fromVitamioInitActivity", false))){
            Intent localIntent = new Intent();
            localIntent.setClassName(paramActivity.getPackageName(), InitActivity.class.getName());
            localIntent.putExtras(paramActivity.getIntent());
            localIntent.setData(paramActivity.getIntent().getData());
            localIntent.putExtra("package", paramActivity.getPackageName());
            localIntent.putExtra("className", paramActivity.getClass().getName());
            localIntent.putExtra("EXTRA_MSG", R.string.init_decoders);
            paramActivity.startActivity(localIntent);
            paramActivity.finish();
            bool = false;
        }

        return bool;
    }
}
