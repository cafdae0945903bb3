/* Stand-in for the Hyphenate chat SDK's EMConnectionListener (not served by any registry): told when the chat connection comes up or drops. */
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
