// Stand-in for io.realm.RealmModel (Realm Java): marker interface of the classes a Realm can store.
package io.realm;

public interface RealmModel {
}
