// Stands in for Kotlin's Ref.ObjectRef: a value, a.
package kotlin.jvm.internal;

public final class x_2 {
    public Object a;
}
