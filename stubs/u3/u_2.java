// Stand-in for the billing library's immutable list type.
package u3;

import java.util.AbstractList;

public abstract class u_2<E> extends AbstractList<E> {
    @Override
    public s_2<E> iterator() {
        return new s_2<>(this);
    }
}
