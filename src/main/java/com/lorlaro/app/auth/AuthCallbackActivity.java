package com.lorlaro.app.auth;

import auth.AuthUrls;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lorlaro.app.MainActivity;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class AuthCallbackActivity extends Activity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        Uri data = null;
        if (intent != null) {
            data = intent.getData();
        } else {
            data = null;
        }
        Intent mainIntent = new Intent(this, MainActivity.class).addFlags(603979776);
        // Only lorlaro://auth callbacks are forwarded with their result
        if (data != null) {
            boolean equals;
            equals = Intrinsics.areEqual(data.getScheme(), "lorlaro");
            if (equals) {
                equals = Intrinsics.areEqual(data.getHost(), "auth");
                if (equals) {
                    // A code takes precedence, so when both code and error are present only the
                    // code is forwarded.
                    String code = data.getQueryParameter("code");
                    if (code != null) {
                        mainIntent.putExtra("com.lorlaro.app.extra.AUTH_CODE", code);
                    } else {
                        String error = data.getQueryParameter("error");
                        // A callback with neither value still reports an error, as "unknown".
                        if (error == null) {
                            error = "unknown";
                        }
                        mainIntent.putExtra("com.lorlaro.app.extra.AUTH_ERROR", error);
                    }
                    Set<String> set = AuthUrls.allowed;
                    // The token is sent with both the success extra and the error extra.
                    mainIntent.putExtra("com.lorlaro.app.extra.INTERNAL_TOKEN", AuthUrls.internalToken);
                }
            }
        }
        startActivity(mainIntent);
        finish();
    }
}
