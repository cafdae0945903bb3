/*
 * Part of the stand-in server: registers every group of endpoints.
 */
package com.normeno.stubserver;

public class Endpoints {

    static void registerAll(StubServer server) {
        AccountEndpoints.register(server);
        SignEndpoints.register(server);
        AnalyticsEndpoints.register(server);

        HomeEndpoints.register(server);

        PatientEndpoints.register(server);

        DrugEndpoints.register(server);

        PersonalEndpoints.register(server);

        ChatEndpoints.register(server);
    }
}
