/*
 * One-method contract giving a yes-or-no answer on the device's current connectivity.
 */
package au.gov.sa.my.network;

/**
 * Tells whether the device currently has a network connection.
 */
public interface NetworkStatus {
    boolean isConnected();
}
