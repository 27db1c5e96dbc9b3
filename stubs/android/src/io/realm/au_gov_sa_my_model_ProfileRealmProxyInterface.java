// Stand-in for the io.realm.au_gov_sa_my_model_ProfileRealmProxyInterface interface that Realm's annotation processor
// generates for au.gov.sa.my.model.Profile: the field accessors of the model.
package io.realm;

/**
 * Getters only; the interface Realm generates also declares realmSet$ setters.
 */
public interface au_gov_sa_my_model_ProfileRealmProxyInterface {
    RealmList<String> realmGet$roles();
    String realmGet$notes();
    String realmGet$id();
    String realmGet$username();
    java.util.Date realmGet$createdAt();
    String realmGet$firstName();
    String realmGet$lastName();
    String realmGet$phone();
    String realmGet$email();
    boolean realmGet$active();
    boolean realmGet$verified();
    String realmGet$avatarUrl();
    String realmGet$displayName();
    String realmGet$locale();
}
