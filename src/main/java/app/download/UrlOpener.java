/*
 * Routes each WebView navigation. handleNavigation sorts the target by scheme and host. It returns
 * false for what the caller should load (app links, isTrustedHttpsUrl pages, about:, app blob:
 * URLs, some frame cases) and true for everything it opens elsewhere or drops. Outside targets go
 * to openBrowsable (a native app first), openCustomTab (a hand-built custom tab intent) or
 * startActivitySafely (a plain VIEW with a toast on failure). Sign-in provider links from app
 * pages become an app start request carrying a SHA-256 challenge, with the verifier saved in
 * preferences.
 */
package app.download;

import handlers.BlobUrlHandler;

import app.links.AppPreferences;
import app.links.LinkChecks;
import auth.AuthUrls;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import app.browser.CustomTabState;
import androidx.browser.customtabs.CustomTabsIntent;

import kotlin.jvm.functions.Function1;
import kotlin.Result;

import kotlin.collections.CollectionsKt;

import com.lorlaro.app.R;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.ResultKt;
import kotlin.collections.SetsKt;

public final class UrlOpener {

  /**
   * Base domains for isTrustedHttpsUrl; each also admits its subdomains through isSameOrSubdomain.
   */
  public static final List TRUSTED_HOSTS = CollectionsKt.listOf(new String[]{"zarinpal.com", "zibal.ir", "shaparak.ir", "stripe.com", "stripe.network", "paypal.com", "paypalobjects.com", "appleid.apple.com", "idmsa.apple.com", "login.microsoftonline.com", "login.live.com", "account.live.com"});
  /**
   * Case-sensitive path prefixes that let pages on the exact github.com host pass
   * isTrustedHttpsUrl.
   */
  public static final List AUTH_PATHS = CollectionsKt.listOf(new String[]{"/login", "/session", "/sessions"});
  /**
   * Exact lowercase hosts that go to openBrowsable; there is no subdomain matching, so bare and
   * www forms are listed separately.
   */
  public static final Set EXTERNAL_HOSTS = SetsKt.setOf(new String[]{"play.google.com", "wa.me", "api.whatsapp.com", "chat.whatsapp.com", "t.me", "telegram.me", "maps.google.com", "maps.app.goo.gl", "youtube.com", "www.youtube.com", "m.youtube.com", "youtu.be", "instagram.com", "www.instagram.com", "twitter.com", "x.com", "facebook.com", "www.facebook.com", "m.facebook.com", "linkedin.com", "www.linkedin.com"});

  /**
   * Case-sensitive, so callers pass a lowercased host. "a.example.com" and "example.com" match
   * "example.com", but "badexample.com" does not, because the suffix tested is ".example.com".
   */
  public static final boolean isSameOrSubdomain(final String host, final String domain) {
    return host.equals(domain) || host.endsWith("." + domain);
  }

  public static final boolean isTrustedHttpsUrl(final Uri uri) {
    final boolean holds = StringsKt.equals(uri.getScheme(), "https", true) && uri.getEncodedUserInfo() == null;
    final String host;
    if (!holds || (host = uri.getHost()) == null) {
      return false;
    } else {
      final String lowerCase = host.toLowerCase(Locale.ROOT);

      // On github.com only the sign-in pages count as trusted
      if (lowerCase.equals("github.com")) {
        // Plain prefix match: "/login/oauth" passes and "/about" fails. Subdomains such as
        // gist.github.com skip this branch and go to the host lists.
        for (final Object authPath : UrlOpener.AUTH_PATHS) {
          final String path = uri.getPath();
          if (path != null && StringsKt.startsWith(path, (String) authPath, false)) {
            return true;
          }
        }
        return false;
      }
      for (final Object domain : UrlOpener.TRUSTED_HOSTS) {
        if (isSameOrSubdomain(lowerCase, (String) domain)) {
          return true;
        }
      }
      for (final Object domain : LinkChecks.allowedHosts) {
        if (isSameOrSubdomain(lowerCase, (String) domain)) {
          return true;
        }
      }
      return false;
    }

  }

