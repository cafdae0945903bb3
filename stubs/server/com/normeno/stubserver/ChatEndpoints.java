/*
 * Part of the stand-in server: chat history, diagnosis status and messages.
 */
package com.normeno.stubserver;

public class ChatEndpoints {

    static void register(StubServer server) {
    }
}
