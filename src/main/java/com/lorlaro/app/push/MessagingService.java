/*
 * Turns each incoming push into a local notification. A message needs a non-blank notificationId.
 * A supported locale localizes the fallback strings. A payload without a title gets its title,
 * body, url and type from a server request. Response values take priority over payload values, are
 * trimmed and capped, and then decide the channel, target URL and priority. onNewToken hands token
 * upload to a unique background work request.
 */
package com.lorlaro.app.push;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import androidx.core.content.ContextCompat;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;

import app.links.LinkChecks;
import com.lorlaro.app.MainActivity;
import com.lorlaro.app.R;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.update.ApiRequest;
import app.update.ApiResponse;

import config.AppSecrets;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import util.AppStartup;
import android.content.pm.PackageManager;

public final class MessagingService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        String notificationId = data.get("notificationId");
        if (notificationId == null || StringsKt.isBlank(notificationId)) {
            return;
        }
        String locale = data.get("locale");
        // A missing or unsupported locale becomes null, so the service's own resources are used
        // below.
        if (locale == null || !LinkChecks.SUPPORTED_LOCALES.contains(locale)) {
            locale = null;
        }
        // Fallback texts use the locale requested by the payload when it is supported
        Context context;
        if (!LinkChecks.SUPPORTED_LOCALES.contains(locale)) {
            context = this;
        } else {
            Configuration configuration = new Configuration(getResources().getConfiguration());
            Intrinsics.checkNotNull(locale);
            configuration.setLocale(Locale.forLanguageTag(locale));
            context = createConfigurationContext(configuration);
        }
        // Payloads without a title are completed from the server; any failure leaves them as they are
        CharSequence payloadTitle = data.get("title");
        Object fetched;
        if (payloadTitle != null && !StringsKt.isBlank(payloadTitle)) {
            fetched = null;
        } else {
            try {
                // Sends the shared secret and the notification id; the JSON of a 200 response
                // becomes the details object.
                ApiResponse response = ApiRequest.request("POST", "/api/mobile/notification",
                        new JSONObject().put("secret", AppSecrets.INSTANCE.secret()).put("id", notificationId), false);
                if (response.code == 200) {
                    fetched = response.json;
                } else {
                    fetched = null;
                }
            } catch (Throwable e) {
                fetched = null;
            }
        }
        JSONObject details = (JSONObject) fetched;
        String rawTitle;
        // optString with no fallback returns an empty string for a missing key, so when details
        // exist the payload title is not read, and an empty result becomes the app name below.
        if (details == null || (rawTitle = details.optString("title")) == null) {
            rawTitle = data.get("title");
        }
        // Trimmed and cut to 200 characters, so a 250-character title keeps its first 200.
        String title = rawTitle != null ? StringsKt.take(StringsKt.trim((CharSequence) rawTitle).toString(), 200) : "";
        if (title.length() == 0) {
            title = context.getString(R.string.app_name);
        }
        String rawBody;
        // The null fallback lets a missing body fall through to the payload.
        if (details == null || (rawBody = details.optString("body", null)) == null) {
            rawBody = data.get("body");
        }
        // Capped at 1000 characters and replaced by the localized fallback text when empty.
        String body = rawBody != null ? StringsKt.take(StringsKt.trim((CharSequence) rawBody).toString(), 1000) : "";
        if (body.length() == 0) {
            body = context.getString(R.string.notification_fallback);
        }
        String baseUrl = LinkChecks.BASE_URL;
        String rawUrl = null;
        if (details != null) {
            rawUrl = details.optString("url");
            // An empty url or the text "null" counts as missing, so the payload url is tried next.
            if (rawUrl.length() <= 0 || rawUrl.equals("null")) {
                rawUrl = null;
            }
        }
        if (rawUrl == null) {
            rawUrl = data.get("url");
        }
        String url = LinkChecks.sanitizeUrl(rawUrl);
        // When sanitizeUrl gives null, the notifications page for the locale is opened instead.
        if (url == null) {
            url = LinkChecks.absoluteUrl(LinkChecks.localizedPath("/notifications", locale));
        }
        String rawType;
        if (details == null || (rawType = details.optString("type", null)) == null) {
            rawType = data.get("type");
        }
        // The notification channel is picked from keywords in the type
        String channel = "general";
        // Lists are checked in order and the first match wins, so "ticket_refund" lands in events,
        // not account; a null type stays general.
        if (rawType != null) {
            String type = rawType.toLowerCase(Locale.ROOT);
            for (String keyword : Arrays.asList("message", "chat", "comment", "mention", "reply")) {
                if (type.contains(keyword)) {
                    channel = "messages";
                    break;
                }
            }
            if (channel.equals("general")) {
                for (String keyword : Arrays.asList("event", "ticket", "reminder", "registration", "rsvp", "checkin")) {
                    if (type.contains(keyword)) {
                        channel = "events";
                        break;
                    }
                }
            }
            if (channel.equals("general")) {
                for (String keyword : Arrays.asList("payment", "wallet", "subscription", "invoice", "refund",
                        "security", "account")) {
                    if (type.contains(keyword)) {
                        channel = "account";
                        break;
                    }
                }
            }
        }
        AppStartup.init(this);
        Intent intent = new Intent(this, MainActivity.class).setAction("android.intent.action.VIEW")
                .setData(Uri.parse(url)).putExtra("com.lorlaro.app.extra.URL", url).addFlags(335544320);
        // The request code is the id's hash, so ids with distinct hashes keep separate
        // PendingIntents.
        PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId.hashCode(), intent, 201326592);
        // Shown on the lock screen instead of the real content
        Notification publicVersion = new NotificationCompat.Builder(this, channel)
                .setSmallIcon(R.drawable.stat_notify)
                .setColor(getColor(R.color.lorlaro_accent))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_fallback))
                .build();
        // Only the messages channel uses the msg category. Messages and account get priority 1,
        // while every other channel gets 0. The sent time falls back to now when it is not
        // positive.
        Notification notification = new NotificationCompat.Builder(this, channel)
                .setVisibility(0)
                .setPublicVersion(publicVersion)
                .setSmallIcon(R.drawable.stat_notify)
                .setColor(getColor(R.color.lorlaro_accent))
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setShowWhen(true)
                .setWhen(message.getSentTime() > 0L ? message.getSentTime() : System.currentTimeMillis())
                .setCategory(channel.equals("messages") ? "msg" : "social")
                .setPriority(!channel.equals("messages") && !channel.equals("account") ? 0 : 1)
                .build();
        // Before Android 13 no runtime permission is needed; from then on the notification is
        // dropped unless POST_NOTIFICATIONS is granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            // The id is the tag, so a repeat of the same id replaces the notification already
            // shown.
            NotificationManagerCompat.from(this).notify(notificationId, 0, notification);
        }
    }

    @Override
    public final void onNewToken(String token) {
        // The token is uploaded by a unique worker once the device is online
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(TokenWorker.class)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30L, TimeUnit.SECONDS)
                .build();
        // REPLACE cancels any pending push-token request in favor of the newest one; retries back
        // off exponentially from 30 seconds.
        WorkManager.getInstance(this).enqueueUniqueWork("push-token", ExistingWorkPolicy.REPLACE, request);
    }
}
