/*
 * Wraps a single untyped delegate and exposes it through several callback and visitor interfaces.
 * Each method casts the delegate to the type it needs: a stream observer for the stream callbacks,
 * a declaration container for the function and property visitors, and a Type for responseType. So
 * which methods can be used depends on what the delegate really is, and a mismatched call fails
 * with a ClassCastException. Visitor methods for packages, modules, classes, type aliases, type
 * parameters and value or receiver parameters return null. adapt works only on the call passed to
 * it.
 */
package app.delegates

import adapters.TaggedInstance
import android.view.MenuItem
import calls.CallFuture
import calls.FutureAdapter
import calls.RemoteCall
import camera.CallbackBridge
import com.google.android.material.navigation.NavigationBarView
import common.InternalReflectionError
import declarationimpl.ClassDeclarationImpl
import declarationimpl.ConstructorImpl
import declarationimpl.ModuleImpl
import declarationimpl.PackageFragmentImpl
import declarationimpl.PackageViewImpl
import declarationimpl.PropertyDeclarationImpl
import declarationimpl.PropertyGetterImpl
import declarationimpl.PropertySetterImpl
import declarationimpl.ReceiverParameterImpl
import declarationimpl.TypeAliasImpl
import declarationimpl.TypeParameterImpl
import declarationimpl.ValueParameterImpl
import declarations.DeclarationVisitor
import declarations.FunctionDeclaration
import io.reactivex.exceptions.CompositeException
import java.lang.reflect.Type
import menu.MenuCallback
import menu.MenuModel
import reflection.DeclarationContainer
import reflection.FunctionImpl
import reflection.ValProperty0
import reflection.ValProperty1
import reflection.ValProperty2
import reflection.VarProperty0
import reflection.VarProperty1
import reflection.VarProperty2
import retrofit2.Response
import rx.StreamObserver
import subscriptions.Subscription
import util.ErrorHooks
import util.FatalErrors

/** Adapts one delegate object to several callback and visitor interfaces. */
class ForwardingHandler(@JvmField val delegate: Any?) :
    TypeSource, DeclarationVisitor, MenuCallback, FutureAdapter, StreamObserver {

  /**
   * Passes the container on as the delegate, so visitFunction and visitProperty can cast it back
   * later.
   */
  constructor(container: DeclarationContainer) : this(container as Any)

  /**
   * Uses a new empty HashSet as the delegate.
   */
  constructor() : this(HashSet<Any?>())

  override fun onComplete() {
    (delegate as StreamObserver).onComplete()
  }

  override fun onSubscribe(subscription: Subscription?) {
    (delegate as StreamObserver).onSubscribe(subscription)
  }

  /**
   * A null value is rejected before anything reaches the delegate, and a non-null value that is
   * not a Response fails the cast. The delegate receives a new TaggedInstance built with 0, not
   * the value itself.
   */
  override fun onNext(value: Any?) {
    if ((value as Response<*>?) == null) {
      throw NullPointerException("response == null")
    }
    val result = TaggedInstance(0)
    (delegate as StreamObserver).onNext(result)
  }

  override fun visitPackageFragment(descriptor: PackageFragmentImpl?, data: Any?): Any? {
    return null
  }

  override fun visitPackageView(descriptor: PackageViewImpl?, data: Any?): Any? {
    return null
  }

  override fun visitModule(descriptor: ModuleImpl?, data: Any?): Any? {
    return null
  }

  override fun visitTypeParameter(descriptor: TypeParameterImpl?, data: Any?): Any? {
    return null
  }

  override fun visitClass(descriptor: ClassDeclarationImpl?, data: Any?): Any? {
    return null
  }

  /**
   * Picks the implementation by mutability and receiver count. For example, an extension property
   * declared inside a class has both receivers, so receiverCount is 2, and a var then yields
   * VarProperty2.
   */
  override fun visitProperty(descriptor: PropertyDeclarationImpl, data: Any?): Any? {
    // One implementation per number of receivers (0, 1 or 2).
    val receiverCount = (if (descriptor.dispatchReceiverParameter != null) 1 else 0) +
        (if (descriptor.extensionReceiverParameter != null) 1 else 0)
    val isVar = descriptor.isVar
    val container = delegate as DeclarationContainer?
    if (isVar) {
      when (receiverCount) {
        0 -> return VarProperty0(container, descriptor)
        1 -> return VarProperty1(container, descriptor)
        2 -> return VarProperty2(container, descriptor)
      }
    } else {
      when (receiverCount) {
        0 -> return ValProperty0(container, descriptor)
        1 -> return ValProperty1(container, descriptor)
        2 -> return ValProperty2(container, descriptor)
      }
    }
    throw InternalReflectionError("Unsupported property: $descriptor")
  }

  /**
   * Constructors, getters and setters all go through visitFunction, so each one becomes a
   * FunctionImpl bound to the same container.
   */
  override fun visitConstructor(descriptor: ConstructorImpl?, data: Any?): Any? {
    return visitFunction(descriptor, data)
  }

  /**
   * Only checks that the delegate is a NavigationBarView, and always reports the selection as not
   * handled.
   */
  override fun onMenuItemSelected(menu: MenuModel?, item: MenuItem?): Boolean {
    delegate as NavigationBarView
    return false
  }

  override fun visitFunction(descriptor: FunctionDeclaration?, data: Any?): Any? {
    return FunctionImpl(delegate as DeclarationContainer?, descriptor)
  }

  /**
   * Expects the delegate to be a Type or null.
   */
  override fun responseType(): Type? {
    return delegate as Type?
  }

  /**
   * The same future is passed to the CallbackBridge given to enqueue and is also returned, so the
   * caller and the callback share one object.
   */
  override fun adapt(call: RemoteCall): Any {
    val future = CallFuture(call)
    call.enqueue(CallbackBridge(5, future))
    return future
  }

  /**
   * Turns an error into a normal item followed by completion: a non-null error makes the observer
   * get a TaggedInstance and then onComplete. If e is null or onNext throws, the observer gets
   * onError with that throwable instead. If onError throws too, the second failure goes to
   * FatalErrors.throwIfFatal and is then reported with the first to ErrorHooks as a
   * CompositeException.
   */
  override fun onError(e: Throwable?) {
    val observer = delegate as StreamObserver
    try {
      if (e == null) {
        throw NullPointerException("error == null")
      }
      observer.onNext(TaggedInstance(0))
    } catch (e1: Throwable) {
      try {
        observer.onError(e1)
      } catch (e2: Throwable) {
        FatalErrors.throwIfFatal(e2)
        ErrorHooks.onError(CompositeException(e1, e2))
      }
      // Returning here keeps onComplete from following an onError.
      return
    }
    observer.onComplete()
  }

  override fun visitTypeAlias(descriptor: TypeAliasImpl?, data: Any?): Any? {
    return null
  }

  override fun onMenuModeChange(menu: MenuModel?) {}

  override fun visitValueParameter(descriptor: ValueParameterImpl?, data: Any?): Any? {
    return null
  }

  override fun visitReceiverParameter(descriptor: ReceiverParameterImpl?, data: Any?): Any? {
    return null
  }

  override fun visitPropertyGetter(descriptor: PropertyGetterImpl?, data: Any?): Any? {
    return visitFunction(descriptor, data)
  }

  override fun visitPropertySetter(descriptor: PropertySetterImpl?, data: Any?): Any? {
    return visitFunction(descriptor, data)
  }
}
