/*
 * Mutable holder for one Retrofit instance, which stays null until it is assigned.
 */
package app.holder;

import retrofit2.Retrofit;

public final class ServiceHolder {

    public Retrofit service;
}
