// Stand-in for io.realm.annotations.PrimaryKey (Realm Java): marks the field that
// Realm.copyToRealmOrUpdate and the stand-in's store use as the object's key.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
