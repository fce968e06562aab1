/*
 * Lazily produces one of four results for a DocumentSignedFragment, chosen by the mode set at
 * construction. Mode 0 returns the signed documents from the fragment arguments, mode 1 the
 * banners, and mode 2 the directory path for files. Any other mode opens the documents list and
 * returns Unit. Each invoke call reads the arguments or storage again, since nothing is cached
 * here.
 */
package app.archive;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.Arrays;

import app.di.IntentExtras;
import app.user.FileStorageStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.koin.java.KoinJavaComponent;

import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto;
import me.sign.core.domain.remote.fetch.api_signs.response.dto.Banner;
import me.sign.ui.finish.signfinish.DocumentSignedFragment;

import timber.log.Timber;

public final class DocumentSignedArgsProvider implements Function0 {
   public final int mode;

   public final DocumentSignedFragment fragment;

   public DocumentSignedArgsProvider(DocumentSignedFragment fragment, int mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      Parcelable[] parcelables = null;
      DocumentSignedFragment fragment = this.fragment;
      switch(this.mode) {
      case 0: {
         int initialIndex = DocumentSignedFragment.initialIndex;
         Bundle arguments = fragment.getArguments();
         if (arguments != null) {
            // On API 33 and above the typed read goes through IntentExtras. Below that, the
            // untyped array under EXTRA_DOCS is copied into a new DocumentDto[] so the later cast
            // succeeds. Copying an element that is not a DocumentDto throws ArrayStoreException.
            if (Build.VERSION.SDK_INT >= 33) {
               parcelables = (Parcelable[])IntentExtras.getDocs(arguments);
            } else {
               Parcelable[] parcelableArray = arguments.getParcelableArray("EXTRA_DOCS");
               if (parcelableArray != null) {
                  parcelables = Arrays.copyOf(parcelableArray, parcelableArray.length, DocumentDto[].class);
               }
            }
            DocumentDto[] docs = (DocumentDto[])parcelables;
            if (docs != null) {
               return docs;
            }
         }

         // This is reached when the arguments are missing or hold no documents, so this mode never
         // returns null.
         throw new IllegalArgumentException("отсутствуют подписанные документы");
      }
      case 1: {
         int initialIndex = DocumentSignedFragment.initialIndex;
         Bundle arguments = fragment.getArguments();
         if (arguments != null) {
            if (Build.VERSION.SDK_INT >= 33) {
               parcelables = (Parcelable[])IntentExtras.getBanners(arguments);
            } else {
               Parcelable[] parcelableArray = arguments.getParcelableArray("EXTRA_BANNERS");
               if (parcelableArray != null) {
                  parcelables = Arrays.copyOf(parcelableArray, parcelableArray.length, Banner[].class);
               }
            }
            // Same read as mode 0, but with key EXTRA_BANNERS and element type Banner.
            parcelables = (Banner[])parcelables;
         }

         // Unlike mode 0, missing arguments or banners give a null result rather than an
         // exception, so callers must accept a null array.
         return parcelables;
      }
      case 2: {
         int initialIndex = DocumentSignedFragment.initialIndex;
         String path;
         // FileStorageStore is fetched from Koin on every use. A configured storage path takes
         // priority; otherwise the fragment's cache directory is used, and reaching it needs the
         // fragment attached to a context, or requireContext throws.
         if (((FileStorageStore)KoinJavaComponent.get(FileStorageStore.class)).hasFileStorage()) {
            Timber.d("docSignedFragment: используем хранилище " + ((FileStorageStore)KoinJavaComponent.get(FileStorageStore.class)).getFileStorage().getPath());
            path = ((FileStorageStore)KoinJavaComponent.get(FileStorageStore.class)).getFileStorage().getPath();
         } else {
            Timber.d("docSignedFragment: используем кэш");
            path = fragment.requireContext().getCacheDir().getPath();
         }

         return path;
      }
      default: {
         int initialIndex = DocumentSignedFragment.initialIndex;
         Timber.d("review succeded -> Start DocumentList");
         // This branch exists for its side effect of navigating to the documents list. It returns
         // Unit.INSTANCE because Function0 must return an object.
         fragment.showDocumentsList();
         return Unit.INSTANCE;
      }
      }
   }
}
