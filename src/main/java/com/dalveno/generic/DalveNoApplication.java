package com.dalveno.generic;

import android.app.Application;

/**
 * The application object that screens and services cast getApplication() to.
 */
public class DalveNoApplication extends Application {
}
