/*
 * Part of the stand-in server: drugs, prescriptions, recommendations and pharmacies.
 */
package com.normeno.stubserver;

public class DrugEndpoints {

    static void register(StubServer server) {
    }
}
