package com.teldatro.module.shared;

import java.util.Locale;

/**
 * Stand-in for the maker's shared library (not available): locales that {@link Locale} lacks.
 */
public final class SharedLocale {

    public static final Locale IN_ID = Locale.of("in", "ID");

    private SharedLocale() {
    }
}
