package com.melvevio.games.junglebike;

/** What the game asks of the platform: codes for platform actions, analytics events and screens. */
public interface GameCallback {

    void sendMessage(int message);

    void sendEvent(String label);

    void trackScreen(String name);
}
