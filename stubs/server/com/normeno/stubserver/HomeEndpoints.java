/*
 * Part of the stand-in server: the home tab, the doctor's profile and settings (issue: account and home jobs).
 */
package com.normeno.stubserver;

public class HomeEndpoints {

    static void register(StubServer server) {
    }
}
