/*
 * Wraps one phone number in a lazy Rx call, and returnType picks the branch. With 0 it fetches
 * contacts through the owner's ContactsRequester, maps the result with a ModuleInitializer, then
 * passes it to a ContactsSaver. Any other value sends an invitation through InviteContacts.
 * Because each task is wrapped in Single.defer, nothing runs until the returned stream is
 * subscribed.
 */
package app.auth.upgrade;

import app.certchain.CertChainTask;
import app.certchain.ContactsRequester;
import app.certchain.InviteContacts;
import app.di8.ModuleInitializer;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;

import java.util.Collections;

import java.util.List;
import java.util.concurrent.Callable;

public final class ContactListCallable implements Callable {
   public final ContactsUseCase owner;
   public final String phone;
   /**
    * Picks the branch in call: 0 is the fetch path, and every other value is the invite path.
    */
   public final int $returnType;

   @Override
   public final Object call() {
      switch ($returnType) {
         case 0: {
            ContactsUseCase owner = this.owner;
            ContactsRequester fetchContacts = owner.getFetchContacts();
            // A one-element list, so each callable handles exactly one number.
            List phones = Collections.singletonList(this.phone);
            CertChainTask fetchTask = new CertChainTask(0, fetchContacts, phones);
            Single fetchCall = Single.defer(() -> (SingleSource) fetchTask.call());
            ModuleInitializer initializer = new ModuleInitializer(20);
            Single mappedCall = fetchCall.map(it -> initializer.invoke(it));
            ContactsSaver callback = new ContactsSaver(owner, 1);
            // flatMap subscribes to the source the saver returns, so the outer Single emits the
            // saver's result and not the mapped value.
            return mappedCall.flatMap(it -> (SingleSource) callback.invoke(it));
         }
         default: {
            InviteContacts inviteContacts = this.owner.getInviteContacts();
            List phones = Collections.singletonList(this.phone);
            CertChainTask inviteTask = new CertChainTask(1, inviteContacts, phones);
            Single inviteCall = Single.defer(() -> (SingleSource) inviteTask.call());
            // ignoreElement drops the invite result and yields a Completable that signals only
            // completion or error.
            return inviteCall.ignoreElement();
         }
      }
   }

   public ContactListCallable(ContactsUseCase owner, String phone, int returnType) {
      this.$returnType = returnType;
      this.owner = owner;
      this.phone = phone;
   }
}
