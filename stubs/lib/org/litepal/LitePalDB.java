/*
 * Replacement stand-in for LitePal (org.litepal), written for this project from the app's own calls
 * because the library is not served by Maven here. Backed by Android's SQLite.
 */
package org.litepal;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes one database: file name, version, storage ("internal" = the app's databases folder,
 * "external" = getExternalFilesDir()/databases) and the model classes mapped to its tables.
 */
public class LitePalDB {

    private final String dbName;
    private final int version;
    private String storage = "internal";
    private final List<String> classNames = new ArrayList<>();

    public LitePalDB(String dbName, int version) {
        this.dbName = dbName;
        this.version = version;
    }

    public void setExternalStorage(boolean externalStorage) {
        storage = externalStorage ? "external" : "internal";
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public void addClassName(String className) {
        classNames.add(className);
    }

    public String getDbName() {
        return dbName;
    }

    public int getVersion() {
        return version;
    }

    public String getStorage() {
        return storage;
    }

    public List<String> getClassNames() {
        return classNames;
    }
}
