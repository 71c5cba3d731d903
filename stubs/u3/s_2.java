// Stand-in for the billing library's iterator over its immutable list (u3.u_2).
package u3;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class s_2<E> implements Iterator<E> {
    private final List<E> list;
    private int index;

    public s_2(List<E> list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return index < list.size();
    }

    @Override
    public E next() {
        if (!hasNext()) throw new NoSuchElementException();
        return list.get(index++);
    }
}
