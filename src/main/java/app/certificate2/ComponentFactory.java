/*
 * Builds a4.b_2 components keyed on u4.a_2 with b set to 1, either around a fixed u4.a_2 made from
 * the two strings or, after adding a Context entry via a4.k_2, around a TaskDispatcher holding the
 * string and extractor.
 */
package app.certificate2;

import android.content.Context;
import app.auth.pin.DelegatingCallback;
import app.documents.picker.TaskDispatcher;

public abstract class ComponentFactory {
    public static a4.b_2 buildComponent(String str, String str2) {
        u4.a_2 info = new u4.a_2(str, str2);
        a4.a_2 builder = a4.b_2.b(u4.a_2.class);
        builder.b = 1;
        builder.g = new DelegatingCallback(22, info);
        return builder.b();
    }

    public static a4.b_2 buildComponentWithContext(String str, Ba.h_2 extractor) {
        a4.a_2 builder = a4.b_2.b(u4.a_2.class);
        builder.b = 1;
        builder.a(a4.k_2.a(Context.class));
        builder.g = new TaskDispatcher(22, str, extractor);
        return builder.b();
    }
}
