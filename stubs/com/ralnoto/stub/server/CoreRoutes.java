/* The server stand-in's paths for the Core part of the app (see StubServer). */
package com.ralnoto.stub.server;

class CoreRoutes {
    static void install(StubServer server) {
    }
}
