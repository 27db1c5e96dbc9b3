// Stand-in for the io.realm.au_gov_sa_my_model_StoredItemRealmProxyInterface interface that Realm's annotation processor
// generates for au.gov.sa.my.model.StoredItem: the field accessors of the model.
package io.realm;

/**
 * Getters only; Realm also generates realmSet$ setters.
 */
public interface au_gov_sa_my_model_StoredItemRealmProxyInterface {
    int realmGet$id();
    String realmGet$name();
    String realmGet$url();
    String realmGet$address();
    String realmGet$email();
    String realmGet$phone();
    String realmGet$region();
    Boolean realmGet$enabled();
    String realmGet$code();
    String realmGet$label();
}
