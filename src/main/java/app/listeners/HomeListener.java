/*
 * Reports a feed load as a start signal, then result and message strings with the parsed sections.
 */
package app.listeners;

import app.models.HomeSection;

import java.util.ArrayList;

/**
 * Callback of HomeSectionsTask: the sections in feed order.
 */
public interface HomeListener {
    void onStart();

    void onResult(String result, String message, ArrayList<HomeSection> sections);
}
