package unnamed;

/**
 * Where the home and exit screens fetch their apps grid from: a JSON object holding an "api" array.
 */
public class ApiConfig {

    // The apps list is served on this machine; stubs/phone/AppsServer answers here.
    public static final String APPS_URL = "http://localhost:8089/apps";
}
