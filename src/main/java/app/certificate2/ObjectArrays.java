package app.certificate2;

public abstract class ObjectArrays {
    /**
     * A single Object[] argument is taken as the elements.
     */
    public static final pb.a_2 ofObjects(Object... elements) {
        return new pb.a_2(Y5.j_2.B(elements));
    }
}
