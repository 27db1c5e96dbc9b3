// Stand-in for the io.realm.au_gov_sa_my_model_MetadataRealmProxyInterface interface that Realm's annotation processor
// generates for au.gov.sa.my.model.Metadata: the field accessors of the model.
package io.realm;

/**
 * Getters only; Realm also generates realmSet$ setters.
 */
public interface au_gov_sa_my_model_MetadataRealmProxyInterface {
    String realmGet$name();
    String realmGet$label();
    String realmGet$description();
    String realmGet$uri();
    String realmGet$kind();
    String realmGet$mapJson();
}
