/* Stand-in for the Hyphenate UI kit's OnSendLisener (not served by any registry): told of each message the chat screen sends. */
package com.hyphenate.easeui;

public interface OnSendLisener {

    void onSend(Object message);
}
