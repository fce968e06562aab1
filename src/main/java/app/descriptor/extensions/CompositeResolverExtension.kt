/*
 * Fans every resolver hook out to each extension in ParamKindConstant.extensions, in list order.
 * The add methods let every extension append to or change the same caller-supplied list or set,
 * the get methods concatenate each extension's parts into a new list, and modifyPropertyDescriptor
 * threads one descriptor through all extensions in turn. With no extensions registered, add calls
 * do nothing, get calls return an empty list and the descriptor comes back unchanged.
 */
package app.descriptor.extensions

import app.classid.Name
import app.documents.picker.Factory
import app.collections.ParamKindConstant
import descriptors.ClassDescriptor
import packages.PackageDescriptor
import properties.PropertyDescriptor
import sets.SetProvider

public class CompositeResolverExtension : ReleaseCallback {
    override fun addClassSyntheticParts(thisDescriptor: ClassDescriptor, list: ArrayList<Any>?, c: Factory) {
        // Arguments are passed through untouched, including a null list; how null is handled is up
        // to each extension.
        for (extension in ParamKindConstant.extensions) {
            extension.addClassSyntheticParts(thisDescriptor, list, c)
        }
    }

    override fun addFunctionSyntheticParts(thisDescriptor: ClassDescriptor, name: Name, list: ArrayList<Any>?, c: Factory) {
        for (extension in ParamKindConstant.extensions) {
            extension.addFunctionSyntheticParts(thisDescriptor, name, list, c)
        }
    }

    override fun addPropertyExtras(thisDescriptor: ClassDescriptor, name: Name, set: SetProvider?, c: Factory) {
        for (extension in ParamKindConstant.extensions) {
            extension.addPropertyExtras(thisDescriptor, name, set, c)
        }
    }

    override fun addSyntheticNestedParts(thisDescriptor: PackageDescriptor, name: Name, list: ArrayList<Any>?, c: Factory) {
        for (extension in ParamKindConstant.extensions) {
            extension.addSyntheticNestedParts(thisDescriptor, name, list, c)
        }
    }

    override fun getClassSyntheticParts(thisDescriptor: ClassDescriptor, c: Factory): ArrayList<Any> {
        val result = ArrayList<Any>()
        // The result keeps extension order, so the first extension's parts come first, and
        // duplicates across extensions are kept.
        for (extension in ParamKindConstant.extensions) {
            result.addAll(extension.getClassSyntheticParts(thisDescriptor, c))
        }
        return result
    }

    override fun getFunctionSyntheticParts(thisDescriptor: ClassDescriptor, factory: Factory): ArrayList<Any> {
        val result = ArrayList<Any>()
        for (extension in ParamKindConstant.extensions) {
            result.addAll(extension.getFunctionSyntheticParts(thisDescriptor, factory))
        }
        return result
    }

    override fun getPropertySyntheticParts(thisDescriptor: PackageDescriptor, factory: Factory): ArrayList<Any> {
        val result = ArrayList<Any>()
        for (extension in ParamKindConstant.extensions) {
            result.addAll(extension.getPropertySyntheticParts(thisDescriptor, factory))
        }
        return result
    }

    override fun modifyPropertyDescriptor(
        thisDescriptor: ClassDescriptor?,
        propertyDescriptor: PropertyDescriptor,
        c: Factory
    ): PropertyDescriptor {

        var current = propertyDescriptor

        // Each extension sees the previous one's output, so with extensions A then B the result is
        // B.modify(A.modify(original)); reordering the list changes the outcome.
        for (extension in ParamKindConstant.extensions) {
            current = extension.modifyPropertyDescriptor(thisDescriptor, current, c)
        }
        return current
    }
}
