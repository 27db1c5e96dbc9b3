/*
 * Stores the PIN encrypted through EncryptionManager and PreferenceStore, and tracks whether it
 * was verified in this session. checkPin decrypts the stored value and compares, setting the
 * verified flag only on a match. incrementPinRequest and decrementPinRequest count open PIN
 * requests, and the flag is cleared when the count drops to zero, so the next request asks for the
 * PIN again.
 */
package au.gov.sa.my.play;

import au.gov.sa.my.repositories.EncryptionManager;
import au.gov.sa.my.repositories.PreferenceStore;

/**
 * Encapsulates the logic for managing PIN stroage, access and domain-specific semantics
 */
public class PinManager {
    // PIN verified boolean is true when PIN entry has been successfully verified
    private boolean pinVerified = false;
    // PIN requests, used to keep track of pin requests (by the number of pin requests currently
    // in progress) so that competing attempts for the PIN do not interfere with each other.
    private int pinRequestCount = 0;
    // Internal crypto classes
    private PreferenceStore repository;
    /**
     * Encrypts in setPin and decrypts in checkPin; hasPin never uses it.
     */
    private EncryptionManager encryptor;

    public PinManager(final PreferenceStore repository, final EncryptionManager encryptor) {
        this.repository = repository;
        this.encryptor = encryptor;
    }

    /**
     * Tests to see if the app already has a pin set, as apps without a PIN have a slightly
     * different view onto PIN-related events
     *
     * @return True if a PIN is set, otherwise false
     */
    public boolean hasPin() {
        // Presence only; nothing is decrypted, so any stored value counts as a PIN.
        return (repository.getPin() != null);
    }

    /**
     * Set the PIN value by first encrypting and then storing it
     *
     * @param pin The PIN that will be stored (after encryption)
     * @throws Exception if the PIN could not be encrypted or stored
     */
    public void setPin(final String pin) throws Exception {
        try {
            String encryptedPin = encryptor.encrypt(pin);
            repository.setPin(encryptedPin);
        } catch (Exception e) {
            // A failure in either step is rethrown with this message and the original as its
            // cause; if encryption fails nothing is stored.
            throw new Exception("Unable to set PIN", e);
        }
    }

    /**
     * Compares the given PIN to that stored (after decrypting it) and returns true if they are
     * equal after having updated the verified state. Otherwise returns false and leaves verified
     * state alone (i.e. it does NOT update it if a pin verification ever fails for subsequent
     * re-verifcaion attempts).
     *
     * @param pin A PIN to check (in plain text)
     * @return true if the pin verifies, otherwise false (and doesn't change verified flag)
     */
    public boolean checkPin(final String pin) throws Exception {
        try {
            String verificationPin = encryptor.decrypt(repository.getPin());
            // Plain string equality after decrypting; a null pin throws here and surfaces as the
            // wrapped exception below.
            if (pin.equals(verificationPin)) {
                this.setPinVerified(true);
                return true;
            }
        } catch (Exception e) {
            throw new Exception("Unable to check PIN", e);
        }
        // A mismatch leaves pinVerified as it was, so an earlier success in this session still
        // stands.
        return false;
    }

    /**
     * Explicitly sets the pin verification state
     *
     * @param verified is the new verified state - For semantic reasons final client calls should
     *                 be to setPinVerified(false).
     */
    public void setPinVerified(final boolean verified) {
        // Changes only the flag; pinRequestCount is left as it is.
        this.pinVerified = verified;
    }

    /**
     * Returns the PIN verified status, being whether there has been a successful PIN verification
     * in the current session. Should only be called in response to PIN verification requests given
     * by clients.
     */
    public boolean isPinVerified() {
        return this.pinVerified;
    }

    /**
     * Update PIN request count
     */
    public void incrementPinRequest() {
        // Each call needs one matching decrementPinRequest; two open requests give a count of 2.
        this.pinRequestCount++;
    }

    /**
     * Update PIN request count and if it gets to zero, set pin verified to false to re-verify next
     * time a PIN is requested
     */
    public void decrementPinRequest() {
        this.pinRequestCount--;
        // Only exactly zero clears the flag: from 2, the first decrement leaves it set and the
        // second clears it.
        if (this.pinRequestCount == 0) {
            this.pinVerified = false;
        }
    }

}
