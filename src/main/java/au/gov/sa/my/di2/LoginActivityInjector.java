/*
 * Declares the single hook through which a LoginActivity is handed to an injector to receive its
 * dependencies.
 */
package au.gov.sa.my.di2;

import au.gov.sa.my.authentication.LoginActivity;

public interface LoginActivityInjector {

    void inject(LoginActivity loginActivity);
}
