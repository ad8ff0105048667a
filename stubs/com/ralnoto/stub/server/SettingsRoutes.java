/* The server stand-in's paths for the Settings part of the app (see StubServer). */
package com.ralnoto.stub.server;

class SettingsRoutes {
    static void install(StubServer server) {
    }
}
