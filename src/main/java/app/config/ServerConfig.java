/*
 * Holds a static flag set to true and a fixed array of three base HTTP server addresses.
 */
package app.config;

public final class ServerConfig {

    public static final Boolean enabled = true;

    public static final String[] serverUrls = new String[]{

            "http://203.0.113.10/",

            "http://203.0.113.11/",

            "http://203.0.113.12/"

    };
}
