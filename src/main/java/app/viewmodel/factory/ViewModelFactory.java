/*
 * Factory that builds its product by handing the initializer, class reference and scope stored in
 * its Factory arguments to ProfileViewModel.create.
 */
package app.viewmodel.factory;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.c0_2;

import app.documents.picker.Factory;

import app.di10.ProfileViewModel;

import app.functions.Function0;

import app.reflect.KClassRef;

import app.scope.ViewModelScope;

public final class ViewModelFactory implements c0_2 {

    public final ProfileViewModel viewModelProvider;

    public final Factory args;

    public ViewModelFactory(ProfileViewModel profileViewModel, Factory creatorArgs) {
        this.viewModelProvider = profileViewModel;
        this.args = creatorArgs;
    }

    @Override
    public final a0_2 a(Class modelClass) {
        Factory args = this.args;
        ProfileViewModel viewModelProvider = this.viewModelProvider;
        KClassRef kClass = (KClassRef) args.kClass;
        ViewModelScope scope = (ViewModelScope) args.scope;
        return (a0_2) viewModelProvider.create(
                (Function0) args.initializer,
                kClass,
                scope
        );
    }
}
