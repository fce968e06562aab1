package app.ui.common

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import java.lang.reflect.Method
import kotlin.reflect.KClass

// Создаёт ViewBinding по фабрике inflate через Reflection
abstract class ViewBindingInflater {

    companion object {
        @JvmField
        val inflaterCache   = LinkedHashMap<Class<*>, Method>()

        // Вызываем статический метод inflate класса привязки, найденный метод кэшируем
        @JvmStatic
        fun extractSignature(kClass: KClass<*>, inflater: LayoutInflater): ViewBinding {
            val javaClass = kClass.java
            // The reflective lookup runs once per binding class; later calls reuse the stored
            // Method.
            val method    = inflaterCache.getOrPut(javaClass) {
                // Throws NoSuchMethodException if the class declares no inflate(LayoutInflater).
                javaClass.getDeclaredMethod("inflate", LayoutInflater::class.java)
            }
            // The receiver is null because inflate is static.
            return method.invoke(null, inflater) as ViewBinding
        }
    }
}
