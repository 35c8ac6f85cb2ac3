/*
 * Keeps a set of package names in memory and stores it in the preferences as one comma-joined
 * string. init reads it back and saveList writes it, so adds and removes last only once saveList
 * runs. Every method locks on the instance.
 */
package com.selvirel.video.qkdbase.model;

import com.selvirel.util.SpUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * The apps whose notifications stay out of the notification box, kept in the preferences.
 */
public class AppBlackList {

    private static final String KEY = "key_message_box_black_list";
    private static final AppBlackList INSTANCE = new AppBlackList();

    private final Set<String> packages = new HashSet<>();

    public static AppBlackList getInstance() {
        return INSTANCE;
    }

    /** Reads the saved list. */
    public synchronized void init() {
        packages.clear();
        String saved = SpUtil.getString(KEY, "");
        // Empty pieces are skipped, so an empty saved string gives an empty set. A name that holds
        // a comma would come back as two names.
        for (String name : saved.split(",")) {
            if (!name.isEmpty()) {
                packages.add(name);
            }
        }
    }

    public synchronized void addToList(String packageName) {
        packages.add(packageName);
    }

    public synchronized void removeFromList(String packageName) {
        packages.remove(packageName);
    }

    public synchronized boolean isInBlackList(String packageName) {
        return packages.contains(packageName);
    }

    public synchronized void saveList() {
        SpUtil.putString(KEY, String.join(",", packages));
    }
}
