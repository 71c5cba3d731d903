// Stand-in for the billing library's array-backed immutable list; v is the empty list.
package u3;

public final class b_2<E> extends u_2<E> {
    public static final u_2<Object> v = new b_2<>(new Object[0]);

    private final Object[] items;

    private b_2(Object[] items) {
        this.items = items;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
