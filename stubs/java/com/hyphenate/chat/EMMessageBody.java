/* Stand-in for the Hyphenate chat SDK's EMMessageBody (not served by any registry): what a message carries. */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
