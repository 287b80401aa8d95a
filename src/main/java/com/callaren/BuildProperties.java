/*
 * Loads build.prop from the system root directory into a Properties table once, at construction,
 * then answers name lookups from it, returning the given default for names it lacks.
 */
package com.callaren;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

class BuildProperties {
    private final Properties properties;

    /**
     * Throws IOException when build.prop cannot be opened or read.
     */
    BuildProperties () throws IOException {
        properties = new Properties ();
        File buildfile = new File(Environment.getRootDirectory(), "build.prop");
        FileInputStream fstream = new FileInputStream(buildfile);
        properties.load (fstream);
        fstream.close ();
    }


    public String getProperty (String name, String defaultValue) {
        return properties.getProperty (name, defaultValue);
    }
}
