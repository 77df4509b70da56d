// Stand-in for com.google.firebase.messaging.WithinAppServiceBinder (library): only its nested
// IntentHandler, the messaging service's intent handler, is used (here handle returns nothing).
package com.google.firebase.messaging;

import android.content.Intent;

public final class WithinAppServiceBinder {
    public interface IntentHandler {
        void handle(Intent intent);
    }
}
