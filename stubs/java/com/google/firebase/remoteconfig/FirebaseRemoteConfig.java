// Stand-in for Firebase Remote Config, whose server can't be had here. Defaults come from the app;
// a fetch reads the values file that the system property "remoteconfig.values" names (Java
// properties, key=value), and no file means no fetched values. Getters fall back from the active
// value to the default to the type's empty value, as Firebase's do.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    public static final String VALUES_PROPERTY = "remoteconfig.values";
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are only stored, and fetchAndActivate ignores their minimum fetch interval;
        // Firebase honours it and serves cached values within it.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            defaults.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return Tasks.forResult(null);
    }

    /** Fetches the values file and activates it; true when it changed the active values. */
    public synchronized Task<Boolean> fetchAndActivate() {
        String path = System.getProperty(VALUES_PROPERTY);
        if (path == null || path.isEmpty()) {
            return Tasks.forResult(false);
        }
        Properties fetched = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            fetched.load(reader);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        Map<String, String> values = new HashMap<>();
        for (String key : fetched.stringPropertyNames()) {
            values.put(key, fetched.getProperty(key));
        }
        boolean changed = !values.equals(active);
        active.clear();
        active.putAll(values);
        return Tasks.forResult(changed);
    }

    private synchronized String[] values(String key) {
        return new String[] {active.get(key), defaults.get(key)};
    }

    /** The key's value and where it came from: fetched, default, or neither (static). */
    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        int source = active.containsKey(key) ? VALUE_SOURCE_REMOTE : defaults.containsKey(key) ? VALUE_SOURCE_DEFAULT : VALUE_SOURCE_STATIC;
        String value = getString(key);
        return new FirebaseRemoteConfigValue() {
            @Override
            public int getSource() {
                return source;
            }

            @Override
            public String asString() {
                return value;
            }
        };
    }

    public String getString(String key) {
        for (String v : values(key)) {
            if (v != null) {
                return v;
            }
        }
        return "";
    }

    public boolean getBoolean(String key) {
        for (String v : values(key)) {
            if (v != null && TRUE.matcher(v).matches()) {
                return true;
            }
            if (v != null && FALSE.matcher(v).matches()) {
                return false;
            }
        }
        return false;
    }

    public long getLong(String key) {
        // This stub goes through double, so "1.5" gives 1 and values beyond 2^53 lose precision;
        // Firebase parses with Long.valueOf, so it skips "1.5" and tries the next source.
        return (long) getDouble(key);
    }

    public double getDouble(String key) {
        for (String v : values(key)) {
            try {
                if (v != null) {
                    return Double.parseDouble(v.trim());
                }
            } catch (NumberFormatException e) {
                // not a number: the next source is tried
            }
        }
        return 0;
    }
}
