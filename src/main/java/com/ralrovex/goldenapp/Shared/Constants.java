package com.ralrovex.goldenapp.Shared;

/**
 * Constants for app
 */
public class Constants {

    /**
     * JWT token for the Zoom SDK
     */
    public static final String SDK_JWTTOKEN = "YOUR_ZOOM_SDK_JWT_TOKEN";

    /**
     * Zoom access token (ZAK)
     */
    public static String ZOOM_ACCESS_TOKEN = "Your zak from REST API";
    /**
     * Zoom user ID
     */
    public static String USER_ID = "Your user ID from REST API";
    public static String CurrentVideo = "";

    public static String MEETING_ID = "77896785631";
    public static String MEETING_PASS = "YOUR_MEETING_PASSWORD";

    /**
     * The domain of the zoom account
     */
    public static String WEB_DOMAIN = "zoom.us";
}
