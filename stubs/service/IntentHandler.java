// Stand-in for a library service's intent handler (library).
package service;

import android.content.Intent;

public interface IntentHandler {
    void handle(Intent intent);
}
