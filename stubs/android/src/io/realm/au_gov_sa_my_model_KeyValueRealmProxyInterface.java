// Stand-in for the io.realm.au_gov_sa_my_model_KeyValueRealmProxyInterface interface that Realm's annotation processor
// generates for au.gov.sa.my.model.KeyValue: the field accessors of the model.
package io.realm;

/**
 * Lacks the generated realmSet$ setters.
 */
public interface au_gov_sa_my_model_KeyValueRealmProxyInterface {
    String realmGet$key();
    String realmGet$value();
}
