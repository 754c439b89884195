package com.solvimex.kerkrstudent;

/**
 * The app's settings; its package is the app's package name.
 */
public final class AppConfig {

    private AppConfig() {
    }
}
