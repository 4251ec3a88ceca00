package collection;

/** Objects held by index: the first size entries of values are in use. */
public class IndexedArray {
    public int size;
    public Object[] values = new Object[0];
}
