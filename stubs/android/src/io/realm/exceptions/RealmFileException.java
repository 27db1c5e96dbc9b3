// Stand-in for io.realm.exceptions.RealmFileException (Realm Java): a Realm file can't be opened,
// e.g. because it was written with another encryption key.
package io.realm.exceptions;

/**
 * Lacks Realm's Kind and getKind().
 */
public class RealmFileException extends RuntimeException {
    public RealmFileException(String message) {
        super(message);
    }
}
