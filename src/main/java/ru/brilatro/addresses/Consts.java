package ru.brilatro.addresses;

/**
 * API_ROOT is read once when this class loads, so the property must be set before then.
 */
public final class Consts {
    /** The system property catalog.api.root points the catalog at another server. */
    public static final String API_ROOT = System.getProperty("catalog.api.root", "http://directory.example/android/catalog");

    private Consts() {}
}
