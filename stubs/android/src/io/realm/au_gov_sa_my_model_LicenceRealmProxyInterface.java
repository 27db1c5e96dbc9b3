// Stand-in for the io.realm.au_gov_sa_my_model_LicenceRealmProxyInterface interface that Realm's annotation processor
// generates for au.gov.sa.my.model.Licence: the field accessors of the model.
package io.realm;

/**
 * Only getters are declared; Realm's generated interface also has a realmSet$ setter per field.
 */
public interface au_gov_sa_my_model_LicenceRealmProxyInterface {
    String realmGet$type();
    java.util.Date realmGet$expiry();
    String realmGet$reference();
    String realmGet$issuer();
    String realmGet$description();
    String realmGet$category();
    String realmGet$code();
    java.util.Date realmGet$issued();
    String realmGet$notes();
    String realmGet$extra();
    RealmList<au.gov.sa.my.model.KeyValue> realmGet$attributes();
    RealmList<au.gov.sa.my.model.Metadata> realmGet$metadata();
    String realmGet$regNumber();
    String realmGet$serial();
    Integer realmGet$count();
    String realmGet$reason();
    boolean realmGet$locked();
    String realmGet$id();
    String realmGet$title();
    String realmGet$holder();
    String realmGet$status();
}
