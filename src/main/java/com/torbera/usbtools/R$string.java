package com.torbera.usbtools;

/**
 * Each field is a string resource id, not the text; read the value with getString. Printing the
 * field gives only the number.
 */
public final class R$string {
    public static int admob_app_id = 2131951646;
    public static int app_name = 2131951658;
    public static int appodealKey = 2131951675;
    public static int com_google_firebase_crashlytics_mapping_file_id = 2131951913;
    public static int com_google_firebase_crashlytics_version_control_info = 2131951914;
    public static int default_web_client_id = 2131952218;
    public static int firebase_database_url = 2131952576;
    public static int gcm_defaultSenderId = 2131952703;
    public static int google_api_key = 2131952704;
    public static int google_app_id = 2131952705;
    public static int google_crash_reporting_api_key = 2131952706;
    public static int google_storage_bucket = 2131952707;
    public static int project_id = 2131953294;
}
