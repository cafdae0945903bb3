/*
 * Part of the stand-in server: the doctor's personal pages and settings.
 */
package com.normeno.stubserver;

public class PersonalEndpoints {

    static void register(StubServer server) {
    }
}
