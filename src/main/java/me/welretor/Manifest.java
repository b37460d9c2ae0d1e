/*
 * Holds the custom permission name strings for cloud push messages and map reception, each scoped
 * under the application's package.
 */
package me.welretor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "me.welretor.jhrqp.napsa2016annualconference.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "me.welretor.jhrqp.napsa2016annualconference.googlemapsv2.permission.MAPS_RECEIVE";
    }
}
