/*
 * Reports whether a subject passes the Y6.e_2.l check and whether its c7.e_2.f identifier then
 * falls in the set u6.d_2.a.
 */
package app.certificate2;

import java.util.LinkedHashSet;

public abstract class AllowedAccountCheck {
    public static final boolean isInAllowedSet(x6.e_2 subject) {
        LinkedHashSet set = u6.d_2.a;
        if (!Y6.e_2.l(subject)) {
            return false;
        }
        LinkedHashSet set2 = u6.d_2.a;
        V6.b_2 id = c7.e_2.f(subject);
        return Y5.n_2.r(set2, id != null ? id.e() : null);
    }
}
