/* The server stand-in's paths for the AddDevice part of the app (see StubServer). */
package com.ralnoto.stub.server;

class AddDeviceRoutes {
    static void install(StubServer server) {
    }
}
