/*
 * Initializes Realm once at process start with a default database, p.realm, that is deleted and
 * recreated rather than migrated when its schema changes.
 */
package com.belnodex.sevenwords;

import android.app.Application;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class App extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();

        Realm.init(this);

        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name("p.realm")
                .deleteRealmIfMigrationNeeded()
                .build());
    }

}
