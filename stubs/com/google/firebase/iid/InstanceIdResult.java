// Stand-in for Firebase Instance ID's InstanceIdResult: this install's token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
