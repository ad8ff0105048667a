/* The server stand-in's paths for the Live part of the app (see StubServer). */
package com.ralnoto.stub.server;

class LiveRoutes {
    static void install(StubServer server) {
    }
}
