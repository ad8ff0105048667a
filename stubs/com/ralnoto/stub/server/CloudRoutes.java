/* The server stand-in's paths for the Cloud part of the app (see StubServer). */
package com.ralnoto.stub.server;

class CloudRoutes {
    static void install(StubServer server) {
    }
}