  /**
   * From Android 11, FLAG_ACTIVITY_REQUIRE_NON_BROWSER lets the VIEW start only if a non-browser
   * app handles the link. When none does, ActivityNotFoundException falls through to a custom tab;
   * older releases always get the custom tab.
   */
  public static void openBrowsable(final Activity activity, final Uri uri) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      try {
        activity.startActivity(
            new Intent("android.intent.action.VIEW", uri).addCategory("android.intent.category.BROWSABLE").addFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER));
        return;
      } catch (final ActivityNotFoundException ignored) {
      }
    }
    openCustomTab(activity, uri);
  }

  /**
   * Acts only on http and https (scheme lowercased first); any other scheme, or none, returns
   * without doing anything. The custom tab extras are set by their string keys below.
   */
  public static void openCustomTab(final Activity activity, final Uri uri) {
    final String lowerCase;
    final String scheme;
    if ((scheme = uri.getScheme()) != null) {
      lowerCase = scheme.toLowerCase(Locale.ROOT);
    } else {
      lowerCase = null;
    }
    if (Objects.equals(lowerCase, "https") || Objects.equals(lowerCase, "http")) {
      // Sets CustomTabState.suppressUntil 300000 ms (five minutes) ahead on the elapsed-realtime
      // clock, which wall-clock changes do not move.
      CustomTabState.suppressUntil = SystemClock.elapsedRealtime() + 300000L;
      // OR with 0xFF000000 makes the alpha byte opaque, so a translucent webview_bg still gives a
      // solid toolbar.
      final int color = activity.getColor(R.color.webview_bg) | 0xFF000000;
      final Intent intent = (new Intent("android.intent.action.VIEW"));
      final Bundle extrasWithSession = (new Bundle());
      extrasWithSession.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", color);
      intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);

      intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", true);
      // Adds the session key with a null binder when it is absent, so the intent carries a session
      // extra without a bound session.
      if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
        final Bundle extras = new Bundle();
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        intent.putExtras(extras);
      }

      intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
      intent.putExtras(new Bundle());
      intent.putExtras(extrasWithSession);
      intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 1);
      final int sdkInt = Build.VERSION.SDK_INT;
      // A non-empty default language tag is sent as an Accept-Language header in the browser
      // headers bundle, unless that header is already set.
      final String language = CustomTabsIntent.Api24Impl.getDefaultLocale();
      if (!TextUtils.isEmpty(language)) {
        final Bundle headers;
        if (intent.hasExtra("com.android.browser.headers")) {
          headers = intent.getBundleExtra("com.android.browser.headers");
        } else {
          headers = new Bundle();
        }
        if (!headers.containsKey("Accept-Language")) {
          headers.putString("Accept-Language", language);
          intent.putExtra("com.android.browser.headers", headers);
        }
      }
      final ActivityOptions activityOptions;
      // From API 34 the options turn off sharing the app's identity with the launched activity;
      // earlier releases pass null options.
      if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        activityOptions = CustomTabsIntent.Api23Impl.makeBasicActivityOptions();
        CustomTabsIntent.Api34Impl.setShareIdentityEnabled(activityOptions, false);
      } else {
        activityOptions = null;
      }
      final Bundle options = (activityOptions != null) ? activityOptions.toBundle() : null;
      try {
        intent.setData(uri);
        activity.startActivity(intent, options);
      } catch (final ActivityNotFoundException exception) {
        startActivitySafely(activity,
            (new Intent("android.intent.action.VIEW", uri)).addCategory("android.intent.category.BROWSABLE"));
      }
    }
  }

  /**
   * Both ActivityNotFoundException and SecurityException end in the no_browser toast instead of
   * propagating.
   */
  public static final void startActivitySafely(final Activity activity, final Intent intent) {
    try {
      activity.startActivity(intent);
    } catch (final ActivityNotFoundException | SecurityException exception) {
      Toast.makeText(activity, R.string.no_browser, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * isFromJs marks a script-started navigation and isMainFrame a top-frame load. urlCallback
   * receives a URL string for the caller to load instead, and blobHandler may be null. Checked
   * exceptions, such as those from MessageDigest, leave through rethrow unchanged.
   */
  public static final boolean handleNavigation(final Activity activity,
                                        final Uri uri,
                                        final String currentUrl,
                                        final boolean isFromJs,
                                        final boolean isMainFrame,
                                        final Function1 urlCallback,
                                        final BlobUrlHandler blobHandler) {
    int typeCode = 0;
    try {

      // from (the current page is an app URL) is the stricter test. typeCode also counts
      // isTrustedHttpsUrl pages and is read only in the frame check below.
      final boolean from = LinkChecks.isAppUrl(currentUrl);
      // 1 when the current page is the app's own site or another trusted https page
      if (from) {
        typeCode = 1;
      } else if (currentUrl != null) {
        final Uri parse = Uri.parse(currentUrl);
        if (UrlOpener.isTrustedHttpsUrl(parse)) {
          typeCode = 1;
        }
      }
      final String lowerCase;
      final String scheme;
      if ((scheme = uri.getScheme()) != null) {
        lowerCase = scheme.toLowerCase(Locale.ROOT);
      } else {
        lowerCase = null;
      }
      // A target without a scheme is dropped.
      if (lowerCase == null) {
        return true;
      }

      switch (lowerCase) {

        case "https": {
          if (LinkChecks.isAppUri(uri)) {
            return false;
          }
          // A provider link never loads in the WebView. From app pages it becomes the app's start
          // request, from script it opens as is in a custom tab, and otherwise it is dropped.
          final String provider = AuthUrls.providerFor(uri);
          if (provider != null) {
            if (from) {
              // next is the app path sent with the start request. Example: an app page at
              // /settings?tab=2 without callbackUrl gives "/settings?tab=2". A callbackUrl that
              // resolveCallbackUrl accepts supplies its own path and query instead, and a non-app
              // current page leaves "/".
              String next = "/";
              final Uri fallbackUri;
              if (currentUrl != null && (fallbackUri = Uri.parse(currentUrl)) != null) {
                Uri referrerSite = LinkChecks.isAppUri(fallbackUri) ? fallbackUri : null;
                if (referrerSite != null) {
                  final String encodedCallback = referrerSite.getQueryParameter("callbackUrl");
                  if (encodedCallback != null) {
                    final String resolved = LinkChecks.resolveCallbackUrl(encodedCallback);
                    if (resolved != null) {
                      final Uri parsedCallback = Uri.parse(resolved);
                      if (parsedCallback != null) {
                        referrerSite = parsedCallback;
                      }
                    }
                  }

                  String encodedPath = referrerSite.getEncodedPath();
                  if (encodedPath == null) {
                    encodedPath = next;
                  }
                  next = encodedPath;
                  final String encodedQuery = referrerSite.getEncodedQuery();
                  final String queryString = (encodedQuery != null) ? ("?" + encodedQuery) : "";
                  next = next + queryString;
                }
              }
              // A random verifier stays on the device; only its SHA-256 challenge goes to the server
              byte[] randomSource = new byte[32];
              AuthUrls.random.nextBytes(randomSource);
              final String verifier = Base64.encodeToString(randomSource,
                  11);
              final MessageDigest digest = MessageDigest.getInstance("SHA-256");
              final byte[] verifierBytes = verifier.getBytes(Charsets.UTF_8);
              final String challenge = Base64.encodeToString(digest.digest(verifierBytes), 11);

              final AppPreferences preferences = AppPreferences.Companion.getInstance(activity);
              final long startedAt = System.currentTimeMillis();
              final SharedPreferences.Editor editor = preferences.sp.edit();
              // Verifier and start time in epoch milliseconds are stored together; apply writes
              // them asynchronously before the tab opens.
              editor.putString("auth_verifier", verifier).putLong("auth_started", startedAt);
              editor.apply();
              final Uri build = Uri.parse(LinkChecks.absoluteUrl("/api/mobile/auth/start")).buildUpon()
                  .appendQueryParameter("provider", provider)
                  .appendQueryParameter("challenge", challenge)
                  .appendQueryParameter("next", next)
                  .build();

              openCustomTab(activity, build);
              return true;
            }
            if (isFromJs) {
              openCustomTab(activity, uri);
              return true;
            }
            return true;
          }
          if (UrlOpener.isTrustedHttpsUrl(uri)) {
            return false;
          }
          final String host = uri.getHost();
          if (host != null) {
            final String lowerHost = host.toLowerCase(Locale.ROOT);
            String path;
            if (UrlOpener.EXTERNAL_HOSTS.contains(lowerHost) || ((lowerHost.equals("www.google.com") || lowerHost.equals("google.com"))
                && (path = uri.getPath()) != null && StringsKt.startsWith(path, "/maps", false))) {
              if (isFromJs || from) {
                openBrowsable(activity, uri);
              }
              return true;
            }
          }
          // Loads in place for a main-frame user navigation from an app or isTrustedHttpsUrl page,
          // or a subframe user navigation from an app page. Example: tapping a link to an unlisted
          // https site on an isTrustedHttpsUrl page loads in the main frame, while the same target
          // opened by script goes to a custom tab.
          if ((isMainFrame && typeCode != 0 && !isFromJs) || (!isFromJs && !isMainFrame && from)) {
            return false;
          }
          if (isFromJs || from) {
            openCustomTab(activity, uri);
          }
          return true;
        }
        case "http":
          if (StringsKt.equals(uri.getHost(), LinkChecks.appHost, true) && uri.getEncodedUserInfo() == null) {
            final String string = uri.buildUpon().scheme("https").build().toString();
            urlCallback.invoke(string);
          } else if (isFromJs || from) {
            openCustomTab(activity, uri);
          }
          return true;
        // about: is the only non-web scheme left to load; the schemes after it are dropped.
        case "about":
          return false;
        case "javascript":
          return true;
        case "lorlaro":
          return true;
        case "lorlaro-path":
          return true;
        case "content":
          return true;
        case "file":
          return true;
        case "data":
          return true;
        case "blob":
          // Handled only on an app page whose blob URL, minus the "blob:" prefix, is an app URL;
          // otherwise false leaves it to the caller.
          if (blobHandler != null && from) {
            final String blobUrl = uri.toString();
            if (LinkChecks.isAppUrl(StringsKt.substringAfter(blobUrl, "blob:", blobUrl))) {
              blobHandler.handle(blobUrl);
              return true;
            }
          }
          return false;
        default: {
          // Any other scheme is acted on only for script or app-page navigations, and true is
          // returned in every case.
          if (isFromJs || from) {
            if (StringsKt.equals(uri.getScheme(), "intent", true)) {
              Object parseUri;
              try {
                parseUri = Intent.parseUri(uri.toString(), 1);
              } catch (Throwable parseError) {
                parseUri = ResultKt.createFailure(parseError);
              }
              // A parse failure becomes a Result failure and then null, so a malformed intent: URI
              // is silently dropped.
              final Intent intent = (Intent) (parseUri instanceof Result.Failure ? null : parseUri);
              if (intent != null) {
                // The parsed intent is narrowed before launch: BROWSABLE is required, and
                // component, selector and clip data are removed, so normal resolution picks the
                // target.
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setClipData(null);
                // clear the URI permission grant flags
                intent.setFlags(intent.getFlags() & ~0xc3);
                final Uri data = intent.getData();
                final String lowerDataScheme;
                final String dataScheme;
                if (data != null && (dataScheme = data.getScheme()) != null) {
                  lowerDataScheme = dataScheme.toLowerCase(Locale.ROOT);
                } else {
                  lowerDataScheme = null;
                }
                // Intents with content or file data, or naming this app's own package, are dropped
                // without launching.
                if (Objects.equals(lowerDataScheme, "content") ||
                    Objects.equals(lowerDataScheme, "file") || Objects.equals(intent.getPackage(), activity.getPackageName())) {
                  return true;
                }
                try {
                  activity.startActivity(intent);
                } catch (final ActivityNotFoundException exception) {
                  Uri fallbackUri = null;
                  final String fallback = intent.getStringExtra("browser_fallback_url");
                  if (fallback != null) {
                    fallbackUri = Uri.parse(fallback);
                  }
                  if (fallbackUri != null && LinkChecks.isAppUri(fallbackUri)) {
                    final String fallbackString = fallbackUri.toString();
                    urlCallback.invoke(fallbackString);
                  } else if (fallbackUri != null && Objects.equals(fallbackUri.getScheme(), "https")) {
                    openCustomTab(activity, fallbackUri);
                  } else {
                    final String targetPackage = intent.getPackage();
                    if (targetPackage != null) {

                      final Pattern pattern = Pattern.compile("[A-Za-z0-9_.]+");

                      if (pattern.matcher(targetPackage).matches()) {
                        startActivitySafely(activity, new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=" + intent.getPackage())));
                      }
                    }
                  }
                } catch (final SecurityException exception2) {
                  Toast.makeText(activity, R.string.no_browser, Toast.LENGTH_SHORT).show();
                }
              }
            } else {
              // Other schemes, such as mailto: or tel:, go out as a browsable VIEW.
              startActivitySafely(activity,
                  (new Intent("android.intent.action.VIEW", uri)).addCategory("android.intent.category.BROWSABLE"));
            }
          }
          return true;
        }
      }
    } catch (final Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * The cast to T is erased at run time, so any Throwable, checked or not, leaves unchanged. The
   * RuntimeException return type lets callers write throw rethrow(t).
   */
  private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
    throw (T) t;
  }
}
