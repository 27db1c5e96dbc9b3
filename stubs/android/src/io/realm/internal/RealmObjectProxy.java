// Stand-in for io.realm.internal.RealmObjectProxy (Realm Java): the interface of Realm's generated
// proxies. The in-memory stand-in stores the model objects themselves, so nothing implements it.
package io.realm.internal;

/**
 * Lacks Realm's realmGet$proxyState() method.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
