/*
 * Part of the stand-in server: patients, their records, notes and diagnoses.
 */
package com.normeno.stubserver;

public class PatientEndpoints {

    static void register(StubServer server) {
    }
}
