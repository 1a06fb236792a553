/*
 * Builds SignalR client credentials that attach an optional bearer token header to outgoing
 * requests.
 */
package com.ralvevex.app1019.components.signalr;

import com.ralvevex.app1019.utils.Utils;

import microsoft.aspnet.signalr.client.Credentials;
import microsoft.aspnet.signalr.client.http.Request;

public final class CredentialBuilder {

    private static final String HEADER_BEARER_TOKEN = "bearer_token";

    private String mBearerToken;

    public CredentialBuilder addBearerToken(String token) {
        this.mBearerToken = token;
        return this;
    }

    /**
     * The returned Credentials reads mBearerToken each time a request is prepared, not when build
     * runs, so a later addBearerToken on the same builder changes the header; an empty token adds
     * no header.
     */
    public Credentials build() {
        return new Credentials() {
            @Override
            public void prepareRequest(Request request) {
                if (!Utils.isEmpty(mBearerToken)) {
                    request.addHeader(HEADER_BEARER_TOKEN, mBearerToken);
                }
            }
        };
    }
}
