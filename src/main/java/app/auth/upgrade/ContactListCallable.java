package app.auth.upgrade;

import app.calls.ChainedCall;
import app.calls.ConstantCall;
import app.certchain.CertChainTask;
import app.certchain.FetchContacts;
import app.certchain.InviteContacts;
import app.credential.util.CredentialOptionsKt;
import app.di8.ModuleInitializer;
import app.errors.ErrorResult;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * With $returnType 0 this builds a fetch-contacts call chain for one phone. Any other value builds
 * an invite call for that phone.
 */
public final class ContactListCallable implements Callable {
   public final ContactsUseCase owner;
   public final String phone;
   public final int $returnType;

   @Override
   public final Object call() {
      switch ($returnType) {
         case 0: {
            ContactsUseCase owner = this.owner;
            FetchContacts fetchContacts = owner.fetchContacts;
            // The phone is wrapped in a one-element list, so each call covers exactly one number.
            List phones = CredentialOptionsKt.singletonList(this.phone);
            CertChainTask fetchTask = new CertChainTask(0, fetchContacts, phones);
            ConstantCall fetchCall = new ConstantCall(fetchTask, 0);
            ModuleInitializer initializer = new ModuleInitializer(20);
            ContactsStep mapStep = new ContactsStep(16, initializer);
            // The chain runs in order: fetch, then the mapping step, then the owner callback added
            // below.
            ChainedCall mappedCall = new ChainedCall(fetchCall, mapStep, 1);
            ContactsUseCaseCallback callback = new ContactsUseCaseCallback(owner, 1);
            ContactsStep callbackStep = new ContactsStep(17, callback);
            return new ChainedCall(mappedCall, callbackStep, 0);
         }
         default: {
            InviteContacts inviteContacts = this.owner.inviteContacts;
            // As with fetching, invites go out for this single number only.
            List phones = CredentialOptionsKt.singletonList(this.phone);
            CertChainTask inviteTask = new CertChainTask(1, inviteContacts, phones);
            ConstantCall inviteCall = new ConstantCall(inviteTask, 0);
            return new ErrorResult(3, inviteCall);
         }
      }
   }

   public ContactListCallable(ContactsUseCase owner, String phone, int returnType) {
      this.$returnType = returnType;
      this.owner = owner;
      this.phone = phone;
   }
}
