// Stand-in for Google+'s PlusClient: the sign-in service is not part of this project.
// The signed-in person is the device's first Google account (AccountManager, type "com.google"):
// connect() reports onConnected, or onConnectionFailed (no resolution) when there is no such account;
// disconnect() forgets the person.
package com.google.android.gms.plus;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

public class PlusClient {
    public interface OnPeopleLoadedListener {
        void onPeopleLoaded(ConnectionResult status, PersonBuffer personBuffer, String nextPageToken);
    }

    public static class Builder {
        private final Context context;
        private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
        private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;

        public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
                GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
            this.context = context;
            this.callbacks = callbacks;
            this.failedListener = failedListener;
        }

        /**
         * This stub ignores the actions, unlike Google+'s builder, which passes them on as the app
         * activity types to request at sign-in.
         */
        public Builder setActions(String... actions) { return this; }

        public PlusClient build() { return new PlusClient(context, callbacks, failedListener); }
    }

    private final Context context;
    private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
    private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;
    private String accountName;
    private Person person;

    PlusClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
            GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
        this.context = context;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /**
     * This stub reports the result before connect returns, unlike Play services, whose connect
     * returns at once and calls back later.
     */
    public void connect() {
        AccountManager manager = AccountManager.get(context);
        Account[] accounts = manager.getAccountsByType("com.google");
        if (accounts.length == 0) {
            accountName = null;
            person = null;
            failedListener.onConnectionFailed(new ConnectionResult(false));
            return;
        }
        Account account = accounts[0];
        accountName = account.name;
        person = new Person(manager.getUserData(account, "given_name"),
                manager.getUserData(account, "family_name"));
        callbacks.onConnected(null);
    }

    public void disconnect() {
        accountName = null;
        person = null;
    }

    public String getAccountName() { return accountName; }

    public Person getCurrentPerson() { return person; }
}
