/*
 * Stand-in for google-api-client-android's GoogleAccountCredential (that library is not served
 * here, and there is neither an account service nor Google's server). Only the members the app
 * calls. It signs each request for the local account and points it at the local Drive server
 * replacement: the one at the URL in the system property "feedcalc.drive.url" (e.g.
 * http://127.0.0.1:8090), or else one DriveServer started in this process on a free loopback port,
 * keeping its files in the folder named by "feedcalc.drive.dir" (default target/drive-server).
 */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.zennotia.feedcalc.stubs.drive.DriveServer;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

/**
 * Credential of the selected account for the Drive client's requests.
 */
public class GoogleAccountCredential implements HttpRequestInitializer {
    /**
     * System property naming the Drive server replacement to use, e.g. http://127.0.0.1:8090.
     */
    public static final String PROPERTY_DRIVE_URL = "feedcalc.drive.url";
    /**
     * System property naming the folder of the in-process server started when no URL is given.
     */
    public static final String PROPERTY_DRIVE_DIR = "feedcalc.drive.dir";
    private static final String DEFAULT_DRIVE_DIR = "target/drive-server";

    /**
     * The in-process server, started by the first request when no URL is given.
     */
    private static DriveServer driveServer;

    private Account selectedAccount;

    private GoogleAccountCredential() {
    }

    /**
     * Credential for the given OAuth 2.0 scopes. The local server grants every scope, so they are
     * not kept.
     */
    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential();
    }

    public final Account getSelectedAccount() {
        return selectedAccount;
    }

    public final GoogleAccountCredential setSelectedAccount(Account selectedAccount) {
        this.selectedAccount = selectedAccount;
        return this;
    }

    /**
     * Adds the account's bearer token and moves the request to the local server, keeping its path
     * and query.
     */
    @Override
    public void initialize(HttpRequest request) throws IOException {
        request.getHeaders().setAuthorization("Bearer local." + selectedAccount.name);
        GenericUrl server = new GenericUrl(driveUrl());
        GenericUrl url = request.getUrl();
        url.setScheme(server.getScheme());
        url.setHost(server.getHost());
        url.setPort(server.getPort());
    }

    /**
     * The server URL from the system property, or the in-process server's (started once).
     */
    private static synchronized String driveUrl() throws IOException {
        String url = System.getProperty(PROPERTY_DRIVE_URL);
        if (url != null) {
            return url;
        }
        if (driveServer == null) {
            driveServer = DriveServer.start(0, new File(System.getProperty(PROPERTY_DRIVE_DIR, DEFAULT_DRIVE_DIR)));
        }
        return driveServer.getUrl();
    }
}
