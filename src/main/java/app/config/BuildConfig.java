package app.config;

/**
 * Build constants of the application.
 */
public final class BuildConfig {

	public static final String flavor = "prod";
	public static final String APPLICATION_ID = "com.example.newglobala";
	public static final String VERSION_NAME = "1.7.1";
	public static final boolean DEBUG = false;
	public static final String buildType = "release";
	public static final int VERSION_CODE = 75;
}
