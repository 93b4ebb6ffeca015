/*
 * Holds two fixed build properties, date and host, and lists them on standard output when run.
 */
package laog.util;

import java.util.Properties;

public class PackageInfo extends Properties {

    public PackageInfo() {
        setProperty("xbg.built.date", "Wed Nov 16 11:46:56 2005");
        setProperty("xbg.built.host", "buildhost.example");
    }
    public static void main(String[] argv) {
        new PackageInfo().list(System.out);
    }
}
