/*
 * Static helpers that read typed extras out of Bundles and Intents by fixed string keys, plus thin
 * wrappers over package lookup and back-callback registration. Each getter uses the class-checked
 * overloads, which return null when the key is absent or no value of the requested class is stored
 * under it, so callers must handle null. Several getters share the key "extra_arg" and differ only
 * in the expected class, so which one yields a value depends on what the sender stored.
 */
package app.di;

import app.addressbook.SelectedContactsParcel;
import app.documents.detail.DocumentsParcel;
import app.error.EmptyParcelable;
import storagesettings.ToggleState;
import documents.info.InfoDocumentParams;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import me.sign.core.domain.remote.fetch.api_docs.response.DocForDecryptResponse;
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto;
import me.sign.core.domain.remote.fetch.api_signs.response.dto.Banner;
import me.sign.ui.web.ClosingAttributesOfWebView;

public abstract class IntentExtras {

    public static Object getArgContacts(Bundle bundle) {
        // Reads the same "extra_arg" key as getExtraArgFragment and getExtraArg, but only yields a
        // value when it holds a SelectedContactsParcel.
        return bundle.getParcelable("extra_arg", SelectedContactsParcel.class); // null or parcel
    }

    public static Object getExtraArgFragment(Bundle bundle) {
        return bundle.getParcelable("extra_arg", EmptyParcelable.class); // null or parcel
    }

    public static Object getSelectedContacts(Bundle bundle) {
        return bundle.getParcelable("me.sign.extras.EXTRA_SELECTED_CONTACTS", SelectedContactsParcel.class); // null or parcel
    }

    public static Object getExtraArg(Bundle bundle) {
        return bundle.getParcelable("extra_arg", ToggleState.class);// null or parcel
    }

    public static ArrayList getFiles(Bundle args) {
        // Returns null rather than an empty list when no file URIs were put under this key.
        return args.getParcelableArrayList("me.sign.extras.EXTRA_FILES", Uri.class);
    }

    public static Object getEncryptedDocs(Bundle args) {
        return args.getParcelable("me.sign.extras.EXTRA_ENCRYPTED_DOCS", DocForDecryptResponse.class);
    }

    public static Object getDocuments(Bundle args) {
        return args.getParcelable("me.sign.extras.EXTRA_DOCUMENTS", DocumentsParcel.class);
    }

    public static Object[] getDocs(Bundle args) {
        // Unlike the list getters this yields an array, and null when the key is missing.
        return args.getParcelableArray("EXTRA_DOCS", DocumentDto.class);
    }

    public static Serializable getExpectedContent(Bundle args) {
        return args.getSerializable("extra_expected_content", PageContentType.class); //PageContentType
    }

    public static Serializable getUpdateByPush(Bundle arguments) {
        // The HashMap class check does not constrain the map's key or value types, so callers cast
        // the entries themselves.
        return arguments.getSerializable("extra_update_in_fragment_by_push", HashMap.class);
    }

    public static Serializable getWebviewClosingAttributes(Bundle arguments) {
        return arguments.getSerializable("extra_attribures_for_webview_closing", ClosingAttributesOfWebView.class);
    }

    public static Object getIsDocuments(Bundle bundle) {
        return bundle.getParcelable("me.sign.extras.EXTRA_IS_DOCUMENTS", InfoDocumentParams.class);
    }

    public static Serializable getNotificationFragment(Intent intent) {
        // Returns a Class object itself, not an instance of it, or null when the extra is missing.
        return intent.getSerializableExtra("EXTRA_FRAGMENT_FROM_NOTIFICATION", Class.class);
    }

    public static Serializable getPushDataFromNotification(Intent intent) {
        return intent.getSerializableExtra("EXTRA_PUSH_DATA_FROM_NOTIFICATION", HashMap.class);
    }

    public static ArrayList getUriList(Bundle bundle) {
        return bundle.getParcelableArrayList("EXTRA_ARRAY_KEY", Uri.class);
    }

    public static Object[] getBanners(Bundle bundle) {
        return bundle.getParcelableArray("EXTRA_BANNERS", Banner.class);
    }

    public static PackageManager.PackageInfoFlags getPackageInfoFlags() {
        // Flag value zero requests no optional PackageInfo fields.
        return PackageManager.PackageInfoFlags.of(0L);
    }
    /**
     * The returned PackageInfo is discarded; the call is made for its NameNotFoundException,
     * thrown when packageName is not installed or not visible to this app.
     */
    public static void requirePackageInfo(
            PackageManager packageManager,
            String packageName,
            PackageManager.PackageInfoFlags flags
    ) throws PackageManager.NameNotFoundException {
        packageManager.getPackageInfo(
                packageName,
                flags
        );
    }

    public static OnBackInvokedCallback toBackCallback(Object onBackInvokedCallbackObj) {
        // Unchecked cast: a non-null object of another type throws ClassCastException here, while
        // null passes through as null.
        return (OnBackInvokedCallback) onBackInvokedCallbackObj;
    }

    public static void registerBackCallback(
            OnBackInvokedDispatcher onBackInvokedDispatcher,
            OnBackInvokedCallback backCallback
    ) {
        // PRIORITY_OVERLAY places this callback ahead of default-priority ones.
        onBackInvokedDispatcher
                .registerOnBackInvokedCallback(
                        OnBackInvokedDispatcher.PRIORITY_OVERLAY,
                        backCallback
                );
    }

}
