/* The server stand-in's paths for the Home part of the app (see StubServer). */
package com.ralnoto.stub.server;

class HomeRoutes {
    static void install(StubServer server) {
    }
}
