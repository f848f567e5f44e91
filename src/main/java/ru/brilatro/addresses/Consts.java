package ru.brilatro.addresses;

public final class Consts {
    public static final String API_ROOT = "http://directory.example/android/catalog";

    private Consts() {}
}
