/* The server stand-in's paths for the Account part of the app (see StubServer). */
package com.ralnoto.stub.server;

class AccountRoutes {
    static void install(StubServer server) {
    }
}
