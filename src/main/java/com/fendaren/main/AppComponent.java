package com.fendaren.main;

import com.fendaren.main.data.GiphyService;

/**
 * The app graph, handed out through SystemServices by the Application.
 */
public interface AppComponent extends AppProvider {
    GiphyService giphyService();
}
