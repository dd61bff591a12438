package com.google.android.gms.drive;

/**
 * Stand-in for the Drive API's names that the Play Games client asks for.
 */
public class Drive {
    public static final String API = "Drive.API";
    public static final String SCOPE_APPFOLDER = "https://www.googleapis.com/auth/drive.appdata";
}
