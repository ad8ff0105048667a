package com.ralnoto.sdk.cloudStorage;

/**
 * Gives a storage client new credentials when its own have expired or been refused.
 */
public interface CredentialsCallback {
    CloudCredential getNewCredential();
}
